/*
 * Draws a flute fingering chart for one tutor note. loadConfig must run before createImage,
 * because it sets the eight hole centres, loads the base and dot images and fills fluteSetup from
 * FluteParser. createImage copies the base picture and looks up the hole states for the note's
 * first pitch. For each closed or semi-closed hole it draws a dot on the hole and the pitch's mark
 * image beside it. Open holes are left as the base image shows them.
 */
package eteg.easyplay.tutor;

import eteg.easyplay.exception.TutorException;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;

public class FluteTutorManager extends TutorManager {

	public static final String IMG_BASE = "flute.gif";
	public static final String IMG_DOT = "mark_blackdot.gif";
	public static final String IMG_SEMIDOT = "mark_bwdot.gif";

	/**
	 * Hole states as they appear in the Vectors from FluteParser; createImage draws nothing for
	 * OPENED or any other value.
	 */
	public static final int OPENED = 0;
	public static final int CLOSED = 1;
	public static final int SEMI_CLOSED = 2;

	public static final int NUM_NOTES = 28;

	private HashMap fluteSetup;

	/**
	 * Indexed by pitch modulo 12, so pitch 60 picks "mark_do.gif" and 61 picks "mark_dosus.gif".
	 */
	private String[] markImagesNames = {"mark_do.gif", "mark_dosus.gif", "mark_re.gif",
			"mark_resus.gif", "mark_mi.gif", "mark_fa.gif",
			"mark_fasus.gif", "mark_sol.gif", "mark_solsus.gif",
			"mark_la.gif", "mark_lasus.gif", "mark_si.gif"};

	private Point[] centerPoints;
	private int deltaPoints;

	private Image baseImage;
	private Image dotImage;
	private Image semiDotImage;
	private Image markImage;

	private GraphicsConfiguration gc ;

	/**
	 * @param tutorNotes - sequencia de notas no tutor
	 * @param tList - lista com tempo das notas
	 * @param xScale - escala
	 */
	public FluteTutorManager(TreeSet tutorNotes, ArrayList tList, int xScale) throws TutorException {
		super(tutorNotes, tList, xScale);
	}

	/**
	 * Carrega as configuracoes do flautadoce: posicao dos buracos, notacao musical de
	 * cada nota etc.
	 * Tambem carrega dados genericos do flautadoce, como nome e maior e menor notas.
	 */
	@Override
	public void loadConfig() {

		try {

			// One point per hole, in the order of the parsed Vector, in pixels of the base image;
			// createImage indexes this array by hole position.
			centerPoints = new Point[8];
			centerPoints[0] = new Point(138, 177);
			centerPoints[1] = new Point(113, 198);
			centerPoints[2] = new Point(113, 225);
			centerPoints[3] = new Point(113, 252);
			centerPoints[4] = new Point(113, 280);
			centerPoints[5] = new Point(113, 307);
			centerPoints[6] = new Point(113, 337);
			centerPoints[7] = new Point(110, 371);

			deltaPoints = 8;

			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice device = env.getDefaultScreenDevice();
			this.gc = device.getDefaultConfiguration();

			// Must come before the images and names below: if parsing throws, the catch skips
			// every later step.
			fluteSetup = new FluteParser().parse();

			setSupportChords(false);

			setSupportClefF(false);

			baseImage = 
				new ImageIcon(Toolkit.getDefaultToolkit().getImage((getImage(IMG_BASE)))).getImage();

			dotImage = 
				new ImageIcon(Toolkit.getDefaultToolkit().getImage((getImage(IMG_DOT)))).getImage();

			semiDotImage = 
				new ImageIcon(Toolkit.getDefaultToolkit().getImage((getImage(IMG_SEMIDOT)))).getImage();

			setName(ResourceBundle.getBundle("resources.Easyplay").getString("tutor.nomeFlautadoce"));

			setMaxNote(86);
			setMinNote(60);

			setMidi(73);

			setVertical(true);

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

		// Only the first pitch is shown, and it must be a key of fluteSetup for configs to be
		// found.
		int pitch[] = tutorNote.getPitches();
		markImage = getMarkImage(pitch[0]);

		Vector configs = (Vector) fluteSetup.get(new Integer(pitch[0]));

		int x, y;

		for (int i = 0; i < configs.size(); i++) {
			int pos = ((Integer) configs.elementAt(i)).intValue();
			// x first becomes the dot's left edge. Holes 0 to 3 then place the mark deltaPoints to
			// the right of the dot, and lower holes place it deltaPoints to the left of the dot.
			// With a 10-pixel dot, hole 1 draws its dot at x 108 and its mark at 108 + 10 + 8 =
			// 126.
			if(pos == CLOSED) {
				x = centerPoints[i].x - dotImage.getWidth(null)/2;
				y = centerPoints[i].y - (dotImage.getHeight(null)/2);
				biGraph.drawImage(dotImage, x, y, null);
				if(i<4)
					x+= dotImage.getWidth(null) + deltaPoints;
				else
					x-= deltaPoints + markImage.getWidth(null);
				y = centerPoints[i].y - (markImage.getHeight(null)/2);
				biGraph.drawImage(getMarkImage(pitch[0]), x, y, null);
			} else if(pos == SEMI_CLOSED) {
				// The top hole uses the half-filled dot image. Other semi-closed holes draw the
				// full dot 9 pixels left and 5 up from centre, with the mark also 5 up.
				if(i==0) {
					x = centerPoints[i].x - semiDotImage.getWidth(null)/2;
					y = centerPoints[i].y - (semiDotImage.getHeight(null)/2);
					biGraph.drawImage(semiDotImage, x, y, null);
					if(i<4)
						x+= semiDotImage.getWidth(null) + deltaPoints;
					else
						x-= deltaPoints + markImage.getWidth(null);
					y = centerPoints[i].y - (markImage.getHeight(null)/2);
					biGraph.drawImage(getMarkImage(pitch[0]), x, y, null);
				} else {
					x = centerPoints[i].x - dotImage.getWidth(null)/2 - 9;
					y = centerPoints[i].y - (dotImage.getHeight(null)/2) - 5;
					biGraph.drawImage(dotImage, x, y, null);
					if(i<4)
						x+= dotImage.getWidth(null) + deltaPoints;
					else
						x-= deltaPoints + markImage.getWidth(null);
					y = centerPoints[i].y - (markImage.getHeight(null)/2) - 5;
					biGraph.drawImage(getMarkImage(pitch[0]), x, y, null);
				}
			}

		}

		return bi;
	}

	/**
	 * Builds a new ImageIcon on every call; notePitch%12 selects one of the twelve names.
	 */
	private Image getMarkImage(int notePitch) {
		Image numImg = new ImageIcon(getImage(markImagesNames[notePitch%12])).getImage();
		return numImg;
	}
}
