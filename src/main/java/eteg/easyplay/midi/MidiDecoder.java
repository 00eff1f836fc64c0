/*
 * Converts a MIDI stream into a Score of staves, measures, notes and chords, and also lists the
 * track, channel and instrument groups that a caller can choose from. decode reads the key, tempo
 * and time signatures from track 0 and the lyrics from all tracks. For each selected group it
 * pairs note-ons with note-offs and splits the events by track, channel, instrument and pitch
 * range into staff lists, keeping effects apart. It then snaps the ticks to a grid of minimNote =
 * ppq / 4 with solveConflict, roundMidiNoteTick and adjustMidiNoteTick, in that order, and
 * getStaves walks that grid to build chords, ties and measures. ppq and minimNote are set by
 * decode and read by the public tick methods, and openLigature carries a pending tie from one
 * closeAndAddNoteable call to the next.
 */
package eteg.easyplay.midi;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.data.StaffEffect;
import eteg.easyplay.io.FileIOSupport;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.sound.midi.Instrument;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.swing.JOptionPane;

/**
 * Classe que converte arquivos midi para objetos da classe <code>Score</code> do Easy Play. (Logo a conversão é feita do
 * sistema midi pro sistema tom).
 */
public class MidiDecoder {

    /**
     * Ticks per quarter note, taken from the sequence resolution; decode sets it and the grid code
     * and getStaves read it.
     */
    private int ppq;

    private long tickSize;
    
    private Track[] tracks;

    float divisionType;

    private double tempo = 600000.0;

    /**
     * Width of the tick grid, which decode sets to ppq / 4; with ppq 480 it is 120, so four grid
     * steps make one quarter note. The public tick methods divide by it and take remainders by it,
     * so decode has to set it before any of them runs.
     */
    private long minimNote;    
    
    /**
     * Carries over between closeAndAddNoteable calls. It is set when a note runs past the closing
     * tick, so that the next noteable added gets a ligature start that points back to the previous
     * one.
     */
    private boolean openLigature;
    /**
     * Busca a escala da música.
     */
    private int getScale(Track[] tracks) {
	// Reads the key signature meta event, type 89 in the MIDI standard, from track 0 only. The
	// loop does not stop at the first match, so the last such event wins.
	Track track = tracks[0];
	MetaMessage message;
	int scale=7;

	for (int i = 0; i < track.size(); i++) {
	    if (track.get(i).getMessage() instanceof MetaMessage) {
		message = (MetaMessage) track.get(i).getMessage();
		if (message.getType() == 89) {
		    message.getMessage(); // data not used
		    byte[] abData = message.getData();
		    message.getLength();
		    // The first data byte is the signed count of sharps (positive) or flats (negative),
		    // from -7 to 7. Adding 7 maps it to 0..14, so two flats (-2) give 5. Without any event
		    // the default 7 matches a count of zero.
		    scale = abData[0];
		    scale += 7;
		}
	    }
	}
	return scale;
    }

    /**
     * Busca as fórmulas de compasso da música.
     */
    private ArrayList getBeats(Track[] tracks) {
	// Collects each time signature meta event (type 88) of track 0 as a long[]{tick, numerator,
	// denominator}, in event order.
	Track track = tracks[0];
	MetaMessage message;
	boolean existeTick0 = false;
	ArrayList timeSignatures = new ArrayList();
	// Compasso padrão 4/4
	int denominator = 4;
	int numerator = 4;

	for (int i = 0; i < track.size(); i++) {
	    long tick = track.get(i).getTick();
	    if (track.get(i).getMessage() instanceof MetaMessage) {
		message = (MetaMessage) track.get(i).getMessage();

		if (message.getType() == 88) {
		    message.getMessage();
		    byte[] abData = message.getData();
		    message.getLength();
		    // The bytes are masked to 0..255 so that they read as unsigned. For data bytes 6 and 3
		    // the entry becomes {tick, 6, 8}.
		    numerator = abData[0] & 0xFF;
		    // Como a Denominator está em potencia de 2, multiplicamos a
		    // base 2 pela potencia dada
		    denominator = 1 << (abData[1] & 0xFF);
		    long[] signature = { tick, numerator, denominator };
		    timeSignatures.add(signature);
		}
	    }
	}
	// verificando se foi especificado o compasso no tick 0
	for (int i = 0; i < timeSignatures.size(); i++) {
	    long[] array = (long[]) timeSignatures.get(i);
	    if (array[0] == 0) {
		existeTick0 = true;
		break;
	    }
	}

	// getStaves treats entry 0 as the signature of the first span, so a 4/4 entry at tick 0 is put
	// at the front when the file has none there. A file whose first signature is at tick 1920 thus
	// gives [{0,4,4},{1920,...}].
	if (!existeTick0) {
	    long[] signature = { 0, 4, 4 };
	    timeSignatures.add(0, signature);
	}
	return timeSignatures;
    }

    /**
     * Busca o tempo da música.
     */
    private double getTempo(Track[] tracks) {
	// Takes the first Set Tempo meta event (type 81) in track 0. Bytes 07 A1 20 give 500000
	// microseconds per quarter note. Without such an event the result is the MIDI default, 500000.
	int nTempo=500000;
	Track track = tracks[0];
	MetaMessage message;

	for (int i = 0; i < track.size(); i++) {
	    if (track.get(i).getMessage() instanceof MetaMessage) {
		message = (MetaMessage) track.get(i).getMessage();
		if (message.getType() == 81) {

		    byte[] abData = message.getData();

		    // The three data bytes form a 24-bit big-endian value. Each byte is masked, so a byte
		    // such as 0xA1 adds 161 and not a negative number.
		    nTempo = (abData[0] & 0xFF) << 16
			    | (abData[1] & 0xFF) << 8
			    | (abData[2] & 0xFF); // microseconds

		    // Only the first tempo event counts, so later tempo changes do not affect the result.
		    break;
		}
	    }
	}

	return nTempo;
    }
    
    //Retorna se é um efeito que a gente aceita
    private boolean acceptEffect (int effect) {
        // These are controller numbers from control change messages. isEffect keeps only these,
        // and addEffect uses the same list to mark a control change as an effect. Any number not
        // listed returns false, including 224, which is the value addEffect gives to pitch bend;
        // pitch bend is marked separately.
        switch (effect) {
        case 0:
        case 1:
        case 11:
        case 32:
        case 38:
        case 60:
        case 64:
        case 91:
        case 93:
        case 98:
        case 99:
            return true;
        case 6: //Data Entry MSB
        case 100: // REGISTERED PARAMETER NUMBER LSB
        case 101: //REGISTERED PARAMETER NUMBER MSB
            return true;
        case 7: //Volume
            return true;
        case 10: //Pan
            return true;    
        }
        
        return false;
    }

    /**
     * getCommand returns the status byte with the channel bits cleared, so the range tests match
     * control change (176) and pitch bend (224) on any of the 16 channels. A control change counts
     * only when acceptEffect lists its controller. Any other short message, and any meta message,
     * is not an effect.
     */
    private boolean isEffect(MidiEvent track) {
        ShortMessage msg2;
        MidiMessage msg = track.getMessage();
        if (msg instanceof ShortMessage) {
            msg2 = (ShortMessage) msg;

            // Control Change:
            if ((msg2.getCommand() >= 176) && (msg2.getCommand() <= 191)) {
                
                if (acceptEffect (msg2.getData1())) 
                    return true;
                
            // Pitch Bend:
            } else if ((msg2.getCommand() >= 224) && (msg2.getCommand() <= 239)) {
                return true;
            }
        }

        return false;
    }

    private boolean isNoteOn(MidiEvent track) {
        MidiMessage msg = track.getMessage();
        ShortMessage msg2;

        if (msg instanceof ShortMessage) {
            msg2 = (ShortMessage) msg;

            // A note-on (144) with velocity 0 is a note-off by MIDI convention, so only a nonzero
            // velocity starts a note.
            if ((msg2.getCommand() >= 144)
                    && (msg2.getCommand() < (144 + 16))
                    && (msg2.getData2() != 0)) {
                return true;
            }
        }

        return false;
    }

    private boolean isNoteOff(MidiEvent track) {
        MidiMessage msg = track.getMessage();
        ShortMessage msg2;

        if (msg instanceof ShortMessage) {
            msg2 = (ShortMessage) msg;
            // Both a zero-velocity note-on and a note-off (128) end a note, on any channel.
            if ((msg2.getCommand() >= 144)
                    && (msg2.getCommand() < (144 + 16))
                    && (msg2.getData2() == 0)) {
                return true;
            } else if ((msg2.getCommand() >= 128)
                    && (msg2.getCommand() < (128 + 16))) {
                return true;
            }
        }

        return false;
    }

