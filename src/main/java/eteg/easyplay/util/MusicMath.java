/*
 * Converts between staff positions, pitch numbers, note names and durations for a score editor,
 * from lookup tables the protected constructor builds once and no method changes afterwards. Pitch
 * numbers step 12 per octave and name 60 as C4; clef 1 spans 55 to 86 and clef 2 spans 35 to 65,
 * and the screen mapping reads staff sizes from GraphicalParameters. Durations count 1 per quarter
 * note and move along fixed ladders of plain and dotted values, with triplets marked by the
 * special values 0.68, 0.66, 0.34, 0.33, 0.18 and 0.16. getBestScale scores the pitches that
 * BaseFacade reports against twelve candidate keys.
 */
package eteg.easyplay.util;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.util.ArrayList;

public class MusicMath implements NoteValues, ScoreValues{

	private static MusicMath instance = null;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static MusicMath getInstance(){
		if(instance==null){
			instance = new MusicMath();
		}
		return instance;
	}

	protected MusicMath(){

		accidentMapper = new boolean[] {false,true,false,true,false,false,true,false,true,false,true,false};

		scaleMajor = new int[]{2,2,1,2,2,2,1};

		mapperG = new int[] {0, 2, 4, 5,  7,  9, 10};
		mapperB = new int[] {0, 1, 3, 5,  6,  8, 10};

		invMapperC = new int[] {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
		invMapperG = new int[] {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 6, 6};
		invMapperB = new int[] {0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6};

		sharpScale = new boolean[] { true, false, true, false, false, true, false, true, false, true, false, false };
		flatScale = new boolean[] { false, false, true, false, true, false, false, true, false, true, false, true };

		availableRests = new double[]{4,2,1,0.5,0.25,0.125,0.0625};
		availableLengths = new double[]{4,3,2,1.5,1,0.75,0.5,0.25,0.125,0.0625};

		colorMapper = new Color[] { new Color(0x33ff33), new Color(255,0,0), new Color(0xffcccc),
				new Color(0x00aeef), new Color(0xfff200), new Color(0xa67c52),
				new Color(0xcccccc), };

		nameMapperSus = new String[] {"C","C#","D","D#","E","F","F#","G","G#","A","A#","B"};
		nameMapperBemol = new String[] {"C","Db","D","Eb","E","F","Gb","G","Ab","A","Bb","B"};
	}

	/**
	 * Pitch bounds per clef; the Inside bounds are the tighter limits getNotePitchInsideClef uses
	 * for one side of each clef.
	 */
	public final int firstNoteClefG = 55;
	public final int lastNoteClefG = 86;
	public final int firstNoteClefF = 35;
	public final int lastNoteClefF = 65;
	public final int lastNoteInsideClefG = 83;
	public final int firstNoteInsideClefF = 36;
	public final int middleNoteClefFandG = 60;


	/**
	 * Indexed by pitch class; true at 1, 3, 6, 8 and 10, the classes that carry a sharp or flat in
	 * their name.
	 */
	private boolean[] accidentMapper;

	/**
	 * Semitone steps of a major scale; the seven steps add up to 12, so walking them returns to
	 * the start.
	 */
	private int[] scaleMajor;

	/**
	 * Semitone offsets of the seven staff steps above the lowest note of each clef: clef 1 from
	 * 55, clef 2 from 35.
	 */
	private int[] mapperG;
	private int[] mapperB;



	/**
	 * Inverse maps from a semitone offset (0 to 11) to a staff step (0 to 6); two semitones can
	 * share one step.
	 */
	private int[] invMapperC;
	private int[] invMapperG;
	private int[] invMapperB;

	/**
	 * sharpScale is true where the next class up is an accident and flatScale where the next class
	 * down is one, for example class 0 to 1 and class 2 to 1.
	 */
	private boolean[] sharpScale;
	private boolean[] flatScale;

	/**
	 * Both ladders run from longest to shortest; the first-match searches below depend on that
	 * order.
	 */
	private double[] availableRests;
	private double[] availableLengths;

	/**
	 * Seven colours, indexed by the letter index from getRealPitch rather than by pitch class.
	 */
	private Color[] colorMapper;

	/**
	 * Twelve names per table, index equal to pitch class; one spells accidents as sharps, the
	 * other as flats.
	 */
	private String[] nameMapperSus;
	private String[] nameMapperBemol;

	/**
	 * Turns a click height into a pitch. With staffHeight 100 and a line gap of 10, noteSpace is 5
	 * and yFirstNote 95; y = 60 gives deltaClick 37 and notesAbove 7, so clef 1 yields 55 + 12 + 0
	 * = 67.
	 */
	public int getNote(int y, int clef) {

		GraphicalParameters gp = GraphicalParameters.getInstance();
		int staffHeight = gp.getStaffHeight();
		int lineHeight = gp.getVSpaceBetweenLines();
		int noteSpace = lineHeight/2;

		int yFirstNote = staffHeight - noteSpace;

		// Adding half a note space snaps a click to the nearest position instead of the one below
		// it.
		int deltaClick = (yFirstNote + noteSpace/2) - y;
		int notesAbove = deltaClick / noteSpace;

		int noteClicked = -1;
		// A click below the lowest position returns 0; an unknown clef falls through and returns
		// -1.
		if(notesAbove < 0){
			return 0;
		}

		if(clef == 1){
			noteClicked = firstNoteClefG + (notesAbove / 7 * 12) + mapperG[notesAbove%7];
		}else if(clef == 2){
			noteClicked = firstNoteClefF + (notesAbove / 7 * 12) + mapperB[notesAbove%7];
		}
		return noteClicked;
	}

	/**
	 * Inverse of getNote. Note 67 on clef 1 is 12 semitones up, which is 7 steps, so y =
	 * yFirstNote - 7*noteSpace. A note outside the clef range takes the position of getMiddleClefNote
	 * instead.
	 */
	public int getNotePosition(int note, int clef) {


		GraphicalParameters gp = GraphicalParameters.getInstance();
		int staffHeight = gp.getStaffHeight();
		int lineHeight = gp.getVSpaceBetweenLines();
		int noteSpace = lineHeight/2;

		int yFirstNote = staffHeight - noteSpace;

		int deltaNotes = -1, deltaBasicNotes, yPosition = -1;
		if(clef == 1){
			deltaNotes = note - firstNoteClefG;
			if ( (note>lastNoteClefG) || (note<firstNoteClefG) )
				yPosition = getNotePosition(getMiddleClefNote(1), 1);
			else {
				// Whole octaves add 7 staff steps, and the remainder maps through the inverse
				// table: note 58 is offset 3, one step up.
				deltaBasicNotes = (deltaNotes / 12)*7 + invMapperG[deltaNotes % 12];
				yPosition = yFirstNote - (noteSpace)*(deltaBasicNotes);
			}

		}else if(clef == 2){
			deltaNotes = note - firstNoteClefF;
			if ((note>lastNoteClefF) || (note<firstNoteClefF))
				yPosition = getNotePosition(getMiddleClefNote(2), 2);
			else {
				deltaBasicNotes = (deltaNotes / 12)*7 + invMapperB[deltaNotes%12];
				yPosition = yFirstNote - (noteSpace)*(deltaBasicNotes);
			}
		}

		return yPosition;


	}

	/**
	 * Moves a pitch by whole octaves into the clef range. Clef 1 with 90: ceil(7/12) = 1 octave
	 * down gives 78; with 40: ceil(15/12) = 2 octaves up gives 64. Other clef values pass the
	 * pitch through unchanged.
	 */
	public int getNotePitchInsideClef(int pitch, int clef){

		int newPitch = 0;

		if(clef == 1){
			if(pitch > lastNoteInsideClefG){
				newPitch = pitch-((int)Math.ceil((pitch-lastNoteInsideClefG)/12.0)*12);
			}else if (pitch < firstNoteClefG){
				newPitch = pitch+((int)Math.ceil((firstNoteClefG-pitch)/12.0)*12);
			}else{
				newPitch = pitch;
			}
		}else if(clef == 2){
			if(pitch > lastNoteClefF){
				newPitch = pitch-((int)Math.ceil((pitch-lastNoteClefF)/12.0)*12);
			}else if (pitch < firstNoteInsideClefF){
				newPitch = pitch+((int)Math.ceil((firstNoteInsideClefF-pitch)/12.0)*12);
			}else{
				newPitch = pitch;
			}
		}else{
			newPitch = pitch;
		}
		return newPitch;
	}

	/**
	 * Returns the letter index 0 to 6 of a pitch, so 60 and 61 both give 0; the pitch must not be
	 * negative.
	 */
	public int getRealPitch(int pitch){
		return invMapperC[pitch%12];
	}

	public int getOctave(int pitch){
		return pitch/12 - 1;
	}

	/**
	 * -1 means a pause; scale 7 and above use sharp spellings, below 7 flat ones, so 61 gives C#4
	 * or Db4.
	 */
	public String getTechnicalName(int pitch, int scale){

		if(pitch == -1){
			return "PAUSE";
		}

		if(scale >= 7){
			return nameMapperSus[pitch%12] + getOctave(pitch);
		}else{
			return nameMapperBemol[pitch%12] + getOctave(pitch);
		}

	}

	/**
	 * The middle notes 71 and 48 both lie inside their clef ranges, which is what stops the
	 * recursion in getNotePosition.
	 */
	public int getMiddleClefNote(int clefType){
		if(clefType == 1){
			return middleNoteClefFandG + 11;
		}else if(clefType == 2){
			return middleNoteClefFandG - 12;
		}
		return 0;
	}

	public boolean isAccident(int pitch) {
		if(pitch == -1)
			return false;
		return accidentMapper[pitch % 12];
	}

	/**
	 * Walks the seven pitch classes of the major scale from the root baseNote gives for scaleType;
	 * j reaches 7 only when none matched. With root 0 the walk visits 0, 2, 4, 5, 7, 9 and 11, so
	 * 66 is outside.
	 */
	public boolean isInScale(int pitch,int scaleType){
		int startNote = baseNote[scaleType];
		int basePitch = pitch%12;
		int j=0;
		for(int i = startNote; j < scaleMajor.length; i=(i+scaleMajor[j])%12, j++){
			if(i == basePitch)
				break;
		}
		return j!=scaleMajor.length;
	}

	/**
	 * Returns 0 for a pitch in the scale, otherwise +1 for scales 7 and above and -1 for the rest.
	 */
	public int adjustInScale(int pitch, int baseNote, int scale){
		if(isInScale(pitch,scale)){
			return 0;
		}else if(scale >= 7){
			return 1;
		}else{
			return -1;
		}
	}
	/**
	 * Only base note 0 is handled: it tests middle C (60), giving 0 if in the scale, 1 for scales
	 * above 7, and -1 in every other case.
	 */
	public int getPitchFromBaseNote(int baseNote, int scale) {
		int pitch = -1;
		if(baseNote == 0){
			if(isInScale(middleNoteClefFandG, scale)){
				pitch = 0;
			}else if(scale > 7){
				pitch = 1;
			}
		}
		return pitch;
	}	
	
	/**
	 * Classifies a scale index relative to 7: above gives 1, below gives 2, 7 itself gives 0.
	 */
	public int getAccTypesInScale(int scale){
		if (scale > 7)
			return 1;
		if (scale < 7)
			return 2;
		return 0;
	}

	/**
	 * Exact double comparison; only the three dotted ladder values count, so 0.375 does not.
	 */
	public boolean isDotted(double length){
		if(length == 0.75 || length == 1.5 || length == 3)
			return true;

		return false;
	}

	public String getNoteName(int pitch, int scale){
		if(pitch == -1){
			return "PAUSE";
		}
		if(scale >= 7){
			return nameMapperSus[pitch%12];
		}else{
			return nameMapperBemol[pitch%12];
		}
	}
	/**
	 * The last character is a single-digit octave and the rest a name, matched case-insensitively
	 * against the sharp table and then the flat table. "db4" gives index 1 + 5*12 = 61; an unknown
	 * name gives -1, and a last character that is not a digit makes parseInt throw.
	 */
	public int getNotePitch(String name){

		int size = name.length();
		if(size > 0){
			int pitch = 0;
			int octave = Integer.parseInt(name.substring(size-1));

			String techName = name.substring(0, size-1);

			int i=0;
			for(; i< nameMapperSus.length; i++){
				if(techName.equalsIgnoreCase(nameMapperSus[i]))
					break;
			}

			if(i == nameMapperSus.length){
				for(i=0; i< nameMapperBemol.length; i++){
					if(techName.equalsIgnoreCase(nameMapperBemol[i])){
						break;
					}
				}
				if(i == nameMapperBemol.length)
					return -1;
			}

			pitch = i + (octave+1)*12;

			return pitch;
		}
		return -1;
	}

	/**
	 * A negative pitch makes a negative index here and throws.
	 */
	public Color getColor(int pitch) {
		int realPitch = getRealPitch(pitch);
		return colorMapper[realPitch];
	}

	public double getAvailableRests(int index){
		return availableRests[index];
	}

	public boolean haveSharp(int pitch) {
		return sharpScale[pitch%12];
	}
	public boolean haveFlat(int pitch) {
		return flatScale[pitch%12];
	}

	/**
	 * Moves up to the next longer ladder value; a value between two entries goes to the upper one,
	 * so 0.6 gives 0.75 and 0.66 gives 0.75. 4 stays 4, and only NaN reaches the final 0.5.
	 */
	public double increaseTimeNote(double rythm){
		if(rythm >= 4)
			return 4;
		if(rythm < 4 && rythm >= 3)
			return 4;
		if(rythm < 3 && rythm >= 2)
			return 3;
		if(rythm < 2 && rythm >= 1.5)
			return 2;
		if(rythm < 1.5 && rythm >= 1)
			return 1.5;
		if(rythm < 1 && rythm >= 0.75)
			return 1;
		if(rythm < 0.75 && rythm >= 0.5)
			return 0.75;
		if(rythm < 0.5 && rythm >= 0.25)
			return 0.5;
		if(rythm < 0.25 && rythm >= 0.125)
			return 0.25;
		if(rythm < 0.125 && rythm >= 0.0625)
			return 0.125;
		if(rythm < 0.0625){
			return 0.0625;
		}
		return 0.5;

	}
	/**
	 * Doubles the rest; only an exact 4 is held.
	 */
	public double increaseRest(double timeRest){

		if(timeRest == 4){
			return timeRest;
		}

		return timeRest*2;
	}

	/**
	 * Moves down to the next shorter ladder value, so 0.6 gives 0.5; 0.0625 is the floor and 4 or
	 * more gives 3.
	 */
	public double decreaseTimeNote(double rythm){
		if(rythm >= 4)
			return 3;
		if(rythm <= 4 && rythm > 3)
			return 3;
		if(rythm <= 3 && rythm > 2)
			return 2;
		if(rythm <= 2 && rythm > 1.5)
			return 1.5;
		if(rythm <= 1.5 && rythm > 1)
			return 1;
		if(rythm <= 1 && rythm > 0.75)
			return 0.75;
		if(rythm <= 0.75 && rythm > 0.5)
			return 0.5;
		if(rythm <= 0.5 && rythm > 0.25)
			return 0.25;
		if(rythm <= 0.25 && rythm > 0.125)
			return 0.125;
		if(rythm <= 0.125 && rythm > 0.0625)
			return 0.0625;
		if(rythm <= 0.0625)
			return 0.0625;

		return 0.5;

	}
	/**
	 * Halves the rest; only an exact 0.0625 is held.
	 */
	public double decreaseRest(double restTime){

		if(restTime == 0.0625){
			return restTime;
		}

		return restTime/2;
	}

	/**
	 * Names a length as a fraction of a whole note (4); any other value, triplets included, gives
	 * "0".
	 */
	public String getRythmName(double rythm) {
		if(rythm == 4)
			return "1";
		if(rythm == 3)
			return "3/4";
		if(rythm == 2)
			return "1/2";
		if(rythm == 1.5)
			return "3/8";
		if(rythm == 1)
			return "1/4";
		if(rythm == 0.75)
			return "3/16";
		if(rythm == 0.5)
			return "1/8";
		if(rythm == 0.375)
			return "3/32";
		if(rythm == 0.25)
			return "1/16";
		if(rythm == 0.1875)
			return "3/64";
		if(rythm == 0.125)
			return "1/32";
		if(rythm == 0.09375)
			return "3/128";
		if(rythm == 0.0625)
			return "1/64";
		return "0";
	}

	public boolean lengthIsAvailable(double rythm) {
		for(int i=0; i<availableLengths.length; i++){
			if(availableLengths[i] == rythm)
				return true;
		}
		return false;
	}

	/**
	 * Rounds a rest down to a power of two no larger than 2, unless it is a triplet or equals
	 * length. With rythm 1.5 and length 4 it gives 1; with rythm 4 and length 4 it keeps 4.
	 */
	public double getRestLowRythm(double rythm, double length){


		if((isLengthTriplet(rythm))){ // leave triplets untouched
			return rythm;
		} else if(rythm == length){ // leave this value as-is
			return length;

		} else if(rythm >= 2){
			return 2;
		} else if (rythm < 2 && rythm >= 1){
			return 1;
		} else if (rythm < 1 && rythm >= 0.5){
			return 0.5;
		} else if (rythm < 0.5 && rythm >= 0.25){
			return 0.25;
		} else if (rythm < 0.25 && rythm >= 0.125){
			return 0.125;
		} else if (rythm < 0.125 && rythm >= 0.0625){
			return 0.0625;
		} else if (rythm < 0.0625){
			return 0.0625;
		} else {
			return 1;
		}
	}
	
	/**
	 * Same rounding as getRestLowRythm, but dotted values are kept and the cap is 4, so 1.2 gives
	 * 1 and 1.7 gives 1.5.
	 */
	public double getLowRythm(double rythm){

		if((isLengthTriplet(rythm))){ // leave triplets untouched
			return rythm;
		} else if(rythm >= 4){
			return 4;
		} else if (rythm < 4 && rythm >= 3){
			return 3;
		} else if (rythm < 3 && rythm >= 2){
			return 2;
		} else if (rythm < 2 && rythm >= 1.5){
			return 1.5;
		} else if (rythm < 1.5 && rythm >= 1){
			return 1;
		} else if (rythm < 1 && rythm >= 0.75){
			return 0.75;
		} else if (rythm < 0.75 && rythm >= 0.5){
			return 0.5;
		} else if (rythm < 0.5 && rythm >= 0.25){
			return 0.25;
		} else if (rythm < 0.25 && rythm >= 0.125){
			return 0.125;
		} else if (rythm < 0.125 && rythm >= 0.0625){
			return 0.0625;
		} else if (rythm < 0.0625){
			return 0.0625;
		} else {
			return 1;
		}
	}

	/**
	 * Returns the longest available length within the tolerance window. With 1.1 and 0.1 the
	 * window is 0.99 to 1.21, giving 1; -1 if none fits.
	 */
	public double getAccurateNote(double rythm, double percentVariation){
		
		for(int i=0; i<availableLengths.length; i++){
			if ( (rythm*(1-percentVariation) <= availableLengths[i]) && (availableLengths[i] <= rythm*(1+percentVariation)) )
				return availableLengths[i];
		}
		
		return -1;
	}

	/**
	 * Scans from the shortest length upward for the first one reaching both rythm and the minimum
	 * and returns the gap: 0.7 with minimum 0.5 gives 0.75 - 0.7. Anything above 4 gives -1.
	 */
	public double getMissingToGreaterThanRythm(double rythm, double minimumRythm) {
		for(int i=availableLengths.length-1; i >= 0 ; i--){
			if ( (rythm <= availableLengths[i]) && (availableLengths[i] >= minimumRythm) )
				return (availableLengths[i] - rythm);
		}
		
		return -1;
	}
	
	/**
	 * Inflates the value by the percentage and takes the longest rest not above it: 0.9 with 0.2
	 * becomes 1.08 and gives 1. Below 0.0625 it returns 0.
	 */
	public double getApproximateRest(double rythm, double percentVariation){
		rythm += (rythm*percentVariation);
		for(int i=0; i<availableRests.length; i++){
			if (availableRests[i] <= rythm)
				return availableRests[i];
		}
		
		return 0;
	}
	
	/**
	 * Same search over note lengths: 0.7 with 0.1 becomes 0.77 and gives 0.75; -1 if nothing fits.
	 */
	public double getApproximateNote(double rythm, double percentVariation){
		rythm += (rythm*percentVariation);
		for(int i=0; i<availableLengths.length; i++){
			if (availableLengths[i] <= rythm)
				return availableLengths[i];
		}
		
		return -1;
	}
	
	public double getApproximateNoteWithRest(double rythm, double rythmNextRest){
		double[] noteLengths = new double[availableLengths.length+2];
		// Sentinels bracket the ladder, so any positive sum falls between two neighbours and a sum
		// above 4 snaps back to 4.
		noteLengths[0] = Double.MAX_VALUE;
		for(int i = 0; i<availableLengths.length; i++)
			noteLengths[i+1] = availableLengths[i];
		noteLengths[availableLengths.length+1] = 0.d;
		
		rythm += rythmNextRest;
		
		double major, minor;
		for(int i=0; i<noteLengths.length-1; i++){
			minor = noteLengths[i+1];
			major = noteLengths[i];
			
			// Picks the nearer neighbour, with ties going to the shorter one: 0.9 plus a 0.3 rest
			// is 1.2, 0.3 from 1.5 and 0.2 from 1, so 1 is returned. A sum of 0 or less returns
			// -1.
			if ( (minor < rythm) &&  (rythm <= major) ){
				if ((major - rythm) >= (rythm-minor)){
					return minor;
				} else {
					return major;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Two Notes match on pitch alone. Two Chords match only when they have the same note count and
	 * equal pitches index by index, so order matters. A Note paired with a Chord gives false, and
	 * a non-Chord n1 with a Chord n2 throws ClassCastException.
	 */
	public boolean samePitch(Noteable n1, Noteable n2) {
		if(n1 instanceof Note){
			if(n2 instanceof Note){
				if(n1.getPitch() == n2.getPitch()){
					return true;
				}
				return false;
			}
			return false;
		}else if(n2 instanceof Chord){
			Chord c1 = (Chord) n1;
			Chord c2 = (Chord) n2;

			if(c1.getNumberOfNotes() != c2.getNumberOfNotes()){
				return false;
			}
			for(int i=0; i<c1.getNumberOfNotes(); i++){
				if(c1.getNote(i).getPitch() != c2.getNote(i).getPitch()){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public int getFirstNoteClefG() {
		return firstNoteClefG;
	}

	public int getLastNoteClefG() {
		return lastNoteClefG;
	}


	public int getFirstNoteClefF() {
		return firstNoteClefF;
	}


	public int getLastNoteClefF() {
		return lastNoteClefF;
	}

	/**
	 * Shifts by octaves into 55 to 86; that range spans more than 12, so both loops end.
	 */
	public int pitchInsideBounds(int pitch){

		while(pitch > getLastNoteClefG()){
			pitch -= 12;
		}
		while(pitch < getFirstNoteClefG()){
			pitch +=12;
		}


		return pitch;
	}

	/**
	 * 60 / (bpm / 1e6) equals 60e6 / bpm microseconds per beat, so 120 gives 500000; getTempoInBPM
	 * inverts it, truncating.
	 */
	public long getTempoInMicroseconds(int tempoBPM) {

		return (long) (60/((double)tempoBPM/1E06));
	}
	public int getTempoInBPM(long tempo) {

		return (int) (60/((double)tempo/1E06));
	}

	/**
	 * Counts accidents as the distance of the scale index from 7, so 0 and 14 both give 7; indexes
	 * outside 0 to 14 give 0.
	 */
	public int getNumAccidents(int scale) {
		switch (scale) {
		case 0:
		case 14:
			return 7;
		case 1:
		case 13: return 6;
		case 2:
		case 12: return 5;
		case 3:
		case 11: return 4;
		case 4:
		case 10: return 3;
		case 5:
		case 9: return 2;
		case 6:
		case 8: return 1;
		case 7: return 0;		
		}
		return 0;
	}

	/**
	 * Counts semitone steps between the two roots, positive going up and negative going down,
	 * wrapping at 12. Roots 2 and 11 give 9 up or -3 down; the same scale gives 12 or -12 instead
	 * of 0.
	 */
	public int getDistance(int oldScale, int newScale, boolean up) {
		int firstValue = baseNote[oldScale];
		int secondValue = baseNote[newScale];

		int count = 0;
		while(firstValue != secondValue){
			if(up){
				firstValue = (firstValue + 1) % 12;
				count++;
			}else{
				// Lifting 0 to 12 first keeps the remainder from going negative, so 0 steps down
				// to 11.
				firstValue = (firstValue == 0 ? firstValue + 12 : firstValue);
				firstValue = (firstValue - 1) % 12;
				count--;
			}
		}
		if(oldScale == newScale){
			count = (up ? 12 : -12);
		}
		return count;
	}

	
	public int getBestScale(int oldScale){
		int bestScale = 7, nBestScale = 0;
		int[] bestScaleList = new int[12];
		int[] myScaleMapper = new int[12];
		int[] acertosMyScale = new int[12];
		// pitch-class membership of each candidate major scale
		int[][] scaleMapper = {{1,1,0,1,0,1,1,0,1,0,1,0},
			{1,1,0,1,0,1,0,1,1,0,1,0},
			{1,0,1,1,0,1,0,1,1,0,1,0},
			{1,0,1,1,0,1,0,1,0,1,1,0},
			{1,0,1,0,1,1,0,1,0,1,1,0},
			{1,0,1,0,1,1,0,1,0,1,0,1},
			{1,0,1,0,1,0,1,1,0,1,0,1},
			{0,1,1,0,1,0,1,1,0,1,0,1},
			{0,1,1,0,1,0,1,0,1,1,0,1},
			{0,1,0,1,1,0,1,0,1,1,0,1},
			{0,1,0,1,1,0,1,0,1,0,1,1},
			{0,1,0,1,0,1,1,0,1,0,1,1}};

		// pitch-class membership of each candidate minor scale
		int[][] scaleMapperMenor = {{1,1,0,1,0,1,1,0,0,1,1,0},
			{1,1,0,0,1,1,0,1,1,0,1,0},
			{1,0,1,1,0,1,0,1,1,0,0,1},
			{1,0,1,1,0,0,1,1,0,1,1,0},
			{0,1,1,0,1,1,0,1,0,1,1,0},
			{1,0,1,0,1,1,0,0,1,1,0,1},
			{1,0,0,1,1,0,1,1,0,1,0,1},
			{0,1,1,0,1,0,1,1,0,0,1,1},
			{0,1,1,0,0,1,1,0,1,1,0,1},
			{1,1,0,1,1,0,1,0,1,1,0,0},
			{0,1,0,1,1,0,0,1,1,0,1,1},
			{0,0,1,1,0,1,1,0,1,0,1,1}};

		int numeroDeEscalas = scaleMapper.length;

		BaseFacade baseFacade = BaseFacade.getInstance();
		int[] pitchList = baseFacade.getPitchList();
		int[] pitchSet = baseFacade.getPitchSet(new ArrayList<Integer>());
		ArrayList<Integer> pitchSetList = new ArrayList<Integer>(pitchSet.length);
		int i,j;

		for(i = 0; i < pitchSet.length; i++) pitchSetList.add(new Integer(pitchSet[i]));

		int acertosAux,acertosAuxMenor, max;

		// Builds a histogram of pitch classes over every pitch BaseFacade reports.
		for(i = 0; i < pitchList.length; i++) 
			myScaleMapper[pitchList[i] % 12]++;

		max = -1;
		for (i=0;i<numeroDeEscalas; i++){
			acertosAuxMenor = acertosAux = 0;
			for(j=0; j<12 ; j++){
				if(scaleMapper[i][j] == 1)
					acertosAux += myScaleMapper[j];
				if(scaleMapperMenor[i][j] == 1)
					acertosAuxMenor += myScaleMapper[j];	
			}
			// A candidate scores the better of its major and minor match counts; max starts at -1,
			// so the first candidate always sets it.
			if(acertosAux >= acertosAuxMenor)
				acertosMyScale[i] = acertosAux;
			else
				acertosMyScale[i] = acertosAuxMenor;
			if (acertosMyScale[i] > max){
				max = acertosMyScale[i];
				// Candidate i is reported as scale code i + 2, so codes run from 2 to 13; equal
				// scores collect in bestScaleList.
				bestScaleList[0] = i + 2 ;
				nBestScale = 1;
			} else if (acertosMyScale[i] == max){
				bestScaleList[nBestScale] = i+2;
				nBestScale++;
			}
		}

		// On a tie the result is the entry after oldScale, wrapping around, so repeated calls
		// cycle through the tied scales. With codes {5, 10}, oldScale 5 gives 10 and oldScale 10
		// gives 5; if oldScale is absent, i ends at 12 and the entry at 13 % nBestScale is used.
		if(nBestScale > 1){
			for(i=0; i<12; i++){
				if(bestScaleList[i] == oldScale){
					break;
				}
			}
			i = i+1;
			bestScale = bestScaleList[i%nBestScale];
		}else{
			bestScale = bestScaleList[0];
		}
		return bestScale;
	}

	/**
	 * Capitalises the root and the bass note after the last '/' and lowercases the rest, so "am7/c"
	 * becomes "Am7/C". A '/' not followed by a note letter belongs to the suffix, as in "cm/maj7"
	 * and "c6/9". An empty string, or a '/' with nothing after it, throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getChordNamePattern(String chord) {
		String root = chord.substring(0, 1);

		if(chord.length()==1)
			return root.toUpperCase();

		String rest = chord.substring(1, chord.length());

		int indexBar = rest.lastIndexOf('/');
		// Only a '/' followed by a note letter starts a bass note; otherwise the '/' stays in the
		// lowercased suffix.
		if(indexBar != -1 && "ABCDEFGabcdefg".indexOf(rest.charAt(indexBar+1)) == -1)
			indexBar = -1;
		if(indexBar == -1){
			root = root.toUpperCase();
			rest = rest.toLowerCase();
			return "" + root + rest;
		}

		String baseNote = rest.substring(indexBar+1, rest.length());
		String baseNoteRoot =  baseNote.substring(0, 1);
		String baseNoteRest = baseNote.substring(1, baseNote.length());

		// The '/' is kept at the end of rest so the rebuilt name reads root, suffix, '/', then the
		// bass note.
		rest = rest.substring(0, indexBar+1);

		root = root.toUpperCase();
		baseNoteRoot = baseNoteRoot.toUpperCase();

		baseNoteRest = baseNoteRest.toLowerCase();
		rest = rest.toLowerCase();


		return "" + root + rest + baseNoteRoot + baseNoteRest;
	}

	/**
	 * The first member of a triplet is slightly longer, so three members of a triplet on 1 add up
	 * to 0.68 + 0.66 + 0.66 = 2. Only 1, 0.5 and 0.25 are handled; anything else gives -1.
	 */
	public double getEquivalentTriplet(double time, boolean first) {

		if (time == 1.0){
			if (first)	return 0.68;	
			else return 0.66;
		}
		if (time == 0.5){
			if (first)	return 0.34;	
			else return 0.33;
		}
		if (time == 0.25){
			if (first)	return 0.18;	
			else return 0.16;
		}

		return -1;
	}

	/**
	 * Inverse of getEquivalentTriplet for both the first and the later values; anything else gives
	 * -1.
	 */
	public double getEquivalentNormal(double time) {

		if (time == 0.68 || (time == 0.66))
			return 1.0;
		if (time == 0.34 || (time == 0.33))
			return 0.5;
		if (time == 0.18 || (time == 0.16))
			return 0.25;

		return -1;
	}
	
	public boolean isLengthTriplet(double len){
		
		if ((len == 0.68) || (len ==0.66) || (len == 0.34) || (len == 0.33) || (len == 0.18) || (len == 0.16))
					return true;
		else return false;
	}
	
	/**
	 * True only for the longer first-member values.
	 */
	public boolean isLengthTripletSuperior(double len){
		
		if ((len == 0.68) || (len == 0.34) || (len == 0.18))
					return true;
		else return false;
	}
	
	/**
	 * Maps a time-signature denominator to a beat length: 8 gives a dotted quarter (1.5), 16 gives
	 * 0.5, 32 gives 0.25, and any other value gives 1.
	 */
	public double getLengthFromBeat(int denominator) {

		switch (denominator) {
		case 2:
		case 4:
			return 1; 
			
		case 8:
			return 1.5;
			
		case 16:
			return 0.5;
			
		case 32:
			return 0.25;			
		}
		return 1;
	}

	/**
	 * -1 marks no accident; an empty array gives false.
	 */
	public boolean hasAccident(int[] visualAccident) {

		boolean hasAccident = false;
		
		for(int i=0; i<visualAccident.length; i++){
			if(visualAccident[i] != -1){
				hasAccident = true;
				break;
			}
		}
		return hasAccident;
	}

}
