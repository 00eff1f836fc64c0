/*
 * A Swing panel that edits the settings used for sound capture and note detection, and runs a
 * two-step microphone calibration. The model combo picks index 0 or 1, which load fixed presets,
 * or index 2, which loads the custom values kept in the p_ fields. A user edit to any parameter
 * widget stores its value in the matching p_ field and switches the combo to 2; the passei flag
 * stops this while changeModel is setting the widgets from code. Calibration goes doCalib, then
 * calibra(1), then a Dorme thread that records silence, then calibra(2) and a second Dorme that
 * records a whistle. The last step turns the two levels into a dB threshold and saves it through
 * ContextMediator.
 */
package eteg.easyplay.gui;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ConfigParameters;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.io.EletronicEar;
import eteg.easyplay.soundmath.FrequencyProcess;
import eteg.easyplay.util.OSystem;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigEletronicEarPanel extends JPanel implements
        WindowListener {

    private static final long serialVersionUID = 1L;

    /**
     * Mediator that supplies the stored settings as strings, the main window used as dialog
     * parent, and the save call for calibration results.
     */
    private ContextMediator cm = ContextMediator.getInstance();

    /**
     * Single shared panel, created lazily by the getInstance methods.
     */
    private static ConfigEletronicEarPanel instance;

    private JPanel moldePanel;
    private JPanel modelForaPanel;
    private JPanel tipsPanel;
    private JLabel tipsLabel;
    private JPanel parametrosPanel;
    private JPanel parametrosPanelE;
    private JPanel parametrosPanelD;

    private JButton calibButton;
    private JButton mixerButton;

    private JSlider limiteSlider;
    private JSlider pausaSlider;
    private JComboBox minimaPausaList;
    private JComboBox modelList;
    private JComboBox xNotaList;
    private JComboBox xPausaList;

    private JCheckBox arredondaButton;

    /**
     * Owner frame passed to each new WaitDialog in init.
     */
    private Frame pai = null;

    /**
     * Capture object for the current calibration step; calibra replaces it and Dorme stops it.
     */
    EletronicEar sampleEntry;

    // internal
    static final int FPS_MIN = 0;

    static final int FPS_MAX = 10;

    static final int FPS_INIT = 5;

    static final int MIN_LIMITE = 0;

    static final int MAX_LIMITE = 10;

    static final int PAUSA_INIT = 1;

    /**
     * Index of the current model in modelList: 0 and 1 are presets, 2 is the custom set held in
     * the p_ fields.
     */
    private int modelo = FrequencyProcess.getInstance().getModelo();

    /**
     * True only while changeModel pushes values into the widgets, so the widget listeners update
     * just the working values and leave modelo and the p_ fields alone.
     */
    private boolean passei = false;

    /**
     * Working value of the model now shown; changeModel fills it from a preset or from p_xnota,
     * and it is the index used for xNotaList.
     */
    private int xnota;

    private int xpausa;

    private int mp;

    private int pausa;

    private int limite;

    /**
     * Working rounding flag; CheckArredonda toggles it instead of reading the checkbox, so it must
     * stay equal to the box state.
     */
    private boolean h_arredonda;

    /**
     * Detection threshold in dB, read from FrequencyProcess at construction and replaced when a
     * calibration result is accepted.
     */
    private double mindB = FrequencyProcess.getInstance().getdB();

    private boolean calibrado = FrequencyProcess.getInstance().getCalibrado();

    /**
     * The p_ fields hold the custom model's values, parsed from the mediator's strings; new
     * Integer throws NumberFormatException if a stored string is not a whole number.
     */
    private int p_xnota = new Integer(cm.getValueXnota()).intValue();

    private int p_xpausa = new Integer(cm.getValueXpausa()).intValue();

    private int p_mp = new Integer(cm.getValueMp()).intValue();

    private int p_pausa = new Integer(cm.getValuePausa()).intValue();

    private int p_limite = new Integer(cm.getValueLimite()).intValue();

    private boolean p_h_arredonda = new Boolean(cm.getValueH_arredonda())
            .booleanValue();

    /**
     * Level in dB measured by the most recent calibration step, read from FrequencyProcess once it
     * reports the value is ready.
     */
    private double prevMindB = mindB;

    WaitDialog waitDialog;

    /**
     * One-second timer that drives the countdown text in the wait dialog; calibra creates a new
     * one for each step.
     */
    private Timer timer;

    private SimplesTimerListener stl;

    /**
     * Seconds counted in the current calibration step, reset to 0 by setPasso and capped at
     * tempoCalib.
     */
    private int tcsimples = 0;

    /**
     * Silence level in dB kept from step 1, so step 2 can compute the threshold from it.
     */
    private double ruido;

    /**
     * Length of each calibration step in seconds; it appears in the prompts and caps the counter.
     */
    private final int tempoCalib = 5;

    /**
     * Set by doCalib and cleared once the step 2 result dialog closes.
     */
    private boolean myCalib = false;

    /**
     * True while a calibration step is running; repaintWaitPanel and WaitDialog only show the
     * dialog while it is set, and closeWaitDialog clears it.
     */
    private boolean calibrando = false;

    /**
     * Two-decimal formatter for the dB figures in the result dialog; init creates it, so init must
     * run before step 2.
     */
    DecimalFormat floatFormat;

    private static final String PREF_INSTALL_DIR = "install_dir";

    /**
     * System preferences node for the EasyplayMain package; its install_dir entry, defaulting to
     * "c:", is the fallback folder for loading Mic.dll.
     */
    private static Preferences prefs = Preferences
            .systemNodeForPackage(EasyplayMain.class);

    /**
     * Lazily creates the shared panel with the mediator's main window as owner; later calls return
     * the same object whatever window is current.
     */
    public static ConfigEletronicEarPanel getInstance() {
        if (instance == null) {
            instance = new ConfigEletronicEarPanel(ContextMediator.getInstance().getMainWindow());
        }
        return instance;
    }

    /**
     * Same lazy creation with an explicit owner; if the constructor throws an Exception, the trace
     * is printed and null is returned, and any other Throwable is shown in an ErrorDialog.
     */
    public static ConfigEletronicEarPanel getInstance(Frame owner) {
        try {
            if (instance == null) {
                try {
                    instance = new ConfigEletronicEarPanel(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return instance;
    }

    /**
     * Only stores the owner; the widgets are built later by doAllCalib, and the formatter and wait
     * dialog by init.
     */
    private ConfigEletronicEarPanel(Frame owner) {
        super();
        pai = owner;
    }

    /**
     * Starts calibration: the user must pick the first option, from key "iniciar.gravacao", to
     * begin step 1. init runs while calibrando is still false, so the new wait dialog is not shown
     * at creation; repaintWaitPanel shows it later.
     */
    public void doCalib() {
        myCalib = true;
        init();
        Object[] options = {
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "iniciar.gravacao"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "cancelar")};
 
        int n = JOptionPane
                .showOptionDialog(
                        cm.getMainWindow(),
                        ResourceBundle.getBundle("resources.Easyplay")
                                .getString("favor.manter.silencio.durante")
                                + " "
                                + tempoCalib
                               
                                + ResourceBundle.getBundle("resources.Easyplay")
                                        .getString("segundos.ponto"),
                        null, JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options,
                        options[0]);
        // YES_OPTION is 0, the index of the first custom option, so only that button starts step
        // 1; cancelling or closing the dialog does nothing.
        if (n == JOptionPane.YES_OPTION) {
            calibrando = true;
            calibra(1);
        }
    }

    /**
     * configure components of options panel
     */
    public void doAllCalib() {
        // Reads the model from FrequencyProcess and runs changeModel before any widget exists,
        // which only fills the working values; the widgets below are then built from them. For
        // model 2 this also pushes the limit to FrequencyProcess.
        init();
        modelo = FrequencyProcess.getInstance().getModelo();
        changeModel(modelo);
        this.setLayout(new BorderLayout());

        ToolkitImagesGUI.getInstance();

        // modelos
        String[] modelStrings = {
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "padrao"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "profissional"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "personalizado")};
        //Create the combo box
        modelList = new JComboBox(modelStrings);
        // The initial index is set before the listener is added, so building the panel fires no
        // selection event; the sliders, lists and checkbox below follow the same order.
        modelList.setSelectedIndex(modelo);
        modelList.addActionListener(new SelectModel());
        modelList
                .addMouseMotionListener(new ConfigMouseMotionListener());
        //Create the panel
        moldePanel = new JPanel();
        moldePanel
                .addMouseMotionListener(new ConfigMouseMotionListener());
        tipsPanel = new JPanel();
        tipsLabel = new JLabel();
        tipsLabel.setPreferredSize(new java.awt.Dimension(100, 220));
        tipsPanel.add(tipsLabel);
        tipsPanel
                .addMouseMotionListener(new ConfigMouseMotionListener());
        moldePanel.add(modelList);

        modelForaPanel = new JPanel();
        modelForaPanel.setLayout(new java.awt.BorderLayout());
        modelForaPanel.setBorder(new TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("configuracao")));
        modelForaPanel.add(moldePanel, java.awt.BorderLayout.NORTH);
        modelForaPanel.add(tipsPanel, java.awt.BorderLayout.CENTER);

        // Range 0 to 10 with major spacing 10, so the labels read only 0 and 10 and each minor
        // tick is one step.
        limiteSlider = new JSlider(JSlider.HORIZONTAL, MIN_LIMITE,
                MAX_LIMITE, limite);
        limiteSlider
                .addChangeListener(new ChangeLimiteListener());
        limiteSlider.setMajorTickSpacing(10);
        limiteSlider.setMinorTickSpacing(1);
        limiteSlider.setPaintTicks(true);
        limiteSlider.setPaintLabels(true);
        limiteSlider.setBorder(new javax.swing.border.TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("limite")));
        limiteSlider.setPreferredSize(new java.awt.Dimension(140, 80));
        limiteSlider
                .addMouseMotionListener(new ConfigMouseMotionListener());

        // Window slider from 0 to 20; its labels fall at 0, 10 and 20.
        pausaSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, pausa);
        pausaSlider.addChangeListener(new ChangePausaListener());
        pausaSlider.setMajorTickSpacing(10);
        pausaSlider.setMinorTickSpacing(1);
        pausaSlider.setPaintTicks(true);
        pausaSlider.setPaintLabels(true);
        pausaSlider.setBorder(new javax.swing.border.TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("janela")));
        pausaSlider.setPreferredSize(new java.awt.Dimension(140, 80));
        pausaSlider
                .addMouseMotionListener(new ConfigMouseMotionListener());

        String[] minimaPausaStrings = {
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.semibreve"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.minima"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.seminima"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.colcheia"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.semicolcheia"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.fusa"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "nota.semifusa")};
        //Create the combo box
        minimaPausaList = new JComboBox(minimaPausaStrings);
        // Seven entries, indices 0 to 6; the presets use 3 and 4. JComboBox throws
        // IllegalArgumentException for an index outside the list, so a stored custom value must be
        // within range.
        minimaPausaList.setSelectedIndex(mp);
        minimaPausaList.addActionListener(new SelectMinimaPausa());
        minimaPausaList.setPreferredSize(new java.awt.Dimension(140, 50));
        minimaPausaList.setBorder(new TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("minima.pausa")));
        minimaPausaList
                .addMouseMotionListener(new ConfigMouseMotionListener());

        String[] xNotaStrings = {
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "proporcional"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "preciso")};
        //Create the combo box
        xNotaList = new JComboBox(xNotaStrings);
        // Two entries, so xnota must be 0 or 1.
        xNotaList.setSelectedIndex(xnota);
        xNotaList.addActionListener(new SelectXNota());
        xNotaList.setPreferredSize(new java.awt.Dimension(140, 50));
        xNotaList.setBorder(new TitledBorder(ResourceBundle.getBundle(
                "resources.Easyplay")
                .getString("tempo.da.nota")));
        xNotaList.addMouseMotionListener(new ConfigMouseMotionListener());

        String[] yPausaStrings = {
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "sem.pausa"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "menor.nota"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "real.simples"),
                ResourceBundle.getBundle("resources.Easyplay").getString(
                        "real.complexo")};
        //Create the combo box
        xPausaList = new JComboBox(yPausaStrings);
        // Four entries, so xpausa must be 0 to 3; the presets use 1 and 2.
        xPausaList.setSelectedIndex(xpausa);
        xPausaList.addActionListener(new SelectXPausa());
        xPausaList.setPreferredSize(new java.awt.Dimension(140, 50));
        xPausaList.setBorder(new TitledBorder(ResourceBundle.getBundle(
                "resources.Easyplay").getString("tempo.da.pausa")));
        xPausaList
                .addMouseMotionListener(new ConfigMouseMotionListener());

        arredondaButton = new JCheckBox(ResourceBundle.getBundle(
                "resources.Easyplay").getString("arredondamento"));
        arredondaButton.setMnemonic(KeyEvent.VK_A);
        // Starts from the working flag, which CheckArredonda later toggles in step with the box.
        arredondaButton.setSelected(h_arredonda);
        arredondaButton.addItemListener(new CheckArredonda());
        arredondaButton.setPreferredSize(new java.awt.Dimension(140, 50));
        arredondaButton.setBorder(new TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("ajuste")));
        arredondaButton.setBorderPainted(true);
        arredondaButton
                .addMouseMotionListener(new ConfigMouseMotionListener());

        calibButton = new JButton(ResourceBundle.getBundle(
                "resources.Easyplay").getString("calibracao"));
        calibButton.setPreferredSize(new java.awt.Dimension(140, 40));
        calibButton.setFont(new java.awt.Font("Arial", 1, 12));
        calibButton.setEnabled(true);
        calibButton
                .addActionListener(new CalibButtonListener());
        calibButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        calibButton.setToolTipText(ResourceBundle.getBundle(
                "resources.Easyplay").getString("encerrar.clique"));
        calibButton
                .addMouseMotionListener(new ConfigMouseMotionListener());

        mixerButton = new JButton(ResourceBundle.getBundle(
                "resources.Easyplay").getString("mixer"));
        mixerButton.setPreferredSize(new java.awt.Dimension(140, 40));
        mixerButton.setFont(new java.awt.Font("Arial", 1, 12));
        mixerButton.setEnabled(true);
        mixerButton.addActionListener(new MixerButtonListener());
        mixerButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        mixerButton.setToolTipText(ResourceBundle.getBundle(
                "resources.Easyplay").getString("mixer.clique"));
        mixerButton
                .addMouseMotionListener(new ConfigMouseMotionListener());

        // Two columns of four controls: the left one holds limit slider, note time, pause time and
        // mixer button, the right one holds window slider, minimum pause, rounding box and
        // calibration button.
        parametrosPanel = new JPanel();
        parametrosPanel
                .setPreferredSize(new java.awt.Dimension(300, 285));
        parametrosPanel.setBorder(new TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("campos")));
        parametrosPanel.setAlignmentY(1.0f);
        parametrosPanelE = new JPanel();
        parametrosPanelE.setPreferredSize(new java.awt.Dimension(150, 255));
        parametrosPanelE.setAlignmentY(0.5f);
        parametrosPanelD = new JPanel();
        parametrosPanelD.setPreferredSize(new java.awt.Dimension(150, 255));
        parametrosPanelD.setAlignmentY(0.5f);

        parametrosPanelE.add(limiteSlider);
        parametrosPanelD.add(pausaSlider);

        parametrosPanelE.add(xNotaList);
        parametrosPanelD.add(minimaPausaList);

        parametrosPanelE.add(xPausaList);
        parametrosPanelD.add(arredondaButton);

        parametrosPanelE.add(mixerButton);
        parametrosPanelD.add(calibButton);

        parametrosPanel.add(parametrosPanelE);
        parametrosPanel.add(parametrosPanelD);
        parametrosPanel
                .addMouseMotionListener(new ConfigMouseMotionListener());

        this.setLayout(new java.awt.BorderLayout());
        this.add(modelForaPanel, java.awt.BorderLayout.WEST);
        this.add(parametrosPanel, java.awt.BorderLayout.CENTER);

    }

    public void setParentContainer(Container pai) {
    }

    /**
     * Creates the formatter and a fresh wait dialog, replacing any earlier one. The formatter
     * always shows exactly two decimals in the default locale, e.g. 12.3456 becomes 12.35.
     */
    public void init() {
        floatFormat = new DecimalFormat();
        floatFormat.setMaximumFractionDigits(2);
        floatFormat.setMinimumFractionDigits(2);
        waitDialog = new WaitDialog(pai);
    }

    /**
     * Shows the wait dialog again, but only during a calibration step; init must have created it
     * first.
     */
    public void repaintWaitPanel() {
        if (calibrando) {
            waitDialog.repaintWaitDialog();
        }
    }

    // verifica Mic
    public void checkMicStatus() {

        // Option 0, from key "yes", is the only answer that calls setMic.
        Object[] micOptions = {
                ResourceBundle.getBundle("resources.Easyplay").getString("yes"),
                ResourceBundle.getBundle("resources.Easyplay").getString("no")};
        // Asks only when the native check reports no microphone selected; when the library cannot
        // load, isMicSelect returns false and the question is asked.
        if (!isMicSelect()) {
            int micResposta = JOptionPane.showOptionDialog(
                    cm.getMainWindow(),
                    ResourceBundle.getBundle("resources.Easyplay")
                            .getString("mic.questao"), null,
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, micOptions, micOptions[0]);
            if (micResposta == 0) {
                setMic();
            }
        }
    }

    /**
     * Native calls with no Java body; they work only after a library that binds them has been
     * loaded, and otherwise throw UnsatisfiedLinkError.
     */
    public native boolean jniIsMicSelect();

    public native boolean jniSetMic();

    /**
     * Loads Mic.dll from the classpath, and if that fails loads it from the installation folder
     * stored in preferences, then asks it whether a microphone is selected. Any
     * UnsatisfiedLinkError from the fallback load or the native call is printed and gives false.
     */
    private boolean isMicSelect() {
        boolean micSelect = false;
        try {
            try {
                // A missing resource makes url null, and a resource inside a jar yields a URI File
                // rejects; both reach the Exception branch and use the fallback folder.
                URL url = this.getClass().getResource("/lib/Mic.dll");
                File dll = new File(url.toURI());
                System.load(dll.getPath());
            } catch (UnsatisfiedLinkError e) {
                String installDir = prefs.get(PREF_INSTALL_DIR, "c:");
                System.load(installDir + "/lib/Mic.dll");
            } catch (Exception e) {
                String installDir = prefs.get(PREF_INSTALL_DIR, "c:");
                System.load(installDir + "/lib/Mic.dll");
            }
            micSelect = jniIsMicSelect();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return micSelect;
    }

    /**
     * Loads TomMixer.dll from the classpath and asks it to select the microphone; returns false
     * when the native method cannot be bound.
     */
    private boolean setMic() {
        boolean returnJni = false;
        try {
            try {
                URL url = this.getClass().getResource("/lib/TomMixer.dll");
                File dll = new File(url.toURI());
                System.load(dll.getPath());
            } catch (UnsatisfiedLinkError e) {
                // load failures are ignored here; jniSetMic reports them
            } catch (Exception e) {
            }
            returnJni = jniSetMic();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return returnJni;
    }

    /**
     * The model combo's handler sets passei around changeModel, so the events fired by changed
     * widgets do not switch back to model 2. For example, choosing 0 sets the limit slider to 5,
     * and its listener only copies 5 into limite.
     */
    private class SelectModel implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            JComboBox cb = (JComboBox) ev.getSource();
            modelo = cb.getSelectedIndex();
            passei = true;
            changeModel(modelo);
            passei = false;
        }
    }

    /**
     * Reacts only to the final value, not to values during a drag. A user change saves the value
     * as the custom limit and switches the combo to model 2.
     */
    private class ChangeLimiteListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            JSlider source = (JSlider) ev.getSource();
            if (!source.getValueIsAdjusting()) {
                int fps = (int) source.getValue();
                limite = fps;
                if (passei == false) {
                    modelo = 2;
                    p_limite = limite;
                    finaliza();
                }
            }
        }
    }

    /**
     * One stateless instance is added to each widget. It shows the hint text for the widget under
     * the pointer in tipsLabel, and the tips panel itself or any other source clears the label
     * with an empty HTML string.
     */
    private class ConfigMouseMotionListener implements MouseMotionListener {
        public void mouseDragged(java.awt.event.MouseEvent e) {
        }

        public void mouseMoved(java.awt.event.MouseEvent e) {
            if (e.getSource() == limiteSlider)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.limiteSlider"));
            else if (e.getSource() == calibButton)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.calibButton"));

            else if (e.getSource() == pausaSlider)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.pausaSlider"));
            else if (e.getSource() == minimaPausaList)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.minimaPausaList"));
            else if (e.getSource() == tipsPanel)
                tipsLabel.setText("<HTML> </HTML>");
            else if (e.getSource() == moldePanel)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.moldePanel"));
            else if (e.getSource() == xNotaList)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.xNotaList"));
            else if (e.getSource() == xPausaList)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.xPausaList"));
            else if (e.getSource() == arredondaButton)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.arredondaButton"));
            else if (e.getSource() == mixerButton)
                tipsLabel
                        .setText(ResourceBundle.getBundle("resources.Easyplay")
                                .getString("tooltip.mixerButton"));
            else
                tipsLabel.setText("<HTML> </HTML>");
        }
    }

    /**
     * Same pattern as the limit slider: the final value becomes the working and custom window, and
     * the combo moves to model 2.
     */
    private class ChangePausaListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {

            JSlider source = (JSlider) ev.getSource();

            if (!source.getValueIsAdjusting()) {
                int fps = (int) source.getValue();
                pausa = fps;
                if (passei == false) {
                    modelo = 2;
                    p_pausa = pausa;
                    finaliza();
                }
            }

        }
    }

    /**
     * Stores the chosen index as the minimum pause; outside changeModel it also becomes the custom
     * value and selects model 2.
     */
    private class SelectMinimaPausa implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            JComboBox cb = (JComboBox) ev.getSource();
            mp = cb.getSelectedIndex();
            if (passei == false) {
                modelo = 2;
                p_mp = mp;
                finaliza();
            }
        }
    }

    /**
     * Stores the chosen note-time index, and on a user change saves it as the custom value and
     * selects model 2.
     */
    private class SelectXNota implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            JComboBox cb = (JComboBox) ev.getSource();
            xnota = cb.getSelectedIndex();
            if (passei == false) {
                modelo = 2;
                p_xnota = xnota;
                finaliza();
            }
        }
    }

    /**
     * Stores the chosen pause-time index, and on a user change saves it as the custom value and
     * selects model 2.
     */
    private class SelectXPausa implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            JComboBox cb = (JComboBox) ev.getSource();
            xpausa = cb.getSelectedIndex();
            if (passei == false) {
                modelo = 2;
                p_xpausa = xpausa;
                finaliza();
            }
        }
    }

    /**
     * Toggles the flag instead of reading the box state. During changeModel the flag is already
     * set before setSelected fires this handler, so it is not toggled then. Example: flag true,
     * user unticks, flag and p_h_arredonda become false.
     */
    private class CheckArredonda implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            Object source = ev.getItemSelectable();
            if (source == arredondaButton)
                if (passei == false) {
                    modelo = 2;
                    p_h_arredonda = h_arredonda = !h_arredonda;
                    finaliza();
                }
        }
    }

    /**
     * Opens the calibration screen only when BaseFacade reports the sound system available,
     * checking the microphone selection first; otherwise it shows the sound card warning.
     */
    private class CalibButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            if (BaseFacade.getInstance().getSoundStatus()) {
                checkMicStatus();
                new CalibScreen(cm.getMainWindow());
            } else {
                JOptionPane.showMessageDialog(ContextMediator
                        .getInstance().getMainWindow(), ResourceBundle
                        .getBundle("resources.Easyplay").getString(
                                "message.errorSoundcard"),
                        ResourceBundle.getBundle("resources.Easyplay")
                                .getString("label.warning"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Static, so it can be attached without a panel instance. It launches an external mixer: aumix
     * inside an xterm on Linux, sndvol32 with /r on any other system. A failed launch only prints
     * a message to stderr.
     */
    public static class MixerButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            if (BaseFacade.getInstance().getSoundStatus()) {
                Runtime rc = Runtime.getRuntime();
                try {
                    if (OSystem.getInstance().isLinux())
                        rc.exec("xterm -fn 9x15 -bg black -fg white -e aumix");
                    else
                        rc.exec("sndvol32 /r");
                } catch (IOException e) {
                    System.err.println("Error on exec() method");
                }
            } else {
                JOptionPane.showMessageDialog(ContextMediator
                        .getInstance().getMainWindow(), ResourceBundle
                        .getBundle("resources.Easyplay").getString(
                                "message.errorSoundcard"),
                        ResourceBundle.getBundle("resources.Easyplay")
                                .getString("label.warning"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Countdown text for the wait dialog: a prefix chosen by step, the seconds counted so far, and
     * the "segundos.ponto" suffix.
     */
    private class SimplesTimerListener implements ActionListener {
        String mA, mC, mensagem;

        int passo;

        /**
         * Only steps 1 (silence prefix) and 2 (whistle prefix) set mA, so calibra must be given
         * one of them.
         */
        SimplesTimerListener(int init) {
            mC = new String(ResourceBundle.getBundle("resources.Easyplay")
                    .getString("segundos.ponto"));
            setPasso(init);
            switch (passo) {
                case 1:
                    mA = ResourceBundle.getBundle("resources.Easyplay")
                            .getString("silencio.doispontos");
                    break;
                case 2:
                    mA = ResourceBundle.getBundle("resources.Easyplay")
                            .getString("assobie.doispontos");
                    break;
            }
        }

        /**
         * Also resets the shared seconds counter, so each new step counts again from zero.
         */
        public void setPasso(int step) {
            tcsimples = 0;
            passo = step;
        }

        /**
         * Runs once a second on the timer. The counter stops at tempoCalib, so with 5 the text
         * shows 1 to 5 and then keeps showing 5 until the step ends.
         */
        public void actionPerformed(ActionEvent e) {
            if (tcsimples < tempoCalib) {
                tcsimples++;
            }

            mensagem = new String(mA.concat(Integer.toString(tcsimples)).concat(
                    mC));
            if (waitDialog != null) {
                waitDialog.setNameWaitSecond(mensagem);
            }
        }
    }

    /**
     * Test entry point that puts a new panel in a bare frame without the singleton;
     * DO_NOTHING_ON_CLOSE makes the close button do nothing.
     */
    public static void main(String Args[]) {
        JFrame teste = new JFrame();
        teste.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        teste.getContentPane().setLayout(new java.awt.BorderLayout());
        ConfigEletronicEarPanel tfc = new ConfigEletronicEarPanel(teste);

        teste.getContentPane().add(tfc);
        teste.pack();
        teste.setVisible(true);
    }

    /**
     * Discards unsaved edits: the model comes from ConfigParameters, the custom values from the
     * mediator's stored strings, and the model is pushed back to FrequencyProcess before the
     * widgets are reloaded.
     */
    public void cancelAction() {
        modelo = new Integer(ConfigParameters.getInstance()
                .getValueModel()).intValue();
        FrequencyProcess.getInstance().setModelo(modelo);
        p_xnota = new Integer(cm.getValueXnota()).intValue();
        p_xpausa = new Integer(cm.getValueXpausa()).intValue();
        p_mp = new Integer(cm.getValueMp()).intValue();
        p_pausa = new Integer(cm.getValuePausa()).intValue();
        p_limite = new Integer(cm.getValueLimite()).intValue();
        p_h_arredonda = new Boolean(cm.getValueH_arredonda())
                .booleanValue();
        // changeModel runs here with passei true, so the listeners fired by changed widgets leave
        // modelo and the p_ values alone. The saved model is then put back and shown again. For
        // model 2 the list is only updated when the widgets exist.
        int bakModelo = modelo;
        passei = true;
        changeModel(modelo);
        passei = false;
        if (bakModelo != 2 || parametrosPanelE != null) {
            modelo = bakModelo;
            finaliza();
        }
    }

    /**
     * Loads the working values for a model: 0 gives limit 5, window 5, note 0, minimum pause 3,
     * pause 1; 1 gives 4, 4, 1, 4, 2; both round. 2 copies the p_ fields and pushes the limit to
     * FrequencyProcess, and any other number leaves the values unchanged.
     */
    private void changeModel(final int newModel) {
        switch (newModel) {
            case 0:
                limite = 5;
                pausa = 5;
                xnota = 0;
                mp = 3;
                xpausa = 1;
                h_arredonda = true;
                break;
            case 1:
                limite = 4;
                pausa = 4;
                xnota = 1;
                mp = 4;
                xpausa = 2;
                h_arredonda = true;
                break;
            case 2:
                limite = p_limite;
                xnota = p_xnota;
                xpausa = p_xpausa;
                pausa = p_pausa;
                mp = p_mp;
                h_arredonda = p_h_arredonda;
                FrequencyProcess.getInstance().setLimite(limite);
                break;
        }
        // parametrosPanelE is built last among these widgets in doAllCalib, so a non-null value
        // means all widgets exist; before that only the fields change.
        if (parametrosPanelE != null) {
            limiteSlider.setValue(limite);
            pausaSlider.setValue(pausa);
            xNotaList.setSelectedIndex(xnota);
            minimaPausaList.setSelectedIndex(mp);
            xPausaList.setSelectedIndex(xpausa);
            arredondaButton.setSelected(h_arredonda);
        }
        repaint();
    }

    /**
     * Shows the current model in the combo. The combo fires its action listener for this selection
     * from code as well, so SelectModel runs and, for model 2, reloads the widgets from the p_
     * fields with passei set.
     */
    private void finaliza() {
        modelList.setSelectedIndex(modelo);
        repaint();
    }

    /**
     * Starts one calibration step: a fresh one-second countdown timer, a fresh capture with bpm 0,
     * and a Dorme thread that ends the step after five seconds. A failure to start capture is
     * printed, and the Dorme thread still runs.
     */
    public void calibra(final int step) {
        final int passo = step;
        stl = new SimplesTimerListener(passo);
        timer = new Timer(1000, stl);
        int bpm = 0;
        sampleEntry = new EletronicEar();
        sampleEntry.setBpm(bpm);
        try {
            timer.start();
            sampleEntry.captureAudio();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Thread dorme = new Dorme(passo);
        dorme.start();
    }

    public int getModelo() {
        return modelo;
    }

    /**
     * Uses modelList directly, so doAllCalib must have run first; changeModel then loads that
     * model's values into the widgets.
     */
    public void setModelo(int modelo) {
        this.modelo = modelo;
        modelList.setSelectedIndex(modelo);
        changeModel(modelo);
    }

    /**
     * This getter and the ones below return the custom model's p_ values, not the working values
     * of the model now shown; the setters change only those stored values.
     */
    public int getXnota() {
        return p_xnota;
    }

    public void setXnota(int xnota) {
        this.p_xnota = xnota;
    }

    public int getXpausa() {
        return p_xpausa;
    }

    public void setXpausa(int xpausa) {
        this.p_xpausa = xpausa;
    }

    public int getMp() {
        return p_mp;
    }

    public void setMp(int mp) {
        this.p_mp = mp;
    }

    public int getPausa() {
        return p_pausa;
    }

    public void setPausa(int pausa) {
        this.p_pausa = pausa;
    }

    public int getLimite() {
        return p_limite;
    }

    public void setLimite(int limite) {
        this.p_limite = limite;
    }

    public boolean isH_arredonda() {
        return p_h_arredonda;
    }

    public void setH_arredonda(boolean h_arredonda) {
        this.p_h_arredonda = h_arredonda;
    }

    public double getdB() {
        return mindB;
    }

    /**
     * Changes only the field here; FrequencyProcess is not updated.
     */
    public void setdB(double newdB) {
        mindB = newdB;
    }

    /**
     * Starts from FrequencyProcess at construction and becomes true only when the user accepts a
     * calibration result.
     */
    public boolean getCalibrado() {
        return calibrado;
    }

    public boolean getMyCalib() {
        return myCalib;
    }

    public boolean getCalibrando() {
        return calibrando;
    }

    /**
     * Calls the static getInstance, which can create the shared panel, and shows its wait dialog
     * again if a calibration step is running.
     */
    public void windowActivated(WindowEvent e) {
        if (this.getInstance() != null) {
            this.getInstance().repaintWaitPanel();
        }
    }

    public void windowClosed(WindowEvent e) {

    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {

    }

    /**
     * Small message box used during calibration, placed at fixed screen coordinates; Dorme updates
     * its title and text and closes it.
     */
    public class WaitDialog extends JDialog {


        private static final long serialVersionUID = 1L;

        private JLabel waitLabel;


        public WaitDialog(Frame owner) {
            initBounds();
        }

        private void initBounds() {
            waitLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay")
                    .getString("aguarde.tracinho.silencio"),
                    SwingConstants.CENTER);
            getContentPane().add(waitLabel);
            // Fixed bounds at (400, 350), 300 by 100 pixels; the dialog is shown right away only
            // if created while a step is running.
            setBounds(400, 350, 300, 100);
            if (calibrando) {
                repaint();
                setVisible(true);
            }
        }

        public void repaintWaitDialog() {
            repaint();
            setVisible(true);
        }

        public void setNameWaitSecond(String nome) {
            waitLabel.setText(nome);
        }

        /**
         * Hides the dialog and also ends the running state, so repaintWaitPanel stops reopening
         * it.
         */
        public void closeWaitDialog() {
            calibrando = false;
            setVisible(false);
        }

    }


    /**
     * Background thread that ends a calibration step and handles its result. Step 1 keeps the
     * silence level and, if the user agrees, starts step 2. Step 2 shows both levels and, if
     * accepted, stores the new threshold.
     */
    private class Dorme extends Thread {
        int passo, n2, m;

        FrequencyProcess fProcess = FrequencyProcess.getInstance();

        public Dorme(int passo) {
            this.passo = passo;
        }

        public void run() {
            switch (passo) {
                case 1:
                    waitDialog.setTitle(ResourceBundle.getBundle(
                            "resources.Easyplay").getString("aguarde.doispontos"));
                    break;
                case 2:
                    waitDialog.setTitle(ResourceBundle.getBundle(
                            "resources.Easyplay").getString("assobie.doispontos"));
                    break;
            }

            try {
                // Five seconds, matching tempoCalib at one timer tick per second, so the capture
                // covers the whole countdown.
                Thread.sleep(5000);
            } catch (Exception e) {
                Thread.dumpStack();
            }

            waitDialog.closeWaitDialog();
            try {
                sampleEntry.stopCapture();
                timer.stop();
                timer.removeActionListener(stl);
            } catch (NullPointerException e) {
                // ignora ponteiros nullos
            } catch (Exception e) {
                e.printStackTrace();
            }

            // wait until the capture has produced its dB measurement, unless it never started
            if (!sampleEntry.lineAudioStatus())
                return;
            // Polls every 200 ms; it ends only when FrequencyProcess reports the dB value ready.
            while (!fProcess.dBpronto()) {
                try {
                    sleep(200);
                } catch (Exception e2) {
                }
            }

            // The measured level of this step: silence in step 1, whistle in step 2.
            prevMindB = fProcess.getPrevdB();

            switch (passo) {
                case 1:
                    ruido = prevMindB;
                    Object[] options = {
                            ResourceBundle.getBundle("resources.Easyplay")
                                    .getString("iniciar.gravacao"),
                            ResourceBundle.getBundle("resources.Easyplay")
                                    .getString("cancelar")};

                    n2 = JOptionPane
                            .showOptionDialog(
                                    cm.getMainWindow(),
                                    ResourceBundle.getBundle(
                                            "resources.Easyplay").getString(
                                            "assobie.durante")
                                            + tempoCalib
                                           
                                            + ResourceBundle
                                                    .getBundle(
                                                            "resources.Easyplay")
                                                    .getString(
                                                            "segundos.ponto"),
                                    null, JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE, null,
                                    options, options[0]);
                    // Only the first option starts step 2; the old listener is swapped for a step
                    // 2 one before calibra(2) builds its own timer and listener.
                    if (n2 == JOptionPane.YES_OPTION) {
                        calibrando = true;
                        repaintWaitPanel();
                        timer.removeActionListener(stl);
                        stl = new SimplesTimerListener(2);
                        timer.addActionListener(stl);
                        calibra(2);
                    }
                    break;

                case 2:
                    {
                        Object[] options2 = {
                                ResourceBundle.getBundle(
                                        "resources.Easyplay").getString(
                                        "aceitar"),
                                ResourceBundle.getBundle(
                                        "resources.Easyplay").getString(
                                        "cancelar")};

                        // Shows both levels with two decimals; the first option, from key
                        // "aceitar", accepts the result.
                        m = JOptionPane.showOptionDialog(cm.getMainWindow(),
                                        ResourceBundle.getBundle("resources.Easyplay")
                                                .getString("foram.obtidos.os.resultados")
                                                + "\n\n"
                                                + ResourceBundle.getBundle("resources.Easyplay")
                                                .getString("ruido.um.tab")
                                                + floatFormat.format(ruido)
                                                + " dB\n"
                                                + ResourceBundle.getBundle("resources.Easyplay")
                                                .getString("assobio.um.tab")
                                                + floatFormat.format(prevMindB)
                                                + " dB\n\n"
                                                + ResourceBundle.getBundle("resources.Easyplay")
                                                .getString("ajustar.interrogacao"),
                                        null, JOptionPane.YES_NO_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null, options2,
                                        options2[0]);

                        // Both flags are cleared whatever the answer, so a rejected result also
                        // ends calibration.
                        myCalib = false;

                        calibrando = false;
                        // Example: silence 40 dB and whistle 60 dB give 40 + 20 * 3 / 5 = 52 dB.
                        // The threshold goes to FrequencyProcess and to the mediator as strings,
                        // and is then saved.
                        if (m == JOptionPane.YES_OPTION) {
                            // threshold at 3/5 of the way from noise to whistle level
                            mindB = ruido + ((prevMindB - ruido) * 3) / 5;
                            calibrado = true;
                            fProcess.setCalibrado(calibrado);
                            fProcess.setdB(mindB);
                            cm.setValueIsCalibrated("" + calibrado);
                            cm.setValuedB("" + mindB);
                            cm.saveConfigParameters();
                        }
                    }
            }
        }
    }
}
