package eteg.easyplay.util;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * É responssável por tudo que for desenho básico para o partitura e seus componentes.
 * 
 */

public class ComponentDesigner {

	private static ComponentDesigner instance;
	private static final String FONT_NAME = "Arial";

	private int view;

	private GraphicalParameters params = GraphicalParameters.getInstance();
	private ToolkitImagesScore ti;
	private ImageDrawer imgDrw;
	private MusicMath mMath;

	protected ComponentDesigner( int form ) {
		view = form;
		ti = ToolkitImagesScore.getInstance();
		imgDrw = ImageDrawer.getInstance();
		mMath = MusicMath.getInstance();
	}

	
	public int getView() {
		return view;
	}

	public void setView( int view ) {
		this.view = view;
	}

	/**
	 * All callers share this one instance, and each call overwrites view. The last caller's view
	 * applies to everyone until the next call.
	 */
	public static ComponentDesigner getInstance( int viewForm ) {
		if( instance == null ) {
			instance = new ComponentDesigner( viewForm );
		}
		else {
			instance.setView( viewForm );
		}
		return instance;
	}

	/**
	 * Pinta a partitura, alterando apenas a cor do fundo
	 * @param g
	 * @param r
	 */
	public void drawScore( Graphics g, Rectangle r ) {
		g.setColor( Color.black );
		g.drawRect( r.x, r.y, r.width, r.height );
		g.setColor( new Color( 165, 201, 239 ) );//BFAACE ou EBBF97 ou A5C9EF
		// The fill is inset by 1 on each side so the black border stays visible.
		g.fillRect( r.x + 1, r.y + 1, r.width - 2, r.height - 2 );
		g.setColor( Color.black );
	}
	
	/**
	 * Gera um efeito de sombra para a partitura, e preenche o fundo com branco
	 * @param g
	 * @param r
	 */
	public void drawPage( Graphics g, Rectangle r ) {		
		// inc is at least 1 and sets both the border inset and the shadow thickness. Example:
		// staff height 250 gives inc 3.
		int inc = params.getStaffHeight() / 100 + 1;
		g.setColor( Color.black );
		g.drawRect( r.x, r.y, r.width - inc, r.height - inc );
		g.setColor( Color.white );//preenche o fundo todo com "branco"
		g.fillRect( r.x + 1, r.y + 1, r.width - inc - 2, r.height - inc - 2 );
		g.setColor( Color.black );
		//cria a sombra
		g.fillRect( (int) r.getMaxX() - inc, r.y + inc, inc, r.height - inc );
		g.fillRect( r.x + inc, (int) r.getMaxY() - inc, r.width - inc, inc );
	}
	
	public void drawHeader( Graphics g, Rectangle r, String title, String author ) {
		int baseSize = params.getVSpaceBetweenLines();

		g.setColor( Color.BLACK );
		// Font sizes scale with line spacing at 5/8, 1 and 7/8. Example: spacing 16 gives sizes
		// 10, 16 and 14.
		g.setFont( new Font( FONT_NAME, Font.BOLD, ( baseSize * 5 ) / 8 ) );
		FontMetrics fm = g.getFontMetrics();
		int currHeight = fm.getHeight();
		// Each text line is placed one font height below the previous baseline.
		int heightOk = r.y + currHeight;
		g.drawString( "EdiTom© - "+ResourceBundle.getBundle(
			"resources.Easyplay" ).getString(
				"tomplay.urlResume" ), r.x, heightOk );

		g.setFont( new Font( FONT_NAME, Font.BOLD, baseSize ) );

		fm = g.getFontMetrics();
		int currSize = (int)fm.stringWidth( title );
		currHeight = fm.getHeight();
		heightOk += currHeight;
		g.drawString( title.toUpperCase(), ( r.width - currSize ) / 2, heightOk );

		g.setFont( new Font( FONT_NAME, Font.BOLD, ( baseSize * 7 ) / 8 ) );
		fm = g.getFontMetrics();
		currSize = (int)fm.stringWidth( author );
		currHeight = fm.getHeight();
		heightOk += currHeight;
		g.drawString( author, r.width - currSize, heightOk );
	}

	public void drawParagraph( Graphics g, Rectangle r ) {
		int linesDelta = params.getVSpaceBetweenLines();
		g.setColor( Color.black );
		// The end bars stop 3 spacings short of the rect's top and bottom.
		g.drawLine( r.x, r.y + 3 * linesDelta, r.x, r.y + r.height - 3 * linesDelta );
		g.drawLine( r.x + r.width, r.y + 3 * linesDelta, r.x + r.width, r.y + r.height - 3
			* linesDelta );
	}

	//desenha a linha 
	public void drawLine( Graphics g, Rectangle r, int num ) {
		g.setColor( Color.BLACK );
		int middle = r.y + r.height / 2;
		int linesDelta = params.getVSpaceBetweenLines();

		// View 1 draws only the outer staff lines. Other views draw all five lines plus end bars,
		// spanning 2 spacings above and below the middle.
		if( view == 1 ) {
			g.drawLine( r.x, middle - 2 * linesDelta, r.x + r.width, middle - 2 * linesDelta );
			g.drawLine( r.x, middle + 2 * linesDelta, r.x + r.width, middle + 2 * linesDelta );
		}
		else {
			g.drawLine( r.x, middle, r.x + r.width, middle );
			g.drawLine( r.x, middle + linesDelta, r.x + r.width, middle + linesDelta );
			g.drawLine( r.x, middle - linesDelta, r.x + r.width, middle - linesDelta );

			g.drawLine( r.x, middle + 2 * linesDelta, r.x + r.width, middle + 2 * linesDelta );
			g.drawLine( r.x, middle - 2 * linesDelta, r.x + r.width, middle - 2 * linesDelta );
			g.drawLine( r.x, middle - 2 * linesDelta, r.x, middle + 2 * linesDelta );
			g.drawLine( r.x + r.width, middle - 2 * linesDelta, r.x + r.width, middle + 2
				* linesDelta );
		}
		g.setFont( new Font( FONT_NAME, Font.BOLD, ( linesDelta * 7 ) / 8 ) );
		// The staff number sits 2 pixels above the top line.
		int heightOk = middle - 2 * linesDelta - 2;
		g.drawString( Integer.toString( num ), r.x + 7, heightOk );
	}

