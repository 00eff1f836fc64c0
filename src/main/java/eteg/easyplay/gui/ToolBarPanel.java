/*
 * Stacks the main toolbar above the edit toolbar in a two-row grid and passes each call straight
 * to one of them. Note, selection, insert, edit mode, scale and length calls go to
 * EditToolBarPanel, while instrument updates and edit mode button selection go to
 * MainToolBarPanel. The panel keeps no state of its own besides the two child panels.
 */
package eteg.easyplay.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class ToolBarPanel extends JPanel {

    EditToolBarPanel editToolBarPanel;
    MainToolBarPanel mainToolBarPanel = new MainToolBarPanel();

    public ToolBarPanel() {
        editToolBarPanel = new EditToolBarPanel();
        // A 2x1 GridLayout places children by the order they are added, so mainToolBarPanel must
        // be added first to sit in the top row.
        setLayout(new GridLayout(2, 1));
        add(mainToolBarPanel, BorderLayout.NORTH);
        add(editToolBarPanel, BorderLayout.CENTER);
    }

    public void setSelectedButton() {
        editToolBarPanel.setSelectedButton();
    }

    public void showNoteTools(int pitch, double rythm, boolean ligature) {
        editToolBarPanel.showNoteTools(pitch, rythm, ligature);
    }

    public void hideAllPanelSelect() {
        editToolBarPanel.hideSelectMode();
    }

    public void setInsertButton() {
        editToolBarPanel.setInsertButton();
    }

    public void setEasyEditionButton() {
        editToolBarPanel.setEasyEditionButton();
    }

    public void setNotesToolBar(String type) {
        editToolBarPanel.setNotesToolBar(type);
    }

    public void applyScaleChange() {
        editToolBarPanel.applyScaleChange();
    }

    public void setLength(double length, boolean pause) {
        editToolBarPanel.setLength(length, pause);
    }

    public void setInstruments() {
        mainToolBarPanel.setInstruments();
    }

    public void setEditModeButton() {
        mainToolBarPanel.setEditModeButtonSelected();
    }
}
