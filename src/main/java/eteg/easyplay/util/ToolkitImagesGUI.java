/*
 * Loads the editor's toolbar, note-entry, mouse and keyboard images from classpath resources under
 * IMG_PATH and serves them through one lazily created shared instance. The private constructor
 * turns each file name into a URL with getImage, passes it to the AWT Toolkit, and stores the
 * resulting Image in a final field. getInstance builds that object on its first call and returns
 * it afterwards, so the images are requested once. Most getters wrap the stored Image in an
 * ImageIcon and return its image, which makes Swing wait until the pixel data has finished
 * loading. Scale and octave icons are not kept in fields but built on each call from a file name
 * chosen by a switch, the start logo is loaded by a static method that needs no instance, and
 * highlight and highlightCyan derive recoloured copies through an image filter.
 */
package eteg.easyplay.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Classe que carrega e devolve as imagens do editom.
 *
 */

public class ToolkitImagesGUI {

    /*Caminho que indica onde as imagens estao armazenadas**/
    public final static String IMG_PATH = "/resources/images/";

    // Ícone da janela
    private final Image easyplayIcon;

    private final Image tomplayLogo;

    private final Image registerLogo;

    private final Image editomAbout;

    private final Image playIcon;

    private final Image earIcon;

    private final Image metroIcon;

    private final Image setupIcon;

    private final Image bestScaleIcon;

    private final Image helpIcon;

    private final Image openIcon;

    private final Image newIcon;

    private final Image printIcon;

    private final Image saveIcon;

    private final Image zoomInIcon;

    private final Image zoomOutIcon;

    private final Image instrumentIcon;

    private final Image midiConverterIcon;

    private final Image chordConverterIcon;

    private final Image tutorIcon;

    private final Image btRemoveIcon;

    private final Image btAddIcon;

    private final Image btChangeIcon;

    private final Image playFastIcon;

    private final Image playTecladinhoIcon;

    private final Image stopFastIcon;

    private final Image pauseFastIcon;

    private final Image btPinStart;

    private final Image btPinEnd;

    // Imagens dos botoes nos modos de edicao
    private final Image normalEdit;

    private final Image quickEdit;

    private final Image selectIcon;

    // Imagens dos botoes de entrada do modo simplificado
    private final Image restIcon;

    private final Image rest_semibreveIcon;

    private final Image rest_minimIcon;

    private final Image rest_crotchetIcon;

    private final Image rest_quaverIcon;

    private final Image rest_semiQuaverIcon;

    private final Image rest_demiSemiQuaverIcon;

    private final Image rest_hemiDemiSemiQuaverIcon;

    private final Image semibreveIcon;

    private final Image dotMinimIcon;

    private final Image minimIcon;

    private final Image dotCrotchetIcon;

    private final Image crotchetIcon;

    private final Image dotQuaverIcon;

    private final Image quaverIcon;

    private final Image semiQuaverIcon;

    private final Image demiSemiQuaverIcon;

    private final Image hemiDemiSemiQuaverIcon;

    private final Image tripletIcon;

    private final Image sharpIcon;

    private final Image flatIcon;

    private final Image naturalIcon;

    private final Image ligatureIcon;

    private final Image dotIcon;

    private final Image cIcon;

    private final Image cSharpIcon;

    private final Image cBemolIcon;

    private final Image dIcon;

    private final Image dSharpIcon;

    private final Image dBemolIcon;

    private final Image eIcon;

    private final Image eSharpIcon;

    private final Image eBemolIcon;

    private final Image fIcon;

    private final Image fSharpIcon;

    private final Image fBemolIcon;

    private final Image gIcon;

    private final Image gSharpIcon;

    private final Image gBemolIcon;

    private final Image aIcon;

    private final Image aSharpIcon;

    private final Image aBemolIcon;

    private final Image bIcon;

    private final Image bSharpIcon;

    private final Image bBemolIcon;

    private final Image quickRestIcon;

    private final Image octaveUpIcon;

    private final Image octaveDownIcon;

    private final Image delIcon;

    private final Image delIconBlack;

    private final Image backspaceIcon;

    private final Image recIcon;

    private final Image stopIcon;

    // Imagens dos botoes de entrada do modo simplificado
    private final Image chord;

    private final Image chordMajor;

    private final Image note;

    private final Image btBarSimple;

    private final Image btBarFinal;

    private final Image btBarNoBar;

    private final Image btBarDouble;

    private final Image btBarRepetitionStart;

    private final Image btBarNTimes;

    private final Image btBarRepetitionEnd;

    /**
     * Two slots filled by the constructor: slot 0 holds lightOff.gif and slot 1 holds lightOn.gif.
     * The array reference is final but its slots are assigned later. getCompassImg indexes it
     * directly, so 0 and 1 are the only valid indexes.
     */
    private final Image[] compassImg = new Image[2];

    // Carrega as imagens para os KeyBindings
    private final Image mouseIcon;

    private final Image mouseSemibreve;

