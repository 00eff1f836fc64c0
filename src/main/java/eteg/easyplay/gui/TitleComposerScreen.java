/*
 * Lets the user edit a song's title and composer name in a small dialog. The inner Header panel
 * fills its two text fields from the shared BaseFacade when it is built, and this class never
 * writes the values back. A caller shows the dialog, checks changed() once it closes, and if that
 * is true reads getTitleOfSong() and getComposer(), which return the current field text. The OK
 * button, Cancel, Escape and the window close box all end in closeDialog(), but only OK sets
 * changed to true.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;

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
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class TitleComposerScreen extends JDialog implements ActionListener {

    private JPanel buttonsPanel;
    private JPanel contentPanel;
    private Header headerPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Set true only by the OK button and false by Cancel; Escape and the close box leave it
     * unchanged, so it starts false and tells callers whether to read the fields.
     */
    private boolean changed;

    /**
     * Cria uma tela para alterar o nome da música e do compositor.
     */
    public TitleComposerScreen(JFrame parent, boolean modal) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay")
                      .getString("menu.titleComposer"),
        modal);

        // Escape is bound on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires
        // while focus is in either text field; it calls closeDialog() directly without touching
        // changed.
        ActionMap actionMap = ((JPanel) getContentPane()).getActionMap();
        actionMap.put("cancel", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });

        InputMap inputMap = ((JPanel) getContentPane()).getInputMap(
                                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

        buttonsPanel = new JPanel();
        okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay")
                               .getString("ok"));
        cancelButton = new JButton(ResourceBundle
                                   .getBundle("resources.Easyplay")
                                   .getString("cancelar"));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        headerPanel = new Header();
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(headerPanel, BorderLayout.CENTER);
        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);
        setResizable(false);
        // Closing is routed through the window listener added below instead of Swing's default
        // handling, so the close box follows the same path as Escape.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // pack() must run before centerScreen() because centering uses the packed width and
        // height.
        pack();
        centerScreen();
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
    }

    private void centerScreen() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1280x800 screen with a 300x150 dialog, x = (1280 - 300) / 2 = 490 and y =
        // (800 - 150) / 2 = 325; the division is done in double and then truncated to int.
        int x = (int) ((screenSize.getWidth() - getWidth()) / 2);
        int y = (int) ((screenSize.getHeight() - getHeight()) / 2);
        setLocation(x, y);
    }

    /**
     * Hides and releases the window; when the dialog is modal, this is what lets the caller's
     * setVisible(true) return.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    public boolean changed() {
        return this.changed;
    }

    public String getTitleOfSong() {
        return headerPanel.getTitleOfSong();
    }

    public String getComposer() {
        return headerPanel.getComposer();
    }

    /**
     * Buttons are told apart by comparing the event source by identity; an event from any other
     * source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            closeDialog();
            this.changed = false;
            return;
        }
        if (e.getSource() == okButton) {
            this.changed = true;
            closeDialog();
        }
    }

    /**
     * Holds a label column and a text field column side by side, with a 50x15 rigid area between
     * the rows of each column so the labels line up with their fields.
     */
    public class Header extends JPanel {

        private JTextField titleTextField;
        private JTextField composerTextField;
        private JLabel titleLabel;
        private JLabel composerLabel;

        public Header() {
            // The initial text is read from the BaseFacade singleton only here, so later changes
            // to BaseFacade do not show in an already built Header.
            BaseFacade baseFacade = BaseFacade.getInstance();
            titleTextField = new JTextField(baseFacade.getTitle());
            titleTextField.setColumns(20);
            composerTextField = new JTextField(baseFacade.getComposer());
            composerTextField.setColumns(20);
            titleLabel = new JLabel(ResourceBundle
                                    .getBundle("resources.Easyplay")
                                    .getString("titulo.dois.pontos"));
            composerLabel = new JLabel(ResourceBundle
                                       .getBundle("resources.Easyplay")
                                       .getString("autor.dois.pontos"));

            JPanel leftPanel = new JPanel(new BorderLayout());
            leftPanel.add(titleLabel, BorderLayout.NORTH);
            leftPanel.add(Box.createRigidArea(new Dimension(50, 15)),
                          BorderLayout.CENTER);
            leftPanel.add(composerLabel, BorderLayout.SOUTH);
            JPanel rightPanel = new JPanel(new BorderLayout());
            rightPanel.add(titleTextField, BorderLayout.NORTH);
            rightPanel.add(Box.createRigidArea(new Dimension(50, 15)),
                           BorderLayout.CENTER);
            rightPanel.add(composerTextField, BorderLayout.SOUTH);

            add(leftPanel);
            add(rightPanel);
            // The TitledBorder is given an empty title, so only its frame outlines the two
            // columns.
            setBorder(new TitledBorder(""));
        }

        public String getTitleOfSong() {
            return titleTextField.getText();
        }

        public String getComposer() {
            return composerTextField.getText();
        }
    }
}
