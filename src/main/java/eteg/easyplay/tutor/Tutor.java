/*
 * Shows one tutor note at a time in a dialog owned by the main window and lets the user move
 * through the TutorManager's notes with the << and >> buttons, the combo box or a timed animation.
 * Each change updates the manager's index, redraws the note image and the NoteViewer label, then
 * calls refresh, which selects the matching combo item and plays the note through Tecladinho in a
 * MakeItSound thread. The acept and animating flags are shared between the event thread, the sound
 * threads and the timer task to block manual steps while a note sounds or an animation runs. The
 * combo listener actOne is removed around programmatic steps so that refresh's combo selection
 * does not step the manager a second time.
 */
package eteg.easyplay.tutor;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.exception.TutorException;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.midi.MidiSynth;
import eteg.easyplay.midi.Tecladinho;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents the tutor window.
 * 
 */

public class Tutor extends JDialog {
	
    /** This is the image that will be displayed on the tutor. */
	private JLabel imageLabel;
	
    /** This is the note viewer. */
	private JLabel noteViewerLabel;
	
    /** Button to go to next note. */
	private JButton nextButton;
	
    /** Button to go to previous note. */
	private JButton previousButton;
	
    /** Button to play */
	private JButton soundButton;
	
    /** Button to Animate a sequence of notes. */
	private JButton animateButton;

    /** Button to pause animation. */
	private JButton animatePauseButton;
	
    /** Button to close the dialog. */
	private JButton closeButton;
	
    /** Combo to select a note. */
	private JComboBox comboNotes;
    
    /** Layout panels of the dialog. */
    private JPanel panelOne, panelTwo, animatePanel, notePanel;

    /** Slider of time pickup. */
    private JSlider timeField;

    /** Manager of the tutor notes. */
    private TutorManager manager;
    
    /** All values of combo box */
    private String[] allNotes;
    
    /** Midi engine to emit the sound commands. */
    private MidiSynth mis;

    /** Musical Keyboard. */
    private Tecladinho tecladinho;

    /** True if it's a vertical tutor. */
    private boolean vertical;

    /** Tic/Toc generator */
    private Timer timer;
    	    
    /** True if animation life is on. */
    private boolean animating;
    
    /** Time interval in tenths of a second for animation. */
    private int animatingInterval = 35;  // slowness index.
    
    /** The genuine toolkit image repository. */
    private ToolkitImagesGUI ti;
    
    /** A common ActionListener. */
    private ActionListener actOne;
    
    /** re-used animater*/
    private Animater animater;
    
    /** Turn it impossible to double-pick refresh. */
    private boolean acept = true;     
    
