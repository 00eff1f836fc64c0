package eteg.easyplay.view;

import eteg.easyplay.data.NoteValues;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Parâmetros Utilizados no utilitário para definir o tamnho das paginas incluindo suas margens
 * Parâmetros para definição de distância entre linhas e pautas, altura das linhas e tamanho das partituras
 * Tamanhos principais das figuras, como altura das notas, espaçamento entre figuras na mesma linha.
 *  
 */
public class GraphicalParameters implements NoteValues {

	
	/**
	 * Form ids run from 1 to 6, so TOTAL_FORMS equals the highest id, PARTITURA. The mode ids and
	 * DEFAULT_OCTAVE below are separate number spaces.
	 */
	public static final int FORMA_UM = 1;
	public static final int FORMA_DOIS = 2;
	public static final int FORMA_TRES = 3;
	public static final int FORMA_QUATRO = 4;
	public static final int FORMA_CINCO = 5;
	public static final int PARTITURA = 6;
	public static final int TOTAL_FORMS = 6;
	public static final int INSERT_MODE = 1;
	public static final int SELECT_MODE = 2;
	public static final int QUICKEDIT_MODE = 3;
	public static final int MICROPHONE_MODE = 4;
	public static final int DEFAULT_OCTAVE = 5;
	
    /**
     * Every field is static, so every instance and getInstance() share one set of values. A setter
     * called through any reference changes layout everywhere.
     */
    private static GraphicalParameters instance;

    private static int scrollBorderWidth; // largura da borda do scroll

    private static int pageSpace; //Distância dobre as Partituras na página

    private static final int originalPageLength;

    private static int pageLength; //Tamanho da página

    private static int pageHeight; //Altura padrão da página

    private static int marginTop; //Tamanho da margem do topo da página

    private static int marginBotton; //Tamanho da margem inferior da página

    private static int marginLeft; //Tamanho da margem esquerda da página

    private static int marginRight; //Tamanho da margem direita da página

    private static int lineLength; //Tamanho da linha

    private static int headerHeight; //Altura do cabeçalho

    private static int linesPerStaff; //Numero de linhas por pauta

    private static int staffHeight; //Altura da partitura

    private static int extraSpaceStaff; //espaço extra entre as pautas

    /**
     * Never assigned in the static block, so it stays 0 until setStaffsPerPixel is called.
     */
    private static int staffsPerPixel;

    private static int vSpaceBetweenLines; //Distância vertical em pixels entre as linhas

    private static int minimalSpace; //Espaçamento minimo entre figuras na mesma linha.

    private static int noteLength; //Altura da nota

    private static int additionalWidthSemibreve; //Largura Extra da Semibreve

    //Tamanho Fixos do Elementos Simples
    private static int simpleSize; //Tamanho fixo dos Elementos Simples

    private static int hSpaceFree; //Espaçamento horizontal entre Elementos Simples

    private static int minimalLengthMeasure; //Distância mínima entre os Elementos Simples

    private static int idealLengthMeasure; //Distância ideal entre os Elementos Simples

    private static int panelLength; //Tamanho do Painel-->Último elemento da Página

    private static int clefLength; //Tamanho da clave

    private static int measureBeatLength; //Tamanho da Medida de Compasso

    private static int measureSimpleBarLength; //Tamanho da Barreira Simples

    private static int measureRepetitionStartBarLength;

    private static int measureRepetitionEndBarLength;

    private static int measureFinalBarLength; //Tamanho da Barreira Final

    private static int scaleLength; //Tamanho da tonalidade

    private static int measureDoubleBarLength; //Tamanho da Barreira Dupla

    private static int measureNoBarLength; //Tamanho da Barreira nula

    private static int vSharpSpace; //Espaço reservado para sustenido fora da pauta

    private static int minimalScaleWidth; //Tamanho mínimo da tonalidade

    private static int restWidth; //Largura das pausas

