/*
 * Checks that printing draws the notes of page 0 and refuses page 1. A four-note score is saved to
 * a temporary .tom file and passed to main, so it goes through the normal load path. Because
 * loading and layout happen later, the test reprints every 100 ms for up to 20 seconds, until the
 * page image holds at least 100 coloured pixels.
 */
package eteg.easyplay.gui;

import static eteg.easyplay.TestSupport.score;
import static eteg.easyplay.TestSupport.within;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eteg.easyplay.EasyplayMain;
import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.Score;
import eteg.easyplay.io.FileIOSupport;

class ScorePanelTest {

	@Test
	void printDrawsTheScorePageAndStopsPastTheLast(@TempDir Path dir) throws Exception {
		Score score = score("Impressa", 4, 4, 0, 1.0, 60, 62, 64, 65);
		File file = dir.resolve("impressa.tom").toFile();
		// The score is saved first so the application opens it from the file given as its
		// argument.
		FileIOSupport.saveScore(score, file.getPath());

		EasyplayMain.main(new String[] { file.getPath() });

		// The score loads in the background and is laid out when first painted: print until the
		// page shows its notes, or time runs out.
		PageFormat pageFormat = ContextMediator.getPageFormat();
		// The image size comes from the page format, truncated to whole pixels.
		BufferedImage page = new BufferedImage((int) pageFormat.getWidth(),
				(int) pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The results are written on the event thread and read afterwards, so they are kept in an
		// array.
		int[] results = new int[2];
		within(20000, () -> {
			// The pause gives the background load time to finish between attempts.
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				ScorePanel panel = ContextMediator.getInstance().getCurrentScore();
				Graphics2D g = page.createGraphics();
				g.setColor(Color.WHITE);
				// The page is cleared to white on each attempt, so only the latest print is
				// counted.
				g.fillRect(0, 0, page.getWidth(), page.getHeight());
				g.setColor(Color.BLACK);
				try {
					results[0] = panel.print(g, pageFormat, 0);
					// Page index 1 must return NO_SUCH_PAGE, since the score fits on one page.
					results[1] = panel.print(page.createGraphics(), pageFormat, 1);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			return notePixels(page) >= 100;
		});

		assertEquals(Printable.PAGE_EXISTS, results[0]);
		assertEquals(Printable.NO_SUCH_PAGE, results[1]);
		assertTrue(notePixels(page) >= 100, "note pixels: " + notePixels(page));
	}

	/** The staves and texts are black; the notes of this view are coloured. */
	private static int notePixels(BufferedImage page) {
		int count = 0;
		for (int y = 0; y < page.getHeight(); y++)
			for (int x = 0; x < page.getWidth(); x++) {
				Color c = new Color(page.getRGB(x, y));
				// A pixel counts only when its red, green and blue values differ, so white, black
				// and grey shading are left out. For example, (128,128,128) does not count, but
				// (200,0,0) does.
				if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue())
					count++;
			}
		return count;
	}
}
