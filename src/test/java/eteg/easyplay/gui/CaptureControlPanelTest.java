/*
 * Drives whistle recording through the digital ear dialog. A microphone that cannot open must
 * raise an ErrorDialog and leave record usable. A tune fed in as microphone input must come back
 * as score pitches, with the tempo taken from the panel's beats per minute. The input is chosen by
 * the stubs.microphone property, which is set before each press of record.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.click;
import static eteg.easyplay.TestSupport.clickLater;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.text;
import static eteg.easyplay.TestSupport.within;
import static eteg.easyplay.soundmath.Tones.hz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Note;
import eteg.easyplay.soundmath.Tones;

class CaptureControlPanelTest {

	@Test
	void recordingAtATempoPutsTheWhistledNotesInTheScore() throws Exception {
		EasyplayMain.main(new String[0]);
		ContextMediator.getInstance().setValueIsCalibrated("true");
		ContextMediator.getInstance().setValuedB("0");
		// C6 D6 E6 G6, written an octave lower
		byte[] tune = Tones.pcm(0, .5, hz(84), .25, 0, .25, hz(86), .25, 0, .25, hz(88), .25, 0, .25, hz(91), .25, 0, .25);

		SwingUtilities.invokeLater(() -> DigitalEarDialog.getInstance().setVisible(true));
		CaptureControlPanel capture = find(showing(DigitalEarDialog.class), CaptureControlPanel.class, 0);
		// a microphone that cannot open: an error, and record can be pressed again
		System.setProperty("stubs.microphone", new File("sem-microfone.wav").getAbsolutePath());
		AbstractButton record = button(capture, text("digitalear.recbutton"));
		click(record);
		ErrorDialog error = showing(ErrorDialog.class);
		// Disposed on the event thread, and waited for, so the dialog is gone before the button
		// and label are checked.
		SwingUtilities.invokeAndWait(error::dispose);
		assertTrue(record.isEnabled());
		// The status label not showing the recording text shows that the failed attempt never
		// started recording.
		assertNotEquals(text("gravando"), find(capture, JLabel.class, 0).getText());

		System.setProperty("stubs.microphone", Tones.wav(tune).getPath());
		// The tempo is read before recording because the score's tempo is later compared against
		// it.
		int bpm = DigitalEarPanel.getInstance().getCurrentBpm();
		clickLater(record);
		AbstractButton stop = button(capture, text("digitalear.stopbutton"));
		within(5000, stop::isEnabled);
		// the microphone delivers the tune in real time
		Thread.sleep(tune.length / 16 + 300);
		clickLater(button(capture, text("digitalear.stopbutton")));
		// while the notes are worked out, the window goes on taking events
		boolean[] takenWhileWorking = new boolean[1];
		// Run right after stop is queued; a false captureFinished here shows the event thread is
		// free while the analysis is still running.
		SwingUtilities.invokeAndWait(() -> takenWhileWorking[0] = !capture.captureFinished());
		assertTrue(takenWhileWorking[0]);

		within(20000, capture::captureFinished);
		BaseFacade facade = BaseFacade.getInstance();
		List<Integer> pitches = new ArrayList<>();
		for (Note n : facade.getScore().getNoteList())
			pitches.add(n.getPitch());
		assertEquals(List.of(72, 74, 76, 79), pitches);
		// Tempo is stored as microseconds per beat: at 120 bpm that is 60000000 / 120 = 500000.
		assertEquals(60000000 / bpm, facade.getTempo());
	}
}
