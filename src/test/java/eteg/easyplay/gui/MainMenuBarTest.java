package eteg.easyplay.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;

class MainMenuBarTest {

	/** The tests' PATH holds src/test/bin/xdg-open, which writes what it opens to XDG_OPEN_LOG. */
	@Test
	void helpMenuAndHelpButtonOpenTheShippedHelpPage() throws Exception {
		Path log = Path.of(System.getenv("XDG_OPEN_LOG"));
		Files.deleteIfExists(log);
		EasyplayMain.main(new String[0]);
		ResourceBundle bundle = ResourceBundle.getBundle("resources.Easyplay");

		SwingUtilities.invokeAndWait(() -> {
			MainMenuBar bar = MainMenuBar.getInstance();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				JMenu menu = bar.getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					if (item != null && item.getText().equals(bundle.getString("pesquisar.ajuda.reticencias")))
						item.doClick();
				}
			}
			List<AbstractButton> buttons = new ArrayList<>();
			findButtons(ContextMediator.getInstance().getMainWindow(), buttons);
			for (AbstractButton button : buttons)
				if (bundle.getString("tooltip.help").equals(button.getToolTipText()))
					button.doClick();
		});

		long end = System.currentTimeMillis() + 10000;
		while ((!Files.exists(log) || Files.readAllLines(log).size() < 2)
				&& System.currentTimeMillis() < end)
			Thread.sleep(50);
		List<String> opened = Files.readAllLines(log);
		assertEquals(2, opened.size());
		for (String path : opened) {
			assertTrue(path.endsWith(File.separator + "ajuda" + File.separator + "index.html"), path);
			assertTrue(new File(path).isFile(), path);
		}
	}

	private static void findButtons(Container container, List<AbstractButton> buttons) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton)
				buttons.add((AbstractButton) c);
			if (c instanceof Container)
				findButtons((Container) c, buttons);
		}
	}
}
