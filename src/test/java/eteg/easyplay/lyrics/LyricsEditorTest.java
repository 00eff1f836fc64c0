/*
 * Drives the running program end to end: it starts EasyplayMain, opens the chord editor from the
 * button whose tooltip matches the bundle text, types a chord chart, picks tempo and strumming
 * style, converts and saves through the file chooser, then loads the saved .tom score and checks
 * which chords carry which lyrics. Swing components are changed only on the event thread, through
 * invokeLater or invokeAndWait.
 */
package eteg.easyplay.lyrics;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.io.FileIOSupport;

class LyricsEditorTest {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("resources.Easyplay");

	@Test
	void chartTypedInTheChordEditorIsSavedAsAScoreWithItsChordsAndLyrics(@TempDir Path dir) throws Exception {
		EasyplayMain.main(new String[0]);
		JButton cifra = showing(JButton.class,
				b -> BUNDLE.getString("tooltip.conversorCifra").equals(b.getToolTipText()));
		SwingUtilities.invokeLater(cifra::doClick);
		LyricsEditor editor = showing(LyricsEditor.class);

		// Reggae 1 begins with a rest.
		for (String style : new String[] { "Rock", "Reggae" }) {
			File file = dir.resolve(style + ".tom").toFile();
			SwingUtilities.invokeAndWait(() -> {
				find(editor, JTextArea.class, 0).setText(
						"Asa Branca\nC      G7\nQuando olhei\nAm      F\na terra ardendo\n");
				// Tempo entry 1 is the one the later check expects to load back as a default time
				// of 80.
				find(find(editor, LyricsTempoPanel.class, 0), JComboBox.class, 0).setSelectedIndex(1);
				find(find(editor, LyricsLevadaPanel.class, 0), JComboBox.class, 0).setSelectedItem(style);
			});
			// Clicked through invokeLater so the test thread goes on at once to find the file
			// chooser; a click that opens a modal dialog does not return until that dialog closes,
			// so invokeAndWait would hold the test here.
			SwingUtilities.invokeLater(button(editor, BUNDLE.getString("button.converter.cifra"))::doClick);
			JFileChooser chooser = showing(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				// The name is given without an extension; the file loaded back below is style +
				// .tom, so saving adds it.
				chooser.setSelectedFile(new File(dir.toFile(), style));
				chooser.approveSelection();
			});
			JOptionPane message = showing(JOptionPane.class);
			assertEquals(BUNDLE.getString("arquivo.salvo.com.sucesso"), message.getMessage());
			// Closes the confirmation so it does not stay open into the next round.
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());

			Score score = FileIOSupport.load(file);
			assertEquals(80, score.getDefaultTime());
			List<String> struck = new ArrayList<>();
			for (int m = 0; m < score.getStaff(0).getNumberOfMeasures(); m++) {
				Measure measure = score.getStaff(0).getMeasure(m);
				for (int n = 0; n < measure.getNumberOfNotes(); n++) {
					Noteable chord = measure.getNote(n);
					// Only strikes that carry a lyric are kept; the other strikes of the same
					// chord have an empty lyric.
					if (!chord.getLyrics().equals(""))
						struck.add(chord.getRealCypher() + ":" + chord.getLyrics());
				}
			}
			// Lyrics split at the chord columns: in C      G7 the G7 starts at column 7, so C
			// takes the first seven characters of Quando olhei, that is Quando and a space, and G7
			// the rest; Am and F split a terra ardendo after column 8 the same way.
			assertEquals(List.of("C:Quando ", "G7:olhei", "Am:a terra ", "F:ardendo"), struck, style);
			// Rock 1 strikes each chord eight times in a 4/4 measure; Reggae 1 begins with a rest and
			// strikes four times between four rests, the lyric on the first strike.
			assertEquals(4, score.getNumerator());
			assertEquals(8, score.getStaff(0).getMeasure(0).getNumberOfNotes());
		}
		SwingUtilities.invokeAndWait(editor::dispose);
	}
}
