package eteg.easyplay.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A fim de poupar memória, que deixe uma única cópia de cada imagem possível e
 * evitar que estas seja recarregada, o Toolkit é finalmente aplicado em todo o
 * software, criando, então, uma única instância para as imagens do ABCscore.
 * Portando, todas as imagens utilizadas pelo software são definidas neste item.
 * Classe responsável por provir os objetos <code>Image</code> de todas as
 * figuras que são utilizadas no ABCscore.
 */
public class ToolkitImagesScore {
	
	/**
	 * Leading and trailing slashes matter: getImage appends the bare file name, so
	 * "/resources/images/" + "sust.gif" resolves from the classpath root.
	 */
	public static final String IMG_PATH = "/resources/images/";
	
	/**
	 * Instância única.
	 */
	private static ToolkitImagesScore instance = null;
	
	// definção das clefes.
	private final Image trebleClef, bassClef;
	
	// definição dos acidentes.
	private final Image sharp, flat, bequadro;
	
	// definição das figuras.
	private final Image two, three, four, six, eight, nine, twelve, sixteen, thirtyTwo, sixtyFour;
	
	// definição das figuras de indicação dos compassos.
	private final Image two_two, two_four, three_four, four_four, three_eight,
			six_eight, six_four, nine_eight, twelve_eight, question_question;
	
	// ícones das clefes.
	private final Image trebleClefIcon;
	/**
	 * Icon versions of the clefs, kept separate from the clef images above and loaded from their
	 * own files.
	 */
	private final Image bassClefIcon;
	private final Image pianoClefIcon;
	
	// definição de imagens equivalentes para as ligaduras de expressão/fraseado.
	private final Image ligature50, ligature50_i, ligature110, ligature110_i, ligature170, ligature170_i;
	
	// ícones para utilização nas opções de inserção de elemento de notação.
	private final Image octaveUp, octaveDown;
	
	// ícones para indicação de barra de compasso
	private final Image simpleBar, finalBar, doubleBar;

	// ícones para indicação de barra de repetição
	private final Image repetitionBarStart, repetitionBarEnd;
	
	// definição das imagens de bastão: 5 tipos para cada variação.
	private final Image[] stick = new Image[5];
	/**
	 * Each stick array holds exactly five images, indexed by the numCol argument of the getStick
	 * methods. Index 0 is the file with no digit, indices 1 to 4 the files numbered 1 to 4. Any
	 * other numCol throws ArrayIndexOutOfBoundsException. Every array with the _i suffix is the
	 * inverted set matching the array before it.
	 */
	private final Image[] stick_i = new Image[5];
	private final Image[] stick_do = new Image[5];
	private final Image[] stick_do_i = new Image[5];
	private final Image[] stick_re = new Image[5];
	private final Image[] stick_re_i = new Image[5];
	private final Image[] stick_mi = new Image[5];
	private final Image[] stick_mi_i = new Image[5];
	private final Image[] stick_fa = new Image[5];
	private final Image[] stick_fa_i = new Image[5];
	private final Image[] stick_sol = new Image[5];
	private final Image[] stick_sol_i = new Image[5];
	private final Image[] stick_la = new Image[5];
	private final Image[] stick_la_i = new Image[5];
	private final Image[] stick_si = new Image[5];
	private final Image[] stick_si_i = new Image[5];
	
