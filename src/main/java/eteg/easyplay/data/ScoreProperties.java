/*
 * Plain holder of the settings a new score starts from: title and composer text, a time signature
 * as numerator and denominator, a key number and a default time. Every setter stores its value
 * unchanged with no range check, and until a setter runs the numbers read 0 and the texts null.
 */
package eteg.easyplay.data;

/**
 * Propriedades de uma nova partitura: titulo, compositor, compasso, tonalidade e andamento
 */
public class ScoreProperties {
	private String title;

	private String composer;

	private int numerator;

	private int denominator;

	private int scale;

	private int defaultTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public int getNumerator() {
		return numerator;
	}

	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(int defaultTime) {
		this.defaultTime = defaultTime;
	}
}
