package eteg.easyplay.data;

import java.util.ResourceBundle;

/**
 * Structure of <code>MidiValues</code> and values treatment.
 *
 */
public class MidiValues {

    /**
     * Holds the one shared object handed out by getInstance(). Every field of this class is
     * static, so this object carries no state of its own; its methods only read the static arrays.
     */
    private static MidiValues instance = null;

    /**
     * Gets a single instance of this class.
     *
     * @return Instance of <i>MidiValues</i>
     */
    public static MidiValues getInstance() {
        // The object is created on the first call only. Every later call returns that same object.
        if (instance == null) {
            // The constructor is protected rather than private, so a subclass can still be created
            // alongside this shared object.
            instance = new MidiValues();
        }
        // After the first call this is always the same object, so callers can compare it by
        // reference.
        return instance;
    }

    /**
     * Instantiates a new instance of this class.
     */
    protected MidiValues() {
        //empty
    }

    /**
     * Names of the instruments.
     */
    public static final String[] instrumentsNames = {
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano_bright"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano_de_cauda"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.honkytonk"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano_eletrico1"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano_eletrico2"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cravo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.clavinet"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.celesta"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.glockenspiel"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.caixa_de_musica"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.vibrafone"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.marimba"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.xilofone"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sinos_tubulares"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.dulcimer"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.orgao_eletrico"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.orgao_jazz"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.orgao_hammond"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.orgao_de_igreja"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.orgao_reed"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sanfona"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.gaita"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.bandoneon"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.violao"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.violao_de_aco"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra_jazz"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra_leve"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra_overdrive"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra_distorcida"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.guitarra_harmonica"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_acustico"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_fingered"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_picked"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_fretless"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_slap1"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_slap2"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_sintetizado1"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.baixo_sintetizado2"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.violino"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.viola"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.violoncelo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.contrabaixo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cordas_tremulas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cordas_pizzicato"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.harpa"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.timpano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_de_cordas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_de_cordas_lentas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_de_cordas_sintetizado"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_de_cordas_sintetizado"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.aah"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.ooh"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.coro_sintetizado"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.hits_de_orquestra"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trompete"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trombone"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.tuba"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trompete_ragtime"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trompa_francesa"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_de_instrumentos_de_metal"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_sintetizado_de_instrumentos_de_metal1"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.conjunto_sintetizado_de_instrumentos_de_metal2"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sax_soprano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sax_alto"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sax_tenor"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sax_baritono"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.oboe"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trompa_inglesa"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.fagote"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.clarineta"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.flautim"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.flauta"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.flauta_doce"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.flauta_indigena"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.garrafas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.shakuhachi"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.assobio"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.ocarina"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.onda_quadrada_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.onda_em_forma_de_serra_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.calliope_sintetizado"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.charang_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.voz_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.vozes"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.serra_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.fantasia"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.voz_espacial"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.trilha_sonora"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cristal"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.atmosfera"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.claridade"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.duende"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.citara"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.banjo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.shamisen"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.koto"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.kalimba"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.gaita_de_foles"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.shannai"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sinos"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.agogo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.bateria_de_metal"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.bloco_de_madeira"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.taiko"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.tom_melodico"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.bateria_sintetizada"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cimbalo"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.barulho_de_triturar"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.barulho_de_respirar"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.tempestade"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.passaros"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.telefone"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.helicoptero"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.aplausos"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.piano")};

    /**
     * Default volume of an instrument.
     */
    public static final int VOL_DEFAULT = 110;
    /**
     * Volume MIDI number.
     */
    public static final int VOL_EFFECT = 7;
    /**
     * Pan MIDI number.
     */
    public static final int PAN_EFFECT = 10;
    /**
     * Data MIDI number.
     */
    public static final int DATA_EFFECT = 6;
    /**
     * LSB MIDI number.
     */
    public static final int LSB_PARAM = 100;
    /**
     * MSB MIDI number.
     */
    public static final int MSB_PARAM = 101;
    /**
     * Bank Select MIDI number.
     */
    public static final int BANK_SELECT_EFFECT = 0;
    /**
     * Modulation Wheel or Lever MIDI number.
     */
    public static final int MODULATATION_WHEEL_EFFECT = 1;
    /**
     * Control Expression MIDI number.
     */
    public static final int CONTROL_EXPRESSION_EFFECT = 11;
    /**
     * LSB MIDI number.
     */
    public static final int LSB_EFFECT_00 = 32;
    /**
     * LSB MIDI number.
     */
    public static final int LSB_EFFECT_06 = 38;
    /**
     * LSB MIDI number.
     */
    public static final int LSB_EFFECT_1C= 60;
    /**
     * Sustain Pedal (ON/OFF) MIDI number.
     */
    public static final int SUSTAIN_PEDAL_EFFECT = 64;
    /**
     * Effect Depth 1 (reverb) MIDI number.
     */
    public static final int DEPTH_EFFECT = 91;
    /**
     * Effect Depth 3 (chorus) MIDI number.
     */
    public static final int CHORUS_EFFECT = 93;
    /**
     * LSD MIDI number.
     */
    public static final int LSD_PARAM_2 = 98;
    /**
     * MSD MIDI number.
     */
    public static final int MSD_PARAM_2 = 99;
    /**
     * Pitch wheel MIDI number.
     */
    public static final int WHEEL_EFFECT = 224;
    /**
     * Piano MIDI number.
     */
    public static final int PIANO = 0;
    /**
     * Honky-tonk Piano MIDI number.
     */
    public static final int HONKYTONK = 3;
    /**
     * Honky-tonk Piano MIDI number.
     */
    public static final int HONKYTONK_PIANO = 3;
    /**
     * Electric Piano MIDI number.
     */
    public static final int EPIANO = 4;
    /**
     * Electric Piano MIDI number.
     */
    public static final int ELECTRIC_PIANO = 4;
    /**
     * Electric Piano MIDI number.
     */
    public static final int ELPIANO = 4;
    /**
     * Electric Piano MIDI number.
     */
    public static final int RHODES = 4;
    /**
     * Electric Piano 2 MIDI number.
     */
    public static final int EPIANO2 = 5;
    /**
     * Electric Piano 2 MIDI number.
     */
    public static final int DX_EPIANO = 5;
    /**
     * Harpsichord MIDI number.
     */
    public static final int HARPSICHORD = 6;
    /**
     * Clavinet MIDI number.
     */
    public static final int CLAV = 7;
    /**
     * Clavinet MIDI number.
     */
    public static final int CLAVINET = 7;
    /**
     * Celeste MIDI number.
     */
    public static final int CELESTE = 8;
    /**
     * Celeste MIDI number.
     */
    public static final int CELESTA = 8;
    /**
     * Glockenspiel MIDI number.
     */
    public static final int GLOCKENSPIEL = 9;
    /**
     * Glockenspiel MIDI number.
     */
    public static final int GLOCK = 9;
    /**
     * Music Box MIDI number.
     */
    public static final int MUSIC_BOX = 10;
    /**
     * Vibraphone MIDI number.
     */
    public static final int VIBRAPHONE = 11;
    /**
     * Vibraphone MIDI number.
     */
    public static final int VIBES = 11;
    /**
     * Marimba MIDI number.
     */
    public static final int MARIMBA = 12;
    /**
     * Xylophone MIDI number.
     */
    public static final int XYLOPHONE = 13;
    /**
     * Tubular Bell MIDI number.
     */
    public static final int TUBULAR_BELL = 14;
    /**
     * Tubular Bell MIDI number.
     */
    public static final int TUBULAR_BELLS = 14;
    /**
     * Organ MIDI number.
     */
    public static final int ORGAN = 16;
    /**
     * Organ MIDI number.
     */
    public static final int ELECTRIC_ORGAN = 16;
    /**
     * Organ 2 MIDI number.
     */
    public static final int ORGAN2 = 17;
    /**
     * Organ 2 MIDI number.
     */
    public static final int JAZZ_ORGAN = 17;
    /**
     * Organ 3 MIDI number.
     */
    public static final int ORGAN3 = 18;
    /**
     * Organ 3 MIDI number.
     */
    public static final int HAMMOND_ORGAN = 18;
    /**
     * Church Organ MIDI number.
     */
    public static final int CHURCH_ORGAN = 19;
    /**
     * Church Organ MIDI number.
     */
    public static final int PIPE_ORGAN = 19;
    /**
     * Reed Organ MIDI number.
     */
    public static final int REED_ORGAN = 20;
    /**
     * Accordion MIDI number.
     */
    public static final int ACCORDION = 21;
    /**
     * Accordion MIDI number.
     */
    public static final int PIANO_ACCORDION = 21;
    /**
     * Accordion MIDI number.
     */
    public static final int CONCERTINA = 21;
    /**
     * Harmonica MIDI number.
     */
    public static final int HARMONICA = 22;
    /**
     * Bandneon MIDI number. 
     */
    public static final int BANDNEON = 23;
    /**
     * Nylon Guitar MIDI number.
     */
    public static final int NYLON_GUITAR = 24;
    /**
     * Nylon Guitar MIDI number.
     */
    public static final int NGUITAR = 24;
    /**
     * Nylon Guitar MIDI number.
     */
    public static final int GUITAR = 24;
    /**
     * Nylon Guitar MIDI number.
     */
    public static final int ACOUSTIC_GUITAR = 24;
    /**
     * Nylon Guitar MIDI number.
     */
    public static final int AC_GUITAR = 24;
    /**
     * Steel Guitar MIDI number.
     */ 
    public static final int STEEL_GUITAR = 25;
    /**
     * Steel Guitar MIDI number.
     */
    public static final int SGUITAR = 25;
    /**
     * Jazz Guitar MIDI number.
     */
    public static final int JAZZ_GUITAR = 26;
    /**
     * Jazz Guitar MIDI number.
     */
    public static final int JGUITAR = 26;
    /**
     * Clean Guitar MIDI number.
     */
    public static final int CLEAN_GUITAR = 27;
    /**
     * Clean Guitar MIDI number.
     */
    public static final int CGUITAR = 27;
    /**
     * Clean Guitar MIDI number.
     */
    public static final int ELECTRIC_GUITAR = 27;
    /**
     * Clean Guitar MIDI number.
     */
    public static final int EL_GUITAR = 27;
    /**
     * Muted Guitar MIDI number.
     */
    public static final int MUTED_GUITAR = 28;
    /**
     * Muted Guitar MIDI number.
     */
    public static final int MGUITAR = 28;
    /**
     * Overdrive Guitar MIDI number.
     */
    public static final int OVERDRIVE_GUITAR = 29;
    /**
     * Overdrive Guitar MIDI number.
     */
    public static final int OGUITAR = 29;
    /**
     * Distorted Guitar MIDI number.
     */
    public static final int DISTORTED_GUITAR = 30;
    /**
     * Distorted Guitar MIDI number.
     */
    public static final int DGUITAR = 30;
    /**
     * Distorted Guitar MIDI number.
     */
    public static final int DIST_GUITAR = 30;
    /**
     * Harmonics MIDI number.
     */
    public static final int GUITAR_HARMONICS = 31;
    /**
     * Harmonics MIDI number.
     */
    public static final int GT_HARMONICS = 31;
    /**
     * Harmonics MIDI number.
     */
    public static final int HARMONICS = 31;
    /**
     * Acoustic Bass MIDI number.
     */
    public static final int ACOUSTIC_BASS = 32;
    /**
     * Acoustic Bass MIDI number.
     */
    public static final int ABASS = 32;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int FINGERED_BASS = 33;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int BASS = 33;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int FBASS = 33;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int ELECTRIC_BASS = 33;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int EL_BASS = 33;
    /**
     * Electric Bass (finger) MIDI number.
     */
    public static final int EBASS = 33;
    /**
     * Electric Bass (pick) MIDI number.
     */
    public static final int PICKED_BASS = 34;
    /**
     * Electric Bass (pick) MIDI number.
     */
    public static final int PBASS = 34;
    /**
     * Fretless Bass MIDI number.
     */
    public static final int FRETLESS_BASS = 35;
    /**
     * Fretless Bass MIDI number.
     */
    public static final int FRETLESS = 35;
    /**
     * Slap Bass 1 MIDI number.
     */
    public static final int SLAP_BASS = 36;
    /**
     * Slap Bass 1 MIDI number.
     */
    public static final int SBASS = 36;
    /**
     * Slap Bass 1 MIDI number.
     */
    public static final int SLAP = 36;
    /**
     * Synth Bass 1 MIDI number.
     */
    public static final int SYNTH_BASS = 38;
    /**
     * Violin MIDI number.
     */
    public static final int VIOLIN = 40;
    /**
     * Viola MIDI number.
     */
    public static final int VIOLA = 41;
    /**
     * Cello MIDI number.
     */
    public static final int CELLO = 42;
    /**
     * Violin cello MIDI number.
     */
    public static final int VIOLIN_CELLO = 42;
    /**
     * Contrabass MIDI number.
     */
    public static final int CONTRABASS = 43;
    /**
     * Contrabass MIDI number.
     */
    public static final int CONTRA_BASS = 43;
    /**
     * Contrabass MIDI number.
     */
    public static final int DOUBLE_BASS = 43;
    /**
     * Tremolo Strings MIDI number.
     */
    public static final int TREMOLO_STRINGS = 44;
    /**
     * Tremolo Strings MIDI number.
     */
    public static final int TREMOLO = 44;
    /**
     * Pizzicato Strings MIDI number.
     */
    public static final int PIZZICATO_STRINGS = 45;
    /**
     * Pizzicato Strings MIDI number.
     */
    public static final int PIZZ = 45;
    /**
     * Pizzicato Strings MIDI number.
     */
    public static final int PITZ = 45;
    /**
     * Pizzicato Strings MIDI number.
     */
    public static final int PSTRINGS = 45;
    /**
     * Orchestral Harp MIDI number.
     */
    public static final int HARP = 46;
    /**
     * Timpany MIDI number.
     */
    public static final int TIMPANI = 47;
    /**
     * Timpany MIDI number.
     */
    public static final int TIMP = 47;
    /**
     * String Ensembles MIDI number.
     */
    public static final int STRINGS = 48;
    /**
     * String Ensembles MIDI number.
     */
    public static final int STR = 48;
    /**
     * Slow Strings MIDI number.
     */
    public static final int SLOW_STRINGS = 49;
    /**
     * Synth Strings 1 MIDI number.
     */
    public static final int SYNTH_STRINGS = 50;
    /**
     * Synth Strings 1 MIDI number.
     */
    public static final int SYN_STRINGS = 50;
    /**
     * Aah Voices MIDI number.
     */
    public static final int AAH = 52;
    /**
     * Aah Voices MIDI number.
     */
    public static final int AHHS = 52;
    /**
     * Aah Voices MIDI number.
     */
    public static final int CHOIR = 52;
    /**
     * Ooh Voices MIDI number.
     */
    public static final int OOH = 53;
    /**
     * Ooh Voices MIDI number.
     */
    public static final int OOHS = 53;
    /**
     * Ooh Voices MIDI number.
     */
    public static final int VOICE = 53;
    /**
     * Synth Voice MIDI number.
     */
    public static final int SYNVOX = 54;
    /**
     * Synth Voice MIDI number.
     */
    public static final int VOX = 54;
    /**
     * Orchestra Hit MIDI number.
     */
    public static final int ORCHESTRA_HIT = 55;
    /**
     * Trumpet MIDI number.
     */
    public static final int TRUMPET = 56;
    /**
     * Trombone MIDI number.
     */
    public static final int TROMBONE = 57;
    /**
     * Tuba MIDI number.
     */
    public static final int TUBA = 58;
    /**
     * Muted Trumpet MIDI number.
     */
    public static final int MUTED_TRUMPET = 59;
    /**
     * French Horn MIDI number.
     */
    public static final int FRENCH_HORN = 60;
    /**
     * French Horn MIDI number.
     */
    public static final int HORN = 60;
    /**
     * Brass Section MIDI number.
     */
    public static final int BRASS = 61;
    /**
     * Synth Brass 1 MIDI number.
     */
    public static final int SYNTH_BRASS = 62;
    /**
     * Soprano Sax MIDI number.
     */
    public static final int SOPRANO_SAX = 64;
    /**
     * Soprano Sax MIDI number.
     */
    public static final int SOPRANO = 64;
    /**
     * Soprano Sax MIDI number.
     */
    public static final int SOPRANO_SAXOPHONE = 64;
    /**
     * Soprano Sax MIDI number.
     */
    public static final int SOP = 64;
    /**
     * Alto Sax MIDI number.
     */
    public static final int ALTO_SAX = 65;
    /**
     * Alto Sax MIDI number.
     */
    public static final int ALTO = 65;
    /**
     * Alto Sax MIDI number.
     */
    public static final int ALTO_SAXOPHONE = 65;
    /**
     * Tenor Sax MIDI number.
     */
    public static final int TENOR_SAX = 66;
    /**
     * Tenor Sax MIDI number.
     */
    public static final int TENOR = 66;
    /**
     * Tenor Sax MIDI number.
     */
    public static final int TENOR_SAXOPHONE = 66;
    /**
     * Tenor Sax MIDI number.
     */
    public static final int SAX = 66;
    /**
     * Tenor Sax MIDI number.
     */
    public static final int SAXOPHONE = 66;
    /**
     * Baritone Sax MIDI number.
     */
    public static final int BARITONE_SAX = 67;
    /**
     * Baritone Sax MIDI number.
     */
    public static final int BARI = 67;
    /**
     * Baritone Sax MIDI number.
     */
    public static final int BARI_SAX = 67;
    /**
     * Baritone Sax MIDI number.
     */
    public static final int BARITONE = 67;
    /**
     * Baritone Sax MIDI number.
     */
    public static final int BARITONE_SAXOPHONE = 67;
    /**
     * Oboe MIDI number.
     */
    public static final int OBOE = 68;
    /**
     * English Horn MIDI number.
     */
    public static final int ENGLISH_HORN = 69;
    /**
     * Bassoon MIDI number.
     */
    public static final int BASSOON = 70;
    /**
     * Clarinet MIDI number.
     */
    public static final int CLARINET = 71;
    /**
     * Clarinet MIDI number.
     */
    public static final int CLAR = 71;
    /**
     * Piccolo MIDI number.
     */
    public static final int PICCOLO = 72;
    /**
     * Piccolo MIDI number.
     */
    public static final int PIC = 72;
    /**
     * Piccolo MIDI number.
     */
    public static final int PICC = 72;
    /**
     * Flute MIDI number.
     */
    public static final int FLUTE = 73;
    /**
     * Recorder MIDI number.
     */
    public static final int RECORDER = 74;
     /**
     * Pan Flute MIDI number.
     */
    public static final int PAN_FLUTE = 75;
    /**
     * Pan Flute MIDI number.
     */
    public static final int PANFLUTE = 75;
    /**
     * Blown Bottle MIDI number.
     */
    public static final int BOTTLE_BLOW = 76;
    /**
     * Blown Bottle MIDI number.
     */
    public static final int BOTTLE = 76;
    /**
     * Shakuhachi MIDI number.
     */
    public static final int SHAKUHACHI = 77;
    /**
     * Whistle MIDI number.
     */
    public static final int WHISTLE = 78;
    /**
     * Ocarina MIDI number.
     */
    public static final int OCARINA = 79;
    /**
     * Lead 1 (square) MIDI number.
     */
    public static final int GMSQUARE_WAVE = 80;
    /**
     * Lead 1 (square) MIDI number.
     */
    public static final int SQUARE = 80;
    /**
     * Lead 2 (sawtooth or saw) MIDI number.
     */
    public static final int GMSAW_WAVE = 81;
    /**
     * Lead 2 (sawtooth or saw) MIDI number.
     */
    public static final int SAW = 81;
    /**
     * Lead 2 (sawtooth or saw) MIDI number.
     */
    public static final int SAWTOOTH = 81;
    /**
     * Lead 3 (calliope) MIDI number.
     */
    public static final int SYNTH_CALLIOPE = 82;
    /**
     * Lead 3 (calliope) MIDI number.
     */
    public static final int CALLOPE = 82;
    /**
     * Lead 3 (calliope) MIDI number.
     */
    public static final int SYN_CALLIOPE = 82;
    /**
     * Lead 4 (chiffer) MIDI number.
     */
    public static final int CHIFFER_LEAD = 83;
    /**
     * Lead 4 (chiffer) MIDI number.
     */
    public static final int CHIFFER = 83;
    /**
     * Lead 5 (charang) MIDI number.
     */
    public static final int CHARANG = 84;
    /**
     * Lead 6 (voice) MIDI number.
     */
    public static final int SOLO_VOX = 85;
    /**
     * Fantasia MIDI number.
     */
    public static final int FANTASIA = 88;
    /**
     * Pad 2 (warm) MIDI number.
     */
    public static final int WARM_PAD = 89;
    /**
     * Pad 2 (warm) MIDI number.
     */
    public static final int PAD = 89;
    /**
     * Pad 3 (polysynth) MIDI number.
     */
    public static final int POLYSYNTH = 90;
    /**
     * Pad 3 (polysynth) MIDI number.
     */
    public static final int POLY_SYNTH = 90;
    /**
     * Pad 4 (space voice) MIDI number.
     */
    public static final int SPACE_VOICE = 91;
    /**
     * Pad 5 (bowed glass) MIDI number.
     */
    public static final int BOWED_GLASS = 92;
    /**
     * Pad 6 (metallic) MIDI number.
     */
    public static final int METAL_PAD = 93;
    /**
     * Pad 7 (halo) MIDI number.
     */
    public static final int HALO_PAD = 94;
    /**
     * Pad 7 (halo) MIDI number.
     */
    public static final int HALO = 94;
    /**
     * Pad 8 (sweep) MIDI number.
     */
    public static final int SWEEP_PAD = 95;
    /**
     * Pad 8 (sweep) MIDI number.
     */
    public static final int SWEEP = 95;
    /**
     * FX 1 (ice rain) MIDI number.
     */
    public static final int ICE_RAIN = 96;
    /**
     * FX 1 (ice rain) MIDI number.
     */
    public static final int ICERAIN = 96;
    /**
     * FX 2 (soundtrack) MIDI number.
     */
    public static final int SOUNDTRACK = 97;
    /**
     * FX 3 (crystal) MIDI number.
     */
    public static final int CRYSTAL = 98;
    /**
     * FX 4 (atmosphere) MIDI number.
     */
    public static final int ATMOSPHERE = 99;
    /**
     * FX 5 (brightness) MIDI number.
     */
    public static final int BRIGHTNESS = 100;
    /**
     * FX 6 (goblins) MIDI number.
     */
    public static final int GOBLIN = 101;
    /**
     * FX 7 (echoes) MIDI number.
     */
    public static final int ECHO_DROPS = 102;
    /**
     * FX 7 (echoes) MIDI number.
     */
    public static final int DROPS = 102;
    /**
     * FX 7 (echoes) MIDI number.
     */
    public static final int ECHOS = 102;
    /**
     * FX 7 (echoes) MIDI number.
     */
    public static final int ECHO = 102;
    /**
     * FX 7 (echoes) MIDI number.
     */
    public static final int ECHO_DROP = 102;
    /**
     * FX 8 (sci-fi) MIDI number.
     */
    public static final int STAR_THEME = 103;
    /**
     * Sitar MIDI number.
     */
    public static final int SITAR = 104;
    /**
     * Banjo MIDI number.
     */
    public static final int BANJO = 105;
    /**
     * Shamisen MIDI number.
     */
    public static final int SHAMISEN = 106;
    /**
     * Koto MIDI number.
     */
    public static final int KOTO = 107;
    /**
     * Kalimba MIDI number.
     */
    public static final int KALIMBA = 108;
    /**
     * Kalimba MIDI number.
     */
    public static final int THUMB_PIANO = 108;
    /**
     * Bagpipes MIDI number.
     */
    public static final int BAGPIPES = 109;
    /**
     * Bagpipes MIDI number.
     */
    public static final int BAG_PIPES = 109;
    /**
     * Bagpipes MIDI number.
     */
    public static final int BAGPIPE = 109;
    /**
     * Bagpipes MIDI number.
     */
    public static final int PIPES = 109;
    /**
     * Fiddle MIDI number.
     */
    public static final int FIDDLE = 110;
    /**
     * Shannai MIDI number.
     */
    public static final int SHANNAI = 111;
    /**
     * Tinkle Bell MIDI number.
     */
    public static final int TINKLE_BELL = 112;
    /**
     * Tinkle Bell MIDI number.
     */
    public static final int BELL = 112;
    /**
     * Tinkle Bell MIDI number.
     */
    public static final int BELLS = 112;
    /**
     * Agogo MIDI number.
     */
    public static final int AGOGO = 113;
    /**
     * Steel Drums MIDI number.
     */
    public static final int STEEL_DRUMS = 114;
    /**
     * Steel Drums MIDI number.
     */
    public static final int STEELDRUMS = 114;
    /**
     * Steel Drums MIDI number.
     */
    public static final int STEELDRUM = 114;
    /**
     * Steel Drums MIDI number.
     */
    public static final int STEEL_DRUM = 114;
    /**
     * Woodblock MIDI number.
     */
    public static final int WOODBLOCK = 115;
    /**
     * Woodblock MIDI number.
     */
    public static final int WOODBLOCKS = 115;
    /**
     * Taiko Drum MIDI number.
     */
    public static final int TAIKO = 116;
    /**
     * Taiko Drum MIDI number.
     */
    public static final int DRUM = 116;
    /**
     * Melodic Tom MIDI number.
     */
    public static final int TOM = 117;
    /**
     * Melodic Tom MIDI number.
     */
    public static final int TOMS = 117;
    /**
     * Melodic Tom MIDI number.
     */
    public static final int TOM_TOM = 117;
    /**
     * Melodic Tom MIDI number.
     */
    public static final int TOM_TOMS = 117;
    /**
     * Synth Drum MIDI number.
     */
    public static final int SYNTH_DRUM = 118;
    /**
     * Synth Drum MIDI number.
     */
    public static final int SYNTH_DRUMS = 118;
    /**
     * Reverse Cymbal MIDI number.
     */
    public static final int REVERSE_CYMBAL = 119;
    /**
     * Reverse Cymbal MIDI number.
     */
    public static final int CYMBAL = 119;
    /**
     * Guitar Fret Noise MIDI number.
     */
    public static final int FRETNOISE = 120;
    /**
     * Guitar Fret Noise MIDI number.
     */
    public static final int FRET_NOISE = 120;
    /**
     * Guitar Fret Noise MIDI number.
     */
    public static final int FRET = 120;
    /**
     * Guitar Fret Noise MIDI number.
     */
    public static final int FRETS = 120;
    /**
     * Breath Noise MIDI number.
     */
    public static final int BREATHNOISE = 121;
    /**
     * Breath Noise MIDI number.
     */
    public static final int BREATH = 121;
    /**
     * Seashore MIDI number.
     */
    public static final int SEASHORE = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int SEA = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int RAIN = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int THUNDER = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int WIND = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int STREAM = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int SFX = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int SOUNDEFFECTS = 122;
    /**
     * Seashore MIDI number.
     */
    public static final int SOUNDFX = 122;
    /**
     * Bird Tweet MIDI number.
     */
    public static final int BIRD = 123;
    /**
     * Telephone Ring MIDI number.
     */
    public static final int TELEPHONE = 124;
    /**
     * Telephone Ring MIDI number.
     */
    public static final int PHONE = 124;
    /**
     * Helicopter MIDI number.
     */
    public static final int HELICOPTER = 125;
    /**
     * Applause MIDI number.
     */
    public static final int APPLAUSE = 126;

    /**
     * Instrument types.
     */
    public static final String[] instrumentType = {
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.cordas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.teclas"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.sopro"),
        ResourceBundle.getBundle("resources.Easyplay").getString("instr.percussaoEfeitos")};
    /**
     * List of the String-type instruments.
     */
    private static final int[] strings = {24, 27, 32, 40, 41, 46, 26, 30, 36, 42, 43, 105, 104};
    /**
     * List of the Key-type instruments.
     */
    private static final int[] keys = {0, 4, 6, 16, 18, 19, 20};
    /**
     * List of the Reed-type instruments.
     */
    private static final int[] reed = {73, 74, 64, 65, 66, 67, 69, 56, 57, 58, 71, 68};
    /**
     * List of the Percussive-type instruments; 1000 stands for the drum kit.
     */
    private static final int[] percussive = {13, 1000, 78, 85, 123, 125, 14, 126};
    /**
     * List of the instruments.
     */
    private static final int[][] instrumentsList = {strings, keys, reed, percussive};

