package eteg.easyplay.lyrics;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.io.FileIOSupport;
import eteg.easyplay.util.ChordMath;
import eteg.easyplay.util.MusicMath;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Turns chord-annotated lyrics, where each chord line sits above its lyric line, into a saved
 * Score.
 */
public class LyricsConverter {
	
    public LyricsConverter(){}

    public void lyricsToScore(String text){
    	//A variável pos marca a posição no inicio do texto que vai ser usada.
    	int pos = 0;
    	int lineCount=0;
    	//Quando o texto termina o pos tem o tamanho do texto
    	while(pos < text.length()){
    		//Acha o próximo \n a partir de pos
    		//Caso nao exista usa o fim do texto
    		int rPos = text.indexOf('\n', pos);
    		if(rPos == -1)
    			rPos=text.length();
    		//Verifica se a linha tem tamanho maior que 0
    		if(pos != rPos){
    			//Seleciona a linha atual, de pos até o \n
    			text.substring(pos, rPos);
    		}
    		//Define a nova posição da seleção como apos o \n
    		pos = rPos + 1;

    		lineCount++;
    	}
    }
    
	public static class LyricsPiece {
		String lyrics;
		String chordCipher;

		public LyricsPiece(final String lyrics, final String chordCipher) {
			this.lyrics = lyrics;
			this.chordCipher = chordCipher;
		}
	}

