/*
 * Draws a slur between two notes, as one arc when both sit on the same row or as two pieces split
 * across rows. Callers use setWidth, which decides whether the slur is complete and builds
 * position2, setLigaturesNotes and setAddress2, then setZeroPosition and draw. setWidth must run
 * before setZeroPosition, whose broken branch writes position2.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Implementa o desenho de uma ligadura de expressão
 */
public class LigatureDraw extends Draw implements NoteValues , Cloneable{

	boolean complete;
    GraphicalParameters gParameters = GraphicalParameters.getInstance();
	/**
	 * Rectangle of the second piece of a broken slur; it stays null until setWidth takes the
	 * broken branch.
	 */
	Rectangle position2;
	int pitch1;
	int pitch2;
	double rythm1;
	double rythm2;
	BaseFacade bf = BaseFacade.getInstance();
	/**
	 * For a broken slur, picks which piece setZeroPosition keeps on the staff row: 1 keeps
	 * position, 0 keeps position2.
	 */
	int twin;
    Address addr2;

  public LigatureDraw(Address ad) {
    height = gParameters.getStaffHeight();
    address = ad;
    drawID = 2;
  }

  /**
   * Object.clone is shallow, so the clone shares position, position2, both addresses and the child
   * list with this object.
   */
  public Object clone() {
	    try {
	        LigatureDraw ld = (LigatureDraw)super.clone();
	        
	        return ld;
	    } catch(CloneNotSupportedException cnse) {
	        throw new InternalError(cnse.toString()); 
	        
	    }
	}

  /**
   * Desenha a ligadura de expressão
   *
   * @param g Graphics
   * @param cd ComponentDesigner
   */
  public void draw(Graphics g, ComponentDesigner cd) {
    ContextMediator cm = ContextMediator.getInstance();
    Rectangle scrollRec = cm.getViewPort();
    if (cm.getPlay() || cm.isPrintMode()) {}
    else {
      if (position.x > scrollRec.x + scrollRec.width)
        return;
      if (position.x + position.width < scrollRec.x)
        return;
      if (position.y > scrollRec.y + scrollRec.height)
        return;
      if (position.y + position.height < scrollRec.y)
        return;
    }
	// pitch1 is 0 until setLigaturesNotes assigns it; nothing is drawn while it holds -1.
	if(complete && pitch1 != -1)
		cd.drawLigature2(g,  position, address, rythm1, addr2, rythm2, bf.getClef(address));
	else if (pitch1 != -1){
		cd.drawBrokenLigature(g,  position, position2, pitch1, rythm1, bf.getClef(address));
        cd.drawBrokenLigature2(g,  position, position2, address, addr2, rythm1, bf.getClef(address));
    }

    drawChildren(g, cd);
  }

  /**
   * Calcula a posiçao y de inicio da ligadura
     * @param nd1 NoteDraw
     * @param nd2 NoteDraw
   */
	public void setLigaturesNotes(NoteDraw nd1, NoteDraw nd2){
		// The pair of maxima or the pair of minima is chosen, whichever holds the largest distance
		// from the middle of position, and ties go to the maxima; e.g. middle 80, maxima 40 and
		// 50, minima 100 and 95 give distances 40, 30, 20 and 15, so the maxima are kept.
		int middle = position.y + position.height / 2;
		int pitchMax1 = bf.getNotePitchMax(nd1.getAddress());
		int pitchMin1 = bf.getNotePitchMin(nd1.getAddress());
		int pitchMax2 = bf.getNotePitchMax(nd2.getAddress());
		int pitchMin2 = bf.getNotePitchMin(nd2.getAddress());
		int difMax1 = Math.abs(pitchMax1 - middle);;
		int difMax2 = Math.abs(pitchMax2 - middle);
		int difMin1 = Math.abs(pitchMin1 - middle);
		int difMin2 = Math.abs(pitchMin2 - middle);
		int maior = difMax1;
		if(difMax2 > maior) maior = difMax2;
		if(difMin1 > maior) maior = difMin1;
		if(difMin2 > maior) maior = difMin2;
		
		if(difMax1 == maior || difMax2 == maior){
			pitch1 = 	pitchMax1;
			pitch2 = pitchMax2;
		}else{
			pitch1 = 	pitchMin1;
			pitch2 = pitchMin2;
		}
		
		rythm1 = bf.getNoteLength(nd1.getAddress());
		rythm2 = bf.getNoteLength(nd2.getAddress());
	}
	
	    public void setAddress2(Address addr){
	        addr2 = addr;
	    }

	public void setWidth(Rectangle note1, Rectangle measure1, Rectangle note2, Rectangle measure2){
		
		if(note1.y == note2.y){
			complete = true;
		}else{
			complete = false;
		}
		
        if(complete){

            // E.g. note1 at x 100 with width 20 and note2 at x 180 gives a width of 60, the gap
            // between them.
            width = (int) (note2.x - (note1.x + (int)note1.getWidth()));
        }else{
            // The first piece runs from note1 to the right edge of its measure; position2 runs
            // from the left edge of note2's measure to note2's right edge.
            position2 = new Rectangle();
            position2.x = measure2.x;
            position2.y = measure2.y;
            position2.height = height;
            position2.width = note2.x + note2.width - measure2.x;
            width = measure1.x + measure1.width - note1.x;
        }
    }

	public boolean isComplete() {
		return complete;
	}

    public void setZeroPosition(){
        GraphicalParameters gp = GraphicalParameters.getInstance();
        if(address == null)
        {
            if(!complete)
                position.y = 5000;
            else{
                position.y = 0;
            }
        }
        else{
            // Pieces that are not kept move to y 5000; a kept piece goes to its staff row, e.g.
            // staff 2 with a staff height of 160 at zoom 1 gives y 320.
            if(!complete && twin == 1)
                position.y = address.getNStaff() * gp.getStaffHeight();
            else
                position.y = 5000;

            if(!complete && twin == 0)
                position2.y = address.getNStaff() * gp.getStaffHeight();
            else if(position2 != null)
                position2.y = 5000;

            if(complete)
                position.y = address.getNStaff() * gp.getStaffHeight();

        }
    }

    public void setTwin(int t){
        twin = t;
    }

}
