/*
 * Lays out the editing screen as a singleton panel: the ToolBarPanel at the top, the MainPanel
 * with the score in the middle and the BottomToolBarPanel at the bottom. Most methods pass
 * straight through to one of these three parts. The volume methods read the first staff's initial
 * volume from the score's volume effects or from the staff itself, store it back on the staff when
 * it was unset, and show it as a percentage on the bottom toolbar.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.data.StaffEffect;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditPanel extends JPanel {

    private static EditPanel instance;

    private ToolBarPanel tools = new ToolBarPanel();

    private BottomToolBarPanel bottomToolBarPanel;

    private MainPanel mainPanel = new MainPanel();

    public static EditPanel getInstance() {
        if (instance == null)
            instance = new EditPanel();
        return instance;
    }

    private EditPanel() {
        super(new BorderLayout());

        bottomToolBarPanel = new BottomToolBarPanel();

        add(tools, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        add(bottomToolBarPanel, BorderLayout.SOUTH);
    }

    /**
     * Works from the first staff of the score and its instrument and channel. The volume comes
     * from the first volume event when that event's tick is before the staff's first note; in
     * every other case the staff's own volume is used, or 110 when it is -1, and that value is
     * stored on the staff.
     */
    public void setVol(int instrument, int channel) {
    	boolean volDefault = false;

    	Score score = BaseFacade.getInstance().getScore();
    	Staff mainStaff = score.getStaff(0);

    	StaffEffect staffEffect =
    		score.getStaffEffects(mainStaff.getInstrument(), mainStaff.getChannel());

    	if (staffEffect != null) {
    		// 7 is the MIDI channel volume controller
    		Vector volEffects = staffEffect.getEffects(7);

    		if (volEffects != null) {
    			long firtTickNote =
    				score.getFirtTickOfNote(mainStaff.getInstrument(), mainStaff.getChannel());

    			// Each effect entry is a long array whose element 0 is the tick of the change and
    			// element 2 is the volume value.
    			long changeTick = ((long[]) volEffects.get(0))[0];

    			if (changeTick < firtTickNote) {
    				int initVol = mainStaff.getVol();

    				// A staff volume of -1 means it is unset, so the event's value is adopted and
    				// saved on the staff for later calls.
    				if (initVol == -1) {
    					initVol = (int) ((long[]) volEffects.get(0))[2];

    					mainStaff.setVol(initVol);
					}

    				setVol(initVol);
				} else {
					volDefault = true;
    			}
			} else {
				volDefault = true;
			}
		} else {
			volDefault = true;
		}

    	if (volDefault) {
    		int initVol = mainStaff.getVol();

    		if (initVol == -1) {
    			setVol(110);
    			mainStaff.setVol(110);
			} else {
				setVol(initVol);
    		}
		}
    }

    public void setDefaultVol() {
      // The expression reduces to 110 * 100 / 127, which integer division makes 86.
      int newvol = (127 - (127 - 110)) * 100 / 127;
      bottomToolBarPanel.setVol(newvol);
    }

    protected void setVol(int vol) {
    	// Maps a MIDI volume from 0 to 127 onto 0 to 100, truncated: 127 gives 100, 110 gives 86
    	// and 64 gives 50.
    	int newvol = (127 - (127 - vol)) * 100 / 127;
    	bottomToolBarPanel.setVol(newvol);
    }

    /**
     * Refreshes the instrument list in the toolbar after every score repaint.
     */
    public void repaintScore(int form) {
        mainPanel.repaintScore(form);
        setInstruments();
    }

    public void adjusteScroll(int form) {
        mainPanel.adjusteScroll(form);
    }

    /**
     * Takes the selected component of the score view as a JScrollPane and returns the component at
     * the viewport's origin, which is its view, as a ScorePanel; a different component there makes
     * the cast throw.
     */
    public ScorePanel getCurrentScore() {
        JScrollPane scrollPane =
            (JScrollPane) mainPanel.getScore().getSelectedComponent();

        ScorePanel panelFound =
            (ScorePanel)
                scrollPane.getViewport().getComponentAt(
                    0, 0);

        return panelFound;
    }

    public void showNoteTools(int pitch, double rythm, boolean ligature) {
        tools.showNoteTools(pitch, rythm, ligature);
    }

    public void setEditModeButton() {
        tools.setEditModeButton();
    }

    public void hideAllPanelsSelect() {
        tools.hideAllPanelSelect();
    }

    public void setSelectedButton() {
        tools.setSelectedButton();
    }

    public void setInsertButton() {
        tools.setInsertButton();
    }

    public void setEasyEditionButton() {
        tools.setEasyEditionButton();
    }

    public void setNotesToolBar(String type) {
        tools.setNotesToolBar(type);
    }

    public void setCursorScorePanels(Cursor cursor) {
        mainPanel.setCursorScorePanels(cursor);
    }

    public void applyScaleChange() {
        tools.applyScaleChange();
    }

    public void setPanelUp() {
        mainPanel.setPanelUp();
    }

    public Rectangle getViewPort(int form) {
        return mainPanel.getViewPort(form);
    }

    public void setViewPort(Point p, int form) {
        mainPanel.setViewPort(p, form);
    }

    public void setLength(double l, boolean p) {
        tools.setLength(l, p);
    }

    public void setInstruments() {
        tools.setInstruments();
    }

    public void setPinStartButtonSelected(boolean selected) {
      this.bottomToolBarPanel.setPinStartButtonSelected(selected);
    }

    public void setPinEndButtonSelected(boolean selected) {
      this.bottomToolBarPanel.setPinEndButtonSelected(selected);
    }

    /**
     * Standalone test frame for the panel, built directly rather than through getInstance.
     */
    public static void main(String[] args) {
        JFrame jf = new JFrame("TESTE");
        jf.getContentPane().add(new EditPanel());
        jf.pack();
        jf.setVisible(true);
    }
}
