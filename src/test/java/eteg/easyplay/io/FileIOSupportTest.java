/*
 * Saves a score with FileIOSupport.saveScore, opens it again with load and compares title,
 * composer and notes. A title with accented letters checks that those characters survive the round
 * trip. A second test writes only half of a score's XML and expects load to refuse the file with
 * FileTomException.
 */
package eteg.easyplay.io;

import static eteg.easyplay.TestSupport.score;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Score;
import eteg.easyplay.exception.FileTomException;

class FileIOSupportTest {

	@Test
	void savedScoreOpensAgainWithItsAccentedTitleAndNotes(@TempDir Path dir) throws Exception {
		int[] pitches = { 60, 62, 64, 65 };
		Score score = score("Canção", 4, 4, 0, 1.0, pitches);

		File file = dir.resolve("escala.tom").toFile();
		FileIOSupport.saveScore(score, file.getPath());
		Score loaded = FileIOSupport.load(file);

		assertEquals("Canção", loaded.getTitle());
		// "Teste" is never passed in here; the score helper supplies it as the composer.
		assertEquals("Teste", loaded.getComposer());
		Measure back = loaded.getStaff(0).getMeasure(0);
		// The note count is checked first, then each pitch in order, so a lost or reordered note
		// fails.
		assertEquals(pitches.length, back.getNumberOfNotes());
		for (int i = 0; i < pitches.length; i++)
			assertEquals(pitches[i], back.getNote(i).getPitch());
	}

	@Test
	void aFileWhoseScoreIsCutShortIsRefusedAsDamaged(@TempDir Path dir) throws Exception {
		// The score is turned into XML and cut at half its length, so the saved file holds an
		// unfinished document.
		String xml = ScoreXml.convertToXml(score("Meia", 4, 4, 0, 1.0, 60, 62, 64, 65));
		File file = dir.resolve("meia.tom").toFile();
		FileIOSupport.saveEletronicEar(file.getPath(),
				new ByteArrayInputStream(xml.substring(0, xml.length() / 2).getBytes("ISO-8859-1")));

		assertThrows(FileTomException.class, () -> FileIOSupport.load(file));
	}
}
