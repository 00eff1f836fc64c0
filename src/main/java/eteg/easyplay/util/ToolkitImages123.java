/*
 * Loads the note and rest images from the classpath once and hands them out. The private
 * constructor resolves each GIF name to a URL through getImage and asks the AWT Toolkit for an
 * Image, storing it in a field or in a twelve-slot array per note length. getInstance builds the
 * single shared instance on first use, and every getter afterwards reads that shared state. The
 * getters pass the stored image through ImageIcon before returning it. highlight is independent of
 * the stored images and filters whatever Image it is given.
 */
package eteg.easyplay.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Singleton
 */
public class ToolkitImages123 {

    /**
     * The leading slash makes Class.getResource resolve the name from the classpath root rather
     * than relative to this class's package, so "propRest1.gif" is looked up as
     * /resources/images/propRest1.gif.
     */
    public static final String IMG_PATH = "/resources/images/";
    /**
     * Stays null until the first getInstance call and is then reused for the life of the class.
     */
    private static ToolkitImages123 instance;

    /**
     * Each rest image is read from the propRest file carrying the same number, for example
     * propRest8 from propRest8.gif.
     */
    private final Image propRest1;
    private final Image propRest2;
    private final Image propRest4;
    private final Image propRest8;
    private final Image propRest16;
    private final Image propRest32;
    private final Image propRest64;

    /**
     * Each array holds twelve images indexed 0 to 11, and the constructor fills the slots in the
     * fixed suffix order do, dosus, re, resus, mi, fa, fasus, sol, solsus, la, lasus, si. Callers
     * must use that same order, because the getters index the arrays directly.
     */
    private final Image[] basesProp1_64 = new Image[12];
    private final Image[] basesProp1_32 = new Image[12];
    private final Image[] basesProp1_16 = new Image[12];
    private final Image[] basesProp1_8 = new Image[12];
    private final Image[] basesProp3_16 = new Image[12];
    private final Image[] basesProp1_4 = new Image[12];

    private final Image[] basesProp3_8 = new Image[12];
    private final Image[] basesProp1_2 = new Image[12];

    private final Image[] basesProp3_4 = new Image[12];
    private final Image[] basesProp1 = new Image[12];
    private final Image[] basesProp1_6 = new Image[12];
    private final Image[] basesProp1_12 = new Image[12];
    private final Image[] basesProp1_24 = new Image[12];



