/*
 * Runs a setup round trip with user.home pointed at a temporary folder. The test starts the
 * application, opens the setup screen, picks the ingles option and the third non-radio toggle
 * button, saves, and answers the restart message. A fresh ConfigParameters must then read back
 * language EN, region US and the number label type from the properties file the save wrote under
 * EdiTom. The bundle for that language must also resolve to the English text.
 */
package eteg.easyplay.control;

import static eteg.easyplay.TestSupport.all;
import static eteg.easyplay.TestSupport.answer;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.gui.SetupScreen;

class SetupLanguageTest {

	@Test
	void languageAndNoteNamesSavedInSetupComeBackAtTheNextStart(@TempDir Path home) throws Exception {
		// Set before main so the application saves its configuration under the temporary folder,
		// which is where the test later looks for easyplay.properties.
		System.setProperty("user.home", home.toString());
		EasyplayMain.main(new String[0]);

		SwingUtilities.invokeLater(() -> EditMediator.getInstance().callSetupScreen());
		SetupScreen screen = showing(SetupScreen.class);
		// Loaded with the default locale, the one the screen was built with, so buttons can be
		// found by the labels they show.
		ResourceBundle shown = ResourceBundle.getBundle("resources.Easyplay");
		SwingUtilities.invokeAndWait(() -> {
			button(screen.getContentPane(), shown.getString("ingles")).doClick();
			all(screen.getContentPane(), JToggleButton.class).stream().filter(b -> !(b instanceof JRadioButton))
					.skip(2).findFirst().orElseThrow().doClick(); // numbers: 1-2-3
		});
		// Save is clicked later because it raises a modal restart message, and waiting for the
		// click here would block until that message is answered by the next line.
		SwingUtilities.invokeLater(() -> button(screen.getContentPane(), shown.getString("salvar")).doClick());
		answer(JOptionPane.OK_OPTION); // the restart message

		File saved = home.resolve("EdiTom").resolve("easyplay.properties").toFile();
		waitFor(() -> !screen.isShowing(), "setup did not close");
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
