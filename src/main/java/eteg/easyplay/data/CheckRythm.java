/*
 * Walks every measure of every staff and splits notes that run past a beat boundary into two notes
 * joined by a ligature. The beat length is 1.5 when the measure's denominator is 8, and 1
 * otherwise. rest holds how much of the current beat remains. A split inserts a clone carrying the
 * part that fills the beat before the original, and the original keeps the remainder. Afterwards
 * the ligature addresses of the later notes are shifted to match the insertion.
 */
package eteg.easyplay.data;

import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

public class CheckRythm {
    public void checkRythm(Score score){
        for (int i = 0; i < score.getNumberOfStaves(); i++) {
            Staff staff = score.getStaff(i); 
            
            for (int j = 0; j < staff.getNumberOfMeasures(); j++) {
                Measure measure = staff.getMeasure(j);
                checkMeasure(measure, j, i);
            }
        }
    }
    
    private void checkMeasure(Measure measure, int numMeasure, int numStaff){
        double rest = 0, beatRythm = 0;
	int denominator = measure.getDenominator();
        
        // Inicializa com o valor do tempo
	if(denominator == 8)
           beatRythm = 1.5;
	else
           beatRythm = 1;
        
	rest = beatRythm;	
        
        for (int i = 0; i < measure.getNumberOfNotes(); i++) {
            Noteable n = measure.getNote(i);
            // A note that begins exactly on a beat and spans whole beats is left alone, and rest
            // stays at a full beat. For example, a length of 2 with beat 1 gives 2 % 1 == 0.
            if (rest == beatRythm && (n.getLength() % beatRythm) == 0) {
                continue;
            }
            
            // Example with beat 1: after a 0.5 note, rest is 0.5. A following note of length 1
            // splits into a 0.5 clone at index i and the original shrunk to 0.5 at i+1. The loop
            // then reaches the shrunk original on its next pass.
            if ( n.getLength() > rest && 
                ! MusicMath.getInstance().isLengthTriplet(n.getLength()) &&
                isInNoteSet(n.getLength() - rest) && isInNoteSet(rest)){
                
                Noteable nNew = (Noteable) n.clone();                
                nNew.setLength(rest);
                n.setLength(n.getLength() - rest);
                
                try{
                    // An insertion failure is ignored, and the ligature adjustment still runs.
                    measure.insertNote(nNew, i);
                }catch(Exception e){}
                
                adjustLigature(measure, n, nNew, numMeasure, numStaff, i);		
                
                rest -= nNew.getLength();
            }else
                rest -= n.getLength();              
          
            // When the note reaches or passes the beat end, the overshoot is carried into the next
            // beat. For example, rest 0.5 minus a 0.5 note gives 0, so rest becomes a full beat.
            if (rest <= 0)
                rest = beatRythm + rest;
            
            // Rounding to four decimals removes floating-point drift that builds up from repeated
            // subtraction.
            rest = Math.round(rest * 10000d) / 10000d;
            
            // Anything under 0.1, including a still-negative carry, is treated as the end of the
            // beat.
            if(rest < 1E-1)
                rest = beatRythm;
        }
	
        // Ajusta a ligadura do 'primeiro' compasso do 'próximo'compasso.
	if(measure.getNumberOfNotes() > 0 && measure.getNote(0).hasLigatureStart()){
            // The first note's ligature start is re-pointed at the last note of the previous
            // measure, whose note count comes from BaseFacade.
            Noteable nt = measure.getNote(0);
            int numnotes = BaseFacade.getInstance().getNumNotes(new Address(numStaff, numMeasure - 1, -1));
            nt.setLigatureStart(new Address(numStaff, numMeasure - 1, numnotes - 1));
	}
    }
    
    
    /**
     *  Add in a new Ligature and adjust the others Notes
     *  on this measure
     *
     * @param  staff is location integer for a Staff
     * @param  numNote is location integer for a note
     */
    private void adjustLigature(Measure measure, Noteable n, Noteable nNew, int numMeasure, int staff, int numNote) { 
        // The clone now sits at numNote and the original at numNote+1. The clone's end points
        // forward to the original, and the original's start points back to the clone.
        nNew.setLigatureEnd( new Address(staff, numMeasure, numNote+1) );
	n.setLigatureStart( new Address(staff, numMeasure, numNote) );
        
        
        // Insertion moved every later note one place, so their ligature note indices are bumped by
        // one. The last note's end address is skipped, and so is the start of the note just linked
        // above.
        for (int i = numNote+1; i < measure.getNumberOfNotes(); i++) {
            Noteable temp = measure.getNote(i);
            
            if ( temp.hasLigatureEnd() && (i != measure.getNumberOfNotes() - 1) ){
                temp.setLigatureEnd( new Address(staff, temp.getLigatureEnd().getNMeasure(), temp.getLigatureEnd().getNNote() + 1) );
            }
            
            if ( temp.hasLigatureStart() && (i != numNote + 1) ){
                temp.setLigatureStart( new Address(staff, temp.getLigatureStart().getNMeasure(), temp.getLigatureStart().getNNote() + 1) );
            }
        }
    }
    
    /**
     * Uses exact double comparison, so only lengths that land exactly on 0.25, 0.5, 0.75, 1, 1.5,
     * 2 or 3 count. A length of 4 does not count.
     */
    public boolean isInNoteSet(double length){
        if (length == 0.25) {
            return true;
        } else if (length == 0.5) {
            return true;
        } else if (length == 0.75) {
            return true;
        } else if (length == 1) {
            return true;
        } else if (length == 1.5) {
            return true;
        } else if (length == 2) {
            return true;
        } else if (length ==3) {
            return true;
        }else{
            return false;
        }
    }
}
