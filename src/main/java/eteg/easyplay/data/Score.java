/*
 * Holds one musical score as a process-wide singleton: a list of main staves for the instrument
 * currently in front, a list of other staves for the remaining instruments, plus lyrics, staff
 * effects, time signature, tempo and a 16-slot table mapping channel slots to instruments. Staves
 * come in through addStaff, which assigns per-instrument ids and names, splits clef 3 into two
 * staves and runs ScoreValidator on the whole score. setStaves and delStaves move staves between
 * the two lists so that one instrument stays in the main list. The query methods walk staff, then
 * measure, then note to collect pitches, tutor notes, lead-in ticks and times.
 * getChannelAcceptToChange leaves recicleChannel set, and forceSetInstrumentToChannel reads it, so
 * a channel change calls them in that order.
 */
package eteg.easyplay.data;

import eteg.easyplay.tutor.TutorNote;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

public class Score implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The shared score returned by getInstance; setInstance or getInstance with forceNew replaces
	 * it.
	 */
	private static Score instance;
	private String clientId;
	private String title;
	private String composer;
	private int defaultTime;
	private int scale;
	/**
	 * Ticks per quarter note; getFirtTickOfNote multiplies note lengths by it.
	 */
	private int PPQ = 240;
	/**
	 * Microseconds per quarter note; setTempo turns the default 500000 into 60000000 / 500000 =
	 * 120 for defaultTime.
	 */
	private double tempo = 500000;
	private int numerator = -1;
	private int denominator = -1;  
	/**
	 * Main staves, all of one instrument; addStaff compares new staves against index 0 to decide
	 * whether they belong here.
	 */
	private Vector staves; 
	private Vector otherStaves;
	private Vector stavesEffects = null;
	private ArrayList lyricsArray;
	private Address cursorAddress;
	/**
	 * Counts, per instrument number 0 to 127, how many times that instrument was added as new;
	 * addStaff uses it to number repeated names.
	 */
	private int[] countInstrument;
	/**
	 * Last intern instrument id handed out; it is pre-incremented, so the first id is 1.
	 */
	private int lastUsedNumber;
	
	private int finalMeasure = -1;
	private int clearMeasures = 0;  
	/**
	 * Sixteen channel slots holding an instrument number, or -1 when the slot is free.
	 */
	private int[] instrumentToChannel;
	/**
	 * Slot that forceSetInstrumentToChannel frees before storing; -1 means none.
	 */
	private int recicleChannel = -1;

	protected Score() {
		this(4, 4);
	}
	
	protected Score(int num, int den) {
		staves = new Vector(); 
		otherStaves = new Vector(); 
		lyricsArray = new ArrayList();
		this.clientId = "AAA000000";
		this.setNumerator(num);
		this.setDenominator(den);
		
		instrumentToChannel = new int[16];
		countInstrument = new int[128];
		lastUsedNumber = 0;

		for (int i=0; i<countInstrument.length; i++) {
			countInstrument[i] = 0;
		}
		for (int i=0; i<instrumentToChannel.length; i++) {
			instrumentToChannel[i] = -1;
		}
	}
	
	public static Score getInstance() {
		if (instance == null) {
			instance = new Score();
		}
		return instance;
	}	
	
	/**
	 * With forceNew false and an existing instance, num and den are ignored and the old score is
	 * returned.
	 */
	public static Score getInstance (int num, int den, boolean forceNew) {
		if ( (instance == null) || forceNew ) {
			instance = new Score(num, den);
		}
		return instance;
	}
	
	public static void setInstance(Score newOne) {
		instance = newOne;
	}
	
	public void setCursorAddress(Address adx) {
		cursorAddress = adx;
	}
	
	public Address getCursorAddress() { 
		return cursorAddress;
	}
	
	/**
	 * Looks only at otherStaves, so the main staves never count as another user of inst.
	 */
	private boolean isOnlyInstrument (int inst) {
		for (int i=0; i < otherStaves.size(); i++) {
			if ( ((Staff) otherStaves.get(i)).getInstrument() == inst) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Counts staves[0], when present, plus otherStaves, and is true for zero or one use.
	 */
	private boolean isOnlyInstrumentInAllStaves (int inst) {
		int ocorrencias = 0;
		
		if (staves.size() > 0 && ((Staff) staves.get(0)).getInstrument() == inst) {
			ocorrencias++;
		}
		for (int i=0; i < otherStaves.size(); i++) {
			if ( ((Staff) otherStaves.get(i)).getInstrument() == inst) {
				ocorrencias++;
			}
		}

		if (ocorrencias<=1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks a 1-based channel for switching the main instrument to newInst: the first slot,
	 * skipping index 9, that is free or already holds newInst. Example: slots 0 and 1 hold 0 and
	 * 40, so newInst 40 returns 2. When all fifteen slots hold other instruments, it returns 1 if
	 * no other staff uses the old instrument, else 0.
	 */
	public int getChannelAcceptToChange(int newInst) {
		int oldInst = ( (Staff) staves.get(0)).getInstrument();
		int oldChannel = ((Staff) staves.get(0)).getChannel(); 
		
		// recicleChannel is set only when no other staff shares the old instrument, so its channel
		// can be freed later. It is reset at the fall-through below, where no slot was found.
		recicleChannel = -1;
		if (isOnlyInstrument(oldInst)) {
			recicleChannel = oldChannel;
		}
			
		// instrument 1000 is percussion, always on MIDI channel 10
		if (newInst==1000) {
			return 10;
		}
		
		for (int i=0; i<instrumentToChannel.length; i++) {
			if (i!=9) {
				if (instrumentToChannel[i]==-1) {
					return i+1;
				} else if (instrumentToChannel[i]==newInst) {
					return i+1;
				}
			}
		}
		
		
		
		recicleChannel = -1;
		
		boolean onlyStaffWithOldInst = true;
		for (int i=0; i<otherStaves.size(); i++) {
			if ( ((Staff) otherStaves.get(i)).getInstrument() == oldInst) {
				onlyStaffWithOldInst = false;
				break;
			}
		}
		if (onlyStaffWithOldInst) {
			return 1;
		}

		return 0;
	}
	
	/**
	 * Reuses a slot that already holds instr, and this first loop does include index 9. Otherwise
	 * it takes the first free slot other than index 9. Returns 0 when every slot is taken.
	 */
	public int getChannelAvailableToInstrument(int instr) {
		int ret = 0;
		
		if (instr==1000) {
			return 10;
		}

		for (int i=0; i<instrumentToChannel.length; i++) {
			if (instrumentToChannel[i] == instr) {
				return i+1;
			}
		}

		
		for (int i=0; i<instrumentToChannel.length; i++) {
			if ((i!=9) && (instrumentToChannel[i]==-1)) {
				return i+1;
			}
		}

		return ret;
	}
	
	/**
	 * Channel is 1-based here: channel 1 writes slot 0.
	 */
	public void fixChannel(int channel, int instrument) {
		instrumentToChannel[channel-1] = instrument; 
	}
	
	public int getFixChannel(int channel) {
		return instrumentToChannel[channel-1];
	}

	/**
	 * Each Staff in both lists is cloned into new Vectors. Object.clone is shallow, so
	 * lyricsArray, stavesEffects, instrumentToChannel and countInstrument stay shared with the
	 * original.
	 */
	public Object clone () {
		Score cloned;
				
		try {			
			cloned = (Score)super.clone();
			Vector newStaves = new Vector();
			
			for (int i=0; i<staves.size(); i++) {
				newStaves.add( ((Staff)staves.get(i)).clone() );	
			}
			cloned.staves = newStaves;
			
			Vector newOtherStaves = new Vector();
			
			for (int i=0; i<otherStaves.size(); i++) {
				newOtherStaves.add( ((Staff)otherStaves.get(i)).clone() );	
			}
			cloned.otherStaves = newOtherStaves;
		}
		catch (CloneNotSupportedException cnse) {
			// Score implements Cloneable, so super.clone does not throw this here.
			throw new InternalError (cnse.toString());
		}
		
		return cloned;		
	}
	
	/**
	 * For each staff matching instrument and channel, adds length times PPQ for leading rests
	 * (Notes with pitch -1). It stops at the first pitched Note or any non-Note, then returns the
	 * smallest sum. Example: rests of 1 and 0.5 at PPQ 240 give 360. With no matching staff it
	 * returns Long.MAX_VALUE.
	 */
	public long getFirtTickOfNote (int instrument, int channel) {
		ArrayList staffs = getStaff(instrument, channel);
		
		boolean achou = true;
		long tickDaPrimeira = Long.MAX_VALUE;
		
		for (int i=0; i<staffs.size(); i++) {
			Staff staff = (Staff) staffs.get(i);
			long tick = 0;
			achou = true;
			for (int mes=0; (achou) && (mes < staff.getNumberOfMeasures()); mes++) {
				Measure measure = staff.getMeasure(mes);
				for (int j=0; (j<measure.getNumberOfNotes()) && (achou); j++) {
					Noteable note = measure.getNote(j);
					if (note instanceof Note) {
						if (note.getPitch() == -1) {
							tick += (long) (note.getLength() * getPPQ());
						} else {
							achou = false;
						}
					} else {
						achou = false;
					}
				}
			}
			if (tick < tickDaPrimeira) {
				tickDaPrimeira = tick;
			}
		}
			
		return tickDaPrimeira;
	}

	/**
	 * Collects matches from both lists. More than two matches only prints a warning, and all
	 * matches are still returned.
	 */
	public ArrayList getStaff(int instrument, int channel) {
		ArrayList ret = new ArrayList();
		
		for (int i=0; i<getNumberOfStaves(); i++) {
			Staff staff = getStaff(i);
			if ((staff.getInstrument() == instrument) && (staff.getChannel()==channel)) {
				if (ret==null) {
					ret = new ArrayList();
				}
				ret.add(staff);
			}
		}
		
		for (int i=0; i<getNumberOfOtherStaves(); i++) {
			Staff staff = getOtherStaff(i);
			if ((staff.getInstrument() == instrument) && (staff.getChannel()==channel)) {
				if (ret==null) {
					ret = new ArrayList();
				}
				ret.add(staff);
			}
		}

		if (ret.size() > 2) { 
			System.out.println("ERRO: Inconsistencia");
			System.out.println("Temos mais do que 2 staff com inst="+instrument+" e chan="+channel);
		}
		
		return ret;
	}
	
	
	public void setNotesTime () {
		
		// The cast applies to numerator * tempo before the integer division, giving milliseconds
		// per measure. Example: 4 * 500000 / 1000 = 2000. Only the numerator is used, so each beat
		// counts as a quarter.
		int timePerMeasure = (int) (numerator * tempo) / 1000;
		
		// Only main staves get times. Each measure starts a fixed timePerMeasure after the
		// previous one, whatever its notes add up to.
		for (int i = 0; i < getNumberOfStaves(); i++) {
			Staff staff = getStaff(i);
			long time = 0;

			for (int j = 0; j < staff.getNumberOfMeasures(); j++) {
				staff.getMeasure(j).setInitialTime(time);

				Measure measure = staff.getMeasure(j);
				long auxTime = time;
				
				for (int k = 0; k < measure.getNumberOfNotes(); k++) {
					Noteable note = measure.getNote(k);
					note.setInitialTime(auxTime);

					// A length of one quarter at tempo 500000 adds 500 ms.
					auxTime = (long) (auxTime + note.getLength() * tempo / 1000.0);
					note.setFinalTime(auxTime);
				}

				time += timePerMeasure;
				staff.getMeasure(j).setFinalTime(time);
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public int getDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(int defaultTime) {
		this.defaultTime = defaultTime;
		// Converts beats per minute to microseconds per quarter: 120 gives 500000. setTempo then
		// recomputes defaultTime from that value.
		setTempo ( 60f / defaultTime * 1000000 );
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getNumerator() { 
		return numerator;
	}

	public void setNumerator(int numerator) { 
		this.numerator = numerator;
	}

	public long getTempo() { 
		// Drops the fractional microseconds.
		return ((long) tempo)/1;
	}

	public void setTempo(double tempo) { 
		this.tempo = tempo;
		defaultTime = (int)(60000000 / (float) tempo);
	}

	public int getPPQ() { 
		return PPQ;
	}
	
	public void printStaff() {
		for (int i=0; i<getNumberOfStaves(); i++)
			System.out.println("Staff " + i + ": " + getStaff(i).getNumberOfMeasures());
		
		for (int i=0; i<getNumberOfOtherStaves(); i++)
			System.out.println("Other " + i + ": " + getOtherStaff(i).getNumberOfMeasures());
	}

	public void setPPQ(int PPQ) { 
		this.PPQ = PPQ;
	}

	public int getDenominator() { 
		return denominator;
	}

	public void setDenominator(int denominator) { 
		this.denominator = denominator;
	}
	
	/**
	 * Only main staves are read. The TreeSet keeps one TutorNote per value as TutorNote's ordering
	 * compares them.
	 */
	public TreeSet getTutorNotesSet () {
		TreeSet noteSet = new TreeSet();
		
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable noteable = curMeasure.getNote(k);
					TutorNote tutorNote = new TutorNote();
					tutorNote.setName(noteable.getRealCypher());
					tutorNote.setPitches(noteable.getPitchArray());
					tutorNote.setAccidents(noteable.getRealAccidentArray());
					
					noteSet.add(tutorNote);
				}
			}
		}	
		return noteSet;
	}
	
	
	public ArrayList getTutorNotesList() {
		ArrayList noteList = new ArrayList();
		
		
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			boolean addNote = true;
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable noteable = curMeasure.getNote(k);
					
					// The two tests together leave addNote equal to !hasLigatureEnd() for the
					// current note, so only notes without a ligature end are listed. Each carries
					// its staff's clef.
					if (noteable.hasLigatureEnd()) {
						addNote = false;
					}
					
					if (!noteable.hasLigatureEnd()) {
						addNote = true;
					}
					
					if (addNote) {
						TutorNote tutorNote = new TutorNote();
						tutorNote.setName(noteable.getRealCypher());
						tutorNote.setPitches(noteable.getPitchArray());
						tutorNote.setAccidents(noteable.getRealAccidentArray());
						tutorNote.setClef(curStaff.getClef());
						
						noteList.add(tutorNote);	
					}
					
				}
			}
		}	
		return noteList;
	}
	
	
	
	
	/**
	 * Returns the distinct pitches of plain Notes in the main staves, sorted ascending, without -1
	 * and 128; Chords are skipped. addrs receives, in pitch order, the Address (staff, measure,
	 * note) of each pitch's first occurrence. Pitches must lie from -1 to 128 or the addr index
	 * fails.
	 */
	public int[] getPitchSet(ArrayList addrs) {
		TreeSet noteSet = new TreeSet();
		Address [] addr = new Address [128];
		
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable curNoteable = curMeasure.getNote(k);
					
					if (curNoteable instanceof Note) {
						if ((curNoteable.getPitch()!=-1) && (curNoteable.getPitch()!=128) && (addr[curNoteable.getPitch()]==null)) {
							addr [curNoteable.getPitch()] = new Address(i, j, k);
						}
						
						noteSet.add(new Integer(curNoteable.getPitch()));
					}
				}
			}		
		}
		
		// -1 and 128 were added to the set like any other pitch and are dropped only here.
		noteSet.remove(new Integer(128));
		noteSet.remove(new Integer(-1));
		
		int[] notes = new int[noteSet.size()];
		int count = 0;
		for(Iterator itSet = noteSet.iterator(); itSet.hasNext();count++) {
			notes[count] = ((Integer)itSet.next()).intValue();
		}

		for (int i=0; i<addr.length; i++) {
			if (addr [i]!=null) {
				addrs.add(addr[i]);
			}
		}
		

		return notes;
	}
	
	/**
	 * Lists main-staff pitches in score order, duplicates kept, skipping -1. List.remove(Object)
	 * drops only the first 128.
	 */
	public int[] getPitchList() {
		ArrayList arrayList = new ArrayList();
		
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable curNoteable = curMeasure.getNote(k);
										
					int pitch = curNoteable.getPitch();

					if (pitch!=-1) {
						arrayList.add(new Integer(curNoteable.getPitch() ));
					}
				}
			}		
		}
		
		arrayList.remove(new Integer(128));
		
		int[] notes = new int[arrayList.size()];
		int count = 0;
		for(Iterator itSet = arrayList.iterator(); itSet.hasNext();count++) {
			notes[count] = ((Integer)itSet.next()).intValue();
		}

		
		return notes;
	}
	
	
	
	/**
	 * Every noteable in the main staves is cast to Note, so a Chord there raises
	 * ClassCastException.
	 */
	public Note[] getNoteList() {
		ArrayList arrayList = new ArrayList();
		
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable curNoteable = curMeasure.getNote(k);
										
						arrayList.add(curNoteable);
				}
			}		
		}
		
		Note[] notes = new Note[arrayList.size()];
		int count = 0;
		for(Iterator itSet = arrayList.iterator(); itSet.hasNext();count++) {
			notes[count] = (Note)itSet.next();
		}
		
		return notes;
	}
	
	
	/**
	 * Only accident 1 or 2 changes anything, and only on pitched notes that MusicMath reports as
	 * accidents.
	 */
	public void setAllRealAccidents(int accident) {
		for (int i=0; i < getNumberOfStaves(); i++) {
			Staff curStaff = getStaff(i);
			
			for (int j = 0; j < curStaff.getNumberOfMeasures(); j++) {
				Measure curMeasure = curStaff.getMeasure(j);
				
				for (int k = 0; k < curMeasure.getNumberOfNotes(); k++) {
					Noteable curNoteable = curMeasure.getNote(k);
					
					int pitch = curNoteable.getPitch(); 
					
					if (pitch != -1) {
						if (MusicMath.getInstance().isAccident(pitch)) {
							if (accident == 1) {
								curNoteable.setRealAccident(1);
							}
							else if  (accident == 2) {
								curNoteable.setRealAccident(2);
							}
						}
					}
					
				}
			}		
		}	
	}
	
	public int getNumberOfStaves() {
		return staves.size();
	}
	
	public int getNumberOfOtherStaves() {
		return otherStaves.size();
	}
		
	public int getFinalMeasure() {
		return finalMeasure;
	}
	
	/**
	 * Highest count of non-empty measures among main staves, or 0 when there are none.
	 */
	public int getEndMeasure() {
		int ultimo = 0;
				
		for(int i=0; i<staves.size(); i++) {
			int temp = ((Staff) staves.get(i)).getNumberNotEmptyMeasures();
			if (temp > ultimo)
				ultimo = temp;
		}
		
		return ultimo; 
	}
	
	public int getClearMeasures() {
		return clearMeasures;
	}
	
	public void setClearMeasures(int cm) {
		clearMeasures = cm;
	}
	
	
	public void setFinalMeasure(int m) {
		finalMeasure = m;
	}
	
	
	
	/**
	 * Needs at least one main staff: Vector.remove(0) throws on an empty list.
	 */
	public void setMainStaff(Staff staff) {
		staves.remove(0);
		staves.insertElementAt(staff, 0);  
	}
	
	
	/**
	 * Channel is a 0-based slot index here, whereas fixChannel subtracts one. The slot left by
	 * getChannelAcceptToChange is freed first.
	 */
	public void forceSetInstrumentToChannel(int channel, int instrument) {
		if (recicleChannel != -1) {
			instrumentToChannel[recicleChannel] = -1;
		}
		
		instrumentToChannel[channel] = instrument;
	}
	
	
	/**
	 * Records the channel slot, assigns an intern id and display name, splits clef 3 into treble
	 * and bass, places the staff in the main or other list, then validates the score. With
	 * novoInstrumento false the main list must be non-empty, since the id is copied from its first
	 * staff.
	 */
	public void addStaff(Staff staff, boolean novoInstrumento) {
		URL url = getClass().getResource("resources.Easyplay");
		   
		if (url!=null) {
			System.out.println(url.toString());
		}
		
		ScoreValidator sv = new ScoreValidator();
		Staff staffAux = null;
		int clef = staff.getClef();
		int instrument = staff.getInstrument();
		int channel = staff.getChannel();
		
		// The slot is indexed by the raw channel value, before instrument 1000 is remapped.
		instrumentToChannel[channel]=instrument; 
		if (instrument==1000) { 
			instrument=0;
		}
		
		// Channels 9 and 10 get no intern id and no count; their name comes from the bundle key
		// instr.bateria.
		if (channel!=10 && channel!=9) {
			if (novoInstrumento) {
				staff.setInternInstrumentId(++lastUsedNumber);
				countInstrument[staff.getInstrument()]++;
			} else {
				staff.setInternInstrumentId(((Staff) staves.get(0)).getInternInstrumentId());
			}				
		}
		
		
		if (channel!=10 && channel!=9) {
			int countInst = countInstrument[staff.getInstrument()];
			MidiValues mValues = MidiValues.getInstance();
			// The first Piano added is named plainly, and a second new Piano becomes the name plus
			// " 2".
			if (countInst==1) {
				staff.setInstrumentName(mValues.getInstrumentName(staff.getInstrument()));
			} else {
				staff.setInstrumentName(mValues.getInstrumentName(staff.getInstrument()) + " " + countInst);
			}
		} else {
			ResourceBundle rb = ResourceBundle.getBundle("resources.Easyplay");
		    String bateria = rb.getString("instr.bateria");
		    staff.setInstrumentName(bateria);
		}
		

		// clef 3 (grand staff) is split into a treble and a bass staff
		if (novoInstrumento && clef==3) {
			staff.setClef(1);
			staffAux = (Staff) staff.clone();
			staffAux.setClef(2);
		}
		
		// The first staff ever added goes to the main list; new instruments go to otherStaves. A
		// non-new staff joins the main list only if its instrument and intern id match staff 0.
		if (staves.size() == 0) {
	        staves.add(staff);
	        
	        if (clef==3) {
				staves.add(staffAux);
			}
	        
		} else if (novoInstrumento) {
			otherStaves.add(staff);
			if (clef==3) {
				otherStaves.add(staffAux);
			}
		} else if (((Staff) staves.get(0)).getInstrument() == staff.getInstrument() && ((Staff) staves.get(0)).getInternInstrumentId() == staff.getInternInstrumentId()) {
			staves.add(staff);
		} else {
			otherStaves.add(staff); 
		}

		sv.checkScore(this);
		
		// Clears the ligature end on the final note of the added staff's last measure.
		if (staff.getNumberOfMeasures() > 0) {
			Measure lastMeasure = staff.getMeasure(staff.getNumberOfMeasures()-1);
			if (lastMeasure.getNumberOfNotes() > 0) {
				Noteable lastNoteable = lastMeasure.getNote(lastMeasure.getNumberOfNotes()-1);
				
				lastNoteable.setLigatureEnd(null);
			}
		}
	}

	public void addEffect(StaffEffect se) {
		if (stavesEffects == null) {
			stavesEffects = new Vector();
		}
		stavesEffects.add(se);
	}
	
	public int getNumberOfStaffEffects() {
		if (stavesEffects == null) {
			return 0;
		}
		return stavesEffects.size();
	}
	
	public StaffEffect getStaffEffect(int i) {
		if (i < getNumberOfStaffEffects()) {
			return (StaffEffect) stavesEffects.get(i);
		}
		return null;
	}
	
	/**
	 * Returns the first effect matching both values, or null.
	 */
	public StaffEffect getStaffEffects(int instrument, int channel) {
		if (stavesEffects == null) {
			return null;
		}
		for (int i=0; i< stavesEffects.size(); i++) {
			StaffEffect se = (StaffEffect) stavesEffects.get(i);
			if (se.getInstrument() == instrument &&
					se.getChannel() == channel) {
				return se;
			}
		}
		return null;
	}
	
	/**
	 * Each array element is added as a new instrument, so each gets its own intern id.
	 */
	public void addStaff(Staff[] staff) {
		for (int i=0; i<staff.length; i++) {
			addStaff(staff[i], true);		
		}

		
	}
	
	public int getNumberOfLyrics() {
		return lyricsArray.size();
	}
	
	
	public void addLyrics(Lyrics lyrics) {
		lyricsArray.add(lyrics);
	}
	public void addLyrics(Lyrics[] lyrics) {
		for (int i=0; i<lyrics.length; i++) {
			lyricsArray.add(lyrics[i]);		
		}
	}
	
	
	
	/**
	 * Returns early only when the scale is unchanged and nearest is set. Otherwise MusicMath gives
	 * the offset, and every pitch other than -1 in all staves except instrument 1000 is shifted,
	 * including notes inside chords. The scale is stored even when the offset is 0.
	 */
	public void transpose(int newScale, boolean up, boolean nearest) {
		int oldScale = this.scale;
		int count = 0;
		
		if ((oldScale == newScale) && (nearest)) {
			return;
		}
		
		count = MusicMath.getInstance().getDistance(oldScale, newScale, up);
		
		if(count != 0) {
			// A single index covers both lists: past the main staves, getStaff returns null and
			// the other list is read at i minus their count.
			for (int i=0; i<getNumberOfStaves()+getNumberOfOtherStaves(); i++) {
				Staff myStaff = getStaff(i);
				
				if (i>=getNumberOfStaves()) {
					myStaff = getOtherStaff(i-getNumberOfStaves());
				}
				
				if (myStaff.getInstrument() != 1000) {
					for (int j=0; j<myStaff.getNumberOfMeasures(); j++) {
						Measure myMeasure = myStaff.getMeasure(j);
						
						for (int k=0; k<myMeasure.getNumberOfNotes(); k++) {
							Noteable n = myMeasure.getNote(k);
								
							if (!(n instanceof Note)) {
								Chord chord = (Chord) n;
								for (int m=0;m<chord.getNumberOfNotes();m++) {
									Noteable noteable = chord.getNote(m);
									
									if (noteable.getPitch()!= -1) {
										noteable.setPitch(noteable.getPitch() + count);
									}
								}
							} else if (n.getPitch() != -1) {
								n.setPitch(n.getPitch() + count);
							}
						}
					}
				}
			}
		} 
		
		setScale(newScale);
	}

	
	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for a bad index, which becomes null here.
	 */
	public Staff getStaff(int number) {
		try {
			return (Staff) staves.get(number);
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			return null;
		}	
	}
	
	public Staff getOtherStaff(int number) {
		try {
			return (Staff) otherStaves.get(number);
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			return null;
		}	
	}
	
	
	/**
	 * Returns String triples of instrument, intern id and name. Main staff 0 comes first, then
	 * each distinct pair from otherStaves in order, so the two staves of a split piano appear
	 * once. An empty main list gives an empty list.
	 */
	public ArrayList getInstruments() {
		ArrayList instNumbers = new ArrayList();
		
		String [] nameNumb;
							
		if (staves.size()==0){
			return  instNumbers;
		}
		
		
		nameNumb = new String[3];
		
		Staff staff = (Staff) staves.get(0);
		
		nameNumb[0] = staff.getInstrument() + "";
		nameNumb[1] = staff.getInternInstrumentId() + "";
		nameNumb[2] = staff.getInstrumentName();
		
		instNumbers.add(nameNumb);

		
		for (int i=0; i<otherStaves.size(); i++) {
			Staff oStaff = (Staff) otherStaves.get(i);
			
			String inst = oStaff.getInstrument() + "";
			String n = oStaff.getInternInstrumentId() + "";
			String instName = oStaff.getInstrumentName();
			
			boolean found = false;
			for (int j=0; j<instNumbers.size(); j++) {
			
				String aux[] = (String []) instNumbers.get(j);
				
				if (aux[0].equals(inst) && aux[1].equals(n)){
					found = true;
					break;
				}
			}
			
			if (!found) {
				String aux2[] = new String [3];
				aux2[0] = inst;
				aux2[1] = n;
				aux2[2] = instName;
				instNumbers.add(aux2);
			}
		}
		
		return instNumbers;
	}
	
	
	
	
	/**
	 * Moves up to two other staves matching the pair into the main list, and a third match is
	 * ignored. The old main staves go to the front of otherStaves. A clef 1 staff is put first.
	 * Returns false, changing nothing, when nothing matches.
	 */
	public boolean setStaves(int instrument, int iNumber) {
		Staff staff1 = null;
		Staff staff2 = null;
		int numStaff1 = -1;
		int numStaff2 = -1;
		boolean change = false;
		
		for (int i=0; i<otherStaves.size(); i++) {
			Staff staff = (Staff) otherStaves.get(i);
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			if ( (instrument == instr) && (iNumber == n) ){
				if (staff1==null){
					staff1 = staff;
					numStaff1 = i;
				}
				else if (staff2 == null){
					staff2 = staff;
					numStaff2 = i;
				}
			}
		}
		
		// The higher index is removed first so numStaff1 still points at the right element.
		if (numStaff2!=-1) {
			otherStaves.remove(numStaff2);
		}
		if (numStaff1!=-1) {
			otherStaves.remove(numStaff1);
		}
		
		if (numStaff1!=-1 || numStaff2!=-1) {
			// Walking backward while inserting at 0 keeps the order: main [A, B] becomes other [A,
			// B, ...].
			for (int i=staves.size()-1; i>=0; i--) {
				otherStaves.insertElementAt(staves.get(i), 0);
			}
			 
			staves.removeAllElements();
			change = true;
		}
		
		
		if(staff1!=null){
			staves.add(staff1);
		}

		if(staff2!=null){
			if (staff2.getClef()==1) {
				staves.insertElementAt(staff2, 0);
			} else {
				staves.add(staff2);
			}
		}
		
		return change;
	}
	
	public ArrayList getStaves(int instrument, int iNumber) {
		ArrayList ret = null;
		int number = 0;
		
		for (int i=0; i<staves.size(); i++) {
			Staff staff = (Staff) staves.get(i);
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			if ( (instrument == instr) && (iNumber == n) ){
				if (number == 0) {
					ret = new ArrayList();
				}
				number++;
				ret.add(staff);
			}
		}
		
		for (int i=0; i<otherStaves.size(); i++) {
			Staff staff = (Staff) otherStaves.get(i);
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			if ( (instrument == instr) && (iNumber == n) ){
				if (number == 0) {
					ret = new ArrayList();
				}
				number++;
				ret.add(staff);
			}
		}

		return ret;
	}
	
	
	/**
	 * Removes every staff with the pair. A main staff frees its slot, indexed by raw channel, only
	 * when no other staff uses the instrument. For another staff, the count includes the staff
	 * itself, so at most one use means it was the last. Always returns true.
	 */
	public boolean delStaves(int instrument, int iNumber) {
		for (int i=staves.size()-1; i>=0; i--) {
			Staff staff = (Staff) staves.get(i);
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			if ( (instrument == instr) && (iNumber == n) ){
				if (isOnlyInstrument(instr)) {
					instrumentToChannel[staff.getChannel()] = -1;
				}
				staves.remove(i);
			}
		}
		
		for (int i=otherStaves.size()-1; i>=0; i--) {
			Staff staff = (Staff) otherStaves.get(i);
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			if ( (instrument == instr) && (iNumber == n) ){
				if (isOnlyInstrumentInAllStaves(instr)) {
					instrumentToChannel[staff.getChannel()] = -1;
				}
				otherStaves.remove(i);
			}
		}
		
		
		if (staves.size()>0) {
			return true;
		}
		
		int size = otherStaves.size();

		// main staves are empty: promote the last other instrument
		if (size>0) {
			Staff staff = (Staff) otherStaves.get(size-1);
			
			int instr = staff.getInstrument();
			int n = staff.getInternInstrumentId();
			
			otherStaves.remove(size-1);
			staves.add(staff);
			
			for (int i=otherStaves.size()-1; i>=0; i--) {
				staff = (Staff) otherStaves.get(i);
				if (staff.getInstrument() == instr && staff.getInternInstrumentId() == n) {
					otherStaves.remove(i);
					
					if (staff.getClef()==1) {
						staves.insertElementAt(staff, 0);
					} else {
						staves.add(staff);
					}
				}
			}

			return true;
		}
		
		// no staves left: start over with an empty default staff
		{
			// This staff lands in the main list because both lists are empty at this point.
			Staff staff = new Staff(0,1,1);
			Measure[] initMeas = new Measure [3];
			for (int j=0; j< initMeas.length; j++) {
				initMeas[j] = new Measure();
			}

			staff.addMeasureList(initMeas);
			addStaff(staff, true);
		}
		
		return true;
		
	}
	
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	
	
	/**
	 * With exactly two main staves, a clef 2 then clef 1 order is swapped so clef 1 comes first,
	 * matching the order setStaves builds.
	 */
	public void ajustaPianoStaff(){
		if (staves.size()==2) {
			if ( ((Staff) staves.get(0)).getClef()==2 && ((Staff) staves.get(1)).getClef()==1) {
				Staff staffTemp = (Staff) staves.remove(0);
				staves.add(staffTemp);
			}
		}
	}


}
