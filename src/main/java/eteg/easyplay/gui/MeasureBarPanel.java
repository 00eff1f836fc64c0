/*
 * Lets the user pick the barlines of a measure and keeps the choice as integer codes for the
 * caller to read. One toggle stands alone for the opening repeat sign, coded 4 when selected and 3
 * otherwise. Five more toggles share a ButtonGroup for the closing bar, coded 0, 1, 2, 5 or 6.
 * repaintButtons loads the stored codes of an Address from BaseFacade into the buttons and fields,
 * and BarsAction rewrites the fields from the buttons after each click. The spinner beside the
 * last toggle holds a count from 1 to 50.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class MeasureBarPanel extends JPanel{
	/**
	 * Not added to the bars group, so it toggles on and off on its own, whatever closing bar is
	 * chosen.
	 */
	private JToggleButton buttonRepetitionBarStart;
	private JToggleButton buttonSimpleBar;
	private JToggleButton buttonFinalBar;
	private JToggleButton buttonDoubleBar;
	private JToggleButton buttonRepetitionBarEnd;	
	private JToggleButton buttonRepetitionBarNTimes;
	private JSpinner spinnerNTimes;	
	/**
	 * Exclusive group: selecting one toggle deselects the others, and clicking the selected one
	 * leaves it selected, so once any closing bar is chosen exactly one stays on.
	 */
	private ButtonGroup bars;	
	/**
	 * Opening code, 4 or 3, written by repaintButtons and by BarsAction.
	 */
	private int chosenStartBar;
	/**
	 * Closing code; 6 stands for the N-times toggle, whose count is kept in spinnerNTimes rather
	 * than here.
	 */
	private int chosenEndBar;
	private int chosenNTimesBar;	

	public MeasureBarPanel(Address addr){
		ToolkitImagesGUI tkIm = ToolkitImagesGUI.getInstance();
		
	    buttonRepetitionBarStart = new JToggleButton(new ImageIcon(tkIm.getBtBarRepetitionStart()));
	    buttonRepetitionBarStart.addActionListener( new BarsAction());
	    buttonRepetitionBarStart.setMargin(new Insets(13,13,13,13));
	    buttonRepetitionBarStart.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.repetitionBar.tooltip"));
	    // The selected icon is the same image passed through tkIm.highlightCyan, which is how a
	    // pressed toggle is told apart from the others; the other toggles repeat this setup.
	    buttonRepetitionBarStart.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarRepetitionStart())));
	    
	    buttonSimpleBar = new JToggleButton(new ImageIcon(tkIm.getBtBarSimple()));
	    buttonSimpleBar.addActionListener(new BarsAction());
	    buttonSimpleBar.setMargin(new Insets(13,13,13,13));
	    buttonSimpleBar.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.simpleBar.tooltip"));
	    buttonSimpleBar.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarSimple())));
	    
	    buttonFinalBar = new JToggleButton(new ImageIcon(tkIm.getBtBarFinal()));  
	    buttonFinalBar.addActionListener( new BarsAction());
	    buttonFinalBar.setMargin(new Insets(13,13,13,13));
	    buttonFinalBar.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.finalBar.tooltip"));
	    buttonFinalBar.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarFinal())));
	    
	    buttonDoubleBar = new JToggleButton(new ImageIcon(tkIm.getBtBarDouble()));  
	    buttonDoubleBar.addActionListener( new BarsAction());
	    buttonDoubleBar.setMargin(new Insets(13,13,13,13));
	    buttonDoubleBar.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.doubleBar.tooltip"));
	    buttonDoubleBar.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarDouble())));
	    
	    buttonRepetitionBarEnd = new JToggleButton(new ImageIcon(tkIm.getBtBarRepetitionEnd()));
	    buttonRepetitionBarEnd.addActionListener( new BarsAction());
	    buttonRepetitionBarEnd.setMargin(new Insets(13,13,13,13));
	    buttonRepetitionBarEnd.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.repetitionBarEnd.tooltip"));
	    buttonRepetitionBarEnd.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarRepetitionEnd())));
	   
	    buttonRepetitionBarNTimes = new JToggleButton(new ImageIcon(tkIm.getBtBarNTimes()));
	    buttonRepetitionBarNTimes.addActionListener( new BarsAction());	    
	    buttonRepetitionBarNTimes.setMargin(new Insets(13,13,13,13));
	    buttonRepetitionBarNTimes.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("measure.firstSecBar.tooltip"));
	    buttonRepetitionBarNTimes.setSelectedIcon(new ImageIcon(tkIm.highlightCyan(tkIm.getBtBarNTimes())));

	    
	    bars = new ButtonGroup();
	    bars.add(buttonSimpleBar);
	    bars.add(buttonFinalBar);
	    bars.add(buttonDoubleBar);
	    bars.add(buttonRepetitionBarEnd);
	    bars.add(buttonRepetitionBarNTimes);
	    
	    JPanel jp = new JPanel();
	    jp.setLayout(new BoxLayout(jp,BoxLayout.Y_AXIS));
	    JLabel labelNome = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("measure.firstTimeLabel"));
	    // Starts at 1, with bounds 1 to 50 and a step of 1, so stepping with the arrows keeps
	    // getNumMeasuresLeft within that range.
	    SpinnerModel dtModel = new SpinnerNumberModel(1, 1, 50, 1);
	    spinnerNTimes = new JSpinner(dtModel);
	    spinnerNTimes.setPreferredSize(new Dimension(40, 27));
	    
	    jp.add(labelNome);
	    jp.add(Box.createRigidArea(new Dimension(8,8)));
	    jp.add(spinnerNTimes);
	    
	    // Must come after spinnerNTimes is created, because repaintButtons sets the spinner's
	    // value; it also selects the initial toggles from the codes stored for addr.
	    repaintButtons(addr);
	    
	    setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("measure.bars")));
	    add(buttonRepetitionBarStart);
	    add(Box.createRigidArea(new Dimension(10,10)));
	    add(buttonSimpleBar);	    
	    add(buttonDoubleBar);
	    add(buttonRepetitionBarEnd);
	    add(buttonFinalBar);
	    add(buttonRepetitionBarNTimes);
	    add(jp);
	    spinnerNTimes.setEnabled(false);
	}
	
	public int getStartBar() {	    	
		return chosenStartBar;
	}
	
	public int getEndBar() {		
		return chosenEndBar;
	}
	
	/**
	 * The number model holds Integer values, so the cast holds; the count is returned even while
	 * the spinner is disabled.
	 */
	public int getNumMeasuresLeft() {
		Integer value = (Integer) spinnerNTimes.getValue();
		return value.intValue();
	}	
	
	public void repaintButtons(Address addrToChange) {
		BaseFacade bf = BaseFacade.getInstance(); 
		final int actualStartBar = bf.getMeasureStartBar(addrToChange);
		final int actualEndBar = bf.getMeasureEndBar(addrToChange);
		final int actualNTimesBar = bf.getMeasureNTimesBar(addrToChange);
		
		// Resets the count to 1, so a count loaded for an earlier address does not carry over
		// unless the N-times branch below sets a new one.
		spinnerNTimes.setValue(new Integer(1));
		
		// Any stored opening code other than 4 is treated as 3; for example a stored 0 leaves the
		// toggle unselected and sets chosenStartBar to 3.
		if (actualStartBar == 4) {
			buttonRepetitionBarStart.setSelected(true);
			chosenStartBar = 4;
		}
		else {
			buttonRepetitionBarStart.setSelected(false);
			chosenStartBar = 3;
		}
	
		if (actualEndBar == 1) {
			buttonFinalBar.setSelected(true);
			chosenEndBar = 1;
		}
		else if (actualEndBar == 2) {
			buttonDoubleBar.setSelected(true);
			chosenEndBar = 2;
		}
		else if (actualEndBar == 5) {			
			buttonRepetitionBarEnd.setSelected(true);
			chosenEndBar = 5;
		}
		else if (actualEndBar == 0) {
			buttonSimpleBar.setSelected(true);
			chosenEndBar = 0;
		}
		else {
			buttonRepetitionBarNTimes.setSelected(true);
			chosenEndBar = 6;
			spinnerNTimes.setEnabled(true);
			spinnerNTimes.setValue(new Integer(actualNTimesBar));
			chosenNTimesBar = actualNTimesBar;
		}
	}
	
	/**
	 * Shared by all six toggles. On any click it rebuilds both codes from the current selections
	 * rather than from the event source, so the fields match whatever the buttons show.
	 */
	private class BarsAction implements ActionListener{	
		public void actionPerformed(ActionEvent ae) {							
			if(buttonRepetitionBarStart.isSelected()) chosenStartBar = 4;
			else chosenStartBar = 3;
			
			// At most one grouped toggle is selected at a time. If none of these four is selected,
			// chosenEndBar keeps its earlier value unless the N-times check below sets 6. Example:
			// a click on the double bar gives 2 and disables the spinner.
			if (buttonSimpleBar.isSelected()) chosenEndBar = 0; 			
			else if(buttonFinalBar.isSelected()) {
				chosenEndBar = 1;
			}
			else if(buttonDoubleBar.isSelected()) {
				chosenEndBar = 2;
			}
			else if(buttonRepetitionBarEnd.isSelected()) {
				chosenEndBar = 5;
			}
			
			if(buttonRepetitionBarNTimes.isSelected()) {
				chosenEndBar = 6;
				spinnerNTimes.setEnabled(true);
			}																
			else spinnerNTimes.setEnabled(false);								
		}			
	}	
}
