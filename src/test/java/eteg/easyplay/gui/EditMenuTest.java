/*
 * Drives the Edit menu through the running editor and checks the notes of staff 0 after each step.
 * Before each test a three-note score is built: quick edit mode is switched on, the start of the
 * staff is clicked, the C, D and E buttons of the insert toolbar are pressed, and select mode is
 * switched back on. Menu items are found by their text in the resource bundle. The method order
 * makes the empty-clipboard test run before the test that copies notes.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.Editor.click;
import static eteg.easyplay.Editor.notes;
import static eteg.easyplay.TestSupport.answer;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import eteg.easyplay.Editor;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.util.Address;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditMenuTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	@BeforeEach
	void scoreWithThreeNotes() throws Exception {
		Editor.start();
		InsertWordToolBar bar = find(ContextMediator.getInstance().getMainWindow(),
				InsertWordToolBar.class, 0);
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(), TEXTS.getString("tooltip.quickEditMode"))
				.doClick());
		// Index -1 in measure 0 sets the insertion point, and the later assertions show the three
		// notes opening the score.
		click(new Address(0, 0, -1), 1);
		// Each click adds one note, which the assertions read as 72, 74 and 76, each of length
		// 0.5.
		for (String name : new String[] { "name.c", "name.d", "name.e" })
			onEdt(() -> button(bar, TEXTS.getString(name)).doClick());
		// Back in select mode, later clicks select notes instead of moving the quick-edit cursor.
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(), TEXTS.getString("tooltip.selectMode"))
				.doClick());
	}

	/**
	 * Clicks run on the event thread, and the item is looked up by its localized text.
	 */
	private static void menu(String key) throws Exception {
		onEdt(() -> menuItem(TEXTS.getString(key)).doClick());
	}

	@Test
	@Order(1)
	void pasteWithNothingCopiedSaysSoAndLeavesTheScore() throws Exception {
		String before = notes(0);
		// No note is selected here, so the copy leaves nothing for paste to use.
		menu("menu.copy");
		String[] message = new String[1];
		// The handler is set up before the paste that opens the dialog. It keeps the message in a
		// one-slot array, because a lambda can write only through such a holder, and answers OK so
		// the modal call returns.
		answer(JDialog.class, dialog -> {
			JOptionPane pane = find(dialog, JOptionPane.class, 0);
			message[0] = pane.getMessage().toString();
			pane.setValue(JOptionPane.OK_OPTION);
		});
		menu("menu.paste");

		assertEquals(TEXTS.getString("message.noClipboard"), message[0]);
		assertEquals(before, notes(0));
	}

	@Test
	@Order(2)
	void copyPasteCutSelectAllAndUndo() throws Exception {
		// Worked case: D (index 1) is copied and E (index 2) selected, so the paste puts a second
		// 74 after E.
		click(new Address(0, 0, 1), 1);
		menu("menu.copy");
		click(new Address(0, 0, 2), 1);
		menu("menu.paste");
		assertEquals("72/0.5 74/0.5 76/0.5 74/0.5 | | |", notes(0));
		menu("menu.undo");
		assertEquals("72/0.5 74/0.5 76/0.5 | | |", notes(0));
		click(new Address(0, 0, 0), 1);
		menu("menu.cut");
		assertEquals("74/0.5 76/0.5 | | |", notes(0));
		// Select all and then cut empty the measure, and only the three bar lines remain.
		menu("menu.selecionar.tudo");
		menu("menu.cut");
		assertEquals("| | |", notes(0));
		menu("menu.undo");
		assertEquals("74/0.5 76/0.5 | | |", notes(0));
		// a selection ending on the staff's last note pastes after it
		click(new Address(0, 0, 0), 1);
		menu("menu.cut");
		menu("menu.selecionar.tudo");
		menu("menu.copy");
		menu("menu.paste");
		// After the first cut only 76 is left, so copying it and pasting after it gives two 76s.
		assertEquals("76/0.5 76/0.5 | | |", notes(0));
	}
}
