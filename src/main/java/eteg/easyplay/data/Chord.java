package eteg.easyplay.data;

import eteg.easyplay.exception.SystemException;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/** 
 *  Represents an note with a length and a group of pitches
 */

public class Chord implements Noteable, Serializable, Cloneable, Comparable {
 
    private double length;
    private Address ligatureStart;
    private Address ligatureEnd;
    private int pitch = 128; 
    private long initialTime;
    private long finalTime;
    private long tick;
    private int velocity;
    private int realAccident = 0;
    private int visualAccident = 0;
    private long originalTick = -1;
    private long originalFinalTick = -1;
    
    private boolean newMeasure = true;
    
    /**
     * Holds Note objects. getNote returns Noteable, but most methods cast elements to Note, so
     * inserting a Chord here makes them throw ClassCastException.
     */
    private Vector notes;

    public int articulation = 0;

    private String lyrics = "";
    
    // Cifra a ser exibida tocando ou ao salvar o arquivo
    private String realCypher = "";
    
    // Cifra a ser exibida na tela, geralmente é igual a Cifra real
    private String visualCypher = "";
    


    /**
     *  Chord constructor
     *
     */
    public Chord() {
	length = 0.0;
        notes = new Vector();
    }

    public Chord(int pit, double len) {
	this();

	pitch = pit;
	length = len;
    }
    
    /**
     * Chord constructor
     *
     * @param  pit is pitch of the new Chord
     * @param len is length of the new Chord
     * @param notes is the group of notes of the Chord
     */
    public Chord(int pit, double len, Vector notes) {
        // This constructor does not call this(); the caller's Vector becomes the note list itself,
        // so later changes through either reference affect both.
        length = len;
        pitch = pit;
        
        this.notes = notes;
    }

    /**
     * Returns the pitch of the Chord.
     *
     * @return    Value is the pitch of the Chord
     */
    public int getPitch() {
	return pitch;
    }

    /**
     * Sets the pitch of the Chord.
     *
     * @param  newPitch is the new pitch of the Chord
     */    
    public void setPitch(int newPitch) {
	pitch = newPitch;
    }
    
    public void setOnePitch(int oldPitch, int newPitch) {
        // realCypher is cleared on each change to the note set so no outdated cypher stays.
        // compareTo relies on it being current.
        realCypher = "";
       
        for (int i = 0; i < getNumberOfNotes(); i++) {
            Note note = (Note) getNote(i);
            if(note.getPitch() == oldPitch)
                note.setPitch(newPitch);
        }
    }
    
    /**
     * Removes the notes with the given pitch
     *
     * @param  pitch is the pitch to remove from the chord
     */
    public void removePitch(int pitch) {
        realCypher = "";
                
        // Iterates backwards so removing an element does not skip the one that slides into its
        // index.
        for (int i = getNumberOfNotes() - 1; i >= 0 ; i--) {
            Note note = (Note) getNote(i);
            if(note.getPitch() == pitch)
                removeNote(i);
        }
    }
    
    /**
     * Retorna o valor inicial dos ticks (valor de display use)
     *
     * @return tick
     */
    public long getOriginalTick() {
        return originalTick;
    }
    
    /**
     * Seta o valor inicial dos ticks (valor de display use)
     *
     * @param  tick is  value to this
     */
    public void setOriginalTick(long tick) {
        originalTick = tick;
    }
    
    /**
     * Retorna o valor final dos ticks (valor de display use)
     *
     * @return tick
     */
    public long getOriginalFinalTick() {
        return originalFinalTick;
    }
    
    /**
     * Seta o valor final dos ticks (valor de display use)
     *
     * @param  tick is  value to this
     */
    public void setOriginalFinalTick(long tick) {
        originalFinalTick = tick;
    }
    
    /**
     * Retorna o valor mais alto das notas do acorde
     */
    public int getPitchMax() {
        // Starts at 0, so an empty chord reports 0 as its highest pitch.
        int pitchMax = 0;
        
        for (int i = 0; i < notes.size(); i++) {
            if ( ((Noteable) notes.elementAt(i)).getPitch() > pitchMax) {
                pitchMax = ((Noteable) notes.elementAt(i)).getPitch();
            }
        }
        
        return pitchMax;
    }
    
    /**
     * Retorna o valor mais baixo das notas do acorde
     */    
    public int getPitchMin() {
        int pitchMin = 0;     
        // Requires at least one note; an empty chord throws ArrayIndexOutOfBoundsException here.
        pitchMin = ((Noteable) notes.elementAt(0)).getPitch();
        
        for (int i = 1; i < notes.size(); i++) {
            if ( ((Noteable) notes.elementAt(i)).getPitch() < pitchMin) {
                pitchMin = ((Noteable) notes.elementAt(i)).getPitch();
            }
        }
        
        return pitchMin;
    }

