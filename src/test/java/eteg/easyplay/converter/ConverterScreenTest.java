package eteg.easyplay.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.io.FileIOSupport;

/** J20: File > Open MIDI in the editor, on a MIDI file in the install directory's midis folder. */
class ConverterScreenTest {

	static final ResourceBundle RB = ResourceBundle.getBundle("resources.Easyplay");

	static final int[] MELODY = { 60, 62, 64, 65 };

	final File folder = new File(MainMenuBar.getInstallDirectory(), "midis");

	final File midi = new File(folder, "teste_j20.mid");

	@AfterEach
	void removeFiles() {
		for (File f : folder.listFiles((dir, name) -> name.startsWith("teste_")))
			f.delete();
		folder.delete();
	}

	@Test
	void opensMidiListsTracksPlaysAgainAndConvertsToOneScore() throws Exception {
		folder.mkdirs();
		writeMidi(midi);
		EasyplayMain.main(new String[0]);

		JMenuItem open = find(ContextMediator.getInstance().getMainWindow().getJMenuBar(),
				JMenuItem.class, RB.getString("file.title.abrir.midi") + "...");
		SwingUtilities.invokeLater(open::doClick);
		await(() -> showing(ConverterScreen.class) != null);
		Container screen = showing(ConverterScreen.class);
		assertEquals(midi.getAbsolutePath(), find(screen, JTextField.class, null).getText());
		assertTracks(find(screen, JTable.class, null).getModel());

		PlayMediator player = PlayMediator.getInstance();
		AbstractButton play = byTip(screen, "button.tocar.midi");
		AbstractButton pause = byTip(screen, "button.pausar.midi");
		AbstractButton stop = byTip(screen, "button.parar.midi");
		click(play);
		await(player::isRunning);
		click(stop);
		click(play);
		await(player::isRunning);
		click(pause);
		JSlider slider = find(screen, JSlider.class, null);
		SwingUtilities.invokeAndWait(() -> slider.setValue(slider.getMaximum() / 2));
		click(play);
		assertTrue(player.isRunning());
		assertTrue(player.getTickPosition() >= player.getTickLength() * 2 / 5);
		click(stop);

		click(find(screen, AbstractButton.class, RB.getString("checkbox.selecionar.todas.tracks")));
		click(find(screen, AbstractButton.class, RB.getString("button.converter.midi")));
		await(() -> dialogs() > 1);
		closeMessages();

		Score score = FileIOSupport.load(new File(midi.getPath() + ".tom"));
		assertPitches(score.getStaff(0), 0, MELODY);
		assertPitches(score.getOtherStaff(0), 9, new int[] { 36, 36, 36, 36 });
	}

	/** Track 0 "Melodia" (flute, channel 0): C D E F; track 1 "Bateria" (channel 9): four bass drums. */
	static void writeMidi(File file) throws Exception {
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
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, channel, pitch, 90), tick));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, channel, pitch, 0), tick + 480));
	}

	static void assertTracks(TableModel tracks) {
		assertEquals(2, tracks.getRowCount());
		Object[][] expected = { { 0, 0, 73, "Melodia", "Flute" }, { 1, 9, 0, "Bateria", "Drums" } };
		for (int row = 0; row < 2; row++)
			for (int col = 0; col < 5; col++)
				assertEquals(expected[row][col], tracks.getValueAt(row, col + 2));
	}

	static void assertPitches(Staff staff, int channel, int[] pitches) {
		assertEquals(channel, staff.getChannel());
		Measure measure = staff.getMeasure(0);
		assertEquals(pitches.length, measure.getNumberOfNotes());
		for (int i = 0; i < pitches.length; i++)
			assertEquals(pitches[i], ((Note) measure.getNote(i)).getPitch());
	}

	/** Clicks on the event thread and waits for it; a modal dialog the click opens does not block. */
	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		SwingUtilities.invokeAndWait(() -> {});
	}

	static AbstractButton byTip(Container root, String key) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (RB.getString(key).equals(b.getToolTipText()))
				return b;
		return fail(key);
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (T c : all(root, type))
			if (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText() : null))
				return c;
		return fail(type.getSimpleName() + " " + text);
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	static int dialogs() {
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				n++;
		return n;
	}

	/** Closes the message dialogs (JOptionPane), leaving the converter open. */
	static void closeMessages() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !(w instanceof ConverterScreen))
					w.dispose();
		});
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}
}
