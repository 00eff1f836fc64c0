/*
 * Keeps a toolbar of toggle buttons for note modifiers in step with the edit state held by the
 * EditMediator singleton. Sharp, flat and natural share a button group, and the toolbar's own
 * click handler decides which accidental is on, so that clicking the active one again turns it
 * off. Triplet, ligature and dot are handled by the inner action classes: triplet excludes the
 * other two, while ligature and dot may be on together. When the scale changes, applyScaleChange
 * shows only the sharp or only the flat button and clears its selection and the mediator's
 * accidental flags.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ComplementaryToolBar extends JToolBar implements ActionListener, NoteValues, ScoreValues {

	private JToggleButton sharpButton, flatButton, naturalButton, pointButton;

	private JToggleButton ligatureButton, tripletButton;

	private ButtonGroup accidentButtonGroup;

	/**
	 * Record which accidental was selected when the last accidental click was handled, so that
	 * actionPerformed can tell a second click on the already selected button from a first click.
	 */
	private boolean flatClicked = false, sharpClicked = false,
			naturalClicked = false;

	public ComplementaryToolBar() {

		ToolkitImagesGUI toolkitImages = ToolkitImagesGUI.getInstance();

		this.setMargin(new Insets(0, 0, 0, 0));
		this.setBorderPainted(false);
		this.setFloatable(false);

		tripletButton = new JToggleButton(new ImageIcon(toolkitImages
				.getTripletIcon()));
		tripletButton.setMargin(new Insets(0, 0, 0, 0));
		tripletButton.setToolTipText(ResourceBundle.getBundle(
				"resources.Easyplay").getString("nota.triplet"));
		tripletButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getTripletIcon())));
		tripletButton.addActionListener(new TripletAction());

		sharpButton = new JToggleButton(new ImageIcon(toolkitImages
				.getSharpIcon()));
		sharpButton.setMargin(new Insets(0, 0, 0, 0));
		sharpButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("menu.sustenido"));
		sharpButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getSharpIcon())));
		sharpButton.addActionListener(this);

		flatButton = new JToggleButton(new ImageIcon(
				toolkitImages.getFlatIcon()));
		flatButton.setMargin(new Insets(0, 0, 0, 0));
		flatButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("menu.bemol"));
		flatButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getFlatIcon())));
		flatButton.addActionListener(this);

		ligatureButton = new JToggleButton(new ImageIcon(toolkitImages
				.getLigatureIcon()));
		ligatureButton.setMargin(new Insets(0, 0, 0, 0));
		ligatureButton.setToolTipText(ResourceBundle.getBundle(
				"resources.Easyplay").getString("menu.ligadura"));
		ligatureButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getLigatureIcon())));
		ligatureButton.addActionListener(new LigatureAction());

		pointButton = new JToggleButton(
				new ImageIcon(toolkitImages.getDotIcon()));
		pointButton.setMargin(new Insets(0, 0, 0, 0));
		pointButton.setToolTipText(ResourceBundle
				.getBundle("resources.Easyplay").getString("menu.ponto"));
		pointButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getDotIcon())));
		pointButton.addActionListener(new DotAction());

		naturalButton = new JToggleButton(new ImageIcon(toolkitImages
				.getNaturalIcon()));
		naturalButton.setMargin(new Insets(0, 0, 0, 0));
		naturalButton.setToolTipText(ResourceBundle.getBundle(
				"resources.Easyplay").getString("menu.bequadro"));
		naturalButton.setSelectedIcon(new ImageIcon(toolkitImages
				.highlight(toolkitImages.getNaturalIcon())));
		naturalButton.addActionListener(this);


		// Only the accidentals join the group, so at most one of them is selected; the triplet,
		// ligature and dot buttons are kept exclusive by their inner actions instead.
		accidentButtonGroup = new ButtonGroup();
		accidentButtonGroup.add(sharpButton);
		accidentButtonGroup.add(flatButton);
		accidentButtonGroup.add(naturalButton);

		add(sharpButton);
		add(flatButton);
		add(naturalButton);


		add(tripletButton);
		add(ligatureButton);
		add(pointButton);
	}

	/**
	 * Handles clicks on the sharp, flat and natural buttons in two passes: it first turns off a
	 * button that was clicked again, then publishes whichever accidental is still selected to the
	 * mediator and updates the flags. For example, the first click on flat sets flat in the
	 * mediator and flatClicked; a second click finds flatClicked true and flat still selected, so
	 * flat is cleared and the later checks find nothing selected.
	 */
	public void actionPerformed(ActionEvent e) {

		EditMediator editMediator = EditMediator.getInstance();

		if (this.flatClicked == true
				&& this.flatButton.isSelected() == true) {
			editMediator.setFlat(false);
			// A button group does not let a click deselect its selected member, so the button is
			// taken out of the group, deselected and put back.
			this.accidentButtonGroup.remove(this.flatButton);
			this.flatButton.setSelected(false);
			this.accidentButtonGroup.add(this.flatButton);
			this.flatClicked = false;
		}

		if (this.sharpClicked == true
				&& this.sharpButton.isSelected() == true) {
			editMediator.setSharp(false);
			this.accidentButtonGroup.remove(this.sharpButton);
			this.sharpButton.setSelected(false);
			this.accidentButtonGroup.add(this.sharpButton);
			this.sharpClicked = false;

		}

		if (this.naturalClicked == true
				&& this.naturalButton.isSelected() == true) {
			editMediator.setNatural(false);

			this.accidentButtonGroup.remove(this.naturalButton);
			this.naturalButton.setSelected(false);
			this.accidentButtonGroup.add(this.naturalButton);
			this.naturalClicked = false;
		}


		// A switch from one accidental to another skips the passes above, because the group has
		// already deselected the old button; only the new one is found selected here.
		if (this.flatButton.isSelected() == true) {
			editMediator.setFlat(true);
			editMediator.setSharp(false);
			editMediator.setNatural(false);

			this.flatClicked = true;
			this.sharpClicked = false;
			this.naturalClicked = false;
		}

		if (this.sharpButton.isSelected() == true) {
			editMediator.setFlat(false);
			editMediator.setSharp(true);
			editMediator.setNatural(false);

			this.flatClicked = false;
			this.sharpClicked = true;
			this.naturalClicked = false;
		}

		if (this.naturalButton.isSelected() == true) {
			editMediator.setFlat(false);
			editMediator.setSharp(false);
			editMediator.setNatural(true);

			this.flatClicked = false;
			this.sharpClicked = false;
			this.naturalClicked = true;
		}

	}


	/**
	 * Selecting triplet clears ligature and dot on screen and in the mediator; deselecting it only
	 * clears the triplet flag.
	 */
	public class TripletAction extends AbstractAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			EditMediator editMediator = EditMediator.getInstance();

			if (tripletButton.isSelected()) {
				// Calling setSelected fires no action event, so the mediator is updated here
				// directly rather than through the other buttons' actions.
				ligatureButton.setSelected(false);
				pointButton.setSelected(false);
				editMediator.setTriplet(true);
				editMediator.setLigature(false);
				editMediator.setDot(false);
			} else {
				editMediator.setTriplet(false);
			}
		}
	}

	/**
	 * Selecting ligature clears triplet but leaves dot alone, so ligature and dot can be on
	 * together.
	 */
	public class LigatureAction extends AbstractAction implements
			ActionListener {

		public void actionPerformed(ActionEvent event) {

			EditMediator editMediator = EditMediator.getInstance();

			if (ligatureButton.isSelected()) {

				tripletButton.setSelected(false);
				editMediator.setTriplet(false);
				editMediator.setLigature(true);

			} else {
				editMediator.setLigature(false);
			}

		}
	}

	/**
	 * Works like LigatureAction: selecting dot clears triplet, and deselecting it only clears the
	 * dot flag in the mediator.
	 */
	public class DotAction extends AbstractAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			EditMediator editMediator = EditMediator.getInstance();

			if (pointButton.isSelected()) {

				tripletButton.setSelected(false);
				editMediator.setTriplet(false);
				editMediator.setDot(true);

			} else {
				editMediator.setDot(false);
			}
		}
	}

	/**
	 * Updates only the buttons, not the mediator: a scale value of 7 or more shows sharp and hides
	 * flat, and a lower value does the reverse. The button that stays visible is cleared through
	 * the same remove, deselect and re-add sequence used in actionPerformed, and its clicked flag
	 * is reset.
	 */
	public void applyScaleChangeBasic() {

		BaseFacade baseFacade = BaseFacade.getInstance();

		// For example, a scale of 7 shows sharp and a scale of 3 shows flat.
		if (baseFacade.getScale() >= 7) {
			this.sharpButton.setVisible(true);
			this.accidentButtonGroup.remove(this.sharpButton);
			this.sharpButton.setSelected(false);
			this.accidentButtonGroup.add(this.sharpButton);
			this.sharpClicked = false;

			this.flatButton.setVisible(false);

		} else {
			
			this.sharpButton.setVisible(false);

			this.flatButton.setVisible(true);
			this.accidentButtonGroup.remove(this.flatButton);
			this.flatButton.setSelected(false);
			this.accidentButtonGroup.add(this.flatButton);
			this.flatClicked = false;
			
		}

	}

	/**
	 * Does the same button update as applyScaleChangeBasic and also clears the sharp and flat
	 * flags in the mediator, so no accidental stays active from before the scale change.
	 */
	public void applyScaleChange() {

		this.applyScaleChangeBasic();

		EditMediator editMediator = EditMediator.getInstance();
		editMediator.setFlat(false);
		editMediator.setSharp(false);

	}

}
