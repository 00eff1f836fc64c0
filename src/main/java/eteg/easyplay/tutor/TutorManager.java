package eteg.easyplay.tutor;

import eteg.easyplay.exception.TutorException;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.ImageIcon;

/**
 * Controlador geral dos tutores. Cada classe util instancia uma TutorNote e
 * representa uma nota ou acorde no braco predefinido do instrumento -
 * guitarra,baixo,bandolim, etc...
 * 
 * Cada tipo de instrumento deve possuir um TutorManager responsavel pela
 * instanciacao da imagem visual do tutor (instrumento com braco ou ukelele),
 * e criar a lista de tutornotes - baseadas nos campos semanticos das notas da
 * partitura.
 */
public abstract class TutorManager {
	public static final String IMG_PATH = "/resources/images/";

	private String name;

	private int maxNote;

	private int minNote;

	private boolean supportClefF = true;

	private int midi;

	private boolean supportChords = true;

	private TreeSet<TutorNote> tutorNotes;

	private ArrayList<TutorNote> tutorList;

	private BufferedImage[] images;

	private int indexCur;

	private int scale;

	private int total;

	private boolean ok;

	private boolean okWithLoss = false;

	private boolean vertical;

	public TutorManager(TreeSet<TutorNote> tutorNotes,
			ArrayList<TutorNote> tList, int xScale) throws TutorException {
		super();

		// Must run before verifyNotes, which filters against the note limits and the chord and
		// F-clef flags that the subclass sets here.
		loadConfig();
		// Both collections are filtered in place, so the caller's set and list lose the rejected
		// notes. ok keeps only the result of the second call.
		verifyNotes(tutorNotes);
		verifyNotes(tList);

		this.tutorNotes = tutorNotes;
		this.tutorList = tList;

		this.scale = xScale;
		this.indexCur = 0;
		// The list size is captured once here, so notes added to or removed from tutorList later
		// are not seen by next(), previous() or getAllNames().
		this.total = tutorList.size();

	}

	/**
	 * Each removal restarts the scan with a new iterator, because continuing an iterator after
	 * Collection.remove would throw ConcurrentModificationException. Each rejected note costs a
	 * full rescan, so the work grows quadratically.
	 */
	private void verifyNotes(Collection tutorNotes) {

		boolean notFinished = true;
		while (notFinished) {
			Iterator it = tutorNotes.iterator();
			notFinished = false;
			while (it.hasNext()) {
				TutorNote tutorNote = (TutorNote) it.next();

				int pitches[] = tutorNote.getPitches();

				if (!supportChords && pitches.length > 1) {

					okWithLoss = true;
					tutorNotes.remove(tutorNote);
					notFinished = true;
					break;
				}

				for (int i = 0; i < pitches.length; i++) {
					// The range is inclusive at both ends. Any pitch outside it drops the whole
					// note, even when it is only one pitch of a chord.
					if (pitches[i] < minNote || pitches[i] > maxNote) {
						// A pitch of -1 is dropped without setting okWithLoss. Every other
						// rejection marks the result as lossy.
						if (pitches[i] != -1) {
							okWithLoss = true;
						}
						tutorNotes.remove(tutorNote);
						notFinished = true;
						break;
					} else {

						// clave 2: clave de Fa
						if (!supportClefF
								&& tutorNote.getClef() == 2) {

							okWithLoss = true;
							tutorNotes.remove(tutorNote);
							notFinished = true;
							break;
						}

					}
				}
				if (notFinished)
					break;

			}
		}

		// An empty result leaves ok false.
		ok = tutorNotes.size() > 0;
	}

	public TutorNote getCurrentTutorNote() {
		// After preStart the index is -1, and this still returns the first note.
		if (indexCur < 0) {
			return tutorList.get(0);
		}
		return tutorList.get(indexCur);
	}

	/**
	 * Any failure while building the image, including an exception from createImage, yields null
	 * instead of propagating.
	 */
	public ImageIcon getCurrentIcon() {
		try {
			return new ImageIcon(getInstrumentImage(indexCur));
		} catch (Exception e) {
			return null;
		}
	}

	public int getCurrentIndex() {
		return indexCur;
	}

	public void setCurrentIndex(int val) {
		this.indexCur = val;
	}

	public String getCurrentCompleteName() {

		String element = getCurrentTutorNote().getCompleteName();
		if (element == null) {
			element = "";
		}
		return element;
	}

	/**
	 * Wraps from the last note back to the first.
	 */
	public void next() {
		if (indexCur < total - 1) {
			indexCur++;
		} else {
			indexCur = 0;
		}
	}

	public void set(int val) throws TutorException {
		if (val < 0 || val >= total) {
			throw new TutorException();
		} else {
			this.indexCur = val;
		}
	}

	/**
	 * With -1, the next call to next() lands on index 0.
	 */
	public void preStart() {
		indexCur = -1;
	}

	/**
	 * Wraps from the first note, or from -1, to the last.
	 */
	public void previous() {
		if (indexCur > 0) {
			indexCur--;
		} else {
			indexCur = total - 1;
		}
	}

	public String[] getAllNames() {
		String result[] = new String[total];
		Iterator it = tutorList.iterator();
		int i = 0;
		while (it.hasNext()) {
			TutorNote tutorNote = (TutorNote) it.next();

			result[i] = tutorNote.getCompleteName();
			i++;
		}
		return result;
	}

	/**
	 * Class.getResource with a leading slash resolves from the classpath root and returns null
	 * when the file is absent.
	 */
	protected URL getImage(String filename) {

		StringBuilder nomeArquivo = new StringBuilder();
		nomeArquivo.append(IMG_PATH).append(filename);
		URL retorno = getClass().getResource(nomeArquivo.toString());
		return retorno;
	}

	private Image getInstrumentImage(int currIndex) throws TutorException {
		if (currIndex >= 0 && currIndex < tutorList.size()) {
			return createImage(getCurrentTutorNote());
		}

		return null;
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/**
	 * Esquema (escala) utilizado pelo tutor.
	 */
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMaxNote() {
		return maxNote;
	}

	public void setMaxNote(int maxNote) {
		this.maxNote = maxNote;
	}

	public int getMinNote() {
		return minNote;
	}

	public void setMinNote(int minNote) {
		this.minNote = minNote;
	}

	/**
	 * Permite que o tutor suporte posicoes de Fa.
	 * 
	 * @param supportClefF
	 */
	public void setSupportClefF(boolean supportClefF) {
		this.supportClefF = supportClefF;
	}

	public int getMidi() {
		return midi;
	}

	public void setMidi(int midi) {
		this.midi = midi;
	}

	public String getTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append("Tutor de ")
				.append(this.getName())
				.append(" - ")
				.append(ResourceBundle.getBundle("resources.Easyplay")
						.getString("titulo.principal"));
		return sb.toString();
	}

	public boolean isOk() {
		return ok;
	}

	public boolean isOkWithLoss() {
		return okWithLoss;
	}

	/**
	 * Carrega a configuracao do tutor (nome, limites de notas, suporte a
	 * acordes e clave de Fa, etc.). Chamado no inicio do construtor.
	 */
	public abstract void loadConfig();

	/**
	 * Cria a imagem do instrumento para a nota informada.
	 */
	public abstract BufferedImage createImage(TutorNote tutorNote)
			throws TutorException;

	/**
	 * Habilita o controle do tutor para o suporte a notas paralelas - acordes.
	 */
	public boolean isSupportChords() {
		return supportChords;
	}

	public void setSupportChords(boolean supportChords) {
		this.supportChords = supportChords;
	}
}