    private static int nameWidth; //Espaçamento para o nome das viradas de pauta

    private static int heigthSharp;

    private static int heigthNatural;
    
    private static int vLigatoLines;
    
    private static int sizeFont;

    /**
     * Length getters below multiply by this and truncate toward zero. pageLength, pageHeight,
     * panelLength, originalPageLength and sizeFont are returned unscaled.
     */
    private static double zoomRate;

    protected GraphicalParameters() {
        // Runs on the first getInstance() call and overrides the 0.75 set in the static block. A
        // screen exactly 800 pixels wide gives 0.75; any other width gives 1.
        if (Toolkit.getDefaultToolkit().getScreenSize().width == 800) {
        	zoomRate = 0.75;
        } else {
        	zoomRate = 1;
        }
    }

    static {

        scrollBorderWidth = 34;

        pageSpace = 10;

        // Screen width minus the scroll border plus 5, e.g. 1024 - 34 + 5 = 995. It is final, so
        // resetParameter can always return to it.
        originalPageLength = (int) Toolkit.getDefaultToolkit().getScreenSize().width
                - scrollBorderWidth + 5;

        pageLength = originalPageLength;
        
        // Height keeps a 0.7 width-to-height ratio: 995 / 0.7 = 1421.4, stored as 1421.
        pageHeight = (int) (pageLength / 0.7); //Altura padrão da página

        marginTop = 30;

        marginBotton = 30;

        marginLeft = 15;

        marginRight = 15;

        // Computed once from the starting page and margins (995 - 30 = 965). Later changes to the
        // page or margins do not recompute it.
        lineLength = pageLength - (marginLeft + marginRight);

        headerHeight = 60;

        linesPerStaff = 10;

        // 10 lines at 16 pixels each gives 160.
        staffHeight = (linesPerStaff * 16);

        extraSpaceStaff = 16;
        
        sizeFont = 62;
        
        zoomRate = 0.75;

        // 160 / 10 = 16 pixels. hSpaceFree and vSharpSpace below copy or derive from this, so it
        // must be set first.
        vSpaceBetweenLines = ((staffHeight / linesPerStaff));

        minimalSpace = 10;

        noteLength = 20;

        additionalWidthSemibreve = 6;

        //Tamanho Fixos do Elementos Simples
        simpleSize = 60;

        // Takes the value at this moment; a later setVSpaceBetweenLines does not change it.
        hSpaceFree = vSpaceBetweenLines;

        minimalLengthMeasure = 120; //Distância mínima entre os Elementos Simples

        idealLengthMeasure = 150; //Distância ideal entre os Elementos Simples

        panelLength = pageLength;

        clefLength = 42;

        measureBeatLength = 45;

        measureSimpleBarLength = 2;

        measureFinalBarLength = 16;

        measureDoubleBarLength = 6;

        measureNoBarLength = 0;

        measureRepetitionStartBarLength = 29;

        measureRepetitionEndBarLength = 29;

        scaleLength = 50;

        // Integer arithmetic: 2 * 16 / 3 = 32 / 3 = 10.
        vSharpSpace = 2 * vSpaceBetweenLines / 3;

        minimalScaleWidth = 20;

        restWidth = 30;

        nameWidth = 28;

        heigthSharp = 28;

        heigthNatural = 32;

        vLigatoLines = 10;
        
        

    }
    
    public int getSizeFont() {
    	return sizeFont;
    }
    
    /**
     * Changes the factor for every scaled getter at once. Drawing objects that read sizes in their
     * constructors keep their old sizes.
     */
    public void zoom(double factor) {
    	zoomRate = factor;
    }

    public double getZoom() {
    	return zoomRate;
    }

    /**
     * Retorna o tamanho original da página
     * @return Int
     */
    public int getOriginalPageLength() {

        return originalPageLength;
    }

