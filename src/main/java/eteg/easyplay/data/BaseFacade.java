package eteg.easyplay.data;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.exception.SystemException;
import eteg.easyplay.midi.MidiSynth;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.SoundStatus;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Facade over the current Score. Most mutators re-run the validator and rebuild the worst staff
 * after changing it.
 */
public class BaseFacade implements NoteValues
{
	/**
	 * Created on first call to getInstance and shared by every caller.
	 */
	private static BaseFacade instance = null;
	private Score theScore;
	private ArrayList undoScore = new ArrayList();
	private Staff theWorstStaff;// armazena a	pauta mais carregada de notas
	private ScoreValidator scoreValidator;
	private CheckRythm	checkRythm;
	private MidiSynth ms;
	private Vector transferArea = null;
	private String transferAreaClientId = "AAA000000";
	private Score theScoreCopy;
	private boolean soundStatus;
	private boolean scoreFlag = true;
    private long oldBpm;
    private int answerEarQuestion;
    private ArrayList volChanges; //lista de volume
    private MusicMath mMath;
    private boolean changeAllVol = false;
	
	protected BaseFacade()
	{
		theScore = Score.getInstance ();
		scoreValidator = new ScoreValidator ();
		checkRythm = new CheckRythm ();
		transferArea = new Vector();
        mMath = MusicMath.getInstance();

		// Verifica se o som esta habilitado no sistema.
		soundStatus = SoundStatus.getInstance().getStatus();
		if (soundStatus)
			ms = new MidiSynth();
		
	}
	
	public static BaseFacade getInstance ()
	{
		if (instance == null)
        {
			instance = new BaseFacade ();
        }

		return instance;
	}
	
	/**
	 * Keeps at most three snapshots, dropping the oldest at index 0. Ctrl+Z is enabled when the
	 * first snapshot is pushed.
	 */
	public void setScoreUndo()
   {
      // Tira uma copia de Score para as açoes de UNDO, e a coloca numa pilha
     if(undoScore.size()==0)
          ContextMediator.getInstance().setCtrlZ(true);
      Score bakScore = (Score ) theScore.clone();
      // The cursor is stored with the snapshot so undo can put it back.
      bakScore.setCursorAddress(EditMediator.getInstance().getCursorAddress());
      undoScore.add(bakScore);
      
      if (undoScore.size() > 3)
         undoScore.remove(0);
   }
   
   public void setUndo()
   {
      
      // Recupera a ultima copia de Score das ações de UNDO, e a retira da pilha
      if (undoScore.size() > 0)
      {
         // The popped snapshot becomes the live score. Validation and the worst staff must then be
         // redone for it.
         theScore = (Score) undoScore.get(undoScore.size()-1);
         undoScore.remove(undoScore.size()-1);
         scoreValidator.checkScore (theScore);
         EditMediator.getInstance().setCursorAddress(theScore.getCursorAddress());
         buildWorstStaff ();
      }
       // Tira do undo da tecla CtrlZ a possibilidade do undo
      if(undoScore.size()==0)
          ContextMediator.getInstance().setCtrlZ(false);
   }


   public void clearUndo()
   {
      undoScore.clear();
   }	
	public int getChannel() {
        Staff staff = (Staff) seekByAddress(new Address(0,-1,-1));
        return staff.getChannel();
	}

	/**
	 * fixa o channel das duas primeiras pautas
  */
	public void setChannel(int ch)
	{
		//pauta de com melodia
		Staff staff = (Staff) seekByAddress(new Address(0,-1,-1));
		// Only staves 0 and 1 take the channel. Staff 1 takes it only when it exists.
		staff.setChannel( ch );

		//pauta com o baixo
		if (getNumStaves() > 1) {
			staff = (Staff) seekByAddress(new Address(1,-1,-1));
			staff.setChannel( ch );
		}
		
		//aplica o instrumento da primeira pauta no sintetizador
		ms = new MidiSynth();
	    // A new synthesizer is created on every call, even when sound is disabled at startup.
	    ms.programChange(getInstrument(new Address(0,-1,-1)));
		ms.setChannel(ch);
	}	

	public int getNumerator () {
		return (theScore.getNumerator ());
	}

	public int getDenominator () {
		return (theScore.getDenominator ());
	}

	public String getClientId () {
		return (theScore.getClientId ());
	}
	
	/**
	 * The address is cloned so the caller's address is untouched. It is reduced to a measure
	 * address, with -1 mapped to measure 0.
	 */
	public int getNumerator(Address addr) {
		try {
			addr = (Address) addr.clone();
			if (addr.getNNote() != -1)
				addr.setNNote(-1);
			if (addr.getNMeasure() == -1)
				addr.setNMeasure(0);
				
			//se a final measure for setada somente aquele compasso será modificado
			if( this.getFinalMeasure() != -1 )
				if(addr.getNMeasure() > this.getFinalMeasure())
					addr.setNMeasure(this.getFinalMeasure());
				
			// When a final measure is set, any later index is clamped to it.
			Measure myMe = (Measure) seekByAddress(addr);
			return myMe.getNumerator();
		} catch (Exception e) {
			addr.printAddress("getNumerator() ");
			e.printStackTrace();
			return -1;
		}
	}
	/**
	 * Unlike getNumerator, measure -1 is not mapped to 0. Both return -1 on failure.
	 */
	public int getDenominator(Address addr) {
		try {
			addr = (Address) addr.clone();
			addr.setNNote(-1);
			
			//se a final measure for setada somente aquele compasso será modificado
			if( this.getFinalMeasure() != -1 )
				if(addr.getNMeasure() > this.getFinalMeasure())
					addr.setNMeasure(this.getFinalMeasure());

			Measure myMe = (Measure) seekByAddress(addr);
			return myMe.getDenominator();
		} catch (Exception e) {
			addr.printAddress("getDenominator() ");
			e.printStackTrace();
			return -1;
		}
	}

	public String getTitle () {
		return (theScore.getTitle ());
	}

	public void setTitle (String newTitle) {
		theScore.setTitle (newTitle);
	}
	
	public String getComposer () {
		return (theScore.getComposer ());
	}

	public void setComposer (String newComposer) {
		theScore.setComposer (newComposer);
	}

	public int getScale () {
		return (theScore.getScale ());
	}

	public void setScale (int newScale) {

      theScore.setScale (newScale);
      // Accidents are reassigned for the new scale before validation sees the score.
      setAllNotesDefaultAccident();
	  scoreValidator.checkScore (theScore);
	  buildWorstStaff ();
	}

	// Calcula o número de pautas na melodia
	public int getNumStaves () {
		return (theScore.getNumberOfStaves ());
	}
   // Calcula o número de pautas em other
   public int getNumOtherStaves () {
        return (theScore.getNumberOfOtherStaves ());
   }
 
   public void setFinalMeasure(int measure)
   {
	  theScore.setFinalMeasure(measure);
   }
   
   public void setClearMeasures( int clearMeasures )
   {
	   theScore.setClearMeasures( clearMeasures );
   }
   
   public int getClearMeasures()
   {
	   return theScore.getClearMeasures();
   }
   
   public int getFinalMeasure()
   {
	   return theScore.getFinalMeasure();
   }

	public int getNumMeasuresInStaff (int s) {
		return (theScore.getStaff(s).getNumberOfMeasures ());
	}
	 public int getNumMeasuresInOtherStaff (int s) {
		return (theScore.getOtherStaff(s).getNumberOfMeasures ());
	}

	public void removeMeasureInStaff (int s, int m) {
		 theScore.getStaff(s).removeMeasure(m);
	}
   public void removeMeasureInOtherStaff (int s, int m) {
       theScore.getOtherStaff(s).removeMeasure(m);
   }
   
   public void undoFinalMeasure()
   {
	  if( getFinalMeasure() >= 0 ) {
		  setFinalMeasure(-1);
		  scoreValidator.checkScore (theScore);
		  buildWorstStaff();
   }
   }

	public TreeSet getTutorNotesSet () {
		return (theScore.getTutorNotesSet ());
	}

	public ArrayList getTutorNotesList () {
		return (theScore.getTutorNotesList ());
	}

	public int[] getPitchList () {
		return (theScore.getPitchList ());
	}

	public Note[] getNoteList () {
		return (theScore.getNoteList ());
	}

	public void setAllRealAccidents (int accident) {
		theScore.setAllRealAccidents (accident);
	}

	public void transpose (int newScale, boolean up, boolean nearest) {
		theScore.transpose (newScale, up, nearest);
	}

	/**
	 * While a final measure is set, measures after it count as empty.
	 */
	public int getNumNotes (Address cep) {
		try {
			int endMeasure = theScore.getFinalMeasure();
			
			if( endMeasure >= 0 ) {
				
				if( cep.getNMeasure() <= endMeasure ){
						Measure myMe = (Measure) seekByAddress(cep);
						return myMe.getNumberOfNotes();
				}
				else
					return 0;
				
			} else {
				
				if( cep.getNMeasure() == -1 )	return 0;
					
				Measure myMe = (Measure) seekByAddress(cep);
				if (myMe == null) return 0;
				return myMe.getNumberOfNotes();
			}
		} catch (Exception e) {
			// Any lookup failure replaces the score with a new default one before returning 0.
			ContextMediator cm = ContextMediator.getInstance();
			cm.newDefaultScore();
			e.printStackTrace();
			return 0;
		}
	}
   
