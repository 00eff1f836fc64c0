package eteg.easyplay.io;

/**
 *  Defines general I/O operations.
 */
public interface IOSupport {

    /**
     * Loads the given file.
     * @param filename full pathname of file to be loaded
     */

    public void load(String filename);

    /**
     * Saves the whole currently loaded file to an output stream (physical permanent memory -- hd, floppy, cd-rom, etc).
     * @param filename full pathname of file to be written
     */

    public void save(String filename);
}
