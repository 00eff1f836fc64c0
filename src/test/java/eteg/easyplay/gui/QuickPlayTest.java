/*
 * Checks the bottom toolbar's quick play through the sequencer that PlayMediator builds. The
 * toolbar, its play button and both sliders are found once for the class. Before each test a
 * four-note scale at tempo 400000 is opened. After each test play is stopped and the pins and
 * selection are cleared. The play helper clicks play and waits for the playing state. It then
 * returns the mediator's private sequencer, whose tracks are the tempo (0), the staff (1) and the
 * metronome (2).
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.field;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.has;
import static eteg.easyplay.TestSupport.notes;
import static eteg.easyplay.TestSupport.score;
import static eteg.easyplay.TestSupport.tempo;
import static eteg.easyplay.TestSupport.text;
import static eteg.easyplay.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.Editor;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.Score;
import eteg.easyplay.util.Address;

/** The bottom toolbar's play, stop, position and volume, for the score, a selection or the pins. */
class QuickPlayTest {

	private static BottomToolBarPanel bar;
	private static AbstractButton playButton;
	/**
	 * The two sliders have no other mark, so they are told apart by their maximum: 1000 for
	 * position and 100 for volume.
	 */
	private static JSlider position, volume;

	@BeforeAll
	static void start() throws Exception {
		EasyplayMain.main(new String[0]);
		bar = find(ContextMediator.getInstance().getMainWindow(), BottomToolBarPanel.class, 0);
		playButton = button(bar, text("tooltip.playFast"));
		position = find(bar, JSlider.class, s -> s.getMaximum() == 1000);
		volume = find(bar, JSlider.class, s -> s.getMaximum() == 100);
	}

	@BeforeEach
	void openAScale() throws Exception {
		Score score = score("Escala", 4, 4, 40, 1.0, 60, 62, 64, 65);
		// 400000 microseconds a quarter is 60000000 / 400000 = 150 BPM.
		score.setTempo(400000);
		SwingUtilities.invokeAndWait(() -> Editor.open(score));
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(button(bar, text("tooltip.stopFast"))::doClick);
		// Waiting for the play button to be enabled again keeps the next test's play click from
		// being lost.
		waitFor(() -> !PlayMediator.getInstance().isRunning() && playButton.isEnabled());
		EditMediator em = EditMediator.getInstance();
		// Pins and selection are set directly on the mediator, so they are cleared here to keep
		// them from leaking into the next test.
		em.setAddressPinStart(null);
		em.setAddressPinEnd(null);
		em.setAddrsSelected(new Vector());
	}

	@Test
	void playSendsTheWholeScoreToTheSequencerAndStopEndsIt() throws Exception {
		Sequencer sequencer = play();

		Track[] tracks = sequencer.getSequence().getTracks();
		assertEquals(400000, tempo(tracks[0]));
		assertEquals(Arrays.asList(60, 62, 64, 65), notes(tracks[1]));
		assertTrue(has(tracks[1], ShortMessage.PROGRAM_CHANGE, 0, 40, 0));
		// Controller 7, channel volume, is sent with 110 when the volume slider has not been
		// touched.
		assertTrue(has(tracks[1], ShortMessage.CONTROL_CHANGE, 0, 7, 110));
		// the metronome track is there but silent in quick play
		assertTrue(sequencer.getTrackMute(2));
		assertFalse(sequencer.getTrackMute(1));

		stop();
		assertFalse(sequencer.isOpen());
	}

	@Test
	void pinsOrASelectionLimitWhatIsPlayed() throws Exception {
		EditMediator em = EditMediator.getInstance();
		em.setAddressPinStart(new Address(0, 0, 1));
		em.setAddressPinEnd(new Address(0, 0, 2));
		// Both pins are inclusive, so addresses 1 to 2 play 62 and 64.
		assertEquals(Arrays.asList(62, 64), notes(play().getSequence().getTracks()[1]));
		// This is the same cleanup as after each test, so the pins and selection are cleared
		// between the cases below.
		stop();

		// without a start pin, from the first note to the end pin
		em.setAddressPinEnd(new Address(0, 0, 1));
		assertEquals(Arrays.asList(60, 62), notes(play().getSequence().getTracks()[1]));
		stop();

		// A selection of notes 2 and 3 limits play to 64 and 65.
		em.setAddrsSelected(new Vector(Arrays.asList(new Address(0, 0, 2), new Address(0, 0, 3))));
		assertEquals(Arrays.asList(64, 65), notes(play().getSequence().getTracks()[1]));
		stop();

		// a half note F split over the bar line: its first part, tied on, ends the selection
		Score tied = score("Escala", 4, 4, 40, 1.0, 60, 62, 64, 65);
		// Making the bar's last note two beats long overflows a four-beat bar by one beat, so the
		// note splits into the tied pair seen in the next assertion.
		tied.getStaff(0).getMeasure(0).getNote(3).setLength(2.0);
		SwingUtilities.invokeAndWait(() -> Editor.open(tied));
		assertTrue(Editor.notes(0).startsWith("60/1.0 62/1.0 64/1.0 65/1.0~ | 65/1.0 |"));
		em.setAddrsSelected(new Vector(Arrays.asList(new Address(0, 0, 0), new Address(0, 0, 1),
				new Address(0, 0, 2), new Address(0, 0, 3))));
		// The expected list holds 65 only once, even though the F takes up two tied notes across
		// the bar line.
		assertEquals(Arrays.asList(60, 62, 64, 65), notes(play().getSequence().getTracks()[1]));
	}

	@Test
	void playStartsAtTheSliderPositionWithTheChosenVolume() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// 500 of 1000 puts the start halfway through the score.
			position.setValue(500);
			volume.setValue(50);
		});

		Sequencer sequencer = play();

		// The 10-tick allowance covers differences in where play starts and settles.
		assertTrue(sequencer.getTickPosition() >= sequencer.getTickLength() / 2 - 10);
		// With integer arithmetic, 50 * 127 / 100 = 63 is the volume value expected for a slider
		// at 50.
		assertTrue(has(sequencer.getSequence().getTracks()[1], ShortMessage.CONTROL_CHANGE, 0, 7, 50 * 127 / 100));
	}

	private static Sequencer play() throws Exception {
		SwingUtilities.invokeAndWait(playButton::doClick);
		// the toolbar has taken the playing state once the volume slider is locked
		waitFor(() -> PlayMediator.getInstance().isRunning() && !volume.isEnabled());
		// The private "sequencer" field is read by reflection.
		return (Sequencer) field(PlayMediator.getInstance(), PlayMediator.class, "sequencer");
	}
}
