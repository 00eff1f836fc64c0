/*
 * Plays pitches live on the default Java Sound synthesizer. The constructor creates one NotePlayer
 * for each MIDI pitch 0 to 127, finds a soundbank, and opens the synthesizer, which fills channels
 * and makes channel 0 the current one (cc). play switches off the notes of the previous call,
 * switches on the new ones on cc, stores them in prev, and starts a thread that switches them off
 * after one second. setChannel selects cc, and setVolume, setVelocity and programChange then act
 * on that channel. When record is true, note and program messages are also added to track, timed
 * from startTime.
 */
package eteg.easyplay.midi;

import eteg.easyplay.gui.ErrorDialog;

import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

/**
 * Plays a list of notes, encoded in MIDI format as pitches.
 */

public class MidiSynth
{

	final int PROGRAM = 0xC0;    		// command MIDI change program
	final int NOTEON = 0x90;    		// command MIDI liga nota
	final int NOTEOFF = 0x80;   		// command MIDI desliga nota
	final int SUSTAIN = 64;				//contol MIDI pedal

	final int REVERB = 91;				//contol MIDI reverb

	/**
	 * ON and OFF are note states for NotePlayer, not MIDI status values.
	 */
	final int ON = 0;
	final int OFF = 1;
	Sequence sequence;
	Synthesizer synthesizer;
	Instrument[] instruments;
	ChannelData[] channels;
	ChannelData cc;
	/**
	 * The index in this vector equals the pitch, because the players are added in order 0 to 127.
	 */
	Vector nPlayer = new Vector();
	/**
	 * Holds the players started by the most recent play call; both play and the TimeNoteOff thread
	 * read it.
	 */
	Vector prev;
	NotePlayerSet noteSet;
	boolean record;
	Track track;
	long startTime;
	Soundbank soundbank;

	class ChannelData
	{
		MidiChannel channel;
		boolean solo;
		boolean mono;
		boolean mute;
		boolean sustain;
		int velocity;
		int pressure;
		int bend;
		int reverb;
		int row;
		int col;
		int num;

		public ChannelData(MidiChannel channel, int num)
		{
			try
			{
				this.channel = channel;
				this.num = num;
				// Reverb, bend, pressure and velocity all start at 64; only num, channel and
				// velocity are read by the code shown.
				reverb = 64;
				bend = 64;
				pressure = 64;
				velocity = 64;
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}
	}

