/*
 * Checks that in quick edit the rest button always inserts a rest, and never a pitch moved by the
 * key signature. For each key a new default score is made, the scale is set, and F, rest and B are
 * inserted. The first three notes are then compared.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.Editor.notes;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;

class InsertWordToolBarTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	@Test
	void quickEditRestStaysARestInSharpAndFlatKeys() throws Exception {
		Editor.start();
		InsertWordToolBar bar = find(ContextMediator.getInstance().getMainWindow(),
				InsertWordToolBar.class, 0);
		// key 8 is G major (F#), key 6 F major (Bb); F and B are the notes each key moves
		for (int key : new int[] { 8, 6 }) {
			// A new score for each key keeps the notes from the previous loop pass out of the
			// prefix that is compared.
			onEdt(() -> ContextMediator.getInstance().newDefaultScore());
			onEdt(() -> BaseFacade.getInstance().setScale(key));
			onEdt(() -> button(bar, TEXTS.getString("name.f")).doClick());
			onEdt(() -> button(bar, TEXTS.getString("rest")).doClick());
			onEdt(() -> button(bar, TEXTS.getString("name.b")).doClick());
			// In key 8 the F and B come out as 78 and 83, and in key 6 as 77 and 82. The rest is
			// -1 in both. Only this prefix is compared, because the empty bars follow it.
			String expected = key == 8 ? "78/0.5 -1/0.5 83/0.5" : "77/0.5 -1/0.5 82/0.5";
			assertEquals(expected, notes(0).substring(0, expected.length()), "key " + key);
		}
	}
}
