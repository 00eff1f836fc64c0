/*
 * Builds a modal settings dialog with two tabs: one for general preferences and one for the
 * sound-analysis ("electronic ear") parameters. A single shared instance is kept and returned by
 * getInstance. On construction the tabs are filled from the values stored in ContextMediator, and
 * the FrequencyProcess singleton is loaded with those same values before the ear panel calibrates.
 * The buttons copy the panels back into the mediator through recolhe, and Save also writes them
 * out with saveConfigParameters. Every close path ends in closeDialog, which hides and disposes
 * the window while the cached instance is kept for reuse.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.soundmath.FrequencyProcess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Tela de configuraчao do usuario
 */

public class SetupScreen extends JDialog implements ActionListener, WindowListener {

	/** Abas com os paineis GeneralConfigPanel e ConfigEletronicEarPanel **/
	private JTabbedPane dataTabbedPane;

	/** Painel contendo os botхes de salvar, ok e cancelar **/
	private JPanel buttonsPanel;

	/** Painel para as configuraчoes gerais **/
	private GeneralConfigPanel generalConfigPanel;

	/** Painel para as configuraчoes de audiomonitor **/
	private ConfigEletronicEarPanel configEletronicEarPanel;
	
	private JButton saveButton;

	private JButton okButton;

	private JButton cancelButton;
	
	/**
	 * Mediator holding the stored configuration: it is read when the tabs are filled and on
	 * Cancel, and written in recolhe.
	 */
	private ContextMediator cm;
	
    /** Posiчao do painelde configuraчoes gerais */
    public static int TABBED_PANE_GERAL = 0;
    
    /** Posiчao do painelde configuraчoes do ouvido eletronico */
    public static int TABBED_PANE_ELETRONIC_EAR = 1;
	/**
	 * Instancia Singleton da SetupScreen.
	 */
	 private static SetupScreen instance;

