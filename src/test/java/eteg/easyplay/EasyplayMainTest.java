/*
 * Starts the whole program through its main method with no arguments and checks what it comes up
 * with: a visible main window, sound on, and a default score in 4/4 with key 7, default time 120
 * and a single staff of instrument 0.
 */
package eteg.easyplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.util.SoundStatus;

class EasyplayMainTest {

	@Test
	void startShowsTheMainWindowWithTheDefaultScore() throws Exception {
		EasyplayMain.main(new String[0]);

		JFrame window = ContextMediator.getInstance().getMainWindow();
		assertNotNull(window);
		assertTrue(window.isVisible());
		assertTrue(SoundStatus.getInstance().getStatus());

		Score score = BaseFacade.getInstance().getScore();
		assertEquals(4, score.getNumerator());
		assertEquals(4, score.getDenominator());
		assertEquals(7, score.getScale());
		assertEquals(120, score.getDefaultTime());
		assertEquals(1, score.getNumberOfStaves());
		assertEquals(0, score.getStaff(0).getInstrument());
	}
}
