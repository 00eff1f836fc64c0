package eteg.easyplay.data;

import java.util.stream.IntStream;

/**
 * Values of the notes: the frequency of each MIDI pitch.
 */
public interface NoteValues {

	/** Frequency in Hz of each MIDI pitch 0..127, ascending: 440 * 2^((n - 69) / 12). */
	public static final double[] FRQ = IntStream.range(0, 128)
			.mapToDouble(n -> 440.0 * Math.pow(2.0, (n - 69) / 12.0)).toArray();
}
