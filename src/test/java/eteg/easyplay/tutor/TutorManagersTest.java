/*
 * Builds one shared score in BaseFacade before all tests, then checks that the flute, guitar and
 * piano tutor managers take from it the notes and chords each one accepts and paint their
 * fingering images, and that the guitar and recorder tables read by GuitarParser and FluteParser
 * are complete. Every tutor is built from the facade's tutor note set and list, so the setup must
 * have run first. Images are checked at fixed pixel coordinates, a pixel counting as marked when
 * its colour is not white.
 */
package eteg.easyplay.tutor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.util.ChordMath;

class TutorManagersTest {

	private static final int WHITE = 0xFFFFFF;

	/** Notes 60, 69 and 100, then the chords C and F, as the chord entry builds them. */
	@BeforeAll
	static void score() throws Exception {
		// A 4/4 score; the tests read it only through BaseFacade, set at the end of this method.
		Score score = Score.getInstance(4, 4, true);
		Measure first = new Measure();
		first.addNote(new Note(60, 1.0));
		first.addNote(new Note(69, 1.0));
		first.addNote(new Note(100, 1.0));
		// The first measure ends with the C chord and the second starts with F, so each tutor
		// meets notes and chords in one list.
		first.addNote(chord("C"));
		Measure second = new Measure();
		second.addNote(chord("F"));
		second.addNote(new Note(60, 3.0));
		Staff staff = new Staff(0, 0);
		staff.addMeasure(first);
		staff.addMeasure(second);
		score.addStaff(staff, true);
		BaseFacade.getInstance().setScore(score);
	}

	private static Chord chord(String name) throws Exception {
		// Element 0 holds the chord's pitches and element 1 their accidental codes; only the
		// pitches are used, each as a one-beat note.
		Vector[] pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(name);
		Chord c = new Chord();
		c.setLength(1.0);
		for (int i = 0; i < pitchesAndAccs[0].size(); i++)
			c.addNote(new Note((Integer) pitchesAndAccs[0].get(i), 1.0));
		// This name is what notes() reports for the chord's entry.
		c.setRealCypher(name);
		return c;
	}

	private static TreeSet set() {
		return BaseFacade.getInstance().getTutorNotesSet();
	}

	private static ArrayList list() {
		return BaseFacade.getInstance().getTutorNotesList();
	}

	/** Each note of the tutor's list by its chord name, or by its pitch when it has none. */
	private static List<String> notes(TutorManager manager) {
		List<String> notes = new ArrayList<>();
		// preStart, then one next() per name, walks the whole list; setCurrentIndex(0) leaves the
		// manager on the first entry, which the image checks that follow rely on.
		manager.preStart();
		for (int i = 0; i < manager.getAllNames().length; i++) {
			manager.next();
			TutorNote note = manager.getCurrentTutorNote();
			// Plain notes have an empty name and are shown by their first pitch, such as 60.
			notes.add(note.getName().equals("") ? "" + note.getPitches()[0] : note.getName());
		}
		manager.setCurrentIndex(0);
		return notes;
	}

	private static boolean marked(BufferedImage image, int x, int y) {
		// Alpha is masked off, so only a colour other than white counts as a mark.
		return (image.getRGB(x, y) & 0xFFFFFF) != WHITE;
	}

