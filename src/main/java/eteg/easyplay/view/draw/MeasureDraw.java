package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implements the concrete draw for Compasso widget.
 *
 * @see Draw
 */
public class MeasureDraw extends Draw implements java.lang.Cloneable {

	/**
	 * Shared by all measures; draw only increments it, once for each measure that gets past the
	 * viewport test.
	 */
	static int count; 

	int numParagraph = 0;

	int numCompasso = 0;

	/**
	 * Stays -1 until setParagraph is called.
	 */
	int paragraph = -1;

	GraphicalParameters gParameters = GraphicalParameters.getInstance();

	private BaseFacade bFacade;

	private boolean firstMeasure;

	private MeasureDraw brother;

	public Object clone() {
		try {
			MeasureDraw clone = (MeasureDraw) super.clone();
			return clone;
		} catch (CloneNotSupportedException cnse) {
			// Should never happen because we are implementing Cloneable
			throw new InternalError(cnse.toString());
		}
	}

	/**
	 * Creates a new Compasso Draw Object.
	 *
	 */
	public MeasureDraw() {
		height = gParameters.getStaffHeight();
		bFacade = BaseFacade.getInstance();
		// Stays -1 until setWidth is called during layout; the viewport test in draw uses this
		// width as it stands.
		width = -1;
		drawID = 5;
	}

	/**
	 * Draws a compasso. The draw is given by calling
	 * cd.drawMeasure.
	 *
	 * @param g
	 *            The graphic context to draw the compasso.
	 */
	public void draw(Graphics g, ComponentDesigner cd) {
		ContextMediator cm = ContextMediator.getInstance();
		Rectangle scrollRec = cm.getViewPort();

		// Play and print mode draw every measure; otherwise a measure outside the viewport returns
		// before count is incremented.
		if ((cm.getPlay()) || (cm.isPrintMode())) {
			// do nothing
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

		count++;
		// In the play version the lyrics and repetition markings are left out, but the children
		// are still drawn.
		if (!cm.getPlayVersion()) {

			cd.drawMeasure(g, position,	bFacade.getLyrics(this.getAddress()),	
					bFacade.getRepetitionTime(this.getAddress()), 
					bFacade.getRepetitionTimePosition(this.getAddress()),
					bFacade.getRepetitionTimeLength(this.getAddress())
					);
		}

		// Draws the Compasso childs.
		drawChildren(g, cd);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Sets the numCompasso, number the measure inside the paragraph.
	 *
	 * @param numCompasso
	 *            The number of the measure inside the paragraph.
	 */
	public void setNumCompasso(int numCompasso) {
		this.numCompasso = numCompasso;
	}

	/**
	 * Gets the number of this compasso in the paragraph.
	 *
	 * @return The number of this compasso in the paragraph.
	 *
	 */
	public int getNumCompasso() {
		return numCompasso;
	}

	/**
	 * Sets the paragraph, number of paragraph which this measure is in the
	 * actual page.
	 *
	 * @param paragraph
	 *            The number of the paragraph in the actual page that have this
	 *            measure.
	 */
	public void setParagraph(int paragraph) {
		this.paragraph = paragraph;
	}

	/**
	 * Gets the paragraph thats holds this compasso.
	 *
	 * @return The paragraph, from the present page, that contains this compasso.
	 *
	 */
	public int getParagraph() {
		return paragraph;
	}

	public void setFirstMeasure(boolean fm) {
		this.firstMeasure = fm;
	}

	public void setBrother(MeasureDraw md) {
		this.brother = md;
	}

	public MeasureDraw getBrother() {
		return brother;
	}

	public void drawBackground(Graphics g) {
	}
	
	/**
	 * Draws every child in list order, so later children paint over earlier ones; unlike
	 * ParagraphDraw there is no limit on lines.
	 */
	public void drawChildren(Graphics g, ComponentDesigner cd){
		for (int i = 0; i < childs.size(); i++) {
			Draw gc = (Draw) childs.get(i);
            gc.draw(g,cd);
		}
	}
}
