package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implements the concrete draw for Note widget.
 *
 * @see Draw
 */
public class NoteDraw extends Draw
		implements NoteValues, java.lang.Cloneable {
	/**
	 * Values for positionInGroup, tested by setLineGroupSide and setLineGroupXSize: a group begins
	 * at -2, continues at -1 and ends at 1; 0 is an ungrouped note.
	 */
	public final static int POS_GROUP_BEGIN = -2;
	public final static int POS_GROUP_MIDDLE = -1;
	public final static int POS_NOT_GROUPED = 0;
	public final static int POS_GROUP_END = 1;

	private BaseFacade bFacade;
	private GraphicalParameters gParameters;
	private ScoreDraw sd; 

	/**
	 * brother is the next note. Only the previous note's draw sets brotherPrior, so it is null
	 * until that note has drawn at least once.
	 */
	private NoteDraw brother;
	private NoteDraw brotherPrior = null;
	// time tracking
	private long iniTime;
	private long finalTime;
	// grouping note values
	private int positionInGroup;
	private int yPositionLineGroup,numGroupLines;
	private int xSizePrior=0,xSizeNext=0;
	private int positionOfPitch;

	private boolean drawLeft=false;
	private boolean drawRight=false;

	public Object clone() {
		try {
			NoteDraw clonedAddr = (NoteDraw) super.clone();
			return clonedAddr;
		} catch (CloneNotSupportedException cnse) {
			// Should never happen because we are implementing Cloneable
			throw new InternalError(cnse.toString());
		}
	}

	/**
	 * Creates a new Note Draw Object.
	 *
	 */
	public NoteDraw() {
		gParameters = GraphicalParameters.getInstance();
		bFacade = BaseFacade.getInstance();
		sd = ScoreDraw.getInstance(1);
		height = gParameters.getStaffHeight();
		width = -1;
		drawID = 6;
		positionInGroup = POS_NOT_GROUPED;
		yPositionLineGroup = 0;
		// One group line unless setNumGroupLines says otherwise; it scales the offset computed in
		// draw.
		numGroupLines = 1;
	}
	/**
	 * Draws a Note. The draw is given by calling
	 * cd.drawNote or cd.drawRest (depending the pitch) and its childs.
	 *
	 * @param g
	 *            The graphic context to draw the note.
	 */
	public void draw(Graphics g, ComponentDesigner cd) {
		ContextMediator cm = ContextMediator.getInstance();
		EditMediator em = EditMediator.getInstance();
		Rectangle scrollRec = cm.getViewPort();
		MusicMath mMath = MusicMath.getInstance();

		if ((cm.getPlay()) || (cm.isPrintMode())) {
			// don't check anything
		} else {
			if ((position.x > scrollRec.x + scrollRec.width)
					|| (position.x + position.width < scrollRec.x)) {
				return;
			}
			if ((position.y > scrollRec.y + scrollRec.height)
					|| (position.y + position.height < scrollRec.y)) {
				return;
			}
		}

		Address address = this.getAddress();

		// The translucent overlay is filled before the note so the note stays visible on top of
		// it.
		if (em.isAllNotesSelected()) {
			Color myColorOver = new Color(0, 235, 0, 28);
			g.setColor(myColorOver);
			g.fillRect(position.x, position.y, position.width, position.height);
		}

		// A pitch of -1 is drawn as a rest.
		if (bFacade.getNotePitch(address) == -1) {
			// The measure's address is this note's address with note index -1.
			Address measFather = (Address) address.clone();
			measFather.setNNote(-1);
			// A full-rest measure draws its rest with length 4, whatever the note's own length.
			double len = 4;
			if (!bFacade.isFullRest(measFather)){
				len = bFacade.getNoteLength(address);
			}
			cd.drawRest(g, position, len,
					bFacade.getMeasureLength(measFather), address);
		} else {
			BaseFacade bf = BaseFacade.getInstance();

			//pega a nota pelo address
			int[] pitches = bf.getNotePitchArray(this.getAddress());
			//transpoe a nota para o clef
			int pitchInsideClef = mMath.getNotePitchInsideClef(pitches[0], bf.getClef(this.address));
			//transforma a nota para a posicao numerica do clef
			positionOfPitch = mMath.getNotePosition(pitchInsideClef,
					bf.getClef(this.getAddress()));

			// mul is -1 when yPositionLineGroup is less than positionOfPitch, +1 otherwise. With a
			// line spacing of 6 and two group lines the offset is round(2 * 6 * 2 / 6) = 4, so
			// yPosition is yPositionLineGroup + 4 or - 4.
			int mul = 1; //position ==1 eh barra para baixo
			if (yPositionLineGroup < positionOfPitch){
				mul = -1; //barra para cima
			}
			int yPosition = yPositionLineGroup + (mul * Math.round(numGroupLines *
					GraphicalParameters.getInstance().getVSpaceBetweenLines() * 2 / 6.0f));

			Rectangle rec = null;

			// rec stays null for the last note. Setting brother.brotherPrior here is what lets the
			// next note find this one when it draws.
			if (brother != null) {
				rec = brother.position;
				brother.brotherPrior = this;
			}

			// Sides are set for this note and the next before the widths, because
			// setLineGroupXSize reads brother.drawLeft. The next note's side is computed again
			// when it draws itself.
			this.setLineGroupSide();
			if (brother!= null) brother.setLineGroupSide();

			this.setLineGroupXSize();

			cd.drawNote(g, position, address, positionInGroup, yPosition, rec,
				xSizePrior, xSizeNext);
		}

		//Représentation visuelle du curseur
		GraphicalParameters gp = GraphicalParameters.getInstance();

		// The cursor appears only in easy edition on a note whose cursor flag is set. With a line
		// spacing of 6 and a height of 60, the 3-pixel bar starts 2 pixels right of the note and
		// runs from y + 12 for 36 pixels; the two 12x2 ticks mark its ends.
		if(sd.getEasyEdition() && this.cursor){
			g.setColor(Color.BLACK);
			//barrinha do cursor
			g.fillRect(position.x + position.width + 2 , position.y + (2 * gp.getVSpaceBetweenLines()), 3, position.height - (4 * gp.getVSpaceBetweenLines()));
			//barras superior e inferior laterais a barrinha
			g.fillRect(position.x + position.width - 3 , position.y + (2 * gp.getVSpaceBetweenLines()), 12, 2);
			g.fillRect(position.x + position.width - 3 , position.y + position.height - (2 * gp.getVSpaceBetweenLines()), 12, 2);
		}
		// Draws the note childs.
		drawChildren(g, cd);

	} /* fim do metodo draw */

	/**
	 * setLineGroupXSize measures distances between these positions, shifted by one sharp space
	 * when the note has an accidental.
	 */
	public int getXPosWithAccident() {
	    int xpos = position.x;
	    if(MusicMath.getInstance().hasAccident(bFacade.getNoteVisualAccidentArray(getAddress())))
		xpos += GraphicalParameters.getInstance().getVSharpSpace();
	    return xpos;
	}
	
	public void setLineGroupXSize(){
	    xSizePrior = 0;
	    // Nonzero only when drawLeft is set, a previous note exists and this note does not begin
	    // the group. The line takes half the gap when the previous note also draws right, since
	    // they share it, else the whole gap: with this note at 200 and the previous at 160 that
	    // gives 20, or 40 (38 when yPositionLineGroup exceeds positionOfPitch).
	    if (drawLeft && brotherPrior != null && positionInGroup != POS_GROUP_BEGIN) {
		if(brotherPrior.drawRight){
		    xSizePrior = (getXPosWithAccident() - brotherPrior.getXPosWithAccident())/2;
		}else{
		    xSizePrior = getXPosWithAccident() - brotherPrior.getXPosWithAccident();
		    if (yPositionLineGroup > positionOfPitch){
			xSizePrior  = xSizePrior - 2;  //notas mais altas que a dela
		    }
		}
	    }
	    // The right line mirrors this, without the 2-pixel trim, and stays 0 for the group's last
	    // note.
	    xSizeNext = 0;
	    if (drawRight && brother != null && positionInGroup != POS_GROUP_END){
		if(brother.drawLeft==true){
		    xSizeNext = (brother.getXPosWithAccident() - getXPosWithAccident())/2;
		}else{
		    xSizeNext = brother.getXPosWithAccident() - getXPosWithAccident();
		}
	    }
	}
	
	/**
	 * A note without a previous note, or beginning a group, draws right only; one with no next
	 * note or ending a group draws left only. A middle note draws left if the previous note is not
	 * longer, right if it is not shorter than the next; if neither, right when the previous note
	 * is longer than the next, else left. An ungrouped note with both neighbours draws neither
	 * side.
	 */
	public void setLineGroupSide(){
		this.drawLeft = false;
		this.drawRight = false;
		if (brotherPrior != null
				&& positionInGroup != POS_GROUP_BEGIN) {
			if (brother == null || positionInGroup == POS_GROUP_END) {
				this.drawLeft = true;
			} else if (positionInGroup == POS_GROUP_MIDDLE) {
				if (brotherPrior != null
						&& bFacade.getNoteLength(brotherPrior.getAddress()) <= bFacade
								.getNoteLength(this.getAddress())) {
					drawLeft = true;
				}
				if (brother != null
						&& bFacade.getNoteLength(this.getAddress()) >= bFacade
								.getNoteLength(brother.getAddress())) {
					drawRight = true;
				}
				if (!drawLeft && !drawRight) {
					if (brother != null
							&& bFacade.getNoteLength(brotherPrior
									.getAddress()) > bFacade.getNoteLength(brother
									.getAddress())) {
						drawRight = true;
					} else {
						drawLeft = true;
					}
				}
			}
		} else {
			this.drawRight = true;
		}
	}

	/**
	 * Sets the Width of the Note to be drawn.
	 *
	 * @param address
	 *            The address that contains the music information to be drawn.
	 * @param form
	 *            The form of the note.
	 */
	public void setWidth(Address address, int form) {
		// Widths are matched by exact equality on the note length; a length not listed, or a form
		// outside 1 to 6, leaves width unchanged, which is -1 on a new note. For forms 1 to 3
		// width scales with getSimpleSize: with 32, length 1.5 gives 48 and 0.375 gives 12.
		double noteTime = bFacade.getNoteLength(address);

		if (form == 1
				|| form == 2 || form == 3) {
			if (noteTime == 4) {
				width = 4 * gParameters.getSimpleSize();
			}
			if (noteTime == 3) {
				width = 3 * gParameters.getSimpleSize();
			}
			if (noteTime == 2) {
				width = 2 * gParameters.getSimpleSize();
			}
			if (noteTime == 1.5) {
				width = 3 * gParameters.getSimpleSize() / 2;
			}
			if (noteTime == 1) {
				width = gParameters.getSimpleSize();
			}
			if (noteTime == 0.75) {
				width = 3 * gParameters.getSimpleSize() / 4;
			}
			if (noteTime == 0.5) {
				width = gParameters.getSimpleSize() / 2;
			}
			if (noteTime == 0.375) {
				width = 3 * gParameters.getSimpleSize() / 8;
			}
			if (noteTime == 0.25) {
				width = gParameters.getSimpleSize() / 4;
			}
			if (noteTime == 0.1875) {
				width = 3 * gParameters.getSimpleSize() / 16;
			}
			if (noteTime == 0.125) {
				width = gParameters.getSimpleSize() / 8;
			}
			if (noteTime == 0.09375) {
				width = 3 * gParameters.getSimpleSize() / 32;
			}
			if (noteTime == 0.0625) {
				width = gParameters.getSimpleSize() / 16;
			}
			// Both values map to two thirds of the simple size; dividing first gives 20 for 32,
			// not 21.
			if (noteTime == 0.66 || noteTime == 0.68) {
				width = (gParameters.getSimpleSize() / 3) * 2;
			}
			if (noteTime == 0.33 || noteTime == 0.34) {
				width = gParameters.getSimpleSize() / 3;
			}
			if (noteTime == 0.16 || noteTime == 0.18) {
				width = gParameters.getSimpleSize() / 6;
			}
		} else if (form == 4
				|| form == 5
				|| form == 6) {
			// Forms 4 to 6 share one fixed width, plus extra space for length 4.
			width = gParameters.getNoteLength();
			if (noteTime == 4) {
				width += gParameters.getAdditionalWidthSemibreve();
			}
		}

                //Aumentando a largura da figura para nao conflitar com accidentes
                int[] accidents = bFacade.getNoteVisualAccidentArray(address);
                // One sharp space is added if any entry is not -1, however many accidentals there
                // are; an empty array adds nothing.
                for(int i=0; i< accidents.length; i++){
                    if(accidents[i] != -1){
			width += gParameters.getVSharpSpace();
			break;
		    }
                }
	}

	/**
	 * Gets the width of the note.
	 *
	 * @return The Width of the Note.
	 *
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the brother Note of this Note.
	 *
	 * @param nd
	 *            The next Note in the measure.
	 */
	public void setBrother(NoteDraw nd) {
		this.brother = nd;
	}

	/**
	 * Gets the brother Note of this Note.
	 *
	 * @return The next Note in the measure.
	 *
	 */
	public NoteDraw getBrother() {
		return brother;
	}

	/**
	 * Sets the Initial Time of the note.
	 *
	 * @param f
	 *            The Initial Time, in beats of the music measure, of the
	 *            instant where the system start to play this note.
	 */
	public void setInitialTime(long f) {
		this.iniTime = f;
	}

	/**
	 * Gets the Initial Time of the note.
	 *
	 * @return The Initial Time, in beats of the music measure, of the instant
	 *         when the system have to start to play this note.
	 *
	 */
	public long getInitialTime() {
		return iniTime;
	}

	/**
	 * Sets the Final Time of the note.
	 *
	 * @param f
	 *            The Final Time, in beats of the music measure, of the instant
	 *            where the system finish to play this note.
	 */
	public void setFinalTime(long f) {
		this.finalTime = f;
	}

	/**
	 * Gets the Final Time of the note.
	 *
	 * @return The Final Time, in beats of the music measure, of the instant
	 *         when the system have to finish to play this note.
	 *
	 */
	public long getFinalTime() {
		return finalTime;
	}


        public int getYPositionLineGroup() {
            return yPositionLineGroup;
        }

        public void setYPositionLineGroup(int yPositionLineGroup) {
            this.yPositionLineGroup = yPositionLineGroup;
        }


	public int getPositionInGroup() {
		return positionInGroup;
	}

	public void setPositionInGroup(int groupPos) {
		this.positionInGroup = groupPos;
	}

        public int getNumGroupLines() {
            return numGroupLines;
        }

        public void setNumGroupLines(int numGroupLines) {
            this.numGroupLines = numGroupLines;
        }

}
