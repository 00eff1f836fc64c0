/*
 * Renders every key signature in both clefs at two zoom levels with ComponentDesigner.drawScale
 * onto a transparent image. It then checks that some pixel gets painted exactly when the key has
 * accidentals.
 */
package eteg.easyplay.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageDrawerTest {

	@Test
	void everyKeySignatureDrawsInBothClefsAtEveryZoom() {
		ComponentDesigner designer = ComponentDesigner.getInstance(3);
		for (double zoom : new double[] { 1, 1.5 }) {
			// The zoom is set on the shared ImageDrawer and stays in force for what is drawn
			// after.
			ImageDrawer.getInstance().zoom(zoom);
			// keys 0 (Cb, seven flats) .. 14 (C#, seven sharps); 7 (C) has no accidentals
			for (int key = 0; key <= 14; key++)
				for (int clef = 1; clef <= 2; clef++) {
					// TYPE_INT_ARGB starts fully transparent, so any drawing leaves some pixel
					// with non-zero alpha.
					BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = image.createGraphics();
					designer.drawScale(g, new Rectangle(0, 0, 200, 200), key, clef, false);
					g.dispose();
					assertEquals(key != 7, painted(image), "key " + key + ", clef " + clef + ", zoom " + zoom);
				}
		}
	}

	private static boolean painted(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) >>> 24) != 0)
					return true;
		return false;
	}
}