	 /**
	  * Mйtodo principal de acesso ao Singleton.
	  * 
	  * @return instancia da Classe SetupScreen, se nao existir cria uma nova
	  */
	 public static SetupScreen getInstance(JFrame parent) {
		 // A Throwable that is not an Exception is shown in an ErrorDialog, while an Exception
		 // from the constructor is only printed. In both cases instance stays null and null is
		 // returned.
		 try {
			 if (instance == null) {
					try {
					 instance = new SetupScreen(parent);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
			 }
		 } catch(Throwable tr) {
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
		}
		return instance;
	 }
	 
	// Construtor
	 private SetupScreen(JFrame parent) {

		 // The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		 // the dialog closes.
		 super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("screen.setup"), true);
		//ActionListener for <esc> key.
		ActionMap amap = ((JPanel)getContentPane()).getActionMap();
		amap.put("cancel", new AbstractAction() {
		  public void actionPerformed( ActionEvent e ) {
			closeDialog();
		  }
		});
		// Binding on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work
		// whichever child holds focus. Escape calls closeDialog directly, so unlike the Cancel
		// button it neither reloads the panels nor calls cancelAction.
		InputMap imap = ((JPanel)getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

		cm = ContextMediator.getInstance();

		fillDataTabbedPane();
		fillButtonsPanel();

		// Add Tabbb
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(dataTabbedPane, BorderLayout.CENTER);
		contentPane.add(buttonsPanel, BorderLayout.SOUTH);

		setSize(500, 380);
		setResizable(true);
		// With DO_NOTHING_ON_CLOSE the title-bar close does nothing by itself; the windowClosing
		// handler below sends it through closeDialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		centerScreen();
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent evt ) {
				closeDialog();
			}
			@Override
			public void windowActivated(WindowEvent e) { 
				// The ear panel's wait panel is repainted each time the dialog gains focus, but
				// only once that panel has been created.
				if (ConfigEletronicEarPanel.getInstance() != null) {
					ConfigEletronicEarPanel.getInstance().repaintWaitPanel();
				}
			}
		});
	}
	 
	/** Altera a aba principal mostrada */
	public void changeTabbed(int indexPanel) {
		// Index 0 is the general tab and 1 the ear tab, the order in which fillDataTabbedPane adds
		// them, matching TABBED_PANE_GERAL and TABBED_PANE_ELETRONIC_EAR.
		dataTabbedPane.setSelectedIndex(indexPanel);
	}
	
	/**
	 * Aba contendo os 3 botoes: "salvar", "ok" e "cancelar"
	 */
	private void fillButtonsPanel() {
		buttonsPanel = new JPanel();

		// cria botao e adiciona no painel de botoes
		saveButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("salvar"));
		buttonsPanel.add(saveButton);
		saveButton.addActionListener(this);

		// cria botao e adiciona no painel de botoes
		okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
		buttonsPanel.add(okButton);
		okButton.addActionListener(this);

		// cria botao e adiciona no painel de botoes
		cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
		buttonsPanel.add(cancelButton);
		cancelButton.addActionListener(this);
	}

	private void fillDataTabbedPane() {
		dataTabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// =============================================
		// Painel Geral
		// =============================================
		generalConfigPanel = new GeneralConfigPanel();
		generalConfigPanel.setSelectedLanguage(cm.getValueUserLanguage(),cm.getValueUserRegion());
		generalConfigPanel.setSongDir(cm.getValueSongDir());
		generalConfigPanel.setSelectedTypeNoteNames(cm.getValueTypeOfNoteNames());
		dataTabbedPane.addTab(ResourceBundle.getBundle("resources.Easyplay").getString("setup.tab.geral"), generalConfigPanel);
		
		// All FrequencyProcess setters run before loadModel and doAllCalib, so both run with the
		// stored values already in place.
		FrequencyProcess fProcess = FrequencyProcess.getInstance();
		// =============================================
		// Painel Configuraчao de FrequencyProcess
		// =============================================
		fProcess.setXnota(new Integer(cm.getValueXnota()));
		fProcess.setXpausa(new Integer(cm.getValueXpausa()));
		fProcess.setLimite(new Integer(cm.getValueLimite()));
		fProcess.setPausa(new Integer(cm.getValuePausa()));
		fProcess.setMP(new Integer(cm.getValueMp()));
		fProcess.setArredondamento(new Boolean(cm.getValueH_arredonda()));
		fProcess.setdB(new Double(cm.getValuedB()));
		fProcess.setModelo(new Integer(cm.getValueModel()));		
		fProcess.loadModel();
		configEletronicEarPanel = ConfigEletronicEarPanel.getInstance(cm.getMainWindow());
		configEletronicEarPanel.setParentContainer(this);
		configEletronicEarPanel.doAllCalib();		
		dataTabbedPane.addTab(ResourceBundle.getBundle("resources.Easyplay").getString("setup.tab.digitalear"), configEletronicEarPanel);
	}
	
	private void centerScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres on the whole screen: for a 1920 by 1080 screen and a 500 by 380 dialog, x is
		// (1920-500)/2 = 710 and y is (1080-380)/2 = 350.
		int x = (int) ((d.getWidth() - this.getWidth()) / 2);
		int y = (int) ((d.getHeight() - this.getHeight()) / 2);
		this.setLocation(x, y);
	}

	private void closeDialog() {
		this.setVisible(false);
		// dispose frees the native window, but the static instance still points here, so the next
		// getInstance shows this same object again.
		this.dispose();
	}

	/**
	 * Recolhe as informaчoes da tela
	 *
	 */
	private void recolhe(){
		cm.setValueUserLanguage(generalConfigPanel.getSelectedLanguageUserLanguage());
		cm.setValueUserRegion(generalConfigPanel.getSelectedLanguageUserRegion());
		cm.setValueSongDir(generalConfigPanel.getSongDir());
		cm.setValueTypeOfNoteNames(generalConfigPanel.getSelectedTypeNoteNames());
		cm.setValueModel(configEletronicEarPanel.getModelo()+"");
		// The six detection parameters are copied only when the ear panel reports model 2. For any
		// other model the mediator keeps its previous values, while the model, calibration flag
		// and dB are always copied.
		if (configEletronicEarPanel.getModelo() == 2) {
			cm.setValueLimite(configEletronicEarPanel.getLimite()+"");
			cm.setValuePausa(configEletronicEarPanel.getPausa()+"");
			cm.setValueXnota(configEletronicEarPanel.getXnota()+"");
			cm.setValueMp(configEletronicEarPanel.getMp()+"");
			cm.setValueXpausa(configEletronicEarPanel.getXpausa()+"");
			cm.setValueH_arredonda(configEletronicEarPanel.isH_arredonda()+"");
		}
		cm.setValueIsCalibrated(configEletronicEarPanel.getCalibrado()+"");
		cm.setValuedB(configEletronicEarPanel.getdB()+"");
	}
	
	
	/**
	 * Implementaчao do ActionListener
	 */
	public void actionPerformed(ActionEvent e) {
		/* Preferencias */

		if (e.getSource() == saveButton) {
			// When the general panel reports a change, Save and OK each show their own message
			// before the values are collected.
			if(generalConfigPanel.isModificad()) {
				JOptionPane.showMessageDialog(this,ResourceBundle.getBundle("resources.Easyplay").getString("message.restart"));
			}
			recolhe();
			// Only Save writes the configuration out. After this block none of the other source
			// checks match, so control falls through to closeDialog and Save also closes the
			// dialog.
			cm.saveConfigParameters();
			
		}

		// Cancel resets the general panel to the stored values because getInstance shows this same
		// dialog object again; without the reset, the discarded edits would reappear.
		if (e.getSource() == cancelButton) {
			/* Recarrega saida de configuraчao anterior */
			generalConfigPanel.setSelectedLanguage(cm.getValueUserLanguage(),cm.getValueUserRegion());
			generalConfigPanel.setSongDir(cm.getValueSongDir());
			generalConfigPanel.setSelectedTypeNoteNames(cm.getValueTypeOfNoteNames());
			configEletronicEarPanel.cancelAction();
			closeDialog();
			return;
		}

		if(e.getSource() == okButton) {
			if(generalConfigPanel.isModificad()) {
				JOptionPane.showMessageDialog(this,ResourceBundle.getBundle("resources.Easyplay").getString("message.save"));
			}
			recolhe();
		}
		closeDialog();
	}

	 /**
	  * Builds the dialog directly with no owner, bypassing getInstance, so the screen can run on
	  * its own.
	  */
	 public static void main(String[] args) {
			JDialog dialog = new SetupScreen(null);
			dialog.setVisible(true);
		}

	 // window events
		public void windowActivated(WindowEvent e) { 
			if (ConfigEletronicEarPanel.getInstance() != null) {
				ConfigEletronicEarPanel.getInstance().repaintWaitPanel();
			}
		}

		public void windowClosed(WindowEvent e) {
		}

		public void windowClosing(WindowEvent e) {					
		}

		public void windowDeactivated(WindowEvent e) {	
		}

		public void windowDeiconified(WindowEvent e) {
		}

		public void windowIconified(WindowEvent e) {
		}

		public void windowOpened(WindowEvent e) {
		}
}
