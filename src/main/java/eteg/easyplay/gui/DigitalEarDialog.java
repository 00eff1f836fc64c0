/*
 * Shows a modal dialog, owned by the main window, with an HTML help page at the top and the
 * DigitalEarPanel controls at the bottom. One instance is kept and rebuilt after each close, and
 * each build also replaces the panel singleton. Both the close box and Escape lead to the same
 * window-closing handler, which stops the panel's actions, closes the PlayMediator, restores the
 * old tempo through BaseFacade, then hides and disposes the dialog. The dialog also listens to its
 * own window events so that each activation repaints the wait panel of ConfigEletronicEarPanel.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class DigitalEarDialog extends JDialog implements
        WindowListener {

    private String htmlName = ResourceBundle.getBundle("resources.Easyplay").
        getString("html.ouvido");

    private JPanel backPanel;

    private JScrollPane scrollEar;

    private JEditorPane topHtmlEdtPane;

    private DigitalEarPanel controlPanel;

    private Container parent;

    private CalibScreen calib;

    private static DigitalEarDialog instance;

    /**
     * Returns the open dialog or builds one; closeDialog clears the field, so the next call after
     * a close builds a new dialog with a new panel.
     */
    public static DigitalEarDialog getInstance() {
        if (instance == null)
            instance = new DigitalEarDialog();
        return instance;
    }

    private DigitalEarDialog() {
        // The third argument makes the dialog modal, so showing it blocks input to the main
        // window.
        super(ContextMediator.getInstance().getMainWindow(),
                ResourceBundle.getBundle("resources.Easyplay").
                    getString("digitalear.head"), true);

        try {
            this.parent = ContextMediator.getInstance().getMainWindow();
            initBounds();

            // Bound on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works
            // whichever child has focus. It closes the dialog as the close box does, through the
            // window listener below.
            ActionMap actionMap = ((JPanel)getContentPane()).getActionMap();
            actionMap.put("cancel", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispatchEvent(new WindowEvent(DigitalEarDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            });

            InputMap inputMap = ((JPanel)getContentPane()).getInputMap(
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

            // Closing is left to the window listener below, which must stop capture and playback
            // before the dialog is disposed.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

            addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                            // The panel's capture and metronome are stopped before PlayMediator is
                            // closed and the old tempo is reloaded.
                            controlPanel.stopActions();
                            PlayMediator.getInstance().close();
                            BaseFacade.getInstance().loadOldTempo();
                            closeDialog();
                        }
                    });

            setResizable(false);
            setSize(800, 550);
            // Must run after setSize, because centering uses the dialog's current width and
            // height.
            centerScreen();

        } catch (Throwable throwable) {
            new ErrorDialog(null, throwable).setVisible(true);
            throwable.printStackTrace();
        }
    }

    private void initBounds() {
        try {
            backPanel = new JPanel(new BorderLayout());

            try {
                URL url = getClass().getResource(
                        new StringBuilder("/resources/").append(htmlName)
                        .toString());
                try {
                    // If the page cannot be read, the exception is ignored and the editor pane
                    // stays null, so the scroll pane below is built without a view.
                    topHtmlEdtPane = new JEditorPane(url);
                    topHtmlEdtPane.setEditable(false);
                } catch (IOException ioe) {
                }


                scrollEar = new JScrollPane(topHtmlEdtPane);
                scrollEar.setPreferredSize(new Dimension(800, 320));
                backPanel.add(scrollEar, BorderLayout.NORTH);
            } catch (Throwable throwable) {
                new ErrorDialog(null, throwable).setVisible(true);
                throwable.printStackTrace();
            }

            // Dropping the old singleton makes getInstance build a new panel, which reads the
            // configuration again and starts a new capture watcher thread.
            DigitalEarPanel.destrutor();
            controlPanel = DigitalEarPanel.getInstance();

            // The stored value is a string, and new Boolean(String) is true only for "true" in any
            // case, so a null or any other value counts as not calibrated and builds a
            // CalibScreen.
            if (!(new Boolean(ContextMediator.getInstance().getValueIscalibrated()))) {
                calib = new CalibScreen(ContextMediator.getInstance().
                        getMainWindow());

            }
            controlPanel.setParentContainer(this);
            backPanel.add(controlPanel, BorderLayout.SOUTH);
            getContentPane().add(backPanel);

            // Registers the dialog itself, so that windowActivated below runs on each activation
            // alongside the closing adapter.
            addWindowListener(this);
        } catch (Throwable throwable) {
            new ErrorDialog(null, throwable).setVisible(true);
            throwable.printStackTrace();
        }
    }

    public void closeDigitalEarDialog() {
        closeDialog();
    }

    /**
     * Clears the singleton before dispose so that getInstance never returns a disposed dialog.
     */
    private void closeDialog() {

        try {
            setVisible(false);
            instance = null;
            dispose();
        } catch (Throwable throwable) {
            new ErrorDialog(null, throwable).setVisible(true);
            throwable.printStackTrace();
        }
    }

    private void centerScreen() {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int x = (int) ((screenSize.getWidth() - getWidth()) / 2);
        // For example, on a 1920 by 1080 screen the 800 by 550 dialog is placed at x = 560 and y =
        // 265 - 20 = 245, just above center.
        int y = (int) ((screenSize.getHeight() - getHeight()) / 2) - 20;
        this.setLocation(x, y);
    }

    /**
     * Unlike windowActivated, this does not check for a null ConfigEletronicEarPanel instance
     * first.
     */
    public void touchWaitDialog() {
        ConfigEletronicEarPanel.getInstance().repaintWaitPanel();
    }

    public void windowActivated(WindowEvent e) {
        if (ConfigEletronicEarPanel.getInstance() != null)
            ConfigEletronicEarPanel.getInstance().repaintWaitPanel();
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

}
