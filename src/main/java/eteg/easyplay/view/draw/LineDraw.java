package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implements the concrete draw for Line widget.
 *
 * @see Draw
 */
public class LineDraw extends Draw {
    int numLine = 0;
    int markNumber = 0;
    /**
     * Stays -1 until setParagraph is called.
     */
    int paragraph = -1;
    int instrument;
    GraphicalParameters gParameters = GraphicalParameters.getInstance();
    /**
     * Creates a new Line draw Object.
     *
     */
    public LineDraw() {
        height = gParameters.getStaffHeight();
        // Spans the page between the margins: a page length of 800 with margins of 40 and 40 gives
        // 720.
        width = gParameters.getPageLength() - (gParameters.getMarginLeft()+ gParameters.getMarginRight());
        drawID = 3;
    }
    /**
     * Draws a Line. The draw is given by calling
     * cd.drawLine.
     *
     * @param g
     *            The graphic context to draw the line.
     */
    public void draw(Graphics g, ComponentDesigner cd) {
        ContextMediator cm = ContextMediator.getInstance();
        Rectangle scrollRec = cm.getViewPort();

        // In play or print mode every line is drawn; otherwise a line wholly outside the viewport
        // returns early and its children are skipped with it.
        if ((cm.getPlay()) || (cm.isPrintMode())) {
            //do nothing
        } else {
            // Edges are compared inclusively, so a line that just touches the viewport edge is
            // still drawn.
            if ((position.x > scrollRec.x + scrollRec.width)
                || (position.x + position.width < scrollRec.x)) {
                return;
            }
            if ((position.y > scrollRec.y + scrollRec.height)
                || (position.y + position.height < scrollRec.y)) {
                return;
            }
        }

        // The line is drawn before its children so they paint over it.
        cd.drawLine(g, position, markNumber);

        // Draws the Line childs.
        drawChildren(g, cd);
    }

    /**
     * Sets the line number in the paragraph which the line draw will represent.
     *
     * @param numLine
     *            The line number in the paragraph.
     */
    public void setNumLine(int numLine) {
        this.numLine = numLine;
    }

    /**
     * Gets the number of the line which the line draw will represent.
     *
     * @return The line number in the paragraph.
     */
    public int getNumLine() {
        return numLine;
    }

    /**
     * Gets the paragraph thats holds this line.
     *
     * @return The paragraph, from the present page, that contains this line.
     *
     */
    public int getParagraph() {
        return paragraph;
    }


    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public int getMarkNumber(){
    	return markNumber;
    }


    public void setMarkNumber(int markNumber){
    	this.markNumber = markNumber;
    }


    public void setInstrument(int instrument){
        this.instrument = instrument;
    }


    public int getInstrument(){
        return instrument;
    }
}
