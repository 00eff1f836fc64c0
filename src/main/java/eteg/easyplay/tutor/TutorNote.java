package eteg.easyplay.tutor;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Measure;
import eteg.easyplay.util.MusicMath;

import java.util.Arrays;

/**
 * Representa uma nota que sera visualizada em um instrumento.
 */
public class TutorNote implements Comparable {

	private String name = "";
	private int clef;
	private int[] pitches;
	private int[] accidents;

	public TutorNote() {
	}

	public TutorNote(String name, int[] pitches, int[] accidents) {
		if (name != null)
			setName(name);
		setPitches(pitches);
		setAccidents(accidents);
	}

	/**
	 * Compara um TutorNote com outro, Priorizando: 
	 * 1- nota com apenas uma altura (será menor que nota com mais de uma altura)
	 * 2- nota com nome é menor que nota sem nome. 
	 * 3- comparação dos nomes das notas. 
	 * 4- comparação das alturas, uma a uma, em ordem crescente
	 * 5- menor quantidade de alturas (já que todas os mesmos valores, uma nota com menos alturas é menor)
	 */
	public int compareTo(Object o) {
		// This order decides which notes a TreeSet keeps. Two notes comparing as 0 count as
		// duplicates, and only one is stored.
		TutorNote other = (TutorNote) o;

		// Sorted copies make chord comparison independent of the order in which pitches were
		// given. Example: {64,60} equals {60,64}.
		int[] pthis = getOrderedPitches();
		int[] pother = other.getOrderedPitches();

		if (pthis.length == 1 && pother.length > 1)
			return -1;
		if (pthis.length > 1 && pother.length == 1)
			return 1;

		// verifica se esta sem nome.
		boolean nameThis = true;
		if (this.getName() == null || this.getName().equals(""))
			nameThis = false;

		boolean nameOther = true;
		if (other.getName() == null || other.getName().equals(""))
			nameOther = false;

		if (nameThis && !nameOther)
			return -1;

		if (!nameThis && nameOther)
			return 1;

		// Names decide only when both are non-empty and differ. Otherwise pitches decide.
		int comparation = name.compareTo(other.name);
		if (comparation != 0 && name != "" && other.name != "")
			return comparation;

		// Pitches are compared up to the shorter length. Example: {60,64} sorts before {60,64,67}
		// by length alone.
		int minor = pthis.length;

		if (minor > pother.length)
			minor = pother.length;
		for (int i = 0; i < minor; i++) {
			if (pthis[i] < pother[i]) {
				return -1;
			} else if (pthis[i] > pother[i]) {
				return 1;
			}
		}

		if (pthis.length < pother.length)
			return -1;
		if (pthis.length > pother.length)
			return 1;
		else
			return 0;
	}

	/**
	 * Copies before sorting, so the stored pitches keep their order.
	 */
	public int[] getOrderedPitches() {
		int[] ordered = new int[pitches.length];
		for (int i = 0; i < ordered.length; i++) {
			ordered[i] = pitches[i];
		}
		Arrays.sort(ordered);
		return ordered;
	}

	public String getName() {
		return name;
	}

	public String getCompleteName() {

		MusicMath mMath = MusicMath.getInstance();

		String completeName = "";

		if (this.pitches.length == 1) {
			completeName += "Nota:";
		} else {
			completeName += "Acorde:";
		}

		completeName += " " + getName();

		if (this.pitches.length == 1)
			completeName += " "
					+ mMath.getTechnicalName(pitches[0], BaseFacade
							.getInstance().getScale());

		String surname = " {";
		// This sorts a copy, so the stored pitches keep their order and stay paired with their
		// accidents.
		int[] orderedPitches = getOrderedPitches();
		for (int i = 0; i < orderedPitches.length; i++) {
			surname += mMath.getNoteName(orderedPitches[i], BaseFacade.getInstance()
					.getScale());
			if (i < orderedPitches.length - 1)
				surname += ", ";
		}

		surname += " }";

		completeName += surname;

		return completeName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClef(int clef) {
		this.clef = clef;
	}

	public int getClef() {
		return clef;
	}

	public int[] getPitches() {
		return pitches;
	}

	public void setPitches(int[] pitches) {
		this.pitches = pitches;
	}

	public int[] getAccidents() {
		return accidents;
	}

	public void setAccidents(int[] accidents) {
		this.accidents = accidents;
	}

	public int[] getVisualAccidents() {

		int scaleType = BaseFacade.getInstance().getScale();
		MusicMath mMath = MusicMath.getInstance();

		// One slot per MIDI pitch 0 to 127.
		int markedPitches[] = new int[128];
		Arrays.fill(markedPitches, 0);
		int initialMark = 0;
		// Above 7 the mark is 1, below 7 it is 2, and at exactly 7 it stays 0.
		if (scaleType > 7) {
			initialMark = 1;
		} else if (scaleType < 7) {
			initialMark = 2;
		}

		for (int i = 0; i < 128; i++) {
			if (mMath.isAccident(i) && mMath.isInScale(i, scaleType)) {
				Measure.markPitch(markedPitches, initialMark, i, scaleType);
			}
		}

		int[] realAccidents = getAccidents();
		int[] pitches = getPitches();
		int[] visualAccidents = new int[pitches.length];

		for (int i = 0; i < pitches.length; i++) {
			// accidents must be at least as long as pitches.
			visualAccidents[i] = realAccidents[i];
			// Pitches outside 0 to 127 keep their real accident, which avoids indexing past
			// markedPitches.
			if (pitches[i] >= 0 && pitches[i] < 128) {
				int pitchFromScale = pitches[i];
				if (scaleType >= 7
						&& realAccidents[i] == 2
						|| ((scaleType < 7
								&& realAccidents[i] == 2 && !mMath
								.isAccident(pitches[i])))) {
					pitchFromScale = pitches[i] + 1;
				} else if ((scaleType < 7
						&& realAccidents[i] == 1 || (scaleType >= 7
						&& realAccidents[i] == 1 && !mMath
						.isAccident(pitches[i])))) {
					pitchFromScale = pitches[i] - 1;
				}

				// A match with the mark at the adjusted pitch yields -1 for that position.
				if ((markedPitches[pitchFromScale] == realAccidents[i])) {
					visualAccidents[i] = -1;
				} else {
					visualAccidents[i] = realAccidents[i];
				}
			}
		}

		return visualAccidents;
	}

}
