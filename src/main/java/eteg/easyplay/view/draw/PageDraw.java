package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implementa o Draw do widget PageDraw, que exibe uma partitura em uma pagina
 *
 *
 * @see Draw
 */

public class PageDraw extends Draw {
	/**
	 * Stays 0 until setNumPage is called.
	 */
	private int numPage;

	GraphicalParameters gParameters = GraphicalParameters.getInstance();

	/**
	 * Constroi o PageDraw e inicializa parametros.
	 * 
	 */
	public PageDraw() {
		// A page is sized from the page parameters alone, margins included.
		height = gParameters.getPageHeight();
		width = gParameters.getPageLength();
		drawID = 7;
	}

	/*
	 * Desenha o widget PageDraw.
	 * 
	 * @see Draw
	 */
	public void draw(Graphics g, ComponentDesigner cd) {

		ContextMediator cm = ContextMediator.getInstance();
		Rectangle scrollRec = cm.getViewPort();

		// Play and print mode draw every page; otherwise a page outside the viewport is skipped
		// along with everything it contains.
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

		// The page is drawn first so its children paint on top of it.
		cd.drawPage(g, position);

		drawChildren(g, cd);
	}

	/**
	 * Sets the number of this page in its parent.
	 * 
	 * @param numPage number of Page.
	 */
	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}

	/**
	 * 
	 * Returns the number of this page in its parent.
	 * 
	 * @return number of Page.
	 */
	public int getNumPage() {
		return numPage;
	}

}
