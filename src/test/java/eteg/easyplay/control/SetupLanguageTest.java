package eteg.easyplay.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.gui.SetupScreen;

class SetupLanguageTest {

	private static void collect(Container root, List<AbstractButton> buttons) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton)
				buttons.add((AbstractButton) c);
			if (c instanceof Container)
				collect((Container) c, buttons);
		}
	}

	private static AbstractButton button(Container root, String text) {
		List<AbstractButton> buttons = new ArrayList<>();
		collect(root, buttons);
		return buttons.stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	@Test
	void languageAndNoteNamesSavedInSetupComeBackAtTheNextStart(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		EasyplayMain.main(new String[0]);

		SwingUtilities.invokeLater(() -> EditMediator.getInstance().callSetupScreen());
		SetupScreen setup = null;
		for (long end = System.currentTimeMillis() + 20000; setup == null;) {
			assertTrue(System.currentTimeMillis() < end, "no setup screen");
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof SetupScreen && w.isShowing())
					setup = (SetupScreen) w;
		}
		SetupScreen screen = setup;
		ResourceBundle shown = ResourceBundle.getBundle("resources.Easyplay");
		SwingUtilities.invokeAndWait(() -> {
			button(screen.getContentPane(), shown.getString("ingles")).doClick();
			List<AbstractButton> buttons = new ArrayList<>();
			collect(screen.getContentPane(), buttons);
			buttons.stream().filter(b -> b instanceof JToggleButton && !(b instanceof JRadioButton))
					.skip(2).findFirst().orElseThrow().doClick(); // numbers: 1-2-3
		});
		SwingUtilities.invokeLater(() -> button(screen.getContentPane(), shown.getString("salvar")).doClick());
		JDialog restart = null;
		for (long end = System.currentTimeMillis() + 20000; restart == null;) {
			assertTrue(System.currentTimeMillis() < end, "no restart message");
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != screen && w.isShowing())
					restart = (JDialog) w;
		}
		JOptionPane pane = (JOptionPane) restart.getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));

		File saved = home.resolve("EdiTom").resolve("easyplay.properties").toFile();
		for (long end = System.currentTimeMillis() + 20000; screen.isShowing();) {
			assertTrue(System.currentTimeMillis() < end, "setup did not close");
			Thread.sleep(50);
		}
		assertTrue(saved.exists());

		ConfigParameters next = new ConfigParameters();
		assertEquals("EN", next.getValueUserLanguage());
		assertEquals("US", next.getValueUserRegion());
		assertEquals(String.valueOf(ConfigParameters.TYPE_NUMBER), next.getValueTypeNoteLabel());
		ResourceBundle english = ResourceBundle.getBundle("resources.Easyplay",
				new Locale(next.getValueUserLanguage()));
		assertEquals("File", english.getString("arquivo"));
	}
}