   public int getNumNotesInOtherStaff (Address cep) {
       try {
               Measure myMe = (Measure) seekByAddress (cep, true);
               if (myMe == null) return 0;
               return myMe.getNumberOfNotes();
      } catch (Exception e) {
           ContextMediator cm = ContextMediator.getInstance();
           cm.newDefaultScore();
           e.printStackTrace();
           return 0;
       }
   }
   
   public void setChangeAllVol(boolean c) {
       changeAllVol = c;
   }
   
   public boolean getChangeAllVol() {
       return changeAllVol;
   }
    
   public void setTempo(long tempo) {
       theScore.setTempo(tempo);
   }
   
   public void setTempoBpm(int bpm) {
       // Tempo is in microseconds per quarter note: 60,000,000 / 120 bpm = 500,000.
       theScore.setTempo(60000000.0 / bpm);
   }
   
   public void saveTempo() {
       // oldBpm holds getTempo's value, in microseconds per quarter, not bpm.
       oldBpm = theScore.getTempo();
   }
   
   public void answerEarQuestion(int  n) {
       answerEarQuestion = n;
   }
   /**
    * The saved tempo is restored only when the stored answer is 1.
    */
   public void loadOldTempo() {
       if(answerEarQuestion == 1)
           theScore.setTempo(oldBpm);
   }
 
	public long getTempo () {
		
		// A zero tempo is replaced in the score itself by 500,000, which is 120 bpm, so
		// getTempoBPM never divides by zero.
		if( theScore.getTempo() == 0 )
			theScore.setTempo( 500000.0 );
		
		return theScore.getTempo();
	}
	
	public int getTempoBPM () {
		// 500,000 becomes 0.5 s, giving 120. The result is truncated, so 700,000 gives 85.7 and
		// then 85.
		double bpmSecond = (double)(getTempo() / 1000000.0);
		return ( (int)(60.0 / bpmSecond) );
	}

   public void setNotesTime() {
        theScore.setNotesTime();
   }
   
	/**
	 * setChannel below creates its own MidiSynth, replacing the one made on the first line. The
	 * later calls act on that replacement.
	 */
	public void setInstrument( Address addr, int inst)
	{
		ms = new MidiSynth();

		if (inst == 1000) {
			setChannel(9);
			ms.setChannel(9);
		}else {
			setChannel(1);
			ms.setChannel(0);
		}
   		// The staff's instrument is stored after setChannel, so the final programChange is what
   		// applies the new one.
   		Staff staff =(Staff)seekByAddress(addr );
   		staff.setInstrument(inst);
        ms.programChange(inst);
   }
	
	
	
	/**
	 * getChannelAcceptToChange is 1-based, with 0 meaning no channel. It is decremented to get the
	 * zero-based channel given to the staves.
	 */
	public void changeInstrument( int inst)
	{
		ms = ContextMediator.getInstance().getMidiSynth();
		
		int channelToChange = theScore.getChannelAcceptToChange( inst );
		
		if( channelToChange == 0 ) {
			System.out.println("Erro. Se estamos aqui, prontos para fazer uma mudança, "
					+ "channel deveria ser > 0, possibilitando manter channel-- >= 0");
			return;
		}
		
		channelToChange--;
		
		theScore.forceSetInstrumentToChannel(channelToChange, inst);
		
		for(int i = 0; i < getScore().getNumberOfStaves(); i++)
		{
			Staff staff = getScore().getStaff(i);
			
			if (inst == 1000) {
				staff.setChannel( 9 );
				ms.setChannel(9);
			}
			// Every staff in the main list ends up on channelToChange with this instrument.
			staff.setChannel(channelToChange);
			
			staff.setInstrument(inst);
			staff.setInstrumentName( MidiValues.getInstance().getInstrumentName(inst) );
		}
		
        //aplica o novo instrumento no sintetizador
        ms.programChange(inst);

		scoreValidator.checkScore (theScore);			
		buildWorstStaff();
		
	}
	
	
	public int getInstrument (Address addr) {
   		Staff staff =(Staff)seekByAddress(addr );
   		return staff.getInstrument();
   }		

	
	/**
	 * Counts the distinct instruments across the main staves.
	 */
	public int getNumInstrument () 
	{
		ArrayList instruments = new ArrayList ();
		int numStaves = getNumStaves ();
		for(int i=0;i<numStaves;i++)
		{
			int staveInstrument = getInstrument(new Address( i, -1, -1));
			boolean found = false;
			for(int j=0;j<instruments.size ();j++)
			{
				if (staveInstrument == ((Integer)instruments.get(j)).intValue())
				{
					found = true;
					break;
				}	
			}
			if (found == false) instruments.add (new Integer( staveInstrument));
		}	
		return instruments.size();
	}
	
	public long getMeasureInitialTime(Address cep) {
		Measure myMe = (Measure) seekByAddress(cep);
		return (myMe.getInitialTime());
	}

	public long getMeasureFinalTime(Address cep) {
		Measure myMe = (Measure) seekByAddress(cep);
		return (myMe.getFinalTime());
	}

	public long getNoteInitialTime(Address cep) {
		Noteable myMe = (Noteable) seekByAddress(cep);
		return (myMe.getInitialTime());
	}

	public long getNoteFinalTime(Address cep) {
		Noteable myMe = (Noteable) seekByAddress(cep);
		return (myMe.getFinalTime());
	}

	public void setMeasureStartBar(Address addr, int bar)
	{
		//pega o compasso a partir do endereço se o mesmo não for de compasso
		//atribui o valor para o compasso
		Address cep = (Address)addr.clone();
		cep.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(cep);
		myMe.setStartBar( bar );
	}

	/*seta a barra de repetição de fim do compasso
		1: simples
		2: duplo (Final)
		3: Verticais auxiliares
		4: Repetição de Inicio
		5: Repetição de Fim
	*/
	public void setMeasureEndBar(Address addr, int bar)
	{
		Address cep = (Address)addr.clone();
		Address addrClone = (Address)addr.clone();
		Address addrClone2 = (Address)addr.clone();
		//pega o compasso a partir do endereço
		//atribui o valor para o compasso
		//se o compasso fazia parte de uma repetição, limpa a repetição
		//nos compassos anteriores e posteriores
		cep.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(cep);
		myMe.setEndBar( bar );
		
		// When the measure was part of a repetition, repetition marks are cleared backwards from
		// it and forwards from the next measure until an unmarked measure is met.
		if(myMe.getRepetitionTime()!=0)
		{
			addrClone.setNNote(-1);
			addrClone2.setNNote(-1);

			myMe = (Measure) seekByAddress(addrClone);
			while((myMe.getRepetitionTime()!=0) && (addrClone.getNMeasure()!=-1))
			{
				myMe.setRepetitionTime(0);
				addrClone.setNMeasure(addrClone.getNMeasure()-1);
				if(addrClone.getNMeasure()==-1)
					break;
				myMe = (Measure) seekByAddress(addrClone);
				if(myMe==null)
					break;
			}
			addrClone2.increaseNMeasure();
			myMe = (Measure) seekByAddress(addrClone2);
			while((myMe!=null)&&
				  (myMe.getRepetitionTime()!=0) &&
				  (addrClone2.getNMeasure()!=-1))
			{
				myMe.setRepetitionTime(0);
				addrClone2.increaseNMeasure();
				myMe = (Measure) seekByAddress(addrClone2);
			}
		}
		// Only the worst staff is rebuilt here, not the validation.
		buildWorstStaff();
	}

	//pega a barra de repetição de inicio
	public int getMeasureStartBar(Address addr)
	{
		//recupera o compasso a partir do endereço via o seekByAddress e retorna
		//o inteiro referto a barra de repetição de inicio
		Address cep = (Address)addr.clone();
		cep.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(cep);
		return myMe.getStartBar();
	}

	public int getMeasureStartBar(int measure)
	{
		Address add = new Address();
		add.setNStaff(0);
		add.setNMeasure(measure);
		add.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(add);
		return myMe.getStartBar();
	}
	/*pega a barra de repetição de fim do compasso
		1: simples
		2: duplo (Final)
		3: Verticais auxiliares
		4: Repetição de Inicio
		5: Repetição de Fim
	*/
	public int getMeasureEndBar(Address addr)
	{
		Address cep = (Address)addr.clone();
		cep.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(cep);
		return myMe.getEndBar();

	}

	public int getMeasureEndBar(int measure)
	{
		Address add = new Address();
		add.setNStaff(0);
		add.setNMeasure(measure);
		add.setNNote(-1);

		Measure myMe = (Measure)seekByAddress(add);
		return myMe.getEndBar();
	}

	//Le o tamanho do compasso
	public double getMeasureLength(Address addr)
	{
		//recupera o compasso a partir do endereço via o seekByAddress
		//recupera o denominador e numerador e faz o caculo
		try{
			addr = (Address)addr.clone();
			Measure myMe = null;
			
			if(addr.isMeasure())// se o addres for de compasso
				myMe = (Measure)seekByAddress(addr);
			else if(addr.isNote())
			{
				addr.setNNote(-1);
				myMe = (Measure) seekByAddress(addr);
			}
			double denom = myMe.getDenominator();
			double numer = myMe.getNumerator();

			// Length is in quarter notes: 3/4 gives 3.0 and 6/8 gives 3.0. An address that is
			// neither measure nor note ends in the catch and returns -1.0.
			return ((numer / denom) * 4);
		}
		catch(Exception e) {
			addr.printAddress("getMeasureLength");
			e.printStackTrace();
			return -1.0;
		}
	}
	// pega a quantidade de vezes da barra de repetição
	public int getMeasureNTimesBar(Address addr)
	{
		return 5;
	}

