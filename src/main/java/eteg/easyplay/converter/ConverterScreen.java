/*
 * Dialog that hosts a Converter panel built with false as its argument, either modal or not
 * depending on the constructor argument. Pressing Escape and clicking the window close button both
 * go through the private closeDialog. That method calls converter.prepareToClose before hiding and
 * disposing the dialog. Unlike the frame version, closing this dialog does not exit the process.
 */
package eteg.easyplay.converter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ConverterScreen extends JDialog {
    
    private Converter converter; 
    
    public ConverterScreen(Frame parent, boolean modal) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("midi.converter.tom"), modal);
               
        // The action name "cancel" registered here must match the name the Escape key stroke is
        // mapped to below.
        ActionMap amap = ((JPanel) getContentPane()).getActionMap();
        amap.put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape fire whichever child component inside the
        // content pane has focus.
        InputMap imap = ((JPanel) getContentPane()).getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        

        JPanel contentPanel = new JPanel(new BorderLayout());
        converter = new Converter(false);
        contentPanel.add(converter, BorderLayout.CENTER);

        getContentPane().add(contentPanel);

        setResizable(false);
        // The default close does nothing, so the window listener's closeDialog is the only close
        // path, and prepareToClose always runs first.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        centerScreen();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
                
    }
    
    /**
     * Public entry point whose Action argument is ignored; it simply delegates to the private
     * closeDialog.
     */
    public void closeDialog(Action a){
        closeDialog();
    }

    private void centerScreen() 
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - getWidth()) / 2);
        int y = (int) ((d.getHeight() - getHeight()) / 2);
        setLocation(x, y);        
    }    
    
    private void closeDialog() {  
        converter.prepareToClose();
        setVisible(false);
        dispose();
    }
    
    public static void main(String[] args) {
        // With no parent and modal set to true, setVisible blocks until the dialog is closed.
        new ConverterScreen(null, true).setVisible(true);
    }
}
