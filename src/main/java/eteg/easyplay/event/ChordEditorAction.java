package eteg.easyplay.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener do editor de acordes.
 * 
 */
public class ChordEditorAction implements ActionListener {
	/**
	 * The body is empty, so firing this listener changes no state.
	 */
	public void actionPerformed(ActionEvent evt) {
	}
}
