package eteg.easyplay.data;

/**
 * Cada pauta deve conter as propriedades abaixo
 * 
 */
public class StaffProperties {
	/** Instrumento usando nesta pauta */
	private int instrument;

	/** Canal que sera ativado nesta pauta */
	private int channel;

	/** Clave usava nesta pauta */
	private int clef;

	/**
	 * No field has an initial value, so all three start at 0. A clef of 0 matches no CLEF_
	 * constant.
	 */
	public int getInstrument() {
		return instrument;
	}

	public void setInstrument(int instrument) {
		this.instrument = instrument;
	}

	public int getClef() {
		return clef;
	}

	public void setClef(int clef) {
		this.clef = clef;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

}
