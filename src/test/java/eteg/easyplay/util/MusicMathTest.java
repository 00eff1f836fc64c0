/*
 * Checks MusicMath's key arithmetic: which pitch classes each of the fifteen keys holds and which
 * accidentals it uses, the transposition distance between two keys in either direction, and
 * getBestScale's choice of key for the score held by BaseFacade.
 */
package eteg.easyplay.util;

import static eteg.easyplay.TestSupport.score;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import eteg.easyplay.data.BaseFacade;

class MusicMathTest {

	private final MusicMath math = MusicMath.getInstance();

	@Test
	void everyKeyHoldsItsMajorScaleAndTellsItsAccidentals() {
		// keys 0..14 run by fifths from Cb (7 flats) through C (7) to C# (7 sharps)
		for (int key = 0; key <= 14; key++) {
			// Seven semitones per step from C at key 7: key 8 gives 7 (G), key 6 gives 5 (F), and
			// key 0 gives floorMod(-49, 12) = 11 (Cb).
			int tonic = Math.floorMod(7 * (key - 7), 12);
			List<Integer> expected = new ArrayList<>();
			for (int step : new int[] { 0, 2, 4, 5, 7, 9, 11 })
				expected.add((tonic + step) % 12);
			expected.sort(null);
			List<Integer> inKey = new ArrayList<>();
			for (int pitchClass = 0; pitchClass < 12; pitchClass++)
				if (math.isInScale(60 + pitchClass, key))
					inKey.add(pitchClass);
			assertEquals(expected, inKey, "key " + key);
			assertEquals(key > 7 ? 1 : key < 7 ? 2 : 0, math.getAccTypesInScale(key), "key " + key);
			assertEquals(Math.abs(key - 7), math.getNumAccidents(key), "key " + key);
		}
	}

	@Test
	void transpositionGoesTheAskedWayAndAWholeOctaveToTheSameKey() {
		assertEquals(2, math.getDistance(7, 9, true)); // C to D
		// Downward the distance is the upward one minus 12: 2 - 12 = -10.
		assertEquals(-10, math.getDistance(7, 9, false));
		assertEquals(1, math.getDistance(9, 4, true)); // D to Eb
		// The same key moves a whole octave, never zero.
		assertEquals(12, math.getDistance(8, 8, true));
		assertEquals(-12, math.getDistance(8, 8, false));
	}

	@Test
	void bestKeyHoldsTheNotesAndRepeatedCallsCycleThroughTies() throws Exception {
		BaseFacade facade = BaseFacade.getInstance();
		facade.setScore(score(null, 4, 4, 0, 0.5, 67, 69, 71, 72, 74, 76, 78)); // G major
		// G A B C D E F# is the G major scale, key 8.
		assertEquals(8, math.getBestScale(7));

		// C E G lies in Ab/Fm (harmonic minor), F, C and G alike
		facade.setScore(score(null, 4, 4, 0, 0.5, 60, 64, 67));
		int key = 7;
		List<Integer> picks = new ArrayList<>();
		for (int i = 0; i < 5; i++)
			picks.add(key = math.getBestScale(key));
		// From C (7) the next tie is G (8); then it wraps round to Ab (3), F (6), C (7) and G
		// again, visiting the tied keys in rising order.
		assertEquals(List.of(8, 3, 6, 7, 8), picks);
	}
}
