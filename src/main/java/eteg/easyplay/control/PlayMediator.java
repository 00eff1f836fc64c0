/*
 * Coordinates MIDI playback of the score with the play window and a computer-keyboard piano. A
 * Java Sound sequencer is wired by hand to a synthesizer when a sequence is set, and is then
 * started, muted per track, polled and closed by the play methods. playRehearsal blocks the caller
 * while it repaints the PlayFrame about twice per measure. keyboardEvent turns key presses into
 * pitches, sounds them through the Tecladinho and tracks held keys so releases switch the right
 * pitch off. The six ScoreDraw views and the current form index are shared with the frame-building
 * methods.
 */
package eteg.easyplay.control;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.PlayFrame;
import eteg.easyplay.midi.MidiSynth;
import eteg.easyplay.midi.Tecladinho;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.view.draw.MeasureDraw;
import eteg.easyplay.view.draw.ParagraphDraw;
import eteg.easyplay.view.draw.ScoreDraw;

import java.awt.Event;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

/**
 * Lazily created single instance: getInstance builds it once, and every caller then shares the
 * same sequencer, held-key list and mute flags.
 */
public class PlayMediator implements ScoreValues, NoteValues {
    private static PlayMediator instance;
    /**
     * Seven slots, but only indexes 1 to 6 are filled by the constructor and used by the loops;
     * slot 0 stays null.
     */
    private ScoreDraw[] scoreDraw = new ScoreDraw[7];
    /**
     * Index into scoreDraw of the view that the play frame formats and shows; 6 unless
     * setCurrentForm changes it.
     */
    private int currentForm = 6;
    
    private Sequence sequence;
    private Sequencer sequencer;
    private Synthesizer synthesizer;
    /**
     * Set while pararSequencer runs, so a nested call made while it is already stopping returns
     * without doing anything.
     */
    private boolean seqTranca = false;

    /**
     * Length of one measure as computed in playRehearsal; half of it is the step between repaints.
     */
    private int timePerMeasure;

    /**
     * Starting mute states that playRehearsal applies to the metronome track, the actual staves
     * and the other staves.
     */
    private boolean beatMute = true;
    private boolean actualStavesMute = false;
    private boolean otherStavesMute = false;

    private MidiSynth ms;

    private boolean initPlayFastSelected;
    private boolean finalPlayFastSelected;
    private PlayFrame pf;
    /**
     * Passed to the PlayFrame; playRehearsal likewise repaints twice per measure by stepping half
     * a measure at a time.
     */
    private int numCallsPerMeasure = 2;

    private MusicMath mMath;
    /**
     * Notes for keys currently held down, added on press and removed on release; used to ignore
     * auto-repeat presses.
     */
    private Vector keyCompose;
    private Tecladinho tecladinho;
    private boolean modeTecladinho;
    private Notes noteToInsert;
    
