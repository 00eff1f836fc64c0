package eteg.easyplay.util;

import eteg.easyplay.data.Chord;

import java.util.Vector;

/**
 * Chords abstraction math. 
 * 
 * @modules util
 * @subpackage util
 */
public class ChordMath
{
	// ---- singleton stuff ----
	
	private static ChordMath instance = null;
	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static ChordMath getInstance()
	{
		if ( instance == null )
			instance = new ChordMath();
		
		return instance;
	}
	
	protected ChordMath()
	{
		// Semitones above the root for each degree, indexed by degree minus 1. For example, degree
		// 1 gives 0 and degree 9 gives 14.
		spellPitchDisplace = new int[]{ 0,	// not used
				2, 4, 5, 7, 9, 11, 12, 14, 16, 17, 19, 21, 23 };
		
		// Row i lists every suffix accepted for the chord spelled by spellings[i]. The empty
		// suffix makes a bare root a major triad. Keep this array in the same order and length as
		// spellings.
		complements = new String[][]{
				{"","maj"},
				{"m"},
				{"dim","o","mb5"},
				{"m7b5"},
				{"aug","+"},
				{"5"},
				{"7"},
				{"m7"},
				{"maj7","7M","7+"},
				{"m/maj7","m7M"},
				{"sus4","sus"},
				{"sus2"},
				{"7sus4"},
				{"7sus2"},
				{"add2"},
				{"add9"},
				{"add4"},
				{"6"},
				{"m6"},
				{"6/9"},
				{"9"},
				{"m9"},
				{"maj9"},
				{"11"},
				{"m11"},
				{"maj11"},
				{"13"},
				{"m13"},
				{"maj13"},
				{"7#9","7+9"},
				{"7b9","7-9"},
				{"7#5","7+5"},
				{"7b5","7-5"}
		};

		// Each entry is a degree number with an optional leading b, bb, # or ##, as parsed by
		// getSpellDisplacement.
		major			= new String[]{"1","3","5"};
		minor			= new String[]{"1","b3","5"};
		diminished		= new String[]{"1","b3","b5"};
		halfdiminished	= new String[]{"1","b3","b5","b7"};
		augmented		= new String[]{"1","3","#5"};
		major5th		= new String[]{"1","5"};
		s7th			= new String[]{"1","3","5","b7"};
		minor7th		= new String[]{"1","b3","5","b7"};
		major7th		= new String[]{"1","3","5","7"};
		minormajor7th	= new String[]{"1","b3","5","7"};
		suspended4th	= new String[]{"1","4","5"};
		suspended2nd	= new String[]{"1","2","5"};
		s7thsuspended4th= new String[]{"1","4","5","b7"};
		s7thsuspended2nd= new String[]{"1","2","5","b7"};
		added2nd		= new String[]{"1","2","3","5"};
		added9th		= new String[]{"1","3","5","9"};
		added4th		= new String[]{"1","3","4","5"};
		major6th		= new String[]{"1","3","5","6"};
		minor6th		= new String[]{"1","b3","5","6"};
		major6slash9	= new String[]{"1","3","5","6","9"};
		s9th			= new String[]{"1","3","5","b7","9"};
		minor9th		= new String[]{"1","b3","5","b7","9"};
		major9th		= new String[]{"1","3","5","7","9"};
		s11th			= new String[]{"1","3","5","b7","9","11"};
		minor11th		= new String[]{"1","b3","5","b7","9","11"};
		major11th		= new String[]{"1","3","5","7","9","11"};
		s13th			= new String[]{"1","3","5","b7","9","11","13"};
		minor13th		= new String[]{"1","b3","5","b7","9","11","13"};
		major13th		= new String[]{"1","3","5","7","9","11","13"};
		s7thsharp9th	= new String[]{"1","3","5","b7","#9"};
		s7thflat9th		= new String[]{"1","3","5","b7","b9"};
		s7thsharp5th	= new String[]{"1","3","#5","b7"};
		s7thflat5th		= new String[]{"1","3","b5","b7"}
		;
		
		// Row order must match complements, since the same index selects both the suffix and the
		// spelling.
		spellings = new String[][] {
				major,			minor, 			diminished,
				halfdiminished,	augmented,		major5th,
				s7th,			minor7th,		major7th,
				minormajor7th,	suspended4th,	suspended2nd,
				s7thsuspended4th, s7thsuspended2nd,	added2nd,
				added9th,		added4th,		major6th,
				minor6th,		major6slash9,	s9th,
				minor9th,		major9th,		s11th,
				minor11th, 	major11th,		s13th,
				minor13th,		major13th,		s7thsharp9th,
				s7thflat9th,	s7thsharp5th,	s7thflat5th
		};
	}
	
