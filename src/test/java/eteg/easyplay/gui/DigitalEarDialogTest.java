/*
 * Opens the digital ear from the main window's toolbar with calibration marked false and answers
 * no to the microphone question. The calibration screen must show its help page first. Cancelling
 * it leads to the ear dialog with its own help page, and a window-closing event must hide that
 * dialog.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.clickLater;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.lookup;
import static eteg.easyplay.TestSupport.option;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;

class DigitalEarDialogTest {

	@Test
	void theToolbarButtonOpensTheEarWithItsHelpPages() throws Exception {
		EasyplayMain.main(new String[0]);
		ContextMediator.getInstance().setValueIsCalibrated("false");
		JButton ear = find(ContextMediator.getInstance().getMainWindow(), JButton.class,
				b -> text("ouvido.digital").equals(b.getToolTipText()));
		assertNotNull(ear);

		// Clicked later because the click raises a modal question, which the next line answers
		// from this thread.
		SwingUtilities.invokeLater(ear::doClick);
		clickLater(button(option("mic.questao"), text("no")));
		// not calibrated yet: the calibration screen comes first
		CalibScreen calib = showing(CalibScreen.class);
		assertTrue(page(calib).contains(text("calibrar")), page(calib));
		clickLater(button(calib, text("cancelar")));

		DigitalEarDialog dialog = showing(DigitalEarDialog.class);
		assertTrue(page(dialog).contains(text("digitalear.recbutton")), page(dialog));
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isShowing());
	}

	/** The text of the help page the window shows, or "" when it shows none. */
	private static String page(Container c) throws BadLocationException {
		// Takes the first JEditorPane found, whatever it holds, and returns its whole document
		// text; for an HTML page that text has no tags, so plain labels can be searched.
		JEditorPane pane = lookup(c, JEditorPane.class, x -> true);
		if (pane == null)
			return "";
		Document d = pane.getDocument();
		return d.getText(0, d.getLength());
	}
}