    /**
     * Any failure here is shown in an error dialog and swallowed, so the object is still built and
     * the fields after the failing step stay null.
     */
    protected PlayMediator() throws Exception {
        try{
            ms = new MidiSynth();
            tecladinho = Tecladinho.getInstance();
            mMath = MusicMath.getInstance();     
            keyCompose = new Vector();
                        
            // Starts at 1 to match the 1-to-6 indexing used throughout; slot 0 is never filled.
            for (int i = 1; i<7; i++){
                scoreDraw[i] = ScoreDraw.getInstance(i);
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }    
    /**
     * The constructor catches its own errors, so the result is normally non-null; it stays null
     * only if construction throws past that handler.
     */
    public static PlayMediator getInstance() {
        try{
            if (instance == null) {                        
                try {
                    instance = new PlayMediator();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return instance;
    }
    /**
     * Stops playback and releases both devices. The sequencer reference is kept after closing,
     * which is why later code checks isOpen or isRunning rather than only null.
     */
    public void pararSequencer(){	
        if (seqTranca == false){
            // Raised before the stop and close calls and lowered afterwards, so a second call made
            // during this work is skipped.
            seqTranca = true;
            if (sequencer != null){
                if (sequencer.isOpen()){
                    sequencer.stop();
    				sequencer.close();
                    if(synthesizer != null){
                        synthesizer.close();
                    }
                }
            }
            seqTranca = false;
        }
    }   
    /**
     * Replaces the sequence and opens a new sequencer and synthesizer for it. Must run before any
     * play method, since those call the sequencer directly.
     */
    public void setSequence(Sequence sequence) throws MidiUnavailableException, InvalidMidiDataException {
        this.sequence = sequence;
        // false asks for a sequencer not connected to the default device, so the transmitter is
        // wired by hand to this synthesizer's receiver below.
        sequencer = MidiSystem.getSequencer(false);
        sequencer.open();
        sequencer.setSequence(sequence);
        synthesizer = MidiSystem.getSynthesizer();
        synthesizer.open();
        Receiver synthReceiver = synthesizer.getReceiver();
        Transmitter seqTransmitter = sequencer.getTransmitter();
        seqTransmitter.setReceiver(synthReceiver);
        
        // Meta type 47 is the MIDI end-of-track event. When playback runs to the end, both devices
        // are closed, which also ends the polling loop in playRehearsal.
        sequencer.addMetaEventListener(new MetaEventListener() {
            public void meta(MetaMessage event) {
                if (event.getType() == 47) {
                    sequencer.close();
                    if(synthesizer != null){
                        synthesizer.close();
                    }
                }
            }
        });
    }
    /**
     * Writes a type 1 (multi-track) Standard MIDI File and lets errors reach the caller; saveMidi
     * does the same but shows errors in a dialog.
     */
    public void saveSequence(File file) throws IOException, IllegalArgumentException {
    	MidiSystem.write(sequence,1,file);	
    }
    /**
     * Clears selection, drag selection, cursor and easy-edit state on all six views and puts them
     * in insert mode before building the play frame.
     */
    public void openPlayFrame() {		
        try{
            for(int i =1; i<7; i++) {					
                scoreDraw[i].setObjSelected(null);
                scoreDraw[i].changed();		
                scoreDraw[i].setWidth();
                scoreDraw[i].setObjSelected(null);			
                scoreDraw[i].setObjsSelectedDragNull();
                scoreDraw[i].setCursorAddress(null);
                scoreDraw[i].changed();
                scoreDraw[i].setInsertMode();
                scoreDraw[i].setEasyEdition(false);
                scoreDraw[i].setObjCursorNull();
            }
            prepareToPlayRehearsal();
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    
    /**
     * Returns at once while the sequencer is playing, so the frame is not rebuilt in the middle of
     * playback. Otherwise marks all views changed and builds a fresh frame.
     */
    public synchronized void prepareToPlayRehearsal() {
        try{
            if (sequencer != null && sequencer.isRunning()) {
                return;
            }
            for(int i = 1; i<7; i++) {
                scoreDraw[i].changed();
            }
            initPlayFrame();
            pf.paintScore();
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    
    /**
     * Creates a new PlayFrame on the default screen on each call. The paragraphs must be handed
     * over before drawFirstParagraphs; the measure chain is set afterwards.
     */
    public void initPlayFrame() {	
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        pf = new PlayFrame(1, device, numCallsPerMeasure, currentForm);
        setParagraphChain();
        pf.drawFirstParagraphs();
        setMeasureChain();
    }

    public void setParagraphChain() {
        // Formatting first makes the paragraph chain reflect the current layout before it is
        // walked.
        scoreDraw[currentForm].format();
        
        ParagraphDraw aux = scoreDraw[currentForm].getParagraphChain();
        Vector pc = new Vector();
        
        // Walks the singly linked list through getBrother until null, keeping order; an empty
        // chain gives an empty Vector.
        for (ParagraphDraw paragraphChain = aux; paragraphChain != null; paragraphChain = paragraphChain.getBrother()){
            pc.add( paragraphChain );
        }
        pf.setParagraphs( pc );      
    }
    public void setMeasureChain() {
        ScoreDraw sc = ScoreDraw.getInstance(currentForm);
        MeasureDraw[] aux = sc.getMeasureChain();
        
        // Only the first element is passed; the frame reaches the later measures from it.
        MeasureDraw measureChain = aux[0];
        
        pf.setMeasureChain( measureChain );      
    }
    public void playRehearsal() {
        playRehearsal(0);
    }
    /**
     * Starts playback at the given tick and blocks until the sequencer stops, polling every 50 ms.
     * A sequence must already have been set. Afterwards it silences the keyboard synth and lets
     * the frame reload settings and check for a repeat.
     */
    public void playRehearsal(long initTime) {	
        try{
            if (sequencer != null && sequencer.isRunning()) {
                return;
            }
            BaseFacade bf = BaseFacade.getInstance();
            // Measure length from the first measure's time signature and the tempo. The cast to
            // int happens before the integer division by 1000. Example: 4/4 with tempo 500000
            // gives 4*1.0*500000 = 2000000, then 2000.
            timePerMeasure = (int) ((bf.getNumerator(new Address(0,0,-1))*(4.0/bf.getDenominator(new Address(0,0,-1))))*(bf.getTempo()))/1000;
            sequencer.setTickPosition(initTime);
            sequencer.start();
            // Mutes are applied after start because the setTrack...Mute helpers do nothing unless
            // the sequencer is running.
            setTrackMetronomeMute(beatMute);
            setTrackActualStavesMute(actualStavesMute);
            setTrackOtherStavesMute(otherStavesMute);  
            boolean verifyTimeMeasure = false;
            int numMeas = 0;
    		long next = 0;
            // getMicrosecondPosition()/1000 is the play position in milliseconds; each time it
            // passes next, the frame repaints and next moves on by half a measure. With
            // timePerMeasure 2000, repaints happen after 0, 1000, 2000... ms.
            while (sequencer != null && sequencer.isRunning()) {
                if (sequencer.getMicrosecondPosition() / 1000 > next) {
                    // The flag alternates on each repaint, so numMeas goes up on every second
                    // repaint and timePerMeasure is then recomputed from that measure's time
                    // signature.
                    if (verifyTimeMeasure) {
                        numMeas++;
                        timePerMeasure = (int) ((bf.getNumerator(new Address(0, numMeas,-1))*(4.0/bf.getDenominator(new Address(0, numMeas,-1))))*(bf.getTempo()))/1000;
                        verifyTimeMeasure = false;
                    } else {
                        verifyTimeMeasure = true;
                    }
                    paintNote();
                    next+=(timePerMeasure/2);
                }
                Thread.sleep(50);
            }
            // Once playback has stopped, the keyboard synth volume is reset to 110 and any notes
            // still sounding are switched off.
            Tecladinho.getInstance().setVolTecladinho(110);
            Tecladinho.getInstance().offAll();
            pf.loadConfig();
            pf.verifyRepeat();
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * Stops playback and marks all six views changed so they redraw without playback marks.
     */
    public void stopRehearsal() {
        try{
            pararSequencer();
            for (int i = 1; i<7; i++){
                scoreDraw[i].changed();
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * Called from the polling loop; if the sequencer stopped between checks, it asks the frame to
     * check for a repeat instead of painting.
     */
    private void paintNote() {
        try{
            if (sequencer != null && sequencer.isRunning()) {
                pf.paintScore();
            }
            else {
                 pf.verifyRepeat();			 					 
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * Plays from the given tick with only the actual staves audible: metronome and other staves
     * muted, actual staves unmuted. These mutes only take effect if playMidi left the sequencer
     * running.
     */
    public void playFast(long position) {
        try{
            playMidi(position);
            setTrackMetronomeMute(true);
            setTrackActualStavesMute(false);
            setTrackOtherStavesMute(true);
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    public void stopFast() {
        try{       	
            pararSequencer();
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * The metronome track sits after all staff tracks. Example: 2 actual and 1 other stave put it
     * at track 2+1+1 = 4. Does nothing when not running.
     */
    public void setTrackMetronomeMute (boolean mute) {		
        if (sequencer != null && sequencer.isRunning()) {
    	sequencer.setTrackMute( BaseFacade.getInstance().getNumStaves() + BaseFacade.getInstance().getNumOtherStaves() + 1, mute);
        }		
    }	
    /**
     * Actual staves are tracks 1 to numStaves; track 0 is never changed here.
     */
    public void setTrackActualStavesMute (boolean mute) {
        if (sequencer != null && sequencer.isRunning()) {
            for ( int i = 0; i<BaseFacade.getInstance().getNumStaves(); i++){
                sequencer.setTrackMute( i+1, mute);
            }
        }		
    }	
    /**
     * Other staves follow the actual ones. Example: 2 actual and 3 other staves give tracks 3, 4
     * and 5.
     */
    public void setTrackOtherStavesMute (boolean mute) {
        if (sequencer != null && sequencer.isRunning()) {
            for ( int i = 0; i<BaseFacade.getInstance().getNumOtherStaves(); i++){
                sequencer.setTrackMute( i+1+BaseFacade.getInstance().getNumStaves(), mute);
            }
        }		
    }
    /**
     * False both when no sequencer has been set and when one exists but is stopped or closed.
     */
    public boolean isRunning () {		
        try{
            if (sequencer == null || !sequencer.isRunning()) {
                return false;
            }
            return true;	
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return false;
    }
    
    public void playMidi(){
        playMidi(0);
    }
    /**
     * Only acts when not already playing. The tick position is set just after start, so playback
     * jumps to it at once.
     */
    public void playMidi(long tickPosition){
        try{
            if (!isRunning()){
                sequencer.start();
                sequencer.setTickPosition(tickPosition);
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    public void stopMidi() {
        try{ 
            pararSequencer();	
        }   
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * Same as openMidi, but read and device errors reach the caller instead of a dialog.
     */
    public void openMidiNoException(File myMidiFile) 
	throws InvalidMidiDataException, MidiUnavailableException, IOException {
        setSequence(MidiSystem.getSequence(myMidiFile));
    }
    /**
     * Every error, including the declared ones, is caught and shown in a dialog, so in practice
     * nothing is thrown to the caller.
     */
    public void openMidi(File myMidiFile) 
	throws InvalidMidiDataException, MidiUnavailableException {
        try{
            setSequence(MidiSystem.getSequence(myMidiFile));
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }       	
    }
    public void saveMidi(File file) {
        try{
            MidiSystem.write(sequence, 1, file);
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }       	
    }
    /**
     * Needs a sequence to have been set; before setSequence the sequencer is null.
     */
    public long getTickLength() {
        return sequencer.getTickLength();
    }
    
    /**
     * Returns 0 whenever playback is not running, including after a stop, not the last position
     * reached.
     */
    public long getTickPosition() {
        if (sequencer != null && sequencer.isRunning()) {
            return sequencer.getTickPosition();
        }
        return 0;
    }
    public void setTickPosition(long position) {
	sequencer.setTickPosition(position);
    }   
    /**
     * Linear search of a held-notes list by key code; true if any entry matches.
     */
    public boolean containsKey(Vector v, int key){
        for (int i = 0; i<v.size(); i++){
            Notes note = (Notes) v.get(i);
            if (note.key == key){
                return true;
            }
        }
        return false;
    }
    /**
     * Handles one key event in piano mode. A release switches off the pitch stored for that key. A
     * new press maps the key to a pitch, shifts its octave by modifier, fits it to the scale,
     * sounds it and remembers it.
     */
    public void keyboardEvent(KeyEvent e){
        EditMediator em = EditMediator.getInstance();
        BaseFacade bFacade = BaseFacade.getInstance();
        boolean shiftPressed = false;
        boolean shiftAltPressed = false;
        boolean doInsert = false; 
        Notes keyReleased;
        modeTecladinho = em.getModeTecladinho();
        
        // Read once per event; clef value 1 selects the higher of the two pitch sets and makes
        // octave shifts go up instead of down.
        int clefCursor = bFacade.getClef(new Address(0,0,-1));
        try {
            if ( em.acceptKey(e.getKeyCode(), e.getKeyLocation())){
                int pitch = -1;
                // Modifiers are compared for exact equality: Shift alone or Shift+Alt are
                // recorded, Alt or Ctrl alone end the handling. Any other mix, such as Ctrl+Shift,
                // goes on as if unmodified.
                if (e.getModifiers() == Event.SHIFT_MASK){
                    shiftPressed = true;
                }
                else if (e.getModifiers() == (Event.SHIFT_MASK + Event.ALT_MASK)){
                    shiftAltPressed = true;
                }
                else if (e.getModifiers() == Event.ALT_MASK || e.getModifiers() == Event.CTRL_MASK){
                    return;
                }
                // Removes only the first held entry with this key code and switches off the pitch
                // stored when the key went down. That pitch may differ from what the key would map
                // to now if the clef or modifiers changed.
                if (e.getID() == KeyEvent.KEY_RELEASED){
                    int indexNotes = 0;
                    keyReleased = null;
                    for (; indexNotes < keyCompose.size(); indexNotes++){
                        if (((Notes)keyCompose.get(indexNotes)).key == e.getKeyCode() ){
                            keyReleased = (Notes) keyCompose.get(indexNotes);
                            break;
                        }
                    }
                    if (keyReleased != null){
                        if (e.getKeyCode() == keyReleased.key){
                            tecladinho.off(keyReleased.pitch);
                        }
                        keyCompose.remove(indexNotes);
                    }
                }
                // The containsKey check drops auto-repeat presses of a key that is already held,
                // so a held key sounds once.
                if (e.getID() == KeyEvent.KEY_PRESSED && !containsKey(keyCompose, e.getKeyCode())){
                // Piano mode on: the digit and letter keys (KeyEvent codes 48 to 57 and 65 to 90)
                // each map to a pitch. For every key, clef 1 gives a value 12 higher than any
                // other clef, e.g. key 65 gives 72 or 60. Unlisted keys leave doInsert false.
                if (modeTecladinho ){
                    switch (e.getKeyCode()){
                        case 48:	if (clefCursor == 1)	pitch = 82;
                                    else						pitch = 70; 
                                    doInsert = true;	break;
                        case 49:	if (clefCursor == 1)	pitch = 61;
                                    else						pitch = 49; 
                                    doInsert = true;	break;
                        case 50:	if (clefCursor == 1)	pitch = 63;
                                    else						pitch = 51; 
                                    doInsert = true;	break;
                        case 51:	if (clefCursor == 1)	pitch = 66;
                                    else						pitch = 54; 
                                    doInsert = true;	break;
                        case 52:	if (clefCursor == 1)	pitch = 68;
                                    else						pitch = 56; 
                                    doInsert = true;	break;
                        case 53:	if (clefCursor == 1)	pitch = 70;
                                    else						pitch = 58; 
                                    doInsert = true;	break;
                        case 54:	if (clefCursor == 1)	pitch = 73;
                                    else						pitch = 61; 
                                    doInsert = true;	break;
                        case 55:	if (clefCursor == 1)	pitch = 75;
                                    else						pitch = 63; 
                                    doInsert = true;	break;
                        case 56:	if (clefCursor == 1)	pitch = 78;
                                    else						pitch = 66; 
                                    doInsert = true;	break;
                        case 57:	if (clefCursor == 1)	pitch = 80;
                                    else						pitch = 68; 
                                    doInsert = true;	break;
                        case 65:	if (clefCursor == 1)	pitch = 72;
                                    else						pitch = 60; 
                                    doInsert = true;	break;
                        case 66:	if (clefCursor == 1)	pitch = 67;
                                    else						pitch = 55; 
                                    doInsert = true;	break;
                        case 67:	if (clefCursor == 1)	pitch = 64;
                                    else						pitch = 52; 
                                    doInsert = true;	break;
                        case 68:	if (clefCursor == 1)	pitch = 76;
                                    else						pitch = 64; 
                                    doInsert = true;	break;
                        case 69:	if (clefCursor == 1)	pitch = 88;
                                    else						pitch = 76; 
                                    doInsert = true;	break;
                        case 70:	if (clefCursor == 1)	pitch = 77;
                                    else						pitch = 65; 
                                    doInsert = true;	break;
                        case 71:	if (clefCursor == 1)	pitch = 79;
                                    else						pitch = 67; 
                                    doInsert = true;	break;
                        case 72:	if (clefCursor == 1)	pitch = 81;
                                    else						pitch = 69; 
                                    doInsert = true;	break;
                        case 73:	if (clefCursor == 1)	pitch = 85;
                                    else						pitch = 73; 
                                    doInsert = true;	break;
                        case 74:	if (clefCursor == 1)	pitch = 83;
                                    else						pitch = 71; 
                                    doInsert = true;	break;
                        case 75:	if (clefCursor == 1)	pitch = 92;
                                    else						pitch = 80; 
                                    doInsert = true;	break;
                        case 76:	if (clefCursor == 1)	pitch = 94;
                                    else						pitch = 82; 
                                    doInsert = true;	break;
                        case 77:	if (clefCursor == 1)	pitch = 71;
                                    else						pitch = 59; 
                                    doInsert = true;	break;
                        case 78:	if (clefCursor == 1)	pitch = 69;
                                    else						pitch = 57; 
                                    doInsert = true;	break;
                        case 79:	if (clefCursor == 1)	pitch = 87;
                                    else						pitch = 75; 
                                    doInsert = true;	break;
                        case 80:	if (clefCursor == 1)	pitch = 90;
                                    else						pitch = 78; 
                                    doInsert = true;	break;
                        case 81:	if (clefCursor == 1)	pitch = 84;
                                    else						pitch = 72; 
                                    doInsert = true;	break;
                        case 82:	if (clefCursor == 1)	pitch = 89;
                                    else						pitch = 77; 
                                    doInsert = true;	break;
                        case 83:	if (clefCursor == 1)	pitch = 74;
                                    else						pitch = 62; 
                                    doInsert = true;	break;
                        case 84:	if (clefCursor == 1)	pitch = 91;
                                    else						pitch = 79; 
                                    doInsert = true;	break;
                        case 85:	if (clefCursor == 1)	pitch = 95;
                                    else						pitch = 83; 
                                    doInsert = true;	break;
                        case 86:	if (clefCursor == 1)	pitch = 65;
                                    else						pitch = 53; 
                                    doInsert = true;	break;
                        case 87:	if (clefCursor == 1)	pitch = 86;
                                    else						pitch = 74; 
                                    doInsert = true;	break;
                        case 88:	if (clefCursor == 1)	pitch = 62;
                                    else						pitch = 50; 
                                    doInsert = true;	break;
                        case 89:	if (clefCursor == 1)	pitch = 93;
                                    else						pitch = 81; 
                                    doInsert = true;	break;
                        case 90:	if (clefCursor == 1)	pitch = 60;
                                    else						pitch = 48; 
                                    doInsert = true;	break;
                    }
                }
                else{
                    // Piano mode off: a different set of key codes is mapped. The same rule
                    // applies: the clef 1 pitch is always 12 above the other clef's pitch, e.g.
                    // code 51 gives 60 or 48.
                    switch (e.getKeyCode() ){
                            case 12:	if (clefCursor == 1)	pitch = 82;
                                        else						pitch = 70; 
                                        doInsert = true;	break;	
                            case 33:	if (clefCursor == 1)	pitch = 67;
                                        else						pitch = 55; 
                                        doInsert = true;	break;	
                            case 34:	if (clefCursor == 1)	pitch = 66;
                                        else						pitch = 54; 
                                        doInsert = true;	break;	
                            case 38:	if (clefCursor == 1)	pitch = 79;
                                        else						pitch = 67; 
                                        doInsert = true;	break;	
                            case 44:	if (clefCursor == 1)	pitch = 77;
                                        else						pitch = 65; 
                                        doInsert = true;	break;	
                            case 45:	if (clefCursor == 1)	pitch = 69;
                                        else						pitch = 57; 
                                        doInsert = true;	break;	
                            case 48:	if (clefCursor == 1)	pitch = 64;
                                        else						pitch = 52; 
                                        doInsert = true;	break;	
                            case 51:	if (clefCursor == 1)	pitch = 60;
                                        else						pitch = 48; 
                                        doInsert = true;	break;	
                            case 52:	if (clefCursor == 1)	pitch = 61;
                                        else						pitch = 49; 
                                        doInsert = true;	break;	
                            case 53:	if (clefCursor == 1)	pitch = 72;
                                        else						pitch = 60; 
                                        doInsert = true;	break;	
                            case 54:	if (clefCursor == 1)	pitch = 71;
                                        else						pitch = 59; 
                                        doInsert = true;	break;	
                            case 55:	if (clefCursor == 1)	pitch = 62;
                                        else						pitch = 50; 
                                        doInsert = true;	break;	
                            case 56:	if (clefCursor == 1)	pitch = 63;
                                        else						pitch = 51; 
                                        doInsert = true;	break;	
                            case 61:	if (clefCursor == 1)	pitch = 70;
                                        else						pitch = 58; 
                                        doInsert = true;	break;	
                            case 67:	if (clefCursor == 1)	pitch = 74;
                                        else						pitch = 62; 
                                        doInsert = true;	break;	
                            case 68:	if (clefCursor == 1)	pitch = 95;
                                        else						pitch = 83; 
                                        doInsert = true;	break;	
                            case 69:	if (clefCursor == 1)	pitch = 87;
                                        else						pitch = 75; 
                                        doInsert = true;	break;	
                            case 70:	if (clefCursor == 1)	pitch = 94;
                                        else						pitch = 82; 
                                        doInsert = true;	break;	
                            case 73:	if (clefCursor == 1)	pitch = 84;
                                        else						pitch = 72; 
                                        doInsert = true;	break;	
                            case 74:	if (clefCursor == 1)	pitch = 93;
                                        else						pitch = 81; 
                                        doInsert = true;	break;	
                            case 75:	if (clefCursor == 1)	pitch = 92;
                                        else						pitch = 80; 
                                        doInsert = true;	break;	
                            case 77:	if (clefCursor == 1)	pitch = 76;
                                        else						pitch = 64; 
                                        doInsert = true;	break;	
                            case 80:	if (clefCursor == 1)	pitch = 83;
                                        else						pitch = 71; 
                                        doInsert = true;	break;	
                            case 82:	if (clefCursor == 1)	pitch = 86;
                                        else						pitch = 74; 
                                        doInsert = true;	break;	
                            case 84:	if (clefCursor == 1)	pitch = 89;
                                        else						pitch = 77; 
                                        doInsert = true;	break;	
                            case 85:	if (clefCursor == 1)	pitch = 85;
                                        else						pitch = 73; 
                                        doInsert = true;	break;	
                            case 86:	if (clefCursor == 1)	pitch = 75;
                                        else						pitch = 63; 
                                        doInsert = true;	break;	
                            case 89:	if (clefCursor == 1)	pitch = 90;
                                        else						pitch = 78; 
                                        doInsert = true;	break;	
                            case 91:	if (clefCursor == 1)	pitch = 91;
                                        else						pitch = 79; 
                                        doInsert = true;	break;	
                            case 93:	if (clefCursor == 1)	pitch = 78;
                                        else						pitch = 66; 
                                        doInsert = true;	break;	
                            case 106:	if (clefCursor == 1)	pitch = 80;
                                        else						pitch = 68; 
                                        doInsert = true;	break;	
                            case 111:	if (clefCursor == 1)	pitch = 68;
                                        else						pitch = 56; 
                                        doInsert = true;	break;	
                            case 113:	if (clefCursor == 1)	pitch = 73;
                                        else						pitch = 61; 
                                        doInsert = true;	break;	
                            case 127:	if (clefCursor == 1)	pitch = 81;
                                        else						pitch = 69; 
                                        doInsert = true;	break;	
                            case 129:	if (clefCursor == 1)	pitch = 88;
                                        else						pitch = 76; 
                                        doInsert = true;	break;	
                            case 155:	if (clefCursor == 1)	pitch = 65;
                                        else						pitch = 53; 
                                        doInsert = true;	break;	
                    }
                }
                }
                // Shift moves one octave and Shift+Alt two, upward for clef 1 and downward
                // otherwise. Example: key 65 with clef 1 gives 72, 84 with Shift, 96 with
                // Shift+Alt; with another clef 60, 48, 36.
                if (doInsert) {
                    if (shiftPressed){
                        if (clefCursor == 1){
                            pitch += 12;	
                        }
                        else{
                            pitch -= 12;
                        }
                    }
                    else if (shiftAltPressed){
                        if (clefCursor == 1){
                            pitch += 24;	
                        }
                        else{
                            pitch -= 24;	
                        }
                    }
                    int scale = bFacade.getScale();
                    // For scale value 13, a pitch with remainder 5 modulo 12 is raised by one;
                    // e.g. 65 becomes 66.
                    if (pitch%12 == 5 && scale == 13){
                        pitch += 1;
                    }
                    
                    // A pitch outside the scale is moved one semitone: up when the scale's
                    // accidental type is 1, down when it is 2, left unchanged for any other type.
                    if (!mMath.isInScale(pitch, scale)){
                        if (mMath.getAccTypesInScale(scale) == 1){
                            pitch += 1;
                        }
                        else if (mMath.getAccTypesInScale(scale) == 2){
                            pitch -= 1;
                        }
                    }
                    // Pairs the final pitch with the key code so the release branch can find and
                    // silence exactly this pitch.
                    noteToInsert = new Notes(pitch, e.getKeyCode());
                    if (bFacade.getSoundStatus() && pitch != -1){
                        int instrument = bFacade.getInstrument(new Address(0,-1,-1));
                        int channel = bFacade.getScore().getStaff(0).getChannel();
                        // Instrument value 1000 routes the note to channel 9, the zero-based
                        // General MIDI percussion channel; otherwise the first staff's channel is
                        // used.
                        if (instrument == 1000){
                            channel = 9;
                        }
                        tecladinho.setChannel(channel);
                        tecladinho.programChange(instrument);	
                        tecladinho.play(pitch);
                    }
                    // Recorded even when sound is off, so later presses of the same key are still
                    // treated as repeats until it is released.
                    keyCompose.add(noteToInsert);
                }
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    /**
     * Unlike the setTrack...Mute helpers, this acts whenever a sequencer exists, running or not.
     */
    public void muteTrack(int numTrack, boolean onOf) {
        try{
            if( sequencer != null ) {
                sequencer.setTrackMute(numTrack, onOf);
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }				
    }
    /**
     * Solo counterpart of muteTrack, with the same null guard and no running check.
     */
    public void soloTrack(int numTrack, boolean onOf) {
        try{
            if( sequencer != null ) {
                sequencer.setTrackSolo(numTrack, onOf);
            }
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    public ScoreDraw[] getScoreDraw() {
        return scoreDraw;
    }	
    
     /**
      * pos should be 1 to 6; slot 0 is null.
      */
     public ScoreDraw getScoreDraw(int pos) {
        return scoreDraw[pos];
     }
    
    public int getCurrentForm(){
        return currentForm;
    }
    public void setCurrentForm(int form){
        currentForm = form;
    }
    
    /**
     * Read only when playRehearsal starts, so a change during playback takes effect on the next
     * run.
     */
    public void setBeatMute(boolean beatMute){
        this.beatMute = beatMute;
    }
    /**
     * Stored here and only read back through its getter by the callers.
     */
    public void setInitPlayFastSelected(boolean ipf){
	initPlayFastSelected = ipf;   
    }    
    public boolean isActualStavesMute(){
        return actualStavesMute;
    }
    public boolean getInitPlayFastSelected(){
        return initPlayFastSelected;
    }
    public void setActualStavesMute(boolean actualStavesMute){
    	this.actualStavesMute = actualStavesMute;
    }
    public void setFinalPlayFastSelected(boolean fpf){
	finalPlayFastSelected = fpf;
    }
    public boolean isOtherStavesMute(){
        return otherStavesMute;
    }
    public boolean getFinalPlayFastSelected(){
        return finalPlayFastSelected;
    }
    public void setOtherStavesMute(boolean otherStavesMute){
    this.otherStavesMute = otherStavesMute;
    }    
       
    public MidiSynth getMidiSynth() {
        return ms;
    }
    /**
     * Stops playback and releases the sequencer and synthesizer; the instance stays usable after a
     * later setSequence.
     */
    public void close() {
        try{
            pararSequencer();
        }
        catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }			
    }
    
    /**
     * A held key's code together with the pitch it started, kept in keyCompose between press and
     * release.
     */
    private class Notes {
        private int key;
        private int pitch;
        
        public Notes (int note, int chave){
            pitch = note;
            key = chave;
        }
    }
}
