package eteg.easyplay.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * Classe que contém e gerencia as infomações de uma pauta da música. Uma pauta é composta por
 * Measures, que são compassos da música.
 */
public class Staff implements Serializable,Cloneable {
	/**
	 * instrumento default
	 */
	public static final int DEFAULT_INSTRUMENT = 0;
	/**
	 * canal default
	 */
	public static final int DEFAULT_CHANNEL = 1;
	/** Instrumento usado nesta pauta */
	private int instrument = 0;
	/** canal em que esta pauta será tocada */
	private int channel = 1;
	/** Clave usada nesta pauta */
	private int clef;
	/**
	 * Starts at -1 until setVol is called. setVol leaves volChange as it is.
	 */
	private int volume=-1;
	/**Este atributo é verdadeiro se a pauta sofreu variação de volume*/
    private boolean volChange=false;
    
	/** Matriz de Compassos (measures ) */
	private Vector measures;
	/** nome do instrumento desta pauta */
	private String instrumentName = "";
	// id interno do instrumento
	private int internInstrumentId = 0;

	/**
	 * Cria uma nova pauta vazia com o instrumento padrão
	 */
	public Staff() {
		// Every constructor reaches this one, so measures is never null.
		measures = new Vector();
	}

	/**
	 * Cria uma nova pauta com o instrumento passado como parâmetro. Este método é utilizado para a
	 * criação de uma nova pauta com um instrumento específico
	 * 
	 * @param instrument Instrumento MIDI da pauta
	 */
	public Staff(int instrument) {
		this();
		this.instrument = instrument;
		// Instrument 1000 is always given channel 9.
		if (instrument == 1000)
			setChannel(9);
	}

	/**
	 * Cria uma nova pauta com o instrumento e canal passados como parâmetro.
	 * 
	 * @param instrument Instrumento MIDI da pauta
	 * @param channel Canal MIDI da pauta
	 */
	public Staff(int instrument, int channel) {
		this(instrument);
		// For instrument 1000 the channel argument is ignored, so the 9 from Staff(int) stays.
		if (instrument != 1000)
			this.channel = channel;
	}

	/**
	 * Cria uma nova pauta com o instrumento, canal e clave passados como parâmetro.
	 * 
	 * @param instrument Instrumento MIDI da pauta
	 * @param channel Canal MIDI da pauta
	 * @param clef Clave da pauta
	 */
	public Staff(int instrument, int channel, int clef) {
		// The other constructors leave clef at 0, which matches no CLEF_ constant.
		this(instrument, channel);
		this.clef = clef;
	}

	public Staff(Measure meas[]) {
		this(meas, 0, 1);
	}

	public Staff(Measure meas[], int instrument, int channel) {
		this(instrument, channel);
		addMeasureList(meas);
	}

	/**
	 * obtem o instrumento desta pauta
	 * 
	 * @return Obtem o Instrument da pauta
	 */
	public int getInstrument() {
		return instrument;
	}

	/**
	 * defile o novo instrumento
	 * 
	 * @param instrument
	 */
	public void setInstrument(int instrument) {
	    // Choosing another instrument afterwards keeps channel 9.
	    if(instrument == 1000)
		setChannel(9);
	    this.instrument = instrument;
	}

	/**
	 * obtem o nome do instrumento da pauta
	 * 
	 * @return Obtem o nome do Instrument da pauta
	 */
	public String getInstrumentName() {
		return instrumentName;
	}

	/**
	 * obtem a clave da pauta
	 */
	public int getClef() {
		return clef;
	}

	/**
	 * define a clave da pauta
	 */
	public void setClef(int clef) {
		this.clef = clef;
	}

	/**
	 * Define o nome do novo instrumento
	 * 
	 * @param instrument - nome do instrumento
	 */
	public void setInstrumentName(String instrument) {
		this.instrumentName = instrument;
	}

	/**
	 * Obtem o canal no qual esta pauta será tocada
	 */
	public int getChannel() {
		return channel;
	}

