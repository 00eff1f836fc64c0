/*
 * Exercises the editing paths of the main window end to end. Key presses go through
 * ListenerKeyboard, and buttons and menu items are clicked on the event thread. Modal dialogs are
 * answered by handlers registered with answer before the step that opens them. Each test starts in
 * quick edit mode with the cursor at the start of the first measure. Results are read back through
 * notes(staff), a string of pitch/length entries with bars as "|", and through BaseFacade queries.
 * In those strings -1 is a rest and "+" joins the pitches of a chord.
 */
package eteg.easyplay.control;

import static eteg.easyplay.Editor.notes;
import static eteg.easyplay.TestSupport.answer;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.gui.ChordEditorScreen;
import eteg.easyplay.gui.InstrumentPanel;
import eteg.easyplay.gui.InstrumentScreen;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.gui.ScalePanel;
import eteg.easyplay.gui.ScaleScreen;
import eteg.easyplay.util.Address;

class EditMediatorTest {

	/**
	 * Buttons, menu items and the spinner are found by the text or tooltip read from this bundle,
	 * so every lookup below depends on these keys.
	 */
	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	private final EditMediator em = EditMediator.getInstance();
	private final BaseFacade bf = BaseFacade.getInstance();

	@BeforeEach
	void freshScore() throws Exception {
		// Every expected note string assumes the staff starts with nothing but empty bars, so the
		// editor is started again before each test.
		Editor.start();
		// Quick edit mode is the one in which plain key presses insert notes; the select-mode test
		// switches away from it itself.
		mode("tooltip.quickEditMode");
		// a click on the first measure puts the cursor at its start
		Editor.click(new Address(0, 0, -1), 1);
	}

	/** Fills the chord dialog the next step opens and presses OK. */
	private static void typeChord(String chord, String lyrics) {
		// The handler must be registered before the step that opens the dialog, which is why
		// callers run typeChord first and trigger the dialog afterwards.
		answer(ChordEditorScreen.class, dialog -> {
			// Text field 0 takes the chord name and text field 1 the lyrics, by their order in the
			// dialog.
			find(dialog, JTextField.class, 0).setText(chord);
			find(dialog, JTextField.class, 1).setText(lyrics);
			button(dialog, TEXTS.getString("ok")).doClick();
		});
	}

	/** Presses and releases a key as ListenerKeyboard hands it on; a short hold is a quaver. */
	private static void key(int code) throws Exception {
		Component window = ContextMediator.getInstance().getMainWindow();
		// Both events share one base time and the release comes 100 ms after the press; that short
		// hold is what yields the 0.5 lengths in the assertions.
		long when = System.currentTimeMillis();
		// Press and release go in one event-thread task, so no other event is handled between
		// them.
		onEdt(() -> {
			ListenerKeyboard.getInstance().dispatchKeyEvent(
					new KeyEvent(window, KeyEvent.KEY_PRESSED, when, 0, code, KeyEvent.CHAR_UNDEFINED));
			ListenerKeyboard.getInstance().dispatchKeyEvent(
					new KeyEvent(window, KeyEvent.KEY_RELEASED, when + 100, 0, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * The mode buttons are matched by their tooltip text, so the key passed in is a tooltip key,
	 * not a label key.
	 */
	private static void mode(String tooltipKey) throws Exception {
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(), TEXTS.getString(tooltipKey)).doClick());
	}

	@Test
	void keyboardEntersNotesRestsAndChordsAndBackspaceTakesOneBack() throws Exception {
		// Z enters 60 and X enters 62, each a quaver, and the space bar enters a quaver rest.
		key(KeyEvent.VK_Z);
		key(KeyEvent.VK_X);
		key(KeyEvent.VK_SPACE);
		// the insert type spinner: note, major chord, minor chord
		JSpinner type = find(ContextMediator.getInstance().getMainWindow(), JSpinner.class,
				s -> TEXTS.getString("insert.type").equals(s.getToolTipText()));
		// One step on from note gives the major chord type, so N then enters 69+73+76 and C enters
		// a chord that the backspace removes again.
		onEdt(() -> type.setValue(type.getNextValue()));
		key(KeyEvent.VK_N);
		key(KeyEvent.VK_C);
		key(KeyEvent.VK_BACK_SPACE);
		// The spinner is stepped back to note so the insert type is left as it was.
		onEdt(() -> type.setValue(type.getPreviousValue()));

		assertEquals("60/0.5 62/0.5 -1/0.5 69+73+76/0.5 | | |", notes(0));
	}

	@Test
	void selectModeChangesPitchAndLengthOfTheClickedNoteAndDeletesIt() throws Exception {
		key(KeyEvent.VK_Z);
		key(KeyEvent.VK_X);
		key(KeyEvent.VK_C);
		mode("tooltip.selectMode");
		// Index 1 is the second note, the 62; Up raises it one semitone to 63 and Right stretches
		// 0.5 to 0.75.
		Editor.click(new Address(0, 0, 1), 1);
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_RIGHT);
		assertEquals("60/0.5 63/0.75 64/0.5 | | |", notes(0));
		// Delete removes the selected 63 and leaves its neighbours untouched.
		key(KeyEvent.VK_DELETE);
		assertEquals("60/0.5 64/0.5 | | |", notes(0));
	}

	@Test
	void chordButtonInsertsTheTypedChordWithLyricsAndNextAsksForAnother() throws Exception {
		// The first dialog inserts "am" with lyrics and presses the new button, which opens a
		// second chord dialog; typeChord is registered inside this handler so it is waiting when
		// that second dialog appears.
		answer(ChordEditorScreen.class, first -> {
			find(first, JTextField.class, 0).setText("am");
			find(first, JTextField.class, 1).setText("la");
			button(first, TEXTS.getString("label.novo")).doClick();
			typeChord("G7", "");
		});
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(), TEXTS.getString("chord")).doClick());

		// "am" becomes the triad 57+60+64 and "G7" becomes the four notes 67+71+74+77, each at the
		// quaver length.
		assertEquals("57+60+64/0.5 67+71+74+77/0.5 | | |", notes(0));
		// The stored name is "Am", not the "am" that was typed.
		assertEquals("Am", bf.getRealCypher(new Address(0, 0, 0)));
		assertEquals("la", bf.getLyrics(new Address(0, 0, 0)));
		assertEquals("G7", bf.getRealCypher(new Address(0, 0, 1)));
	}

