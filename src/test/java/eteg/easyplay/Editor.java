package eteg.easyplay;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.ErrorDialog;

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
		Staff st = BaseFacade.getInstance().getScore().getStaff(staff);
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
		T found = walk(c, type, left, null);
		if (found == null)
			fail("no " + type.getSimpleName() + " #" + index);
		return found;
	}

	/** The button under c whose text or tool tip is this. */
	public static AbstractButton button(Container c, String label) {
		AbstractButton found = walk(c, AbstractButton.class, new int[] { 0 }, label);
		if (found == null)
			fail("no button " + label);
		return found;
	}

	private static <T extends Component> T walk(Component c, Class<T> type, int[] left, String label) {
		if (type.isInstance(c)) {
			boolean match = label == null
					|| label.equals(((AbstractButton) c).getText())
					|| label.equals(((JComponent) c).getToolTipText());
			if (match && left[0]-- == 0)
				return type.cast(c);
		}
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T found = walk(k, type, left, label);
				if (found != null)
					return found;
			}
		return null;
	}
}
