package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * Settings panel for the songs folder, the interface language, the note-name notation and the
 * sound status.
 */
public class GeneralConfigPanel extends JPanel implements ActionListener  {
	
	//Instâncias
	ContextMediator cm = ContextMediator.getInstance(); //Utilizada para localizar as próprias configurações 

	//panels
	private  JPanel languagesPanel;
	private  JPanel dirsPanel;
	private  JPanel easyPlayPanel;
	private  JPanel statusPanel;
	private  JPanel centerPanel;

	//Jradio buttons idioma
	private  JRadioButton portugueseButton;
	private  JRadioButton englishButton;
	private  JRadioButton espanholButton;
	private  JRadioButton germanButton;
	

	//JToggleButtons EasyPlay
	private  JToggleButton notation_do_re;
	private  JToggleButton notation_c_d;
	private  JToggleButton notation_um_dois;

	//Groups para selecionar apenas uma opcao por vez
	private  ButtonGroup languagesGroup;
	private  ButtonGroup notationNames;

	//Meus arquivos
	private  JButton browseButton;
	private  JTextField mySongsField;
	
	//Status
	private JLabel statusLabel;
	private JButton detectButton;
	
	private JFileChooser browserFileChooser;

	//**********************************************************************************
	
	/**
	 * Construtor da classe
	 */
	public GeneralConfigPanel(){
		
		fillDirsPanel();
		fillLanguagesPanel();
		fillEasyplayPanel();
		fillStatusSoundPanel();
		// Must run last: it adds easyPlayPanel and statusPanel, which stay null until their fill
		// methods run, and adding null throws.
		fillCenterPanel();

		this.setLayout(new BorderLayout());
		this.add(dirsPanel,BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(languagesPanel, BorderLayout.SOUTH);
	}
	
	//***********************************************************************************
	//Métodos de escrita compartilhada
	//***********************************************************************************
	
	/**
	 * Enche o centerPanel, que possui o easyplayPanel
	 * e o statusPanel
	 *
	 */
	private void fillCenterPanel(){
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(easyPlayPanel, BorderLayout.NORTH);
		centerPanel.add(statusPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Enche o dirsPanel
	 *
	 */
	private void fillDirsPanel(){
		dirsPanel = new JPanel();
		dirsPanel.setBorder (new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("setup.myMusic")));
		dirsPanel.setLayout(new BorderLayout());
		
		mySongsField = new JTextField(40);
		dirsPanel.add(mySongsField, BorderLayout.CENTER);
		
		browseButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("setup.localizar"));
		browseButton.addActionListener(this);
		dirsPanel.add(browseButton,BorderLayout.EAST);
		
		browserFileChooser = new JFileChooser();
		// Folders only, so the path copied into the field is always a directory.
		browserFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}
	
	/**
	 * Enche o languagesPanel
	 *
	 */
	private void fillLanguagesPanel(){
		languagesPanel = new JPanel();
		languagesPanel.setBorder (new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("idioma")));

		portugueseButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("portugues"));
		englishButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("ingles"));
		espanholButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("espanhol"));
		germanButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("alemao"));
	
		// With this default and the group, one language is always selected, so the language and
		// region getters always describe a chosen option.
		portugueseButton.setSelected(true); //Default selecionado: Portuguesa

		languagesGroup = new ButtonGroup();
		languagesGroup.add(portugueseButton);
		languagesGroup.add(englishButton);
		languagesGroup.add(espanholButton);
		languagesGroup.add(germanButton);
		
		portugueseButton.addActionListener(this);
		englishButton.addActionListener(this);
		espanholButton.addActionListener(this);
		germanButton.addActionListener(this);
		
		languagesPanel.add(portugueseButton);
		languagesPanel.add(englishButton);
		languagesPanel.add(espanholButton);
		languagesPanel.add(germanButton);
	}
	
	/**
	 * Enche o easyPlayPanel
	 *
	 */
	private void fillEasyplayPanel(){
		easyPlayPanel = new JPanel();
		//Adicionando o título ao lado
		easyPlayPanel.setBorder (new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("notas.legendas")));
		
		//Buscando imagens
		ToolkitImagesGUI tkIm = ToolkitImagesGUI.getInstance();
		
		//Inicializando os botões
		notation_do_re = new JToggleButton(new ImageIcon(tkIm.getNotation_do_re()));
		// The highlighted image marks which notation is selected.
		notation_do_re.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getNotation_do_re())));
		notation_do_re.setMargin(new Insets(10,10,10,10));
        notation_do_re.addActionListener(this);
        
        notation_c_d = new JToggleButton(new ImageIcon(tkIm.getNotation_c_d()));
        notation_c_d.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getNotation_c_d())));
        notation_c_d.setMargin(new Insets(10,10,10,10));
        notation_c_d.addActionListener(this);
        
        notation_um_dois = new JToggleButton(new ImageIcon(tkIm.getNotation_um_dois()));
        notation_um_dois.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getNotation_um_dois())));
        notation_um_dois.setMargin(new Insets(10,10,10,10));
        notation_um_dois.addActionListener(this);
        
        // No notation button starts selected, so getSelectedTypeNoteNames returns -1 until a value
        // from 0 to 2 is set.
        notationNames = new ButtonGroup();
        
        notationNames.add(notation_do_re);
        notationNames.add(notation_c_d);
        notationNames.add(notation_um_dois);
        
