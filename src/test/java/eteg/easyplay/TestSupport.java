/*
 * Building blocks for the GUI tests, all working on the live Swing tree: searches walk it
 * depth-first from a root, waits poll a condition every 20 ms for up to 20 s, and event-thread
 * steps either wait for a step or only queue it so that a modal dialog it opens does not block the
 * test thread. Dialogs are answered in pairs: the step that opens a modal dialog runs on the event
 * thread while answer, from the test thread or a daemon helper, acts on the dialog once it shows.
 * The MIDI helpers read events of a javax.sound Track.
 */
package eteg.easyplay;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.MainMenuBar;

/**
 * Helpers for the tests: texts, components, menu items, windows and dialogs as a user finds
 * them, waits, steps on the event thread, small scores, MIDI tracks and hidden fields.
 */
public final class TestSupport {

	/** How long a wait lasts before it fails, in milliseconds. */
	private static final long WAIT = 20000;

	private TestSupport() {
	}

	/** A text of the program's bundle, in the language the program now shows. */
	public static String text(String key) {
		return ResourceBundle.getBundle("resources.Easyplay").getString(key);
	}

	/** The first component of this type under root (root included) that passes the test, or null. */
	public static <T> T lookup(Component root, Class<T> type, Predicate<T> test) {
		// The root is tested before its children, and children in getComponents order, so the
		// first match of a depth-first preorder walk is returned.
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents()) {
				T found = lookup(c, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first component of this type under root that passes the test; fails if there is none. */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
		T found = lookup(root, type, test);
		// fail throws, so its generic return value is never used; it only lets the expression
		// compile.
		return found != null ? found : fail("no such " + type.getSimpleName());
	}

	/** The index-th component of this type under root, in the order the tree is walked. */
	public static <T> T find(Component root, Class<T> type, int index) {
		// The counter lives in an array because a lambda cannot assign a captured local; it counts
		// down on each component of the type, so index 2 passes the third one met.
		int[] left = { index };
		return find(root, type, c -> left[0]-- == 0);
	}

	/** All components of this type under root, in the order the tree is walked. */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The test records every component and always answers false, so lookup never stops early
		// and the whole tree is visited.
		lookup(root, type, c -> {
			found.add(c);
			return false;
		});
		return found;
	}

	/** The button under root whose text or tool tip is this. */
	public static AbstractButton button(Component root, String label) {
		// Matching the tool tip too lets a button with no text be found by its tip.
		return find(root, AbstractButton.class,
				b -> label.equals(b.getText()) || label.equals(b.getToolTipText()));
	}

	/** The item of the main menu bar with this text. */
	public static JMenuItem menuItem(String text) {
		JMenuItem found = menuItem(MainMenuBar.getInstance(), text);
		return found != null ? found : fail("no menu item " + text);
	}

