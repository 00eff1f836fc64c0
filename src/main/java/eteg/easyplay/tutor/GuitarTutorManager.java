/*
 * Draws a guitar neck diagram for one tutor note. loadConfig must run first, because it loads the
 * neck and dot images and fills guitarSetup from GuitarParser. createImage uses the first
 * fingering stored under the note's name, and when there is none it places each pitch on a string
 * itself. Each sounding string gets a dot in the open-string column and, when fretted, the pitch's
 * mark image at that fret. A fingering with more than four fretted strings also gets a barre image
 * from getPestana.
 */
package eteg.easyplay.tutor;

import eteg.easyplay.exception.TutorException;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.ImageIcon;

public class GuitarTutorManager extends TutorManager {

	public static final String IMG_BASE = "guitar.jpg";
	public static final String IMG_DOT = "mark_blackdot.gif";

	private int deltaPoints;

	private String[] markImagesNames = {"mark_do_o.gif", "mark_dosus_o.gif", "mark_re_o.gif",
			"mark_resus_o.gif", "mark_mi_o.gif", "mark_fa_o.gif",
			"mark_fasus_o.gif", "mark_sol_o.gif", "mark_solsus_o.gif",
			"mark_la_o.gif", "mark_lasus_o.gif", "mark_si_o.gif"};

	/**
	 * y pixel of each string's line, indexed like stringPitches and like the fret arrays from
	 * GuitarParser.
	 */
	private int[] stringPos = {40, 64, 89, 114, 139, 164};	

	/**
	 * x pixel of each fret column; index 0 is the open-string column where dots go, and indexes 1
	 * to 12 are frets.
	 */
	private int[] fretPos = {680, 623, 586, 551, 516, 480, 445, 410, 374, 339, 304, 269, 235};

	/**
	 * Open pitch of each string, in ascending order; adding a fret number gives the sounding
	 * pitch.
	 */
	private int[] stringPitches = {52, 57, 62, 67, 71, 76};



	private Image baseImage;
	private Image dotImage;
	private Image markImage;



	private GraphicsConfiguration gc ;

	private HashMap guitarSetup;

	/**
	 * @param tutorNotes - sequencia de notas no tutor
	 * @param tList - lista com tempo das notas
	 * @param xScale - escala
	 */
	public GuitarTutorManager(TreeSet tutorNotes, ArrayList tList, int xScale) throws TutorException {
		super(tutorNotes, tList, xScale);
	}

