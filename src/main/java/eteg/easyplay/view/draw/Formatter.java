package eteg.easyplay.view.draw;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.VoidAddress;
import eteg.easyplay.view.GraphicalParameters;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * Formatter e responsavel pela formatacao dos objetos de desenho.<br>
 * Esta classe implementa o contrato ScoreValues.<br>
 * 
 *@see eteg.easyplay.view.draw.Draw
 *@see eteg.easyplay.data.ScoreValues
 */
public class Formatter implements ScoreValues {
   
	private Vector measuresPerParag = new Vector(); //Compassos por linhas
	private Vector aditionalSpacePerMeasure = new Vector(); //Espaco adicional por compasso
	private Vector measuresLength = new Vector();
	private Vector auxLigature = new Vector(); 
	private Vector ligatureDraw = new Vector();  
	private NoteDraw[] brothers;
	private NoteDraw[] brotherTails;
	private VoidDraw[] vBrothers;
	private MeasureDraw [] measureBrothers;
	private MeasureDraw measureAux;
	private ParagraphDraw paragraphBrothers;
	private ParagraphDraw paragraphAux;
	private int form = 1; //Espacamento das notas
	private int nParagraphPerPage = -1;
	private int nPages = -1;
	private int pixelNotesOfMeasure = -1;
	private int denominator = -1;
    private int numerator = -1; 
    private ScoreDraw sD;
    private BaseFacade bf;
    private GraphicalParameters gParameters = GraphicalParameters.getInstance();
    private ParagraphDraw oldParagraphDraw; 

	/**
	 * Formata a Classe MeasureDraw.
	 * 
	 *@param md Objeto MeasureDraw a ser formatado.
	 *@param x Posicao X do compasso.
	 *@param y Posicao Y do compasso.
	 *@param firstOfLine boolean que diz se este compasso e o primeiro da linha.
	 */
	public void formatMeasure(MeasureDraw md, int x, int y, boolean firstOfLine){
	    int cont;
		int numNotes = bf.getNumNotes(md.getAddress());
		Address selectedAddress = sD.getObjSelected();
		Address cursorAddress = EditMediator.getInstance().getCursorAddress();
		Address address = md.getAddress();
		VoidAddress vAddress = new VoidAddress();
		int measureLength = getMeasureLength(numNotes, address);
		int numCompasso = md.getAddress().getNMeasure();
		// This is indexed by the global measure number and already includes the paragraph's extra
		// space from addAditionalSpace.
		int totalMeasureLength = ((Integer) measuresLength.get(numCompasso)).intValue();
		int space = 0;
		int accidentsSpace = bf.getNumOfAccidentsFromWorstStaffMeasure(md.getAddress().getNMeasure())* gParameters.getVSharpSpace();
		int measureBeatSpace = 0;
		// This must be tested before the update below changes numerator and denominator. Otherwise
		// the signature width would not be reserved here.
		if(((bf.getNumerator(address)!= numerator) ||(bf.getDenominator(address)!= denominator)) || firstOfLine){
		    measureBeatSpace = gParameters.getMeasureBeatLength();
		}
		
		int startBar = bf.getMeasureStartBar(md.getAddress());
		int endBar = bf.getMeasureEndBar(md.getAddress());
		
		int barSpace = 0;
		// Start bars 0 and 3 take no width and get no MeasureBarDraw. The end bar always counts.
		if(startBar != 0 && startBar != 3)
			barSpace += gParameters.getMeasureBarLength(startBar);
		barSpace += gParameters.getMeasureBarLength(endBar);
		
		// The leftover width is split into numNotes + 1 equal gaps: one before each note and one
		// after the last. For example, 200 - (120 + 10 + 20 + 10) = 40 over 3 notes gives gaps of
		// 10. Integer division leaves a remainder for the trailing filler.
		space = (totalMeasureLength - (measureLength + accidentsSpace + measureBeatSpace + barSpace))/(numNotes + 1);
		int totalLength = 0;
	    NoteDraw nd;
	    MeasureBarDraw mbd;
	    if(startBar != 0 && startBar != 3){
	        mbd = new MeasureBarDraw();
	        mbd.setAddress(address);
	        mbd.setBar(startBar);
	        mbd.setRectangle(x,y);
	        md.insertChild(mbd);
	        totalLength += mbd.getWidth();
	    }
		if(((bf.getNumerator(address)!= numerator) ||(bf.getDenominator(address)!= denominator)) || firstOfLine){
		    numerator = bf.getNumerator(address);
		    denominator = bf.getDenominator(address);
			MeasureBeatDraw mDraw = new MeasureBeatDraw();
		    mDraw.setAddress(address);
		    mDraw.setRectangle(x + totalLength, y);
		    md.insertChild(mDraw);
		    totalLength += gParameters.getMeasureBeatLength();
		}
		VoidDraw vd = new VoidDraw();
		vAddress.setLocation(address);
		vd.setPreviusAddress(address);
		vd.setAddress(vAddress);
		vd.setWidth(space);
		vd.setRectangle(x + totalLength,y);
		if(cursorAddress != null){
			// The leading slot takes the cursor only in easy edition. The slots after notes below
			// take it in any mode.
			if(address.isIdentical(cursorAddress) && EditMediator.getInstance().isEasyEdition()){
				sD.setObjSelected(vd);
		    	sD.setCursor(vd);
		    }	
		}
		md.insertChild(vd);
		totalLength+=space;
		for(cont = 0; cont < numNotes; cont ++){
			// After the loop, address holds the last note's address, or the measure's address when
			// there are no notes. The end bar and trailing filler use it.
			address = new Address();
			address.setNStaff(md.getAddress().getNStaff());
			address.setNMeasure(md.getAddress().getNMeasure());
			address.setNNote(cont);
		    nd = new NoteDraw();
			nd.setAddress(address);
			nd.setWidth(address, form);			
			nd.setRectangle(x + totalLength,y);
			// The first note seen for a staff becomes that staff's chain head. Every later note is
			// linked after the last note appended for that staff.
			if(brothers[address.getNStaff()]== null){
			 brothers[address.getNStaff()] = nd;
			 brotherTails[address.getNStaff()] = nd;
			}
			else {
			 brotherTails[address.getNStaff()].setBrother(nd);
			 brotherTails[address.getNStaff()] = nd;
			}
		    md.insertChild(nd);
		    // This comes after md.insertChild(nd) because the ligature width reads nd.getFather().
		    // A note is paired with earlier queued notes before it queues itself.
		    if(bf.getLigatureStart(address)!=null){
		        createLigadureDraw(nd, address);
		    }
		    if(bf.getLigatureEnd(address)!=null){
		        auxLigature.add(nd);
		    }	    
			
			if(selectedAddress != null) {
			   if(address.isIdentical(selectedAddress) && !(selectedAddress instanceof VoidAddress))
		    		sD.setObjSelected(nd); 
		    }
			totalLength += nd.getWidth();
			
			vd = new VoidDraw();
			vAddress = new VoidAddress();
			vAddress.setLocation(address);
			vd.setPreviusAddress(address);
			vd.setAddress(vAddress);
			vd.setWidth(space);
			vd.setRectangle(x + totalLength,y);
			md.insertChild(vd);
			if(cursorAddress != null){
				if(address.isIdentical(cursorAddress)){
			    	sD.setObjSelected(vd);
			    	sD.setCursor(vd);
			    }
		    }
   			totalLength += space;	
		}
		
	    mbd = new MeasureBarDraw();
		
		mbd.setAddress(address);
	    mbd.setBar(endBar);
	    // A filler is added only when more room is left than the end bar needs. The end bar is
	    // always aligned to the measure's right edge.
	    if(totalMeasureLength - totalLength > mbd.getWidth()){
			vd = new VoidDraw();
			vAddress = new VoidAddress();
			vAddress.setLocation(address);
			vd.setPreviusAddress(address);
			vd.setAddress(vAddress);
			vd.setWidth(totalMeasureLength - totalLength - mbd.getWidth());
			vd.setRectangle(x + totalLength, y);
			md.insertChild(vd);
			totalLength += (totalMeasureLength - totalLength - mbd.getWidth());
	    }
	    mbd.setRectangle(x + totalMeasureLength - mbd.getWidth(), y);
	    // For end bar 1, an x three bar widths left of the measure end is recorded.
	    if(endBar==1) EditMediator.getInstance().setXEndBar(x + totalMeasureLength - ( 3 * mbd.getWidth()));     	
	    md.insertChild(mbd);
	}
	
