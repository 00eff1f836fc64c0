package eteg.easyplay.tutor;

import eteg.easyplay.exception.TutorException;
import eteg.easyplay.util.MusicMath;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.ImageIcon;

/**
 * Tutor that marks the notes on a piano keyboard image.
 * 
 */


public class PianoTutorManager extends TutorManager {
	
	public static final String IMG_BASE = "piano.gif";   // piano
	public static final String IMG_DOT = "mark_blackdot.gif"; // black ellipse
	
	/** Mark images, one for each note of the octave. */
	private String[] markImagesNames = { "mark_do_v.gif", // c
									     "mark_dosus_v.gif", // c#
									     "mark_re_v.gif", // d
									     "mark_resus_v.gif", // d#
									     "mark_mi_v.gif", // e
									     "mark_fa_v.gif", // f 
									     "mark_fasus_v.gif", // f#
									     "mark_sol_v.gif", // g
									     "mark_solsus_v.gif", // g#
									     "mark_la_v.gif", // a
									     "mark_lasus_v.gif", // a#
									     "mark_si_v.gif" // b
						     	   		}; 
	/** Piano image. */
	private Image baseImage;
	
	/** The black dot image. */
	private Image dotImage;
	
	/** This is the x position. */
	private int startPoint = 7;
	
	/** This is the x increases per octave. */
	private int octaveDelta = 113; 
	
	/** y pos. */
	private int normalHeight = 55; 
	
	/** y pos for accidentals. */
	private int accHeight = 35;
	
	/** This will try to catch the position of notes on the piano. Little hack.. */
	private int[] pianoPoints;
	
	/** Marking on the piano image. */
	private Image markImage;
	
	/** Used to create compatible images. */
	private GraphicsConfiguration gc;
	

	/**
	 * Constructor Piano Tutor.
	 * 
	 * @param tutorNotes
	 * @param tList
	 * @param xScale
	 * @throws TutorException
	 */
	public PianoTutorManager(TreeSet tutorNotes, ArrayList tList, int xScale) throws TutorException {	  
		// Config is presumably loaded by the superclass constructor, since createImage depends on
		// gc and the images set in loadConfig.
		super(tutorNotes, tList, xScale);
	}
	
	/**
	 * Load the configuration for this tutor.
	 */
	@Override
	public void loadConfig(){
		
		// The graphics configuration must be set before createImage, which builds its buffer from
		// it.
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = env.getDefaultScreenDevice();
		gc = device.getDefaultConfiguration();
		
		// X offset of each pitch class inside one octave, indexed by pitch % 12, with 0 as c to
		// match markImagesNames.
		pianoPoints = new int [12];	
		pianoPoints[0]=0;
		pianoPoints[1]=9;
		pianoPoints[2]=16;
		pianoPoints[3]=25;
		pianoPoints[4]=33;
		pianoPoints[5]=49;
		pianoPoints[6]=57;
		pianoPoints[7]=65;
		pianoPoints[8]=74;
		pianoPoints[9]=81;
		pianoPoints[10]=90;
		pianoPoints[11]=97;
		// ImageIcon waits for the image to load, so getWidth/getHeight in createImage return real
		// sizes rather than -1.
		baseImage = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getImage(IMG_BASE))).getImage();
		dotImage = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getImage(IMG_DOT))).getImage();
		setName( ResourceBundle.getBundle( "resources.Easyplay" ).getString("tutor.nomePianoTeclado"));
		
		// 21..108 is the 88-key MIDI range, but only 24..95 is drawn; the other pitches show a
		// text message.
		setMaxNote(108);
		setMinNote(21);
	    // Tutor.loadSound passes this value to programChange; any value other than 1000 keeps
	    // channel 0.
	    setMidi(0);
	    setVertical(false);
	}

	/**
	 * @return Piano Tutor Image
	 */
	@Override
	public BufferedImage createImage(TutorNote tutorNote) throws TutorException{		

		// The buffer has the piano's size and is translucent, so each call starts from a fresh
		// copy of the base image.
		BufferedImage bi = gc.createCompatibleImage(baseImage.getWidth(null), baseImage.getHeight(null), Transparency.TRANSLUCENT);

		Graphics biGraph = bi.createGraphics();
		
		//add the given base image to the graphics
		biGraph.drawImage(baseImage, 0, 0, null);
		
		int[] pitches = tutorNote.getPitches();
		
		for(int i=0;i<pitches.length;i++){
			//get the marking image and draw it
			markImage = getMarkImage(pitches[i]);
	
			// Pitches 24..95 cover octaves 2..7, which gives octave offsets 0..5 on the image.
			if (pitches[i]>=24 && pitches[i]<=95)
			{
				// Pitch 60: 7 + pianoPoints[0] + (5 - 2) * 113 = 346. Pitch 95: 7 + 97 + 5 * 113 =
				// 669.
				int width= startPoint+pianoPoints[pitches[i]%12]+((pitches[i]/12)-2)*octaveDelta;
				// Accidentals are drawn higher up (y 35) than naturals (y 55).
				int height= MusicMath.getInstance().isAccident(pitches[i])?accHeight:normalHeight;
				
				biGraph.drawImage(markImage, width, height, null);
			}
			else
			{
				// The text starts at the horizontal middle, so several out-of-range pitches all
				// draw it at the same spot.
				biGraph.drawString( "Não disponível.", baseImage.getWidth(null) / 2, 100 );
			}
		}
		
		return  bi;			
	}
	
	/**
	 * get mark image
	 * @param notePitch
	 * @return the mark image for the pitch
	 */
	private Image getMarkImage(int notePitch){
		// Only the pitch class picks the image, so every octave reuses the same twelve marks.
		Image numImg = new ImageIcon(getImage(markImagesNames[notePitch%12])).getImage();
		return numImg;	
	}	
	
}