	/**
	 * Carrega as configuracoes do violao: imagens e acordes.
	 * Tambem carrega dados genericos do violao, como nome e maior e menor notas.
	 */
	@Override
	public void loadConfig() {

		try {


			GraphicsEnvironment env = GraphicsEnvironment.
			getLocalGraphicsEnvironment();
			GraphicsDevice device = env.getDefaultScreenDevice();
			this.gc = device.getDefaultConfiguration();

			baseImage = 
				new ImageIcon(Toolkit.getDefaultToolkit().getImage((getImage(IMG_BASE)))).getImage();

			dotImage = 
				new ImageIcon(Toolkit.getDefaultToolkit().getImage((getImage(IMG_DOT)))).getImage();

			deltaPoints = 5;

			guitarSetup = new GuitarParser().parse();
			
			setName(ResourceBundle.getBundle("resources.Easyplay").getString("tutor.nomeViolao"));

			setMaxNote(88);
			// For notes from 52 to 88, the fret createImage picks is at most 88 - 76 = 12, the
			// last index of fretPos.
			setMinNote(52);

			setMidi(24);

			setVertical(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cria imagem de uma nota do tutor.
	 * 
	 * @param tutorNote - nota do tutor
	 * @throws TutorException
	 */
	@Override
	public BufferedImage createImage(TutorNote tutorNote) throws TutorException {

		BufferedImage bi = gc.createCompatibleImage(
				baseImage.getWidth(null), baseImage.getHeight(null), Transparency.TRANSLUCENT);

		
		Graphics biGraph = bi.createGraphics();

		biGraph.drawImage(baseImage, 0, 0, null);

		TreeSet set;
		int[] frets = (int[])null;
		if(!tutorNote.getName().equals("")) {
			set = (TreeSet)guitarSetup.get(tutorNote.getName());
			if(set!=null) {
				Iterator it = set.iterator();
				// This local gc is a GuitarChord and hides the GraphicsConfiguration field inside
				// this block; next() returns the set's first fingering by compareTo.
				GuitarChord gc = (GuitarChord) it.next();
				frets = gc.getGuitarChord();
			}
		}

		if((frets==null) || (frets.length<6)) {

			int pitch[] = tutorNote.getPitches();
			
			for (int i = 0; i < pitch.length; i++) {
							
				markImage = getMarkImage(pitch[i]);

				int x, y;

				int stringToPlay = 0, fretToPlay = 0;

				// Picks the highest string whose open pitch is not above the note. Pitch 64 passes
				// 52, 57 and 62 and stops at 67, so it goes on string 2 at fret 64 - 62 = 2.
				for (int s = 0; s < stringPitches.length; s++) {
					
					if(pitch[i]>=stringPitches[s]) {
						stringToPlay = s;
					} else {
						break;
					}
					
				}
				
				fretToPlay = pitch[i] - stringPitches[stringToPlay];

				if(fretToPlay != 0) {
					x = fretPos[fretToPlay] - markImage.getWidth(null)/2;
					y = stringPos[stringToPlay] - markImage.getHeight(null)/2;
					biGraph.drawImage(markImage, x, y, null);
				}
				
				
				// The dot marks the string as sounding even when the note is played open.
				x = fretPos[0] - dotImage.getWidth(null)/2;
				y = stringPos[stringToPlay] - dotImage.getHeight(null)/2;
				biGraph.drawImage(dotImage, x, y, null);
			}
			
		} else {
			
			// Holds {fret, string}; both are -1 when no barre is drawn.
			int[] pestanaPos = getPestana(frets);
			
			int string = pestanaPos[1];
			int fret = pestanaPos[0];
			if((fret>-1) && (string>-1)) {
				Image pestana = 
					new ImageIcon(
							Toolkit.getDefaultToolkit().getImage((getImage("pestana_string"+string+".gif")))).getImage();
				
				// The barre image is centred on the fret column with its top at the string's line,
				// and its file name ends in that string's index.
				int x = fretPos[fret] - pestana.getWidth(null)/2;
				int y = stringPos[string];
				biGraph.drawImage(pestana, x, y, null);
			}
				
			
			for (int i = 0; i < frets.length; i++) {

				int stringToPlay = i;
				int fretToPlay = frets[i];

				if(frets[i]!=-1) {

					// Fret 3 on the string tuned to 57 gives pitch 60, so the mark comes from
					// "mark_do_o.gif".
					int pitch = stringPitches[i] + frets[i];

					markImage = getMarkImage(pitch);

					int x = fretPos[0] - dotImage.getWidth(null)/2;
					int y = stringPos[stringToPlay] - dotImage.getHeight(null)/2;
					biGraph.drawImage(dotImage, x, y, null);

					if(fretToPlay != 0) {
						x = fretPos[fretToPlay] - markImage.getWidth(null)/2;
						y = stringPos[stringToPlay] - markImage.getHeight(null)/2;
						biGraph.drawImage(markImage, x, y, null);
					}

				}
			}	
		}
		return bi;
	}

	/**
	 * Counts strings with a fret above 0. If there are more than four, it returns the lowest such
	 * fret and the first string holding it, so [1,3,3,2,1,1] gives {1, 0}; otherwise it returns
	 * {-1, -1}.
	 */
	private int[] getPestana(int[] frets) {
		
		int fret = Integer.MAX_VALUE;
		int string = -1;

		int diferents = 0;
		
		for (int i = 0; i < frets.length; i++) {
			if(frets[i]>0) {
				diferents++;
				if(frets[i]<fret) {
					fret = frets[i];
				}
			}
		}
			
		if(diferents>4) {
			for (int i = 0; i < frets.length; i++) {
				if(frets[i] == fret) {
					string = i;
					break;
				}
			}
		} else {
			fret = -1;
		}
		return new int[]{fret, string};
	}
	
	private Image getMarkImage(int notePitch) {
		Image numImg = new ImageIcon(getImage(markImagesNames[notePitch%12])).getImage();
		return numImg;
	}
	

}