	/**
	 * Cria um objeto LigatureDraw a partir de um objeto NoteDraw e um objeto Address.
	 *@param nd Objeto NoteDraw base;
	 *@param add Objeto Address base;
	 */
	public void createLigadureDraw(NoteDraw nd, Address add){
	    int i;
	    boolean foundPair = false;
	    // remove(i) is always followed by loop exit through foundPair, so no entry is skipped.
	    // Unpaired notes stay queued across measures and paragraphs.
	    for(i = 0; i < auxLigature.size() && !foundPair; i++){
	        NoteDraw note = (NoteDraw) auxLigature.get(i);
	        // Only notes with a non-null getLigatureEnd are ever queued.
	        if(bf.getLigatureEnd(note.getAddress()).isIdentical(nd.getAddress())){
	            foundPair = true;
	            auxLigature.remove(i); //remove do auxLigature
	            LigatureDraw ld = new LigatureDraw(add);
	            ld.setAddress2(note.getAddress());
	            ld.setLigaturesNotes(note, nd);
	            ld.setWidth(note.getRectangle(),note.getFather().getRectangle(),nd.getRectangle(),nd.getFather().getRectangle());
	            ld.setRectangle(note.getRectangle().x + note.getRectangle().width, note.getRectangle().y);
	            ligatureDraw.add(ld);
	        }
	    }
	}

