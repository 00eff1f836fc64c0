package eteg.easyplay.gui;

import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Classe: Tela de Aviso
 * 
 */
public class KeyboardWarningScreen extends JDialog {
	
	private JPanel warningPanel;
	
	private JLabel labelLogo;
	
	private JLabel labelAbout;
	
	private JPanel panelInfo;	
	
	/**
	 * Construtor da Tela de Aviso
	 * 
	 * @param parent
	 *            Janela pai
	 * @param modal
	 *            Indica se deve ser modal ou nao
	 */
	public KeyboardWarningScreen(Frame parent, boolean modal) {
		super(parent, ResourceBundle
				.getBundle("resources.Easyplay").getString("aviso"), modal);
		// initComponents sets the fixed size, and it must run before centerScreen reads the width
		// and height.
		initComponents();
		centerScreen();
		
		//fecha o dialog ao clicar com mouse
		MouseAdapter disposeOnClick = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				closeDialog();
			}
		};
		addMouseListener(disposeOnClick);
		
		//fecha o dialog ao pressionar qualquer tecla. 
		KeyAdapter disposeOnKeyPressed = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
            	closeDialog();
            }
		};
		// Key events reach this listener only while the dialog itself holds the focus.
		addKeyListener(disposeOnKeyPressed);
		
		// The default close operation of a JDialog only hides it; this listener also disposes it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog();
			}
		});
	}
	
	/**
	 * Inicializa componentes
	 */
	private void initComponents() {
		createAboutPanel();
		getContentPane().add(warningPanel);
		setSize(380,200);
	}
	
	/**
	 * Cria painel de aviso de configuração de teclado.
	 */
	private void createAboutPanel() {
		warningPanel = new JPanel();
		labelLogo = new JLabel();
		panelInfo = new JPanel();
		labelAbout = getLabelAbout();
		panelInfo.add(labelAbout);
		
		//borda e dimensao do painel
		panelInfo.setBorder(BorderFactory.createLoweredBevelBorder());
		panelInfo.setPreferredSize(new Dimension(210,160));
		
		//seta logo
		labelLogo.setIcon(new ImageIcon(ToolkitImagesGUI.getInstance().getTecladoCanteiros2()));
		warningPanel.add(panelInfo);
		warningPanel.add(labelLogo);
		
		
	}
	
	/**
	 * Cria label de aviso para colocar no painel de aviso.
	 * @return Um JLabel com o aviso de configuracao do teclado.
	 */
	private JLabel getLabelAbout() {
		// Bundle texts go into the HTML as they are, so any markup in a translated string is
		// rendered rather than shown.
		StringBuffer sb = new StringBuffer(
				"<html><table width=\"200\" height=\""
						+ 200
						+ "\">");
		sb.append("<tr>" + "<td>"
				+ "<font face=\"Arial\" size=\"4\" color=\"#CC0000\">"+
				"<center><b>"+ ResourceBundle
					.getBundle("resources.Easyplay").getString("aviso") +"</b></center>" + "</font>" + "</td>"
				+ "</tr>");
		sb.append("<tr><td><hr size=\"1\"</td></tr>");
		sb.append("<tr><td><font face=\"Arial\" size=\"3\">"
				+ ResourceBundle.getBundle("resources.Easyplay").getString(
						"aviso.configuracao.teclado") + "</font></td></tr>");
		sb.append("<tr><td><font face=\"Arial\" size=\"3\"><center><br>Copyright 2003-2008<br>Empresa Exemplo</center>"
								+ "</font>"
								+ "</td></tr>");
		sb.append("</table></html>");
		JLabel labelAbout = new JLabel(sb.toString());
		return labelAbout;
	}

	/**
	 * Fecha janela
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Centraliza janela na tela.
	 */
	private void centerScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1280x800 screen the 380x200 dialog goes to (450, 300).
		int x = (int) ((d.getWidth() - this.getWidth()) / 2.0);
		int y = (int) ((d.getHeight() - this.getHeight()) / 2.0);
		setLocation(x, y);
	}
		
	/**
	 * Main da Classe KeyboardWarningScreen
	 */
	public static void main(String[] args) {
		KeyboardWarningScreen ad = new KeyboardWarningScreen(new JFrame(),
				true);
		ad.setVisible(true);
	}
}
