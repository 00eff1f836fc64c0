/*
 * Shows the start logo in a borderless window centred on the screen and sized exactly to the
 * image. A click closes it only after setShowSplashScreen(false) has been called, while
 * closeDialog closes it at any time.
 */
package eteg.easyplay.gui;

import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * Tela de abertura do programa
 */
public class SplashScreen extends JWindow {

	private JLabel logoLabel;

	/**
	 * Starts true, so clicks are ignored until a caller clears it.
	 */
	private boolean showSplashScreen = true;

	public SplashScreen(int msgCode) {

		ImageIcon iicon = new ImageIcon(ToolkitImagesGUI.getStartLogo());
		logoLabel = new JLabel(iicon);
		logoLabel.setBorder(new LineBorder(Color.black));
		// JLayeredPane has no layout manager, so the label needs explicit bounds to be drawn at
		// all.
		logoLabel.setBounds(0, 0, iicon.getIconWidth(), iicon.getIconHeight());
		
		JLayeredPane lp = new JLayeredPane();
		lp.add(logoLabel, 2);
		
		getContentPane().add(lp);
		// The window matches the icon size, and centerScreen must come after this call so it
		// centres the final size.
		setSize(iicon.getIconWidth(), iicon.getIconHeight());
		
		centerScreen();
		
		addMouseListener(new java.awt.event.MouseListener(){
			public void mouseReleased(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			// Only clicks are handled; the other four methods are empty to satisfy MouseListener.
			public void mouseClicked(MouseEvent e){
				if (!showSplashScreen){
					setVisible(false);
					dispose();
				}
			}
		});
  }

	public void closeDialog() {
		this.setVisible(false);
		this.dispose();
	}

	private void centerScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((d.getWidth() - this.getWidth()) / 2);
		int y = (int) ((d.getHeight() - this.getHeight()) / 2);
		this.setLocation(x, y);
	}

	/**
	 * Pega o valor de showSplashScreen.
	 * 
	 * @return O valor de showSplashScreen
	 */
	public boolean isShowSplashScreen() {
		return showSplashScreen;
	}

	/**
	 * Seta o valor de showSplashScreen.
	 * 
	 * @param showSplashScreen
	 *            O novo valor de showSplashScreen.
	 */
	public void setShowSplashScreen(boolean showSplashScreen) {
		this.showSplashScreen = showSplashScreen;
	}

	
	
	public void setInfoLabelText( long code ) {
		String msg = ResourceBundle.getBundle("resources.Easyplay").getString("splash.ppv");
		if ( code <= 0 ) {
			if(code != 0) {
				msg += ResourceBundle.getBundle("resources.Easyplay").getString("splash.waiting");
			}
		}
		getContentPane().validate();
	}

	/**
	 * Manual test that shows the splash, calls setInfoLabelText with 0 and then 1 at five-second
	 * steps, and finally allows a click to close it.
	 */
	public static void main(String[] args) {
		SplashScreen ss = new SplashScreen(-1);
		
		ss.setVisible(true);
		
		try{Thread.sleep(5000);}catch(Exception e){}
        ss.setInfoLabelText(0);
        try{Thread.sleep(5000);}catch(Exception e){}
        ss.setInfoLabelText(1);
		try{Thread.sleep(5000);}catch(Exception e){}
		ss.setShowSplashScreen(false);
	}

}
