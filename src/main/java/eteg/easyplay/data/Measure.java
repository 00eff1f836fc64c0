package eteg.easyplay.data;

import eteg.easyplay.exception.SystemException;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.util.Arrays;
import java.util.Vector;

/**
 * Measure class
 */
public class Measure implements java.io.Serializable, Cloneable {

	private boolean newMeasure = true;

	private Vector notes;

	private int numerator;

	private int denominator;

	private int startBar;

	private int endBar;

	private int clef;

	private double beatCounter;

	private double currentRemainingBeat;

	private long iniTime;

	private long finalTime;

	private int[] markedPitches;

	private String lyrics = "";

	private int repetitionPlay = 0;

	private int repetitionPlayPosition = 0;

	private int repetitionPlayLength = 0;

	/**
	 * Clones this object, returning a copy of it.
	 * 
	 * @return a <CODE>Measure</CODE>.
	 */
	public Object clone() {
		try {
			// super.clone would share the notes vector. It is replaced with a vector of cloned
			// notes, so edits to the copy's notes leave this measure untouched.
			Measure cloned = (Measure) super.clone();

			// add a copy of each note
			Vector newNotes = new Vector();
			for (int i = 0; i < notes.size(); i++) {
				newNotes.add(((Noteable) notes.get(i)).clone());
			}
			cloned.notes = newNotes;
			return cloned;
		} catch (CloneNotSupportedException cnse) {
			// this should never happen since we are cloneable
			throw new InternalError(cnse.toString());
		}
	}

	/**
	 * Constructor with all fields
	 */
	public Measure(int num, int den, int barType) {
		notes = new Vector();
		setNumerator(num);
		setDenominator(den);
		// Capacity in quarter units, since a Note length of 1.0 is a quarter: 4 * numerator /
		// denominator, so 3/4 gives 3.0 and 6/8 gives 3.0. It is fixed here, and setNumerator and
		// setDenominator do not recompute it.
		beatCounter = 4 * (numerator * 0.25) / (denominator * 0.25);
		// currentRemainingBeat is capacity minus the lengths added so far. It goes negative when
		// the measure overflows, and remainingNotes and refreshBeatCount rely on that sign.
		currentRemainingBeat = beatCounter;
		startBar = 3;
		endBar = 0;
	}

	/**
	 * Constructor of Measure
	 */
	public Measure() {
		this(Score.getInstance().getNumerator(), Score.getInstance().getDenominator(),
				0);
	}

	/**
	 * Constructor with notes to include
	 * 
	 * @param notesToInclude
	 *            A list of notes to add to the measure
	 * @throws SystemException
	 */
	public Measure(Noteable[] notesToInclude) throws SystemException {
		this();
		addNoteList(notesToInclude);
	}

	/**
	 * Getting the measure panel numerator
	 * 
	 * @return the measure panel numerator
	 */
	public int getNumerator() {
		return numerator;
	}

	/**
	 * Set the measure panel numerator
	 * 
	 * @param numerator
	 *            the new numerator value
	 */
	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	/**
	 * Getting the measure right side denominator
	 * 
	 * @return the right side denominator
	 */
	public int getDenominator() {
		return denominator;
	}

