/*
 * Loads a fixed set of GIF images for rests, empty staff lines and whole, half and plain notes
 * from the classpath, and hands them to drawing code. One shared instance is built on the first
 * getInstance call. Its constructor resolves each file name under IMG_PATH through getImage and
 * asks the AWT toolkit for an Image per file. Each public getter passes its stored image through
 * an ImageIcon before returning it. highlight derives a filtered image through HighlightFilter and
 * leaves the input untouched.
 */
package eteg.easyplay.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;

public class ToolkitImages456 {

	/**
	 * The leading slash makes Class.getResource resolve from the classpath root rather than from
	 * this class's package, so "rest4.gif" is looked up as "/resources/images/rest4.gif".
	 */
	public static final String IMG_PATH = "/resources/images/";

	/**
	 * Null until the first getInstance call, then kept for the life of the class, so every caller
	 * shares one set of loaded images.
	 */
	private static ToolkitImages456 instance;

	// Rests
	private final Image rest64;
	private final Image rest32;
	private final Image rest16;
	private final Image rest8;
	private final Image rest4;

	// Lines without Rests
	private final Image base;

	// Notes on the base lines
	private final Image base_do;
	private final Image base_do_sus;
	private final Image base_re;
	private final Image base_re_sus;
	private final Image base_mi;
	private final Image base_fa;
	private final Image base_fa_sus;
	private final Image base_sol;
	private final Image base_sol_sus;
	private final Image base_la;
	private final Image base_la_sus;
	private final Image base_si;

	// Whole Notes
	private final Image baseWholeNote;
	private final Image baseWholeNote_do;
	private final Image baseWholeNote_dosus;
	private final Image baseWholeNote_re;
	private final Image baseWholeNote_resus;
	private final Image baseWholeNote_mi;
	private final Image baseWholeNote_fa;
	private final Image baseWholeNote_fasus;
	private final Image baseWholeNote_sol;
	private final Image baseWholeNote_solsus;
	private final Image baseWholeNote_la;
	private final Image baseWholeNote_lasus;
	private final Image baseWholeNote_si;
	
	// Half Notes
	private final Image baseHalfNote;
	private final Image baseHalfNote_do;
	private final Image baseHalfNote_dosus;
	private final Image baseHalfNote_re;
	private final Image baseHalfNote_resus;
	private final Image baseHalfNote_mi;
	private final Image baseHalfNote_fa;
	private final Image baseHalfNote_fasus;
	private final Image baseHalfNote_sol;
	private final Image baseHalfNote_solsus;
	private final Image baseHalfNote_la;
	private final Image baseHalfNote_lasus;
	private final Image baseHalfNote_si;

	/**
	 * Private so that getInstance is the only way to obtain an instance. Every field is final and
	 * assigned exactly once here, 44 images in all.
	 */
	private ToolkitImages456() {

		// Toolkit.getImage returns at once without reading the file. Pixel data is loaded later,
		// when the image is first tracked or drawn, so building the instance stays cheap.
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		// Rests
		rest64 = toolkit.getImage(getImage("rest64.gif"));
		rest32 = toolkit.getImage(getImage("rest32.gif"));
		rest16 = toolkit.getImage(getImage("rest16.gif"));
		rest8 = toolkit.getImage(getImage("rest8.gif"));
		rest4 = toolkit.getImage(getImage("rest4.gif"));

		// Lines without Rests
		base = toolkit.getImage(getImage("base.gif"));

		// Notes on the base lines
		base_do = toolkit.getImage(getImage("base_do.gif"));
		// The sharp ("sus") fields drop the inner underscore in the file name, e.g. base_do_sus is
		// loaded from "/resources/images/base_dosus.gif".
		base_do_sus = toolkit.getImage(getImage("base_dosus.gif"));
		base_re = toolkit.getImage(getImage("base_re.gif"));
		base_re_sus = toolkit.getImage(getImage("base_resus.gif"));
		base_mi = toolkit.getImage(getImage("base_mi.gif"));
		base_fa = toolkit.getImage(getImage("base_fa.gif"));
		base_fa_sus = toolkit.getImage(getImage("base_fasus.gif"));
		base_sol = toolkit.getImage(getImage("base_sol.gif"));
		base_sol_sus = toolkit.getImage(getImage("base_solsus.gif"));
		base_la = toolkit.getImage(getImage("base_la.gif"));
		base_la_sus = toolkit.getImage(getImage("base_lasus.gif"));
		base_si = toolkit.getImage(getImage("base_si.gif"));

		// Whole Notes
		baseWholeNote = toolkit.getImage(getImage("baseWholeNote.gif"));
		baseWholeNote_do = toolkit.getImage(getImage("baseWholeNote_do.gif"));
		baseWholeNote_dosus = toolkit.getImage(getImage("baseWholeNote_dosus.gif"));
		baseWholeNote_re = toolkit.getImage(getImage("baseWholeNote_re.gif"));
		baseWholeNote_resus = toolkit.getImage(getImage("baseWholeNote_resus.gif"));
		baseWholeNote_mi = toolkit.getImage(getImage("baseWholeNote_mi.gif"));
		baseWholeNote_fa = toolkit.getImage(getImage("baseWholeNote_fa.gif"));
		baseWholeNote_fasus = toolkit.getImage(getImage("baseWholeNote_fasus.gif"));
		baseWholeNote_sol = toolkit.getImage(getImage("baseWholeNote_sol.gif"));
		baseWholeNote_solsus = toolkit.getImage(getImage("baseWholeNote_solsus.gif"));
		baseWholeNote_la = toolkit.getImage(getImage("baseWholeNote_la.gif"));
		baseWholeNote_lasus = toolkit.getImage(getImage("baseWholeNote_lasus.gif"));
		baseWholeNote_si = toolkit.getImage(getImage("baseWholeNote_si.gif"));

		
		// Half Notes
		baseHalfNote = toolkit.getImage(getImage("baseHalfNote.gif"));
		baseHalfNote_do = toolkit.getImage(getImage("baseHalfNote_do.gif"));
		baseHalfNote_dosus = toolkit.getImage(getImage("baseHalfNote_dosus.gif"));
		baseHalfNote_re = toolkit.getImage(getImage("baseHalfNote_re.gif"));
		baseHalfNote_resus = toolkit.getImage(getImage("baseHalfNote_resus.gif"));
		baseHalfNote_mi = toolkit.getImage(getImage("baseHalfNote_mi.gif"));
		baseHalfNote_fa = toolkit.getImage(getImage("baseHalfNote_fa.gif"));
		baseHalfNote_fasus = toolkit.getImage(getImage("baseHalfNote_fasus.gif"));
		baseHalfNote_sol = toolkit.getImage(getImage("baseHalfNote_sol.gif"));
		baseHalfNote_solsus = toolkit.getImage(getImage("baseHalfNote_solsus.gif"));
		baseHalfNote_la = toolkit.getImage(getImage("baseHalfNote_la.gif"));
		baseHalfNote_lasus = toolkit.getImage(getImage("baseHalfNote_lasus.gif"));
		baseHalfNote_si = toolkit.getImage(getImage("baseHalfNote_si.gif"));
	}

