package eteg.easyplay.tutor;

import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * NoteViewer: mostra uma nota
 */
public class NoteViewer extends BufferedImage {
    
    private Graphics g;

    /** Retangulo area de desenho da nota */
    private Rectangle noteRec;
    
    private int clef;
    
    /** Retangulo area de desenho da clave */
    private Rectangle clefRec;
    
    /**
     * Width holds the clef area plus three note widths, and height is one staff. TYPE_INT_RGB
     * starts black, hence the white fill first.
     */
    public NoteViewer(TutorNote tutorNote) {
        
        super(
            GraphicalParameters.getInstance().getClefLength() 
            + 3*GraphicalParameters.getInstance().getNoteLength(),
            GraphicalParameters.getInstance().getStaffHeight(), 
            BufferedImage.TYPE_INT_RGB
        );
        
        try {
            
            /* Preparando objeto grafico */
            g = getGraphics();
	        g.setColor(Color.white);
	        g.fillRect(0, 0, getWidth(), getHeight());
	        
	        /* Desenhando moldura e cinco linhas paralelas do pentagrama em preto */
	        GraphicalParameters gp = GraphicalParameters.getInstance();
	        g.setColor(Color.black);
	        // Width-1 and height-1 keep the right and bottom edges inside the image.
	        g.drawRect(0, 0, getWidth()-1, getHeight()-1);
	        // Five lines spaced by getVSpaceBetweenLines(), the middle one at half height. E.g.
	        // height 100 and spacing 10 put them at 30, 40, 50, 60 and 70.
	        g.drawLine(0, getHeight()/2 - 2*gp.getVSpaceBetweenLines(), 
	            getWidth(), getHeight()/2 - 2*gp.getVSpaceBetweenLines());
	        g.drawLine(0, getHeight()/2 - gp.getVSpaceBetweenLines(), 
	            getWidth(), getHeight()/2 - gp.getVSpaceBetweenLines());
	        g.drawLine(0, getHeight()/2, getWidth(), getHeight()/2);
	        g.drawLine(0, getHeight()/2 + gp.getVSpaceBetweenLines(), 
	            getWidth(), getHeight()/2 + gp.getVSpaceBetweenLines());
	        g.drawLine(0, getHeight()/2 + 2*gp.getVSpaceBetweenLines(), 
	            getWidth(), getHeight()/2 + 2*gp.getVSpaceBetweenLines());
	        
            
            /* desenhando nota */
	        // posicao da nota fica logo apos a area da clave
	        noteRec = new Rectangle();
            // 20 pixels of gap after the clef area.
            noteRec.x = GraphicalParameters.getInstance().getClefLength() + 20;
            noteRec.y = 0; 
            noteRec.width = GraphicalParameters.getInstance().getNoteLength();
            noteRec.height = GraphicalParameters.getInstance().getStaffHeight();
            
            // caso tenha simbolos "sustenido visual", aumenta a largura da area de desenho
            int visualAccidents[] = tutorNote.getVisualAccidents();
            // -1 means no visual accidental. The area grows by one getVSharpSpace() however many
            // entries are set.
            for(int i=0; i < visualAccidents.length; i++) {
                if(visualAccidents[i] != -1) {
                    noteRec.width += GraphicalParameters.getInstance().getVSharpSpace();
                    break;
                }
            }
            
        	// desenhando clave
            clefRec = new Rectangle();
            clefRec.x = 0;
            clefRec.y = 0; 
            clefRec.width = GraphicalParameters.getInstance().getClefLength();
            clefRec.height = GraphicalParameters.getInstance().getStaffHeight();
            
            clef = tutorNote.getClef();       

            ComponentDesigner cd = ComponentDesigner.getInstance(4);
            cd.drawClef(
                g, clefRec, clef
            );
            
            /* Desenha uma nota da partitura */
            cd.drawNote(
                g,
                noteRec, // retangulo que delimita a área de desenho das notas 
                tutorNote.getPitches().clone(),
                tutorNote.getAccidents(),
                visualAccidents,
                0.5, // duracao da nota 
                clef,
                0, 
                0, // posicao relativa da anotacao de compasso
			    new Rectangle(0, 0), // intervalo de desenho em relacao ao original 
			    0, // fatia em horizontal, comecando da primeira fatia ate n
			    0 // fatia em vertical, comecando da primeira fatia ate n
            );
            


        } catch (Exception e) {
            // Errors are only printed, and the image keeps whatever was drawn before the failure.
            e.printStackTrace();
        }
        
    }
    
    
}
