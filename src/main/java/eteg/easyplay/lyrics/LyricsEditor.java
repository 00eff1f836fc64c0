package eteg.easyplay.lyrics;

import javax.swing.JDialog;

/**
 * Declares no members of its own; it behaves as a plain JDialog.
 */
public class LyricsEditor extends JDialog{

}
