package eteg.easyplay.gui;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Panel that shows either the note tools or a hint asking for a selection.
 */
public class SelectModePanel extends JPanel {

    /**
     * Card names must match those used in add and show.
     */
    private static final String NOTE_BAR = "NOTES";

    private static final String NO_BAR = "NOTHING";

    private SelectNotePanel selectNotePanel;

    private JPanel clean;

    private CardLayout cardLayout;

    public SelectModePanel() {
        super(new CardLayout());
        clean = new JPanel();
        String message = "<html>\n<font color=\"#CC0000\">"
                + ResourceBundle.getBundle(
                        "resources.Easyplay").getString(
                        "label.selecione");
        JLabel jL = new JLabel(message);
        clean.add(jL);

        // 60 is middle C midi pitch and 4 is the note length availiable at
        // the beginning;
        selectNotePanel = new SelectNotePanel(60, 4.0);
        // CardLayout makes this panel visible when its card is shown.
        selectNotePanel.setVisible(false);
        selectNotePanel.setBorder(new EtchedBorder());
        this.add(selectNotePanel, NOTE_BAR);
        this.add(clean, NO_BAR);
        cardLayout = (CardLayout) this.getLayout();
        // Starts on the hint card until a note is selected.
        cardLayout.show(this, NO_BAR);
    }

    /**
     * Sets the note name before switching, so the card shows the new values.
     */
    public void showNoteTools(int pitch, double rythm, boolean ligature) {
        selectNotePanel.setNoteName(pitch, rythm);
        cardLayout.show(this, NOTE_BAR);
    }

    /**
     * Hide all tools
     */
    public void hideAll() {
        cardLayout.show(this, NO_BAR);
    }

}
