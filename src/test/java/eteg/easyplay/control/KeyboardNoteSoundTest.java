/*
 * Starts the full application, then on the event thread switches the staff instrument from 1000 to
 * 40 with a note typed under each setting. It reads the synthesizer held by the Tecladinho
 * instance through the reflective field helper and checks that channel 0 ends on program 40.
 */
package eteg.easyplay.control;

import static eteg.easyplay.TestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.sound.midi.Synthesizer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.Editor;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.midi.Tecladinho;

/** A note typed on the computer keyboard sounds with the staff's instrument. */
class KeyboardNoteSoundTest {

	@Test
	void afterADrumStaffTheFirstNoteSoundsWithTheNewInstrument() throws Exception {
		EasyplayMain.main(new String[0]);
		Synthesizer synthesizer = (Synthesizer) field(Tecladinho.getInstance(), Tecladinho.class, "synthesizer");

		// All four steps run in this order on the event thread, and invokeAndWait returns only
		// after the last one, so the assertion comes after the second note.
		SwingUtilities.invokeAndWait(() -> {
			BaseFacade.getInstance().changeInstrument(1000);
			Editor.type(KeyEvent.VK_Z);
			BaseFacade.getInstance().changeInstrument(40);
			Editor.type(KeyEvent.VK_X);
		});

		assertEquals(40, synthesizer.getChannels()[0].getProgram());
	}
}