    private final Image mouseMinim;

    private final Image mouseCrotchet;

    private final Image mouseQuaver;

    private final Image mouseSemiQuaver;

    private final Image mouseDemiSemiQuaver;

    private final Image mouseHemiDemiSemiQuaver;

    private final Image mouseErase;

    private final Image mouseSemibreveRest;

    private final Image mouseMinimRest;

    private final Image mouseCrotchetRest;

    private final Image mouseQuaverRest;

    private final Image mouseSqRest;

    private final Image mouseCursorBar;

    private final Image mouseSelect;

    private final Image mousePinStart;

    private final Image mousePinEnd;

    private final Image notation_c_d;

    private final Image notation_do_re;

    private final Image notation_um_dois;

    private final Image btNext;

    private final Image btPrevious;

    private final Image btModeTecladinho;

    private final Image teclado;

    private final Image tecladoCanteiros1;

    private final Image tecladoCanteiros2;

    private final Image aditionalLines;

    // Instancia estatica usada para Singleton
    private static ToolkitImagesGUI instance;

    /**
     * Construtor Carrega as imagens a partir de link
     *
     */
    private ToolkitImagesGUI() {
        // One default Toolkit serves every load in this constructor. Toolkit.getImage returns at
        // once and defers reading and decoding the file until the image is drawn or waited on, so
        // creating the instance does not block on decoding the files.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Each line resolves a file name to a URL through getImage and stores the Toolkit image in
        // a final field. Java requires every final field declared above to be assigned exactly
        // once in this constructor or the class will not compile, so a new image needs both a
        // field declaration and a line here.
        easyplayIcon = toolkit.getImage(getImage("editomIcon.gif"));
        tomplayLogo = toolkit.getImage(getImage("editomLogo.gif"));
        // Reads the same resource as tomplayLogo. Toolkit.getImage may return a shared Image for
        // requests with the same URL, so both fields can refer to one object.
        registerLogo = toolkit.getImage(getImage("editomLogo.gif"));
        editomAbout = toolkit.getImage(getImage("editomAbout.jpg"));
    	
        setupIcon = toolkit.getImage(getImage("setup24.gif"));
        bestScaleIcon = toolkit.getImage(getImage("scale24.gif"));
        helpIcon = toolkit.getImage(getImage("help24.gif"));
    	
        playIcon = toolkit.getImage(getImage("tocar24.gif"));
        earIcon = toolkit.getImage(getImage("ouvido24.gif"));
        metroIcon = toolkit.getImage(getImage("metron24.gif"));

        openIcon = toolkit.getImage(getImage("open.gif"));
        newIcon = toolkit.getImage(getImage("new.gif"));
        printIcon = toolkit.getImage(getImage("print.gif"));
        saveIcon = toolkit.getImage(getImage("save.gif"));
        zoomInIcon = toolkit.getImage(getImage("zoomIn.gif"));
        zoomOutIcon = toolkit.getImage(getImage("zoomOut.gif"));
        
        instrumentIcon = toolkit.getImage(getImage("instr24.gif"));
        midiConverterIcon = toolkit.getImage(getImage("midi24.gif"));
        chordConverterIcon = toolkit.getImage(getImage("cifra24.gif"));
        tutorIcon = toolkit.getImage(getImage("tutor24.gif"));

        btRemoveIcon = toolkit.getImage(getImage("bt_remove.gif"));
    	btAddIcon = toolkit.getImage(getImage("bt_add.gif"));
        btChangeIcon = toolkit.getImage(getImage("bt_change.gif"));
        playFastIcon = toolkit.getImage(getImage("fast_play.gif"));
        stopFastIcon = toolkit.getImage(getImage("fast_stop.gif"));
    	playTecladinhoIcon = toolkit.getImage(getImage("fast_play_tecladinho.gif"));

        pauseFastIcon = toolkit.getImage(getImage("fast_pause.gif"));

        btPinStart = toolkit.getImage(getImage("bt_pin_start.gif"));
        btPinEnd = toolkit.getImage(getImage("bt_pin_end.gif"));

        // The loading order here differs from the declaration order above. Only the assignments
        // matter, because no line in this constructor reads another field.
        selectIcon = toolkit.getImage(getImage("select24.gif"));
    	
        // Imagens dos botoes nos modos de edicao
        normalEdit = toolkit.getImage(getImage("bt_normalEdit.gif"));
        quickEdit = toolkit.getImage(getImage("bt_quickEdit.gif"));
    	
        //Imagens dos botoes de entrada do modo simplificado
        restIcon = toolkit.getImage(getImage("bt_rest.gif"));
        semibreveIcon = toolkit.getImage(getImage("bt_semibreve.gif"));
        dotMinimIcon = toolkit.getImage(getImage("bt_minimaPontuada.gif"));
        minimIcon = toolkit.getImage(getImage("bt_minima.gif"));
        dotCrotchetIcon = toolkit.getImage(getImage("bt_seminimaPontuada.gif"));
        crotchetIcon = toolkit.getImage(getImage("bt_seminima.gif"));
        dotQuaverIcon = toolkit.getImage(getImage("bt_colcheiaPontuada.gif"));
        quaverIcon = toolkit.getImage(getImage("bt_colcheia.gif"));
        semiQuaverIcon = toolkit.getImage(getImage("bt_semicolcheia.gif"));
        demiSemiQuaverIcon = toolkit.getImage(getImage("bt_fusa.gif"));
        hemiDemiSemiQuaverIcon = toolkit.getImage(getImage("bt_semifusa.gif"));
        tripletIcon = toolkit.getImage(getImage("bt_quialtera.gif"));
        rest_semibreveIcon = toolkit.getImage(getImage("bt_rest_semibreve.gif"));
        rest_minimIcon = toolkit.getImage(getImage("bt_rest_minima.gif"));
        rest_crotchetIcon = toolkit.getImage(getImage("bt_rest_seminima.gif"));
        rest_quaverIcon = toolkit.getImage(getImage("bt_rest_colcheia.gif"));
        rest_semiQuaverIcon = toolkit.getImage(getImage("bt_rest_semicolcheia.gif"));
        rest_demiSemiQuaverIcon = toolkit.getImage(getImage("bt_rest_fusa.gif"));
        rest_hemiDemiSemiQuaverIcon = toolkit.getImage(getImage("bt_rest_semifusa.gif"));
        sharpIcon = toolkit.getImage(getImage("bt_sharp.gif"));
        flatIcon = toolkit.getImage(getImage("bt_flat.gif"));
        naturalIcon = toolkit.getImage(getImage("bt_natural.gif"));
        ligatureIcon = toolkit.getImage(getImage("bt_ligadura.gif"));
        dotIcon = toolkit.getImage(getImage("bt_dot.gif"));
        cIcon = toolkit.getImage(getImage("bt_c.gif"));
        cSharpIcon = toolkit.getImage(getImage("bt_csus.gif"));
        cBemolIcon = toolkit.getImage(getImage("bt_cb.gif"));
        dIcon = toolkit.getImage(getImage("bt_d.gif"));
        dSharpIcon = toolkit.getImage(getImage("bt_dsus.gif"));
        dBemolIcon = toolkit.getImage(getImage("bt_db.gif"));
        eIcon = toolkit.getImage(getImage("bt_e.gif"));
        eSharpIcon = toolkit.getImage(getImage("bt_esus.gif"));
        eBemolIcon = toolkit.getImage(getImage("bt_eb.gif"));
        fIcon = toolkit.getImage(getImage("bt_f.gif"));
        fSharpIcon = toolkit.getImage(getImage("bt_fsus.gif"));
        fBemolIcon = toolkit.getImage(getImage("bt_fb.gif"));
        gIcon = toolkit.getImage(getImage("bt_g.gif"));
        gSharpIcon = toolkit.getImage(getImage("bt_gsus.gif"));
        gBemolIcon = toolkit.getImage(getImage("bt_gb.gif"));
        aIcon = toolkit.getImage(getImage("bt_a.gif"));
        aSharpIcon = toolkit.getImage(getImage("bt_asus.gif"));
        aBemolIcon = toolkit.getImage(getImage("bt_ab.gif"));
        bIcon = toolkit.getImage(getImage("bt_b.gif"));
        bSharpIcon = toolkit.getImage(getImage("bt_bsus.gif"));
        bBemolIcon = toolkit.getImage(getImage("bt_bb.gif"));
        quickRestIcon = toolkit.getImage(getImage("bt_pausa.gif"));
        delIcon = toolkit.getImage(getImage("bt_erase.gif"));
        delIconBlack = toolkit.getImage(getImage("bt_erase_black.gif"));
        backspaceIcon = toolkit.getImage(getImage("bt_backspace.gif"));
        octaveUpIcon = toolkit.getImage(getImage("bt_octaveUp.gif"));
        octaveDownIcon = toolkit.getImage(getImage("bt_octaveDown.gif"));
        recIcon = toolkit.getImage(getImage("bt_rec.gif"));
        stopIcon = toolkit.getImage(getImage("bt_stop.gif"));
    
        mouseIcon = toolkit.getImage(getImage("bemol.gif"));
    	
        // Imagens dos botoes de entrada do modo simplificado
        chord = toolkit.getImage(getImage("bt_chord.gif"));
        chordMajor = toolkit.getImage(getImage("bt_chord_major.gif"));
        note = toolkit.getImage(getImage("bt_note.gif"));
        btBarSimple = toolkit.getImage(getImage("bt_bar_simple.gif"));
        btBarFinal = toolkit.getImage(getImage("bt_bar_final.gif"));
        btBarDouble = toolkit.getImage(getImage("bt_bar_double.gif"));
        btBarRepetitionStart = toolkit.getImage(getImage("bt_bar_repetition_start.gif"));
        btBarRepetitionEnd = toolkit.getImage(getImage("bt_bar_repetition_end.gif"));
        btBarNoBar = toolkit.getImage(getImage("bt_bar_no_bar.gif"));
        btBarNTimes = toolkit.getImage(getImage("bt_bar_1st_2nd.gif"));
    	
        // Carrega as imagens para os KeyBindings
        mouseSemibreve = toolkit.getImage(getImage("mouse_semibreve.gif"));
        mouseErase = toolkit.getImage(getImage("mouse_erase.gif"));
        mouseMinim = toolkit.getImage(getImage("mouse_minima.gif"));
        mouseCrotchet = toolkit.getImage(getImage("mouse_seminima.gif"));
        mouseQuaver = toolkit.getImage(getImage("mouse_colcheia.gif"));
        mouseSemiQuaver = toolkit.getImage(getImage("mouse_semicolcheia.gif"));
        mouseDemiSemiQuaver = toolkit.getImage(getImage("bemol.gif"));
        mouseHemiDemiSemiQuaver = toolkit.getImage(getImage("mouse_semifusa.gif"));
        mouseSemibreveRest = toolkit.getImage(getImage("mouse_semibreve_rest.gif"));
        mouseMinimRest = toolkit.getImage(getImage("mouse_minima_rest.gif"));
        mouseCrotchetRest = toolkit.getImage(getImage("mouse_seminima_rest.gif"));
        mouseQuaverRest = toolkit.getImage(getImage("mouse_colcheia_rest.gif"));
        mouseSqRest = toolkit.getImage(getImage("mouse_semicolcheia_rest.gif"));
        mouseCursorBar = toolkit.getImage(getImage("mouse_cursor_bar.gif"));
        mouseSelect = toolkit.getImage(getImage("mouse_select.gif"));
        mousePinStart = toolkit.getImage(getImage("mouse_pin_start.gif"));
        mousePinEnd = toolkit.getImage(getImage("mouse_pin_end.gif"));
    	
        notation_c_d = toolkit.getImage(getImage("notation_c_d.gif"));
        notation_do_re = toolkit.getImage(getImage("notation_do_re.gif"));
        notation_um_dois = toolkit.getImage(getImage("notation_um_dois.gif"));
        btNext = toolkit.getImage(getImage("bt_next.gif"));
        btPrevious = toolkit.getImage(getImage("bt_previous.gif"));
    	
        // Slot 0 receives the lightOff image and slot 1 the lightOn image. getCompassImg relies on
        // this index mapping, so swapping these two lines swaps what callers see for 0 and 1.
        compassImg[0] = toolkit.getImage(getImage("lightOff.gif"));
        compassImg[1] = toolkit.getImage(getImage("lightOn.gif"));

        aditionalLines = toolkit.getImage(getImage("aditionalLines.gif"));
    	
        btModeTecladinho = toolkit.getImage(getImage("bt_tecladinho.gif"));
    	
        // The keyboard images are PNG files while the rest are GIF or JPEG. Toolkit supports all
        // three formats, so the same getImage call works here.
        teclado = toolkit.getImage(getImage("teclado.png"));
        tecladoCanteiros1 = toolkit.getImage(getImage("tecladoCanteiros1.png"));
        tecladoCanteiros2 = toolkit.getImage(getImage("tecladoCanteiros2.png"));

    }