	/**
	 * Construtor que carrega todas as imagens utilizadas no software.
	 */
	private ToolkitImagesScore() {
		// All fields are final and set only here, so every fixed image reference is settled once
		// the single instance exists. Adding an image means adding a field, a load line here and a
		// getter.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		
		// Toolkit.getImage returns at once and loads the pixels later. The Toolkit may hand back
		// the same Image for the same URL, which keeps one copy per file.
		trebleClef = toolkit.getImage( getImage("treble-clef.gif") );
		bassClef = toolkit.getImage( getImage("bass-clef.gif") );
		
		sharp = toolkit.getImage( getImage("sust.gif") );
		flat = toolkit.getImage( getImage("bemol.gif") );
		bequadro = toolkit.getImage( getImage("bequadro.gif") );
		
		two = toolkit.getImage( getImage("2.gif") );
		three = toolkit.getImage( getImage("3.gif") );
		four = toolkit.getImage( getImage("4.gif") );
		six = toolkit.getImage( getImage("6.gif") );
		eight = toolkit.getImage( getImage("8.gif") );
		nine = toolkit.getImage( getImage("9.gif") );
		twelve = toolkit.getImage( getImage("12.gif") );
		sixteen = toolkit.getImage( getImage("16.gif") );
		thirtyTwo = toolkit.getImage( getImage("32.gif") );
		sixtyFour = toolkit.getImage( getImage("64.gif") );
		
		two_two = toolkit.getImage( getImage("bt_2_2.gif") );
		two_four = toolkit.getImage( getImage("bt_2_4.gif") );
		three_four = toolkit.getImage( getImage("bt_3_4.gif") );
		four_four = toolkit.getImage( getImage("bt_4_4.gif") );
		three_eight = toolkit.getImage( getImage("bt_3_8.gif") );
		six_eight = toolkit.getImage( getImage("bt_6_8.gif") );
		six_four = toolkit.getImage( getImage("bt_6_4.gif") );
		nine_eight  = toolkit.getImage( getImage("bt_9_8.gif") );
		twelve_eight = toolkit.getImage( getImage("bt_12_8.gif") );
		question_question = toolkit.getImage( getImage("bt_q_q.gif") );

		
		// clefes selecionáveis.
		trebleClefIcon = toolkit.getImage( getImage("trebleClefIcon.gif") );
		bassClefIcon = toolkit.getImage( getImage("bassClefIcon.gif") );
		pianoClefIcon = toolkit.getImage( getImage("pianoClefIcon.gif") );
		
		ligature50 = toolkit.getImage( getImage("ligato50.gif") );
		ligature50_i = toolkit.getImage( getImage("ligato50_i.gif") );
		ligature110 = toolkit.getImage( getImage("ligato110.gif") );
		ligature110_i = toolkit.getImage( getImage("ligato110_i.gif") );
		ligature170 = toolkit.getImage( getImage("ligato170.gif") );
		ligature170_i = toolkit.getImage( getImage("ligato170_i.gif") );

		octaveUp = toolkit.getImage( getImage("octaveUp.gif") );
		octaveDown = toolkit.getImage( getImage("octaveDown.gif") );
		
		simpleBar = toolkit.getImage( getImage("bar_simple.gif") );
		finalBar = toolkit.getImage( getImage("bar_final.gif") );
		doubleBar = toolkit.getImage( getImage("bar_double.gif") );
		
		repetitionBarStart = toolkit.getImage( getImage("bar_repetition_start.gif") );
		repetitionBarEnd = toolkit.getImage( getImage("bar_repetition_end.gif") );
		
		// definição das imagens de bastão.
		stick[0] = toolkit.getImage( getImage("stick.gif") );
		// The file names follow the pattern stick + N + suffix, where index 0 omits the digit. For
		// example, stick_do[3] comes from "stick3_do.gif".
		stick[1] = toolkit.getImage( getImage("stick1.gif") );
		stick[2] = toolkit.getImage( getImage("stick2.gif") );
		stick[3] = toolkit.getImage( getImage("stick3.gif") );
		stick[4] = toolkit.getImage( getImage("stick4.gif") );
		stick_i[0] = toolkit.getImage( getImage("stick_i.gif") );
		stick_i[1] = toolkit.getImage( getImage("stick1_i.gif") );
		stick_i[2] = toolkit.getImage( getImage("stick2_i.gif") );
		stick_i[3] = toolkit.getImage( getImage("stick3_i.gif") );
		stick_i[4] = toolkit.getImage( getImage("stick4_i.gif") );
		
		stick_do[0] = toolkit.getImage( getImage("stick_do.gif") );
		stick_do[1] = toolkit.getImage( getImage("stick1_do.gif") );
		stick_do[2] = toolkit.getImage( getImage("stick2_do.gif") );
		stick_do[3] = toolkit.getImage( getImage("stick3_do.gif") );
		stick_do[4] = toolkit.getImage( getImage("stick4_do.gif") );
		stick_do_i[0] = toolkit.getImage( getImage("stick_do_i.gif") );
		stick_do_i[1] = toolkit.getImage( getImage("stick1_do_i.gif") );
		stick_do_i[2] = toolkit.getImage( getImage("stick2_do_i.gif") );
		stick_do_i[3] = toolkit.getImage( getImage("stick3_do_i.gif") );
		stick_do_i[4] = toolkit.getImage( getImage("stick4_do_i.gif") );
		
		stick_re[0] = toolkit.getImage( getImage("stick_re.gif") );
		stick_re[1] = toolkit.getImage( getImage("stick1_re.gif") );
		stick_re[2] = toolkit.getImage( getImage("stick2_re.gif") );
		stick_re[3] = toolkit.getImage( getImage("stick3_re.gif") );
		stick_re[4] = toolkit.getImage( getImage("stick4_re.gif") );
		stick_re_i[0] = toolkit.getImage( getImage("stick_re_i.gif") );
		stick_re_i[1] = toolkit.getImage( getImage("stick1_re_i.gif") );
		stick_re_i[2] = toolkit.getImage( getImage("stick2_re_i.gif") );
		stick_re_i[3] = toolkit.getImage( getImage("stick3_re_i.gif") );
		stick_re_i[4] = toolkit.getImage( getImage("stick4_re_i.gif") );
		
		stick_mi[0] = toolkit.getImage( getImage("stick_mi.gif") );
		stick_mi[1] = toolkit.getImage( getImage("stick1_mi.gif") );
		stick_mi[2] = toolkit.getImage( getImage("stick2_mi.gif") );
		stick_mi[3] = toolkit.getImage( getImage("stick3_mi.gif") );
		stick_mi[4] = toolkit.getImage( getImage("stick4_mi.gif") );
		stick_mi_i[0] = toolkit.getImage( getImage("stick_mi_i.gif") );
		stick_mi_i[1] = toolkit.getImage( getImage("stick1_mi_i.gif") );
		stick_mi_i[2] = toolkit.getImage( getImage("stick2_mi_i.gif") );
		stick_mi_i[3] = toolkit.getImage( getImage("stick3_mi_i.gif") );
		stick_mi_i[4] = toolkit.getImage( getImage("stick4_mi_i.gif") );
		
		stick_fa[0] = toolkit.getImage( getImage("stick_fa.gif") );
		stick_fa[1] = toolkit.getImage( getImage("stick1_fa.gif") );
		stick_fa[2] = toolkit.getImage( getImage("stick2_fa.gif") );
		stick_fa[3] = toolkit.getImage( getImage("stick3_fa.gif") );
		stick_fa[4] = toolkit.getImage( getImage("stick4_fa.gif") );
		stick_fa_i[0] = toolkit.getImage( getImage("stick_fa_i.gif") );
		stick_fa_i[1] = toolkit.getImage( getImage("stick1_fa_i.gif") );
		stick_fa_i[2] = toolkit.getImage( getImage("stick2_fa_i.gif") );
		stick_fa_i[3] = toolkit.getImage( getImage("stick3_fa_i.gif") );
		stick_fa_i[4] = toolkit.getImage( getImage("stick4_fa_i.gif") );
		
		stick_sol[0] = toolkit.getImage( getImage("stick_sol.gif") );
		stick_sol[1] = toolkit.getImage( getImage("stick1_sol.gif") );
		stick_sol[2] = toolkit.getImage( getImage("stick2_sol.gif") );
		stick_sol[3] = toolkit.getImage( getImage("stick3_sol.gif") );
		stick_sol[4] = toolkit.getImage( getImage("stick4_sol.gif") );
		stick_sol_i[0] = toolkit.getImage( getImage("stick_sol_i.gif") );
		stick_sol_i[1] = toolkit.getImage( getImage("stick1_sol_i.gif") );
		stick_sol_i[2] = toolkit.getImage( getImage("stick2_sol_i.gif") );
		stick_sol_i[3] = toolkit.getImage( getImage("stick3_sol_i.gif") );
		stick_sol_i[4] = toolkit.getImage( getImage("stick4_sol_i.gif") );
		
		stick_la[0] = toolkit.getImage( getImage("stick_la.gif") );
		stick_la[1] = toolkit.getImage( getImage("stick1_la.gif") );
		stick_la[2] = toolkit.getImage( getImage("stick2_la.gif") );
		stick_la[3] = toolkit.getImage( getImage("stick3_la.gif") );
		stick_la[4] = toolkit.getImage( getImage("stick4_la.gif") );
		stick_la_i[0] = toolkit.getImage( getImage("stick_la_i.gif") );
		stick_la_i[1] = toolkit.getImage( getImage("stick1_la_i.gif") );
		stick_la_i[2] = toolkit.getImage( getImage("stick2_la_i.gif") );
		stick_la_i[3] = toolkit.getImage( getImage("stick3_la_i.gif") );
		stick_la_i[4] = toolkit.getImage( getImage("stick4_la_i.gif") );
		
		stick_si[0] = toolkit.getImage( getImage("stick_si.gif") );
		stick_si[1] = toolkit.getImage( getImage("stick1_si.gif") );
		stick_si[2] = toolkit.getImage( getImage("stick2_si.gif") );
		stick_si[3] = toolkit.getImage( getImage("stick3_si.gif") );
		stick_si[4] = toolkit.getImage( getImage("stick4_si.gif") );
		stick_si_i[0] = toolkit.getImage( getImage("stick_si_i.gif") );
		stick_si_i[1] = toolkit.getImage( getImage("stick1_si_i.gif") );
		stick_si_i[2] = toolkit.getImage( getImage("stick2_si_i.gif") );
		stick_si_i[3] = toolkit.getImage( getImage("stick3_si_i.gif") );
		stick_si_i[4] = toolkit.getImage( getImage("stick4_si_i.gif") );
	}
	
