package eteg.easyplay.data;

import static eteg.easyplay.Editor.notes;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.Address;

class BaseFacadeTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	@Test
	void undoKeepsTheLastThreeStepsAndPutsTheCursorBack() throws Exception {
		Editor.start();
		EditMediator em = EditMediator.getInstance();
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(),
				TEXTS.getString("tooltip.quickEditMode")).doClick());
		Editor.click(new Address(0, 0, -1), 1);
		for (int pitch : new int[] { 60, 62, 64, 65, 67 })
			onEdt(() -> em.insertNote(pitch, 0.5));

		JMenuItem undo = menuItem(TEXTS.getString("menu.undo"));
		for (int i = 0; i < 3; i++)
			onEdt(undo::doClick);
		assertEquals("60/0.5 62/0.5 | | |", notes(0));
		assertFalse(undo.isEnabled());
		onEdt(() -> BaseFacade.getInstance().setUndo());
		assertEquals("60/0.5 62/0.5 | | |", notes(0));

		// the cursor came back with the score, so typing goes on after the D
		onEdt(() -> em.insertNote(72, 0.5));
		assertEquals("60/0.5 62/0.5 72/0.5 | | |", notes(0));
	}
}
