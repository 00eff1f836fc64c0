package eteg.easyplay.data;

import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.util.Arrays;

/**
 * Note class
 * 
 */
public class Note implements Noteable, java.io.Serializable, Cloneable {

	public static final int MIN_PITCH = 0;

	public static final int MAX_PITCH = 127;

	private int pitch;

	private double length;

	private double frequency;

	private Address ligatureStart;

	private Address ligatureEnd;

	private long initialTime;

	private long finalTime;

	private long tick;

	private long originalTick = -1;

	private long originalFinalTick = -1;

	private int velocity;

	public int articulation = 0;

	/**
	 * 0 for a natural pitch, 1 or 2 for an accident depending on the scale; see the constructor.
	 */
	private int realAccident = 0;

	/**
	 * Para desenhar se necessário
	 */
	private int visualAccident = 0;

	/**
	 * Diz se a nota é ligada a um tercina
	 */
	private boolean isTriplet = false;

	private String lyrics = "";

	private String realCypher = "";

	private String visualCypher = "";

	/**
	 * Blank constructor
	 */
	private Note() {
	}

	/**
	 * Constructor for a <code>Note</code>
	 * 
	 * @param pitch
	 *            The midi pitch of the note
	 * @param len
	 *            The note length (1.0 = a quarter note)
	 */
	public Note(int pitch, double len) {
		// Default velocity is 64.
		this(pitch, len, 64);
	}

	/**
	 * Constructor for a <code>Note</code>
	 * 
	 * @param pitch
	 *            The note pitch
	 * @param len
	 *            The note length (1.0 = a quarter note)
	 * @param velocity
	 *            The note velocity between 0 e 127
	 */
	public Note(int pitch, double len, int velocity) {
		this.pitch = pitch;
		this.length = len;
		this.velocity = velocity;
		// Frequency is looked up once here; pitches outside the table's range give -1.
		this.frequency = midiToFrequency(pitch);

		isTriplet = MusicMath.getInstance().isLengthTriplet(length);

		// realAccident depends on the global scale at construction time. For an accident pitch it
		// is 1 when scale >= 7, else 2; any other pitch gets 0. Later scale changes do not update
		// existing notes.
		int scale = BaseFacade.getInstance().getScale();

		if (MusicMath.getInstance().isAccident(pitch)) {
			if ((scale >= 7)) {
				realAccident = 1;
			} else {
				realAccident = 2;
			}
		} else {
			realAccident = 0;
		}
	}

	public int getPitch() {
		return pitch;
	}

	public boolean isTriplet() {

		// Matches only these six literal lengths by exact double comparison, independent of the
		// isTriplet field set in the constructor. A computed 2.0 / 3 does not match.
		if ((length != 0.66 && length != 0.68 && length != 0.33
				&& length != 0.34 && length != 0.16 && length != 0.18)) {
			return false;
		} else {
			return true;
		}
	}

	public void convertToNormalNote() {
		isTriplet = false;
		length = MusicMath.getInstance().getEquivalentNormal(length);
	}

	public void setPitch(int newPitch) {

		// Only realAccident follows the new pitch; frequency keeps its earlier value.
		pitch = newPitch;
		int scale = BaseFacade.getInstance().getScale();

		if (eteg.easyplay.util.MusicMath.getInstance().isAccident(pitch)) {
			if (scale >= 7) {
				realAccident = 1;
			} else {
				realAccident = 2;
			}
		} else {
			realAccident = 0;
		}

	}

	/**
	 * This method changes the pitch of the note of pos indicated by the
	 * oldPitch parameter. Since this is a Note class, it always change it self.
	 * 
	 * @param oldPitch
	 * @param newPitch
	 */
	public void setOnePitch(int oldPitch, int newPitch) {
		setPitch(newPitch);
	}

	public int getPitchMax() {
		return pitch;
	}

	public int getPitchMin() {
		return pitch;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double newLength) {
		length = newLength;
	}

	public long getOriginalTick() {
		return originalTick;
	}

	public void setOriginalTick(long tick) {
		originalTick = tick;
	}

	public long getOriginalFinalTick() {
		return originalFinalTick;
	}

	public void setOriginalFinalTick(long tick) {
		originalFinalTick = tick;
	}

	public Address getLigatureStart() {
		return ligatureStart;
	}

	public void setLigatureStart(Address newLig) {
		ligatureStart = newLig;
	}

	public Address getLigatureEnd() {
		return ligatureEnd;
	}

	public void setLigatureEnd(Address newLig) {
		ligatureEnd = newLig;
	}

	public boolean hasLigatureStart() {
		if (ligatureStart != null) {
			return true;
		}
		return false;
	}

	public boolean hasLigatureEnd() {
		if (ligatureEnd != null) {
			return true;
		}
		return false;
	}

	public void deleteLigatureStart() {
		ligatureStart = null;
	}

	public void deleteLigatureEnd() {
		ligatureEnd = null;
	}

	public double getFrequency() {
		return frequency;
	}

	public void setFrequency(double newFrequency) {
		frequency = newFrequency;
	}

	public void setInitialTime(long initialTime) {
		this.initialTime = initialTime;
	}

	public long getInitialTime() {
		return initialTime;
	}

	public void setFinalTime(long finalTime) {
		this.finalTime = finalTime;
	}

	public long getFinalTime() {
		return this.finalTime;
	}

	public long getTick() {
		return tick;
	}

	public void setTick(long tick) {
		this.tick = tick;
	}

	public int getVelocity() {
		return velocity;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
	}

	public int getArticulation() {
		return articulation;
	}

	public void setArticulation(int art) {
		articulation = art;
	}