    /**
     * Retorna uma instancia unica do objeto para qualquer utilizacao, assim,
     * nao eh preciso que carregue todas as imagens novamente em varios locais
     * do programa.
     *
     * @return A instancia unica do objeto
     */
    public static ToolkitImagesGUI getInstance(){
        // The first call runs the private constructor, which requests every field image. Every
        // later call returns that same object. Because the constructor is private, this method is
        // the only way to obtain an instance outside this class.
        if (instance == null) {
            instance = new ToolkitImagesGUI();
        }
        return instance;
    }

    /*Metodos que retornam os respectivos icones **/
    
    public Image getEasyplayIcon() {
        // new ImageIcon(Image) uses a MediaTracker to wait until the image has finished loading,
        // and getImage then returns that same Image rather than a copy. The caller therefore
        // receives the cached field fully loaded, with known width and height, at the cost of
        // blocking on the first request. The getters below follow the same pattern unless noted.
        return new ImageIcon(easyplayIcon).getImage();
    }

    public Image getTomplayLogo() {
        return new ImageIcon(tomplayLogo).getImage();
    }

    public Image getRegisterLogo() {
        return new ImageIcon(registerLogo).getImage();
    }

    public Image getEditomAbout() {
        return new ImageIcon(editomAbout).getImage();
    }

