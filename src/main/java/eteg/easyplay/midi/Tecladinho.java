/*
 * Plays MIDI notes on a singleton keyboard backed by the system Synthesizer. The constructor
 * builds 128 per-pitch NotePlayer objects and calls open, which opens the synthesizer, picks an
 * instrument list and wraps every MidiChannel in a ChannelData. cc marks the channel that all
 * notes, program changes and volume changes go to. Callers send pitches through play and off,
 * which add the octave offset set by programChange and route each pitch through NotePlayerSet to
 * the NotePlayer at that index. Most failures are caught at each layer, printed and shown in an
 * ErrorDialog instead of being thrown.
 */
package eteg.easyplay.midi;

import eteg.easyplay.gui.ErrorDialog;

import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;

public class Tecladinho {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static Tecladinho instance;

    /**
     * Values held in NotePlayer.noteState.
     */
    final int ON = 0;
    final int OFF = 1;

    Synthesizer synthesizer;
    Sequence sequence;
    Instrument[] instruments;
    ChannelData[] channels;
    /**
     * Set to channel 0 by open and replaced by setChannel; getCc reopens the synthesizer while it
     * is still null.
     */
    ChannelData cc; //current channel
    /**
     * Filled by NotePlayerSet with 128 NotePlayer objects, where the index equals the MIDI note
     * number.
     */
    Vector nPlayer = new Vector();
    NotePlayerSet noteSet;
    Soundbank soundbank;
    /**
     * Semitone offset added to every pitch in play and off; programChange sets it to -12 for
     * programs 24 to 31 and to 0 otherwise.
     */
    int adjust = 0;