    /**
	 * Metodo utilizado para obter o tamanho do compasso em pixels.
	 *@param numNotes Numero de notas no compasso.
	 *@param addr Objeto Address correspondente ao compasso analizado.
	 *@return Tamanho do compasso em pixels.
	 */
	public int getMeasureLength(int numNotes, Address addr){	    
	    
		int measureLength=0;
		// For 3/4: 4 / 4 = 1, so 3 quarter notes. For 6/8: 8 / 4 = 2, so 6 / 2 = 3 quarter notes.
		// This also sets pixelNotesOfMeasure.
		float seminimaTime = bf.getDenominator(addr)/ 4f;
		float numSeminimaPerMeasure = bf.getNumerator(addr) / seminimaTime;
	                
		pixelNotesOfMeasure = new Double(gParameters.getSimpleSize() * numSeminimaPerMeasure).intValue();
		
		if(form == 1 || form == 2 || form == 3){  
		    measureLength = pixelNotesOfMeasure;  
		}
		else{
		    measureLength = gParameters.getNoteLength() * numNotes;
		}
		
		return measureLength;
	}
    
   
    /**
     * Formata um LineDraw e seus elementos filhos de acordo com a posicao de X e Y 
     * @param ld objeto LineDraw que sera formatado
     * @param x posicao inicial de X da linha
     * @param y posicao inicial de Y da linha
     */
    public void formatLine(LineDraw ld, int x, int y) {
    	
		// measureBase is the first global measure of this paragraph. For example, counts [4, 5, 3]
		// give base 9 for paragraph 2.
		int nMeasures = ((Integer)measuresPerParag.get(ld.getParagraph())).intValue();
		Address address = new Address();
		address.setNStaff(ld.getAddress().getNStaff());
		int paragraph = ld.getParagraph();
		int measureBase = 0;
	    
		for(int j=0; j < paragraph; j++){
		    measureBase += ((Integer)measuresPerParag.get(j)).intValue();
		}
		
		int totalMeasureLength = 0;
		ClefDraw cDraw = new ClefDraw();
		cDraw.setAddress(address);
		cDraw.setRectangle(x + totalMeasureLength, y);
		cDraw.setClef(bf.getClef(ld.getAddress()));
		ld.insertChild(cDraw);
		totalMeasureLength += gParameters.getClefLength();
		
		// Scale 7 gets no ScaleDraw, matching getNumMeasureParagraph, which reserves no scale
		// width for it.
		if(bf.getScale()!=7){
	    	
		    ScaleDraw sDraw = new ScaleDraw();
		    sDraw.setAddress(address);
		    sDraw.setWidth();
		    sDraw.setRectangle(x + totalMeasureLength, y);
		    sDraw.setClef(bf.getClef(ld.getAddress()));
		    // This is set only on the first paragraph.
		    if(measureBase==0){
		        sDraw.setFirstLine(true);
		    }
		    ld.insertChild(sDraw);
		    totalMeasureLength += sDraw.getWidth();
		}
		MeasureDraw md;
		for (int i=0; i<nMeasures; i++){
			address = new Address();
			address.setNStaff(ld.getAddress().getNStaff());
			address.setNMeasure(measureBase+i);
		    int measureLength = ((Integer)measuresLength.get(measureBase + i)).intValue();
		    md = new  MeasureDraw();
			md.setWidth(measureLength);
			md.setRectangle(x+totalMeasureLength,y);
		
			//Nota: O criterio para chain e o MeasureDraw do primeiro Staff.
			if(address.getNStaff() == 0){
			    if(this.measureBrothers[address.getNStaff()] == null){
			        measureBrothers[address.getNStaff()] = md;
			        measureAux = md;
			    }
			    else {
			        measureAux.setBrother(md);
			        measureAux = md;
			    }
			}
			
			if(i==0){
			    md.setFirstMeasure(true);
			}
			// This is the index within the line, not the global measure.
			md.setNumCompasso(i);
			md.setAddress(address);
			md.setParagraph(paragraph); 
			if(sD.getAddrRecVisible()!= null){
			    if(address.isIdentical(sD.getAddrRecVisible())){
				    sD.setOjbRectangle(md);
			    }
			}
		    ld.insertChild(md);	
		    if(i==0)
		    	formatMeasure(md, (x+totalMeasureLength), y, true);
		    else
		    	formatMeasure(md, (x+totalMeasureLength), y, false);
		    totalMeasureLength += measureLength;    
		}
		
		// The line is marked with its first measure, counted from 1.
		ld.setMarkNumber(measureBase+1);
    }

	
    /**
     * Formata um paragrafo a partir de um objeto ParagraphDraw
     * @param pd objeto ParagraphDraw que sera formatado
     * @param x posicao X inicial do paragrafo
     * @param y posicao Y inicial do paragrafo
     */
    public void formatParagraph(ParagraphDraw pd, int x, int y) {
		
    	int numStaves = bf.getNumStaves();
		
    	// formatPage and format apply the same limit of 5 when computing heights.
    	if(numStaves>5)
    	    numStaves = 5; /* somente sao desenhadas 5 pautas por paragrafo*/
		
    	int i;
		i = 0;
		EditMediator.getInstance().setYLastParagraph(y);
		while(i < numStaves){
		    LineDraw ld = new LineDraw();
		    ld.setRectangle(x,y+i*gParameters.getStaffHeight());
		    ld.setNumLine(i);
		    ld.setParagraph(pd.getNumParagraph());
		    Address address = new Address();
		    address.setNStaff(i);
		    ld.setInstrument(bf.getInstrument(address));
		    ld.setAddress(address);
		    formatLine(ld,x,y+i*gParameters.getStaffHeight());
		    pd.insertChild(ld);		    
			EditMediator.getInstance().setYLastFromScore(y+(i+1)*gParameters.getStaffHeight());
		   i++;
		}		
		
		// Seta os objetos LigatureDraw na parte fixa / mutavel.
		for(int j = 0; j < ligatureDraw.size(); j++){
		    LigatureDraw ld = (LigatureDraw) ligatureDraw.get(j);		    
		    pd.insertChild(ld);	 
		    //Caso o objeto esteja incompleto (ligadura nao relacionada com nota do mesmo paragrafo)
		    if(!ld.isComplete()){
		        //cria uma copia no paragrafo anterior.
		        ld.setTwin(0); //set on the beginning of the paragraph
		        LigatureDraw ld2 = (LigatureDraw) ld.clone();
		        ld2.setTwin(1); //set on the end of the paragraph
		        // oldParagraphDraw is set only at the end of this method, so here it is the
		        // previous paragraph.
		        oldParagraphDraw.insertChild(ld2);
		        
		    }
		}
		// Clearing keeps finished ligatures from being inserted again in the next paragraph.
		ligatureDraw.clear();
		
		sD.setNotesChain(brothers);
		oldParagraphDraw = pd;
    }

