/*
 * Acts as the single shared controller panel: a CardLayout panel that switches between the editing
 * panel and a blank start panel, and holds application-wide state such as mode flags, file names,
 * zoom level, viewport, print setup and the MIDI synthesizer. The constructor reads sound
 * availability, obtains the other singletons, adds both cards, shows the blank one, prepares a
 * portrait A4 page format and picks an initial zoom from the screen width. Score creation fills
 * BaseFacade, switches to edit mode and retitles the main frame, so setMainWindow must be called
 * before any score is created. Zoom changes are pushed to GraphicalParameters and ImageDrawer and
 * then EditMediator.touch. Most configuration accessors forward straight to ConfigParameters, and
 * most operations catch Throwable, show it in an ErrorDialog and print the stack trace.
 */
package eteg.easyplay.control;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.ScoreProperties;
import eteg.easyplay.data.StaffProperties;
import eteg.easyplay.gui.AboutScreen;
import eteg.easyplay.gui.BeginPanel;
import eteg.easyplay.gui.EditPanel;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.KeyboardWarningScreen;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.gui.NewScoreScreen;
import eteg.easyplay.gui.PlayFrame;
import eteg.easyplay.gui.ScorePanel;
import eteg.easyplay.midi.MidiSynth;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ImageDrawer;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.CardLayout;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Context Mediator for the MVC (Model View Controller) structure
 * Singleton
 *
 */
