/*
 * Shows a borderless, centered 300x150 notice with a localized text, and removes it on a mouse
 * press or once showSplashScreen turns false. A background thread checks the flag once a second.
 * After it sees the flag false, it hands the close to the event thread through invokeLater. Other
 * code dismisses the notice with setShowSplashScreen(false), while closeDialog hides and disposes
 * the window directly without touching the flag.
 */
package eteg.easyplay.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/* Tela temporaria utilizada para dar informacoes de ajuda. */

public class MessageScreen extends JWindow {
    
    private JLabel infoLabel;
    
	private final int INFO_W = 300;
	private final int INFO_H = 150;
	
	private boolean showSplashScreen = true;
	
    public MessageScreen() {        
        infoLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("aviso.temporario"));
        infoLabel.setBorder(new LineBorder(Color.BLACK));
        infoLabel.setBackground(Color.LIGHT_GRAY.brighter());
        infoLabel.setOpaque(true);
        infoLabel.setBounds(0, 0, INFO_W, INFO_H);
        infoLabel.setFont(new Font("Arial",Font.BOLD,12));
        
        // JLayeredPane has no layout manager, so the label only shows because of the explicit
        // setBounds above.
        JLayeredPane lp = new JLayeredPane();
        lp.add(infoLabel, 1);        
        getContentPane().add(lp);
        setSize(INFO_W,INFO_H);
        centerScreen();

        final Runnable closerRunner = new Runnable() {
            public void run() {                         	
            	setVisible(false);
            	dispose();
            }
        };     
					
	   final Runnable waitRunner = new Runnable() {
    		public void run() {
    			try {
    				// Polls every 1000 ms, so the window closes up to about a second after the
    				// flag is cleared.
    				while (showSplashScreen) {
    					Thread.sleep(1000);
    				}
    				
    				SwingUtilities.invokeLater(closerRunner);				
    			}
    			catch(Exception e) {
    				e.printStackTrace();	
    			}
    		}
    	};

	   	final Thread splashThread = new Thread(waitRunner, "MessageThread"); 
	    splashThread.start();
	    
	   	// A press clears the flag and closes the window at once; the polling thread then also
	   	// leaves its loop and queues closerRunner, which disposes the window a second time.
	   	this.addMouseListener(new MouseAdapter() {
	    	public void mousePressed(MouseEvent e) {
	    		showSplashScreen = false;	    		    		
	    		setVisible(false);
				dispose();
	    	}
	   	});
    }
    
    public void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    private void centerScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - getWidth()) / 2d);
        int y = (int) ((d.getHeight() - getHeight()) / 2d);
        setLocation(x, y);
    }

	public boolean isShowSplashScreen() {
		return showSplashScreen;
	}

	public void setShowSplashScreen(boolean showSplashScreen) {
		this.showSplashScreen = showSplashScreen;
	}
    
    /**
     * Demo: shows the notice, waits three times 5000 ms (about 15 s), then clears the flag so the
     * polling thread closes it within a second.
     */
    public static void main(String[] args) {        
    	MessageScreen ss = new MessageScreen();
    	ss.setVisible(true);
    	
   		try {
   			Thread.sleep(5000);
   		}
   		catch(Exception e) {}
   		
   		try {
   			Thread.sleep(5000);
   		}
   		catch(Exception e) {}
   		
		try {
   			Thread.sleep(5000);
   		}
   		catch(Exception e) {}
   		
   		ss.setShowSplashScreen(false);
    }
}