    /**
     * Gets the instruments names list.
     *
     * @return The list
     */
    public String[][] getInstrumentsNamesList() {
        // Builds a jagged array with the same shape as instrumentsList: one row per group, with
        // each row as long as that group. For example, row 0 has 13 names and row 1 has 7 names. A
        // new array is built on every call, so a caller can change the result without touching the
        // static lists.
        String[][] instrumentsNamesList = new String[instrumentsList.length][];
        // Groups are visited in the order strings, keys, reed, percussive. The row index here is
        // the same groupNumber that getInstrumentNumber() expects. instrumentType also lists four
        // groups, in the same order.
        for (int i = 0; i < instrumentsList.length; i++) {
            int[] list = instrumentsList[i];
            // Each row is sized from its own group because the groups differ in length.
            instrumentsNamesList[i] = new String[list.length];
            for (int j = 0; j < list.length; j++) {
                // Each number goes through getInstrumentName(), so the value 1000 in the
                // percussive group gets its own name rather than an array lookup. For example,
                // entry [3][1] comes from the "instr.bateria" key.
                instrumentsNamesList[i][j] = getInstrumentName(instrumentsList[i][j]);
            }
        }
        // Position [i][j] of the result names the instrument that getInstrumentNumber(i, j)
        // returns.
        return instrumentsNamesList;
    }