    /**
     * All image lookups happen here, once per instance. Toolkit.getImage with a URL returns
     * without waiting for the pixels, so construction stays quick even though it requests over a
     * hundred images.
     */
    private ToolkitImages123() {
        // One Toolkit reference is reused for every getImage call below.
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        propRest1 = toolkit.getImage(getImage("propRest1.gif"));
        propRest2 = toolkit.getImage(getImage("propRest2.gif"));
        propRest4 = toolkit.getImage(getImage("propRest4.gif"));
        propRest8 = toolkit.getImage(getImage("propRest8.gif"));
        propRest16 = toolkit.getImage(getImage("propRest16.gif"));
        propRest32 = toolkit.getImage(getImage("propRest32.gif"));
        propRest64 = toolkit.getImage(getImage("propRest64.gif"));

        // The array names and file prefixes differ: basesProp1_64 takes baseProp5, 1_32 takes
        // baseProp8, 1_16 takes baseProp15, 1_8 takes baseProp30, 1_4 takes baseProp60, 1_2 takes
        // baseProp120 and basesProp1 takes baseProp240. Renaming a file means changing the
        // matching prefix here.
        basesProp1_64[0] = toolkit.getImage(getImage("baseProp5_do.gif"));
        basesProp1_64[1] = toolkit.getImage(getImage("baseProp5_dosus.gif"));
        basesProp1_64[2] = toolkit.getImage(getImage("baseProp5_re.gif"));
        basesProp1_64[3] = toolkit.getImage(getImage("baseProp5_resus.gif"));
        basesProp1_64[4] = toolkit.getImage(getImage("baseProp5_mi.gif"));
        basesProp1_64[5] = toolkit.getImage(getImage("baseProp5_fa.gif"));
        basesProp1_64[6] = toolkit.getImage(getImage("baseProp5_fasus.gif"));
        basesProp1_64[7] = toolkit.getImage(getImage("baseProp5_sol.gif"));
        basesProp1_64[8] = toolkit.getImage(getImage("baseProp5_solsus.gif"));
        basesProp1_64[9] = toolkit.getImage(getImage("baseProp5_la.gif"));
        basesProp1_64[10] = toolkit.getImage(getImage("baseProp5_lasus.gif"));
        basesProp1_64[11] = toolkit.getImage(getImage("baseProp5_si.gif"));


        basesProp1_32[0] = toolkit.getImage(getImage("baseProp8_do.gif"));
        basesProp1_32[1] = toolkit.getImage(getImage("baseProp8_dosus.gif"));
        basesProp1_32[2] = toolkit.getImage(getImage("baseProp8_re.gif"));
        basesProp1_32[3] = toolkit.getImage(getImage("baseProp8_resus.gif"));
        basesProp1_32[4] = toolkit.getImage(getImage("baseProp8_mi.gif"));
        basesProp1_32[5] = toolkit.getImage(getImage("baseProp8_fa.gif"));
        basesProp1_32[6] = toolkit.getImage(getImage("baseProp8_fasus.gif"));
        basesProp1_32[7] = toolkit.getImage(getImage("baseProp8_sol.gif"));
        basesProp1_32[8] = toolkit.getImage(getImage("baseProp8_solsus.gif"));
        basesProp1_32[9] = toolkit.getImage(getImage("baseProp8_la.gif"));
        basesProp1_32[10] = toolkit.getImage(getImage("baseProp8_lasus.gif"));
        basesProp1_32[11] = toolkit.getImage(getImage("baseProp8_si.gif"));

        basesProp1_16[0] = toolkit.getImage(getImage("baseProp15_do.gif"));
        basesProp1_16[1] = toolkit.getImage(getImage("baseProp15_dosus.gif"));
        basesProp1_16[2] = toolkit.getImage(getImage("baseProp15_re.gif"));
        basesProp1_16[3] = toolkit.getImage(getImage("baseProp15_resus.gif"));
        basesProp1_16[4] = toolkit.getImage(getImage("baseProp15_mi.gif"));
        basesProp1_16[5] = toolkit.getImage(getImage("baseProp15_fa.gif"));
        basesProp1_16[6] = toolkit.getImage(getImage("baseProp15_fasus.gif"));
        basesProp1_16[7] = toolkit.getImage(getImage("baseProp15_sol.gif"));
        basesProp1_16[8] = toolkit.getImage(getImage("baseProp15_solsus.gif"));
        basesProp1_16[9] = toolkit.getImage(getImage("baseProp15_la.gif"));
        basesProp1_16[10] = toolkit.getImage(getImage("baseProp15_lasus.gif"));
        basesProp1_16[11] = toolkit.getImage(getImage("baseProp15_si.gif"));

        basesProp1_8[0] = toolkit.getImage(getImage("baseProp30_do.gif"));
        basesProp1_8[1] = toolkit.getImage(getImage("baseProp30_dosus.gif"));
        basesProp1_8[2] = toolkit.getImage(getImage("baseProp30_re.gif"));
        basesProp1_8[3] = toolkit.getImage(getImage("baseProp30_resus.gif"));
        basesProp1_8[4] = toolkit.getImage(getImage("baseProp30_mi.gif"));
        basesProp1_8[5] = toolkit.getImage(getImage("baseProp30_fa.gif"));
        basesProp1_8[6] = toolkit.getImage(getImage("baseProp30_fasus.gif"));
        basesProp1_8[7] = toolkit.getImage(getImage("baseProp30_sol.gif"));
        basesProp1_8[8] = toolkit.getImage(getImage("baseProp30_solsus.gif"));
        basesProp1_8[9] = toolkit.getImage(getImage("baseProp30_la.gif"));
        basesProp1_8[10] = toolkit.getImage(getImage("baseProp30_lasus.gif"));
        basesProp1_8[11] = toolkit.getImage(getImage("baseProp30_si.gif"));

        basesProp1_4[0] = toolkit.getImage(getImage("baseProp60_do.gif"));
        basesProp1_4[1] = toolkit.getImage(getImage("baseProp60_dosus.gif"));
        basesProp1_4[2] = toolkit.getImage(getImage("baseProp60_re.gif"));
        basesProp1_4[3] = toolkit.getImage(getImage("baseProp60_resus.gif"));
        basesProp1_4[4] = toolkit.getImage(getImage("baseProp60_mi.gif"));
        basesProp1_4[5] = toolkit.getImage(getImage("baseProp60_fa.gif"));
        basesProp1_4[6] = toolkit.getImage(getImage("baseProp60_fasus.gif"));
        basesProp1_4[7] = toolkit.getImage(getImage("baseProp60_sol.gif"));
        basesProp1_4[8] = toolkit.getImage(getImage("baseProp60_solsus.gif"));
        basesProp1_4[9] = toolkit.getImage(getImage("baseProp60_la.gif"));
        basesProp1_4[10] = toolkit.getImage(getImage("baseProp60_lasus.gif"));
        basesProp1_4[11] = toolkit.getImage(getImage("baseProp60_si.gif"));

        basesProp1_2[0] = toolkit.getImage(getImage("baseProp120_do.gif"));
        basesProp1_2[1] = toolkit.getImage(getImage("baseProp120_dosus.gif"));
        basesProp1_2[2] = toolkit.getImage(getImage("baseProp120_re.gif"));
        basesProp1_2[3] = toolkit.getImage(getImage("baseProp120_resus.gif"));
        basesProp1_2[4] = toolkit.getImage(getImage("baseProp120_mi.gif"));
        basesProp1_2[5] = toolkit.getImage(getImage("baseProp120_fa.gif"));
        basesProp1_2[6] = toolkit.getImage(getImage("baseProp120_fasus.gif"));
        basesProp1_2[7] = toolkit.getImage(getImage("baseProp120_sol.gif"));
        basesProp1_2[8] = toolkit.getImage(getImage("baseProp120_solsus.gif"));
        basesProp1_2[9] = toolkit.getImage(getImage("baseProp120_la.gif"));
        basesProp1_2[10] = toolkit.getImage(getImage("baseProp120_lasus.gif"));
        basesProp1_2[11] = toolkit.getImage(getImage("baseProp120_si.gif"));

        basesProp1[0] = toolkit.getImage(getImage("baseProp240_do.gif"));
        basesProp1[1] = toolkit.getImage(getImage("baseProp240_dosus.gif"));
        basesProp1[2] = toolkit.getImage(getImage("baseProp240_re.gif"));
        basesProp1[3] = toolkit.getImage(getImage("baseProp240_resus.gif"));
        basesProp1[4] = toolkit.getImage(getImage("baseProp240_mi.gif"));
        basesProp1[5] = toolkit.getImage(getImage("baseProp240_fa.gif"));
        basesProp1[6] = toolkit.getImage(getImage("baseProp240_fasus.gif"));
        basesProp1[7] = toolkit.getImage(getImage("baseProp240_sol.gif"));
        basesProp1[8] = toolkit.getImage(getImage("baseProp240_solsus.gif"));
        basesProp1[9] = toolkit.getImage(getImage("baseProp240_la.gif"));
        basesProp1[10] = toolkit.getImage(getImage("baseProp240_lasus.gif"));
        basesProp1[11] = toolkit.getImage(getImage("baseProp240_si.gif"));


        // The three arrays from here on follow the same slot order, with basesProp3_16 from
        // baseProp45, basesProp3_8 from baseProp90 and basesProp3_4 from baseProp180. Each
        // assignment is independent, so the order of these blocks does not matter.
        basesProp3_16[0] = toolkit.getImage(getImage("baseProp45_do.gif"));
        basesProp3_16[1] = toolkit.getImage(getImage("baseProp45_dosus.gif"));
        basesProp3_16[2] = toolkit.getImage(getImage("baseProp45_re.gif"));
        basesProp3_16[3] = toolkit.getImage(getImage("baseProp45_resus.gif"));
        basesProp3_16[4] = toolkit.getImage(getImage("baseProp45_mi.gif"));
        basesProp3_16[5] = toolkit.getImage(getImage("baseProp45_fa.gif"));
        basesProp3_16[6] = toolkit.getImage(getImage("baseProp45_fasus.gif"));
        basesProp3_16[7] = toolkit.getImage(getImage("baseProp45_sol.gif"));
        basesProp3_16[8] = toolkit.getImage(getImage("baseProp45_solsus.gif"));
        basesProp3_16[9] = toolkit.getImage(getImage("baseProp45_la.gif"));
        basesProp3_16[10] = toolkit.getImage(getImage("baseProp45_lasus.gif"));
        basesProp3_16[11] = toolkit.getImage(getImage("baseProp45_si.gif"));

        basesProp3_8[0] = toolkit.getImage(getImage("baseProp90_do.gif"));
        basesProp3_8[1] = toolkit.getImage(getImage("baseProp90_dosus.gif"));
        basesProp3_8[2] = toolkit.getImage(getImage("baseProp90_re.gif"));
        basesProp3_8[3] = toolkit.getImage(getImage("baseProp90_resus.gif"));
        basesProp3_8[4] = toolkit.getImage(getImage("baseProp90_mi.gif"));
        basesProp3_8[5] = toolkit.getImage(getImage("baseProp90_fa.gif"));
        basesProp3_8[6] = toolkit.getImage(getImage("baseProp90_fasus.gif"));
        basesProp3_8[7] = toolkit.getImage(getImage("baseProp90_sol.gif"));
        basesProp3_8[8] = toolkit.getImage(getImage("baseProp90_solsus.gif"));
        basesProp3_8[9] = toolkit.getImage(getImage("baseProp90_la.gif"));
        basesProp3_8[10] = toolkit.getImage(getImage("baseProp90_lasus.gif"));
        basesProp3_8[11] = toolkit.getImage(getImage("baseProp90_si.gif"));

        basesProp3_4[0] = toolkit.getImage(getImage("baseProp180_do.gif"));
        basesProp3_4[1] = toolkit.getImage(getImage("baseProp180_dosus.gif"));
        basesProp3_4[2] = toolkit.getImage(getImage("baseProp180_re.gif"));
        basesProp3_4[3] = toolkit.getImage(getImage("baseProp180_resus.gif"));
        basesProp3_4[4] = toolkit.getImage(getImage("baseProp180_mi.gif"));
        basesProp3_4[5] = toolkit.getImage(getImage("baseProp180_fa.gif"));
        basesProp3_4[6] = toolkit.getImage(getImage("baseProp180_fasus.gif"));
        basesProp3_4[7] = toolkit.getImage(getImage("baseProp180_sol.gif"));
        basesProp3_4[8] = toolkit.getImage(getImage("baseProp180_solsus.gif"));
        basesProp3_4[9] = toolkit.getImage(getImage("baseProp180_la.gif"));
        basesProp3_4[10] = toolkit.getImage(getImage("baseProp180_lasus.gif"));
        basesProp3_4[11] = toolkit.getImage(getImage("baseProp180_si.gif"));
    }

