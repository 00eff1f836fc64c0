/*
 * Drives the running editor as a user would: start() launches the program once per JVM and then
 * swaps in a new default score, open() installs a prepared score, type() and click() feed key and
 * mouse events to the edit mediator and the score view, and notes() reads a staff back as a short
 * string to compare. A click aims at where the last paint drew its target, which is why click()
 * paints first.
 */
package eteg.easyplay;

import static eteg.easyplay.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.util.Address;

/**
 * Test helper for the score editor: starts it once per JVM, gives it a score, types and clicks
 * notes and writes a staff's notes as text. The generic helpers are in TestSupport.
 */
public final class Editor {

	private static boolean started;

	private Editor() {
	}

	/** Starts the editor if needed and gives it a fresh default score (4/4, C, one staff). */
	public static synchronized void start() throws Exception {
		// main runs only on the first call because the static flag lives for the whole JVM; later
		// calls keep the running program and only reset its score.
		if (!started) {
			EasyplayMain.main(new String[0]);
			started = true;
		}
		onEdt(() -> ContextMediator.getInstance().newDefaultScore());
		paint();
	}

	/** Puts this score in the editor, as opening a file does; call it on the event thread. */
	public static void open(Score score) {
		BaseFacade.getInstance().setScore(score);
		EditMediator.getInstance().preparaEditMediator();
	}

	/** Paints the score now, as the screen would; clicks find what the last paint drew. */
	public static void paint() throws Exception {
		onEdt(() -> {
			JComponent score = ContextMediator.getInstance().getCurrentScore();
			// Painting the visible rectangle synchronously lays out the score before a click
			// measures where things are.
			score.paintImmediately(score.getVisibleRect());
		});
	}

	/**
	 * The notes of a staff as text: each as pitch/length (a chord as its pitches joined by +,
	 * a rest as -1, a tie onward as ~), measures ended by |.
	 */
	public static String notes(int staff) {
		return notes(BaseFacade.getInstance().getScore().getStaff(staff));
	}

	/** The notes of this staff, written as notes(int) writes them. */
	public static String notes(Staff st) {
		StringBuilder sb = new StringBuilder();
		// For a first measure holding 60 for 0.5 tied onward and 62 for 0.5, followed by two empty
		// measures, this gives "60/0.5~ 62/0.5 | | |"; trim only drops the final space.
		for (int m = 0; m < st.getNumberOfMeasures(); m++) {
			Measure measure = st.getMeasure(m);
			for (int n = 0; n < measure.getNumberOfNotes(); n++) {
				Noteable note = measure.getNote(n);
				int[] pitches = note.getPitchArray();
				for (int i = 0; i < pitches.length; i++)
					sb.append(i > 0 ? "+" : "").append(pitches[i]);
				sb.append('/').append(note.getLength()).append(note.hasLigatureEnd() ? "~ " : " ");
			}
			sb.append("| ");
		}
		return sb.toString().trim();
	}

	/** Types these keys on the computer keyboard, one after another, each held 300 ms; call it on the event thread. */
	public static void type(int... keys) {
		JFrame window = ContextMediator.getInstance().getMainWindow();
		// One clock runs through all the events, moving 300 ms at each press, so every release
		// comes 300 ms after its press and the next press shares that release's time.
		long when = System.currentTimeMillis();
		for (int key : keys) {
			EditMediator.getInstance().keyboardEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, when, 0, key, KeyEvent.CHAR_UNDEFINED));
			when += 300;
			EditMediator.getInstance().keyboardEvent(new KeyEvent(window, KeyEvent.KEY_RELEASED, when, 0, key, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/** Clicks (count 1) or double-clicks (2) with the mouse on the drawn note or measure. */
	public static void click(Address target, int count) throws Exception {
		paint();
		onEdt(() -> {
			EditMediator em = EditMediator.getInstance();
			// The rectangles come from the drawing of the form now shown; an empty array means the
			// target was not drawn there, otherwise the press goes to the centre of the first
			// rectangle.
			Rectangle[] drawn = em.getScoreDraw(em.getCurrentForm()).getRectangles(new Address[] { target });
			if (drawn.length == 0)
				fail("not drawn: " + target);
			JComponent score = ContextMediator.getInstance().getCurrentScore();
			// Only a press is sent, carrying count as its click count, so a double click is a
			// single press with count 2.
			score.dispatchEvent(new MouseEvent(score, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, (int) drawn[0].getCenterX(), (int) drawn[0].getCenterY(),
					count, false, MouseEvent.BUTTON1));
		});
	}
}
