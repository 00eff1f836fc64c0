/*
 * Renders the symbols used to paint a score and caches them as BufferedImages: fixed and
 * duration-proportional note bodies, stems with 0 to 4 strokes, rests, accidentals, key
 * signatures, clefs, numbers, note and key names, and arc shapes. Most come from glyphs of a
 * TrueType font read from the classpath; the rest are copied from the ToolkitImagesGUI and
 * ToolkitImagesScore icons. One shared instance comes from getInstance, whose constructor loads
 * the font and runs initNames before initImages, because the name images are drawn from the
 * strings initNames picks. The protected draw methods then stamp a cached image at the caller's
 * coordinates, chosen from pitch class (pitch % 12), a double duration matched against fixed
 * values, and a form code; many draw nothing for values they do not list. zoom rebuilds the images
 * at base size before rescaling, so scale factors do not pile up, and glyph measuring shares the
 * scratch fields voidIg, tl and recBounds, which each builder overwrites.
 */
package eteg.easyplay.util;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * singleton!
 * class that paints the symbols in a
 * graphical estructure. It's facilities
 * are used while painting the score.
 */
public class ImageDrawer extends JPanel implements NoteValues,ScoreValues{
	
	public final static boolean ESTILO_FONTE=false;
	
	/** of course, a singleton... */
	private static ImageDrawer imageDrawer=null;
	
	/** connection with the global (well, in this app...) graphical parameters */
	private GraphicalParameters params;
	
	/**
	 * Rest images keyed by duration. bRests_5_6 holds five font glyphs for lengths 0.0625, 0.125,
	 * 0.25, 0.5 and 1 (indices 0 to 4). bRests_2_3 holds seven oval outlines for 0.0625 up to 4
	 * (indices 0 to 6), whose widths of 4, 7, 15, 30, 60, 120 and 240 px match the proportional
	 * note bodies.
	 */
	private BufferedImage[] bRests_5_6, bRests_2_3;
	
	/** the sticks used for values shorter than a whole note */
	private BufferedImage[] sticks_6,sticks_i_6,sticks_do,sticks_do_i,
							sticks_re,sticks_re_i,sticks_mi,sticks_mi_i,
							sticks_fa,sticks_fa_i,sticks_sol,sticks_sol_i,
							sticks_la,sticks_la_i,sticks_si,sticks_si_i;
	
	/** notes bodies when not proportional */
	private BufferedImage[] bases4_5_6;
	
	/**
	 * Single accidental glyphs: sharp and natural are rendered at fontSharpSize, flat at
	 * fontFlatSize; zoomImages swaps them for scaled copies.
	 */
	private BufferedImage sharp,flat,natural;
	
	/**
	 * Key-signature images, one per index 0 to 14. An index k below 7 draws 7 - k flats, an index
	 * above 7 draws k - 7 sharps, and index 7 stays null. scalesG uses a 32-px baseline and
	 * scalesF a 48-px one, so bass-clef signatures sit 16 px lower. Example: index 9 holds two
	 * sharps.
	 */
	private BufferedImage[] scalesG, scalesF;
	
	/**
	 * numbers[i] shows the digits of indexNumber[i], so the two arrays must keep the same length
	 * and order.
	 */
	private BufferedImage[] numbers;
	
	/**
	 * Translucent copies of the six measure-bar icons, indexed 0 to 5 by the same code that
	 * drawMeasureBar receives.
	 */
	private BufferedImage[] measureBars;
	
	/**
	 * Clef glyph images, sized to their measured bounds plus 2 px in each direction.
	 */
	private BufferedImage gClef, fClef;
	
	/**
	 * nameSus and nameBemol hold 12 images indexed by pitch % 12. The two accident arrays hold the
	 * two extra spellings each, and scaleNames holds 15 key labels indexed like scalesG. drawNames
	 * renders them from the String arrays below as they stand when it runs, and zoomImages does
	 * not rescale them.
	 */
	private BufferedImage [] nameSus, nameBemol, nameAccidentsSus, nameAccidentsBemol, scaleNames;
	
	/** bodies of different values */
	private BufferedImage[] bases1_64, bases1_32, bases1_16, bases1_8, bases3_16, bases1_4,
							bases3_8, bases1_2, bases3_4, bases1, bases1_6, bases1_12, bases1_24;
	
	/**
	 * Arc images whose widths are 20 + 5i px for i from 0 to 39, that is 20 to 215 px, all 24 px
	 * tall before zoom. The _i set draws the lower half of the ellipse instead of the upper one.
	 */
	private BufferedImage[] ligature, ligature_i;
	
	/**
	 * Translucent copies of the octave icons from ToolkitImagesScore. They are taken on every
	 * initImages so zoomImages can filter them like the rendered symbols.
	 */
	private BufferedImage octaveUp, octaveDown;
	
	private BufferedImage aditionalLines;
	
	private BufferedImage pinStart, pinEnd;
	
	/**
	 * Default screen configuration. The copied icons and the name images are created through it,
	 * so their pixel layout matches the screen device.
	 */
	private GraphicsConfiguration gc;
	
	/**
	 * Sources of the bitmap icons (pins, additional lines, octave markers, measure bars). These
	 * are copied into local images rather than rendered from the font.
	 */
	private ToolkitImagesGUI tiGUI;
	private ToolkitImagesScore tiScore;
	
	/**
	 * Numbers that have a prebuilt image. drawNumber searches this list and falls back to position
	 * 2, the value 4, for any other number.
	 */
	private int[] indexNumber={2,3,4,5,6,7,8,9,10,12,16,32,64};
	
	/**
	 * Point size of fontHaste, which draws the stick bar and the single strokes; three and four
	 * strokes use subSize - 10 = 44 instead.
	 */
	int subSize=54;
	
	/**
	 * Score font, loaded at params.getSizeFont() points; every glyph image and derived font below
	 * starts from it.
	 */
	private Font font;
	/**
	 * Copies of font stretched horizontally in proportion to a duration fraction, with font1_12 as
	 * the unit: x scale = 12 × fraction. So 1/4 gives 3.0, 3/8 gives 4.5 and 1/64 gives 0.1875,
	 * while the height stays unchanged.
	 */
	private Font font1_1, font1_2, font1_4, font1_8, font1_16, font1_32, font1_64,
				 font3_4, font3_8, font3_16, font1_6, font1_12, font1_24,
				 fontHaste;
	
	/**
	 * Point sizes for the accidental glyphs and the number images; the natural reuses
	 * fontSharpSize.
	 */
	private int fontSharpSize=42,
				fontFlatSize=48,
				fontNumberSize=58;
	
	/**
	 * Scratch 1×1 image whose Graphics2D supplies the FontRenderContext used to measure a glyph
	 * before its real image is sized.
	 */
	private BufferedImage voidBI;
	private Graphics2D voidIg;
	/**
	 * Shared scratch for the last measured TextLayout and its bounds. createBufferedImage,
	 * drawClefs, drawLine, createNumberImage and createScaleImage all overwrite them, so the
	 * values mean something only right after the call that set them.
	 */
	private TextLayout tl;
	private Rectangle2D recBounds;
	
	//Chars utilizados na música
	private String  c_gClef = ":",
					c_fClef = "=",
					c_base = "\u00DD",
					c_base_Whole = new StringBuffer().append('\u013F').toString(),
					c_base_Half = "\u00E3",
					c_rest64 = "\u00C4",
					c_rest32 = "\u00A8",
					c_rest16 = "\u00FE",
					c_rest8 = "\u00F2",
					c_rest4 = "\u00DC";
	/**
	 * Glyph strings for the stick images. c_barra appears in every stick; createRestImage adds
	 * c_haste1 or c_haste2 once, c_haste3 three times, or c_haste4 four times, depending on the
	 * stroke count.
	 */
	String			c_haste1 = new StringBuffer().append('\u0132').toString(),
					c_haste2 = "\u00D2",
					c_haste3 = "\u00D3",
					c_haste4 = "j",
					c_barra = "{",
					c_rest_prop = "k";
	/**
	 * Accidental glyph strings, drawn both as single images and repeatedly inside the
	 * key-signature images.
	 */
	private String	c_sharp = "D",
					c_flat = new StringBuffer().append('\u012B').toString(),
					c_natural = new StringBuffer().append('\u0136').toString();
	
	//Nomes das alturas e acidentes
	private String[]    nameMapperSus = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"},
						nameMapperBemol = {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"},
						extraAccidentsSus = {"E#", "B#"},
						extraAccidentsBEMOL = {"Cb", "Fb"},
						strScaleNames = {"Cb/Abm", "Gb/Ebm", "Db/Bbm", "Ab/Fm",
											"Eb/Cm", "Bb/Gm", "F/Dm", "C/Am",
											"G/Em", "D/Bm", "A/F#m", "E/C#m",
											"B/G#m", "F#/D#m", "C#/A#m"};
	
	/** access to the one-and-only ImageDrawer */
	public static ImageDrawer getInstance(){
	
		// The first call runs the full constructor, including font loading and all image
		// rendering, so it is the costly one. Later calls return the same object, so every caller
		// shares its cached images and current zoom.
		if (imageDrawer == null)
			imageDrawer = new ImageDrawer();
		 
		 return imageDrawer;
	}
	
	/** singleton constructor */
	private ImageDrawer(){
		// Font size, staff height, line spacing, name width and page geometry used below are all
		// read from this shared GraphicalParameters object.
		params = GraphicalParameters.getInstance();
		try {
			// The font is read as a classpath resource. A FontFormatException or IOException is
			// caught and printed, and construction carries on.
			InputStream inputStream =  getClass().getResourceAsStream("/resources/TOMPLAY_.TTF");
			
			font = Font.createFont(Font.TRUETYPE_FONT, inputStream).deriveFont((float)params.getSizeFont());
			fontHaste = font.deriveFont((float)subSize);
		} catch (FontFormatException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		}  
		// setToScale replaces the whole matrix instead of composing with it, so each derived font
		// gets exactly the listed x factor. font1_12 needs no transform because its factor is 1.
		AffineTransform at = new AffineTransform();
		at.setToScale(12.0f, 1.0f);
		font1_1 = font.deriveFont(at);
		at.setToScale(6.0f, 1.0f);
		font1_2 = font.deriveFont(at);
		at.setToScale(3.0f, 1.0f);
		font1_4 = font.deriveFont(at);
		at.setToScale(1.5f, 1.0f);
		font1_8 = font.deriveFont(at);
		at.setToScale(0.75f, 1.0f);
		font1_16 = font.deriveFont(at);
		at.setToScale(0.375f, 1.0f);
		font1_32 = font.deriveFont(at);
		at.setToScale(0.1875f, 1.0f);
		font1_64 = font.deriveFont(at);
		at.setToScale(9.0f, 1.0f);
		font3_4 = font.deriveFont(at);
		at.setToScale(4.5f, 1.0f);
		font3_8 = font.deriveFont(at);
		at.setToScale(2.25f, 1.0f);
		font3_16 = font.deriveFont(at);
		at.setToScale(2.0f, 1.0f);
		font1_6 = font.deriveFont(at);
		font1_12 = font;
		at.setToScale(0.5f, 1.0f);
		font1_24 = font.deriveFont(at);
		 
		
		// Premultiplied ARGB with antialiasing on, so glyph bounds are measured under the same
		// hints as the images that are actually drawn.
		voidBI = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB_PRE);
		voidIg = voidBI.createGraphics();
		voidIg.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING ,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		voidIg.setFont(font);
		
		// The screen configuration is taken once here; every image later made through gc is
		// compatible with this device.
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = env.getDefaultScreenDevice(); 
        gc = device.getDefaultConfiguration();
		
        tiGUI = ToolkitImagesGUI.getInstance();
        tiScore = ToolkitImagesScore.getInstance();
        
		// initNames has to come first, because drawNames, called from initImages, renders whatever
		// strings initNames chose.
		initNames();
		initImages();
		
		// On a screen exactly 800 px wide, every image is shrunk to 75 % right after it is built;
		// other widths keep base size. For example, a 100-px stick becomes 75 px.
		if(Toolkit.getDefaultToolkit().getScreenSize().width==800)
			zoomImages(0.75);
	}
	
