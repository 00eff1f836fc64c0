package eteg.easyplay.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** Test helper: finds the digital ear's windows and controls as a user sees them. */
final class EarWindows {

	private EarWindows() {
	}

	/** A text of the program's bundle. */
	static String text(String key) {
		return ResourceBundle.getBundle("resources.Easyplay").getString(key);
	}

	/** Waits up to 20 s for a showing window that matches. */
	static Window window(Predicate<Window> match) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && match.test(w))
					return w;
		throw new AssertionError("no such window");
	}

	/** Waits for a showing dialog of that class. */
	static <T extends Window> T window(Class<T> type) throws InterruptedException {
		return type.cast(window(type::isInstance));
	}

	/** Waits for the showing option dialog whose message holds the bundle text of key. */
	static JDialog option(String key) throws InterruptedException {
		return (JDialog) window(w -> w instanceof JDialog && String.valueOf(pane(w).getMessage()).contains(text(key)));
	}

	static JOptionPane pane(Container c) {
		JOptionPane p = find(c, JOptionPane.class, x -> true);
		return p != null ? p : new JOptionPane();
	}

	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && match.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks, on the event thread without waiting, the button labelled with the bundle text of key. */
	static void click(Container c, String key) {
		AbstractButton b = find(c, AbstractButton.class, x -> text(key).equals(x.getText()));
		if (b == null)
			throw new AssertionError("no button " + key);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The text of the help page the window shows, or "" when it shows none. */
	static String page(Container c) throws BadLocationException {
		JEditorPane pane = find(c, JEditorPane.class, x -> true);
		if (pane == null)
			return "";
		Document d = pane.getDocument();
		return d.getText(0, d.getLength());
	}
}
