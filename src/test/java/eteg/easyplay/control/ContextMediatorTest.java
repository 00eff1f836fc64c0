/*
 * Checks the zoom controls and the view tabs of the running editor: each zoom step changes the
 * mediator's zoom factor together with the line spacing the score is drawn with, and each selected
 * tab, once painted, becomes the edit mediator's current form.
 */
package eteg.easyplay.control;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import eteg.easyplay.Editor;
import eteg.easyplay.view.GraphicalParameters;

class ContextMediatorTest {

	private static final ResourceBundle TEXTS = ResourceBundle.getBundle("resources.Easyplay");

	@Test
	void zoomStepsResizeTheScoreAndEachTabBecomesTheCurrentView() throws Exception {
		Editor.start();
		ContextMediator cm = ContextMediator.getInstance();
		JFrame window = cm.getMainWindow();
		int lineSpace = GraphicalParameters.getInstance().getVSpaceBetweenLines();

		// One zoom in gives 1.5; the toolbar zoom out and then the menu zoom out bring it to 0.75,
		// and the integer line space follows, so 10 becomes 15 and then 7.
		onEdt(() -> button(window, TEXTS.getString("tooltip.zoomIn")).doClick());
		assertEquals(1.5, cm.getZoom());
		assertEquals(lineSpace * 3 / 2, GraphicalParameters.getInstance().getVSpaceBetweenLines());
		onEdt(() -> button(window, TEXTS.getString("tooltip.zoomOut")).doClick());
		onEdt(() -> menuItem(TEXTS.getString("menu.zoomOut")).doClick());
		assertEquals(0.75, cm.getZoom());
		assertEquals(lineSpace * 3 / 4, GraphicalParameters.getInstance().getVSpaceBetweenLines());

		JTabbedPane tabs = find(window, JTabbedPane.class, 0);
		for (int tab = 0; tab < tabs.getTabCount(); tab++) {
			// Forms count from 1, so tab 0 is form 1; the copy exists because the lambda captures
			// only effectively final locals.
			int index = tab;
			onEdt(() -> tabs.setSelectedIndex(index));
			Editor.paint();
			assertEquals(tab + 1, EditMediator.getInstance().getCurrentForm());
		}
	}
}
