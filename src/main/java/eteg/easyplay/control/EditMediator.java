package eteg.easyplay.control;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.data.ScoreValues;
import eteg.easyplay.gui.ChordEditorScreen;
import eteg.easyplay.gui.ClefScreen;
import eteg.easyplay.gui.EditPanel;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.HeaderScreen;
import eteg.easyplay.gui.InstrumentChangeScreen;
import eteg.easyplay.gui.InstrumentScreen;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.gui.MeasureBeatScreen;
import eteg.easyplay.gui.MeasureScreen;
import eteg.easyplay.gui.ScaleScreen;
import eteg.easyplay.gui.ScorePopupMenu;
import eteg.easyplay.gui.SetupScreen;
import eteg.easyplay.gui.TempoScreen;
import eteg.easyplay.gui.TitleComposerScreen;
import eteg.easyplay.midi.Tecladinho;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ChordMath;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;
import eteg.easyplay.util.VoidAddress;
import eteg.easyplay.view.draw.ScoreDraw;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EditMediator implements NoteValues, ScoreValues {
	/**
	 * Set only by getInstance on its first call; stays null if that construction throws.
	 */
	private static EditMediator instance;
	/**
	 * Previous selection, copied from adrSelected by scoreClick just before it clears the
	 * selection; setSelectedAddress compares the new click against it when the ligature tool is
	 * on.
	 */
	private Address lastAddressSelected;
	/**
	 * Object picked by a single click in select mode. Methods that change the pitch, length or
	 * existence of one note act only while it is non-null, and scoreClick, setCursor, insertNote
	 * and the mode switches reset it to null.
	 */
	private Address adrSelected;
	/**
	 * Address of the last double-clicked object in select mode. callMeasureScreen and
	 * callMeasureBeatScreen(false) clone it, so it must be non-null when they run; callClefScreen
	 * falls back to staff 0 when it is null or not a staff.
	 */
	private Address adrSelected2Clicks;
	/**
	 * Easy-edition insertion point: typed notes go after this address and the views draw the
	 * cursor here. A note index of -1 stands for the position before the first note of the
	 * measure, as moveCursorTo and backSpaceNote set it.
	 */
	private Address cursorAddress;
	/**
	 * Cursor kept while another mode is active; setSelectMode, setInsertMode and
	 * setSelectedAddress store it, and setEasyEdition(true) puts it back.
	 */
	private Address oldCursor;
	/**
	 * Start of the pinned range, set by a click while pinStartSelected is on; setSelectedAddress
	 * accepts it only before addressPinEnd on the same staff.
	 */
	private Address addressPinStart;
	/**
	 * End of the pinned range, the mirror of addressPinStart: accepted only after the start on the
	 * same staff.
	 */
	private Address addressPinEnd;
	private Address rightClickAddress;
	/**
	 * Addresses of real notes from a multi-object selection, filled by setAddrsSelected; the
	 * pitch, octave and delete commands apply to every entry and then clear it.
	 */
	private Vector notesSelected;
	/**
	 * Keys currently held in easy edition, one Notes entry each; a key press adds one and the
	 * matching release removes it after inserting its note or chord.
	 */
	private Vector keyCompose;
	private BaseFacade bFacade;
	/**
	 * Seven slots, but the constructor fills only indexes 1 to 6 and slot 0 stays null, so every
	 * loop over the views runs from 1 to 6.
	 */
	private ScoreDraw[] scoreDraw = new ScoreDraw[7];
	/**
	 * Index into scoreDraw of the view repainted after each change. Insert mode refuses to insert
	 * notes while it is 1.
	 */
	private int currentForm = 6;
	private EditPanel editPanel;
	/**
	 * Length chosen for insert mode. -1 means none is chosen yet, so clicks on empty space insert
	 * nothing; 0 turns clicks into erasing; 4 with the rest tool fills a whole measure.
	 */
	private double timeNoteSelected = -1;
	/**
	 * Ligature and triplet tool flags for insert-mode clicks, set from the panel through
	 * setLigature and setTriplet.
	 */
	private boolean ligatureSelected = false;
	private boolean tripletSelected = false;
	/**
	 * Mode flags. setInsertMode, setSelectMode and setEasyEdition(true) each leave exactly one of
	 * the first three true; micEdition gates insertListenedNote, and modeTecladinho picks between
	 * the two key layouts in keyboardEvent.
	 */
	private boolean insertMode, selectMode, easyEdition, micEdition, modeTecladinho;
	private boolean pauseSelected;
	/**
	 * Accidental tools: in insert mode they shift the clicked pitch by a semitone, and in easy
	 * edition insertNote applies them only where haveSharp or haveFlat allow.
	 */
	private boolean sharpSelected, flatSelected;
	private boolean dotSelected;
	private boolean naturalSelected;
	private boolean chordSelected;
	private boolean pinStartSelected;
	private boolean pinEndSelected;
	private boolean nextChord;
	/**
	 * Which chord pitch the pitch commands move while chordSelected is on: 128 means the whole
	 * chord, -1 means nothing is moved, and any other value is one pitch of the chord, replaced by
	 * the new pitch that increasePitch returns.
	 */
	private int pitchChordSelected = 128;
	/**
	 * Length used for space-bar rests and for chords from the chord editor; 0.5 matches
	 * rythmTecladinho[3], the default index in rythmQuickEditIndex.
	 */
	private double rythmQuickEdit = 0.5;
	/**
	 * Keyboard insert type: 0 inserts single pitches, 1 chord names without suffix, 2 the same
	 * names with "m" appended.
	 */
	private int insertType = 0;
	private boolean selectAll = false;
	/**
	 * Clef number at the cursor, read by keyboardEvent before it shifts typed pitches; 2 is used
	 * when there is no cursor.
	 */
	private int clefCursor = 1;
	private boolean doubleClick;
	/**
	 * Mode that performTab returns to when leaving select mode; holds one of the three constants
	 * below.
	 */
	private int lastEditionMode;
	private static final int INSERT = 0;
	private static final int SELECT = 1;
	private static final int EASY_EDITION = 2;
	/**
	 * Mouse position, -1 until set; only stored and returned here.
	 */
	private int xPosMouse, yPosMouse;
	/**
	 * Layout positions that other classes store here and read back; this class does not use them
	 * itself.
	 */
	private int yLastFromScore = 0;
	private int xEndBar = 0;
	private int yLastParagraph = 0;
	private ToolkitImagesGUI tkIm;
	private boolean changedForm;
	/**
	 * Snapshot filled by saveState and read by loadState; null until saveState has run.
	 */
	private State state;

	/**
	 * True only inside reduceTimeNoteSelected after it has taken its own undo snapshot for a
	 * triplet, so changeNoteTo does not take a second one.
	 */
	private boolean teveTriplet = false;

	/**
	 * Direction for setCursorAddress when it walks out of a tie chain: true walks backwards.
	 * moveCursorTo sets it, and setCursorAddress resets it to false after a walk.
	 */
	private boolean toLeft = false;
	/**
	 * Event time of the last key press that was not already held; the release uses it to measure
	 * how long the key was down.
	 */
	private long start = 0;
	/**
	 * Last note or chord built from a key event, added to keyCompose; null when the key gave no
	 * pitch.
	 */
	private Notes noteToInsert;
	private static final double LN_2 = Math.log(2);
	/**
	 * Note lengths from shortest to longest, each double the one before; keyboardEvent indexes it
	 * by how long a key was held, never below index 2.
	 */
	double[] rythmTecladinho = { 0.0625, 0.125, 0.25, 0.5, 1, 2, 4 };
	private Tecladinho tecladinho;
	/**
	 * Offset added to the held-time index; the default 3 makes a short press pick 0.5.
	 */
	private int rythmQuickEditIndex = 3;
	private MusicMath mMath;

	/**
	 * Fetches the shared helpers and the six views, then starts in easy edition with an empty
	 * cursor and no selection. Any Throwable is shown in an ErrorDialog rather than thrown, so
	 * fields after the failing step stay unset.
	 */
	protected EditMediator() throws Exception {
		try {
			mMath = MusicMath.getInstance();
			// The configured text becomes true only when it reads "true" in any letter case, which
			// is how the Boolean(String) constructor parses.
			modeTecladinho = new Boolean(ConfigParameters.getInstance()
					.getValueTecladinho()).booleanValue();
			bFacade = BaseFacade.getInstance();
			editPanel = EditPanel.getInstance();
			tkIm = ToolkitImagesGUI.getInstance();
			tecladinho = Tecladinho.getInstance();
			for (int i = 1; i < 7; i++) {
				scoreDraw[i] = ScoreDraw.getInstance(i);
			}
			pauseSelected = false;
			sharpSelected = false;
			flatSelected = false;
			dotSelected = false;
			cursorAddress = new Address();
			notesSelected = new Vector();
			keyCompose = new Vector();
			selectMode = false;
			insertMode = false;
			easyEdition = true;
			addressPinStart = null;
			addressPinEnd = null;
			lastEditionMode = SELECT;
			adrSelected = null;
			xPosMouse = -1;
			yPosMouse = -1;
			// Each view starts with no selection, no drag selection and no cursor, drawing in
			// easy-edition style.
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].setCursorAddress(null);
				scoreDraw[i].changed();
				scoreDraw[i].setEasyEdition(true);
				scoreDraw[i].setObjCursorNull();
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Creates the controller on the first call and returns the same one afterwards. It returns
	 * null only if the constructor throws, and then a later call tries again.
	 */
	public static EditMediator getInstance() {
		try {
			if (instance == null) {
				try {
					instance = new EditMediator();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
		return instance;
	}

	/**
	 * Called after a new file is loaded: drops the single selection and all view selections, marks
	 * each view for redraw and repaints, so no address from the previous score stays selected.
	 */
	public void loadedNewArq() throws Exception {
		try {
			adrSelected = null;
			hideSelectTool();
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * First step of handling a click: stores the double-click flag for setSelectedAddress, moves
	 * the current selection into lastAddressSelected and clears both kinds of selection and the
	 * select tool panels. The clicked address itself is applied afterwards by setSelectedAddress.
	 */
	public void scoreClick(boolean doubleClick) {
		try {
			this.doubleClick = doubleClick;
			selectAll = false;
			lastAddressSelected = adrSelected;
			adrSelected = null;
			notesSelected.clear();
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].setDoubleClickObjSelected(null);
			}
			hideSelectTool();

		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void hideSelectTool() {
		try {
			editPanel.hideAllPanelsSelect();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Clears the single selection and the selections in all views without marking the views
	 * changed or repainting.
	 */
	public void initialState() {
		try {
			adrSelected = null;
			hideSelectTool();
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void setAdrSelectedNull() {
		try {
			adrSelected = null;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void setChordSelected(boolean chordSelec) {
		try {
			chordSelected = chordSelec;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Records an unsaved change: clears the saving flag in ContextMediator and turns on the start
	 * options of the menu bar. Almost every edit calls it as its last step.
	 */
	public void setChanged() {
		try {
			ContextMediator cm = ContextMediator.getInstance();
			cm.setSaving(false);
			MainMenuBar.getInstance().enableStartOptions(true);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Takes a multi-object selection and keeps only real notes, meaning entries that are notes and
	 * not VoidAddress. The single selection is dropped; the return value is the number of notes
	 * kept, so input holding no notes returns 0 and leaves notesSelected empty.
	 */
	public int setAddrsSelected(Vector addrsSelected) {
		try {
			notesSelected.clear();
			for (int i = 0; i < addrsSelected.size(); i++) {
				if (((Address) addrsSelected.get(i)).isNote()
						&& !(((Address) addrsSelected.get(i)) instanceof VoidAddress)) {
					notesSelected.add((Address) addrsSelected.get(i));
				}
			}
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
			}
			adrSelected = null;
			hideSelectTool();
			editPanel.showNoteTools(1000, 1000, false);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
		return notesSelected.size();
	}

	/**
	 * Applies a click on address according to the active tool or mode, tested in this order:
	 * ligature case, pin start, pin end, easy edition, insert mode, select mode. A copy of the
	 * address goes to oldCursor first, so switching back to easy edition later puts the cursor
	 * where the user clicked.
	 */
	public void setSelectedAddress(Address address) {
		try {
			if (address == null)
				return;
			oldCursor = (Address) address.clone();
			notesSelected.clear();
			// With the ligature tool on, a click on a different real note right after another real
			// note was selected does nothing here.
			if (lastAddressSelected != null && lastAddressSelected.isNote()
					&& !(lastAddressSelected instanceof VoidAddress) && address != null && address.isNote()
					&& !(address instanceof VoidAddress) && !address.isIdentical(lastAddressSelected)
					&& ligatureSelected) {
			} else {
				if (pinStartSelected) {
					// The start pin is taken only when there is no end pin or the click comes
					// before the end on the same staff; otherwise pinStartSelected stays on and
					// the next click tries again.
					if (addressPinEnd == null || (address.compareTo(addressPinEnd) < 0
							&& (address.getNStaff() == addressPinEnd.getNStaff()))) {
						addressPinStart = address;
						setCursor(address);
						editPanel.repaintScore(currentForm);
						pinStartSelected = false;
						changeMouseCursorMainPanel();
					}

				} else if (pinEndSelected) {
					// Mirror of the start case: the end pin must come after the start pin on the
					// same staff.
					if (addressPinStart == null || (address.compareTo(addressPinStart) > 0
							&& (address.getNStaff() == addressPinStart.getNStaff()))) {
						addressPinEnd = address;
						setCursor(address);
						editPanel.repaintScore(currentForm);
						pinEndSelected = false;
						changeMouseCursorMainPanel();
					}

				} else if (easyEdition) {
					// In easy edition a click only moves the cursor.
					setCursor(address);
					for (int i = 1; i < 7; i++) {
						scoreDraw[i].changed();
					}
				} else if (insertMode) {
					// A click on empty space inserts a new note after that address, using the
					// length in timeNoteSelected; with no length chosen (-1) nothing happens.
					if (address instanceof VoidAddress) {
						if (timeNoteSelected != -1) {
							// The pitch comes from the vertical position of the click and the clef
							// of the clicked staff.
							int yClick = scoreDraw[currentForm].getYclickSelectedAddress();
							int note = mMath.getNote(yClick, bFacade.getClef(address));
							int scale = bFacade.getScale();
							// Without an accidental tool the pitch is fitted to the key: pitch
							// class 5 is raised by one when the scale value is 13, and a pitch
							// still outside the scale moves up one when getAccTypesInScale gives 1
							// or down one when it gives 2. For example 65 with scale 13 becomes
							// 66.
							if (!flatSelected && !naturalSelected && !sharpSelected) {
								if ((note % 12 == 5) && (scale == 13)) {
									note++;
								}
								if (!mMath.isInScale(note, scale)) {
									if (mMath.getAccTypesInScale(scale) == 1) {
										note++;
									} else if (mMath.getAccTypesInScale(scale) == 2) {
										note--;
									}
								}
							}
							// Rest tool: a rest (pitch -1) is inserted; a selected length of 4 is
							// replaced by the full length of the clicked measure.
							if (pauseSelected) {
								bFacade.setScoreUndo();
								// Inserting beside a triplet first turns that triplet back into
								// plain notes.
								if (inTriplet(address))
									convertToNormalNote(address);
								if (timeNoteSelected == 4)
									bFacade.insertNoteAfter(address, -1, bFacade.getMeasureLength(address), true);
								else
									bFacade.insertNoteAfter(address, -1, timeNoteSelected, true);
								setChanged();

							} else {
								// The accidental tools shift the pitch by a semitone; unlike
								// clicks on existing notes, this shift is not checked with
								// haveSharp or haveFlat.
								if (sharpSelected) {
									note += 1;
								}
								if (flatSelected) {
									note -= 1;
								}
								// View 1 refuses inserts and shows the forbidden-insert message
								// instead.
								if (currentForm != 1) {
									// The dot makes the note one and a half times as long for
									// lengths of at least 0.5 other than 4: 1 becomes 1.5 and 0.5
									// becomes 0.75. Shorter lengths and 4 ignore the dot.
									if (dotSelected && timeNoteSelected != 4 && timeNoteSelected >= 0.5) {
										bFacade.setScoreUndo();
										bFacade.insertNoteAfter(address, note, (timeNoteSelected * 3) / 2, true);
										setChanged();
									} else {
										if (inTriplet(address)) {
											bFacade.setScoreUndo();
											convertToNormalNote(address);
											bFacade.insertNoteAfter(address, note, timeNoteSelected, true);
											setChanged();
										} else if (!tripletSelected) {
											bFacade.setScoreUndo();
											bFacade.insertNoteAfter(address, note, timeNoteSelected, true);
											setChanged();
										} else {
											// Triplet tool: the note gets the upper triplet length
											// and two rests of the lower triplet length follow it.
											// This needs at least twice the selected length left
											// in the measure, for example 2 for a length of 1;
											// otherwise a plain note is inserted. A length with no
											// triplet equivalent (-1) only shows a warning.
											double timeTripLetSuperior = mMath
													.getEquivalentTriplet(timeNoteSelected, true);
											double timeTripLetInferior = mMath
													.getEquivalentTriplet(timeNoteSelected, false);
											// Both positions are taken before any insert; the two
											// rests are then inserted after them in turn.
											Address next = address.getAddressNextInMeasure();
											Address nextnext = next.getAddressNextInMeasure();
											if (timeTripLetSuperior != -1
													&& bFacade.getRemainderAfterNote(address) >= 2 * timeNoteSelected) {
												bFacade.setScoreUndo();
												bFacade.setScoreFlag(false);
												bFacade.insertNoteAfter(address, note, timeTripLetSuperior, true);
												bFacade.insertNoteAfter(next, -1, timeTripLetInferior, false);
												bFacade.setScoreFlag(true);
												bFacade.insertNoteAfter(nextnext, -1, timeTripLetInferior, false);
												bFacade.getRemainderLength(address);
												setChanged();
											} else if (timeTripLetSuperior != -1) {
												bFacade.setScoreUndo();
												bFacade.insertNoteAfter(address, note, timeNoteSelected, true);
												setChanged();
											} else
												JOptionPane.showMessageDialog(
														ContextMediator.getInstance().getMainWindow(),
														"<html> Os tempos correspondentes de qui\u00e1ltera aceitos s\u00e3o <b>seminima</b>, <b>colcheia</b>, e <b>semicolcheia</b>.</html>",
														"Selecione o tempo de nota aceito",
														JOptionPane.WARNING_MESSAGE);
										}
									}
									// With the ligature tool on, the new note is tied to its
									// neighbour through setLigatureTo, which ties only equal
									// pitches at adjacent positions.
									if (ligatureSelected)
										setLigatureTo(address);
								} else {
									Messages m = Messages.getInstance();
									m.forbiddenInsert();
								}
							}
							for (int i = 1; i < 7; i++) {
								scoreDraw[i].changed();
							}
							editPanel.repaintScore(currentForm);
						}
					} else if (address.isNote()) {

						// Length 0 is the eraser: the clicked note is removed, or the whole
						// triplet it belongs to.
						if (timeNoteSelected == 0) {
							bFacade.setScoreUndo();
							if (!bFacade.isTriplet(address))
								bFacade.removeNote(address);
							else
								removeTriplet(address);
							touch();
						}

						else {

							// Click on a pitched note: the clicked pitch, with a sharp or flat
							// only where haveSharp or haveFlat allows, is passed to
							// insertNoteAtNoteable for that note.
							if (bFacade.getNotePitch(address) != -1) {
								int yClick = scoreDraw[currentForm].getYclickSelectedAddress();
								int note = mMath.getNote(yClick, bFacade.getClef(address));
								if (sharpSelected && mMath.haveSharp(note)) {
									note += 1;
								}
								if (flatSelected && mMath.haveFlat(note)) {
									note -= 1;
								}
								if (currentForm != 1) {
									bFacade.setScoreUndo();
									bFacade.insertNoteAtNoteable(address, note);
									for (int i = 1; i < 7; i++) {
										scoreDraw[i].changed();
									}
									editPanel.repaintScore(currentForm);
								} else {
									Messages m = Messages.getInstance();
									m.forbiddenInsert();
								}

							} else {
								// Click on a rest: it takes the clicked pitch only when its length
								// is a triplet length; any other rest stays as it is and only the
								// views are refreshed.
								int yClick = scoreDraw[currentForm].getYclickSelectedAddress();
								int note = mMath.getNote(yClick, bFacade.getClef(address));
								if (sharpSelected && mMath.haveSharp(note)) {
									note += 1;
								}
								if (flatSelected && mMath.haveFlat(note)) {
									note -= 1;
								}
								if (currentForm != 1) {
									if (mMath.isLengthTriplet(bFacade.getNoteLength(address))) {
										bFacade.setScoreUndo();
										bFacade.setNotePitch(address, note);
										editPanel.repaintScore(currentForm);
									}
								} else {
									Messages m = Messages.getInstance();
									m.forbiddenInsert();
								}
								touch();

							}
						}
					}
					// The click is not left as a selection in the current view.
					scoreDraw[currentForm].setObjSelected(null);
				} else if (selectMode) {
					// A double click only records the address for the dialogs and clears the
					// selection; setSelectedObjectDraw then opens the matching dialog.
					if (doubleClick) {
						adrSelected2Clicks = address;
						adrSelected = null;
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].setObjSelected(null);
							scoreDraw[i].setObjsSelectedDragNull();
						}
						return;
					}
					// A single click selects the address; for a real note the tool panel opens
					// with its pitch, its length and whether it is tied to a neighbour.
					adrSelected = address;
					if ((address != null) && !(address instanceof VoidAddress) && address.isNote()) {
						boolean ligature = false;
						if ((bFacade.getLigatureEnd(address) != null) || (bFacade.getLigatureStart(address) != null))
							ligature = true;
						editPanel.showNoteTools(bFacade.getNotePitch(address), bFacade.getNoteLength(address),
								ligature);
					}
				}
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * True when this note or the note just before it has the upper triplet length. For a note
	 * index of -1 both lengths stay 0, and for index 0 only the note itself is checked.
	 */
	private boolean inTriplet(Address myAddress) {
		double lengthBeforeA = 0, lengthBeforeB = 0;
		if (myAddress.getNNote() > -1) {
			lengthBeforeA = bFacade.getNoteLength(myAddress);
			lengthBeforeB = 0;
			if (myAddress.getNNote() > 0)
				lengthBeforeB = bFacade.getNoteLength(myAddress.getAddressBeforeInMeasure());
		}
		if (mMath.isLengthTripletSuperior(lengthBeforeA) || mMath.isLengthTripletSuperior(lengthBeforeB)) {
			return true;
		}
		return false;
	}

	/**
	 * Removes the note at address and turns the rest of its triplet back into plain notes. If the
	 * note itself has the first-note length, the next two are converted; if the previous one has
	 * it, the previous and next are converted; otherwise it is the third note and the two before
	 * it are converted.
	 */
	public void removeTriplet(Address address) {
		// The triplet's first note has length 0.68, 0.34 or 0.18; locate it relative to this note
		double lengthB = bFacade.getNoteLength(address), lengthA = bFacade
				.getNoteLength(address.getAddressBeforeInMeasure());
		if (lengthB == 0.68 || lengthB == 0.34 || lengthB == 0.18) {
			bFacade.convertToNormalNote(address.getAddressNextInMeasure(), false);
			bFacade.convertToNormalNote(address.getAddressNextInMeasure().getAddressNextInMeasure(), false);
			bFacade.removeNote(address);
		}
		else if (lengthA == 0.68 || lengthA == 0.34 || lengthA == 0.18) {
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure(), false);
			bFacade.convertToNormalNote(address.getAddressNextInMeasure(), false);
			bFacade.removeNote(address);
		}
		else {
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure().getAddressBeforeInMeasure(), false);
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure(), false);
			bFacade.removeNote(address);
		}
	}

	public void showMeasureChordEditor(Address addr) {
		callChordEditorScreen(addr);
	}

	/**
	 * Turns the triplet containing address into plain notes, finding its first note the same way
	 * removeTriplet does; true is passed only for the last of the three conversions.
	 */
	public void convertToNormalNote(Address address) {
		double lengthB = bFacade.getNoteLength(address), lengthA = bFacade
				.getNoteLength(address.getAddressBeforeInMeasure());
		if (lengthB == 0.68 || lengthB == 0.34 || lengthB == 0.18) {
			bFacade.convertToNormalNote(address, false);
			bFacade.convertToNormalNote(address.getAddressNextInMeasure(), false);
			bFacade.convertToNormalNote(address.getAddressNextInMeasure().getAddressNextInMeasure(), true);
		}
		else if (lengthA == 0.68 || lengthA == 0.34 || lengthA == 0.18) {
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure(), false);
			bFacade.convertToNormalNote(address, false);
			bFacade.convertToNormalNote(address.getAddressNextInMeasure(), true);

		}
		else {
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure().getAddressBeforeInMeasure(), false);
			bFacade.convertToNormalNote(address.getAddressBeforeInMeasure(), false);
			bFacade.convertToNormalNote(address, true);
		}
	}

	public EditPanel getEditPanel() {
		return editPanel;
	}

	/**
	 * Marks every view changed, clears their selections and repaints the current one; used after
	 * edits that do not move the cursor.
	 */
	public void touch() {
		try {
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].changed();
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Repaints, then in select mode opens the dialog for the drawn object id: 0 clef, 11 measure,
	 * 4 measure beat, 6 chord and lyrics, 9 scale, 1 header. Other ids, or any id outside select
	 * mode, only repaint.
	 */
	public void setSelectedObjectDraw(int drawId, Address addr) {
		try {
			editPanel.repaintScore(currentForm);
			if (selectMode) {
				switch (drawId) {
				case 0:
					callClefScreen();
					break;

				case 11:
					callMeasureScreen();
					break;
				case 4:
					callMeasureBeatScreen(false);
					break;
				case 6:
					callLyricsCypherScreen(addr);
					break;
				case 9:
					callScaleScreen();
					break;
				case 1:
					callHeaderScreen();
					break;
				}
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Edits the chord name or lyrics of a note through the chord editor. The start of the note's
	 * tie chain is used, so the whole tied note is replaced; the keyboard listener is switched off
	 * while the dialog is open and pointed back at this class on both normal exits.
	 */
	public void callLyricsCypherScreen(Address addr) {
		try {
			addr = BaseFacade.getInstance().getFirstAddressLigatureChain(addr);
			ListenerKeyboard.getInstance().setKeyboardOff(true);

			ChordEditorScreen ces = new ChordEditorScreen(ContextMediator.getInstance().getMainWindow(), true, addr,
					false);
			ces.setVisible(true);
			// The chord is inserted after the note that precedes the edited one; this is found
			// before the note is removed.
			Address addrBefore = BaseFacade.getInstance().getAddressBeforeNote(addr);
			if (addrBefore == null) {

				// With no note before, the chord is inserted at the start of the note's staff.
				addrBefore = new Address(addr.getNStaff(), 0, -1);
			}
			// An empty chord and empty lyrics leave the score unchanged.
			if (ces.getChord().equals("") && ces.getLyrics().equals("")) {
				ListenerKeyboard.getInstance().setTarget(this);
				return;
			}
			if (ces.changed()) {
				bFacade.setScoreUndo();
				// Length of the full tie chain, so the new chord lasts as long as the tied note
				// did.
				double rythm = bFacade.getNoteLengthWidthLigature(addr);
				// With no chord name only the lyrics are set; otherwise the note is replaced by a
				// chord built from the name, keeping the lyrics. A name that yields no pitches
				// shows the chord-not-found message and changes nothing.
				if (ces.getChord().equals("")) {
					BaseFacade.getInstance().setLyrics(addr, ces.getLyrics());
				} else {
					Vector[] pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(ces.getChord());
					Vector pitches = pitchesAndAccs[0];
					Vector accidents = pitchesAndAccs[1];
					if (pitches.size() > 0) {
						BaseFacade.getInstance().removeNote(addr);
						bFacade.setScoreUndo();
						bFacade.insertChordAfter(addrBefore, pitches, accidents, rythm, ces.getChord(), ces.getLyrics());
						addrBefore = bFacade.getAddressAfterNote(addrBefore);
					} else {
						Messages.getInstance().chordNotFound();
					}
				}

			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
			ListenerKeyboard.getInstance().setTarget(this);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}


	/**
	 * Inserts a chord typed in the chord editor after the cursor, lasting rythmQuickEdit, and
	 * moves the cursor past it. An unknown name sets nextChord, so after the refresh the editor
	 * opens again at the cursor; this repeats until a known name is given or the name is left
	 * empty.
	 */
	public void callChordEditorScreen(Address addr) {
		try {
			ListenerKeyboard.getInstance().setKeyboardOff(true);

			ChordEditorScreen ces = new ChordEditorScreen(ContextMediator.getInstance().getMainWindow(), true, addr,
					true);
			ces.setVisible(true);
			if (ces.getChord().equals("")) {
				ListenerKeyboard.getInstance().setTarget(this);
				return;
			}
			if (ces.changed()) {
				Vector[] pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(ces.getChord());
				Vector pitches = pitchesAndAccs[0];
				Vector accidents = pitchesAndAccs[1];
				if (pitches.size() > 0) {
					bFacade.setScoreUndo();
					bFacade.insertChordAfter(cursorAddress, pitches, accidents, rythmQuickEdit, ces.getChord(),
							ces.getLyrics());
					setCursorAddress(bFacade.getAddressAfterNote(cursorAddress));
				} else {
					Messages.getInstance().chordNotFound();
					nextChord = true;
				}
				setChanged();
			}
			scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
			ListenerKeyboard.getInstance().setTarget(this);
			if (nextChord) {
				callChordEditorScreen(cursorAddress);
				nextChord = false;
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * True only while the measure dialog is showing, so repaintMeasureScreen can pass it the
	 * current address.
	 */
	private boolean measureScreenVisible = false;
	private MeasureScreen ms;
	/**
	 * Measure that the measure and beat dialogs change; cloned from the double-clicked address or
	 * set through setAddressToChange.
	 */
	private Address addressToChange;


	public void repaintMeasureScreen() {
		if (measureScreenVisible) {
			ms.setAddressToChange(addressToChange);
		}
	}

	/**
	 * Applies the measure dialog to the double-clicked measure, which must be set. The time
	 * signature goes to a run of staff-0 measures starting there; a run length of 0 means the
	 * measure count of staff 0, and the loop stops at the first measure that does not exist. A run
	 * of 3 from measure 5 changes measures 5, 6 and 7.
	 */
	public void callMeasureScreen() {
		try {
			addressToChange = (Address) adrSelected2Clicks.clone();
			ms = new MeasureScreen(ContextMediator.getInstance().getMainWindow(), true, adrSelected2Clicks);
			measureScreenVisible = true;
			ms.setVisible(true);
			measureScreenVisible = false;
			if (ms.changed()) {
				bFacade.setScoreUndo();
				int faixa = ms.getFaixa();
				if (faixa == 0)
					faixa = bFacade.getScore().getStaff(0).getNumberOfMeasures();
				int fixo = addressToChange.getNMeasure();
				for (int i = 0; i < faixa; i++) {
					Address addrFaixa = new Address(0, fixo + i, -1);
					if (bFacade.seekMeasureByNoteAddress(addrFaixa) == null)
						break;
					bFacade.setMeasureBeat(ms.getNumerator(), ms.getDenominator(), addrFaixa);
				}
				bFacade.setMeasureStartBar(addressToChange, ms.getMeasureStartBar());
				// End-bar value 6 stores a repetition count, value 1 ends the piece at this
				// measure, and any other value is set on the clicked measure only.
				if (ms.getMeasureEndBar() == 6) {
					bFacade.setRepetitionTime(addressToChange, ms.numMeasuresLeft());
				}
				else if (ms.getMeasureEndBar() == 1) {
					// question1 and question2 record whether the next measure has notes in any
					// staff or any other staff; if so the user must confirm before the later
					// measures are deleted.
					boolean question1 = false;
					boolean question2 = false;
					int m = addressToChange.getNMeasure();
					for (int i = 0; i < bFacade.getNumStaves(); i++) {
						Address addr = new Address(i, m + 1, -1);
						if (bFacade.getNumNotes(addr) != 0) {
							question1 = true;
							break;
						}
					}
					for (int i = 0; i < bFacade.getNumOtherStaves(); i++) {
						Address addr = new Address(i, m + 1, -1);
						if (bFacade.getNumNotesInOtherStaff(addr) != 0) {
							question2 = true;
							break;
						}
					}
					int n = 0;
					boolean remove = false;
					if (!question1 && !question2)
						remove = true;
					else {
						Object[] options = { ResourceBundle.getBundle("resources.Easyplay").getString("yes"),
								ResourceBundle.getBundle("resources.Easyplay").getString("cancelar") };
						n = JOptionPane.showOptionDialog(ContextMediator.getInstance().getMainWindow(),
								ResourceBundle.getBundle("resources.Easyplay").getString("exite.notas.apos.compasso"),
								null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
								options[0]);
						// Only the first option confirms; choosing cancel or closing the dialog
						// keeps all measures.
						if (n == JOptionPane.YES_OPTION)
							remove = true;
					}

					// Every staff and other staff is cut back to m + 1 measures, removing from the
					// end: with 10 measures and m = 3, measures 9 down to 4 go, leaving 0 to 3.
					if (remove) {
						bFacade.setFinalMeasure(m);
						for (int i = 0; i < bFacade.getNumStaves(); i++) {
							while (bFacade.getNumMeasuresInStaff(i) > m + 1)
								bFacade.removeMeasureInStaff(i, bFacade.getNumMeasuresInStaff(i) - 1);
						}
						for (int i = 0; i < bFacade.getNumOtherStaves(); i++) {
							while (bFacade.getNumMeasuresInOtherStaff(i) > m + 1)
								bFacade.removeMeasureInOtherStaff(i, bFacade.getNumMeasuresInOtherStaff(i) - 1);
						}
						// Counts the empty measures at the end of staff 0 by walking back from the
						// last one while it has no notes; if measure 0 has no notes, every measure
						// counts. For measures 0 to 3 with notes only up to measure 1, the count
						// is 2.
						int clearMeasures = 0;
						int auxM = bFacade.getNumMeasuresInStaff(0) - 1;
						if (bFacade.getNumNotes(new Address(0, 0, -1)) != 0) {
							while (bFacade.getNumNotes(new Address(0, auxM, -1)) == 0) {
								auxM--;
								clearMeasures++;
							}
						} else
							clearMeasures = bFacade.getNumMeasuresInStaff(0);
						bFacade.setClearMeasures(clearMeasures);
						// The end bar is set on the same measure of every staff, not only on the
						// clicked one.
						for (int i = 0; i < bFacade.getNumStaves(); i++) {
							bFacade.setMeasureEndBar(new Address(i, addressToChange.getNMeasure(), -1),
									ms.getMeasureEndBar());
						}
					}
				} else {
					bFacade.setMeasureEndBar(addressToChange, ms.getMeasureEndBar());
				}
				// Lyrics from the dialog are set only when non-empty.
				String lyr = ms.getLyrics();
				if (!lyr.equals("")) {
					bFacade.setLyrics(addressToChange, ms.getLyrics());
				}
			}
			// Every dialog ends the same way: selection cleared through scoreClick, views marked
			// changed and the current view repainted, whether or not the dialog changed anything.
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Applies the clef dialog. Clef value 3 builds a two-staff layout: from one staff it adds a
	 * second one, with clef 2 if the first has clef 1, or else clef 1 followed by
	 * ajustaPianoStaff; with two staves it sets clef 1 on staff 0 and 2 on staff 1; with more
	 * staves nothing changes. Other values go to the double-clicked staff, or to staff 0 when no
	 * staff was double-clicked.
	 */
	public void callClefScreen() {
		try {
			ClefScreen cs = new ClefScreen(ContextMediator.getInstance().getMainWindow(), true);
			cs.setVisible(true);
			if (cs.changed()) {
				bFacade.setScoreUndo();
				if (adrSelected2Clicks != null && adrSelected2Clicks.isStaff()) {
					if (cs.getClef() == 3) {
						if (bFacade.getNumStaves() == 1) {
							if (bFacade.getClef(adrSelected2Clicks) == 1) {
								bFacade.insertNewStaff(2, bFacade.getInstrument(adrSelected2Clicks), false);
							} else {
								bFacade.insertNewStaff(1, bFacade.getInstrument(new Address(0, -1, -1)), false);
								bFacade.ajustaPianoStaff();
							}
						} else if (bFacade.getNumStaves() == 2) {
							bFacade.setClef(1, new Address(0, -1, -1));
							bFacade.setClef(2, new Address(1, -1, -1));
						}
					} else {
						bFacade.setClef(cs.getClef(), adrSelected2Clicks);
					}

				} else {
					if (cs.getClef() == 3) {
						if (bFacade.getNumStaves() == 1) {
							if (bFacade.getClef(new Address(0, -1, -1)) == 1) {
								bFacade.insertNewStaff(2, bFacade.getInstrument(new Address(0, -1, -1)), false);
							} else {
								bFacade.insertNewStaff(1, bFacade.getInstrument(new Address(0, -1, -1)), false);
								bFacade.ajustaPianoStaff();
							}
						} else if (bFacade.getNumStaves() == 2) {
							bFacade.setClef(1, new Address(0, -1, -1));
							bFacade.setClef(2, new Address(1, -1, -1));
						}
					} else {
						bFacade.setClef(cs.getClef(), new Address(0, -1, -1));
					}
				}
				// The notes are transposed to the new key unless the dialog's notesChange is set;
				// the key itself is set in both cases.
				if (!cs.notesChange()) {
					bFacade.transpose(cs.getScale(), cs.getTransposeUp(), cs.isNearestSelected());
				}
				bFacade.setScale(cs.getScale());
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void callTempoScreen() {
		try {
			TempoScreen ts = new TempoScreen(ContextMediator.getInstance().getMainWindow(), true);
			ts.setVisible(true);
			if (ts.changed()) {
				bFacade.setScoreUndo();
				// Stores 60 divided by the dialog value, times one million, cut to a long: a value
				// of 120 gives 500000, the number of microseconds in half a second.
				bFacade.setTempo((long) (60.0 / ts.getTime() * 1000000));
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void callTitleComposerScreen() {
		try {
			TitleComposerScreen tcs = new TitleComposerScreen(ContextMediator.getInstance().getMainWindow(), true);
			tcs.setVisible(true);
			if (tcs.changed()) {
				bFacade.setScoreUndo();
				bFacade.setTitle(tcs.getTitleOfSong());
				bFacade.setComposer(tcs.getComposer());
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * The instrument dialogs apply their own changes; afterwards only the selection is cleared and
	 * the views refreshed.
	 */
	public void callChangeInstrumentScreen() {
		try {
			InstrumentChangeScreen is = new InstrumentChangeScreen(ContextMediator.getInstance().getMainWindow(), true);
			is.setVisible(true);
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void callInstrumentScreen() {
		try {
			InstrumentScreen is = new InstrumentScreen(ContextMediator.getInstance().getMainWindow(), true);
			is.setVisible(true);
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void callSetupScreen() {
		callSetupScreen(0);
	}

	/**
	 * Shows the shared setup dialog opened on the given tab index; callSetupScreen() opens tab 0.
	 */
	public void callSetupScreen(int tabbFromPane) {
		try {
			SetupScreen ss = SetupScreen.getInstance(ContextMediator.getInstance()
					.getMainWindow());
			ss.changeTabbed(tabbFromPane);
			ss.setVisible(true);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Applies all header fields after one undo snapshot: title, composer, tempo with the same
	 * conversion as callTempoScreen, transposition and key. Unlike the scale and clef dialogs,
	 * transposition here always runs.
	 */
	public void callHeaderScreen() {
		try {
			HeaderScreen hs = new HeaderScreen(ContextMediator.getInstance().getMainWindow(), true);
			hs.setVisible(true);
			if (hs.changed()) {
				bFacade.setScoreUndo();
				bFacade.setTitle(hs.getTitleOfSong());
				bFacade.setComposer(hs.getComposer());
				bFacade.setTempo((long) (60.0 / hs.getTime() * 1000000));
				bFacade.transpose(hs.getScale(), hs.getTransposeUp(), hs.isNearestSelected());
				bFacade.setScale(hs.getScale());
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Applies a new time signature to a run of measures, as callMeasureScreen does. With global
	 * false the start is the double-clicked measure; with global true addressToChange must already
	 * hold the start, for example from setAddressToChange. undoFinalMeasure runs before the beats
	 * change.
	 */
	public void callMeasureBeatScreen(boolean global) {
		try {
			if (!global)
				addressToChange = (Address) adrSelected2Clicks.clone();
			MeasureBeatScreen mbs = new MeasureBeatScreen(ContextMediator.getInstance().getMainWindow(), true,
					adrSelected2Clicks);
			mbs.setVisible(true);
			if (mbs.changed()) {
				bFacade.setScoreUndo();
				bFacade.undoFinalMeasure();
				int faixa = mbs.getFaixa();
				if (faixa == 0)
					faixa = bFacade.getScore().getStaff(0).getNumberOfMeasures();
				int fixo = addressToChange.getNMeasure();
				for (int i = 0; i < faixa; i++) {
					Address addrFaixa = new Address(0, fixo + i, -1);
					if (bFacade.seekMeasureByNoteAddress(addrFaixa) == null)
						break;
					bFacade.setMeasureBeat(mbs.getNumerator(), mbs.getDenominator(), addrFaixa);
				}
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Changes the key, transposing the notes first unless the dialog's notesChange is set.
	 */
	public void callScaleScreen() {
		try {
			ScaleScreen ss = new ScaleScreen(ContextMediator.getInstance().getMainWindow(), true);
			ss.setVisible(true);
			if (ss.changed()) {
				bFacade.setScoreUndo();
				if (!ss.notesChange()) {
					bFacade.transpose(ss.getScale(), ss.getTransposeUp(), ss.isNearestSelected());
				}
				bFacade.setScale(ss.getScale());
			}
			this.scoreClick(false);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Shows the score context menu at x, y relative to the component at the top-left corner of the
	 * current score.
	 */
	public void callScorePopup(int x, int y) {
		try {
			ScorePopupMenu scorePopupMenu = new ScorePopupMenu();
			scorePopupMenu.show(ContextMediator.getInstance().getCurrentScore().getComponentAt(0, 0), x, y);
			scorePopupMenu.setVisible(true);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}

	}

	/**
	 * Sets the title as its own undo step and refreshes all views.
	 */
	public void setTitle(String newTitle) {
		try {
			bFacade.setScoreUndo();
			bFacade.setTitle(newTitle);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].changed();
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
			}
			editPanel.repaintScore(currentForm);
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Returns null if reading the title throws.
	 */
	public String getTitle () {
		try {
			return bFacade.getTitle ();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}
	public void setComposer(String newComposer) {
		try {
			bFacade.setScoreUndo();
			bFacade.setComposer(newComposer);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].changed();
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
			}
			editPanel.repaintScore(currentForm);
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}
	
	public String getComposer () {
		try {
		return bFacade.getComposer ();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
			return null;
		}
	}
	/**
	 * Sets the key to what getBestScale gives for the current one, as one undo step. Unlike most
	 * methods here it does not catch exceptions, so they reach the caller, and it does not call
	 * setChanged.
	 */
	public void adjustScale () {
		int oldScale = bFacade.getScale();		
		int bestScale = mMath.getBestScale(oldScale);
		bFacade.setScoreUndo();
		bFacade.setScale(bestScale);
		touch();
	}
	/**
	 * With a note, measure or empty-space address selected, the length is applied to that
	 * selection at once; otherwise it becomes the length for later insert-mode clicks.
	 */
	public void setTimeNoteSelected(double timeNoteSelected) {
		try {
			if ((adrSelected != null)
					&& (adrSelected.isNote()
							|| (adrSelected.isMeasure() || (adrSelected instanceof VoidAddress)))) {
				changeNoteTo(timeNoteSelected, null);
			} else {
				this.timeNoteSelected = timeNoteSelected;
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Lengthens the selected note by one step after undoFinalMeasure. Rests step with increaseRest
	 * and notes with increaseTimeNote, while a length of 4 is passed back unchanged; a triplet
	 * note is turned back into plain notes instead of lengthened.
	 */
	public void increaseTimeNoteSelected() {
		try {
			bFacade.undoFinalMeasure();
			if ((adrSelected != null) && !(adrSelected instanceof VoidAddress) && adrSelected.isNote()) {
				// For a tied note the step is taken on the whole tie chain and the difference goes
				// to this note: if increaseTimeNote gave 2 for a chain of 1.5, a 0.5 note in it
				// would become 1. A chain already of length 4 is left alone.
				if (!((bFacade.getLigatureEnd(adrSelected) == null) && (bFacade.getLigatureStart(adrSelected) == null))) {
					double time = bFacade.getNoteLengthWidthLigature(adrSelected);
					if (time != 4) {
						time = mMath.increaseTimeNote(time) - time;
						time += bFacade.getNoteLength(adrSelected);
						changeNoteTo(time, null);
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
						notesSelected.clear();
					}
				} else {
					double time = bFacade.getNoteLength(adrSelected);
					if (!bFacade.isTriplet(adrSelected)) {
						if (bFacade.getNotePitch(adrSelected) == -1) {
							if (time != 4) {
								time = mMath.increaseRest(time);
							}
						} else {
							if (time != 4) {
								time = mMath.increaseTimeNote(time);
							}
						}
						changeNoteTo(time, null);
					}
					else {
						bFacade.setScoreUndo();
						convertToNormalNote(adrSelected);
					}
					for (int i = 1; i < 7; i++) {
						scoreDraw[i].changed();
					}
					editPanel.repaintScore(currentForm);
					notesSelected.clear();
				}
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Shortens the selected note by one step, with 0.0625 as the shortest length; rests use
	 * decreaseRest.
	 */
	public void reduceTimeNoteSelected() {
		try {
			bFacade.undoFinalMeasure();
			if ((adrSelected != null) && !(adrSelected instanceof VoidAddress) && adrSelected.isNote()) {
				// For a tied note the step is taken on the whole chain and the difference comes
				// off this note: if decreaseTimeNote gave 1 for a chain of 1.5, a 1 note in it
				// would become 0.5.
				if ((bFacade.getLigatureEnd(adrSelected) != null)
						|| (bFacade.getLigatureStart(adrSelected) != null)) {
					double time = bFacade.getNoteLengthWidthLigature(adrSelected);
					time = (time - mMath.decreaseTimeNote(time));
					changeNoteTo(bFacade.getNoteLength(adrSelected) - time, null);
					for (int i = 1; i < 7; i++) {
						scoreDraw[i].changed();
					}
					editPanel.repaintScore(currentForm);
					notesSelected.clear();
				}
				else {
					double time = bFacade.getNoteLength(adrSelected);
					// A triplet note is first converted to a plain note under its own undo
					// snapshot, and teveTriplet stops changeNoteTo from taking another. If the
					// selected address no longer exists afterwards, it moves to the first note of
					// the next measure. The length stepped is the one read before the conversion.
					if (bFacade.isTriplet(adrSelected)) {
						teveTriplet = true;
						bFacade.setScoreUndo();
						convertToNormalNote(adrSelected);
						if (!bFacade.hasAddress(adrSelected)) {
							adrSelected.setNNote(0);
							adrSelected.setNMeasure(adrSelected.getNMeasure()+1);
						}
					}
					if (bFacade.getNotePitch(adrSelected) == -1) {
						if (time != 0.0625)
							time = mMath.decreaseRest(time);
					} else {
						if (time != 0.0625)
							time = mMath.decreaseTimeNote(time);
					}
					changeNoteTo(time, null);
					teveTriplet = false;
				}
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
				}
				editPanel.repaintScore(currentForm);
				notesSelected.clear();
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Sets the selected note's length as one undo step. For a measure or empty-space selection no
	 * length is stored; the views are told through anySelectedAddress and the current one is
	 * repainted.
	 */
	private void changeNoteTo(double rythm, Address adr) {
		try {
			if ((adrSelected != null) && !(adrSelected instanceof VoidAddress) && adrSelected.isNote()) {
				try {
					if (!teveTriplet)
						bFacade.setScoreUndo();
					bFacade.setNoteLength(adrSelected, rythm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if ((adrSelected != null)
					&& ((adrSelected.isMeasure()) || (adrSelected instanceof VoidAddress))) {
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].anySelectedAddress();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Lowers the pitch by one semitone. With a valid single selection and the chord tool on, it
	 * moves the whole chord (128) or the one chosen pitch; without the chord tool it moves the
	 * note. With no single selection it moves every note in notesSelected and clears it. Rests are
	 * skipped, and a note moves only while the lowered pitch stays above the lowest note of its
	 * clef, getFirstNoteClefG for clef 1 and getFirstNoteClefF otherwise.
	 */
	public void reduceNoteSelected() {
		try {
			if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
				if (chordSelected) {
					if (pitchChordSelected != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitchChordSelected - 1) > mMath
									.getFirstNoteClefG()) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, -1);
								} else {
									bFacade.setScoreUndo();
									// increasePitch returns the moved pitch, so the next press
									// moves the same chord member.
									pitchChordSelected = bFacade
											.increasePitch(adrSelected,
													pitchChordSelected, -1);
								}
							}
						} else {
							if ((pitchChordSelected - 1) > mMath
									.getFirstNoteClefF()) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, -1);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade
											.increasePitch(adrSelected,
													pitchChordSelected, -1);
								}
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
					}
				} else {
					int pitch = bFacade.getNotePitch(adrSelected);
					if (pitch != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitch - 1) > mMath.getFirstNoteClefG()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch - 1);
							}
						} else {
							if ((pitch - 1) > mMath.getFirstNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch - 1);
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
					}
				}
			}
			else if (notesSelected.size() > 0) {
				// Each moved note takes its own undo snapshot.
				for (int i = 0; i < notesSelected.size(); i++) {
					int pitch = bFacade.getNotePitch((Address) notesSelected
							.get(i));
					if (pitch != -1) {
						int clef = bFacade.getClef((Address) notesSelected
								.get(i));
						if (clef == 1) {
							if ((pitch - 1) > mMath.getFirstNoteClefG()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch - 1);
							}
						} else {
							if ((pitch - 1) > mMath.getFirstNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch - 1);
							}
						}
					}
				}
				touch();
				selectAll = false;
				notesSelected.clear();
			} else {
				return;
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Removes the tie on the selected note; adrSelected must be non-null.
	 */
	public void deleteLigature() {
		try {
			if (adrSelected.isNote()) {
				bFacade.setScoreUndo();
				bFacade.deleteLigature(adrSelected);
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Moves the easy-edition cursor to a clicked note or measure, clearing selections and storing
	 * its clef. For a measure click the cursor goes to the preceding note when that note ends a
	 * tie; when it does not, or no note precedes, the measure address is stored as it is, without
	 * the tie walk of setCursorAddress.
	 */
	public void setCursor(Address cursor) {
		try {
			scoreDraw[currentForm].setObjSelectedToCursor();
			boolean ajusteCursor = true;
			if (cursor.isMeasure()) {
				Address beforeAddrs = bFacade.getAddressBeforeNote(cursor);
				if (beforeAddrs != null && beforeAddrs.isNote()) {
					if (bFacade.getLigatureEnd(beforeAddrs) != null)
						cursor = beforeAddrs;
					else {
						ajusteCursor = false;
					}
				} else {
					ajusteCursor = false;
				}
			}
			if ((cursor != null) && (cursor.isNote() || cursor.isMeasure())) {
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				adrSelected = null;

				if (cursorAddress == null) {
					editPanel.repaintScore(currentForm);
				}
				clefCursor = bFacade.getClef(cursor);
				if (ajusteCursor)
					setCursorAddress(cursor);
				else
					cursorAddress = cursor;
			} else
				return;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Inserts a note of the given pitch and length after the easy-edition cursor and advances the
	 * cursor. It acts only in easy edition and does nothing with a null cursor; the sharp and flat
	 * tools raise or lower the pitch where haveSharp or haveFlat allow. A pitch of -1 inserts a
	 * rest.
	 */
	public void insertNote(int pitch, double rythm) {
		try {
			bFacade.undoFinalMeasure();
			if (easyEdition) {
				if(sharpSelected && mMath.haveSharp(pitch)){
					pitch = pitch+1;
				}
				if(flatSelected && mMath.haveFlat(pitch)){
					pitch = pitch-1;
				}
				
				if (cursorAddress == null) {
					return;
				} 
				
				// A staff-level cursor (measure -1) is moved to staff 0, measure 0 before
				// inserting.
				if (cursorAddress.getNMeasure() == -1) {
					cursorAddress.setNStaff(0);
					cursorAddress.setNMeasure(0);
				}
				bFacade.setScoreUndo();
				// Staff-level copy of the cursor, used to count the staff's notes before and after
				// the insert.
				Address measure = (Address) cursorAddress.clone();
				measure.setNNote(-1);
				measure.setNMeasure(-1);
				int numNotes = bFacade.getNumNotesInStaff(measure);
				if (inTriplet(cursorAddress))
					convertToNormalNote(cursorAddress);
				bFacade.insertNoteAfter(cursorAddress, pitch, rythm, false);
				Address oldCursorAddress = (Address) cursorAddress.clone();
				setCursorAddress(bFacade.getAddressAfterNote(cursorAddress));
				// When a rest leaves the staff with no more notes than before, the old cursor
				// moves back by the difference: 10 notes before, 8 after and a cursor on note 5
				// give note 3. The cursor then skips over any rests that follow.
				if (pitch == -1) {
					int newNumNote = bFacade.getNumNotesInStaff(measure);
					if (newNumNote <= numNotes) {
						int notes = (numNotes - newNumNote);
						oldCursorAddress.setNNote(oldCursorAddress.getNNote()
								- notes);
						setCursorAddress((Address) oldCursorAddress.clone());
					}
					Address next = bFacade
							.getAddressAfterNote(cursorAddress);
					while ((next != null)
							&& (bFacade.getNotePitch(next) == -1)) {
						setCursorAddress(next);
						next = bFacade.getAddressAfterNote(cursorAddress);
					}
				}
				// If no address follows the insert, the cursor falls back to the old one shifted
				// back by the drop in the note count.
				if (cursorAddress == null) {
					int newNumNote = bFacade.getNumNotes(measure);
					int notes = (numNotes - newNumNote);
					oldCursorAddress.setNNote(oldCursorAddress.getNNote() - notes);
					setCursorAddress((Address) oldCursorAddress.clone());

				}
				adrSelected = null;
				// A copy goes to the views with false, as on a right move, while backspace and
				// left moves pass true.
				Address recAddr = (Address) cursorAddress.clone();
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setAddrRecVisible(recAddr, false);
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Chord counterpart of insertNote with the same cursor handling; a first pitch of -1 is
	 * handled like a rest, and the chord name is stored with empty lyrics. The accidental tools
	 * are not applied here.
	 */
	public void insertChord(Vector pitches, Vector accidents, double rythm, String chord) {
		try {
			bFacade.undoFinalMeasure();
			if (easyEdition) {
				if (cursorAddress == null)
					return;
				if (cursorAddress.getNMeasure() == -1) {
					cursorAddress.setNStaff(0);
					cursorAddress.setNMeasure(0);
				}
				bFacade.setScoreUndo();
				Address measure = (Address) cursorAddress.clone();
				measure.setNNote(-1);
				measure.setNMeasure(-1);
				int numNotes = bFacade.getNumNotesInStaff(measure);
				if (inTriplet(cursorAddress))
					convertToNormalNote(cursorAddress);
				bFacade.insertChordAfter(cursorAddress, pitches, accidents, rythm, chord, "");
				Address oldCursorAddress = (Address) cursorAddress.clone();
				setCursorAddress(bFacade.getAddressAfterNote(cursorAddress));
				if (((Integer) pitches.get(0)).intValue() == -1) {
					int newNumNote = bFacade.getNumNotesInStaff(measure);
					if (newNumNote <= numNotes) {
						int notes = (numNotes - newNumNote);
						oldCursorAddress.setNNote(oldCursorAddress.getNNote() - notes);
						setCursorAddress((Address) oldCursorAddress.clone());
					}
					Address next = bFacade.getAddressAfterNote(cursorAddress);
					while ((next != null) && (bFacade.getNotePitch(next) == -1)) {
						setCursorAddress(next);
						next = bFacade.getAddressAfterNote(cursorAddress);
					}
				}
				if (cursorAddress == null) {
					int newNumNote = bFacade.getNumNotes(measure);
					int notes = (numNotes - newNumNote);
					oldCursorAddress.setNNote(oldCursorAddress.getNNote() - notes);
					setCursorAddress((Address) oldCursorAddress.clone());
				}
				adrSelected = null;
				Address recAddr = (Address) cursorAddress.clone();
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setAddrRecVisible(recAddr, false);
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Inserts a note from the microphone after the cursor, only while micEdition is on. Unlike
	 * insertNote it passes true as the last insertNoteAfter argument, and it needs a non-null
	 * cursor.
	 */
	public void insertListenedNote(int pitch, double rythm) {
		try {
			if (micEdition) {
				if (cursorAddress.getNMeasure() == -1) {
					cursorAddress.setNStaff(0);
					cursorAddress.setNMeasure(0);
				}
				bFacade.setScoreUndo();
				bFacade.insertNoteAfter(cursorAddress, pitch, rythm, true);
				setCursorAddress(bFacade.getAddressAfterNote(cursorAddress));
				adrSelected = null;
				Address recAddr = (Address) cursorAddress.clone();
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setAddrRecVisible(recAddr, false);
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Removes the note after the cursor, or its whole triplet, without an undo snapshot; the
	 * cursor stays where it is.
	 */
	public void deleteNoteNoUndo() {
		try {
			Address addrRemove = bFacade.getAddressAfterNote(cursorAddress);
			if (addrRemove != null) {
				if(!bFacade.isTriplet(addrRemove))
					bFacade.removeNote(addrRemove);
				else
					removeTriplet(addrRemove);
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Same as deleteNoteNoUndo, but as one undo step.
	 */
	public void deleteNote() {
		try {
			Address addrRemove = bFacade.getAddressAfterNote(cursorAddress);
			if (addrRemove != null) {
				bFacade.setScoreUndo();
				if(!bFacade.isTriplet(addrRemove))
					bFacade.removeNote(addrRemove);
				else
					removeTriplet(addrRemove);
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Removes the note at the cursor and moves the cursor to the note before it. The count from
	 * removeNote moves the cursor one more step back for each note beyond the first, so a count of
	 * 3 steps back twice more; a triplet removal counts as 0. If the target no longer exists the
	 * cursor goes to the last address of its staff, and with nothing before it goes to measure 0,
	 * note -1.
	 */
	public void backSpaceNote() {
		try {
			Address newCursor = bFacade.getAddressBeforeNote(cursorAddress);
			bFacade.setScoreUndo();
			int notesRemoved;
			if(!bFacade.isTriplet(cursorAddress))
				notesRemoved = bFacade.removeNote(cursorAddress);
			else{
				removeTriplet(cursorAddress);
				notesRemoved = 0;
			}
			for (int i = 0; i < notesRemoved - 1; i++) {
				newCursor = bFacade.getAddressBeforeNote(newCursor);
			}
			if (newCursor != null) {
				if (newCursor.isNote()) {
					if (bFacade.hasAddress(newCursor))
						setCursorAddress((Address) newCursor.clone());
					else {
						Address addr = bFacade.getLastAddress(
								newCursor.getNStaff());
						addr.setNStaff(newCursor.getNStaff());
						setCursorAddress(addr);
					}
				} else {
					setCursorAddress((Address) newCursor.clone());
				}
			} else {
				cursorAddress.setNMeasure(0);
				cursorAddress.setNNote(-1);
			}
			Address recAddr = (Address) cursorAddress.clone();
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setAddrRecVisible(recAddr, true);
				scoreDraw[i].changed();
				scoreDraw[i].setCursorAddress(cursorAddress);
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
			}
			editPanel.repaintScore(currentForm);
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Moves the easy-edition cursor one note left or right. Left moves only to an address that
	 * still exists and, at measure 0 note 0 with nothing before, moves to note -1; right moves to
	 * the next note if there is one. The views update only when the cursor moved.
	 */
	public void moveCursorTo(String direction) {
		try {
			boolean changed = false;
			if (direction == "LEFT") {
				toLeft = true;
				Address newAddress = bFacade.getAddressBeforeNote(cursorAddress);
				if (newAddress != null) {
					if (bFacade.hasAddress(newAddress)) {
						setCursorAddress((Address) newAddress.clone());
						changed = true;
					}
				} else if ((cursorAddress.getNMeasure() == 0)
						&& (cursorAddress.getNNote() == 0)) {
					cursorAddress.setNNote(-1);
					changed = true;
				}
			}
			if (direction == "RIGHT") {
				toLeft = false;
				Address newAddress = bFacade.getAddressAfterNote(cursorAddress);
				if (newAddress != null) {
					setCursorAddress((Address) newAddress.clone());
					changed = true;
				}
			}
			if (changed) {
				Address recAddr = (Address) cursorAddress.clone();
				for (int i = 1; i < 7; i++) {
					if (direction == "RIGHT") {
						scoreDraw[i].setAddrRecVisible(recAddr, false);
					} else {
						scoreDraw[i].setAddrRecVisible(recAddr, true);
					}
					scoreDraw[i].changed();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
				}
				editPanel.repaintScore(currentForm);
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void setRythmQuickEdit(double rtm) {
		rythmQuickEdit = rtm;
	}

	public double getRythmQuickEdit() {
		return rythmQuickEdit;
	}

	public int getInsertType() {
		return insertType;
	}

	public void setInsertType(int insertType) {
		this.insertType = insertType;
	}

	public int getClefCursor() {
		return clefCursor;
	}

	/**
	 * Raises the pitch by one semitone along the same paths as reduceNoteSelected. On clef 1 a
	 * single note may reach 95; on other clefs it must stay below getLastNoteClefF. A whole chord
	 * (128) is moved without a bound check.
	 */
	public void increaseNoteSelected() {
		try {
			if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
				if (chordSelected) {
					if (pitchChordSelected != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if (((pitchChordSelected - 1) <= 95)
									|| (pitchChordSelected == 128)) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, 1);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade.increasePitch(
											adrSelected, pitchChordSelected, 1);
								}
							}
						} else {
							if (((pitchChordSelected - 1) < mMath
									.getLastNoteClefF())
									|| (pitchChordSelected == 128)) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, 1);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade.increasePitch(
											adrSelected, pitchChordSelected, 1);
								}
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
					}
				}
				else {
					int pitch = bFacade.getNotePitch(adrSelected);
					if (pitch != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitch + 1) <= 95) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch + 1);
							}
						} else {
							if ((pitch + 1) < mMath.getLastNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch + 1);
							}
						}
					}
					for (int i = 1; i < 7; i++) {
						scoreDraw[i].changed();
					}
					editPanel.repaintScore(currentForm);
					notesSelected.clear();
				}
			}
			else if (notesSelected.size() > 0) {
				for (int i = 0; i < notesSelected.size(); i++) {
					int pitch = bFacade.getNotePitch((Address) notesSelected
							.get(i));
					if (pitch != -1) {
						int clef = bFacade.getClef((Address) notesSelected
								.get(i));
						if (clef == 1) {
							if ((pitch - 1) <= 95) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch + 1);
							}
						} else {
							if ((pitch - 1) < mMath.getLastNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch + 1);
							}
						}
					}
				}
				touch();
				selectAll = false;
				notesSelected.clear();
			} else {
				return;
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Lowers the selection by an octave, 12 semitones, along the same paths as reduceNoteSelected;
	 * a single note moves only while pitch - 12 stays above its clef's lowest note.
	 */
	public void reduceOctaveNoteSelected() {
		try {
			if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
				if (chordSelected) {
					if (pitchChordSelected != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitchChordSelected - 1) > mMath
									.getFirstNoteClefG()) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, -12);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade
											.increasePitch(adrSelected,
													pitchChordSelected, -12);
								}
							}
						} else {
							if ((pitchChordSelected - 1) > mMath
									.getFirstNoteClefF()) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, -12);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade
											.increasePitch(adrSelected,
													pitchChordSelected, -12);
								}
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
					}
				}
				else {
					int pitch = bFacade.getNotePitch(adrSelected);
					if (pitch != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitch - 12) > mMath.getFirstNoteClefG()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch - 12);
							}
						} else {
							if ((pitch - 12) > mMath.getFirstNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch - 12);
							}
						}
					}
					for (int i = 1; i < 7; i++) {
						scoreDraw[i].changed();
					}
					editPanel.repaintScore(currentForm);
					notesSelected.clear();
				}
			}
			else if (notesSelected.size() > 0) {
				for (int i = 0; i < notesSelected.size(); i++) {
					int pitch = bFacade.getNotePitch((Address) notesSelected
							.get(i));
					if (pitch != -1) {
						int clef = bFacade.getClef((Address) notesSelected
								.get(i));
						if (clef == 1) {
							if ((pitch - 1) > mMath.getFirstNoteClefG()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch - 12);
							}
						} else {
							if ((pitch - 1) > mMath.getFirstNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch - 12);
							}
						}
					}
				}
				touch();
				selectAll = false;
				notesSelected.clear();
			} else {
				return;
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Raises the selection by an octave along the same paths as increaseNoteSelected; a single
	 * note on clef 1 moves only while pitch + 12 stays below 95.
	 */
	public void increaseOctaveNoteSelected() {
		try {
			if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
				if (chordSelected) {
					if (pitchChordSelected != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if (((pitchChordSelected - 1) <= 95)
									|| (pitchChordSelected == 128)) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, 12);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade.increasePitch(
											adrSelected, pitchChordSelected, 12);
								}
							}
						} else {
							if (((pitchChordSelected - 1) < mMath
									.getLastNoteClefF())
									|| (pitchChordSelected == 128)) {
								if (pitchChordSelected == 128) {
									bFacade.setScoreUndo();
									bFacade.increasePitchAll(adrSelected, 12);
								} else {
									bFacade.setScoreUndo();
									pitchChordSelected = bFacade.increasePitch(
											adrSelected, pitchChordSelected, 12);
								}
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
					}
				}
				else {
					int pitch = bFacade.getNotePitch(adrSelected);
					if (pitch != -1) {
						int clef = bFacade.getClef(adrSelected);
						if (clef == 1) {
							if ((pitch + 12) < 95) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch + 12);
							}
						} else {
							if ((pitch + 12) < mMath.getLastNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch(adrSelected, pitch + 12);
							}
						}
						for (int i = 1; i < 7; i++) {
							scoreDraw[i].changed();
						}
						editPanel.repaintScore(currentForm);
						notesSelected.clear();
					}
				}
			}
			else if (notesSelected.size() > 0) {
				for (int i = 0; i < notesSelected.size(); i++) {
					int pitch = bFacade.getNotePitch((Address) notesSelected
							.get(i));
					if (pitch != -1) {
						int clef = bFacade.getClef((Address) notesSelected
								.get(i));
						if (clef == 1) {
							if ((pitch - 1) <= 95) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch + 12);
							}
						} else {
							if ((pitch - 1) < mMath.getLastNoteClefF()) {
								bFacade.setScoreUndo();
								bFacade.setNotePitch((Address) notesSelected
										.get(i), pitch + 12);
							}
						}
					}
				}
				touch();
				selectAll = false;
				notesSelected.clear();
			} else {
				return;
			}
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Deletes the selection as one undo step; the snapshot is taken even when nothing is deleted.
	 * With a multi-selection every note or whole triplet is removed; otherwise the single
	 * selection is removed, and with the chord tool on only the chosen pitch unless
	 * pitchChordSelected is 128.
	 */
	public void deleteNoteSelected() {
		try {
			bFacade.setScoreUndo();
			if (notesSelected.size() != 0) {
				boolean runCheck = false;
				// Removal runs from the last entry back to the first; runCheck is true only for
				// the final call, at index 0.
				for (int i = notesSelected.size() - 1; i >= 0; i--) {
					Address aux = (Address) notesSelected.get(i);
					runCheck = (i == 0);
					if(!bFacade.isTriplet(aux))
						bFacade.removeNote((Address) notesSelected.get(i), runCheck, true);
					else
						removeTriplet(aux);
				}
				notesSelected.clear();
			} else {

				if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
					if (chordSelected) {
						if (pitchChordSelected == 128) {
							bFacade.removeNote(adrSelected);
						} else {
							bFacade.removeNotePitch(adrSelected,
									pitchChordSelected);
						}
					}
					else {
						if(!bFacade.isTriplet(adrSelected))
							bFacade.removeNote(adrSelected);
						else
							removeTriplet(adrSelected);
					}
					adrSelected = null;
					hideSelectTool();
				} else {
					return;
				}
			}
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			editPanel.hideAllPanelsSelect();
			editPanel.repaintScore(currentForm);
			setChanged();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Turns the selected note into a rest by setting its pitch to -1, as one undo step.
	 */
	public void turnIntoPauseNoteSelected() {
		try {
			if ((adrSelected != null) && bFacade.verifyAddress(adrSelected)) {
				bFacade.setScoreUndo();
				bFacade.setNotePitch(adrSelected, -1);
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].changed();
				}
				editPanel.repaintScore(currentForm);
				setChanged();
			}

		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Ties the note at adr to the next one, or for a measure address (note -1) ties note 0 of that
	 * measure to the note before it. A tie is set only between two real notes of equal pitch on
	 * the same staff that sit next to each other in one measure, or across a bar where the earlier
	 * is the last note of its measure and the later is note 0 of the next.
	 */
	public void setLigatureTo(Address adr) {
		try {
			Address adr1 = null;
			Address adr2 = null;
			if (adr.getNNote() == -1) {
				Address aux = (Address) adr.clone();
				aux.setNNote(0);
				Address aux2 = bFacade.getAddressBeforeNote(aux);
				adr1 = aux2;
				adr2 = aux;
			} else {
				adr1 = (Address) adr.clone();
				adr2 = bFacade.getAddressAfterNote(adr1);
			}
			if ((adr1 == null) || (adr2 == null)) {
				return;
			}
			else if (adr1.isNote() && adr2.isNote()) {
				int pitch1 = bFacade.getNotePitch(adr1);
				int pitch2 = bFacade.getNotePitch(adr2);
				if ((pitch1 != -1) && (pitch2 != -1) && (pitch1 == pitch2)
						&& (adr1.getNStaff() == adr2.getNStaff())) {
					if (adr1.getNMeasure() == adr2.getNMeasure()) {
						int delta = (adr1.getNNote() - adr2.getNNote());
						if ((delta == 1) || (delta == -1))
							bFacade.setLigature(adr1, adr2);
					} else {

						// Across a bar line: with 4 notes in measure 3, note 3 of measure 3 can
						// tie to note 0 of measure 4, in either argument order.
						int delta = (adr1.getNMeasure() - adr2.getNMeasure());
						if ((delta == 1) || (delta == -1)) { 
							if ((adr1.getNMeasure() > adr2.getNMeasure())
									&& (adr1.getNNote() == 0)) {
								Address aux = (Address) adr2.clone();
								aux.setNNote(-1);
								if ((bFacade.getNumNotes(aux) - 1) == adr2
										.getNNote())
									bFacade.setLigature(adr1, adr2);
							} else if (adr2.getNNote() == 0) {
								Address aux = (Address) adr1.clone();
								aux.setNNote(-1);
								if ((bFacade.getNumNotes(aux) - 1) == adr1
										.getNNote())
									bFacade.setLigature(adr1, adr2);
							}
						}
					}
				}
				hideSelectTool();
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
					scoreDraw[i].changed();
				}
				editPanel.repaintScore(currentForm);
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Prepares a freshly shown score: marks it changed, refreshes the views, calls setVol(-1, -1)
	 * on the panel and sets the saved cursor to staff 0, measure 0, note -1.
	 */
	public void preparaEditMediator() {
		setChanged();
		touch();
		getEditPanel().setVol(-1, -1);
		oldCursor = new Address(0, 0, -1);
	}

	/**
	 * Switches to select mode. The cursor is saved in oldCursor unless it sits at the start
	 * position, then reset to that start and hidden in every view; setEasyEdition(false) tells the
	 * views easy edition is off before the flags are set.
	 */
	public void setSelectMode() {
		try {
			if (!cursorAddress.isIdentical(new Address(0, 0, -1)))
				oldCursor = (Address) cursorAddress.clone();
			cursorAddress.setNStaff(0);
			cursorAddress.setNMeasure(0);
			cursorAddress.setNNote(-1);
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setSelectedMode();
				scoreDraw[i].setCursorAddress(null);
				scoreDraw[i].setObjCursorNull();
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].changed();
			}
			setEasyEdition(false);
			editPanel.repaintScore(currentForm);
			selectMode = true;
			insertMode = false;
			easyEdition = false;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Switches to insert mode: saves the cursor as setSelectMode does, clears selection and cursor
	 * in every view and puts them in insert drawing. lastEditionMode becomes SELECT, so performTab
	 * later switches from here into select mode.
	 */
	public void setInsertMode() {
		try {
			if (!cursorAddress.isIdentical(new Address(0, 0, -1)))
				oldCursor = (Address) cursorAddress.clone();
			lastEditionMode = SELECT;
			selectMode = false;
			insertMode = true;
			easyEdition = false;
			adrSelected = null;
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setObjSelected(null);
				scoreDraw[i].setObjsSelectedDragNull();
				scoreDraw[i].setCursorAddress(null);
				scoreDraw[i].changed();
				scoreDraw[i].setInsertMode();
				scoreDraw[i].setEasyEdition(false);
				scoreDraw[i].setObjCursorNull();
			}
			editPanel.repaintScore(currentForm);
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public boolean isEasyEdition() {
		return easyEdition;
	}

	public boolean isInsertEdition() {
		return insertMode;
	}

	/**
	 * Turns easy edition on or off, and every view gets the new value. Turning it on leaves select
	 * and insert mode, clears the pause, sharp and flat tools and restores the cursor from
	 * oldCursor, or uses the start position when there is none.
	 */
	public void setEasyEdition(boolean ee) {
		try {
			easyEdition = ee;
			if (ee) {
				lastEditionMode = SELECT;
				selectMode = false;
				insertMode = false;
				pauseSelected = false;
				sharpSelected = false;
				flatSelected = false;
				if ((oldCursor != null) && (oldCursor.getNStaff() != -1)) {
					boolean ajusteCursor = true;
					// An oldCursor that is neither a measure nor a staff becomes the cursor,
					// through setCursorAddress when it still exists; a measure address whose
					// preceding note does not end a tie is taken as it is; in the remaining cases
					// cursorAddress keeps its value.
					if (oldCursor.isMeasure()) {
						Address beforeAddrs = bFacade.getAddressBeforeNote(oldCursor);
						if (beforeAddrs != null && beforeAddrs.isNote()) {
							if (bFacade.getLigatureEnd(beforeAddrs) != null)
								ajusteCursor = true;
							else
								ajusteCursor = false;
						} else
							ajusteCursor = false;
					}
					if (ajusteCursor) {
						if (!oldCursor.isMeasure() && !oldCursor.isStaff()) {
							if (bFacade.hasAddress(oldCursor))
								setCursorAddress(oldCursor);
							else
								cursorAddress = oldCursor;
						}
					} else
						cursorAddress = oldCursor;
				} else {
					cursorAddress.setNStaff(0);
					cursorAddress.setNMeasure(0);
					cursorAddress.setNNote(-1);
				}
				selectMode = false;
				insertMode = false;
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setInsertMode();
					scoreDraw[i].changed();
					scoreDraw[i].setObjCursorNull();
				}
				editPanel.repaintScore(currentForm);
			}
			for (int i = 1; i < 7; i++) {
				scoreDraw[i].setEasyEdition(ee);
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Turns microphone input on or off; turning it on moves the cursor to staff 0, measure 0, note
	 * -1 and leaves select and insert mode.
	 */
	public void setMicEdition(boolean ee) {
		try {
			micEdition = ee;
			if (ee) {
				setCursorAddress(new Address(0, 0, -1));
				selectMode = false;
				insertMode = false;
				for (int i = 1; i < 7; i++) {
					scoreDraw[i].setObjSelected(null);
					scoreDraw[i].setObjsSelectedDragNull();
					scoreDraw[i].setCursorAddress(cursorAddress);
					scoreDraw[i].setInsertMode();
					scoreDraw[i].changed();
					scoreDraw[i].setObjCursorNull();
				}
				editPanel.repaintScore(currentForm);
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public boolean isSelectedMode() {
		return selectMode;
	}

	public boolean getModeTecladinho() {
		return modeTecladinho;
	}

	public void setModeTecladinho(boolean mode) {
		modeTecladinho = mode;
	}

	public void setRythmQuickEditIndex(int index) {
		this.rythmQuickEditIndex = index;
	}

	/**
	 * Handles key events. In easy edition an accepted key press starts a note: it is sounded at
	 * once and queued in keyCompose, and its release inserts it with a length taken from how long
	 * it was held. Backspace, space, arrows and shift-delete edit directly on press. In select
	 * mode the arrow and delete keys change the selection, and in insert mode number keys choose
	 * the insert length.
	 */
	public void keyboardEvent(KeyEvent e) {
		try {
			boolean shiftPressed = false;
			boolean shiftAltPressed = false;
			if (easyEdition) {
				if (acceptKey(e.getKeyCode(), e.getKeyLocation())) {
					int pitch = -1;
					double rythm = rythmQuickEdit;
					Vector[] pitchesAndAccs = new Vector[2];
					String nameChord = "";
					int chordCorrect = 0;
					// clefCursor decides how far typed pitches are shifted further down.
					if (cursorAddress == null) {
						clefCursor = 2;
					} else {
						clefCursor = bFacade.getClef(cursorAddress);
					}
					// Only an exact modifier mask counts: shift alone, or shift with alt; control
					// or alt alone drops the key; any other combination is handled as no modifier.
					switch (e.getModifiers()) {
					case KeyEvent.SHIFT_MASK: {
						shiftPressed = true;
					}
						break;
					case KeyEvent.CTRL_MASK:
					case KeyEvent.ALT_MASK:
						return;
					case (KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK): {
						shiftAltPressed = true;
					}
						break;
					}

					// On release, the held entry with the same key code is found, its sound
					// stopped and its note or chord inserted.
					if (e.getID() == KeyEvent.KEY_RELEASED) {
						Notes notaLiberada = null;
						int indexNotes;
						for (indexNotes = 0; indexNotes < keyCompose.size(); indexNotes++) {
							if (((Notes) keyCompose.get(indexNotes)).key == e.getKeyCode()) {
								notaLiberada = (Notes) keyCompose.get(indexNotes);
								break;
							}
						}
						if (notaLiberada != null) {
							if (e.getKeyCode() == notaLiberada.key) {
								if (notaLiberada.pitch > 0) {
									tecladinho.off(notaLiberada.pitch);
								} else {
									tecladinho.off(notaLiberada.pitchesToArray());
								}
								// The time the key was held picks the rhythm: each doubling of 120 ms is one step longer
								int granTime = 120;
								long end = e.getWhen();
								long dur = end - start;
								if (dur < granTime)
									dur = granTime;
								// The held time is divided by 120 in whole numbers before the log,
								// then rounded: 500 ms gives 4, log2 gives 2, plus the default
								// index 3 makes 5, length 2. 130 ms gives 1, index 3, length 0.5.
								// The index is kept between 2 and 6, so the shortest length typed
								// this way is 0.25.
								int timeIndex = (int) Math.rint(Math.log(dur / granTime) / LN_2);
								timeIndex = timeIndex + rythmQuickEditIndex;
								if (timeIndex >= rythmTecladinho.length)
									timeIndex = rythmTecladinho.length - 1;
								if (timeIndex < 2)
									timeIndex = 2;
								double rythmNote = rythmTecladinho[timeIndex];
								if (notaLiberada.pitch > 0) {
									insertNote(notaLiberada.pitch, rythmNote);
								} else {
									insertChord(notaLiberada.pitches, notaLiberada.accidents, rythmNote,
											notaLiberada.chord);
								}
								setChanged();
							}
							keyCompose.remove(indexNotes);
						}
					}

					// A press for a key already held, such as an auto-repeat, is ignored, so
					// holding a key does not restart its timer.
					if (e.getID() == KeyEvent.KEY_PRESSED && !containsKey(keyCompose, e.getKeyCode())) {
						start = e.getWhen();
						switch (e.getKeyCode()) {
						case KeyEvent.VK_BACK_SPACE:
							backSpaceNote();
							return;
						case KeyEvent.VK_SPACE:
						case KeyEvent.VK_NUMPAD0:
							insertNote(-1, rythm);
							return;
						// Arrow keys on the numeric pad fall through to the note layouts instead
						// of moving the cursor.
						case KeyEvent.VK_LEFT:
							if (e.getKeyLocation() != KeyEvent.KEY_LOCATION_NUMPAD) {
								moveCursorTo("LEFT");
								return;
							}
							break;
						case KeyEvent.VK_RIGHT:
							if (e.getKeyLocation() != KeyEvent.KEY_LOCATION_NUMPAD) {
								moveCursorTo("RIGHT");
								return;
							}
							break;
						// Delete removes the next note only with shift; without shift it can be a
						// note key in the second layout.
						case KeyEvent.VK_DELETE:
							if (shiftPressed) {
								deleteNote();
								return;
							}
							break;
						}
						if (modeTecladinho) {
							// Piano layout on the letter and digit rows
							switch (e.getKeyCode()) {
							// Each key gives a pitch from 60 to 95 for insertType 0, or a chord
							// name; chordCorrect adds 12, 24 or 36 to the chord pitches for the
							// higher keys, one octave per step.
							case KeyEvent.VK_Z:
								if (insertType == 0) {
									pitch = 60;
								} else if (insertType == 1) {
									nameChord = "C";
								} else if (insertType == 2)
									nameChord = "Cm";
								break;
							case KeyEvent.VK_1:
								if (insertType == 0) {
									pitch = 61;
								} else if (insertType == 1) {
									nameChord = "C#";
								} else if (insertType == 2)
									nameChord = "C#m";
								break;
							case KeyEvent.VK_X:
								if (insertType == 0) {
									pitch = 62;
								} else if (insertType == 1) {
									nameChord = "D";
								} else if (insertType == 2)
									nameChord = "Dm";
								break;
							case KeyEvent.VK_2:
								if (insertType == 0) {
									pitch = 63;
								} else if (insertType == 1) {
									nameChord = "D#";
								} else if (insertType == 2)
									nameChord = "D#m";
								break;
							case KeyEvent.VK_C:
								if (insertType == 0) {
									pitch = 64;
								} else if (insertType == 1) {
									nameChord = "E";
								} else if (insertType == 2)
									nameChord = "Em";
								break;
							case KeyEvent.VK_V:
								if (insertType == 0) {
									pitch = 65;
								} else if (insertType == 1) {
									nameChord = "F";
								} else if (insertType == 2)
									nameChord = "Fm";
								break;
							case KeyEvent.VK_3:
								if (insertType == 0) {
									pitch = 66;
								} else if (insertType == 1) {
									nameChord = "F#";
								} else if (insertType == 2)
									nameChord = "F#m";
								break;
							case KeyEvent.VK_B:
								if (insertType == 0) {
									pitch = 67;
								} else if (insertType == 1) {
									nameChord = "G";
								} else if (insertType == 2)
									nameChord = "Gm";
								break;
							case KeyEvent.VK_4:
								if (insertType == 0) {
									pitch = 68;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_N:
								if (insertType == 0) {
									pitch = 69;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_5:
								if (insertType == 0) {
									pitch = 70;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_M:
								if (insertType == 0) {
									pitch = 71;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_A:
								if (insertType == 0) {
									pitch = 72;
								} else if (insertType == 1) {
									nameChord = "C";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Cm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_6:
								if (insertType == 0) {
									pitch = 73;
								} else if (insertType == 1) {
									nameChord = "C#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "C#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_S:
								if (insertType == 0) {
									pitch = 74;
								} else if (insertType == 1) {
									nameChord = "D";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Dm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_7:
								if (insertType == 0) {
									pitch = 75;
								} else if (insertType == 1) {
									nameChord = "D#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "D#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_D:
								if (insertType == 0) {
									pitch = 76;
								} else if (insertType == 1) {
									nameChord = "E";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Em";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_F:
								if (insertType == 0) {
									pitch = 77;
								} else if (insertType == 1) {
									nameChord = "F";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Fm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_8:
								if (insertType == 0) {
									pitch = 78;
								} else if (insertType == 1) {
									nameChord = "F#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "F#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_G:
								if (insertType == 0) {
									pitch = 79;
								} else if (insertType == 1) {
									nameChord = "G";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Gm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_9:
								if (insertType == 0) {
									pitch = 80;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_H:
								if (insertType == 0) {
									pitch = 81;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_0:
								if (insertType == 0) {
									pitch = 82;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_J:
								if (insertType == 0) {
									pitch = 83;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_Q:
								if (insertType == 0) {
									pitch = 84;
								} else if (insertType == 1) {
									nameChord = "C";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Cm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_I:
								if (insertType == 0) {
									pitch = 85;
								} else if (insertType == 1) {
									nameChord = "C#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "C#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_W:
								if (insertType == 0) {
									pitch = 86;
								} else if (insertType == 1) {
									nameChord = "D";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Dm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_O:
								if (insertType == 0) {
									pitch = 87;
								} else if (insertType == 1) {
									nameChord = "D#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "D#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_E:
								if (insertType == 0) {
									pitch = 88;
								} else if (insertType == 1) {
									nameChord = "E";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Em";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_R:
								if (insertType == 0) {
									pitch = 89;
								} else if (insertType == 1) {
									nameChord = "F";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Fm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_P:
								if (insertType == 0) {
									pitch = 90;
								} else if (insertType == 1) {
									nameChord = "F#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "F#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_T:
								if (insertType == 0) {
									pitch = 91;
								} else if (insertType == 1) {
									nameChord = "G";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Gm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_K:
								if (insertType == 0) {
									pitch = 92;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_Y:
								if (insertType == 0) {
									pitch = 93;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_L:
								if (insertType == 0) {
									pitch = 94;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_U:
								if (insertType == 0) {
									pitch = 95;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 36;
								}
								break;
							}
						} else {
							// Alternative layout spread over digits, punctuation and the numeric pad
							switch (e.getKeyCode()) {
							// Same pitch range, 60 to 95, and the same chordCorrect steps as the
							// first layout, spread over a different set of keys.
							case KeyEvent.VK_3:
								if (insertType == 0) {
									pitch = 60;
								} else if (insertType == 1) {
									nameChord = "C";
								} else if (insertType == 2)
									nameChord = "Cm";
								break;
							case KeyEvent.VK_4:
								if (insertType == 0) {
									pitch = 61;
								} else if (insertType == 1) {
									nameChord = "C#";
								} else if (insertType == 2)
									nameChord = "C#m";
								break;
							case KeyEvent.VK_7:
								if (insertType == 0) {
									pitch = 62;
								} else if (insertType == 1) {
									nameChord = "D";
								} else if (insertType == 2)
									nameChord = "Dm";
								break;
							case KeyEvent.VK_8:
								if (insertType == 0) {
									pitch = 63;
								} else if (insertType == 1) {
									nameChord = "D#";
								} else if (insertType == 2)
									nameChord = "D#m";
								break;
							case KeyEvent.VK_0:
								if (insertType == 0) {
									pitch = 64;
								} else if (insertType == 1) {
									nameChord = "E";
								} else if (insertType == 2)
									nameChord = "Em";
								break;
							case KeyEvent.VK_INSERT:
								if (insertType == 0) {
									pitch = 65;
								} else if (insertType == 1) {
									nameChord = "F";
								} else if (insertType == 2)
									nameChord = "Fm";
								break;
							case KeyEvent.VK_PAGE_DOWN:
								if (insertType == 0) {
									pitch = 66;
								} else if (insertType == 1) {
									nameChord = "F#";
								} else if (insertType == 2)
									nameChord = "F#m";
								break;
							case KeyEvent.VK_PAGE_UP:
								if (insertType == 0) {
									pitch = 67;
								} else if (insertType == 1) {
									nameChord = "G";
								} else if (insertType == 2)
									nameChord = "Gm";
								break;
							case KeyEvent.VK_DIVIDE:
								if (insertType == 0) {
									pitch = 68;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_MINUS:
								if (insertType == 0) {
									pitch = 69;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_EQUALS:
								if (insertType == 0) {
									pitch = 70;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_6:
								if (insertType == 0) {
									pitch = 71;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_5:
								if (insertType == 0) {
									pitch = 72;
								} else if (insertType == 1) {
									nameChord = "C";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Cm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_F2:
								if (insertType == 0) {
									pitch = 73;
								} else if (insertType == 1) {
									nameChord = "C#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "C#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_C:
								if (insertType == 0) {
									pitch = 74;
								} else if (insertType == 1) {
									nameChord = "D";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Dm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_V:
								if (insertType == 0) {
									pitch = 75;
								} else if (insertType == 1) {
									nameChord = "D#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "D#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_M:
								if (insertType == 0) {
									pitch = 76;
								} else if (insertType == 1) {
									nameChord = "E";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Em";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_COMMA:
								if (insertType == 0) {
									pitch = 77;
								} else if (insertType == 1) {
									nameChord = "F";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Fm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_CLOSE_BRACKET:
								if (insertType == 0) {
									pitch = 78;
								} else if (insertType == 1) {
									nameChord = "F#";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "F#m";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_UP:
							case KeyEvent.VK_NUMPAD8:
								if (insertType == 0) {
									pitch = 79;
								} else if (insertType == 1) {
									nameChord = "G";
									chordCorrect = 12;
								} else if (insertType == 2) {
									nameChord = "Gm";
									chordCorrect = 12;
								}
								break;
							case KeyEvent.VK_MULTIPLY:
								if (insertType == 0) {
									pitch = 80;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_DECIMAL:
							case KeyEvent.VK_DELETE:
								if (insertType == 0) {
									pitch = 81;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_CLEAR:
							case KeyEvent.VK_NUMPAD5:
								if (insertType == 0) {
									pitch = 82;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_P:
								if (insertType == 0) {
									pitch = 83;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_I:
								if (insertType == 0) {
									pitch = 84;
								} else if (insertType == 1) {
									nameChord = "C";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Cm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_U:
								if (insertType == 0) {
									pitch = 85;
								} else if (insertType == 1) {
									nameChord = "C#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "C#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_R:
								if (insertType == 0) {
									pitch = 86;
								} else if (insertType == 1) {
									nameChord = "D";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Dm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_E:
								if (insertType == 0) {
									pitch = 87;
								} else if (insertType == 1) {
									nameChord = "D#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "D#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_DEAD_ACUTE:
								if (insertType == 0) {
									pitch = 88;
								} else if (insertType == 1) {
									nameChord = "E";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Em";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_T:
								if (insertType == 0) {
									pitch = 89;
								} else if (insertType == 1) {
									nameChord = "F";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Fm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_Y:
								if (insertType == 0) {
									pitch = 90;
								} else if (insertType == 1) {
									nameChord = "F#";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "F#m";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_OPEN_BRACKET:
								if (insertType == 0) {
									pitch = 91;
								} else if (insertType == 1) {
									nameChord = "G";
									chordCorrect = 24;
								} else if (insertType == 2) {
									nameChord = "Gm";
									chordCorrect = 24;
								}
								break;
							case KeyEvent.VK_K:
								if (insertType == 0) {
									pitch = 92;
								} else if (insertType == 1) {
									nameChord = "G#";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "G#m";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_J:
								if (insertType == 0) {
									pitch = 93;
								} else if (insertType == 1) {
									nameChord = "A";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "Am";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_F:
								if (insertType == 0) {
									pitch = 94;
								} else if (insertType == 1) {
									nameChord = "A#";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "A#m";
									chordCorrect = 36;
								}
								break;
							case KeyEvent.VK_D:
								if (insertType == 0) {
									pitch = 95;
								} else if (insertType == 1) {
									nameChord = "B";
									chordCorrect = 36;
								} else if (insertType == 2) {
									nameChord = "Bm";
									chordCorrect = 36;
								}
								break;
							}
						}

					}
					// These adjustments also run on releases and ignored presses; there pitch
					// stays -1, so for single notes nothing is queued.
					if (insertType == 0) {
						if (pitch >= 0) {
							// Tecladinho mode lowers pitches by 36 for clef 2. The other layout
							// raises clef 1 pitches by 12 with shift or 24 with shift and alt, and
							// lowers clef 2 pitches by 36, by 24 with shift or by 12 with shift
							// and alt. Key Z gives 60, so on clef 2 in tecladinho mode it becomes
							// 24.
							if (modeTecladinho) {
								if (clefCursor == 2) {
									pitch = pitch - 36;
								}
							} else {
								if (clefCursor == 1) {
									if (shiftPressed) {
										pitch = pitch + 12;
									} else if (shiftAltPressed) {
										pitch = pitch + 24;
									}
								}
								else if (clefCursor == 2) {
									if (shiftPressed) {
										pitch = pitch - 24;
									} else if (shiftAltPressed) {
										pitch = pitch - 12;
									} else {
										pitch = pitch - 36;
									}
								}
							}
							// Fitted to the key as in insert-mode clicks, but here even when an
							// accidental tool is on.
							int scale = bFacade.getScale();
							if ((pitch % 12 == 5) && (scale == 13)) {
								pitch = pitch + 1;
							}
							if (!mMath.isInScale(pitch, scale)) {
								if (mMath.getAccTypesInScale(scale) == 1) {
									pitch = pitch + 1;
								} else if (mMath.getAccTypesInScale(scale) == 2) {
									pitch = pitch - 1;
								}
							}
							noteToInsert = new Notes(pitch, e.getKeyCode());
						} else {
							noteToInsert = null;
						}
					} else {
						// The chord name goes to ChordMath; the pitches it returns are then
						// shifted by chordCorrect and by the same clef and modifier offsets as
						// single notes. No pitches means nothing is queued.
						pitchesAndAccs = ChordMath.getInstance().getNotesFromChordName(nameChord);
						Vector pitches = pitchesAndAccs[0];
						Vector accidents = pitchesAndAccs[1];
						if ((pitches != null) && (pitches.size() > 0)) {
							if (modeTecladinho) {
								for (int i = 0; i < pitches.size(); i++) {
									if (clefCursor == 1) {
										pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
												+ chordCorrect));
									} else if (clefCursor == 2) {
										pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
												+ chordCorrect - 36));
									}
								}
							} else {
								for (int i = 0; i < pitches.size(); i++) {
									if (clefCursor == 1) {
										if (shiftPressed) {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect + 12));
										} else if (shiftAltPressed) {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect + 24));
										} else {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect));
										}
									} else if (clefCursor == 2) {
										if (shiftPressed) {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect - 24));
										} else if (shiftAltPressed) {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect - 12));
										} else {
											pitches.set(i, new Integer(((Integer) pitches.get(i)).intValue()
													+ chordCorrect - 36));
										}
									}
								}
							}
							noteToInsert = new Notes(pitches, accidents, e.getKeyCode(), nameChord);
						} else {
							noteToInsert = null;
						}
					}

					if (noteToInsert != null) {
						// The note sounds right away when sound is on, with the instrument of
						// staff 0; its insertion waits for the key release.
						if (bFacade.getSoundStatus() && (noteToInsert.pitch != -1 || noteToInsert.pitches != null)) {
							int instrument = bFacade.getInstrument(new Address(0, -1, -1));
							int channel = 0;
							// Instrument 1000 is played on the MIDI percussion channel
							if (instrument == 1000) {
								channel = 9;
							}
							tecladinho.setChannel(channel);
							tecladinho.programChange(instrument);
							if (noteToInsert.pitch != -1)
								tecladinho.play(pitch);
							else
								tecladinho.play(noteToInsert.pitchesToArray());
						}
						keyCompose.add(noteToInsert);
					}
				}
			}
			// The codes are the KeyEvent values: 37 left shortens, 39 right lengthens, 38 up
			// raises, 40 down lowers and 127 delete removes the selection.
			if (selectMode && e.getID() == KeyEvent.KEY_PRESSED) {
				if (e.getKeyCode() == 37) {
					reduceTimeNoteSelected();
					setChanged();
				}
				if (e.getKeyCode() == 39) {
					increaseTimeNoteSelected();
					setChanged();
				}
				if (e.getKeyCode() == 38) {
					increaseNoteSelected();
					setChanged();
				}
				if (e.getKeyCode() == 40) {
					reduceNoteSelected();
					setChanged();
				}
				if (e.getKeyCode() == 127) {
					deleteNoteSelected();
					setChanged();
				}
			}
			// Number keys choose the insert length and turn the rest tool off: 1 or 6 gives 4, 2
			// or 7 gives 2, 3 or 8 gives 1, 4 or 9 gives 0.5, 0 or 5 gives 0.25.
			if (insertMode && e.getID() == KeyEvent.KEY_PRESSED) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_0:
				case KeyEvent.VK_5:
					setTimeNoteSelected(0.25);
					setPause(false);
					editPanel.setLength(0.25, false);
					break;
				case KeyEvent.VK_1:
				case KeyEvent.VK_6:
					setTimeNoteSelected(4);
					setPause(false);
					editPanel.setLength(4, false);
					break;
				case KeyEvent.VK_2:
				case KeyEvent.VK_7:
					setTimeNoteSelected(2);
					setPause(false);
					editPanel.setLength(2, false);
					break;
				case KeyEvent.VK_3:
				case KeyEvent.VK_8:
					setTimeNoteSelected(1);
					setPause(false);
					editPanel.setLength(1, false);
					break;
				case KeyEvent.VK_4:
				case KeyEvent.VK_9:
					setTimeNoteSelected(0.5);
					setPause(false);
					editPanel.setLength(0.5, false);
					break;
				}
			}
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Returns the key code for a note name. mode is true when tecladinho mode is off, and then the
	 * letter keys C, D, E, F, G, A, B are returned; otherwise the keys Z to M. An unknown name
	 * gives VK_C.
	 */
	public int getKeyConfig(String nota) {
		boolean mode = !modeTecladinho;
		if (nota.compareTo("do") == 0) {
			if (mode) {
				return KeyEvent.VK_C;
			}
			return KeyEvent.VK_Z;
		}
		if (nota.compareTo("re") == 0) {
			if (mode) {
				return KeyEvent.VK_D;
			}
			return KeyEvent.VK_X;
		}
		if (nota.compareTo("mi") == 0) {
			if (mode) {
				return KeyEvent.VK_E;
			}
			return KeyEvent.VK_C;
		}
		if (nota.compareTo("fa") == 0) {
			if (mode) {
				return KeyEvent.VK_F;
			}
			return KeyEvent.VK_V;
		}
		if (nota.compareTo("sol") == 0) {
			if (mode) {
				return KeyEvent.VK_G;
			}
			return KeyEvent.VK_B;
		}
		if (nota.compareTo("la") == 0) {
			if (mode) {
				return KeyEvent.VK_A;
			}
			return KeyEvent.VK_N;
		}
		if (nota.compareTo("si") == 0) {
			if (mode) {
				return KeyEvent.VK_B;
			}
			return KeyEvent.VK_M;
		}
		return KeyEvent.VK_C;
	}

	/**
	 * True for every key that keyboardEvent may handle in easy edition: note keys of both layouts,
	 * the editing keys, numeric-pad digits 1 to 8 and, when pressed on the numeric pad, its
	 * navigation keys. Key code 4 is also accepted.
	 */
	public boolean acceptKey(int key, int locatePad) {
		if (key == KeyEvent.VK_Z ||
				key == KeyEvent.VK_1 ||
				key == KeyEvent.VK_X ||
				key == KeyEvent.VK_2 ||
				key == KeyEvent.VK_C ||
				key == KeyEvent.VK_V ||
				key == KeyEvent.VK_3 ||
				key == KeyEvent.VK_B ||
				key == KeyEvent.VK_4 ||
				key == KeyEvent.VK_N ||
				key == KeyEvent.VK_5 ||
				key == KeyEvent.VK_M ||
				key == KeyEvent.VK_A ||
				key == KeyEvent.VK_6 ||
				key == KeyEvent.VK_S ||
				key == KeyEvent.VK_7 ||
				key == KeyEvent.VK_D ||
				key == KeyEvent.VK_F ||
				key == KeyEvent.VK_8 ||
				key == KeyEvent.VK_G ||
				key == KeyEvent.VK_9 ||
				key == KeyEvent.VK_H ||
				key == KeyEvent.VK_0 ||
				key == KeyEvent.VK_J ||
				key == KeyEvent.VK_Q ||
				key == KeyEvent.VK_I ||
				key == KeyEvent.VK_W ||
				key == KeyEvent.VK_O ||
				key == KeyEvent.VK_E ||
				key == KeyEvent.VK_R ||
				key == KeyEvent.VK_P ||
				key == KeyEvent.VK_T ||
				key == KeyEvent.VK_K ||
				key == KeyEvent.VK_Y ||
				key == KeyEvent.VK_L ||
				key == KeyEvent.VK_U ||
				key == KeyEvent.VK_3 ||
				key == KeyEvent.VK_4 ||
				key == KeyEvent.VK_7 ||
				key == KeyEvent.VK_8 ||
				key == KeyEvent.VK_0 ||
				key == KeyEvent.VK_INSERT ||
				key == KeyEvent.VK_PAGE_DOWN ||
				key == KeyEvent.VK_PAGE_UP ||
				key == KeyEvent.VK_DIVIDE ||
				key == KeyEvent.VK_MINUS ||
				key == KeyEvent.VK_EQUALS ||
				key == KeyEvent.VK_6 ||
				key == KeyEvent.VK_5 ||
				key == KeyEvent.VK_F2 ||
				key == KeyEvent.VK_C ||
				key == KeyEvent.VK_V ||
				key == KeyEvent.VK_M ||
				key == KeyEvent.VK_COMMA ||
				key == KeyEvent.VK_CLOSE_BRACKET ||
				key == KeyEvent.VK_UP ||
				key == KeyEvent.VK_NUMPAD8 ||
				key == KeyEvent.VK_MULTIPLY ||
				key == KeyEvent.VK_DELETE ||
				key == KeyEvent.VK_DECIMAL ||
				key == KeyEvent.VK_CLEAR ||
				key == KeyEvent.VK_NUMPAD5 ||
				key == KeyEvent.VK_P ||
				key == KeyEvent.VK_I ||
				key == KeyEvent.VK_U ||
				key == KeyEvent.VK_R ||
				key == KeyEvent.VK_E ||
				key == KeyEvent.VK_DEAD_ACUTE ||
				key == KeyEvent.VK_T ||
				key == KeyEvent.VK_Y ||
				key == KeyEvent.VK_OPEN_BRACKET ||
				key == KeyEvent.VK_K ||
				key == KeyEvent.VK_J ||
				key == KeyEvent.VK_F ||
				key == KeyEvent.VK_D
		) {
			return true;
		}
		else if (key == KeyEvent.VK_C ||
				key == KeyEvent.VK_D ||
				key == KeyEvent.VK_E ||
				key == KeyEvent.VK_F ||
				key == KeyEvent.VK_G ||
				key == KeyEvent.VK_A ||
				key == KeyEvent.VK_B
		) {
			return true;
		} else if (key == KeyEvent.VK_SPACE ||
				key == KeyEvent.VK_NUMPAD0 ||
				key == KeyEvent.VK_DELETE ||
				key == KeyEvent.VK_BACK_SPACE ||
				key == KeyEvent.VK_LEFT ||
				key == 4 ||
				key == KeyEvent.VK_RIGHT) {
			return true;
		} else if (key == KeyEvent.VK_NUMPAD1 ||
				key == KeyEvent.VK_NUMPAD2 ||
				key == KeyEvent.VK_NUMPAD3 ||
				key == KeyEvent.VK_NUMPAD4 ||
				key == KeyEvent.VK_NUMPAD5 ||
				key == KeyEvent.VK_NUMPAD6 ||
				key == KeyEvent.VK_NUMPAD7 ||
				key == KeyEvent.VK_NUMPAD8
		) {
			return true;
		}
		else if (locatePad == KeyEvent.KEY_LOCATION_NUMPAD) {
			if (key == KeyEvent.VK_END ||
					key == KeyEvent.VK_DOWN ||
					key == KeyEvent.VK_PAGE_DOWN ||
					key == KeyEvent.VK_LEFT ||
					key == KeyEvent.VK_CLEAR ||
					key == KeyEvent.VK_RIGHT ||
					key == KeyEvent.VK_HOME ||
					key == KeyEvent.VK_UP
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the cursor from getMouseCursor to the score panels, so it must run after the mode or
	 * a pin tool changes.
	 */
	public void changeMouseCursorMainPanel() {
		try {
			editPanel.setCursorScorePanels(getMouseCursor());
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	/**
	 * Builds the mouse cursor for the current tool: in insert mode a note or rest image for the
	 * selected length, in easy edition a bar image, in select mode the select image, and pin
	 * images whenever a pin tool is on. The point is the image's hotspot. Lengths without an
	 * image, and no active mode, give the default cursor; on error it returns null.
	 */
	public Cursor getMouseCursor() {
		try {
			Cursor cursor = null;
			Toolkit toolKit = Toolkit.getDefaultToolkit();
			Image image = null;
			int xPoint = 0, yPoint = 0;
			if (insertMode) {
				if (pauseSelected == false) {
					xPoint = 0;
					yPoint = 29;
					if (pinStartSelected) {
						xPoint = 20;
						yPoint = 6;
						image = tkIm.getMousePinStart();
					} else if (pinEndSelected) {
						xPoint = 0;
						yPoint = 6;
						image = tkIm.getMousePinEnd();
					} else {
						if (timeNoteSelected == 4) {
							image = tkIm.getMouseSemibreve();
						} else if (timeNoteSelected == 2) {
							image = tkIm.getMouseMinim();
						} else if (timeNoteSelected == 1) {
							image = tkIm.getMouseCrotchet();
						} else if (timeNoteSelected == 0.5) {
							image = tkIm.getMouseQuaver();
						} else if (timeNoteSelected == 0.25) {
							image = tkIm.getMouseSemiQuaver();
						} else if (timeNoteSelected == 0.125) {
							image = tkIm.getMouseDemiSemiQuaver();
						} else if (timeNoteSelected == 0.0625) {
							image = tkIm.getMouseHemiDemiSemiQuaver();
						} else if (timeNoteSelected == 0) {
							image = tkIm.getMouseErase();
						} else {
							return new Cursor(Cursor.DEFAULT_CURSOR);
						}
					}
				} else {
					xPoint = 0;
					yPoint = 8;
					if (pinStartSelected) {
						xPoint = 20;
						yPoint = 6;
						image = tkIm.getMousePinStart();
					} else if (pinEndSelected) {
						xPoint = 0;
						yPoint = 6;
						image = tkIm.getMousePinEnd();
					} else {
						if (timeNoteSelected == 4) {
							image = tkIm.getMouseSemibreveRest();
						} else if (timeNoteSelected == 2) {
							image = tkIm.getMouseMinimRest();
						} else if (timeNoteSelected == 1) {
							image = tkIm.getMouseCrotchetRest();
						} else if (timeNoteSelected == 0.5) {
							image = tkIm.getMouseQuaverRest();
						} else if (timeNoteSelected == 0.25) {
							image = tkIm.getMouseSqRest();
						} else if (timeNoteSelected == 0) {
							image = tkIm.getMouseErase();
						} else {
							return new Cursor(Cursor.DEFAULT_CURSOR);
						}
					}
				}
			} else if (easyEdition) {
				image = tkIm.getMouseCursorBar();
				if (pinStartSelected) {
					xPoint = 20;
					yPoint = 6;
					image = tkIm.getMousePinStart();
				} else if (pinEndSelected) {
					xPoint = 0;
					yPoint = 6;
					image = tkIm.getMousePinEnd();
				}
			} else if (selectMode) {
				image = tkIm.getMouseSelect();
				if (pinStartSelected) {
					xPoint = 20;
					yPoint = 6;
					image = tkIm.getMousePinStart();
				} else if (pinEndSelected) {
					xPoint = 0;
					yPoint = 6;
					image = tkIm.getMousePinEnd();
				}
			} else {
				return new Cursor(Cursor.DEFAULT_CURSOR);
			}
			cursor = toolKit.createCustomCursor(image, new Point(xPoint, yPoint), "cursor");
			return cursor;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			return null;
		}
	}

	public int getYLastFromScore() {
		return yLastFromScore;
	}

	public void setYLastFromScore(int yLastFromScore) {
		this.yLastFromScore = yLastFromScore;
	}

	public int getXEndBar() {
		return xEndBar;
	}

	public void setXEndBar(int xEndBar) {
		this.xEndBar = xEndBar;
	}

	public int getYLastParagraph() {
		return yLastParagraph;
	}

	public void setYLastParagraph(int yLastParagraph) {
		this.yLastParagraph = yLastParagraph;
	}

	public Vector getNotesSelected() {
		return notesSelected;
	}

	public Address getCursorAddress() {
		return cursorAddress;
	}

	/**
	 * For an existing tied note address, walks along the chain, backwards when toLeft is set and
	 * forwards otherwise, until it reaches a note with no ligature end, and stores that. A measure
	 * address, null, or an address not in the score is stored unchanged.
	 */
	public void setCursorAddress(Address cursorAddress) {
		if (cursorAddress != null && !cursorAddress.isMeasure() && bFacade.hasAddress(cursorAddress)) {
			Address newCursor = (Address) cursorAddress.clone();
			if (bFacade.getLigatureEnd(newCursor) != null || bFacade.getLigatureStart(newCursor) != null) {
				while (bFacade.getLigatureEnd(newCursor) != null) {
					if (toLeft)
						newCursor = bFacade.getAddressBeforeNote(newCursor);
					else
						newCursor = bFacade.getAddressAfterNote(newCursor);
				}
				toLeft = false;
			}
			this.cursorAddress = newCursor;
		} else
			this.cursorAddress = cursorAddress;
	}

	public void setNewForm(boolean changedForm) {
		this.changedForm = changedForm;
	}

	public boolean changedForm() {
		return changedForm;
	}

	/**
	 * Keeps the cursor reference and the three mode flags so loadState can restore them.
	 */
	public void saveState() {
		state = new State();
		state._cursorAddress = cursorAddress;
		state._insertMode = insertMode;
		state._selectMode = selectMode;
		state._easyEdition = easyEdition;
	}

	/**
	 * Restores the saved mode through its setter, which moves the cursor, and only then assigns
	 * the saved cursor so it is the one kept.
	 */
	public void loadState() {
		if (state == null)
			return;
		if (state._insertMode)
			setInsertMode();
		else if (state._selectMode)
			setSelectMode();
		else if (state._easyEdition) {
			setEasyEdition(true);
		}
		cursorAddress = state._cursorAddress;
	}

	public void setNextChord(boolean nc) {
		nextChord = nc;
	}

	public boolean isAllNotesSelected() {
		return selectAll;
	}

	public void setAllNotesSelected(boolean allNotesSelected) {
		selectAll = allNotesSelected;
	}

	/**
	 * Accidental type for a pitch, 1, 2 or 0. The key-fit case, pitch class 5 with scale 13 and no
	 * accidental tool on, gives 1; in insert mode the flat tool gives 2 and the sharp tool 1 for
	 * accidentals and some other pitch classes; any other accidental gives 1 when the scale value
	 * is 7 or more, else 2.
	 */
	public int getAccidentType(int pitch) {
		if (!flatSelected && !naturalSelected && !sharpSelected && (pitch % 12 == 5) && (bFacade.getScale() == 13)) {
			return 1;
		}
		if (insertMode) {
			if (flatSelected && (mMath.isAccident(pitch) || mMath.getRealPitch(pitch) == 6 || mMath.getRealPitch(pitch) == 2))
				return 2;
			if (sharpSelected && (mMath.isAccident(pitch) || mMath.getRealPitch(pitch) == 3 || mMath.getRealPitch(pitch) == 0))
				return 1;
		}
		if (mMath.isAccident(pitch)) {
			if (bFacade.getScale() >= 7) {
				return 1;
			}
			return 2;
		}
		return 0;
	}

	/**
	 * Changes a staff instrument through the facade and refreshes the views, without an undo
	 * snapshot or setChanged.
	 */
	public void setStaffInstrument(int instr, int chan) {
		bFacade.setStaffInstrument(instr, chan);
		touch();

	}

	public void delStaffInstrument(int instr, int chan) {
		bFacade.delStaffInstrument(instr, chan);
		touch();

	}

	public Address getAddressPinStart() {
		return addressPinStart;
	}

	/**
	 * Clearing the pin also releases its panel button and repaints.
	 */
	public void setAddressPinStart(Address addressPinStart) {
		this.addressPinStart = addressPinStart;
		if (this.addressPinStart == null) {
			editPanel.setPinStartButtonSelected(false);
			editPanel.repaintScore(currentForm);
		}
	}

	public Address getAddressPinEnd() {
		return addressPinEnd;
	}

	public void setAddressPinEnd(Address addressPinEnd) {
		this.addressPinEnd = addressPinEnd;
		if (this.addressPinEnd == null) {
			editPanel.setPinEndButtonSelected(false);
			editPanel.repaintScore(currentForm);
		}
	}

	public boolean isPinStartSelected() {
		return pinStartSelected;
	}

	public void setPinStartSelected(boolean pinStartSelected) {
		this.pinStartSelected = pinStartSelected;
	}

	public boolean isPinEndSelected() {
		return pinEndSelected;
	}

	public void setPinEndSelected(boolean pinEndSelected) {
		this.pinEndSelected = pinEndSelected;
	}

	/**
	 * True when any held entry in v uses the key code.
	 */
	public boolean containsKey(Vector v, int key) {
		for (int i = 0; i < v.size(); i++) {
			Notes note = (Notes) v.get(i);
			if (note.key == key)
				return true;
		}
		return false;
	}

	/**
	 * Stores a clone; callMeasureBeatScreen(true) starts from it.
	 */
	public void setAddressToChange(Address addr) {
		addressToChange = (Address) addr.clone();
	}

	public void setPitchChordSelected(int pitch) {
		try {
			pitchChordSelected = pitch;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public int getPitchChordSelected() {
		return pitchChordSelected;
	}

	public void setCurrentForm(int form) {
		try {
			this.currentForm = form;
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public int getCurrentForm() {
		return currentForm;
	}

	public Address getSelectedAddress() {
		return adrSelected;
	}

	public ScoreDraw[] getScoreDraw() {
		return scoreDraw;
	}

	public ScoreDraw getScoreDraw(int pos) {
		return this.scoreDraw[pos];
	}

	public void setScoreDraw(ScoreDraw[] scoreDraw) {
		this.scoreDraw = scoreDraw;
	}

	public void clearNotesSelected() {
		try {
			notesSelected.clear();
		} catch (Throwable tr) {
			new ErrorDialog(null, tr).setVisible(true);
			tr.printStackTrace();
		}
	}

	public void setLigature(boolean lgt) {
		this.ligatureSelected = lgt;
	}

	public void setTriplet(boolean trip) {
		this.tripletSelected = trip;
	}

	public void setPause(boolean pause) {
		this.pauseSelected = pause;
	}

	public void setSharp(boolean sharp) {
		sharpSelected = sharp;
	}

	public int getXPosMouse() {
		return xPosMouse;
	}

	public void setXPosMouse(int pos) {
		xPosMouse = pos;
	}

	public int getYPosMouse() {
		return yPosMouse;
	}

	public void setYPosMouse(int pos) {
		yPosMouse = pos;
	}


	public void setFlat(boolean flat) {
		this.flatSelected = flat;
	}


	public void setDot(boolean dt) {
		this.dotSelected = dt;
	}


	public void setNatural(boolean nt) {
		this.naturalSelected = nt;
	}

	/**
	 * Plain holder for the values saveState keeps.
	 */
	private class State {
		public Address _cursorAddress;
		private boolean _insertMode;
		private boolean _selectMode;
		private boolean _easyEdition;
	}

	/**
	 * One held key: either a single pitch with pitches null, or a chord with pitch -1 and the
	 * chord's pitches, accidentals and name.
	 */
	private class Notes {
		private int key;
		private int pitch;
		private Vector pitches;
		public String lyrics, chord;
		public Vector accidents;

		public Notes(int note) {
			pitch = note;
		}

		/**
		 * Chord pitches as an int array; returns a one-element array holding -1 when there is no
		 * chord.
		 */
		public int[] pitchesToArray() {
			int[] acorde = new int[1];
			acorde[0] = -1;
			if (pitches != null) {
				acorde = new int[pitches.size()];
				for (int i = 0; i < pitches.size(); i++) {
					acorde[i] = ((Integer) pitches.get(i)).intValue();
				}
			} else {
				return acorde;
			}
			return acorde;
		}

		public Notes(int note, int chave) {
			pitch = note;
			key = chave;
			pitches = null;
		}

		public Notes(Vector notes, Vector accidents, int chave, String acorde) {
			pitches = notes;
			this.accidents = accidents;
			key = chave;
			chord = acorde;
			lyrics = "";
			pitch = -1;
		}
	}

	/**
	 * Toggles between select mode and the last other mode. From easy edition it switches to select
	 * mode and selects the object at the old cursor; from insert mode it switches to select mode
	 * and remembers INSERT; from select mode it goes back to insert mode or easy edition as
	 * lastEditionMode says. The mouse cursor is updated in all cases.
	 */
	private void performTab() {
		if (selectMode == false && lastEditionMode == SELECT) {
			EditPanel ep = EditPanel.getInstance();
			ep.setSelectedButton();
			ep.hideAllPanelsSelect();
			ep.setNotesToolBar("s");
			if (insertMode == false) {
				lastEditionMode = EASY_EDITION;
				oldCursor = (Address) cursorAddress.clone();
				setSelectMode();
				// A VoidAddress cursor is copied into a plain Address with the same staff, measure
				// and note before the views look it up.
				if (oldCursor instanceof VoidAddress) {
					Address aux = new Address(oldCursor.getNStaff(), oldCursor.getNMeasure(), oldCursor.getNNote());
					oldCursor = aux;
				}
				Address selected = new Address();
				// Each view returns its own match; the one from view 6 is kept and passed to
				// setSelectedAddress.
				for (int i = 1; i < 7; i++) {
					selected = scoreDraw[i].setAddressSelected(oldCursor);
					scoreDraw[i].changed();
				}
				setSelectedAddress(selected);
				editPanel.repaintScore(currentForm);
			} else {
				setSelectMode();
				lastEditionMode = INSERT;
			}
		} else if (selectMode == true && lastEditionMode != SELECT) {
			EditPanel ep = EditPanel.getInstance();
			if (lastEditionMode == INSERT) {
				ep.setInsertButton();
				setInsertMode();
			} else {
				ep.setEasyEditionButton();
				setEasyEdition(true);
			}
		}
		changeMouseCursorMainPanel();
	}

	public Address getAdrSelected2Clicks() {
		return adrSelected2Clicks;
	}

	public void setAdrSelected2Clicks(Address adrSelected2Clicks) {
		this.adrSelected2Clicks = adrSelected2Clicks;
	}

	public Address getRightClickAddress() {
		return rightClickAddress;
	}

	public void setRightClickAddress(Address rightClickAddress) {
		this.rightClickAddress = rightClickAddress;
	}
}
