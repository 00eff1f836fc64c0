package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implements the concrete draw for MeasureBar widget.
 *
 * @see Draw
 */
public class MeasureBarDraw extends Draw {
    private GraphicalParameters gParameters = GraphicalParameters.getInstance();
    private BaseFacade bFacade = BaseFacade.getInstance();
    private int bar;

    /**
     * Creates a new MeasureBarDraw Object.
     *
     */
    public MeasureBarDraw() {
        // Only height is set here; width comes from setBar, so setBar must run before layout reads
        // getWidth.
        height = gParameters.getStaffHeight();
    }
    /**
     * Draws a MeasureBar. The draw is given by calling
     * cd.drawMeasureBar.
     *
     * @param g
     *            The graphic context to draw the measure bar.
     */
    public void draw(Graphics g, ComponentDesigner cd) {
        ContextMediator cm = ContextMediator.getInstance();
        Rectangle scrollRec = cm.getViewPort();

        // Play and print mode draw every bar; otherwise bars outside the viewport are skipped.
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

        g.setColor(Color.BLACK);
        
        // Near the right edge of the page, bar type 0 is not drawn.
        if (GraphicalParameters.getInstance().getPageLength() - 50 < position.x + position.width) {
        	// This is the right 50 pixels of the page: with a page length of 800, a bar whose
        	// right edge passes 750 is drawn only if its type is not 0.
        	if (bar != 0) {
        		cd.drawMeasureBar(g, position, bar);
        	} 
        } else {
        	cd.drawMeasureBar(g, position, bar);
        }
    }

    /**
     * Sets the bar that will be drawn by this MeasureBar Draw.
     *
     * @param barNumber
     *            The bar type.
     */
    public void setBar(int barNumber) {
         bar = barNumber;       
         // Width follows the bar type, so changing the type also changes the space the bar takes.
         width = gParameters.getMeasureBarLength(bar);
    }
    
    public int getWidth() {
    	return width;
    }

}