	@Test
	void keyChangeResignsOrTransposesAndBestKeyFindsTheKeyOfTheNotes() throws Exception {
		String scale = "60/0.5 62/0.5 64/0.5 65/0.5 67/0.5 69/0.5 71/0.5 | | |";
		for (int code : new int[] { KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V, KeyEvent.VK_B,
				KeyEvent.VK_N, KeyEvent.VK_M })
			key(code);
		// Pressing the change-only button before OK sets the new key number without moving any
		// note, which the unchanged scale string below confirms.
		answer(ScaleScreen.class, dialog -> {
			find(dialog, ScalePanel.class, 0).setScale(9);
			button(dialog, TEXTS.getString("somente.mudar")).doClick();
			button(dialog, TEXTS.getString("ok")).doClick();
		});
		onEdt(() -> menuItem(TEXTS.getString("menu.scale")).doClick());
		assertEquals(9, bf.getScale());
		assertEquals(scale, notes(0));

		// The best-key button changes only the key number; the notes stay as entered.
		onEdt(() -> button(ContextMediator.getInstance().getMainWindow(), TEXTS.getString("tooltip.bestScale")).doClick());
		assertEquals(7, bf.getScale());
		assertEquals(scale, notes(0));

		// Without the change-only button, OK transposes the notes as well as setting the key.
		answer(ScaleScreen.class, dialog -> {
			find(dialog, ScalePanel.class, 0).setScale(9);
			button(dialog, TEXTS.getString("ok")).doClick();
		});
		onEdt(() -> menuItem(TEXTS.getString("menu.scale")).doClick());
		// the nearest octave: C to D is two semitones up
		assertEquals(9, bf.getScale());
		// Every pitch moves up by two: 60 becomes 62, 65 becomes 67 and 71 becomes 73.
		assertEquals("62/0.5 64/0.5 66/0.5 67/0.5 69/0.5 71/0.5 73/0.5 | | |", notes(0));
	}