    /**
     * @return    Length of the chord in 1/4
     */
    public double getLength() {
	return length;
    }

    /**
     * @param     newLength the new length of the chord in 1/4
     */
    public void setLength(double newLength) {
	length = newLength;
    }

    /**
     * @return    Address address of the ligature start
     */
    public Address getLigatureStart(){
	return ligatureStart;
    }

    public void setLigatureStart( Address newLig){
	ligatureStart = newLig;
    }

    /**
     * @return    Address address of the ligature end
     */
    public Address getLigatureEnd() {
	return ligatureEnd;
    }

    public void setLigatureEnd(Address newLig){
	ligatureEnd = newLig;
    }

    public boolean hasLigatureStart(){
	if( ligatureStart != null )
	    return true;
	return false;
    }
    public boolean hasLigatureEnd(){
	if( ligatureEnd != null )
	    return true;
	return false;
    }

    public void deleteLigatureStart(){
	ligatureStart = null;
    }

    public void deleteLigatureEnd(){
	ligatureEnd = null;
    }

    public void setInitialTime(long initialTime)
    {
	this.initialTime = initialTime;
    }

    public long getInitialTime()
    {
	return initialTime;
    }

    public void setFinalTime(long finalTime)
    {
	this.finalTime = finalTime;
    }

    public long getFinalTime()
    {
	return finalTime;
    }

    public long getTick()
    {
	return tick;
    }

    public void setTick(long tick)
    {
	this.tick = tick;
    }

    public int getVelocity()
    {
	return velocity;
    }

    public void setVelocity(int velocity)
    {
	this.velocity = velocity;
    }

    public int getArticulation()
    {
	return articulation;
    }

    public void setArticulation(int art)
    {
	articulation = art;
    }
    
    /**
     * @return the visualAccident
     */
    public int getVisualAccident() {
        return visualAccident;
    }
    
    /**
     * @param visualAccident the visualAccident to set
     */
    public void setVisualAccident(int visualAccident) {
        this.visualAccident = visualAccident;
    }

    /**
     * Clone this object
     */
    public Object clone() {
        try {
            // Deep copy: ligature addresses and every note are cloned, so editing the copy never
            // changes this chord. Strings are immutable and shared.
            Chord clonedChord = (Chord) super.clone();

            if (ligatureStart != null) {
                clonedChord.ligatureStart = (Address) ligatureStart.clone();
            }
            if (ligatureEnd != null) {
                clonedChord.ligatureEnd = (Address) ligatureEnd.clone();
            }
            
            clonedChord.notes = (Vector) this.notes.clone();
            
            Vector newNotes = new Vector();
            
            for (int i = 0; i < notes.size(); i++) {
                newNotes.add(((Noteable) notes.get(i)).clone());
            }
            
            clonedChord.notes = newNotes;

            return clonedChord;
        } catch (CloneNotSupportedException cnse) {
            // Should never happen
            throw new InternalError(cnse.toString());
        }
    }

    /**
     * Formats this object into String
     *
     * @return  this object into String
     */
    public String toString()
    {
        String chordToPrint = "Chord: [length = ";
        chordToPrint += length;
        chordToPrint += "]";

        return chordToPrint;
    }
    
    /**
     * increase all pitches in the chord
     */
    public void increasePitchAll(int value) {
        realCypher = "";
        
        boolean canIncreasePitches = true;
        
        int[] pitch = getPitchArray();
        
        // All or nothing. If any note would reach 0 or below, or 127 or above, no pitch changes.
        for (int i = 0; i < pitch.length; i++) {
           if ( (pitch[i] + value <= 0) || 
                (pitch[i] + value >= 127) ) {
                canIncreasePitches = false;
            } 
        }
        
        if (canIncreasePitches) {
            // Increase all pitches in the chord
            for (int i = 0; i < pitch.length; i++) {
                Note note = (Note) getNote(i);
                note.increasePitch(0, value);
            }
        }
    } 
    
    /**
     * increase a pitch in the chord
     * 
     * Return the new pitch 
     */
    public int increasePitch(int pitch, int value) {        
        realCypher = "";
        
        // Test if the new pitch already exists in another note of the chord
        boolean inNoteable = false;
        
        // If the target pitch is already held by another note, it moves one step further in the
        // same direction. Example: in {60, 62}, increasePitch(60, 2) tries 62, finds it, and
        // yields 63.
        for (int i = 0; i < notes.size(); i++) {
            Note note = (Note) getNote(i);
            
            if (note.getPitch() == (pitch + value) ) {
                inNoteable = true;
                
                if (value < 0) {
                    value--;
                } else {
                    value++;
                }
                
                break;
            }
        }
        
        // Increase the pitch in the chord
        int newPitch = 0;
        
        // Moves every note that has the old pitch. It returns the last new pitch, or 0 when no
        // note matched.
        for (int i = 0; i < notes.size(); i++) {
            Note note = (Note) getNote(i);
            
            if (note.getPitch() == pitch) {
                note.setPitch( note.getPitch() + value);
                newPitch = note.getPitch();
            }
        }
        
        return newPitch;
    } 
    
