package eteg.easyplay.data;

import java.io.Serializable;
import java.util.Vector;

public class Lyrics implements Serializable {

    /**
     * Holds Lyric objects in insertion order; indexes are positions in this Vector.
     */
    private Vector lyricVector;

    /**
     * Lyrics constructor
     */
    public Lyrics() {
        lyricVector = new Vector();
    }

    /**
     * Lyrics constructor
     *
     * @param  lyricList is a group of lyrics
     */
    public Lyrics(Lyric[] lyricList) {
        this();
        // Adds the given lyrics in array order; a null array throws NullPointerException.
        addNoteList(lyricList);
    }

    /**
     * Define the number of lyrics
     *
     * @return int
     */    
    public int getNumberOfLyric() {
        return lyricVector.size();
    }
    
    /**
     * Define the number of lyrics
     *
     * @return int
     */     
    public int size() {
        return getNumberOfLyric();
    }

    /**
     * Clear the lyrics
     */        
    public void clear(){
	lyricVector.removeAllElements();
    }

    /**
     * Add a lyric to the end
     *
     * @param lyric is a lyric
     */    
    public void addLyric(Lyric lyric){
	lyricVector.add(lyric);
    }
    
    public void add(Lyric lyric){
	addLyric(lyric);
    }

    public void insertLyric(Lyric lyric, int pos){
    	// pos must be between 0 and size(). Elements at pos and after shift one place right.
    	lyricVector.insertElementAt(lyric, pos);
    }
    
    public void insert(Lyric lyric, int pos){
	insertLyric(lyric,  pos);
    }
    
    /**
     * Add a list of lyrics to the end
     *
     * @param lyrics is the list of lyrics to add
     */
    public void addNoteList(Lyric[] lyrics) {
        for (int i = 0; i < lyrics.length; i++)
            addLyric(lyrics[i]);
    }

    /**
     * Return a lyric
     *
     * @param number is the position of the desired lyric
     * @return Lyric
     */
    public Lyric getLyric(int number) {
	try {
            // An out-of-range index returns null instead of throwing.
            return (Lyric)lyricVector.elementAt(number);
	}
	catch(ArrayIndexOutOfBoundsException aiobe){
	    return null;
	}
    }

    /**
     * Return the last lyric
     *
     * @return Lyric
     */    
    public Lyric lastLyric() {
        // On an empty list this asks for index -1 and returns null.
        return getLyric(size() - 1);
    }

    /**
     * Remove all lyrics
     */
    public void removeAllLyrics(){
	lyricVector.removeAllElements();
    }

    /**
     * Remove a lyric
     *
     * @param lyricNumber is the position of the desired lyric
     */
    public void removeLyric(int lyricNumber){
	lyricVector.removeElementAt(lyricNumber);
    }

    public void removeLastLyric(){
	// On an empty list this calls removeElementAt(-1), which throws
	// ArrayIndexOutOfBoundsException.
	removeLyric(size() - 1);
    }
}