//		adicionando ao easyPlay panel
		easyPlayPanel.add(notation_do_re);
		easyPlayPanel.add(notation_c_d);
		easyPlayPanel.add(notation_um_dois);
	}

	/**
	 * Enche o statusPanel
	 *
	 */
	private void fillStatusSoundPanel(){
		statusPanel = new JPanel();
		statusPanel.setBorder (new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("setup.status")));
		statusPanel.setLayout(new BorderLayout());
		statusLabel = new JLabel();
		// An empty label would otherwise have no width in the east slot; the button gets a fixed
		// size on the west.
		statusLabel.setPreferredSize(new Dimension(250,20));
		
		detectButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("setup.detectar"));
		detectButton.setPreferredSize(new Dimension(140,30));
		detectButton.setEnabled(true);
		detectButton.addActionListener(this);
		detectButton.setMargin(new Insets(0,0,0,0));
		detectButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("setup.verificar"));
		statusPanel.add(detectButton, BorderLayout.WEST);
		statusPanel.add(statusLabel, BorderLayout.EAST);
	}
	
	
	//***********************************************************************************
	
	//Implementação dos métodos do ActionListener
	public void actionPerformed(ActionEvent e) {
		
		//Atividades do botão onde o diretório das músicas é localizado
		if (e.getSource().equals(browseButton)){
			// The chooser is modal and blocks until the user picks or cancels. Cancel or an error
			// leaves the field text unchanged.
			int returnVal = browserFileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
				mySongsField.setText(browserFileChooser.getSelectedFile().getPath());

		}
		
		//Atividades do botão Detectar (do status)
		else if (e.getSource().equals(detectButton)) {
			
		}
	}
	
	//***********************************************************************************
	
	
	//**************************************************************************************
	//Métodos de LanguagesPanel
	//**************************************************************************************
	
	/**
	 * Obtém a lingua que o usuário selecionou
	 * @return 2 letras que representam a lingua (PT, EN, ES ou DE)
	 */
	public String getSelectedLanguageUserLanguage() {
		// Checked in the same order as the region getter; the final fallback stands for
		// Portuguese.
		if  (englishButton.isSelected()) return "EN";
		else if (espanholButton.isSelected()) return "ES";
		else if (germanButton.isSelected()) return "DE";
		else return "PT";	
	}
	
	/**
	 * Obtém a regiao que o usuário selecionou
	 * @return 2 letras que representa a regiao (BR, US, ES ou DE)
	 */
	public String getSelectedLanguageUserRegion(){
		// These pairs must match setSelectedLanguage: EN-US, ES-ES, DE-DE, and anything else
		// PT-BR.
		if  (englishButton.isSelected()) return "US";
		else if (espanholButton.isSelected()) return "ES";
		else if (germanButton.isSelected()) return "DE";
		else return "BR";	
	}
	
	
	/**
	 * Seleciona a opção referente à lingua e região passadas como parâmetro
	 * @param userLanguage Linguagem do usuário (2 letras)
	 * @param userRegion Região do usuário (2 letras)
	 */
	public void setSelectedLanguage(String userLanguage,String userRegion){
		// Matching ignores case, so "pt" with "br" selects Portuguese. Null arguments throw here.
		// A pair that matches no option, such as EN with GB, selects Portuguese.
		userLanguage = userLanguage.toUpperCase();
		userRegion = userRegion.toUpperCase();
		
		if (userLanguage.equals("PT") && userRegion.equals("BR")) portugueseButton.setSelected(true);
		else if (userLanguage.equals("EN") && userRegion.equals("US")) englishButton.setSelected(true);
		else if (userLanguage.equals("ES") && userRegion.equals("ES")) espanholButton.setSelected(true);
		else if (userLanguage.equals("DE") && userRegion.equals("DE")) germanButton.setSelected(true);
		else portugueseButton.setSelected(true); //Padrão - português
	}

	//***********************************************************************************
	

	//Métodos do Meus Dirs (songDir)
	
	/**
	 * Obtém a string com o diretório onde estão as músicas
	 * @return Diretório das músicas do usuário
	 */
	public String getSongDir(){
		return mySongsField.getText();
	}
	
	/**
	 * Define a song Path que aparecerá na tela
	 * @param mySongPath Caminho da músicas
	 */
	public void setSongDir(String mySongPath){
		mySongsField.setText(mySongPath);
	}
	
	//***********************************************************************************

	//***********************************************************************************
	//Métodos do EasyPlay
	//***********************************************************************************

	/**
	 * Seleciona o botão do TypeNoteName passado
	 * @param typeDefined Id do TypeNoteName (0: dó-ré, 1: C-D, 2: um-dois); outros valores não selecionam nada
	 */
	public void setSelectedTypeNoteNames(int typeDefined){
        // Any other value leaves the current selection as it is.
        switch (typeDefined){
        	case 0:
        		notation_do_re.setSelected(true);
        		break;
        	case 1:
        		notation_c_d.setSelected(true);
        		break;
        	case 2:
        		notation_um_dois.setSelected(true);
        		break;
        	default:
        		break;
        }
	}
	
	/**
	 * Obtém o typeNoteName a partir da seleção do toggleButton
	 * @return typeNoteNames, ou -1 se nenhum estiver selecionado
	 */
	public int getSelectedTypeNoteNames(){
		if  (notation_do_re.isSelected()) return 0;
		else if (notation_c_d.isSelected()) return 1;
		else if (notation_um_dois.isSelected()) return 2;
		else return -1;	
	}
	//***********************************************************************************
	
	/**
	 * Verifica se alguma das configurações (idioma, região ou tipo de nome das notas) foi alterada
	 * @return true se foi modificado ou false se não foi
	 */
	public boolean isModificad(){
		// Exact string comparison, so a stored language or region in lower case counts as
		// modified. A -1 notation also differs from any stored id from 0 to 2. The songs folder is
		// not part of the check.
		return (!getSelectedLanguageUserLanguage().equals(cm.getValueUserLanguage()) ||
				!getSelectedLanguageUserRegion().equals(cm.getValueUserRegion()) ||
				getSelectedTypeNoteNames() != cm.getValueTypeOfNoteNames());
	}
	
	/**
	 * Mostra, a partir do SoundStatus, o estado do som no ambiente do programa
	 * @return true se o som está OK, false se não
	 */
	private boolean soundStatus(){
		SoundStatus soundStatus = SoundStatus.getInstance();
		boolean statusNew = soundStatus.getStatus();
		if (statusNew){
			statusLabel.setText(ResourceBundle.getBundle("resources.Easyplay").getString("setup.sound.ok"));
		}
		else {
			statusLabel.setText(ResourceBundle.getBundle("resources.Easyplay").getString("setup.sound.notOk"));
		}
		return statusNew;
	}
	
	public static void main(String [ ] args){
		JFrame teste = new JFrame();
		// The test window ignores its close button.
		teste.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		teste.getContentPane().setLayout(new BorderLayout());
		teste.getContentPane().add(new GeneralConfigPanel());
		teste.pack();
		teste.setVisible(true);
	}
   
}
