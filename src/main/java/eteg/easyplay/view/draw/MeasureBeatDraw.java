package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implementa o Draw do Widget MeasureBeat, que exibe o compasso de uma musica.
 *
 *
 * @see Draw
 */
public class MeasureBeatDraw extends Draw {
	private GraphicalParameters gParameters = GraphicalParameters.getInstance();
	private BaseFacade bFacade = BaseFacade.getInstance();

	/** 
	 * Constroi o MeasureBeatDraw e inicializa parametros.
	 */
	public MeasureBeatDraw() {
		height = gParameters.getStaffHeight();
		// Fixed width, independent of the numerator and denominator shown.
		width = gParameters.getMeasureBeatLength();
		drawID = 4;
	}

	/*
	 *  Desenha o widget MeasureBeat.
	 *  
	 *  @see Draw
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

        // Only the exact address (0, 0, -1) gets the first-measure flag; every other address
        // passes false. Numerator and denominator are read from the facade on each draw rather
        // than stored here.
        if (address.isIdentical(new Address(0, 0, -1))) {
			/* 
			 * Desenha o MeasureBeat do primeiro compasso do score.
			 * (o ultimo parametro indica se eh o primeiro measure do score)
			 */
            cd.drawMeasureBeat(g, position, bFacade.getNumerator(address), bFacade.getDenominator(address), true); 
        } else {
        	// Desenha o MeasureBeat.
        	cd.drawMeasureBeat(g, position, bFacade.getNumerator(address), bFacade.getDenominator(address), false); 
        }
		// Children are drawn after the time signature, on top of it.
		drawChildren(g,cd);
	}
}
