/*
 * Panel of three toggle buttons, treble, bass and piano, in one ButtonGroup. Each click reruns
 * actionPerformed, which stores the selected clef as a code that getClef returns.
 */
package eteg.easyplay.gui;

import eteg.easyplay.util.ToolkitImagesScore;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class ClefPanel extends JPanel implements ActionListener {

	/**
	 * The group allows at most one of the three buttons to be selected at a time.
	 */
	private ButtonGroup clefs;
	private JToggleButton trebleClef;
	private JToggleButton bassClef;
	private JToggleButton pianoClef;
	// 1 = treble, 2 = bass, 3 = piano (treble and bass)
	private int myClef;
		
	public ClefPanel(boolean trebleClefSelected) {
		ToolkitImagesScore ti = ToolkitImagesScore.getInstance();
		trebleClef = new JToggleButton(new ImageIcon(ti.getTrebleClefIcon()));
		trebleClef.setSelectedIcon(new ImageIcon(ti
				.highlightCyan(ti.getTrebleClefIcon())));
		if (trebleClefSelected) {
			trebleClef.setSelected(true);
		}
		trebleClef.addActionListener(this);
		trebleClef.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
			    .getString("clave.de.sol"));
		
		// The code starts at 1 whatever trebleClefSelected is, so with no button selected and no
		// click, getClef still reports treble.
		myClef = 1;
		bassClef = new JToggleButton(new ImageIcon(ti.getBassClefIcon()));
		bassClef.setSelectedIcon(new ImageIcon(ti
				.highlightCyan(ti.getBassClefIcon())));
		bassClef.addActionListener(this);
		bassClef.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
			    .getString("clave.de.fa"));
		
		
		pianoClef = new JToggleButton(new ImageIcon(ti.getPianoClefIcon()));
		pianoClef.setSelectedIcon(new ImageIcon(ti
				.highlightCyan(ti.getPianoClefIcon())));
		pianoClef.addActionListener(this);
		pianoClef.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
			    .getString("claves.de.sol.e.fa"));
		

		clefs = new ButtonGroup();
		clefs.add(trebleClef);
		clefs.add(bassClef);
		clefs.add(pianoClef);
		add(trebleClef);
		add(Box.createRigidArea(new Dimension(40, 56)));
		add(bassClef);
		add(Box.createRigidArea(new Dimension(40, 56)));
		add(pianoClef);
		setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay")
				.getString("score.clave.title")));

	}

	
	/**
	 * Checks run in treble, bass, piano order; the group guarantees only one can be true. If none
	 * is selected, the old value is kept.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (trebleClef.isSelected() == true) {
			myClef = 1;
		} else if (bassClef.isSelected() == true) {
			myClef = 2;
		} else if (pianoClef.isSelected() == true) {
			myClef = 3;
		}
	}

	/**
	 * Always returns 0.
	 */
	public int getInstrument() {
		return 0;
	}

	
	public int getClef() {
		return myClef;
	}
}
