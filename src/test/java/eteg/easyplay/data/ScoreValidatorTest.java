/*
 * Feeds hand-built 4/4 measures to ScoreValidator and compares the result in the pitch/length form
 * of notes, where -1 is a rest and ~ marks a note tied to the next. The tests cover splitting a
 * note over the bar and joining it again, and carrying extra notes into the next measure. They
 * also cover merging rests, breaking lengths that have no single figure into tied pieces, and a
 * tie that points past the last note.
 */
package eteg.easyplay.data;

import static eteg.easyplay.Editor.notes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import eteg.easyplay.util.Address;

class ScoreValidatorTest {

	/** A 4/4 score whose first measure holds these pitch, length pairs, validated once. */
	private static Score validated(double... pitchesAndLengths) throws Exception {
		// Pairs are pitch then length in quarters. The lone measure goes into a new staff, and
		// checkScore then runs on the whole score.
		Score score = Score.getInstance(4, 4, true);
		Measure measure = new Measure();
		for (int i = 0; i < pitchesAndLengths.length; i += 2)
			measure.add(new Note((int) pitchesAndLengths[i], pitchesAndLengths[i + 1]));
		Staff staff = new Staff(0, 0);
		staff.addMeasure(measure);
		score.addStaff(staff, true);
		new ScoreValidator().checkScore(score);
		return score;
	}

	@Test
	void aNoteOverTheBarIsSplitAndTiedAndJoinsAgainWhenItFits() throws Exception {
		// The lengths sum to 5 quarters against 4, so the F keeps 1 in measure 0 and moves 1 to
		// measure 1, and the two pieces point at each other by address.
		Score score = validated(60, 1, 62, 1, 64, 1, 65, 2);
		Staff staff = score.getStaff(0);
		assertEquals("60/1.0 62/1.0 64/1.0 65/1.0~ | 65/1.0 | | |", notes(staff));
		assertTrue(staff.getMeasure(0).getNote(3).getLigatureEnd().isIdentical(new Address(0, 1, 0)));
		assertTrue(staff.getMeasure(1).getNote(0).getLigatureStart().isIdentical(new Address(0, 0, 3)));

		// with the first note gone the tied F fits in the first measure again
		staff.getMeasure(0).removeNote(0);
		new ScoreValidator().checkScore(score);
		assertEquals("62/1.0 64/1.0 65/2.0 | | | |", notes(score.getStaff(0)));
	}

	@Test
	void overfullMeasuresFlowOnRestsMergeAndOddLengthsAreTied() throws Exception {
		assertEquals("60/1.0 62/1.0 64/1.0 65/1.0 | 67/1.0 | | |",
				notes(validated(60, 1, 62, 1, 64, 1, 65, 1, 67, 1).getStaff(0)));
		// Rests of 0.5, 0.5 and 1 between the two notes add up to the single 2.0 rest.
		assertEquals("60/1.0 -1/2.0 62/1.0 | | | |",
				notes(validated(60, 1, -1, 0.5, -1, 0.5, -1, 1, 62, 1).getStaff(0)));
		// a measure of rests becomes one whole rest; 1.25 has no figure and becomes 1 tied to 0.25
		assertEquals("-1/4.0 | 62/1.5 64/1.0~ 64/0.25 | | |",
				notes(validated(-1, 1, -1, 1, -1, 1, -1, 1, 62, 1.5, 64, 1.25).getStaff(0)));
		// 1.3125 needs three tied pieces
		assertEquals("60/1.0~ 60/0.25~ 60/0.0625 | | |", notes(validated(60, 1.3125).getStaff(0)));
	}

	@Test
	void aTieFromTheLastNoteToNothingEndsTheWalk() throws Exception {
		Score score = Score.getInstance(4, 4, true);
		Measure measure = new Measure();
		for (int pitch : new int[] { 60, 62, 64, 65 })
			measure.add(new Note(pitch, 1));
		// The tie points at measure 1 note 0, which holds nothing, and the timeout fails the test
		// if following that tie never ends.
		measure.getNote(3).setLigatureEnd(new Address(0, 1, 0));
		Staff staff = new Staff(0, 0);
		staff.addMeasure(measure);
		// adding the staff validates it too
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			score.addStaff(staff, true);
			new ScoreValidator().checkScore(score);
		});
		assertEquals("60/1.0 62/1.0 64/1.0 65/1.0 | | | |", notes(score.getStaff(0)));
	}
}
