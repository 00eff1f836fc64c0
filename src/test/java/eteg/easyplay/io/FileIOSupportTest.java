package eteg.easyplay.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;

class FileIOSupportTest {

	@Test
	void savedScoreOpensAgainWithItsAccentedTitleAndNotes(@TempDir Path dir) throws Exception {
		Score score = Score.getInstance(4, 4, true);
		score.setTitle("Canção");
		score.setComposer("Teste");
		Measure measure = new Measure();
		int[] pitches = { 60, 62, 64, 65 };
		for (int pitch : pitches)
			measure.addNote(new Note(pitch, 1.0));
		Staff staff = new Staff(0, 0);
		staff.addMeasure(measure);
		score.addStaff(staff, true);

		File file = dir.resolve("escala.tom").toFile();
		FileIOSupport.saveScore(score, file.getPath());
		Score loaded = FileIOSupport.load(file);

		assertEquals("Canção", loaded.getTitle());
		assertEquals("Teste", loaded.getComposer());
		Measure back = loaded.getStaff(0).getMeasure(0);
		assertEquals(pitches.length, back.getNumberOfNotes());
		for (int i = 0; i < pitches.length; i++)
			assertEquals(pitches[i], ((Note) back.getNote(i)).getPitch());
	}
}