	/**
	 * Muda o canal no qual esta pauta será tocada
	 * 
	 * @param channel
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	
    public boolean getVolChanged() {
	return this.volChange;
    }

    public void setVolChanged(boolean volChanged) {
	this.volChange=volChanged;
    }

    
    public void setVol(int vol){
	this.volume=vol;
    }
    
    public int getVol(){
	return this.volume;
    }
	/**
	 * Retorna uma cópia da pauta.
	 * 
	 * @return cópia do objeto.
	 */
	public Object clone() {
		try {
			// Only the measure list is rebuilt, each Measure through its own clone(). Changing the
			// copy's list leaves this staff's list alone.
			Staff sClone = (Staff) super.clone();
			Vector newMeasures = new Vector();
			for (int i = 0; i < this.measures.size(); i++)
				newMeasures.add(((Measure) (this.measures.get(i))).clone());
			sClone.measures = newMeasures;
			return sClone;
		} catch (CloneNotSupportedException cnse) {
			// this should never happen since we are Cloneable
			throw new InternalError(cnse.toString());
		}
	}

	/**
	 * Retorna o numero total de measures
	 */
	public int getNumberOfMeasures() {
		return measures.size();
	}

	/**
	 * retorna o numero de measures não vazios
	 */
	public int getNumberNotEmptyMeasures() {
		int i, num = measures.size();

		// Only trailing measures without notes are dropped. Example: with notes only in measures 0
		// and 2 of 5, the result is 3.
		for (i = measures.size() - 1; (i >= 0) && (((Measure) measures.get(i)).getNumberOfNotes() <= 0); i--)
			num--;

		return num;
	}

	/**
	 * Verifica se uma pauta é vazia ou não
	 * 
	 * @return true se a pauta não tem measures
	 */
	public boolean isEmpty() {
		// Counts measures only, so a staff of empty measures is not empty.
		if (getNumberOfMeasures() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Adiciona uma lista de measures à pauta, dada a flag do indicador de compasso indicando final
	 * do compasso.
	 * 
	 * @param meas Vetor de measures
	 */
	public void addMeasureList(Measure meas[]) {
		int i;
		// The old last measure loses its final bar, so only the new last one ends with FINAL_BAR.
		if (!isEmpty())
			getMeasure(getNumberOfMeasures() - 1).setEndBar(ScoreValues.SIMPLE_BAR);
		for (i = 0; i < meas.length; i++)
			measures.addElement(meas[i]);

		// An empty array on an empty staff gives a NullPointerException here, since getMeasure(-1)
		// returns null.
		getMeasure(getNumberOfMeasures() - 1).setEndBar(ScoreValues.FINAL_BAR);
	}

	/**
	 * adiciona um measure.
	 * 
	 * @param meas adicionar um measure na ultima posição.
	 */
	public void addMeasure(Measure meas) {
		measures.addElement(meas);
	}

	/**
	 * retira o measure dado a posição.
	 * 
	 * @param i Posição do measure.
	 */
	public void removeMeasure(int i) {
		// Indexes past the end are ignored. A negative index still throws from Vector.remove.
		if (i < measures.size())
			measures.remove(i);
	}

	/**
	 * retira todos os measures não deixa nenhum
	 */
	public void removeAllMeasures() {
		measures.clear();
	}

	/**
	 * Seta um measure dado dado uma posição
	 * 
	 * @param meas Measure novo.
	 * @param pos Posição do measure.
	 */
	public void setMeasure(Measure meas, int pos) {
		measures.setElementAt(meas, pos);
	}

	/**
	 * Obtem um measure dado a posição
	 * 
	 * @return Se tiver um measure na posição, o measure será retornado, do contrário
	 *         retorna null
	 */
	public Measure getMeasure(int number) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for both negative and too-large
		// indexes, so both give null.
		try {
			return (Measure) measures.elementAt(number);
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			return null;
		}
	}

	/**
	 * Insere um novo measure em uma determinada posição.
	 */
	public void InsertMeasure(Measure measure, int position) {
		// Position may equal the size to append. Unlike addMeasureList, end bars are not adjusted.
		measures.insertElementAt(measure, position);
	}

	/**
	 * seta o id do instrument usado internamente no easyplay
	 * 
	 * @param instrumentId identificação do instrument
	 */
	public void setInternInstrumentId(int instrumentId) {
		internInstrumentId = instrumentId;
	}

	/**
	 * obtem o id do instrument usado internamente no easyplay
	 * 
	 * @return Identificação do Instrument
	 */
	public int getInternInstrumentId() {
		return internInstrumentId;
	}
}
