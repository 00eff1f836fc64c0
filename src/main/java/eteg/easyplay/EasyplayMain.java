/*
 * Starts the score editor as a single running instance and builds its main window. main first runs
 * ServerSock on a background thread. If that thread can bind the local port, it sets iniciar and
 * stays on as the server. Otherwise it connects to the running copy, hands over the command-line
 * file name through TomplayProtocol, and exits the process. Once the port is held, main shows the
 * splash, applies locale and look and feel, and constructs the frame, which loads the start file
 * or a default score; later hand-overs open files through OpenNewFile.
 */
package eteg.easyplay;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import eteg.easyplay.control.ConfigParameters;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.gui.EditPanel;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.gui.SplashScreen;
import eteg.easyplay.gui.StatusBar;
import eteg.easyplay.io.FileIOSupport;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ImageDrawer;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.SwingWorker;
import eteg.easyplay.util.ToolkitImages123;
import eteg.easyplay.util.ToolkitImages456;
import eteg.easyplay.util.ToolkitImagesGUI;
import eteg.easyplay.util.ToolkitImagesScore;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultFocusManager;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Main window; it registers itself as a WindowListener for activation and deactivation, while
 * closing is handled by a separate adapter added in the constructor.
 */
public class EasyplayMain extends JFrame implements WindowListener {

	private GraphicalParameters gParameters;

	private MainMenuBar menu;

	private JPanel statusBar;

	/**
	 * Set in main just before the frame is built; the constructor subtracts it from endTime to
	 * print the load time.
	 */
	private static long initTime;

	private static long endTime;

	/**
	 * Created in main before the constructor runs, and the constructor uses it straight away, so
	 * building the frame without going through main would meet a null splash.
	 */
	private static SplashScreen splash;

	/**
	 * The server opens files handed over by other instances only while this value is not negative.
	 */
	private static int checkRegistration;

	/**
	 * When true, the constructor ends the process right after building the window.
	 */
	private static boolean loaded = false;

	/**
	 * notifyAll must be called while holding the monitor it signals, hence the synchronized block
	 * on the same mutex object that waiters lock.
	 */
	public void releaseMutex() {
		synchronized (mutex) {
			mutex.notifyAll();
		}
	}
	private String mutex = "mutex";


	/**
	 * An empty or null filename starts a new default score; accessNum is only passed to the
	 * splash.
	 */
	public EasyplayMain(final String filename, final long accessNum) {
		super(ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"));
		
		splash.setInfoLabelText(accessNum);
		
		addWindowListener(this);

		// Runs before the menu, status bar and any dialog are created, so their labels pick up the
		// localized UIManager texts.
		initConfig();

		SoundStatus.getInstance();

		menu = MainMenuBar.getInstance();
		// Score and start options stay off until a score exists; the loading worker below turns
		// score options back on after a successful load.
		menu.enableScoreOptions(false);
		menu.enableStartOptions(false);

		statusBar = new StatusBar();

		Messages messages = Messages.getInstance();
		messages.setFrame(this);

		gParameters = GraphicalParameters.getInstance();

		// With DO_NOTHING_ON_CLOSE the frame closes only through the adapter added below, which
		// may ask to save first.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setSize(gParameters.getScreenDimension());

		setFont(new Font("SansSerif", Font.PLAIN, 12));

		setIconImage(ToolkitImagesGUI.getInstance().getEasyplayIcon());

		setJMenuBar(menu);

		this.getContentPane().setLayout(new BorderLayout());
		ContextMediator cm = ContextMediator.getInstance();
		cm.setMainWindow(this);
		this.getContentPane().add(cm, BorderLayout.CENTER);

		this.getContentPane().add(statusBar, BorderLayout.SOUTH);

		changeFocusManager();
		
		// Loading runs in a SwingWorker so the constructor does not wait for the file; any
		// exception shows the localized open-error dialog and leaves the window in its initial
		// state.
		if (filename!=null && filename.length()>0) {
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					ContextMediator cm = ContextMediator.getInstance();

					try {
						EditPanel.getInstance().setPanelUp();
						FileIOSupport.load(filename);

						File file = new File(filename);
						cm.setTitle(file.getName());
						cm.setFilename(file.getName());
						cm.setPathFilename(file.getPath());
						// Marking the score as saved lets a later close exit without asking to
						// save.
						cm.setSaving(true);
						cm.setEditMode();
						menu.enableScoreOptions(true);

					} catch (Exception e) {
						
						JOptionPane
								.showMessageDialog(
										ContextMediator.getInstance()
												.getMainWindow(),
										ResourceBundle
												.getBundle(
														"resources.Easyplay")
												.getString(
														"message.erroabrir"),
										ResourceBundle
												.getBundle(
														"resources.Easyplay")
												.getString(
														"titulo.principal"),
										JOptionPane.ERROR_MESSAGE);

					}
					return null;
				}
			};

			worker.start();
		}
		else 
			cm.newDefaultScore();

