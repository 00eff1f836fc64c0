package eteg.easyplay.control;

import static eteg.easyplay.Editor.answer;
import static eteg.easyplay.Editor.button;
import static eteg.easyplay.Editor.notes;
import static eteg.easyplay.Editor.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.gui.ChordEditorScreen;
import eteg.easyplay.util.Address;

class EditMediatorTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	private final EditMediator em = EditMediator.getInstance();
	private final BaseFacade bf = BaseFacade.getInstance();

	@BeforeEach
	void freshScore() throws Exception {
		Editor.start();
	}

	/** Fills the chord dialog the next step opens and presses OK. */
	private static void typeChord(String chord, String lyrics) {
		answer(ChordEditorScreen.class, dialog -> {
			Editor.find(dialog, JTextField.class, 0).setText(chord);
			Editor.find(dialog, JTextField.class, 1).setText(lyrics);
			button(dialog, TEXTS.getString("ok")).doClick();
		});
	}

	@Test
	void chordOnTheFirstNoteOfTheSecondStaffStaysOnThatStaff() throws Exception {
		onEdt(() -> {
			bf.insertNewStaff(2, 0, false);
			bf.insertNoteAfter(new Address(1, 0, -1), 48, 1, false);
		});
		typeChord("G", "la");
		onEdt(() -> em.callLyricsCypherScreen(new Address(1, 0, 0)));

		assertEquals("G", bf.getRealCypher(new Address(1, 0, 0)));
		assertEquals("la", bf.getLyrics(new Address(1, 0, 0)));
		assertEquals("67+71+74/1.0", notes(1).split(" ")[0]);
		assertEquals("| | |", notes(0));
	}
}
