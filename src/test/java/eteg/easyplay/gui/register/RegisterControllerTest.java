/*
 * Runs the registration wizard against a stub license server on a fixed port. Before all tests the
 * server is started, the RegisterDialog instance is created, and a daemon thread starts answering
 * every message dialog with OK and queuing its text. Each test resets the controller to state 0,
 * moves to the data panel, and fills in name, email and licence. The test then calls next()
 * directly and checks the state, the panel and the queued messages.
 */
package eteg.easyplay.gui.register;

import static eteg.easyplay.TestSupport.all;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.lookup;
import static eteg.easyplay.TestSupport.windows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import eteg.easyplay.license.LicenseCheck;
import stubs.license.LicenseServer;

class RegisterControllerTest {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("resources.Easyplay");
	/**
	 * The answering thread fills this queue and the tests drain it with poll. It is cleared before
	 * each test.
	 */
	private static final BlockingQueue<String> MESSAGES = new LinkedBlockingQueue<>();
	private static HttpServer server;
	/**
	 * The controller and panels are instances shared across tests, so each test resets the
	 * controller's state in toDataPanel.
	 */
	private final RegisterController controller = RegisterController.getInstance();
	private final RegisterPanels panels = RegisterPanels.getInstance();

	@BeforeAll
	static void startServer() throws Exception {
		server = LicenseServer.start(LicenseServer.PORT);
		RegisterDialog.getInstance(new JFrame(), false);
		Thread answerer = new Thread(RegisterControllerTest::answerMessages);
		// The thread is a daemon, so its endless loop does not keep the JVM alive.
		answerer.setDaemon(true);
		answerer.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	/** The wizard at its data panel, as after the first "Próximo", filled in. */
	@BeforeEach
	void toDataPanel() {
		MESSAGES.clear();
		// The state field is reset directly, so each test starts at the first panel whatever the
		// previous test left.
		controller.state = 0;
		controller.getMainPanel();
		controller.next();
		assertSame(panels.getBoughtWebPanel(), controller.getMainPanel());
		type(panels.nameTextFieldWeb, "Maria Silva");
		type(panels.emailTextFieldWeb, "maria@example.org");
		type(panels.licenseTextFieldWeb, "ABC-123456");
	}

	@Test
	void webRegistrationAndTypedKeyAreBothRefused() throws Exception {
		// The first next() shows the web register panel. The second sends the data to the stub,
		// which refuses it, so the panel stays, the state stays 2, and nothing is registered.
		controller.next();
		assertSame(panels.getRegisterWebPanel(), controller.getMainPanel());
		controller.next();
		assertSame(panels.getRegisterWebPanel(), controller.getMainPanel());
		// poll does not wait, so the message must already be queued when next() returns.
		String answer = MESSAGES.poll();
		assertTrue(answer.startsWith(LicenseServer.REASON), answer);
		assertEquals(2, controller.state);
		assertFalse(controller.registered);

		RegisterManualDialog manual = RegisterManualDialog.getInstance(new JFrame(), false);
		List<JFormattedTextField> fields = all(manual.getContentPane(), JFormattedTextField.class);
		AbstractButton register = button(manual.getContentPane(), BUNDLE.getString("register.now"));
		// The first field comes filled with this computer's id.
		assertEquals(LicenseCheck.getInstance().getComputerId(), fields.get(0).getText().trim());
		fields.get(1).setText("ABC-123456");
		// commitEdit moves the typed text into the field's value, which otherwise keeps its old
		// value.
		fields.get(1).commitEdit();
		fields.get(2).setText("ABCD-1234-EFGH-5678");
		fields.get(2).commitEdit();
		register.doClick();
		assertEquals(BUNDLE.getString("msg.registro.dados.incorretos"), MESSAGES.poll());
		// A refused key leaves the client id empty.
		assertEquals("", LicenseCheck.getInstance().getClientId());
	}

	@Test
	void nextStaysOnTheDataPanelWhileNameEmailOrLicenceIsEmpty() throws Exception {
		JFormattedTextField[] fields = { panels.nameTextFieldWeb, panels.emailTextFieldWeb, panels.licenseTextFieldWeb };
		String[] keys = { "msg.register.preencher.name", "msg.register.preencher.email", "msg.register.preencher.licenca" };
		for (int i = 0; i < fields.length; i++) {
			// The old text is kept and restored after the check, so each later field is tested
			// with the other two filled.
			String text = fields[i].getText();
			type(fields[i], "");
			controller.next();
			assertEquals(BUNDLE.getString(keys[i]), MESSAGES.poll());
			// Each empty field keeps the wizard at state 1 and shows that field's own message.
			assertEquals(1, controller.state);
			type(fields[i], text);
		}
		controller.next();
		assertEquals(2, controller.state);
		// With all three fields filled, the wizard moves to state 2 and shows no message.
		assertTrue(MESSAGES.isEmpty());
	}

	/** Types into a field and leaves it, as the user does. */
	private static void type(JFormattedTextField field, String text) {
		field.setText(text);
		// The field's focus listeners are called directly to act as the user leaving it, since
		// setText alone does not trigger them.
		for (FocusListener listener : field.getFocusListeners())
			listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
	}

	/** Answers every modal message with OK, as the user does, and keeps its text. */
	private static void answerMessages() {
		while (true) {
			for (JDialog w : windows(JDialog.class)) {
				// The "answered" client property marks a pane as handled, so the 20 ms loop does
				// not queue the same message twice.
				JOptionPane pane = lookup(w, JOptionPane.class, p -> p.getClientProperty("answered") == null);
				if (pane != null) {
					pane.putClientProperty("answered", true);
					MESSAGES.add(String.valueOf(pane.getMessage()));
					// The value is set on the event thread, and answering OK closes the modal
					// dialog.
					SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the loop and the thread.
				return;
			}
		}
	}
}
