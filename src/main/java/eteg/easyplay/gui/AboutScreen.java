/*
 * Builds the About dialog. The constructor binds Escape and the window close button to
 * closeDialog. initComponents then fills a tabbed pane with four tabs, one per create method, and
 * centerScreen places the fixed-size dialog in the middle of the screen. The about, details and
 * staff builders each reassign the shared panelInfo and labelLogo fields, so after construction
 * those fields hold the staff tab's components. Text tabs are HTML strings assembled in a
 * StringBuffer and shown in a JLabel, and the images come from ToolkitImagesGUI.
 */
package eteg.easyplay.gui;

import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Large Screen for the about contents. Line-breaks are html-friendly. As HTML,
 * use "<br>". Also, HTML needs to be wrapped with "<html></html>" tags to work
 * reliably.
 * 
 * 
 */
public class AboutScreen extends JDialog {

	// Define attributes
	private JPanel aboutPanel;
	private JPanel detailsPanel;
	private JPanel staffPanel;
	public static final String VERSION = "2.2.5";
	public static final String BUILD_DATE = "13/06/2010";
	/**
	 * Read from the bundle when the class loads, so a missing key makes class initialization fail.
	 */
	private static final String SITE = ResourceBundle.getBundle(
			"resources.Easyplay").getString("web.site.tomplay");
	private static final String EMAIL = "suporte@partituras.example";

	private JPanel editomAbout;
	private JLabel labelLogo;
	private JLabel labelAbout;
	private JPanel panelInfo;
	private JLabel detailsOneLabel;
	private JLabel labelCopyright;
	private JTabbedPane tabsOpcoes;

	/**
	 * Initialize About dialog
	 * 
	 * @param parent -
	 *            owner object for modality
	 * @param modal -
	 *            indicates if this dialog is modal
	 */
	public AboutScreen(Frame parent, boolean modal) {
		super(parent, ResourceBundle.getBundle("resources.Easyplay").getString(
				"sobre"), modal);

		// Handles close by Escape Key
		ActionMap amap = ((JPanel) getContentPane()).getActionMap();
		// The binding sits on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape
		// works whichever component inside any tab has focus.
		amap.put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		InputMap imap = ((JPanel) getContentPane())
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

		// Handles close by the window close button
		addWindowListener(new WindowAdapter() {
			// Closing from the title bar also goes through closeDialog, so the window is disposed
			// instead of only hidden.
			public void windowClosing(WindowEvent evt) {
				closeDialog();
			}
		});

		// Initialize GUI components
		initComponents();

		// Position the dialog
		centerScreen();

		// Prohibided resizing
		setResizable(false);
	}

	/**
	 * Initialize GUI components
	 */
	private void initComponents() {

		// The tabbed pane must exist before the create methods run, since each adds its tab to it.
		// The call order below fixes the tab order.
		tabsOpcoes = new JTabbedPane();

		createEditomAboutPanel();
		createAboutPanel();
		createDetailsPanel();
		createStaffPanel();

		getContentPane().add(tabsOpcoes, BorderLayout.CENTER);
		// The size is set here, before centerScreen runs in the constructor, which reads getWidth
		// and getHeight to compute the position.
		setSize(560, 520);
	}