    /**
     * The first call runs the constructor and therefore every image lookup. Later calls skip the
     * null test's body and return the object already stored in instance.
     */
    public static ToolkitImages123 getInstance() {
        if (instance == null) {
            instance = new ToolkitImages123();
        }
        return instance;
    }


    /**
     * note must be between 0 and 11, or the array access throws ArrayIndexOutOfBoundsException;
     * for example, 2 selects the image loaded from baseProp5_re.gif. Wrapping the stored image in
     * an ImageIcon makes the icon wait for it to finish loading, and getImage then returns that
     * loaded image.
     */
    public Image getBaseProp1_64(int note) {
        return new ImageIcon(basesProp1_64[note]).getImage();
    }

    /**
     * Same index rule and loading as getBaseProp1_64, reading the images loaded from the baseProp8
     * files.
     */
    public Image getBaseProp1_32(int note) {
        return new ImageIcon(basesProp1_32[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp15 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp1_16(int note) {
        return new ImageIcon(basesProp1_16[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp30 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp1_8(int note) {
        return new ImageIcon(basesProp1_8[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp60 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp1_4(int note) {
        return new ImageIcon(basesProp1_4[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp120 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp1_2(int note) {
        return new ImageIcon(basesProp1_2[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp240 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp1(int note) {
        return new ImageIcon(basesProp1[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp45 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp3_16(int note) {
        return new ImageIcon(basesProp3_16[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp90 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp3_8(int note) {
        return new ImageIcon(basesProp3_8[note]).getImage();
    }

    /**
     * Reads the images loaded from the baseProp180 files; note is the 0 to 11 slot index.
     */
    public Image getBaseProp3_4(int note) {
        return new ImageIcon(basesProp3_4[note]).getImage();
    }

    public Image getBaseProp1_6(int note) {
        return new ImageIcon(basesProp1_6[note]).getImage();
    }

    public Image getBaseProp1_12(int note) {
        return new ImageIcon(basesProp1_12[note]).getImage();
    }

    public Image getBaseProp1_24(int note) {
        return new ImageIcon(basesProp1_24[note]).getImage();
    }

    /**
     * The rest getters take no index, since each length has exactly one image. Like the note
     * getters, they pass the stored image through ImageIcon so it is loaded before it is returned.
     */
    public Image getPropRest1Icon() {
        return new ImageIcon(propRest1).getImage();
    }

    public Image getPropRest2Icon() {
        return new ImageIcon(propRest2).getImage();
    }

    public Image getPropRest4Icon() {
        return new ImageIcon(propRest4).getImage();
    }

    public Image getPropRest8Icon() {
        return new ImageIcon(propRest8).getImage();
    }

    public Image getPropRest16Icon() {
        return new ImageIcon(propRest16).getImage();
    }

    public Image getPropRest32Icon() {
        return new ImageIcon(propRest32).getImage();
    }

    public Image getPropRest64Icon() {
        return new ImageIcon(propRest64).getImage();
    }

    /**
     * Class.getResource returns null when no resource matches, so a misspelled file name shows up
     * here as a null URL, not as an exception.
     */
    private URL getImage(String filename) {
        URL url = ToolkitImages123.class.getResource(IMG_PATH + filename);
        return url;
    }

    /**
     * returns a yellow-highlighted copy of the image.
     *
     * @return Image
     */
    public Image highlight(Image image) {
        // A new filter is built on every call from the packed RGB value of Color.YELLOW, so each
        // call works independently.
        ImageFilter filter = new HighlightFilter(Color.YELLOW.getRGB());
        // FilteredImageSource wraps the source image's producer, and the filter runs when the new
        // image is produced; the pixels of the image passed in are not changed.
        FilteredImageSource filteredSrc = new FilteredImageSource(image.getSource(), filter);
        // Reassigning the parameter only changes the local variable, so the caller's reference
        // still points to the unfiltered original. A null image throws NullPointerException at
        // getSource on the line above.
        image = Toolkit.getDefaultToolkit().createImage(filteredSrc);
        return image;
    }
}