	public MidiSynth()
	{
		try
		{
			noteSet = new NotePlayerSet();
			prev = new Vector();
			// The bundled resource stream is used only when the default synthesizer reports no
			// soundbank.
			InputStream inputStream = this.getClass().getResourceAsStream("/resources/soundbank.gm");

			// This synthesizer is fetched only to read its soundbank; open() obtains and opens its
			// own instance.
			soundbank = MidiSystem.getSynthesizer().getDefaultSoundbank();
			if(soundbank == null)
			{
				soundbank = MidiSystem.getSoundbank(inputStream);
			}
			this.open();
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}
	
	public void play(int[] pitch)
	{
		try
		{
			noteSet.play(pitch);
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void open()
	{
		try
		{
			// After close() sets synthesizer to null, open() fetches a fresh one, so close then
			// open starts over.
			if(synthesizer == null)
			{
				if((synthesizer = MidiSystem.getSynthesizer()) == null)
				{
					return;
				}
			}
			synthesizer.open();
			// Resolution 10 is the divisor base used by createShortEvent to turn elapsed
			// milliseconds into ticks.
			sequence = new Sequence(javax.sound.midi.Sequence.PPQ, 10);
			if(synthesizer.getDefaultSoundbank() != null)
				instruments = synthesizer.getDefaultSoundbank().getInstruments();
			else
				instruments = soundbank.getInstruments();
			// Only the first instrument is loaded here; programChange loads the others on demand.
			synthesizer.loadInstrument(instruments[0]);
			MidiChannel[] midiChannels = synthesizer.getChannels();
			channels = new ChannelData[midiChannels.length];
			for(int i = 0; i < channels.length; i++)
			{
				channels[i] = new ChannelData(midiChannels[i], i);
			}
			cc = channels[0];
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void close()
	{
		try
		{
			if(synthesizer != null)
			{
				synthesizer.close();
			}
			// cc is left untouched, so it still points at the previous ChannelData until open()
			// runs again.
			synthesizer = null;
			instruments = null;
			channels = null;
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public boolean isOpen()
	{
		try
		{
			if(synthesizer == null)
			{
				return false;
			}
			return synthesizer.isOpen();
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return false;
		}
	}

	public void createShortEvent(int type, int num)
	{
		ShortMessage message = new ShortMessage();

		try
		{
			long millis = (System.currentTimeMillis() - startTime);
			// For example, 1500 ms elapsed at resolution 10 gives 1500*10/500 = 30 ticks.
			long tick = (millis * sequence.getResolution()) / 500;
			// Adding the channel number to the command sets the status byte, for example 0x90 on
			// channel 1 gives 0x91.
			message.setMessage(type + cc.num, num, cc.velocity);
			MidiEvent event = new MidiEvent(message, (long) tick);

			track.add(event);
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	class NotePlayer
	{
		int noteState = OFF;
		int pitchNum;

		public NotePlayer(int pitch)
		{
			pitchNum = pitch;
		}

		public boolean isNoteOn()
		{
			if(noteState == ON)
			  return true;
		  return false;
		}

		public void on()
		{
			try
			{
				setNoteState(ON);
				// cc is read on every call, so changing the channel between on and off sends the
				// off to the new channel.
				cc.channel.noteOn(pitchNum, cc.velocity);
				if(record)
					createShortEvent(NOTEON, pitchNum);
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}

		public void off()
		{
			try
			{
				setNoteState(OFF);
				cc.channel.noteOff(pitchNum, cc.velocity);
				if(record)
					createShortEvent(NOTEOFF, pitchNum);
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}

		public void setNoteState(int state)
		{
			this.noteState = state;
		}

		public int getPitchNum()
		{
			return pitchNum;
		}

		public void setPitchNum(int kNum)
		{
			this.pitchNum = kNum;
		}
	}

	class NotePlayerSet
	{
		final int kw = 16;
		final int kh = 80;

		public NotePlayerSet()
		{
			try
			{
				// A pitch outside 0 to 127 later makes nPlayer.get throw, which play catches and
				// shows in a dialog.
				for(int i = 0; i < 128; i++)
				{
					nPlayer.add(new NotePlayer(i));
				}
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}

		public void play(int[] pitch)
		{
			try
			{
				// The previous notes are always released first, so successive calls never leave
				// old notes sounding.
				for(int i = 0; i < prev.size(); i++)
				{
					NotePlayer np = (NotePlayer)prev.get(i);
					np.off();
				}
				prev = new Vector();
				NotePlayer[] notePlayer = new NotePlayer[pitch.length];
				for(int i = 0; i < pitch.length; i++)
				{
					int pitchValue = pitch[i];
					notePlayer[i] = (NotePlayer)nPlayer.get(pitchValue);
					if(notePlayer[i] != null)
						notePlayer[i].on();
				}
				// Releases the notes after a fixed delay
				Runnable run = new TimeNoteOff();
				Thread t = new Thread(run);
				t.start();
				// prev is replaced after the thread starts; since TimeNoteOff reads prev when it
				// wakes, another play within the second makes the earlier thread release the newer
				// notes.
				for(int i = 0; i < pitch.length; i++)
				{
					prev.add(notePlayer[i]);
				}
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}
	}

	public void setChannel(int channel)
	{
		cc = channels[channel];
	}

	public void setVolume(int vol)
	{
		// Controller 7 is the MIDI channel volume controller.
		cc.channel.controlChange(7, vol);
	}

	public void setVelocity(int v)
	{
		cc.velocity = v;
	}

	public void programChange(int program)
	{
		int prog = program;
		// The value 1000 is mapped to program 0 before the instrument lookup.
		if(prog == 1000)
			prog = 0;

		try
		{
			// The program number doubles as an index into instruments, so it must be below the
			// array length.
			if(instruments != null)
				synthesizer.loadInstrument(instruments[prog]);

			cc.channel.programChange(prog);
			if(record)
				createShortEvent(PROGRAM, prog);
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	private class TimeNoteOff
			implements Runnable
	{
		boolean start = false;

		public void run()
		{
			try
			{
				// Notes sound for 1000 ms unless a later play call releases them first.
				Thread.sleep(1000);

				for(int i = 0; i < prev.size(); i++)
				{
					NotePlayer np = (NotePlayer)prev.get(i);
					np.off();
				}
			}
			catch(Throwable tr)
			{
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
			}
		}
	}

	public static void main(String[] args)
	{
		// Runs a short demo on channel 1: program 74 plays pitch 72, then program 1 plays pitch
		// 73, and the process exits.
		MidiSynth ms = new MidiSynth();
		ms.open();
		ms.setChannel(1);
		ms.programChange(74);
		ms.play(new int[]{72});

		try
		{
			Thread.sleep(2000);
		}
		catch(Exception ex)
		{
		}

		ms.setChannel(1);
		ms.programChange(1);
		ms.play(new int[]{73});

		try
		{
			Thread.sleep(1000);
		}
		catch(Exception ex)
		{
		}

		System.exit(0);
	}
}
