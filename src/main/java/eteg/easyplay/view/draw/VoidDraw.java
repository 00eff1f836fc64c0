/*
 * Paints a staff-height element: a faint green tint when all notes are selected, a black I-beam
 * cursor in easy-edition mode when its cursor flag is set, then its children. It also stores a
 * previous address and a paired VoidDraw.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;

public class VoidDraw extends Draw {

	int numParagraph = 0;

	int numCompasso = 0;
	
	Address previousAddress;
	
	GraphicalParameters gParameters = GraphicalParameters.getInstance();
	
	private VoidDraw brother;
	
	private ScoreDraw sd;
	
		public VoidDraw() {
			height = gParameters.getStaffHeight();
			sd = ScoreDraw.getInstance(1);
			// Width stays -1 until setWidth assigns one.
			width = -1;
			drawID = 11;
		}

	@Override
	public void draw(Graphics g, ComponentDesigner cd) {

		EditMediator em = EditMediator.getInstance();
		
		if ( em.isAllNotesSelected() ) {
			// Alpha 28 keeps the tint faint, and children drawn afterwards appear over it.
			Color myColorOver = new Color(0, 235, 0, 28);
			g.setColor(myColorOver);
			g.fillRect(position.x, position.y, position.width, position.height);	
		}

		GraphicalParameters gp = GraphicalParameters.getInstance();
		
		if ( sd.getEasyEdition() && cursor ){
			
			g.setColor(Color.BLACK);

			// The bar is inset two line spacings at top and bottom: with spacing 5 it starts at
			// y+10 and is height-20 tall.
			g.fillRect(position.x+2, position.y+2*gp.getVSpaceBetweenLines(), 3, position.height-4*gp.getVSpaceBetweenLines());

			// The 12-wide caps from x-3 sit roughly centred on the 3-wide bar at x+2.
			g.fillRect(position.x-3, position.y+2*gp.getVSpaceBetweenLines(), 12, 3);

			g.fillRect(position.x-3, position.y+position.height-2*gp.getVSpaceBetweenLines(), 12, 3);
		}
		
		drawChildren(g, cd);
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public void setPreviusAddress(Address address) {
		this.previousAddress = address;
	}
	
	public Address getPreviousAddress() {
		return this.previousAddress;
	}
	
	public void setBrother(VoidDraw vd) {
		this.brother = vd;
	}
	
	public VoidDraw getBrother() {
		return this.brother;
	}
	
}
