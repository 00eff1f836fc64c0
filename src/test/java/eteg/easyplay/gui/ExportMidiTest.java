/*
 * Exports a score as a MIDI file and reads the file back with javax.sound.midi. The application is
 * started and a four-note score with tempo 400000 is opened. Export is chosen from the File menu,
 * the chooser is given a file in a temporary directory, and the success message is closed. These
 * steps follow the order in which the dialogs appear: the chooser opens after the menu click, and
 * the message appears after approval.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.has;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.notes;
import static eteg.easyplay.TestSupport.score;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.tempo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.Editor;
import eteg.easyplay.data.Score;

/** File > Export MIDI writes the score as a type 1 MIDI file. */
class ExportMidiTest {

	@Test
	void exportWritesTheScoreWithoutTheMetronome(@TempDir Path dir) throws Exception {
		EasyplayMain.main(new String[0]);
		// The pitches and program 40 given here are what the assertions later read back from track
		// 1.
		Score score = score("Escala", 4, 4, 40, 1.0, 60, 62, 64, 65);
		score.setTempo(400000);
		ResourceBundle bundle = ResourceBundle.getBundle("resources.Easyplay");
		// The menu item text is the bundle string with "..." added, and the lookup needs it to
		// match exactly.
		String itemText = bundle.getString("file.title.exportar.midi") + "...";
		SwingUtilities.invokeAndWait(() -> {
			Editor.open(score);
			menuItem(itemText).doClick();
		});

		File file = dir.resolve("escala.mid").toFile();
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		String saved = bundle.getString("arquivo.salvo.com.sucesso");
		// Only an option pane whose message equals the success text ends the wait, so a different
		// message would not.
		JOptionPane message = showing(JOptionPane.class, p -> saved.equals(p.getMessage()));
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());

		assertEquals(1, MidiSystem.getMidiFileFormat(file).getType());
		Sequence sequence = MidiSystem.getSequence(file);
		Track[] tracks = sequence.getTracks();
		// There are exactly two tracks: track 0 holds the tempo and track 1 the staff. No
		// metronome track is written.
		assertEquals(2, tracks.length);
		assertEquals(400000, tempo(tracks[0]));
		assertTrue(has(tracks[1], ShortMessage.PROGRAM_CHANGE, 0, 40, 0));
		assertEquals(Arrays.asList(60, 62, 64, 65), notes(tracks[1]));
		// Four one-beat notes span four quarter lengths. For example, a resolution of 480 gives
		// 1920 ticks.
		assertEquals(4 * sequence.getResolution(), sequence.getTickLength());
	}
}
