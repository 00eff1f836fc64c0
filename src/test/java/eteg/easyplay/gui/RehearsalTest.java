/*
 * Checks rehearsal mode, which all tests run in the same PlayFrame. Before all tests, C, D, E and
 * F are typed into the default score, the frame is opened through PlayModeAction, and its tempo
 * spinner is set to 140. After each test stop is pressed, and the test waits until play has ended
 * and the metronome box is ticked again. The closing test runs last because it disposes the frame
 * the other tests share.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.field;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.has;
import static eteg.easyplay.TestSupport.notes;
import static eteg.easyplay.TestSupport.tempo;
import static eteg.easyplay.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.Editor;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.event.PlayModeAction;
import eteg.easyplay.midi.Tecladinho;

/** Rehearsal, with count-in and metronome, or with the player's own notes ("you play"). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RehearsalTest {

	/**
	 * The frame is read from ContextMediator after PlayModeAction has opened it, and the tests use
	 * it in turn.
	 */
	private static PlayFrame frame;

	@BeforeAll
	static void openRehearsalOnNotesTypedIntoTheDefaultScore() throws Exception {
		EasyplayMain.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
			// quarter notes C D E F typed on the computer keyboard
			Editor.type(KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V);
			new PlayModeAction().actionPerformed(null);
		});
		frame = ContextMediator.getInstance().getPlayFrame();
		SwingUtilities.invokeAndWait(() -> find(frame.timePanel, JSpinner.class, 0).setValue(140));
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(frame.stopButton::doClick);
		// Waiting for the metronome box to be ticked again keeps a test that silenced the
		// metronome from passing that state on.
		waitFor(() -> !PlayMediator.getInstance().isRunning() && frame.checkMetronome.isSelected());
	}

	@Test
	void playCountsInThenPlaysTheScoreWithTheMetronomeAtTheChosenTempo() throws Exception {
		// The time is taken before play so the count-in can be measured. Four beats at 140 BPM
		// last 4 × 60000 / 140 ≈ 1714 ms, and the check asks for at least 1500.
		long start = System.currentTimeMillis();
		SwingUtilities.invokeAndWait(frame.playButton::doClick);
		Sequencer sequencer = running();

		// four beats of count-in at 140 BPM come first
		assertTrue(System.currentTimeMillis() - start >= 1500);
		Track[] tracks = sequencer.getSequence().getTracks();
		// Here the tempo is the plain quotient, 428571, not the whole-millisecond 428000 that the
		// metronome dialog uses.
		assertEquals(60000000 / 140, tempo(tracks[0]));
		assertEquals(Arrays.asList(60, 62, 64, 65), notes(tracks[1]));
		assertFalse(sequencer.getTrackMute(1));
		// The metronome track uses the same channel 12 and program 115 as the metronome dialog.
		assertTrue(has(tracks[2], ShortMessage.PROGRAM_CHANGE, 12, 115, 0));
		assertFalse(sequencer.getTrackMute(2));
		// the player's notes are heard at the default volume
		assertEquals(110, keyboardChannel().getController(7));
	}

	@Test
	void youPlayMutesThisStaffAndTheKeysSoundWithItsInstrument() throws Exception {
		SwingUtilities.invokeAndWait(frame.youPlayButton::doClick);
		Sequencer sequencer = running();

		// only the other staves are heard: this staff and the metronome go silent
		waitFor(() -> sequencer.getTrackMute(1) && sequencer.getTrackMute(2));
		// the keyboard last sounded a violin; the key brings back the staff's piano
		Tecladinho.getInstance().programChange(40);
		// The key is pressed before the channel is read, because the press is what switches
		// channel 0 back. It is released afterwards so the note does not hang.
		press(KeyEvent.KEY_PRESSED);
		MidiChannel channel = keyboardChannel();
		assertEquals(0, channel.getProgram());
		assertEquals(110, channel.getController(7));
		press(KeyEvent.KEY_RELEASED);
	}

	@Test
	@Order(Integer.MAX_VALUE) // closes the frame the other tests use
	void closingTheWindowStopsTheRehearsalAndTheKeysEditTheScoreAgain() throws Exception {
		SwingUtilities.invokeAndWait(frame.playButton::doClick);
		running();
		// WINDOW_CLOSING is sent directly, so the frame's window listeners run as they would on a
		// real close.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));

		ContextMediator cm = ContextMediator.getInstance();
		assertFalse(PlayMediator.getInstance().isRunning());
		assertFalse(frame.isDisplayable());
		assertFalse(cm.getPlay());
		// The private editMode flag is read by reflection.
		assertTrue((Boolean) field(cm, ContextMediator.class, "editMode"));
		// Worked result: B goes in as 67 before the four notes, which pushes the F into the second
		// bar.
		SwingUtilities.invokeAndWait(() -> Editor.type(KeyEvent.VK_B));
		// quick edit puts its cursor back at the start of the score, as no note was clicked
		assertEquals("67/1.0 60/1.0 62/1.0 64/1.0 | 65/1.0 | | |", Editor.notes(0));
	}

	/**
	 * A Z key event is built on the frame and handed straight to ListenerKeyboard, so no focus is
	 * needed. The id chooses between press and release.
	 */
	private static void press(int id) {
		ListenerKeyboard.getInstance().dispatchKeyEvent(
				new KeyEvent(frame, id, System.currentTimeMillis(), 0, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED));
	}

	private static Sequencer running() throws Exception {
		waitFor(() -> PlayMediator.getInstance().isRunning());
		return (Sequencer) field(PlayMediator.getInstance(), PlayMediator.class, "sequencer");
	}

	private static MidiChannel keyboardChannel() throws Exception {
		// The keyboard synthesizer's channel 0 is reached through its private field.
		return ((Synthesizer) field(Tecladinho.getInstance(), Tecladinho.class, "synthesizer")).getChannels()[0];
	}
}