	//processamento que chama a funcao que desenha a CLAVE
	public void drawClef( Graphics g, Rectangle r, int clefType ) {
		if( view != 1 ) {
			int middle = r.y + r.height / 2;
			int delta = params.getVSpaceBetweenLines();
			if( clefType == 1 ) {
				// The treble clef is anchored 3.5 spacings above the middle and the bass clef 2
				// spacings above. Example: spacing 10 gives 35 and 20. Other clef types draw
				// nothing.
				delta = ( delta * 7 ) / 2;
				imgDrw.drawTrebleClef( (Graphics2D)g, r.x + 2, middle - delta );
			}
			else if( clefType == 2 ) {
				delta = ( delta * 4 ) / 2;
				imgDrw.drawBassClef( (Graphics2D)g, r.x + 2, middle - delta );
			}
		}
	}

	public void drawMeasure( Graphics g, Rectangle rec, String lyrics, int repetitionTime,
		int repetitionTimePosition, int repetitionTimelength ) {

		int vSpace = params.getVSpaceBetweenLines();

		//verifica se é para desenhar o marcador de repetição.
		if( repetitionTime != 0 ) {
			// Draws the first-time bracket for one measure of a run that is repetitionTimelength
			// measures long, with the position counted from 1. The label goes on measure len/2 +
			// 1, so a run of 4 labels measure 3. Hooks drop from one spacing to three spacings
			// below the top.
			if( repetitionTime == 1 ) {
				String time = ResourceBundle.getBundle( "resources.Easyplay" ).getString(
					"score.firstTime" );

				if( repetitionTimelength == 1 ) {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width - 5, rec.y + vSpace );
					g.drawLine( rec.x, rec.y + 3 * vSpace, rec.x, rec.y + vSpace );
					g.drawLine( rec.x + rec.width - 5, rec.y + 3 * vSpace, rec.x + rec.width - 5,
						rec.y + vSpace );
					g.drawString( time, rec.x + 10, rec.y + vSpace );
				}
				else if( ( repetitionTimePosition == ( repetitionTimelength / 2 ) + 1 )
					&& ( repetitionTimePosition == repetitionTimelength ) ) {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width - 5, rec.y + vSpace );
					g.drawLine( rec.x + rec.width - 5, rec.y + 3 * vSpace, rec.x + rec.width - 5,
						rec.y + vSpace );
					g.drawString( time, rec.x + 10, rec.y + vSpace );
				}
				else if( repetitionTimePosition == ( repetitionTimelength / 2 ) + 1 ) {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width, rec.y + vSpace );
					g.drawString( time, rec.x + 10, rec.y + vSpace );
				}

