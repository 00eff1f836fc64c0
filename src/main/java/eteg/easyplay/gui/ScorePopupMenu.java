/*
 * Right-click menu for the score with five items, each handled by one shared inner listener that
 * checks which item fired and asks the EditMediator singleton to open the matching screen. The
 * measure item is enabled or disabled once, at construction, from the mediator's stored
 * right-click address. When chosen, it opens the measure screen for that measure, or for the
 * measure holding the clicked note.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.Address;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Drop down menu shown after a click with the right button of the mouse in the
 * score
 */
public class ScorePopupMenu extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;

	// Popup menu components
	private JMenuItem scoreMenu, tempoMenu, scaleMenu, clefMenu, measureMenu;

	/**
	 * Creates an instance of this class
	 */
	public ScorePopupMenu() {
		initScorePopupMenu();
	}

	/**
	 * Initializes the score popup menu
	 */
	private void initScorePopupMenu() {
		EditMediator em = EditMediator.getInstance();
		// One ScoreAction instance serves all items and tells them apart by event source.
		ScoreAction sa = new ScoreAction();

		// Labels come from the resources.Easyplay bundle; a missing key makes getString throw
		// MissingResourceException.
		this.scoreMenu = new JMenuItem(ResourceBundle.getBundle(
				"resources.Easyplay").getString("menu.titleComposer")
				+ "...");
		this.add(scoreMenu);
		this.scoreMenu.addActionListener(sa);

		this.tempoMenu = new JMenuItem(ResourceBundle.getBundle(
				"resources.Easyplay").getString("tempo.dois.pontos")
				+ "...");
		this.tempoMenu.addActionListener(sa);
		this.add(tempoMenu);

		this.scaleMenu = new JMenuItem(ResourceBundle.getBundle(
				"resources.Easyplay").getString("menu.scale"));
		this.scaleMenu.addActionListener(sa);
		this.add(this.scaleMenu);

		this.clefMenu = new JMenuItem(ResourceBundle.getBundle(
				"resources.Easyplay").getString("menu.clef"));
		this.clefMenu.addActionListener(sa);
		this.add(this.clefMenu);

		this.measureMenu = new JMenuItem(ResourceBundle.getBundle(
				"resources.Easyplay").getString("marcacao.dois.pontos"));
		this.measureMenu.addActionListener(sa);
		this.add(this.measureMenu);

		// Depends on the right-click address already being stored by the caller; a measure number
		// of -1 disables the item for the menu's lifetime.
		if (em.getRightClickAddress().getNMeasure() == -1) {
			this.measureMenu.setEnabled(false);
		}

	}

	/**
	 * Not registered on any item; every item uses ScoreAction.
	 */
	public void actionPerformed(ActionEvent evt) {
	}

	private class ScoreAction implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			EditMediator em = EditMediator.getInstance();
			if (evt.getSource() == tempoMenu) {
				em.callTempoScreen();

			} else if (evt.getSource() == scoreMenu) {
				em.callTitleComposerScreen();
			} else if (evt.getSource() == scaleMenu) {
				em.callScaleScreen();
			} else if (evt.getSource() == clefMenu) {
				em.callClefScreen();
			} else if (evt.getSource() == measureMenu) {
				// A measure address is used directly. A note address is turned into its measure's
				// address by passing -1 as the third value. Any other kind of address opens
				// nothing.
				if (em.getRightClickAddress().isMeasure()) {
					em.setAdrSelected2Clicks(em.getRightClickAddress());
					em.callMeasureScreen();
				} else {
					if (em.getRightClickAddress().isNote()) { // use the measure that holds the note
						em.setAdrSelected2Clicks(new Address(em.getRightClickAddress().getNStaff(), em.getRightClickAddress().getNMeasure(), -1));
						em.callMeasureScreen();
					}
				}
			}

		}
	}

}