    private boolean isNoteOff(MidiEvent track, int pitch, int channel) {
        MidiMessage msg = track.getMessage();
        ShortMessage msg2;

        if (isNoteOff(track)) {
            msg2 = (ShortMessage) msg;
            // Matches only an end with the same key number and channel as the note being closed.
            // The cast holds because isNoteOff accepts only short messages.
            if ((msg2.getChannel() == channel) && (msg2.getData1() == pitch)) {
                return true;
            }
        }

        return false;
    }

   
    private long getEndTickOfTrack (Track track) {
        
        // Searches backwards for the end-of-track meta event (type 47) and returns its tick. When
        // there is none it returns Long.MAX_VALUE, which then becomes the end of any note left
        // without a note-off.
        for (int i = track.size() - 1; i >= 0; i--) {
            MidiEvent midiEvent = track.get(i);
            MidiMessage msg = midiEvent.getMessage();

            if ((msg instanceof MetaMessage) && (((MetaMessage)msg).getType() == 47)) {
                return midiEvent.getTick();
            }
        }
        return Long.MAX_VALUE;
    }
    
    
    /**
     * Builds a MidiNote from a short message. Every tick field starts at the event tick, data1
     * becomes the pitch and data2 the velocity, and instrument 0 and empty lyrics stay until the
     * caller sets them. Callers pass only events already tested as short messages, so the null
     * branch is not reached from them.
     */
    private MidiNote EventToMidiNote (MidiEvent mNote) {
        MidiMessage msg = mNote.getMessage();
        ShortMessage msg2;
        MidiNote midiNote = new MidiNote ();
        
        if (msg instanceof ShortMessage) {
            msg2 = (ShortMessage) msg;
            midiNote.setFinalTickMidi (mNote.getTick ());
            midiNote.setInitialTickMidi (mNote.getTick ());
            midiNote.setFinalTickScore (mNote.getTick ());
            midiNote.setInitialTickScore (mNote.getTick ());
            midiNote.setOriginalTick (mNote.getTick ());
            midiNote.setChannel (msg2.getChannel ());
            midiNote.setPitch (msg2.getData1 ());
            midiNote.setVelocity (msg2.getData2 ());
            midiNote.setInstrument (0);
            midiNote.setLyrics ("");
            return midiNote;
        }
        return null;
    }
    
    /**
     * Stores a control change or a pitch bend as a MidiNote in the track list, tagged with the
     * track index and the current instrument of its channel. For a control change the pitch field
     * holds the controller number and the velocity field holds its value.
     */
    private void addEffect (ArrayList trackMidi, MidiEvent effect, int[] instrumentTemp, int t) {
        int pitch;
        MidiMessage msg = effect.getMessage();
        ShortMessage msg2 = (ShortMessage) msg;
      
        MidiNote midiNote  = EventToMidiNote (effect);
        midiNote.setTrack (t);
        midiNote.setInstrument (instrumentTemp[midiNote.getChannel ()]);
        // Pitch bend é guardado como efeito, com o valor de 14 bits na velocity.
        if ((msg2.getCommand() >= 224) && (msg2.getCommand() <= 239)) {
            pitch = ShortMessage.PITCH_BEND;
            midiNote.setPitch (pitch);
            midiNote.setEffect (pitch);
            // Rebuilds the 14-bit bend value from two 7-bit bytes, with the most significant part
            // in data2. For example, data1 0 and data2 64 give 64 << 7 = 8192.
            midiNote.setVelocity ((msg2.getData2 () << 7) | msg2.getData1 ());
        }
        
        // For a control change the controller number is on the list, because isEffect already
        // checked it, so the effect code becomes that number.
        if (acceptEffect (midiNote.getPitch())) {
            midiNote.setEffect(midiNote.getPitch());
        }
        
        trackMidi.add (midiNote);
    }
    
    /**
     * Returns one list per track, in track order. Each list holds notes and effects in event
     * order.
     */
    private ArrayList getMidiNotesByTrack (Track[] tracks) {
        ArrayList midiNotesList = new ArrayList ();
        //Instrumento atual de cada canal.
        int[] instrumentTemp = new int[16];
        
        //Inicializa todos os canais com o instrumento zero.
        for (int i = 0; i < 16; i++) 
            instrumentTemp[i] = 0;
        
        // Percorre cada track do midi.
        for (int t = 0; t < tracks.length; t++) {
            ArrayList trackMidi = new ArrayList ();
            Track track = tracks[t];
            // This is the end tick for notes that never get a matching note-off.
            long endTrack = getEndTickOfTrack (track);
            
            // Percorre cada evento da track.
            for (int i = 0; i < track.size(); i++) {
                MidiEvent current = track.get(i);

                if (isNoteOn(current)) {
                    
                    MidiNote midiNote = EventToMidiNote (current);
                    midiNote.setTrack (t);
                                        
                    boolean noteOff = false;
                    //Search for note off.  
                    for (int j = i + 1; (!noteOff) && (j < track.size()); j++) {
                        // Scans forward for the first later note-off with the same pitch and
                        // channel, so repeated starts of one key each pair with the nearest end
                        // after them. This is a linear search for each note, so a track with n
                        // notes can cost about n² event checks.
                        if (isNoteOff(track.get(j), midiNote.getPitch(), midiNote.getChannel())) {
                            noteOff = true;
                            midiNote.setOriginalFinalTick (track.get(j).getTick());
                            midiNote.setFinalTickMidi (track.get(j).getTick());
                            midiNote.setFinalTickScore (track.get(j).getTick());
                            //Fim da note encontrado, sair da verificação.
                            break;
                        }
                    }
                    
                    // Final da note não encontrado: usa o fim da track.
                    if (!noteOff) {
                        midiNote.setFinalTickMidi (endTrack);
                        midiNote.setFinalTickScore (endTrack);
                    }       
                    // Define o instrumento conforme o canal da nota.
                    midiNote.setInstrument (instrumentTemp[midiNote.getChannel ()]);
                    trackMidi.add (midiNote);
                    
                } else {
                    MidiMessage msg = current.getMessage();                    
                    //If this changes the instrument.
                    if (msg instanceof ShortMessage) {
                        ShortMessage msg2 = (ShortMessage) msg;
                        // change instrument
                        if ((192 <= msg2.getCommand()) && (msg2.getCommand() < 208)) {                            
                            // A program change (192) sets the instrument for later notes on its
                            // channel. The array is not reset between tracks, so a program change
                            // in track 0 still applies to notes on the same channel in track 1.
                            int channel = msg2.getChannel ();
                            int instrument = msg2.getData1 ();                                                        
                            instrumentTemp[channel] = instrument;                 
                        }
                    }  
                    
                    // Events that are neither note-ons nor effects, including note-offs and meta
                    // events, add nothing to the list.
                    if (isEffect (current)) 
                        addEffect (trackMidi, current, instrumentTemp, t);
                }
            }
            midiNotesList.add (trackMidi);            
        }
        return midiNotesList;                
    }
    
    /**
     * Splits each track list into one list per channel. The channel of the list's first entry
     * comes first, then the other channels in ascending order, as the TreeSet sorts them. A track
     * with channels 2, 0, 2, 5 gives [2,2], [0], [5]. Empty track lists produce no output, so
     * later code can read element 0 of every list.
     */
    private ArrayList getMidiNotesByChannel (ArrayList midiNotesList) {
        ArrayList midiNotesByChannel = new ArrayList ();
        
        //For each track            
        for (int i = 0; i < midiNotesList.size(); i++) {                        
            ArrayList midiNotes = (ArrayList) midiNotesList.get(i);
            
            if (midiNotes.size() > 0) {
                ArrayList midiNotesForAChannel = new ArrayList ();
                TreeSet otherChannels = new TreeSet ();
                int channel, j;
                
                channel = ((MidiNote)midiNotes.get(0)).getChannel();
                
                for (j = 0; j < midiNotes.size(); j++) {
                    MidiNote midiNote = (MidiNote) midiNotes.get(j);
                    
                    if (midiNote.getChannel() == channel) {
                        midiNotesForAChannel.add(midiNote);
                    } else {
                        otherChannels.add(new Integer(midiNote.getChannel()));
                    }
                }
                midiNotesByChannel.add(midiNotesForAChannel);
                
                Iterator iterator = otherChannels.iterator();
                while (iterator.hasNext()) {
                    channel = ((Integer) iterator.next()).intValue();
                    midiNotesForAChannel = new ArrayList ();
                    
                    for (j = 0; j < midiNotes.size(); j++) {
                        MidiNote midiNote = (MidiNote) midiNotes.get(j);

                        if (midiNote.getChannel() == channel) {
                            midiNotesForAChannel.add(midiNote);
                        }
                    }
                    midiNotesByChannel.add(midiNotesForAChannel);
                }
                
            }
        }        
        return midiNotesByChannel;
    }
    
