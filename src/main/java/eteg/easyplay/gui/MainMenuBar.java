/*
 * Builds the application's single main menu bar and holds the file and clipboard logic that its
 * items trigger. The private constructor creates the File, Edit, Score, Tools and Help menus and
 * wires each item to a listener: either a shared inner action or an anonymous one that calls into
 * ContextMediator, EditMediator, BaseFacade or PlayMediator. Saving, opening and exiting share the
 * ContextMediator state: the saving flag, file name, path and song directory. saveQuestion,
 * saveFile and openFile read and update that state in a fixed order. Long tasks start a WaitCursor
 * thread and then a SwingWorker, whose finished() puts the default cursor back. The public enable
 * methods let other code turn groups of items on or off.
 */
package eteg.easyplay.gui;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.converter.ConverterScreen;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.event.MetronomeAction;
import eteg.easyplay.event.MidiConverterAction;
import eteg.easyplay.event.NewAction;
import eteg.easyplay.event.OpenAction;
import eteg.easyplay.event.PlayModeAction;
import eteg.easyplay.event.SaveAction;
import eteg.easyplay.event.WaitCursor;
import eteg.easyplay.exception.FileTomException;
import eteg.easyplay.io.FileIOSupport;
import eteg.easyplay.midi.Midi;
import eteg.easyplay.tutor.FluteTutorManager;
import eteg.easyplay.tutor.GuitarTutorManager;
import eteg.easyplay.tutor.PianoTutorManager;
import eteg.easyplay.tutor.Tutor;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.BrowserControl;
import eteg.easyplay.util.SimpleFileFilter;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.SwingWorker;
import eteg.easyplay.util.VoidAddress;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * JMenuBar - Barra de Menus Principal
 */
public class MainMenuBar extends JMenuBar {
	/**
	 * Top-level menus, given their text and mnemonic by the init methods and added to the bar in
	 * the order those methods run.
	 */
	private JMenu mFile;
    private JMenu mEdit;   
	private JMenu mScore;
	private JMenu mTools;
	private JMenu mTutor;
	private JMenu mHelp;


	
	/**
	 * Most item fields are created empty in the constructor and configured later by the init
	 * methods. The Score items and tutor items are instead created inside initScoreMenu and
	 * buildTutorMenu.
	 */
	private javax.swing.JMenuItem openOwnerMenu;
    private javax.swing.JMenuItem openMenu;
    private javax.swing.JMenuItem openMidiMenu;
    private javax.swing.JMenuItem exportToMidiMenu;
	private javax.swing.JMenuItem newMenu;
	private javax.swing.JMenuItem printMenu;
	private javax.swing.JMenuItem pageSetupMenu;
	private javax.swing.JMenuItem saveMenu;
	private javax.swing.JMenuItem saveAsMenu;
	private javax.swing.JMenuItem changeMenu;
	private javax.swing.JMenuItem exitMenu;
	private javax.swing.JMenuItem openMidi;
    private javax.swing.JMenuItem converterMenu;
	private javax.swing.JMenuItem searchMenu;
	private javax.swing.JMenuItem aboutMenu;
	private javax.swing.JMenuItem linkWebMenu;
	private javax.swing.JMenuItem linkUpdateMenu;


	private javax.swing.JMenuItem tempoMenu;
	private javax.swing.JMenuItem scoreMenu;
	private javax.swing.JMenuItem scaleMenu;
	private javax.swing.JMenuItem beatMenu;
	private javax.swing.JMenuItem clefMenu;
	private javax.swing.JMenuItem instrumentMenu;

	//tutor
	private javax.swing.JMenuItem fluteTutorMenu;
	private javax.swing.JMenuItem guitarTutorMenu;
	private javax.swing.JMenuItem pianoTutorMenu;
	
	//ensaio
	private javax.swing.JMenuItem playRehearsalMenu;
	private javax.swing.JMenuItem metronomeMenu;
	private javax.swing.JMenuItem setupMenu;
    private javax.swing.JMenuItem bestScaleMenu;
	
	private javax.swing.JMenuItem undoMenu;
	private javax.swing.JMenuItem selectAllMenu;
	private javax.swing.JMenuItem copyMenu;
	private javax.swing.JMenuItem pasteMenu;
	private javax.swing.JMenuItem cutMenu;
	private javax.swing.JMenuItem zoomInMenu;
	private javax.swing.JMenuItem zoomOutMenu;
    
    /**
     * One shared listener instance, so the export item always runs the same ExportToMidiAction
     * object.
     */
    private ExportToMidiAction exportToMidiAction = new ExportToMidiAction();
	/**
	 * Listener for the About item; it checks the event source, so it reacts only when attached to
	 * aboutMenu.
	 */
	private HelpAction helpAction = new HelpAction ();
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static MainMenuBar mainMenubar = null;
    /**
     * Last choice made in saveOptionQuestion (YES_OPTION, NO_OPTION or CANCEL_OPTION), read back
     * through getAnswer. It is static, so its value is kept across calls, and it is left unchanged
     * when the dialog is closed without a choice.
     */
    private static int answer;
    /**
     * Read once when the menu bar is built; ScoreAction tests this copy, so later changes to the
     * sound status do not affect the instrument item.
     */
    private boolean soundStatus = SoundStatus.getInstance().getStatus();
    private ContextMediator cm;

	/**
	 * The first call builds every menu and item, so ContextMediator and the resource bundle must
	 * be usable by then. Later calls return the same bar.
	 */
	public static MainMenuBar getInstance () {
		if (mainMenubar == null) {
            mainMenubar = new MainMenuBar();
		}
		return mainMenubar;
	}

    /**
     * Construtor Padrao
     */
	private MainMenuBar() {
		super ();
		// cm is stored before any init method runs; the anonymous listeners read this field
		// whenever they fire.
		this.cm = ContextMediator.getInstance();
        
        //Adiciona os Menus
        mFile = new JMenu ();
        mScore = new JMenu();
        mEdit = new JMenu();
        mTools = new JMenu ();
        mTutor = new JMenu();
		mHelp = new JMenu();
        
        //Adiciona as Opcoes aos Menus
        newMenu = new JMenuItem();
        openMenu = new JMenuItem();
        openOwnerMenu = new JMenuItem();
        openMidiMenu = new JMenuItem();
        exportToMidiMenu = new JMenuItem();
        printMenu = new JMenuItem();
        pageSetupMenu = new JMenuItem();
        saveMenu = new JMenuItem();
        saveAsMenu = new JMenuItem();
		changeMenu = new JMenuItem();
        exitMenu = new JMenuItem();
        
        undoMenu = new JMenuItem();
        selectAllMenu = new JMenuItem();
        copyMenu = new JMenuItem();
        pasteMenu = new JMenuItem();
        cutMenu = new JMenuItem();
        zoomInMenu = new JMenuItem();
        zoomOutMenu = new JMenuItem();
        
        openMidi = new JMenuItem();
        converterMenu = new JMenuItem();
        playRehearsalMenu = new JMenuItem();
        metronomeMenu = new JMenuItem();
        setupMenu = new JMenuItem();
        bestScaleMenu = new JMenuItem();
        
        searchMenu = new JMenuItem();
        aboutMenu = new JMenuItem();
        linkWebMenu = new JMenuItem();
        linkUpdateMenu = new JMenuItem();
        
        // The call order fixes the left-to-right order on the bar: File, Edit, Score, Tools, Help.
        initFileMenu();
        initEditMenu();
        initScoreMenu();
        initToolsMenu();
        initHelpMenu();
    }
    
