/*
 * Combo box of labelled tempos; getSelectedTempo maps the chosen index to a beats-per-minute
 * value.
 */
package eteg.easyplay.lyrics;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class LyricsTempoPanel extends JPanel{
	private JComboBox bpmCombo;
	private String[] lyricTempo = {"Muito Lento               (60)","Lento                          (80)", "Médio                        (100)","Médio                        (120)", "Rápido                      (140)","Muito Rápido           (160)"};
	/**
	 * Parallel to lyricTempo by index.
	 */
	private int[] tempo = {60,80,100,120,140, 160};
	
	public LyricsTempoPanel(){		
		bpmCombo = new JComboBox(lyricTempo);
		// Index 3 gives a default of 120 bpm.
		bpmCombo.setSelectedIndex(3);
		this.add(bpmCombo);
	}

	public int getSelectedTempo() {
		return tempo[bpmCombo.getSelectedIndex()];
	}		
}