    public Image getNormalEditIcon() {
        return new ImageIcon(normalEdit).getImage();
    }

    public Image getQuickEditIcon() {
        return new ImageIcon(quickEdit).getImage();
    }

    public Image getEarIcon() {
        return new ImageIcon(earIcon).getImage();
    }

    public Image getMetroIcon() {
        return new ImageIcon(metroIcon).getImage();
    }

    public Image getSetupIcon() {
        return new ImageIcon(setupIcon).getImage();
    }

    public Image getBestScaleIcon() {
        return new ImageIcon(bestScaleIcon).getImage();
    }

    public Image getHelpIcon() {
        return new ImageIcon(helpIcon).getImage();
    }

    public Image getPlayIcon() {
        return new ImageIcon(playIcon).getImage();
    }

    public Image getOpenIcon() {
        return new ImageIcon(openIcon).getImage();
    }

    public Image getNewIcon() {
        return new ImageIcon(newIcon).getImage();
    }

    public Image getPrintIcon() {
        return new ImageIcon(printIcon).getImage();
    }

    public Image getSaveIcon() {
        return new ImageIcon(saveIcon).getImage();
    }

    public Image getZoomInIcon() {
        return new ImageIcon(zoomInIcon).getImage();
    }

    public Image getZoomOutIcon() {
        return new ImageIcon(zoomOutIcon).getImage();
    }