	@Test
	void addedInstrumentGetsItsStaffCanBeShownAndRemoved() throws Exception {
		answer(InstrumentScreen.class, dialog -> {
			// An entry is picked in list 0 and in list 3; the move button is then found as the one
			// whose action listener is the InstrumentPanel itself.
			find(dialog, JList.class, 0).setSelectedIndex(2);
			find(dialog, JList.class, 3).setSelectedIndex(0);
			// the arrow button that moves it to the chosen instruments
			InstrumentPanel panel = find(dialog, InstrumentPanel.class, 0);
			find(dialog, JButton.class, b -> Arrays.asList(b.getActionListeners()).contains(panel)).doClick();
			button(dialog, TEXTS.getString("ok")).doClick();
		});
		JFrame window = ContextMediator.getInstance().getMainWindow();
		onEdt(() -> button(window, TEXTS.getString("tooltip.add.instrument")).doClick());
		JComboBox<?> combo = find(window, JComboBox.class, 0);
		// The combo holds the main staff plus the added instrument, so two entries.
		assertEquals(2, combo.getItemCount());
		// The item text is trimmed because the combo entry carries surrounding spaces.
		assertEquals("Flauta", combo.getItemAt(1).toString().trim());
		assertEquals(1, bf.getNumOtherStaves());

		// choosing it in the combo shows its staff
		onEdt(() -> combo.setSelectedIndex(1));
		assertEquals(73, bf.getScore().getStaff(0).getInstrument());

		// The removal asks for confirmation, answered YES by setting the option pane's value.
		answer(JDialog.class, dialog -> find(dialog, JOptionPane.class, 0).setValue(JOptionPane.YES_OPTION));
		onEdt(() -> button(window, TEXTS.getString("tooltip.delete.instrument")).doClick());
		assertEquals(1, combo.getItemCount());
		assertEquals(0, bf.getNumOtherStaves());
		// With the extra staff gone, the item count, the count of other staves and staff 0's
		// instrument all go back to their starting values.
		assertEquals(0, bf.getScore().getStaff(0).getInstrument());
	}

	@Test
	void chordOnTheFirstNoteOfTheSecondStaffStaysOnThatStaff() throws Exception {
		onEdt(() -> {
			bf.insertNewStaff(2, 0, false);
			// A single 48 of length 1 is placed at the start of staff 1, and that is the note the
			// chord dialog will replace.
			bf.insertNoteAfter(new Address(1, 0, -1), 48, 1, false);
		});
		typeChord("G", "la");
		onEdt(() -> em.callLyricsCypherScreen(new Address(1, 0, 0)));

		assertEquals("G", bf.getRealCypher(new Address(1, 0, 0)));
		assertEquals("la", bf.getLyrics(new Address(1, 0, 0)));
		// The G triad takes over the replaced note's length, 1.0, and stays on staff 1.
		assertEquals("67+71+74/1.0", notes(1).split(" ")[0]);
		// Staff 0 still holds only its empty bars, so nothing leaked onto the first staff.
		assertEquals("| | |", notes(0));
	}

	@Test
	void anUnknownChordNameLeavesTheNoteWhereItWas() throws Exception {
		onEdt(() -> bf.insertNoteAfter(new Address(0, 0, -1), 60, 1, false));
		answer(ChordEditorScreen.class, dialog -> {
			find(dialog, JTextField.class, 0).setText("xyz");
			button(dialog, TEXTS.getString("ok")).doClick();
			// The rejected name brings up a message whose option pane is given OK to close it.
			answer(JDialog.class, message -> find(message, JOptionPane.class, 0).setValue(JOptionPane.OK_OPTION));
		});
		onEdt(() -> em.callLyricsCypherScreen(new Address(0, 0, 0)));

		// The original 60 of length 1.0 is still the first entry after the failed chord.
		assertEquals("60/1.0", notes(0).split(" ")[0]);
	}

	@Test
	void backspaceBetweenRestsThatMergeKeepsTakingNotesBack() throws Exception {
		for (int code : new int[] { KeyEvent.VK_Z, KeyEvent.VK_SPACE, KeyEvent.VK_SPACE, KeyEvent.VK_SPACE,
				KeyEvent.VK_X, KeyEvent.VK_SPACE })
			key(code);
		assertEquals("60/0.5 -1/0.5 -1/1.0 62/0.5 -1/0.5 | | |", notes(0));
		// back onto the D and take it out: the rests around it become one
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_BACK_SPACE);
		// Removing the D leaves rests of 0.5, 1.0 and 0.5 side by side, and they are joined into a
		// single rest of 2.0.
		assertEquals("60/0.5 -1/2.0 | | |", notes(0));
		// the cursor is on that rest, so the next backspace takes it
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals("60/0.5 | | |", notes(0));
	}
}