				else if( repetitionTimePosition == repetitionTimelength ) {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width - 5, rec.y + vSpace );
					g.drawLine( rec.x + rec.width - 5, rec.y + 3 * vSpace, rec.x + rec.width - 5,
						rec.y + vSpace );
				}

				else if( repetitionTimePosition == 1 ) {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width, rec.y + vSpace );
					g.drawLine( rec.x, rec.y + 3 * vSpace, rec.x, rec.y + vSpace );
				}

				else {
					g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width, rec.y + vSpace );
				}
			}
			else {
				String time = ResourceBundle.getBundle( "resources.Easyplay" ).getString(
					"score.secondTime" );

				g.drawLine( rec.x, rec.y + vSpace, rec.x + rec.width - 5, rec.y + vSpace );
				g.drawLine( rec.x, rec.y + 3 * vSpace, rec.x, rec.y + vSpace );
				g.drawString( time, rec.x + 10, rec.y + vSpace );
			}

		}

		//desenha a letra do compasso.
		Font f = new Font( FONT_NAME, Font.BOLD, 12 );
		g.setColor( Color.black );
		g.setFont( f );
		g.drawString( lyrics, rec.x + 3, rec.y + rec.height );
	}

	/**
	 * Desenha o símbolo da escala
	 * @param g graphics com onde vai ser desenhado
	 * @param r retângulo onde vai ser desenhado
	 * @param scale inteiro que representa a escala cromática
	 * @param clef tipo da clave
	 * @param drawName boolean para desenhar o nome ou não
	 */
	public void drawScale( Graphics g, Rectangle r, int scale, int clef, boolean drawName ) {

		if( view != 1 ) {
			if( clef == 1 ) {
				imgDrw.drawScaleG( (Graphics2D)g, r.x, r.y, scale );
			}
			else {
				imgDrw.drawScaleF( (Graphics2D)g, r.x, r.y, scale );
			}
			if( drawName ) {
				imgDrw.drawScaleName( (Graphics2D)g, r, scale );
			}
		}
	}

	public void drawMeasureBeat( Graphics g, Rectangle r, int num, int denom, boolean drawName ) {
		if( view != 1 ) {
			int xTime = r.x;
			int middle = r.y + r.height / 2;
			// The numerator is placed above the middle and the denominator below it, each 2
			// spacings tall.
			int delta = 2 * ( params.getVSpaceBetweenLines() );

			imgDrw.drawNumber( (Graphics2D)g, xTime, middle - delta + 2, num );
			imgDrw.drawNumber( (Graphics2D)g, xTime, middle + 2, denom );

			// The scale name here is taken from the facade, not from a parameter, and is drawn
			// only for scale 7.
			int scale = BaseFacade.getInstance().getScale();
			if( scale == 7 && drawName ) {
				imgDrw.drawScaleName( (Graphics2D)g, r, scale );
			}
		}
	}

	
	
	public void drawMeasureBar( Graphics g, Rectangle r, int barNumber ) {
		if( view != 1 ) {
			int middle = r.y + r.height / 2;
			int delta = params.getVSpaceBetweenLines();
			// Anchors the bar 2.5 spacings above the middle.
			delta = delta * 5 / 2;//distancia entre a 1a e a ultima linhas é a altura ajustada da fonte. (Tamanho x ajustado)
			g.setColor( Color.black );
			imgDrw.drawMeasureBar( (Graphics2D)g, r.x, middle - delta, barNumber );
		}
	}

	/**
	 * Desenha a nota
	 * @param g
	 * @param r retângulo com informação de posição e largura
	 * @param address endereço da nota
	 * @param positionInGroup indica de que forma a nota deve ser desenhada. 0 = normal; 
	 *                          outro = deve ser unida a outra(s) caso contrário.
	 * @param yPositionLineGroup posição y da linha dos grupos que vão unir as notas, dentro de "r".
	 * @param rNext retângulo da próxima nota
	 * @param xMiddlePrior desvio positivo de largura para a linha do grupo
	 * @param xMiddleNext desvio negativo de largura para a linha do grupo
	 */
	public void drawNote( Graphics g, Rectangle r, Address address, int positionInGroup,
		int yPositionLineGroup, Rectangle rNext, int xMiddlePrior, int xMiddleNext ) {
		BaseFacade bf = BaseFacade.getInstance();
		ContextMediator cMed = ContextMediator.getInstance();

		// The pitch, visual accident and real accident arrays are parallel, indexed by chord
		// member.
		int[] pitch = bf.getNotePitchArray( address );
		int[] visualAccident = bf.getNoteVisualAccidentArray( address );
		int[] realAccident = bf.getNoteRealAccidentArray( address );
		double length = bf.getNoteLength( address );
		double lengthBefore = bf.getNoteLength( address.getAddressBeforeInMeasure() );
		int clefType = bf.getClef( address );

		Font f = new Font( FONT_NAME, Font.BOLD, 14 );
		Font f1 = new Font( FONT_NAME, Font.BOLD, 12 );
		g.setColor( Color.black );
		g.setFont( f1 );

		//Desenha a letra
		if( !BaseFacade.getInstance().hasLigatureStart( address ) ) {
			String lyrics = BaseFacade.getInstance().getLyricsFormatted( address );
			int stringLength = g.getFontMetrics().stringWidth( lyrics );
			int pos = ( r.width - stringLength ) / 2;
			g.drawString( lyrics, r.x + pos, r.y + r.height - 10 );
		}

		/************************************** AJUSTE DE CIFRA ********************************************/		
		g.setColor( Color.red.darker() );//cifras
		g.setFont( f );
		boolean notDrawCypher = false;
		Address lastAddr = BaseFacade.getInstance().getAddressBeforeNote(address);
		// A chord symbol equal to the previous note's symbol is not repeated, and an empty symbol
		// is never drawn.
		if ((lastAddr != null) && (lastAddr.isNote())&&(BaseFacade.getInstance().getVisualCypher(address).equals(BaseFacade.getInstance().getVisualCypher(lastAddr)))){

			notDrawCypher = true;//Nao desenha, pois esta na mesma nota da anterior
		}
		if (!notDrawCypher){ //se for pra desenhar, ajusta o nome dela.
			if (!BaseFacade.getInstance().getVisualCypher(address).equals("")){
				String aux = mMath.getChordNamePattern(BaseFacade.getInstance().getVisualCypher(address));
				g.drawString(aux, r.x + r.width/2 - 4, r.y+14);
			}
		}
		/**************************************************FIM ARRUMA CIFRA**************************************/
		
		
		g.setColor( Color.black );
		// A note with a triplet-superior length stores its rect as the start of the triplet
		// bracket. A later note closes the bracket from that stored rect, so notes must be drawn
		// in order.
		if( mMath.isLengthTripletSuperior( length ) ) {
			cMed.setRecTriplet( r );
		}

		// The bracket closes on a triplet note that is not itself superior and whose previous note
		// in the measure was not superior either. The "3" is centred over the span.
		if( ( mMath.isLengthTriplet( length ) && !( mMath.isLengthTripletSuperior( lengthBefore ) ) )
			&& !( mMath.isLengthTripletSuperior( length ) ) ) {
			Rectangle ft = cMed.getRecTriplet();
			g.drawLine( ft.x, ft.y, r.x + r.width, r.y );

			g.drawLine( ft.x, ft.y, ft.x, ft.y + 15 );
			g.drawLine( r.x + r.width, r.y, r.x + r.width, r.y + 15 );

			g.drawString( "3", ft.x + ( ( r.x + r.width ) - ft.x ) / 2, r.y + 11 );
		}

		drawNote( g, r, pitch, realAccident, visualAccident, length, clefType, positionInGroup,
			yPositionLineGroup, rNext, xMiddlePrior, xMiddleNext );

		Address pinStart = EditMediator.getInstance().getAddressPinStart();
		if( pinStart != null && pinStart.compareTo( address ) == 0 ) {
			drawPinStart( (Graphics2D)g, r );
		}
		Address pinEnd = EditMediator.getInstance().getAddressPinEnd();
		if( pinEnd != null && pinEnd.compareTo( address ) == 0 ) {
			drawPinEnd( (Graphics2D)g, r );
		}
	}
	/**
	 * Desenha a nota
	 * @param g
	 * @param r retângulo com informação de posição e largura
	 * @param pitch pitches da nota (nota acorde)
	 * @param realAccident acidente real individual de cada pitch da nota
	 * @param visualAccident acidente visual da nota (particular para o acorde)
	 * @param length tipo da nota (semibreve, mínima, semínima, etc)
	 * @param clefType clave (sol, dó na quarta linha, dó na terceira linha ou fá)
	 * @param positionInGroup indica de que forma a nota deve ser desenhada. 0 = normal; 
	 *                          outro = deve ser unida a outra(s) caso contrário.
	 * @param yPositionLineGroup posição y da linha dos grupos que vão unir as notas, dentro de "r".
	 * @param rNext retângulo da próxima nota
	 * @param xMiddlePrior desvio positivo de largura para a linha do grupo
	 * @param xMiddleNext desvio negativo de largura para a linha do grupo
	 */
	public void drawNote(Graphics g, Rectangle r, int[] pitch, int[] realAccident,
		int[] visualAccident, double length, int clefType, int positionInGroup,
		int yPositionLineGroup, Rectangle rNext, int xMiddlePrior, int xMiddleNext ) {
		
		double lengthE = mMath.getEquivalentNormal( length );
		BaseFacade.getInstance();
		// The sort below reorders pitch in place, but the accident arrays stay in the original
		// order. This copy is what lets each sorted pitch find its accident index again.
		int[] originalPitch = new int[ pitch.length ];
		for( int i = 0; i < pitch.length; i++ ) {
			originalPitch[i] = pitch[i];
		}
		boolean inverted = false;

		int altNotas = params.getVSpaceBetweenLines();
		int middle = r.y + r.height / 2;
		int highestPitch = 0;
		int lowestPitch = Integer.MAX_VALUE;
		int sumPitchPositions = 0;
		Arrays.sort( pitch );

		int[] pitchInsideClef = new int[ pitch.length ];
		for( int i = 0; i < pitch.length; i++ ) {

			pitchInsideClef[i] = mMath.getNotePitchInsideClef( pitch[i], clefType );
			// Adds up the absolute y of every head. A real accident of 2 raises the head half a
			// spacing. A real accident of 1 lowers it half a spacing, unless the in-clef pitch
			// already counts as an accident.
			sumPitchPositions += r.y + mMath.getNotePosition( pitchInsideClef[i], clefType );
			int pos = 0;
			// Maps the sorted pitch back to its original index. With duplicate pitches the first
			// match wins, so both heads use the same accident entry.
			for( int j = 0; j < originalPitch.length; j++ ) {
				if( pitch[i] == originalPitch[j] ) {
					pos = j;
					break;
				}
			}
			if( realAccident[pos] == 2 ) {
				sumPitchPositions -= ( params.getVSpaceBetweenLines() ) / 2;
			}
			else if( realAccident[pos] == 1
				&& !mMath.isAccident( pitchInsideClef[i] ) ) {
				sumPitchPositions += ( params.getVSpaceBetweenLines() ) / 2;
			}

			if( pitchInsideClef[i] > highestPitch ) {
				highestPitch = pitchInsideClef[i];
			}

			if( pitchInsideClef[i] < lowestPitch ) {
				lowestPitch = pitchInsideClef[i];
			}
		}
		boolean hasAccident = mMath.hasAccident( visualAccident );

		/*
		 *Avalia se a nota está na região de cima ou de baixo da pauta, para definir se o cabo deve ser invertido.	
		 */
		if( pitch.length != 0 && sumPitchPositions / pitch.length <= middle ) {
			inverted = true;
		}

		// calcula a posição para o modo ?visual? que tem o propósito de facilitar a leitura.

		int[] positionEachOctave = new int[3];
		Arrays.fill( positionEachOctave, 0 );

		int aux;
		// Sets the reference octave: 5 for clef 1 and 3 for any other clef.
		if( clefType == 1 ) {
			aux = 0;
		}
		else {
			//clef type 2 
			aux = 2;
		}

		// View 1 places heads in three octave bands instead of on the staff. With altNotas 10 and
		// middle 100, the bands start at 115, 95 and 75.
		positionEachOctave[0] = middle + ( 5 * altNotas ) / 2 - altNotas;
		positionEachOctave[1] = middle - altNotas / 2;
		positionEachOctave[2] = middle - ( 5 * altNotas ) / 2;

		// Moves each band's start down by the part of the stack it will hold. The drawing loop
		// then moves up one spacing per head, which keeps the stack centred. For example, two
		// mid-octave heads start at 95 + 10 = 105 and are drawn at 105 and 95.
		for( int i = 0; i < pitch.length; i++ ) {
			int octave = mMath.getOctave( pitch[i] );

			if( octave == 5 - aux ) {
				positionEachOctave[1] += altNotas / 2;
			}
			else if( octave <= ( 5 - aux ) ) {
				positionEachOctave[0] += altNotas;
			}
		}
		int numLinesOfGroup = 1;
		double len = length;
		if( mMath.isLengthTriplet( length ) ) {
			len = lengthE;
		}
		// Sets the beam count from the length, using the normal equivalent for triplets: below 1/8
		// gives 4, below 1/4 gives 3, below 1/2 gives 2, otherwise 1.
		if( len < 1.0 / 8.0 ) {
			numLinesOfGroup = 4;
		}
		else if( len < 1.0 / 4.0 ) {
			numLinesOfGroup = 3;
		}
		else if( len < 1.0 / 2.0 ) {
			numLinesOfGroup = 2;
		}

		//percorre os pitchs desenhando
		for( int i = 0; i < pitch.length; i++ ) {
			int xInitNote = 0, yInitNote = 0, widthNote = 0;

			int pos = 0;
			for( int j = 0; j < originalPitch.length; j++ ) {
				if( pitch[i] == originalPitch[j] ) {
					pos = j;
					break;
				}
			}
			/*
			 * Calcula a posição vertical da tonalidade, se devem ser adicionadas linhas, 
			 * se estão em um BONECO ou em um agrupamento de notas ou abaixo/acima de pauta.
			 */
			int yPos = 0;
			if( view != 1 ) {
				yPos = r.y + mMath.getNotePosition( pitchInsideClef[i], clefType );
				if( realAccident[pos] == 2 ) {
					yPos -= ( params.getVSpaceBetweenLines() ) / 2;
				}
				else if( realAccident[pos] == 1
					&& !mMath.isAccident( pitchInsideClef[i] ) ) {
					yPos += ( params.getVSpaceBetweenLines() ) / 2;
				}
			}
			else {
				int octave = mMath.getOctave( pitch[i] );
				if( octave == ( 5 - aux ) ) {
					yPos = positionEachOctave[1];
					positionEachOctave[1] -= altNotas;
				}
				else if( octave > ( 5 - aux ) ) {
					yPos = positionEachOctave[2];
					positionEachOctave[2] -= altNotas;
				}
				else {
					yPos = positionEachOctave[0];
					positionEachOctave[0] -= altNotas;
				}
			}
			g.setColor( Color.black );
			int upperBound = middle;
			int lowerBound = middle;
			if( view != 1 ) {
				upperBound -= 2 * altNotas;
				lowerBound += 2 * altNotas;
				// Ledger lines start one spacing beyond the outer staff line and repeat each
				// spacing until they reach the head. Example: altNotas 10, top line 80, yPos 55
				// gives lines at 70 and 60. Each line overhangs the rect by altNotas/3 on both
				// sides.
				for( int j = upperBound - altNotas; j > yPos - altNotas / 2; j -= altNotas ) {
					g.drawLine( r.x - altNotas / 3, j, r.x + r.width + altNotas / 3, j );
				}

				for( int j = lowerBound + altNotas; j < yPos + altNotas / 2; j += altNotas ) {
					g.drawLine( r.x - altNotas / 3, j, r.x + r.width + altNotas / 3, j );
				}
			}

			if( visualAccident[pos] != -1 ) {
				Rectangle accRect = new Rectangle( r.x, yPos - altNotas / 2,
					params.getVSharpSpace(), altNotas );
				drawAccident( g, accRect, visualAccident[pos] );
			}

			// The offset applies to every head once any pitch in the chord shows an accident, so
			// all heads of the chord stay aligned.
			if( hasAccident ) {
				xInitNote += params.getVSharpSpace();
				widthNote -= params.getVSharpSpace();
			}
			Color colorToUse;
			if( view == 6 ) {
				colorToUse = Color.black;
			}
			else {
				colorToUse = mMath.getColor( pitchInsideClef[i] );
			}
			xInitNote += r.x;
			yInitNote += ( yPos - altNotas / 2 );
			widthNote += r.width;
			Rectangle baseRet = new Rectangle( xInitNote, yInitNote, widthNote, altNotas - 2 );
			Rectangle octRect = new Rectangle( xInitNote, yInitNote, widthNote, altNotas - 3 );
			// A pitch that differs from its in-clef pitch was moved by octaves to fit the clef. A
			// pitch below its in-clef pitch gets the down sign, and one above gets the up sign.
			if( pitch[i] < pitchInsideClef[i] ) {
				drawOctaveSign( g, octRect, pitchInsideClef[i], false, length, colorToUse,
					clefType );
			}
			else if( pitch[i] > pitchInsideClef[i] ) {
				drawOctaveSign( g, octRect, pitchInsideClef[i], true, length, colorToUse, clefType );

			}
			// Beamed drawing applies only to views 4, 5 and 6. Other views, or positionInGroup 0,
			// fall through to a single stem.
			if( positionInGroup != 0 && view != 1 && view != 2 && view != 3 ) {
				int xStick = 0, yStick = 0, x2Stick = 0, y2Stick = 0;
				int yPosLineGroupInRec = r.y + yPositionLineGroup;
				// The stem runs from the head to the beam line. It sits on the head's right edge
				// when the beam is above and on the left edge when the beam is below. A second
				// line offset by one pixel gives it a width of 2.
				if( yPosLineGroupInRec < yPos ) {
					xStick = xInitNote + widthNote - 1;
					yStick = yPosLineGroupInRec;
					x2Stick = xStick;
					y2Stick = yPos;
				}
				else {
					xStick = xInitNote;
					yStick = yPos;
					x2Stick = xStick;
					y2Stick = yPosLineGroupInRec;
				}
				g.setColor( colorToUse.darker() );
				g.drawLine( xStick, yStick, x2Stick, y2Stick );

				//criando linha com espessura 2
				if( yPosLineGroupInRec < yPos ) {
					g.drawLine( xStick - 1, yStick, x2Stick - 1, y2Stick );
				}
				else {
					g.drawLine( xStick + 1, yStick, x2Stick + 1, y2Stick );
				}

				int xLineGroup = 0, yLineGroup = 0, x2LineGroup = 0, y2LineGroup = 0;

				// The beam extends xMiddlePrior to the left of the stem and xMiddleNext to the
				// right, so neighbouring notes' beams can meet.
				xLineGroup = xStick - xMiddlePrior;
				yLineGroup = yPosLineGroupInRec;

				x2LineGroup = xStick + xMiddleNext;
				y2LineGroup = yLineGroup;

				int xPosMiddlePrior = 0;
				xPosMiddlePrior = xStick - xMiddlePrior;

				// Each beam is spacing/2 pixel rows thick, and beams are stepped by 1.5
				// thicknesses away from the beam line toward the head. With altNotas 10, beam 1
				// fills rows 0 to 4 and beam 2 fills rows 8 to 12.
				int lines = ( params.getVSpaceBetweenLines() ) / 2;
				for( int k = 0; k < numLinesOfGroup; k++ ) {
					int mult = ( yPosLineGroupInRec < yPos ) ? -1 : 1;
					for( int j = 0; j < lines; j++ ) {
						int y2 = yLineGroup - Math.round( j + ( k * 1.5f * lines ) ) * mult;
						g.drawLine( xLineGroup, y2, x2LineGroup, y2 );
					}
				}
			}
			else {

				// calcula o tamanho do cabo das notas

				int altStick = 0;
				// The head at the end of the stem gets a length scaled to the chord's spread, and
				// every other head gets 3 spacings. Example: spread 11, altNotas 10 gives (11 /
				// 2.75) * 10 = 40.
				if( ( ( pitchInsideClef[i] == highestPitch ) && inverted )
					|| ( ( pitchInsideClef[i] == lowestPitch ) && !inverted ) ) {
					if( highestPitch != lowestPitch ) {
						altStick = (int)( ( ( highestPitch - lowestPitch ) / 2.75 ) * altNotas );
					}
					else
						altStick = 3 * altNotas;
				}
				else {
					altStick = 3 * altNotas;
				}
				int xInitStick = xInitNote + widthNote;
				int yInitStick = yPos - altStick;
				if( inverted ) {
					xInitStick = xInitNote;
					yInitStick = yPos;
				}
				Rectangle stickRect = new Rectangle( xInitStick, yInitStick, altNotas, altStick );

				switch( view ) {
					case 3:
					case 4:
					case 5:
					case 6:
						// Only the head where the stem ends draws a stem for its real length.
						// Inner heads pass 1, or 4 when the length is at least 4.
						// drawCompleteStick draws nothing for 4.0, so inner heads of a whole-note
						// chord get no stem.
						if( ( pitchInsideClef[i] == highestPitch && !inverted )
							|| ( pitchInsideClef[i] == lowestPitch && inverted ) ) {
							if( mMath.isLengthTriplet( length ) ) {
								drawCompleteStick( g, stickRect, pitchInsideClef[i], lengthE,
									inverted );
							}
							else {
								drawCompleteStick( g, stickRect, pitchInsideClef[i], length,
									inverted );
							}
						}
						else {
							if( length < 4 ) {
								drawCompleteStick( g, stickRect, pitchInsideClef[i], (double)1,
									inverted );
							}
							else {
								drawCompleteStick( g, stickRect, pitchInsideClef[i], (double)4,
									inverted );
							}

						}
						break;

				}
			}

			switch( view ) {
				case 1:
				case 2:
				case 3:
					drawProportionalBase( g, baseRet, pitchInsideClef[i], length );
					break;
				case 4:
				case 5:
				case 6:
					drawDefaultBase( g, baseRet, pitchInsideClef[i], length, colorToUse );
					break;
			}
			switch( view ) {
				case 1:
				case 2:
				case 3:
				case 4:
					drawName( g, baseRet, pitchInsideClef[i], realAccident[pos] );
					break;
					
			}
			if( mMath.isDotted( length ) ) {
				int xDot = xInitNote + widthNote + ( altNotas / 4 );
				int yDot;
				// A head whose distance from the middle is a whole number of spacings sits on a
				// line, so its dot is raised half a spacing into the space. Dots are drawn only in
				// views 4 to 6.
				if( ( yPos - middle ) % altNotas == 0 ) {
					yDot = yPos - altNotas / 2;
				}
				else {
					yDot = yPos - altNotas / 6;
				}
				switch( view ) {
					case 4:
					case 5:
					case 6:
						g.fillOval( xDot, yDot, altNotas / 3, altNotas / 3 );
						break;
				}
			}
		}
	}

	public void drawRest( Graphics g, Rectangle restR, double length, double measureLength,
		Address address ) {

		if( mMath.isLengthTriplet( length ) ) {
			BaseFacade bf = BaseFacade.getInstance();
			ContextMediator cMed = ContextMediator.getInstance();
			double lengthBefore = bf.getNoteLength( address.getAddressBeforeInMeasure() );

			if( ( mMath.isLengthTriplet( length ) && !( mMath
				.isLengthTripletSuperior( lengthBefore ) ) && !( mMath
				.isLengthTripletSuperior( length ) ) ) ) {

				Rectangle ft = cMed.getRecTriplet();
				g.drawLine( ft.x, ft.y, restR.x + restR.width, restR.y );

				g.drawLine( ft.x, ft.y, ft.x, ft.y + 15 );
				g.drawLine( restR.x + restR.width, restR.y, restR.x + restR.width, restR.y + 15 );

				g.drawString( "3", ft.x + ( ( restR.x + restR.width ) - ft.x ) / 2, restR.y + 11 );
			}
			length = mMath.getEquivalentNormal( length );
		}
		// In views 1 to 3, a whole-length rest that does not match the measure is kept at 4 when
		// the measure is longer than 4. When the measure is shorter than the rest, the rest is
		// replaced by a rhythm that fits.
		if( ( ( length == 4.0 && length != measureLength ) )
			&& ( view == 1 || view == 2 || view == 3 ) ) {
			if( measureLength > 4 ) {
				length = 4;
			}
			else if( length > measureLength ) {
				length = mMath.getRestLowRythm( measureLength, 0.0 );
			}
		}
		int middle = restR.y + restR.height / 2;
		int altNotas = params.getVSpaceBetweenLines();
		int xInitRest = restR.x;
		int yInitRest = middle - altNotas;
		int widthRest = restR.width;
		int heightRest = 2 * altNotas;

		Rectangle restRet = new Rectangle( xInitRest, yInitRest, widthRest, heightRest );

		switch( view ) {
			case 1:
			case 2:
			case 3:
				drawProportionalRest( g, restRet, length );
				break;
					
			case 4:
				// View 4 draws a half-length proportional rest under the default rest symbol.
				drawProportionalRest( g, restRet, (double)1 / 2 );
				drawDefaultRest( g, restR, length );
				break;
	
			case 5:
			case 6:
				drawDefaultRest( g, restR, length );
				break;
			
		}
		if( mMath.isDotted( length ) ) {
			int xDot = xInitRest + widthRest + ( altNotas / 4 );
			int yDot = middle - altNotas / 2;
			switch( view ) {
				case 4:
				case 5:
				case 6:
					g.fillOval( xDot, yDot, altNotas / 3, altNotas / 3 );
					break;
			}
		}
		Address pinStart = EditMediator.getInstance().getAddressPinStart();
		if( pinStart != null && pinStart.compareTo( address ) == 0 ) {
			drawPinStart( (Graphics2D)g, restR );
		}
		Address pinEnd = EditMediator.getInstance().getAddressPinEnd();
		if( pinEnd != null && pinEnd.compareTo( address ) == 0 ) {
			drawPinEnd( (Graphics2D)g, restR );
		}
	}

	/**
	 * Desenha o acidente no retângulo indicado
	 * @param g
	 * @param accRet
	 * @param accType
	 */
	public void drawAccident( Graphics g, Rectangle accRet, int accType ) {
		// View 1 never draws accidents, and types other than 0, 1 and 2 draw nothing.
		switch( view ) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				switch( accType ) {
					case 0:
						drawNatural( (Graphics2D)g, accRet );
						break;
					case 1:
						drawSharp( (Graphics2D)g, accRet );
						break;
					case 2:
						drawFlat( (Graphics2D)g, accRet );
						break;

				}
		}
	}

	/**
	 * Cria uma imagem BufferedImage que conterá o desenho de uma ligadura
	 * de expressão, com altura igual a 2/3 da largura
	 * @param w largura da imagem (pixeis)
	 * @param txX transformação do eixo dos X, como do comando shear do objeto Graphics2D
	 * @param txY transformação do eixo dos Y, como do comando shear do objeto Graphics2D
	 * @param inv a ligadura deve está invertida verticalmente (true = invertida, false = normal)
	 * @return imagem associada à ligadura, com transparência
	 */
	public BufferedImage createLigato( int w, float txX, float txY, boolean inv ) {
		return createLigato( w, 2 * w / 3, txX, txY, inv );
	}

	/**
	 * Cria uma imagem BufferedImage que conterá o desenho de uma ligadura
	 * @param w largura da imagem (pixeis)
	 * @param h altura da imagem (pixeis)
	 * @param txX transformação do eixo dos X, como do comando shear do objeto Graphics2D
	 * @param txY transformação do eixo dos Y, como do comando shear do objeto Graphics2D
	 * @param inv a ligadura deve está invertida verticalmente (true = invertida, false = normal)
	 * @return imagem associada à ligadura, com transparência
	 */
	public BufferedImage createLigato( int w, int h, float txX, float txY, boolean inv ) {
		// The image grows to hold the sheared arc. Example: w 60, h 40, txX 0.5, txY 0 gives sW 60
		// + 20 = 80 and sH 20. Only half the arc height is kept.
		int sW = (int)Math.abs( h * txX ) + w;
		int sH = (int)Math.abs( sW * txY ) + h / 2;
		BufferedImage ligato = new BufferedImage( sW, sH, BufferedImage.TYPE_INT_ARGB );

		Graphics2D ig = ligato.createGraphics();
		ig.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		ig.setPaint( Color.black );
		ig.shear( txX, txY );

		// The arc covers 20 to 160 degrees. Inversion adds 180 to the start, which draws the lower
		// half instead.
		int tip = 20, arc = 180 - 2 * tip;
		int sizeIn = params.getVLigatoLines();
		int x = (int)Math.abs( txX * h / 2.0f ), y = 0;
		if( inv ) tip += 180;
		// A negative y shear pushes the arc toward the bottom of the image. Inversion then shifts
		// it up h/2 so the lower half stays inside.
		if( txY < 0 ) y = sH - ( h / 2 );
		if( inv ) y -= h / 2;
		// Thickness comes from sizeIn stacked arcs, each one pixel shorter and shifted down by
		// i/2.
		for( int i = 0; i < sizeIn; i++ ) {
			int yy = ( i / 2 ) + y;
			ig.drawArc( x, yy, w, h - i, tip, arc );
		}
		return ligato;
	}

	public void drawLigature( Graphics g, Rectangle ligRet, int pitchA, double lengthA,
		int pitchB, double lengthB, int clefType ) {
		boolean inverted = true;
		// Pitches above the last treble note are lowered an octave before positioning, matching
		// their in-clef placement.
		if( pitchA > mMath.getLastNoteClefG() ) {
			pitchA -= 12;
		}
		int yRelative = mMath.getNotePosition( pitchA, clefType );
		// A note in the upper half of the staff gets an arc that is not inverted.
		if( yRelative <= params.getStaffHeight() / 2 ) {
			inverted = false;
		}
		imgDrw.drawLigature( (Graphics2D)g, ligRet.x, ligRet.y + yRelative, ligRet.width, inverted );
	}

	/**
	 *  Desenha a ligadura de prolongamento
	 * @param g
	 * @param ligRet
	 * @param addrA
	 * @param lengthA
	 * @param addrB
	 * @param lengthB
	 * @param clefType
	 */
	public void drawLigature2( Graphics g, Rectangle ligRet, Address addrA, double lengthA,
		Address addrB, double lengthB, int clefType ) {
		int[] pitchesA = BaseFacade.getInstance().getNotePitchArray( addrA );
		int[] pitchesB = BaseFacade.getInstance().getNotePitchArray( addrB );
		boolean identical = false;
		// Draws one tie for each pitch of A that also appears in B. The flag is reset for every
		// pitch of A. Duplicates in B still produce a single tie.
		for( int i = 0; i < pitchesA.length; i++ ) {
			for( int j = 0; j < pitchesB.length; j++ ) {
				if( pitchesA[i] == pitchesB[j] ) {
					identical = true;
				}
			}
			if( identical ) {
				boolean inverted = true;

				// The octave lowering writes into pitchesA itself.
				if( pitchesA[i] > mMath.getLastNoteClefG() ) {
					pitchesA[i] -= 12;
				}

				int yRelative = mMath.getNotePosition( pitchesA[i], clefType );
				int ajuste = ( -params.getVSpaceBetweenLines() ) / 2;
				if( yRelative <= params.getStaffHeight() / 2 ) {
					inverted = false;
					ajuste = 3 * ( params.getVSpaceBetweenLines() ) / 2;
				}
				imgDrw.drawLigature( (Graphics2D)g, ligRet.x, ligRet.y + yRelative, ligRet.width,
					inverted );
			}
			identical = false;

		}
	}

	/**
	 * Cria uma ligadura de prolongamento, porém, como ela está ocupando mais de um compasso, ela foi quebrada em duas, sendo dividida pela barra de compasso.
	 * @param g
	 * @param rec1 Recangulo da parte da ligadura anterior a barra de compasso.
	 * @param rec2 Retangulo da parte da ligadura posterior a barra de compasso.
	 * @param pitch Pitch da nota.
	 * @param length Tamanho da nota.
	 * @param clefType
	 */
	public void drawBrokenLigature( Graphics g, Rectangle rec1, Rectangle rec2, int pitch,
		double length, int clefType ) {

		boolean inverted = true;
		int yRelative = mMath.getNotePosition( pitch, clefType );
		if( yRelative <= params.getStaffHeight() / 2 ) {
			inverted = false;
		}

		//Cria ligadura de prolongamento para a primeira parte.	(cabeça da ligadura)
		imgDrw.drawLigature( (Graphics2D)g, rec1.x, rec1.y + yRelative, rec1.width, inverted );

		//Cria ligadura de prolongamento para a segunda parte.	(cauda da ligadura)

		imgDrw.drawLigature( (Graphics2D)g, rec2.x, rec2.y + yRelative, rec2.width / 2, inverted );

	}

	public void drawBrokenLigature2( Graphics g, Rectangle rec1, Rectangle rec2, Address addrA,
		Address addrB, double length, int clefType ) {

		int[] pitchesA = BaseFacade.getInstance().getNotePitchArray( addrA );
		int[] pitchesB = BaseFacade.getInstance().getNotePitchArray( addrB );

		boolean identical = false;
		for( int i = 0; i < pitchesA.length; i++ ) {
			for( int j = 0; j < pitchesB.length; j++ ) {
				if( pitchesA[i] == pitchesB[j] ) {
					identical = true;
				}
			}
			if( identical ) {
				boolean inverted = true;
				int yRelative = mMath.getNotePosition( pitchesA[i], clefType );
				if( yRelative <= params.getStaffHeight() / 2 ) {
					inverted = false;
				}

				//Cria ligadura de prolongamento para a primeira parte.	(cabeça da ligadura)
				imgDrw.drawLigature( (Graphics2D)g, rec1.x, rec1.y + yRelative, rec1.width, inverted );

				//Cria ligadura de prolongamento para a segunda parte.	(cauda da ligadura)

				imgDrw.drawLigature( (Graphics2D)g, rec2.x, rec2.y + yRelative, rec2.width / 2,
					inverted );
			}
			identical = false;
		}
	}

	//Desenho da base proporcional
	void drawProportionalBase( Graphics g, Rectangle r, int pitch, double length ) {
		imgDrw.drawPropBase( (Graphics2D)g, r.x, r.y, pitch, length );
	}

	//Desenho da pausa proporcional
	void drawProportionalRest( Graphics g, Rectangle restR, double length ) {
		imgDrw.drawRest( (Graphics2D)g, restR.x, restR.y, restR.width, length, 2 );
	}

	//Desenho da base padrão
	void drawDefaultBase( Graphics g, Rectangle r, int pitch, double length, Color color ) {
		imgDrw.drawBase( (Graphics2D)g, r.x, r.y, length, pitch, view );
	}

	//Desenho do octave sign
	void drawOctaveSign( Graphics g, Rectangle r, int pitch, boolean up, double length, Color color,
		int clef ) {

		if( view != 1 ) {
			if( up ) {
				imgDrw.drawOctaveUp( (Graphics2D)g, r.x + r.width, r.y );
			}
			else {
				imgDrw.drawOctaveDown( (Graphics2D)g, r.x + r.width, r.y );
			}
		}
		else {
			if( clef == 1 ) {
				if( up ) {
					// In view 1 an octave sign is shown only beyond the band range: above octave 6
					// or below 4 for clef 1, and above 4 or below 2 for other clefs.
					if( mMath.getOctave( pitch ) > 6 ) {
						imgDrw.drawOctaveUp( (Graphics2D)g, r.x + r.width, r.y );
					}
				}
				else {
					if( mMath.getOctave( pitch ) < 4 ) {
						imgDrw.drawOctaveDown( (Graphics2D)g, r.x + r.width, r.y );
					}
				}
			}
			else {
				if( up ) {
					if( mMath.getOctave( pitch ) > 4 ) {
						imgDrw.drawOctaveUp( (Graphics2D)g, r.x + r.width, r.y );
					}
				}
				else {
					if( mMath.getOctave( pitch ) < 2 ) {
						imgDrw.drawOctaveDown( (Graphics2D)g, r.x + r.width, r.y );
					}
				}
			}
		}
	}

	//Desenho da pausa padrão
	private void drawDefaultRest( Graphics g, Rectangle restRet, double length ) {
		int xPos = restRet.x + ( restRet.width - params.getRestWidth() ) / 2;

		// Whole and half rests are drawn as blocks. All other lengths come from the image drawer,
		// centred by restWidth.
		if( length != 4.0 && length != 2.0 ) {
			imgDrw.drawRest( (Graphics2D)g, xPos, restRet.y, restRet.width, length, 5 );
		}
		else {
			int middle = restRet.y + restRet.height / 2;
			int altNotas = params.getVSpaceBetweenLines();
			int xInitRest = restRet.x;
			int yInitRest = middle - altNotas;
			int widthRest = restRet.width;
			int heightRest = 2 * altNotas;
			Rectangle restR = new Rectangle( xInitRest, yInitRest, widthRest, heightRest );
			drawRectangleRest( g, restR, length );
		}
	}

	//Desenho da pausa retangular 
	private void drawRectangleRest( Graphics g, Rectangle restRet, double length ) {
		g.setColor( Color.black );
		Graphics2D g2d = (Graphics2D)g;
		g.drawLine( restRet.x, restRet.y + restRet.height / 2, restRet.x + restRet.width, restRet.y
			+ restRet.height / 2 );

		// The antialiasing hint stays set on the caller's graphics after return.
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		int altNotas = params.getVSpaceBetweenLines();
		int centerX = (int)restRet.getCenterX();
		// The rest rect spans one spacing on each side of the middle. The whole-rest block fills
		// the top quarter of the rect, and the half-rest block sits just above the middle line.
		if( length >= 4.0 ) {
			g.fillRect( centerX - altNotas / 2, restRet.y, altNotas, altNotas / 2 );
			return;
		}
		if( ( length >= 2.0 ) && ( length < 4.0 ) ) {
			g.fillRect( centerX - altNotas / 2, restRet.y + altNotas / 2, altNotas, altNotas / 2 );
			return;
		}
	}

	//Desenho do cabo inteiro
	void drawCompleteStick( Graphics g, Rectangle stickRect, int pitch, double length,
		boolean inverted ) {
		// Só desenha o cabo se a nota for diferente de semibreve

		if( length != 4.0 ) {
			g.setColor( Color.black );
			if( inverted ) {
				imgDrw.drawStick( (Graphics2D)g, stickRect.x, stickRect.y, pitch, length, view,
					inverted );

			}
			else {
				imgDrw.drawStick( (Graphics2D)g, stickRect.x, stickRect.y + stickRect.height, pitch,
					length, view, inverted );
			}
		}
	}

	//Escreve o nome do pitch
	void drawName( Graphics g, Rectangle baseRect, int pitch, int accidentType ) {

		imgDrw.drawName( (Graphics2D)g, baseRect, pitch, accidentType );
	}

	//Desenha o sharp
	void drawSharp( Graphics2D g2d, Rectangle ret ) {
		g2d.setColor( Color.black );
		int middle = ret.y + ( ret.height / 2 );
		imgDrw.drawSharp( g2d, ret.x, middle - ( params.getHeigthSharp() / 2 ) );
	}

	//Desenha o flat
	void drawFlat( Graphics2D g2d, Rectangle ret ) {
		g2d.setColor( Color.black );
		int middle = ret.y + ( ret.height / 2 );
		// The flat is raised 3/4 of the sharp height above the middle, while the sharp and natural
		// are centred.
		imgDrw.drawFlat( g2d, ret.x, middle - ( 3 * params.getHeigthSharp() / 4 ) );
	}

	//Desenha o natural
	void drawNatural( Graphics2D g2d, Rectangle natRet ) {
		g2d.setColor( Color.black );
		int middle = natRet.y + natRet.height / 2;
		imgDrw.drawNatural( g2d, natRet.x, middle - ( params.getHeigthNatural() / 2 ) );
	}

	public void drawPinStart( Graphics2D g2d, Rectangle r ) {
		imgDrw.drawPinStart( g2d, r.x, r.y );
	}

	public void drawPinEnd( Graphics2D g2d, Rectangle r ) {
		// The end pin is centred horizontally, while the start pin sits at the rect's corner.
		int middle = r.x + r.width / 2;

		imgDrw.drawPinEnd( g2d, middle, r.y );
	}

	/**
	 * Desenha linhas adicionais.
	 */

	public void drawAditionalLines( Graphics2D g2d, int xPos, int yPos ) {
		g2d.setColor( Color.black );
		imgDrw.drawAditionalLines( g2d, xPos, yPos );
	}

	/**
	 * Preview of a single note: staff number 1, clef 1, and no beaming.
	 */
	public void drawNoteModel( Graphics g, Rectangle r, Address address ) {
		drawLine( g, r, 1 );
		drawClef( g, r, 1 );
		drawNote( g, r, address, 0, 0, null, 0, 0 );
	}

	public static void main( String[] args ) {
		JFrame jf = new JFrame( "Teste" );
		Panel scoreBG = new Panel() {

			@Override
			public void paint( Graphics g ) {
				Graphics2D g2d = (Graphics2D)g;
				// Builds its own instance with new, so the shared instance's view is left
				// untouched.
				ComponentDesigner cDes2 = new ComponentDesigner( 6 );
				int[] pitch = { 85 };
				Rectangle r = new Rectangle( 20, 20, 39, 160 );

				g.setColor( Color.black );
				g.setXORMode( Color.white );
				g.drawRect( r.x, r.y, r.width, r.height );
				cDes2.drawOctaveSign( g, r, pitch[0], false, 4.0, Color.blue, 1 );

				cDes2.drawMeasureBar( g, new Rectangle( 30, 30, 256, 256 ), 1 );
				cDes2.drawMeasureBar( g, r, 1 );

				ToolkitImagesScore tiScore = ToolkitImagesScore.getInstance();

				AffineTransform at = new AffineTransform();
				g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON );
				at.scale( 2.5, 2.5 );
				g2d.drawImage( tiScore.getTrebleClef(), 50, 50, this );
			}
		};
		scoreBG.setLayout( new GridLayout( 2, 1 ) );
		scoreBG.add( new JLabel( "tatatatata talta atlatlataltataaa" ) );
		scoreBG.setSize( 300, 300 );
		scoreBG.setBackground( Color.white );
		jf.pack();
		jf.setSize( 400, 400 );
		jf.setLocation( 100, 100 );
		jf.setVisible( true );
		jf.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
	}
}