    public Image getInstrumentIcon() {
        return new ImageIcon(instrumentIcon).getImage();
    }

    public Image getMidiConverterIcon() {
        return new ImageIcon(midiConverterIcon).getImage();
    }

    public Image getChordConverterIcon() {
        return new ImageIcon(chordConverterIcon).getImage();
    }

    public Image getTutorIcon() {
        return new ImageIcon(tutorIcon).getImage();
    }

    public Image getBtRemoveIcon() {
        return new ImageIcon(btRemoveIcon).getImage();
    }

    public Image getBtAddIcon() {
        return new ImageIcon(btAddIcon).getImage();
    }

    public Image getBtChangeIcon() {
        return new ImageIcon(btChangeIcon).getImage();
    }

    public Image getPlayFastIcon() {
        return new ImageIcon(playFastIcon).getImage();
    }

    public Image getPlayTecladinhoIcon() {
    	return new ImageIcon(playTecladinhoIcon).getImage();
    }

    public Image getStopFastIcon() {
        return new ImageIcon(stopFastIcon).getImage();
    }

    public Image getPauseFastIcon() {
        return new ImageIcon(pauseFastIcon).getImage();
    }

    public Image getBtPinStart() {
        return new ImageIcon(btPinStart).getImage();
    }

    public Image getBtPinEnd() {
        return new ImageIcon(btPinEnd).getImage();
    }

    public Image getMousePinStart() {
    	return new ImageIcon(mousePinStart).getImage();
    }

    public Image getMousePinEnd() {
    	return new ImageIcon(mousePinEnd).getImage();
    }

    public Image getSelectIcon() {
        return new ImageIcon(selectIcon).getImage();
    }

    public Image getRestIcon() {
        return new ImageIcon(restIcon).getImage();
    }

    public Image getRestSemibreveIcon() {
        return new ImageIcon(rest_semibreveIcon).getImage();
    }

    public Image getRestMinimIcon() {
        return new ImageIcon(rest_minimIcon).getImage();
    }

    public Image getRestCrotchetIcon() {
        return new ImageIcon(rest_crotchetIcon).getImage();
    }

    public Image getRestQuaverIcon() {
        return new ImageIcon(rest_quaverIcon).getImage();
    }

    public Image getRestSemiQuaverIcon() {
        return new ImageIcon(rest_semiQuaverIcon).getImage();
    }

    public Image getRestDemiSemiQuaverIcon() {
        return new ImageIcon(rest_demiSemiQuaverIcon).getImage();
    }

    public Image getRestHemiDemiSemiQuaverIcon() {
        return new ImageIcon(rest_hemiDemiSemiQuaverIcon).getImage();
    }

    public Image getSemibreveIcon() {
        return new ImageIcon(semibreveIcon).getImage();
    }

    public Image getTripletIcon() {
        return new ImageIcon(tripletIcon).getImage();
    }

    public Image getDotMinimIcon() {
        return new ImageIcon(dotMinimIcon).getImage();
    }

    public Image getMinimIcon() {
        return new ImageIcon(minimIcon).getImage();
    }

    public Image getDotCrotchetIcon() {
        return new ImageIcon(dotCrotchetIcon).getImage();
    }

    public Image getCrotchetIcon() {
        return new ImageIcon(crotchetIcon).getImage();
    }

    public Image getDotQuaverIcon() {
        return new ImageIcon(dotQuaverIcon).getImage();
    }

    public Image getQuaverIcon() {
        return new ImageIcon(quaverIcon).getImage();
    }

    public Image getSemiQuaverIcon() {
        return new ImageIcon(semiQuaverIcon).getImage();
    }

    public Image getDemiSemiQuaverIcon() {
        return new ImageIcon(demiSemiQuaverIcon).getImage();
    }

    public Image getHemiDemiSemiQuaverIcon() {
        return new ImageIcon(hemiDemiSemiQuaverIcon).getImage();
    }

