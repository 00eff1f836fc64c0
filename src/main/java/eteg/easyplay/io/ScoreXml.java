/*
 * Converts a score model to an XML string and reads such XML back into a score. convertToXml walks
 * the regular staves and then the other staves, each staff's measures, and each measure's notes
 * and chords, and writes the staff effects last. It uses getNextNoteable to decide when a ligature
 * attribute must be dropped. convertToScore runs a SAX parse on a worker thread with this object
 * as the handler: startElement builds objects into the shared current-element fields, and
 * endElement attaches each finished staff, measure, chord or effect set to its parent. Each create
 * method depends on the element nesting, because it reads the staff, measure, chord or staff
 * effect left by an enclosing element.
 */
package eteg.easyplay.io;

import eteg.easyplay.data.Chord;
import eteg.easyplay.data.Measure;
import eteg.easyplay.data.Note;
import eteg.easyplay.data.Noteable;
import eteg.easyplay.data.Score;
import eteg.easyplay.data.Staff;
import eteg.easyplay.data.StaffEffect;
import eteg.easyplay.exception.FileTomException;
import eteg.easyplay.exception.SystemException;
import eteg.easyplay.util.Address;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScoreXml extends DefaultHandler {
	/**
	 * Root of the model being read; createScore sets it, and convertToScore returns it.
	 */
	private Score score;

	/**
	 * Staff being read; createStaff sets it. Measures are added to it at each measure end, and its
	 * instrument decides the octave shift in createNote and createChord.
	 */
	private Staff staff;
	/**
	 * Staff effect being read; createEffect adds each effect element to it, and it is added to the
	 * score at the staffEffect end.
	 */
	private StaffEffect se;
	/**
	 * Measure being read; notes outside a chord and finished chords are added to it.
	 */
	private Measure measure;

	private Note note;
	/**
	 * Chord being read; notes nested inside the chord element are added to it while
	 * chord_element_open is true.
	 */
	private Chord chord;
	/**
	 * Holds a chord's cypher from createChord until the chord's end tag; endElement applies it to
	 * the chord and clears it.
	 */
	String cypher;

	/**
	 * True between a chord's start and end tags, so createNote places notes into the chord rather
	 * than the measure.
	 */
	private boolean chord_element_open = false;
	// contadores do parse
	private int nstaff = 0;
	/**
	 * Counters are increased in startElement as elements open.
	 */
	private int nmeasure = 0;
	private int nchord = 0;
	private int nnote = 0;
	private int nstaffEffect = 0;

	// trecho relacionado ao parser
	private InputStream isXml;
	/**
	 * Handler given to the worker thread's parser; convertToScore sets it back to this object.
	 */
	private DefaultHandler dHandler = this;
	/**
	 * Set by the worker thread when its run ends and polled by convertToScore.
	 */
	private boolean parserOk = false;
	/**
	 * Set by the worker before parserOk when the parser throws a configuration, SAX or I/O
	 * exception.
	 */
	private boolean parserFailed = false;
	/**
	 * Wait limit in seconds; with 200 ms polls this gives 15000 / 200 = 75 polls.
	 */
	private int limiteTempo = 15;

	public ScoreXml() {
	}

	/**
	 * Builds the XML as a string in one pass over the score. Staff, measure and note attributes
	 * come from the model getters, and free text is escaped into entities.
	 */
	public static String convertToXml(Score score) {
		int nstaff = 0;
		int nmeasure = 0;
		int nchord = 0;
		int nnote = 0;
		boolean noLigature = false;
		boolean noLigature2 = false;
		boolean noLigature3 = false;

		// The declaration names iso-8859-1, so the caller must encode the returned string in that
		// charset for the declaration to match the bytes.
		StringBuffer xmlCode = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n");

		// Score XML
		xmlCode.append("<score");
		xmlCode.append(" scale=\"").append(score.getScale()).append("\"");
		String title = score.getTitle();
		// Ampersands must be replaced first, or the "&lt;" produced by the next line would be
		// escaped again into "&amp;lt;".
		title = title.replaceAll("&", "&amp;");
		title = title.replaceAll("<", "&lt;");
		title = title.replaceAll(">", "&gt;");
		title = title.replaceAll("\"", "&quot;");
		title = title.replaceAll("'", "&apos;");
		xmlCode.append(" title=\"").append(title).append("\"");
		// Composer text is escaped in the same order as the title, ampersand first.
		String composer = score.getComposer();
		composer = composer.replaceAll("&", "&amp;");
		composer = composer.replaceAll("<", "&lt;");
		composer = composer.replaceAll(">", "&gt;");
		composer = composer.replaceAll("\"", "&quot;");
		composer = composer.replaceAll("'", "&apos;");
		xmlCode.append(" composer=\"").append(composer).append("\"");
		// Numeric attributes are written without escaping.
		xmlCode.append(" defaultTime=\"").append(score.getDefaultTime())
				.append("\"");
		xmlCode.append(" numerator=\"").append(score.getNumerator())
				.append("\"");
		xmlCode.append(" denominator=\"").append(score.getDenominator())
				.append("\"");
		xmlCode.append(" clientId=\"").append(score.getClientId())
				.append("\"");
		xmlCode.append(" finalMeasure=\"").append(score.getFinalMeasure())
				.append("\"");
		xmlCode.append(" clearMeasures=\"").append(score.getClearMeasures())
				.append("\"");

		xmlCode.append(">\n");

		// pega os staffs
		for (int i = 0; i < score.getNumberOfStaves()
				+ score.getNumberOfOtherStaves(); i++) {
			nstaff++;
			// Ligature flags are reset for each staff, so a flag from one staff never affects the
			// next.
			noLigature = false;
			noLigature2 = false;
			noLigature3 = false;

			Staff staff;
			if (i < score.getNumberOfStaves())
				staff = score.getStaff(i);
			else
				staff = score.getOtherStaff(i - score.getNumberOfStaves());

			xmlCode.append("\t<staff");
			xmlCode.append(" instrument=\"").append(staff.getInstrument())
					.append("\"");
			xmlCode.append(" channel=\"").append(staff.getChannel())
					.append("\"");
			xmlCode.append(" clef=\"").append(staff.getClef()).append("\"");
			xmlCode.append(">\n");

			// /pega os measures
			for (int j = 0; j < staff.getNumberOfMeasures(); j++) {
				nmeasure++;

				Measure measure = staff.getMeasure(j);

				// Se o ultimo compasso estiver vazio, a ligadura do ultimo
				// acorde do penultimo compasso nao e salva
				if (j == staff.getNumberOfMeasures() - 2
						&& staff.getMeasure(j + 1).getNumberOfNotes() == 0) {
					noLigature = true;
				}

				xmlCode.append("\t\t<measure");
				xmlCode.append(" initBar=\"").append(measure.getStartBar())
						.append("\"");
				xmlCode.append(" endBar=\"").append(measure.getEndBar())
						.append("\"");
				xmlCode.append(" repetition=\"")
						.append(measure.getRepetitionTime()).append("\"");
				xmlCode.append(" repetitionLength=\"")
						.append(measure.getRepetitionTimeLength()).append("\"");
				xmlCode.append(" repetitionPosition=\"")
						.append(measure.getRepetitionTimePosition())
						.append("\"");

				// Time signature and clef are written only when they differ from the score or
				// staff value, so a reader finds them only on measures that override.
				if (measure.getNumerator() != score.getNumerator())
					xmlCode.append(" numerator=\"")
							.append(measure.getNumerator()).append("\"");
				if (measure.getDenominator() != score.getDenominator())
					xmlCode.append(" denominator=\"")
							.append(measure.getDenominator()).append("\"");
				if (measure.getClef() != staff.getClef()) {
					xmlCode.append(" clef=\"").append(measure.getClef())
							.append("\"");
				}

				xmlCode.append(">\n");

				// / pega as notas
				for (int k = 0; k < measure.getNumberOfNotes(); k++) {
					// Notas de tamanho zero não são salvas; salvamos somente
					// as ligaduras de notas com length maior que 0.
					Noteable noteOrChord = measure.getNote(k);
					// Looks at most one measure ahead; see getNextNoteable.
					Noteable nextNoteOrChord = getNextNoteable(staff, j, k);

					noLigature2 = false;
					noLigature3 = false;

					// When nothing follows in this measure or the next one, the ligature end has
					// no target and is not written.
					if (nextNoteOrChord == null) {
						noLigature2 = true;
					} else if (noteOrChord.hasLigatureEnd()
							&& nextNoteOrChord.getLength() == 0
							&& !nextNoteOrChord.hasLigatureEnd()) {
						// Zero-length elements are not written, so a tie ending on such an element
						// would point at nothing. For example, a note tied to a following
						// zero-length note with no ligature end of its own loses its ligature-end
						// attribute.
						noLigature2 = true;
					}

					// Zero-length notes and chords produce no element at all.
					if (noteOrChord.getLength() == 0) {
						// Esta ligadura nao possui inicio, nao pode ser
						// salva!
						if (noteOrChord.hasLigatureEnd()
								&& !noteOrChord.hasLigatureStart())
							noLigature3 = true;
					} else if (noteOrChord instanceof Note) {

						nnote++;

						xmlCode.append("\t\t\t<note");
						xmlCode.append(" pitch=\"")
								.append(noteOrChord.getPitch()).append("\"");
						xmlCode.append(" rythm=\"")
								.append(noteOrChord.getLength()).append("\"");
						xmlCode.append(" accident=\"")
								.append(noteOrChord.getRealAccident())
								.append("\"");

						// -1 marks an unset pitch or tick. Both ticks are written only when the
						// pitch and both ticks are set, matching the -1 defaults in createNote.
						if (noteOrChord.getPitch() != -1
								&& noteOrChord.getOriginalTick() != -1
								&& noteOrChord.getOriginalFinalTick() != -1) {
							xmlCode.append(" realtick=\"")
									.append(noteOrChord.getOriginalTick())
									.append("\"");

							xmlCode.append(" finaltick=\"")
									.append(noteOrChord.getOriginalFinalTick())
									.append("\"");
						}

						// An empty cypher is omitted; createNote then leaves the note's cypher
						// unset.
						if (!noteOrChord.getRealCypher().equals("")) {
							xmlCode.append(" cypher=\"")
									.append(noteOrChord.getRealCypher())
									.append("\"");
						}

						if (!noteOrChord.getLyrics().equals("")) {
							String lyrics = noteOrChord.getLyrics();
							lyrics = lyrics.replaceAll("&", "&amp;");
							lyrics = lyrics.replaceAll("<", "&lt;");
							lyrics = lyrics.replaceAll(">", "&gt;");
							lyrics = lyrics.replaceAll("\"", "&quot;");
							lyrics = lyrics.replaceAll("'", "&apos;");
							xmlCode.append(" lyrics=\"").append(lyrics)
									.append("\"");
						}

						// Writes the ligature address as staff-measure-note, for example "0-3-2".
						// createNote splits this back at its first two hyphens.
						if (noteOrChord.hasLigatureEnd() && !noLigature2) {
							xmlCode.append(" ligature-end=\"")
									.append(noteOrChord.getLigatureEnd()
											.getNStaff())
									.append("-")
									.append(noteOrChord.getLigatureEnd()
											.getNMeasure())
									.append("-")
									.append(noteOrChord.getLigatureEnd()
											.getNNote()).append("\"");
						}

						if (noteOrChord.hasLigatureStart() && !noLigature3) {
							xmlCode.append(" ligature-start=\"")
									.append(noteOrChord.getLigatureStart()
											.getNStaff())
									.append("-")
									.append(noteOrChord.getLigatureStart()
											.getNMeasure())
									.append("-")
									.append(noteOrChord.getLigatureStart()
											.getNNote()).append("\"");
						}

						xmlCode.append("/>\n");
					} else {

						nchord++;

						// A chord element carries no accident or ticks of its own; those are
						// written on its inner notes.
						xmlCode.append("\t\t\t<chord");
						xmlCode.append(" pitch=\"")
								.append(noteOrChord.getPitch()).append("\"");
						xmlCode.append(" rythm=\"")
								.append(noteOrChord.getLength()).append("\"");

						// / cifragem de acordes
						if (!noteOrChord.getRealCypher().equals(""))
							xmlCode.append(" cypher=\"")
									.append(noteOrChord.getRealCypher())
									.append("\"");

						if (!noteOrChord.getLyrics().equals("")) {
							String lyrics = noteOrChord.getLyrics();
							lyrics = lyrics.replaceAll("&", "&amp;");
							lyrics = lyrics.replaceAll("<", "&lt;");
							lyrics = lyrics.replaceAll(">", "&gt;");
							lyrics = lyrics.replaceAll("\"", "&quot;");
							lyrics = lyrics.replaceAll("'", "&apos;");
							xmlCode.append(" lyrics=\"").append(lyrics)
									.append("\"");
						}

						// Chords also drop the ligature end on their last element when noLigature
						// is set for this measure.
						if (noteOrChord.hasLigatureEnd() && !noLigature2
								&& (k != measure.getNumberOfNotes() - 1 || !noLigature)) {
							xmlCode.append(" ligature-end=\"")
									.append(noteOrChord.getLigatureEnd()
											.getNStaff())
									.append("-")
									.append(noteOrChord.getLigatureEnd()
											.getNMeasure())
									.append("-")
									.append(noteOrChord.getLigatureEnd()
											.getNNote()).append("\"");
						}

						if (noteOrChord.hasLigatureStart() && !noLigature3) {
							xmlCode.append(" ligature-start=\"")
									.append(noteOrChord.getLigatureStart()
											.getNStaff())
									.append("-")
									.append(noteOrChord.getLigatureStart()
											.getNMeasure())
									.append("-")
									.append(noteOrChord.getLigatureStart()
											.getNNote()).append("\"");
						}
						// Unlike a note, a chord opens an element that contains its notes. The
						// reader's chord_element_open flag depends on this nesting.
						xmlCode.append(">\n");

						// / Salva as notas do acorde
						for (int m = 0; m < ((Chord) noteOrChord)
								.getNumberOfNotes(); m++) {
							// Inner chord notes are written with pitch, rythm, accident and ticks
							// only; no cypher, lyrics or ligatures are written for them.
							Noteable note = ((Chord) noteOrChord).getNote(m);
							xmlCode.append("\t\t\t\t<note");
							xmlCode.append(" pitch=\"").append(note.getPitch())
									.append("\"");
							xmlCode.append(" rythm=\"")
									.append(note.getLength()).append("\"");
							xmlCode.append(" accident=\"")
									.append(note.getRealAccident()).append("\"");

							if (note.getPitch() != -1
									&& note.getOriginalTick() != -1
									&& note.getOriginalFinalTick() != -1) {
								xmlCode.append(" realtick=\"")
										.append(note.getOriginalTick())
										.append("\"");

								xmlCode.append(" finaltick=\"")
										.append(note.getOriginalFinalTick())
										.append("\"");
							}
							xmlCode.append("/>\n");
						}

						xmlCode.append("\t\t\t</chord>\n");
					}

				} // end note

				xmlCode.append("\t\t</measure>\n");
			} // end measure

			xmlCode.append("\t</staff>\n");
		} // end staff

		// / pega os efeitos sonoros
		for (int i = 0; i < score.getNumberOfStaffEffects(); i++) {
			StaffEffect se = score.getStaffEffect(i);
			xmlCode.append("\t<staffEffect");
			xmlCode.append(" instrument=\"").append(se.getInstrument())
					.append("\"");
			xmlCode.append(" channel=\"").append(se.getChannel()).append("\"");
			xmlCode.append(">\n");
			for (int j = 0; j < se.getNumberOfEffects(); j++) {
				// Effect layout is tick, type, value. Type and value are narrowed to int, matching
				// the int parse in createEffect.
				long[] effect = se.getEffect(j);
				xmlCode.append("\t\t<effect tick=\"").append(effect[0])
						.append("\"");
				xmlCode.append(" type=\"").append((int) effect[1])
						.append("\"");
				xmlCode.append(" value=\"").append((int) effect[2])
						.append("\"");
				xmlCode.append("/>\n");
			}
			xmlCode.append("\t</staffEffect>");
			xmlCode.append("\n");
		}

		xmlCode.append("</score>");
		xmlCode.append("\n");

		return xmlCode.toString();
	}

	/**
	 * Busca a próxima nota ou acorde a partir de um determinado endereço de
	 * staff, measure ou note.
	 */
	public static Noteable getNextNoteable(Staff staff, int j, int k) {
		// Looks in the same measure first, then in the first slot of the next measure. Example:
		// with 4 notes in measure j, k = 3 falls through to measure j + 1. If that measure is
		// empty, the result is null even when later measures have notes.
		Measure measure = staff.getMeasure(j);
		if ((k + 1) < measure.getNumberOfNotes()) {
			return measure.getNote(k + 1);
		} else if ((j + 1) < staff.getNumberOfMeasures()) {
			measure = staff.getMeasure(j + 1);
			if (measure.getNumberOfNotes() > 0) {
				return measure.getNote(0);
			}
		}

		return null;
	}

	// ==========================================================
	// Handler methods
	// =========================================================
	@Override
	public void startElement(String namespaceURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		// Elements are matched by qualified name only. Any create method that throws SAXException
		// for missing attributes ends the parse, and the worker thread then marks it failed.
		if (qName.equals("score"))
			createScore(attrs);
		if (qName.equals("staff")) {
			createStaff(attrs);
			nstaff++;
		}
		if (qName.equals("measure")) {
			createMeasure(attrs);
			nmeasure++;
		}
		if (qName.equals("chord")) {
			createChord(attrs);
			chord_element_open = true;
			nchord++;
		}
		if (qName.equals("note")) {
			createNote(attrs);
			nnote++;
		}
		if (qName.equals("staffEffect")) {
			createStaffEffect(attrs);
			nstaffEffect++;
		}
		if (qName.equals("effect")) {
			createEffect(attrs);
		}
	}

	/**
	 * All score data lives in attributes, so text content is ignored.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
	}

	/**
	 * Parent links are made at end tags. A measure joins the staff only once all its notes are in,
	 * and a staff joins the score only after all its measures. Notes need no end handling because
	 * createNote attaches them at once.
	 */
	@Override
	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {
		if (qName.equals("staff") && score != null) {
			// The staff is added with a flag of true, whichever list it was written from.
			score.addStaff(staff, true);
		}
		if (qName.equals("staffEffect") && score != null)
			score.addEffect(se);
		if (qName.equals("measure") && measure != null)
			staff.addMeasure(measure);
		if (qName.equals("chord")) {
			if (chord != null) {
				try {

					// The cypher is applied at the end tag because createChord stores it in the
					// shared field rather than on the chord.
					if (cypher != null) {
						chord.setRealCypher(cypher);
						cypher = null;
					}

					measure.addNote(chord);
				} catch (SystemException e) {
					// A SystemException from addNote is printed and the parse continues without
					// that chord.
					e.printStackTrace();
				}
			}
			chord_element_open = false;
		}

	}

	/**
	 * Parsing runs on a separate thread while this one polls parserOk. Every exception inside
	 * ParserCheck.run is caught and marks the parse as failed, so parserOk becomes true whether the
	 * parse finished or stopped early. A parse that stopped early throws FileTomException, as a
	 * parse that runs out of time does.
	 */
	public Score convertToScore(InputStream xml) throws Exception {
		// Both flags are reset so a result left by an earlier call does not end the wait loop at
		// once.
		parserOk = false;
		parserFailed = false;
		isXml = xml;
		dHandler = this;

		Runnable pc = new ParserCheck();
		Thread task = new Thread(pc);
		task.start();

		int pollMillis = 200;
		// With the limit of 15 seconds this is 75 polls. The loop stops early as soon as the
		// worker sets parserOk.
		int chance = ((limiteTempo * 1000) / pollMillis);

		int desiste = 0;
		while (!parserOk && desiste < chance) {
			Thread.sleep(pollMillis);
			desiste++;
		}

		// After the last poll with no completion, the worker thread is stopped and the caller gets
		// a FileTomException.
		if (!parserOk) {
			task.stop();
			throw new FileTomException("Nao é possivel");
		}
		if (parserFailed) {
			throw new FileTomException("Nao é possivel");
		}

		// Returns the score that createScore built during this parse.
		return score;
	}

	// ===========================================================
	// Sub-routines
	// =========================================================
	public void createEffect(Attributes attrs) throws SAXException {
		// Tick, type and value are all required; a malformed number throws NumberFormatException
		// from the parse call.
		boolean tk = false;
		boolean vl = false;
		boolean tp = false;
		long tick = 0;
		int type = 0;
		int value = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("tick")) {
				tick = Long.parseLong(attrs.getValue(i));
				tk = true;
			}
			if (attrs.getQName(i).equals("type")) {
				type = Integer.parseInt(attrs.getValue(i));
				tp = true;
			}
			if (attrs.getQName(i).equals("value")) {
				value = Integer.parseInt(attrs.getValue(i));
				vl = true;
			}
		}
		if (tk && tp && vl) {
			// Uses the staff effect set by the enclosing staffEffect element.
			se.addEffect(tick, type, value);
		} else {
			throw new SAXException(
					"Atributos obrigatórios da effect não carregados");
		}
	}

	public void createStaffEffect(Attributes attrs) throws SAXException {
		boolean inst = false;
		boolean ch = false;
		int instrument = 0;
		int channel = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("instrument")) {
				instrument = Integer.parseInt(attrs.getValue(i));
				inst = true;
			}
			if (attrs.getQName(i).equals("channel")) {
				channel = Integer.parseInt(attrs.getValue(i));
				ch = true;
			}
		}
		if (inst && ch) {
			// A new StaffEffect replaces the previous one; the previous one was already added to
			// the score at its end tag.
			se = new StaffEffect(instrument, channel);
		} else {
			throw new SAXException(
					"Atributos obrigatórios da staffEffect não carregados");
		}
	}

	/**
	 * Works in two passes. Numerator and denominator are needed to create the score through
	 * Score.getInstance, and only then can the second pass set the other attributes on it.
	 */
	public void createScore(Attributes attrs) throws SAXException {
		boolean scale = false;
		boolean title = false;
		boolean composer = false;
		boolean defaultTime = false;
		boolean num = false;
		boolean den = false;
		boolean clientId = false;
		int numerator = 0;
		int denominator = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("numerator")) {
				numerator = Integer.parseInt(attrs.getValue(i));
				num = true;
			}
			if (attrs.getQName(i).equals("denominator")) {
				denominator = Integer.parseInt(attrs.getValue(i));
				den = true;
			}

		}
		if (num && den) {
			score = Score.getInstance(numerator, denominator, true);

			for (int i = 0; i < attrs.getLength(); i++) {
				if (attrs.getQName(i).equals("scale")) {
					score.setScale(Integer.parseInt(attrs.getValue(i)));
					scale = true;
				}
				if (attrs.getQName(i).equals("title")) {
					// The SAX parser has already turned entities back into characters, so text
					// escaped by convertToXml comes back unchanged.
					score.setTitle(attrs.getValue(i));
					title = true;
				}
				if (attrs.getQName(i).equals("composer")) {
					score.setComposer(attrs.getValue(i));
					composer = true;
				}
				if (attrs.getQName(i).equals("defaultTime")) {
					score.setDefaultTime(Integer.parseInt(attrs.getValue(i)));
					defaultTime = true;
				}
				if (attrs.getQName(i).equals("clientId")) {
					score.setClientId(attrs.getValue(i));
					clientId = true;
				}
				// clientId, finalMeasure and clearMeasures are read when present, but the check
				// below requires only scale, title, composer and defaultTime.
				if (attrs.getQName(i).equals("finalMeasure")) {
					score.setFinalMeasure(Integer.parseInt(attrs.getValue(i)));
					clientId = true;
				}
				if (attrs.getQName(i).equals("clearMeasures")) {
					score.setClearMeasures(Integer.parseInt(attrs.getValue(i)));
					clientId = true;
				}
			}
		} else {
			throw new SAXException("Partitura sem numerador ou denominador");
		}
		if (scale && title && composer && defaultTime) {
		} else {
			throw new SAXException(
					"Atributos obrigatórios da Score não carregados");
		}
	}

	public void createStaff(Attributes attrs) throws SAXException {
		boolean instrument = false;
		boolean clef = false;
		boolean channel = false;
		// The staff is created before its attributes are checked. A missing attribute then throws,
		// and the staff is never added to the score.
		staff = new Staff();
		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("instrument")) {
				staff.setInstrument(Integer.parseInt(attrs.getValue(i)));
				instrument = true;
			}
			if (attrs.getQName(i).equals("clef")) {
				staff.setClef(Integer.parseInt(attrs.getValue(i)));
				clef = true;
			}

			if (attrs.getQName(i).equals("channel")) {
				staff.setChannel(Integer.parseInt(attrs.getValue(i)));
				channel = true;
			}
		}
		if (instrument && clef && channel) {
		} else {
			throw new SAXException(
					"Atributos obrigatórios da staff não carregados");
		}
	}

	/**
	 * No attribute is required. Numerator, denominator and clef are set only when present, as
	 * convertToXml writes them only on override.
	 */
	public void createMeasure(Attributes attrs) throws SAXException {
		measure = new Measure();

		measure.setNewMeasure(false);

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("initBar")) {
				measure.setStartBar(Integer.parseInt(attrs.getValue(i)));

			}

			if (attrs.getQName(i).equals("endBar")) {
				measure.setEndBar(Integer.parseInt(attrs.getValue(i)));
			}

			if (attrs.getQName(i).equals("repetition")) {
				measure.setRepetitionTime(Integer.parseInt(attrs.getValue(i)));
			}

			if (attrs.getQName(i).equals("repetitionLength")) {
				measure.setRepetitionTimeLength(Integer.parseInt(attrs
						.getValue(i)));
			}

			if (attrs.getQName(i).equals("repetitionPosition")) {
				measure.setRepetitionTimePosition(Integer.parseInt(attrs
						.getValue(i)));
			}

			// / Informação de compasso
			if (attrs.getQName(i).equals("numerator"))
				measure.setNumerator(Integer.parseInt(attrs.getValue(i)));
			if (attrs.getQName(i).equals("denominator"))
				measure.setDenominator(Integer.parseInt(attrs.getValue(i)));
			if (attrs.getQName(i).equals("clef"))
				measure.setClef(Integer.parseInt(attrs.getValue(i)));
		}
	}

	/**
	 * Only pitch and rythm are required. The other values start at -1 or null to mean not given,
	 * and their setters are skipped in that case.
	 */
	public void createNote(Attributes attrs) throws SAXException {
		boolean pit = false;
		boolean lent = false;

		int pitch = 0;
		double length = 0;
		String lyrics = null;
		int accident = -1;
		long realtick = -1L;
		long finaltick = -1L;
		String cypher = null;

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("pitch")) {
				pitch = Integer.parseInt(attrs.getValue(i));
				pit = true;
			} else if (attrs.getQName(i).equals("rythm")) {
				length = Double.parseDouble(attrs.getValue(i));
				lent = true;
			} else if (attrs.getQName(i).equals("lyrics")) {
				lyrics = attrs.getValue(i);
			} else if (attrs.getQName(i).equals("cypher")) {
				cypher = attrs.getValue(i);
			} else if (attrs.getQName(i).equals("accident")) {
				accident = Integer.parseInt(attrs.getValue(i));
			} else if (attrs.getQName(i).equals("realtick")) {
				realtick = Long.parseLong(attrs.getValue(i));
			} else if (attrs.getQName(i).equals("finaltick")) {
				finaltick = Long.parseLong(attrs.getValue(i));
			}
		}

		// Para os instrumentos 24 a 31 a nota é deslocada uma oitava acima
		int inst = staff.getInstrument();
		// Example: on instrument 25, pitch 60 is read as 72. A pitch of -1 is left unchanged.
		if (inst >= 24 && inst <= 31 && pitch != -1)
			pitch += 12;

		if (pit && lent) {
			note = new Note(pitch, length);

			if (accident != -1)
				note.setRealAccident(accident);
			if (cypher != null)
				note.setRealCypher(cypher);
			if (lyrics != null) {
				note.setLyrics(lyrics);
			}
			if (realtick != -1L)
				note.setOriginalTick(realtick);
			if (finaltick != -1L)
				note.setOriginalFinalTick(finaltick);

			String ligature;
			for (int i = 0; i < attrs.getLength(); i++) {
				if (attrs.getQName(i).equals("ligature-end")
						|| attrs.getQName(i).equals("ligature-start")) {
					ligature = attrs.getValue(i);

					Address addr = new Address();
					// Example: "1-4-0" gives staff 1, measure 4 and note 0.
					int firstIndexTrace = ligature.indexOf("-");
					int secondindexTrace = ligature.indexOf("-",
							firstIndexTrace + 1);

					addr.setNStaff(Integer.parseInt(ligature.substring(0,
							firstIndexTrace)));
					addr.setNMeasure(Integer.parseInt(ligature.substring(
							firstIndexTrace + 1, secondindexTrace)));
					addr.setNNote(Integer.parseInt(ligature.substring(
							secondindexTrace + 1, ligature.length())));

					if (attrs.getQName(i).equals("ligature-end"))
						note.setLigatureEnd(addr);
					else
						note.setLigatureStart(addr);
				}
			}
			// The SAXException thrown here is caught by the handler below and printed. A note
			// without a measure or open chord is therefore dropped, and the parse continues.
			try {
				if (!chord_element_open) {
					if (measure != null) {

						measure.addNote(note);
					} else
						throw new SAXException("Compasso nulo");
				} else {
					if (chord != null) {
						chord.addNote(note);
					} else
						throw new SAXException("Acorde nulo");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			throw new SAXException("Erro lendo Nota");
	}

	/**
	 * Only rythm is required; a chord without a pitch attribute keeps pitch 0.
	 */
	public void createChord(Attributes attrs) throws SAXException {
		boolean pit = false;
		boolean lent = false;
		int pitch = 0;
		double length = 0;
		String lyrics = null;

		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getQName(i).equals("pitch")) {
				pitch = Integer.parseInt(attrs.getValue(i));
				pit = true;
			} else if (attrs.getQName(i).equals("rythm")) {
				length = Double.parseDouble(attrs.getValue(i));
				lent = true;
			} else if (attrs.getQName(i).equals("lyrics"))
				lyrics = attrs.getValue(i);
			else if (attrs.getQName(i).equals("cypher"))
				cypher = attrs.getValue(i);
		}

		int inst = staff.getInstrument();
		if (inst >= 24 && inst <= 31 && pitch != -1)
			pitch += 12;

		if (lent) {
			chord = new Chord(pitch, length);

			if (lyrics != null)
				chord.setLyrics(lyrics);

			String ligature;
			for (int i = 0; i < attrs.getLength(); i++) {
				if (attrs.getQName(i).equals("ligature-start")
						|| attrs.getQName(i).equals("ligature-end")) {
					ligature = attrs.getValue(i);

					Address addr = new Address();
					int firstIndexTrace = ligature.indexOf("-");
					int secondindexTrace = ligature.indexOf("-",
							firstIndexTrace + 1);

					addr.setNStaff(Integer.parseInt(ligature.substring(0,
							firstIndexTrace)));
					addr.setNMeasure(Integer.parseInt(ligature.substring(
							firstIndexTrace + 1, secondindexTrace)));
					addr.setNNote(Integer.parseInt(ligature.substring(
							secondindexTrace + 1, ligature.length())));

					if (attrs.getQName(i).equals("ligature-end"))
						chord.setLigatureEnd(addr);
					else
						chord.setLigatureStart(addr);
				}
			}
		} else {
			throw new SAXException("Erro lendo Nota");
		}
	}

	/**
	 * Runs the whole SAX parse on the worker thread and reports the outcome through parserOk and
	 * parserFailed.
	 */
	private class ParserCheck implements Runnable {
		public void run() {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// desativa entidades externas; segue mesmo sem suporte
				try {
					// Turns off external entity and external DTD loading. A factory that rejects a
					// feature still goes on to parse with its defaults.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException | SAXException e) {
				}
				SAXParser parser = factory.newSAXParser();
				parser.parse(isXml, dHandler);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				// Set before parserOk, so the failure is already recorded when completion is
				// signalled.
				parserFailed = true;
			}
			// Reached after the parse returns and after any of the caught exceptions.
			parserOk = true;
		}
	}
}