	public int getVisualAccident() {
		return visualAccident;
	}

	public void setVisualAccident(int visualAccident) {
		this.visualAccident = visualAccident;
	}

	public String getLyrics() {

		return lyrics;
	}

	public String getLyricsFormatted() {
		try {
			// replaceAll takes regexes: "/" removes slashes and "\\\\" removes single backslashes.
			return lyrics.replaceAll("/", "").replaceAll("\\\\", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lyrics;
	}

	public void setLyrics(String lyr) {
		this.lyrics = lyr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eteg.easyplay.data.Noteable#getPitchArray()
	 */
	public int[] getPitchArray() {
		// A fresh array on every call, so callers can change it without touching the note.
		int pitch[] = { this.pitch };
		return pitch;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eteg.easyplay.data.Noteable#getVisualAccidentArray()
	 */
	public int[] getVisualAccidentArray() {
		int visualAccidentArray[] = { visualAccident };
		return visualAccidentArray;
	}

	/**
	 * Clones this object, returning a copy of it.
	 * 
	 * @return a <CODE>Note</CODE>.
	 */
	public Object clone() {
		try {
			// super.clone copies field references. The two Address fields are cloned so that tie
			// targets changed on the copy, as Measure.remainingNotes does, stay separate from this
			// note's.
			Note clonedNote = (Note) super.clone();

			// check ligatures
			if (this.ligatureStart != null) {
				clonedNote.ligatureStart = (Address) this.ligatureStart.clone();
			}
			if (this.ligatureEnd != null) {
				clonedNote.ligatureEnd = (Address) this.ligatureEnd.clone();
			}
			return clonedNote;
		} catch (CloneNotSupportedException cnse) {
			// this should never happen since we are cloneable
			throw new InternalError(cnse.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String noteToPrint = "Note: [Pitch = " + pitch + "][length = " + length
				+ "]";

		return noteToPrint;
	}

	/**
	 * Increase the pitch value of this note by the value parameter.
	 * 
	 * @param value
	 *            value to add to the actual pitch value
	 */
	public void increasePitchAll(int value) {
		increasePitch(0, value);
	}

	/**
	 * Increase the pitch of this note by the <code>value</code> parameter.
	 * 
	 * @param pitch
	 *            ignored, since a Note has a single pitch
	 * @param value
	 *            value to add to the actual pitch value
	 */
	public int increasePitch(int pitch, int value) {
		// Only pitches strictly between 0 and 127 move, so rests at -1 stay put. The result is not
		// clamped: 126 + 5 gives 131.
		if ((this.pitch > MIN_PITCH) && (this.pitch < MAX_PITCH)) {
			this.pitch += value;
		}
		return this.pitch;
	}

	/**
	 * Increase the length of this note
	 */
	public void increaseLength() {
		// Grows in whole quarter units; lengths of 4.0 and above are left as they are.
		if (length < 4) {
			length++;
		}
	}

	/**
	 * Decrease the length of this note
	 */
	public void decreaseLength() {
		if (length >= 1) {
			length--;
		}
	}

	/**
	 * Gets frequency associated with a MIDI pitch
	 * 
	 * @param pitch
	 *            representation of the frequency
	 * 
	 * @return frequency associated with a MIDI pitch
	 */
	public static double midiToFrequency(int pitch) {
		// Both bounds are exclusive, so pitches 0 and 127 give -1, as do rests at -1.
		if ((pitch > MIN_PITCH) && (pitch < MAX_PITCH)) {
			return NoteValues.FRQ[pitch];
		} else {
			return -1;
		}

	}

	/**
	 * Gets the MIDI pitch associated with a frequency
	 * 
	 * @param frequency
	 *            Value of the frequency
	 * 
	 * @return <code>int</code> of the MIDI pitch associated with a frequency
	 */
	public static int frequencyToMidi(double frequency) {
		// Arrays.binarySearch needs FRQ sorted ascending. A frequency not exactly in the table
		// starts from the entry below it, and is rounded to the nearer of that one and the next.
		// A start at index 0 or 127 gives -1.
		int idxMidi = Arrays.binarySearch(NoteValues.FRQ, frequency);
		if (idxMidi < 0) {
			idxMidi = -idxMidi - 2;
		}
		if ((idxMidi > MIN_PITCH) && (idxMidi < MAX_PITCH)) {
			if (NoteValues.FRQ[idxMidi + 1] - frequency < frequency
					- NoteValues.FRQ[idxMidi]) {
				idxMidi++;
			}
		} else {
			idxMidi = -1;
		}
		return idxMidi;
	}

	public void delete(int pitch) {
		// A single Note has nothing to delete by pitch, so this does nothing.
		return;
	}

	/**
	 * @return Returns the realCypher.
	 */
	public String getRealCypher() {
		return realCypher;
	}

	/**
	 * @param str
	 *            The realCypher to set.
	 */
	public void setRealCypher(String str) {
		this.realCypher = str;
	}

	/**
	 * @return Returns the visualCypher.
	 */
	public String getVisualCypher() {
		return visualCypher;
	}

	/**
	 * @param str
	 *            The visualCypher to set.
	 */
	public void setVisualCypher(String str) {
		this.visualCypher = str;
	}

	/**
	 * @return Returns the realAccident.
	 */
	public int getRealAccident() {
		return realAccident;
	}

	/**
	 * @param realAccident
	 *            The realAccident to set.
	 */
	public void setRealAccident(int realAccident) {
		this.realAccident = realAccident;
	}

	public int[] getRealAccidentArray() {

		int realAccidentArray[] = { this.realAccident };
		return realAccidentArray;
	}

}