    /**
     * Formata uma pagina a partir do seu indice
     * @param page objeto PageDraw que sera formatado
     * @param x posicao X inicial da pagina
     * @param y posicao Y inicial da pagina
     */
    public  void formatPage(PageDraw page, int x, int y) {
		
    	int paragraphHeight = 0;
    	int paragraphBase=0;
    	
    	if(bf.getNumStaves()>5){
    	    paragraphHeight = gParameters.getStaffHeight() * 5;
    	}
		else{
		    paragraphHeight = gParameters.getStaffHeight() * bf.getNumStaves();
		}
		
		// This equals page * nParagraphPerPage. For example, page 2 with 3 per page starts at
		// paragraph 6.
		for(int j = 0; j < page.getNumPage(); j++ ){
		    paragraphBase += nParagraphPerPage;
		}


		
		ParagraphDraw pd;
		int i;
		HeaderDraw hd = new HeaderDraw();
		hd.setRectangle(x+gParameters.getMarginRight(),y+gParameters.getMarginTop());
		hd.setAddress(new Address());
		page.insertChild(hd);
		int initialSpaceY = gParameters.getMarginTop()+gParameters.getHeaderHeight(); 
		// Fewer than a full page of paragraphs remain.
		if((measuresPerParag.size()-paragraphBase) < nParagraphPerPage){
		    for(i = 0; i < measuresPerParag.size() - paragraphBase; i++){
		        pd = new ParagraphDraw();
		        pd.setRectangle(x+gParameters.getMarginRight(),
		        	        (y+i*paragraphHeight)+ initialSpaceY);
		        pd.setNumParagraph(paragraphBase + i);
		        formatParagraph(pd, x+gParameters.getMarginRight(),
						        (y+i*paragraphHeight) + initialSpaceY);
				page.insertChild(pd);
				
				if(paragraphBrothers==null) {
				    paragraphBrothers = pd;
				    paragraphAux = pd;
				}
				else {
				    paragraphAux.setBrother(pd);
				    paragraphAux = pd;
				}		
		    }
		    return;
		}	
		
		for(i = 0; i < nParagraphPerPage; i++) {
			pd = new ParagraphDraw();
			pd.setRectangle(x+gParameters.getMarginRight(),
					        (y+i*paragraphHeight)+ initialSpaceY);
			pd.setNumParagraph(paragraphBase + i);
			formatParagraph(pd, x+gParameters.getMarginRight(),
							(y+i*paragraphHeight) + initialSpaceY);
			page.insertChild(pd);
			if(paragraphBrothers==null) {
			    paragraphBrothers = pd;
			    paragraphAux = pd;
			}
			else {
			    paragraphAux.setBrother(pd);
			    paragraphAux = pd;
			}		
		}  
    }
    
    /**
     * Formata a partitura de acordo com a forma escolhida pelo usuario
     * @param form forma de formatacao
     * @see Draw
     * @return instancia do objeto ScoreDraw que contem toda a hierarquia de
     * obejtos que representam a partitura.
     */
    public ScoreDraw format(int form) {
        bf = BaseFacade.getInstance();
	    this.form = form;
		// These arrays are sized by the uncapped staff count. Entries from index 5 on stay null
		// because only 5 staves are formatted.
		this.brothers = new NoteDraw[bf.getNumStaves()];
		this.brotherTails = new NoteDraw[bf.getNumStaves()];
		this.vBrothers = new VoidDraw[bf.getNumStaves()];
		this.measureBrothers = new MeasureDraw[bf.getNumStaves()];
        
        // On an exception, a message is shown and layout goes on with whatever the vectors hold.
        try{
            createParagraphs();
        }
        catch(Exception e){
            Messages messages = Messages.getInstance();
            messages.measureLengthError();
        }
    
        // When a measure cannot fit any line, both page dimensions grow by 20%, for example 1000
        // to 1200. Forms 1 to 6 are rebuilt, the vectors cleared and formatting rerun. The inner
        // call's result is returned directly.
        if(measureOverflow()) {
        	gParameters.setPageHeight((int) (gParameters.getPageHeight() * 1.2));
        	gParameters.setPageLength((int) (gParameters.getPageLength() * 1.2));
        	/* deve-se recriar os recursos graficos */
        	for(int f=1; f < 7; f++){
        	    ScoreDraw.getInstance(f).setWidth();
        	}
			measuresPerParag.clear();
			aditionalSpacePerMeasure.clear();
			measuresLength.clear();
			return format(form);
		}else{
		    addAditionalSpace();
		}
        
        int pageHeight = gParameters.getPageHeight();
        int HeightInMargin = gParameters.getPageHeight() - (gParameters.getMarginBotton() + gParameters.getMarginTop());
        int staffHeight = gParameters.getStaffHeight();
        /* Calcula quantas linhas de um pentagrama cabem nessa altura*/
        int nLinePerPage = HeightInMargin / staffHeight;
    	int nStaff = bf.getNumStaves();

    	if(nStaff > 5)
            nStaff = 5;

    	// For example, 900 px inside the margins with 60 px staves gives 15 lines, so 4 staves
    	// give 3 paragraphs. At least one paragraph is counted per page.
    	nParagraphPerPage = Math.max(1, nLinePerPage / nStaff);

		// This rounds up: 7 paragraphs at 3 per page give 3 pages.
		if(measuresPerParag.size() % nParagraphPerPage == 0)
    		nPages = (measuresPerParag.size() / nParagraphPerPage);
		else
		    nPages = (measuresPerParag.size() / nParagraphPerPage) + 1;

		int pageSpace = gParameters.getPageSpace();
		int i;
    
		// getNumMeasureParagraph left these at the last measure's signature. formatMeasure
		// compares against them, so they are reset first.
		denominator = -1;
	    numerator = -1;

		sD = ScoreDraw.getInstance(form);
		sD.clearScore();
		
		// GAMBIARRA
		sD.setHeight(nPages*(gParameters.getPageHeight()+gParameters.getPageSpace())+gParameters.getPageSpace()+160);
		sD.setRectangle(0, 0);
		Address address=new Address();
	    sD.setAddress(address);
		PageDraw page;
		for( i = 0; i < nPages; i++){
		    page = new PageDraw();
		    page.setRectangle(0,i*(pageHeight+pageSpace));
		    page.setNumPage(i);
		    formatPage(page, 0,i*(pageHeight+pageSpace));
		    page.setAddress(address);
		    sD.insertChild(page);			
		}
		

			
	  	sD.setParagraphChain(paragraphBrothers); 
		sD.setMeasureChain(measureBrothers);
		formatDrawRythm();
	    return sD;	
    }

     
    /**
     * Formata os objetos representados por seus objetos NoteDraw para a forma RITMICA
     */
    private void formatDrawRythm(){
        for(int i=0;i<brothers.length;i++){
            NoteDraw nd = brothers[i];
            if(nd != null){
                ArrayList list = new ArrayList();
                int measure = nd.getAddress().getNMeasure();
                // A change of measure number closes a group, so a staff's notes must be contiguous
                // per measure in the chain. Group fields are reset before regrouping.
                while(nd != null){
                    nd.setPositionInGroup(0);
                    nd.setYPositionLineGroup(0);
                    if(measure != nd.getAddress().getNMeasure()){
                        formatDrawRythmPerMeasure(list);
                        list = new ArrayList();
                        measure = nd.getAddress().getNMeasure();
                    }
                    list.add(nd);
                    nd = nd.getBrother();
                }
                formatDrawRythmPerMeasure(list);
            }
        }
    }
    