public class ContextMediator extends javax.swing.JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Card names passed to add in the constructor and to CardLayout.show when switching between
     * the edit panel and the blank panel.
     */
    private static final String EDIT_MODE = "Edit";
    private static final String NO_MODE = "No";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ContextMediator instance;
    private EditMediator editMediator;
    private BaseFacade bFacade;
    private ConfigParameters configParams;
    /**
     * Printer job, page format and paper are static, so every caller shares the setup made in the
     * constructor or replaced through setPageFormat.
     */
    private static PrinterJob printerJob;
    private static PageFormat pageFormat;
    private static Paper paper;
    private boolean editMode;
    private boolean saving;
    private String filename;
    private String pathFileName;
    private CardLayout cardFull;
    private Rectangle recViewPort;
    private boolean playMode;
    private boolean printMode;
    private Rectangle oldViewPortRec;
    /**
     * True while a print viewport is active; it keeps repeated setViewPortPrint calls from
     * overwriting the saved oldViewPortRec.
     */
    private boolean isPrint = false;
    private JFrame mainFrame;
    private PlayFrame playFrame = null;
    private double zoom; // 1.5 = +50%, 1.0 = 0%, 0.75 = -25%, 0.5 = -50%
    /**
     * Last step chosen by increaseZoom or decreaseZoom, or set through setOldZoom; zoom(double)
     * leaves it unchanged.
     */
    private double oldZoom;
    private MidiSynth midiSynth;
    /**
     * When false, midiSynth is never created and getMidiSynth returns null.
     */
    private boolean soundStatus;
    private boolean playVersion;
    private static Rectangle recTriplet;
    /**
     * Pin addresses taken out of EditMediator while playing and put back when play ends.
     */
    private Address pinStartAdd;
    private Address pinEndAdd;

    /**
     * Creates a new instance of ContextMediator
     */

    protected ContextMediator() {

        // Passing a CardLayout here is what makes the cast of getLayout below succeed.
        super(new CardLayout());
        try {
            //Check if there is sound
            soundStatus = SoundStatus.getInstance().getStatus();
            this.bFacade = BaseFacade.getInstance();
            this.editMediator = EditMediator.getInstance();
            if (soundStatus) {
                midiSynth = new MidiSynth();
            }
            this.configParams = ConfigParameters.getInstance();
            saving = true;
            filename = "";
            // Both cards must be added and cardFull assigned before setBlank, which shows the
            // NO_MODE card through cardFull.
            this.add(editMediator.getEditPanel(), EDIT_MODE);
            this.add(new BeginPanel(), NO_MODE);
            cardFull = (java.awt.CardLayout) this.getLayout();
//Show the blank start panel
            setBlank();
// Creating a PrinterJob
            printerJob = PrinterJob.getPrinterJob();
//Creating a pageFormat to set the print 
            pageFormat = printerJob.defaultPage();
//Setting the orientation of print
            pageFormat.setOrientation(PageFormat.PORTRAIT);
//Creating a paper size
            paper = new Paper();
//Setting the dimensions: A4 - 595x841
            paper.setSize(595, 841);
//Setting the margins
            paper.setImageableArea(36, 36, 523, 769);
//Putting paper into the printer job
            pageFormat.setPaper(paper);
//Setting easyplay initial zoom scale according to screen size
            if (java.awt.Toolkit.getDefaultToolkit().getScreenSize().width == 800) {
                // A screen exactly 800 pixels wide starts at 0.75; any other width starts at 1.
                zoom = 0.75;
                oldZoom = 0.75;
            } else {
                zoom = 1;
                oldZoom = 1;
            }
        } catch (java.lang.Throwable tr) {
            // A failure partway through leaves the fields after the failing step at their Java
            // defaults.
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public static ContextMediator getInstance() {
        if (instance == null) {
            instance = new ContextMediator();
        }

        return instance;
    }

    /**
     * Creates a new score. The score's properties are given by the NewScoreScreen.
     */
    public void newScore() {
        try {
            EditPanel.getInstance().setPanelUp();
            // The dialog is modal, so setVisible blocks until the user closes it and its
            // properties are ready to read.
            NewScoreScreen ns = new NewScoreScreen((JFrame) getTopLevelAncestor(), true);
            ns.setVisible(true);
            HashMap myMap = ns.getAllProperties();
            // An empty map skips every change; otherwise key 0 holds the ScoreProperties and key 1
            // the StaffProperties array. Unlike newDefaultScore, the file name and path are left
            // as they were.
            if (myMap.size() != 0) {
                ScoreProperties sp = (ScoreProperties) myMap.get(new Integer(0));
                StaffProperties[] staffPr = (StaffProperties[]) myMap.get(new Integer(1));
                this.bFacade.initBase(sp, staffPr);
                setTitle(sp.getTitle());
                setEditMode();

                MainMenuBar.getInstance().enableScoreOptions(true);
            }
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Creates a new score with default properties
     */
    public void newDefaultScore() {
        try {
            EditPanel.getInstance().setPanelUp();
            // Defaults: 4/4 time, default time 120, scale 7, and one staff with clef 1, instrument
            // 0 and channel 1; title and composer come from the resource bundle keys.
            ScoreProperties sp = new ScoreProperties();
            sp.setNumerator(4);
            sp.setDenominator(4);
            sp.setTitle(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("titulo"));
            sp.setComposer(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("compositor"));
            sp.setDefaultTime(120);
            sp.setScale(7);
            StaffProperties staffOne = new StaffProperties();
            staffOne.setClef(1);
            staffOne.setInstrument(0);
            staffOne.setChannel(1);
            StaffProperties[] staffPr = {staffOne};
            this.bFacade.initBase(sp, staffPr);
            setEditMode();
            // The title is read back from BaseFacade after initBase rather than taken from sp
            // directly.
            setTitle(BaseFacade.getInstance().getTitle());
            // Clearing name and path detaches the new score from any previously opened file.
            setFilename("");
            setPathFilename("");
            MainMenuBar.getInstance().enableScoreOptions(true);
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public static Rectangle getRecTriplet() {
        return recTriplet;
    }

    public static void setRecTriplet(Rectangle myRec) {
        recTriplet = myRec;
    }

    public static PrinterJob getPrinterJob() {
        return printerJob;
    }

    public static PageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * Replaces the format shared by every user of getPageFormat.
     */
    public static void setPageFormat(PageFormat pf) {
        pageFormat = pf;
    }

    public JFrame getMainWindow() {
        return mainFrame;
    }

    public void setMainWindow(JFrame x) {
        mainFrame = x;
    }

    public void setSaving(boolean s) {
        saving = s;
    }

    public boolean getSaving() {
        return saving;
    }

    public void aboutScreen() {
        try {
            AboutScreen as = new AboutScreen((JFrame) getTopLevelAncestor(), true);
            as.setVisible(true);
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void keyboardWarningScreen() {
        try {
            KeyboardWarningScreen as = new KeyboardWarningScreen((JFrame) getTopLevelAncestor(), true);
            as.setVisible(true);
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Persists the configuration with saveDefault and then terminates the JVM, so nothing after
     * System.exit runs.
     */
    public void exitForm() {
        configParams.saveDefault();
        System.exit(0);
    }

    public void setViewPort(Rectangle rec) {
        // Keeps only the vertical part of the given rectangle: x becomes 0 and width the page
        // length. With rec (50, 200, 300, 400) and page length 900 the result is (0, 200, 900,
        // 400).
        recViewPort = new Rectangle(0, rec.y, GraphicalParameters.getInstance().getPageLength(), rec.height);
    }

    public void setViewPortPrint(int index) {
        // Only the first call of a print sequence saves the current viewport; later calls keep
        // that saved one.
        if (!isPrint) {
            isPrint = true;
            oldViewPortRec = recViewPort;
        }
        // Covers index whole pages from the top, e.g. page height 1000 and index 3 give a height
        // of 3000.
        recViewPort = new Rectangle(0, 0, GraphicalParameters.getInstance().getPageLength(), GraphicalParameters.getInstance().getPageHeight() * index);
    }

    public void setViewPortOld() {
        // Restores the viewport saved by the first setViewPortPrint and clears isPrint so the next
        // print sequence saves again.
        recViewPort = oldViewPortRec;
        isPrint = false;
    }

    public Rectangle getViewPort() {
        return recViewPort;
    }

    public void setPlayMode() {
//Leaving edit mode
        editMode = false;
    }

    public void setEditMode() {

        try {
            this.editMode = true;
            EditMediator em = EditMediator.getInstance();
            // Re-applies easy edition only when it is already on.
            if (em.isEasyEdition()) em.setEasyEdition(true);
            cardFull.show(this, EDIT_MODE);
            //Clear the selected object
            for (int i = 1; i < 7; i++) {
                em.getScoreDraw(i).setObjSelected(null);
                em.getScoreDraw(i).changed();
                em.getScoreDraw(i).setWidth();
            }
            int form = em.getCurrentForm();
            em.getEditPanel().repaintScore(form);
            em.getEditPanel().setEditModeButton();
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void setIsPlay(boolean play) {
        this.playMode = play;

        EditMediator em = EditMediator.getInstance();

        // Entering play moves the pins into this object and clears them in EditMediator; leaving
        // puts them back. Two true calls in a row would stash null over the saved pins.
        if (play) {
            pinStartAdd = em.getAddressPinStart();
            em.setAddressPinStart(null);
            pinEndAdd = em.getAddressPinEnd();
            em.setAddressPinEnd(null);
        } else {
            em.setAddressPinStart(pinStartAdd);
            em.setAddressPinEnd(pinEndAdd);
        }
    }

    public boolean getPlay() {
        return this.playMode;
    }

    public void setBlank() {
        cardFull.show(this, NO_MODE);
    }

    /**
     * Returns the actual score (edition window)
     * @return ScorePanel with the actual score
     */
    public ScorePanel getCurrentScore() {
        try {
            if (this.editMode)
                return editMediator.getEditPanel().getCurrentScore();
            else
                return editMediator.getEditPanel().getCurrentScore();//Always returns version for the edition screen, not playing
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
            // Callers get null after an error and must handle it.
            return null;
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPathFilename() {
        return pathFileName;
    }

    public void setPathFilename(String pathfilename) {
        this.pathFileName = pathfilename;
    }

    public void setOldZoom(double old) {
        this.oldZoom = old;
    }

    public double getOldZoom() {
        return oldZoom;
    }

    public double getZoom() {
        return zoom;
    }

    public void zoom(double scale) {
        try {
            // Accepts any scale; a value outside 0.5, 0.75, 1 and 1.5 makes increaseZoom and
            // decreaseZoom return without change.
            zoom = scale;
            GraphicalParameters.getInstance().zoom(scale);
            ImageDrawer.getInstance().zoom(scale);
            EditMediator.getInstance().touch();
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void increaseZoom() {
        try {
            // Steps up the ladder 0.5, 0.75, 1, 1.5, e.g. 0.75 becomes 1. At 1.5 or any other
            // value it returns early. Exact double comparison works because zoom only holds the
            // assigned literals unless zoom(double) set something else.
            if (zoom == 1) {
                zoom = 1.5;
                oldZoom = zoom;
            } else if (zoom == 0.5) {
                zoom = 0.75;
                oldZoom = zoom;
            } else if (zoom == 0.75) {
                zoom = 1;
                oldZoom = zoom;
            } else return;
            GraphicalParameters.getInstance().zoom(zoom);
            ImageDrawer.getInstance().zoom(zoom);
            EditMediator.getInstance().touch();
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void decreaseZoom() {
        try {
            // Steps down the same ladder, e.g. 1.5 becomes 1; at 0.5 or any value off the ladder
            // it returns without touching anything.
            if (zoom == 1.5) {
                zoom = 1;
                oldZoom = zoom;
            } else if (zoom == 1) {
                zoom = 0.75;
                oldZoom = zoom;
            } else if (zoom == 0.75) {
                zoom = 0.5;
                oldZoom = zoom;
            } else return;
            GraphicalParameters.getInstance().zoom(zoom);
            ImageDrawer.getInstance().zoom(zoom);
            EditMediator.getInstance().touch();
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public void saveConfigParameters() {
        try {
            // Unlike exitForm, which calls saveDefault, this uses save and keeps running.
            configParams.save();
        } catch (java.lang.Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    public String getValueUserLanguage() {
        // These accessors pass string values straight to and from ConfigParameters without
        // validation.
        return configParams.getValueUserLanguage();

    }

    public void setValueUserLanguage(String valueLanguage) {
        configParams.setValueUserLanguage(valueLanguage);

    }

    public String getValueUserRegion() {
        return configParams.getValueUserRegion();

    }

    public void setValueUserRegion(String valueRegion) {
        configParams.setValueUserRegion(valueRegion);

    }

    public String getValueH_arredonda() {
        return configParams.getValueH_arredonda();

    }

    public void setValueH_arredonda(String valueH_arredonda) {
        configParams.setValueH_arredonda(valueH_arredonda);

    }

    public String getValueLimite() {
        return configParams.getValueLimite();

    }

    public void setValueLimite(String valueLimite) {
        configParams.setValueLimite(valueLimite);

    }

    public String getValueModel() {
        return configParams.getValueModel();

    }

    public void setValueModel(String valueModel) {
        configParams.setValueModel(valueModel);

    }

    public String getValueMp() {
        return configParams.getValueMp();

    }

    public void setValueMp(String valueMp) {
        configParams.setValueMp(valueMp);

    }

    public String getValuePausa() {
        return configParams.getValuePausa();

    }

    public void setValuePausa(String valuePausa) {
        configParams.setValuePausa(valuePausa);

    }

    public String getValueSongDir() {
        return configParams.getValueSongDir();

    }

    public void setValueSongDir(String valueSongDir) {
        configParams.setValueSongDir(valueSongDir);

    }

    public String getValueXnota() {
        return configParams.getValueXnota();

    }

    public void setValueXnota(String valueXnota) {
        configParams.setValueXnota(valueXnota);

    }

    public String getValueXpausa() {
        return configParams.getValueXpausa();

    }

    public void setValueXpausa(String valueXpausa) {
        configParams.setValueXpausa(valueXpausa);

    }

    public int getValueTypeOfNoteNames() {
        // A stored label type that is not a decimal integer throws NumberFormatException here,
        // uncaught.
        return Integer.parseInt(configParams.getValueTypeNoteLabel());

    }

    public void setValueTypeOfNoteNames(int value) {
        // Stored as a decimal string so getValueTypeOfNoteNames can parse it back.
        configParams.setValueTypeNoteLabel(String.valueOf(value));

    }

    public String getValuedB() {
        return configParams.getValuedB();

    }

    public void setEditPanelCursor(java.awt.Cursor cursor, boolean waitCursor) {
        // With waitCursor true the given cursor is applied; with false the argument is ignored and
        // EditMediator's mouse cursor is restored.
        if (waitCursor)
            EditPanel.getInstance().setCursorScorePanels(cursor);
        else {
            EditPanel.getInstance().setCursorScorePanels(EditMediator.getInstance().getMouseCursor());
        }

    }

    public void setCtrlZ(boolean enable) {
        MainMenuBar.getInstance().enableCtrlZ(enable);
    }

    public void setValuedB(String valuedB) {
        configParams.setValuedB(valuedB);

    }

    public String getValueIscalibrated() {
        return configParams.getValueIsCalibrated();

    }

    public void setValueIsCalibrated(String newCalib) {
        configParams.setValueIsCalibrated(newCalib);
    }

    public boolean isPrintMode() {
        return printMode;
    }

    public void setPrintMode(boolean printMode) {
        this.printMode = printMode;
        EditMediator em = EditMediator.getInstance();
        // Entering print mode only repaints the current form; leaving goes through setEditMode,
        // which also shows the edit card and clears selections.
        if (printMode) {
            try {
                int form = em.getCurrentForm();
                em.getEditPanel().repaintScore(form);
            } catch (java.lang.Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        } else {
            setEditMode();
        }
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public boolean playFrameActivated() {
        // A non-null play frame counts as active, so setPlayFrame(null) marks it closed.
        return playFrame != null;
    }

    public void setPlayFrame(PlayFrame pf) {
        playFrame = pf;
    }

    public PlayFrame getPlayFrame() {
        return playFrame;
    }

    public MidiSynth getMidiSynth() {
        return midiSynth;
    }

    public void touch() {
        // Requires setMainWindow to have been called first.
        getMainWindow().validate();
    }

    public void setTitle(String title) {

        // Appends a separator, the localized main title and a fixed version string to the given
        // title; mainFrame must already be set.
        String t = title + " - " + java.util.ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal") + " " + "2.2.5";

        mainFrame.setTitle(t);
    }

    public void setPlayVersion(boolean pv) {
        this.playVersion = pv;
    }

    public boolean getPlayVersion() {
        return playVersion;
    }
}
