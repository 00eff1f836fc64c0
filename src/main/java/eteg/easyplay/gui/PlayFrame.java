/*
 * Shows a score full screen while it plays: two or three stacked rows of rendered paragraphs, a
 * translucent highlight that steps from measure to measure, a lyrics panel and the play controls.
 * play encodes the score to MIDI, rewinds every counter through setInitialPoint, and starts two
 * timers, one counting in a bar of metronome clicks and one starting playback when the count-in
 * ends. paintScore counts its calls against numCallsPerMeasure, swaps freshly drawn paragraphs
 * into the row already played and, on every second call, moves the highlight and repaints the
 * lyrics. setParagraphs, setMeasureChain and drawFirstParagraphs must run before play, because the
 * drawing methods read the paragraphs, measure chain and opening images they set.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.MidiValues;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.midi.Midi;
import eteg.easyplay.midi.MidiSynth;
import eteg.easyplay.midi.Tecladinho;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;
import eteg.easyplay.view.GraphicalParameters;
import eteg.easyplay.view.draw.MeasureDraw;
import eteg.easyplay.view.draw.ParagraphDraw;
import eteg.easyplay.view.draw.ScoreDraw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.midi.Sequence;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * Class responsable for play and paint a score in fullscreen.
 *
 */

public class PlayFrame extends JDialog
        implements NoteValues, ScoreValues, WindowListener {
    
    /**
     * Preferred modes in order of preference; getBestDisplayMode returns the first entry whose
     * width, height and bit depth the device offers, ignoring the refresh rate.
     */
    private static DisplayMode BEST_DISPLAY_MODES[] = {
        new DisplayMode(1024, 768, 16, 60),
        new DisplayMode(640, 480, 16, 60),
        new DisplayMode(640, 480, 16, DisplayMode.REFRESH_RATE_UNKNOWN),
        new DisplayMode(640, 480, 8, DisplayMode.REFRESH_RATE_UNKNOWN),
    };
    
    private GraphicsConfiguration gc;
    /**
     * Images for the opening rows, one slot per row (numSash); slots past the last paragraph stay
     * null, which paintScore checks for rows 2 and 3.
     */
    private BufferedImage[] firstParagraphs;
    /**
     * Next paragraph image, prepared by drawNextParagraph at the start of a paragraph and put into
     * a row by paintScore once the call count matches.
     */
    private BufferedImage paragraph;
    /**
     * Translucent fill the width of the page and the height of the shown staves; playLabel shows
     * it and is resized to one measure at a time.
     */
    private BufferedImage highlightBufferedImage;
    /**
     * Backing image of the lyrics panel, sized from lyricsLabel after setSashPosition has placed
     * it.
     */
    private BufferedImage lyricsBufferedImage;
    private Vector pgfs;   // Vetor de ParagraphDraw
    private Vector measuresPerParagraph;  // Vetor de Integer
    private int paragraphHeight;  // Altura do paragrafo em pixels;
    /**
     * How many paragraphs past the first numSash have been rendered, so the next one to render
     * sits at index numSash plus this count.
     */
    private int contParagraphDraw = 0;
    private int contCallsPerParagraph; // Conta as chamadas por paragrafo;
    private int contParagraphs;  // Conta os paragrafos;
    private int contPlayParagraph;  // Conta os paragrafos q foram tocados
    private int contMeasuresPlay;  // Conta os compassos que foram tocados
    private int initXPos;     // Coordenada X inicial pro primeiro paragrafo
    private int initYPos;                 // Coordenada Y inicial
    protected int nRepeat;                // Quantidades de repetições
    private Dimension dimension;         // Dimensão do frame
    private GraphicsDevice dvc;
    private GraphicalParameters gp;
    private BaseFacade bf;
    private ScoreDraw sc;
    private ComponentDesigner cd;
    /**
     * Measure whose rectangle the highlight covers next; drawMeasureInHighLigth moves it to its
     * brother after each step.
     */
    private MeasureDraw measureChain;
    /**
     * Unconsumed copy of the measure chain; setInitialPoint moves it into measureChain and takes a
     * fresh clone, so each run starts again from the first measure.
     */
    private MeasureDraw measureChainHead;
    private int form;
    /**
     * Staves shown per paragraph, capped at 2 in the constructor; it sets the row heights and
     * which layout setSashPosition chooses.
     */
    private int numstaves;
    private int totalX, totalY;     // Posicao atual para desenhar o highlight
    private int initRecX;                 // Coordenada X inicial do retangulo
    private int numSash;                          // Numeros de painels(3 ou 2);
    /**
     * Row (1 to numSash) that receives the next prepared paragraph image; it cycles 1, 2, 3 with
     * three rows or 1, 2 with two.
     */
    private int localChange;
    /**
     * Row the highlight is on, cycling the same way as localChange.
     */
    private int localPlay;
    /**
     * Toggled on every paintScore call; the highlight and lyrics advance only on calls where it is
     * already true, which is every second call.
     */
    private boolean paint;
    protected JLabel timeRemainingLabel = new JLabel();
    protected JLabel instrumentName;
    private JLabel paragraphLabel1 = new JLabel();  // Primeiro Painel;
    private JLabel paragraphLabel2 = new JLabel();  // Segundo Painel;
    private JLabel paragraphLabel3 = new JLabel();  // Terceiro Painel;
    private JLabel lyricsLabel = new JLabel();     // Painel de letras;
    private JLabel playLabel = new JLabel();        // Painel de realce;
    protected TimePanel timePanel = new TimePanel();
    private boolean firstTime = true;                       // Primeira vez;
    private boolean endMusic;                              // Fim da musica;
    protected boolean stop;            // O botão stop foi acionado pelo Usuario.
    protected JButton playButton;    // O botão play
    protected JButton youPlayButton;    // O botão para tocar juntos
    protected JButton stopButton;    // O botão stop
    protected JButton pauseButton;    // O botão pause
    protected PlayAction playAction;  // Habilita o botao play
    protected CheckStavesAction checkStavesAction;  // Habilita as checkboxes
    protected JSpinner repeatField;   // 'Repeat Field'
    protected JSpinner instrumentField;
    protected JCheckBoxMenuItem checkMetronome;
    protected JCheckBoxMenuItem checkActualStaves;
    protected JCheckBoxMenuItem checkOtherStaves;
    private int numCallsPerMeasure = 2;   // Quantidade de chamadas por compasso;
    /**
     * The value -1 means there is no instrument change to undo; closeFrame checks for it.
     */
    public int origInstrument = -1;    // Instrumento por pauta para ressetar depois
    protected String[] instName = new String[128];   // Nomes dos instrumentos
    protected JComboBox beatCombo;
    protected Midi midi;                // Midi interface
    protected MidiSynth ms; // manda o pulso do metronomo
    private PlayMediator playMediator;
    private ArrayList phrases = new ArrayList(); // arraylist de <ArrayList of <Object[]:[numcompasso, palavra]>>
    private int measure = 0; // numero do compasso
    private int nphrase = 0; // numero da frase
    /**
     * In the one-staff layout this flips each time nphrase advances past a previewed phrase, so
     * the phrase already drawn on the lower line stays where it is when it becomes current.
     */
    private boolean alternateLyrics = false;
    /**
     * Set by buildPhrases when any measure has a non-empty lyric; drawLyrics does nothing while it
     * is false.
     */
    private boolean hasLyrics = false;
    /**
     * Scales drawing from page units to originalPageLength pixels; scale is originalPageLength
     * divided by the page length, or 1 when that length is 0.
     */
    private AffineTransform tx;
    double scale = 1.0;
    /**
     * Width in pixels of every paragraph image and row.
     */
    private int originalPageLength;
    /**
     * Timers started by play, kept so the stop button and closeFrame can cancel them.
     */
    private ArrayList timers = new ArrayList();
    /**
     * Checkbox states saved by the play-along button and put back by loadConfig.
     */
    private boolean stateCheckMetronome;
    private boolean stateCheckActualStaves;
    private boolean stateCheckOtherStaves;
    /**
     * Set by the play-along button; loadConfig restores the saved checkboxes only while it is
     * true.
     */
    private boolean playWithTecladinho = false;
    
    // Construtor que define parametros gerais do objeto;
    
    public PlayFrame(int numBuffers, GraphicsDevice device,
            int numCallsPerMeasure, int form) {
        // All setup runs inside one try; a failure shows an ErrorDialog and leaves the remaining
        // fields unset, yet the frame is still registered with ContextMediator at the end.
        try {
            // Both action objects are created first because the buttons and checkboxes built below
            // register them.
            this.playAction = new PlayAction();
            this.checkStavesAction = new CheckStavesAction();

            this.playMediator = PlayMediator.getInstance();
            MusicMath mMath = MusicMath.getInstance();
            this.form = form;
            this.cd = ComponentDesigner.getInstance(form);
            this.gp = GraphicalParameters.getInstance();
            this.bf = BaseFacade.getInstance();
            this.sc = ScoreDraw.getInstance(form);
            // A Midi encoder owned by this frame; play uses it to encode the score on every start.
            this.midi = new Midi();
            this.ms = this.playMediator.getMidiSynth();
            // More than two staves are shown as two, which limits every row to two staff heights.
            if (this.bf.getNumStaves() > 2) {
                this.numstaves = 2;
            } else {
                this.numstaves = this.bf.getNumStaves();
            }
            this.endMusic = false;
            this.numCallsPerMeasure = numCallsPerMeasure;
            this.contCallsPerParagraph = 0;
            this.contParagraphs = 0;
            this.contPlayParagraph = 0;
            this.contMeasuresPlay = 0;
            this.localPlay = 1;
            this.localChange = 1;
            
            // Example: originalPageLength 800 and page length 1000 give scale 0.8, so drawings
            // made in page units fit the 800-pixel images.
            this.originalPageLength = gp.getOriginalPageLength();
            tx = new AffineTransform();
            scale = 1;
            if (gp.getPageLength() != 0) {
                scale = ((double) this.originalPageLength / gp.getPageLength());
            }
            tx.scale(scale, scale);
            // The fill is drawn through tx, so a rectangle of page length in page units covers the
            // full image width.
            highlightBufferedImage = new BufferedImage(this.originalPageLength,
                    numstaves * (gp.getStaffHeight()),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = highlightBufferedImage.createGraphics();
            // Alpha 28 out of 255 keeps the notes under the highlight visible.
            g2d.setColor(new Color(0, 235, 0, 28));
            g2d.transform(tx);
            g2d.fillRect(0, 0, gp.getPageLength(), numstaves * gp.getStaffHeight());
            
            playLabel = new JLabel();
            playLabel.setIcon(new ImageIcon(highlightBufferedImage));
            playLabel.setBounds(totalX, totalY, 0, 0);
            // dvc must be set before setSashPosition, which reads it for the screen size and
            // places lyricsLabel, whose size the lyrics image below takes.
            dvc = device;
            setSashPosition();
            // BufferedImage rejects a zero width or height, so lyricsLabel must already have been
            // given a size by setSashPosition.
            lyricsBufferedImage = new BufferedImage(this.lyricsLabel.getWidth(),
                    this.lyricsLabel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = lyricsBufferedImage.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, this.originalPageLength,
                    this.numstaves * gp.getStaffHeight());
            // initXPos and initYPos exist only after setSashPosition, so the highlight start is
            // copied here; initRecX is added at the end of the try.
            totalY = initYPos;
            totalX = initXPos;
            // The three buttons share playAction, which tells them apart by the event source.
            this.playButton = new JButton(
                    new ImageIcon(ToolkitImagesGUI.getInstance().
                    getPlayFastIcon()));
            this.playButton.setBackground(Color.white);
            this.playButton.setBounds(2, 3, 50, 30);
            this.playButton.addActionListener(this.playAction);
            
            this.stopButton = new JButton(
                    new ImageIcon(ToolkitImagesGUI.getInstance().
                    getStopFastIcon()));
            this.stopButton.setBackground(Color.white);
            this.stopButton.setBounds(54, 3, 50, 30);
            this.stopButton.addActionListener(this.playAction);
            
            this.youPlayButton = new JButton(
                    new ImageIcon(ToolkitImagesGUI.getInstance().
                    getPlayTecladinhoIcon()));
            this.youPlayButton.setBackground(Color.white);
            this.youPlayButton.setBounds(106, 3, 50, 30);
            this.youPlayButton.addActionListener(this.playAction);
            
            timePanel = new TimePanel();
            timePanel.setBackground(Color.white);
            timePanel.setBounds(160, 3, 260, 60);
            SpinnerModel model = null;
            if (mMath.getTempoInBPM(this.bf.getTempo())<=240 &&
                    mMath.getTempoInBPM(this.bf.getTempo())>=240) {
                model = new SpinnerNumberModel(
                        mMath.getTempoInBPM(this.bf.getTempo()), 40, 240, 1);
            } else {
                model = new SpinnerNumberModel(100, 40, 240, 1);
            }
            JPanel auxRepeatPanel = new JPanel();
            auxRepeatPanel.setBackground(Color.white);
            auxRepeatPanel.setBorder(new TitledBorder(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("border.repetir")));
            auxRepeatPanel.setBounds(425, 3, 105, 60);
            
            // Repeat count from 1 to 100; the play buttons copy it into nRepeat, which
            // verifyRepeat counts down.
            SpinnerModel model2 = new SpinnerNumberModel(1, 1, 100, 1);
            repeatField = new JSpinner(model2);

            repeatField.setBounds(40, 0, 5, 30);

            auxRepeatPanel.add(repeatField);

            JMenuBar menuBar = new JMenuBar();
            menuBar.setBorder(new BevelBorder(BevelBorder.RAISED));
            JMenu menuOpcoesTocar = new JMenu(ResourceBundle.getBundle("resources.Easyplay").
                    getString("menu.opcoes.tocar"));
            
            JPanel beatPanel = new JPanel();
            beatPanel.setBackground(Color.white);
            beatPanel.setBorder(new TitledBorder(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("border.acompanhamento")));
            beatPanel.setBounds(535, 3, 115, 60);

            // All three sound options start selected; their action listeners are attached only
            // after the frame is shown.
            checkMetronome = new JCheckBoxMenuItem(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("checkbox.ouvir.metronomo"));
            checkMetronome.setSelected(true);
            menuOpcoesTocar.add(checkMetronome);

            checkActualStaves = new JCheckBoxMenuItem(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("checkbox.ouvir.actual.staves"));
            checkActualStaves.setSelected(true);
            menuOpcoesTocar.add(checkActualStaves);

            checkOtherStaves = new JCheckBoxMenuItem(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("checkbox.ouvir.outras.staves"));
            checkOtherStaves.setSelected(true);
            menuOpcoesTocar.add(checkOtherStaves);

            menuBar.add(menuOpcoesTocar);
            beatPanel.add(menuBar);
            
            JPanel instrumentNamePanel = new JPanel();
            instrumentNamePanel.setBackground(Color.white);
            instrumentNamePanel.setBorder(new TitledBorder(
                    ResourceBundle.getBundle("resources.Easyplay").
                    getString("border.instrumento")));
            instrumentNamePanel.setBounds(655, 3, 135, 60);

            // The instrument shown is staff 0's; a staff on channel 9, the General MIDI percussion
            // channel, is looked up under the key 1000 instead.
            int instrumentLabel = BaseFacade.getInstance().getScore().getStaff(0).getInstrument();
            if (bf.getScore().getStaff(0).getChannel() == 9) {
                instrumentLabel = 1000;
            }
            JLabel instrumentName = new JLabel(
                    MidiValues.getInstance().getInstrumentName(instrumentLabel));
            instrumentName.setFont(new Font("Arial", Font.PLAIN, 12));
            instrumentNamePanel.add(instrumentName);

            this.timeRemainingLabel.setBounds(20, 33, 90, 30);

            // The buffer strategy is created before the frame is shown; the bounds set next come
            // from dimension, filled in by setSashPosition.
            createBufferStrategy(numBuffers);
            
            getContentPane().setBackground(Color.WHITE);
            this.setBounds(0, 0, this.dimension.width, this.dimension.height);
            
            // With a null layout every component keeps the bounds set on it; playLabel is added
            // first and so sits on top in Swing's z-order, painting the highlight over the
            // paragraph rows.
            getContentPane().setLayout(null);
            getContentPane().add(playLabel);
            getContentPane().add(paragraphLabel1);
            getContentPane().add(paragraphLabel2);
            // The third row is added only in the one-staff layout, where setSashPosition sets
            // numSash to 3.
            if (this.numSash == 3) {
                getContentPane().add(paragraphLabel3);
            }
            getContentPane().add(lyricsLabel);

            getContentPane().add(this.timeRemainingLabel);

            getContentPane().add(playButton);
            getContentPane().add(youPlayButton);
            getContentPane().add(stopButton);
            getContentPane().add(timePanel);
            getContentPane().add(auxRepeatPanel);
            getContentPane().add(beatPanel);            
            getContentPane().add(instrumentNamePanel);

            setVisible(true);
            addWindowListener(this);
            
            // Escape in any focused child maps to an action with an empty body, so the key does
            // nothing here.
            ActionMap amap = ((JPanel)getContentPane()).getActionMap();
            amap.put("cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    }
                });
            InputMap imap = ((JPanel)getContentPane()).getInputMap(
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
            
            this.checkMetronome.addActionListener(this.checkStavesAction);
            this.checkActualStaves.addActionListener(this.checkStavesAction);
            this.checkOtherStaves.addActionListener(this.checkStavesAction);

            // paint starts false, so the first paintScore call only arms the highlight.
            this.paint = false;
            
            // VERIFICA ALGUNS PARAMETROS //
            int numAccidents = 0;
            // initRecX is the offset in page units from a paragraph's left edge to its first
            // measure: key signature width, then clef and margin. Example: minimal scale width 20
            // and 3 accidentals give 20 + 10 * 2 = 40 before clef and margin; getScale returning 7
            // gives 0.
            if (this.bf.getScale() != 7) {
                numAccidents = mMath.getNumAccidents(this.bf.getScale());
                this.initRecX = gp.getMinimalScaleWidth() +
                        (gp.getMinimalScaleWidth() / 2) * (numAccidents - 1);
            } else {
                this.initRecX = 0;
            }
            this.initRecX += gp.getClefLength();
            this.initRecX += gp.getMarginLeft();
            
            // totalX now holds the screen offset plus unscaled page units, the mix
            // drawMeasureInHighLigth expects.
            this.totalX += this.initRecX;
            
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
      // Runs even when the try above failed.
      ContextMediator.getInstance().setPlayFrame(this);
    }
    
    /* inicia as variaveis que controlam o desenho na tela*/
    
    protected void setInitialPoint() {
        // Rewinds every drawing counter and row cycle to the first paragraph; play, the stop
        // button and closeFrame call it before paintScore redraws the opening rows.
        try {
            this.endMusic = false;
            this.contCallsPerParagraph = 0;
            this.contParagraphs = 0;
            this.contPlayParagraph = 0;
            this.contMeasuresPlay = 0;
            this.localPlay = 1;
            this.localChange = 1;
            this.contParagraphDraw = 0;
            this.firstTime = true;
            // setSashPosition rereads the screen size and resets initXPos and initYPos, which the
            // next two lines copy.
            setSashPosition();
            totalY = initYPos;
            totalX = initXPos;
            playLabel.setBounds(totalX, totalY, 0, 0);
            this.paint = false;
            MusicMath mMath = MusicMath.getInstance();

            // VERIFICA ALGUNS PARAMETROS //
            int numAccidents = 0;
            if (this.bf.getScale() != 7) {

                numAccidents = mMath.getNumAccidents(this.bf.getScale());
                this.initRecX = gp.getMinimalScaleWidth() +
                        (gp.getMinimalScaleWidth() / 2) * (numAccidents - 1);
            } else {
                this.initRecX = 0;
            }
            this.initRecX += gp.getClefLength();
            this.initRecX += gp.getMarginLeft();

            totalX += this.initRecX;
            // The chain walked by the last run is replaced by the saved copy, and a new clone
            // becomes the saved copy; setMeasureChain must have run first, or clone is called on
            // null and the error dialog is shown.
            measureChain = measureChainHead; // REDEFINE A CADEIA DE COMPASSOS
            measureChainHead = (MeasureDraw) measureChain.clone();
            // drawLyrics is requested with measure at -1 and the first phrase; words turn red only
            // when their measure number, counted from 0, is at or below measure.
            this.measure = -1;
            this.nphrase = 0;
            this.alternateLyrics = false;
            drawLyrics();
            measure = 0;
            this.nphrase = 0;
            this.alternateLyrics = false;
            
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    // Paneis dos paragrafos serao repintados. O paineis serao reposicionados em uma direção
    // para que os paragrafos mudem conforme o pulso;
    
    public void paintScore() {
        // Each call is one pulse; numCallsPerMeasure calls make one measure, and the paragraph
        // counters advance once the calls for a paragraph's measures are used up.
        try {
            // Read on every call so the counts follow ScoreDraw's current paragraph split.
            this.measuresPerParagraph = sc.getMeasuresPerParagraph();
            // Primeiro Paragrafo
            if (this.contCallsPerParagraph == 0 && this.contParagraphs == 0) {
                this.paragraphLabel1.setIcon(new ImageIcon(firstParagraphs[0]));
                if (numSash == 3) {
                    if (contParagraphs < measuresPerParagraph.size() &&
                            this.firstParagraphs[1] != null) {
                        this.paragraphLabel2.setIcon(new ImageIcon(firstParagraphs[1]));
                    }
                    if (contParagraphs < measuresPerParagraph.size() &&
                            this.firstParagraphs[2] != null) {
                        this.paragraphLabel3.setIcon(new ImageIcon(firstParagraphs[2]));
                    }
                } else {
                    if (contParagraphs < measuresPerParagraph.size() &&
                            this.firstParagraphs[1] != null) {
                        this.paragraphLabel2.setIcon(new ImageIcon(firstParagraphs[1]));
                    }
                }
            // Segundo Paragraph em diante
            } else {
                // When the call count in a paragraph after the first equals its measure count, the
                // prepared image replaces the row showing an earlier paragraph. Example: a
                // 4-measure paragraph at 2 calls per measure renders the next paragraph on call 0
                // and swaps it in on call 4.
                if (measuresPerParagraph.size() > contParagraphs &&
                        contCallsPerParagraph ==
                        ((Integer) measuresPerParagraph.get(contParagraphs)).intValue()
                        && contParagraphs != 0) {
                    // Rows are replaced in turn 1, 2, 3 with three rows or 1, 2 with two; the
                    // final branch handles localChange 3.
                    if (this.localChange == 1  && this.paragraph != null) {
                        this.paragraphLabel1.setIcon(new ImageIcon(paragraph));
                        this.localChange = 2;
                    } else if (this.localChange == 2  && this.paragraph != null) {
                        this.paragraphLabel2.setIcon(new ImageIcon(paragraph));
                        if (numSash == 3) {
                            this.localChange = 3;
                        } else {
                            this.localChange = 1;
                        }
                    } else {
                        if (paragraph != null) {
                            this.paragraphLabel3.setIcon(new ImageIcon(paragraph));
                            this.localChange = 1;
                        }
                    }
                } else if (measuresPerParagraph.size()> contParagraphs &&
                        contCallsPerParagraph == 0) {
                    drawNextParagraph();
                }
            }
            // The highlight and lyrics step on every second call; measure counts those steps for
            // the lyric colouring.
            if (this.paint) {
                drawMeasureInHighLigth();
                drawLyrics();
                this.measure++;
                this.paint = false;
            } else {
                this.paint = true;
            }
            
            // Prepara para desenhar o proximo paragrafo /
            if (measuresPerParagraph.size()> contParagraphs &&
                    (contCallsPerParagraph + 1) >= numCallsPerMeasure *
                    ((Integer) measuresPerParagraph.get(contParagraphs)).intValue()) {
                this.contCallsPerParagraph = 0;
                this.contParagraphs++;
            // Prepara para desenhar o proximo pulso /
            } else {
                this.contCallsPerParagraph++;
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    /**
     * Turns the lyrics of the measure chain into phrases of [measure number, text] pairs for
     * paintLyrics, numbering measures from 0 in getBrother order. Each separator inside a lyric
     * closes the current phrase after the text before it; text after the last separator opens or
     * continues the next phrase, which can span measures. Example: measure 3 holding "sing a/
     * song" adds [3, "sing a "] and closes that phrase, then starts the next with [3, " song "].
     */
    private void buildPhrases(MeasureDraw firstMeasureDraw) {
        this.phrases = new ArrayList();
        MeasureDraw mdraw = firstMeasureDraw;
        ArrayList phrase = new ArrayList();
        int nmeasure = 0;
        hasLyrics = false;
        while (mdraw != null) {
            String lyric = BaseFacade.getInstance().
                    getMeasureLyrics(mdraw.getAddress());
            // A measure with an empty lyric still goes through the split and adds one entry with
            // empty text.
            if (lyric != null && !lyric.equals("")) {
                hasLyrics = true;
            }
            ArrayList lyricsOfMeasure = this.splitLyricsOfMeasure(lyric);
            if (lyricsOfMeasure.size() > 0) {
                for (int i = 0; i < lyricsOfMeasure.size() - 1; i++) {
                    String lyr = ((String) lyricsOfMeasure.get(i)).
                            replaceAll("/", "").replaceAll("\\\\", "").
                            replaceAll("  ", " ");
                    phrase.add(new Object[] { new Integer(nmeasure), lyr});
                    this.phrases.add(phrase);
                    phrase = new ArrayList();
                }
                String lyr = ((String) lyricsOfMeasure.get(
                        lyricsOfMeasure.size()-1)).
                        replaceAll("/", "").replaceAll("\\\\", "");
                phrase.add(new Object[] { new Integer(nmeasure), lyr});
            }
            mdraw = mdraw.getBrother();
            nmeasure++;
        }
        // The phrase still open at the end is added, even when empty.
        this.phrases.add(phrase);
    }
    
    /**
     * Splits at each run of slash or backslash characters, keeping the run at the start of the
     * following piece, and appends a space to any non-empty piece not ending in one. Example:
     * "a//b" gives "a " and "//b ". A lyric starting with a separator gives an empty first piece;
     * an empty lyric gives one empty piece.
     */
    private ArrayList splitLyricsOfMeasure(String lyrics) {
        ArrayList pieces = new ArrayList();
        String piece = "";
        boolean hasFoundStart = false;
        for (int i = 0; i < lyrics.length(); i++) {
            char c = lyrics.charAt(i);
            if (c == '/' || c == '\\') {
                if (!hasFoundStart) {
                    if (!piece.equals("") && piece.length() > 0 &&
                            piece.charAt(piece.length()-1) != ' ') {
                        piece += " ";
                    }
                    pieces.add(piece);
                    piece = c + "";
                    hasFoundStart = true;
                } else {
                    piece += c;
                }
            } else {
                piece += c;
                hasFoundStart = false;
            }
        }
        if (!piece.equals("") && piece.length() > 0 &&
                piece.charAt(piece.length()-1) != ' ') {
            piece += " ";
        }
        pieces.add(piece);
        return pieces;
    }
    
    /**
     * Runnable that drawLyrics hands to a new thread to call paintLyrics.
     */
    class ThreadLyrics implements Runnable {
        
        public void run() {
            paintLyrics();
            
        }
    }
    
    /**
     * Redraws the lyrics panel: the current phrase and, with one staff, the next phrase on a
     * second line, each word red once the highlight has reached its measure and black before that;
     * it also advances nphrase once enough of the shown text is sung.
     */
    private void paintLyrics() {
        // The label holds the same image object that is drawn into below, so the new content shows
        // when the label repaints.
        this.lyricsLabel.setIcon(new ImageIcon(lyricsBufferedImage));
        Graphics2D g = lyricsBufferedImage.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, lyricsBufferedImage.getWidth(),
                lyricsBufferedImage.getHeight());
        int widthSpace = lyricsLabel.getWidth();
        int heightSpace = lyricsLabel.getHeight();
        g.setColor(Color.blue.darker().darker());
        // Three rectangles, each 1 pixel inside the last, form a 3-pixel frame over the top two
        // thirds of the panel.
        g.drawRect(widthSpace/20, 10, widthSpace * 9/10,
                heightSpace * 2 /3);
        g.drawRect(widthSpace/20 + 1, 11, widthSpace * 9/10 - 2,
                heightSpace * 2 /3 - 2);
        g.drawRect(widthSpace/20 + 2, 12, widthSpace * 9/10 - 4,
                heightSpace * 2 /3 - 4);
        g.setFont(new Font("Arial",Font.BOLD, 20));
        
        ArrayList phrase1 = (ArrayList) this.phrases.get(nphrase);
        int width[] = new int[phrase1.size()];
        int sum = 0;
        for (int i = 0; i < phrase1.size(); i++) {
            width[i] = g.getFontMetrics().stringWidth((String)
                    ((Object[]) phrase1.get(i))[1]);
            sum += width[i];
        }
        int xPos[] = new int[phrase1.size()];
        // Words are laid end to end and the phrase centred. Example: widths 40, 60 and 100 in an
        // 800-pixel panel start at 300, 340 and 400.
        xPos[0] = widthSpace / 2 - sum/2;
        for (int i = 1; i < phrase1.size(); i++) {
            xPos[i] = xPos[i-1] + width[i-1];
        }
        
        // Two staves keep the line at 31; one staff puts it at half minus a sixth of the panel
        // height, and the next line a sixth plus a twelfth lower. Example: height 240 gives 80 and
        // 140.
        int yPos = 31;
        if(numstaves <= 1) {
            yPos = (heightSpace/2) - (heightSpace /6);
        }
        int yPosNext = yPos + (heightSpace/6) + (heightSpace/12);
        // With alternateLyrics set the current phrase takes the lower line, where it was drawn as
        // the next phrase before nphrase advanced.
        if (alternateLyrics && numstaves <= 1) {
            int temp = yPos;
            yPos = yPosNext;
            yPosNext = temp;
        }

        boolean found = false;
        for (int i = 0; i < phrase1.size(); i++) {
            Object[] lyrs = (Object[]) phrase1.get(i);
            int nmeasure = ((Integer) lyrs[0]).intValue();
            String lyric = (String) lyrs[1];
            // found marks that a sung word is one of the last two of the current phrase; it only
            // decides the advance when no next phrase is drawn.
            if (nmeasure <= measure) {
                g.setColor(Color.red);
                g.drawString(lyric, xPos[i], yPos);
                if (i >= phrase1.size()-2) {
                    found = true;
                }
            } else {
                g.setColor(Color.black);
                g.drawString(lyric, xPos[i], yPos);
            }
        }

        ArrayList phrase2 = new ArrayList();
        // The next phrase is previewed only in the one-staff layout and only when it exists.
        if (nphrase + 1 < this.phrases.size() && numstaves <= 1) {
            phrase2 = (ArrayList) this.phrases.get(nphrase + 1);
        }
        if (phrase2.size() > 0) {
            width = new int[phrase2.size()];
            sum = 0;
            for (int i = 0; i < phrase2.size(); i++) {
                width[i] = g.getFontMetrics().stringWidth((String)
                        ((Object[]) phrase2.get(i))[1]);
                sum += width[i];
            }
            xPos = new int[phrase2.size()];
            xPos[0] = widthSpace / 2 - sum/2;
            for (int i = 1; i < phrase2.size(); i++) {
                xPos[i] = xPos[i-1] + width[i-1];
            }

            found = false;
            // middlePhrase picks a word early in the next phrase: sizes 1 to 4 give index 0, 5 and
            // 6 give 1, 7 and 8 give 2.
            int middlePhrase = (phrase2.size() + 1)/2  - 1;
            if (middlePhrase > 0) {
                middlePhrase--;
            }
            for (int i = 0; i < phrase2.size(); i++) {
                Object[] lyrs = (Object[]) phrase2.get(i);
                int nmeasure = ((Integer) lyrs[0]).intValue();
                String lyric = (String) lyrs[1];
                if (nmeasure <= measure) {
                    g.setColor(Color.red);
                    g.drawString(lyric, xPos[i], yPosNext);
                    if (i == middlePhrase) {
                        found = true;
                    }
                } else {
                    g.setColor(Color.black);
                    g.drawString(lyric, xPos[i], yPosNext);
                }
            }
            // Once that word is sung, the next phrase becomes current and the two lines swap
            // roles.
            if (found) {
                this.nphrase++;
                alternateLyrics = !(alternateLyrics);
            }
        } else {
            // Without a next phrase drawn, reaching the last two words of the current one
            // advances.
            if (found) {
                this.nphrase++;
            }
        }
    }

    /**
     * Does nothing unless buildPhrases found lyrics; otherwise each call starts a new
     * maximum-priority thread running paintLyrics and returns without waiting for it.
     */
    public void drawLyrics() {
        try {
            if (hasLyrics) {
                Runnable runnable = new ThreadLyrics();
                Thread thread = new Thread(runnable);
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    // Realce de um compasso no jLabel;
    
    private void drawMeasureInHighLigth() {
        try {
            // totalX is the screen offset initXPos plus unscaled page units. The measure widths
            // are in page units. Only the page units are multiplied by scale when placed on
            // screen. Example: initXPos 0 and totalX 200 at scale 1.25 put the highlight at x 250.
            int positionX = this.initXPos + (int) ((this.totalX - this.initXPos) * scale);
            // The width is scaled the same way as the page-unit part of the position.
            int width = (int) (this.measureChain.getRectangle().width * scale);
            this.playLabel.setBounds(positionX,
                    totalY, width,
                    gp.getStaffHeight() * numstaves);
            // totalX advances in unscaled page units.
            this.totalX += measureChain.getRectangle().width;
            this.contMeasuresPlay++;
            // When the number of highlighted measures reaches the current paragraph's measure
            // count, the highlight moves to the next row: with three rows 1, 2, 3, 1 at initYPos
            // plus zero, one and two paragraph heights.
            if (((Integer) measuresPerParagraph.get(contPlayParagraph)).intValue()
                    == contMeasuresPlay) {
                this.contPlayParagraph++;
                this.contMeasuresPlay = 0;
                if (localPlay == 1) {
                    this.localPlay = 2;
                    totalY = initYPos + gp.getStaffHeight() * numstaves;
                } else {
                    if (localPlay == 2) {
                        if (numSash == 3) {
                            this.localPlay = 3;
                            totalY = initYPos + 2 * (gp.getStaffHeight() *
                                    numstaves);
                        } else {
                            this.localPlay = 1;
                            totalY = initYPos;
                        }
                    } else {
                        this.localPlay = 1;
                        totalY = initYPos;
                    }
                }
                // Back to the left of the first measure: screen offset plus initRecX in page
                // units.
                totalX = initRecX + initXPos;
            }
            // One measure per step; the head copy kept by setInitialPoint lets a later run start
            // over.
            this.measureChain = measureChain.getBrother();
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    // Desenha os 2 ou 3 paragrafos iniciais, os proximos serao atualizados
    // no paintScore(  );
    
    public void drawFirstParagraphs() {
        // Renders the first numSash paragraphs of pgfs into firstParagraphs for paintScore's first
        // call; setParagraphs must have been called first.
        try {
            ComponentDesigner cd = ComponentDesigner.getInstance(form);
            // Same two-staff cap as numstaves; drawNextParagraph reuses this height.
            if (this.bf.getNumStaves() > 2) {
                this.paragraphHeight = 2 * gp.getStaffHeight();
            } else {
                this.paragraphHeight = this.bf.getNumStaves() *
                        gp.getStaffHeight();
            }
            firstParagraphs = new BufferedImage[numSash];
            for (int i = 0; i < numSash; i++) {
                if (i < pgfs.size()) {
                    ParagraphDraw pd = (ParagraphDraw) pgfs.get(i);
                    firstParagraphs[i] = new BufferedImage(this.originalPageLength,
                            paragraphHeight,
                            BufferedImage.TYPE_INT_BGR);
                    Graphics2D g = firstParagraphs[i].createGraphics();
                    g.setColor(Color.white);
                    // The white fill covers only the paragraph's own rectangle height and is drawn
                    // before tx is applied, so it is in pixels.
                    g.fillRect(0, 0, this.originalPageLength,
                            pd.getRectangle().height);
                    pd.setZeroPosition();
                    pd.setChildrensZeroPostion();
                    pd.setDraw2Lines(true);
                    // tx is applied after the fill, so only the score drawing is scaled to the
                    // image width.
                    g.transform(tx);
                    pd.draw(g, cd);
                }
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    // Desenha o proximo paragrafo;
      
    public void drawNextParagraph() {
        try {
            // Index numSash plus contParagraphDraw skips the paragraphs drawFirstParagraphs
            // rendered. Example: with 3 rows successive calls render paragraphs 3, 4 and 5.
            if (numSash + contParagraphDraw < pgfs.size()) {
                ParagraphDraw pd = (ParagraphDraw) pgfs.get(numSash +
                        contParagraphDraw++);
                this.paragraph = new BufferedImage(this.originalPageLength,
                        paragraphHeight, BufferedImage.TYPE_INT_BGR);
                Graphics2D g = paragraph.createGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, this.originalPageLength,
                        pd.getRectangle().height);
                pd.setZeroPosition();
                pd.setChildrensZeroPostion();
                pd.setDraw2Lines(true);
                g.transform(tx);
                pd.draw(g, cd);
            } else {
                ParagraphDraw pd = (ParagraphDraw) pgfs.get(0);
                this.paragraph = new BufferedImage(this.originalPageLength,
                        paragraphHeight, BufferedImage.TYPE_INT_BGR);
                Graphics2D g = paragraph.createGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, this.originalPageLength,
                        pd.getRectangle().height);
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    // Recebe o melhor formato para o dispositivo que executa o programa;
    
    private static DisplayMode getBestDisplayMode(GraphicsDevice device) {
        // Returns the preferred array entry itself, not the device's matching mode, or null when
        // nothing matches or the lookup throws.
        try {
            for (int x = 0; x < BEST_DISPLAY_MODES.length; x++) {
                DisplayMode [] modes = device.getDisplayModes();
                for (int i = 0; i < modes.length; i++) {
                    if (modes[i].getWidth() == BEST_DISPLAY_MODES[x].getWidth()
                            && modes[i].getHeight() == BEST_DISPLAY_MODES[x].getHeight()
                            && modes[i].getBitDepth() == BEST_DISPLAY_MODES[x].getBitDepth()
                            ) {
                        
                        return BEST_DISPLAY_MODES[x];
                    }
                }
            }
            return null;
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return null;
    }
    
    // Recebe os valores de altura e largura do frame em pixels;
    
    public Dimension getScreenDimension( GraphicsDevice device ) {
        // Returns the default toolkit's screen size; on failure it shows an error dialog and
        // returns null.
        try {
            return Toolkit.getDefaultToolkit( ).getScreenSize( );
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return null;
    }
    
    // Define o novo formato para o frame passar a executar em fullscreen;
    
    public static void chooseBestDisplayMode(GraphicsDevice device) {
        // Leaves the display mode unchanged when nothing matches; if the device refuses the
        // change, the exception is shown in an ErrorDialog.
        try {
            DisplayMode best = getBestDisplayMode(device);
            if (best != null) {
                device.setDisplayMode(best);
            }
        } catch( Throwable tr )  {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    
    /**
     * measureChain is the chain the highlight walks; a clone becomes measureChainHead and feeds
     * buildPhrases, so lyric measure numbers run over the whole chain. Must run before play, since
     * setInitialPoint clones measureChainHead.
     */
    public void setMeasureChain(MeasureDraw md) {
        try {
            this.measureChain = md;
            measureChainHead = (MeasureDraw) md.clone();
            buildPhrases(measureChainHead);
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    public boolean isRunning() {
        return !this.endMusic;
    }
    /**
     * True until paintScore has finished the first paragraph or the highlight has moved past it.
     */
    public boolean isInitialPoint() {
        try {
            if (this.contParagraphs == 0 && this.contPlayParagraph == 0) {
                return true;
            } else {
                return false;
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
            return false;
        }
    }
    /**
     * Vector of ParagraphDraw in score order; drawFirstParagraphs and drawNextParagraph index into
     * it.
     */
    public void setParagraphs(Vector v) {
        this.pgfs = v;
    }
    /**
     * Each call uses up one run: with repeat 3 the calls leave 2 and 1 and restart, and the third
     * leaves 0 and does nothing. A set stop flag also ends the repeats, and replays pass auto
     * true, so the keyboard target is left alone.
     */
    public void verifyRepeat() {
        try {
            this.nRepeat--;
            if (nRepeat > 0 && !this.stop) {
                this.play(true);
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    /**
     * Encodes the current score, rewinds and redraws the opening rows, then schedules a count-in
     * and playback on two new timers.
     */
    public void play(boolean auto) {
        try {
            BaseFacade bf = BaseFacade.getInstance();
            Sequence sequence = this.midi.encodeScore(bf.getScore());
            this.playMediator.setSequence(sequence);
            this.setInitialPoint();
            this.paintScore();
            PlayTask playTask = new PlayTask();
            RefreshTask refreshTask = new RefreshTask();
            Timer timer1 = new Timer();
            Timer timer2 = new Timer();
            int numerator = bf.getNumerator(new Address(0,0, -1));
            // beatTime is one beat of the time-signature denominator in milliseconds, from the
            // tempo in microseconds. Example: tempo 500000 with denominator 4 gives 500 ms, with
            // denominator 8 gives 250 ms; numerator 3 then starts playback after 1500 ms.
            long beatTime = (4L * bf.getTempo() /
                    bf.getDenominator(new Address(0,0, -1)) / 1000L);
            // The refresh task runs at 0, 1, up to numerator beats, and its last run, which shows
            // PLAY, falls at the playback task's delay. A period of 0 makes Timer.schedule throw,
            // which ends in the error dialog.
            timer1.schedule(refreshTask, 0, beatTime);
            timer2.schedule(playTask, numerator * beatTime);
            
            // Only a start with auto false routes ListenerKeyboard to the mediator; loadConfig
            // clears that target.
            if (!auto) {
                ListenerKeyboard.getInstance().setTarget(this.playMediator);
            }

            // Each play adds two timers; stopping cancels every recorded one.
            this.timers.add(timer1);
            this.timers.add(timer2);

        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    public void setSashPosition() {
        try {
            gc = this.dvc.getDefaultConfiguration();
            dimension = getScreenDimension(this.dvc);
            // One staff or none: three rows one staff high, stacked and centred, with lyrics from
            // below them to the bottom edge. Example: a 1024 by 768 screen, page 800 and staff
            // height 100 give x 112, rows at 234, 334 and 434, and lyrics at 534 with height 234.
            if (numstaves <= 1) {
                this.initYPos =
                        (dimension.height - 3 * numstaves * gp.getStaffHeight()) / 2 ;
                this.initXPos = (dimension.width - this.originalPageLength) / 2;
                this.paragraphLabel1.setBounds(this.initXPos, this.initYPos,
                        this.originalPageLength,
                        numstaves * gp.getStaffHeight());
                this.paragraphLabel2.setBounds(this.initXPos, this.initYPos + gp.getStaffHeight(),
                        this.originalPageLength, numstaves * gp.getStaffHeight());
                this.paragraphLabel3.setBounds(this.initXPos,
                        this.initYPos + 2 * gp.getStaffHeight(),
                        this.originalPageLength, numstaves * gp.getStaffHeight());
                lyricsLabel.setBounds(this.initXPos,
                        this.initYPos + 3 * gp.getStaffHeight(),
                        this.originalPageLength,
                        dimension.height - (this.initYPos + 3 * gp.getStaffHeight()));
                numSash = 3;
            } else {
                this.initYPos =
                        (dimension.height - 4 * (gp.getStaffHeight())) / 2 ;
                this.initXPos = (dimension.width - this.originalPageLength) / 2;
                this.paragraphLabel1.setBounds(this.initXPos,
                        this.initYPos, this.originalPageLength,
                        2 * gp.getStaffHeight());
                this.paragraphLabel2.setBounds(this.initXPos,
                        this.initYPos + 2 * gp.getStaffHeight(),
                        this.originalPageLength, 2 * gp.getStaffHeight());
                lyricsLabel.setBounds(this.initXPos,
                        this.initYPos + 4 * gp.getStaffHeight(),
                        this.originalPageLength, 40);
                numSash = 2;
            }
        } catch(Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }
    public void clearObjects() {
        System.gc();
    }
    /**
     * Stops playback, rewinds the view and cancels the recorded timers, then restores the editor:
     * the old zoom if it changed, play mode off, edit mode on, all three track mutes cleared, and
     * every staff set to origInstrument if the instrument spinner changed it; windowClosing calls
     * it.
     */
    public void closeFrame() {
        // stop is set first so verifyRepeat does not start another run.
        this.stop = true;
        this.playMediator.stopRehearsal();
        this.setInitialPoint();
        this.paintScore();
        for (int i = 0; i < timers.size(); i++) {
            Timer timer = (Timer) timers.get(i);
            timer.cancel();
        }
        this.timers = new ArrayList();
        System.gc();
        ContextMediator cm = ContextMediator.getInstance();
        if (cm.getOldZoom() != cm.getZoom()) {
            cm.zoom(cm.getOldZoom());
        }
        cm.setIsPlay(false);
        cm.setEditMode();
        this.playMediator.setTrackMetronomeMute(false);
        this.playMediator.setTrackActualStavesMute(false);
        this.playMediator.setTrackOtherStavesMute(false);
        BaseFacade bf = BaseFacade.getInstance();
        if (origInstrument != -1) {
            for (int i = 0; i < bf.getNumStaves(); i++) {
                bf.setInstrument(new Address(i, -1, -1), origInstrument);
            }
        }
        this.clearObjects();
        dispose();
    }
    
    /**
     * Converts the spinner's BPM value to microseconds and stores it as the score tempo.
     */
    private class SpinnerListener implements ChangeListener {
        
        public void stateChanged(ChangeEvent evt) {
            try {
                JSpinner spinner = (JSpinner) evt.getSource();
                // The cast needs a model that holds Integer values.
                Integer value = (Integer) spinner.getValue();
                bf.setTempo(MusicMath.getInstance().getTempoInMicroseconds(value));
            } catch(Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
    }
    
    /**
     * Sets every staff to the instrument at the selected position in the spinner's list, so the
     * list order must match instrument numbers. origInstrument first takes bf.getNumInstrument(),
     * which closeFrame writes back to every staff.
     */
    private class SpinnerInstrumentListener implements ChangeListener {
        
        public void stateChanged(ChangeEvent evt) {
            try {
                JSpinner spinner = (JSpinner) evt.getSource();
                origInstrument = bf.getNumInstrument();
                int inst = ((SpinnerListModel)
                spinner.getModel()).getList().indexOf(spinner.getValue());
                for (int i = 0; i < bf.getNumStaves(); i++) {
                    bf.setInstrument(new Address(i, -1, -1), inst);
                }
            } catch(Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
    }
    
    /**
     * Count-in shown in timeRemainingLabel: it starts at the bar's numerator and counts down one
     * per run, showing PLAY and cancelling itself at 0; each numbered run also clicks the
     * metronome while sound is on.
     */
    private class RefreshTask extends TimerTask {
        
        private int time;
        private BufferedImage number;
        private Graphics g;
        private Font f;
        
        public RefreshTask() {
            this.time = bf.getNumerator(new Address(0, 0, -1));
            this.number = new BufferedImage(140, 60, BufferedImage.TYPE_INT_BGR);
            this.g = this.number.createGraphics();
            this.f = new Font("Arial", Font.BOLD, 22);
            try {
                this.g.setFont(f);
            } catch(Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
        
        public void run() {
            try {
                g.setColor(Color.white);
                g.fillRect(0, 0, 140, 60);
                g.setColor(Color.black);
                if (time == 0) {
                    g.drawString("PLAY", 0, 45);
                } else {
                    g.drawString("" + time, 30, 45);
                    if (BaseFacade.getInstance().getSoundStatus()) {
                        ms.programChange(115);
                        // Click volume is staff 0's volume, or 110 when that is below 1, taken at
                        // 80 percent: 100 gives 80, 0 gives 88.
                        int volMetronome = BaseFacade.getInstance().getScore().getStaff(0).getVol();
                        if (volMetronome<1) {
                            volMetronome = 110;
                        }
                        volMetronome = (volMetronome * 8) / 10;
                        // The first count of the bar plays note 60 at velocity 110, the others
                        // note 72 at velocity 64.
                        if (time == bf.getNumerator(new Address(0, 0, -1))) {
                            ms.setVelocity(110);
                            ms.setChannel(0);
                            ms.setVolume(volMetronome);
                            ms.play(new int[] { 60 });
                        } else {
                            ms.setVelocity(64);
                            ms.setChannel(0);
                            ms.setVolume(volMetronome);
                            ms.play(new int[] { 72 });
                        }
                    }
                }
                // The same image object is reused, so each run clears and redraws it before
                // setting the icon.
                timeRemainingLabel.setIcon(new ImageIcon(this.number));
                // Cancelling at 0 stops only this task; its timer is cancelled by the stop button
                // or closeFrame.
                if (this.time == 0) {
                    cancel();
                } else {
                    this.time--;
                }
            } catch(Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
    }
    
    public void windowActivated(WindowEvent we) { }
    
    public void windowOpened(WindowEvent we) { }
    
    public void windowDeactivated(WindowEvent we) {
        setFocusable(true);
    }
    
    public void windowClosed(WindowEvent we) { }
    
    /**
     * Closing the window runs the full closeFrame cleanup.
     */
    public void windowClosing(WindowEvent we) {
        closeFrame();
    }
    
    public void windowDeiconified(WindowEvent we) { }
    
    public void windowIconified(WindowEvent we) { }
    
    /**
     * Scheduled once per play, numerator beats after the start, when the count-in ends.
     */
    private class PlayTask extends TimerTask {
        public void run() {
            try {
                playMediator.playRehearsal();
            } catch(Throwable tr) {
                new ErrorDialog(null, tr).setVisible(true);
                tr.printStackTrace();
            }
        }
    }

    // Habilita o botao play e tambem o botao stop;

    public class PlayAction implements ActionListener {

        /**
         * A press on play or play-along while the mediator reports running is ignored.
         */
        public void actionPerformed(ActionEvent evt) {

            MusicMath mMath = MusicMath.getInstance();
            if (evt.getSource() == playButton) {
                if (playMediator.isRunning()) {
                    return;
                }

                // Keyboard volume comes from staff 0, falling back to MidiValues.VOL_DEFAULT when
                // it is below 1.
                int volTecladinho = BaseFacade.getInstance().getScore().getStaff(0).getVol();
                if (volTecladinho < 1) {
                    volTecladinho = MidiValues.VOL_DEFAULT;
                }
                Tecladinho.getInstance().setVolTecladinho(volTecladinho);

                // Libera o botao play ;
                BaseFacade.getInstance().setTempo(mMath.getTempoInMicroseconds(
                        PlayFrame.this.timePanel.getTime()));
                nRepeat = (Integer) repeatField.getValue();
                // Each mute flag is the inverse of its checkbox.
                playMediator.setBeatMute(!checkMetronome.isSelected());
                playMediator.setActualStavesMute(!checkActualStaves.isSelected());
                playMediator.setOtherStavesMute(!checkOtherStaves.isSelected());
                stop = false;
                play(true);
            } else if (evt.getSource() == stopButton) {
                // Libera o botao stop
                stop = true;
                playMediator.stopRehearsal();
                
                setInitialPoint();
                paintScore();
                for (int i = 0; i < timers.size(); i++) {
                    Timer timer = (Timer) timers.get(i);
                    timer.cancel();
                }
                timers = new ArrayList();
                System.gc();
            }else if (evt.getSource() == youPlayButton) {

                if (playMediator.isRunning()) {
                    return;
                }

                int volTecladinho = BaseFacade.getInstance().getScore().getStaff(0).getVol();
                if (volTecladinho < 1) {
                    volTecladinho = MidiValues.VOL_DEFAULT;
                }
                Tecladinho.getInstance().setVolTecladinho(volTecladinho);                
                // Libera o botao play ;
                BaseFacade.getInstance().setTempo(mMath.getTempoInMicroseconds(
                        PlayFrame.this.timePanel.getTime()));
                nRepeat = (Integer) repeatField.getValue();
                // toca com o piano
                playWithTecladinho = true;

                // guarda o estado original dos checkbox
                stateCheckMetronome = checkMetronome.isSelected();
                stateCheckActualStaves = checkActualStaves.isSelected();
                stateCheckOtherStaves = checkOtherStaves.isSelected();
                // deixa selecionadas apenas as outras pautas (sem metronomo nem a pauta atual)
                checkMetronome.setSelected(false);
                checkActualStaves.setSelected(false);
                checkOtherStaves.setSelected(true);

                playMediator.setBeatMute(!checkMetronome.isSelected());
                playMediator.setActualStavesMute(!checkActualStaves.isSelected());
                playMediator.setOtherStavesMute(!checkOtherStaves.isSelected());
                stop = false;
                // auto false makes play route the keyboard listener to the mediator.
                play(false);
            }
        }
    }

    /**
     * Undoes the play-along setup once: clears the keyboard target and restores the saved
     * checkboxes, then clears the flag so later calls do nothing. Restoring with setSelected does
     * not run CheckStavesAction, so the mediator's mute settings are not touched here.
     */
    public void loadConfig() {
        if (playWithTecladinho) {
            playWithTecladinho = false;
            ListenerKeyboard.getInstance().setTarget(null);
            checkMetronome.setSelected(stateCheckMetronome);
            checkActualStaves.setSelected(stateCheckActualStaves);
            checkOtherStaves.setSelected(stateCheckOtherStaves);
        }
    }

    /**
     * A user click on a sound option calls the matching setTrack...Mute with the inverse of its
     * new state; starting playback uses the set...Mute methods instead.
     */
    public class CheckStavesAction implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == checkMetronome) {
                playMediator
                        .setTrackMetronomeMute(!checkMetronome.isSelected());
            } else if (evt.getSource() == checkActualStaves) {
                playMediator.setTrackActualStavesMute(
                        !checkActualStaves.isSelected());
            } else if (evt.getSource() == checkOtherStaves) {
                playMediator.setTrackOtherStavesMute(
                        !checkOtherStaves.isSelected());
            }
        }
    }

    /**
     * Prints the quotient of two fixed integers as a double; it uses no frame state.
     */
    public static void main(String[] args) {
        int i = 995;
        int j = 1194;
        double k = (double) i / j;
        System.out.println(k);
    }
}
