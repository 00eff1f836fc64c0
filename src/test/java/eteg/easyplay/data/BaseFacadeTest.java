/*
 * Checks two BaseFacade behaviours through the running editor. Undo keeps only the last three
 * edits and restores the cursor with the score. A new staff copies the score's meter, and an end
 * bar on a repeated measure clears the repetition marks. Edits go through onEdt, so they run on
 * the event thread in the order written, and notes prints a staff as pitch/length entries with
 * bars between measures.
 */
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
		// Places the cursor on measure 0 of staff 0, so the five inserts of length 0.5 land there
		// one after another.
		Editor.click(new Address(0, 0, -1), 1);
		for (int pitch : new int[] { 60, 62, 64, 65, 67 })
			onEdt(() -> em.insertNote(pitch, 0.5));

		JMenuItem undo = menuItem(TEXTS.getString("menu.undo"));
		// There are five inserts, but only three undos take effect: after 67, 65 and 64 are
		// removed the menu item is disabled. A direct setUndo call then leaves the score
		// unchanged.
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

	@Test
	void aNewStaffTakesTheScoreMeterAndAnEndBarClearsRepetitionsFromTheFirstMeasure() throws Exception {
		Editor.start();
		BaseFacade bf = BaseFacade.getInstance();
		onEdt(() -> {
			// The 3/4 meter is set before the staff is inserted, so the second staff can only have
			// it by taking it from the score.
			bf.setMeasureBeat(3, 4, null);
			bf.insertNewStaff(2, 0, false);
		});
		for (int staff = 0; staff < 2; staff++) {
			StringBuilder meters = new StringBuilder();
			for (int m = 0; m < bf.getScore().getStaff(staff).getNumberOfMeasures(); m++) {
				Address measure = new Address(staff, m, -1);
				meters.append(bf.getNumerator(measure)).append('/').append(bf.getDenominator(measure)).append(' ');
			}
			assertEquals("3/4 3/4 3/4", meters.toString().trim(), "staff " + staff);
		}

		// a repeat over measures 0 and 1, then a double bar on measure 1 clears its marks
		onEdt(() -> bf.setRepetitionTime(new Address(0, 1, -1), 2));
		assertEquals(1, bf.getRepetitionTime(new Address(0, 0, -1)));
		onEdt(() -> bf.setMeasureEndBar(new Address(0, 1, -1), 2));
		for (int m = 0; m < 3; m++)
			assertEquals(0, bf.getRepetitionTime(new Address(0, m, -1)), "measure " + m);
	}
}