    /**
     * setPanelLength copies pageLength, so pageLength must be restored first. pageHeight is then
     * rebuilt with the same 0.7 ratio used at startup.
     */
    public void resetParameter() {
        pageLength = originalPageLength;
        setPanelLength();
        pageHeight = (int) (pageLength / 0.7); //Altura padrão da página

    }

    /**
     * Retorna o tamanho do Painel
     * @return Int
     */
    public int getPanelLength() {

        return panelLength;
    }

    /**
     * Ajusta o tamaho do Painel
     */
    public void setPanelLength() {

        panelLength = pageLength;
    }

    /**
     * Retorna o tamanho da página
     * @return Int
     */
    public int getPageLength() {

        return pageLength;
    }

    /**
     * Ajusta o tamanho real da página
     * @param xPageLength Tamanhado da Página
     */
    public void setPageLength(int xPageLength) {

        // Only the page length changes here. panelLength and pageHeight keep their values until
        // setPanelLength or resetParameter runs.
        pageLength = xPageLength;
    }

    /**
     * Retorna a altura da página
     * @return Int
     */
    public int getPageHeight() {

        return pageHeight;
    }

    /**
     * Ajusta a altura real da página
     * @param xPageHeight Altura da Página
     */
    public void setPageHeight(int xPageHeight) {

        pageHeight = xPageHeight;
    }

    /**
     * retorna o tamanho da margem do topo da página
     * @return Int
     */
    public int getMarginTop() {

        // Truncated after scaling, e.g. 30 * 0.75 = 22.5 gives 22.
        return new Double(marginTop * zoomRate).intValue();
    }

    /**
     * ajusta o tamanho real da margem do topo da página
     * @param xMarginTop Tamanho da margem
     */
    public void setMarginTop(int xMarginTop) {

        marginTop = xMarginTop;
    }

    /**
     * retorna o espaço da margem inferior da página
     * @return Int --> Tamanho da margem inferior
     */
    public int getMarginBotton() {

        return new Double(marginBotton * zoomRate).intValue();
    }

    /**
     * Ajusta o tamanho real da margem inferior
     * @param xMarginBotton Tamanho da margem inferior
     */
    public void setMarginBotton(int xMarginBotton) {

        marginBotton = xMarginBotton;
    }

    /**
     * retorna o tamanho real da margem esquerda
     * @return Int --> Tamanho real da margem esquerda
     */
    public int getMarginLeft() {

        return new Double(marginLeft * zoomRate).intValue();
    }

    /**
     * ajusta o tamanho real da margem esquerda
     * @param xMarginLeft Tamanho real da margem esquerda
     */
    public void setMarginLeft(int xMarginLeft) {

        marginLeft = xMarginLeft;
    }

    /**
     * retorna o tamanho real da margem direita
     * @return Int -->  Tamanho real da margem direita
     */
    public int getMarginRight() {

        return new Double(marginRight * zoomRate).intValue();
    }

    /**
     * ajusta o Tamanho real da margem direita
     * @param xMarginRight Tamanho real da margem direita
     */
    public void setMarginRight(int xMarginRight) {

        marginRight = xMarginRight;
    }

    /**
     * retorna o tamanho real da linha
     * @return Int --> Tamanho real da linha
     */
    public int getLineLength() {

        return new Double(lineLength * zoomRate).intValue();
    }

    /**
     * ajusta o tamanho real da linha
     * @param ll Tamanho real da linha
     */
    public void setLineLength(int ll) { 

        lineLength = ll;
    }

    /**
     * retorna o número de linhas por pauta
     * @return Int --> número de linhas por pauta
     */
    public int getLinesPerStaff() {

        // A count, not a size, so the zoom rate does not apply.
        return linesPerStaff;
    }

    /**
     * ajusta o número de linhas por pauta
     * @param xLinesPerStaff número de linhas por pauta
     */
    public void setLinesPerStaff(int xLinesPerStaff) {

        linesPerStaff = xLinesPerStaff;
    }

