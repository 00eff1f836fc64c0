/*
 * Builds a docked Swing toolbar for quick note entry, with rest and C to B toggle buttons, octave
 * up and down toggles, backspace, delete and chord buttons, and three icon spinners. Its listeners
 * turn each choice into calls on the EditMediator singleton. The length spinner sets the
 * quick-edit rhythm that NotesAction later reads. NotesAction builds a pitch from the cursor clef,
 * the octave state and the BaseFacade scale, then inserts it. The two octave booleans are written
 * by actionPerformed and read by NotesAction, so the octave toggles act through those flags rather
 * than through the buttons' own selection.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ConfigParameters;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* This class refers to a toolbar that has the buttons to insert word at cursor.
*/
public class InsertWordToolBar extends JToolBar implements ActionListener,NoteValues, ScoreValues {
	
	/**
	 * Controls regarding the insertion of notes
	 */
	private JToggleButton pauseButton;
	/**
	 * The rest and note toggles all join typeGroup, so at most one stays pressed, and each gets
	 * its own NotesAction, which tells them apart by event source.
	 */
	private JToggleButton cButton;
	private JToggleButton dButton;
	private JToggleButton eButton;
	private JToggleButton fButton;
	private JToggleButton gButton;
	private JToggleButton aButton;
	private JToggleButton bButton;
	/**
	 * The octave toggles share octaveGroup and use the toolbar itself as listener, so
	 * actionPerformed keeps the two flags below in step with them.
	 */
	private JToggleButton octaveUpButton;
	private JToggleButton octaveDownButton;
	private JToggleButton modeTecladinhoButton;
	private JToggleButton backSpaceButton;
	private JToggleButton deleteButton;
	private ButtonGroup typeGroup;
	private ButtonGroup octaveGroup;
	private ButtonGroup modeTecladinho;
	/**
	 * True once the up-octave toggle was chosen, so a second click on it can clear it; NotesAction
	 * adds 12 to the pitch while it is set.
	 */
	private boolean octaveUpButtonClicked=false;
	private boolean octaveDownButtonClicked=false;
	/**
	 * Filled from ConfigParameters in the constructor and used only to pick the first value of
	 * tecladoSpinner.
	 */
	private boolean mTecladinhoButClicked;
	private JButton chordButton;
	private JSpinner lengthSpinner;
	/**
	 * Five length icons from shortest to longest; index i stands for 0.25 * 2^i beats, so 0 is
	 * 0.25 and 4 is 4.0, and setLength and LengthSpinnerAction rely on this order.
	 */
	private ImageIcon[] iIcon;
	private boolean noAction;
	private JSpinner tecladoSpinner;
	/**
	 * Two icons for tecladoSpinner; index 0 sends mode true to EditMediator and index 1 sends
	 * false.
	 */
	private ImageIcon hourImages[];
	private JSpinner notesSpinner;
	/**
	 * The index of the chosen icon is the insert type passed to EditMediator.setInsertType.
	 */
	private ImageIcon tipoImages[];

	/**
	 * InsertWordToolBar constructor.
	 */
	public InsertWordToolBar() {
		
		super();
		/* The Toolkit that contains all the ImageIcons for buttons */
		ToolkitImagesGUI ti= ToolkitImagesGUI.getInstance();
		
		// No margin, no border and not floatable, so the toolbar stays fixed in its container.
		setMargin(new Insets(0,0,0,0));				
		setBorderPainted(false);
		setFloatable(false);
	
		
		hourImages = new ImageIcon[2];
		hourImages[0] = new ImageIcon(ti.getTeclado());
		hourImages[1]= new ImageIcon(ti.getTecladoCanteiros2());
		        
		// The list model holds the ImageIcon objects themselves, so listeners find the choice by
		// comparing against these same arrays.
		SpinnerListModel sModel = new SpinnerListModel(hourImages);
		
		tecladoSpinner = new JSpinner(sModel);
		tecladoSpinner.setPreferredSize(new Dimension(145,32));
		
		// The default text editor is replaced by IconViewer built on this spinner.
		tecladoSpinner.setEditor(new IconViewer(tecladoSpinner));
		// The config value is boxed and then unboxed into the field; true selects icon 0 and false
		// selects icon 1.
		mTecladinhoButClicked = new Boolean
			(ConfigParameters.getInstance().getValueTecladinho());
			
		// The value is set before the change listener is added at the end of this block, so the
		// start-up choice neither calls EditMediator nor opens the warning screen.
		if (mTecladinhoButClicked)		
			tecladoSpinner.setValue(hourImages[0]);
		else 
			tecladoSpinner.setValue(hourImages[1]);
		tecladoSpinner.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("modo.tecladinho"));
		