	/**
	 * Rebuilds from base size before scaling, so factors do not compound: zoom(2) followed by
	 * zoom(0.5) leaves images at half base size, not at base size. It also replaces the start-up
	 * 0.75 used on 800-px screens. Names are redrawn from the current arrays without calling
	 * initNames again.
	 */
	public void zoom(double scale){
		initImages();
		zoomImages(scale);
	}
	
	/**
	 * Re-renders every cached image at base size, replacing the arrays and fields. Each builder
	 * writes only its own fields apart from the shared scratch ones, so none depends on another
	 * having run first.
	 */
	public void initImages(){
		drawRests();
		drawSticks();
		drawBases();
		drawSharpImage();
		drawFlatImage();
		drawNatural();
		drawPins();
		drawScales();
		drawNumbers();
		drawMeasureBars();
		drawClefs();
		drawNames();
		drawLigatures();
		drawBasesProp();
		drawOctaves();
		drawAditionalLines();
		drawScaleNames();
	}
	
	/**
	 * Picks the note-name scheme. A ContextMediator value of -1 means none was chosen, so the
	 * type.note.name entry of the resources.Easyplay bundle decides; Integer.parseInt throws if
	 * that entry is not an integer. 0 gives syllable names, 1 letter names and 2 pitch-class
	 * numbers. Any other value prints a message and leaves the arrays as they were, which on first
	 * use are the letter defaults.
	 */
	public void initNames(){
		int optionNotation;
		ContextMediator cm = ContextMediator.getInstance();
		if (cm.getValueTypeOfNoteNames() == -1){
			ResourceBundle rb = ResourceBundle.getBundle("resources.Easyplay");
			optionNotation = Integer.parseInt(rb.getString("type.note.name"));				
		}else{
			optionNotation = cm.getValueTypeOfNoteNames();
		}	
		
		switch (optionNotation){
			case 0:
				// Each scheme fills four arrays: 12 sharp spellings and 12 flat spellings indexed
				// by pitch class, plus two extra sharp spellings and two extra flat spellings.
				// drawName selects the extras by position, so their order must match the letter
				// scheme: E#, B# and Cb, Fb.
				nameMapperSus = new String[] {"DÓ", "DÓ#", "RÉ", "RÉ#", "MI", "FÁ", "FÁ#", "SOL", "SOL#", "LÁ", "LÁ#", "SI"};
				nameMapperBemol = new String[] {"DÓ", "RÉb", "RÉ", "MIb", "MI", "FÁ", "SOLb", "SOL", "LÁb", "LÁ", "SIb", "SI"};
				extraAccidentsSus = new String[] {"MI#", "SI#"};
				extraAccidentsBEMOL = new String[] {"DÓb", "FÁb"};
				break;
			case 1:
				nameMapperSus = new String[] {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
				nameMapperBemol = new String[] {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};
				extraAccidentsSus = new String[] {"E#", "B#"};
				extraAccidentsBEMOL = new String[] {"Cb", "Fb"};
				break;
			case 2:
				// In the numeric scheme each spelling becomes the pitch class it sounds as, so the
				// extras are E# = 5, B# = 0, Cb = 11 and Fb = 4.
				nameMapperSus = new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
				nameMapperBemol = new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
				extraAccidentsSus = new String[] {"5", "0"};
				extraAccidentsBEMOL = new String[] {"11", "4"};
				break;
			default:
				System.out.println("Erro na inicialização dos números.");
				break;
		}
	}
	
	/**
	 * Each of these one-line helpers draws a cached image with its top-left corner at (x, y), at
	 * whatever size the last zoom left it.
	 */
	protected void drawAditionalLines(Graphics2D g, int x, int y){
		g.drawImage(aditionalLines, x, y, null);
	}
	
	protected void drawOctaveUp(Graphics2D g, int x, int y){
		g.drawImage(octaveUp, x, y, null);
	} 
	
	protected void drawOctaveDown(Graphics2D g, int x, int y){
		g.drawImage(octaveDown, x, y, null);
	} 
		
	/**
	 * index = (width - 20) / 5 inverts the 20 + 5i widths built by drawLigatures and is clamped to
	 * 0..39. For widths from 20 to 215 this gives the widest arc not wider than width. Examples:
	 * 47 gives 5, a 45-px arc; 300 clamps to 39, a 215-px arc; 10 gives -2 and clamps to 0.
	 * Inverted arcs go one line spacing below y, normal ones two spacings above.
	 */
	protected void drawLigature(Graphics2D g, int x, int y, int width, boolean inverted) {
		int index = (width - 20) / 5;
		if (inverted) {
			int ypos = y + params.getVSpaceBetweenLines();
			if(index >= ligature_i.length)
				index = ligature_i.length - 1;
			if(index < 0)
				index = 0;
			g.drawImage(ligature_i[index], x, ypos, null);
		} else {
			if(index >= ligature.length)
				index = ligature.length - 1;
			if(index < 0)
				index = 0;
			int ypos = y - 2 * params.getVSpaceBetweenLines();
			g.drawImage(ligature[index], x, ypos, null);
		}
	}
	
	protected void drawNatural(Graphics2D g, int x, int y){
		g.drawImage(natural, x, y, null);
	}
	
	protected void drawPinStart(Graphics2D g, int x, int y){
		g.drawImage(pinStart, x, y, null);
	}
	
	protected void drawPinEnd(Graphics2D g, int x, int y){
		g.drawImage(pinEnd, x, y, null);
	}
	
	protected void drawFlat(Graphics2D g, int x, int y){
		g.drawImage(flat, x, y, null);
	}
	
	protected void drawSharp(Graphics2D g, int x, int y){
		g.drawImage(sharp, x, y, null);
	}
	
	/**
	 * scale is a key index from 0 to 14, laid out as in scalesG; a value outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void drawScaleG(Graphics2D g, int x, int y, int scale){
		g.drawImage(scalesG[scale], x, y, null);
	}

	protected void drawScaleF(Graphics2D g, int x, int y, int scale){
		g.drawImage(scalesF[scale], x, y, null);
	}
	
 	/**
 	 * The linear search keeps the last matching position. A number missing from indexNumber leaves
 	 * ind at 2 and so draws the image for 4. Example: 12 sits at position 9, so numbers[9] is
 	 * drawn, while 11 draws the 4.
 	 */
 	protected void drawNumber(Graphics2D g, int x, int y, int number){
 		int ind = 2;
 		for (int i = 0; i < indexNumber.length; i++)
 			if(indexNumber[i] == number)
 				ind = i;  			
 		g.drawImage(numbers[ind], x, y, null);
	}
 	
 	/**
 	 * Codes 0 to 5 map to themselves and any other code falls back to 0. Code 1 ignores the given
 	 * x and right-aligns the bar on the page with x = pageLength - marginRight - barWidth, for
 	 * example 800 - 40 - 10 = 750.
 	 */
 	protected void drawMeasureBar(Graphics2D g, int x, int y, int measureBar){
 		int[] index = {0, 1, 2, 3, 4, 5};
 		int ind = 0;
 		for (int i = 0; i < index.length; i++)
 			if(index[i] == measureBar)
 				ind = i;
 		if (index[ind] == 1){
 			GraphicalParameters gp = GraphicalParameters.getInstance();
 			x = gp.getPageLength() - gp.getMarginRight() - measureBars[ind].getWidth();
 		}
 			
		g.drawImage(measureBars[ind], x, y, null);
	}
 	
 	protected void drawTrebleClef(Graphics2D g, int x, int y){
		g.drawImage(gClef, x, y, null);
	}
 	
 	protected void drawBassClef(Graphics2D g, int x, int y){
		g.drawImage(fClef, x, y, null);
	}
 	
 	/**
 	 * scale indexes scaleNames like scalesG, so 7 is the C/Am label. The label starts 10 px right
 	 * of rec.x, with its top three line spacings above the bottom of rec.
 	 */
 	protected void drawScaleName(Graphics2D g, Rectangle rec, int scale){
 		BufferedImage bf = scaleNames[scale];
 		g.drawImage(bf, rec.x+10, rec.y + rec.height - 3*params.getVSpaceBetweenLines(), null);
	}
	
	/**
	 * pitch -1 means no name and returns at once; any other pitch must be non-negative, since
	 * pitch % 12 indexes the arrays. After the two special cases below, accidentType 1 picks sharp
	 * spellings and any other value picks flat spellings. The image is centred in baseRect: a
	 * 40×40 rect with a 32×30 image puts it at (x + 4, y + 5).
	 */
	protected void drawName(Graphics2D g, Rectangle baseRect, int pitch, int accidentType){
		MusicMath mMath = MusicMath.getInstance();
		
 		if (pitch == -1)
 			return;
 		
 		int nameWidth = 0;
 		int nameHeight = 0;
 		
 		BufferedImage bf;
 			
 		// natural notes spelled as sharps or flats (e.g. E#, Cb) have their own names
 		if (((mMath.getRealPitch(pitch) == 3) || (mMath.getRealPitch(pitch) == 0)) && accidentType == 1
 				&& !mMath.isAccident(pitch)){
 			// A real pitch of 3 takes the first extra sharp spelling (E# in letter names) and 0
 			// takes the second (B#). The flat branch below maps 6 to the first flat extra (Cb) and
 			// 2 to the second (Fb) in the same way.
 			if (mMath.getRealPitch(pitch) == 3){
 				nameWidth = nameAccidentsSus[0].getWidth();
 				nameHeight = nameAccidentsSus[0].getHeight();
 				bf = nameAccidentsSus[0]; 
 			}else {
 				nameWidth = nameAccidentsSus[1].getWidth();
 				nameHeight = nameAccidentsSus[1].getHeight();
 				bf = nameAccidentsSus[1];
 			}
 		}else if (((mMath.getRealPitch(pitch) == 6) || (mMath.getRealPitch(pitch) == 2)) && accidentType == 2 
 				&& !mMath.isAccident(pitch)){
 			if (mMath.getRealPitch(pitch) == 6){
 				nameWidth = nameAccidentsBemol[0].getWidth();
 				nameHeight = nameAccidentsBemol[0].getHeight();
 				bf = nameAccidentsBemol[0];
 			}else{
 				nameWidth = nameAccidentsBemol[1].getWidth();
 				nameHeight = nameAccidentsBemol[1].getHeight();
 				bf = nameAccidentsBemol[1];
 			}
 		}else if (accidentType == 1){
 			nameWidth = nameSus[(pitch % 12)].getWidth();
 			nameHeight = nameSus[(pitch % 12)].getHeight();
 			bf = nameSus[(pitch % 12)];
 		}else{
 			nameWidth = nameBemol[(pitch % 12)].getWidth();
 			nameHeight = nameBemol[(pitch % 12)].getHeight();
 			bf = nameBemol[(pitch % 12)];
 		}
 		
		int x = baseRect.x + (baseRect.width - nameWidth) / 2;
		int y = baseRect.y + (baseRect.height - nameHeight) / 2;
 					
 		g.drawImage(bf, x, y, null);
	}
	
	/**
	 * length is compared exactly, so callers must pass one of the listed values; anything else
	 * draws nothing. Widths run at 60 px per unit, for example 4 → 240 px, 1.5 → 90 px and 0.0625
	 * → 4 px. The 1/6, 1/12 and 1/24 images accept two rounded spellings each: 0.66 or 0.68, 0.33
	 * or 0.34, and 0.16 or 0.18.
	 */
	protected void drawPropBase(Graphics2D g, int x, int y, int pitch, double length){
		if (length == 4){
			g.drawImage(bases1[(pitch % 12)], x, y, null);
			
		}else if (length == 3){
			g.drawImage(bases3_4[(pitch % 12)], x, y, null);
			
		}else if (length == 2){
			g.drawImage(bases1_2[(pitch % 12)], x, y, null);

		}else if (length == 1.5){
			g.drawImage(bases3_8[(pitch % 12)], x, y, null);
			
		}else if (length == 1){
			g.drawImage(bases1_4[(pitch % 12)], x, y, null);
			
		}else if (length == 0.75){
			g.drawImage(bases3_16[(pitch % 12)], x, y, null);
			
		}else if (length == 0.5){
			g.drawImage(bases1_8[(pitch % 12)], x, y, null);
			
		}else if (length == 0.25){
			g.drawImage(bases1_16[(pitch % 12)], x, y, null);
			
		}else if (length == 0.125){
			g.drawImage(bases1_32[(pitch % 12)], x, y, null);
			
		}else if (length == 0.0625){
			g.drawImage(bases1_64[(pitch % 12)], x, y, null);
			
		}else if ((length == 0.66) || (length == 0.68)){
			g.drawImage(bases1_6[(pitch % 12)], x, y, null);
		}else if ((length == 0.33) || (length == 0.34)){
			g.drawImage(bases1_12[(pitch % 12)], x, y, null);
		}else if ((length == 0.16) || (length == 0.18)){
			g.drawImage(bases1_24[(pitch % 12)], x, y, null);
		}
	}

	/**
	 * Forms 4, 5 and 6 draw the font rest glyphs centred on the staff, and forms 1, 2 and 3 draw
	 * the proportional oval outlines; any other form draws nothing.
	 */
	protected void drawRest(Graphics2D g, int x, int y, int width, double length, int form){
		
		if ((form == 5) || (form == 6) || (form == 4))
			drawRest_5_6(g, x, y, width, length);
		else if ((form == 3) || (form == 2) || (form == 1))
			drawRest_2_3(g, x, y, length);
			
	}
	
	/**
	 * Form 6 uses the black set whatever the pitch. Otherwise the pitch class chooses a coloured
	 * set, and classes 1, 3, 6, 8 and 10 reuse the set of the class one below them. numCol picks
	 * the stroke count from 0 to 4, as built by createRestImage. A negative pitch gives a negative
	 * remainder, matches no branch and draws nothing.
	 */
	private void drawChoseStick(Graphics g, int pitch, int x, int y, int numCol, int form, boolean inverted){
		if (inverted){
			if (form == 6)
				g.drawImage(sticks_i_6[numCol], x, y, null);
			else if ((pitch % 12) == 0)
				g.drawImage(sticks_do_i[numCol], x, y, null);
			else if ((pitch % 12) == 1)
				g.drawImage(sticks_do_i[numCol], x, y, null);
			else if ((pitch % 12) == 2)
				g.drawImage(sticks_re_i[numCol], x, y, null);
			else if ((pitch % 12) == 3)
				g.drawImage(sticks_re_i[numCol], x, y, null);
			else if ((pitch % 12) == 4)
				g.drawImage(sticks_mi_i[numCol], x, y, null);
			else if ((pitch % 12) == 5)
				g.drawImage(sticks_fa_i[numCol], x, y, null);
			else if ((pitch % 12) == 6)
				g.drawImage(sticks_fa_i[numCol], x, y, null);
			else if ((pitch % 12) == 7)
				g.drawImage(sticks_sol_i[numCol], x, y, null);
			else if ((pitch % 12) == 8)
				g.drawImage(sticks_sol_i[numCol], x, y, null);
			else if ((pitch % 12) == 9)
				g.drawImage(sticks_la_i[numCol], x, y, null);
			else if ((pitch % 12) == 10)
				g.drawImage(sticks_la_i[numCol], x, y, null);
			else if ((pitch % 12) == 11)
				g.drawImage(sticks_si_i[numCol], x, y, null);
		}else{
			if (form == 6)
				g.drawImage(sticks_6[numCol], x, y, null);
			else if ((pitch % 12) == 0)
				g.drawImage(sticks_do[numCol], x, y, null);
			else if ((pitch % 12) == 1)
				g.drawImage(sticks_do[numCol], x, y, null);
			else if ((pitch % 12) == 2)
				g.drawImage(sticks_re[numCol], x, y, null);
			else if ((pitch % 12) == 3)
				g.drawImage(sticks_re[numCol], x, y, null);
			else if ((pitch % 12) == 4)
				g.drawImage(sticks_mi[numCol], x, y, null);
			else if ((pitch % 12) == 5)
				g.drawImage(sticks_fa[numCol], x, y, null);
			else if ((pitch % 12) == 6)
				g.drawImage(sticks_fa[numCol], x, y, null);
			else if ((pitch % 12) == 7)
				g.drawImage(sticks_sol[numCol], x, y, null);
			else if ((pitch % 12) == 8)
				g.drawImage(sticks_sol[numCol], x, y, null);
			else if ((pitch % 12) == 9)
				g.drawImage(sticks_la[numCol], x, y, null);
			else if ((pitch % 12) == 10)
				g.drawImage(sticks_la[numCol], x, y, null);
			else if ((pitch % 12) == 11)
				g.drawImage(sticks_si[numCol], x, y, null);
		}
	}
		
	/**
	 * Maps duration to a stroke column: [1,4) → 0, [0.5,1) → 1, [0.25,0.5) → 2, [0.125,0.25) → 3
	 * and [0.0625,0.125) → 4. A length of 4 or more, or under 0.0625, draws nothing. Example: 0.75
	 * falls in [0.5,1) and uses column 1.
	 */
	protected void drawStick(Graphics2D g, int x, int y, int pitch, double length, int form, boolean inverted){
		if (length >= 4)
			return;
		else if ((length >= 1) && (length < 4)){
			if (inverted){
				drawChoseStick(g, pitch, x, y, 0, form, true);
			}else{
				// A non-inverted stick is lifted by one stick height so it ends at y.
				// sticks_do_i[0] stands in for every set, which holds because all stick images are
				// built 100 px tall and are scaled alike by zoom.
				drawChoseStick(g, pitch, x, y - sticks_do_i[0].getHeight(), 0, form, false);
			}	
				
		}else if  ((length >= 0.5) && (length < 1)){
			if (inverted){
				drawChoseStick(g, pitch, x, y, 1, form, true);
			}else{
				drawChoseStick(g, pitch, x, y - sticks_do_i[0].getHeight(), 1, form, false);
			}				
		}else if  ((length >= 0.25) && (length < 0.5)){
			if (inverted){
				drawChoseStick(g, pitch, x, y, 2, form, true);
			}else{
				drawChoseStick(g, pitch, x, y - sticks_do_i[0].getHeight(), 2, form, false);
			}
				
		}else if  ((length >= 0.125) && (length < 0.25)){
			if (inverted){
				drawChoseStick(g, pitch, x, y, 3, form, true);
			}else{
				drawChoseStick(g, pitch, x, y - sticks_do_i[0].getHeight(), 3, form, false);
			}		
		}else if  ((length >= 0.0625) && (length < 0.125)){
			if (inverted){
				drawChoseStick(g, pitch, x, y, 4, form, true);
			}else{
				drawChoseStick(g, pitch, x, y - sticks_do_i[0].getHeight(), 4, form, false);
			}
				
		}
	}
	
	/**
	 * bases4_5_6 has three blocks of 13, each with the black image first and then pitch classes 0
	 * to 11: indices 0–12 come from c_base, 13–25 from c_base_Whole and 26–38 from c_base_Half. A
	 * length of exactly 4 takes the second block, 2 or more the third, and anything else the
	 * first, at offset 1 + pitch % 12. Form 6 uses offset 0 and switches to the second block at 4
	 * or more. Example: pitch 62 with length 2 gives class 2, index 29.
	 */
	protected void drawBase(Graphics2D g, int x, int y, double length, int pitch, int form){	
		if (form == 6){
			if(length >= 4)
				g.drawImage(bases4_5_6[13],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[26],x,y,null);
			else
				g.drawImage(bases4_5_6[0],x,y,null);
			
		}else if ((pitch % 12) == 0){
			if (length == 4)
				g.drawImage(bases4_5_6[14],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[27],x,y,null);
			else
				g.drawImage(bases4_5_6[1],x,y,null);
		}else if ((pitch % 12) == 1){
			if (length == 4)
				g.drawImage(bases4_5_6[15],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[28],x,y,null);
			else
				g.drawImage(bases4_5_6[2],x,y,null);
		}else if ((pitch % 12) == 2){
			if (length == 4)
				g.drawImage(bases4_5_6[16],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[29],x,y,null);
			else
				g.drawImage(bases4_5_6[3],x,y,null);
		}else if ((pitch % 12) == 3){
			if (length == 4)
				g.drawImage(bases4_5_6[17],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[30],x,y,null);
			else
				g.drawImage(bases4_5_6[4],x,y,null);
		}else if ((pitch % 12) == 4){
			if (length == 4)
				g.drawImage(bases4_5_6[18],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[31],x,y,null);
			else
				g.drawImage(bases4_5_6[5],x,y,null);
		}else if ((pitch % 12) == 5){
			if (length == 4)
				g.drawImage(bases4_5_6[19],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[32],x,y,null);
			else
				g.drawImage(bases4_5_6[6],x,y,null);
		}else if ((pitch % 12) == 6){
			if (length == 4)
				g.drawImage(bases4_5_6[20],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[33],x,y,null);
			else
				g.drawImage(bases4_5_6[7],x,y,null);
		}else if ((pitch % 12) == 7){
			if (length == 4)
				g.drawImage(bases4_5_6[21],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[34],x,y,null);
			else
				g.drawImage(bases4_5_6[8],x,y,null);
		}else if ((pitch % 12) == 8){
			if (length == 4)
				g.drawImage(bases4_5_6[22],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[35],x,y,null);
			else
				g.drawImage(bases4_5_6[9],x,y,null);
		}else if ((pitch % 12) == 9){
			if (length == 4)
				g.drawImage(bases4_5_6[23],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[36],x,y,null);
			else
				g.drawImage(bases4_5_6[10],x,y,null);
		}else if ((pitch % 12) == 10){
			if (length == 4)
				g.drawImage(bases4_5_6[24],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[37],x,y,null);
			else
				g.drawImage(bases4_5_6[11],x,y,null);
		}else if ((pitch % 12) == 11){
			if (length == 4)
				g.drawImage(bases4_5_6[25],x,y,null);
			else if(length >= 2)
				g.drawImage(bases4_5_6[38],x,y,null);
			else
				g.drawImage(bases4_5_6[12],x,y,null);
		}
	}
	
	/**
	 * These are independent ifs on exact lengths, so at most one matches. Index i holds the oval
	 * for 0.0625 × 2^i; for example 0.5 maps to index 3, which is 30 px wide.
	 */
	private void drawRest_2_3(Graphics2D g, int x, int y, double length){
		if (length == 0.0625)
			g.drawImage(bRests_2_3[0], x, y, null);
		if (length == 0.125)
			g.drawImage(bRests_2_3[1], x, y, null);
		if (length == 0.25)
			g.drawImage(bRests_2_3[2], x, y, null);
		if (length == 0.5)
			g.drawImage(bRests_2_3[3], x, y, null);
		if (length == 1)
			g.drawImage(bRests_2_3[4], x, y, null);
		if (length == 2)
			g.drawImage(bRests_2_3[5], x, y, null);
		if (length == 4)
			g.drawImage(bRests_2_3[6], x, y, null);
	}
	
	/**
	 * Centres the glyph vertically on the staff with yPos = y + (staffHeight - glyphHeight) / 2; a
	 * 40-px staff and a 24-px glyph give y + 8. Only lengths 0.0625 to 1 have glyphs, and larger
	 * lengths draw nothing.
	 */
	private void drawRest_5_6(Graphics2D g, int x, int y, int width, double length){
		int staffH = params.getStaffHeight();
		if (length == 0.0625){
			int yPos = y + (staffH - bRests_5_6[0].getHeight())/2;
			g.drawImage(bRests_5_6[0], x, yPos, null);
		}
		if (length == 0.125){
			int yPos = y + (staffH - bRests_5_6[1].getHeight())/2;
			g.drawImage(bRests_5_6[1], x, yPos, null);
		}
		if (length == 0.25){
			int yPos = y + (staffH - bRests_5_6[2].getHeight())/2;
			g.drawImage(bRests_5_6[2], x, yPos, null);
		}
		if (length == 0.5){
			int yPos = y + (staffH - bRests_5_6[3].getHeight())/2;
			g.drawImage(bRests_5_6[3], x, yPos, null);
		}
		if (length == 1){
			int yPos = y + (staffH - bRests_5_6[4].getHeight())/2;
			g.drawImage(bRests_5_6[4], x, yPos, null);
		}
	}
	
	/**
	 * The flat glyph uses fontFlatSize, while the sharp and natural builders below use
	 * fontSharpSize.
	 */
	private void drawFlatImage(){
		Font fontFlat = font.deriveFont((float)fontFlatSize);
		flat = createBufferedImage(c_flat, Color.black, null, false, fontFlat);
		 
	}
	
	private void drawSharpImage(){
		Font fontSharp = font.deriveFont((float)fontSharpSize);
		sharp = createBufferedImage(c_sharp, Color.black, null, false, fontSharp);
		 
	}
	
	private void drawNatural(){
		Font fontNatural = font.deriveFont((float)fontSharpSize);
		natural = createBufferedImage(c_natural, Color.black, null, false, fontNatural);
		 
	}
	
	/**
	 * Copies the toolkit pin images into translucent screen-compatible BufferedImages of the same
	 * size, which zoomImages can then filter with AffineTransformOp.
	 */
	private void drawPins(){			
		pinStart = gc.createCompatibleImage( tiGUI.getMousePinStart().getWidth(null),  tiGUI.getMousePinStart().getHeight(null), Transparency.TRANSLUCENT);
		Graphics2D g = pinStart.createGraphics();
		g.drawImage(tiGUI.getMousePinStart(), 0,0 ,null);
		
		pinEnd = gc.createCompatibleImage( tiGUI.getMousePinEnd().getWidth(null),  tiGUI.getMousePinEnd().getHeight(null), Transparency.TRANSLUCENT);
		g = pinEnd.createGraphics();
		g.drawImage(tiGUI.getMousePinEnd(), 0,0 ,null);
	}
	
	/**
	 * Builds a two-band tile: the top half is c2 and the rows from h/2 down are c. For h = 18,
	 * rows 0–8 take c2 and rows 9–17 take c. Used as a TexturePaint, it splits a filled glyph or
	 * bar into the two colours across its height.
	 */
	private BufferedImage getTextureImage(int w, int h, Color c, Color c2){
		BufferedImage bi = new BufferedImage(w ,h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bi.createGraphics();
		g2.setPaint(c2);
		g2.fillRect(0,0,w,h);
		
		g2.setPaint(c);
		g2.fillRect(0,h/2,w,h/2);
		return bi;
	}
	
	/**
	 * Renders one glyph into an image sized to its measured bounds plus 2 px, with the baseline at
	 * -bounds.y + 1 so the glyph top sits one pixel below the image top. For example, bounds y =
	 * -30 and height 32 give a 34-px-high image with baseline 31. A non-null c2 switches the fill
	 * to the two-band texture. This method leaves f set on voidIg and overwrites tl and recBounds.
	 */
	private BufferedImage createBufferedImage(String glyph, Color c, Color c2, boolean dark, Font f){
		
		voidIg.setFont(f);
		tl = new TextLayout(glyph, f, voidIg.getFontRenderContext());
		recBounds = tl.getBounds();
		
		BufferedImage bi = new BufferedImage((int)recBounds.getWidth()+2,(int)recBounds.getHeight()+2,BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = bi.createGraphics();
		g.setFont(f);
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING ,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Paint tp = c;
		if(c2!=null){
			BufferedImage biTexture = getTextureImage((int)recBounds.getWidth()+2,(int)recBounds.getHeight()+2,c,c2);
			Rectangle r = new Rectangle(0,0,biTexture.getWidth(),biTexture.getHeight());
			tp = new TexturePaint(biTexture, r);
		}
	    if (dark){
	    	// The outline is moved down by the same -bounds.y + 1 offset that drawString uses in
	    	// the other branch, so both paths place the glyph identically. It is stroked in c
	    	// darkened twice and then filled, so the fill covers the inner half of the stroke.
	    	Shape sha = tl.getOutline(AffineTransform.getTranslateInstance(0, -(int)(recBounds.getY())+1));
	    	g.setColor(c.darker().darker());
	    	g.draw(sha);
	    	g.setPaint(tp);
	    	g.fill(sha);
	    }else{
	    	g.setPaint(tp);
			g.drawString(glyph, 0, -(int)(recBounds.getY())+1);	
	    }
		return bi;
	}
		
	/**
	 * Each glyph block follows one pattern: the black version first, then pitch classes 0 to 11.
	 * Classes 0, 2, 4, 5, 7, 9 and 11 are filled with their own MusicMath colour. Classes 1, 3, 6,
	 * 8 and 10 get the two-band texture of their neighbours' colours; for example, index 2 (class
	 * 1) uses getColor(0) below and getColor(2) above. The coloured versions use dark = true,
	 * which adds the outline.
	 */
	private void drawBases(){
		MusicMath mMath = MusicMath.getInstance();
		
		bases4_5_6 = new BufferedImage[39];
		for (int i = 0; i < bases4_5_6.length; i++){
			if (i == 0)
				bases4_5_6[i] = createBufferedImage(c_base, Color.black, null, false, font);
			if (i == 1)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(0), null, true, font);
			if (i == 2)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(0), mMath.getColor(2), true, font);
			if (i == 3)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(2), null, true, font);
			if (i == 4)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(2), mMath.getColor(4), true, font);
			if (i == 5)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(4), null, true, font);
			if (i == 6)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(5), null, true, font);
			if (i == 7)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(5), mMath.getColor(7), true, font);
			if (i == 8)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(7), null, true, font);
			if (i == 9)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(7), mMath.getColor(9), true, font);
			if (i == 10)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(9), null, true, font);
			if (i == 11)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(9), mMath.getColor(11), true, font);
			if (i == 12)
				bases4_5_6[i] = createBufferedImage(c_base, mMath.getColor(11), null, true, font);
			if (i == 13)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, Color.black, null, false, font);
			if (i == 14)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(0), null, true, font);
			if (i == 15)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(0), mMath.getColor(2), true, font);
			if (i == 16)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(2), null, true, font);
			if (i == 17)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(2), mMath.getColor(4), true, font);
			if (i == 18)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(4), null, true, font);
			if (i == 19)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(5), null, true, font);
			if (i == 20)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(5), mMath.getColor(7), true, font);
			if (i == 21)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(7), null, true, font);
			if (i == 22)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(7), mMath.getColor(9), true, font);
			if (i == 23)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(9), null, true, font);
			if (i == 24)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(9), mMath.getColor(11), true, font);
			if (i == 25)
				bases4_5_6[i] = createBufferedImage(c_base_Whole, mMath.getColor(11), null, true, font);
			if (i == 26)
				bases4_5_6[i] = createBufferedImage(c_base_Half, Color.black, null, false, font);
			if (i == 27)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(0), null, true, font);
			if (i == 28)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(0), mMath.getColor(2), true, font);
			if (i == 29)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(2), null, true, font);
			if (i == 30)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(2), mMath.getColor(4), true, font);
			if (i == 31)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(4), null, true, font);
			if (i == 32)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(5), null, true, font);
			if (i == 33)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(5), mMath.getColor(7), true, font);
			if (i == 34)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(7), null, true, font);
			if (i == 35)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(7), mMath.getColor(9), true, font);
			if (i == 36)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(9), null, true, font);
			if (i == 37)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(9), mMath.getColor(11), true, font);
			if (i == 38)
				bases4_5_6[i] = createBufferedImage(c_base_Half, mMath.getColor(11), null, true, font);
		}
			
	}
	
	/**
	 * Builds a 100-px-high stick image in colour c, 16 px wide for 0–2 strokes and 20 px for 3–4.
	 * It draws the c_barra glyph with its baseline on the bottom edge, then stickType stroke
	 * glyphs. The first stroke's baseline is 100 - barHeight - strokeBounds.y, which puts the
	 * stroke top barHeight above the bottom edge. Further strokes step down by trans: 12 px for
	 * three strokes, 10 px for four. A stickType outside 0..4 returns null, and the method also
	 * sets voidIg's font.
	 */
	private BufferedImage createRestImage(int stickType, Color c, boolean inverted){
		int trans = 14;
		BufferedImage myImage = null;
		voidIg.setFont(font);
		
		if(stickType == 0){/*sem traço*/
			int heigth = 100;
			int width = 16;
				
			myImage = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D ig = myImage.createGraphics();
			ig.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setFont(font);
			ig.setPaint(c);
				
			TextLayout tl_barra = new TextLayout(c_barra, fontHaste, ig.getFontRenderContext());
			 	
			tl_barra.draw(ig, 0, heigth);
			
			// This is a vertical mirror: scale(1, -1) flips the y axis, and drawing at -heigth
			// brings the flipped pixels back into rows 0 to 99. The bar then starts at the top
			// edge, which is why drawStick draws inverted sticks at an unchanged y.
			if (inverted){
				BufferedImage myImage_i = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D ig_i = myImage_i.createGraphics();
								
				ig_i.transform(AffineTransform.getScaleInstance(1, -1));
				ig_i.drawImage(myImage, 0, -heigth, null);
				
				myImage = myImage_i;
			}
	
		}
		
		if(stickType == 1){/*1 traço*/
			int heigth = 100;
			int width = 16;
				
			myImage = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D ig = myImage.createGraphics();
			ig.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setFont(font);
			ig.setPaint(c);
				
			TextLayout tl_barra = new TextLayout(c_barra, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_barra = tl_barra.getBounds();
			 	
			TextLayout tl_haste1 = new TextLayout(c_haste1, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_haste1 = tl_haste1.getBounds();
			 	
			tl_barra.draw(ig, 0,heigth);
			tl_haste1.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste1.getY()));
			
			if (inverted){
				BufferedImage myImage_i = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D ig_i = myImage_i.createGraphics();
								
				ig_i.transform(AffineTransform.getScaleInstance(1, -1));
				ig_i.drawImage(myImage, 0, -heigth, null);
				
				myImage = myImage_i;
			}
	
		}
		
		if(stickType == 2){/*2 traço*/
			int heigth = 100;
			int width = 16;
				
			myImage = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D ig = myImage.createGraphics();
			ig.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setFont(font);
			ig.setPaint(c);
				
			TextLayout tl_barra = new TextLayout(c_barra, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_barra = tl_barra.getBounds();
			 	
			TextLayout tl_haste2 = new TextLayout(c_haste2, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_haste2 = tl_haste2.getBounds();
				
			tl_barra.draw(ig, 0, heigth);
			tl_haste2.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste2.getY()));
			
			if (inverted){
				BufferedImage myImage_i = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D ig_i = myImage_i.createGraphics();
								
				ig_i.transform(AffineTransform.getScaleInstance(1, -1));
				ig_i.drawImage(myImage, 0, -heigth, null);
				
				myImage = myImage_i;
			}
	
		}
			
		if(stickType == 3){/*3 Traços*/
			int heigth = 100;
			int width = 20;
				
			myImage = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D ig = myImage.createGraphics();
			ig.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setFont(font);
			ig.setPaint(c);
				
			TextLayout tl_barra = new TextLayout(c_barra, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_barra = tl_barra.getBounds();
			
			// Three and four strokes are measured and drawn with a 44-pt font (subSize - 10)
			// instead of fontHaste's 54 pt.
			TextLayout tl_haste3 = new TextLayout(c_haste3, font.deriveFont((float)(subSize-10)), ig.getFontRenderContext());
			Rectangle2D rec_haste3 = tl_haste3.getBounds();
			trans = 12;
			tl_barra.draw(ig, 0, heigth);
			
			tl_haste3.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste3.getY()));
			tl_haste3.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste3.getY())+trans);
			tl_haste3.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste3.getY())+trans*2);
			
			if (inverted){
				BufferedImage myImage_i = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D ig_i = myImage_i.createGraphics();
								
				ig_i.transform(AffineTransform.getScaleInstance(1, -1));
				ig_i.drawImage(myImage, 0, -heigth, null);
				
				myImage = myImage_i;
			}
	
		}
			
		if(stickType == 4){/*4 Traços*/
			int heigth = 100;
			int width = 20;
				
			myImage = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D ig = myImage.createGraphics();
			ig.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setFont(font);
			ig.setPaint(c);
				
			TextLayout tl_barra = new TextLayout(c_barra, fontHaste, ig.getFontRenderContext());
			Rectangle2D rec_barra = tl_barra.getBounds();
			
			TextLayout tl_haste4 = new TextLayout(c_haste4, font.deriveFont((float)(subSize-10)), ig.getFontRenderContext());
			Rectangle2D rec_haste4 = tl_haste4.getBounds();
			trans = 10;
			
			tl_barra.draw(ig, 0, heigth);
			
			tl_haste4.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste4.getY()));
			tl_haste4.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste4.getY())+trans);
			tl_haste4.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste4.getY())+trans*2);
			tl_haste4.draw(ig, 0, heigth-(int)(rec_barra.getHeight())-(int)(rec_haste4.getY())+trans*3);
			
			if (inverted){
				BufferedImage myImage_i = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D ig_i = myImage_i.createGraphics();
								
				ig_i.transform(AffineTransform.getScaleInstance(1, -1));
				ig_i.drawImage(myImage, 0, -heigth, null);
				
				myImage = myImage_i;
			}
	
		}
			
		return myImage;
	}
	
	/**
	 * Builds sixteen arrays of five images each, indexed by stroke count. The coloured sets use
	 * the MusicMath colours of classes 0, 2, 4, 5, 7, 9 and 11, darkened twice; the _6 pair is
	 * black; and each _i array holds the mirrored images for inverted sticks. The arrays are
	 * recreated on every call, so a zoom always starts from fresh base images.
	 */
	private void drawSticks(){
		MusicMath mMath = MusicMath.getInstance();
		
		sticks_6 = new BufferedImage[5];
		sticks_i_6 = new BufferedImage[5];
		
		sticks_do = new BufferedImage[5];
		sticks_do_i = new BufferedImage[5];
		
		sticks_re = new BufferedImage[5];
		sticks_re_i = new BufferedImage[5];
		
		sticks_mi = new BufferedImage[5];
		sticks_mi_i = new BufferedImage[5];
		
		sticks_fa = new BufferedImage[5];
		sticks_fa_i = new BufferedImage[5];
		
		sticks_sol = new BufferedImage[5];
		sticks_sol_i = new BufferedImage[5];
		
		sticks_la = new BufferedImage[5];
		sticks_la_i = new BufferedImage[5];
		
		sticks_si = new BufferedImage[5];
		sticks_si_i = new BufferedImage[5];		 		
		
		for (int i = 0; i < sticks_6.length; i++){
			sticks_6[i] = createRestImage(i, Color.black, false);
			 		
			sticks_do[i] = createRestImage(i, mMath.getColor(0).darker().darker(), false);
			 		
			sticks_re[i] = createRestImage(i, mMath.getColor(2).darker().darker(), false);
			 		
			sticks_mi[i] = createRestImage(i, mMath.getColor(4).darker().darker(), false);
			 		
			sticks_fa[i] = createRestImage(i, mMath.getColor(5).darker().darker(), false);
			 		
			sticks_sol[i] = createRestImage(i, mMath.getColor(7).darker().darker(), false);
			 		
			sticks_la[i] = createRestImage(i, mMath.getColor(9).darker().darker(), false);
			 		
			sticks_si[i] = createRestImage(i, mMath.getColor(11).darker().darker(), false);
			 		
			 		
			sticks_i_6[i] = createRestImage(i, Color.black, true);
			 		
			sticks_do_i[i] = createRestImage(i, mMath.getColor(0).darker().darker(), true);
			 		
			sticks_re_i[i] = createRestImage(i, mMath.getColor(2).darker().darker(), true);
			 		
			sticks_mi_i[i] = createRestImage(i, mMath.getColor(4).darker().darker(), true);
			 		
			sticks_fa_i[i] = createRestImage(i, mMath.getColor(5).darker().darker(), true);
			 		
			sticks_sol_i[i] = createRestImage(i, mMath.getColor(7).darker().darker(), true);
			 		
			sticks_la_i[i] = createRestImage(i, mMath.getColor(9).darker().darker(), true);
			 		
			sticks_si_i[i] = createRestImage(i, mMath.getColor(11).darker().darker(), true);
		}
	}
	
	/**
	 * Builds a new image on every call, sized from the fixed string's measured bounds the way
	 * createBufferedImage does, and draws it in red. It also overwrites the shared tl and
	 * recBounds.
	 */
	protected void drawLine(Graphics2D g, int x, int y) {
		tl = new TextLayout("]]]]]]]]]]", font, voidIg.getFontRenderContext());
		recBounds = tl.getBounds();
		BufferedImage dl = new BufferedImage((int)(recBounds.getWidth()) + 2,
				(int)(recBounds.getHeight()) + 2,
				BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g2 = dl.createGraphics();
		g2.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING ,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setFont(font);
		g2.setPaint(Color.red);
		g2.drawString("]]]]]]]]]]", 0, -(int)(recBounds.getY())+1);

		g.drawImage(dl, x, y, null);
	}
	
	/**
	 * Uses the same sizing rule as createBufferedImage (bounds plus 2 px, baseline at -bounds.y +
	 * 1), written out for the two clef glyphs in black.
	 */
	private void drawClefs(){			
		//Sol Clef
		tl = new TextLayout(c_gClef, font, voidIg.getFontRenderContext());
		recBounds = tl.getBounds();
		gClef = new BufferedImage((int)(recBounds.getWidth())+2,(int)(recBounds.getHeight())+2, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = gClef.createGraphics();
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING ,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(font);
		g.setPaint(Color.black);
		g.drawString(c_gClef, 0, -(int)(recBounds.getY())+1);
		
		
		//Fa clef
		tl = new TextLayout(c_fClef, font, voidIg.getFontRenderContext());
		recBounds = tl.getBounds();
		fClef = new BufferedImage((int)(recBounds.getWidth())+2,(int)(recBounds.getHeight())+2, BufferedImage.TYPE_INT_ARGB_PRE);
		g = fClef.createGraphics();
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING ,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(font);
		g.setPaint(Color.black);
		g.drawString(c_fClef, 0, -(int)(recBounds.getY())+1);
	}
	
	/**
	 * Digits go into a fixed 45×30 image whatever their size, and anything outside it is clipped.
	 * The text is centred horizontally at (45 - textWidth) / 2, so 25 px of text starts at x = 10,
	 * and its baseline sits at -bounds.y + 1.
	 */
	private BufferedImage createNumberImage(String c_number){
		Font fontNumber = font.deriveFont((float)fontNumberSize);
		
		voidIg.setFont(fontNumber);
		tl = new TextLayout(c_number, fontNumber, voidIg.getFontRenderContext());
		recBounds = tl.getBounds();
		
		int width = 45;
		int heigth = 30;
		BufferedImage bi = new BufferedImage(width,heigth, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = bi.createGraphics();
		g.setFont(fontNumber);
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING ,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(Color.black);
		g.drawString(c_number, (int)(width - recBounds.getWidth())/2, -(int)(recBounds.getY())+1);
		return bi;
	}
	
	/**
	 * Creates one image per indexNumber entry in the same order, which drawNumber depends on.
	 */
	private void drawNumbers(){
		numbers = new BufferedImage[indexNumber.length];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = createNumberImage(new Integer(indexNumber[i]).toString());
	}
	
	/**
	 * Copies icons 0 to 5 into translucent screen-compatible BufferedImages so zoomImages can
	 * scale them.
	 */
	private void drawMeasureBars(){
		int[] index = {0, 1, 2, 3, 4, 5};
		measureBars = new BufferedImage[index.length];
		for (int i = 0; i < measureBars.length; i++){
			measureBars[i] = gc.createCompatibleImage( tiScore.getMeasureBarIcon(index[i]).getWidth(null), tiScore.getMeasureBarIcon(index[i]).getHeight(null), Transparency.TRANSLUCENT);
			Graphics2D g = measureBars[i].createGraphics();
			g.drawImage(tiScore.getMeasureBarIcon(index[i]), 0, 0, null);
		}
	}
	
	/**
	 * Draws fifteen labels indexed like scalesG, in 12-pt bold Monospaced, left-aligned at x = 0
	 * in an image twice nameWidth wide and nameWidth tall. The baseline is the vertical centre
	 * plus a third of the font height; nameWidth 30 and a font height of 15 give y = 15 + 5 = 20.
	 * The labels come from strScaleNames, so they do not follow the initNames scheme.
	 */
	void drawScaleNames(){		
		/* Painting name of scales */
		scaleNames = new BufferedImage[15];
		int nameHeight;
		for (int i = 0; i < 15; i++){
			scaleNames[i] = gc.createCompatibleImage(2*params.getNameWidth(), params.getNameWidth(), Transparency.TRANSLUCENT);
			Graphics2D g1 = (Graphics2D)scaleNames[i].getGraphics();			
			g1.setFont(	new Font("Monospaced", Font.BOLD, 12));
			
			FontMetrics fm = g1.getFontMetrics();
			nameHeight = fm.getHeight();

			Rectangle baseRect = new Rectangle(0, 0, params.getNameWidth(), params.getNameWidth());
			int y = (int) baseRect.getCenterY() + nameHeight / 3;
			g1.setColor(Color.black);
			g1.drawString(strScaleNames[i], 0, y);
		}
	}
	
	/**
	 * Each name image is nameWidth + 2 wide and nameWidth tall, with the text centred at x =
	 * centre - textWidth / 2 and baseline = centre + fontHeight / 3. The font size is half the
	 * line spacing plus 3, so 16-px spacing gives 11 pt. The flat spellings are measured with g1's
	 * metrics, which match g2's because both carry the same font.
	 */
	void drawNames(){
		nameSus = new BufferedImage[12];
		nameBemol = new BufferedImage[12];	
		nameAccidentsSus = new BufferedImage[2];
		nameAccidentsBemol =  new BufferedImage[2];
		
		int nameHeight, nameWidth;

		for (int i = 0; i < 12; i++){
			nameSus[i] = gc.createCompatibleImage(params.getNameWidth()+2, params.getNameWidth(), Transparency.TRANSLUCENT);
			nameBemol[i] = gc.createCompatibleImage(params.getNameWidth()+2, params.getNameWidth(), Transparency.TRANSLUCENT);
			
			Graphics2D g1 = (Graphics2D) nameSus[i].getGraphics();			
			g1.setFont(new Font("Monospaced", Font.BOLD, params.getVSpaceBetweenLines()/2  + 3));
			
			Graphics2D g2 = (Graphics2D) nameBemol[i].getGraphics();
			g2.setFont(new Font("Monospaced", Font.BOLD, params.getVSpaceBetweenLines()/2  + 3));
			
			FontMetrics fm = g1.getFontMetrics();
			nameHeight = fm.getHeight();
			nameWidth = fm.stringWidth(nameMapperSus[i]); 
			Rectangle baseRect = new Rectangle(0, 0, params.getNameWidth(), params.getNameWidth());
			
			int x = (int) baseRect.getCenterX() - nameWidth / 2;
			int y = (int) baseRect.getCenterY() + nameHeight / 3;
			
			g1.setColor(Color.black);			
			g1.drawString(nameMapperSus[i], x, y);
					
			fm = g1.getFontMetrics();
			nameHeight = fm.getHeight();
			nameWidth = fm.stringWidth(nameMapperBemol[i]); 
			baseRect = new Rectangle(0, 0, params.getNameWidth(), params.getNameWidth());
			
			x = (int) baseRect.getCenterX() - nameWidth / 2;
			y = (int) baseRect.getCenterY() + nameHeight / 3;
			
			g2.setColor(Color.black);			
			g2.drawString(nameMapperBemol[i], x, y);
		}		
		
		/*  Painting name of accidents E# B# Cb Fb */	
		for (int i = 0; i < 2; i++){
			
			// Slots 0 and 1 take extraAccidentsSus and extraAccidentsBEMOL in order, and drawName
			// reads them back by those same positions.
			nameAccidentsSus[i] = gc.createCompatibleImage(params.getNameWidth()+2, params.getNameWidth(), Transparency.TRANSLUCENT);
			nameAccidentsBemol[i] = gc.createCompatibleImage(params.getNameWidth()+2, params.getNameWidth(), Transparency.TRANSLUCENT);
			
			Graphics2D g1 = (Graphics2D) nameAccidentsSus[i].getGraphics();			
			g1.setFont(new Font("Monospaced", Font.BOLD, params.getVSpaceBetweenLines()/2  + 3));
			
			Graphics2D g2 = (Graphics2D) nameAccidentsBemol[i].getGraphics();
			g2.setFont(new Font("Monospaced", Font.BOLD, params.getVSpaceBetweenLines()/2  + 3));
			
			FontMetrics fm = g1.getFontMetrics();
			nameHeight = fm.getHeight();
			nameWidth = fm.stringWidth(extraAccidentsSus[i]); 
			Rectangle baseRect = new Rectangle(0, 0, params.getNameWidth(), params.getNameWidth());
			
			int x = (int) baseRect.getCenterX() - nameWidth / 2;
			int y = (int) baseRect.getCenterY() + nameHeight / 3;
			
			g1.setColor(Color.black);		
			g1.drawString(extraAccidentsSus[i], x, y);
					
			fm = g1.getFontMetrics();
			nameHeight = fm.getHeight();
			nameWidth = fm.stringWidth(extraAccidentsBEMOL[i]); 
			baseRect = new Rectangle(0, 0, params.getNameWidth(), params.getNameWidth());
			
			x = (int) baseRect.getCenterX() - nameWidth / 2;
			y = (int) baseRect.getCenterY() + nameHeight / 3;
			
			g2.setColor(Color.black);
			g2.drawString(extraAccidentsBEMOL[i], x, y);
		}
	}
	
	/**
	 * Draws 7 - type flats for types 0–6 or type - 7 sharps for types 8–14; type 7 and any other
	 * value return null. Each accidental moves transX = 10 px right and sits at base + k × 8 px,
	 * with k following 6,3,7,4,8,5,9 for flats and 2,5,1,4,7,3,6 for sharps. base is 32, or 48
	 * when clefType is 2. The image width grows by 10 px per accidental, from 20 px for one.
	 * Example: type 9 with clef 1 puts sharps at (6, 48) and (16, 72).
	 */
	private BufferedImage createScaleImage(int type, int clefType){
		int base = 32;
		int trans = 8;
		int transX = 10;
		int marginX = 6;
		if (clefType == 2)
			base = 48;
		
		BufferedImage bi = null;
				
		Color c = Color.black;
		
		Font fontSharp = font.deriveFont((float)fontSharpSize);
		Font fontFlat = font.deriveFont((float)fontFlatSize);
			
		if(type == 0){
			bi = new BufferedImage(80 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
			g.drawString(c_flat, marginX+2*transX, base+7*trans);
			g.drawString(c_flat, marginX+3*transX, base+4*trans);
			g.drawString(c_flat, marginX+4*transX, base+8*trans);
			g.drawString(c_flat, marginX+5*transX, base+5*trans);
			g.drawString(c_flat, marginX+6*transX, base+9*trans);
		}
		if(type == 1){
			bi = new BufferedImage(70 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
			g.drawString(c_flat, marginX+2*transX, base+7*trans);
			g.drawString(c_flat, marginX+3*transX, base+4*trans);
			g.drawString(c_flat, marginX+4*transX, base+8*trans);
			g.drawString(c_flat, marginX+5*transX, base+5*trans);
		}
		if(type == 2){
			bi = new BufferedImage(60 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
			g.drawString(c_flat, marginX+2*transX, base+7*trans);
			g.drawString(c_flat, marginX+3*transX, base+4*trans);
			g.drawString(c_flat, marginX+4*transX, base+8*trans);
		}
		if(type == 3){
			bi = new BufferedImage(50 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
			g.drawString(c_flat, marginX+2*transX, base+7*trans);
			g.drawString(c_flat, marginX+3*transX, base+4*trans);
		}
		if(type == 4){
			bi = new BufferedImage(40 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
			g.drawString(c_flat, marginX+2*transX, base+7*trans);
		}
		if(type == 5){
			bi = new BufferedImage(30 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
			g.drawString(c_flat, marginX+transX, base+3*trans);
		}
		if(type == 6){
			bi = new BufferedImage(20 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontFlat);
			tl = new TextLayout(c_flat, fontFlat, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);		 	
			g.drawString(c_flat, marginX, base+6*trans);
		}
		if(type == 8){
			bi = new BufferedImage(20 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
		}
		if(type == 9){
			bi = new BufferedImage(30 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
		}
		if(type == 10){
			bi = new BufferedImage(40 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
			g.drawString(c_sharp, marginX+2*transX, base+trans);
		}
		if(type == 11){
			bi = new BufferedImage(50 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
			g.drawString(c_sharp, marginX+2*transX, base+trans);
			g.drawString(c_sharp, marginX+3*transX, base+4*trans);
		}
		if(type == 12){
			bi = new BufferedImage(60 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
			g.drawString(c_sharp, marginX+2*transX, base+trans);
			g.drawString(c_sharp, marginX+3*transX, base+4*trans);
			g.drawString(c_sharp, marginX+4*transX, base+7*trans);
		}
		if(type == 13){
			bi = new BufferedImage(70 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
			g.drawString(c_sharp, marginX+2*transX, base+trans);
			g.drawString(c_sharp, marginX+3*transX, base+4*trans);
			g.drawString(c_sharp, marginX+4*transX, base+7*trans);
			g.drawString(c_sharp, marginX+5*transX, base+3*trans);
		}
		if(type == 14){
			bi = new BufferedImage(80 ,160, BufferedImage.TYPE_INT_ARGB_PRE);
			Graphics2D g = bi.createGraphics();
			g.setFont(fontSharp);
			tl = new TextLayout(c_sharp, fontSharp, g.getFontRenderContext());
			recBounds = tl.getBounds();
			g.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING ,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setPaint(c);
			g.drawString(c_sharp, marginX, base+2*trans);
			g.drawString(c_sharp, marginX+transX, base+5*trans);
			g.drawString(c_sharp, marginX+2*transX, base+trans);
			g.drawString(c_sharp, marginX+3*transX, base+4*trans);
			g.drawString(c_sharp, marginX+4*transX, base+7*trans);
			g.drawString(c_sharp, marginX+5*transX, base+3*trans);
			g.drawString(c_sharp, marginX+6*transX, base+6*trans);
		}
		
			return bi;
	}
	
	/**
	 * scalesG[7] and scalesF[7] stay null: key 7 has no accidentals, and drawImage draws nothing
	 * for a null image.
	 */
	private void drawScales(){
		// zoomImages has to skip the same index 7, since these entries are left null.
		scalesG = new BufferedImage[15];
		scalesF = new BufferedImage[15];
		
		for (int i = 0; i < scalesG.length; i++)
			if (i != 7)
				scalesG[i] = createScaleImage(i, 1);
		
		for (int i = 0; i < scalesF.length; i++)
			if (i != 7)
				scalesF[i] = createScaleImage(i, 2);
	}
	
	/**
	 * The height defaults to two thirds of the width; for example, w = 60 gives h = 40.
	 */
	public BufferedImage createLigato(int w, float txX, float txY, boolean inv){
		return createLigato(w, 2*w/3, txX, txY, inv);
	}
	
	/**
	 * Draws half of a w×h ellipse as four arcs, each 1 px lower and 2 px flatter than the last.
	 * Their ends meet at h/2 and their crowns spread over 4 px, so the curve is thickest in the
	 * middle. The canvas is sW = |h·txX| + w wide and sH + 4 tall, where sH = |sW·txY| + h/2, so
	 * the shear still fits, and x starts at |txX·h/2|. Example: w 50, h 40 and no shear give a
	 * 50×24 image.
	 */
	public BufferedImage createLigato(int w, int h, float txX, float txY, boolean inv){
		int sW = (int)Math.abs(h*txX)+w;
		int sH = (int)Math.abs(sW*txY)+h/2;
		BufferedImage ligato = new BufferedImage(sW, sH+4, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D ig = ligato.createGraphics();
		ig.setRenderingHint(
			    RenderingHints.KEY_ANTIALIASING ,
			    RenderingHints.VALUE_ANTIALIAS_ON);
		ig.setPaint(Color.black);
		ig.shear(txX, txY);
		
		int tip = 0;
		int arc = 180-(2*tip);
		int sizeIn = 6;
		int x=(int)(Math.abs((txX*h/2)));
		int y=0;
		
		// tip becomes the start angle: 0 draws the upper half (0° to 180°) and 180 the lower half.
		// arc was computed before this change, so it stays 180.
		if(inv)
			tip+=180;
		
		// A negative txY makes the shear move points upward as x grows, so drawing starts near the
		// bottom of the canvas.
		if(txY<0)
			y=sH - h/2;
	
		// An inverted arc is lifted by h/2 because the lower half of the ellipse begins h/2 below
		// its box top; this way it lands at the top of the canvas.
		if(inv)
			y-=h/2;
		
		for (int i = 0; i <= sizeIn; i+=2) {
			int yy = y+(i/2);
			ig.drawArc (x, yy,w,h-(i),tip,arc);
		}
		return ligato;
		
	}
	
	/**
	 * Builds 40 arcs of width 20 + 5i px by stretching one of three source arcs along x to exactly
	 * that width. For i < 13 the 50-px arc is scaled by 0.4 + 0.1i (20 to 80 px). For i from 13 to
	 * 24 the 110-px arc is scaled to 85 + 5(i - 13). For i from 25 to 39 the 170-px arc is scaled
	 * to 145 + 5(i - 25); i = 30, for example, uses the 170-px arc unscaled. Heights stay at 24
	 * px.
	 */
	private void drawLigatures(){
		ligature = new BufferedImage[40];
		ligature_i = new BufferedImage[40];
		BufferedImage bufferedImage = null;
		BufferedImage bufferedImage_i = null;
		AffineTransformOp op = null;
		AffineTransform tx = new AffineTransform();
		for (int i = 0; i < 13; i++){
			bufferedImage = createLigato(50, 40, (float)0, (float)0, false);
			bufferedImage_i = createLigato(50, 40, (float)0, (float)0, true);
			// tx is reused across iterations, so the scale applied here is undone by the inverse
			// scale at the end of the loop body. Without that, the factors would multiply and
			// later widths would drift.
			tx.scale(0.4+0.1*i, 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
			
			ligature[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			ligature_i[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			
			Graphics2D g = ligature[i].createGraphics();
			g.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(bufferedImage,0,0,null);
			
			Graphics2D gi = ligature_i[i].createGraphics();
			gi.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			gi.drawImage(bufferedImage_i,0,0,null);
			
			tx.scale(1/(0.4+0.1*i), 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
		}
		for (int i = 13; i < 25; i++){
			bufferedImage = createLigato(110, 40, (float)0, (float)0, false);
			bufferedImage_i = createLigato(110, 40, (float)0, (float)0, true);
			tx.scale((85+(i-13)*5)/110.0, 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
			
			ligature[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			ligature_i[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			
			Graphics2D g = ligature[i].createGraphics();
			g.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(bufferedImage,0,0,null);
			
			Graphics2D gi = ligature_i[i].createGraphics();
			gi.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			gi.drawImage(bufferedImage_i,0,0,null);
			
			tx.scale(1/((85+(i-13)*5)/110.0), 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
		}
		for (int i = 25; i < 40; i++){
			bufferedImage = createLigato(170, 40, (float)0, (float)0, false);
			bufferedImage_i = createLigato(170, 40, (float)0, (float)0, true);
			tx.scale((145+(i-25)*5)/170.0, 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
			
			ligature[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			ligature_i[i] = gc.createCompatibleImage(20+(i*5), 24, Transparency.TRANSLUCENT);
			
			Graphics2D g = ligature[i].createGraphics();
			g.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(bufferedImage,0,0,null);
			
			Graphics2D gi = ligature_i[i].createGraphics();
			gi.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING ,
			        RenderingHints.VALUE_ANTIALIAS_ON);
			gi.drawImage(bufferedImage_i,0,0,null);
			
			tx.scale(1/((145+(i-25)*5)/170.0), 1);
			op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
			bufferedImage = op.filter(bufferedImage, null);
			bufferedImage_i = op.filter(bufferedImage_i, null);
		}
	}
	
	/**
	 * The oval widths (4 to 240 px) roughly double with each longer value, matching the
	 * 60-px-per-unit widths of the proportional bodies. drawOval gets width - 1 and 32 so the
	 * outline stays inside the 33-px-high canvas.
	 */
	private void drawRests(){		
		bRests_5_6 = new BufferedImage[5];
		bRests_2_3 = new BufferedImage[7];
		 		
		bRests_5_6[0] = createBufferedImage(c_rest64, Color.black, null, false, font);
		bRests_5_6[1] = createBufferedImage(c_rest32, Color.black  , null, false, font);
		bRests_5_6[2] = createBufferedImage(c_rest16, Color.black, null, false, font);
		bRests_5_6[3] = createBufferedImage(c_rest8, Color.black, null, false, font);
		bRests_5_6[4] = createBufferedImage(c_rest4, Color.black  , null, false, font);
		
		for (int i = 0; i < bRests_2_3.length; i++)
			switch (i){
			case 0:	
				BufferedImage bi = new BufferedImage(4,33,BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,3,32);
				bRests_2_3[i] = bi;
				break;
			case 1:
				bi = new BufferedImage(7,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,6,32);
				bRests_2_3[i] = bi;
				break;
			case 2:
				bi = new BufferedImage(15,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,14,32);
				bRests_2_3[i] = bi;
				break;
			case 3:					
				bi = new BufferedImage(30,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,29,32);
				bRests_2_3[i] = bi;
				break;
			case 4:
				bi = new BufferedImage(60,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,59,32);
				bRests_2_3[i] = bi;
				break;
			case 5:
				bi = new BufferedImage(120,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,119,32);
				bRests_2_3[i] = bi;
				break;
			case 6:					
				bi = new BufferedImage(240,33,BufferedImage.TYPE_INT_ARGB_PRE);
				g =  bi.createGraphics();
				g.setRenderingHint(
						RenderingHints.KEY_ANTIALIASING ,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1.5f));
				g.setColor(Color.black);
				g.drawOval(0,0,239,32);
				bRests_2_3[i] = bi;				 

				break;
			}
	}
	
	
	/**
	 * Draws a rounded bar w - 1 wide and 16 tall at (2, 1) in a canvas w + 2 by 18. The outline
	 * uses c darkened twice, and the fill uses c, or the two-band texture when c2 is given. The
	 * corner arcs are w/2 wide and 8 tall, so short bars round almost into ovals; w = 60 gives
	 * 30-px corners.
	 */
	private BufferedImage createPropBases(Color c, Color c2, int w){
		Paint tp = c;
		if(c2!=null){
			BufferedImage biTexture = getTextureImage(w, 18, c,c2);
			Rectangle r = new Rectangle(0,0,biTexture.getWidth(),biTexture.getHeight());
			tp = new TexturePaint(biTexture, r);
		}
		BufferedImage bi = new BufferedImage(w+2 ,18, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = bi.createGraphics();
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING ,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(new BasicStroke(1.5f));
		g.setColor(c.darker().darker());
		boolean DRAW_OVAL = false;
		int arredW = w/2;
		int arredH = 8;
		g.drawRoundRect(2,1,w-1,16, arredW, arredH);
		g.setPaint(tp);
		g.fillRoundRect(2,1,w-1,16, arredW, arredH);
		return bi;
	}

	/**
	 * Widths run at 60 px per unit of the length drawPropBase receives: 240, 180 and 120 down to 4
	 * px, plus 40, 20 and 10 for the 1/6, 1/12 and 1/24 sets. A class that MusicMath.isAccident
	 * reports gets getColor(i + 1) as the top band over its own getColor(i); class 1, for example,
	 * combines getColor(1) and getColor(2).
	 */
	private void drawBasesProp(){
		MusicMath mMath = MusicMath.getInstance();
		
		bases1_64 = new BufferedImage[12];
		bases1_32 = new BufferedImage[12];
		bases1_16 = new BufferedImage[12];
		bases1_8 = new BufferedImage[12];
		bases1_4 = new BufferedImage[12];
		bases1_2 = new BufferedImage[12];
		bases1 = new BufferedImage[12];
		
		bases3_16 = new BufferedImage[12];
		bases3_8 = new BufferedImage[12];
		bases3_4 = new BufferedImage[12];
		
		bases1_6 = new BufferedImage[12];
		bases1_12 = new BufferedImage[12];
		bases1_24 = new BufferedImage[12];
		
		AffineTransform tx_triplet = new AffineTransform();
		AffineTransform tx_triplet2 = new AffineTransform();
		tx_triplet.scale(0.88,1);
		tx_triplet2.scale(1.32,1);
		Color c = null;
		
		for (int i = 0; i < 12; i++){
			c = null;
			if (mMath.isAccident(i)) c = mMath.getColor(i+1);
			bases1[i] = createPropBases(mMath.getColor(i), c, 240);
			bases1_2[i] = createPropBases(mMath.getColor(i), c, 120);
			bases1_4[i] = createPropBases(mMath.getColor(i), c, 60);
			bases1_8[i] = createPropBases(mMath.getColor(i), c, 30);
			bases1_16[i] = createPropBases(mMath.getColor(i), c, 15);
			bases1_32[i] = createPropBases(mMath.getColor(i), c, 7);
			bases1_64[i] = createPropBases(mMath.getColor(i), c, 4);
			
			bases3_4[i] = createPropBases(mMath.getColor(i), c, 180);
			bases3_8[i] = createPropBases(mMath.getColor(i), c, 90);
			bases3_16[i] = createPropBases(mMath.getColor(i), c, 45);
			
			bases1_6[i] = createPropBases(mMath.getColor(i), c, 40);
			bases1_12[i] = createPropBases(mMath.getColor(i), c, 20);
			bases1_24[i] = createPropBases(mMath.getColor(i), c, 10);
		}			
	}

	/**
	 * Copies the toolkit image into a translucent screen-compatible BufferedImage of the same
	 * size, so zoomImages can scale it.
	 */
	public void drawAditionalLines(){
		aditionalLines = gc.createCompatibleImage( tiGUI.getAditionalLines().getWidth(null),  tiGUI.getAditionalLines().getHeight(null), Transparency.TRANSLUCENT);
		Graphics g = aditionalLines.createGraphics();
		g.drawImage(tiGUI.getAditionalLines(), 0,0 ,null);
	}
	
	/**
	 * Both octave icons are copied into their own translucent images sized from the source, so
	 * they can be filtered by zoomImages.
	 */
	public void drawOctaves(){
		octaveUp = gc.createCompatibleImage( tiScore.getOctaveUp().getWidth(null), tiScore.getOctaveUp().getHeight(null), Transparency.TRANSLUCENT);
		octaveDown = gc.createCompatibleImage( tiScore.getOctaveDown().getWidth(null), tiScore.getOctaveDown().getHeight(null), Transparency.TRANSLUCENT);		
		
		Graphics g_up = octaveUp.createGraphics();
		g_up.drawImage(tiScore.getOctaveUp(), 0,0 ,null);

		Graphics g_down = octaveDown.createGraphics();
		g_down.drawImage(tiScore.getOctaveDown(), 0,0 ,null);
	}
	
	/**
	 * Draws orig through a VolatileImage cache. img is reused while valid, created from orig when
	 * null, recreated on IMAGE_INCOMPATIBLE and refilled on IMAGE_RESTORED. The loop returns as
	 * soon as a draw finishes with its contents intact; after 100 failed rounds, orig is drawn
	 * directly. Callers must keep the returned image and pass it back next time, since it may be a
	 * new object.
	 */
	public VolatileImage drawVolatileImage(Graphics2D g, VolatileImage img, int x, int y, Image orig){
		final int MAX_TRIES = 100;
        for (int i = 0; i < MAX_TRIES; i++){
        	
            // Verificação inicial antes de desenhar a (eventualmente) imagem volátil
            if (img != null) {
                // contentsLost reports whether the surface was lost during the draw; only then is
                // another round needed.
                g.drawImage(img, x, y, null);
                // Se o conteúdo não foi perdido, sucesso: retorna
                if (!img.contentsLost())
                	return img;
            }
            else {
                // Cria uma nova imagem volátil compatível com o Device de saída (monitor)
            	img = g.getDeviceConfiguration().createCompatibleVolatileImage(orig.getWidth(null), orig.getHeight(null));
            	// copia o conteúdo original para a nova imagem volátil
            	Graphics2D gNew = img.createGraphics();
            	gNew.drawImage(orig, 0, 0, null);
            	gNew.dispose();
            }
            // Validação da imagem volátil
            switch (img.validate(g.getDeviceConfiguration())){
                case VolatileImage.IMAGE_OK:
                    // a imagem volátil é válida, sem problemas!
                    break;
                case VolatileImage.IMAGE_INCOMPATIBLE:
                    // recria a imagem volátil, pois a atual é inválida
                    img.flush();
                    img = g.getDeviceConfiguration().createCompatibleVolatileImage(orig.getWidth(null), orig.getHeight(null));
                    // segue para o próximo caso para copiar o conteúdo
                case VolatileImage.IMAGE_RESTORED:
                    // restaurada/copia/captura o conteúdo para a imagem volátil (img)
                    Graphics2D gc = img.createGraphics();
                    gc.drawImage(orig, 0, 0, null); 
                    gc.dispose();
                    break;
                }
        }
        // Como última cartada, desenha com o "método clássico"
        g.drawImage(orig, x, y, null);
        // img is returned even after the fallback draw, and it may not be valid, so the next call
        // still validates it before use.
        return img; 
	}
	
	/**
	 * Replaces each cached image with a copy scaled by scale on both axes, using bilinear
	 * filtering. Calling this twice compounds the factors, which is why zoom rebuilds first. The
	 * name and scale-label images are left at their drawn size.
	 */
	private void zoomImages(double scale) {		
		AffineTransform tx = new AffineTransform();
		AffineTransform tx_ligato = new AffineTransform();
		tx_ligato.scale(1, scale);
		AffineTransformOp op_ligato = new AffineTransformOp(tx_ligato, AffineTransformOp.TYPE_BILINEAR);
		
		tx.scale(scale, scale);
		AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
		
		for (int i = 0; i < bRests_5_6.length; i++)
			bRests_5_6[i] = op.filter(bRests_5_6[i], null);
		
		for (int i = 0; i < bRests_2_3.length; i++)
			bRests_2_3[i] = op.filter(bRests_2_3[i], null);
		
		// All sixteen stick sets get the same factor, which keeps drawStick's use of
		// sticks_do_i[0] as the shared stick height valid.
		for (int i = 0; i < sticks_6.length; i++)
			sticks_6[i] = op.filter(sticks_6[i], null);

		for (int i = 0; i < sticks_i_6.length; i++)
			sticks_i_6[i] = op.filter(sticks_i_6[i], null);
		
		for (int i = 0; i < sticks_do.length; i++)
			sticks_do[i] = op.filter(sticks_do[i], null);

		for (int i = 0; i < sticks_do_i.length; i++)
			sticks_do_i[i] = op.filter(sticks_do_i[i], null);
		
		for (int i = 0; i < sticks_re.length; i++)
			sticks_re[i] = op.filter(sticks_re[i], null);

		for (int i = 0; i < sticks_re_i.length; i++)
			sticks_re_i[i] = op.filter(sticks_re_i[i], null);
		
		for (int i = 0; i < sticks_mi.length; i++)
			sticks_mi[i] = op.filter(sticks_mi[i], null);

		for (int i = 0; i < sticks_mi_i.length; i++)
			sticks_mi_i[i] = op.filter(sticks_mi_i[i], null);
		
		for (int i = 0; i < sticks_fa.length; i++)
			sticks_fa[i] = op.filter(sticks_fa[i], null);

		for (int i = 0; i < sticks_fa_i.length; i++)
			sticks_fa_i[i] = op.filter(sticks_fa_i[i], null);
		
		for (int i = 0; i < sticks_sol.length; i++)
			sticks_sol[i] = op.filter(sticks_sol[i], null);

		for (int i = 0; i < sticks_sol_i.length; i++)
			sticks_sol_i[i] = op.filter(sticks_sol_i[i], null);
		
		for (int i = 0; i < sticks_la.length; i++)
			sticks_la[i] = op.filter(sticks_la[i], null);

		for (int i = 0; i < sticks_la_i.length; i++)
			sticks_la_i[i] = op.filter(sticks_la_i[i], null);
		
		for (int i = 0; i < sticks_si.length; i++)
			sticks_si[i] = op.filter(sticks_si[i], null);

		for (int i = 0; i < sticks_si_i.length; i++)
			sticks_si_i[i] = op.filter(sticks_si_i[i], null);
		
		gClef = op.filter(gClef, null);
		
		fClef = op.filter(fClef, null);
					
		for (int i = 0; i < bases1_64.length; i++)
			bases1_64[i] = op.filter(bases1_64[i], null);
		
		for (int i = 0; i < bases1_32.length; i++)
			bases1_32[i] = op.filter(bases1_32[i], null);
		
		for (int i = 0; i < bases1_16.length; i++)
			bases1_16[i] = op.filter(bases1_16[i], null);
		
		for (int i = 0; i < bases1_8.length; i++)
			bases1_8[i] = op.filter(bases1_8[i], null);
		
		for (int i = 0; i < bases3_16.length; i++)
			bases3_16[i] = op.filter(bases3_16[i], null);
		
		for (int i = 0; i < bases1_4.length; i++)
			bases1_4[i] = op.filter(bases1_4[i], null); 
		
		for (int i = 0; i < bases3_8.length; i++)
			bases3_8[i] = op.filter(bases3_8[i], null);	

		for (int i = 0; i < bases1_2.length; i++)
			bases1_2[i] = op.filter(bases1_2[i], null);	

		for (int i = 0; i < bases3_4.length; i++)
			bases3_4[i] = op.filter(bases3_4[i], null);
		
		for (int i = 0; i < bases1.length; i++)
			bases1[i] = op.filter(bases1[i], null);

		for (int i = 0; i < bases1_6.length; i++)
			bases1_6[i] = op.filter(bases1_6[i], null);
		
		for (int i = 0; i < bases1_12.length; i++)
			bases1_12[i] = op.filter(bases1_12[i], null);
		
		for (int i = 0; i < bases1_24.length; i++)
			bases1_24[i] = op.filter(bases1_24[i], null);
		
		for (int i = 0; i < bases4_5_6.length; i++)
			bases4_5_6[i] = op.filter(bases4_5_6[i], null);
		
		// Index 7 of both key-signature arrays is skipped because it holds null.
		for (int i = 0; i < scalesG.length; i++)
			if (i != 7)
				scalesG[i] = op.filter(scalesG[i], null);
		
		for (int i = 0; i < scalesF.length; i++)
			if (i != 7)
				scalesF[i] = op.filter(scalesF[i], null);

		for (int i = 0; i < numbers.length; i++)
			numbers[i] = op.filter(numbers[i], null);
		
		
		for (int i = 0; i < measureBars.length; i++)
			measureBars[i] = op.filter(measureBars[i], null);
		
		// Arcs are scaled only vertically, because drawLigature picks them by pixel width through
		// (width - 20) / 5, and stretching x would break that mapping. The bound 40 has to match
		// the array size set in drawLigatures.
		for (int i = 0; i < 40; i++){
			ligature[i] = op_ligato.filter(ligature[i], null);
			ligature_i[i] = op_ligato.filter(ligature_i[i], null);
		}
		
		sharp = op.filter(sharp, null);		
		flat = op.filter(flat, null);		
		natural = op.filter(natural, null);		
		octaveUp = op.filter(octaveUp, null);		
		octaveDown = op.filter(octaveDown, null);
		
		aditionalLines = op.filter(aditionalLines, null);
		
		pinStart = op.filter(pinStart, null);
		pinEnd = op.filter(pinEnd, null);
	}	
}