	//------------- attributes -------------
	
	// display to spelling accidents
	private String[] spellAccidents = new String[]{"bb","##","b","#"};
	
	// displacement of accidents
	private int[] spellAccDisplace = new int[]{-2,2,-1,1};

	// displacement degree of pitch
	private int[] spellPitchDisplace;
	
	// chord names
	private String[][] complements;
	
	// chord spellings
	private String[]
	major,		minor,		diminished,	halfdiminished,	augmented,	major5th,
	s7th,		minor7th,	major7th,	minormajor7th,	suspended4th,suspended2nd,		
	s7thsuspended4th,	s7thsuspended2nd, added2nd,	added9th,		added4th,
    major6th,	minor6th,	major6slash9,s9th,			minor9th,		major9th,
    s11th,		minor11th,	major11th,	s13th,			minor13th,		major13th,
	s7thsharp9th,	s7thflat9th,	s7thsharp5th,	s7thflat5th;
	
	// array of chord definitions
	private String[][] spellings;
	
	//-------------------- methods ---------------------//
	
	public Vector[] getNotesFromChordName(String chordName) // get the pitch of the notes that form a chord
	{      
		// Returns two parallel Vectors of Integer, one entry per note, with the bass first when
		// present. Element [0] holds the pitches and [1] holds the accidental codes from
		// getAccidentValue. An empty name, a root outside 0..127 or an unknown suffix gives two
		// empty Vectors. A null name throws NullPointerException.
		int complIndex = 0;       
		boolean foundCompl = false;  
		Vector pitches = new Vector();
		Vector accs = new Vector();
		Vector[] pitchesAndAccs = new Vector[2];
		pitchesAndAccs[0] = pitches;
		pitchesAndAccs[1] = accs;
		
		if (chordName.equals("")) // no chord submited
			return pitchesAndAccs;
		
		// The root is the first character plus an optional b or #. For example, "Bbm7/F" gives
		// root "Bb", suffix "m7" and bass "F".
		String base = ""+chordName.charAt(0);
		int index = 1;
		if(index<chordName.length() && (chordName.charAt(index)=='b'||chordName.charAt(index)=='#')) {
			base = base+chordName.charAt(index);	
			index++;
		}
		
		String chordNameAcc = ""; // accident of the chord root
		if(base.length()>1) chordNameAcc = chordNameAcc + base.charAt(1);        
	
		MusicMath mMath = MusicMath.getInstance();
		
		int pitchBase = mMath.getNotePitch(base+"4");      
		// Drops the root an octave when it is above 67, so it stays at or below 67.
		if(pitchBase>67) pitchBase = pitchBase-12; 
		
		if(pitchBase<0 || pitchBase>127) // pitch outside the supported MIDI range
			return pitchesAndAccs;
		
// ----------------------  complement name processing -------------------------
		int from = index; // a suffix such as "6/9" holds its own slash
		for (int i=0; i<complements.length; i++)
			for (int j=0; j<complements[i].length; j++)
				if (complements[i][j].indexOf('/')!=-1 && chordName.startsWith(complements[i][j], index))
					from = index + complements[i][j].length();
		int slash = chordName.indexOf('/', from) ; // detect chord with bass
		if(slash==-1) slash = chordName.length();
	
		int pitchBass = -1; // -1 indicates no bass chord
		
		// Text after the first '/' outside the suffix is the bass, which gets the same octave drop as the root.
		if(slash!=chordName.length()) {
		   String bass = chordName.substring(slash+1,chordName.length());
		   pitchBass = mMath.getNotePitch(bass+"4"); // calcule pitch of the bass note 
		   if(pitchBass>67) pitchBass = pitchBass-12; 
		}	
	
		// procura chordComplement no array de nomes de compl
		String complement = chordName.substring(index,slash);
		top: for( int i=0; i<complements.length; i++) {  
			String[] compls = complements[i];
			for (int j=0; j<compls.length; j++) {
				if ( compls[j].equals(complement) ) {
					complIndex = i;
					foundCompl = true;
					break top;
				}
			}
		}
	
		if (foundCompl) // complement of chord found              
		{   
				// Any exception stops filling, and the Vectors are returned as filled up to that
				// point.
				try
				{
					// add bass note of chord
					if(pitchBass>0 && pitchBass<128) {
						pitches.add(new Integer(pitchBass));				
						accs.add(new Integer(0));
					}
												    
					String[] spelling = spellings[complIndex]; // pega a descrição do acorde
		    	
					int pitch = 0;
		    	
					for(int n=0; n<spelling.length; n++) // each degree of the chord spelling
					{ 	
						pitch = pitchBase + getSpellDisplacement(spelling[n]); // get pitch of note. 																					// Note = base + displacement of spelling																			
                        					
						int accValue = getAccidentValue(getSpellAccident(spelling[n])); // get value of the note acc
							                
						if (pitchBass!=-1) // if chord with bass
						{
							// Chord tones below the bass move up an octave. Tones sharing the
							// bass's pitch class are skipped, so the bass sounds once, at the
							// bottom. For "C/E" with E above C, the result is E, then C an octave
							// up, then G.
							int desl = 0 ;
							if (pitchBass>pitch) 
								desl = 12;
	                
							if ((pitchBass)%12!=(pitch)%12)
							{  
								int pitchVal;
	                  
								pitchVal = pitch+desl;
	                        
								pitches.add(new Integer(pitchVal));
	                        
								int accChordValue = getAccidentValue(chordNameAcc); // get the chord name acc value
	                        
								// A natural pitch gets the root's accidental when the spelling has
								// none of its own. This applies when getRealPitch is 0 or 3 under
								// a sharp root (code 1), or 2 or 6 under a flat root (code 2). The
								// same applies to any pitch isAccident reports. Every other tone
								// stores 0.
								if ((mMath.getRealPitch(pitchVal)==3 || mMath.getRealPitch(pitchVal)==0) && 
										accChordValue==1 && !mMath.isAccident(pitchVal) )    // if #D#, #D, Mi# or Fá#                		 
								{
									if (accValue!=0) 
										accs.add(new Integer(accValue));							
									else 
										accs.add(new Integer(accChordValue));																			
									 
								}
								else if ((mMath.getRealPitch(pitchVal)==6 || mMath.getRealPitch(pitchVal)==2) && 
										accChordValue==2 && !mMath.isAccident(pitchVal))    	// if bbD, bD, MibMi or FábFá							 
								{
									if (accValue!=0) 
										accs.add(new Integer(accValue));							
									else 
										accs.add(new Integer(accChordValue));																										
								}
								else if (mMath.isAccident(pitch))
	                    	{
	                    		if (accValue!=0) 
	                    			accs.add(new Integer(accValue));							
	                    		else 
	                    			accs.add(new Integer(accChordValue));	                   
	                    	}	                        
	                		else                            
	                			accs.add(new Integer(0));
							}
						}
						else
						{
							// Same accidental rules as the bass branch, but without the octave
							// shift or the pitch-class skip.
							int pitchVal;
	                  
							pitchVal = pitch;
	                        
							pitches.add(new Integer(pitchVal));
	                        
							int accChordValue = getAccidentValue(chordNameAcc); // get the chord name acc value							
       
							if ((mMath.getRealPitch(pitchVal)==3 || mMath.getRealPitch(pitchVal)==0)  && accChordValue==1 && !mMath.isAccident(pitchVal)) //if #d#
							{
								if (accValue!=0) // se possui acidente
									accs.add(new Integer(accValue));							
								else 
									accs.add(new Integer(accChordValue));																	
							}
							else if ((mMath.getRealPitch(pitchVal)==6 || mMath.getRealPitch(pitchVal)==2) && accChordValue==2 && !mMath.isAccident(pitchVal)) //if bbd							
							{
								if (accValue!=0) // se possui acidente
									accs.add(new Integer(accValue));							
								else 
									accs.add(new Integer(accChordValue));																			
							}	       
							else if (mMath.isAccident(pitch))
							{
								if (accValue!=0) // if has acc
									accs.add(new Integer(accValue));							
								else 
									accs.add(new Integer(accChordValue));					
							}
							else                            
								accs.add(new Integer(0));
						}
					}
				} 
				catch (Exception e)
				{			
					e.printStackTrace(); // debug   				
				}  
		} 
		return pitchesAndAccs; 
	}	
	