    /**
     * Formata os objetos representados por seus objetos NoteDraw para a forma RITMICA,
     * dentro do compasso
     * @param listPerMeasure lista de objetos NoteDraw dentro do compasso
     */
    private void formatDrawRythmPerMeasure(ArrayList listPerMeasure){
        BaseFacade bf = BaseFacade.getInstance();
        // Notes are grouped into beats by their accumulated length. For example, with a beat of 1,
        // lengths 0.5, 0.25 and 0.5 give the group [0.5, 0.25], then a new group starting with the
        // note that crossed the beat.
        double lengthBeat = MusicMath.getInstance().getLengthFromBeat(bf.getDenominator(((NoteDraw)listPerMeasure.get(0)).getAddress()));
        double sum = 0f;
        ArrayList list = new ArrayList();
        for(int i=0; i < listPerMeasure.size(); i++){
            NoteDraw nd = (NoteDraw) listPerMeasure.get(i);
            sum += bf.getNoteLength(nd.getAddress());                   
            // This equality test needs lengths whose sums are exact in a double, such as 0.5 or
            // 0.25.
            if(sum == lengthBeat){
                list.add(nd);
                formatDrawRythmGroup(list);
                list = new ArrayList();
                sum = 0f;
            }
            else{
                if(sum > lengthBeat){
                    formatDrawRythmGroup(list);
                    list = new ArrayList();
                    list.add(nd);
                    sum = bf.getNoteLength(nd.getAddress());
                }
                else{
                    list.add(nd);
                }
            }
        } 
        // The last group is flushed. The list is never empty here, since each measure flushed by
        // the caller holds at least one note.
        formatDrawRythmGroup(list);
    }
    
    /**
     * Formata a lista de NoteDraw passada de acordo a regra da forma RITMICA
     * @param list lista de NoteDraw que suas propriedades sejam formatadas de acordo com
     * a forma ritmica.
     */
    private void formatDrawRythmGroup(ArrayList list){
        ArrayList temp = new ArrayList();
        if(list.size() > 0){
            NoteDraw nd;
            for(int i=0; i < list.size(); i++){
                nd = (NoteDraw) list.get(i);
                // Only notes shorter than 1.0 are grouped. A longer note ends the current run.
                if(bf.getNoteLength(nd.getAddress()) < 1.0f){
                    temp.add(nd);
                }
                else{
                    if(temp.size() > 0){
                        formatDrawRythmGroupProcess(temp);
                        temp = new ArrayList();
                    }            
                }
            }
            if(temp.size() > 0){
                formatDrawRythmGroupProcess(temp);
            }
        }
    }
    
    /**
     * Processa os grupos de semicolcheia para setar suas propriedades de desenho.
     * @param list lista do grupo de NoteDraw para setar suas proprieades.
     */
    private void formatDrawRythmGroupProcess(ArrayList list){
        formatDrawRythmGroupLineGroup(list);
        formatDrawRythmGroupReferencePitch(list);
        formatDrawRythmGroupLength(list);
    }
    