	/**
	 * Obtem Diretorio da Aplicacao
	 */
    public static String getInstallDirectory() {
		// Reads the system-wide preferences node for the main class's package; a stored
		// install_dir value overrides the computed default.
		Preferences prefs =
			Preferences.systemNodeForPackage(EasyplayMain.class);
		
		// The default install directory is built up below. It stays empty only when the code
		// source has no location URL.
		String fileOptionTwo = "";
		
		// Valor padrao: diretorio de onde a classe foi carregada,
		// ou o diretorio de trabalho se esse nao estiver disponivel.
		try {
			// The default is the parent of the code source location. For example, classes loaded
			// from /opt/app/lib/app.jar give /opt/app/lib, and a class folder /opt/app/classes/
			// gives /opt/app.
			Class theClass = MainMenuBar.class;
			ProtectionDomain protectionDomain =
				theClass.getProtectionDomain();
			
			// Without a protection domain there is no code source to ask, so the working directory
			// (user.dir) is used.
			if(protectionDomain == null) {
				fileOptionTwo = 
					new File(System.getProperty("user.dir")).
					getAbsolutePath();
			}
			else {
				CodeSource codeSource = protectionDomain.getCodeSource();
				if(codeSource == null) {
					fileOptionTwo = 
						new File(System.getProperty("user.dir")).
						getAbsolutePath();
				}
				else {
					// A code source without a location leaves the default empty, so the result
					// then depends only on the stored preference.
					URL url = codeSource.getLocation();
					if(url == null) {
						fileOptionTwo = "";
					
					}
					else {
						// url.toURI() and new File(URI) throw for a malformed or non-file URL.
						// That lands in the catch below and falls back to the working directory.
						fileOptionTwo = new File(url.toURI()).
							getParentFile().getAbsolutePath();
					}
				}
			}
		}
		catch(Exception e) {
			fileOptionTwo = 
				new File(System.getProperty("user.dir")).getAbsolutePath();
		}

		// The stored preference wins when present; otherwise the computed default is returned.
		String filePath = prefs.get("install_dir", fileOptionTwo);
		// On Windows every forward slash becomes a backslash. In replaceAll the replacement "\\\\"
		// is a regex-escaped single backslash, so "C:/app/x" becomes "C:\app\x".
		if(System.getProperty("os.name").indexOf("Windows") != -1) {
			filePath = filePath.replaceAll("/", "\\\\");
		}
	
		return filePath;
	}
    
