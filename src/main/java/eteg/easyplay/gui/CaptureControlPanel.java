/*
 * Runs the record/stop cycle of an audio capture through an EletronicEar and turns the captured
 * bytes into a Score that is merged into the edited score. The record handler reads the current
 * bpm from the DigitalEarPanel singleton, starts capture and enables stop only if the audio line
 * came up. The stop handler waits for processing without freezing the window and parses the
 * returned stream with ScoreXml. It then appends or replaces notes according to MainMenuBar's
 * answer, sets the tempo and closes the dialog. earInstance is assigned on record and read on
 * stop, so stop must follow a successful record; the stop button's enabled state enforces this
 * order.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.io.EletronicEar;
import eteg.easyplay.io.ScoreXml;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CaptureControlPanel extends JPanel {
	private Score baseScore = null;

	/**
	 * Created once with the panel and reused for every recording; interrupt() and both listeners
	 * share it.
	 */
	private EletronicEar sampleEntry;

	/**
	 * Bytes returned by the capture after processing, read as score XML by the stop handler.
	 */
	private byte[] barray;

	private JButton recButton;
	private JButton stopButton;
	private JButton configButton;
	private JButton mixerButton;

	private JLabel statusLabel;

	private JPanel upHalfPanel;
	private JPanel downHalfPanel;

	/**
	 * Assigned by the record handler and used by the stop handler for stopActions, the bpm and the
	 * parent window.
	 */
	private DigitalEarPanel earInstance;
	
	/**
	 * Cleared when recording starts and set only at the very end of the stop handler, so
	 * captureFinished() is true only after a full stop.
	 */
	private boolean terminado;

	private ToolkitImagesGUI tkIm;
	
	private int processBpm;
	
	public CaptureControlPanel(){
		terminado = false;
		tkIm = ToolkitImagesGUI.getInstance();
		upHalfPanel = new JPanel();
		downHalfPanel = new JPanel();
		sampleEntry = new EletronicEar ();

		recButton = new JButton (ResourceBundle.getBundle("resources.Easyplay").getString("digitalear.recbutton"),new ImageIcon(tkIm.getRecIcon()));
		recButton.setPressedIcon(new ImageIcon(tkIm.highlight(tkIm.getRecIcon())));
		recButton.setLayout(new BoxLayout(recButton,BoxLayout.Y_AXIS));
		recButton.setFont(new Font("Arial",Font.ITALIC,12));
		recButton.setPreferredSize(new Dimension(110,45));
		recButton.addActionListener(new StartBtnListener());
 
		stopButton = new JButton (ResourceBundle.getBundle("resources.Easyplay").getString("digitalear.stopbutton"),new ImageIcon(tkIm.getStopIcon()));
		stopButton.setPreferredSize(new Dimension(110,45));
		stopButton.setPressedIcon(new ImageIcon(tkIm.highlight(tkIm.getStopIcon())));
		stopButton.setFont(new Font("Arial",Font.ITALIC,12));
		// Stop stays off until a recording has really started, because its handler needs
		// earInstance from the record handler.
		stopButton.setEnabled(false);
		stopButton.addActionListener(new StopButtonListener());
		
		configButton = new JButton (ResourceBundle.getBundle("resources.Easyplay").getString("digitalear.configbutton"),new ImageIcon(tkIm.getSetupIcon()));
		configButton.setPressedIcon(new ImageIcon(tkIm.getSetupIcon()));
		configButton.setLayout(new BoxLayout(configButton,BoxLayout.Y_AXIS));
		configButton.setFont(new Font("Arial",Font.ITALIC,12));
		configButton.setPreferredSize(new Dimension(140,45));
		configButton.addActionListener(new ConfigButtonListener());
	
		mixerButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("mixer"));
		mixerButton.setPressedIcon(new ImageIcon(tkIm.getSetupIcon()));
		mixerButton.setLayout(new BoxLayout(mixerButton,BoxLayout.Y_AXIS));
		mixerButton.setFont(new Font("Arial",Font.ITALIC,14));
		mixerButton.setPreferredSize(new Dimension(140,45));
		mixerButton.addActionListener(new ConfigEletronicEarPanel.MixerButtonListener());
		mixerButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("mixer.clique"));
		
		statusLabel = new JLabel();
		statusLabel.setText(ResourceBundle.getBundle("resources.Easyplay").getString("parado"));
		statusLabel.setFont(new Font("Arial",Font.BOLD,14));
		statusLabel.setHorizontalAlignment(JLabel.CENTER);
		statusLabel.setBorder(new TitledBorder((ResourceBundle.getBundle("resources.Easyplay").getString("gravacao.status"))));
		statusLabel.setPreferredSize(new Dimension(285,50));
		

		upHalfPanel.add(recButton);
		upHalfPanel.add(statusLabel);
		downHalfPanel.add(stopButton);
		downHalfPanel.add(configButton);
		downHalfPanel.add(mixerButton);

		upHalfPanel.setSize(250,260);
		downHalfPanel.setSize(250,260);

		setBorder(new TitledBorder((ResourceBundle.getBundle("resources.Easyplay").getString("gravacao.controle"))));
		setLayout(new BorderLayout());

		add(upHalfPanel,BorderLayout.CENTER);
		add(downHalfPanel,BorderLayout.SOUTH);
	}

	public void setBpm(int bpm){
		this.processBpm = bpm;			
	}
	
	public boolean captureFinished(){
		return terminado;
	}	
	
	/**
	 * Forwards to the capture object only; buttons, status label and terminado are left as they
	 * are.
	 */
	public void interrupt(){
		sampleEntry.interrupt();
	}

	/**
	 * Disables record and config first so a second click cannot start another capture while this
	 * one is set up.
	 */
	private class StartBtnListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			recButton.setEnabled(false);
			configButton.setEnabled(false);
			terminado=false;

			earInstance = DigitalEarPanel.getInstance();
			// The capture bpm comes from the ear panel at the moment of the click, not from the
			// value stored by setBpm.
			sampleEntry.setBpm(earInstance.getCurrentBpm());
			try {
				sampleEntry.captureAudio();
			}catch (Exception e1) {
			}
			// Exceptions from captureAudio are discarded, so success is judged only by
			// lineAudioStatus(); on failure the buttons are restored and the status label stays
			// unchanged.
			if (!sampleEntry.lineAudioStatus()) {
				recButton.setEnabled(true);
				configButton.setEnabled(true);
				return;
			}


			statusLabel.setText(ResourceBundle.getBundle("resources.Easyplay").getString("gravando"));
			statusLabel.repaint();
			
			stopButton.setEnabled(true);
		}
	}


	private class StopButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent ev) {

			// The ear panel's own actions are stopped before the capture itself, with a 200 ms
			// pause on the event thread in between.
			earInstance.stopActions();

			try {
				Thread.sleep(200);
			}catch (Exception e) {
				e.printStackTrace();
			}

			try{
				sampleEntry.stopCapture();

				// A thread of its own polls every 500 ms until done() returns true. Meanwhile a
				// secondary loop keeps the window painting and taking input, and this handler waits;
				// stop is off, so the wait is not entered twice.
				stopButton.setEnabled(false);
				final SecondaryLoop processing = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				new Thread() {
					public void run() {
						while (!sampleEntry.done()){
							try {
								Thread.sleep(500);
							}catch (Exception e) {
								e.printStackTrace();
							}

						}
						processing.exit();
					}
				}.start();
				processing.enter();
				// Read only after done() has returned true and the secondary loop has exited.
				barray = sampleEntry.getReturnedStream();
			}catch (NullPointerException npe) {
			}catch (Exception e) {
				e.printStackTrace();
			}

			ByteArrayInputStream binput;
			binput= new ByteArrayInputStream (barray);

			BaseFacade bFacade = BaseFacade.getInstance();
			ScoreXml scoreXml = new ScoreXml();

			try{
				baseScore = scoreXml.convertToScore(binput);
			}catch(Exception e) {
			}

			// answer 0: append the captured notes to the current score
			if (MainMenuBar.getInstance().getAnswer()==0){
				// Appending keeps capture order: each note is inserted after whatever is the last
				// address at that moment. With 3 existing notes and 2 captured, the first goes
				// after note 3 and the second after that new note.
				Note [] noteList = baseScore.getNoteList();

				// One undo snapshot is taken before the loop, and only if there is something to
				// insert, so a single undo removes the whole append.
				if (noteList.length>0)
					bFacade.setScoreUndo();
				
				for (int i=0; i<noteList.length; i++) {
					Vector addrs=bFacade.getAllNotesAddress ();
					Address last;
					// An empty score has no last address, so Address(0,0,-1) serves as the
					// insertion point.
					if (addrs.size()==0) {
						last = new Address(0,0,-1);
					}else{
						last=(Address)addrs.lastElement();
					}
					bFacade.insertNoteAfter(last,noteList[i].getPitch(),noteList[i].getLength(),false);
				}

			// answer 1: replace the current score with the captured one
			}else if (MainMenuBar.getInstance().getAnswer()==1) {

				bFacade.setScore(baseScore);
			}

			// Seconds per beat, turned into whole microseconds per beat; at 120 bpm, 60/120 = 0.5
			// s, giving 500000.
			float batida = 60.0F / earInstance.getCurrentBpm();
			bFacade.setTempo((long) (batida*1000000));

			EditMediator.getInstance().touch ();
			EditPanel.getInstance().setPanelUp();

			Container parent = earInstance.getParent();

			// The panel may not be inside a container; only an existing parent is hidden.
			if (parent!=null)
				parent.setVisible(false);

			stopButton.setEnabled(false);
			terminado = true;

			ContextMediator cm = ContextMediator.getInstance();
			cm.setSaving(false);
			DigitalEarDialog.getInstance().closeDigitalEarDialog();

		}
	}

	/**
	 * Opens the setup screen through EditMediator with argument 1.
	 */
	private class ConfigButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent ev) {
			EditMediator em = EditMediator.getInstance();
			em.callSetupScreen (1);
		}

	}

	/**
	 * Shows the panel alone in a 450x300 frame.
	 */
	public static void main(String [] args) {
		JFrame parent = new JFrame();
		CaptureControlPanel ccp = new CaptureControlPanel();

		parent.setSize(450,300);
		parent.getContentPane().add(ccp);
		parent.setVisible(true);
	}
}