    /**
     * Gets the instrument name.
     *
     * @param instrument The instrument number
     * @return The instrument name
     */
    public String getInstrumentName(final int instrument) {
        // This starting value is always replaced by one of the three branches below.
        String instrName = "";
        // The range check keeps the array index in bounds. Any number from 0 up to one less than
        // the length of instrumentsNames is read straight from the table.
        if ((instrument >= 0) && (instrument < instrumentsNames.length)) {
            // These names were read from the bundle when the class was loaded. A change of default
            // locale after that is not reflected here.
            instrName = instrumentsNames[instrument];
        } else {
            // 1000 lies outside the table, so it can only be handled in this branch. It is the
            // value the percussive list uses for the drum kit.
            if (instrument == 1000) {
                // Unlike the table entries, this name is looked up on every call, using the
                // default locale at that moment. If the key is absent from the bundle,
                // ResourceBundle.getString throws MissingResourceException.
                instrName = ResourceBundle.getBundle("resources.Easyplay").getString("instr.bateria");
            } else {
                // Any other number, negative or too large, falls back to the first table entry
                // rather than failing. For example, getInstrumentName(-1) and
                // getInstrumentName(5000) return the same name as getInstrumentName(0).
                instrName = instrumentsNames[0]; //Piano, default
            }
        }
        // The result is never null unless the bundle itself maps a key to null.
        return instrName;
    }

