package eteg.easyplay.control;

import static eteg.easyplay.TestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.sound.midi.Synthesizer;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.midi.Tecladinho;

/** A note typed on the computer keyboard sounds with the staff's instrument. */
class KeyboardNoteSoundTest {

	@Test
	void afterADrumStaffTheFirstNoteSoundsWithTheNewInstrument() throws Exception {
		EasyplayMain.main(new String[0]);
		JFrame window = ContextMediator.getInstance().getMainWindow();
		Synthesizer synthesizer = (Synthesizer) field(Tecladinho.getInstance(), Tecladinho.class, "synthesizer");

		SwingUtilities.invokeAndWait(() -> {
			BaseFacade.getInstance().changeInstrument(1000);
			type(window, KeyEvent.VK_Z);
			BaseFacade.getInstance().changeInstrument(40);
			type(window, KeyEvent.VK_X);
		});

		assertEquals(40, synthesizer.getChannels()[0].getProgram());
	}

	private static void type(JFrame window, int key) {
		long when = System.currentTimeMillis();
		EditMediator em = EditMediator.getInstance();
		em.keyboardEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, when, 0, key, KeyEvent.CHAR_UNDEFINED));
		em.keyboardEvent(new KeyEvent(window, KeyEvent.KEY_RELEASED, when + 300, 0, key, KeyEvent.CHAR_UNDEFINED));
	}
}