    /**
     * Retorna a altura da pauta
     * @return Int --> altura da pauta
     */
    public int getStaffHeight() {

        return new Double(staffHeight * zoomRate).intValue();
    }

    /**
     * Ajusta a altura  real da pauta
     * @param xStaffHeight altura  real da pauta
     */
    public void setStaffHeight(int xStaffHeight) {

        staffHeight = xStaffHeight;
    }

    /**
     * retorna o número de pautas por pixel
     * @return Int --> número de pautas por pixel
     */
    public int getStaffsPerPixel() {

        return new Double(staffsPerPixel * zoomRate).intValue();
    }

    /**
     * ajusta  o número de pautas por pixel
     * @param xStaffsPerPixel
     */
    public void setStaffsPerPixel(int xStaffsPerPixel) {

        staffsPerPixel = xStaffsPerPixel;
    }

    /**
     * Retorna o tamanho real da nota
     * @return Int --> tamanho real da nota
     */
    public int getNoteLength() {

        return new Double(noteLength * zoomRate).intValue();
    }

    /**
     * Ajusta o tamanho real da nota
     * @param xNoteLength tamanho real da nota
     */
    public void setNoteLength(int xNoteLength) {

        noteLength = xNoteLength;
    }

    /**
     * Retorna o tamanho real do elemento simples
     * @return Int -> tamanho real do elemento simples
     */
    public int getSimpleSize() {

        return new Double(simpleSize * zoomRate).intValue();
    }

    /**
     * Ajusta o tamanho real do elemento simples
     * @param xSimpleSize tamanho real do elemento simples
     */
    public void setSimpleSize(int xSimpleSize) {

        simpleSize = xSimpleSize;
    }

    /**
     * Retorna o espaço mínimo entre os elementos simples
     * @return Int -> o espaço mínimo entre os elementos simples
     */
    public int getMinimalSpace() {

        return new Double(minimalSpace * zoomRate).intValue();
    }

    /**
     * ajusta o espaço entre os elementos simples
     * @param ms
     */
    public void setMinimalSpace(int ms) {

        minimalSpace = ms;
    }

    /**
     * Retorna a distância de separação das páginas
     * @return Int -> distância de separação das páginas
     */
    public int getPageSpace() {

        return new Double(pageSpace * zoomRate).intValue();
    }

    /**
     * Ajusta a distância de separação das páginas
     * @param XpageSpace distância de separação das paginas
     */
    public void setPageSpace(int XpageSpace) {

        pageSpace = XpageSpace;
    }

    /**
     * Retorna o tamanho mínimo entre os elementos simples
     * @return Int -> Tamando mínimo entre os elementos simples
     */
    public int getMnimalLengthMeasure() {

        return new Double(minimalLengthMeasure * zoomRate).intValue();
    }

    /**
     * Ajusta o tamanho mínimo entre os elementos simples
     * @param mlm
     */
    public void setMinimalLengthMeasure(int mlm) {

        minimalLengthMeasure = mlm;
    }

    /**
     * Retorna o tamanho ideal entre os elementos simples
     * @return
     */
    public int getIdealLengthMeasure() {

        return new Double(idealLengthMeasure * zoomRate).intValue();
    }

    /**
     * Ajusta o tamanho ideal entre os elementos simples
     * @param ilm Tamanho de espaço ideal entre os elementos simples
     */
    public void setIdealLengthMeasure(int ilm) {

        idealLengthMeasure = ilm;
    }

    /**
     * Retorna o espaço vertical entre as linhas
     * @return
     */
    public int getVSpaceBetweenLines() { //Espaço Vertical entre linhas
    	
        return new Double(vSpaceBetweenLines * zoomRate).intValue();
    }
    
    public int getVLigatoLines() { 
    	
        return new Double(vLigatoLines * zoomRate).intValue();
    }

