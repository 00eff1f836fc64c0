/*
 * Opens the metronome dialog through MetronomeAction, sets its tempo spinner and presses start.
 * Each test then reads MetronomePanel's private sequencer and its light timer by reflection. The
 * start helper fills the dialog field that close needs, so every test calls it. After each test,
 * stop is pressed and the dialog is disposed.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.field;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.has;
import static eteg.easyplay.TestSupport.notes;
import static eteg.easyplay.TestSupport.score;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.tempo;
import static eteg.easyplay.TestSupport.text;
import static eteg.easyplay.TestSupport.within;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.Editor;
import eteg.easyplay.data.Score;
import eteg.easyplay.event.MetronomeAction;

/** The metronome dialog plays a beat at the chosen tempo, accenting each bar's first beat. */
class MetronomeTest {

	/**
	 * Set by start and used by click and close, so it must be set before either runs.
	 */
	private MetronomeDialog dialog;

	@BeforeAll
	static void start() {
		// The application is launched once for the whole class; each test opens its own dialog.
		EasyplayMain.main(new String[0]);
	}

	@AfterEach
	void close() throws Exception {
		// Stop is pressed before disposing so no beat keeps playing into the next test.
		click("parar");
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void startPlaysTheBeatAtTheChosenTempo() throws Exception {
		Sequencer sequencer = start(140);

		assertTrue(sequencer.isRunning());
		Track[] tracks = sequencer.getSequence().getTracks();
		// 60000000 / 140 microseconds a beat, cut to whole milliseconds
		assertEquals(428000, tempo(tracks[0]));
		// Checks that the beat track carries the expected program change.
		assertTrue(has(tracks[1], ShortMessage.PROGRAM_CHANGE, 12, 115, 0));
		// One bar reads as the accent 60 followed by three 72 beats, then 60 again starts the next
		// bar.
		assertEquals(Arrays.asList(60, 72, 72, 72, 60), notes(tracks[1]).subList(0, 5));

		click("parar");
		// Stop closes the sequencer, not just pauses it.
		assertFalse(sequencer.isOpen());
	}

	@Test
	void inSixEightTheBeatIsAnEighthAndTheBarHasSix() throws Exception {
		Score score = score("Seis por oito", 6, 8, 0, 3.0, 60);
		SwingUtilities.invokeAndWait(() -> Editor.open(score));

		Sequencer sequencer = start(120);
		Track[] tracks = sequencer.getSequence().getTracks();

		// In 6/8 the beat is an eighth, so 120 bpm gives 60000000 / 120 / 2 = 250000 microseconds
		// per quarter.
		assertEquals(250000, tempo(tracks[0]));
		// Six beats a bar: the accent, five 72s, then the next accent.
		assertEquals(Arrays.asList(60, 72, 72, 72, 72, 72, 60), notes(tracks[1]).subList(0, 7));
		// the lights step at the beat's pace, and a new tempo reaches the beat
		Object lights = field(find(dialog.getContentPane(), MetronomePanel.class, 0), MetronomePanel.class, "ac");
		// The lights step every 250 ms, the same 250000 microseconds as the beat.
		assertEquals(250L, field(lights, lights.getClass(), "rate"));
		SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JSpinner.class, 0).setValue(60));
		// Setting 60 while playing gives 60000000 / 60 / 2 = 500000, and the check polls for up to
		// two seconds until the sequencer picks it up.
		assertTrue(within(2000, () -> sequencer.getTempoInMPQ() == 500000f));
	}

	@Test
	void escapeClosesTheDialogAndStopsTheBeat() throws Exception {
		Sequencer sequencer = start(140);
		JPanel pane = (JPanel) dialog.getContentPane();
		// The Escape binding is looked up in the content pane's maps and its action run directly,
		// so no real key event or focus is needed.
		Object key = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		SwingUtilities.invokeAndWait(() -> pane.getActionMap().get(key)
				.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null)));

		assertFalse(dialog.isShowing());
		assertFalse(sequencer.isRunning());
	}

	private Sequencer start(int bpm) throws Exception {
		SwingUtilities.invokeAndWait(() -> new MetronomeAction().actionPerformed(null));
		dialog = showing(MetronomeDialog.class);
		// The tempo is set before start is pressed, so the sequence is built at that tempo.
		SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JSpinner.class, 0).setValue(bpm));
		click("iniciar");
		MetronomePanel panel = find(dialog.getContentPane(), MetronomePanel.class, 0);
		// The sequencer is read from MetronomePanel's private field.
		return (Sequencer) field(panel, MetronomePanel.class, "sequencer");
	}

	private void click(String textKey) throws Exception {
		// invokeAndWait returns only after the click's handlers have run on the event thread.
		SwingUtilities.invokeAndWait(button(dialog.getContentPane(), text(textKey))::doClick);
	}
}
