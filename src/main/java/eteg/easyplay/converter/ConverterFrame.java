/*
 * Standalone window that shows a Converter panel built with true as its argument. main first
 * installs the Alloy glass look and feel, silently ignoring any failure so the frame still opens
 * with the default look. The frame then sizes itself to the panel, centers itself and becomes
 * visible. Closing it hides and disposes it and then ends the whole process with status 1.
 */
package eteg.easyplay.converter;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class ConverterFrame extends JFrame {
    
    public ConverterFrame() {
      
        super(ResourceBundle.getBundle("resources.Easyplay").getString("midi.converter.tom"));
               
        getContentPane().setLayout(new BorderLayout());        
        getContentPane().add(new Converter(true), BorderLayout.CENTER);             
                
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // pack must run before centerScreen, because centerScreen reads getWidth and getHeight,
        // which are still zero before packing.
        pack();
        centerScreen();
        setVisible(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
    }
    private void closeDialog() {
        setVisible(false);
        dispose();
        System.exit(1);
    }

    private void centerScreen() 
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1280-pixel-wide screen and a 400-pixel-wide frame give x = (1280 - 400) /
        // 2 = 440.
        int x = (int) ((d.getWidth() - getWidth()) / 2);
        int y = (int) ((d.getHeight() - getHeight()) / 2);
        setLocation(x , y);
    }
    
    
    public static void main(String[] args) {
        try {
            // Creates the theme
            AlloyTheme theme = new GlassTheme();

            AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
            UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
            AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");

        } catch (Exception e) {
        }
        // The frame is built only after the look and feel is set, so its components are created
        // with that look.
        new ConverterFrame();
    }
    
}
