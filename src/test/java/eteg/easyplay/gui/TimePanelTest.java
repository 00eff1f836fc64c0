/*
 * Checks that the header and tempo dialogs leave the score tempo alone when confirmed, and that
 * picking a tempo range changes it. The test sets 95 BPM. It then opens each dialog through
 * EditMediator with a handler that presses OK, and checks the tempo after each one. Each handler
 * is registered before the call that opens its dialog.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.answer;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;

class TimePanelTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	@Test
	void tempoAndHeaderDialogsKeepTheScoreTempoAndTakeAPickedRange() throws Exception {
		Editor.start();
		BaseFacade bf = BaseFacade.getInstance();
		EditMediator em = EditMediator.getInstance();
		// 95 is set beforehand so that a dialog writing back any other value would show up in the
		// next check.
		onEdt(() -> bf.setTempoBpm(95));

		answer(HeaderScreen.class, dialog -> button(dialog, TEXTS.getString("ok")).doClick());
		onEdt(em::callHeaderScreen);
		assertEquals(95, bf.getTempoBPM());

		answer(TempoScreen.class, dialog -> button(dialog, TEXTS.getString("ok")).doClick());
		onEdt(em::callTempoScreen);
		assertEquals(95, bf.getTempoBPM());

		// picking a range in the combo sets the spinner to that range's tempo: Allegro, 140
		answer(TempoScreen.class, dialog -> {
			// Only the combo box is changed. The OK press then takes the spinner value that the
			// range has set.
			find(dialog, JComboBox.class, 0).setSelectedIndex(7);
			button(dialog, TEXTS.getString("ok")).doClick();
		});
		onEdt(em::callTempoScreen);
		assertEquals(140, bf.getTempoBPM());
	}
}
