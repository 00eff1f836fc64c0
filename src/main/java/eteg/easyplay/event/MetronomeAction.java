/*
 * Puts the context mediator into edit mode, then builds a new metronome dialog owned by the main
 * window and shows it.
 */
package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.MetronomeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class MetronomeAction implements ActionListener {

	public void actionPerformed(ActionEvent evt) {
		
		ContextMediator cm = ContextMediator.getInstance();
		
		cm.setEditMode();
		
		JDialog metroDialog = new MetronomeDialog(cm.getMainWindow());
		metroDialog.setVisible(true);
	}
}