	/**
	 * Creates the instance lazily, so the resource lookups in the constructor run on the first
	 * call only. Later calls return the same object.
	 */
	public static ToolkitImages456 getInstance() {
		if (instance == null) {
			instance = new ToolkitImages456();
		}
		return instance;
	}

	/**
	 * The ImageIcon constructor waits through a MediaTracker until the image has finished loading
	 * or failed, and getImage then returns that same Image. Callers therefore get an image whose
	 * width and height can be read at once. All the getters below work the same way.
	 */
	public Image getRest64Icon() {
		return new ImageIcon(rest64).getImage();
	}

	public Image getRest32Icon() {
		return new ImageIcon(rest32).getImage();
	}

	public Image getRest16Icon() {
		return new ImageIcon(rest16).getImage();
	}

	public Image getRest8Icon() {
		return new ImageIcon(rest8).getImage();
	}

	public Image getRest4Icon() {
		return new ImageIcon(rest4).getImage();
	}

	public Image getBaseIcon() {
		return new ImageIcon(base).getImage();
	}

	public Image getBase_doIcon() {
		return new ImageIcon(base_do).getImage();
	}

	/**
	 * Returns the image loaded from "base_dosus.gif", the sharp variant of base_do.
	 */
	public Image getBase_do_SusIcon() {
		return new ImageIcon(base_do_sus).getImage();
	}

	public Image getBase_reIcon() {
		return new ImageIcon(base_re).getImage();
	}

	public Image getBase_re_SusIcon() {
		return new ImageIcon(base_re_sus).getImage();
	}

	public Image getBase_miIcon() {
		return new ImageIcon(base_mi).getImage();
	}

	public Image getBase_faIcon() {
		return new ImageIcon(base_fa).getImage();
	}

	public Image getBase_fa_SusIcon() {
		return new ImageIcon(base_fa_sus).getImage();
	}

	public Image getBase_solIcon() {
		return new ImageIcon(base_sol).getImage();
	}

	public Image getBase_sol_SusIcon() {
		return new ImageIcon(base_sol_sus).getImage();
	}

	public Image getBase_laIcon() {
		return new ImageIcon(base_la).getImage();
	}

	public Image getBase_la_SusIcon() {
		return new ImageIcon(base_la_sus).getImage();
	}

	public Image getBase_siIcon() {
		return new ImageIcon(base_si).getImage();
	}

	
	/**
	 * Whole-note getters return the images loaded from the "baseWholeNote" files. The first one
	 * returns the file without a note suffix.
	 */
	public Image getBaseWholeNoteIcon() {
		return new ImageIcon(baseWholeNote).getImage();
	}
	
	public Image getBaseWholeNote_doIcon() {
		return new ImageIcon(baseWholeNote_do).getImage();
	}