    /**
     * Gets the instrument number.
     *
     * @param groupNumber The number of the group This instrument belongs to
     * @param instrumentListNumber The number of the instrument to be retrieved
     * @return The instrument number
     */
    public int getInstrumentNumber(final int groupNumber, final int instrumentListNumber) {
        // Nothing is checked here. A groupNumber outside 0..3, or an index past the end of that
        // group, throws ArrayIndexOutOfBoundsException. For example, (0, 1) gives 27, (1, 0) gives
        // 0, and (3, 1) gives 1000, the drum kit value. That last value is not a table index, so
        // pass it to getInstrumentName() rather than indexing instrumentsNames with it.
        return instrumentsList[groupNumber][instrumentListNumber];
    }

    /**
     * Gets the clef number of the instument.
     *
     * @param instrument The instrument number to be retrieved
     * @return The clef number: 1 = Treble Clef, 2 = Bass Clef and 3 = Keyboard
     * Clef
     */
    public int getClef(final int instrument) {
        // The keyboard check runs first, so it decides the result before the bass check below. No
        // key number is in the bass list today. If one were added to both, it would get 3, not 2.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == instrument) {
                // Every member of the keys list gets the keyboard clef. For example, 0 and 19 both
                // give 3.
                return 3;
            }
        }
        // The bass test matches these numbers: 32, 33 (EBASS and FBASS are both 33), 34, 35, 36,
        // 38, 42 and 43. For example, getClef(42) and getClef(43) give 2. Numbers 37 and 39 are
        // not in this test, so they fall through to the treble clef.
        if ((instrument == EBASS) || (instrument == ABASS) || (instrument == FBASS)
                || (instrument == PBASS) || (instrument == FRETLESS) || (instrument == SBASS)
                || (instrument == SYNTH_BASS) || (instrument == CELLO) || (instrument == CONTRABASS)) {
            // The bass clef applies only to the numbers listed above. Other string instruments,
            // such as 40 and 41, reach the default.
            return 2;
        }
        // Everything else gets 1, including the drum kit value 1000 and numbers outside the table.
        // For example, getClef(24) and getClef(1000) both give 1.
        return 1; //Treble Clef as default

    }
}