	public String getChordNameFromNotes(Chord chord)
	{
		String chordName = ""; 
			
		return chordName;  
	}	
	
	
	private String getSpellAccident(String spell) // retorna o acidente de um spelling
	{
		String acc = "";
		// The two-character accidentals come first in spellAccidents, so "bb3" yields "bb" rather
		// than "b". A spelling with no accidental yields the empty string.
		for (int i=0; i<spellAccidents.length; i++) // percorre os acidentes
		{
			if (spellAccidents[i].length()>spell.length()) // se a string já for menor que acidente
				continue;
			
			if (spell.substring(0,spellAccidents[i].length()).equals(spellAccidents[i]) ) // se encontrou o acc
			{
				acc = spellAccidents[i];
				break;
			}
		}
		return acc;
	}
	
	
	private int getAccidentValue(String acc) // retorna o valor numérico do symbolo do acidente
	{
		// These are codes, not semitones: # is 1, b is 2, bb is 3, ## is 4, and anything else is
		// 0. Semitone shifts come from spellAccDisplace instead.
		if ( acc.equals("bb") )	return 3;
		
		else if (acc.equals("##")) return 4;
		
		else if (acc.equals("b")) return 2;
		
		else if (acc.equals("#")) return 1;
		
		
		return 0;
	}
	
	
	private int getSpellDisplacement(String spell) // retorna o deslocamento de um spelling a partir da base do acorde
	{
		String acc = getSpellAccident(spell); // guarda o acidente
		
		// For example, "b7" gives accident "b" and degree 7, so 11 - 1 = 10 semitones. A
		// non-numeric degree throws NumberFormatException. A degree below 1 or above 14 throws
		// ArrayIndexOutOfBoundsException.
		int spellNum = new Integer(spell.substring(acc.length())).intValue(); // remove o acidente do spelling
		
		int displacePitch = spellPitchDisplace[spellNum-1]; // encontra o deslocamento do grau
	
		for (int i=0; i<spellAccidents.length; i++)
		{
			if ( acc.equals(spellAccidents[i]) )
			{
				// spellAccDisplace is parallel to spellAccidents, so the same index gives the
				// semitone shift.
				displacePitch += spellAccDisplace[i]; // encontra o deslocamento do acidente
				break;
			}
		}
		
		return displacePitch;
	}

	
	public static void main(String[] args) // simple test
	{
		String note = "Eb";
		
		ChordMath cm = getInstance(); 
			
		Vector[] v = cm.getNotesFromChordName( note );
		Vector pitches = v[0];
		Vector accs = v[1];
		
		System.out.print( note + ": " );
		for (int i=0; i<pitches.size(); i++)
		{
			int pit = ((Integer)pitches.get(i)).intValue();
			int acc = ((Integer)accs.get(i)).intValue();
			
			System.out.print(""+pit+"-"+acc+"-"+MusicMath.getInstance().getNoteName(pit,7)+"    ");
		}
	}
}
