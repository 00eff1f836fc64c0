/*
 * Runs the calibration dialog end to end, first recording noise and then a whistle made from pitch
 * 91, and reads both levels from the result message. After the result is accepted,
 * FrequencyProcess must be calibrated with a threshold three fifths of the way from the noise to
 * the whistle. ContextMediator must hold the same flag and level as strings.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.clickLater;
import static eteg.easyplay.TestSupport.option;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.text;
import static eteg.easyplay.TestSupport.within;
import static eteg.easyplay.soundmath.Tones.hz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.soundmath.FrequencyProcess;
import eteg.easyplay.soundmath.Tones;

class CalibScreenTest {

	/** The level the result message shows after the bundle text of key. */
	private static double level(String message, String key) {
		// Finds the bundle text followed by a number that may carry a minus sign and a decimal
		// comma, so a label followed by 12,5 parses as 12.5.
		Matcher m = Pattern.compile(Pattern.quote(text(key)) + "\\s*(-?[\\d.,]+)").matcher(message);
		assertTrue(m.find(), message);
		return Double.parseDouble(m.group(1).replace(',', '.'));
	}

	@Test
	void calibrationMeasuresTheNoiseAndTheWhistle() throws Exception {
		EasyplayMain.main(new String[0]);
		ContextMediator cm = ContextMediator.getInstance();
		// the stand-in microphone gives its low noise only
		System.clearProperty("stubs.microphone");

		SwingUtilities.invokeLater(() -> new CalibScreen(cm.getMainWindow()));
		clickLater(button(showing(CalibScreen.class), text("calibrar")));
		clickLater(button(option("favor.manter.silencio.durante"), text("iniciar.gravacao")));

		JOptionPane whistle = option("assobie.durante");
		// Set only after the silence step has been answered, so the noise recording and the
		// whistle recording read different sound.
		System.setProperty("stubs.microphone", Tones.wav(Tones.pcm(0, .5, hz(91), 4)).getPath());
		clickLater(button(whistle, text("iniciar.gravacao")));

		JOptionPane result = option("foram.obtidos.os.resultados");
		String message = String.valueOf(result.getMessage());
		double noise = level(message, "ruido.um.tab");
		double whistled = level(message, "assobio.um.tab");
		assertTrue(noise < 20 && whistled > 60, message);
		clickLater(button(result, text("aceitar")));

		FrequencyProcess fp = FrequencyProcess.getInstance();
		within(5000, fp::getCalibrado);
		assertTrue(fp.getCalibrado());
		// the threshold lies three fifths of the way from the noise to the whistle
		assertEquals(noise + (whistled - noise) * 3 / 5, fp.getdB(), 0.02);
		assertEquals("true", cm.getValueIscalibrated());
		assertEquals(fp.getdB(), Double.parseDouble(cm.getValuedB()));
	}
}
