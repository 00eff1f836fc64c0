package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implements the concrete draw for Scale widget.
 *
 *
 * @see Draw
 */
public class ScaleDraw extends Draw {

	GraphicalParameters gParameters;

	private BaseFacade bf = BaseFacade.getInstance();

	/**
	 * Stays 0 until setClef is called.
	 */
	private int clef;

        boolean firstLine;
    /**
     * Creates a new Scale Draw Object.
     *
     */
    public ScaleDraw(){
        gParameters = GraphicalParameters.getInstance();
        height = gParameters.getStaffHeight();
        // Initial width; setWidth() replaces it from the number of accidentals in the scale.
        width = gParameters.getScaleLength();
        drawID = 9;
    }
    /**
     * Draws a Scale. The draw is
     * given by calling cd.drawScale.
     *
     * @param g The graphic context to draw the scale.
     */
    public void draw(Graphics g, ComponentDesigner cd) {
    	ContextMediator cm = ContextMediator.getInstance();
		Rectangle scrollRec = cm.getViewPort();
		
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

                // firstLine is passed through to drawScale and stays false until setFirstLine is
                // called.
                if (firstLine) cd.drawScale(g, position,bf.getScale(), clef, true);
                else cd.drawScale(g, position,bf.getScale(), clef, false);

		// Draws the Scale childs.
		drawChildren(g,cd);
    }

    public void setWidth() {

    	MusicMath mm = MusicMath.getInstance();

    	// The scale is read when setWidth runs, so width follows a later change of scale only if
    	// setWidth is called again.
    	int numAccidents = mm.getNumAccidents(bf.getScale());

    	// Each accidental past the first adds half the minimal width: with 20, three accidentals
    	// give 20 + 10 * 2 = 40. No accidentals give 10, below the minimal width.
    	width = gParameters.getMinimalScaleWidth() + (gParameters.getMinimalScaleWidth()/2)*(numAccidents - 1);

    }

    public int getWidth() {
    	return width;
    }

    public void setClef(int clf) {
        clef = clf;
    }

    public void setFirstLine(boolean fl) {
        firstLine = fl;
    }


}