	@Test
	void eachTutorDrawsTheFingeringOfTheScoresNotesAndChordsInItsRange() throws Exception {
		FluteTutorManager flute = new FluteTutorManager(set(), list(), BaseFacade.getInstance().getScale());
		assertTrue(flute.isOk());
		assertTrue(flute.isOkWithLoss());
		// The flute keeps 60, 69 and the closing 60 but leaves out 100 and both chords.
		assertEquals(List.of("60", "69", "60"), notes(flute));
		// x, y points of the eight holes in the flute image.
		int[][] holes = { { 138, 177 }, { 113, 198 }, { 113, 225 }, { 113, 252 }, { 113, 280 },
				{ 113, 307 }, { 113, 337 }, { 110, 371 } };
		// The manager stands on 60 after notes(); next() moves it to 69.
		BufferedImage c = flute.createImage(flute.getCurrentTutorNote());
		flute.next();
		BufferedImage a = flute.createImage(flute.getCurrentTutorNote());
		for (int i = 0; i < holes.length; i++) {
			assertTrue(marked(c, holes[i][0], holes[i][1]), "C, hole " + i);
			// C must mark all eight holes, A only the first three.
			assertEquals(i < 3, marked(a, holes[i][0], holes[i][1]), "A, hole " + i);
		}

		GuitarTutorManager guitar = new GuitarTutorManager(set(), list(), BaseFacade.getInstance().getScale());
		assertTrue(guitar.isOk());
		assertTrue(guitar.isOkWithLoss());
		// The guitar adds the two chords but still leaves out pitch 100.
		assertEquals(List.of("60", "69", "C", "F", "60"), notes(guitar));
		int[] strings = { 40, 64, 89, 114, 139, 164 };
		// Moves from 60 to 69.
		guitar.next();
		BufferedImage la = guitar.createImage(guitar.getCurrentTutorNote());
		assertTrue(marked(la, 680, strings[3]));
		assertTrue(marked(la, 586, strings[3]));
		guitar.next();
		BufferedImage chordC = guitar.createImage(guitar.getCurrentTutorNote());
		for (int s = 0; s < 6; s++)
			assertEquals(s > 0, marked(chordC, 680, strings[s]), "C, string " + s);
		assertTrue(marked(chordC, 551, strings[1]));
		assertTrue(marked(chordC, 586, strings[2]));
		assertTrue(marked(chordC, 623, strings[4]));
		guitar.next();
		BufferedImage chordF = guitar.createImage(guitar.getCurrentTutorNote());
		assertTrue(marked(chordF, 623, 100), "the barre across the first fret");
		assertTrue(marked(chordF, 623, 164));

		PianoTutorManager piano = new PianoTutorManager(set(), list(), BaseFacade.getInstance().getScale());
		assertTrue(piano.isOk());
		// Only the piano keeps every note, 100 included.
		assertEquals(List.of("60", "69", "100", "C", "F", "60"), notes(piano));
		BufferedImage key = piano.createImage(piano.getCurrentTutorNote());
		assertTrue(marked(key, 352, 61));
		// Index 3 is the C chord; its notes must mark x 352, 385 and 417, and 352 is where the
		// lone 60 was marked.
		piano.set(3);
		BufferedImage keys = piano.createImage(piano.getCurrentTutorNote());
		for (int x : new int[] { 352, 385, 417 })
			assertTrue(marked(keys, x, 61));
	}

	@Test
	void shippedGuitarShapesSoundTheirChordAndEveryRecorderNoteHasEightHoles() throws Exception {
		// Maps chord names to TreeSets of GuitarChord shapes; only the first shape of each is
		// checked.
		HashMap guitar = new GuitarParser().parse();
		int[] open = { 52, 57, 62, 67, 71, 76 };
		// Sharps and flats both appear, so each enharmonic spelling needs its own entry.
		String[] roots = { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A",
				"A#", "Bb", "B" };
		for (String root : roots) {
			for (String suffix : new String[] { "", "m", "7", "m7" }) {
				String name = root + suffix;
				TreeSet shapes = (TreeSet) guitar.get(name);
				assertNotNull(shapes, name);
				int[] frets = ((GuitarChord) shapes.first()).getGuitarChord();
				Set<Integer> sounding = new HashSet<>();
				for (int s = 0; s < 6; s++)
					if (frets[s] != -1)
						sounding.add((open[s] + frets[s]) % 12);
				Set<Integer> spelled = new HashSet<>();
				for (Object pitch : ChordMath.getInstance().getNotesFromChordName(name)[0])
					spelled.add((Integer) pitch % 12);
				// These names have no slash bass, so the first pitch is the root and its fifth
				// lies seven semitones up.
				int root12 = (Integer) ChordMath.getInstance().getNotesFromChordName(name)[0].get(0) % 12;
				// A shape may leave out the fifth, never another chord tone, and adds none.
				spelled.remove((root12 + 7) % 12);
				sounding.remove((root12 + 7) % 12);
				// Both sides are sets of pitch classes, so octave and doubling do not matter.
				assertEquals(spelled, sounding, name);
			}
		}

		HashMap flute = new FluteParser().parse();
		// Every pitch from 60 to 86 needs NUM_FINGERS hole states, each 0, 1 or 2, and 59 must
		// have none.
		for (int pitch = 60; pitch <= 86; pitch++) {
			Vector holes = (Vector) flute.get(pitch);
			assertNotNull(holes, "pitch " + pitch);
			assertEquals(FluteParser.NUM_FINGERS, holes.size());
			for (Object state : holes)
				assertTrue((Integer) state >= 0 && (Integer) state <= 2);
		}
		assertFalse(flute.containsKey(59));
	}
}