    /**
     * Formata os objetos NoteDraw do grupo de acordo com a menor duracao. 
     * @param list grupo de objetos NoteDraw a ser formatado.
     */
    private void formatDrawRythmGroupLength(ArrayList list){
        BaseFacade bf = BaseFacade.getInstance();
        NoteDraw nd = null;
        double length = 4f;
        for(int i=0; i < list.size(); i++){
            nd = (NoteDraw) list.get(i);
            double len = bf.getNoteLength(nd.getAddress());
            //Maior valor possivel para o grupo é semibreve, e nunca deve ser desenhada
            //uma maior que essa.
            if(len > 4f)
                len = 4f;
            if(len < length)
                length = len;
        }
        // Shortest 0.25 gives 2 lines, 0.1 gives 4, and 0.5 or more gives 1.
        int numGroupLines = 1;
        if(length < 0.125f){
            numGroupLines = 4;
        }
        else{
            if(length < 0.25f){
                numGroupLines = 3;
            }
            else{
                if(length < 0.5f){
                    numGroupLines = 2;
                }
            }
        }
        for(int i=0; i < list.size(); i++){
            nd = (NoteDraw) list.get(i);
            nd.setNumGroupLines(numGroupLines);
        }
    }
    
    
    
    /**
     * Seta o atributo que indica se o objeto NoteDraw esta de acordo com o face ao grupo.
     * @param list grupo que contem notas que farao parte do mesmo grupo.
     */
    private void formatDrawRythmGroupLineGroup(ArrayList list){
        BaseFacade bf = BaseFacade.getInstance();
        NoteDraw nd = null;
        // Codes: 0 stands alone, -2 starts a run, -1 continues it, 1 ends it. For example, three
        // pitched notes become -2, -1, 1.
        if(list.size() == 1){           
           nd = (NoteDraw) list.get(0);
           nd.setPositionInGroup(0);
           return;
        }
        for(int i=1; i < list.size(); i++){
            nd = (NoteDraw) list.get(i);
            boolean isNextInGroup = false;
            if(bf.getNotePitch(nd.getAddress()) != -1)
                isNextInGroup = true;
            nd = (NoteDraw) list.get(i-1); 
            if(bf.getNotePitch(nd.getAddress()) != -1){
                if(isNextInGroup)
                    nd.setPositionInGroup(-1);
                else if((i-2) >= 0 && ((NoteDraw) list.get(i-2)).getPositionInGroup() != 0)
                    nd.setPositionInGroup(1); 
            }
        }
        // The list has at least 2 entries here because of the early return.
        nd = (NoteDraw) list.get(list.size()-2);
        if(bf.getNotePitch(nd.getAddress()) != -1){
            nd = (NoteDraw) list.get(list.size()-1);
            if(bf.getNotePitch(nd.getAddress()) != -1)
                nd.setPositionInGroup(1);
        }
        boolean isGroup = false;
        // The first -1 of each run becomes -2. A note with pitch -1 or a 1 ends the run.
        for(int i=0; i < list.size(); i++){
            nd = (NoteDraw) list.get(i);
            if(bf.getNotePitch(nd.getAddress()) != -1){
                if(nd.getPositionInGroup() == 1)
                    isGroup = false;
                else if(nd.getPositionInGroup() == -1 && !isGroup){
                    nd.setPositionInGroup(-2);
                    isGroup = true;
                }
            }
            else{
                isGroup = false;
            }        
        }
    }
    
    /**
     * Processa todos objetos NoteDraw que farao parte do grupo. Separa em sublistas para que cada 
     * sublista se tenha uma referencia da linha de desenho.
     * @param list lista de objetos NoteDraw que seram setados suas ensidades de desenho de acordo
     * a criterios da forma RITMICA. 
     */
    private void formatDrawRythmGroupReferencePitch(ArrayList list){
        BaseFacade bf = BaseFacade.getInstance();
        ArrayList sublist = new ArrayList();
        for(int i=0; i < list.size(); i++){
            NoteDraw nd = (NoteDraw) list.get(i);
            if(bf.getNotePitch(nd.getAddress()) != -1){
                sublist.add(nd);
            }
            else{
                if(sublist.size() > 0){
                    formatDrawRythmGroupReferencePitchSublist(sublist);
                    sublist = new ArrayList();
                }
            }            
        }
        // A trailing sublist needs 2 notes, while sublists closed inside the loop are processed
        // with 1.
        if(sublist.size() > 1)
            formatDrawRythmGroupReferencePitchSublist(sublist);
    }
    