    public Image getSharpIcon() {
        return new ImageIcon(sharpIcon).getImage();
    }

    public Image getFlatIcon() {
        return new ImageIcon(flatIcon).getImage();
    }

    public Image getNaturalIcon() {
        return new ImageIcon(naturalIcon).getImage();
    }

    public Image getChord() {
        return new ImageIcon(chord).getImage();
    }

    public Image getChordMajor() {
        return new ImageIcon(chordMajor).getImage();
    }

    public Image getNote() {
        return new ImageIcon(note).getImage();
    }

    public Image getLigatureIcon() {
        return new ImageIcon(ligatureIcon).getImage();
    }

    public Image getDotIcon() {
        return new ImageIcon(dotIcon).getImage();
    }

    /**
     * Note-name getters come in threes per letter: plain, Sharp (files ending in sus) and Bemol
     * (files ending in b). For example, getDSharpIcon serves bt_dsus.gif and getDBemolIcon serves
     * bt_db.gif, as assigned in the constructor.
     */
    public Image getCIcon() {
        return new ImageIcon(cIcon).getImage();
    }

    public Image getCSharpIcon() {
        return new ImageIcon(cSharpIcon).getImage();
    }

    public Image getCBemolIcon() {
        return new ImageIcon(cBemolIcon).getImage();
    }

    public Image getDIcon() {
        return new ImageIcon(dIcon).getImage();
    }

    public Image getDSharpIcon() {
        return new ImageIcon(dSharpIcon).getImage();
    }

    public Image getDBemolIcon() {
        return new ImageIcon(dBemolIcon).getImage();
    }

    public Image getEIcon() {
        return new ImageIcon(eIcon).getImage();
    }

    public Image getESharpIcon() {
        return new ImageIcon(eSharpIcon).getImage();
    }

    public Image getEBemolIcon() {
        return new ImageIcon(eBemolIcon).getImage();
    }

    public Image getFIcon() {
        return new ImageIcon(fIcon).getImage();
    }

    public Image getFSharpIcon() {
        return new ImageIcon(fSharpIcon).getImage();
    }

    public Image getFBemolIcon() {
        return new ImageIcon(fBemolIcon).getImage();
    }

    public Image getGIcon() {
        return new ImageIcon(gIcon).getImage();
    }

    public Image getGSharpIcon() {
        return new ImageIcon(gSharpIcon).getImage();
    }

    public Image getGBemolIcon() {
        return new ImageIcon(gBemolIcon).getImage();
    }

    public Image getAIcon() {
        return new ImageIcon(aIcon).getImage();
    }

    public Image getASharpIcon() {
        return new ImageIcon(aSharpIcon).getImage();
    }

    public Image getABemolIcon() {
        return new ImageIcon(aBemolIcon).getImage();
    }

    public Image getBIcon() {
        return new ImageIcon(bIcon).getImage();
    }

    public Image getBSharpIcon() {
        return new ImageIcon(bSharpIcon).getImage();
    }

    public Image getBBemolIcon() {
        return new ImageIcon(bBemolIcon).getImage();
    }

    public Image getQuickRestIcon() {
        return new ImageIcon(quickRestIcon).getImage();
    }

    public Image getDelIcon() {
        return new ImageIcon(delIcon).getImage();
    }

    public Image getDelBlackIcon() {
        return new ImageIcon(delIconBlack).getImage();
    }

    public Image getBackspaceIcon() {
        return new ImageIcon(backspaceIcon).getImage();
    }

    public Image getOctaveUpIcon() {
        return new ImageIcon(octaveUpIcon).getImage();
    }

    public Image getOctaveDownIcon() {
        return new ImageIcon(octaveDownIcon).getImage();
    }

    public Image getRecIcon() {
        return new ImageIcon(recIcon).getImage();
    }

    public Image getStopIcon() {
        return new ImageIcon(stopIcon).getImage();
    }

    /**
     * The mouse getters return the mouse_* images loaded under the KeyBindings comment in the
     * constructor. Each is waited on through ImageIcon like the button icons.
     */
    public Image getMouseSemibreve() {
    	return new ImageIcon(mouseSemibreve).getImage();
    }

    public Image getMouseErase() {
    	return new ImageIcon(mouseErase).getImage();
    }

    public Image getMouseMinim() {
    	return new ImageIcon(mouseMinim).getImage();
    }

    public Image getMouseCrotchet() {
    	return new ImageIcon(mouseCrotchet).getImage();
    }

    public Image getMouseQuaver() {
    	return new ImageIcon(mouseQuaver).getImage();
    }

    public Image getMouseSemiQuaver() {
    	return new ImageIcon(mouseSemiQuaver).getImage();
    }

    public Image getMouseDemiSemiQuaver() {
    	return new ImageIcon(mouseDemiSemiQuaver).getImage();
    }

    public Image getMouseHemiDemiSemiQuaver() {
    	return new ImageIcon(mouseHemiDemiSemiQuaver).getImage();
    }