	/**
	 * Método estático que garante a criação de uma única instância do banco de
	 * imagens, em lazy load.
	 * @return A instância única do banco de imagens.
	 */
	public static ToolkitImagesScore getInstance() {
		// The instance is built on the first call only, so the constructor's image loading happens
		// at that moment and not at class load time.
		if (instance == null) {
			instance = new ToolkitImagesScore();
		}
		return instance;
	}
	
	/**
	 * Método para acessar a imagem de clave de sol.
	 * @return A imagem da clave de sol.
	 */
	public Image getTrebleClef() {
		// Wrapping the shared Image in an ImageIcon makes the call wait, through the icon's
		// MediaTracker, until the image has finished loading. Width and height are therefore known
		// when callers draw it. Every simple getter below uses the same pattern.
		return (new ImageIcon(trebleClef)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de clave de fá.
	 * @return A imagem da clave de fá.
	 */
	public Image getBassClef() {
		return (new ImageIcon(bassClef)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de acidente sustenido.
	 * @return A imagem de acidente sustenido.
	 */
	public Image getSharp() {
		return (new ImageIcon(sharp)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de acidente bemol (bemolado).
	 * @return A imagem de acidente bemol ou bemolado.
	 */
	public Image getFlat() {
		return (new ImageIcon(flat)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de acidente bequadro (restituidor).
	 * @return A imagem de acidente bequadro ou restituidor.
	 */
	public Image getBequadro() {
		return (new ImageIcon(bequadro)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número dois notado.
	 * @return A imagem do número dois notado.
	 */
	public Image getTwo() {
		// The numeral images are used for the parts of time signatures. getNumberIcon is the
		// switch-based way to reach them.
		return (new ImageIcon(two)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número três notado.
	 * @return A imagem do número três notado.
	 */
	public Image getThree() {
		return (new ImageIcon(three)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número quatro notado.
	 * @return A imagem do número quatro notado.
	 */
	public Image getFour() {
		return (new ImageIcon(four)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número seis notado.
	 * @return A imagem do número seis notado.
	 */
	public Image getSix() {
		return (new ImageIcon(six)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número oito notado.
	 * @return A imagem do número oito notado.
	 */
	public Image getEight() {
		return (new ImageIcon(eight)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número nove notado.
	 * @return A imagem do número nove notado.
	 */
	public Image getNine() {
		return (new ImageIcon(nine)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número doze notado.
	 * @return A imagem do número doze notado.
	 */
	public Image getTwelve() {
		return (new ImageIcon(twelve)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número dezesseis notado.
	 * @return A imagem do número dezesseis notado.
	 */
	public Image getSixteen() {
		return (new ImageIcon(sixteen)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número trinta e dois notado.
	 * @return A imagem do número trinta e dois notado.
	 */
	public Image getThirtyTwo() {
		return (new ImageIcon(thirtyTwo)).getImage();
	}
	
	/**
	 * Método para acessar a imagem de um número sessenta e quatro notado.
	 * @return A imagem do número sessenta e quatro notado.
	 */
	public Image getSixtyFour() {
		return (new ImageIcon(sixtyFour)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a figura "2/2".
	 * @return Imagem da figura de tempo "2/2".
	 */
	public Image get2_2() {
		// Ready-made time signature images, one per supported signature. getQ_Q covers a free or
		// unknown signature.
		return (new ImageIcon(two_two)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a fração "2/4".
	 * @return Imagem da figura de tempo "2/4".
	 */
	public Image get2_4() {
		return (new ImageIcon(two_four)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a fração "3/4".
	 * @return Imagem da fração de tempo "3/4".
	 */
	public Image get3_4() {
		return (new ImageIcon(three_four)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a fração "4/4".
	 * @return Imagem da imagemde tempo "4/4".
	 */
	public Image get4_4() {
		return (new ImageIcon(four_four)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * 3/8 (três oitavos).
	 * @return A imagem correspondente ao compasso de 3/8
	 */
	public Image get3_8() {
		return (new ImageIcon(three_eight)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * 6/4 (seis quartos).
	 * @return A imagem correspondente ao compasso de 6/4
	 */
	public Image get6_4() {
		return (new ImageIcon(six_four)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * ?/? (livre ou desconhecido).
	 * @return A imagem correspondente ao compasso de ?/?
	 */
	public Image getQ_Q() {
		return (new ImageIcon(question_question)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * 6/8 (seis oitavos).
	 * @return A imagem correspondente ao compasso de 6/8
	 */
	public Image get6_8() {
		return (new ImageIcon(six_eight)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * 9/8 (nove oitavos).
	 * @return A imagem correspondente ao compasso de 9/8
	 */
	public Image get9_8() {
		return (new ImageIcon(nine_eight)).getImage();
	}
	
	/**
	 * Método para acessar a imagem correspondente a um compasso temporal de
	 * 12/8 (doze oitavos).
	 * @return A imagem correspondente ao compasso de 12/8
	 */
	public Image get12_8() {
		return (new ImageIcon(twelve_eight)).getImage();
	}
	
	/**
	 * Método que retorna o ícone referente ao número desejado.
	 * Caso não seja um número prevísto, o padrão que será retornado é o
	 * número quatro.
	 * @param numberIcon Número do ícone: 2, 3, 4, 6, 8, 9, 12, 16, 32 ou 64.
	 * @return Retorna uma imagem do ícone referente ao número desejado.
	 */
	public Image getNumberIcon(final int numberIcon) {
		
		// Always assigned by the switch, including the default branch, so it is never left unset
		// on return.
		Image numImg;
		
		// Only the ten listed values have their own image. Any other value, such as 5, 0 or a
		// negative number, falls to the default and gets the image for four.
		switch (numberIcon) {
			case 2:
				numImg = getTwo();
				break;
			case 3:
				numImg = getThree();
				break;
			case 4:
				numImg = getFour();
				break;
			case 6:
				numImg = getSix();
				break;
			case 8:
				numImg = getEight();
				break;
			case 9:
				numImg = getNine();
				break;
			case 12:
				numImg = getTwelve();
				break;
			case 16:
				numImg = getSixteen();
				break;
			case 32:
				numImg = getThirtyTwo();
				break;
			case 64:
				numImg = getSixtyFour();
				break;
			default:
				numImg = getFour();
		}
		return numImg;
	}
	
	/**
	 * Método que retornar o ícone notado para clave do tipo Sol em segunda linha.
	 * @return A imagem correspondente ao ícone da clave de Sol.
	 */
	public Image getTrebleClefIcon() {
		// Clef icons for selection, distinct from the clef images returned by getTrebleClef and
		// getBassClef.
		return ( new ImageIcon(trebleClefIcon) ).getImage();
	}
	
	/**
	 * Método que retornar o ícone da clave do tipo Fá em quarta linha.
	 * @return A imagem correspondente ao ícone da clave de Fá.
	 */
	public Image getBassClefIcon() {
		return ( new ImageIcon(bassClefIcon) ).getImage();
	}
	
	/**
	 * Método que retornar o ícone da clave do tipo Piano (Sol-Fá).
	 * @return A imagem correspondente ao ícone da clave de Piano.
	 */
	public Image getPianoClefIcon() {
		return ( new ImageIcon(pianoClefIcon) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura de cinquenta pixels.
	 * @return A imagem correspondente a ligadura de 50 pixels.
	 */
	public Image getLigature50() {
		return ( new ImageIcon(ligature50) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura invertida de cinquenta pixels.
	 * @return A imagem correspondente a ligadura invertida de 50 pixels.
	 */
	public Image getLigature50_i() {
		return ( new ImageIcon(ligature50_i) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura de cento e dez pixels.
	 * @return A imagem correspondente a ligadura de 110 pixels.
	 */
	public Image getLigature110() {
		return ( new ImageIcon(ligature110) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura invertida de cento e dez pixels.
	 * @return A imagem correspondente a ligadura invertida de 110 pixels.
	 */
	public Image getLigature110_i() {
		return ( new ImageIcon(ligature110_i) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura de cento e setenta pixels.
	 * @return A imagem correspondente a ligadura de 170 pixels.
	 */
	public Image getLigature170() {
		return ( new ImageIcon(ligature170) ).getImage();
	}
	
	/**
	 * Método que retorna a ligadura invertida de cento e setenta pixels.
	 * @return A imagem correspondente a ligadura invertida de 170 pixels.
	 */
	public Image getLigature170_i() {
		return ( new ImageIcon(ligature170_i) ).getImage();
	}

	/**
	 * Retorna a imagem da escala selecionada pelo número.
	 * @param scaleNum Escala que será utilizada para qual será requisitada a imagem.
	 * @return A imagem da escala requisitada.
	 */
	public Image getScale(final int scaleNum) {
		
		String nameImage = "";
		
		// The cases run in the order of the file names: from C flat at 0, through the flat keys
		// down to F at 6, then the sharp keys from G at 8 up to C sharp at 14. Values above 14 or
		// below 0 reach the default branch, which leaves nameImage as initialised.
		switch (scaleNum) {
			case 0:
				nameImage = "scale_cflat.gif";
				break;
			case 1:
				nameImage = "scale_gflat.gif";
				break;
			case 2:
				nameImage = "scale_dflat.gif";
				break;
			case 3:
				nameImage = "scale_aflat.gif";
				break;
			case 4:
				nameImage = "scale_eflat.gif";
				break;
			case 5:
				nameImage = "scale_bflat.gif";
				break;
			case 6:
				nameImage = "scale_f.gif";
				break;
			// case 7 não tem imagem própria
			case 8:
				nameImage = "scale_g.gif";
				break;
			case 9:
				nameImage = "scale_d.gif";
				break;
			case 10:
				nameImage = "scale_a.gif";
				break;
			case 11:
				nameImage = "scale_e.gif";
				break;
			case 12:
				nameImage = "scale_b.gif";
				break;
			case 13:
				nameImage = "scale_fsus.gif";
				break;
			case 14:
				nameImage = "scale_csus.gif";
				break;
			default:
				break;
		}
		
		// Unlike the fixed images, scale images are not kept in fields. Every call resolves the
		// resource and builds a new ImageIcon, which waits for loading before returning.
		return ( new ImageIcon(getImage(nameImage)) ).getImage();
	}
	
	/**
	 * Retorna a imagem da escala selecionada pelo número, na versão para a
	 * clave de <code>fa</code>.
	 * @param scaleNum Escala que será utilizada para qual será requisitada a imagem.
	 * @return A imagem da escala requisitada.
	 */
	public Image getScaleF(int scaleNum) {
		
		String nameImage = "";
		
		// Same numbering as getScale, with file names ending in _fa for the F-clef version. The
		// two methods must be kept in step when a case is added.
		switch (scaleNum) {
			case 0:
				nameImage = "scale_cflat_fa.gif";
				break;
			case 1:
				nameImage = "scale_gflat_fa.gif";
				break;
			case 2:
				nameImage = "scale_dflat_fa.gif";
				break;
			case 3:
				nameImage = "scale_aflat_fa.gif";
				break;
			case 4:
				nameImage = "scale_eflat_fa.gif";
				break;
			case 5:
				nameImage = "scale_bflat_fa.gif";
				break;
			case 6:
				nameImage = "scale_f_fa.gif";
				break;
			case 8:
				nameImage = "scale_g_fa.gif";
				break;
			case 9:
				nameImage = "scale_d_fa.gif";
				break;
			case 10:
				nameImage = "scale_a_fa.gif";
				break;
			case 11:
				nameImage = "scale_e_fa.gif";
				break;
			case 12:
				nameImage = "scale_b_fa.gif";
				break;
			case 13:
				nameImage = "scale_fsus_fa.gif";
				break;
			case 14:
				nameImage = "scale_csus_fa.gif";
				break;
			default:
				break;
		}
		
		return ( new ImageIcon(getImage(nameImage)) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone indicativo de oitava acima.
	 * @return Imagem do ícone para indicativo de oitava acima.
	 */
	public Image getOctaveUp() {
		return ( new ImageIcon(octaveUp) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone indicativo de oitava abaixo.
	 * @return Imagem do ícone para indicativo de oitava abaixo.
	 */
	public Image getOctaveDown() {
		return ( new ImageIcon(octaveDown) ).getImage();
	}

	/**
	 * Método que retorna o ícone indicativo simples de barra.
	 * @return Imagem do ícone para indicativo de simples barra.
	 */
	public Image getSimpleBar() {
		return ( new ImageIcon(simpleBar) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone indicativo de barra final.
	 * @return Imagem do ícone para barra final.
	 */
	public Image getFinalBar() {
		return ( new ImageIcon(finalBar) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone indicativo de duas barras.
	 * @return Imagem do ícone para dupla barra.
	 */
	public Image getDoubleBar() {
		return ( new ImageIcon(doubleBar) ).getImage();
	}

	/**
	 * Método que retorna o ícone indicativo de barra de repetição inicial.
	 * @return Imagem do ícone para barra de repetição inicial.
	 */
	public Image getRepetitionBarStart() {
		return ( new ImageIcon(repetitionBarStart) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone indicativo de barra de repetição final.
	 * @return Imagem do ícone para barra de repetição final.
	 */
	public Image getRepetitionBarEnd() {
		return ( new ImageIcon(repetitionBarEnd) ).getImage();
	}
	
	/**
	 * Método que retorna o ícone do tipo de barra selecionado.
	 * @param measureBar Número do ícone utilizado relacionado ao tipo de barra:<br>
	 * 0 - Simples, 1 - Final, 2 - Dupla, 4 - Início de repetição, 5 - Fim de repetição.
	 * @return Imagem do ícone referente ao tipo de barra selecionado.
	 */
	public Image getMeasureBarIcon(final int measureBar) {
		
		Image img;
		
		// Value 3 has no case, so it falls to the default along with every other unlisted value,
		// and yields the simple bar. For example, getMeasureBarIcon(3) returns the same image as
		// getMeasureBarIcon(0).
		switch (measureBar) {
			case 0:
				img = getSimpleBar();
				break;
			case 1:
				img = getFinalBar();
				break;
			case 2:
				img = getDoubleBar();
				break;
			case 4:
				img = getRepetitionBarStart();
				break;
			case 5:
				img = getRepetitionBarEnd();
				break;
			default:
				img = getSimpleBar();
		}
		return img;
	}
	
	// ############################# getsticks (bastões) ###################################
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>do</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_do(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_do[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>do</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_do_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_do_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>re</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_re(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_re[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>re</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_re_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_re_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>mi</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_mi(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_mi[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>mi</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_mi_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_mi_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>fa</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_fa(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_fa[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>fa</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_fa_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_fa_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>sol</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_sol(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_sol[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>sol</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_sol_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_sol_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>la</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_la(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_la[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>la</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_la_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_la_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para a Nota <em>si</em>, cada
	 * uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_si(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_si[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para a Nota
	 * <em>si</em>, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_si_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_si_i[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens para um bastão sem nota,
	 * cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick[numCol]) ).getImage();
	}
	
	/**
	 * Método que retorna uma das várias imagens invertidas para um bastão sem
	 * nota, cada uma com bastão de tamanho correspondente ao valor.
	 * @param numCol Número do tipo de bastão (0 a 4).
	 * @return Imagem correspondente ao bastão.
	 */
	public Image getStick_i(int numCol) {
		// STICK, significando bastão.
		return ( new ImageIcon(stick_i[numCol]) ).getImage();
	}

	/**
	 * Método privado que provê as imagens do diretório definido por
	 * {@link #IMG_PATH}.
	 * @param filename Nome do arquivo. E.g.: <code>my-image.gif</code>
	 * @return A URL do recurso, ou <code>null</code> se ele não existir.
	 */
	private URL getImage(final String filename) {
		// The leading slash in IMG_PATH makes getResource search from the classpath root rather
		// than from this class's package. It returns null when no such resource exists.
		URL retorno = ToolkitImagesScore.class.getResource(IMG_PATH + filename);
		return retorno;
	}

	/**
	 * Highlights an image by applying a new instance of
	 * {@link HighlightFilter} in yellow, creating it with the default Toolkit.
	 * @param image Image to highlight.
	 * @return Copy of the original image highlighted.
	 */
	public Image highlight(final Image image) {
		// A new filter is created on every call. Color.YELLOW.getRGB() gives the ARGB value
		// 0xFFFFFF00, with full alpha.
		ImageFilter filter = new HighlightFilter(Color.YELLOW.getRGB());
		// The filtered source reads from the given image's producer, so the original Image is left
		// unchanged and a new Image is returned. A null image throws NullPointerException here.
		FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
		return Toolkit.getDefaultToolkit().createImage(filteredSrc);
	}
	
	/**
	 * Highlights an image by applying a new instance of
	 * {@link HighlightFilter} in cyan, creating it with the default Toolkit.
	 * @param image Image to highlight.
	 * @return Copy of the original image highlighted.
	 */
	public Image highlightCyan(final Image image) {
		// Same steps as highlight, differing only in the colour passed to the filter.
		ImageFilter filter = new HighlightFilter(HighlightFilter.CYAN);
		FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
		return Toolkit.getDefaultToolkit().createImage(filteredSrc);
	}
	
}
