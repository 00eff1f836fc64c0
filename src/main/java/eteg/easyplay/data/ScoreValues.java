/*
 * Integer codes and display names shared across the score model: clefs, bar-line styles, the
 * fifteen key signatures, scale and chord types, and kinds of score element, plus the baseNote
 * table that maps each key code to a semitone. Codes from different groups reuse the same numbers
 * (CLEF_C, EF_CM and REPETITION_BAR_START are all 4), so a value only has meaning alongside the
 * field it was read from. Each alias is assigned from its primary constant, so either name
 * compares equal.
 */
package eteg.easyplay.data;

/**
  * Interface que define um conjunto de constantes utilizadas durante a execução do projeto. 
  * Essas constantes são para utilização e definição dos acidentes, clavas, escalas, partitura e 
  * inclusive para definir alguns limites do programa. Alem disso define 
  * os nomes de todas as notas do uma escala existencial. 
 */
public interface ScoreValues {

    /**
     * At -1 it lies below every other int code here, all of which are 0 or greater.
     */
    final static public int NO_VALUE = -1;
    /**
      * Constantes de defaults da partitura
     */
    final static public int DEFAULT_NUMERATOR = 4,
        DEFAULT_DENOMINATOR = 4,
        EXTRAMEASURES = 2;
    /**
     * Clavas
    */
    final static public int CLEF_G = 1;
    /**
     * G_CLEF and TREBLE_CLEF hold the same value 1, as the alias pairs below do for the F, GF and
     * C clefs.
     */
    final static public int G_CLEF = CLEF_G;
    final static public int TREBLE_CLEF = CLEF_G;
    final static public int CLEF_F = 2;
    final static public int F_CLEF = CLEF_F;
    final static public int BASS_CLEF = CLEF_F;
    final static public int CLEF_GF = 3;
    final static public int GF_CLEF = CLEF_GF;
    final static public int PIANO_CLEF = CLEF_GF;
    final static public int CLEF_C = 4;
    final static public int C_CLEF = CLEF_C;
    final static public int MIDDLE_CLEF = CLEF_C;
    /**
      * sinais de barra de divisao
     */
    final static public int SIMPLE_BAR = 0;
    /**
     * Bar styles run 0 to 6 with no gaps and overlap the clef and key codes numerically.
     */
    final static public int FINAL_BAR = 1;
    final static public int DOUBLE_BAR = 2;
    final static public int NO_BAR = 3;
    final static public int REPETITION_BAR_START = 4;
    final static public int REPETITION_BAR_END = 5;
    final static public int REPETITION_BAR_N_TIMES = 6;
    /**
      * Tonalidades sem acidentes ou com sustenidos
     */
    final static public int C_AM = 7; 
    /**
     * Key codes equal 7 plus the number of sharps: C major/A minor has none and is 7, G has one
     * and is 8, up to C# with seven at 14.
     */
    final static public int DO_LAMENOR = C_AM; 
    final static public int G_EM = 8; 
    final static public int SOL_MIMENOR = G_EM; 
    final static public int D_BM = 9; 
    final static public int RE_SIMENOR = D_BM; 
    final static public int A_FSM = 10; 
    final static public int LA_FASUSTMENOR = A_FSM;
    final static public int E_CSM = 11; 
    final static public int MI_DOSUSTMENOR = E_CSM;
    final static public int B_GSM = 12; 
    final static public int SI_SOLSUSTMENOR = B_GSM;
    final static public int FS_DSM = 13;
    final static public int FASUST_RESUSTMENOR = FS_DSM;
    final static public int CS_ASM = 14;
    final static public int DOSUST_LASUSTMENOR = CS_ASM;
    /**
      * Tonalidades com bemois
     */
    final static public int F_DM = 6;
    final static public int FA_REMENOR = F_DM;
    final static public int BF_GM = 5; 
    final static public int SIBEMOL_SOLMENOR = BF_GM;
    final static public int EF_CM = 4; 
    final static public int MIBEMOL_DOMENOR = EF_CM;
    final static public int AF_FM = 3; 
    final static public int LABEMOL_FAMENOR = AF_FM;
    final static public int DF_BFM = 2; 
    final static public int REBEMOL_SIBEMOLMENOR = DF_BFM;
    final static public int GF_EFM = 1; 
    final static public int SOLBEMOL_MIBEMOLMENOR = GF_EFM;
    final static public int CF_AFM = 0; 
    final static public int DOBEMOL_LABEMOLMENOR = CF_AFM;
    /**
      * Escala
     */
    final static public int TOTAL_OF_SCALES = 12;
    /**
     * Filled once by initBaseNote when the interface is initialized; index it with a key code from
     * 0 to 14 to get the major tonic as semitones above C, for example baseNote[G_EM] is 7.
     */
    final static public int baseNote[] = initBaseNote(); 
    final static public int NORMAL_SCALE = 7;
    final static public int INITIAL_MEASURES = 3;
    /**
     * Tipos de escalas
     */
    final static public int MAJOR = 0;
    final static public int MINOR = 1;
    /**
     * Valores para a representação dos dados de uma partitura
     */
    public final static int CLEF            = 0; // 000000000000
    public final static int HEADER          = 1; // 000000000001
    public final static int LIGATURE        = 2; // 000000000010
    public final static int LINE            = 3; // 000000000011
    public final static int MEASUREBEAT     = 4; // 000000000100
    public final static int MEASURE         = 5; // 000000000101
    public final static int NOTE            = 6; // 000000000110
    public final static int PAGE            = 7; // 000000000111
    public final static int PARAGRAPH       = 8; // 000000001000
    public final static int SCALE           = 9; // 000000001001
    public final static int SCORE          = 10; // 000000001010
    public final static int VOID           = 11; // 000000001011
    /**
      * nomes utilizados para a exibicao em tela
     */
    final static public String C_AM_NAME = "C/Am";
    final static public String DO_LAMENOR_NAME = C_AM_NAME; 
    final static public String G_EM_NAME = "G/Em";
    final static public String SOL_MIMENOR_NAME = G_EM_NAME;
    final static public String D_BM_NAME = "D/Bm";
    final static public String RE_SIMENOR_NAME = D_BM_NAME;
    final static public String A_FSM_NAME = "A/F#m"; 
    final static public String LA_FASUSTMENOR_NAME = A_FSM_NAME;
    final static public String E_CSM_NAME = "E/C#m"; 
    final static public String MI_DOSUSTMENOR_NAME = E_CSM_NAME;
    final static public String B_GSM_NAME = "B/G#m"; 
    final static public String SI_SOLSUSTMENOR_NAME = B_GSM_NAME;
    final static public String FS_DSM_NAME = "F#/D#m"; 
    final static public String FASUST_RESUSTMENOR_NAME = FS_DSM_NAME;
    final static public String CS_ASM_NAME = "C#/A#m";
    final static public String DOSUST_LASUSTMENOR_NAME = CS_ASM_NAME;
    /**
      * Nome das tonalidades com bemois
     */
    final static public String F_DM_NAME = "F/Dm";
    final static public String FA_REMENOR_NAME = F_DM_NAME;
    final static public String BF_GM_NAME = "Bb/Gm"; 
    final static public String SIBEMOL_SOLMENOR_NAME = BF_GM_NAME; 
    final static public String EF_CM_NAME = "Eb/Cm"; 
    final static public String MIBEMOL_DOMENOR_NAME = EF_CM_NAME; 
    final static public String AF_FM_NAME = "Ab/Fm"; 
    final static public String LABEMOL_FAMENOR_NAME = AF_FM_NAME; 
    final static public String DF_BFM_NAME = "Db/Bbm"; 
    final static public String REBEMOL_SIBEMOLMENOR_NAME = DF_BFM_NAME; 
    final static public String GF_EFM_NAME = "Gb/Ebm"; 
    final static public String SOLBEMOL_MIBEMOLMENOR_NAME = GF_EFM_NAME; 
    final static public String CF_AFM_NAME = "Cb/Abm"; 
    final static public String DOBEMOL_LABEMOLMENOR_NAME = CF_AFM_NAME;
    /**
      * Tipos de Chord
     */
    final static public int NOTA = 0;
    final static public int ACORDE_MAIOR = 1;
    final static public int ACORDE_MENOR = 2;
    /**
      * funcao que inicializa o vetor baseNote[]
      * com tons/notas que representam as mesmas escalas/acordes
      * @return vetor de representacao das notas em numero.
     */
    static int[] initBaseNote() {
	// Sized CS_ASM + 1 = 15 because CF_AFM = 0 is the smallest key code and CS_ASM the largest;
	// any other index throws ArrayIndexOutOfBoundsException.
	int[] baseNotes = new int[CS_ASM + 1];
	// Each step up in key code adds 7 semitones modulo 12: CF_AFM is 11, then (11 + 7) % 12 = 6
	// for GF_EFM, then 1, 8, 3 and so on.
	baseNotes[CF_AFM] = 11;
	baseNotes[GF_EFM] = 6;
	baseNotes[DF_BFM] = 1;
	baseNotes[AF_FM] = 8;
	baseNotes[EF_CM] = 3;
	baseNotes[BF_GM] = 10;
	baseNotes[F_DM] = 5;
	baseNotes[C_AM] = 0;
	baseNotes[G_EM] = 7;
	baseNotes[D_BM] = 2;
	baseNotes[A_FSM]  = 9;
	baseNotes[E_CSM] = 4;
	// Enharmonic keys share a value: B_GSM and CF_AFM both give 11, FS_DSM and GF_EFM give 6,
	// CS_ASM and DF_BFM give 1.
	baseNotes[B_GSM] = 11;
	baseNotes[FS_DSM] = 6;
	baseNotes[CS_ASM] = 1;
	return baseNotes;
    }

}
