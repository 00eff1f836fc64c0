/*
 * Checks that the Help menu item and the help toolbar button both open the help page shipped with
 * the program. The log is deleted, the application is started, and both controls are clicked on
 * the event thread. The test then polls for up to 10 seconds until two lines are logged, and
 * checks that each line names an existing file ending in ajuda/index.html.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.within;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;

class MainMenuBarTest {

	/** The tests' PATH holds src/test/bin/xdg-open, which writes what it opens to XDG_OPEN_LOG. */
	@Test
	void helpMenuAndHelpButtonOpenTheShippedHelpPage() throws Exception {
		// XDG_OPEN_LOG must be set. If it is missing, Path.of receives null and throws a
		// NullPointerException.
		Path log = Path.of(System.getenv("XDG_OPEN_LOG"));
		// Deleting the log first keeps lines from an earlier run out of the count.
		Files.deleteIfExists(log);
		EasyplayMain.main(new String[0]);
		ResourceBundle bundle = ResourceBundle.getBundle("resources.Easyplay");

		SwingUtilities.invokeAndWait(() -> {
			menuItem(bundle.getString("pesquisar.ajuda.reticencias")).doClick();
			// The help button is matched by its tooltip text from the bundle.
			find(ContextMediator.getInstance().getMainWindow(), AbstractButton.class,
					b -> bundle.getString("tooltip.help").equals(b.getToolTipText())).doClick();
		});

		within(10000, () -> Files.exists(log) && Files.readAllLines(log).size() >= 2);
		List<String> opened = Files.readAllLines(log);
		// Exactly two lines are expected, one for each click, so a duplicate open would fail this
		// check.
		assertEquals(2, opened.size());
		for (String path : opened) {
			assertTrue(path.endsWith(File.separator + "ajuda" + File.separator + "index.html"), path);
			assertTrue(new File(path).isFile(), path);
		}
	}
}