    /**
     * Acha a nota de referencia e seta nas sublistas. A regra eh a seguinte:
     * a)Se a nota estiver muito acima ou muito abaixo da clave, deve 
     * ser levada para dentro da clave
     * @param sublist lista de notas que deveram ser processadas pela regra mencionada acima.
     */
    private void formatDrawRythmGroupReferencePitchSublist(ArrayList sublist){
        BaseFacade bf = BaseFacade.getInstance();
        MusicMath mMath = MusicMath.getInstance();
        int highestPitch = 0;
        int lowestPitch = Integer.MAX_VALUE;
        int sumPitches = 0;
        int count = 0;
        NoteDraw nd;
        for(int i=0; i < sublist.size(); i++){
            nd = (NoteDraw) sublist.get(i);
            int pitches[] = bf.getNotePitchArray(nd.getAddress());
            for(int j=0; j < pitches.length; j++){
            	int pitchInsideClef = mMath.getNotePitchInsideClef(pitches[j],  bf.getClef(nd.getAddress()));
                sumPitches += pitchInsideClef;
                if(pitchInsideClef > highestPitch)
                    highestPitch = pitchInsideClef;
                if(pitchInsideClef < lowestPitch)
                    lowestPitch = pitchInsideClef;
                count++;
            }
        }
        //nao importa se tem mais de um acorde ou nao. Todos eles sao da mesma clave
        nd = (NoteDraw) sublist.get(0);
        /* 
             Se a media das notas for maior que a nota media da clave, a linha fica
        na mais baixa + 3VSpaces; caso contrario, na mais alta - 3VSpaces
        */
        boolean inverted = false;
        // For example, pitches 10 and 14 average 12. Against a middle note of 11, the line goes
        // below the lowest pitch.
        if(Math.round((double)sumPitches * 1 / count) > mMath.getMiddleClefNote(bf.getClef(nd.getAddress()))){
            inverted = true;
        }
        int position=0;
        if(inverted){
            position = mMath.getNotePosition(lowestPitch, bf.getClef(nd.getAddress())) + Math.round(GraphicalParameters.getInstance().getVSpaceBetweenLines() * 3);
        }
        else{
            position = mMath.getNotePosition(highestPitch, bf.getClef(nd.getAddress())) - Math.round(GraphicalParameters.getInstance().getVSpaceBetweenLines() * 3);
        }
        for(int i=0; i < sublist.size(); i++){
            nd = (NoteDraw) sublist.get(i);
            nd.setYPositionLineGroup(position);
        }       
    }
    
    /**
     * Retorna o numero de compassos por paragrafo baseado no seu parametro iniMeasure.
     * @param iniMeasure medida inicial da paragrafo
     * @param forma forma atual de desenho 
     * @see Draw
     * @return numero de compassos por paragrafo.
     */
    public int getNumMeasureParagraph(int iniMeasure, int forma){
        int scaleWidth = 0;
        if(bf.getScale()!=7){
            int numAccidents = MusicMath.getInstance().getNumAccidents(bf.getScale());
            // Each accidental after the first adds half the minimal width. For example, minimal 20
            // with 3 accidentals gives 20 + 10 * 2 = 40.
            scaleWidth = gParameters.getMinimalScaleWidth() + (gParameters.getMinimalScaleWidth()/2)*(numAccidents-1);
        }
    
        // This is the width left for measures after margins, clef and key signature.
        int PixelsParagraph = gParameters.getPageLength() -
                                     (gParameters.getMarginLeft()+gParameters.getMarginRight()) -
                                     (gParameters.getClefLength() + scaleWidth);
    
        int space =  gParameters.getMinimalSpace();
        int spc;	    
        int totalPixels=0;
        int pixelOfNote = gParameters.getNoteLength();
    
        spc=0;
    
    
        int minimalSpaceMeasure = gParameters.getMnimalLengthMeasure();
        int idealSpaceMeasure = gParameters.getIdealLengthMeasure();
        int i;
		
        for(i=0;
    		(totalPixels < PixelsParagraph) &&                   
    		((i + iniMeasure) < bf.getNumOfMeasuresFromWorstStaff());
    		i++){                  
    				
    		int measureLength;
    		boolean measureBeatChange = false; 
    		// The time signature is always read from staff 0.
    		int getDenominator = bf.getDenominator(new Address(0,(i + iniMeasure),-1));
    		int getNumerator = bf.getNumerator(new Address(0,(i + iniMeasure),-1));
    		float seminimaTime = getDenominator/ 4f;
    		float numSeminimaPerMeasure = getNumerator / seminimaTime;
    	                
    		pixelNotesOfMeasure = new Double(gParameters.getSimpleSize() * numSeminimaPerMeasure).intValue();
    		
    		// A change of time signature, or the first measure of the line, reserves room for the
    		// signature, matching firstOfLine in formatMeasure. This updates numerator and
    		// denominator, so format resets them afterwards.
    		if((getNumerator != numerator) || (getDenominator != denominator) || (i==0)){
    		    numerator = getNumerator;
    		    denominator = getDenominator;
    			measureBeatChange = true; 
    		}
            
    		// spc is computed before this measure is added, so it shares the room left over the i
    		// measures already placed. If the last measure is dropped after the loop, the value
    		// from its iteration fits exactly the measures kept. For example, 600 px available and
    		// 520 used by 4 measures gives spc = 80 / 4 = 20.
    		if(i!=0)
    		    spc=(PixelsParagraph - totalPixels) / i;
    		
    		if(forma != 1 && forma != 2 && forma != 3){
    		    measureLength = space + bf.getNumOfNotesFromWorstStaffMeasure(i + iniMeasure)*(space+pixelOfNote) +
    							(bf.getNumOfAccidentsFromWorstStaffMeasure(i + iniMeasure)*gParameters.getVSharpSpace());
    		}
    		else{
    		    // Forms 1 to 3 size a measure by its time signature plus one space per note and
    		    // one more, plus accidentals. Other forms size it by note count.
    		    measureLength = pixelNotesOfMeasure + (bf.getNumOfNotesFromWorstStaffMeasure(i + iniMeasure) + 1)*space + 
    							(bf.getNumOfAccidentsFromWorstStaffMeasure(i + iniMeasure)*gParameters.getVSharpSpace());
    		}
    		
    		measureLength = (measureLength + gParameters.getMeasureBarLength(bf.getMeasureStartBar(i + iniMeasure))+
    							gParameters.getMeasureBarLength(bf.getMeasureEndBar(i + iniMeasure)));
    		
    		if(measureBeatChange){
    		    measureLength = measureLength + gParameters.getMeasureBeatLength();
    		    measureBeatChange = false;
    		}
    		
    		if(measureLength < idealSpaceMeasure){
    		    int rest = PixelsParagraph -  totalPixels;
    		    // A short measure normally grows to the ideal length. If the room left is between
    		    // the minimal and ideal lengths and larger than the measure, it takes all of it
    		    // plus 3. For example, rest 70, minimal 50, ideal 80 and measure 60 give 73. That
    		    // ends the loop, and the checks after the loop then drop this measure.
    		    if(rest < idealSpaceMeasure && rest > minimalSpaceMeasure && measureLength < rest) {
    				measureLength = rest + 3;
    		    }
    			else
    				measureLength = idealSpaceMeasure;
    		}
    		totalPixels += measureLength;
    		measuresLength.add(new Integer(measureLength));
	    }
	
        // Measures remain, so the loop stopped because the line was full. The last measure, which
        // pushed totalPixels to the limit, is removed from measuresLength and starts the next
        // paragraph. This can leave 0 measures, which measureOverflow reports.
        if((i+iniMeasure) < bf.getNumOfMeasuresFromWorstStaff()){
            i = i - 1;
            int rmv = measuresLength.size();
            measuresLength.remove((rmv -1 ));
        }else if((totalPixels >= PixelsParagraph) && 
    		     ((i + iniMeasure) >= bf.getNumOfMeasuresFromWorstStaff())){
    		     // Every measure was used but the last one reached the limit, so it is dropped the
    		     // same way.
    		     i = i-1;   
			int rmv = measuresLength.size();
    		measuresLength.remove((rmv-1));
        }
        else{
	    	// Everything fit, so the room left is shared evenly over the i measures.
	    	spc = (PixelsParagraph - totalPixels) / i;
    	}
        aditionalSpacePerMeasure.add(new Integer(spc)); 
    	return i;
    }
    
   
    /**
     * Cria os paragrafos de acordo com a forma de desenho escolhida pelo usuario.
     * @throws Exception lanca excessao caso houver na criacao dos paragrafos
     */
    public void createParagraphs() throws Exception {
        int TotalMeasures = bf.getNumOfMeasuresFromWorstStaff();
        int nMeasures = 0;
        int numMeasurePerParag = 0;
        
        while(nMeasures < TotalMeasures) {
            numMeasurePerParag = getNumMeasureParagraph(nMeasures, form );
            measuresPerParag.add(new Integer(numMeasurePerParag));
            nMeasures += numMeasurePerParag;
            // The zero is recorded before returning so that measureOverflow sees it.
            if(numMeasurePerParag == 0){
                /* O compasso nao cabe na linha; tratado por measureOverflow() */
                nMeasures = 1;
                return;
            }
        }
    }
    