	/**
	 * Cria painel com tom face
	 * 
	 */
	private void createEditomAboutPanel() {

		editomAbout = new JPanel();
		JLabel editomLogo = new JLabel(new ImageIcon(ToolkitImagesGUI
				.getInstance().getEditomAbout()));
		editomAbout.add(editomLogo);

		// Any click on the image panel closes the dialog. The other callbacks are empty because
		// MouseListener requires all five.
		editomAbout.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				closeDialog();
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

		});

		// The about tab below uses the same "sobre" key, so the first two tabs carry the same
		// title.
		tabsOpcoes.addTab(ResourceBundle.getBundle("resources.Easyplay")
				.getString("sobre"), editomAbout);
	}

	/**
	 * Creates the About panel as a JPanel to be added on a JTabbedPane
	 * 
	 */
	private void createAboutPanel() {

		aboutPanel = new JPanel();
		panelInfo = new JPanel();

		labelAbout = getLabelAbout();
		labelLogo = new JLabel(new ImageIcon(ToolkitImagesGUI.getInstance()
				.getTomplayLogo()));

		panelInfo.add(labelAbout);
		panelInfo.setBorder(BorderFactory.createLoweredBevelBorder());
		// The info box is fixed at 200 by 350 pixels beside the logo, whatever the length of the
		// label text.
		panelInfo.setPreferredSize(new Dimension(200, 350));

		aboutPanel.add(panelInfo);
		// A 30 by 30 rigid area keeps a gap between the info box and the logo in the panel's
		// default flow layout.
		aboutPanel.add(Box.createRigidArea(new Dimension(30, 30)));
		aboutPanel.add(labelLogo);

		tabsOpcoes.addTab(ResourceBundle.getBundle("resources.Easyplay")
				.getString("sobre"), aboutPanel);

	}

	/**
	 * 
	 * Cria o label com versão, site e contato.
	 * @return JLabel a label com as informações.
	 */
	private JLabel getLabelAbout() {
		// coloca a versão e a data da versão

		StringBuffer sb = new StringBuffer("<html><table width=\"180\" height=\"280\">");

		sb.append("<tr><td><font face=\"Arial\" size=\"5\" color=\"#CC0000\"><b>EdiTom" +
				"</b></font></td></tr>");
		
		// The version line joins the bundle's label text with VERSION and BUILD_DATE, separated by
		// a dash.
		sb.append("<tr><td><font face=\"Arial\" size=\"3\">"
				+ ResourceBundle.getBundle("resources.Easyplay").getString("sobre.versao")
				+ VERSION + " - " + BUILD_DATE + "</td></tr>");

		sb.append("<tr><td><font face=\"Arial\" size=\"3\">WebSite: " + SITE
				+ "</td></tr>");
		sb.append("<tr><td><font face=\"Arial\" size=\"3\">E-mail: " + EMAIL
				+ "</td></tr>");
		
		sb.append("<tr><td><hr size=\"1\"</td></tr>");

		int checkRegistration = 0;
		
		if (checkRegistration >= 0) {
			sb.append("<tr><td><font face=\"Arial\" size=\"3\"><br>Copyright 2003-2010" +
					"<br>Estúdio Exemplo</td></tr>");
			
		}

		JLabel labelAbout = new JLabel(sb.toString());
		return labelAbout;
	}

	/**
	 * Creates the Details panel as a JPanel to be added on a JTabbedPane
	 * 
	 */
	private void createDetailsPanel() {
		detailsPanel = new JPanel();
		panelInfo = new JPanel();

		StringBuffer sb = new StringBuffer("<html><table width=\"180\">");
		sb.append("<tr><td><font face=\"Arial\" size=\"4\" color=\"#222222\"><b>"
				+ ResourceBundle.getBundle("resources.Easyplay").getString(
						"sobre.info") + "</b></font></td></tr>");
		sb.append("<tr><td><font face=\"Arial\" size=\"3\" color=\"#222222\"><b>"
				+ ResourceBundle.getBundle("resources.Easyplay").getString(
						"sobre.versao")
				+ "</b><br>"
				+ VERSION
				+ "</font></td></tr>");
		// OS and Java values are read from system properties each time the dialog is built, so
		// they describe the running JVM.
		sb.append("<tr><td><font face=\"Arial\" size=\"3\" color=\"#222222\"><b>"
				+ ResourceBundle.getBundle("resources.Easyplay").getString(
						"sobre.os")
				+ "</b><br> "
				+ System.getProperty("os.name")
				+ " "
				+ System.getProperty("os.version") + "</font></td></tr>");
		sb.append("<tr><td><font face=\"Arial\" size=\"3\" color=\"#222222\"><b>"
				+ ResourceBundle.getBundle("resources.Easyplay").getString(
						"sobre.javaVer")
				+ "</b><br> "
				+ System.getProperty("java.version")
				+ "</font></td></tr>");
		

		sb.append("<tr><td><hr size=\"1\"</td></tr>");

		detailsOneLabel = new JLabel(sb.toString());

		labelLogo = new JLabel(new ImageIcon(ToolkitImagesGUI.getInstance()
				.getTomplayLogo()));

		panelInfo.setBorder(BorderFactory.createLoweredBevelBorder());
		panelInfo.setPreferredSize(new Dimension(200, 350));

		panelInfo.add(detailsOneLabel);
		detailsPanel.add(panelInfo);
		detailsPanel.add(Box.createRigidArea(new Dimension(30, 30)));
		detailsPanel.add(labelLogo);
		tabsOpcoes.addTab(ResourceBundle.getBundle("resources.Easyplay")
				.getString("detalhes"), detailsPanel);
	}

	/**
	 * Creates the Staff panel as a JPanel to be added on a JTabbedPane
	 * 
	 */
	private void createStaffPanel() {
		staffPanel = new JPanel();		
		
		panelInfo = new JPanel();
		labelCopyright = new JLabel(ResourceBundle.getBundle(
				"resources.Easyplay").getString("copyright"));
		labelLogo = new JLabel(new ImageIcon(ToolkitImagesGUI.getInstance()
				.getTomplayLogo()));

		panelInfo.setBorder(BorderFactory.createLoweredBevelBorder());
		panelInfo.setPreferredSize(new Dimension(200, 350));

		panelInfo.add(labelCopyright);
		staffPanel.add(panelInfo);
		staffPanel.add(Box.createRigidArea(new Dimension(30, 30)));
		staffPanel.add(labelLogo);
		tabsOpcoes.addTab(ResourceBundle.getBundle("resources.Easyplay")
				.getString("equipe"), staffPanel);
	}

	/**
	 * Close dialog
	 */
	private void closeDialog() {
		// dispose releases the dialog's native resources once it is hidden.
		setVisible(false);
		dispose();
	}

	/**
	 * Posiciona a tela no centro da janela
	 */
	private void centerScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1024 by 768 screen and the 560 by 520 dialog, x = (1024 - 560) / 2 = 232 and y =
		// (768 - 520) / 2 = 124.
		int x = (int) ((d.getWidth() - getWidth()) / 2);
		int y = (int) ((d.getHeight() - getHeight()) / 2);
		setLocation(x, y);
	}

	public static void main(String[] args) {
		// Standalone entry point with a throwaway JFrame owner. Because the dialog is modal,
		// setVisible blocks until it closes.
		new AboutScreen(new JFrame(), true).setVisible(true);
	}
}