	private static JMenuItem menuItem(MenuElement menu, String text) {
		// Menus nest as JMenu, then its popup menu, then items, so the search descends through
		// getSubElements at every level and returns the first item whose text is exactly this.
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem found = menuItem(e, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks on the event thread without waiting for it. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks on the event thread and waits for it; a modal dialog the click opens does not block. */
	public static void click(AbstractButton button) throws Exception {
		clickLater(button);
		// The empty task runs only after the queued click has been dispatched; if the click opens
		// a modal dialog, that dialog's own event loop still runs this task, so the wait ends
		// while the dialog shows.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Runs the step on the event thread; fails if it ended in the program's error dialog. */
	public static void onEdt(Runnable step) throws Exception {
		SwingUtilities.invokeAndWait(step);
		// Error dialogs are disposed before failing so that one left showing does not fail later
		// tests too.
		for (ErrorDialog w : windows(ErrorDialog.class)) {
			w.dispose();
			fail("the program showed its error dialog");
		}
	}

	/** Waits up to millis for the condition; tells whether it came. */
	public static boolean within(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before the deadline, so it is tried at least once even when
		// millis is 0.
		while (!condition.call()) {
			if (System.currentTimeMillis() >= end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}

	/** Waits up to 20 s for the condition; fails if it does not come. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, "timed out");
	}

	/** Waits up to 20 s for the condition; fails with this message if it does not come. */
	public static void waitFor(Callable<Boolean> condition, String message) throws Exception {
		assertTrue(within(WAIT, condition), message);
	}

	/** The windows of this type showing now. */
	public static <T extends Window> List<T> windows(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				found.add(type.cast(w));
		return found;
	}

	/**
	 * Waits up to 20 s for a showing window that is, or holds, a component of this type that
	 * passes the test, and returns that component.
	 */
	public static <T> T showing(Class<T> type, Predicate<T> test) throws Exception {
		List<T> found = new ArrayList<>();
		// The component found inside the poll is passed out through a list, since the lambda
		// cannot assign a local.
		waitFor(() -> {
			for (Window w : windows(Window.class)) {
				T c = lookup(w, type, test);
				if (c != null) {
					found.add(c);
					return true;
				}
			}
			return false;
		}, "no showing " + type.getSimpleName());
		return found.get(0);
	}

	/** Waits up to 20 s for a showing window that is, or holds, a component of this type. */
	public static <T> T showing(Class<T> type) throws Exception {
		return showing(type, c -> true);
	}

	/** Waits for the showing option pane whose message holds the bundle text of key. */
	public static JOptionPane option(String key) throws Exception {
		// String.valueOf turns a null or non-string message into text before the match.
		return showing(JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(text(key)));
	}

	/** Answers the option pane showing (or about to show) with this option and waits until it closes. */
	public static void answer(int option) throws Exception {
		JOptionPane pane = showing(JOptionPane.class);
		Window dialog = SwingUtilities.getWindowAncestor(pane);
		// past the show's lock the dialog has queued its shown event, which resets the value
		synchronized (dialog.getTreeLock()) {
		}
		// Setting the value on the event thread makes the option pane close its dialog and hand
		// that value to whoever showed it.
		SwingUtilities.invokeAndWait(() -> pane.setValue(option));
		// Waiting until the dialog hides keeps the next answer from finding this same pane.
		waitFor(() -> !dialog.isShowing());
	}

	/**
	 * Once a window of this type shows (a modal dialog opened by a step that blocks until it
	 * closes), acts on it on the event thread; gives up after 20 s.
	 */
	public static <T extends Window> void answer(Class<T> type, Consumer<T> action) {
		// The watcher has its own thread because the step that opens the dialog is still blocked
		// in the modal show.
		Thread t = new Thread(() -> {
			try {
				List<T> found = new ArrayList<>();
				// addAll returns true once any window of the type shows, and the action then runs
				// on the event thread on the first one.
				if (within(WAIT, () -> found.addAll(windows(type))))
					SwingUtilities.invokeLater(() -> action.accept(found.get(0)));
			} catch (Exception e) {
				// interrupted: nothing to answer
			}
		});
		// A daemon watcher whose dialog never comes does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * A score of numerator/denominator, titled (composer "Teste") unless title is null, whose one
	 * staff, of this instrument, holds one measure of these pitches, each this long.
	 */
	public static Score score(String title, int numerator, int denominator, int instrument, double length,
			int... pitches) throws Exception {
		// The notes go in order into a single measure and the staff is added last, so the score
		// holds one staff of one measure.
		Score score = Score.getInstance(numerator, denominator, true);
		if (title != null) {
			score.setTitle(title);
			score.setComposer("Teste");
		}
		Measure measure = new Measure();
		for (int pitch : pitches)
			measure.addNote(new Note(pitch, length));
		Staff staff = new Staff(instrument, 0);
		staff.addMeasure(measure);
		score.addStaff(staff, true);
		return score;
	}

	public static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField sees only fields declared on type itself, so type must be the declaring
		// class, which may be a superclass of owner's class.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The pitches of the track's sounding note-ons, in order. */
	public static List<Integer> notes(Track track) {
		List<Integer> pitches = new ArrayList<>();
		for (int i = 0; i < track.size(); i++) {
			MidiMessage m = track.get(i).getMessage();
			// A note-on with velocity 0 acts as a note-off in MIDI, so only note-ons with velocity
			// above 0 count.
			if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == ShortMessage.NOTE_ON
					&& ((ShortMessage) m).getData2() > 0)
				pitches.add(((ShortMessage) m).getData1());
		}
		return pitches;
	}

	/**
	 * True when any short message in the track matches command, channel and both data bytes
	 * exactly.
	 */
	public static boolean has(Track track, int command, int channel, int data1, int data2) {
		for (int i = 0; i < track.size(); i++) {
			MidiMessage m = track.get(i).getMessage();
			if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == command
					&& ((ShortMessage) m).getChannel() == channel && ((ShortMessage) m).getData1() == data1
					&& ((ShortMessage) m).getData2() == data2)
				return true;
		}
		return false;
	}

	/** The tempo meta event's microseconds per quarter note, or -1. */
	public static long tempo(Track track) {
		for (int i = 0; i < track.size(); i++) {
			MidiMessage m = track.get(i).getMessage();
			// Meta type 0x51 is the set-tempo event, whose three data bytes are a big-endian count
			// of microseconds per quarter note: 07 A1 20 gives 500000, that is 120 beats per
			// minute; only the first such event is read.
			if (m instanceof MetaMessage && ((MetaMessage) m).getType() == 0x51) {
				byte[] d = ((MetaMessage) m).getData();
				return ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
			}
		}
		return -1;
	}
}