		tecladoSpinner.addChangeListener(new TecladoSpinnerAction());
		
		/**
		 * Configures the UP OCTAVE button 
		 */
		octaveUpButton = new JToggleButton(new ImageIcon(ti.getOctaveUpIcon()));
		octaveUpButton.addActionListener(this);
		octaveUpButton.setMargin(new Insets(0,0,0,0)); 
		octaveUpButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("oitava.acima"));
		octaveUpButton.setSelectedIcon(
				new ImageIcon(ti.highlight(ti.getOctaveUpIcon())));
		// Binding space to the "none" key, which has no action, stops the space bar from pressing
		// this button while it has focus; every button here gets the same binding.
		octaveUpButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
			0),"none");
		
	
		/**
		 * Configures the DOWN OCTAVE button 
		 */
		octaveDownButton =  new JToggleButton(new ImageIcon(ti.getOctaveDownIcon()));
		octaveDownButton.addActionListener(this);
		octaveDownButton.setMargin(new Insets(0,0,0,0)); 
		octaveDownButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("oitava.abaixo"));
		octaveDownButton.setSelectedIcon(
				new ImageIcon(ti.highlight(ti.getOctaveDownIcon())));
		octaveDownButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 *	Configures the BACKSPACE button 
		 */
		backSpaceButton =  new JToggleButton(new ImageIcon(ti.getBackspaceIcon()));
		// Backspace goes to DeleteAction, which calls EditMediator.backSpaceNote when the source
		// is this button.
		backSpaceButton.addActionListener(new DeleteAction());
		backSpaceButton.setMargin(new Insets(0,0,0,0));
		backSpaceButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("backspace"));			
		backSpaceButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 *	Configures the DELETE button 
		 */
		deleteButton =  new JToggleButton(new ImageIcon(ti.getDelIcon()));
		deleteButton.addActionListener(this);
		deleteButton.setMargin(new Insets(0,0,0,0)); 
		deleteButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("delete"));
		deleteButton.setSelectedIcon(
				new ImageIcon(ti.highlight(ti.getDelIcon())));
		deleteButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");
        
		/**
		 *	Configures the CHORD button 
		 */
		chordButton =  new JButton(new ImageIcon(ti.getChord()));
		chordButton.addActionListener(new ChordAction());
		chordButton.setMargin(new Insets(0,0,0,0));
		chordButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("chord"));	
		chordButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");
		/**
		 * Adds octaveUp and octaveDown buttons to their group
		 * so that they don't remain both pressed.
		 */
		octaveGroup = new ButtonGroup();
		octaveGroup.add(octaveDownButton);
		octaveGroup.add(octaveUpButton);
		
		modeTecladinho = new ButtonGroup();
		modeTecladinho.add(modeTecladinhoButton);
		
		/**
		 * Configures the pause button - it is a toggle so it stays pressed   
		 */
		pauseButton = new JToggleButton(new ImageIcon(ti.getQuickRestIcon()));
		pauseButton.setMargin(new Insets(0,0,0,0));
		pauseButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("rest"));
		// Each note button gets a fresh NotesAction; the rest button's click gives pitch -1 there.
		pauseButton.addActionListener(new NotesAction());
		pauseButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "C" button - it is a toggle so it stays pressed   
		 */
		cButton = new JToggleButton(new ImageIcon(ti.getCIcon()));
		cButton.setMargin(new Insets(0,0,0,0));
		cButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.c"));
		cButton.addActionListener(new NotesAction());
		cButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "D" button - it is a toggle so it stays pressed   
		 */
		dButton = new JToggleButton(new ImageIcon(ti.getDIcon()));
		dButton.setMargin(new Insets(0,0,0,0));
		dButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.d"));
		dButton.addActionListener(new NotesAction());
		dButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "E" button - it is a toggle so it stays pressed   
		 */
		eButton = new JToggleButton(new ImageIcon(ti.getEIcon()));
		eButton.setMargin(new Insets(0,0,0,0));
		eButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.e"));
		eButton.addActionListener(new NotesAction());
		eButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "F" button - it is a toggle so it stays pressed   
		 */
		fButton = new JToggleButton(new ImageIcon(ti.getFIcon()));
		fButton.setMargin(new Insets(0,0,0,0));
		fButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.f"));
		fButton.addActionListener(new NotesAction());
		fButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "G" button - it is a toggle so it stays pressed   
		 */
        gButton = new JToggleButton(new ImageIcon(ti.getGIcon()));
		gButton.setMargin(new Insets(0,0,0,0));
		gButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.g"));
		gButton.addActionListener(new NotesAction());
		gButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "A" button - it is a toggle so it stays pressed   
		 */
        aButton = new JToggleButton(new ImageIcon(ti.getAIcon()));
		aButton.setMargin(new Insets(0,0,0,0));
		aButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.a"));
		aButton.addActionListener(new NotesAction());
		aButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");

		/**
		 * Configures the "B" button - it is a toggle so it stays pressed   
		 */
        bButton = new JToggleButton(new ImageIcon(ti.getBIcon()));
		bButton.setMargin(new Insets(0,0,0,0));
		bButton.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("name.b"));
		bButton.addActionListener(new NotesAction());
		bButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 
		0),"none");
	
		// Five icons in length order, matching the index rules of setLength and
		// LengthSpinnerAction.
		iIcon = new ImageIcon[5];
		
		iIcon[0]= new ImageIcon(ti.getSemiQuaverIcon());
		iIcon[1]= new ImageIcon(ti.getQuaverIcon());
		iIcon[2]= new ImageIcon(ti.getCrotchetIcon());
		iIcon[3]= new ImageIcon(ti.getMinimIcon());
		iIcon[4]= new ImageIcon(ti.getSemibreveIcon());
		
		SpinnerListModel sm = new SpinnerListModel(iIcon);
		lengthSpinner = new JSpinner(sm);
		lengthSpinner.setPreferredSize(new Dimension(40,35));
		lengthSpinner.setEditor(new IconViewer(lengthSpinner));
		// Icon 1 (0.5 beats) is the default and is set before the listener is added, so building
		// the toolbar does not change the mediator's rhythm.
		lengthSpinner.setValue(iIcon[1]);

		lengthSpinner.addChangeListener(new LengthSpinnerAction());
		
		tipoImages = new ImageIcon[3];
		tipoImages[0] = new ImageIcon(ti.getNote());
		tipoImages[1] = new ImageIcon(ti.getChordMajor());		
		tipoImages[2] =  new ImageIcon(ti.getChord());

		SpinnerListModel tModel = new SpinnerListModel(tipoImages);
        notesSpinner = new JSpinner(tModel);
        notesSpinner.setPreferredSize(new Dimension(40,35));
		notesSpinner.setEditor(new IconViewer(notesSpinner));
		// Type 0 is the default and is set before the listener is added, so EditMediator is not
		// called during construction.
		notesSpinner.setValue(tipoImages[0]);
		notesSpinner.setToolTipText
			(ResourceBundle.getBundle("resources.Easyplay").getString("insert.type"));

		notesSpinner.addChangeListener(new NotesSpinnerAction());
		/**
		 * Adds all to the "all notes" group
		 */
		
		typeGroup = new ButtonGroup();
		typeGroup.add(pauseButton);
		typeGroup.add(cButton);
		typeGroup.add(dButton);
		typeGroup.add(eButton);
		typeGroup.add(fButton);
		typeGroup.add(gButton);
		typeGroup.add(aButton);
		typeGroup.add(bButton);

		// The order of the add calls sets the left-to-right order of the controls.
		add(pauseButton);
		add(cButton);
		add(dButton);
		add(eButton);
		add(fButton);
		add(gButton);
		add(aButton);
		add(bButton);
		
		// Fixed 32x32 rigid areas space the control groups, and the glue added last takes up the
		// remaining width.
		add(Box.createRigidArea(new Dimension(32,32)));
		add(octaveUpButton);
		add(octaveDownButton);
		add(backSpaceButton);
		add(Box.createRigidArea(new Dimension(32,32)));
		add(chordButton);
		add(Box.createRigidArea(new Dimension(32,32)));	
		add(lengthSpinner);
		add(Box.createRigidArea(new Dimension(32,32)));
		add(notesSpinner);
		add(Box.createRigidArea(new Dimension(32,32)));	
		add(tecladoSpinner);
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		add(Box.createRigidArea(new Dimension(32,32)));
		
		
		Component rigid1 = Box.createHorizontalGlue();
		add(rigid1);
		
		
	}
	
	/**
	 * Sets the length of the currently selected note in the notes'
	 * length spinner.
	 */
	public void setLength(double len){
		// Maps a beat length to an icon index: 4.0 to 4, 2.0 to 3, 1.0 to 2, 0.5 to 1, 0.25 to 0.
		// Exact comparison works because these are exact binary fractions; any other length, such
		// as 0.75, leaves the spinner as it is.
		if (len ==  4.0) 
			lengthSpinner.setValue(iIcon[4]);
		else if (len== 2.0 ) 
			lengthSpinner.setValue(iIcon[3]);
		else if (len == 1.0 )
			lengthSpinner.setValue(iIcon[2]);
		else if (len == 0.5 )
			lengthSpinner.setValue(iIcon[1]);
		else if (len == 0.25 )
			lengthSpinner.setValue(iIcon[0]);
		// When the icon differs from the current one, setValue fires LengthSpinnerAction, so the
		// mediator's quick-edit rhythm follows the length set here.
		lengthSpinner.repaint();
	}
	
	/**
	 * Basically implements the logic of the octave buttons.
	 * Clicking an already selected octave button deselects it;
	 * selecting one octave button clears the other.
	 */
	public void actionPerformed(ActionEvent e){
		
		// A second click on an already chosen toggle clears it. While the button is in a
		// ButtonGroup, the group keeps its selected button selected, so the button is taken out of
		// the group, cleared and put back. Example: first click on up leaves it selected with the
		// flag false, so the lower branch sets the flag; a second click finds both true and clears
		// both.
		if ((octaveUpButtonClicked) && (octaveUpButton.isSelected())){  
			octaveGroup.remove(octaveUpButton);
			octaveUpButton.setSelected(false);
			octaveGroup.add(octaveUpButton);
			octaveUpButtonClicked = false;
		}
		if ((octaveDownButtonClicked) && (octaveDownButton.isSelected())){  
			octaveGroup.remove(octaveDownButton);
			octaveDownButton.setSelected(false);
			octaveGroup.add(octaveDownButton);
			octaveDownButtonClicked = false;
		}
		// Runs after the clearing steps, so a toggle cleared above is no longer selected and does
		// not set its flag again. When down is chosen while up was active, the group unselects up
		// and this branch swaps the flags.
		if(octaveUpButton.isSelected()){  
			octaveUpButtonClicked = true;
			octaveDownButtonClicked = false;
		}
		if(octaveDownButton.isSelected()){
			octaveUpButtonClicked = false;
			octaveDownButtonClicked = true;
		}
	}	
	
	/**
	 * DeleteAction class specifies the action performed by 
	 * the quick edit toolbar related to backspace and delete.
	 */
	public class DeleteAction extends AbstractAction implements ActionListener{
		
		public void actionPerformed(ActionEvent ae){
			EditMediator editMediator = EditMediator.getInstance();
			Object click = ae.getSource();

			// Backspace removes a note through the mediator; any other source does nothing here.
			if (click == backSpaceButton) editMediator.backSpaceNote();
			if (click == pauseButton) editMediator.deleteNote();			
		}
	}

	/**
	 * Maps the chosen length icon to a beat length and an index two above its position. Example:
	 * the icon at position 3 sets rhythm 2.0 and index 5. Icons are found by reference; if none
	 * matches, pos ends at 5 and nothing is set.
	 */
	public class LengthSpinnerAction implements ChangeListener{
		public void stateChanged(ChangeEvent c){
			EditMediator em= EditMediator.getInstance();
			int pos=0;
			Icon chosen= (Icon)lengthSpinner.getValue();
			
			while ((pos<iIcon.length) && (chosen!=iIcon[pos])) 
				pos++;
			if (pos==0){
				em.setRythmQuickEdit(0.25);
				em.setRythmQuickEditIndex(pos+2);
			}
			else if (pos==1){
				em.setRythmQuickEdit(0.5);
				em.setRythmQuickEditIndex(pos+2);
			}
			else if (pos==2){
				em.setRythmQuickEdit(1.0);
				em.setRythmQuickEditIndex(pos+2);
			}
			else if (pos==3){
				em.setRythmQuickEdit(2.0);
				em.setRythmQuickEditIndex(pos+2);
			}
			else if (pos==4){
				em.setRythmQuickEdit(4.0);
				em.setRythmQuickEditIndex(pos+2);
			}
		}
	}
	
	/**
	 * Sends the position of the chosen type icon, 0 to 2, as the insert type; no match leaves pos
	 * at 3 and sends nothing.
	 */
	public class NotesSpinnerAction implements ChangeListener{
		public void stateChanged(ChangeEvent c){
			EditMediator em= EditMediator.getInstance();
			int pos=0;
			Icon chosen= (Icon)notesSpinner.getValue();
			
			while ((pos<tipoImages.length) && (chosen!=tipoImages[pos])) 
				pos++;
			if (pos==0)
				em.setInsertType(0);
			else if (pos==1)
				em.setInsertType(1);
			else if (pos==2)
				em.setInsertType(2);

		}
	}
	
	/**
	 * Finds the chosen icon with equals. Position 0 turns the mode on; position 1 turns it off and
	 * opens ContextMediator's keyboard warning screen. No match leaves pos at 2 and does nothing.
	 */
	public class TecladoSpinnerAction implements ChangeListener{
		public void stateChanged(ChangeEvent c){
			int pos=0;
			Icon chosen= (Icon)tecladoSpinner.getValue();
			
			for (ImageIcon img: hourImages) {
				if (chosen.equals(img))
					break;
				pos++;
			}
			EditMediator em = EditMediator.getInstance();
			if (pos==0){
				em.setModeTecladinho(true);				
			}
			else if (pos==1) {
				em.setModeTecladinho(false);
				ContextMediator.getInstance().keyboardWarningScreen();
			}
				
		}
	}

	/**
	 * ChordAction class specifies the action performed by 
	 * the quick edit toolbar related to chords.
	 */
	public class ChordAction extends AbstractAction implements ActionListener{
			
		/**
		 * Opens the chord editor at the current cursor address, both taken from EditMediator.
		 */
		public void actionPerformed(ActionEvent ae){
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.callChordEditorScreen
			(editMediator.getCursorAddress());
		}
	}

	/**
	 * NotesAction class specifies the actions performed by 
	 * the quick edit toolbar when inserting notes.
	 */
	public class NotesAction extends AbstractAction implements ActionListener{
		
		public void actionPerformed(ActionEvent ae){
			EditMediator editMediator = EditMediator.getInstance();
			BaseFacade bf= BaseFacade.getInstance();
			MusicMath mMath= MusicMath.getInstance();
			
			// The rhythm comes from the mediator, as last set by LengthSpinnerAction.
			double rythm = editMediator.getRythmQuickEdit();
			// Pitch -1 marks a rest and skips the octave and scale steps below. Pitch stays 0 when
			// no branch matches the source.
			int pitch=0;
			int clef= editMediator.getClefCursor();
			int scale= bf.getScale();
			int baseNote= -1;
			boolean noteOutOfRange=false;
			
			Object click = ae.getSource();

			if (click == backSpaceButton) editMediator.backSpaceNote();
			if (click == pauseButton) pitch=-1; 
			
			// clef 1 is the G clef, clef 2 the F clef
			if (click == cButton) {
				baseNote=0;  //C
				if (clef== 1)
					pitch=72;
				else 
					pitch=48;
			}
			
			if (click == dButton) {
				baseNote=1; //D
				if (clef== 1)
					pitch=74;
				else 
					pitch=50;
			}
			
			if (click == eButton) {
				baseNote=2;
				if (clef== 1)
					pitch=76;
				else 
					pitch=52;
			}
			
			if (click == fButton){
				baseNote=3;
				if (clef== 1)
					pitch=77;
				else 
					pitch=53;
			}
			
			if (click == gButton){
				baseNote=4;
				if (clef== 1)
					pitch=79;
				else 
					pitch=55;
			}
			
			if (click == aButton){
				baseNote=5;
				if (clef== 1)
					pitch=81;
				else 
					pitch=57;
			}
				
			if (click == bButton){
				baseNote=6;
				if (clef== 1)
					pitch=83;
				else 
					pitch=59;
			}
				
			// The octave shift stays within MusicMath's range for the clef, and a shift beyond it
			// stops the insertion. Example: B on clef 1 is 83, and octave up gives 95 only when 95
			// <= getLastNoteClefG(). Clef values other than 1 and 2 get no shift.
			if((octaveUpButtonClicked)&& (pitch!=-1)){
				if (clef== 1){ 
					if (pitch+12<=mMath.getLastNoteClefG())
						pitch+=12;
					else noteOutOfRange=true;
				}
				if (clef== 2){
					if (pitch+12<=mMath.getLastNoteClefF())
						pitch+=12;
					else noteOutOfRange=true;
				}	
			}
				
			if ((octaveDownButtonClicked)&& (pitch!=-1)){
				if (clef== 1){ 
					if (pitch-12>=mMath.getFirstNoteClefG())
						pitch-=12;
					else noteOutOfRange=true;
				}
				if (clef== 2){
					if (pitch-12>=mMath.getFirstNoteClefF())
						pitch-=12;
					else noteOutOfRange=true;
				}	
			}
				
			// Pitch modulo 12 equal to 5 matches every F here, for example 77, 53 and their octave
			// shifts. A rest gives -1 in Java, so it is not affected.
			if (pitch%12==5){  // F is raised a semitone in scale 13
				if (scale== 13)
					pitch++;
			}
				
			// A pitch outside the scale moves one semitone up when the scale's accidental type is
			// 1, and one semitone down when it is 2. Other types, and a rest, leave it unchanged.
			if ((pitch!=-1)&& (! mMath.isInScale(pitch,scale)))	{
				if (mMath.getAccTypesInScale(scale)==1)
					pitch++;
				else if (mMath.getAccTypesInScale(scale)==2)
					pitch--;
			}
	
			// An out-of-range octave shift drops the click with no insertion; a rest is inserted
			// with pitch -1 and the current rhythm.
			if (!noteOutOfRange)
				editMediator.insertNote(pitch,rythm);
			
		}
	}
	
	
	/**
	 * Stores the no-action flag of the toolbar.
	 */
	public void setNoAction(boolean na){
		noAction= na;
	}
}
