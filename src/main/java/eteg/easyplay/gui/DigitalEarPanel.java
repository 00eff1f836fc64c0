/*
 * Builds the control area of the digital ear dialog: a capture control panel beside a metronome
 * set to the score's time signature. On construction it copies the calibration and detection
 * settings from ConfigParameters into the FrequencyProcess singleton, then starts a thread that
 * polls the capture panel and hides the parent container once capture finishes. The owner must
 * call setParentContainer after construction for that hide to happen, and call stopActions to stop
 * the metronome and interrupt capture.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ConfigParameters;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.soundmath.FrequencyProcess;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DigitalEarPanel extends JPanel {
    private Vector sounds;

    private Vector notes;

    private BaseFacade bFacade;

    private Thread thread;

    private MetronomePanel auxMetro;

    private CaptureControlPanel recordControl;

    private ToolkitImagesGUI tkIm;

    Score baseScore = null;

    private Container parent = null;

    private static DigitalEarPanel instance;

    public static DigitalEarPanel getInstance() {
        if (instance == null)
            instance = new DigitalEarPanel();
        return instance;
    }

    /**
     * Lets the caller force a rebuild: the next getInstance constructs a new panel, which starts
     * another watcher thread.
     */
    public static void destrutor() {
        instance = null;
    }

    public DigitalEarPanel() {
        try {
            ConfigParameters configParameters = ConfigParameters.
                    getInstance();
            FrequencyProcess fProcess = FrequencyProcess.
                    getInstance();

            // Each configuration value is a string that is parsed here, so a value that is not a
            // number makes the constructor fail and the catch below shows an ErrorDialog.
            fProcess.setModelo(new Integer(configParameters.getValueModel()));
            fProcess.setXnota(new Integer(configParameters.getValueXnota()));
            fProcess.setXpausa(new Integer(configParameters.getValueXpausa()));
            fProcess.setLimite(new Integer(configParameters.getValueLimite()));
            fProcess.setPausa(new Integer(configParameters.getValuePausa()));
            fProcess.setMP(new Integer(configParameters.getValueMp()));
            fProcess.setArredondamento(new Boolean(configParameters.
                    getValueH_arredonda()));
            fProcess.setCalibrado(new Boolean(configParameters.
                    getValueIsCalibrated()));

            tkIm = ToolkitImagesGUI.getInstance();
            bFacade = BaseFacade.getInstance();

            sounds = new Vector(200);
            notes = new Vector();

            // The metronome takes its numerator and denominator from the score at Address(0, 0,
            // -1).
            int numerador = bFacade.getNumerator(new Address(0, 0, -1));
            int denominador = bFacade.getDenominator(new Address(0, 0, -1));

            auxMetro = new MetronomePanel(numerador, denominador);
            recordControl = new CaptureControlPanel();
           
            add(recordControl);
            add(auxMetro);
    
            
            setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").
                    getString("ouvido.controle")));
            setMaximumSize(new Dimension(500, 400));
    
            // Polls every 500 ms until the capture panel reports that it is finished; an interrupt
            // of the sleep is printed and polling continues.
            thread = new Thread(
                    new Runnable() {
                        public void run() {
                            while (!recordControl.captureFinished()) {
                                try {
                                    Thread.sleep(500);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
    
                            // The parent is set only after the constructor returns, so if capture
                            // ends before setParentContainer is called, nothing is hidden.
                            if (parent != null)
                                parent.setVisible(
                                        false);
                        }
                    });
    
            thread.start();
        } catch (Throwable throwable) {
            new ErrorDialog(null, throwable).setVisible(true);
            throwable.printStackTrace();
        }
    }

    public int getCurrentBpm() {
        return auxMetro.getCurrentBpm();
    }

    public void setParentContainer(Container container) {
        parent = container;
    }

    public Container getParentContainer() {
        return parent;
    }

    /**
     * Called by the dialog's closing handler before playback is closed; a failure here is shown in
     * an ErrorDialog rather than thrown.
     */
    public void stopActions() {
        try {
            auxMetro.stop();
            recordControl.interrupt();
        } catch (Throwable throwable) {
            new ErrorDialog(null, throwable).setVisible(true);
            throwable.printStackTrace();
        }
    }

    /**
     * Standalone test frame; the panel is built directly, without going through the singleton.
     */
    public static void main(String[] args) {
        JFrame testFrame = new JFrame();

        testFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        testFrame.getContentPane().setLayout(new BorderLayout());
        testFrame.getContentPane().add(new DigitalEarPanel());
        testFrame.setSize(800, 500);
        testFrame.setVisible(true);
    }
}