    //Contructor
    protected Tecladinho() {
        try {
            noteSet = new NotePlayerSet();

            // The bundled soundbank stream is only read when the system synthesizer has no default
            // soundbank.
            InputStream inputStream = getClass().getResourceAsStream("/resources/soundbank.gm");
            soundbank = MidiSystem.getSynthesizer().getDefaultSoundbank();
            if (soundbank == null) {
                soundbank = MidiSystem.getSoundbank(inputStream);
            }
            open();
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Runs open if no channel is selected yet, so note and control calls made after a failed open
     * retry it; cc can still come back null if the retry also fails.
     */
    private ChannelData getCc() {
        if (cc == null) {
            open();
        }
        return cc;
    }


    //Acesso a instancia estática
    public static Tecladinho getInstance() {
        if (instance == null) {
            instance = new Tecladinho();
        }

        return instance;
    }

    public void setVolTecladinho(int vol) {
        getCc().channel.controlChange(7, vol);

    }

    /**
     * Calling open again reopens the same synthesizer and rebuilds channels, which resets cc to
     * channel 0 and every ChannelData to its defaults.
     */
    public void open() {
        try {
            if (synthesizer == null) {
                if ((synthesizer = MidiSystem.getSynthesizer()) == null) {
                    return;
                }
            }
            synthesizer.open();

            sequence = new Sequence(Sequence.PPQ, 10);

            // Instruments come from the synthesizer's own default soundbank when it has one, else
            // from the soundbank chosen in the constructor.
            if (synthesizer.getDefaultSoundbank() != null) {
                instruments = synthesizer.getDefaultSoundbank().getInstruments();
            } else {
                instruments = soundbank.getInstruments();
            }

            synthesizer.loadInstrument(instruments[0]);
            MidiChannel[] midiChannels = synthesizer.getChannels();

            // One ChannelData per synthesizer channel, numbered by its array index.
            channels = new ChannelData[midiChannels.length];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = new ChannelData(midiChannels[i], i);
            }
            cc = channels[0];
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Example: after programChange(25), adjust is -12, so play(60) sounds note 48; a shifted pitch
     * outside 0 to 127 fails inside NotePlayerSet.play and is reported there.
     */
    public void play(int pitch) {
        try {
            noteSet.play(pitch + adjust);
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void play(int[] pitch) {
        try {
            for (int i = 0; i < pitch.length; i++) {
                noteSet.play(pitch[i] + adjust);
            }
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void off(int pitch) {
        try {
            noteSet.off(pitch + adjust);
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void off(int[] pitch) {
        try {
            for (int i = 0; i < pitch.length; i++) {
                noteSet.off(pitch[i] + adjust);
            }
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Sends note-off for all 128 pitches on the current channel, whether or not they are sounding.
     */
    public void offAll() {
        noteSet.offAll();
    }

    /**
     * Indexes the array built by open, so channel must run from 0 to the synthesizer's channel
     * count minus one; notes already sounding send their later note-off to the new channel.
     */
    public void setChannel(int channel) {
        cc = channels[channel];
    }

    /**
     * Program 1000 is treated as program 0. When an instruments list exists, the instrument at
     * that index is loaded before the current channel switches to it.
     */
    public void programChange(int program) {
        int inst = program;

        if (inst == 1000) {
            inst = 0;
        }

        try {
            if (instruments != null) {
                synthesizer.loadInstrument(instruments[inst]);
            }
            getCc().channel.programChange(inst);

            // Programs 24 to 31 shift later notes down twelve semitones, one octave.
            if (inst >= 24 && inst <= 31) {
                adjust = -12;
            } else {
                adjust = 0;
            }
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Demo: on channel 0 with program 0 and volume 32, sounds note 60 for one second, pauses, then
     * sounds note 76 for 200 ms before System.exit ends the process without a note-off.
     */
    public static void main(String[] args) {
        try {
            Tecladinho tecl = Tecladinho.getInstance();

            tecl.setChannel(1 - 1);
            tecl.programChange(0);
            tecl.setVolTecladinho(32);

            tecl.play(60);
            Thread.sleep(1000);
            tecl.off(60);

            Thread.sleep(1200);

            tecl.play(76);
            Thread.sleep(200);

            System.out.println("Acabei");
            System.out.println("sai");
        } catch (Exception e) {
        }
        System.exit(0);
    }

    class NotePlayerSet {

        //CONSTANTES
        final int kw = 16;
        final int kh = 80;

        public NotePlayerSet() {
            try {
                // create notes

                for (int i = 0; i < 128; ++i) {
                    nPlayer.add(new NotePlayer(i));
                }
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }

        /**
         * Looks up the NotePlayer whose index is the pitch; Vector.get throws for indexes outside
         * 0 to 127, and the catch turns that into an error dialog.
         */
        public void play(int pitch) {
            try {
                NotePlayer notePlayer = (NotePlayer) nPlayer.get(pitch);
                if (notePlayer != null) {
                    notePlayer.on();
                }
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }

        public void off(int pitch) {
            try {
                NotePlayer notePlayer = (NotePlayer) nPlayer.get(pitch);
                if (notePlayer != null) {
                    notePlayer.off();
                }
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }

        public void offAll() {
            for (int i = 0; i < 128; i++) {
                ((NotePlayer) nPlayer.get(i)).off();
            }
        }
    }

    class NotePlayer {

        int noteState = OFF;
        int pitchNum;

        public NotePlayer(int pitch) {
            pitchNum = pitch;
        }

        public boolean isNoteOn() {
            if (noteState == ON) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Marks the note on, then sends note-on for pitchNum to the channel current at call time,
         * using that channel's velocity (64 unless changed).
         */
        public void on() {
            try {
                setNoteState(ON);
                getCc().channel.noteOn(pitchNum, getCc().velocity);
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }

        /**
         * Note-off goes to whichever channel is current now, which is not necessarily the one the
         * note started on.
         */
        public void off() {
            try {
                setNoteState(OFF);
                getCc().channel.noteOff(pitchNum, getCc().velocity);
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }

        public void setNoteState(int state) {
            noteState = state;
        }

        public int getPitchNum() {
            return pitchNum;
        }

        public void setPitchNum(int kNum) {
            pitchNum = kNum;
        }
    }

    class ChannelData {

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

        /**
         * Velocity, pressure, bend and reverb start at 64, the middle of MIDI's 0 to 127 range;
         * velocity is what NotePlayer sends with every note-on and note-off.
         */
        public ChannelData(MidiChannel channel, int num) {
            try {
                this.channel = channel;
                this.num = num;
                reverb = 64;
                bend = 64;
                pressure = 64;
                velocity = 64;
            } catch (Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
    }// class ChannelData
}