    public Image getMouseSemibreveRest() {
    	return new ImageIcon(mouseSemibreveRest).getImage();
    }

    public Image getMouseMinimRest() {
    	return new ImageIcon(mouseMinimRest).getImage();
    }

    public Image getMouseCrotchetRest() {
    	return new ImageIcon(mouseCrotchetRest).getImage();
    }

    public Image getMouseQuaverRest() {
    	return new ImageIcon(mouseQuaverRest).getImage();
    }

    public Image getMouseSqRest() {
    	return new ImageIcon(mouseSqRest).getImage();
    }

    public Image getMouseCursorBar() {
    	return new ImageIcon(mouseCursorBar).getImage();
    }

    public Image getMouseSelect() {
    	return new ImageIcon(mouseSelect).getImage();
    }

    public Image getAditionalLines() {
        return new ImageIcon(aditionalLines).getImage();
    }

    /**
     * Each of the three notation getters returns its own field, loaded from notation_c_d.gif,
     * notation_do_re.gif and notation_um_dois.gif respectively.
     */
    public Image getNotation_c_d() {
        return new ImageIcon(notation_c_d).getImage();
    }

    public Image getNotation_do_re() {
        return new ImageIcon(notation_do_re).getImage();
    }

    public Image getNotation_um_dois() {
        return new ImageIcon(notation_um_dois).getImage();
    }

    public Image getBtNext() {
        return new ImageIcon(btNext).getImage();
    }

    public Image getBtPrevious() {
        return new ImageIcon(btPrevious).getImage();
    }

    public Image getBtBarSimple() {
        return new ImageIcon(btBarSimple).getImage();
    }

    public Image getBtBarFinal() {
        return new ImageIcon(btBarFinal).getImage();
    }
    
    public Image getBtBarDouble() {
    	return new ImageIcon(btBarDouble).getImage();
    }

    public Image getBtBarRepetitionStart() {
        return new ImageIcon(btBarRepetitionStart).getImage();
    }

    public Image getBtBarRepetitionEnd() {
        return new ImageIcon(btBarRepetitionEnd).getImage();
    }

    /**
     * Serves the image loaded from bt_bar_1st_2nd.gif, the file the constructor assigns to
     * btBarNTimes.
     */
    public Image getBtBarNTimes() {
        return new ImageIcon(btBarNTimes).getImage();
    }

    public Image getBtBarNoBar() {
    	return new ImageIcon(btBarNoBar).getImage();
    }

    public Image getBtModeTecladinho() {
    	return new ImageIcon(btModeTecladinho).getImage();
    }

    /**
     * currentImg selects the array slot directly: 0 returns the lightOff image and 1 the lightOn
     * image. Any other value throws ArrayIndexOutOfBoundsException, because the array has length
     * 2.
     */
    public Image getCompassImg(int currentImg) {
        return new ImageIcon(compassImg[currentImg]).getImage();
    }

    /**
     * Retorna o icone da escala correspondente ao o tipo da escala
     * a partir de seu (numero).
     * Dentro da classe Scale cada escala eh representada por um numero
     * @param scaleNum numero da escala, de 0 ate 14
     * @return imagem correspondente a escala
     */
    public Image getScaleIcon(int scaleNum) {
        // nameImage is set only when a case below matches. The documented range for scaleNum is 0
        // to 14.
        String nameImage = "";
        // Each case maps a scale number to one file name. For example, 0 selects scaleCb_Icon.gif,
        // 7 selects scaleC_Icon.gif, 8 selects scaleG_Icon.gif and 14 selects scaleCsus_Icon.gif.
        // A value outside 0 to 14 matches no case and leaves nameImage as initialised.
        switch (scaleNum) {
        case 0:
            nameImage = "scaleCb_Icon.gif";
            break;
        case 1:
            nameImage = "scaleGb_Icon.gif";
            break;
        case 2:
            nameImage = "scaleDb_Icon.gif";
            break;
        case 3:
            nameImage = "scaleAb_Icon.gif";
            break;
        case 4:
            nameImage = "scaleEb_Icon.gif";
            break;
        case 5:
            nameImage = "scaleBb_Icon.gif";
            break;
        case 6:
            nameImage = "scaleF_Icon.gif";
            break;
        case 7:
            nameImage = "scaleC_Icon.gif";
            break;
        case 8:
            nameImage = "scaleG_Icon.gif";
            break;
        case 9:
            nameImage = "scaleD_Icon.gif";
            break;
        case 10:
            nameImage = "scaleA_Icon.gif";
            break;
        case 11:
            nameImage = "scaleE_Icon.gif";
            break;
        case 12:
            nameImage = "scaleB_Icon.gif";
            break;
        case 13:
            nameImage = "scaleFsus_Icon.gif";
            break;
        case 14:
            nameImage = "scaleCsus_Icon.gif";
            break;
        }
        // Unlike the fixed icons, a scale icon is not stored in a field. Each call builds a new
        // ImageIcon from the resource URL, which loads the image (Toolkit may reuse one for the
        // same URL) and waits for it. Example: scaleNum 3 resolves to
        // /resources/images/scaleAb_Icon.gif.
        return new ImageIcon (getImage(nameImage)).getImage();
    }