	//recupera o lyrics
	public String getMeasureLyrics(Address address) {
		String lyrics="";
		Address add = (Address)address.clone();

		Measure myMe = null;

		if( add.isMeasure() )
			myMe = (Measure)seekByAddress(add);
		else if(add.isNote())
		{
			add.setNNote(-1);
			myMe = (Measure) seekByAddress(add);
		}

		lyrics = myMe.getLyrics();

		return lyrics;
	}

   /** assuming address is the address of a Note, 
     * create a new note and insert it right after the
     * destination note
     */
  public void insertNoteAfter(Address address, int notePitch, double noteLength, boolean sound ) {

		// Preenche o compasso com pausa até que o remainder chegue a 0.
		// Insere a nota baseado nesse remainder.

		// Pega o maior compasso que ainda não esteja cheio.
		undoFinalMeasure();

		// Before this method builds the address, it clears any final-measure limit so that
		// measures after it are reachable again. For a measure address, the measures before it are
		// then filled with rests, walking backwards until one already full is met.
		Address lastMeasure = (Address)address.clone();
		boolean full = false;
		boolean firtsInMeasure = false;

		while (lastMeasure.isMeasure() && lastMeasure.getNMeasure() > 0 && !full) {
			lastMeasure.setNMeasure(lastMeasure.getNMeasure()-1);
			Measure m = (Measure)seekByAddress(lastMeasure);

			// Desde que o remainder do compasso nao esteja zerado, a pausa sera
			// inserida. Senao, percorre os compassos anteriores fazendo o mesmo.
			if (m.getRemainderLength() > 0) {
				try {
					this.fillMeasureWithRest(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				full = true;
			}

			lastMeasure = (Address)lastMeasure.clone();
		}

		int pos = address.getNNote( );
		Measure measure;
		
		// A measure address past measure 0 does not insert into that measure. It appends after the
		// last note of the previous measure, where pos becomes that measure's last index. In
		// measure 0, pos stays -1 and the note goes to index 0.
		if(pos == -1)
		{
			if( mMath.isLengthTriplet(noteLength) )
				firtsInMeasure = true;
			
			Address measureAddr = (Address)address.clone();

				//Se o compasso em que a "address" está é o primeiro
				//o measure sera ele mesmo
				if(measureAddr.getNMeasure()>0)
				{
					//senao busca uma nota para o seu final
					measureAddr.setNMeasure(address.getNMeasure( )-1);
					measure = (Measure)seekByAddress(measureAddr);
					Noteable n = measure.getNote(measure.getNumberOfNotes()-1);
					pos = measure.getNumberOfNotes()-1;
					
					// A tie leaving the last note of the previous measure blocks the insertion, so
					// the tied pair is never split. The same rule applies to a tied note at a note
					// address.
					if(n != null && n.hasLigatureEnd())
					{
							return;
					}				
				}
				else
				{
					measure = (Measure)seekByAddress(address);
				}
		}
		else
		{
			Noteable n = (Noteable)seekByAddress(address );

			//testando se a nota não é nula
			if(n == null)
				return;
				
			if(n.hasLigatureEnd())
				return;
			else
				//insere a nota direto na pauta naquela posição
				measure = seekMeasureByNoteAddress( address );
		}
		
		// The preview sounds only for a real pitch (-1 is a rest), with sound enabled and the
		// caller asking for it.
		if(notePitch != -1 && soundStatus && sound)
		{
			int adjust = 0; // ajuste a oitava mais baixa para instrumentos de baixo
			int instrument = ((Staff)seekByAddress(new Address(address.getNStaff(),-1,-1))).getInstrument();
			// Instruments 24 to 31 are previewed one octave lower, for example pitch 60 plays as
			// 48.
			if( instrument >= 24 && instrument <= 31 ) adjust = -12;

			int channel = getChannel();
			// Instrument 1000 is routed to channel 9, the General MIDI percussion channel in
			// zero-based numbering.
			if (instrument == 1000) channel = 9;
			ms.open();
			ms.setChannel(channel);
			ms.programChange(instrument);
			ms.play( new int[]{ notePitch + adjust } );
		}
		
        try{ 
			Note newNote = new Note( notePitch, noteLength );
			
			if( notePitch != -1 )
				newNote.setRealAccident( EditMediator.getInstance().getAccidentType( notePitch ) );
			
			if (firtsInMeasure)
				scoreValidator.setFirtsInMeasure( true, address.getNMeasure() );
			else
				scoreValidator.setFirtsInMeasure( false, address.getNMeasure() );
			
			measure.insertNote(newNote,pos+1);
			// Validation runs only when scoreFlag is set or the note is a triplet placed by
			// measure address. Clearing scoreFlag lets a caller insert several notes and validate
			// once.
			if(scoreFlag || firtsInMeasure)		// soh checa se deve
				scoreValidator.checkScore(theScore);
		}
		catch( SystemException e ) {}

		buildWorstStaff();
	}
	
	
	public double getRemainderLength( Address address ) {
		Measure measure = seekMeasureByNoteAddress( address );
		
		return measure.getRemainderLength();
		
	}
   
   
   //Retorna a duração do movimento de uma nota a outra, considerando 
   //que o valor retornado seja o tamanho em relacao aa uma semibreve
   public double getRemainderAfterNote( Address address ) {
      Measure measure = seekMeasureByNoteAddress( address );
      
      return measure.getRemainderAfterNote( address.getNNote() );
      
   }

 	
   /** assuming address is the address of a Note, 
     * create a new chord and insert it right after the
     * destination note
     */
  public void insertChordAfter(Address address, Vector notesPitch, Vector notesAccs, double noteLength, String cypher, String lyrics) {
	 
		// Preenche o compasso com pausa até que o remainder chegue a 0.
		// Insere a nota baseado nesse remainder.
		
		// Pega o maior compasso que ainda não esteja cheio.
		Address lastMeasure = (Address)address.clone();
		boolean full = false;
		
		while (lastMeasure.isMeasure() && lastMeasure.getNMeasure() > 0 && !full) {
			lastMeasure.setNMeasure(lastMeasure.getNMeasure()-1);
			Measure m = (Measure)seekByAddress(lastMeasure);
			
			// Desde que o remainder do compasso nao esteja zerado, a pausa sera
			// inserida. Senao, percorre os compassos anteriores fazendo o mesmo.
			if (m.getRemainderLength() > 0) {
				try {
					this.fillMeasureWithRest(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				full = true;
			}
			
			lastMeasure = (Address)lastMeasure.clone();
		} 
		
		//Inseri um acorde após uma nota especificada
      int pos = address.getNNote( );
		Measure measure;
		
   	if(pos == -1)
   	{
			
			Address measureAddr = (Address)address.clone();
			
			//Se o compasso em que a "address" está é o primeiro
				//o measure sera ele mesmo
				if(measureAddr.getNMeasure()>0)
				{
					//senao busca uma nota para o seu final
					measureAddr.setNMeasure(address.getNMeasure( )-1);
					measure = (Measure)seekByAddress(measureAddr);
					
					Noteable n = measure.getNote(measure.getNumberOfNotes()-1);
					pos = measure.getNumberOfNotes()-1;
   			
					if(n != null && n.hasLigatureEnd())
					{
						return;
					}
				}
				else
				{
					measure = (Measure)seekByAddress(address);
				}
		}
		else
		{
			Noteable n = (Noteable)seekByAddress(address );

			//testando se a nota não é nula
			if(n == null)
				return;
				
			if(n.hasLigatureEnd())
				return;
			else
				//insere a nota direto na pauta naquela posição
				measure = seekMeasureByNoteAddress( address );
		}
		
		try{
			Chord c = new Chord();
			c.setLength( noteLength );

			for( int i = 0 ; i < notesPitch.size() ; i++ ) {

				int pitch = (Integer)notesPitch.get(i);
				int acc = (Integer)notesAccs.get(i);

				Note note = new Note(pitch, noteLength );

				if( acc != 0 )
					note.setRealAccident( acc );

				c.addNote( note );
			}

			c.setRealCypher( cypher );
			c.setLyrics( lyrics );
			

			measure.insertNote(c,pos+1);
			scoreValidator.checkScore(theScore);
		}
		catch( SystemException e ) {}

		buildWorstStaff();
	}

	//Insere as notas vindas do vetor noteables, a partir da etiqueta address do papel.
	public void insertNoteablesAfter(Address address, Vector noteables) {
		try{
			int pos;
			Measure measure;
			if( address != null ){
				pos = address.getNNote( );
				if(pos == -1)
				{

					Address measureAddr = (Address)address.clone();

						//Se o compasso em que a "address" está é o primeiro
							//o measure sera ele mesmo
							if(measureAddr.getNMeasure()>0)
							{
								//senao busca uma nota para o seu final
								measureAddr.setNMeasure(address.getNMeasure( )-1);
								measure = (Measure)seekByAddress(measureAddr);
								Noteable n = measure.getNote(measure.getNumberOfNotes()-1);
								pos = measure.getNumberOfNotes()-1;

								if(n != null && n.hasLigatureEnd())
								{
									return;
								}
							}
							else
							{
								measure = (Measure)seekByAddress(address);
								pos = -1;
							}
				}
				else{
					measure = seekMeasureByNoteAddress( address );
				}
			} else { // Se address for null, a nota sera inserida no primeiro compasso e primeira pauta.
				// A null address pastes at index 0 of measure 0 in staff 0.
				Address add = new Address(0,0,-1);
				measure = (Measure)seekByAddress(add);
				pos = -1;
			}

			for( int i = 0 ; i < noteables.size() ; i++ ){
				//Cria um clone dos noteables no Vector de paramentro para que nao haja sobreposicao de caracteristicas entre eles.
				Noteable noteable = (Noteable)((Noteable)noteables.get(i)).clone();
				// pos + i + 1 keeps the noteables in their original order after pos.
				measure.insert(noteable,pos+i+1);
			}
			
			scoreValidator.checkScore(theScore);

			buildWorstStaff();
		}
		catch( SystemException e ) {}
	}
 /**
  * Unlike the other insert methods, a measure address here inserts at index 0 of that same
  * measure.
  */
 public void insertChordAfter(Address addr, Chord c) {
		int pos = addr.getNNote( );
		Measure measureDad ;
		if(pos == -1)
		{
			measureDad = (Measure)seekByAddress(addr);
		}
		else
		{
			//insere a nota direto na pauta naquela posição
			measureDad = seekMeasureByNoteAddress( addr );
		}
		try{
			measureDad.insertNote(c,pos+1);

			scoreValidator.checkScore(theScore);
		}
			catch( SystemException e ) {}
		buildWorstStaff();
	}
  
	
  //retorna true se a nota apontada por addr pode ser mudada para pausa
  public boolean isFullRest(Address addr)
  {
      Measure measureDad = (Measure )seekByAddress(addr);
      if((measureDad!=null)&&(measureDad.isFull(addr))&&(measureDad.isRest()))
          return true;
      return false;
  }
  /**
   * Adds pitch to every note of the tied set. A single note of a different pitch becomes a
   * two-note chord that keeps the old pitch and the same ties. A note already at that pitch is
   * left as it is. A chord gains the pitch only if it lacks it.
   */
  public void insertNoteAtNoteable(Address addr,int pitch)
  {
	    
      //toca a nota que sera inserida
      if ( pitch != -1 && soundStatus ) {
	      ms.open();
	    ms.programChange( getInstrument( new Address(0,-1,-1 ) ) );
		ms.setChannel( getChannel() );
	      ms.play( new int[]{ pitch } );
      }

      Address[] adrs = getSetNotes(addr);
		//percorre os endereços para inserir a nota
		for(int i=0;i<adrs.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(adrs[i] );
			Note newNote = new Note( pitch, myNo.getLength() );

			newNote.setRealAccident( EditMediator.getInstance().getAccidentType( pitch ) );
				
			if(myNo instanceof Note)
			{
				if(myNo.getPitch()!=pitch)
				{
					Chord c = new Chord();
					c.setPitch(128);
					c.setLength(myNo.getLength());
					c.setLigatureEnd(myNo.getLigatureEnd());
					c.setLigatureStart(myNo.getLigatureStart());
					
					try
					{
						c.addNote(newNote);
						Note newNote2 = new Note(myNo.getPitch(),myNo.getLength());
						newNote2.setRealAccident ( myNo.getRealAccident() );
						c.addNote(newNote2);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
							// The note is removed without validation and without clearing ties, so
							// its neighbours keep pointing at this address. The chord is then
							// inserted at the same index: after note n-1, or at index 0 through
							// the measure address when n is 0.
							removeNote(adrs[i],false,false);
							// Controla para quando a nota e a primeira do compasso
							if(adrs[i].getNNote() == 0)
							{
								adrs[i].setNNote(-1);
							}
							else
							{
								adrs[i].setNNote(adrs[i].getNNote() - 1);
							}
							insertChordAfter(adrs [i],c);
				}
			}
			else
			{
				Chord c = (Chord )myNo;
				try
				{
					if(!c.hasPitch(pitch))
					{
						c.addNote(newNote);
					}
				}
				catch(Exception e)
				{

				}
			}
		}
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
    }
	//pega o pitch do conjunto de notas.
  public int [] getPitchSet (ArrayList adrs) {
        return (theScore.getPitchSet(adrs));
	}
	//Remove a nota de um conjunto
  public int removeNote(Address address) {
		// The whole same-pitch tie chain is removed. It returns the count, or 0 when the address
		// is not a noteable.
		Address[] notes = getSetNotes(address);
      if (notes == null) {
	      return 0;
      } else {
		   // Removal runs from last to first so that earlier indices stay valid when notes share a
		   // measure.
		   for (int i = notes.length-1; i >= 0; i--) {
			   removeNote(notes[i],true,true);
		   }
         return notes.length;
      }
   }


  /**
   * Measure 0 given as a measure address, or a note address with no note, removes nothing. With
   * check false, both validation and the worst-staff rebuild are skipped for batching.
   */
  public void removeNote(Address address, boolean check, boolean removeLigature)
	{
		Measure measureDad = seekMeasureByNoteAddress( address );

		boolean firstAddr = false;
		boolean adrFound = true;

		if(address.isMeasure())
		{
			if(address.getNMeasure() == 0)
			{
				firstAddr = true;
			}
		}

		if(address.isNote())
		{
			Noteable n = (Noteable)seekByAddress(address);

			if(n == null)
				adrFound = false;
		}
		if(measureDad != null && !firstAddr && adrFound)
		{
			Noteable n = (Noteable)seekByAddress(address);

			// The tied neighbours lose their links to this note only when removeLigature is set.
			if(n.hasLigatureEnd() && removeLigature)
			{
				Noteable nextNote = (Noteable)seekByAddress(n.getLigatureEnd());
				nextNote.deleteLigatureStart();
			}
			if(n.hasLigatureStart() && removeLigature)
			{
				Noteable previousNote = (Noteable)seekByAddress(n.getLigatureStart());
				previousNote.deleteLigatureEnd();
			}

			measureDad.removeNote( address.getNNote() );

			Address measure = (Address)address.clone();
			measure.setNNote(-1);

			if( check )
				scoreValidator.checkScore( theScore );

			adrFound = adrFound && adrFound;
		}

		if( check )
			buildWorstStaff();
	}

   
   /*obtem o tamanho da nota, se nao houver nota no
	 endereço retornará zero
	*/
	public double getNoteLength(Address noteAddr) {
		Noteable myNo = (Noteable)seekByAddress(noteAddr);
		if(myNo!=null)
			return(myNo.getLength());
		return(0);
	}
	public boolean isTriplet (Address noteAddr) {
		if (noteAddr.getNNote() == -1) {
			return(false);
		}
		Noteable myNo = (Noteable)seekByAddress(noteAddr);
		if (myNo!=null) return (myNo.isTriplet());
		else return (false);
	}
	public void convertToNormalNote (Address noteAddr,boolean checkScore) {
		Noteable myNo  = (Noteable )seekByAddress(noteAddr);
		myNo.convertToNormalNote();
		if(checkScore)
		scoreValidator.checkScore (theScore);
	}
	public void scoreValidator(){
		scoreValidator.checkScore (theScore);		 
	}

	// retorna o comprimento da nota considerando as ligaduras
	public double getNoteLengthWidthLigature(Address noteAddr)
	{
		// Goes back through start links regardless of pitch, then sums lengths forward while the
		// tied pitch matches. Example: tied lengths 1.0 and 0.5 give 1.5 from either note.
		double ret = 0;
		Noteable myNo = (Noteable )seekByAddress(noteAddr );

		while (myNo!=null) {
			if (myNo.hasLigatureStart()) {
				myNo = (Noteable )seekByAddress(myNo.getLigatureStart());
			}
			else {
				break;
			}
		}
		if (myNo!=null) {
			ret = ret + myNo.getLength();
			while (myNo.hasLigatureEnd()) {
				if(mMath.samePitch(myNo,(Noteable )seekByAddress(myNo.getLigatureEnd())))
				{
					myNo = (Noteable )seekByAddress(myNo.getLigatureEnd());
					ret = ret + myNo.getLength();
				}
				else
				{
					break;
				}				
			}
		}
		else {
			ret = getNoteLength(noteAddr);	
		}
		return (ret);
	}
	public boolean hasAddress(Address addr)
	{
		if(addr == null)
			return(false);
		// Only staff and note addresses are checked, so a measure address gives false.
		if(addr.isStaff())
		{
			Staff myStaff = (Staff)seekByAddress(addr);
			if(myStaff == null)
				return(false);
			else
				return(true);
		}
		else if(addr.isNote())
		{
			Noteable myNo = (Noteable )seekByAddress(addr );
			if(myNo == null)
				return(false);
			else
				return(true);
		}
		return(false);
	}
	//retorna true se o endereço usado tem ligadura
	public boolean hasLigatureEnd(Address addr)
	{	
		// For a measure address, the measure's last note is tested.
		int pos = addr.getNNote( );
		if(pos == -1)
		{

			Measure measure = (Measure)seekByAddress(addr);

			Noteable n = measure.getNote(measure.getNumberOfNotes()-1);

			if(n != null && n.hasLigatureEnd())
				return true;

		}
		else
		{
			Noteable n = (Noteable)seekByAddress(addr );

			if(n.hasLigatureEnd())
				return true;
		}

		return false;
	}

	//retorna true se o endereço usado tem ligadura Start
	public boolean hasLigatureStart(Address addr)
	{
		int pos = addr.getNNote( );
		if(pos == -1)
		{

			Measure measure = (Measure)seekByAddress(addr);

			Noteable n = measure.getNote(measure.getNumberOfNotes()-1);

			if(n != null && n.hasLigatureStart())
				return true;

		}
		else
		{
			Noteable n = (Noteable)seekByAddress(addr );

			if(n.hasLigatureStart())
				return true;
		}

		return false;
	}
	/** obtendo o endereço da última nota da pauta nStaff */
 	public Address getLastAddress(int nStaff) {
		int i=1;
		Measure m = theScore.getStaff(nStaff).getMeasure(theScore.getStaff(nStaff).getNumberOfMeasures()-1);
		while (m.getNumberOfNotes()==0 && i < theScore.getStaff(nStaff).getNumberOfMeasures())
		{
			i++;
			m = theScore.getStaff(nStaff).getMeasure(theScore.getStaff(nStaff).getNumberOfMeasures()-i);
		}
		Address addr = new Address( nStaff, theScore.getStaff(nStaff).getNumberOfMeasures()-i, m.getNumberOfNotes()-1);
		return (addr);
	}
	//obtendo o endereço da nota anterior ao endereço dado(primeira pauta)
	public Address getAddressBeforeNote(Address noteAddress)
	{
		Address retorno = new Address();
		Measure measure = seekMeasureByNoteAddress( noteAddress );
		
		// The first note or a measure address maps to the last note of the previous measure. It
		// returns null in measure 0 or when the current measure is empty.
		if(noteAddress.getNNote() == 0 || noteAddress.isMeasure() )
		{
			//Primeira nota ou endereço de compasso: ultima nota do compasso anterior.
			if( noteAddress.getNMeasure() != 0 && measure.getNumberOfNotes() != 0 ) {
				retorno = (Address)noteAddress.clone();
				retorno.setNMeasure(noteAddress.getNMeasure() - 1);
				retorno.setNNote(-1);
				measure = seekMeasureByNoteAddress(retorno);
				retorno.setNNote(measure.getNumberOfNotes()-1);
			} else
				return null;
		}
		else
		{
			//Mesmo compasso, nota anterior
			retorno = (Address)noteAddress.clone();
			retorno.setNNote(noteAddress.getNNote()-1);
		}
		
		return retorno;
	}
	
	//obtendo o endereço da nota posterior ao endereço dado(primeira pauta)
	public Address getAddressAfterNote(Address noteAddress)
	{
		Address retorno = new Address();
		Measure measure = seekMeasureByNoteAddress( noteAddress );
		
		// The last note maps to the first note of the next measure. It returns null when nothing
		// is there.
		if(noteAddress.getNNote() == measure.getNumberOfNotes()-1)
		{
			//Primeira nota do próximo compasso
			retorno = (Address)noteAddress.clone();
			retorno.increaseNMeasure();
			retorno.setNNote(0);
		}
		else
		{
			//Mesmo compasso, próxima nota
			retorno = (Address)noteAddress.clone();
			retorno.increaseNNote();
		}
		
		if (!retorno.isNote())
			return null;
		
		Noteable note = (Noteable)seekByAddress(retorno );
		
		if(note==null)
			return null;
		
		return retorno;
	}

	//obtendo o endereço do primeiro compasso posterior ao informado
	public Address getAddressNextMeasure(Address address)
	{
		Address measureAddress = null;

		if(address!=null)
		{
			measureAddress = new Address(0,0,-1);
			measureAddress.setNStaff(address.getNStaff());
			measureAddress.setNMeasure(address.getNMeasure()+1);
			measureAddress.setNNote(-1);
			// Null means the next measure does not exist. A null input also gives null.
			if( measureAddress.isMeasure() ) {
				if( seekMeasureByNoteAddress ( measureAddress ) == null )
					measureAddress = null;
			}
		}
		return measureAddress;
	}
	
	// retorna o endereço da primeira nota de uma cadeia de ligaduras
	public Address getFirstAddressLigatureChain(Address addr)
	{
		// Follows start links regardless of pitch, unlike getSetNotes, which stops at a pitch
		// change.
		Noteable note = (Noteable )seekByAddress(addr);
		
		if(!note.hasLigatureStart() )
			 return addr;
		
		Address ligAddr = note.getLigatureStart(); 
		note = (Noteable )seekByAddress(ligAddr);
		
		while( note.hasLigatureStart() ){
			ligAddr = note.getLigatureStart();
			note = (Noteable )seekByAddress(ligAddr);
		}
		
		return ligAddr;
	}
	
	//seta o tamanho da nota, se for um endereço que
	//não seja o da nota terá um erro
	public void setNoteLength(Address addr, double length) throws SystemException
	{
		Noteable note = (Noteable)seekByAddress(addr);
		Address measureAddress = (Address)addr.clone();
		measureAddress.setNNote(-1);

		note.setLength(length);
		scoreValidator.checkScore(theScore);
		buildWorstStaff();
	}
	//recupere o número de notas na pauta stf
	public int getNumNotesInStaff(Address address)
	{
		Staff staff = (Staff ) seekByAddress(address);
		int totalNotes = 0;

		for(int i = 0; i<staff.getNumberOfMeasures(); i++)
		{
			Measure m = staff.getMeasure(i);

			totalNotes = totalNotes + m.getNumberOfNotes();
		}

		return totalNotes;
	}

	public Address[] getNotesSet(Address address)
	{
		//sempre retorna null
		return(null);
	}

	//retorna o pitch da nota (ou acorde) no endereço
	//se a nota não existir no endereço retorna -1
	public int getNotePitch(Address noteAddr)
	{
		Noteable myNo = (Noteable)seekByAddress(noteAddr);

		if(myNo!=null) return(myNo.getPitch());
		return(-1);
	}

	public int[] getNotePitchArray(Address noteAddr)
	{
		//retorna os pitches da nota ou do acorde no endereço
		Noteable myNo = (Noteable)seekByAddress(noteAddr);

		return(myNo.getPitchArray());
	}

	public int[] getNoteVisualAccidentArray(Address addr)
	{
		Noteable noteable = (Noteable)seekByAddress(addr);
		
			return noteable.getVisualAccidentArray();
	}

	public int[] getNoteRealAccidentArray(Address addr)
	{
		Noteable noteable = (Noteable)seekByAddress(addr);
		
			return noteable.getRealAccidentArray();
	}
	
	public int getNoteRealAccident(Address addr)
	{
		// The address must hold a Note. A chord here fails the cast.
		Noteable noteable = (Noteable)seekByAddress(addr);
		Note n= (Note)noteable;
		return n.getRealAccident();
	}
	
	public int getNoteInChordAccident(Address addr, int pitch)
	{
		// The address must hold a Chord.
		Noteable noteable = (Noteable)seekByAddress(addr);
		Chord c = (Chord)noteable;
		return c.getRealAccident( pitch );
	}

	public int getNotePitchMax(Address noteAddr){
		//este metodo retorna o maior pitch
		//de uma nota ou acorde
		Noteable myNo = (Noteable )seekByAddress(noteAddr);

		return(myNo.getPitchMax());
	}
	public int getNotePitchMin(Address noteAddr){
		//este metodo retorna o menor pitch
		//de uma nota ou acorde
		Noteable myNo = (Noteable )seekByAddress(noteAddr);

		return(myNo.getPitchMin());
	}

	//setar a nota
	public void setNotePitch(Address noteAddr, int pitch) {

		//setar a nota a partir do endereço, incluindo as notas ligadas de mesmo pitch
		Address[] notes= getSetNotes(noteAddr);
		for(int i=0;i<notes.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(notes[i]);
			myNo.setPitch(pitch);
		}
		//toca a nova nota
		if ( pitch != -1 && soundStatus ) {

			int adjust = 0; // ajuste a oitava mais baixa para instrumentos de baixo
			int instrument = ((Staff)seekByAddress(new Address(noteAddr.getNStaff(),-1,-1))).getInstrument();
			if( instrument >= 24 && instrument <= 31 ) adjust = -12;

			int channel = getChannel();
			if (instrument == 1000) channel = 9;
			ms.open();
			ms.setChannel(channel);
			ms.programChange(instrument);
			ms.play( new int[]{ pitch + adjust } );
		}
		
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}
	
	// Remove uma nota no acorde
	public void removeNotePitch(Address noteAddr, int pitch) {

	
		Address[] notes= getSetNotes(noteAddr);
		Measure m = (Measure)seekByAddress(new Address(noteAddr.getNStaff(),noteAddr.getNMeasure(),-1));
		
		for(int i=0;i<notes.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(notes[i]);
			myNo.delete(pitch);
			m.checkChords();
		}
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}
	
	public void setNotePitch(Address noteAddr, int oldPitch, int newPitch) {

		Address[] notes= getSetNotes(noteAddr);
		for(int i=0;i<notes.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(notes[i]);
			myNo.setOnePitch(oldPitch, newPitch);
		}
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}
	
	public void increasePitchAll(Address noteAddr, int value) {
		
		Address[] notes= getSetNotes(noteAddr);
		for(int i=0;i<notes.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(notes[i]);
			myNo.increasePitchAll( value );
			// After the shift, a note landing on an accidental pitch gets real accident 2 when the
			// scale is below 7 and 1 otherwise. A natural pitch gets 0.
			if( myNo instanceof Note ) {
				if( mMath.isAccident( myNo.getPitch() ) ) {
					if( theScore.getScale() < 7 ) 
						myNo.setRealAccident(2);
					else
						myNo.setRealAccident(1);
				}
				else // backToNormal
					myNo.setRealAccident(0);
			}
			else { // it's a chord
				Chord c = (Chord)myNo;
				// Chords are changed only without a fixed real cypher. All notes are set first,
				// and then the non-accidental ones are reset to 0.
				if( "".equals(c.getRealCypher()) ) { // Se o acorde nao possuir uma cifra real fixada.
					if( theScore.getScale() < 7 )
						c.setRealAccidentInNotes(2);
					else
						c.setRealAccidentInNotes(1);
	
					c.setRealAccidentInNotesNotAccidents(0);
				}
			}
		}
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}

	public int increasePitch(Address noteAddr, int pitch, int value) {
		//incrementa o valor do pitch acrescentando value no valor atual
		int newPitch = 0;
		Address[] notes= getSetNotes(noteAddr);
		for(int i=0;i<notes.length ;i++)
		{
			Noteable myNo = (Noteable )seekByAddress(notes[i]);
			newPitch = myNo.increasePitch(pitch, value);
		}
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
		// Returns the new pitch of the last note processed in the set.
		return(newPitch);
	}

   // Devolve endereços das notas formando como um conjunto
   // por exemplo: recebe um endereco de nota q pertenca a ligaduras
   // e retorna os outros endereços que pertencem a esse conjunto
   public Address[] getSetNotes(Address address)
   {
      ArrayList breakNotes = new ArrayList();
      ArrayList aux = new ArrayList();
      
		if( address==null ) return null;
      
      Object o = seekByAddress(address);
      
		if (o==null || (!(o instanceof Noteable))) return null;
      Noteable myNo = (Noteable) o;
      
      while ( myNo.hasLigatureStart() ) {
         
         Noteable next = (Noteable) seekByAddress( myNo.getLigatureStart() );
         if(!mMath.samePitch(myNo,next)) break;
         aux.add (myNo.getLigatureStart());
         // The walk continues on a clone, so the stored note is never touched while its links are
         // followed.
         myNo = (Noteable) next.clone();
      }
      
      // The backward walk collects addresses latest first, so it is reversed here to keep score
      // order.
      for (int i=aux.size()-1;i>=0;i--) {
         breakNotes.add (aux.get(i));
      }
      
      breakNotes.add (address);
      myNo = (Noteable) seekByAddress(address);
      
      while (myNo.hasLigatureEnd()) {
         
         Noteable next = (Noteable) seekByAddress(myNo.getLigatureEnd());
         if(!mMath.samePitch(myNo,next)) break;
         
         breakNotes.add (myNo.getLigatureEnd());
         myNo = (Noteable) next.clone();
      }
      
      Address[] ret = new Address[breakNotes.size()];
			
      for (int i=0;i<breakNotes.size();i++) {
			ret[i] = (Address) breakNotes.get(i);
      }
		return (ret);
   }
	
	public boolean getSoundStatus()
	{
		return soundStatus;	
	}

	public void setScoreFlag(boolean sf)
	{
		scoreFlag = sf;
	}
	
	public boolean getScoreFlag()
	{
		return scoreFlag;	
	}

	// Retorna TRUE se uma nota é acidentada
	public boolean isAccident(Address noteAddr)
	{
		//retorna TRUE se a nota deixa a escala diatônica

		Noteable myNo = (Noteable )seekByAddress(noteAddr);
		int[] notes = myNo.getPitchArray();
		for(int i=0;i<notes.length;i++)
		{
		  // True only for an accidental pitch that lies outside the current scale.
		  boolean firstOp = mMath.isAccident (notes[i]);
		  boolean secondOp = mMath.isInScale (notes[i],getScale());

			if(firstOp && !secondOp)
				return(true);
		}
		return(false);
	}

	//pegue a ligadura
	public Address getLigatureStart(Address noteAddr)
	{
		Noteable myNo = (Noteable )seekByAddress(noteAddr );
		return(myNo.getLigatureStart());
	}
	public Address getLigatureEnd(Address noteAddr){
		Noteable myNo = (Noteable )seekByAddress(noteAddr );
		return(myNo.getLigatureEnd ());
	}

	//setar a ligadura
	public void setLigature(Address ligOne, Address ligTwo)
	{
		// Both ends are linked, so the tie can be followed from either note.
		Noteable noteOne = (Noteable )seekByAddress(ligOne );
		noteOne.setLigatureEnd(ligTwo);

		Noteable noteTwo = (Noteable )seekByAddress(ligTwo );
		noteTwo.setLigatureStart(ligOne);

		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}

	// Deleta a ligadura
	// Pega a nota com o endereço dado
	// retira as referencia de um e de outro
	// se for a ligadura inicial não tem final
	// se for a ligadura final não tem inicial
	public void deleteLigature(Address noteAddr)
	{
		// Both directions of each tie are cleared. No validation follows.
		Noteable myNo = (Noteable )seekByAddress(noteAddr );

		//deleta ligadura com a nota seguinte
		Address addOne = myNo.getLigatureEnd();
		if(addOne!=null)
		{
			myNo.deleteLigatureEnd();
			Noteable myNo2 = (Noteable )seekByAddress(addOne);
			myNo2.deleteLigatureStart();
		}

		//deleta ligadura anterior
		addOne = myNo.getLigatureStart();
		if(addOne!=null)
		{
			myNo.deleteLigatureStart();
			Noteable myNo2 = (Noteable )seekByAddress(addOne);
			myNo2.deleteLigatureEnd();
		}
      
	}

	//pegue a clave
	// de acordo com o endereço da pauta
	public int getClef(Address address)
	{
		Address stff = (Address)address.clone();
		stff.setNMeasure(-1);
		stff.setNNote(-1);

		Staff staff = (Staff)seekByAddress(stff);
		int theClef = staff.getClef();
		return (theClef);
	}
   public void setClef (int clef, Address address) {
		// A null address means staff 0.
		if (address == null) {
			Address newAdr = new Address(0,-1,-1);
			address = newAdr;
		}
		Address stff = (Address)address.clone();
		stff.setNMeasure(-1);
		stff.setNNote(-1);
		Staff staff = (Staff)seekByAddress(stff);
		staff.setClef(clef);
   }
	
	/**
	 * With a null address or a measure index of -1, every measure in both main and other staves
	 * takes the new meter.
	 */
	public void setMeasureBeat(int numerator, int denominator, Address addr)
	{
		Address address = null;
		
		if (addr!=null) address = (Address)addr.clone();

		if(address==null || address.getNMeasure() == -1) //alterar score inteira
		{
			for(int i = 0; i<theScore.getNumberOfStaves(); i++) {
				Staff staff = (Staff)theScore.getStaff(i);
				for(int j=0; j<staff.getNumberOfMeasures(); j++) {
					Measure m = (Measure)staff.getMeasure(j);
					m.setNumerator(numerator);
					m.setDenominator(denominator);
				}
			}
			
			for(int i = 0; i<theScore.getNumberOfOtherStaves(); i++) {
				Staff staff = (Staff)theScore.getOtherStaff(i);
				for(int j=0; j<staff.getNumberOfMeasures(); j++) {
					Measure m = (Measure)staff.getMeasure(j);
					m.setNumerator(numerator);
					m.setDenominator(denominator);
				}
			}
		}
		else  // alterar a partir do compasso passado em address e todos que vem depois que estejam com o mesmo beat
		{
			address.setNNote(-1);
			Measure measure = (Measure)seekByAddress(address);
			int numer = measure.getNumerator();
			int denom = measure.getDenominator();
			int j = address.getNMeasure();
			
			// Otherwise the change starts at the given measure and continues while that staff
			// keeps the meter it had there. Each index is changed in every staff, so all staves
			// stay aligned in meter. The walk ends at the first different meter or past the last
			// measure.
			while( measure!=null && measure.getNumerator() == numer && measure.getDenominator() == denom )
			{
				for(int i = 0; i<theScore.getNumberOfStaves(); i++) {
					Staff staff = (Staff)theScore.getStaff(i);
					measure = (Measure)staff.getMeasure(j);
					measure.setNumerator(numerator);
					measure.setDenominator(denominator);
				}
				
				for(int i = 0; i<theScore.getNumberOfOtherStaves(); i++) {
					Staff staff = (Staff)theScore.getOtherStaff(i);
					measure = (Measure)staff.getMeasure(j);
					measure.setNumerator(numerator);
					measure.setDenominator(denominator);
				}
				j++;
				address.increaseNMeasure();
				measure = (Measure)seekByAddress(address);
			}
		}
		
	  scoreValidator.checkScore (theScore);
	  buildWorstStaff();
	}
	
	public int getPPQ()
	{
		return theScore.getPPQ();
	}
	
	public String getLyrics(Address addr)
	{
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr );
			
			return n.getLyrics();
		}
		else if(addr.isMeasure())
		{
			// A measure address gives "", and any other non-note address gives null.
			return "";
		}
		
		return null;
	}
	
	public String getLyricsFormatted(Address addr)
	{
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr);
			
			return n.getLyricsFormatted();
		}
		else if(addr.isMeasure())
		{
			return "";
		}
		
		return null;
	}
	
	public void setLyrics(Address addr, String lyrics)
	{
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr );

			n.setLyrics( lyrics );
		}
		else if(addr.isMeasure())
		{
			Measure myMe = (Measure)seekByAddress(addr );
			myMe.setLyrics( lyrics );
		}
	}
	
	public String getRealCypher( Address addr )
	{
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr);
			
			return n.getRealCypher();
		}
		
		return null;
	}

	public String getVisualCypher( Address addr )
	{
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr);
			
			return n.getVisualCypher();
		}
		
		return null;
	}
	
	
	public void setRealCypher( Address addr, String cif)
	{
		// The cypher is normalised first. Measure addresses are ignored.
		cif = mMath.getChordNamePattern(cif);
		
		if(addr.isNote())
		{
			Noteable n = (Noteable)seekByAddress(addr);
			
			n.setRealCypher( cif );
		}
	}
	
	public boolean verifyAddress(Address address)
	{
		if(seekByAddress(address) == null)
		{
			return false;
		}
		return true;
	}

	
	
   public Score getScore () {
		return (theScore);
	}
	
	public void setScore ( Score score ) {
		
		theScore = score;
		// Undo snapshots belong to the previous score and are dropped.
		clearUndo();
		
		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	
	}
	
	public int getNumOfNotesFromWorstStaffMeasure( int index )
	{
		// Any failed lookup, such as an index past the end, counts as 0.
		try {
		Measure m = (Measure)theWorstStaff.getMeasure(index);
      return m.getNumberOfNotes();
		} catch( Exception e ) {}
		return 0;
	}
	
	public int getNumOfAccidentsFromWorstStaffMeasure( int index )
	{
		try {
		Measure m = (Measure)theWorstStaff.getMeasure(index);
      return m.getNumberOfVisualAccidents();
		} catch( Exception e ) {}
		return 0;
	}

	public int getNumOfMeasuresFromWorstStaff()
	{
		return theWorstStaff.getNumberOfMeasures();
	}
	
	public void insertNewStaff(int clef, int instrument, boolean novoInstrumento )
	{
		Staff staff = new Staff();
		int channel=0;	
      channel = theScore.getChannelAvailableToInstrument(instrument);
      channel--;
      
      // getChannelAvailableToInstrument is 1-based. After the decrement, -1 means no free channel,
      // so an error is shown and no staff is added.
      if( channel == -1 ) {
         JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
         ResourceBundle.getBundle("resources.Easyplay").getString("maximo.permitido"),
         ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),
         JOptionPane.ERROR_MESSAGE);
         return;
      }

		int num = getNumerator( new Address(0,0,-1));
		int den = getDenominator( new Address(0,0,-1));

		Measure m  = new Measure();
		m.setNumerator( num );
		m.setDenominator( den );

		// The staff starts with a single measure.
		staff.setInstrument(instrument);	
		staff.setChannel(channel);	
		staff.addMeasure(m);
		staff.setClef(clef);
		theScore.addStaff(staff,novoInstrumento);

		scoreValidator.checkScore (theScore);
		buildWorstStaff();
	}

    public void ajustaPianoStaff(){
        theScore.ajustaPianoStaff();
    }
	
	public void initBase( ScoreProperties scoreParams, StaffProperties [] staffParams )
	{
   
		theScore = Score.getInstance
                 (scoreParams.getNumerator(), scoreParams.getDenominator(), true);

		theScore.setTitle(scoreParams.getTitle());
		theScore.setComposer(scoreParams.getComposer());
		theScore.setScale(scoreParams.getScale());
        theScore.setDefaultTime(scoreParams.getDefaultTime());

		for(int i = 0; i < staffParams.length; i++) {

			int instrument = staffParams[i].getInstrument();
			Staff staff = new Staff(instrument, staffParams[i].getChannel(), staffParams[i].getClef() );
			
			// Every staff starts with three empty measures.
			Measure [] initMeas = new Measure[3];
			for( int j = 0; j < initMeas.length; j++ )
				initMeas[j] = new Measure();
			
			staff.addMeasureList(initMeas);
            
            int channel=0;

            channel = theScore.getChannelAvailableToInstrument(instrument);
            channel--;

            // A staff without a free channel is dropped with a message, and the rest are still
            // added.
            if (channel == -1) {
                JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
                        ResourceBundle.getBundle("resources.Easyplay").getString("impossivel.inserir.todos"),
                        ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),
                        JOptionPane.ERROR_MESSAGE);
            } else {  
                staff.setChannel(channel);
                theScore.addStaff(staff, true);
            }

		}
		
		scoreValidator.checkScore (theScore);		
		buildWorstStaff();
		
		EditMediator.getInstance().touch(); // Toca apos a inicializacao do score

	}


	/**
	 * Starts as a clone of staff 0. For each measure index, it keeps whichever staff's measure has
	 * the most notes, and on a tie the earlier staff wins. Measures are matched by index across
	 * staves. Every mutator below rebuilds it after changing the score.
	 */
	void buildWorstStaff () {
		theWorstStaff = (Staff)((Staff)theScore.getStaff(0)).clone(); //A primeira começa como pior
		for (int i=1;i<theScore.getNumberOfStaves ();i++) { //Pula a primeira
			Staff myStaff = theScore.getStaff(i);
			for (int j=0;j<myStaff.getNumberOfMeasures ();j++) {
				if (theWorstStaff.getMeasure(j).getNumberOfNotes() <
				myStaff.getMeasure(j).getNumberOfNotes()) {
					theWorstStaff.setMeasure(myStaff.getMeasure(j),j);
				}
			}
		}
	}

   Object seekByAddress (Address addr) {
      return seekByAddress (addr,false);
   }

   /**
    * The address kind picks the return type: a Staff, a Measure, or a Noteable. A note address in
    * a missing measure returns null. With other set, the other staves are searched.
    */
   Object seekByAddress (Address addr,boolean other) {
		Staff staff = null;
		Measure measure = null;
		Noteable note = null;
      
		int idxStaff = addr.getNStaff( );
      if (other) {
 		   staff = theScore.getOtherStaff(idxStaff);
      } else {
 		   staff = theScore.getStaff(idxStaff);
      }
		if (addr.isStaff()) {
			return(staff);
		}
		if (addr.isMeasure()) {
			int idxMeasure = addr.getNMeasure( );
			measure = staff.getMeasure(idxMeasure);
			return(measure);
		}
		if (addr.isNote()) {
			int idxMeasure = addr.getNMeasure( );
			measure = staff.getMeasure(idxMeasure);

			int idxNote = addr.getNNote( );

			if(measure == null)
				return(null);

			note = measure.getNote(idxNote);

			return(note);
		}
		return(null);
	}
   
	Object seekByAddressInOhterStaff (Address addr) {
		Staff staff = null;
		Measure measure = null;
		Noteable note = null;
      
		int idxStaff = addr.getNStaff( );
 		   staff = theScore.getOtherStaff(idxStaff);
		if (addr.isStaff()) {
			return(staff);
		}
		if (addr.isMeasure()) {
			int idxMeasure = addr.getNMeasure( );
			measure = staff.getMeasure(idxMeasure);
			return(measure);
		}
		if (addr.isNote()) {
			int idxMeasure = addr.getNMeasure( );
			measure = staff.getMeasure(idxMeasure);

			int idxNote = addr.getNNote( );

			if(measure == null)
				return(null);

			note = measure.getNote(idxNote);

			return(note);
		}
		return(null);
	}



	public Measure seekMeasureByNoteAddress ( Address addr ) {
		
		if ( addr == null )
			return null;
		
		// The address is cloned so the caller's note index is kept.
		Address newAddr = (Address) addr.clone();
		newAddr.setNNote( -1 );
		
		Measure measureDad = (Measure )seekByAddress( newAddr );
		return measureDad;
	}

	public Vector getTransferArea () {
		return transferArea;
	}

	/**
	 * Addresses are sorted, and only those on the same staff as the first sorted one are copied.
	 * At least one address is required.
	 */
	public void setTransferArea (Vector addVector, String transferAreaClientId) {
		setTransferAreaClientId (transferAreaClientId);
		ArrayList adds = Address.sortAddresses (addVector);
		transferArea = new Vector ();
		Address add = (Address) adds.get(0);
		int nStaff = add.getNStaff();
		for (int i=0;i<adds.size();i++) {
			add = (Address) adds.get(i);
			if (add.getNStaff()==nStaff) {
			  // Clones are stored so later edits to the score do not change the transfer area.
			  Noteable noteable = (Noteable)((Noteable) seekByAddress(add)).clone ();
			  transferArea.add(noteable);
			}
		}
	}
	
	
	/**
	 * Rests of pitch -1 are appended until the remainder is exactly zero. x scales by the
	 * denominator: with denominator 8, x = 2, so a remainder of 1.0 starts as rythm 0.5. Each rest
	 * is capped so it never exceeds what is left.
	 */
	private void fillMeasureWithRest( Measure meas ) {
		
		double x = (double)meas.getDenominator() / 4;
		double rythm = meas.getRemainderLength() / x;
		
		// The loop ends only when getRemainderLength reaches exactly 0.
		while(((meas.getRemainderLength()/meas.getDenominator()) != 0)) {
			
			
			try {
				rythm = mMath.getRestLowRythm( rythm, meas.getLength() );
				
				if( rythm > meas.getRemainderLength()/x) {
					rythm = meas.getRemainderLength()/x;
					rythm = mMath.getRestLowRythm(rythm,meas.getRemainderLength()/x);
				}
				meas.insertNote(new Note(-1, rythm), meas.getNumberOfNotes() );
			}
			catch( Exception e ) {
				e.printStackTrace();
			}

			
		}
	}
	
	
	/** expande os trechos com barras de repetição em todas as pautas da score */
	public void createBaseWithoutRepetitionBar()
	{
		
		//pegar o primeiro endereço da pauta
		Staff staff = (Staff)seekByAddress(new Address(0,-1,-1));
		Stack stack = new Stack();
		for (int i=0; i<staff.getNumberOfMeasures();i++) {
			//procura uma barra de repetição de fim
			Measure measure = staff.getMeasure(i);
			if(measure.getEndBar()==5)
			{
				//percorra pauta e other staff
				for (int k = 0; k < theScore.getNumberOfStaves() + theScore.getNumberOfOtherStaves(); k++) {
					Staff stff = (k<theScore.getNumberOfStaves())?
								theScore.getStaff(k):
								theScore.getOtherStaff(k - theScore.getNumberOfStaves());

					int j = i;
					boolean startBarFound = false;
					while((j>=0) && (!startBarFound))
					{
						// The end bar is cleared before cloning so the copies never carry bar 5.
						// The outer loop reads a measure count that grows with each insertion, and
						// this keeps it from expanding the copies again.
						stff.getMeasure(j).setEndBar(0);
							
						Measure measureCopy = (Measure)stff.getMeasure(j).clone();
						stack.add(measureCopy);
							
						if(measureCopy.getStartBar()==4)
						{
							stff.getMeasure(j).setStartBar(0);
							measureCopy.setStartBar(0);
							startBarFound = true;
						}
						j--;
					}
					int n = j+1+stack.size();
					while(stack.size()>0)
					{
						Measure measureCopy = (Measure)stack.pop();
						// Copies whose repetition time is 1 are not inserted, but n still advances
						// past them.
						if (measureCopy.getRepetitionTime() == 1) {//macete para nao repetir primeira
							
						}
						else
						stff.InsertMeasure(measureCopy,n);
						n++;
					}
				}
			}
		}
		scoreValidator.checkScore (theScore);
      buildWorstStaff ();
	}
    //versao publica de buildWorstStaff
    public void pubBuildWorstStaff()
    {
       buildWorstStaff ();
    }
    

    // Métodos da Matrix, dos volume da nota
    public void setVolChanges(ArrayList vc) {
        volChanges = vc;
    }
    public ArrayList getVolChanges() {
        return volChanges;
    }
   
   /**
    * The copy object itself becomes the live score. Restoring again without a new copyScore gives
    * back the edited score, not the original copy.
    */
   public void setScoreCopy() {
  		theScore=theScoreCopy;
      scoreValidator.checkScore (theScore);
      buildWorstStaff ();
   }
   
   public void copyScore() {
	   theScoreCopy = (Score)theScore.clone();
   }
   
   public Vector getAllNotesAddress () {
	   Vector addrs = new Vector();
	   
	   for (int i=0;i<theScore.getNumberOfStaves();i++) {
		   for (int j=0;j<theScore.getStaff(i).getNumberOfMeasures();j++) {
			   for (int k=0;k<theScore.getStaff(i).getMeasure(j).getNumberOfNotes();k++) {
				   Address addr = new Address(i,j,k);
				   addrs.add(addr);
			   }
		   }
	   }
	   return addrs;
   }
   
   /** Retorna o número de vezes do compasso destacado*/
   public int getRepetitionTime(Address addr)
   {
	   try {
		   Measure myMe = null;
		   // A null address gives -1, and a failed lookup gives 0.
		   if (addr==null) return -1;
		   
		   if(!addr.isMeasure())
		   {
			   addr = (Address)addr.clone();
			   addr.setNNote(-1);
		   }
		   
		   myMe = (Measure)seekByAddress(addr);
		   
		   if( myMe == null )
			   System.out.println("getRepetitionTime: é nulo o compasso....não foi achado");
		   
		   return myMe.getRepetitionTime();
		   
	   } catch( Exception e ) {
		   
		   addr.printAddress("getRepetitionTime");
		   
		   return 0;
	   }
   }
   
   /** Para realizar desenho da parabola*/
   public int getRepetitionTimeLength(Address addr) {
	   Measure myMe = (Measure) seekByAddress(addr);
	   
	   if( myMe != null )
		   return myMe.getRepetitionTimeLength();
	   else
		   return 0;
   }
   
   public int getRepetitionTimePosition(Address addr) {
	   Measure myMe = (Measure) seekByAddress(addr);
	   
	   if( myMe != null )
		   return myMe.getRepetitionTimePosition();
	   else
		   return 0;
   }
   
   /** seta o número de vezes do compasso destacado*/
   public void setRepetitionTime(Address addr,int leftMeasures)
   {
      addr.setNNote(-1);
      Measure myMe = (Measure)seekByAddress(addr);
      myMe.setEndBar(5);
      
      Address addr2 = (Address)addr.clone();
      addr2.increaseNMeasure();
      Measure myMe2 = (Measure)seekByAddress(addr2);
      if(myMe2!=null)
      {
         myMe2.setRepetitionTime(2);
      }
      // repetition times
      for(int i=0;i<leftMeasures;i++)
      {
    	  // The loop stops early at measure -1 or at a missing measure, so short staves are not
    	  // overrun.
    	  if(addr.getNMeasure() == -1)
    		  break;
    	  
          myMe = (Measure)seekByAddress(addr);
          
          if(myMe==null)
              break;
          
          myMe.setRepetitionTime(1);
          myMe.setRepetitionTimeLength(leftMeasures);
          myMe.setRepetitionTimePosition(leftMeasures-i);
          addr.setNMeasure(addr.getNMeasure()-1);
      }
   }
   
   public int getnumNotesScore() {
       int count = 0;
       
       for (int i=0;i<theScore.getNumberOfStaves ();i++) {
           for (int j=0;j<theScore.getStaff(i).getNumberOfMeasures ();j++) {
               for (int k=0;k<theScore.getStaff(i).getMeasure(j).getNumberOfNotes();k++) {
                       count++;
               }
           }
       }
       return count;
   }
   
   /**
    * Same accident rule as increasePitchAll, except that natural notes and chord non-accidentals
    * are left untouched.
    */
   public void setAllNotesDefaultAccident() {
	   
      for (int i=0;i<theScore.getNumberOfStaves ();i++) {
          for (int j=0;j<theScore.getStaff(i).getNumberOfMeasures ();j++) {
              for (int k=0;k<theScore.getStaff(i).getMeasure(j).getNumberOfNotes();k++) {
                   
            	  Address addr = new Address(i,j,k);
                  Noteable n = (Noteable)seekByAddress(addr);
                  
                  if(n instanceof Note)
                  {
                	  if( mMath.isAccident( n.getPitch() ) ) {
                		  if( theScore.getScale() < 7 ) 
                			  n.setRealAccident(2);
                		  else
                			  n.setRealAccident(1);
                	  }
                  }
                  else
                  {
                	  Chord c = (Chord)n;
                	  if( "".equals(c.getRealCypher()) ) { // Se o acorde nao possuir uma cifra real fixada.
                        
                		  if( theScore.getScale() < 7 )
                			  c.setRealAccidentInNotes(2);
                		  else
                			  c.setRealAccidentInNotes(1);

                      }
                  }

              }
          }
      }
   }
   
   // compara o pitch de duas notas, considerando chords tb.
   public boolean samePitch(Address adr1, Address adr2)
   {
	   Noteable n1 = (Noteable)seekByAddress( adr1 );
	   Noteable n2 = (Noteable)seekByAddress( adr2 );
	   
	   return mMath.samePitch(n1, n2);
   }
   
    public String getTransferAreaClientId () {
        return transferAreaClientId;
    }
    
    public void setTransferAreaClientId (String transferAreaClientId) {
        this.transferAreaClientId = transferAreaClientId;
    }

   // Introduz novo(s) instrumentos(s) e/ou igualiza o número de pautas dos mesmos
   public void setStaffInstrument( int instrument, int num ) {
	   
      // A changed staff layout makes the undo snapshots incompatible, so they are cleared.
      boolean changed = theScore.setStaves( instrument, num );
      if (changed) {
         undoScore.clear();
      }
      scoreValidator.checkScore (theScore);
      buildWorstStaff ();
   }
   
   // Retira pautas de um instrumento já introduzido
   public void delStaffInstrument( int instrument, int num ) {
	   
      boolean changed = theScore.delStaves( instrument, num );
      
      scoreValidator.checkScore (theScore);
      
      if (changed) {
         undoScore.clear();
      }
      
      buildWorstStaff ();
   }

   // Retorna um ArrayList com os instrumentos dentro de Score
   public ArrayList getInstruments() {
     return(theScore.getInstruments());
   }
   
   public void callCheck() {
	   scoreValidator.checkScore (theScore);
   }

}
