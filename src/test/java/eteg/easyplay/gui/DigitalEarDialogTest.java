package eteg.easyplay.gui;

import static eteg.easyplay.gui.EarWindows.click;
import static eteg.easyplay.gui.EarWindows.find;
import static eteg.easyplay.gui.EarWindows.option;
import static eteg.easyplay.gui.EarWindows.page;
import static eteg.easyplay.gui.EarWindows.text;
import static eteg.easyplay.gui.EarWindows.window;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;

class DigitalEarDialogTest {

	@Test
	void theToolbarButtonOpensTheEarWithItsHelpPages() throws Exception {
		EasyplayMain.main(new String[0]);
		ContextMediator.getInstance().setValueIsCalibrated("false");
		JButton ear = find(ContextMediator.getInstance().getMainWindow(), JButton.class,
				b -> text("ouvido.digital").equals(b.getToolTipText()));
		assertNotNull(ear);

		SwingUtilities.invokeLater(ear::doClick);
		click(option("mic.questao"), "no");
		// not calibrated yet: the calibration screen comes first
		CalibScreen calib = window(CalibScreen.class);
		assertTrue(page(calib).contains(text("calibrar")), page(calib));
		click(calib, "cancelar");

		DigitalEarDialog dialog = window(DigitalEarDialog.class);
		assertTrue(page(dialog).contains(text("digitalear.recbutton")), page(dialog));
		SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isShowing());
	}
}
