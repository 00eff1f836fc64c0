/*
 * Checks ChordMath.getNotesFromChordName: a typed name, first normalised by
 * MusicMath.getChordNamePattern, gives a pair of Vectors, pitches and accidental codes, compared
 * through their printed form.
 */
package eteg.easyplay.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ChordMathTest {

	/** The chord as the chord dialog takes it: typed name normalised, then its notes. */
	private static String chord(String typed) {
		Vector[] notes = ChordMath.getInstance()
				.getNotesFromChordName(MusicMath.getInstance().getChordNamePattern(typed));
		// A Vector prints as [60, 64, 67], so pitches and codes become one string.
		return notes[0] + " " + notes[1];
	}

	@Test
	void chordNamesGiveTheirPitchesAndSpelling() {
		// accidental codes: 0 none, 1 sharp, 2 flat
		assertEquals("[60, 64, 67] [0, 0, 0]", chord("c"));
		assertEquals("[57, 60, 64] [0, 0, 0]", chord("am")); // roots above G4 drop an octave
		assertEquals("[58, 61, 65, 68] [2, 2, 0, 2]", chord("bbm7"));
		assertEquals("[66, 70, 73] [1, 1, 1]", chord("f#"));
		// Diminished is spelled with flats: C, E flat, G flat.
		assertEquals("[60, 63, 66] [0, 2, 2]", chord("cdim"));
		assertEquals("[63, 67, 70, 74] [2, 0, 2, 0]", chord("Ebmaj7"));
		// a bass after the slash comes first and sounds once
		assertEquals("[64, 72, 67] [0, 0, 0]", chord("c/e"));
		assertEquals("[59, 67, 74, 77] [0, 0, 0, 0]", chord("g7/b"));
		assertEquals("[60, 64, 67, 70, 74, 77, 81] [0, 0, 0, 2, 0, 0, 0]", chord("c13"));
		// a slash inside the suffix is no bass
		assertEquals("[60, 63, 67, 71] [0, 2, 0, 0]", chord("cm/maj7"));
		assertEquals("[60, 64, 67, 69, 74] [0, 0, 0, 0, 0]", chord("c6/9"));
	}

	@Test
	void unknownAndEmptyNamesGiveNoNotes() {
		// An unknown suffix, an unknown root letter and an empty name.
		for (String name : List.of("Cxyz", "H", "")) {
			Vector[] notes = ChordMath.getInstance().getNotesFromChordName(name);
			assertEquals("[] []", notes[0] + " " + notes[1], name);
		}
	}
}
