/*
 * Shows the program's registration wizard in a modal window, kept as one shared instance. A logo
 * sits on the left; on the right, a content area filled from RegisterController.getMainPanel()
 * sits above a row of buttons chosen by RegisterController.getState(). Back, Next and Apply move
 * the controller's step and then call updatePanels(), which rebuilds both areas on a new thread.
 * Closing through Cancel, Finish, Escape or the window box goes through closeDialog(), which exits
 * the whole program if the trial has expired and no registration succeeded.
 */
package eteg.easyplay.gui.register;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class RegisterDialog extends JDialog {

    private static RegisterDialog instance;
    /**
     * Button layouts returned by RegisterController.getState(): start has no Back, apply replaces
     * Next with Apply, and end shows only Finish.
     */
    public static final int BUTTONS_START_STATE = 0;
    public static final int BUTTONS_MIDDLE_STATE = 1;
    public static final int BUTTONS_APPLY_STATE = 2;
    public static final int BUTTONS_END_STATE = 3;
    /**
     * Public so RegisterController can set the wait cursor on it during web registration.
     */
    public JPanel contentPanel;
    public JPanel mainPanel;
    private JPanel buttonsPanel;
    private boolean trialHasExpired;
    private JFrame parent;
    private final Dimension westDimension = new Dimension(150, 300);
    private final Dimension eastDimension = new Dimension(400, 300);
    private static RegisterController controller = RegisterController.getInstance();

    /**
     * The first call builds the dialog with the given parent and flag. Later calls ignore both
     * arguments, reset the controller to step 0 with no choices, and rebuild the panels.
     */
    public static RegisterDialog getInstance(JFrame parent,
            boolean trialHasExpired) {
        if (instance == null) {
            instance = new RegisterDialog(parent, trialHasExpired);
        } else {
            controller.state = 0;
            controller.registerState = 0;
            controller.registerType = 0;
            instance.updatePanels();
        }
        return instance;
    }

    /**
     * Returns null until the two-argument getInstance() has run; RegisterController uses it as the
     * parent of its message dialogs and for the cursor.
     */
    public static RegisterDialog getInstance() {
        return instance;
    }

    private RegisterDialog(JFrame parent, boolean trialHasExpired) {
        super(parent, true);
        this.trialHasExpired = trialHasExpired;
        this.parent = parent;
        // Copied to the controller, which passes it to RegisterPanels.getFirstPanel() when showing
        // the first step.
        controller.trialHasExpired = trialHasExpired;

        JPanel westPanel = getWestPanel();
        JPanel eastPanel = getEastPanel();

        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
        contentPanel.add(westPanel);
        contentPanel.add(eastPanel);

        getContentPane().add(contentPanel);
        // pack() runs before centerScreen() because centering uses the packed size, which comes
        // from the 150x300 and 400x300 preferred sizes of the two columns.
        pack();

        centerScreen();
        setResizable(false);
        setModal(true);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });

        ActionMap actionMap = ((JPanel) getContentPane()).getActionMap();
        actionMap.put("cancel", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });

        InputMap inputMap = ((JPanel) getContentPane()).getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    }

    private JPanel getEastPanel() {
        JPanel southPanel = getSouthPanel();
        // mainPanel and buttonsPanel are kept in fields because UpdateState empties and refills
        // them in place.
        mainPanel = getMainPanel();

        JPanel panel = new JPanel();
        panel.setPreferredSize(eastDimension);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(mainPanel);
        panel.add(southPanel);

        return panel;
    }

    private JPanel getWestPanel() {
        JLabel logo = new JLabel();
        logo.setIcon(
                new ImageIcon(ToolkitImagesGUI.getInstance().getRegisterLogo()));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(westDimension);
        panel.add(logo, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Wraps the controller's panel in a BorderLayout holder, so later steps can swap the content
     * without replacing the holder.
     */
    private JPanel getMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(controller.getMainPanel());

        return panel;
    }

    private JPanel getSouthPanel() {
        buttonsPanel = getButtonsPanel();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentY(.5f);
        int height = 10;
        panel.add(Box.createVerticalStrut(height));
        panel.add(buttonsPanel);
        panel.add(Box.createVerticalStrut(height));
        return panel;
    }

    /**
     * Builds a fresh row on each call. Example: BUTTONS_APPLY_STATE gives glue, Back, Apply, a 10
     * pixel gap and Cancel; BUTTONS_END_STATE gives glue, the gap and Finish only.
     */
    public JPanel getButtonsPanel() {
        JButton backButton =
                new JButton(ResourceBundle.getBundle("resources.Easyplay").
                getString("button.register.voltar"));
        backButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                controller.back();
                updatePanels();
            }
        });

        JButton nextButton =
                new JButton(ResourceBundle.getBundle("resources.Easyplay").
                getString("button.register.proximo"));
        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                controller.next();
                updatePanels();
            }
        });

        JButton applyButton =
                new JButton(ResourceBundle.getBundle("resources.Easyplay").
                getString("button.register.confirmar"));
        // Behaves exactly like Next; on step 2 it moves the controller into the web registration
        // step, which sends the request.
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                controller.next();
                updatePanels();
            }
        });

        JButton cancelButton =
                new JButton(ResourceBundle.getBundle("resources.Easyplay").
                getString("button.register.cancelar"));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                closeDialog();
            }
        });

        JButton finishButton =
                new JButton(ResourceBundle.getBundle("resources.Easyplay").
                getString("button.register.concluir"));
        finishButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                closeDialog();
            }
        });

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(Box.createHorizontalGlue());

        int state = controller.getState();
        if (state != BUTTONS_END_STATE) {
            if (state != BUTTONS_START_STATE) {
                buttonsPanel.add(backButton);
            }
            if (state != BUTTONS_APPLY_STATE) {
                buttonsPanel.add(nextButton);
            } else {
                buttonsPanel.add(applyButton);
            }
        }
        buttonsPanel.add(Box.createHorizontalStrut(10));
        if(state != BUTTONS_END_STATE){
            buttonsPanel.add(cancelButton);
        }else{
            buttonsPanel.add(finishButton);
        }
        return buttonsPanel;
    }

    /**
     * Each call starts a new thread running UpdateState, so the controller's getMainPanel(),
     * including any network request and message dialogs, runs on that thread.
     */
    public void updatePanels() {
        Runnable sub = new UpdateState();
        Thread task = new Thread(sub);
        task.start();
    }

    /**
     * Fetches the panel for the current step before building the buttons, so a step moved back by
     * a failed web registration also shows in the buttons. A null panel closes the dialog.
     */
    private class UpdateState implements Runnable {

        public void run() {
            buttonsPanel.removeAll();
            mainPanel.removeAll();
            JPanel mpanel = controller.getMainPanel();
            JPanel bpanel = getButtonsPanel();
            if (mpanel != null) {
                mainPanel.add(mpanel);
            }
            if (bpanel != null) {
                buttonsPanel.add(bpanel);
            }
            if (mpanel == null) {
                closeDialog();
            }
            buttonsPanel.revalidate();
            buttonsPanel.repaint();
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    private void closeDialog() {
        // Ends the JVM with status -1 when the trial has expired and registration has not
        // succeeded, so the program cannot continue past this dialog; otherwise the dialog is only
        // hidden and disposed.
        if (trialHasExpired && !controller.registered) {
            System.exit(-1);
        } else {
            setVisible(false);
            dispose();
        }
    }

    private void centerScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((screenSize.getWidth() - getWidth()) / 2);
        int y = (int) ((screenSize.getHeight() - getHeight()) / 2);
        setLocation(x, y);
    }

    /**
     * Standalone launcher: sets the Alloy Glass look and feel with decorated frames and dialogs,
     * ignoring any failure so the dialog still opens with the default look. It then shows the
     * dialog with a new empty parent frame and an unexpired trial.
     */
    public static void main(String[] args) {
        try {
            AlloyTheme theme = new GlassTheme();
            AlloyLookAndFeel.setProperty("alloy.licenseCode",
                    "YOUR_ALLOY_LICENSE_CODE");
            UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
            AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration",
                    "true");
        } catch (Exception e) {
        }
        RegisterDialog.getInstance(new JFrame(), false).setVisible(true);
    }
}