    /**
     * Does the same split as getMidiNotesByChannel, but by the instrument stored on each entry.
     * Because it runs after the channel split, each output list shares one track, one channel and
     * one instrument.
     */
    private ArrayList getMidiNotesByInstrument (ArrayList midiNotesList) {        
        ArrayList midiNotesByInstrument = new ArrayList ();
        //para cada track
        for (int i = 0; i < midiNotesList.size(); i++) {
            ArrayList midiNotes = (ArrayList) midiNotesList.get(i);
            
            if (midiNotes.size() > 0) {
                ArrayList midiNotesForAInstrument = new ArrayList ();
                TreeSet otherInstruments = new TreeSet ();
                int instrument;
                
                instrument = ((MidiNote)midiNotes.get (0)).getInstrument ();
                
                for (int j = 0; j < midiNotes.size(); j++) {
                    MidiNote midiNote = (MidiNote) midiNotes.get(j);
                    
                    if (midiNote.getInstrument () == instrument) {
                        midiNotesForAInstrument.add(midiNote);
                    } else {
                        otherInstruments.add(new Integer(midiNote.getInstrument()));
                    }
                }
                
                midiNotesByInstrument.add(midiNotesForAInstrument);
                
                Iterator iterator = otherInstruments.iterator();
                
                while (iterator.hasNext()) {
                    instrument = ((Integer) iterator.next()).intValue();
                    midiNotesForAInstrument = new ArrayList ();
                    
                    for (int j = 0; j < midiNotes.size(); j++) {
                        MidiNote midiNote = (MidiNote) midiNotes.get(j);
                        
                        if (midiNote.getInstrument () == instrument) {
                            midiNotesForAInstrument.add(midiNote);
                        }
                    }
                    midiNotesByInstrument.add(midiNotesForAInstrument);
                }                        
            }
        }        
        return midiNotesByInstrument;
    }
    
    /**
     * Splits a list into a high staff (pitch 60 and above) and a low staff only when both groups
     * are large enough. The counts include notes but not effects.
     */
    private ArrayList getMidiNotesByClef (ArrayList midiNotesList) {
        int sumClefG;
        int sumClefF;
        ArrayList midiNotesByClef = new ArrayList ();
        MusicMath mMath = MusicMath.getInstance();
        
        //para cada track
        for (int i = 0; i < midiNotesList.size(); i++) {            
            ArrayList midiNotes = (ArrayList)midiNotesList.get(i);
            sumClefG = 0;
            sumClefF = 0;
            for (int j = 0; j < midiNotes.size(); j++) {
                MidiNote midiNote = (MidiNote) midiNotes.get(j);
                // Conta as notas a partir do dó central (60) para a clave de sol
                if (!midiNote.isEffect()) {
                    if (midiNote.getPitch () >= 60) 
                        sumClefG++;
                    else
                        sumClefF++;
                }
            }
            // This is integer arithmetic: each count times the total, divided by 100, has to
            // exceed 10. With 100 notes, 30 high and 70 low give 30 and 70, so the list splits.
            // With 20 notes, 15 high and 5 low give 3 and 1, so the list stays whole.
            if (((sumClefG + sumClefF) * sumClefG / 100 > 10) && ((sumClefG + sumClefF) * sumClefF / 100 > 10)) {
                ArrayList midiNotesClefG = new ArrayList ();
                ArrayList midiNotesClefF = new ArrayList ();
                
                for (int j = 0; j < midiNotes.size(); j++) {
                    MidiNote midiNote = (MidiNote) midiNotes.get(j);
                    if (!midiNote.isEffect())  {                        
                        if (midiNote.getPitch () >= 60) {
                            midiNotesClefG.add (midiNote);                            
                        } else {
                            midiNotesClefF.add (midiNote);
                        }
                    } else {
                        // Effects always go with the high list, which is added first, so they stay
                        // with the first staff of the pair.
                        midiNotesClefG.add (midiNote);
                    }
                }
                midiNotesByClef.add (midiNotesClefG);
                midiNotesByClef.add (midiNotesClefF);                
            } else { 
                // A list that is not split keeps its notes and effects together.
                midiNotesByClef.add (midiNotes);
            }
        }
        
        return midiNotesByClef;
    }
    
    /**
     * Returns the text of a lyric (meta type 5) or text (meta type 1) event, built with the
     * platform default charset. Any other message gives null.
     */
    private String getLyric (MidiEvent event) {
        String text;
        MidiMessage msg = event.getMessage ();
        
        if (msg instanceof MetaMessage) {
            if (((MetaMessage) msg).getType() == 5 || ((MetaMessage) msg).getType () == 1) {
                text = new String (((MetaMessage) msg).getData ());
                return text;
            }
            
        }
        return null;
    }
    
    private ArrayList getLyrics (Track[] tracks) {
        ArrayList lyrics = new ArrayList ();
        
        for (int i = 0; i < tracks.length; i++) {
            Track track = tracks[i];
            MidiEvent event;
            
            for (int j = 0; j < track.size (); j++) {
                event = track.get (j);
                String lyricString = getLyric (event);
                
                if (lyricString != null && !lyricString.equals("")) {
                    //substituir barra invertida com 2 barras invertidas
                    lyricString = lyricString.replaceAll("\\\\", "\\\\\\\\");
                    // Gathers every non-empty lyric or text event as String[]{tick, text, track
                    // index}, with tracks in order and events in order within each track. The
                    // numbers are kept as strings and are parsed back by setMidiNoteLyrics and
                    // getLyricTrackNumber.
                    lyrics.add (new String[] {String.valueOf (event.getTick ()), lyricString, String.valueOf (i)});
                }
            }
        }
                
        return lyrics;
    }

    /**
     * Separa as notas das tracks midi em pautas.
     * Returns list:
     * <ul>
     * <li>miditracks (<code>ArrayList</code>)
     * <ul>
     * <li>track staves (<code>ArrayList</code>)
     * <ul>
     * <li> (<code>MidiNote)</code></li>
     * </ul>
     * </li>
     * </ul>
     * </li>
     * </ul>
     * 
     * @param tracks of midi
     * @return staves of tom
     */
    private ArrayList getMidiNotesStaves (Track[] tracks) {        
        
        // Runs the four splits in order: track, channel, instrument, then pitch range. Each step
        // reads the lists the previous one built, so each resulting list holds one track, one
        // channel and one instrument, and one pitch half when it was split.
        ArrayList midiNotesList = getMidiNotesByTrack (tracks); 
        //separar as notas por canal.
        midiNotesList = getMidiNotesByChannel (midiNotesList);

        //Realiza a separação das notas por instrumento.
        midiNotesList = getMidiNotesByInstrument (midiNotesList);

        //realiza a separação das notas por clave.
        midiNotesList = getMidiNotesByClef (midiNotesList);
       
        return midiNotesList;
    }
    
    /**
     * trackData is {track, channel, instrument} as parseTracksData builds it, with -1 meaning any.
     */
    private ArrayList getMidiNotesStaves (Track[] tracks, int[] trackData) {
        ArrayList midiNotesStaves;
        
        // Track -1 keeps every staff of every track, with no channel or instrument filter.
        if (trackData[0] == -1) {
            midiNotesStaves = getMidiNotesStaves (tracks);
            return midiNotesStaves;
        }
        
        // Only the chosen track is split. The track index stored in its notes is then 0, because
        // getMidiNotesByTrack numbers the array it is given.
        Track[] track = {tracks[trackData[0]]};
        midiNotesStaves = getMidiNotesStaves (track);
        
        ArrayList listStaves = new ArrayList ();
            
        for (int k = 0; k < midiNotesStaves.size(); k++) {                 
            ArrayList midiNoteStaff = (ArrayList) midiNotesStaves.get(k);
            
            // Each staff is tested by its first entry, which works because all entries of a staff
            // share one channel and one instrument. Three selections keep a staff: a matching
            // channel and instrument, a matching channel with instrument -1, or both set to -1. A
            // channel of -1 with a given instrument keeps none.
            MidiNote midiNote = (MidiNote) midiNoteStaff.get(0);                
            
            //If you chose a channel and an instrument 
            if ((midiNote.getChannel() == trackData[1] && midiNote.getInstrument() == trackData[2]) 
                    //Or a channel and any instrument
                    || (midiNote.getChannel() == trackData[1] && trackData[2] == -1)
                        // Or all
                        || (trackData[1] == -1 && trackData[2] == -1)) {
                        listStaves.add (midiNoteStaff);                
            }
        }
        
        return listStaves;
    }
    
