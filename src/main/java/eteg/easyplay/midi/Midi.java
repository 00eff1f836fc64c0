/*
 * Builds javax.sound.midi Sequences by configuring a MidiEncoder and asking it for tracks, and
 * passes MIDI streams to a new MidiDecoder for decoding. Each encode method runs in the same
 * order: construct the encoder, set numerator, denominator, scale, PPQ and tempo, call
 * createTrack0, add content tracks, then call getSequence. The methods differ only in where the
 * settings come from (the Score argument, BaseFacade, or fixed values) and in which tracks are
 * added. Failures return null instead of a sequence, so callers must check the result.
 */
package eteg.easyplay.midi;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.sound.midi.Sequence;

/**
 * Performs conversion between two main representation formats of the notation data:
 * the 'Score' format and Midi format.
 */

public class Midi
{
	public Sequence encodeScore(Score score)
	{
		return this.encodeScore(score, true);
	}

	/**
	 * When createMetronome is false the sequence holds only track 0 and the staff tracks.
	 */
	public Sequence encodeScore(Score score, boolean createMetronome)
	{
		Staff staff;
		try
		{
			MidiEncoder midiEncoder = new MidiEncoder(0.0f, score.getPPQ());

			// Numerator and denominator come from BaseFacade at Address(0,0,-1), not from the
			// score argument, while scale, PPQ and tempo come from the score.
			midiEncoder.setNumerator(BaseFacade.getInstance().getNumerator(new Address(0,0,-1)));
			midiEncoder.setDenominator(BaseFacade.getInstance().getDenominator(new Address(0,0,-1)));
			midiEncoder.setScale(score.getScale());
			midiEncoder.setPPQ(score.getPPQ());
			midiEncoder.setTempo(score.getTempo());
			// Track 0 is created only after every header value is set and before any staff track
			// is added.
			midiEncoder.createTrack0();

			for(int i=0; i<score.getNumberOfStaves(); i++)
			{
				staff = score.getStaff(i);
				midiEncoder.staffToTrack(staff, score.getStaffEffects(staff.getInstrument(),staff.getChannel()));
				// The encoder's volume changes are copied to BaseFacade only once, right after the
				// first staff has been encoded.
				if(i == 0)
				{
					ArrayList volChanges = midiEncoder.getVolChanges();
					BaseFacade.getInstance().setVolChanges(volChanges);
				}
			}

			// Tracks for the other staves are appended after all main staves, so they follow them
			// in the sequence.
			for(int i=0; i<score.getNumberOfOtherStaves(); i++)
			{
				staff = score.getOtherStaff(i);
				midiEncoder.staffToTrack(staff, score.getStaffEffects(staff.getInstrument(),staff.getChannel()));
			}
			
			if(createMetronome)
			{
				midiEncoder.createMetronomeTrack(false);
			}

			return midiEncoder.getSequence();
		}
		catch(Throwable tr)
		{
			// Any Throwable, Errors included, is shown in a dialog and turned into a null return.
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}

	public Sequence encodeMetronomeBeat(long duration, long tempo)
	{
		try
		{
			BaseFacade bf = BaseFacade.getInstance();

			MidiEncoder midiEncoder = new MidiEncoder(0.0f, bf.getPPQ());

			midiEncoder.setNumerator(bf.getNumerator(new Address(0,0,-1)));
			midiEncoder.setDenominator(bf.getDenominator(new Address(0,0,-1)));
			midiEncoder.setScale(bf.getScale());
			midiEncoder.setPPQ(bf.getPPQ());

			// Round the tempo down to whole milliseconds
			tempo = (tempo/1000)*1000;
			// Integer division drops the sub-millisecond part, for example 523456 becomes 523000.
			midiEncoder.setTempo(tempo);
			midiEncoder.createTrack0();
			// Here the metronome track gets an explicit duration and true, whereas encodeScore
			// passes only false.
			midiEncoder.createMetronomeTrack(duration, true);

			return midiEncoder.getSequence();
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}

	public Sequence encodeLevada(int repetitions, int tempoBPM, double[] lengths)
	{
		Sequence sequence;
		try
		{
			MidiEncoder midiEncoder = new MidiEncoder(0.0f, BaseFacade.getInstance().getPPQ());

			// Meter and scale are fixed here; only PPQ and tempo vary, and the tempo is converted
			// from BPM by MusicMath.
			midiEncoder.setNumerator(4);
			midiEncoder.setDenominator(4);
			midiEncoder.setScale(7);
			midiEncoder.setPPQ(BaseFacade.getInstance().getPPQ());

			midiEncoder.setTempo(MusicMath.getInstance().getTempoInMicroseconds(tempoBPM));
			midiEncoder.createTrack0();
			midiEncoder.createLyricsLevadaTrack(repetitions, lengths);

			sequence = midiEncoder.getSequence();
			return sequence;
		}
		catch(Exception e)
		{
			// Only Exceptions are caught here and no dialog is shown; the caller still receives
			// null.
			e.printStackTrace();
			return null;
		}
	}

	public Sequence encodeNoteablesGroup(Vector addresses)
	{
		Address start, aux, end;
		Score score;

		try
		{
			score = BaseFacade.getInstance().getScore();
			MidiEncoder midiEncoder = new MidiEncoder(0.0f, score.getPPQ());
			midiEncoder.setNumerator(score.getNumerator());
			midiEncoder.setDenominator(score.getDenominator());
			midiEncoder.setScale(score.getScale());
			midiEncoder.setPPQ(score.getPPQ());
			midiEncoder.setTempo(score.getTempo());
			midiEncoder.createTrack0();

			// An empty vector makes the first get below throw, which the catch turns into a dialog
			// and null.
			ArrayList adds = Address.sortAddresses(addresses);
			boolean notAtEnd = true;
			boolean notEndGroup;
			int index = 0;
			// Groups consecutive addresses of the same staff into one track each
			while(notAtEnd)
			{
				notEndGroup = true;
				start = (Address)adds.get(index);
				end = (Address)adds.get(index);
				aux = (Address)adds.get(index);
				index ++;
				while(notEndGroup)
				{
					if(index<adds.size())
					{
						aux = (Address)adds.get(index);
						if(aux.getNStaff() == end.getNStaff())
						{
							end = aux;
							index ++;
						}
						else
						{
							notEndGroup = false;
						}
					}
					else
					{
						notEndGroup = false;
						notAtEnd = false;
					}
				}
				// Only the first and last address of each group are passed to the encoder.
				midiEncoder.staffToTrack(start, end);
			}
			return midiEncoder.getSequence();
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}

	public Sequence encodeNote(int pitch)
	{
		try
		{
			// The constructor receives 200, while setPPQ is then called with 120.
			MidiEncoder midiEncoder = new MidiEncoder(0.0f, 200);

			midiEncoder.setNumerator(4);
			midiEncoder.setDenominator(4);
			midiEncoder.setScale(7);
			midiEncoder.setPPQ(120);
			midiEncoder.setTempo(6000L);
			midiEncoder.createTrack0();
			midiEncoder.noteToTrack(pitch);

			return midiEncoder.getSequence();
		}
		catch(Throwable tr)
		{
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}

	public Score decode(InputStream midiStream, String tracksData)
	{
		 // A new decoder is created for each call, so no decoding state is kept between calls.
		 MidiDecoder midiDecoder = new MidiDecoder();
     return midiDecoder.decode(midiStream, tracksData);
	}

  public ArrayList getMidiTracksInformation(InputStream midiStream)
  {
  	MidiDecoder midiDecoder = new MidiDecoder();
    return midiDecoder.getMidiTracksInformation(midiStream);
  }
}