    /**
     * Retorna o icone ou imagem  correspondente a oitava,
     * na faixa de 1 ate 9.
     *
     * @param octave numero da oitava
     * @return imagem correspondente a oitava
     */

    public Image getOctave(int octave) {
    	// nameImage is set only by a matching case. Octaves 1 to 9 have cases, and each places the
    	// number straight into the file name: octave 4 selects bt_octave4.gif.
    	String nameImage = "";
    	switch (octave) {
    	case 1:
    		nameImage = "bt_octave1.gif";
    		break;
    	case 2:
    		nameImage = "bt_octave2.gif";
    		break;
    	case 3:
    		nameImage = "bt_octave3.gif";
    		break;
    	case 4:
    		nameImage = "bt_octave4.gif";
    		break;
    	case 5:
    		nameImage = "bt_octave5.gif";
    		break;
    	case 6:
    		nameImage = "bt_octave6.gif";
    		break;
    	case 7:
    		nameImage = "bt_octave7.gif";
    		break;
    	case 8:
    		nameImage = "bt_octave8.gif";
    		break;
    	case 9:
    		nameImage = "bt_octave9.gif";
    		break;
    	}
    	// Built on each call from the resource URL and waited on through ImageIcon, as in
    	// getScaleIcon. This class keeps no reference to the result.
    	return new ImageIcon (getImage(nameImage)).getImage();
    }

    /**
     * This method is static, so it can be called before getInstance without triggering the
     * constructor's loads. It resolves editomSplash.jpg with IMG_PATH itself, because the instance
     * method getImage cannot be called from a static context.
     */
    public static Image getStartLogo(){
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
    	URL retorno = ToolkitImagesGUI.class.getResource(IMG_PATH+"editomSplash.jpg");
    	Image startLogo = toolkit.getImage(retorno);
    	// Toolkit.getImage returns before the JPEG is read. Wrapping the image in ImageIcon blocks
    	// until loading completes, so the caller gets an image whose size is already known.
    	return  new ImageIcon(startLogo).getImage();
    }

    private URL getImage(String filename){
    	// Despite its name, this method returns a URL rather than an Image, and the constructor
    	// passes that URL to Toolkit.getImage. The leading slash in IMG_PATH makes
    	// Class.getResource resolve from the classpath root instead of this class's package
    	// folder. For example, getImage("bt_c.gif") looks up /resources/images/bt_c.gif.
    	// getResource returns null when no resource has that name.
    	URL retorno = ToolkitImagesGUI.class.getResource(IMG_PATH+filename);
    	return retorno;
    }
    
    /**
     * Usado para Highlight de Objetos <code>Images</code>
     * 
     * @param image Imagem que devera ter o Highlight
     * @return  Image filtrada
     */
	public Image highlight(Image image) {

        // Color.YELLOW.getRGB() is the packed ARGB int 0xFFFFFF00 (alpha 255, red 255, green 255,
        // blue 0). That int is the only value handed to the filter.
        ImageFilter       filter = new HighlightFilter(Color.YELLOW.getRGB());
        // FilteredImageSource chains the original image's producer through the filter. The input
        // image is left unchanged, and pixels pass through the filter only when the new image is
        // produced. A null image fails here with a NullPointerException from getSource.
        FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
        // createImage returns a new Image on every call; nothing is cached. Its pixels are
        // produced on demand, like a Toolkit.getImage result. Reassigning the parameter does not
        // affect the caller's own reference to the original image.
        image = Toolkit.getDefaultToolkit().createImage(filteredSrc);

        return image;
	}
    
	public Image highlightCyan(Image image) {

        // Follows the same chain as highlight, but the colour comes from the HighlightFilter.CYAN
        // constant instead of a Color value.
        ImageFilter       filter = new HighlightFilter(HighlightFilter.CYAN);
        FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
        image = Toolkit.getDefaultToolkit().createImage(filteredSrc);

        return image;
	}

	public Image getTeclado() {
		// Returns the stored Toolkit image itself, without the ImageIcon wait most getters use.
		// The first caller may therefore receive an image that has not finished loading. Drawing
		// it with an ImageObserver lets the component repaint once loading completes.
		return teclado;
	}

	public Image getTecladoCanteiros1() {
		// Uses the same direct return as getTeclado, with no wait for loading.
		return tecladoCanteiros1;
	}

	public Image getTecladoCanteiros2() {
		// Uses the same direct return as getTeclado, with no wait for loading.
		return tecladoCanteiros2;
	}

	public Image getMouseIcon() {
		// Also returned directly without the ImageIcon wait. The constructor loaded this field
		// from bemol.gif.
		return mouseIcon;
	}
	
}
