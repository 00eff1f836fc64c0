package eteg.easyplay.gui;

import static eteg.easyplay.gui.EarWindows.click;
import static eteg.easyplay.gui.EarWindows.find;
import static eteg.easyplay.gui.EarWindows.text;
import static eteg.easyplay.gui.EarWindows.window;
import static eteg.easyplay.soundmath.Tones.hz;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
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
		System.setProperty("stubs.microphone", Tones.wav(tune).getPath());

		SwingUtilities.invokeLater(() -> DigitalEarDialog.getInstance().setVisible(true));
		CaptureControlPanel capture = find(window(DigitalEarDialog.class), CaptureControlPanel.class, p -> true);
		int bpm = DigitalEarPanel.getInstance().getCurrentBpm();
		click(capture, "digitalear.recbutton");
		JButton stop = find(capture, JButton.class, b -> text("digitalear.stopbutton").equals(b.getText()));
		for (long end = System.currentTimeMillis() + 5000; !stop.isEnabled() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		// the microphone delivers the tune in real time
		Thread.sleep(tune.length / 16 + 300);
		click(capture, "digitalear.stopbutton");

		for (long end = System.currentTimeMillis() + 20000; !capture.captureFinished() && System.currentTimeMillis() < end;)
			Thread.sleep(50);
		BaseFacade facade = BaseFacade.getInstance();
		List<Integer> pitches = new ArrayList<>();
		for (Note n : facade.getScore().getNoteList())
			pitches.add(n.getPitch());
		assertEquals(List.of(72, 74, 76, 79), pitches);
		assertEquals(60000000 / bpm, facade.getTempo());
	}
}
