package eteg.easyplay.data;

import java.io.Serializable;

/**
 * Um elemento da letra (Lyrics)
 */
public class Lyric implements Serializable {
}
