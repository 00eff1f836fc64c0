/*
 * Drives the standalone ConverterFrame against a two-track MIDI file written into the install
 * directory's midis folder. The test checks the track table, selects all tracks, clicks the unico
 * arquivo checkbox and runs the local conversion. That conversion writes one .tom score per track
 * into java.io.tmpdir, which the test points at a temporary folder. A second test shows that a
 * .mid file holding plain text leaves the path field empty and the play button disabled. The MIDI
 * writer, the checks and the cleanup of teste_ files come from ConverterScreenTest.
 */
package eteg.easyplay.converter;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.click;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.converter.ConverterScreenTest.RB;
import static eteg.easyplay.converter.ConverterScreenTest.assertNotes;
import static eteg.easyplay.converter.ConverterScreenTest.assertTracks;
import static eteg.easyplay.converter.ConverterScreenTest.writeMidi;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.io.FileIOSupport;

/** The converter window on its own, with the local conversion into the temporary folder. */
class ConverterFrameTest {

	final File folder = new File(MainMenuBar.getInstallDirectory(), "midis");

	@AfterEach
	void removeFiles() {
		ConverterScreenTest.removeFiles(folder);
	}

	@Test
	void localConversionWritesOneScorePerTrack(@TempDir Path tmp) throws Exception {
		folder.mkdirs();
		File midi = new File(folder, "teste_conversor.mid");
		writeMidi(midi);
		// Pointed at the JUnit folder before the frame starts, so the per-track scores land where
		// the test can load them and are removed with it.
		System.setProperty("java.io.tmpdir", tmp.toString());
		ConverterFrame.main(new String[0]);
		ConverterFrame frame = showing(ConverterFrame.class);
		assertTracks(find(frame, JTable.class, 0).getModel());

		click(button(frame, RB.getString("checkbox.selecionar.todas.tracks")));
		click(button(frame, RB.getString("checkbox.unico.arquivo")));
		click(button(frame, "Conversor Local"));

		// Each output name carries the track's table values, that is index, channel, program and
		// instrument, so track 0 gives _Track_0_0_73_Flute and the drum track gives
		// _Track_1_9_0_Drums.
		assertNotes(FileIOSupport.load(tmp.resolve("teste_conversor_Track_0_0_73_Flute.tom").toFile())
				.getStaff(0), 0, midi, 0);
		assertNotes(FileIOSupport.load(tmp.resolve("teste_conversor_Track_1_9_0_Drums.tom").toFile())
				.getStaff(0), 9, midi, 1);
	}

	@Test
	void aFileThatIsNotMidiLeavesTheConverterEmpty() throws Exception {
		folder.mkdirs();
		Files.writeString(new File(folder, "teste_falso.mid").toPath(), "isto nao e MIDI");
		Converter converter = new Converter(true);
		assertEquals("", find(converter, JTextField.class, 0).getText());
		assertFalse(button(converter, RB.getString("button.tocar.midi")).isEnabled());
	}
}
