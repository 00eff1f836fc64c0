/*
 * Renders known tones with Tones.pcm, runs them through the FrequencyProcess singleton's reconhece
 * at a given tempo, and parses the score XML it returns into short pitch, rythm and mark strings.
 * The singleton and its dB state are shared by all tests, so the order of calls within a test
 * matters, as in the level test.
 */
package eteg.easyplay.soundmath;

import static eteg.easyplay.soundmath.Tones.hz;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eteg.easyplay.control.ContextMediator;

/**
 * The recognition rules of the digital ear, on tones whose pitches are known. The ear writes a
 * whistle an octave below its sound: C6 (MIDI 84, 1046.5 Hz) becomes pitch 72.
 */
class FrequencyProcessTest {

	/**
	 * Group 1 is the pitch, group 2 the rythm and group 4 the optional number in the comment
	 * written after a note; group 3 only makes that comment optional.
	 */
	private static final Pattern NOTE = Pattern.compile("<note pitch=\"(-?\\d+)\" rythm=\"([\\d.]+)\"/>( <!--  \"(-?\\d+)\"  -->)?");

	private final FrequencyProcess fp = FrequencyProcess.getInstance();

	@BeforeAll
	static void uncalibrated() {
		// 0 makes the recognition use its own threshold of 25 dB
		ContextMediator.getInstance().setValuedB("0");
	}

	/** The notes of the score the recognition writes, each as "pitch rythm [mark]". */
	private List<String> notes(byte[] pcm, int bpm) {
		// The whole array is analysed; ISO-8859-1 maps each byte to exactly one char, so no byte
		// of the XML is lost in decoding.
		String xml = new String(fp.reconhece(pcm, pcm.length, bpm), StandardCharsets.ISO_8859_1);
		List<String> notes = new ArrayList<>();
		for (Matcher m = NOTE.matcher(xml); m.find();)
			notes.add(m.group(1) + " " + m.group(2) + (m.group(4) == null ? "" : " " + m.group(4)));
		return notes;
	}

	private static List<Integer> pitches(List<String> notes) {
		List<Integer> p = new ArrayList<>();
		for (String n : notes)
			p.add(Integer.valueOf(n.split(" ")[0]));
		return p;
	}

	@Test
	void whistledTonesGiveTheirPitches() {
		// Pieces are Hz and seconds pairs: half a second of noise floor, then each tone lasts a
		// quarter second and is followed by a quarter-second rest; MIDI 81 to 96 come back as 69
		// to 84.
		byte[] pcm = Tones.pcm(0, .5, hz(81), .25, 0, .25, hz(84), .25, 0, .25, hz(86), .25, 0, .25,
				hz(88), .25, 0, .25, hz(91), .25, 0, .25, hz(96), .25, 0, .25);

		assertEquals(List.of(69, 72, 74, 76, 79, 84), pitches(notes(pcm, 120)));
	}

	@Test
	void aToneBetweenSemitonesGoesToTheNearestAndIsMarkedWhenSharp() {
		// 84.4 rounds down to 84 and 84.6 up to 85, so the expected pitches are 72 and 73; the
		// first tone must carry the mark 1, while the exact 86 gives just pitch and rythm.
		byte[] pcm = Tones.pcm(0, .5, hz(84.4), .25, 0, .25, hz(84.6), .25, 0, .25, hz(86), .25, 0, .25);

		List<String> notes = notes(pcm, 120);

		assertEquals(List.of(72, 73, 74), pitches(notes));
		assertTrue(notes.get(0).endsWith(" 1"), notes.get(0));
		assertEquals(2, notes.get(2).split(" ").length, notes.get(2));
	}

	@Test
	void aVeryShortFirstNoteIsRecognisedToo() {
		// the first note starts at once and is shorter than the analysis window
		byte[] pcm = Tones.pcm(hz(84), .03, 0, .25, hz(86), .25, 0, .25);

		List<Integer> pitches = pitches(notes(pcm, 120));
		assertEquals(72, pitches.get(0));
		// Only the first and last pitches are fixed, so extra notes between them still pass.
		assertEquals(74, pitches.get(pitches.size() - 1));
	}

	@Test
	void lengthsAreProportionalAndAShortRestJoinsTheNoteBeforeIt() {
		byte[] pcm = Tones.pcm(0, .5, hz(84), .5, 0, .5, hz(86), 1, 0, .5, hz(88), .5, 0, .5);

		// The half-second rests give no entries of their own in the expected list.
		assertEquals(List.of("72 1.0", "74 2.0", "76 0.5"), notes(pcm, 120));
	}

	@Test
	void theLevelIsMeasuredWithoutNotesAtTempoZeroAndNoiseGivesNoNotes() {
		// Tempo 0 measures the level only: no notes come out, the ready flag reads true once and
		// false on the next call, and the loud 4 s tone reads above 60 dB.
		assertEquals(List.of(), notes(Tones.pcm(0, .5, hz(91), 4, 0, .5), 0));
		assertTrue(fp.dBpronto());
		assertTrue(fp.getPrevdB() > 60);
		assertFalse(fp.dBpronto());

		// Two seconds of noise floor alone give no notes and a level below 25 dB.
		assertEquals(List.of(), notes(Tones.pcm(0, 2), 120));
		assertTrue(fp.getPrevdB() < 25);
	}
}