    public void increaseLength(){
        // Steps by one quarter only while below 4, so 3.5 can still grow to 4.5.
        if( length < 4)
            length += 1;
    }
    
    public void decreaseLength(){
        // Shrinks by one quarter only while at least 1, so the length never goes below 0.
        if( length >= 1)
            length -= 1;
    }
    
    /**
     * Indicates if a pitch is in Chord
     *
     * @param pitch is a pitch
     * @return boolean
     */
    public boolean hasPitch(int pitch) {
        for(int i = 0; i < notes.size(); i++) {
            if (pitch == ((Note) notes.elementAt(i)).getPitch()) {
                return true;
            }
        }
            
        return false;
    }

    /**
     * Get the pitches of Chord
     */
    public int[] getPitchArray() {
        int[] pitch = new int[notes.size()];
        
        for(int i = 0; i < notes.size(); i++) {
            pitch[i] = ((Note) notes.elementAt(i)).getPitch();
        }
        
        return pitch;
    }
    
    /**
     * Get the Visual Accident of Chord
     */
    public int[] getVisualAccidentArray() {
        int[] accidents = new int[notes.size()];
        
        for(int i = 0; i < notes.size(); i++) {
            accidents[i] = ((Note) notes.elementAt(i)).getVisualAccident();
        }
        
        return accidents;
    }
    
    /**
     * Get the number of notes of Chord
     */    
    public int getNumberOfNotes() {
        return notes.size();
    }
    
    /**
     * Get the number of accidents of Chord
     */    
    public int getNumberOfAccidents() {
        int accCounter = 0;
                
        for(int i = 0; i < notes.size(); i++) {
            Noteable n = (Noteable) notes.elementAt(i);
            
            if (MusicMath.getInstance().isAccident(n.getPitch())) {
                accCounter++;
            }
        }
        
        return accCounter;
    }       
           
    /**
     * Get the number of notes of Chord
     */    
    public int size() {
        return getNumberOfNotes();
    }
    
    
    /**
     * Return if the chord is empty
     */ 
    public boolean isEmpty() {     
        if(getNumberOfNotes() == 0)
            return true;       

        return false;
    }
    
    /**
     * Set to true if a new ligature starts on new measure
     * 
     * @param st
     */
    public void setNewMeasure(boolean st) {
        newMeasure = st;
    }
    
    /**
     * Return true only one time when a new ligature starts on new measure
     */
    public boolean isStarted() {
        // One-shot flag: returns true on the first call after setNewMeasure(true), or after
        // construction, and false afterwards.
        if(newMeasure) {
            newMeasure = false;
            return true;
        }
        
        return false;
    }   
    
    public String getLyrics() {
        return lyrics;
    }
    