	/**
	 * Set the measure right side denominator
	 * 
	 * @param denominator
	 *            the right side denominator value
	 */
	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}

	/**
	 * Getting the measure length
	 * 
	 * @return the measure length
	 */
	public double getLength() {
		return ((1.0 * numerator) / denominator) * 4.0;
	}

	/**
	 * Getting the measure start bar
	 * 
	 * @return the measure start bar
	 */
	public int getStartBar() {
		return startBar;
	}

	/**
	 * Set measure start bar
	 * 
	 * @param bar
	 *            the measure start bar
	 */
	public void setStartBar(int bar) {
		this.startBar = bar;
	}

	/**
	 * Getting the measure end bar
	 * 
	 * @return the measure end bar
	 */
	public int getEndBar() {
		return endBar;
	}

	/**
	 * Set measure end bar
	 * 
	 * @param bar
	 *            the measure end bar
	 */
	public void setEndBar(int bar) {
		this.endBar = bar;
	}

	/**
	 * Gets the measure clef
	 * 
	 * @return the measure clef
	 */
	public int getClef() {
		return clef;
	}

	/**
	 * Set the measure clef
	 * 
	 * @param clef
	 *            the measure clef
	 */
	public void setClef(int clef) {
		this.clef = clef;
	}

	/**
	 * Gets the number of elements in the <code>Measure</code>
	 * 
	 * @return int notes.size() The number of notes added to <code>Measure</code>
	 */
	public int getNumberOfNotes() {
		return notes.size();
	}

	/**
	 * Counts the elements of the <code>Measure</code> that show a visual
	 * accident
	 */
	public int getNumberOfVisualAccidents() {
		Noteable n;
		int[] accs;
		int accCounter = 0;

		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.elementAt(i);

			accs = n.getVisualAccidentArray();
			// A chord counts once, however many of its notes show an accident; -1 means nothing is
			// drawn.
			for (int j = 0; j < accs.length; j++) {
				if (accs[j] != -1) {
					accCounter++;
					break;
				}
			}

		}

		return accCounter;
	}

	/**
	 * Counts the single notes shorter than a quarter and below pitch 71 when
	 * the given clef is 1
	 */
	public int getNumSticksRigth(int clef) {
		Noteable n;
		int stickCounter = 0;

		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.elementAt(i);

			// Tests the clef argument, not this measure's clef field. Chords are never counted.
			if (n instanceof Note && clef == 1
					&& n.getPitch() < 71 && n.getLength() < 1.0) {

				stickCounter++;

			}
		}
		return stickCounter;
	}

	/**
	 * Getting Measure size
	 */
	public int size() {
		return getNumberOfNotes();
	}

	/**
	 * Is Empty?
	 */
	public boolean isEmpty() {
		if (getNumberOfNotes() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Is Full?
	 */
	public boolean isFull() {
		return isFull(null);
	}

	/**
	 * Is Full? Uses the time signature at the given address when one is given.
	 */
	public boolean isFull(Address address) {

		double actualSum;
		// Capacity comes from BaseFacade's time signature, not from this measure's fields.
		// numerator / (denominator / 4) is the same quarter-unit capacity: 6/8 gives 6 / 2.0 =
		// 3.0.
		double unit = (((double) BaseFacade.getInstance().getDenominator())) / 4.0;
		double numerator = ((double) BaseFacade.getInstance().getNumerator())
				/ unit;
		if (address != null) {
			unit = (((double) BaseFacade.getInstance().getDenominator(address)))
					/ 4.0;
			numerator = ((double) BaseFacade.getInstance().getNumerator(address))
					/ unit;
		}
		actualSum = 0;
		for (int i = 0; i < notes.size(); i++) {
			Noteable n = (Noteable) notes.elementAt(i);

			actualSum = actualSum + n.getLength();
		}

		// Full when the summed lengths reach or pass capacity, so an overfilled measure also
		// counts as full.
		return (!(actualSum < numerator));
	}

	/**
	 * return true only in the first call after the flag was set.
	 */
	public boolean isStarted() {
		// One-shot flag: true only on the first call after construction or after
		// setNewMeasure(true).
		if (newMeasure) {
			newMeasure = false;
			return true;
		}
		return false;
	}

	/**
	 * Set the flag newMeasure
	 */
	public void setNewMeasure(boolean st) {
		newMeasure = st;
	}

	/**
	 * Removes all the elements from the <code>Measure</code>
	 */
	public void clear() {
		notes.removeAllElements();
		currentRemainingBeat = beatCounter;
	}

	/**
	 * Removes the notes that exceed the measure and returns them, tying the
	 * split note to the next measure when needed.
	 */
	public Noteable[] remainingNotes(Address address) {
		Vector vecNotes = new Vector();
		Noteable n;
		double measureGrease;
		double lastLength;
		boolean lastWithLigature = false;

		// Each pass handles the overflow left at the end. Notes are taken from the back and
		// inserted at index 0, so the returned array keeps their original order.
		while (currentRemainingBeat < 0) {
			// Distribute the grease
			measureGrease = -(currentRemainingBeat);
			lastLength = lastNote().getLength();
			// A last note no longer than the overflow moves whole. removeLastNote credits its
			// length back to currentRemainingBeat, which ends the loop once the overflow is
			// covered.
			if (lastLength <= measureGrease) {
				vecNotes.add(0, lastNote());
				removeLastNote();
				lastWithLigature = false;
				continue;
			}
			lastNote().setLength(lastLength - measureGrease);
			currentRemainingBeat = currentRemainingBeat + measureGrease;
			// Otherwise the last note is cut and a clone carrying the overflow length is queued,
			// and the pair is tied below.
			n = (Noteable) lastNote().clone();
			n.setLength(measureGrease);
			vecNotes.add(0, n);
			lastWithLigature = true;
		}

		// A tie is made only when the last step was a split, and address is read only here. ligA
		// points at this measure's last note, and ligB at the first note of the next measure.
		if (lastWithLigature) {
			Address ligA = (Address) address.clone();
			Address ligB = (Address) address.clone();

			ligA.setNNote(getNumberOfNotes() - 1);
			ligB.increaseNMeasure();
			ligB.setNNote(0);

			lastNote().setLigatureEnd(ligB);
			((Noteable) vecNotes.firstElement()).setLigatureStart(ligA);
		}

		Noteable[] notes = new Noteable[vecNotes.size()];
		for (int i = 0; i < vecNotes.size(); i++) {
			notes[i] = (Noteable) vecNotes.elementAt(i);
		}

		return notes;
	}

	/**
	 * Adds a note or chord to the <code>Measure</code> and refreshes its
	 * accidents and cyphers
	 */
	public void addNote(Noteable noteOrChord) throws SystemException {
		// Accidents and cyphers are recomputed over the whole measure on every add, because each
		// note's visual marks depend on the notes before it. Capacity is not checked;
		// verifyNoteInMeasure does that.
		notes.add(noteOrChord);
		checkAccidents();
		checkVisualCypher();

		currentRemainingBeat = currentRemainingBeat - noteOrChord.getLength();
	}

	public void addNoteFromList(Noteable noteOrChord) throws SystemException {
		// Skips the accident and cypher pass so addNoteList can run it once after all notes are
		// in.
		notes.add(noteOrChord);
		currentRemainingBeat = currentRemainingBeat - noteOrChord.getLength();
	}

	/**
	 * Adds a Note to the <code>Measure</code>
	 * 
	 * @param noteOrChord
	 *            Note to be added to <code>Measure</code>
	 */
	public void add(Noteable noteOrChord) throws SystemException {
		addNote(noteOrChord);
	}

	/**
	 * Inserts a Note to the <code>Measure</code>
	 * 
	 * @param noteOrChord
	 *            Note to be insert to <code>Measure</code>
	 * 
	 * @param pos
	 *            position
	 */

	public void insertNote(Noteable noteOrChord, int pos)
			throws SystemException {
		// pos may range from 0 to size(); otherwise Vector throws ArrayIndexOutOfBoundsException.
		notes.insertElementAt(noteOrChord, pos);
		checkAccidents();
		checkVisualCypher();

		currentRemainingBeat = currentRemainingBeat - noteOrChord.getLength();
	}

	public void insert(Noteable noteOrChord, int pos) throws SystemException {
		insertNote(noteOrChord, pos);
	}

	public double fillMax(Noteable n, int pos) {

		// Inserts n at pos, cut down to the remaining space, and returns how much did not fit; n
		// itself is shortened. With 1.0 left and a 1.5 note, n becomes 1.0 and 0.5 is returned.
		// With 1.5 left and a 1.0 note, -0.5 is returned. When the measure is exactly full,
		// nothing is inserted and the whole length comes back.
		if (currentRemainingBeat == 0) {
			return n.getLength();
		}
		double howMuch = n.getLength() - currentRemainingBeat;

		if (howMuch > 0) {
			n.setLength(currentRemainingBeat);
		}
		try {
			insert(n, pos);
		} catch (SystemException e) {

		}
		return howMuch;
	}

	/**
	 * Adds a list of notes to the <code>Measure</code>
	 * 
	 * @param notes
	 *            Array of notes to be added to <code>Measure</code>
	 */
	public void addNoteList(Noteable[] notes) throws SystemException {
		for (int i = 0; i < notes.length; i++) {
			addNoteFromList(notes[i]);
		}

		checkAccidents();
		checkVisualCypher();
	}

	/**
	 * Get the note number "number" of the measure.
	 * 
	 * @param number
	 *            position of the note to return
	 * 
	 * @return the note number "number".
	 */
	public Noteable getNote(int number) {
		try {
			// Out-of-range indexes give null instead of throwing: too large through this test,
			// negative through the caught exception. So lastNote() on an empty measure returns
			// null.
			if (notes.size() <= number) {
				return null;
			}
			return (Noteable) notes.elementAt(number);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Gets the last element of the <code>Notes</code> list
	 * 
	 * @return Note last element of the <code>Notes</code> list
	 */
	public Noteable lastNote() {
		return getNote(size() - 1);
	}

	/**
	 * Remove all notes of measure
	 */
	public void removeAllNotes() {
		notes.removeAllElements();
		currentRemainingBeat = beatCounter;
	}

	/**
	 * Removes the <code>note</code> element from the <code>Measure</code>
	 * 
	 * @param noteNumber
	 *            position of the note to be removed from <code>Measure</code>
	 */
	public void removeNote(int noteNumber) {
		// The length is read before removal, because it must be credited back to the remaining
		// space.
		currentRemainingBeat = currentRemainingBeat
				+ getNote(noteNumber).getLength();
		notes.removeElementAt(noteNumber);
	}

	/**
	 * Removes the last element from the <code>Measure</code>
	 */
	public void removeLastNote() {
		removeNote(size() - 1);
	}

	/**
	 * This method is called when measure has had some values changed either to
	 * notes or to its numerator or denominator fields. Then it verifies if the
	 * sum of the length of the values contained in the measure is bigger than
	 * this measure capacity.
	 */
	public void refreshBeatCount() throws SystemException {
		Noteable n;

		// beatCounter is recomputed from the current numerator and denominator, and the remainder
		// from scratch against it. When it throws, the negative remainder is already stored.
		beatCounter = 4 * (numerator * 0.25) / (denominator * 0.25);
		currentRemainingBeat = beatCounter;
		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.elementAt(i);
			currentRemainingBeat = currentRemainingBeat - n.getLength();
		}

		if (currentRemainingBeat < 0) {
			throw new SystemException();
		}
	}

	/**
	 * Turns all notes in this measure into one single big rest.
	 */
	public void turnIntoRest() {
		removeAllNotes();
		// Pitch -1 marks a rest (see isRest). Its length fills the whole measure, e.g. 3.0 for
		// 3/4.
		Note newNote = new Note(-1, ((1.0 * numerator) / denominator) * 4.0);
		try {
			addNote(newNote);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the lyrics of each note in this measure. If the measure itself
	 * has lyrics then the notes lyrics are ignored, and the measure's are returned.
	 * 
	 * @return the measure's lyrics, or else the joined lyrics of the notes
	 */
	public String getLyrics() {
		String lyr = "";
		Noteable note;

		if (lyrics == null || lyrics.trim().equals("")) {
			for (int i = 0; i < notes.size(); i++) {
				note = (Noteable) notes.get(i);

				// A note with a ligature start is the tied continuation of an earlier note, so its
				// lyrics are not repeated.
				if (!note.hasLigatureStart()) {
					String lyrNote = note.getLyrics();
					if (lyrNote != null && !lyrNote.equals("")) {
						lyr = lyr + lyrNote;
					}
				}
			}
		} else {
			lyr = lyrics;
		}

		return lyr;
	}

	/** inserts a string a measure lyrics */
	public void setLyrics(String lyr) {
		this.lyrics = lyr;
	}

	/**
	 * This method fills the remaining space in the measure with rests.
	 */
	public void fillMeasureWithPauses() {
		int i = 0;
		int pos = notes.size();
		double startLen;
		Note newNote;
		double maxPause = currentRemainingBeat;

		// Picks from MusicMath's list the first rest not longer than the space left, subtracts it
		// and repeats. Every rest goes in at the same index pos, so each one lands before the
		// rests added earlier.
		while (maxPause > 0.0) {
			// finds the first rest in its list that fits the remaining space
			// and adds it to the measure notevector.
			startLen = MusicMath.getInstance().getAvailableRests(i);
			while (startLen > maxPause) {
				i++;
				startLen = MusicMath.getInstance().getAvailableRests(i);
			}
			i--;

			maxPause = maxPause - startLen;
			newNote = new Note(-1, startLen);

			try {
				insertNote(newNote, pos);
			} catch (SystemException e) {
			}
		}
	}

	public void verifyNoteInMeasure(Noteable noteOrChord) throws SystemException {
		double valToInc = noteOrChord.getLength();
		// Only checks: the note is not added and the remaining space is unchanged.
		if (valToInc > currentRemainingBeat) {
			throw new SystemException();
		}
	}

	/**
	 * this method reveives a position and the new length desired for
	 * this position object. If this new value turns the current value of the
	 * measure bigger than its maximum value a exception is thrown.
	 * 
	 * @param pos
	 *            position in the measure of the object to be changed
	 * @param length
	 *            new length for the object.
	 */
	public void verifyLengthChangeInMeasure(int pos, double length)
			throws SystemException {
		double oldValue = getNote(pos).getLength();

		// This is the space left after swapping the old length for the new one. With 0.5 left, old
		// 1.0 and new 2.0: 0.5 + 1.0 - 2.0 = -0.5, so it throws.
		if (currentRemainingBeat + oldValue - length < 0) {
			throw new SystemException();
		}
	}

	public void setInitialTime(long initialTime) {
		iniTime = initialTime;
	}

	public long getInitialTime() {
		return iniTime;
	}

	public void setFinalTime(long finalTime) {
		this.finalTime = finalTime;
	}

	public long getFinalTime() {
		return finalTime;
	}

	public boolean isRest() {
		Noteable n;

		// An empty measure counts as a rest.
		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.elementAt(i);
			if (n.getPitch() != -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the necessity of key and measure accidents
	 * 
	 */
	public void checkAccidents() {
		Noteable noteable;
		Chord chord;

		int scaleType = BaseFacade.getInstance().getScale();
		// Rebuilt on every call, one slot per MIDI pitch 0..127. Each slot holds the accident type
		// currently in force for that pitch in this measure.
		markedPitches = new int[128];
		Arrays.fill(markedPitches, 0);
		// Key accidents use type 1 when scaleType is above 7, 2 when below, and 0 at exactly 7.
		// Every accident pitch in the scale starts marked with it.
		int initialMark = 0;

		// sets key accidents

		if (scaleType > 7) {
			initialMark = 1;
		} else if (scaleType < 7) {
			initialMark = 2;
		}

		for (int i = 0; i < 128; i++) {
			if (MusicMath.getInstance().isAccident(i)
					&& MusicMath.getInstance().isInScale(i, scaleType)) {
				markPitch(markedPitches, initialMark, i, scaleType);
			}

		}

		// sets measure's real and visual accidents

		for (int i = 0; i < notes.size(); i++) {
			// Notes are visited in order, so marks set by earlier notes decide whether later ones
			// show their accident.
			noteable = (Noteable) notes.get(i);

			// Anything that is not a Note is cast to Chord, and each chord note is checked on its
			// own.
			if (!(noteable instanceof Note)) {
				chord = (Chord) noteable;

				for (int j = 0; j < chord.getNumberOfNotes(); j++) {
					setVisualAccident(chord.getNote(j), scaleType);
				}
			} else {
				setVisualAccident(noteable, scaleType);
			}

		}

	}

	/**
	 * Defines the visual accident to be set given the circumstances of measure
	 * and scale type
	 * 
	 * @param note
	 * @param scaleType
	 */
	public void setVisualAccident(Noteable note, int scaleType) {

		// Pitches outside 0..127, such as rests at -1, keep their visual accident unchanged.
		int pitch = note.getPitch();
		int realAccident = note.getRealAccident();
		int visualAccident = realAccident;
		MusicMath mMath = MusicMath.getInstance();
		// checks visual accidents

		if (pitch >= Note.MIN_PITCH && pitch < 128) {

			// pitchFromScale is the markedPitches slot consulted for this note, shifted one up or
			// one down depending on the scale side and the real accident.
			int pitchFromScale = pitch;

			if (((scaleType >= 7) && (realAccident == 2))
					|| ((scaleType < 7)
							&& ((realAccident == 2)) && !(mMath
							.isAccident(pitch)))) {
				pitchFromScale = pitch + 1;
			} else if (((scaleType < 7) && (realAccident == 1))
					|| ((scaleType >= 7)
							&& (realAccident == 1) && !(mMath
							.isAccident(pitch)))) {
				pitchFromScale = pitch - 1;
			}

			// A mark already in force gives -1, so nothing is drawn. Otherwise the accident is
			// shown and marked, so later notes with the same accident hide theirs.
			if (markedPitches[pitchFromScale] == realAccident) {
				visualAccident = -1;
			} else {
				visualAccident = realAccident;
				markPitch(markedPitches, visualAccident, pitchFromScale,
						scaleType);
			}
			note.setVisualAccident(visualAccident);
		}
	}

	/**
	 * Defines the notes that need to be marked given its pitch and a scale
	 * 
	 * @param markedPitches
	 * @param accidentType
	 * @param pitch
	 * @param scaleType
	 */
	public static void markPitch(int[] markedPitches, int accidentType,
			int pitch, int scaleType) {

		// Marks a pitch and one neighbour. For an accident pitch the neighbour is one up when
		// scaleType < 7 and one down otherwise. For a natural pitch the direction is reversed, and
		// the neighbour is marked only if it is an accident.
		int basicPitch = pitch;
		int otherPitch = pitch;
		if (MusicMath.getInstance().isAccident(pitch)) {
			if (scaleType < 7) {
				otherPitch = pitch + 1;
			} else {
				otherPitch = pitch - 1;
			}

			markedPitches[basicPitch] = accidentType;
			markedPitches[otherPitch] = accidentType;

		} else {
			if (scaleType < 7) {
				otherPitch = pitch - 1;
			} else {
				otherPitch = pitch + 1;
			}

			markedPitches[basicPitch] = accidentType;

			if (MusicMath.getInstance().isAccident(otherPitch)) {
				markedPitches[otherPitch] = accidentType;
			}
		}

	}

	public void checkVisualCypher() {

		String cypher = "";
		Noteable n;
		for (int i = 0; i < notes.size(); i++) {

			n = (Noteable) notes.get(i);

			// A cypher equal to the previous shown one is blanked, so a run shows it once. An
			// empty cypher resets the run, so a repeat after it is shown again.
			if (n.getRealCypher().equals(cypher) && !cypher.equals("")) {
				n.setVisualCypher("");
			} else {
				n.setVisualCypher(n.getRealCypher());
				cypher = n.getRealCypher();
			}

		}
	}

	public double getTotalLength() {
		double sum = 0;
		Noteable n;
		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.get(i);
			sum += n.getLength();
		}
		return sum;
	}

	/**
	 * s is inclusive, and s >= size() throws.
	 */
	public double getTotalLength(int s) {
		double sum = 0;
		Noteable n;
		for (int i = 0; i <= s; i++) {
			n = (Noteable) notes.get(i);
			sum += n.getLength();
		}
		return sum;
	}

	public double getRemainderLength() {
		// Converts quarter units to beats of the denominator before subtracting: 6/8 with 1.5
		// filled gives 6 - 2.0 * 1.5 = 3.0 eighths. The result is rounded to four decimals to
		// absorb floating error from lengths such as 0.33.
		double x = this.denominator / 4.0;
		return Math
				.round((this.numerator - (x * getTotalLength())) * 10000.0) / 10000.0;
	}

	public double getRemainderAfterNote(int NNote) {
		double x = this.denominator / 4.0;
		return Math.round((this.numerator - (x * getTotalLength(NNote))) * 10000.0) / 10000.0;
	}

	public void checkChords() {
		Noteable n;
		Chord c;
		int[] pitchArr;
		for (int i = 0; i < notes.size(); i++) {
			n = (Noteable) notes.get(i);
			if (n instanceof Chord) {
				c = (Chord) n;
				// A one-note chord becomes a plain Note with the same pitch and length. Its real
				// accident is the one the Note constructor derived.
				if (c.getNumberOfNotes() == 1) {
					pitchArr = c.getPitchArray();
					Note newNote = new Note(pitchArr[0], c.getLength());
					newNote.setRealAccident(newNote.getRealAccidentArray()[0]);
					notes.remove(i);
					notes.insertElementAt(newNote, i);
				} else if (c.getNumberOfNotes() == 0) {
					notes.remove(i);
					// the next element moved into this position
					i--;
				}
			}
		}
	}

	public void setRepetitionTimeLength(int rp) {
		this.repetitionPlayLength = rp;
	}

	public int getRepetitionTimeLength() {
		return repetitionPlayLength;
	}

	public void setRepetitionTimePosition(int rp) {
		this.repetitionPlayPosition = rp;
	}

	public int getRepetitionTimePosition() {
		return repetitionPlayPosition;
	}

	public void setRepetitionTime(int rp) {
		this.repetitionPlay = rp;
	}

	public int getRepetitionTime() {
		return repetitionPlay;
	}

	public static void main(String[] args) throws Exception {

		Measure mes = new Measure();
		mes.clear();
		mes.addNote(new Note(61, 0.75));

		mes.fillMeasureWithPauses();

		java.io.FileOutputStream out = new java.io.FileOutputStream(
				"theTime.bin");
		java.io.ObjectOutputStream s = new java.io.ObjectOutputStream(out);
		s.writeObject(mes);
		s.flush();
		s.close();

	}

}