		// A score marked as saved exits at once; otherwise exitForm runs only when
		// saveQuestionAndExit returns true.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent evt) {
				if (ContextMediator.getInstance().getSaving()) {
					ContextMediator.getInstance().exitForm();
				} else if (MainMenuBar.getInstance().saveQuestionAndExit()) {
					ContextMediator.getInstance().exitForm();
				}
			}

		});

		endTime = System.currentTimeMillis();
		// Integer division truncates, so a load of 2500 ms prints 2s.
		System.out.println("TEMPO DE CARGA DO SISTEMA: "
				+ ((endTime - initTime) / 1000) + "s.");

		// Calls getInstance on each singleton so its setup happens while the splash is still
		// shown, before it is hidden below.
		ToolkitImagesGUI.getInstance();
		ToolkitImages123.getInstance();
		ToolkitImages456.getInstance();
		ToolkitImagesScore.getInstance();
		ImageDrawer.getInstance();
		
		splash.setShowSplashScreen(false);
		
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		
		if (loaded) System.exit(0);
	}
	
	/**
	 * The new focus manager is installed first and ListenerKeyboard is then added to it as a key
	 * event dispatcher, so key events reach the listener before the focused component; adding it
	 * before the swap would attach it to the replaced manager.
	 */
	private void changeFocusManager() {
		DefaultFocusManager dfocus = new DefaultFocusManager();
		KeyboardFocusManager.setCurrentKeyboardFocusManager(dfocus);

		ListenerKeyboard listenerKeyboard = ListenerKeyboard.getInstance();
		dfocus.addKeyEventDispatcher(listenerKeyboard);
	}

	/**
	 * A missing key in the bundle throws MissingResourceException, which leaves the constructor
	 * and is caught in main, where it is shown in an ErrorDialog.
	 */
	private void initConfig() {

		UIManager.put("OptionPane.yesButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("yes"));
		UIManager.put("OptionPane.noButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("no"));
		UIManager.put("OptionPane.cancelButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("cancel"));

		UIManager.put("FileChooser.openButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("file.open"));
		UIManager.put("FileChooser.openButtonToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tipopen"));

		UIManager.put("FileChooser.saveButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("file.save"));
		UIManager.put("FileChooser.saveButtonToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tipsave"));

		UIManager.put("FileChooser.cancelButtonText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("file.cancel"));
		UIManager.put("FileChooser.cancelButtonToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tipcancel"));

		UIManager.put("FileChooser.lookInLabelText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("file.lookin"));

		UIManager.put("FileChooser.saveInLabelText", ResourceBundle.getBundle(
				"resources.Easyplay").getString("file.savein"));

		UIManager.put("FileChooser.filesOfTypeLabelText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.type"));

		UIManager.put("FileChooser.fileNameLabelText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.namelabel"));

		UIManager.put("FileChooser.upFolderToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tipupfolder"));

		UIManager.put("FileChooser.homeFolderToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tiphomefolder"));

		UIManager.put("FileChooser.newFolderToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tipnewfolder"));

		UIManager.put("FileChooser.listViewButtonToolTipText", ResourceBundle
				.getBundle("resources.Easyplay").getString("file.tiplistfolder"));

		UIManager.put("FileChooser.detailsViewButtonToolTipText",
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"file.tipdetailsfolder"));
	}

	/**
	 * Turns keyboard handling off whenever this window loses focus, for example when a play frame
	 * comes to the front.
	 */
	public void windowDeactivated(WindowEvent we) {
		ListenerKeyboard.getInstance().setKeyboardOff(true);
	}

	public void windowOpened(WindowEvent we) {
	}

	public void windowClosed(WindowEvent we) {
	}

	public void windowClosing(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {
	}

	public void windowIconified(WindowEvent we) {
	}

	/**
	 * When returning from a play frame, restores the score copy, the zoom in use before playing,
	 * edit mode and edit state, and stops the rehearsal.
	 */
	public void windowActivated(WindowEvent we) {
		if (ContextMediator.getInstance().playFrameActivated()) {
			BaseFacade.getInstance().setScoreCopy();
			ContextMediator.getInstance().setPlayVersion(false);
			ContextMediator cm = ContextMediator.getInstance();

			if (cm.getOldZoom() != cm.getZoom()) {
				cm.zoom(cm.getOldZoom());
			}

			cm.setIsPlay(false);
			cm.setEditMode();
			EditMediator.getInstance().loadState();
			PlayMediator.getInstance().stopRehearsal();
			BaseFacade bf = BaseFacade.getInstance();

			// When origInstrument is not -1, every staff, addressed by its index with -1 for the
			// other two parts, is set back to that instrument.
			if (cm.getPlayFrame().origInstrument != -1) {
				for (int i = 0; i < bf.getNumStaves(); i++) {
					bf.setInstrument(new Address(i, -1,
							-1), cm.getPlayFrame().origInstrument);
				}
			}

			cm.getPlayFrame().clearObjects();

			PlayMediator.getInstance().setBeatMute(false);
		}

		// Runs on every activation, so the play frame reference is dropped and keys go to
		// EditMediator even when no play frame was open.
		ContextMediator.getInstance().setPlayFrame(null);
		ListenerKeyboard.getInstance().setTarget(EditMediator.getInstance());
	}

	public static void main(String args[]) {
		
		// Only a first argument ending in .tom is taken as the file to open; anything else leaves
		// filename empty.
		if (args.length>0){
			if (args[0].endsWith(".tom")){
				filename = args[0];
			}
		}
				
		
		Runnable serverTask = new ServerSock();
		Thread task = new Thread(serverTask);
		task.start();
				
		// Polls every 20 ms until the server thread has bound the port; in a second instance that
		// thread calls System.exit after handing over the file, so this loop never ends there.
		while (!iniciar) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		
		splash = new SplashScreen(-1);
		splash.setVisible(true);

		initTime = System.currentTimeMillis();
		try {
			ConfigParameters cp = ConfigParameters.getInstance();
			// Language and locale are set before the frame and its bundle lookups, so getBundle
			// picks the configured language.
			System.setProperty("user.language", cp.getValueUserLanguage());
			System.setProperty("user.region", cp.getValueUserRegion());
			Locale.setDefault(new Locale(cp.getValueUserLanguage()));


			AlloyTheme theme = new GlassTheme();
			AlloyLookAndFeel.setProperty("alloy.licenseCode",
					"ALLOY_LICENSE_CODE_PLACEHOLDER");

			// The look and feel and the decoration flags must be in place before the first frame
			// or dialog is created.
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
			
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");
			
			EasyplayMain emf = new EasyplayMain(filename, 0);

			emf.setVisible(true);			

		} catch (Throwable throwable) {
			throwable.printStackTrace();

			new ErrorDialog(null, throwable).setVisible(true);
		}
	}

	/**
	 * Written by the server thread and polled by main; it stays false when binding fails.
	 */
	private static boolean iniciar = false;
	
	/**
	 * Shared by main and the server thread: first the command-line file, then each name handed
	 * over by another instance, read by OpenNewFile.
	 */
	public static String filename="";

	/**
	 * Keeps a single running instance: the first one listens on a local port,
	 * later ones connect to it, pass their file name and exit.
	 */
	private static class ServerSock implements Runnable{

		/**
		 * Lets only one OpenNewFile run at a time: cleared when a hand-over starts and set again
		 * when OpenNewFile finishes, whether or not loading succeeded.
		 */
		static boolean acceptOpenFile = true;

		public void run() {
			String fromUser;
			String fromServer;
			ServerSocket srv = null;
			Socket socket = null;
			PrintWriter out = null;
			BufferedReader in = null;
			int port = 13727;

			try 
			{
				// Binding only to loopback limits connections to the same machine; if another
				// instance already holds the port this throws IOException and the thread takes the
				// client branch.
				srv = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
				iniciar = true;
				socket = srv.accept();
			} 
			catch (IOException e) 
			{
				iniciar = false;
				try 
				{
					socket = new Socket("127.0.0.1", port);
					out = new PrintWriter(socket.getOutputStream(), true);
					in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				} 
				catch (UnknownHostException er) 
				{
					System.err.println("Máquina " + "127.0.0.1" + " não atingível");
					System.exit(1);
				} 
				catch (IOException er) 
				{
					System.err.println("Falha estabelecendo conexão de E/S para: 127.0.0.1");
					System.exit(1);
				}

				try {
					// Acting as client, this reads the server's greeting and answers with
					// "FILE.<name>", or "BYE" when it has no file to hand over. Once the server
					// replies "TCHAL", the process exits so only the first instance stays open.
					while ((fromServer = in.readLine()) != null) 
					{
						if (fromServer.equals("TCHAL")) break;

						if (filename!=null && filename.length()>0) {
							fromUser = "FILE.".concat(filename);
						} else {
							fromUser = "BYE";
						}
						out.println(fromUser);
					}
					out.close();
					in.close();
					socket.close();
				} catch (IOException ex) {
					System.out.println("Erro ao fechar BufferedReader e Socket do cliente");
				}

				// A second instance always ends here, whether or not the hand-over worked.
				System.exit(0);
				return;
			}
			
			try 
			{
				out = new PrintWriter(socket.getOutputStream(), true);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			} 
			catch (IOException ex) 
			{
				System.out.println("IOException ao iniciar Socket servidor");
			}

			// Each new connection is greeted first with the reply to null input.
			TomplayProtocol tpp = new TomplayProtocol();
			String outputLine = tpp.processInput(null);
			out.println(outputLine);

			try 
			{
				while(true)
				{
					// Exactly one line is read per connection; after replying, the loop waits for
					// the next connection. Example: greeting "TOMPLAY." plus the version, client
					// sends "FILE.song.tom", reply "TCHAL", new file "song.tom".
					String inputLine = in.readLine();
					outputLine = tpp.processInput(inputLine);
					out.println(outputLine);
					
					if(tpp.toOpen() && acceptOpenFile && checkRegistration >= 0)
					{

						acceptOpenFile = false;
						filename = tpp.getNewFilename();
						// Clears the protocol's open flag so the same request does not start a
						// second open.
						tpp.setToOpen();
						
						Runnable openFileThread = new OpenNewFile();
						Thread taskOpenFile = new Thread(openFileThread);
						taskOpenFile.start();
					}
					
					try 
					{
						socket = srv.accept();
					} 
					catch (IOException e) {}
					
					try 
					{
						out = new PrintWriter(socket.getOutputStream(), true);
						in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					} 
					catch (IOException ex) 
					{
						System.out.println("IOException ao iniciar Socket servidor");
					}

					outputLine = tpp.processInput(null);
					out.println(outputLine);
				}
			} 
			catch (IOException ex) 
			{
				System.out.println("IOException no Socket servidor durante a escuta");
				try 
				{
					out.close();
					in.close();
					socket.close();
				} 
				catch (IOException ex1) 
				{
					System.out.println("Erro ao fechar BufferedReader e Socket do cliente");
				}
				return;
			}
		}

		/**
		 * Opens a handed-over file in the running window, on its own thread so the server can go
		 * back to accepting connections.
		 */
		private static class OpenNewFile implements Runnable
		{
			public void run(){
				int openSucess = 1;
				
				ContextMediator cm = ContextMediator.getInstance();
				cm.getMainWindow().toFront();

				// Goes ahead only when the score is marked as saved or saveQuestion returns true;
				// otherwise the request is dropped.
				if (cm.getSaving() || MainMenuBar.getInstance().saveQuestion()) {

					File file = new File(filename);
					
					if(filename!=null) {
						try {
							
							EditPanel.getInstance().setPanelUp();
							
							openSucess = FileIOSupport.load(filename);
							cm.setTitle(file.getName());
							cm.setFilename(file.getName());
							cm.setPathFilename(file.getPath());
							cm.setSaving(true);
							// Clears both pin addresses so none from the previous score stay set.
							EditMediator.getInstance().setAddressPinStart(null);
							EditMediator.getInstance().setAddressPinEnd(null);
							
							if (openSucess==-1) {
								System.out.println("Erro ao tentar abrir arquivo");
							}

						} catch (Exception e) {
							openSucess = -1;
							JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
									ResourceBundle.getBundle("resources.Easyplay").getString("message.erroabrir"),
									ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),
									JOptionPane.ERROR_MESSAGE);

							System.out.println("Erro ao tentar abrir arquivo");
						}
					}
				}

				// Re-enables hand-overs in every case, including a refused save question or a
				// failed load.
				acceptOpenFile = true;
			}
		}
	}

	/**
	 * Maps one input line to one reply and records whether a file should be opened; a single
	 * instance serves all connections, so its flag and file name persist between them.
	 */
	private static class TomplayProtocol
	{

		private final static int VAZIO = 0;

		private int state = VAZIO;
		private String newFilename;
		private boolean toOpenFile = false;		

		public String getNewFilename() {
			return newFilename;
		}

		public boolean toOpen() {
			return toOpenFile;
		}

		public void setToOpen() {
			toOpenFile = false;
		}

		public int getState() {
			return state;
		}

		/**
		 * Null input or "WHOIS?" gets the greeting; "FILE.x" gets "TCHAL" and marks x for opening;
		 * "BYE" gets "TCHAL" and clears the request; any other line gets "VAZIO" and changes
		 * nothing.
		 */
		public String processInput(String theInput)
		{
			String theOutput = "VAZIO";
			String version = "2.2.5";

			if ((theInput == null) || (theInput.equals("WHOIS?"))) {
				theOutput = "TOMPLAY."+version;
			} else if (theInput.startsWith("FILE.")) {
				theOutput = "TCHAL";
				// substring(5) drops the five characters of "FILE.", so "FILE.a.tom" yields
				// "a.tom".
				newFilename = theInput.substring(5);
				toOpenFile = true;
			} else if (theInput.equals("BYE")) {
				theOutput = "TCHAL";
				setToOpen();
				newFilename = null;
			}

			return theOutput;
		}
	}

}