    /**
     * Builds the File menu. Most items take their label from the resource bundle and their
     * mnemonic from the first character of that label.
     */
    private void initFileMenu () {
        //cria menu Arquivo
        mFile.setText (ResourceBundle.getBundle("resources.Easyplay").getString("arquivo"));
        mFile.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("arquivo").charAt(0));
        
        
        // Menu Item Abrir Nova Partitura
        newMenu.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        // The mnemonic is the first letter of the localized label, so it follows the language of
        // the bundle.
        newMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("nova.partitura.reticencias").charAt(0));
		newMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("nova.partitura.reticencias"));
          // Ctrl+N starts a new score through NewAction.
          newMenu.addActionListener(new NewAction());
        mFile.add(newMenu);
 
		// Menu Item Abrir Partitura
		openOwnerMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
		openOwnerMenu.setText (ResourceBundle.getBundle("resources.Easyplay").getString("abrir.partitura.reticencias"));
		openOwnerMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("abrir.partitura.reticencias").charAt(0));
		openOwnerMenu.addActionListener(new OpenAction());
		mFile.add(openOwnerMenu);
        
        //Salvar Partitura
        saveMenu.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        saveMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("salvar.partitura.reticencias"));
        saveMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("salvar.partitura.reticencias").charAt(0));
        // SaveAction(false) is plain Save; the Save As item below passes true.
        saveMenu.addActionListener(new SaveAction(false));
        mFile.add(saveMenu);

        //Salvar Partitura Como
        saveAsMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("salvar.partitura.como.reticencias"));
        // The mnemonic is the character right after the first space in the label. A label "Save
        // As..." has its space at 4, so 'A' at index 5 is chosen. A label with no space gives -1 +
        // 1 = 0, its first character.
        saveAsMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("salvar.partitura.como.reticencias").charAt(ResourceBundle.getBundle("resources.Easyplay").getString("salvar.partitura.como.reticencias").indexOf(" ") + 1));
        saveAsMenu.addActionListener(new SaveAction(true));
        mFile.add(saveAsMenu);

        mFile.addSeparator();
        
        //abre um arquivo .mid
		openMidiMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
        // The menu text is the bundle label plus "...", because the item opens a dialog.
        openMidiMenu.setText(new StringBuilder().append(ResourceBundle.getBundle("resources.Easyplay").getString("file.title.abrir.midi")).append("...").toString());
        // The mnemonic is the label's seventh character (index 6), so this label needs at least
        // seven characters or charAt throws while the menu is built.
        openMidiMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("file.title.abrir.midi").charAt(6));
        // Ctrl+M opens a ConverterScreen owned by the top-level window of the ContextMediator
        // component. The cast requires that ancestor to be a JFrame.
        openMidiMenu.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    new ConverterScreen(
                        (JFrame) cm.getTopLevelAncestor(), true).setVisible(true);
                }
            });
        mFile.add(openMidiMenu);

        //exportar para Midi
		exportToMidiMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
        exportToMidiMenu.setText(new StringBuilder().append(ResourceBundle.getBundle("resources.Easyplay").getString("file.title.exportar.midi")).append("...").toString());
        exportToMidiMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("file.title.exportar.midi").charAt(0));
        // Ctrl+E uses the shared ExportToMidiAction, which runs exportToMidi inside a worker.
        exportToMidiMenu.addActionListener(exportToMidiAction);
        mFile.add(exportToMidiMenu);

        mFile.addSeparator();
        
	// Imprimir
		printMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		printMenu.setText (ResourceBundle.getBundle("resources.Easyplay").getString("imprimir.partitura.reticencias"));
		printMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("imprimir.partitura.reticencias").charAt(0));
		// Ctrl+P starts printing through PrintAction.
		printMenu.addActionListener(new PrintAction());
		mFile.add(printMenu);

		// Configurar Pagina
		pageSetupMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("configurar.pagina.reticencias"));
        // The mnemonic is the label's third character (index 2).
        pageSetupMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("configurar.pagina.reticencias").charAt(2));
		pageSetupMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The page dialog runs in the worker's construct(). PrinterJob.pageDialog returns
				// its argument unchanged when the user cancels, so setPageFormat then stores the
				// same format.
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						PageFormat pf = ContextMediator.getPrinterJob().pageDialog(ContextMediator.getPageFormat());
						ContextMediator.setPageFormat(pf);
						return null;
					}
				};
				worker.start();
			}
		});
		mFile.add(pageSetupMenu);
                

		mFile.addSeparator();
        
        // Alt+X is bound as the accelerator, and no mnemonic is set on this item.
        exitMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.ALT_MASK));
        exitMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("sair"));
        exitMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// An already saved score exits at once. Otherwise the user is asked first, and the
				// form exits only when saveQuestion returns true: No, or Yes with a save that
				// succeeded.
				if (cm.getSaving()) {
                    cm.exitForm();
				} else {
                    if (saveQuestion())
                        cm.exitForm();
				}
			}
		});
        mFile.add(exitMenu);
        
        add(mFile);
    }
    
    /**
     * Builds the Score menu. All six items share one ScoreAction, which tells them apart by event
     * source, so the item fields must be assigned before any event arrives.
     */
    private void initScoreMenu() {
        ScoreAction sa = new ScoreAction();

//		Titulo / Compositor...
		mScore.setText(ResourceBundle.getBundle("resources.Easyplay").getString("partitura"));
        mScore.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("partitura").charAt(0));
        // Unlike the other menus, these items are created here and not in the constructor, so
        // scoreMenu and the others stay null until initScoreMenu has run.
        scoreMenu = new JMenuItem(new StringBuilder().append(ResourceBundle.getBundle("resources.Easyplay").getString("menu.titleComposer")).append("...").toString());
        mScore.add(scoreMenu);
		scoreMenu.addActionListener(sa);
        
		// Tempo / BPM...
        tempoMenu = new JMenuItem(new StringBuilder().append(ResourceBundle.getBundle("resources.Easyplay").getString("tempo.dois.pontos")).append("...").toString());
        tempoMenu.addActionListener(sa);
        mScore.add(tempoMenu);
		
		// Escala
		scaleMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("menu.scale"));
		scaleMenu.addActionListener(sa);
		mScore.add(scaleMenu);        
        
        // Compasso
		beatMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("menu.beat"));
		beatMenu.addActionListener(sa);
		mScore.add(beatMenu);
        
        // Clave
		clefMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("menu.clef"));
		clefMenu.addActionListener(sa);
		mScore.add(clefMenu);
        
        // Instrumento
        instrumentMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("menu.instrument"));
		instrumentMenu.addActionListener(sa);
		mScore.add(instrumentMenu);
        
        add(mScore);
    }
    
    /**
     * Builds the Tools menu, including the Tutor submenu filled by buildTutorMenu.
     */
    private void initToolsMenu() {
        //tools
        mTools.setText(ResourceBundle.getBundle("resources.Easyplay").getString("tools"));
        mTools.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
        
        //tutor
        mTutor.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.tutor"));
        // The submenu is filled here, so the tutor item fields exist only after initToolsMenu.
        buildTutorMenu(mTutor);
        
        //ensaio
        playRehearsalMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.rehearsal"));
        // This item and the other Tools items below all take their mnemonic from the first
        // character of the Tools label, so they share one mnemonic key.
        playRehearsalMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
        // The rehearsal item switches to play mode through PlayModeAction.
        playRehearsalMenu.addActionListener(new PlayModeAction());

        
        //conversor
        converterMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.conversor.midi"));
        converterMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
        converterMenu.addActionListener(new MidiConverterAction());
        
        //metronomo
        metronomeMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.metronome"));
        metronomeMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
        metronomeMenu.addActionListener(new MetronomeAction());
        
        //ajuste
        setupMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.setup"));
        setupMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
		setupMenu.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae) {
				// The setup item opens the setup screen through EditMediator.
				EditMediator.getInstance ().callSetupScreen ();
			}
		});
        
		
		//adequar a melhor escala
		bestScaleMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.bestScale"));
        bestScaleMenu.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("tools").charAt(0));
		bestScaleMenu.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae) {
				// The best-scale item asks EditMediator to fit the score to a scale.
				EditMediator.getInstance ().adjustScale ();
			}
		});
		
        
        // Items are added only here, after all of them are configured. The separators split tutor
        // and rehearsal, the converter, metronome and scale tools, and setup.
        mTools.add(mTutor);
        mTools.add(playRehearsalMenu);
        mTools.addSeparator();
        mTools.add(converterMenu);
        mTools.add(metronomeMenu);
		mTools.add(bestScaleMenu);
        mTools.addSeparator();
        mTools.add(setupMenu);
        
        add(mTools);
    }
    
    /**
     * Builds the Edit menu. Each clipboard item gets its own EditAction, which checks the event
     * source to decide what to do.
     */
    private void initEditMenu() {
        //editar
        mEdit.setText(ResourceBundle.getBundle("resources.Easyplay").getString("editar"));
        mEdit.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("editar").charAt(0));
        
        //desfazer
        undoMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.undo"));
        // Undo is bound to Ctrl+Z; its enabled state is driven by enableCtrlZ and
        // enableStartOptions.
        undoMenu.addActionListener(new EditAction());
        undoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
        mEdit.add(undoMenu);
        
        mEdit.addSeparator();

		//cortar
        cutMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.cut"));
        cutMenu.addActionListener(new EditAction());
        // Cut is bound to Ctrl+X, which differs from Exit's Alt+X only in the modifier.
        cutMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        mEdit.add(cutMenu);
        
        //copiar
        copyMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.copy"));
        copyMenu.addActionListener(new EditAction());
        copyMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        mEdit.add(copyMenu);
        
        //colar
        pasteMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.paste"));
        pasteMenu.addActionListener(new EditAction());
        pasteMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        // Paste starts disabled. EditAction turns it on after the first copy or cut, and nothing
        // in this class turns it off again.
        pasteMenu.setEnabled(false);
        mEdit.add(pasteMenu);
        
        //selecionar tudo
        selectAllMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.selecionar.tudo"));
        selectAllMenu.addActionListener(new EditAction());
        // Select All is bound to Ctrl+T.
        selectAllMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        mEdit.add(selectAllMenu);
        
        
        mEdit.addSeparator();
        
        //zoom
        zoomInMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.zoomIn"));
        zoomInMenu.addActionListener(new ZoomAction());
		// Both zoom items start disabled until enableScoreOptions(true) is called.
		zoomInMenu.setEnabled(false);
		mEdit.add(zoomInMenu);
        
        zoomOutMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("menu.zoomOut"));
        zoomOutMenu.addActionListener(new ZoomAction());
		zoomOutMenu.setEnabled(false);
		mEdit.add(zoomOutMenu);
        
        add(mEdit);
    }
    
	/**
	 * Builds the Help menu: local help search, the web and update links, and About.
	 */
	private void initHelpMenu () {
        //menu Help
        mHelp.setText(ResourceBundle.getBundle("resources.Easyplay").getString("ajuda"));
        // The mnemonic is the third character (index 2) of the Help label.
        mHelp.setMnemonic(ResourceBundle.getBundle("resources.Easyplay").getString("ajuda").charAt(2));

		// Pesquisar
        searchMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("pesquisar.ajuda.reticencias"));
		searchMenu.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae) {
                // Opens a local page under the install directory. For an install directory C:\App
                // on Windows this gives C:\App\ajuda\index.html.
                BrowserControl.getInstance ().displayURL 
					(new StringBuilder().append(MainMenuBar.getInstallDirectory()).append(File.separator + "ajuda" + File.separator + "index.html").toString ());
			}
		});

		// Sobre
        aboutMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("sobre.reticencias"));
        
		// About goes to the shared HelpAction, which shows the about screen through
		// ContextMediator.
		aboutMenu.addActionListener (helpAction);

        // Link TomPlay
        linkWebMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("tomplay.link"));
		linkWebMenu.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae) {
				// The site address comes from the resource bundle, so it can change without a code
				// change.
				BrowserControl.getInstance ().displayURL (ResourceBundle.getBundle("resources.Easyplay").getString("web.site.tomplay"));
			}
		});

		// Link Atualizacao
        linkUpdateMenu.setText(ResourceBundle.getBundle("resources.Easyplay").getString("tomplay.update"));
		linkUpdateMenu.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent ae) {
				// The update link is the bundle's site address followed by a fixed update path and
				// a version query parameter.
				BrowserControl.getInstance ().displayURL(new StringBuilder().
					append(ResourceBundle.getBundle("resources.Easyplay").getString("web.site.tomplay")).
					append ("/atualiza.do?version=").
					append ("2.2.5").toString());
			}
		});

		// The items are added in their final order: help search, then the two web links, then
		// About, each group split by a separator.
		mHelp.add(searchMenu);
		mHelp.addSeparator();
		mHelp.add(linkWebMenu);
		mHelp.add(linkUpdateMenu);
		mHelp.addSeparator();
		mHelp.add(aboutMenu);

		add(mHelp);

	}
    
    /**
     * Constroi menu
     */
	public void buildTutorMenu(JComponent mTutor) {
        //Flautas
        fluteTutorMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("instr.flauta_doce"));
        mTutor.add(fluteTutorMenu);
		fluteTutorMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The WaitCursor runnable gets its own thread, started before the worker;
                    // finished() below restores the default cursor.
                    Runnable sub = new WaitCursor();
                    Thread task = new Thread(sub);
                    task.start();
                    SwingWorker worker = new SwingWorker() {
                            public Object construct() {
                                try {
                                    // The note set decides the empty-score case, and the note list
                                    // and current scale are passed on to the manager.
                                    java.util.TreeSet tutorNotes = BaseFacade.getInstance().getTutorNotesSet();
                                    ArrayList tutorList = BaseFacade.getInstance().getTutorNotesList();
                                    // An empty note set shows the zero-notes message and opens no
                                    // tutor.
                                    if(tutorNotes.size() > 0) {
                                        FluteTutorManager fluTutMan = new FluteTutorManager(tutorNotes, tutorList, BaseFacade.getInstance().getScale());
                                        // isOk false means the instrument cannot play the notes,
                                        // so a message is shown instead of a tutor.
                                        if (fluTutMan.isOk() ){
                                            // isOkWithLoss only adds a warning about lost notes;
                                            // the tutor still opens.
                                            if (fluTutMan.isOkWithLoss ()) {
                                                javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                          ResourceBundle.getBundle("resources.Easyplay").getString("perda.de.notas"),
                                                                                          ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                            }
                                            Tutor myTutor = new Tutor(fluTutMan);
                                            myTutor.setVisible(true);
                                        } else {
                                            javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes.instrument"),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    } else {
                                        javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes"),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                    }
                                } catch (Throwable tr) {
                                    new ErrorDialog (null, tr).setVisible (true);
                                }
                                return null;
                            }
                                
                            // Runs after construct and resets both the window cursor and the edit
                            // panel cursor, whichever branch was taken.
                            public void finished() {
                                Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
                                cm.setCursor (normalCursor);
                                cm.setEditPanelCursor (normalCursor, false);
                            }
                        };
                    worker.start();
                }
            });
        
        //Violao
        guitarTutorMenu = new JMenuItem(ResourceBundle.getBundle("resources.Easyplay").getString("instr.violao"));
        mTutor.add(guitarTutorMenu);
		guitarTutorMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Runnable sub = new WaitCursor();
                    Thread task = new Thread(sub);
                    task.start();
                    SwingWorker worker = new SwingWorker() {
                            public Object construct() {
                                try {
                                    java.util.TreeSet tutorNotes = BaseFacade.getInstance().getTutorNotesSet();
                                    ArrayList tutorList = BaseFacade.getInstance().getTutorNotesList();
                                    if(tutorNotes.size() > 0) {
                                        GuitarTutorManager guiTutMan = new GuitarTutorManager(tutorNotes, tutorList, BaseFacade.getInstance().getScale());
                                        if(guiTutMan.isOk()) {
                                            if (guiTutMan.isOkWithLoss ()) {
                                                javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                          ResourceBundle.getBundle("resources.Easyplay").getString("perda.de.notas"),
                                                                                          ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                            }

                                            Tutor myTutor = new Tutor(guiTutMan);
                                            myTutor.setVisible(true);
                                        } else {
                                            javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes.instrument"),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    } else {
                                        javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes"),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                    }
                                } catch (Throwable tr) {
                                    new ErrorDialog (null, tr).setVisible (true);
                                }
                                return  null;
                            }

                            public void finished() {
                                Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
                                cm.setCursor (normalCursor);
                                cm.setEditPanelCursor (normalCursor, false);
                            }
                        };
                    worker.start();
                }
            });

        //Piano
        pianoTutorMenu = new JMenuItem(new StringBuilder().append(ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano")).append(" / ").append(ResourceBundle.getBundle("resources.Easyplay").getString("instr.teclado")).toString());
        mTutor.add(pianoTutorMenu);
		pianoTutorMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Runnable sub = new WaitCursor();
                    Thread task = new Thread(sub);
                    task.start();
                    SwingWorker worker = new SwingWorker() {
                            public Object construct() {
                                try {
                                    java.util.TreeSet tutorNotes = BaseFacade.getInstance().getTutorNotesSet();
                                    ArrayList tutorList = BaseFacade.getInstance().getTutorNotesList();
                                    if(tutorNotes.size() > 0) {
                                        PianoTutorManager pianoTutMan = new PianoTutorManager(tutorNotes, tutorList, BaseFacade.getInstance().getScale());
                                        // Unlike the other two instruments, the piano path has no
                                        // lost-notes warning; it only checks isOk.
                                        if(pianoTutMan.isOk()) {
                                            Tutor myTutor = new Tutor(pianoTutMan);
                                            myTutor.setVisible(true);
                                        } else {
                                            javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes.instrument"),
                                                                                      ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    } else {
                                        javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("message.zero.notes"),
                                                                                  ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                                    }
                                } catch (Throwable tr) {
                                    new ErrorDialog (null, tr).setVisible (true);
                                }
                                return  null;
                            }

                            public void finished() {
                                Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
                                cm.setCursor (normalCursor);
                                cm.setEditPanelCursor (normalCursor, false);
                            }
                        };
                    worker.start();
                }
            });
    }
    
    /**
     * Prints the current score. It clears the pin range and repaints so the range is not drawn,
     * switches on print mode, shows the print dialog, and restores the pins and print mode
     * afterwards.
     */
    private class PrintAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Runnable sub = new WaitCursor();
            Thread task = new Thread(sub);
            task.start();
            SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        PrinterJob printJob = ContextMediator.getPrinterJob();
                        PageFormat pageFormat = ContextMediator.getPageFormat();
                        EditMediator em = EditMediator.getInstance();
                        // The pin addresses are kept so they can be put back after printing.
                        Address pinStartAdd = em.getAddressPinStart();
                        Address pinEndAdd = em.getAddressPinEnd();
                        em.setAddressPinStart(null);
                        em.setAddressPinEnd(null);
                        // Repainting with no pins set redraws the score without the pinned range
                        // before the printable is handed over.
                        em.getEditPanel().repaintScore(
                                                       EditMediator.getInstance().getCurrentForm());
                        cm.setPrintMode(true);

                        ScorePanel currScore = cm.getCurrentScore();
                        printJob.setPrintable(currScore, pageFormat);
                        printJob.setJobName("EdiTom Print");
                        // A cancelled print dialog skips printing, but the pin restore and
                        // print-mode reset below still run.
                        if (printJob.printDialog()) {
                            try {
                                EditPanel ep = EditPanel.getInstance();
                                // Before printing, the edit panel is moved to the select tool,
                                // with its panels hidden and the "s" toolbar set. Select mode is
                                // turned on as well.
                                ep.setSelectedButton();
                                ep.hideAllPanelsSelect();
                                ep.setNotesToolBar("s");
                                EditMediator.getInstance().setSelectMode();
                                printJob.print();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The pins are restored whether or not the job printed, returning the
                        // editor to its earlier range.
                        em.setAddressPinStart(pinStartAdd);
                        em.setAddressPinEnd(pinEndAdd);
                        cm.setPrintMode(false);
                        return null;
                    };
                    
                    public void finished () {
                        Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
                        cm.setCursor (normalCursor);
                        cm.setEditPanelCursor (normalCursor, false);
                    }
                };
            worker.start();
        } // fim actionPerformed
    }
    
    /**
     * Action Listener padrao para exportar o arquivo para o formato midi
     */
    private class ExportToMidiAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Runnable sub = new WaitCursor();
			Thread task = new Thread(sub);
			task.start();
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
                    ListenerKeyboard lk = ListenerKeyboard.getInstance();
					lk.setKeyboardOff(true);
					exportToMidi();
					lk.setKeyboardOff(false);
					return null;
				}
				public void finished() {
                    Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
					cm.setCursor (normalCursor);
					cm.setEditPanelCursor (normalCursor, false);
				}
			};
			worker.start ();
        }
    }
    
    /**
     * Realiza o procedimento de gravar em midi
     * Abre uma janela de gravacao de arquivo, converte a partitura para um Objeto Sequence
     * e por fim grava
     */
    public void exportToMidi () {
        String suggestedName = cm.getFilename();
        // The suggested name is the current file name, else the score title, else "music", and
        // ".mid" is always appended. A file named "song.tom" therefore suggests "song.tom.mid".
        if (suggestedName.equals("")) {
            suggestedName = BaseFacade.getInstance().getScore().getTitle();
            if (suggestedName == null || suggestedName.equals("")) {
                suggestedName = "music";
            }
        }
        suggestedName = new StringBuilder().append(suggestedName).append (".mid").toString();
        
        String suggestedPathName = cm.getPathFilename ();
        // The chooser starts at the current score's path.
        JFileChooser exportFileChooser = new JFileChooser(suggestedPathName);
        SimpleFileFilter filter = 
            new SimpleFileFilter (new String[]{"mid"}, ResourceBundle.getBundle("resources.Easyplay").getString("arquivos.midi"));
        exportFileChooser.addChoosableFileFilter(filter);
        exportFileChooser.setDialogTitle(
                                         ResourceBundle.getBundle("resources.Easyplay").getString("file.title.exportar.midi"));
        exportFileChooser.setSelectedFile (new File (suggestedName));
        int returnVal =
            exportFileChooser.showSaveDialog(SwingUtilities.getWindowAncestor(this));
		// Only an approved dialog exports; cancelling or closing returns without a message.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = exportFileChooser.getSelectedFile();
			try {
                // The score is encoded to a Sequence, stored on PlayMediator and then saved. The
                // chosen file is used exactly as picked, with no ".mid" added.
                PlayMediator.getInstance().setSequence(
                                                       new Midi().encodeScore(BaseFacade.getInstance().getScore(), false));
                PlayMediator.getInstance().saveSequence(file);
                javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("arquivo.salvo.com.sucesso"),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
                javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("erro.ao.salvar"),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Grava arquivo
     * @param likeSaveAs  se for graver nova partitura ou jah existente
     */
    public void saveFile(boolean likeSaveAs) {

        try {
			String title = "";
            JFileChooser saveFile = new JFileChooser(new File(cm.getValueSongDir()));
            SimpleFileFilter filter = new SimpleFileFilter(new String[]{"tom"},
                ResourceBundle.getBundle("resources.Easyplay").getString("arquivos.tomplay"));
            saveFile.addChoosableFileFilter(filter);
            // The dialog title depends on whether this is Save As or plain Save.
            if (likeSaveAs)
                title = ResourceBundle.getBundle("resources.Easyplay").getString("file.saveastitle");
            else
                title = ResourceBundle.getBundle("resources.Easyplay").getString("file.savetitle");
			saveFile.setDialogTitle(title);
            String suggestedName = cm.getFilename();
            if (suggestedName.equals("")) {
                suggestedName = BaseFacade.getInstance().getScore().getTitle();
                if (suggestedName == null)	{
                    suggestedName = "music";
                }
                suggestedName = new StringBuilder().append(suggestedName).append(".tom").toString();
            }
            String suggestedPathName = cm.getPathFilename();
			// The chooser's preselected file is chosen in three cases. If it already holds a file
			// other than the current path, the score title is used. Otherwise a known path is
			// preselected. Failing that, the title, or "music" when it is null, is used.
			if (saveFile.getSelectedFile() != null && !suggestedPathName.equals(saveFile.getSelectedFile().getPath())) {
                suggestedName = BaseFacade.getInstance().getScore().getTitle();
                saveFile.setSelectedFile (new File (suggestedName));
                suggestedName = new StringBuilder().append(suggestedName).append(".tom").toString();
			} else if (suggestedPathName != null && !suggestedPathName.equals("")) {
                saveFile.setSelectedFile (new File (suggestedPathName));
            } else {
                suggestedName = BaseFacade.getInstance().getScore().getTitle();
                if (suggestedName == null) {
                    suggestedName = "music";
                }
                saveFile.setSelectedFile (new File (suggestedName));
                suggestedName = new StringBuilder().append(suggestedName).append(".tom").toString();
            }
            // option starts at 0, the value of JFileChooser.APPROVE_OPTION. Plain Save on a score
            // that already has a name skips the dialog and writes straight to the preselected
            // path.
            int option = 0;
            // The dialog is shown for Save As, or when the score was never saved and has no file
            // name.
            if (likeSaveAs || (!cm.getSaving() && cm.getFilename() == "")) {
				//garanto que havera sobrescrita ou mudanca de nome
				boolean pronto = false;
				// The dialog repeats until the user approves a new name, agrees to overwrite, or
				// cancels. Answering No or Cancel to the overwrite question shows the file dialog
				// again.
				while (!pronto) {
					option = saveFile.showSaveDialog (SwingUtilities.getWindowAncestor (this));
					// Cancelling or closing leaves option other than APPROVE_OPTION, so nothing
					// below runs and the saving flag is untouched.
					if (option == JFileChooser.APPROVE_OPTION && saveFile.getSelectedFile () != null) {
						File file = new File (saveFile.getSelectedFile ().getPath ());
						if (file.exists ()) {
							if (overwriteQuestion()) {
								pronto = true;
							}
						} else {
							pronto = true;
						}
						file = null;
					} else {
						pronto = true;
					}
				}
			}
			if (option == JFileChooser.APPROVE_OPTION && saveFile.getSelectedFile () != null) {
				cm.setTitle (saveFile.getSelectedFile ().getName ());
                Cursor hourglassCursor = new Cursor (Cursor.WAIT_CURSOR);
				cm.setCursor (hourglassCursor);
                // The extension is added only when missing: "tune" is written as "tune.tom", while
                // "tune.tom" is kept as is.
                if (saveFile.getSelectedFile ().getPath ().endsWith (".tom")) {
                    FileIOSupport.save (saveFile.getSelectedFile ().getPath ());
                } else {
                    FileIOSupport.save (new StringBuilder().append(saveFile.getSelectedFile ().getPath ()).append (".tom").toString ());
                }
                javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("arquivo.salvo.com.sucesso"),
                                                          ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.INFORMATION_MESSAGE);
                // The saving flag, name and path are set after the success message. They hold the
                // name as chosen, so "tune" stays "tune" even though "tune.tom" was written.
                cm.setSaving(true);
                cm.setFilename(saveFile.getSelectedFile().getName());
                cm.setPathFilename(saveFile.getSelectedFile().getPath());
				Cursor normalCursor = new Cursor (Cursor.DEFAULT_CURSOR);
				cm.setCursor (normalCursor);
			}
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                      ResourceBundle.getBundle("resources.Easyplay").getString("erro.ao.salvar"),
                                                      ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
    
	/**
	 * Restores the graphical parameters to their defaults before a score is loaded.
	 */
	private void resetSize () {
		GraphicalParameters.getInstance ().resetParameter ();
	}
    
	/**
	 * Opens a .tom file. It first makes sure the current score is saved or may be dropped, and
	 * returns false when the user cancels, picks nothing or loading fails.
	 */
	public boolean openFile() {
		//Verifica se desejar. e salva partit. aberta em edicao
        if (cm.getSaving () || saveQuestion ()) {
			boolean ok = true;
            FileFilter[] filter = new FileFilter[] {
                new SimpleFileFilter (new String[]{"tom"},ResourceBundle.getBundle("resources.Easyplay").getString("arquivos.tomplay"))
            };
            File file = getChoosedFileInOpenDialog (filter, ResourceBundle.getBundle("resources.Easyplay").getString("file.opentitle"));
            if (file == null) return false;
			String fileName = file.getPath ();
			
			if (fileName != null) {
				try {
					// Sizes and the edit panel are reset before loading, so the new score is laid
					// out from default parameters.
					resetSize ();
					EditPanel.getInstance ().setPanelUp ();
                    // load returning -1 makes openFile return false. The title, name, path, saving
                    // flag and cleared pins below are still applied in that case.
                    int ret = FileIOSupport.load (fileName);
					cm.setTitle (file.getName ());
                    cm.setFilename(file.getName ());
                    cm.setPathFilename(file.getPath ());
                    cm.setSaving(true);
					EditMediator.getInstance ().setAddressPinStart (null);
					EditMediator.getInstance ().setAddressPinEnd (null);
					if (ret == -1) {
						ok = false;
					}
                } catch (FileTomException e) {
                    javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                              ResourceBundle.getBundle("resources.Easyplay").getString("arquivo.falha"),
                                                              ResourceBundle.getBundle("resources.Easyplay").getString("arquivo.corrompido"),javax.swing.JOptionPane.ERROR_MESSAGE);
					ok = false;
                } catch (Exception e) {
                    javax.swing.JOptionPane.showMessageDialog(cm.getMainWindow(),
                                                              ResourceBundle.getBundle("resources.Easyplay").getString("message.erroabrir"),
                                                              ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),javax.swing.JOptionPane.ERROR_MESSAGE);
					ok = false;
				}
			} else {
				ok = false;
			}
			return ok;
        } else {
            return false;
        }
    }
    
	/**
	 * Shows a single-selection open dialog in the song directory with the given filters, and
	 * returns the chosen file or null when not approved.
	 */
	private File getChoosedFileInOpenDialog (FileFilter[] filters, String titleMsg) {
        JFileChooser load = new JFileChooser(new File(cm.getValueSongDir ()));
		load.setMultiSelectionEnabled (false);
		load.setDialogTitle (titleMsg);
        for (int i = 0; i < filters.length; i++) {
            load.addChoosableFileFilter(filters[i]);
		}
		int option = load.showOpenDialog (SwingUtilities.getWindowAncestor (this));
        // The filters are removed again once the dialog closes, whatever the result.
        for (int i = 0; i < filters.length; i++) {
			load.removeChoosableFileFilter (filters[i]);
		}
		if (option == JFileChooser.APPROVE_OPTION) {
            File file = load.getSelectedFile ();
			return file;
		}	else {
			return null;
		}
	}
	
    /**
     * Pergunta se desejar salvar
     * @return true se a operacao pode prosseguir, false se foi cancelada ou a partitura ja estava salva
     */
	public boolean saveQuestion () {
		// No returns true, letting the caller go on, and Yes only once the save went through.
		// Cancel returns false, and so does closing the dialog, since CLOSED_OPTION matches no
		// branch. An already saved score returns false without asking, so callers test
		// getSaving() first.
		boolean proceed = false;
        if (!cm.getSaving ()) { //ainda nao foi salva
            int answer = JOptionPane.showConfirmDialog(cm.getMainWindow(),
            ResourceBundle.getBundle("resources.Easyplay").getString("save.ask"), ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"), JOptionPane.YES_NO_CANCEL_OPTION );
			if (answer == JOptionPane.YES_OPTION) {
                saveFile(false);
				proceed = cm.getSaving ();
			} else if (answer == JOptionPane.NO_OPTION) {
				proceed = true;
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				proceed = false;
			}
		}
		return proceed;
	}
	
	/**
	 * Runs saveQuestion with its No and Cancel buttons relabelled as exit and keep-editing.
	 * Because UIManager settings are global, the default yes, no and cancel labels are put back
	 * right after, or every later option dialog would keep these labels.
	 */
	public boolean saveQuestionAndExit() {
        UIManager.put("OptionPane.yesButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("yes"));
        UIManager.put("OptionPane.noButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("sair"));
        UIManager.put("OptionPane.cancelButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("keepEditing"));
		// The result is saveQuestion's: true lets the caller exit.
		boolean sair = saveQuestion ();
        UIManager.put("OptionPane.yesButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("yes"));
        UIManager.put("OptionPane.noButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("no"));
        UIManager.put("OptionPane.cancelButtonText", ResourceBundle.getBundle("resources.Easyplay").getString("cancel"));
		return sair;
	}
	
    /**
     * Asks whether to continue or start new before entering ear mode. Three custom buttons map to
     * YES_OPTION, NO_OPTION and CANCEL_OPTION by position. The answer, including CLOSED_OPTION, is
     * passed to BaseFacade before the branches below.
     */
    public boolean saveOptionQuestion() {
        BaseFacade bFacade = BaseFacade.getInstance();
        boolean proceed = false;
        Object[] options = {ResourceBundle.getBundle("resources.Easyplay").getString("ouvido.continuar"),
			ResourceBundle.getBundle("resources.Easyplay").getString("ouvido.nova"),
                            ResourceBundle.getBundle("resources.Easyplay").getString("cancelar")};
        int n = JOptionPane.showOptionDialog(cm.getMainWindow(),
                                             ResourceBundle.getBundle("resources.Easyplay").getString("questao.inicial.ouvido"), 
                                             ResourceBundle.getBundle("resources.Easyplay").getString("ouvido.digital"), 
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,null, options, options[0]);

        // BaseFacade receives the raw result first, so it also sees -1 when the dialog is closed.
        bFacade.answerEarQuestion(n);

        if (n == JOptionPane.YES_OPTION) {
            proceed = true;
            answer = JOptionPane.YES_OPTION;
        } else if (n == JOptionPane.NO_OPTION) {
            // The "new" choice saves the current tempo, sets 120 BPM and asks to save an unsaved
            // score. It proceeds whatever the user answers to that save question.
            bFacade.saveTempo();
            bFacade.setTempoBpm(120);
            if (!cm.getSaving())
                saveQuestion();
            proceed = true;
            answer = JOptionPane.NO_OPTION;
        } else if (n == JOptionPane.CANCEL_OPTION) {
            // Cancel stops the caller. Closing the dialog also returns false but leaves the stored
            // answer unchanged.
            proceed = false;
            answer = JOptionPane.CANCEL_OPTION;
        }
        return proceed;
    }
    
    /** Getter for property answer.
     * @return Value of property answer.
     *
     */
    public  int getAnswer() {
        return answer;
    }
    
	/**
	 * Only Yes allows the overwrite; No, Cancel and closing the dialog all return false, which
	 * makes saveFile show its chooser again.
	 */
	public boolean overwriteQuestion() {
        int answer = JOptionPane.showConfirmDialog(cm.getMainWindow(),
           "Já existe arquivo com este Nome. Sobrescrever?",
            ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return true;
		} else if (answer == JOptionPane.NO_OPTION) {
			return false;
		} else if (answer == JOptionPane.CANCEL_OPTION) {
			return false;
		}
		return false;
	}
    
	/**
	 * Undo and Select All are toggled together.
	 */
	public void enableCtrlZ (boolean enable) {
		selectAllMenu.setEnabled (enable);
		undoMenu.setEnabled (enable);
	}

    /**
     * Toggles every item that needs an open score: the Score menu items, zoom, metronome and best
     * scale.
     */
    public void enableScoreOptions (boolean enable) {
		scoreMenu.setEnabled (enable);
		tempoMenu.setEnabled (enable);
        scaleMenu.setEnabled (enable);
        beatMenu.setEnabled (enable);
        clefMenu.setEnabled (enable);
        instrumentMenu.setEnabled (enable);
        zoomInMenu.setEnabled (enable);
        zoomOutMenu.setEnabled (enable);
        metronomeMenu.setEnabled (enable);
		bestScaleMenu.setEnabled (enable);
    }
    
    /**
     * Toggles the items that need a started score, including the whole Tutor submenu. It overlaps
     * enableCtrlZ on undo and select all, so whichever runs last decides their state.
     */
    public void enableStartOptions (boolean enable) {
        saveMenu.setEnabled (enable);
        saveAsMenu.setEnabled (enable);
        undoMenu.setEnabled (enable);
        copyMenu.setEnabled (enable);
        cutMenu.setEnabled (enable);
        selectAllMenu.setEnabled (enable);
        mTutor.setEnabled (enable);
        printMenu.setEnabled (enable);
        pageSetupMenu.setEnabled (enable);
    }
    
	/**
	 * One listener class for all Edit items. It picks the operation by comparing the event source
	 * with the item fields, and clipboard data goes through BaseFacade's transfer area tagged with
	 * the client id.
	 */
	private class EditAction implements ActionListener {
		public void actionPerformed (ActionEvent evt) {
            BaseFacade bf = BaseFacade.getInstance();
            EditMediator em = EditMediator.getInstance();
			
			if (evt.getSource () == undoMenu) {
				// The undo is applied in BaseFacade, then touch() on EditMediator brings the view
				// up to date.
				bf.setUndo ();
				em.touch ();
			} else if (evt.getSource () == selectAllMenu) {
				// Select All only works in select mode; in other modes it does nothing.
				if (em.isSelectedMode ()) {
					em.setAllNotesSelected (true);
					em.setAddrsSelected (bf.getAllNotesAddress ());
					em.touch ();
				}
			} else if (evt.getSource () == copyMenu) {
				// Copy prefers the multi-note selection and falls back to the single selected
				// address. Paste is enabled even when neither exists.
				Vector notesSelected = em.getNotesSelected ();
				if (notesSelected != null && notesSelected.size () > 0) {
					bf.setTransferArea (notesSelected, bf.getClientId ());
				} else if (EditMediator.getInstance ().getSelectedAddress () != null) {
					Vector adds = new Vector ();
					adds.add (em.getSelectedAddress ());
					bf.setTransferArea (adds, bf.getClientId ());
				}
				pasteMenu.setEnabled (true);
			} else if (evt.getSource () == cutMenu) {
				Vector notesSelected = em.getNotesSelected ();
				if (notesSelected != null && notesSelected.size () > 0) {
					bf.setTransferArea (notesSelected, bf.getClientId ());
					// Cut stores the selection like copy and then deletes it through EditMediator.
					em.deleteNoteSelected ();
				} else if (EditMediator.getInstance ().getSelectedAddress () != null) {
					Vector adds = new Vector ();
					adds.add (em.getSelectedAddress ());
					bf.setTransferArea (adds, bf.getClientId ());
					em.deleteNoteSelected ();
				}
				pasteMenu.setEnabled (true);
			} else if (evt.getSource () == pasteMenu) {
				// Paste checks that the transfer area is not empty. The stored client id must
				// equal the current one or be the literal id tested below; otherwise the paste is
				// refused with a message.
				String transferCId = bf.getTransferAreaClientId (); // id do cliente do transfer area
				String actualCId = bf.getClientId (); // id do cliente atual.
				if (bf.getTransferArea ().size () > 0) {
					if (transferCId.equals (actualCId) || transferCId.equals ("AAA000000")) { // verifiquei que nao houve troca de arquivos
						// In select mode the insertion point depends on the selection. With
						// several selected notes it is the last one, with one selected note it is
						// the end of that note's set, and with no selection the notes go at the
						// end.
						if (em.isSelectedMode ()) {
							// An undo point is recorded before inserting, so the paste can be
							// undone.
							bf.setScoreUndo ();
							Address add;
							
							Vector notesSelected = em.getNotesSelected ();
							if (notesSelected.size () > 0) {
								add = (Address)notesSelected.get (0);
								int nStaff = add.getNStaff ();
								int nMeasure = add.getNMeasure ();
								int nNote = add.getNNote ();
								Address lastAdd = add;
								// Finds the selected address that comes last within the first
								// address's staff. For example, from (staff 0, measure 2, note 1),
								// (0,3,0), (0,2,4) and (1,5,0), the result is (0,3,0). A larger
								// measure wins, and staff 1 is skipped.
								for (int i = 0; i < notesSelected.size (); i++) {
									add = (Address)notesSelected.get (i);
									if (add.getNStaff () == nStaff) {
										if (add.getNMeasure () > nMeasure
										|| (add.getNMeasure () == nMeasure && add.getNNote () > nNote)) {
											nStaff = add.getNStaff ();
											nMeasure = add.getNMeasure ();
											nNote = add.getNNote ();
											lastAdd = add;
										}
									}
								}
								if (lastAdd != null) {
									bf.insertNoteablesAfter (lastAdd, bf.getTransferArea ());
								}
							} else if (EditMediator.getInstance ().getSelectedAddress () != null
								&& EditMediator.getInstance ().getSelectedAddress ().isNote () 
								&& !(EditMediator.getInstance ().getSelectedAddress () instanceof VoidAddress)) {
								// Pasting after a single note goes after the last address in its
								// set as returned by getSetNotes, and the single selection is then
								// cleared.
								Address[] addSet = bf.getSetNotes (em.getSelectedAddress ());
								add = addSet [addSet.length - 1];
								if (add != null) {
									bf.insertNoteablesAfter (add, bf.getTransferArea ());
								}
								em.setSelectedAddress (null);
							} else { // incluir no final
								// A null anchor makes insertNoteablesAfter append the transfer
								// area at the end of the score.
								bf.insertNoteablesAfter (null, bf.getTransferArea ());
							}
						} else if (em.isEasyEdition ()) {
							// In easy-edition mode the paste is skipped when the cursor sits on a
							// ligature end; otherwise it goes after the cursor and the cursor is
							// set back to the same address.
							if (!bf.hasLigatureEnd (em.getCursorAddress ()))  {// verifica se não é ligadura final
								bf.setScoreUndo ();
								Address cursor = em.getCursorAddress ();
								bf.insertNoteablesAfter (cursor, bf.getTransferArea ());
								em.setCursorAddress (cursor);
							}
						}
						// touch() runs after every accepted paste attempt, including one skipped
						// at a ligature end.
						em.touch ();
					} else {
						Messages.getInstance ().showPasteDeniedToFile ();
					}
				} else {
					Messages.getInstance ().showPasteNoContent ();
				}
			}
		}
	}
    
	/**
	 * Changes the zoom through ContextMediator, with the hourglass cursor set before the call and
	 * the default cursor set after it on the same thread.
	 */
	private class ZoomAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
                Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                cm.setCursor (hourglassCursor);
                if (evt.getSource () == zoomInMenu) {
                    cm.increaseZoom();
                } else if (evt.getSource() == zoomOutMenu) {
                    cm.decreaseZoom();
                }
                Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                cm.setCursor (normalCursor);
        }
    }

	/**
	 * Shared by all Score items; it opens the matching EditMediator screen for whichever item
	 * fired.
	 */
	private class ScoreAction implements ActionListener {
		public void actionPerformed (ActionEvent evt) {
            EditMediator em = EditMediator.getInstance();
            if (evt.getSource () == tempoMenu) {
				em.callTempoScreen ();
            }
            else if (evt.getSource () == scoreMenu) {
				em.callTitleComposerScreen ();
            }
            else if (evt.getSource () == scaleMenu) {
				em.callScaleScreen ();
            }
            else if (evt.getSource () == beatMenu) {
				// The measure/beat screen is opened with true as its argument.
				em.callMeasureBeatScreen (true);
            }
            else if (evt.getSource () == clefMenu) {
				em.callClefScreen ();
            }
            else if (evt.getSource () == instrumentMenu) {
                // The instrument screen opens only if sound was available when the menu bar was
                // built; otherwise a no-sound warning is shown.
                if (soundStatus) {
					em.callInstrumentScreen ();
                }
                else {
                    Messages.getInstance ().warningNoSound ();
                }
            }
        }
    }
    
	/**
	 * Realiza procedimento correspondente a opcao <i>Sobre</i> do mHelp
	 */
	private class HelpAction implements ActionListener {
		/**
		 * Compares the source with aboutMenu, so this listener has no effect on any other item.
		 */
		public void actionPerformed (ActionEvent evt) {
			if (evt.getSource () == aboutMenu) {
				cm.aboutScreen ();
			}
		}
	}

}
