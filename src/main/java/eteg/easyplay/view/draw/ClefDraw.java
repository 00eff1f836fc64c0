/*
 * Draws a clef as a node of the Draw tree: it is sized from the shared GraphicalParameters when
 * built, and its draw method skips it when it is off the viewport, paints the clef through
 * ComponentDesigner, then paints its children.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implementa a desenho da clave de Sol ou Fá em uma pauta
 */

public class ClefDraw extends Draw {

    GraphicalParameters gParameters = GraphicalParameters.getInstance();
    
    /**
     * Access to model
     */
    private BaseFacade bFacade;
   
    private int clef;
    /**
     * Constructor, set width/height and bFacade
     *
     */
    public ClefDraw() { 
        // Both sizes are read once, already scaled by the zoom rate, so a later zoom change does
        // not resize this instance.
        height = gParameters.getStaffHeight();
        width = gParameters.getClefLength();
        bFacade = BaseFacade.getInstance();
        // drawID 0 is the value Draw.getRectangle(id, addr) compares against to find this node's
        // rectangle.
        drawID = 0;
    }

   
    /**
     * Draw only the clef representation
     * 
     */
    public void draw(Graphics g, ComponentDesigner cd) {
        ContextMediator cm = ContextMediator.getInstance();
        Rectangle scrollRec = cm.getViewPort();
        // In play or print mode the clef is always drawn; otherwise it returns when its rectangle
        // lies wholly right of, left of, below or above the visible area.
        if(cm.getPlay() || cm.isPrintMode()){}
        else{
	        if(position.x > scrollRec.x + scrollRec.width)
	            return;
	        if(position.x + position.width < scrollRec.x)
	            return;
	        if(position.y > scrollRec.y + scrollRec.height)
	            return;
	        if(position.y + position.height< scrollRec.y)
	            return;
        }
        g.setColor(Color.BLACK);
        cd.drawClef(g,  position, clef);
        drawChildren(g,cd);
    }

    public void setClef(int clf) {
    	clef = clf;
    }


	
}
