/*
 * A Swing drawing surface for one score, selected by form, that also prints that score page by
 * page. Each repaint reformats the ScoreDraw for form and lets ScorePanelHandler apply any pending
 * mouse action. It then resizes the panel to the score's height and passes the visible scroll
 * rectangle to ScoreDraw and ContextMediator. Last, it draws the score, the optional guide lines
 * and the selection mark. setScroll must be called before the first paint, because painting reads
 * the scroll pane's viewport. The other setters fetch paragraph and measure data from the same
 * ScoreDraw and hand it on to playback.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;
import eteg.easyplay.view.draw.PageDraw;
import eteg.easyplay.view.draw.ParagraphDraw;
import eteg.easyplay.view.draw.ScoreDraw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScorePanel extends JPanel implements Printable {
	
    /**
     * <code> ScoreDraw </code> associado ao <code> ScorePanel </code>.
     */
	protected ScoreDraw sc;
	
    /**
     * Objeto <code> Graphics </code>.
     */
	public Graphics g;
	
    /**
     * Tempo referente ao momento inicial.
     */
    long initTime;

    /**
     * Tempo referente ao momento final.
     */
    long endTime;
	
	private GraphicalParameters gp=null;
	
    /**
     * Indica se existe um objeto do <code> ScorePanel </code>
     * selecionado.
     */
	protected boolean objSelecionado;
	
	/**
	 * <code> objeto de ScorePanelHandler </code>.
	 */
	private ScorePanelHandler handleActions;
	
	/**
	 * Key passed to ScoreDraw.getInstance and ComponentDesigner.getInstance on every paint and
	 * print, so each panel always works on the instances for its own form.
	 */
	protected int form;
	private ComponentDesigner cd;
  /**
   * Set through setScroll; paintComponent dereferences it, so a paint before setScroll throws
   * NullPointerException.
   */
  private JScrollPane myScroll;
  private int totalNumPages=1;
  private int contScrollMove;
  private int[] sizeScrollMove;
  private ParagraphDraw paragraphChain;
  private PlayFrame pf;
  /**
   * Kept at 2 or more by setNumCallsPerMeasure.
   */
  private int numCallsPerMeasure=2;
  private Vector measuresPerParagraph;
  private GraphicsConfiguration gc;
  
	/**
     * Cria um novo <code> ScorePanel </code> para um novo partitura.
     */
	public ScorePanel(int form) {
	 	
		
		this.form=form;
		sc = ScoreDraw.getInstance(form);
		
		objSelecionado = false;
		gp = GraphicalParameters.getInstance();
		
		//Trata eventos
		handleActions =new ScorePanelHandler(this);
		this.addMouseListener(handleActions);
		this.addMouseMotionListener(handleActions);
		
		// The very tall initial height lasts only until the first paint, which replaces it with
		// the formatted score's height.
		this.setPreferredSize(new Dimension(gp.getPanelLength(),50000));
		
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        gc = device.getDefaultConfiguration();
	}//ScorePanel
	
  public void setScroll(JScrollPane myScroll){
    this.myScroll=myScroll;
  }
  
  /**
   * Left empty, so no border is painted around the score.
   */
  protected void paintBorder(Graphics g){
    
  }
  
  /**
   * Left empty, so child components are never painted; only paintComponent's drawing appears.
   */
  protected void paintChildren(Graphics g){
    
  }
  
	/**
	 * JPanel's paintComponent is not called, so Swing does not fill the background first;
	 * everything visible comes from the ScoreDraw and ComponentDesigner calls below.
	 */
	protected void paintComponent(Graphics g) {
		cd = ComponentDesigner.getInstance(form);
		sc = ScoreDraw.getInstance(form);
		
		// Formatting comes first so the rectangle read below reflects the latest edits before the
		// size and scroll state are updated.
		sc.format();

		EditMediator em = EditMediator.getInstance();
		
		//Identifica ultima ação realizada entra os elementos do ScorePanel
        handleActions.pendentAction();	
      
        Rectangle rec = sc.getRectangle();

        // The width comes from the page length and the height from the formatted score; revalidate
        // lets the enclosing scroll pane update its scrollbars.
        setPreferredSize(new Dimension(gp.getPageLength(),rec.height));
        revalidate();
        
        Rectangle scrollRec=myScroll.getViewport().getViewRect();
        sc.setRectangleScroll(scrollRec);
        
        ContextMediator cm = ContextMediator.getInstance();
        
        cm.setViewPort(scrollRec);
		// initTime and endTime bracket the drawing calls, in milliseconds.
		initTime = ( new Date( ) ).getTime( );
		sc.draw(g, cd);

        int xPos = em.getXPosMouse();

        int yPos = em.getYPosMouse();

        // The guide lines appear only when a mouse position is known (-1 means none) and the
        // editor is in neither selection mode nor easy edition.
        if (xPos!=-1 && yPos!=-1 && !em.isSelectedMode() && !em.isEasyEdition())
        	// desenha linhas parcialmente pontilhadas.
        	cd.drawAditionalLines((Graphics2D) g, xPos, yPos);
        // marca elemento se houver seleção
        sc.paintChosen(g, cd);

        endTime = ( new Date( ) ).getTime( );

	}//paintComponent
	
  /**
   * Scrolls so the element at the edit cursor is centred vertically. For example, an element at y
   * 900 with height 20 in a 400-pixel-high view gives 900 - (400 - 20) / 2 = 710. If the result is
   * negative, the current view y is kept. Nothing happens when no rectangle is found.
   */
  public void adjusteScroll(){
    Address adr[] = new Address[1];
    adr[0] = EditMediator.getInstance().getCursorAddress();
      if(adr != null){
    	Rectangle[] rec = sc.getRectangles(adr);
        if(rec.length>0){
          Rectangle recView = EditPanel.getInstance().getViewPort(form);
          int yPoint = (rec[0].y - (recView.height-rec[0].height)/2);
          if(yPoint<0){
      	    yPoint = recView.y;
          }
          EditPanel.getInstance().setViewPort(new Point(0,yPoint), form);
          // After scrolling, the stored object rectangle is cleared and the address rectangle is
          // marked not visible.
          sc.setOjbRectangle(null);
          sc.setAddrRecVisible(null, false);
        }
       }
  }
	
	/**
	 * Walks the paragraph list through getBrother from the first paragraph, collecting paragraphs
	 * in order until null, and gives that ordered list to the PlayFrame.
	 */
	public void setParagraphChain(){
		cd = ComponentDesigner.getInstance(form);
		sc = ScoreDraw.getInstance(form);
		sc.format();
		ParagraphDraw aux = sc.getParagraphChain();
		paragraphChain = aux;
		Vector pc=new Vector();
		while(paragraphChain!=null){
			pc.add(paragraphChain);
			paragraphChain = paragraphChain.getBrother();
		}
		pf = ContextMediator.getInstance().getPlayFrame();
		pf.setParagraphs(pc);
	}
	
	/**
	 * Any value below 2, including zero or a negative value, is raised to 2.
	 */
	public void setNumCallsPerMeasure(int num){
		if(num<2){
			numCallsPerMeasure=2;
		} else {
			numCallsPerMeasure=num;
		}
	}
	
	public void setMeasuresPerParagraph(){
		sc = ScoreDraw.getInstance(form);
		measuresPerParagraph = sc.getMeasuresPerParagraph();
	}
	
	/**
	 * Each new array restarts the move counter at 0.
	 */
	public void setSizeScrollMove(int x[]){
		sizeScrollMove = x;
		contScrollMove =0;
	}

    /**
     * The print system calls this with increasing page indexes; the first index at or beyond the
     * page count restores the earlier viewport and ends the job with NO_SUCH_PAGE. Each existing
     * page first switches ContextMediator to its print viewport.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException             
    {
        ContextMediator cm = ContextMediator.getInstance();
      
        Graphics2D g2d = (Graphics2D) g;
  
        totalNumPages = sc.getNumOfPages();
    	if (pageIndex >= totalNumPages)
        {
    		cm.setViewPortOld();
    		return Printable.NO_SUCH_PAGE;
        }
    	cm.setViewPortPrint(totalNumPages);
    	double scale=1.0;
    	
    	double pageHeight = pageFormat.getImageableHeight();
        double pageWidth = pageFormat.getImageableWidth();
        
        // set print's initial position
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        
        PageDraw pd = sc.getPage(pageIndex);
        // define o retangulo para posicionamento correto
        Rectangle r = pd.getRectangle();

        // calcula fator de escala
        scale = pageWidth / GraphicalParameters.getInstance().getPageLength();

        // ajusta posição em relação ao x,y inicial da pagina
        g2d.translate(-r.x * scale, -r.y * scale);
        // seta escala de impressão
        g2d.scale(scale, scale);
        
        // desenha pagina
      
        pd.draw(g2d,ComponentDesigner.getInstance(form));
      
        //Draws  page number under the page in a label format
        g2d.setFont(new Font("Helvetica", Font.BOLD, 16));
        int fontDesent = g2d.getFontMetrics().getDescent();
        // The page number is placed in scaled page coordinates. For example, with pageIndex 1,
        // pageHeight 648 and scale 0.5, yPage is 1400, so the baseline is (1400 - descent) / 0.5.
        // xPage for a width of 468 is (234 - 35) / 0.5 = 398.
        int yPage = (int)(752*pageIndex+pageHeight);
        int xPage = (int) (((pageWidth/2)-35)/scale);
        g2d.drawString(ResourceBundle.getBundle("resources.Easyplay").getString("pagina.dois.pontos")+(pageIndex+1), xPage, (int)((yPage - fontDesent)/scale));
        
          // page exists
        return Printable.PAGE_EXISTS;
        
	}

    /**
     * Needs a displayable panel, because getGraphics returns null otherwise.
     */
    public void highlight(Rectangle r, Color c){
    	// Draws straight onto the screen graphics, so the next repaint erases it. The given colour
    	// is used, and the previous colour is restored afterwards.
    	Graphics currGraph = getGraphics();
    	Color realC = currGraph.getColor();
    	currGraph.setColor(c);
    	currGraph.drawRect(r.x,r.y,r.width,r.height);
    	currGraph.setColor(realC);
    }
    

}//Class
