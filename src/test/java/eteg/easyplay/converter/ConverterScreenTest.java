/*
 * Exercises File > Open MIDI inside the editor and holds the MIDI helpers that ConverterFrameTest
 * reuses. writeMidi builds a two-track file, and the test opens it through the menu and checks the
 * track table with assertTracks. It then plays, stops, pauses and seeks, converts all tracks and
 * loads the resulting .tom score. assertNotes rebuilds each track's pitch/length list from the
 * MIDI file itself, so the expected notes always match what writeMidi wrote. removeFiles and
 * closeMessages clean up the files and dialogs the steps leave behind.
 */
package eteg.easyplay.converter;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.click;
import static eteg.easyplay.TestSupport.clickLater;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.waitFor;
import static eteg.easyplay.TestSupport.windows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.io.FileIOSupport;

/** File > Open MIDI in the editor, on a MIDI file in the install directory's midis folder. */
class ConverterScreenTest {

	static final ResourceBundle RB = ResourceBundle.getBundle("resources.Easyplay");

	/**
	 * Pitches of the melody track, one per quarter; the drum track gets as many notes at the same
	 * ticks.
	 */
	static final int[] MELODY = { 60, 62, 64, 65 };

	final File folder = new File(MainMenuBar.getInstallDirectory(), "midis");

	final File midi = new File(folder, "teste_abrir.mid");

	@AfterEach
	void removeFiles() {
		removeFiles(folder);
	}

	@Test
	void opensMidiListsTracksPlaysAgainAndConvertsToOneScore() throws Exception {
		folder.mkdirs();
		writeMidi(midi);
		EasyplayMain.main(new String[0]);

		JMenuItem open = menuItem(RB.getString("file.title.abrir.midi") + "...");
		clickLater(open);
		Container screen = showing(ConverterScreen.class);
		assertEquals(midi.getAbsolutePath(), find(screen, JTextField.class, 0).getText());
		assertTracks(find(screen, JTable.class, 0).getModel());

		PlayMediator player = PlayMediator.getInstance();
		AbstractButton play = button(screen, RB.getString("button.tocar.midi"));
		AbstractButton pause = button(screen, RB.getString("button.pausar.midi"));
		AbstractButton stop = button(screen, RB.getString("button.parar.midi"));
		click(play);
		waitFor(player::isRunning);
		click(stop);
		click(play);
		waitFor(player::isRunning);
		click(pause);
		JSlider slider = find(screen, JSlider.class, 0);
		// Seeks to half the slider range while paused. The check after play asks only for two
		// fifths of the tick length, leaving a margin below the half. The last event in this file
		// is at tick 1920, so with that length the position must be at least 768.
		SwingUtilities.invokeAndWait(() -> slider.setValue(slider.getMaximum() / 2));
		click(play);
		assertTrue(player.isRunning());
		assertTrue(player.getTickPosition() >= player.getTickLength() * 2 / 5);
		click(stop);

		click(button(screen, RB.getString("checkbox.selecionar.todas.tracks")));
		click(button(screen, RB.getString("button.converter.midi")));
		// The converter screen is itself one of the open JDialogs, so a count above one means a
		// message has appeared after the conversion.
		waitFor(() -> windows(JDialog.class).size() > 1);
		closeMessages();

		// The single score is written next to the MIDI file with .tom appended to its full name.
		// Its staff 0 carries the melody on channel 0, and getOtherStaff(0) carries the drums on
		// channel 9.
		Score score = FileIOSupport.load(new File(midi.getPath() + ".tom"));
		assertNotes(score.getStaff(0), 0, midi, 0);
		assertNotes(score.getOtherStaff(0), 9, midi, 1);
		// the file has no tempo event: the MIDI default
		assertEquals(500000, score.getTempo());
	}

	/** Track 0 "Melodia" (flute, channel 0): C D E F; track 1 "Bateria" (channel 9): four bass drums. */
	static void writeMidi(File file) throws Exception {
		// 480 ticks per quarter, so each note below, 480 ticks long, converts to length 1.0. Meta
		// type 3 is the track name, and program 73 on channel 0 is what the table lists as Flute;
		// channel 9 carries the drums, all on key 36.
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track melody = sequence.createTrack();
		melody.add(new MidiEvent(new MetaMessage(3, "Melodia".getBytes(), 7), 0));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 73, 0), 0));
		Track drums = sequence.createTrack();
		drums.add(new MidiEvent(new MetaMessage(3, "Bateria".getBytes(), 7), 0));
		for (int i = 0; i < MELODY.length; i++) {
			note(melody, 0, MELODY[i], i * 480);
			note(drums, 9, 36, i * 480);
		}
		MidiSystem.write(sequence, 1, file);
	}

	static void note(Track track, int channel, int pitch, long tick) throws Exception {
		// Note-on with velocity 90 and a matching note-off exactly one quarter later, so
		// consecutive notes touch without a gap or overlap.
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, channel, pitch, 90), tick));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, channel, pitch, 0), tick + 480));
	}

	static void assertTracks(TableModel tracks) {
		assertEquals(2, tracks.getRowCount());
		// Columns from index 2 onward hold track index, channel, program, name and instrument; the
		// first two columns are not compared.
		Object[][] expected = { { 0, 0, 73, "Melodia", "Flute" }, { 1, 9, 0, "Bateria", "Drums" } };
		for (int row = 0; row < 2; row++)
			for (int col = 0; col < 5; col++)
				assertEquals(expected[row][col], tracks.getValueAt(row, col + 2));
	}

	/** The staff, on this channel, holds the notes of the MIDI track, each as long, and nothing else. */
	static void assertNotes(Staff staff, int channel, File midi, int track) throws Exception {
		assertEquals(channel, staff.getChannel());
		Sequence sequence = MidiSystem.getSequence(midi);
		Track t = sequence.getTracks()[track];
		List<String> expected = new ArrayList<>(), notes = new ArrayList<>();
		// Pairs each note-on with the first later note-off of the same key and records
		// key/quarters. A note from tick 0 to 480 at resolution 480 becomes 60/1.0, the same form
		// the staff loop builds from pitch and length.
		for (int i = 0; i < t.size(); i++)
			if (t.get(i).getMessage() instanceof ShortMessage on && on.getCommand() == ShortMessage.NOTE_ON)
				for (int j = i + 1; j < t.size(); j++)
					if (t.get(j).getMessage() instanceof ShortMessage off
							&& off.getCommand() == ShortMessage.NOTE_OFF && off.getData1() == on.getData1()) {
						long ticks = t.get(j).getTick() - t.get(i).getTick();
						expected.add(on.getData1() + "/" + (double) ticks / sequence.getResolution());
						break;
					}
		for (int m = 0; m < staff.getNumberOfMeasures(); m++)
			for (int n = 0; n < staff.getMeasure(m).getNumberOfNotes(); n++)
				notes.add(staff.getMeasure(m).getNote(n).getPitch() + "/"
						+ staff.getMeasure(m).getNote(n).getLength());
		assertEquals(expected, notes);
	}

	/** Removes the tests' files from the midis folder, then the folder if it is left empty. */
	static void removeFiles(File folder) {
		for (File f : folder.listFiles((dir, name) -> name.startsWith("teste_")))
			f.delete();
		folder.delete();
	}

	/** Closes the message dialogs (JOptionPane), leaving the converter open. */
	static void closeMessages() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (JDialog w : windows(JDialog.class))
				if (!(w instanceof ConverterScreen))
					w.dispose();
		});
	}
}
