package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.has;
import static eteg.easyplay.TestSupport.notes;
import static eteg.easyplay.TestSupport.tempo;
import static eteg.easyplay.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;

/** J21: File > Export MIDI writes the score as a type 1 MIDI file. */
class ExportMidiTest {

	@Test
	void exportWritesTheScoreWithoutTheMetronome(@TempDir Path dir) throws Exception {
		EasyplayMain.main(new String[0]);
		Score score = Score.getInstance(4, 4, true);
		score.setTitle("Escala");
		score.setComposer("Teste");
		score.setTempo(400000);
		Measure measure = new Measure();
		for (int pitch : new int[] { 60, 62, 64, 65 })
			measure.addNote(new Note(pitch, 1.0));
		Staff staff = new Staff(40, 0);
		staff.addMeasure(measure);
		score.addStaff(staff, true);
		ResourceBundle bundle = ResourceBundle.getBundle("resources.Easyplay");
		String itemText = bundle.getString("file.title.exportar.midi") + "...";
		SwingUtilities.invokeAndWait(() -> {
			BaseFacade.getInstance().setScore(score);
			EditMediator.getInstance().preparaEditMediator();
			for (Component menu : MainMenuBar.getInstance().getComponents())
				for (Component item : ((JMenu) menu).getMenuComponents())
					if (item instanceof JMenuItem && itemText.equals(((JMenuItem) item).getText()))
						((JMenuItem) item).doClick();
		});

		File file = dir.resolve("escala.mid").toFile();
		JFileChooser chooser = (JFileChooser) find(dialogWith(c -> c instanceof JFileChooser),
				c -> c instanceof JFileChooser);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		String saved = bundle.getString("arquivo.salvo.com.sucesso");
		JDialog message = dialogWith(c -> c instanceof JOptionPane && saved.equals(((JOptionPane) c).getMessage()));
		SwingUtilities.invokeAndWait(message::dispose);

		assertEquals(1, MidiSystem.getMidiFileFormat(file).getType());
		Sequence sequence = MidiSystem.getSequence(file);
		Track[] tracks = sequence.getTracks();
		assertEquals(2, tracks.length);
		assertEquals(400000, tempo(tracks[0]));
		assertTrue(has(tracks[1], ShortMessage.PROGRAM_CHANGE, 0, 40, 0));
		assertEquals(Arrays.asList(60, 62, 64, 65), notes(tracks[1]));
		assertEquals(4 * sequence.getResolution(), sequence.getTickLength());
	}

	private static JDialog dialogWith(Predicate<Component> content) throws InterruptedException {
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, content) != null)
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}
}