    /**
     * Ajusta o espaço entre as linhas
     * @param val
     */
    public void setVSpaceBetweenLines(int val) {

        vSpaceBetweenLines = val;
    }

    /**
     * Retorna o espaço extra entre as pautas
     * @return
     */
    public int getExtraSpaceStaff() {

        return new Double(extraSpaceStaff * zoomRate).intValue();
    }

    /**
     * Ajusta o espaço entre as pautas
     * @param esf
     */
    public void setExtraSpaceStaff(int esf) {

        extraSpaceStaff = esf;
    }

    /**
     * Retorna o espaçamento horizontal entre os elementos simples
     * @return
     */
    public int getHSpaceFree() {

        return new Double(hSpaceFree * zoomRate).intValue();
    }

    public void setHSpaceFree(int hsp) {

        hSpaceFree = hsp;
    }

    public int getClefLength() {

        return new Double(clefLength * zoomRate).intValue();
    }

    public void setclefLength(int cl) {

        clefLength = cl;
    }

    public int getMeasureBeatLength() {

        return new Double(measureBeatLength * zoomRate).intValue();
    }

    public void setMeasureBeatLength(int mbl) {

        measureBeatLength = mbl;
    }

    /**
     * Bar kinds 0 to 5 map to simple, final, double, none, repeat start and repeat end; any other
     * value gives 0. Repeat start at zoom 0.75 is 29 * 0.75 = 21.75, returned as 21.
     */
    public int getMeasureBarLength(int bar) {
        int length = 0;
        switch (bar) {
        case 0:
            length = measureSimpleBarLength;
            break;
        case 1:
            length = measureFinalBarLength;
            break;
        case 2:
            length = measureDoubleBarLength;
            break;
        case 3:
            length = measureNoBarLength;
            break;
        case 4:
            length = measureRepetitionStartBarLength;
            break;
        case 5:
            length = measureRepetitionEndBarLength;
            break;

        }

        return new Double(length * zoomRate).intValue();
    }

    public int getScaleLength() {

        return new Double(scaleLength * zoomRate).intValue();
    }

    public void setScaleLength(int pl) {

        scaleLength = pl;
    }

    public int getHeaderHeight() {

        return new Double(headerHeight * zoomRate).intValue();
    }

    public void setHeaderHeight(int hh) {

        headerHeight = hh;
    }

    public int getVSharpSpace() {

        return new Double(vSharpSpace * zoomRate).intValue();
    }

    public int getHeigthSharp() {

        return new Double(heigthSharp * zoomRate).intValue();
    }

    public int getHeigthNatural() {

        return new Double(heigthNatural * zoomRate).intValue();
    }

    public void setVSharpSpace(int ss) {

        vSharpSpace = ss;
    }

    public int getMinimalScaleWidth() {

        return new Double(minimalScaleWidth * zoomRate).intValue();
    }

    public void setMinimalScaleWidth(int msw) {

        minimalScaleWidth = msw;
    }

    public int getRestWidth() {

        return new Double(restWidth * zoomRate).intValue();
    }

    public void setRestWidth(int rw) {

        restWidth = rw;
    }

    public int getNameWidth() {

        return new Double(nameWidth * zoomRate).intValue();
    }

    public void setNameWidth(int nome) {

        nameWidth = nome;
    }

    public int getAdditionalWidthSemibreve() {

        return new Double(additionalWidthSemibreve * zoomRate).intValue();
    }

    public Dimension getScreenDimension() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Height is reduced by 28 pixels; the width stays the full screen width.
        screen.height -= 28;
        return screen;
    }

    /**
     * Método responsável por retornar a instância unica dessa classe
     * @return Retorna uma instancia unica dessa classe
     */
    public static GraphicalParameters getInstance() {

        // Created on first use, and its constructor resets zoomRate from the screen width at that
        // moment.
        if (instance == null) {
            instance = new GraphicalParameters();
        }

        return instance;
    }
}
