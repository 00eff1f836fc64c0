/*
 * Sizes a paragraph box from the number of staves and the page width minus both margins. When
 * drawing, it skips paragraphs that lie fully outside the viewport, then paints the frame through
 * the designer and walks its children. Line children can be limited by the draw2Lines flag; all
 * other children are always drawn.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
* Implementa o Draw do widget ParagraphDraw, que exibe um paragrafo da partitura
* 
* 
* @see Draw
*/

public class ParagraphDraw extends Draw {
    int numParagraph = 0;
    GraphicalParameters gParameters;
    private ParagraphDraw brother;
    boolean draw2Lines = false;
	
    /** Constroi o ParagraphDraw e inicializa parametros.
     * 
     */
	public ParagraphDraw(){
        gParameters = GraphicalParameters.getInstance();
		BaseFacade bf = BaseFacade.getInstance();

		// Height covers at most five staves: 7 staves gives 5 × staff height, while 3 staves gives
		// 3 × staff height.
		if (bf.getNumStaves() > 5) {
			height = gParameters.getStaffHeight() * 5;
		} else {
			height = gParameters.getStaffHeight() * bf.getNumStaves();
		}

        width = gParameters.getPageLength() - (gParameters.getMarginLeft() + gParameters.getMarginRight());
        drawID = 8;
    }
	/*
	* Desenha o widget ParagraphDraw.
	*
	* @see Draw
	*/
    public void draw(Graphics g, ComponentDesigner cd) {
    	ContextMediator cm = ContextMediator.getInstance();
		Rectangle scrollRec = cm.getViewPort();

		// Playback and print mode bypass viewport culling, so every paragraph is painted.
		if ((cm.getPlay()) || (cm.isPrintMode())) {
			// do nothing
		} else {
			// Returns only when the box lies wholly beyond the scroll rectangle on one axis; a box
			// whose edge exactly touches the viewport edge is still drawn.
			if ((position.x > scrollRec.x + scrollRec.width)
				|| (position.x + position.width < scrollRec.x)) {
				return;
			}
			if ((position.y > scrollRec.y + scrollRec.height)
				|| (position.y + position.height < scrollRec.y)) {
				return;
			}
		}
		cd.drawParagraph(g, position);
		drawChildren(g,cd);
    }

    public void setDraw2Lines(boolean d2l){
    	draw2Lines = d2l;
    }
    
    // Com draw2Lines, apenas as duas primeiras linhas sao desenhadas.
    public void drawChildren(Graphics g, ComponentDesigner cd){
    	// Only LineDraw children are counted, so other children placed between lines don't use up
    	// the two-line allowance.
    	int contLines = 0;
		for (int i = 0; i < childs.size(); i++) {
			Draw gc = (Draw) childs.get(i);

			if(gc instanceof LineDraw){
				contLines++;
				if(draw2Lines){
					if(contLines <= 2){
						gc.draw(g,cd);
					}
				}else{
					gc.draw(g,cd);
				}
			}else{
				gc.draw(g,cd);
			}
		}
	}
    
    public void setNumParagraph(int i){
        this.numParagraph = i;
     }
    
    public int getNumParagraph(){
       return numParagraph;
     }
    public void setBrother(ParagraphDraw pd){
        this.brother = pd;
    }

    public ParagraphDraw getBrother(){
    	return brother;
    }
}
