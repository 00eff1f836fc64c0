package eteg.easyplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/** Helpers for the tests: find a component, wait for a state, read MIDI tracks and hidden fields. */
public final class TestSupport {

	private TestSupport() {
	}

	public static Component find(Container root, Predicate<Component> test) {
		for (Component c : root.getComponents()) {
			if (test.test(c))
				return c;
			if (c instanceof Container) {
				Component found = find((Container) c, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	public static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The pitches of the track's sounding note-ons, in order. */
	public static List<Integer> notes(Track track) {
		List<Integer> pitches = new ArrayList<>();
		for (int i = 0; i < track.size(); i++) {
			MidiMessage m = track.get(i).getMessage();
			if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == ShortMessage.NOTE_ON
					&& ((ShortMessage) m).getData2() > 0)
				pitches.add(((ShortMessage) m).getData1());
		}
		return pitches;
	}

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
			if (m instanceof MetaMessage && ((MetaMessage) m).getType() == 0x51) {
				byte[] d = ((MetaMessage) m).getData();
				return ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
			}
		}
		return -1;
	}
}
