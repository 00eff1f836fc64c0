/*
 * Builds a javax.sound.midi Sequence from score data. createTrack0 writes the time signature, key
 * signature and tempo meta events, each staffToTrack call appends one track of note-on/note-off
 * pairs for a whole staff or an address range, and the metronome, levada and single-note methods
 * append auxiliary tracks. The staff methods reset the shared tick field to zero and advance it by
 * note length times PPQ as they walk the notes. Tied notes are collected in the pitch-indexed nt
 * slots through addPendentNotes and released as single longer notes by getPendentNotes, with
 * indexNoteTick recording which slots are open. For a staff with a StaffEffect, note events are
 * buffered and merged with controller and pitch-bend events by addEffect, which maps the effects'
 * original ticks onto playback ticks.
 */
package eteg.easyplay.midi;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.data.Staff;
import eteg.easyplay.data.StaffEffect;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.util.Address;

import java.util.ArrayList;
import java.util.Vector;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/** A MidiEncoder that writes the Siserco data into a Midi Sequence
@see MidiDataSource
@see MidiDecoder
@see javax.sound.midi.Sequence
@see MessagesFactory
*/
public class MidiEncoder implements ScoreValues, NoteValues {

	/**
	 * Stays null if the constructor's Sequence creation fails; the track methods that check it
	 * then throw, and the error is reported through an ErrorDialog.
	 */
	private Sequence sequence;
	private int denominator = 4;
	private int numerator = 4;
	/**
	 * Note lengths from getLength() are multiplied by this to get ticks, so at 240 a length of 1.5
	 * spans 360 ticks.
	 */
	private int PPQ = 240;
	private int midiClockPerMetronome = 24;
	private int _32ndPer24MidiClocks = 8;
	private int scale = 7;
	private int majorMinor = 0;
	/**
	 * Running playback position shared by staffToTrack, addPendentNotes and createMetronomeTrack;
	 * the staff, single-note and metronome methods set it to zero first, and addPendentNotes
	 * advances it even for rests.
	 */
	private long tick = 0L;
	/**
	 * Microseconds per quarter note, as written in the tempo meta event; 600000 gives 60,000,000 /
	 * 600000 = 100 quarters per minute.
	 */
	private long tempo = 600000L;
	private int velocity = 64;
	/**
	 * One slot per MIDI pitch 0 to 127 for a tied note still being lengthened; a slot whose
	 * deltaTick is 0 is free.
	 */
	private NoteTick [] nt = new NoteTick[128];
	/**
	 * Pitches, as Integer, whose nt slot is open, in the order they were opened; readers walk it
	 * backwards so removing an entry keeps the indexes still to visit valid.
	 */
	private ArrayList indexNoteTick = new ArrayList();
	/**
	 * Set when the current note yields nothing to emit (a rest with pitch -1 or an empty pendent
	 * result) so the emit loop is skipped; callers clear it after each note.
	 */
	private boolean noNotes = false;
	/**
	 * Volume state for staffToTrack(Staff, StaffEffect): originalInitVol is the first volume
	 * effect value, maxVol the largest one and vol the target level; when volChanged is set,
	 * addEffect rescales each volume effect by vol/maxVol.
	 */
	private int originalInitVol;
	private int maxVol;
	private int vol;
	private boolean volChanged;
	/**
	 * Pairs {tick, volume} of the volume levels written to the current staff track, rebuilt on
	 * each staffToTrack(Staff, StaffEffect) call.
	 */
	private ArrayList volChanges;

	/** Creates a new instance of MidiEncoder
	@param division File division
	@param resolution Ticks per quarter
	*/
	public MidiEncoder(float division, int resolution) {

		try {

			// division is a timing type such as Sequence.PPQ and resolution the ticks per quarter
			// for it; an invalid pair throws, and the exception is only printed.
			sequence = new Sequence(division, resolution);

		} catch(Exception e) {

			e.printStackTrace();
		}
	}