    /**
     * Collects the effect entries of each staff into lists of their own. Staves without effects
     * are skipped, so the positions in this list need not line up with the staff positions.
     */
    private ArrayList getMidiEffects (ArrayList midiNotesList) {
        ArrayList midiEffects = new ArrayList ();
                
        //Separa os efeitos de cada pauta
        for (int i = 0; i < midiNotesList.size(); i++) {
            ArrayList staff = (ArrayList) midiNotesList.get (i);
            
            if (staff.size() > 0) {
                ArrayList midiEffectsForClef = new ArrayList ();
                
                for (int j = 0; j < staff.size(); j++) {
                    MidiNote midiNote = (MidiNote) staff.get (j);
                    
                    if (midiNote.isEffect ()) {
                        midiEffectsForClef.add (midiNote);
                    }
                }                 
                
                if (midiEffectsForClef.size () > 0) {
                    midiEffects.add (midiEffectsForClef);
                }
            }
        }
                
        return midiEffects;
    }
    
    
    //Remove os efeitos das pautas, deixando só as notas.
    private ArrayList cleanMidiNotesStaves (ArrayList midiNotesList) {
        // Builds new lists that hold only note entries. An input staff holding only effects
        // becomes an empty list, which decode catches with withNotes, and empty input staves are
        // dropped.
        ArrayList arrayToReturn = new ArrayList ();
                
        //para cada pauta
        for (int i = 0; i < midiNotesList.size(); i++) {
            ArrayList staff = (ArrayList) midiNotesList.get (i);
            
            if (staff.size() > 0) {
                ArrayList midiNotesForClef = new ArrayList ();
                              
                for (int j = 0; j < staff.size(); j++) {
                    MidiNote midiNote = (MidiNote) staff.get (j);
                    
                    if (!midiNote.isEffect ()) {
                        midiNotesForClef.add (midiNote);
                    }                    
                }
                arrayToReturn.add (midiNotesForClef);
            }
        }        
        return arrayToReturn;
    }
    
    
    /**
     * Looks up each list's instrument, read from its first entry, as an index into the default
     * soundbank of the default synthesizer. Any exception, such as no synthesizer being available
     * or a program number past the end of the soundbank, fills every name with the empty string,
     * including names already found.
     */
    private String[] getInstrumentNames (ArrayList midiNotesList) {
        String[] names = new String[midiNotesList.size()];        
        
        try {
            Synthesizer synthesizer = MidiSystem.getSynthesizer ();
            synthesizer.open ();
            try {
            
            Soundbank soundbank = synthesizer.getDefaultSoundbank ();
            Instrument[] instruments = soundbank.getInstruments ();
            
            // Percorre cada lista de notas para obter o instrumento.
            for (int i = 0; i < midiNotesList.size(); i++) {
                ArrayList trackList = (ArrayList) midiNotesList.get (i);
                MidiNote midiNote = (MidiNote) trackList.get (0);
                
                // obter instrument
                names[i] = instruments[midiNote.getInstrument()].getName();                        
            }
            } finally {
                // The synthesizer was opened only to reach its soundbank; closing it in finally
                // releases it on both the normal and the exception path.
                synthesizer.close ();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            Arrays.fill (names, "");
        }
        
        return names;
    }
    
    /**
     * For each list, reads the first track name meta event (type 3) of the track that its first
     * entry came from. A track without one gets a fixed label, and any exception blanks all names.
     */
    private String[] getTrackNames (Track[] tracks, ArrayList midiNotesList) {
        String[] names = new String[midiNotesList.size()];        
        
        try {
            for (int i = 0; i < midiNotesList.size(); i++) {
                ArrayList trackList = (ArrayList) midiNotesList.get (i);
                MidiNote midiNote = (MidiNote) trackList.get (0);
                Track track = tracks[midiNote.getTrack()];
                MidiMessage msg;
                
                names[i] = null;
                for (int j = 0; j < track.size(); j++) {
                    msg = track.get(j).getMessage();
                    if (msg instanceof MetaMessage
                            && ((MetaMessage) msg).getType () == 3) {
                        names[i] = new String(((MetaMessage) msg).getData ());
                        break;
                    }
                }
                if (names[i] == null)
                    names[i] = "TRACK SEM NOME";                        
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            Arrays.fill (names, "");
        }
        
        return names;
    }
    
    /**
     * Lists the groups a caller can select as String[]{track, channel, instrument, track name,
     * instrument name}, one for each track, channel and instrument group, without the pitch split.
     * The first three fields, joined with colons, form the group syntax that parseTracksData
     * reads. Channel 9 is the General MIDI percussion channel, so it is labelled Drums and not
     * given a soundbank name. Any exception, including an unreadable stream, returns null.
     */
    public ArrayList getMidiTracksInformation (InputStream midiStream) {
        try {                
            // Obtém a sequência midi.
            Sequence sequence = MidiSystem.getSequence(midiStream);
            Track[] tracks = sequence.getTracks();
        
            ArrayList midiNotesList = getMidiNotesByTrack (tracks);
            //separar as notas por canal.
            midiNotesList = getMidiNotesByChannel (midiNotesList);

            //Realiza a separação das notas por instrumento.
            midiNotesList = getMidiNotesByInstrument (midiNotesList);
            String[] instrumentNames = getInstrumentNames (midiNotesList);
        
            String[] trackNames = getTrackNames (tracks, midiNotesList);        
        
            ArrayList converterTracks = new ArrayList ();
            
            for (int i = 0; i < midiNotesList.size(); i++) {
                ArrayList trackList = (ArrayList) midiNotesList.get (i);
                MidiNote midiNote = (MidiNote) trackList.get (0);                
                String channel;
                
                channel = String.valueOf(midiNote.getChannel());
                
                converterTracks.add (new String[] {String.valueOf (midiNote.getTrack ()), channel, 
                        String.valueOf (midiNote.getInstrument()), trackNames[i], 
                        midiNote.getChannel() != 9 ? instrumentNames[i] : "Drums"});
        }
        
        
        return converterTracks;
            
        } catch (Exception e) {
            return null;
        }        
    }
    
    /**
     * Passes an empty selection string. parseTracksData turns it into no selections, so the
     * returned score gets no staves.
     */
    public Score decode(InputStream midiStream) {
        return decode (midiStream, "");
    }
    
    /**
     * Returns true when no staff list is empty; an empty list of staves also gives true.
     */
    private boolean withNotes (ArrayList midiNotes) {
        for (int i = 0; i < midiNotes.size(); i++) {
            ArrayList staff = (ArrayList) midiNotes.get (i);
            
            if (staff.size() <= 0) {
                return false;
            }
        }
        return true;
    }

    public Score decode(InputStream midiStream, String tracksData) {
	Sequence sequence = null;

	try {

            // Obtém a sequência midi.
            sequence = MidiSystem.getSequence(midiStream);
        
            // ppq and minimNote are fields because solveConflict, roundMidiNoteTick,
            // adjustMidiNoteTick and getStaves read them, so both must be set before any of those
            // runs.
            ppq = sequence.getResolution ();
            // This is integer division: ppq 480 gives a grid step of 120 ticks, and ppq 96 gives
            // 24.
            minimNote = ppq / 4;
            tickSize =  sequence.getTickLength ();           
            Track[] tracks = sequence.getTracks();
            //recebe as lyrics da musica
            ArrayList lyrics = getLyrics (tracks);
	
            // The key, tempo and time signatures all come from track 0 only.
            int scale = getScale(tracks);
	
            double tempo = getTempo(tracks);
	
            ArrayList measureBeats = getBeats(tracks);
	
            Score score = getScore(scale, tempo);
        
            // Each selection is one track:channel:instrument group. The staves of all selections
            // are added in turn to the same score.
            ArrayList tracksDataParsed = parseTracksData (tracksData);        
        
            
            // Para cada seleção de track, canal e instrumento
            for (int i = 0; i < tracksDataParsed.size (); i++) {
                
                int[] dataTrack = (int[])tracksDataParsed.get (i);
                ArrayList midiNotesStaves = getMidiNotesStaves (tracks, dataTrack);
                            
                //Separa os efeitos das notas.
                ArrayList midiEffects = getMidiEffects (midiNotesStaves); 
                
                // Only the first effect list is attached below. Any further lists are reported on
                // standard output and not used.
                if (midiEffects.size() > 1) {
                    System.out.println ("Erro: midiEffects.size() > 1");
                }
                
                // Remove os efeitos da lista de notas.
                midiNotesStaves = cleanMidiNotesStaves (midiNotesStaves);                        
                        
                // Ignora a seleção se alguma pauta ficou sem notas.
                if (withNotes (midiNotesStaves)) {
                    
                    //Set audio lyrics to note
                    setMidiNoteLyrics (midiNotesStaves, lyrics);
                    //Aproxima os ticks de notas próximas.
                    solveConflict (midiNotesStaves);                    

                    // rounding values of ticks in notes
                    roundMidiNoteTick (midiNotesStaves);                    

                   // The order matters. Lyrics are matched to the original MIDI ticks before
                   // solveConflict moves them. solveConflict pulls nearby ticks together before
                   // roundMidiNoteTick snaps them to the grid. adjustMidiNoteTick then derives the
                   // score ticks that getStaves reads.
                   adjustMidiNoteTick (midiNotesStaves);
                   
                   //Monta as pautas no sistema tom.
                   ArrayList staves = getStaves (midiNotesStaves, measureBeats);
                   
                   //Add the staves in sistem tom
                   for (int j = 0; j < staves.size (); j++) {
                       // Staves are added in the order getStaves returns them, and the effects go
                       // with the first one.
                       score.addStaff((Staff) staves.get(j), true);
                       //Os efeitos ficam junto com a primeira pauta.
                       if (j == 0) {
                           if (midiEffects.size() != 0) {
                                ArrayList effects = (ArrayList) midiEffects.get(0);
                                // The StaffEffect takes its instrument and channel from the first
                                // effect. Each effect then adds its MIDI start tick, its pitch
                                // field (the controller number, or 224 for pitch bend) and its
                                // velocity field (the value).
                                MidiNote me = (MidiNote) effects.get(0);
                                StaffEffect se = new StaffEffect(me.getInstrument(), me.getChannel());
                                for (int k = 0; k < effects.size(); k++) {
                                    me = (MidiNote) effects.get(k);
                                    se.addEffect(me.getInitialTickMidi(), me.getPitch(), me.getVelocity());
                                }
                                score.addEffect(se);
                            }
                       }
                   }
                }
            }

            return score;
	} catch (Exception e) {
	    e.printStackTrace();
	    // Any exception, from reading the stream to building measures, returns null after the
	    // stack trace is printed.
	    return null;
	}
    }
    
    /**
     * Parses track:channel:instrument groups separated by semicolons into int[3] arrays, so
     * 0:-1:-1;2:9:0 gives {0,-1,-1} and {2,9,0}. Empty groups are skipped. A group with fewer than
     * three fields, or with a field that is not a number, throws, and decode turns that into a
     * null result.
     */
    private ArrayList parseTracksData (String tracksData) {
        String[] tracksValues = tracksData.split (";");
        ArrayList tracks = new ArrayList ();
        
        for (int i = 0; i < tracksValues.length; i++) {
            if (!tracksValues[i].equals("") && tracksValues[i] != null) {
                
                String[] values = tracksValues[i].split (":");
                tracks.add (new int[] {Integer.parseInt (values[0]), Integer.parseInt (values[1]),
                                            Integer.parseInt (values[2])});
            }
        }
                
        return tracks;
    }
    
    /**
     * Percorre os intervalos de minimNote aproximando para o mesmo tick
     * os inícios e fins de notas que caem no mesmo intervalo.
     */
    public  void solveConflict (ArrayList notes) {
        for (int k = 0; k < notes.size (); k++) {
            
            ArrayList staff = (ArrayList) notes.get (k);
                            
            // This is the window width; each pass of the loop moves [initInterval, finalInterval)
            // one minimNote to the right.
            final long timeRange = minimNote;

            long initInterval = 0l;

            long finalInterval = minimNote;

            int leftDistance = (int) minimNote;

            int rigthDistance = (int) minimNote;

            MidiNote n;

            ArrayList notesTickFinal = new ArrayList();

            ArrayList notesTickInitial = new ArrayList();

            // The walk stops at the final MIDI tick of the last listed entry, so each staff must
            // be non-empty; decode calls this only after withNotes has passed.
            MidiNote mn = (MidiNote) staff.get(staff.size() - 1);
    
            int i;

            //Percorre todos os intervalos até o fim da última nota.
            while (finalInterval < mn.getFinalTickMidi()){

                //Seleciona as notas que começam ou terminam neste intervalo
                for(i=0;i<staff.size();i++){
                    // Membership in a window uses the score ticks, which still equal the original
                    // MIDI ticks at this point. The distances and the moves below use the MIDI
                    // ticks.
                    n = (MidiNote)staff.get(i);

                    if((initInterval <= n.getInitialTickScore()) && (n.getInitialTickScore() < finalInterval))
                        notesTickInitial.add(n);

                    if((initInterval < n.getFinalTickScore()) && (n.getFinalTickScore() <= finalInterval))
                        notesTickFinal.add(n);

                }

                // Busca a menor distância até a borda esquerda ou direita do intervalo.
                for (i = 0; i < notesTickInitial.size (); i++) {
                    // Each tick counts toward the nearer edge of the window, and a tie counts
                    // toward the right. leftDistance and rigthDistance keep the smallest value
                    // seen, starting at minimNote.
                    if (((MidiNote)notesTickInitial.get (i)).getInitialTickMidi () - initInterval < finalInterval - ((MidiNote)notesTickInitial.get (i)).getInitialTickMidi ()){
                        
                        if ((((MidiNote)notesTickInitial.get(i)).getInitialTickMidi() - initInterval) < leftDistance){                            
                            leftDistance = (int) (((MidiNote)notesTickInitial.get(i)).getInitialTickMidi() - initInterval);
                        }
                    } else {
                        
                        if ((finalInterval - ((MidiNote)notesTickInitial.get(i)).getInitialTickMidi()) < rigthDistance)
                            rigthDistance = (int) (finalInterval - ((MidiNote)notesTickInitial.get(i)).getInitialTickMidi());
                    }
                }

                for (i = 0; i < notesTickFinal.size (); i++) {
                        if (((MidiNote) notesTickFinal.get(i)).getFinalTickMidi() - initInterval < finalInterval - ((MidiNote) notesTickFinal.get(i)).getFinalTickMidi()) {
                            
                            if (((MidiNote) notesTickFinal.get(i)).getFinalTickMidi() - initInterval < leftDistance)                                
                                leftDistance = (int) (((MidiNote) notesTickFinal.get(i)).getFinalTickMidi() - initInterval);
                            
                        } else {
                            
                            if ((finalInterval - ((MidiNote) notesTickFinal.get(i)).getFinalTickMidi()) < rigthDistance)
                                rigthDistance = (int) (finalInterval - ((MidiNote) notesTickFinal.get(i)).getFinalTickMidi());
                        }
                }
                    
                //Remove as notas que começam e terminam no mesmo intervalo.
                for (int j, l = 0; l < notesTickFinal.size(); l++){
                    // A note that starts and ends in the same window is removed from both lists
                    // after the distances were measured. Its ticks still shape the target, but it
                    // is not moved. The l-- keeps the index on the next entry after a removal.
                    MidiNote m1 = (MidiNote) notesTickFinal.get(l);

                    for (j = 0; j < notesTickInitial.size(); j++){                    
                        MidiNote m2 = (MidiNote) notesTickInitial.get(j);

                        if (m1 == m2){
                            notesTickFinal.remove(l);
                            notesTickInitial.remove(j);
                            l--;
                            break;
                        }
                    }
                }

                //Getting the total number of midiNotes in this interval
                int numMidiNotes = notesTickFinal.size ()+ notesTickInitial.size();

                //Só ajusta se houver ao menos duas notas fora das bordas
                if ((numMidiNotes >= 2) && (!(leftDistance == minimNote && rigthDistance == minimNote))) {

                    //Localize the minimum distance
                    if (leftDistance < rigthDistance){

                        //Ajustar the ticks initials of notes to the left.
                        for (int j = 0; j < notesTickInitial.size(); j++){
                            // With minimNote 120 and starts at 10 and 15 in window 0..120,
                            // leftDistance is 10 and rigthDistance stays 120, so both starts move
                            // to tick 10.
                            n = (MidiNote)notesTickInitial.get(j);
                            n.setInitialTickMidi(initInterval + leftDistance);
                        }

                        //Ajustar tick final of the nota to the left.
                        for (int j = 0; j < notesTickFinal.size(); j++){
                            n = (MidiNote)notesTickFinal.get(j);
                            n.setFinalTickMidi(initInterval + leftDistance);
                        }
                    } else {

                        //Ajustar the ticks initials of notes to the rigth.
                        for (int j = 0; j < notesTickInitial.size(); j++){
                            n = (MidiNote)notesTickInitial.get(j);
                            // With starts at 100 and 110 in window 0..120, rigthDistance ends at
                            // 10 and leftDistance stays 120, so both starts move to 110.
                            n.setInitialTickMidi(finalInterval - rigthDistance);
                        }

                        //Ajustar tick final of the nota to the rigth.
                        for (int j=0; j<notesTickFinal.size(); j++){
                            n = (MidiNote)notesTickFinal.get(j);

                            n.setFinalTickMidi (finalInterval - rigthDistance);
                        }
                    }

                }

                //Avança para o próximo intervalo
                initInterval += timeRange;
                finalInterval += timeRange;            
                // The distances and both lists reset for every window, so nothing carries over
                // from one window to the next.
                leftDistance = (int) minimNote;
                rigthDistance = (int) minimNote;
                notesTickInitial.clear();
                notesTickFinal.clear();
            }
        }
    }
    
    /**
     * Prints the start ticks of each staff for debugging, with T- for effects and N- for notes.
     */
    public void printMidiNoteTick (ArrayList notes) {
        for (int j = 0; j < notes.size(); j++) {
            ArrayList nts = (ArrayList) notes.get (j);
            
            System.out.println ("(Staff)Clave: " + j);
            
            for (int i = 0; i < nts.size(); i++) {
                MidiNote note = (MidiNote) nts.get (i);
                
                if (note.isEffect()) {
                    System.out.println ("T-" + note.getInitialTickMidi());
                } else {
                    System.out.println ("N-" + note.getInitialTickMidi());
                }
            }
            
            System.out.println ("=====================================");
        }
    }
    
    /**
     * Arredonda initialTickMidi e finalTickMidi de cada nota de cada pauta
     * para o múltiplo de minimNote mais próximo.
     */
    public  void roundMidiNoteTick (ArrayList notes){
        
        for (int k = 0; k < notes.size(); k++) {
            
            ArrayList nts = (ArrayList) notes.get (k);
            
            for (int i = 0; i < nts.size(); i++) {
                // Obter a próxima nota
                MidiNote note = (MidiNote) nts.get(i);

                // Both tests for each tick use the values read here, before any change. With
                // minimNote 120, a start at 170 becomes 120 and a start at 190 becomes 240. A
                // start at exactly 180 passes both tests, so the later test wins and it becomes
                // 240.
                long initTick = note.getInitialTickMidi();
                long finalTick = note.getFinalTickMidi();

                // Limites dos intervalos que contêm o início e o fim da nota.
                long initMinimNoteTick1 = initTick - (initTick % minimNote);
                long finalMinimNoteTick1 = initMinimNoteTick1 + minimNote;

                // The end is rounded the same way, independently of the start, so a note from 130
                // to 170 ends up with both start and end at 120.
                long initMinimNoteTick2 = finalTick - (finalTick % minimNote);
                long finalMinimNoteTick2 = initMinimNoteTick2 + minimNote;

                // Início na primeira metade do intervalo: arredonda para baixo.
                if (initMinimNoteTick1 + (minimNote / 2) >= initTick) {
                    note.setInitialTickMidi(initMinimNoteTick1);
                }

                // Início na segunda metade do intervalo: arredonda para cima.
                if (finalMinimNoteTick1 - (minimNote / 2) <= initTick) {
                    note.setInitialTickMidi(finalMinimNoteTick1);
                }

                // Fim na primeira metade do intervalo: arredonda para baixo.
                if (initMinimNoteTick2 + (minimNote / 2) >= finalTick) {
                    note.setFinalTickMidi(initMinimNoteTick2);
                }

                // Fim na segunda metade do intervalo: arredonda para cima.
                if (finalMinimNoteTick2 - (minimNote / 2) <= finalTick) {
                    note.setFinalTickMidi(finalMinimNoteTick2);
                }
            }            
        }        
    }
    
    /**
     * Notes are handled in list order. adjustTicksInsideInterval may fix the score start of later
     * notes, and adjustBasic keeps that start when it reaches them.
     */
    public void adjustMidiNoteTick (ArrayList notes) {
        
        //For each stave
        for (int j = 0; j < notes.size(); j++) {
            
            ArrayList nts = (ArrayList) notes.get (j);
        
            // Faz o ajuste básico e, se necessário, o ajuste dentro do intervalo.
            for (int i = 0; i < nts.size(); i++) {             
                int caseType = adjustBasic (nts, i);

                if (caseType != 0) {
                    adjustTicksInsideInterval (nts, i);
                }
            }
        }        
    }

    /**
     * Define os ticks de início e fim da nota na partitura. Retorna 1 quando
     * outra nota cai no mesmo intervalo de minimNote do fim da nota, e 0 caso contrário.
     */
    public int adjustBasic (ArrayList notes, int index) {
        
        MidiNote note = (MidiNote) notes.get (index);
        
        long initTick = note.getInitialTickMidi();
        long finalTick = note.getFinalTickMidi();

        // When this runs after roundMidiNoteTick, as in decode, the start is already a multiple of
        // minimNote, so the remainder is 0.
        long remainder = initTick % minimNote;

        // Define o tick inicial na partitura.
        if (!note.getInitFixed()) {
            note.setInitialTickScore(initTick - remainder);
        } else {
            // A start fixed by adjustTicksInsideInterval is kept once. The flag is then cleared,
            // so it applies only to this pass.
            note.setInitFixed(false);
        }

        int count = 1;
        //Verifica as notas que começam antes do fim desta nota.
        while (((index + count) < notes.size()) && (((MidiNote) notes.get(index + count)).getInitialTickMidi() < finalTick)) {
            // Looks at later notes in list order while they start before this note ends. The loop
            // stops at the first later note that starts at or after this end.
            if (isSameMinimNoteInterval(((MidiNote) notes.get(index + count)).getInitialTickMidi(), finalTick)) {
                return 1;
            }            
            count++;
        }

        long end = 0l;

        // Verifica a próxima nota que começa depois do fim desta.
        if ((index + count) < notes.size()) {        	
            // end becomes the start of the first later note that starts at or after this note's
            // end.
            end = ((MidiNote) notes.get(index + count)).getInitialTickMidi();

            if (isSameMinimNoteInterval(finalTick, end)) {
                return 1;
            }
        }
        
        long finalTickScore;
        long nextTickMinimNote = finalTick - (finalTick % minimNote);
        // This is the first beat at or after the end tick: with ppq 480, an end at 600 gives 960 and
        // an end at 480 stays 480. A note that has no length yet, from 480 to 480, gets 960.
        long nextBeat = finalTick - (finalTick % ppq) + (finalTick % ppq == 0 && finalTick > note.getInitialTickScore() ? 0 : ppq);
        
        // Sem próxima nota, usa o próximo tempo como limite
        if (end == 0) {
            end = nextBeat;
        }
            
        // Avança o tick final até o limite ou o próximo tempo.
        finalTickScore = nextTickMinimNote;
        
        // Example with ppq 480 and minimNote 120: this note ends at 600 and the next note starts
        // at 720. nextTickMinimNote is 600 and nextBeat is 960, and the loop steps once to 720,
        // where it reaches end, so the score end is 720. With no next note, end is 960 and the
        // score end becomes 960.
        while ((finalTickScore < end) && (finalTickScore < nextBeat)) {
            nextTickMinimNote += minimNote;
            finalTickScore = nextTickMinimNote;
        }
            
        note.setFinalTickScore(finalTickScore);
        return 0;
    }

    /**
     * Verifica se os dois ticks estão dentro do mesmo intervalo de minimNote.
     */
    public boolean isSameMinimNoteInterval (long tick1, long tick2) {
        // With minimNote 120, ticks 130 and 230 share interval 1, so the result is true, while 110
        // and 130 do not. Two equal ticks on a boundary, such as 240 and 240, give false, but
        // equal ticks inside an interval, such as 250 and 250, give true.
        long tickInterval1 = tick1 / minimNote;
        long tickInterval2 = tick2 / minimNote;
        // Ticks iguais exatamente na borda do intervalo não contam.
        if (tick1 == tick2 && tick1 % minimNote == 0) {
            return false;
        }
            
        if (tickInterval1 == tickInterval2) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Ajusta o fim da nota e o início das notas seguintes que começam
     * dentro do intervalo de minimNote em que a nota termina.
     */
    public void adjustTicksInsideInterval (ArrayList notes, int index) {
        boolean t_false = false;
        int i = index + 1;
        MidiNote note2;    
        MidiNote note = (MidiNote) notes.get(index);
        double delay;
        
        long initTick = note.getInitialTickMidi();
        long finalTick = note.getFinalTickMidi();

        // Intervalo que contém o fim da nota
        long initInterval = finalTick - (finalTick % minimNote);
        long finalInterval = initInterval + minimNote;

        // Walks the following notes whose start lies strictly inside the interval that holds this
        // note's end. A start exactly on initInterval stops the loop.
        while ((i < notes.size()) && (((MidiNote) notes.get(i)).getInitialTickMidi() < finalInterval) && (((MidiNote) notes.get(i)).getInitialTickMidi() > initInterval)) {
            note2 = (MidiNote) notes.get(i);
            initTick = ((MidiNote) notes.get(index)).getInitialTickMidi();
            long end = ((MidiNote) notes.get(index)).getFinalTickMidi();
            
            // Parte do intervalo que fica depois do fim da nota
            delay = finalInterval - end;
            // With minimNote 120 and an end at 610, the interval is 600..720, delay is 110 and
            // initPerc is about 0.92, so this end and the next start both move to 600. An end at
            // 700 gives 0.17, so both move to 720.
            double initPerc = (double)delay / minimNote;
        
            // Mais da metade: ajusta para o início do intervalo.
            if (initPerc > 0.5) {
                note.setFinalTickScore(initInterval);
                note2.setInitialTickScore(initInterval);
                // setInitFixed makes adjustBasic keep this start when it reaches that note.
                note2.setInitFixed(true);
            } else { 
                // Senão ajusta para o fim do intervalo.
                note.setFinalTickScore(finalInterval);
                note2.setInitialTickScore(finalInterval);
                note2.setInitFixed(true);
            }
            i++;
            t_false = true;
        }
        if (!t_false) {
            // When no later start falls inside the interval, the end is pushed to the right edge
            // of the interval.
            note.setFinalTickScore(finalInterval);
        }
    }
    
    private Score getScore(int scale, double tempo) {

        // The score is built from Score.getInstance with 4, 4 and true, then given the key from
        // getScale, the tempo from getTempo and the file's ppq.
        Score score = Score.getInstance(4, 4, true);
        score.setScale(scale);
        score.setTitle("Title");
        score.setComposer("Compositor");
        score.setTempo(tempo);
        score.setPPQ(ppq);
        return score;
    }

    private ArrayList getStaves(ArrayList notes, ArrayList measureBeats) {
        ArrayList staves = new ArrayList ();
        ArrayList noteables;
        ArrayList nts;
        MidiNote n;

        //Para cada pauta
        for (int j = 0; j < notes.size (); j++) {
            long nextMeasureChange = 0l;

            ArrayList indexMeasureChange = new ArrayList();
            indexMeasureChange.add(new Integer(0));
            // indexMeasureChange holds the noteable index where each time signature starts, and
            // nextMeasureChange holds the tick of the next signature, or Long.MAX_VALUE when there is
            // none. Both start afresh for each staff.
            if (measureBeats.size() > indexMeasureChange.size()) {
                long[] aux = (long[]) measureBeats.get(indexMeasureChange.size());
                nextMeasureChange = aux[0];
            } else {
                nextMeasureChange = Long.MAX_VALUE;
            }

            nts = (ArrayList) notes.get(j);
            
            // obter o ultimo tick
            long lastTick = ((MidiNote)nts.get (nts.size() - 1)).getFinalTickScore();
            // The walk runs one grid step past the step that holds the last score end. For
            // example, a last end of 610 with a step of 120 gives 720.
            long lastMinimNoteTick = (lastTick - (lastTick % minimNote)) + minimNote;
            //Getting the first tick.
            long minimNoteTick = 0; 
            noteables = new ArrayList();
                    
            Staff staff;
            Chord chord = new Chord();
        
            boolean found;
            boolean tickUpdate;

            //Percorre cada intervalo de minimNote.
            while (minimNoteTick <= lastMinimNoteTick) {
                found = false;
                tickUpdate = false;                

                // Every grid tick rescans the whole staff, so the cost grows with the number of
                // steps times the number of notes.
                for (int i = 0; i < nts.size(); i++) {
                    n = (MidiNote) nts.get (i);
                   
                    //Ignora notas de duração zero.
                    if (n.getFinalTickScore() != n.getInitialTickScore()) {
                        
                        // Nota começa neste tick:
                        if (n.getInitialTickScore() == minimNoteTick) {

                            n.setUsed (true);
                            // found marks this tick as accounted for, so the sustain branch and
                            // the rest step below add no extra length.
                            found = true;
                            
                            // A new start closes whatever the chord holds. If the chord has no
                            // notes it is a rest, and it first gains one more step; otherwise it
                            // closes with its sounding notes.
                            if (chord.getLength() != 0) {
                               
                                if (chord.getNumberOfNotes() == 0) {
                                    chord.setLength(chord.getLength() + 0.25);                                    
                                }

                                // Fecha e adiciona o acorde na lista.
                                closeAndAddNoteable (noteables, chord, minimNoteTick, nts, j);
                    
                                // Se mudou o compasso, registra o índice.
                                if (minimNoteTick >= nextMeasureChange) {
                                    // At a start, the index recorded for a signature change is
                                    // that of the noteable just closed (size - 1). At an end,
                                    // below, it is the next index (size).
                                    indexMeasureChange.add(new Integer(noteables.size() - 1));
                                    if (measureBeats.size() > indexMeasureChange.size()) {
                                        long[] aux = (long[]) measureBeats.get(indexMeasureChange.size());
                                        nextMeasureChange = aux[0];
                                    } else {
                                        nextMeasureChange = Long.MAX_VALUE;
                                    }
                                }
                            }
                            
                            // Adiciona a nota no acorde.  
                            if (n.getLyrics () != null) {                                
                                chord.setLyrics (chord.getLyrics () + n.getLyrics ());
                            }
                            
                            // Each note enters the chord with length 0.25. The chord's own length
                            // grows as grid steps pass, and that length is what
                            // closeAndAddNoteable uses.
                            Note note = new Note (n.getPitch(), 0.25);
                            note.setOriginalTick (n.getOriginalTick ());
                            note.setOriginalFinalTick (n.getOriginalFinalTick ());
                            note.setVelocity (n.getVelocity ());                            
                            
                            try {
                                // Exceptions from addNote are swallowed, so a note the chord
                                // rejects is left out without notice.
                                chord.addNote(note);
                            } catch (Exception e) {};

                        } else if (n.getFinalTickScore() == minimNoteTick) {

                            n.setUsed(true);
                            found = true;

                            // An end closes the chord only if it holds notes or has length. The
                            // chord grows by at most one step per tick, even when several notes
                            // end at that tick.
                            if (((chord.getLength() != 0) || (chord.getNumberOfNotes() != 0))) {

                                if (!tickUpdate) {
                                    // Atualiza a duração do acorde.
                                    chord.setLength(chord.getLength() + 0.25);
                                    tickUpdate = true;
                                }

                                // Fecha e adiciona o acorde na lista.
                                closeAndAddNoteable(noteables, chord, minimNoteTick,  nts, j);
                                
                                // Se mudou o compasso, registra o índice.
                                if (minimNoteTick >= nextMeasureChange) {                                    
                                    indexMeasureChange.add (new Integer(noteables.size ()));
                                    
                                    if (measureBeats.size() > indexMeasureChange.size ()) {
                                        long[] aux = (long[]) measureBeats.get (indexMeasureChange.size ());
                                        nextMeasureChange = aux[0];
                                    } else {
                                        nextMeasureChange = Long.MAX_VALUE;
                                    }
                                }
                                
                                //Remove a nota do acorde.
                                chord.removePitch(n.getPitch());
                            }
                        } else if (!found && n.getInitialTickScore() < minimNoteTick && minimNoteTick < n.getFinalTickScore ()) {

                            // A note that started earlier and is still sounding adds one step for
                            // this tick, and found stops any other sustained note from adding
                            // more.
                            found = true;
                            tickUpdate = true;
                            chord.setLength(chord.getLength() + 0.25);
                        }
                    }
                }

                // When nothing starts, ends or sounds at a tick after 0, the step is still added
                // to the chord, so silence builds up as a rest.
                if (!found && minimNoteTick != 0) {
                    chord.setLength(chord.getLength() + 0.25);
                }
                minimNoteTick += minimNote;
            }

            staff = new Staff();
            staff.setClef (getClef (nts));
            // The instrument and channel come from the first note, which shares them with the
            // whole staff.
            staff.setInstrument (((MidiNote)nts.get (0)).getInstrument());
            staff.setChannel (((MidiNote)nts.get (0)).getChannel ());

            //The last measure must have infinity note ticks.
            // Each staff appends this end marker. It closes the last span so that
            // its measure takes all remaining noteables.
            indexMeasureChange.add (new Integer (Integer.MAX_VALUE));
            
            int pivot;

            // Each signature span becomes one Measure that holds all noteables of that span,
            // followed by empty measures that fill the rest of the span. Each step adds 0.25, so
            // one ppq, which is four steps, adds 1.0 to a length.
            for (int i = 0; i < indexMeasureChange.size() - 1; i++) {
                Measure measure = new Measure();
                pivot = (int) ((long[]) measureBeats.get(i))[1];
                int denominator = (int) ((long[]) measureBeats.get(i))[2];

                measure.setNumerator(pivot);
                measure.setDenominator(denominator);

                int init = ((Integer) indexMeasureChange.get(i)).intValue();
                int end = ((Integer) indexMeasureChange.get(i + 1)).intValue();

                for (int k = init; (k < noteables.size()) && (k < end); k++) {
                    try {                                              
                        Noteable noteable = (Noteable) noteables.get(k);
                        
                        // The last noteable of the staff has no noteable after it, so any ligature
                        // end on it is removed.
                        if (k == noteables.size() - 1 && noteable.hasLigatureEnd ()) {
                            noteable.deleteLigatureEnd ();
                        }
                        measure.add(noteable);
                    } catch (Exception e) {
                    }
                }                
                
                staff.addMeasure(measure);

                //Add empty measures.
                if (measureBeats.size() > i + 1) {
                    long mb1 = ((long[])measureBeats.get(i + 1))[0];
                    long mb2 = ((long[])measureBeats.get(i))[0];
                    // This is the number of measures between this signature and the next. With ppq
                    // 480, 4/4 and signatures at 0 and 7680, it is 7680 / (4 * 480 * 1) = 4, so
                    // one filled measure and three empty ones are added. A 6/8 span of 2880 ticks
                    // gives 2880 / 1440 = 2.
                    long numMeasures = (long)((mb1 - mb2) / (4 * ppq * ((double)pivot / denominator)));

                    for (int k = 0; k < numMeasures - 1; k++) {
                        Measure m = new Measure();
                        m.setNumerator(pivot);
                        m.setDenominator(denominator);
                        staff.addMeasure(m);
                    }
                }
            }
            noteables.clear();
            staves.add (staff);                        
        }

        return staves;
    }

    /**
     * Method used for close a noteable, closing the ligature in the correct form.
     */
    private void closeAndAddNoteable (ArrayList ntble, Chord chord, long closeTick, ArrayList notes, int staff) {

        Noteable n = null;
        Note nt = null; 
        Chord nChord = null;

        if (chord.getNumberOfNotes() == 0) {
            // Pausa
            nt = new Note (-1, chord.getLength());
            nt.setLyrics (chord.getLyrics ());
            ntble.add(nt);
        } else if (chord.getNumberOfNotes() == 1) {
            // A single note copies the velocity, original ticks and lyrics of the one note in the
            // chord, and the chord's length replaces the note's own 0.25.
            nt = new Note (chord.getPitchArray()[0], chord.getLength());
            nt.setVelocity (((Note)chord.getNotes ().get (0)).getVelocity ());    
            nt.setOriginalTick (((Note)chord.getNotes ().get(0)).getOriginalTick ());
            nt.setOriginalFinalTick (((Note)chord.getNotes ().get (0)).getOriginalFinalTick ());
            nt.setLyrics (chord.getLyrics ());
            ntble.add (nt);
        } else {            
            // Several notes are added as a clone, because the caller keeps reusing and changing
            // chord after this call.
            nChord = (Chord) chord.clone();
            ntble.add (nChord);
        }

        // Lyrics are cleared after being handed to the noteable, so each lyric appears only once.
        chord.setLyrics ("");
        MidiNote mNote;
        //Remove do acorde as notas que terminam neste tick.
        for (int i = 0; i < notes.size(); i++) {
            mNote = (MidiNote) notes.get(i);
            if (mNote.getFinalTickScore() == closeTick) {
                chord.removePitch(mNote.getPitch());
            }
        }

        // Completes a tie opened by the previous call: the noteable just added points back to the
        // one before it, at index size - 2.
        if (openLigature) {
            if (nt != null) {
                nt.setLigatureStart (new Address(staff, 0, ntble.size() - 2));
            } else if (nChord != null) {
                nChord.setLigatureStart (new Address(staff, 0, ntble.size() - 2));
            }  
            openLigature = false;
        }
        for (int i = 0; i < notes.size(); i++) {
            mNote = (MidiNote) notes.get(i);
            
            // A note that started before closeTick and ends after it is cut at this point. The
            // noteable just added gets a ligature end that points to the next index, and
            // openLigature asks the next call to add the matching start. The note at the last list
            // position is left out of this test.
            if (mNote.getInitialTickScore() < closeTick && closeTick < mNote.getFinalTickScore()) {
                if (i != notes.size() - 1) {
                    if (nt != null) {
                        nt.setLigatureEnd (new Address(staff, 0, ntble.size()));
                    } else if (nChord != null) {
                        nChord.setLigatureEnd(new Address(staff, 0, ntble.size()));
                    }
                    
                    openLigature = true;

                }
            }
        }
        // The length restarts at 0 for the next noteable, while pitches that are still sounding
        // stay in the chord.
        chord.setLength(0.0);
    }
    
    /**
     * Counts every entry, so it expects a list without effects, as decode passes it. A tie gives
     * 2; for example, three notes at or above 60 and three below give 2.
     */
    public int getClef (ArrayList midiNotesList) {
        int sumClefG = 0;
        int sumClefF = 0;
        MusicMath mMath = MusicMath.getInstance();
   
        for(int j = 0; j<midiNotesList.size();j++){
            MidiNote midiNote = (MidiNote)midiNotesList.get (j);
                        
            // Conta as notas a partir do dó central (60) para a clave de sol
            if (midiNote.getPitch() >= 60) 
                sumClefG++;
            else 
                sumClefF++;         
        }
        
        // 1: clave de sol, 2: clave de fá
        return sumClefG > sumClefF ? 1 : 2;
    }
    
    /**
     * Attaches each lyric of the chosen track to the nearest note of the first staff, appending
     * when several lyrics land on one note. With no lyrics at all, the track number is -1 and
     * nothing is attached.
     */
    public void setMidiNoteLyrics (ArrayList notes, ArrayList lyrics) {                    
        int lyricTrack = getLyricTrackNumber (lyrics);        
        
        boolean trace = false;
        
        for (int j = 0; j < lyrics.size(); j++) {  
            String[] lyr = (String[]) lyrics.get (j);

            long tick = Long.parseLong (lyr[0]);
            int track = Integer.parseInt (lyr[2]);
            String lyric = lyr[1];
            
            // Só usa as lyrics da track que tem mais lyrics
            if (track == lyricTrack) {
                
                MidiNote n = getMidiNote (notes, tick);
                
                if (n != null) {
                    n.setLyrics (n.getLyrics() + lyric);
                }   
            }
        }                                        
    }

    /**
     * Counts lyrics per track index in an array of 100 slots and returns the index with the most.
     * On a tie the lowest index stays, because only a strictly larger count replaces the leader.
     */
    private int getLyricTrackNumber (ArrayList lyrics) {
        int[] trackNumbers = new int[100];
        Arrays.fill (trackNumbers, 0);
        
        // Conta as lyrics de cada track
        for (int i = 0; i < lyrics.size(); i++) {
            trackNumbers[Integer.parseInt(((String[])lyrics.get(i))[2])]++;
        }
        
        int largerIndex = -1;
        int largerCount = 0;
        
        for (int i = 0; i < trackNumbers.length; i++) {
            if (trackNumbers[i] > largerCount) {
                largerCount = trackNumbers[i];
                largerIndex = i;
            }
        }
        return largerIndex;
    }


    /**
     * Only the first staff (k = 0) is searched.
     */
    private MidiNote getMidiNote (ArrayList notes, long tick) {
        MidiNote n = null;
        MidiNote nextNote = null;
        
        for (int k = 0; k < 1; k++) {
            ArrayList staff = (ArrayList) notes.get (k);
            
            for (int i = 0; i < staff.size(); i++) {
                n = null;
                nextNote = null;
                n = (MidiNote) staff.get (i);
                
                if ((i + 1) < staff.size())
                    nextNote = (MidiNote) staff.get(i + 1);
                
                // procurando pela nota com intervalo mais próximo
                if (nextNote == null && tick >= n.getInitialTickMidi ()) {
                    // A tick at or after the start of the last note goes to that note.
                    return n;
                    
                } else if ((nextNote != null) && (tick < nextNote.getInitialTickMidi ()) && (tick >= n.getFinalTickMidi()))    {
                    
                    // In a gap between one note's end and the next note's start, the nearer note
                    // wins, and a tie goes to the earlier note. With a note from 0 to 480 and the
                    // next at 960, tick 600 gives distances 360 and 120 and returns the earlier
                    // note, while tick 800 returns the next one.
                    if (nextNote.getInitialTickMidi() - tick < tick - n.getFinalTickMidi ()) {                                                
                        return nextNote;
                    } else {
                        return n;
                    }
                } else if (n.getInitialTickMidi() <= tick && tick < n.getFinalTickMidi()) {              
                    return n;
                }
            }   
        }
        return null;
    }

    /**
     * Verifica se len está próximo de number, dentro da fração perc.
     */
    public boolean isNear(double len, double number, double perc) {
	// Menor ou igual a number, dentro da margem
        if ((number * (1 - perc)) < len && len <= number) {
	    return true;
	}
	// Maior que number, dentro da margem
        if (number < len && len < (number * (1 + perc))) {

            return true;
	}
	return false;
    }
    
    /**
     * Decodes a file with the selection 0:10:29 and walks the measures of its first staff. It
     * saves the score through FileIOSupport, shows a warning dialog with texts from the resource
     * bundle if saving fails, and then exits.
     */
    public static void main(String[] args) {
        Score score = null;        
        String name = "C:\\work\\epecial\\guitar2.mid";
        String tData = "0:10:29";
         
        try {
            score = new MidiDecoder().decode(new FileInputStream(name), tData);
        } catch (Exception e) {        
            e.printStackTrace();
        }        
            
        
            Staff staff = score.getStaff(0);
            for (int i = 0; i < staff.getNumberOfMeasures(); i++) {
                Measure mes = staff.getMeasure(i);
                for(int j = 0; j < mes.getNumberOfNotes(); j++) {
                    Noteable note = mes.getNote(j);      
                }
            }
            
            String out = "C:\\work\\teste\\tom\\newEffects\\guitar2.tom";
                try {
                    FileIOSupport.saveScore(score, out);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(), 
                            ResourceBundle.getBundle("resources.Easyplay").getString("erro.ao.salvar"), 
                            ResourceBundle.getBundle("resources.Easyplay").getString("msg.title.atencao"), 
                            JOptionPane.WARNING_MESSAGE);                
                }
            System.out.println("Saidno");    
            System.exit(0);        
    }
    
   
}
