package eteg.easyplay;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.util.Address;

/**
 * Test helper: starts the editor once per JVM, runs steps on the event thread as the program
 * does, and answers the modal dialogs a step opens.
 */
public final class Editor {

	private static boolean started;

	private Editor() {
	}

	/** Starts the editor if needed and gives it a fresh default score (4/4, C, one staff). */
	public static synchronized void start() throws Exception {
		if (!started) {
			EasyplayMain.main(new String[0]);
			started = true;
		}
		onEdt(() -> ContextMediator.getInstance().newDefaultScore());
		paint();
	}

	/** Paints the score now, as the screen would; clicks find what the last paint drew. */
	public static void paint() throws Exception {
		onEdt(() -> {
			JComponent score = ContextMediator.getInstance().getCurrentScore();
			score.paintImmediately(score.getVisibleRect());
		});
	}

	/** Runs the step on the event thread; fails if it ended in the program's error dialog. */
	public static void onEdt(Runnable step) throws Exception {
		SwingUtilities.invokeAndWait(step);
		for (Window w : Window.getWindows())
			if (w instanceof ErrorDialog && w.isShowing()) {
				w.dispose();
				fail("the program showed its error dialog");
			}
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

	/** Clicks (count 1) or double-clicks (2) with the mouse on the drawn note or measure. */
	public static void click(Address target, int count) throws Exception {
		paint();
		onEdt(() -> {
			EditMediator em = EditMediator.getInstance();
			Rectangle[] drawn = em.getScoreDraw(em.getCurrentForm()).getRectangles(new Address[] { target });
			if (drawn.length == 0)
				fail("not drawn: " + target);
			JComponent score = ContextMediator.getInstance().getCurrentScore();
			score.dispatchEvent(new MouseEvent(score, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, (int) drawn[0].getCenterX(), (int) drawn[0].getCenterY(),
					count, false, MouseEvent.BUTTON1));
		});
	}

	/** Once a window of this type shows (a modal dialog opened by a step), acts on it. */
	public static <T extends Window> void answer(Class<T> type, Consumer<T> action) {
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing()) {
						SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
						return;
					}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The index-th component of this type under c, in the order the tree is walked. */
	public static <T extends Component> T find(Container c, Class<T> type, int index) {
		int[] left = { index };
		return find(c, type, k -> left[0]-- == 0);
	}

	/** The button under c whose text or tool tip is this. */
	public static AbstractButton button(Container c, String label) {
		return find(c, AbstractButton.class,
				b -> label.equals(b.getText()) || label.equals(b.getToolTipText()));
	}

	/** The first component of this type under c that passes the test. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		T found = walk(c, type, test);
		return found != null ? found : fail("no such " + type.getSimpleName());
	}

	/** The item of the main window's menus with this text. */
	public static JMenuItem menuItem(String text) {
		JMenuBar bar = ContextMediator.getInstance().getMainWindow().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component item : bar.getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		return fail("no menu item " + text);
	}

	private static <T extends Component> T walk(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T found = walk(k, type, test);
				if (found != null)
					return found;
			}
		return null;
	}
}