	/** Creates the zero track for the Midi Sequence
	*/
	public void createTrack0() {

		// Keeps the global meta events on a track of their own, all at tick 0, using the standard
		// meta types 0x58 time signature, 0x59 key signature, 0x51 tempo and 0x2F end of track.
		Track track0 = sequence.createTrack();
		try {

			MetaMessage timeSignature = new MetaMessage();
			MetaMessage keySignature = new MetaMessage();
			MetaMessage tempo = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			MessagesFactory mFactory = MessagesFactory.getInstance();
			// The lengths 4, 2 and 3 are the fixed data sizes of these meta types in the MIDI file
			// format.
			timeSignature.setMessage(0x58, mFactory.getTimeSignature(numerator, denominator), 4);
			keySignature.setMessage(0x59, mFactory.getKeySignature(scale, majorMinor), 2);
			tempo.setMessage(0x51, mFactory.getTempo(this.tempo), 3);
			endOfTrack.setMessage(0x2f, new byte[0], 0);
			MidiEvent event1 = new MidiEvent(timeSignature, 0L);
			MidiEvent event2 = new MidiEvent(keySignature, 0L);
			MidiEvent event3 = new MidiEvent(tempo, 0L);
			MidiEvent event4 = new MidiEvent(endOfTrack, 0L);
			track0.add(event1);
			track0.add(event2);
			track0.add(event3);
			track0.add(event4);

		} catch(Throwable tr) {
		
			// Any failure is shown to the user instead of being passed to the caller.
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/** Creates a new track in the MIDI sequence with only one note to be played
	@param pitch Pitch of the note to be played
	*/
	public void noteToTrack(int pitch) throws Exception {

		try {

			// Builds a preview track holding one note on channel 1 with program 0, sounding from
			// tick 0 to tick 100 at velocity 80.
			int channel = 1;
			int instrument = 0;
			String name = "";
			// tick is reset and not advanced here, so the end-of-track event below is placed at
			// tick 1.
			tick = 0;

			// With no sequence the exception reaches the outer catch and is shown in an
			// ErrorDialog rather than thrown to the caller.
			if(sequence==null)

				throw new Exception();

			Track track = sequence.createTrack();
			MetaMessage trackName = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			ShortMessage noteOn = new ShortMessage();
			ShortMessage noteOff = new ShortMessage();
			ShortMessage programChange = new ShortMessage();

			try {

				// Empty track name (meta type 0x03) followed by a program change; if these fail
				// the error is printed and the note is still added.
				trackName.setMessage(0x03, name.getBytes(), name.length());
				MidiEvent event = new MidiEvent(trackName, tick);
				track.add(event);
				programChange.setMessage(ShortMessage.PROGRAM_CHANGE + channel, instrument, 0);
				event = new MidiEvent(programChange, tick);
				track.add(event);

			} catch (Exception e) {

				e.printStackTrace();
			}

			noteOn = new ShortMessage();
			noteOn.setMessage(ShortMessage.NOTE_ON + channel, pitch, 80);
			MidiEvent event = new MidiEvent(noteOn, 0);
			track.add(event);
			noteOff = new ShortMessage();
			// A note-on with velocity 0 ends a note under MIDI running conventions; every note-off
			// in this class is written this way.
			noteOff.setMessage(ShortMessage.NOTE_ON + channel, pitch, 0);
			event = new MidiEvent(noteOff, 100);
			track.add(event);
			endOfTrack.setMessage(0x2f, new byte[0], 0);
			event = new MidiEvent(endOfTrack, tick+1L);
			track.add(event);

		} catch(Throwable tr) {
		
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/** Adds the note events to the track, inserting the staff effects between them
	at ticks interpolated from the original ticks of the notes
	@return The last original tick used
	*/
	public long addEffect(Track track, StaffEffect se,
		int channel, ArrayList midiEvents, ArrayList ticksUsed) {

		// Holds the original tick of the previously added event, starting at -1 so an effect at
		// original tick 0 still passes the newTick > tickEffect test.
		long tickEffect = -1L;
		int numberOfEffects = 0;
		if (se!=null)
			numberOfEffects = se.getNumberOfEffects();

		// For each buffered event, effects whose original tick lies after the previous event's
		// original tick and at or before this event's are written just before this event.
		for (int j=0; j<midiEvents.size(); j++) {

			MidiEvent me = (MidiEvent) midiEvents.get(j);
			long initTick = me.getTick();
			// Playback tick of the previous buffered event, or 0 for the first one; it is the
			// lower bound of the interpolation.
			long prevTick = 0;
			if (j>0) {
				MidiEvent tmp = (MidiEvent) midiEvents.get(j-1);
				prevTick = tmp.getTick();
			}
			// ticksUsed runs parallel to midiEvents: entry j is the original tick of event j, so
			// both lists must have the same length and order.
			long realTick = ((Long) ticksUsed.get(j)).longValue();

			for (int i=0; i<numberOfEffects; i++) {

				// Each effect is {original tick, type, value}: type 224 (0xE0) is sent as pitch
				// bend, any other type as that controller number, with 7 being channel volume.
				long[] effect = se.getEffect(i);
				long newTick = effect[0];

				int volSave = -1;

				if ((newTick > tickEffect) && (newTick <= realTick)) {

					ShortMessage effectMessage = new ShortMessage();

					try {

						if ((int) effect[1] == 224) {

							// Splits the 14-bit bend value into two 7-bit bytes, least significant
							// first as the pitch-bend message requires: 8192 gives data2 = 0 and
							// data1 = 64, the centre position.
							int value = (int) effect[2];
							int data1 = (value >> 7) & 127;
							int data2 = value & 127;

							effectMessage.setMessage(ShortMessage.PITCH_BEND + channel, data2, data1);

						} else {

							// volSave holds the volume level actually sent so it can be logged in
							// volChanges; it stays -1 for other controllers, and a level of 0 is
							// not logged because of the volSave>0 test.
							if ((int) effect[1] == 7) {
								volSave = (int) effect[2];
							}

							if ((int) effect[1] == 7 && volChanged) {

								// With a staff volume override each volume effect is scaled by
								// vol/maxVol in integer arithmetic: effect 100, vol 80, maxVol 120
								// gives 8000/120 = 66.
								effectMessage.setMessage(ShortMessage.CONTROL_CHANGE + channel,
								(int) effect[1], ((int) effect[2] * (int) vol / maxVol));
								volSave = ((int) effect[2]*(int) vol / maxVol);

							} else {

								effectMessage.setMessage(ShortMessage.CONTROL_CHANGE + channel,
								(int) effect[1], (int) effect[2]);
							}

						}

					} catch(Exception e) {

						e.printStackTrace();

					}

					if (realTick == tickEffect) break;

					// Maps the effect's position within (tickEffect, realTick] proportionally onto
					// (prevTick, initTick]. With tickEffect 1000, realTick 2000, prevTick 480,
					// initTick 960 and an effect at 1500, x = 500*480/1000 + 480 = 720.
					long x = (((newTick-tickEffect)*(initTick-prevTick)) / (realTick-tickEffect)) + prevTick;
					MidiEvent event = new MidiEvent(effectMessage, x);
					if (volSave>0) volChanges.add(new long[] {x, volSave});
					track.add(event);
				}
			}

			// The window start moves to this event's original tick, and the event is added after
			// its effects.
			tickEffect = realTick;

			track.add(me);

		}

		// The returned value is on the original timeline, or -1 when midiEvents is empty.
		return tickEffect;

	}

	/**
	 * Returns the list object built by the last staffToTrack(Staff, StaffEffect) call, or null
	 * before the first such call.
	 */
	public ArrayList getVolChanges() {

		return volChanges;

	}


	/** Creates a MIDI track with the notes
	@param staff Staff that is going to be played
	@param se StaffEffect of staff that is going to be played
	*/
	public void staffToTrack(Staff staff, StaffEffect se) throws Exception {

		try {
			
			// Created anew per call, so getVolChanges reflects only the most recently encoded
			// staff.
			volChanges = new ArrayList();

			originalInitVol = 110;
			maxVol = 0;

			Vector volEffects = null;

			if (se!=null) {

				volEffects = se.getEffects(7);

				if (volEffects != null) {

					// The first volume effect gives the starting level, and the loop keeps the
					// largest value as maxVol for the scaling in addEffect.
					originalInitVol = (int) ((long[]) volEffects.get(0))[2];

					for (int i=0; i<volEffects.size(); i++) {

						int i_vol = (int) ((long[]) volEffects.get(i))[2];
						if (i_vol > maxVol) maxVol=i_vol;
					}
				}
			}

			// 127, the MIDI maximum, keeps addEffect from dividing by zero when no volume effect
			// is positive.
			if (maxVol == 0) maxVol = 127;

			volChanged = false;
			vol = originalInitVol;

			// A staff-level volume override makes addEffect rescale the volume effects toward
			// staff.getVol().
			if (staff.getVolChanged()) {

				volChanged = true;
				vol = staff.getVol();
			}

			int adjust=0;

			int channel = staff.getChannel();
			int instrument = staff.getInstrument();

			// Instrument code 1000 selects zero-based channel 9, the General MIDI percussion
			// channel, with program 0.
			if (instrument == 1000) {
				channel = 9;
				instrument = 0;
			}
			// Programs 24 to 31 form the General MIDI guitar group; their notes are written 12
			// semitones, one octave, lower.
			if (instrument >= 24 && instrument <= 31)
				adjust = -12;

			String name = "";
			tick = 0;

			if(sequence==null)

				throw new Exception();

			Track track = sequence.createTrack();
			MetaMessage trackName = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			ShortMessage noteOn = new ShortMessage();
			ShortMessage noteOff = new ShortMessage();
			ShortMessage programChange = new ShortMessage();
			try {
				trackName.setMessage(0x03, name.getBytes(), name.length());
				MidiEvent event = new MidiEvent(trackName, tick);
				track.add(event);
				programChange.setMessage(ShortMessage.PROGRAM_CHANGE + channel, instrument, 0);
				event = new MidiEvent(programChange, tick);
				track.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without volume effects the track starts with a controller-7 message at tick 0 using
			// the staff volume, or 110 if that is negative, and logs it in volChanges.
			if (volEffects == null) {

				int myVolInit = staff.getVol();

				if (myVolInit < 0) myVolInit = 110;

				ShortMessage volEffectMessage = new ShortMessage();

				volEffectMessage.setMessage(ShortMessage.CONTROL_CHANGE + channel, 7, myVolInit);
				MidiEvent volEvent = new MidiEvent(volEffectMessage, tick);
				track.add(volEvent);
				volChanges.add(new long[] {tick, (long) myVolInit});
			}

			Noteable note = null;

			// Marks all 128 tie slots free (initTick -1, deltaTick 0) before the staff is walked.
			for (int i=0; i<128; i++) {

				NoteTick n = new NoteTick();
				n.initTick = -1;
				n.deltaTick = 0;
				nt[i] = n;

			}

			// Events are buffered with their original ticks rather than added at once, because
			// addEffect must interleave the effect events and needs each event's original tick.
			ArrayList events = new ArrayList();
			ArrayList ticksUsed = new ArrayList();

			for(int i=0; i<staff.getNumberOfMeasures(); i++) {
				Measure measure = staff.getMeasure(i);

				for(int j=0; j<measure.getNumberOfNotes(); j++) {
					note = measure.getNote(j);

					NoteTick[] readyNoteTick;

					// Notes that start or end a tie are held in the nt slots, and getPendentNotes
					// returns whichever tied notes are complete, possibly none. addPendentNotes
					// advances tick itself, so the tick step below is skipped on this branch.
					if(note.hasLigatureEnd() || note.hasLigatureStart()) {

						addPendentNotes(note);
						readyNoteTick = getPendentNotes(note);

					} else {

						if (note instanceof Note) {

							readyNoteTick = new NoteTick[1];

							// Pitch -1 is a rest: nothing is emitted, but tick still advances by
							// its length.
							if (note.getPitch()==-1) {

								noNotes = true;

							} else {

								readyNoteTick[0] = new NoteTick();
								readyNoteTick[0].initTick = tick;
								readyNoteTick[0].deltaTick = (long) (note.getLength()*PPQ);
								readyNoteTick[0].originalTick = note.getOriginalTick();
								readyNoteTick[0].originalFinalTick = note.getOriginalFinalTick();
								// Percussion notes get a fixed velocity of 120; other notes keep
								// their own.
								if (channel == 9)
									readyNoteTick[0].velocity = 120;
								else
									readyNoteTick[0].velocity = note.getVelocity();
								readyNoteTick[0].pitch = note.getPitch();

							}

						} else {

							Chord c = (Chord) note;
							// Chord members share the current start tick but each keeps its own
							// length; only the chord's own length moves tick on.
							readyNoteTick = new NoteTick[c.getNumberOfNotes()];

							for (int k=0; k<c.getNumberOfNotes(); k++) {

								readyNoteTick[k] = new NoteTick();
								readyNoteTick[k].initTick = tick;
								readyNoteTick[k].deltaTick = (long) (c.getNote(k).getLength()*PPQ);
								readyNoteTick[k].originalTick = c.getNote(k).getOriginalTick();
								readyNoteTick[k].originalFinalTick = c.getNote(k).getOriginalFinalTick();
								if (channel == 9)
									readyNoteTick[k].velocity = 120;
								else
									readyNoteTick[k].velocity = c.getNote(k).getVelocity();
								readyNoteTick[k].pitch = c.getNote(k).getPitch();

							}

						}

						// With PPQ 240 a note of length 0.5 moves tick forward by 120.
						tick+=(long) (note.getLength()*PPQ);

					}

					// Each NoteTick yields a note-on at initTick and a note-off at initTick +
					// deltaTick, and their original ticks are added to ticksUsed at the same
					// positions as the events.
					for (int k=0; k<readyNoteTick.length && !noNotes; k++) {

						noteOn=new ShortMessage();
						noteOn.setMessage(ShortMessage.NOTE_ON + channel, readyNoteTick[k].pitch + adjust, readyNoteTick[k].velocity);
						MidiEvent event = new MidiEvent(noteOn, readyNoteTick[k].initTick);
						events.add(event);
						ticksUsed.add(new Long(readyNoteTick[k].originalTick));
						noteOff=new ShortMessage();
						noteOff.setMessage(ShortMessage.NOTE_ON + channel, readyNoteTick[k].pitch + adjust, 0);
						event = new MidiEvent(noteOff, readyNoteTick[k].initTick + readyNoteTick[k].deltaTick);
						events.add(event);
						ticksUsed.add(new Long(readyNoteTick[k].originalFinalTick));

					}

					noNotes = false;

				}

			}

			// endTick is the last original tick, and the end-of-track event is placed one tick
			// after it.
			long endTick = addEffect(track, se, channel, events, ticksUsed);
			endOfTrack.setMessage(0x2f, new byte[0], 0);
			MidiEvent event = new MidiEvent(endOfTrack, endTick+1);
			track.add(event);

		} catch(Throwable tr) {
		
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/** Creates a MIDI track with the notes
	@param startAdd Start address of the play
	@param endAdd End address of the play
	*/
	public void staffToTrack(Address startAdd, Address endAdd) throws Exception {

		try {

			// Encodes only the range from startAdd to endAdd, both inclusive, on the staff chosen
			// by startAdd; no effects or volume messages are written and events go straight onto
			// the track.
			Staff staff = BaseFacade.getInstance().getScore().getStaff(startAdd.getNStaff());

			int adjust=0;

			int channel = staff.getChannel();
			int instrument = staff.getInstrument();

			if (instrument == 1000) {
				channel = 9;
				instrument = 0;
			}
			if (instrument >= 24 && instrument <= 31)
				adjust = -12;

			String name = "";
			tick = 0;

			if(sequence==null)

				throw new Exception();

			Track track = sequence.createTrack();
			MetaMessage trackName = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			ShortMessage noteOn = new ShortMessage();
			ShortMessage noteOff = new ShortMessage();
			ShortMessage programChange = new ShortMessage();
			try {
				trackName.setMessage(0x03, name.getBytes(), name.length());
				MidiEvent event = new MidiEvent(trackName, tick);
				track.add(event);
				programChange.setMessage(ShortMessage.PROGRAM_CHANGE + channel, instrument, 0);
				event = new MidiEvent(programChange, tick);
				track.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Noteable note = null;

			for (int i=0; i<128; i++) {

				NoteTick n = new NoteTick();
				n.initTick = -1;
				n.deltaTick = 0;
				nt[i] = n;

			}

			// Only the measure and note indexes of endAdd are read; its staff number plays no
			// part.
			int startMeasure = startAdd.getNMeasure();
			int endMeasure = endAdd.getNMeasure();

			for(int i=startMeasure; i<=endMeasure; i++) {
				Measure measure = staff.getMeasure(i);

				int startNNote, endNNote;
				startNNote = 0;
				endNNote = measure.getNumberOfNotes() - 1;

				// Only the first measure starts at startAdd's note and only the last stops at
				// endAdd's. With start measure 2 note 3 and end measure 4 note 1, measure 2 plays
				// from note 3, measure 3 plays fully and measure 4 plays notes 0 and 1.
				if (i==startMeasure) {
					startNNote = startAdd.getNNote();
				}
				if (i==endMeasure) {
					endNNote = endAdd.getNNote();
				}

				for(int j=startNNote; j<=endNNote; j++) {
					note = measure.getNote(j);

					NoteTick[] readyNoteTick;

					if(note==null || note.hasLigatureEnd() || note.hasLigatureStart()) {

						addPendentNotes(note);
						readyNoteTick = getPendentNotes(note);
					} else {

						if (note instanceof Note) {

							readyNoteTick = new NoteTick[1];

							if (note.getPitch()==-1) {

								noNotes = true;
							} else {

								readyNoteTick[0] = new NoteTick();
								readyNoteTick[0].initTick = tick;
								readyNoteTick[0].deltaTick = (long) (note.getLength()*PPQ);
								// Here velocity is not forced to 120 on the percussion channel,
								// and original ticks are not recorded because no effects are
								// merged.
								readyNoteTick[0].velocity = note.getVelocity();
								readyNoteTick[0].pitch = note.getPitch();
								
							}

						} else {

							Chord c = (Chord) note;
							readyNoteTick = new NoteTick[c.getNumberOfNotes()];

							for (int k=0; k<c.getNumberOfNotes(); k++) {

								readyNoteTick[k] = new NoteTick();
								readyNoteTick[k].initTick = tick;
								readyNoteTick[k].deltaTick = (long) (c.getNote(k).getLength()*PPQ);
								readyNoteTick[k].velocity = c.getNote(k).getVelocity();
								readyNoteTick[k].pitch = c.getNote(k).getPitch();
							}

						}

						tick+=(long) (note.getLength()*PPQ);

					}

					for (int k=0; k<readyNoteTick.length && !noNotes; k++) {

						noteOn=new ShortMessage();
						noteOn.setMessage(ShortMessage.NOTE_ON + channel, readyNoteTick[k].pitch + adjust, readyNoteTick[k].velocity);
						MidiEvent event = new MidiEvent(noteOn, readyNoteTick[k].initTick);
						track.add(event);
						noteOff=new ShortMessage();
                                                noteOff.setMessage(ShortMessage.NOTE_ON + channel, readyNoteTick[k].pitch + adjust, 0);
						event = new MidiEvent(noteOff, readyNoteTick[k].initTick + readyNoteTick[k].deltaTick);
						track.add(event);

					}

					noNotes = false;

				}

			}

			// Ties still open when the range ends are emitted as complete notes, walking
			// indexNoteTick backwards so remove(k) leaves lower indexes intact, and each slot is
			// freed.
			for (int k=indexNoteTick.size()-1; k>=0; k--) {

				int index = ((Integer) indexNoteTick.get(k)).intValue();
				if (nt[index].deltaTick != 0) {

					noteOn=new ShortMessage();
					noteOn.setMessage(ShortMessage.NOTE_ON + channel, nt[index].pitch + adjust, nt[index].velocity);
					track.add(new MidiEvent(noteOn, nt[index].initTick));
					noteOff=new ShortMessage();
					noteOff.setMessage(ShortMessage.NOTE_ON + channel, nt[index].pitch + adjust, 0);
					track.add(new MidiEvent(noteOff, nt[index].initTick + nt[index].deltaTick));
					indexNoteTick.remove(k);
					nt[index].initTick = -1;
					nt[index].deltaTick = 0;

				}

			}

			endOfTrack.setMessage(0x2f, new byte[0], 0);
			// tick is the playback position after the last note walked, so end-of-track follows it
			// by one tick.
			MidiEvent event = new MidiEvent(endOfTrack, tick+1);
			track.add(event);

		} catch(Throwable tr) {
		
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/** Adds a new pendent note
	@param n Note to be added to pendent list
	*/
	public void addPendentNotes(Noteable n) {

		try {

			// A rest (pitch -1) opens no slot but still advances tick by its length.
			if (n.getPitch() != -1) {

				if (n instanceof Note) {

					// A free slot (deltaTick 0) starts at the current tick and its pitch is
					// appended to indexNoteTick; an open slot just grows. Tying a length-1.0 note
					// to a length-0.5 note at PPQ 240 gives deltaTick 240 then 360, with initTick
					// kept from the first.
					if (nt[n.getPitch()].deltaTick == 0) {
						nt[n.getPitch()].initTick = tick;
						indexNoteTick.add(new Integer(n.getPitch()));
					}
					nt[n.getPitch()].deltaTick += (long) (n.getLength()*PPQ);
					// Original ticks and velocity are overwritten by each tied note, so the slot
					// keeps the values of the latest segment.
					nt[n.getPitch()].originalTick = n.getOriginalTick();
					nt[n.getPitch()].originalFinalTick = n.getOriginalFinalTick();
					nt[n.getPitch()].velocity = n.getVelocity();
					nt[n.getPitch()].pitch = n.getPitch();

				} else {

					Chord c = (Chord) n;

					for (int i=0; i<c.getNumberOfNotes(); i++) {

						Note note = (Note) c.getNote(i);

						if (nt[note.getPitch()].deltaTick == 0) {

							nt[note.getPitch()].initTick = tick;
							indexNoteTick.add(new Integer(note.getPitch()));
	
						}

						long breve = note.getOriginalTick();
						long longo = note.getOriginalFinalTick();

						// Each chord member is lengthened by the chord's own length,
						// n.getLength(), not by the member's.
						nt[note.getPitch()].deltaTick += (long) (n.getLength()*PPQ);
						nt[note.getPitch()].originalTick = breve;
						nt[note.getPitch()].originalFinalTick = longo;
						nt[note.getPitch()].velocity = note.getVelocity();
						nt[note.getPitch()].pitch = note.getPitch();

					}

				}

			}

			// tick moves once per call by the Noteable's own length, whether it is a note, a chord
			// or a rest.
			tick += (long) (n.getLength()*PPQ);

		} catch(Throwable tr) {
		
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/** Adds the metronome track
	@param duration The total tick length to be played
	*/
	public void createMetronomeTrack(long duration, boolean independent) {

		try {

			int channel = 12;
			int instrument = 115;
			String name = "";
			tick = 0L;
			// Click volume is 80% of staff 0's volume, or of 110 if that is below 1: 110 becomes
			// 88 with integer division.
			int volMetronome = BaseFacade.getInstance().getScore().getStaff(0).getVol();
			if(volMetronome < 1) volMetronome = 110;
			volMetronome = (volMetronome*8)/10;

			if(sequence==null)

                throw new Exception();

			Track track = sequence.createTrack();
			MetaMessage trackName = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			ShortMessage noteOn = new ShortMessage();
			ShortMessage noteOff = new ShortMessage();
			ShortMessage programChange = new ShortMessage();
			trackName.setMessage(0x03, name.getBytes(), name.length());
			MidiEvent event = new MidiEvent(trackName, tick);
			track.add(event);
			programChange.setMessage(ShortMessage.PROGRAM_CHANGE + channel, instrument, 0);
			event = new MidiEvent(programChange, tick);
			track.add(event);
			ShortMessage volMsg = new ShortMessage();
			// This overload takes the channel as a separate argument, so the command is plain
			// CONTROL_CHANGE.
			volMsg.setMessage(ShortMessage.CONTROL_CHANGE, channel, 7, volMetronome);
			event = new MidiEvent(volMsg, tick);
			track.add(event);

			long totalTick = 0L;
			int numMeas = 0;

			// Independent mode uses this encoder's numerator and spaces beats PPQ ticks apart;
			// otherwise numerator and denominator are read per measure from BaseFacade and the
			// number of measures is capped by getNumOfMeasuresFromWorstStaff.
			if (independent) {

				// duration is checked only between measures, so the last measure is always
				// completed and can run past duration.
				while(totalTick < duration) {

					for (int k=0; k<numerator; k++) {

						noteOn=new ShortMessage();
						// The first beat of each measure is accented with pitch 60 at velocity
						// 110; the others use pitch 72 at velocity 64.
						if (k==0) {
							noteOn.setMessage(ShortMessage.NOTE_ON + channel, 60, 110);
						} else {
							noteOn.setMessage(ShortMessage.NOTE_ON + channel, 72, 64);
						}
						event = new MidiEvent(noteOn, totalTick);
						track.add(event);
						noteOff=new ShortMessage();
						if (k==0) {
							noteOff.setMessage(ShortMessage.NOTE_ON + channel, 60, 0);
						} else {
							noteOff.setMessage(ShortMessage.NOTE_ON + channel, 72, 0);
						}
						// Each click lasts half of PPQ*4/numerator: with PPQ 240 and numerator 4
						// that is 240/2 = 120 ticks, while the next click starts PPQ ticks later.
						long endTick = totalTick + (long) (PPQ*4.0/(double) numerator)/2;
						event = new MidiEvent(noteOff, endTick);
						track.add(event);
						totalTick += PPQ;
					}

					numMeas++;

				}

			} else {

				while((totalTick < duration) &&
					(numMeas < BaseFacade.getInstance().getNumOfMeasuresFromWorstStaff())) {

					for (int k=0; k<BaseFacade.getInstance().getNumerator(new Address(0, numMeas, -1)); k++) {

						noteOn=new ShortMessage();
						if (k==0) {
							noteOn.setMessage(ShortMessage.NOTE_ON + channel, 60, 110);
						} else {
							noteOn.setMessage(ShortMessage.NOTE_ON + channel, 72, 64);
						}
						event = new MidiEvent(noteOn, totalTick);
						track.add(event);
						noteOff=new ShortMessage();
						if (k==0) {
							noteOff.setMessage(ShortMessage.NOTE_ON + channel, 60, 0);
						} else {
							noteOff.setMessage(ShortMessage.NOTE_ON + channel, 72, 0);
						}
						// Beat spacing is PPQ*4/denominator of each measure: in 6/8 at PPQ 240
						// there are six clicks 120 ticks apart, each 60 ticks long.
						long endTick = totalTick + (long) (PPQ*4.0/(double) BaseFacade.getInstance().getDenominator(new Address(0, numMeas, -1)))/2;
						event = new MidiEvent(noteOff, endTick);
						track.add(event);
						totalTick = (long) (totalTick + PPQ*4.0/(double) BaseFacade.getInstance().getDenominator(new Address(0, numMeas, -1)));
					}

					numMeas++;

				}

			}

                        endOfTrack.setMessage(0x2f, new byte[0], 0);
                        // tick was set to 0 at the start and not advanced, so end-of-track is
                        // placed at tick 1.
                        event = new MidiEvent(endOfTrack, tick+1L);
                        track.add(event);

		} catch(Exception e) {

			e.printStackTrace();

		}

	}

	public void createMetronomeTrack(boolean independent) {

		// Uses the length of what the sequence already holds, so with only tick-0 events it is 0
		// and no clicks are written.
		long duration = sequence.getTickLength();

		createMetronomeTrack(duration, independent);

	}

	/** Adds the syllable levada track
	@param repeat Number of levada repeat
	@param lengths Lenghts of levada measures
	*/
	public void createLyricsLevadaTrack(int repeat, double [] lengths) {

		try {

			int channel = 12;
			int instrument = 25;
			String name = "";
			// This local tick shadows the field and stays 0, so the shared playback position is
			// untouched and end-of-track goes at tick 1.
			long tick = 0L;

			if(sequence==null)

				throw new Exception();

			Track track = sequence.createTrack();
			MetaMessage trackName = new MetaMessage();
			MetaMessage endOfTrack = new MetaMessage();
			ShortMessage noteOn = new ShortMessage();
			ShortMessage noteOff = new ShortMessage();
			ShortMessage programChange = new ShortMessage();
			long totalTick = 0L;

			trackName.setMessage(0x03, name.getBytes(), name.length());
			MidiEvent event = new MidiEvent(trackName, tick);
			track.add(event);
			programChange.setMessage(ShortMessage.PROGRAM_CHANGE + channel, instrument, 0);
			event = new MidiEvent(programChange, tick);
			track.add(event);

			// The lengths pattern is played repeat times back to back, in PPQ units: a negative
			// entry is a silence of its absolute length, any other entry a pitch-60 hit at
			// velocity 110 lasting that long. With PPQ 240, {1, -0.5, 0.5} gives a hit from 0 to
			// 240, a gap to 360 and a hit from 360 to 480.
			for (int i=0; i<repeat; i++) {

				for (int j=0; j<lengths.length; j++) {

					if (lengths[j] < 0) {

						totalTick+=(long) (PPQ*lengths[j]*-1);

					} else {

						noteOn=new ShortMessage();
						noteOn.setMessage(ShortMessage.NOTE_ON + channel, 60, 110);
						event = new MidiEvent(noteOn, totalTick);
						track.add(event);
						long endTick = totalTick + (long) (PPQ*(lengths[j]));
						noteOff=new ShortMessage();
						noteOff.setMessage(ShortMessage.NOTE_ON + channel, 60, 0);
						event = new MidiEvent(noteOff, endTick);
						track.add(event);
						totalTick+=(long) (PPQ*(lengths[j]));
		
					}
	
				}

			}

			endOfTrack.setMessage(0x2f, new byte[0], 0);
			event = new MidiEvent(endOfTrack, tick+1);
			track.add(event);
			
		} catch(Exception e) {

			e.printStackTrace();

		}

	}

	/** Gets the array of pendent notes for a note n
	@param n Noteable to search for pendent notes
	@return NoteTick [] as an array of pendent notes
	*/
	public NoteTick[] getPendentNotes(Noteable n) {

		try {
			
			ArrayList ret = new ArrayList();
	
			int len = indexNoteTick.size();

			// Walks the open slots from the most recently opened back, so removing entry i does
			// not shift the ones still to visit.
			for (int i=len-1; i>=0; i--) {

				int index = ((Integer) indexNoteTick.get(i)).intValue();
				if (nt[index].deltaTick != 0) {

					if (n instanceof Note) {

						// A single note keeps the slot of its own pitch open when it has a
						// ligature end; every other open slot is closed and returned.
						if ((n.getPitch()==index) && (n.hasLigatureEnd()))
							continue;
						indexNoteTick.remove(i);
						// A clone is returned because the slot itself is reset right after and
						// reused for later ties.
						ret.add(nt[index].clone());
						nt[index].initTick = -1;
						nt[index].deltaTick = 0;

					} else {

						// For a chord the same rule covers any slot whose pitch is one of the
						// chord's members.
						Chord c = (Chord) n;
						boolean pendent = false;

						for (int j=0; j<c.getNumberOfNotes(); j++) {

							if (c.getNote(j).getPitch()==index) {

								pendent=true;break;

							}

						}

						if (pendent && n.hasLigatureEnd())
							continue;
						indexNoteTick.remove(i);
						ret.add(nt[index].clone());
						nt[index].initTick = -1;
						nt[index].deltaTick = 0;

					}

				}

			}

			NoteTick [] noteTick = new NoteTick[ret.size()];

			// An empty result sets noNotes so the caller's emit loop writes nothing for this note.
			if (ret.size()==0) noNotes=true;

			for (int i=0; i<ret.size(); i++)
				noteTick[i] = (NoteTick) ret.get(i);

			return noteTick;

		} catch(Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			// null is returned after the error is shown.
			return null;
		}

	}

	/** Gets the Midi sequence
	@return Sequence as the encoded Midi file
	*/
	public Sequence getSequence() {

		return sequence;

	}

	/** Sets the denominator in the time signature of Midi file
	@param denom Denominator as the time signature denominator
	*/
	public void setDenominator(int denom) {

		// Read only by createTrack0, so it must be set before that call to reach the
		// time-signature event.
		denominator = denom;

	}

	/** Gets the denominator in the time signature of Midi file
	@return Denominator as the time signature denominator
	*/
	public int getDenominator() {

		return denominator;

	}

	/** Sets the numerator in the time signature of Midi file
	@param numer Numerator as the time signature numerator
	*/
	public void setNumerator(int numer) {

		// Read by createTrack0 and, as the beats per measure, by createMetronomeTrack in
		// independent mode.
		numerator = numer;

	}

	/** Gets the numerator in the time signature of Midi file
	@return Numerator as the time signature numerator
	*/
	public int getNumerator() {

		return numerator;

	}

	/** Sets the PPQ ("Pulses per quarter note") of Midi file
	@param PPQ Number of ticks per quarter note
	*/
	public void setPPQ(int PPQ) {

		// Affects every tick computed afterwards; the Sequence keeps the resolution given to the
		// constructor.
		this.PPQ = PPQ;

	}

	/** Gets the PPQ ("Pulses per quarter note") of Midi file
	@return Number of ticks per quarter note
	*/
	public int getPPQ() {

		return PPQ;

	}

	/** Sets the number of midi clocks fitted in a metronome (typ. 24 ticks)
	@param mcpm Number of midi clocks fitted in a metronome
	*/
	public void setMidiClockPerMetronome(int mcpm) {

		midiClockPerMetronome = mcpm;

	}

	/** Gets the number of midi clocks fitted in a metronome (typ. 24 ticks)
	@return Number of midi clocks fitted in a metronome
	*/
	public int getMidiClockPerMetronome() {

		return midiClockPerMetronome;

	}

	/** Sets the number of 1/32 notes in 24 MIDI clocks
	@param thirtySecondsPer24Clocks Number of 1/32 notes in 24 MIDI clocks
	*/
	public void set32ndPer24MidiClocks(int thirtySecondsPer24Clocks) {

		_32ndPer24MidiClocks = thirtySecondsPer24Clocks;

	}

	/** Gets the number of 1/32 notes in 24 MIDI clocks
	@return Number of 1/32 notes in 24 MIDI clocks
	*/
	public int get32ndPer24MidiClocks() {

		return _32ndPer24MidiClocks;

	}

	/** Sets the scale/key signature
	@param scale Signature of the key, measured in number of half notes below C
	*/
	public void setScale(int scale) {

		// Passed with majorMinor to MessagesFactory.getKeySignature in createTrack0.
		this.scale = scale;

	}

	/** Gets the scale/key signature
	@return Signature of the key, measured in number of half notes below C
	*/
	public int getScale() {

		return scale;

	}

	/** Sets the majorMinor/key signature
	@param mm Signature of the key*/

	public void setMajorMinor(int mm) {

		majorMinor = mm;

	}

	/** Gets the majorMinor/key signature
	@return Signature of the key*/

	public int getMajorMinor() {

		return majorMinor;

	}

	/** Sets the tempo
	@param tempo The tempo of the sequence
	*/
	public void setTempo(long tempo) {

		// Written into the tempo event by createTrack0, so it must be set before that call.
		this.tempo = tempo;

	}

	/** Gets the tempo
	@return The tempo of the sequence
	*/
	public long getTempo() {

		return tempo;

	}

	/** Sets the velocity
	@param velocity The velocity of the sequence
	*/
	public void setVelocity(int velocity) {

		this.velocity = velocity;

	}

	/** Gets the velocity
	@return velocity The velocity of the sequence
	*/
	public int getVelocity() {

		return velocity;

	}

	/**
	 * Timing record for one sounding note: pitch and velocity for its messages, initTick and
	 * deltaTick for its playback start and length, and originalTick and originalFinalTick for its
	 * start and end on the effects' timeline that addEffect interpolates from. In the nt table a
	 * deltaTick of 0 marks a free slot.
	 */
	private class NoteTick implements Cloneable {

		public int pitch;
		public long initTick;
		public long deltaTick;
		public long originalTick;
		public long originalFinalTick;
		public int velocity;

		public Object clone() {

			try {

				// Object.clone copies each field, and since all fields are primitives the copy
				// shares nothing with the slot it came from.
				NoteTick clone = (NoteTick) super.clone();
				return clone;

			} catch (Throwable tr) {

				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();

			}

			return null;

		}

	}

}