    /**
     * Builds the tutor dialog.
     */
    public Tutor(TutorManager tutorManager) {
    	   
    	// The main window is the owner, so the dialog stays tied to that window.
    	super(ContextMediator.getInstance().getMainWindow());

    	// Created here so that closeDialog can cancel it even if no animation was ever started.
    	timer = new Timer();    	
    	manager = tutorManager;
    	
    	setTitle(manager.getTitle());
    	// This flag picks the layout axes below and in the note and control panels.
    	vertical = manager.isVertical();
    	
    	allNotes = manager.getAllNames();
    	
    	panelOne = new JPanel();
    	panelOne.setLayout(new BoxLayout(panelOne, BoxLayout.Y_AXIS));
        
    	// A vertical tutor stacks the controls from top to bottom, otherwise they sit side by
    	// side; mainPanel uses the opposite axis.
    	int disposPanel = vertical? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;

        panelTwo = new JPanel();
        panelTwo.setLayout(new BoxLayout(panelTwo,disposPanel));

    	imageLabel = new JLabel(manager.getCurrentIcon());
    	
        //----- Begin Action Listener Objects
    	
    	actOne = new ComboNotesAction();
    	
    	// Next
    	nextButton = new JButton(" >> ");
    	nextButton.setMargin(new Insets(3,0,3,0));
    	nextButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent ae) {
    			// acept is false while a MakeItSound thread holds a note, and during animation the
    			// Animater does the stepping, so clicks are ignored in both cases.
    			if (acept && !animating){
    				
    				// Without this, refresh's setSelectedItem would fire ComboNotesAction, which
    				// calls manager.set and refresh again and plays the note twice.
    				comboNotes.removeActionListener(actOne);
    				manager.next();
    				noteViewerLabel.setIcon(new ImageIcon(new NoteViewer(manager.getCurrentTutorNote())));
    			    
    				refresh();
    			    comboNotes.addActionListener(actOne);
    			}
    		}
    	});
    	
    	// Previous
    	previousButton = new JButton(" << ");
    	previousButton.setMargin(new Insets(3,0,3,0)); 	    	   		
    	previousButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent ae) {
    			if (acept && !animating){
    			
    				comboNotes.removeActionListener(actOne);
    				// Mirrors the >> handler, but steps backwards.
    				manager.previous();
    				noteViewerLabel.setIcon(new ImageIcon(new NoteViewer(manager.getCurrentTutorNote())));
    		
    				refresh();
    				comboNotes.addActionListener(actOne);
    			}
    		}
    	});
    	
    	// ComboBox of notes
    	comboNotes = new JComboBox <>(allNotes);
    	// Setting the same 170x25 size as preferred, maximum and minimum keeps BoxLayout from
    	// stretching or shrinking the combo.
    	comboNotes.setPreferredSize(new Dimension(170,25));
    	comboNotes.setMaximumSize(new Dimension(170,25));
    	comboNotes.setMinimumSize(new Dimension(170,25));
    	comboNotes.setBackground(Color.white);
    	comboNotes.setOpaque(true);
    	// actOne is a single shared instance, so the same object can be removed and added again
    	// around programmatic changes.
    	comboNotes.addActionListener(actOne);
    	
    	noteViewerLabel = new JLabel();
    	noteViewerLabel.setIcon(new ImageIcon(new NoteViewer(manager.getCurrentTutorNote())));

    	// Binding a border with combo
		notePanel = new JPanel();
		notePanel.setBorder(new TitledBorder(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.note")));
		
		// Both branches add the same components and differ only in the BoxLayout axis.
		if(vertical){
			notePanel.setLayout(new BoxLayout(notePanel,BoxLayout.Y_AXIS));
			notePanel.add(comboNotes);
			notePanel.add(Box.createRigidArea(new Dimension(30,30)));
			notePanel.add(noteViewerLabel);
		}else{
			notePanel.setLayout(new BoxLayout(notePanel,BoxLayout.X_AXIS));
			notePanel.add(comboNotes);
			notePanel.add(Box.createRigidArea(new Dimension(30,30)));
			notePanel.add(noteViewerLabel);
		}
		
		// And a little Animation
		animatePanel = new JPanel();
		animatePanel.setBorder(new TitledBorder(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.animacao")));
		
		// Configuring Slider
		
		timeField = new JSlider(0,70,animatingInterval); // initial value is animatingInterval

		// The slider value is the animation period in tenths of a second, so major ticks fall
		// every second and minor ticks every half second.
		timeField.setMajorTickSpacing(10);
		timeField.setMinorTickSpacing(5);

		// Labels sit only at the two ends of the 0 to 70 range.
		Hashtable nomes = new Hashtable();
		nomes.put(new Integer(0), new JLabel(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.rapido")));
		nomes.put(new Integer(70), new JLabel(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.devagar")));
		
		timeField.setLabelTable(nomes);				
		timeField.setPaintTicks(true);
		timeField.setPaintLabels(true);
		timeField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				JSlider source = (JSlider) ce.getSource();
				// Reacts only once the user releases the knob, so dragging does not restart the
				// timer on every intermediate value.
				if (!source.getValueIsAdjusting()) {
					animatingInterval = timeField.getValue();
					// Clamped to 2, which gives a 200 ms period; a value of 0 would give a zero
					// period, and Timer.schedule rejects that.
					if (animatingInterval<2)
						animatingInterval = 2;
					
					// A cancelled java.util.Timer accepts no new tasks and a TimerTask cannot be
					// scheduled twice, so both are recreated; the delay of 0 makes the first step
					// run at once, e.g. a value of 20 then gives one step every 2000 ms.
					if (animating){
						timer.cancel();
						animater = new Animater();
						timer = new Timer();
						timer.schedule(animater,0,animatingInterval*100);
					}
				}
			}
		});

		// On Animate Button	
		ti = ToolkitImagesGUI.getInstance();
		// Each button gets its own AnimaterAction instance, so each keeps its own copy field.
		animateButton = new JButton(new ImageIcon(ti.getPlayFastIcon()));
		animateButton.addActionListener(new AnimaterAction());
		animateButton.setMargin(new Insets(3,3,3,3));
				
		// Pause Animate
		animatePauseButton = new JButton(new ImageIcon(ti.getPauseFastIcon()));
		animatePauseButton.addActionListener(new AnimaterAction());
		animatePauseButton.setMargin(new Insets(3,3,3,3));
		
		// Configuring to show in dialog.
		JPanel auxPanel = new JPanel();
		auxPanel.add(animateButton);
		auxPanel.add(animatePauseButton);
 
		animatePanel.setLayout(new BoxLayout(animatePanel, BoxLayout.Y_AXIS));
		animatePanel.add(timeField);
		animatePanel.add(Box.createRigidArea(new Dimension(30,10)));
		animatePanel.add(auxPanel);		
		
		// On Sound button
    	soundButton = new JButton(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.listen"));
    	soundButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent ae) {
    			// Playing runs on its own thread because MakeItSound sleeps while the note is
    			// held.
    			new MakeItSound().start();
    		}
    	});

    	// On Close button
    	closeButton = new JButton(ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.close"));
    	closeButton.setOpaque(true);
    	closeButton.addActionListener( new ActionListener() {
    		public void actionPerformed(ActionEvent ae) {
    			closeDialog();
    		}
    	});
    	
    	// the change note panel
    	JPanel changeNote = new JPanel(new BorderLayout());
    	
    	JPanel auxTop = new JPanel();
    	auxTop.add(previousButton);
    	auxTop.add(imageLabel);
    	auxTop.add(nextButton);
    	
    	changeNote.add(auxTop, BorderLayout.CENTER); 	
    	
        // An X alignment of 0.5 centres these components inside the Y-axis BoxLayout of their
        // parent.
        imageLabel.setAlignmentX(0.5f);   
        changeNote.setAlignmentX(0.5f);   
        panelOne.add(changeNote);

        comboNotes.setAlignmentX(0.5f);
        soundButton.setAlignmentX(0.5f);
        animateButton.setAlignmentX(0.5f);
        closeButton.setAlignmentX(0.5f);
        
        if(vertical){
	        panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
	      	panelTwo.add(notePanel);   	
	      	panelTwo.add(Box.createVerticalGlue());
	      	panelTwo.add(animatePanel);
	      	panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
	      	panelTwo.add(soundButton);
	      	panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
        }
        else{
	        panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
	      	panelTwo.add(notePanel);  
	      	panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
	      	panelTwo.add(animatePanel);
	      	panelTwo.add(Box.createRigidArea(new Dimension(10,30)));
	      	panelTwo.add(Box.createHorizontalGlue());
	      	panelTwo.add(soundButton);
	      	panelTwo.add(Box.createRigidArea(new Dimension(30,30)));
        }
        
        // Configuring the chief panel 
        JPanel finPanel = new JPanel();
        finPanel.add(closeButton);
       
        JPanel mainPanel = new JPanel();
        
    	// The opposite of panelTwo's axis: a vertical tutor puts the image panel and the controls
    	// side by side.
    	int disposition = vertical? BoxLayout.X_AXIS : BoxLayout.Y_AXIS;

        mainPanel.setLayout(new BoxLayout(mainPanel,disposition));
        mainPanel.setBorder(new TitledBorder(manager.getName()));
        mainPanel.add(panelOne);
        mainPanel.add(panelTwo);        
       
        //---- Begin Final Settings
        Container c = getContentPane();
        c.setLayout( new BoxLayout(c,BoxLayout.Y_AXIS));
        
        c.add(mainPanel);
        c.add(finPanel);
        
        // Closing from the window frame also goes through closeDialog, so the animation timer is
        // cancelled.
        addWindowListener( new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent evt ) {
            closeDialog();
          }
        } );

        //-- own visual mapping for the "Escape" key
        ActionMap amap =  (( JPanel ) this.getContentPane()).getActionMap();
        // Escape is bound through the content pane's maps with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
        // so it closes the dialog whichever child has focus.
        amap.put("cancel", new AbstractAction() {
          public void actionPerformed( ActionEvent e ) {
            closeDialog();    
          }
        });       
        InputMap imap = (( JPanel ) this.getContentPane()).getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), "cancel" );
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // pack must come first, because centerScreen uses the packed width and height.
        pack();
        centerScreen();
         // tecladinho is set only when sound is on, and MakeItSound touches it only under the same
         // SoundStatus check.
         loadSound(); 
    }

    
    /**
     * Just Refresh.
     */
    public void refresh(){
      imageLabel.setIcon(manager.getCurrentIcon());
      // If actOne is registered this fires ComboNotesAction; the step handlers and the animation
      // remove it beforehand.
      comboNotes.setSelectedItem(manager.getCurrentCompleteName());
      validate();
      // Each refresh also plays the note that is now current.
      new MakeItSound().start();    	
    }
    
    /**
     * This centers the dialog on the screen.
     */
    protected void centerScreen() {
        // For example, a 1920x1080 screen and a 600x400 dialog put the top-left corner at (660,
        // 340).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - getWidth()) / 2);
        int y = (int) ((d.getHeight() - getHeight()) / 2);
        setLocation(x, y);
    }	

	/**
	 * This loads the midi sound.
	 */
    protected void loadSound() {
    	 if (SoundStatus.getInstance().getStatus()){
    		 
    		 // The value 1000 selects channel 9, the General MIDI percussion channel; any other
    		 // value uses channel 0, e.g. the piano tutor's midi value of 0 gives channel 0 and
    		 // program 0.
    		 int instrument = manager.getMidi();
    		 int channel = 0;
    		 if (instrument==1000){
    			 channel = 9;
    		 }
    		 
    		 tecladinho = Tecladinho.getInstance();
    		 tecladinho.setChannel(channel);
    		 tecladinho.programChange(instrument);
    	 }
    }
    
    /**
     * Dispose the dialog and lose the music.
     */
   protected void closeDialog() {
	    mis = null;
    	setVisible(false);
    	// Stops any running animation before the window is released.
    	timer.cancel();
    	dispose();
    }
  
   /**
    * When select an option.
    * 
    */
   private class ComboNotesAction implements ActionListener {
	    public void actionPerformed( ActionEvent ae ) {
	        try{
	        	JComboBox cb = ( JComboBox ) ae.getSource();
	        	// The selected index is handed straight to manager.set; a TutorException from it
	        	// is swallowed, so the display stays as it was.
	        	int idx = cb.getSelectedIndex();

	    		manager.set(idx);
	    		noteViewerLabel.setIcon(new ImageIcon(new NoteViewer(manager.getCurrentTutorNote())));

	        	refresh();
	        }catch(TutorException e){}
	    }    	
   }
   
   /**
    * Playing notes.
    * 
    */
   class MakeItSound extends Thread {
	   @Override
	   public void run(){
		   
		   // Blocks the << and >> handlers until the note is set up, or, during animation, until
		   // it has been released.
		   acept = false;
		   
		   // An index of -1 means no note is current, so the first note is chosen before its
		   // pitches are read.
		   if (manager.getCurrentIndex()==-1)
		       manager.setCurrentIndex(0);
		       
        	int[] pitches = manager.getCurrentTutorNote().getPitches();
   		    if (SoundStatus.getInstance().getStatus()){
   		    	
   		      // play and off both receive this same array, so exactly the pitches that were
   		      // started are stopped.
   		      int[] pitchesNew = new int[pitches.length];
   		      for(int i=0;i<pitches.length;i++)
   		    	  pitchesNew[i] = pitches[i];
   		      
   		      // On a manual step, acept is released at once and every sounding note is cut, so the
   		      // new note interrupts the previous one.
   		      if (!animating){
   		    	acept = true;
   		    	tecladinho.offAll();
   		      }
   		      
        	  tecladinho.play(pitchesNew);
        	  try
        	  {
        		// The note is held for 80% of the period, e.g. an interval of 35 gives 2800 ms of
        		// sound and 700 ms of silence before the next step.
        		int timeOff = (int)(animatingInterval*0.8*100);
        		Thread.sleep(timeOff);
        	  }
        	  catch (Exception e) {}
        	  tecladinho.off(pitchesNew);
   		    }
   		    
   		    acept = true;
	   }      	   
   }
      
   /**
    * Action when user select to start the animation of notes.
    * 
    */
   private class AnimaterAction implements ActionListener {	
	    
	    /**
	     * Holds the previous event that reached this listener instance; it is null only before
	     * that instance's first click.
	     */
	    ActionEvent copy = null;
	    public void actionPerformed( ActionEvent e ) {
	    	// Any click during animation stops it; the stop button also calls preStart to reset
	    	// the position, while the pause button keeps the current note so a later start resumes
	    	// from it.
	    	if (animating){
	    		timer.cancel(); 
	    		animateButton.setIcon(new ImageIcon(ti.getPlayFastIcon()));
	    		animating = false;
	    		
	    		if (e.getSource()!=animatePauseButton){
	            	manager.preStart();	    			
	    		}
	    		
	    		comboNotes.addActionListener(actOne);
	    	}
	    	else if (e.getSource() == animateButton){
	    	    	// Removed so that each animation step's refresh does not trigger the combo
	    	    	// action.
	    	    	comboNotes.removeActionListener(actOne);
	    	       	if (copy==null){
	    	       		// Runs only on this button's first start; later starts rely on a stop
	    	       		// having already called preStart, or resume after a pause.
	    	       		manager.preStart();
	    	       	}

	    		// A new timer and a new task are needed because the previous ones may have been
	    		// cancelled.
	    		animater = new Animater();
	    		timer = new Timer();
		    	animateButton.setIcon(new ImageIcon(ti.getStopFastIcon()));
		    	animating = true;
		    	timer.schedule(animater,0,animatingInterval*100);
	    	}
	    	copy = e;
	    }
	}
   
   /**
    * Rummager of notes.
    * 
    */
   private class Animater extends TimerTask {
	   boolean start = false;
	   @Override
	   public void run(){
		   
		   // The step runs on the event thread, which paints the labels and the combo that it changes.
		   SwingUtilities.invokeLater(new Runnable() {
			   // manager.next advances the note, and refresh plays it, once per timer period.
			   public void run() {
				   try {
					   manager.next();
					   noteViewerLabel.setIcon(new ImageIcon(new NoteViewer(manager.getCurrentTutorNote())));
					   refresh();
				   } catch (Throwable tr) {
					   // Errors are reported and printed, but the timer keeps scheduling further
					   // steps.
					   new ErrorDialog(null, tr).setVisible(true);
					   tr.printStackTrace();
				   }
			   }
		   });
	   }
   }


}
