/*
 * Holds one guitar fingering (six fret numbers, with -1 for a muted string) plus a priority, and
 * orders fingerings so a TreeSet puts the preferred one first. A lower priority comes first. Among
 * equal priorities, equal arrays compare as 0, so a TreeSet keeps only one copy. Otherwise the
 * lower fret sum wins, then the lower least fret above zero, then the chord with more strings on
 * that fret.
 */
package eteg.easyplay.tutor;

public class GuitarChord implements Comparable {

	private int[] guitarChord;
	private int priority;
	
	public GuitarChord(int[] guitarChord, int priority) {
		this.guitarChord = guitarChord;
		this.priority = priority;
	}
	
	public int compareTo(Object o) {
		
		GuitarChord other = (GuitarChord) o;
		
		if(this.priority < other.priority) {
			return -1;
		} else if(this.priority > other.priority) {
			return  1;
		} else {
		
			boolean equals = true;
			
			for (int i = 0; i < guitarChord.length; i++) {
				if(this.guitarChord[i]!=other.guitarChord[i]) {
					equals = false;
					break;
				}
			}
			
			if(equals)
				return 0;
			
			// Muted strings are skipped, so with equal priorities [-1,3,2,0,1,0] sums to 6 and
			// sorts before [3,2,0,0,0,3], which sums to 8.
			int sumThis = 0;
			for (int i = 0; i < guitarChord.length; i++) {
				if(this.guitarChord[i]!=-1)
					sumThis+= this.guitarChord[i];
			}
			int sumOther = 0;
			for (int i = 0; i < other.guitarChord.length; i++) {
				if(other.guitarChord[i]!=-1)
					sumOther+= other.guitarChord[i];
			}
			/* menor mais simples */
			if(sumThis < sumOther)
				return -1;
			else if (sumThis > sumOther)
				return 1;
			else {
				int thisMin = this.getLeastFret(0);
				int otherMin = other.getLeastFret(0);
				if(otherMin > thisMin)
					return -1;
				else if(otherMin < thisMin)
					return 1;
				else {
					int numThis = 0, numOther = 0;
					for (int i = 0; i < guitarChord.length; i++) {
						if(this.guitarChord[i] == thisMin)
							numThis++;
						if(other.guitarChord[i] == thisMin)
							numOther++;
					}
					if(numOther < numThis)
						return -1;
					else
						return 1;
				}
			}
		}	  

	}
	
	/**
	 * Returns the smallest fret strictly above greaterThan, or 50 when there is none; for
	 * [-1,0,2,2,1,0] and 0 it returns 1.
	 */
	public int getLeastFret(int greaterThan) {
		int	min = 50;
		for (int i = 0; i < guitarChord.length; i++)
			if((guitarChord[i]>greaterThan) && (guitarChord[i]<min))
				min = guitarChord[i];
		return min;
	}

	public int[] getGuitarChord() {
		return guitarChord;
	}

	public void setGuitarChord(int[] guitarChord) {
		this.guitarChord = guitarChord;
	}

	public int isPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	
	
}