	/**
	 * Each chord line is paired with the line below it. Each chord owns the columns from its start
	 * to the next chord's start. Other non-empty lines are appended to the last piece after " /";
	 * those before the first chord line are left out.
	 */
	public static Vector getLyricsParts(final String text) {
		final Vector pieces = new Vector();

		try {
			final BufferedReader in = new BufferedReader(new StringReader(text));
			String line = "";
			int count=0;
			LyricsPiece piece = null;
			LyricsPiece last = null;
			while ((line = in.readLine()) != null) {
				if (isChordLine(line)) {
					// This consumes the lyric line, so it is never tested as a chord line itself.
					String nextLine = in.readLine();
					//Linha de acordes sem letra abaixo
					if (nextLine == null)
						nextLine = "";
					final Vector ends = getNotesEndPos(line);

					for (int i=0,init=0; i < ends.size(); i++) {
						int end = ((Integer) ends.get(i)).intValue();
						String lyrics = "";
						if(init<nextLine.length()){
							// The last chord takes the rest of the lyric line, even past the end
							// of the chord line.
							if(i!=ends.size()-1 && end <= nextLine.length())
								lyrics = nextLine.substring(init, end);
							else			
								lyrics = nextLine.substring(init, nextLine.length());
						}
						String chord = line.substring(init, end);
						piece = new LyricsPiece(lyrics, chord);

						// A blank chord comes from leading spaces before the first chord. Its
						// lyrics merge into the previous piece, or it becomes the first piece.
						if (piece.chordCipher.trim().equals("")) {
							if (last != null) {
								//Sem acorde: junta a letra ao pedaço anterior
								if(!last.lyrics.trim().equals("") && !piece.lyrics.trim().equals(""))
									last.lyrics += " /";
								last.lyrics += piece.lyrics.trim();
							}else{
								pieces.add(piece);
								last = piece;
							}
						} else {
							pieces.add(piece);
							last = piece;
						}

						init=end;
					}
				}else{
					//Se possui apenas silaba colar na esquerda
					// Lines before the first chord line (a title) have no piece and are left out.
					if(line.length()>0 && last != null){
						last.lyrics += " /" + line;
					}
				}
				count++;
			}
			in.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return pieces;
	}

	/**
	 * Returns the start column of every word that follows a space, then the line length. Example:
	 * "C  G7 Am" gives [3, 6, 8]; "  C" gives [2, 3].
	 */
	public static Vector getNotesEndPos(final String line) {
		final Vector ends = new Vector();
		if (line.length() == 0)
			return ends;
		for (int i = 0; i < line.length() - 1; i++) {
			final char c1 = line.charAt(i);
			final char c2 = line.charAt(i + 1);
			if (c1 == ' ' && c2 != ' ')
				ends.add(new Integer(i + 1));
		}
		ends.add(new Integer(line.length()));

		return ends;
	}
	
	/**
	 * Divide a letra de cada pedaço nas barras '|',
	 * repetindo o acorde do pedaço em cada parte.
	 * */
	private static Vector getPartsWithNoPipes(Vector parts){
		Vector newParts = new Vector();
		for(int i=0;i<parts.size();i++){		
			LyricsPiece piece = (LyricsPiece)parts.get(i);
			String chord = piece.chordCipher;
			String lyrics = piece.lyrics;
			int pos = 0;
			int posPipe = 0;		
			while(posPipe!=-1){
				//Pega a posicao da proxima barra
				posPipe = lyrics.indexOf('|', pos); 
				String lyricPart = null;
				if (posPipe > 0) {
					lyricPart = lyrics.substring(pos, posPipe);
					newParts.add(new LyricsPiece(lyricPart, chord));
				} else {
					//Sem mais barras: pega o resto da letra
					if (posPipe == -1) {
						lyricPart = lyrics.substring(pos);
						newParts.add(new LyricsPiece(lyricPart, chord));
					}
				}				
				pos = posPipe + 1;
			}			
		}		
		return newParts;
	}

	/**
	 * Gera a partitura a partir de uma letra cifrada e a salva,
	 * repetindo cada acorde conforme a levada escolhida.
	 * */
	public static int saveScoreFromLyrics(String content, final String fileName, final double[] levadaLengths, final int tempo) {
		int clef = 1;
		
		int staffHeight = 24;
		double defaultLength = 4.0;
		int defaultBeatBy = 4;
		int defaultBeatsPerMeasure = 4;

		// Beats per measure is the sum of absolute levada lengths, truncated. Example: Rock 3 is
		// seven entries of 0.5 = 3.5, giving 3. An empty levada keeps 4.
		if(levadaLengths.length>0){
			double times=0;
			for(int i=0;i<levadaLengths.length;i++){
				times+=levadaLengths[i]>0?levadaLengths[i]:-1*levadaLengths[i];
			}		
			defaultBeatsPerMeasure = ((Double)times).intValue();
		}			
		
		final Score score = Score.getInstance(defaultBeatsPerMeasure, defaultBeatBy, true);
		score.setScale(7);
		score.setDefaultTime(120);
		score.setTempo(MusicMath.getInstance().getTempoInMicroseconds(tempo));
		score.setTitle((new File(fileName)).getName().replaceAll(".tom", ""));
		score.setComposer((new File(fileName)).getName().replaceAll(".tom", ""));
	
		Staff staff = new Staff(staffHeight, 1, clef);
	
		// Every note is added to this one measure; addStaff, once it is full, splits it into
		// measures of the time signature.
		Measure measure = new Measure();
		staff.addMeasure(measure);

		Vector lparts = getLyricsParts(content);


		int nStaff=0,nMeasure=0,nNote=-1;
		for (int i = 0; i < lparts.size(); i++) {
			LyricsPiece piece = (LyricsPiece) lparts.get(i);
			
			String chordString = piece.chordCipher.trim();
			// A blank chord plays the nearest earlier non-blank chord. The cipher shown at line
			// 297 stays blank, so the label is not repeated.
			for(int k=i-1;chordString.equals("") && k>=0;k--){
				chordString = ((LyricsPiece)lparts.get(k)).chordCipher.trim();
			}
			
			Vector[] pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(chordString);
			Vector pitches = pitchesAndAccs[0];
			Vector accidents = pitchesAndAccs[1];
			
			Noteable noteable;
			if (pitches.size() > 0) {
				Chord c = new Chord();
				for (int j = 0; j < pitches.size(); j++) {
					int pitch = ((Integer) pitches.get(j)).intValue();
					int acc = ((Integer) accidents.get(j)).intValue(); 
					Note note = new Note(pitch,defaultLength);
					if (acc!=0) {
						note.setRealAccident(acc);
					} else {
						// When no accidental comes from the chord name, pitches that isAccident
						// reports get accident 1.
						if (MusicMath.getInstance().isAccident(pitch))
							note.setRealAccident(1);
						else
							note.setRealAccident(0);						
					}
					try {
						c.addNote(note);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
				c.setLength(defaultLength);
				c.setLyrics(piece.lyrics);
				
				c.setRealCypher(piece.chordCipher.trim());
				noteable = c;				
			} else {
				//Sem acorde: pausa com a letra
				Note note = new Note(-1,defaultLength);
				note.setLyrics(piece.lyrics);
				noteable = note;
			}
			
			try {

				//Coloca a nota dependendo da forma com o levadaLengths[]
				if(levadaLengths.length>0){
					// Each positive entry adds a copy of the chord with that length. Each negative
					// entry adds a rest of the absolute length.
					for(int j=0; j<levadaLengths.length ; j++){
							
						if(levadaLengths[j]>0){						
							Noteable noteCloned = (Noteable)noteable.clone();
							noteCloned.setLength(levadaLengths[j]);
							measure.add(noteCloned);
							//Só a primeira cópia do pedaço leva a letra, mesmo que a levada comece com pausa
							noteable.setLyrics("");
						}else{
							Note rest = new Note(-1,-1*levadaLengths[j]);
							measure.add(rest);
						}
					}
				}else{
					measure.add(noteable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		score.addStaff(staff, true);
		try {
			FileIOSupport.saveScore(score, fileName);
		} catch (Exception ex) {
			// A save failure shows a warning and returns -1; the score is not kept elsewhere.
			JOptionPane.showMessageDialog(ContextMediator.getInstance()
							.getMainWindow(),
					ResourceBundle.getBundle("resources.Easyplay").getString(
							"erro.ao.salvar"), ResourceBundle.getBundle(
							"resources.Easyplay").getString("msg.title.atencao"),
					JOptionPane.WARNING_MESSAGE);
			return -1;
		}

		return 0;
	}

    /**
     * True only if every space-separated word parses as a chord. A line of only spaces counts as a
     * chord line; an empty line does not.
     */
    public static boolean isChordLine(final String line){
        if(line.length()==0) return false;

        String word="";
        for(int i=0;i<line.length();i++){
            final char charPos = line.charAt(i);
            if(charPos==' '){
                if(word.length()>0){
                    //Checa se o chord é valido ou nao
                    if(!isChordWord(word))
                        return false;
                    word="";
                }
				} else{
                    word+=charPos;
				}
        }
        //Checa a ultima palavra da linha
        if(word.length()>0 && !isChordWord(word))
            return false;
		return true;
    }

	/**
	 * A word is a chord when ChordMath returns at least one pitch for it.
	 */
	public static boolean isChordWord(final String word){
		final Vector[] pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(word);
		//Acorde valido se houver alturas
		if(pitchesAndAccs[0].size()>0) return true;
		else return false;
	}
}