    public String getLyricsFormatted() {        
        try {
            // Removes every '/' and '\' character. The regex "\\\\" matches one backslash. If
            // lyrics is null, the exception is caught and null is returned.
            return lyrics.replaceAll("/", "").replaceAll("\\\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            return lyrics;
        }
    }
    
    public void setLyrics(String lyr) {
        lyrics = lyr;
    }    

    /**
     * Clear the notes of Chord
     */        
    public void clear() {
        notes.removeAllElements();
    }
        
    /**
     * Add a note to the end of Chord
     *
     * @param note
     */    
    public void addNote(Note note) throws SystemException {
        realCypher = "";
        notes.add(note);
    }
    
    public void insertNote(Noteable noteOrChord, int pos) throws SystemException {
        realCypher = "";
        notes.insertElementAt(noteOrChord, pos);
    }
    
    public void insert(Note note, int pos) throws SystemException {
        realCypher = "";
        insertNote(note, pos);
    }
    
    /**
     * Add a list of notes to the end of Chord
     *
     * @param notes is the list of notes to add
     */
    public void addNoteList(Note[] notes) throws SystemException {
        realCypher = "";
        
        for (int i = 0; i < notes.length; i++) {
            addNote(notes[i]);
        }
    }

    /**
     * Return a note
     *
     * @param number is the position of the desired note
     * @return Note
     */
    public Noteable getNote(int number) {
        try {
            // An out-of-range index returns null instead of throwing, so lastNote() on an empty
            // chord returns null.
            return (Noteable) notes.elementAt(number);
        } catch (ArrayIndexOutOfBoundsException aiobe) {
            return null;
        }
    }
    
    /**
     * Return the last note of Chord
     *
     * @return Note
     */    
    public Noteable lastNote() {
        return getNote(size() - 1);
    }

    /**
     * Remove all notes of Chord
     */
    public void removeAllNotes() {
        realCypher = "";
        notes.removeAllElements();
    }

    /**
     * Remove a note of Chord
     *
     * @param noteNumber is the position of the desired note
     */
    public void removeNote(int noteNumber) {
        realCypher = "";
        notes.removeElementAt(noteNumber);
    }

    /**
     * Remove the last note of Chord
     */    
    public void removeLastNote() {
        realCypher = "";
        // On an empty chord this calls removeElementAt(-1), which throws.
        removeNote(size() - 1);
    }
    
    public void delete(int pitch) {
        realCypher = "";
        
        // Scans from the end and removes only the last note with this pitch; removePitch removes
        // them all.
        for (int i = notes.size() - 1; i >= 0; i--) {
            Noteable n = (Noteable) notes.elementAt(i);
            if(n.getPitch() == pitch)
            {
                notes.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * @return Returns the cypher.
     */
    public String getRealCypher() {
        return realCypher;
    }
    
    public void setRealCypher(String str) {
        realCypher = str;
    }
    
    /**
     * @return Returns the cypher.
     */
    public String getVisualCypher() {
        return visualCypher;
    }
    
    public void setVisualCypher(String str) {
        visualCypher = str;
    }
    
    /**
     * @return the realAccident
     */
    public int getRealAccident() {
        return realAccident;
    }
    
    /**
     * @param realAccident the realAccident to set
     */
    public void setRealAccident(int realAccident) {
        this.realAccident = realAccident;
    }  
    
    public void setRealAccidentInNotes(int acc) {
        for (int i = 0; i < notes.size(); i++) {
            if (MusicMath.getInstance().isAccident(((Note) notes.elementAt(i)).getPitch())) {
                ((Note) notes.elementAt(i)).setRealAccident(acc);
            }
        }
    } 
    
    public void setRealAccidentInNotesNotAccidents(int acc) {
        for (int i = 0; i < notes.size(); i++) {
            if (!MusicMath.getInstance().isAccident(((Note) notes.elementAt(i)).getPitch())) {
                ((Note) notes.elementAt(i)).setRealAccident(acc);
            }
        }
    }
    
    
    public int[] getRealAccidentArray() {
        int[] accidents = new int[notes.size()];
        
        for(int i = 0; i < notes.size(); i++) {
            accidents[i] = ((Note) notes.elementAt(i)).getRealAccident();
        }
        
        return accidents;
    }
    
    public int getRealAccident(int pitch) {
        // Returns the accident of the last note with this pitch, or -1 when none matches.
        for (int i = notes.size() - 1; i >= 0; i--) {
            Noteable n = (Noteable) notes.elementAt(i);
            if(n.getPitch() == pitch)
            {
                Note nt = (Note) n;
                return nt.getRealAccident();
            }
        }  
        return -1;
    }

    /**
     * @return the notes
     */
    public Vector getNotes() {
        // Returns the live Vector. Changes made through it skip the realCypher reset done by this
        // class's mutators.
        return notes;
    }
    
    /**
     * @param notes the notes to set
     */
    public void setNotes(Vector notes) {
        this.notes = notes;
    }
    
    public int compareTo(Object o) {
        Chord other = (Chord) o;
        
        // Chords with equal non-empty realCypher compare as equal even if their pitches differ.
        if(realCypher.length() > 0 && realCypher.equals(other.realCypher))
            return 0;
        
        // Both chords must have notes, or getPitchMin throws. Ordering goes by lowest pitch first.
        int mimPitchThis = this.getPitchMin();
        int mimPitchOther = other.getPitchMin();
        
        if (mimPitchThis < mimPitchOther) {
            return -1;
        } else if (mimPitchThis > mimPitchOther) {
            return 1;
        }       
        
        int[] pthis = getPitchArray();
        int[] pother = other.getPitchArray();
        // Sorts copies from getPitchArray, so note order in the chords is unchanged.
        Arrays.sort(pthis);
        Arrays.sort(pother);
        int minor = pthis.length;
        
        if (minor > pother.length) {
            minor = pother.length;
        }
        
        for (int i = 0; i < minor; i++) {
            if (pthis[i] < pother[i]) {
                return -1;
            } else if (pthis[i] > pother[i]) {
                return 1;
            }
        }
        
        // When one sorted pitch list is a prefix of the other, the shorter sorts first: {60, 64}
        // comes before {60, 64, 67}.
        if (pthis.length < pother.length) {
            return -1;
        } else if (pthis.length > pother.length) {
            return 1;
        } else {
            return 0;
        }
        
    }
    
    /* (non-Javadoc)
     * @see eteg.easyplay.data.Noteable#convertToNormalNote()
     */
    public void convertToNormalNote() {
    }
    
    public boolean isTriplet() {
        return false;
    }
}