    /**
     * calcula o tamanho de cada compasso.
     */
    public void calculateMeasuresLength(){
		int numCompassos = bf.getNumOfMeasuresFromWorstStaff();
		int minimalSpaceMeasure = gParameters.getMnimalLengthMeasure();
		int measureLength;
		int paragraph=-1;
		numerator = -1;
		denominator = -1;
		for(int i=0; i<numCompassos; i++){
			measureLength = ((Integer)(measuresLength.get(i))).intValue();
		    
		    if(measureLength < minimalSpaceMeasure){
		        measureLength = minimalSpaceMeasure;
		    }
		    
			measureLength = measureLength + ((Integer)aditionalSpacePerMeasure.get(paragraph)).intValue();
			measuresLength.add(new Integer(measureLength));
		}
    }
    
    /**
     * Adiciona o espaco a mais devido ao espalhamento entre os compassos
     */
    public void addAditionalSpace(){
        int paragraph=-1;
        int numCompassos = bf.getNumOfMeasuresFromWorstStaff();
        for(int i=0; i<numCompassos; i++){
            paragraph = getParagraph(i);
            // Each measure gets the extra space of its paragraph.
            int measureAditionalSpace = ((Integer)aditionalSpacePerMeasure.get(paragraph)).intValue();
            int measureLength = ((Integer)measuresLength.get(i)).intValue();
            measuresLength.setElementAt(new Integer(measureLength + measureAditionalSpace),i);
        }
    }
    
    /**
     * Retorna o paragrafo referente ao indice do compasso passado.
     * @param measure medida de referencia para retornar o paragrafo
     * @return indice do paragrafo.
     */
    public int getParagraph(int measure){
        int contMeasures=0;
        int retorno=-1;
        // For example, counts [4, 5, 3] put measure 4 in paragraph 1. A measure past the total
        // runs off the vector.
        for(int i=0; contMeasures <= measure; i++){
            contMeasures += ((Integer)measuresPerParag.get(i)).intValue();  
            retorno++;
        }
        return retorno;
    }
    
    /**
     * Verifica se o tamanho do compasso no paragrafo extrapolou
     * @return verdadeiro caso a medidad extrapolou e false caso nao.
     */
    public boolean measureOverflow(){
        for(int i=0; i < measuresPerParag.size(); i++){
            // A paragraph with 0 measures means one measure is wider than a line.
            if(((Integer)measuresPerParag.get(i)).intValue() == 0) return true;
        }
        return false;
    }
   
    /**
     * Retorna a quantidade de compassos por paragrafo.
     * @return vector de compassos na ordem cadastrada dos paragrafos.
     */
    public Vector getMeasuresPerparagraph(){
        return measuresPerParag;
    }
}