	public Image getBaseWholeNote_do_SusIcon() {
		return new ImageIcon(baseWholeNote_dosus).getImage();
	}

	public Image getBaseWholeNote_reIcon() {
		return new ImageIcon(baseWholeNote_re).getImage();
	}

	/**
	 * Returns baseWholeNote_resus, loaded from "baseWholeNote_resus.gif".
	 */
	public Image getBaseWholeNote_reSusIcon() {
		return new ImageIcon(baseWholeNote_resus).getImage();
	}

	public Image getBaseWholeNote_miIcon() {
		return new ImageIcon(baseWholeNote_mi).getImage();
	}

	public Image getBaseWholeNote_faIcon() {
		return new ImageIcon(baseWholeNote_fa).getImage();
	}

	public Image getBaseWholeNote_fa_SusIcon() {
		return new ImageIcon(baseWholeNote_fasus).getImage();
	}

	public Image getBaseWholeNote_solIcon() {
		return new ImageIcon(baseWholeNote_sol).getImage();
	}

	public Image getBaseWholeNote_sol_SusIcon() {
		return new ImageIcon(baseWholeNote_solsus).getImage();
	}

	public Image getBaseWholeNote_laIcon() {
		return new ImageIcon(baseWholeNote_la).getImage();
	}

	public Image getBaseWholeNote_la_SusIcon() {
		return new ImageIcon(baseWholeNote_lasus).getImage();
	}

	public Image getBaseWholeNote_siIcon() {
		return new ImageIcon(baseWholeNote_si).getImage();
	}
	
	/**
	 * Half-note getters mirror the whole-note ones one for one, reading the "baseHalfNote" files
	 * instead.
	 */
	public Image getBaseHalfNoteIcon() {
		return new ImageIcon(baseHalfNote).getImage();
	}
	
	public Image getBaseHalfNote_doIcon() {
		return new ImageIcon(baseHalfNote_do).getImage();
	}

	public Image getBaseHalfNote_do_SusIcon() {
		return new ImageIcon(baseHalfNote_dosus).getImage();
	}

	public Image getBaseHalfNote_reIcon() {
		return new ImageIcon(baseHalfNote_re).getImage();
	}

	/**
	 * Returns baseHalfNote_resus, loaded from "baseHalfNote_resus.gif".
	 */
	public Image getBaseHalfNote_reSusIcon() {
		return new ImageIcon(baseHalfNote_resus).getImage();
	}

	public Image getBaseHalfNote_miIcon() {
		return new ImageIcon(baseHalfNote_mi).getImage();
	}

	public Image getBaseHalfNote_faIcon() {
		return new ImageIcon(baseHalfNote_fa).getImage();
	}

	public Image getBaseHalfNote_fa_SusIcon() {
		return new ImageIcon(baseHalfNote_fasus).getImage();
	}

	public Image getBaseHalfNote_solIcon() {
		return new ImageIcon(baseHalfNote_sol).getImage();
	}

	public Image getBaseHalfNote_sol_SusIcon() {
		return new ImageIcon(baseHalfNote_solsus).getImage();
	}

	public Image getBaseHalfNote_laIcon() {
		return new ImageIcon(baseHalfNote_la).getImage();
	}

	public Image getBaseHalfNote_la_SusIcon() {
		return new ImageIcon(baseHalfNote_lasus).getImage();
	}

	/**
	 * Last of the getters. Each call builds a new ImageIcon around the stored image, so the icon
	 * itself is never kept between calls.
	 */
	public Image getBaseHalfNote_siIcon() {
		return new ImageIcon(baseHalfNote_si).getImage();
	}

	/**
	 * Este metodo não deve ser chamado diretamente
	 * 
	 * @param filename
	 * @return URL of the image resource, or null if not found
	 */
	private URL getImage(String filename) {
		// The lookup goes through this class's class loader with IMG_PATH prepended. For example,
		// "base.gif" is requested as "/resources/images/base.gif".
		URL retorno = ToolkitImages456.class
				.getResource(IMG_PATH + filename);
		return retorno;
	}
	
	/**
	 * Returns a new image with a yellow highlight filter applied.
	 * 
	 * @param image
	 * @return the highlighted image
	 */
	public Image highlight(Image image)
	 {
		 // The filter receives the packed ARGB int of opaque yellow, 0xFFFFFF00, from
		 // Color.yellow.getRGB().
		 ImageFilter filter = new HighlightFilter(Color.yellow.getRGB());	
		 // FilteredImageSource wraps the original image's producer, so pixels pass through the
		 // filter as they are produced. The source image itself is not modified, and a null image
		 // fails here with a NullPointerException.
		 FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
		 // createImage returns a new Image at once, and the filtering runs when that image is
		 // loaded or drawn. Reassigning the parameter changes only the local variable, so the
		 // caller's reference still points to the unfiltered image.
		 image = Toolkit.getDefaultToolkit().createImage(filteredSrc);	 
		 return image;
	 }

}
