/*
 * Checks LyricsConverter's static helpers: which words count as chord names, which lines count as
 * chord lines, and the column where each chord of a chord line ends.
 */
package eteg.easyplay.lyrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LyricsConverterTest {

	@Test
	void aChordLineHoldsOnlyChordWords() {
		for (String word : new String[] { "C", "G7", "Am", "F#m", "Bb", "Dm7" })
			assertTrue(LyricsConverter.isChordWord(word), word);
		for (String word : new String[] { "terra", "Asa", "x", "" })
			assertFalse(LyricsConverter.isChordWord(word), word);

		// A line of spaces alone still counts as a chord line, but an empty line does not, and one
		// word that is not a chord makes the whole line lyrics.
		assertTrue(LyricsConverter.isChordLine("C  G7   Am"));
		assertTrue(LyricsConverter.isChordLine("   "));
		assertFalse(LyricsConverter.isChordLine(""));
		assertFalse(LyricsConverter.isChordLine("Quando olhei"));
		assertFalse(LyricsConverter.isChordLine("C  G7 terra"));
	}

	@Test
	void eachChordEndsWhereTheNextBegins() {
		// In C  G7 Am the chords start at columns 0, 3 and 6, so C ends at 3, G7 at 6 and Am at
		// the line length 8; the leading spaces of "  C" give a first end at 2, where C starts.
		assertEquals(List.of(3, 6, 8), LyricsConverter.getNotesEndPos("C  G7 Am"));
		assertEquals(List.of(2, 3), LyricsConverter.getNotesEndPos("  C"));
		assertEquals(List.of(), LyricsConverter.getNotesEndPos(""));
	}
}
