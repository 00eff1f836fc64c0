/*
 * Draws the song header with the title and composer from BaseFacade, skipping it when it is
 * outside the viewport unless playing or printing, then paints any children.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implementa o cabeçalho da música.
 */

public class HeaderDraw extends Draw {

    GraphicalParameters gParameters = GraphicalParameters.getInstance();

    /**
     * Access to model
     */
    private BaseFacade bFacade;

    /**
     * Constructor, set width/height and bFacade
     *
     */
    public HeaderDraw() {
        height = gParameters.getHeaderHeight();
        // Page length is not zoom-scaled but the margins are, e.g. page 1000 with margins 15 and
        // 15 at zoom 0.75 gives 1000 - (11 + 11) = 978.
        width  = gParameters.getPageLength() - (gParameters.getMarginLeft() + gParameters.getMarginRight());
        bFacade = BaseFacade.getInstance();
        // drawID 1 lets Draw.getRectangle(id, addr) locate the header.
        drawID = 1;
    }

    /**
     * Paint the header representation
     * 
     */
    public void draw(Graphics g, ComponentDesigner cd) {
        ContextMediator cm = ContextMediator.getInstance();
        Rectangle scrollRec = cm.getViewPort();
        if(cm.getPlay() || cm.isPrintMode()){}
        else{
	        // The viewport tests use strict comparisons, so a header that only touches a viewport
	        // edge is still painted.
	        if(position.x > scrollRec.x + scrollRec.width)
	            return;
	        if(position.x + position.width < scrollRec.x)
	            return;
	        if(position.y > scrollRec.y + scrollRec.height)
	            return;
	        if(position.y + position.height< scrollRec.y)
	            return;
        }
        cd.drawHeader(g, position, bFacade.getTitle(), bFacade.getComposer() );
        drawChildren(g,cd);
    }//end draw
}//end HeaderDraw
