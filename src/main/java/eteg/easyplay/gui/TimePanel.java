/*
 * Lets the user set a tempo in beats per minute with a spinner (40 to 240) and a combo of named
 * tempo ranges kept in step with it. Moving the spinner selects the range that contains its value,
 * and picking a range moves the spinner to that range's start value. The shared spinnerChange flag
 * and the combo listener's lastOne stop the two listeners from undoing each other. The initial
 * value comes from the tempo stored in BaseFacade.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Painel para seleчao do tempo (BPM) da mщsica.
 */
public class TimePanel extends JPanel {

	private JComboBox bpmCombo;
	
	private JSpinner bpmSpinner;
	
	/**
	 * True only while NumberToTempo is selecting a range, so the combo listener knows not to reset
	 * the spinner.
	 */
	private boolean spinnerChange;
	
	public TimePanel() {
		
		this.bpmCombo = new JComboBox();
		
		SpinnerModel dtModel = new SpinnerNumberModel(120, 40, 240,	1); //initial value=120 minimum=40 maximum=240 step=1
		bpmSpinner = new JSpinner(dtModel);
		bpmSpinner.setPreferredSize(new Dimension(70,27));
		
		bpmSpinner.addChangeListener(new NumberToTempo());
		
		// Item order is the index used by the combo listener's switch and by NumberToTempo;
		// reordering or inserting items must change both.
		bpmCombo.addItem("Largo             (40-55)");
		bpmCombo.addItem("Larghetto      (55-66)");
		bpmCombo.addItem("Adagio           (66-76)");
		bpmCombo.addItem("Andantino     (76-90)");
		bpmCombo.addItem("Andante      (90-108)");
		bpmCombo.addItem("Moderato  (108-120)");
		bpmCombo.addItem("Allegretto  (120-140)");
		bpmCombo.addItem("Allegro      (140-160)");
		bpmCombo.addItem("Vivace       (160-180)");
		bpmCombo.addItem("Presto       (180-200)");
		bpmCombo.addItem("Prest\u00edssimo  (200-208)");
		
		// Index 6 matches the spinner's initial 120, and it is set before the listener is added so
		// nothing fires here.
		bpmCombo.setSelectedIndex(6);
		
		bpmCombo.addActionListener(new ActionListener() {
			// Starts at -1 so the first range picked always moves the spinner.
			int lastOne = -1;
			public void actionPerformed(ActionEvent ev) {
				// A range the spinner picked keeps the spinner's value.
				if(spinnerChange) {
					lastOne = bpmCombo.getSelectedIndex();
					return;
				}
				// The combo fires an action even when setSelectedIndex picks the current index.
				// This check stops the spinner being reset while its value stays within the same
				// range.
				if(lastOne == bpmCombo.getSelectedIndex()) {
					return;
				}
				
				// Each range maps to a start value: Larghetto at index 1 sets 60, not 55. That
				// setValue in turn runs NumberToTempo, which reselects index 1.
				switch(bpmCombo.getSelectedIndex()) {
				case 0: bpmSpinner.setValue(new Integer("40"));
						break;
				case 1: bpmSpinner.setValue(new Integer("60"));
						break;
				case 2: bpmSpinner.setValue(new Integer("70"));
						break;
				case 3: bpmSpinner.setValue(new Integer("85"));
						break;
				case 4: bpmSpinner.setValue(new Integer("100"));
						break;
				case 5: bpmSpinner.setValue(new Integer("110"));
						break;
				case 6: bpmSpinner.setValue(new Integer("120"));
						break;
				case 7: bpmSpinner.setValue(new Integer("140"));
						break;
				case 8: bpmSpinner.setValue(new Integer("160"));
						break;
				case 9: bpmSpinner.setValue(new Integer("180"));
						break;
				case 10: bpmSpinner.setValue(new Integer("200"));
						 break;
				}	
				lastOne = bpmCombo.getSelectedIndex();
			}
		});
		
		BaseFacade bf = BaseFacade.getInstance();
		// The stored tempo drives NumberToTempo: 95 selects Andante (index 4) while spinnerChange
		// is true, so the spinner keeps 95.
		bpmSpinner.setValue(new Integer(bf.getTempoBPM()));

		setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("tempo.dois.pontos")));
		add(bpmCombo);
		add(bpmSpinner);
	}	
	
	public int getTime() {
		return ((Integer) bpmSpinner.getValue()).intValue();
	}
	
	private class NumberToTempo implements ChangeListener {

		public void stateChanged(ChangeEvent ce) {
			spinnerChange = true;
			int num = ((SpinnerNumberModel)(bpmSpinner.getModel())).getNumber().intValue();
			
			// Ranges are half-open, so a bound shared by two labels goes to the higher range: 55
			// selects index 1. Values from 208 to 240 match no branch, and the combo keeps its
			// previous selection.
			if(num >= 40 && num < 55) {
				bpmCombo.setSelectedIndex(0);
			} else if(num >= 55 && num < 66) {
				bpmCombo.setSelectedIndex(1);
			} else if(num >= 66 && num < 76) {
				bpmCombo.setSelectedIndex(2);
			} else if(num >= 76 && num < 90) {
				bpmCombo.setSelectedIndex(3);
			} else if(num >= 90 && num < 108) {
				bpmCombo.setSelectedIndex(4);
			} else if(num >= 108 && num < 120) {
				bpmCombo.setSelectedIndex(5);
			} else if(num >= 120 && num < 140) {
				bpmCombo.setSelectedIndex(6);
			} else if(num >= 140 && num < 160) {
				bpmCombo.setSelectedIndex(7);
			} else if(num >= 160 && num < 180) {
				bpmCombo.setSelectedIndex(8);
			} else if(num >= 180 && num < 200) {
				bpmCombo.setSelectedIndex(9);
			} else if(num >= 200 && num < 208) {
				bpmCombo.setSelectedIndex(10);
			}
			spinnerChange = false;
		}
	}
}
