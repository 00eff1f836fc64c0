/*
 * ScoreDraw is the root of the drawing tree for a score, with one lazily created instance per form
 * index kept in a static seven-slot array. Mouse handlers call the click and drag methods, which
 * record what is selected in fields: a single object, a double-clicked object, or first and last
 * notes for three bands of a drag. paintChosen later reads those fields to draw translucent
 * highlights, so it reflects whatever the last handler left behind. format() lays the score out
 * again only after changed() and fills measuresPerParagraph, which the playback scroll tables need
 * before they can be built.
 */
package eteg.easyplay.view.draw;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Name - ScoreDraw Primary Hypernym - View
 * <br> <br> Description <br> Canvas is the place to draw.
 */
public class ScoreDraw extends Draw {

	/**
	 * Array that contains the Score in various forms.
	 */
	private static ScoreDraw[] sc = new ScoreDraw[7];

	private String title = "";

	private String author = "";

	/**
	 * Shared layout parameters: panel width, staff height and page geometry.
	 */
	private GraphicalParameters gParameters;

	/**
	 * Reference to selected Object.
	 */
	private Draw objSelected = null;

	/**
	 * Reference to double selected Object.
	 */
	private Draw doubleObjSelected = null;

	/**
	 * Reference to draggedObject 1.
	 */
	private Draw firstNoteSelected = null;

	/**
	 * Reference to draggedObject 2.
	 */
	private Draw lastNoteSelected = null;

	/**
	 * First and last note of the drag band where the drag starts, or of the whole drag when both
	 * ends lie in one paragraph.
	 */
	private Draw firstNoteSelected1 = null;

	private Draw lastNoteSelected1 = null;

	/**
	 * First and last note of the paragraph holding the drag's end point when it differs from the
	 * start paragraph.
	 */
	private Draw firstNoteSelected2 = null;

	private Draw lastNoteSelected2 = null;

	/**
	 * First and last note across paragraphs lying wholly between the drag's start and end
	 * paragraphs.
	 */
	private Draw firstNoteSelected3 = null;

	private Draw lastNoteSelected3 = null;

	/**
	 * Reference to selected PageDraw.
	 */
	private Draw pageObjSelected = this;

	/**
	 * Defines if it is using a cursor to insert
	 */
	private Draw cursor;

	/**
	 * Defines a Rectangle that goes down when inserting some object
	 */
	private Draw recVisible;

	/**
	 * Defines the Rectangle that goes down visible address
	 */
	private Address addrRecVisible;

	/**
	 * Starts true, so the first format() call always lays the score out.
	 */
	private boolean changed = true;

	/**
	 * Index of this score's slot in sc, from 0 to 6.
	 */
	private int form;

	/**
	 * Value used to Draw rectangle of an object clicked
	 */
	private int yClick = -1;

	/**
	 * Defines if the mode is select mode (true) or insert mode (false)
	 */
	private boolean selectMode = true;

	/**
	 * Address of cursor
	 */
	private Address cursorAddress;

	private boolean easyEdition = false;

	/**
	 * true if Rectangle go down
	 */
	private boolean recUP = false;

	/**
	 * Visible area; draw() needs it set first, because drawChildren reads its fields to skip
	 * children outside it.
	 */
	private Rectangle scrollRec;

	private NoteDraw[] notesChain;

	private MeasureDraw[] measureChain;

	private ParagraphDraw paragraphChain;

	private Vector measuresPerParagraph;

	private int[] SizeMoveScrollPlay;

	private long[] timeMoveScrollPlay;

	/**
	 * When true, paintChosen highlights the whole tied note set of the mediator's selected address
	 * instead of single or dragged notes.
	 */
	protected boolean notesLigature;

	/**
	 * Hovered note; paintChosen outlines it once and then clears it.
	 */
	private NoteDraw noteOver;

	/**
	 * Rubber-band rectangle, drawn only in select mode; null hides it.
	 */
	private Rectangle mouseDragged;

	/**
	 * Returns the Score for the given form, creating it if needed.
	 */
	public static ScoreDraw getInstance(int form) {
		// form must be 0 to 6, or the array access throws.
		if (sc[form] == null)
			sc[form] = new ScoreDraw(form);
		return sc[form];
	}

	/**
	 * Clear the list of sons.
	 */
	public void clearScore() {
		// Replaces the child list with a new empty one instead of clearing the old list in place.
		this.childs = null;
		this.childs = new java.util.ArrayList();
	}

	public void format() {
		if (changed) {
			// Drops the cached note chain before the new layout is built.
			notesChain = null;
			Formatter formatter = new Formatter();
			// The slot is replaced by the formatter's result, so later getInstance(form) calls
			// return that object, while measuresPerParagraph below is stored on this one.
			this.sc[form] = formatter.format(form);
			this.measuresPerParagraph = formatter.getMeasuresPerparagraph();
		}
		changed = false;
	}

	/**
	 * Private, so instances come only from getInstance; height stays -1 until setHeight is called.
	 */
	private ScoreDraw(int xForm) {
		form = xForm;
		gParameters = GraphicalParameters.getInstance();
		height = -1;
		width = gParameters.getPanelLength();
		changed = true;
		drawID = 10;
	}

	/*
	 * Marks the score so that it is formatted again on the next format() call
	 */
	public void changed() {
		changed = true;
	}

	/**
	 * Returns the addresses of the objects that are inside the rectangle
	 * defined by a drag
	 * 
	 * @param iniX
	 *            is initial X.
	 * @param iniY
	 *            is initial Y.
	 * @param endX
	 *            is final X.
	 * @param endY
	 *            is final Y.
	 * @return Vector with the addresses of notes that are into DragRectangle
	 */
	public Vector getObjsInsideDrag(int iniX, int iniY, int endX, int endY) {

		/** The initial position is always the uppermost one */

		if (endY < iniY) {
			// Swaps both coordinates together so the start stays a real point of the drag.
			int tempY = iniY;
			int tempX = iniX;

			iniX = endX;
			iniY = endY;

			endX = tempX;
			endY = tempY;
		}

		Vector pds = new Vector();
		Vector lines = new Vector();
		Vector notes1 = new Vector();
		Vector notes2 = new Vector();
		Vector notes3 = new Vector();
		Vector addrObjs = new Vector();

		getParagraphDraw(pds);

		// Each paragraph is sorted by where the drag touches it, using strict bounds, so a point
		// exactly on a paragraph border matches neither paragraph. Example with paragraphs at y
		// 0-100, 100-200 and 200-300 and a drag from (50,50) to (30,250): the first gives notes
		// from x 50 onward into notes1, the middle one gives all its notes into notes3, and the
		// last gives notes up to x 30 into notes2.
		label: for (int i = 0; i < pds.size(); i++) {

			ParagraphDraw pd = (ParagraphDraw) pds.get(i);
			int y1 = pd.getRectangle().y;
			int y2 = y1 + pd.getRectangle().height;

			if (y1 < iniY && iniY < y2)
				if (y1 < endY && endY < y2) {

					// Start and end share a paragraph here, so order them left to right.
					if (endX < iniX) {
						int tempY = iniY;
						int tempX = iniX;

						iniX = endX;
						iniY = endY;

						endX = tempX;
						endY = tempY;
					}

					pd.getLineDraw(lines);

					// Stays true when no single line holds both y values; the paragraph is then
					// searched as a whole between the two x values.
					boolean twoLines = true;

					for (int j = 0; j < lines.size(); j++) {
						LineDraw ld = (LineDraw) lines.get(j);
						int ly1 = ld.getRectangle().y;
						int ly2 = ly1 + ld.getRectangle().height;

						if (ly1 < iniY && iniY < ly2 && ly1 < endY
								&& endY < ly2) {

							ld.getNoteDraw(iniX, endX, notes1);
							twoLines = false;

						}
					}
					if (twoLines)
						pd.getNoteDraw(iniX, endX, notes1);
				} else {
					pd.getNoteDraw(iniX, false, notes1);
				}

			else if (y1 < endY && endY < y2) {
				pd.getNoteDraw(endX, true, notes2);

			} else if (y2 >= iniY && y1 <= endY) {
				pd.getNoteDraw(notes3);

			}
		}
		// The first note found becomes firstNoteSelected1 and each later one overwrites
		// lastNoteSelected1; nothing here resets them, setObjsSelectedDragNull does.
		for (int i = 0; i < notes1.size(); i++) {
			Address ret = ((Draw) notes1.get(i)).getAddress();
			if (ret != null) {
				addrObjs.add(ret);

				if (ret.isNote())
					if (firstNoteSelected1 == null) {
						firstNoteSelected1 = (Draw) notes1.get(i);
					} else {
						lastNoteSelected1 = (Draw) notes1.get(i);
					}
			}
		}
		for (int i = 0; i < notes2.size(); i++) {
			Address ret = ((Draw) notes2.get(i)).getAddress();
			if (ret != null) {
				addrObjs.add(ret);
				if (ret.isNote())
					if (firstNoteSelected2 == null) {
						firstNoteSelected2 = (Draw) notes2.get(i);
					} else {
						lastNoteSelected2 = (Draw) notes2.get(i);
					}
			}
		}
		for (int i = 0; i < notes3.size(); i++) {
			Address ret = ((Draw) notes3.get(i)).getAddress();
			if (ret != null) {
				addrObjs.add(ret);
				if (ret.isNote())
					if (firstNoteSelected3 == null) {
						firstNoteSelected3 = (Draw) notes3.get(i);
					} else {
						lastNoteSelected3 = (Draw) notes3.get(i);
					}
			}
		}
		// Clearing the single selection lets paintChosen fall through to the drag-range highlight.
		objSelected = null;
		return addrObjs;
	}

	/**
	 * Lets each child decide which objects fall inside the drag, and tracks first and last note in
	 * the fields that isNotesDragAndDrop reads.
	 */
	public Vector getObjsInsideDrag2(int iniX, int iniY, int endX, int endY) {
		firstNoteSelected = null;
		lastNoteSelected = null;

		Vector objsSelected = new Vector();
		Vector addrObjs = new Vector();

		for (int i = 0; i < childs.size(); i++) {
			Draw child = (Draw) childs.get(i);
			child.objInsideDrag(iniX, iniY, endX, endY, objsSelected);
		}

		for (int i = 0; i < objsSelected.size(); i++) {
			Address ret = ((Draw) objsSelected.get(i)).getAddress();
			if (ret != null) {
				addrObjs.add(ret);

				if (ret.isNote())
					if (firstNoteSelected == null)
						firstNoteSelected = (Draw) objsSelected.get(i);
					else
						lastNoteSelected = (Draw) objsSelected.get(i);
			}
		}

		objSelected = null;
		return addrObjs;
	}

	/**
	 * Defines the address of object clicked inside the score
	 * 
	 * @param x
	 *            is x-coordinate
	 * @param y
	 *            is y-coordinate
	 */
	public Address clickIn(int x, int y) {
		// Records the click y for getYclickSelectedAddress. Bounds are strict, so a click on the
		// border counts as outside. The first child returning a hit wins; a click inside but on no
		// child selects the score itself. Outside, null is returned and objSelected is left
		// unchanged.
		yClick = y;
		boolean eDoFilho = false;
		Address retorno = null;
		if ((position.x < x) && (position.y < y)
				&& ((position.x + position.width) > x)
				&& ((position.y + position.height) > y)) {
			for (int i = 0; i < childs.size(); i++) {

				Draw gc = (Draw) childs.get(i);
				Draw selecionado = gc.clickInside(x, y);
				if (selecionado != null) {
					eDoFilho = true;
					this.objSelected = selecionado;
					retorno = selecionado.getAddress();
					break;
				}
			}

			if (eDoFilho == false) {
				this.objSelected = this;
				return this.getAddress();
			} else {
				return retorno;
			}

		}
		return null;
	}

	/**
	 * Returns the Object clicked inside the score
	 */
	public Draw getObjClickIn(int x, int y) {
		// Same hit test as clickIn, but objSelected is not changed; only yClick is recorded.
		yClick = y;
		boolean eDoFilho = false;
		Draw retorno = null;
		if ((position.x < x) && (position.y < y)
				&& ((position.x + position.width) > x)
				&& ((position.y + position.height) > y)) {
			for (int i = 0; i < childs.size(); i++) {

				Draw gc = (Draw) childs.get(i);
				Draw selecionado = gc.clickInside(x, y);
				if (selecionado != null) {
					eDoFilho = true;
					retorno = selecionado;
					break;
				}
			}

			if (eDoFilho == false) {
				retorno = this;
				return retorno;
			} else {
				return retorno;
			}

		}
		return null;
	}

	/**
	 * Double-click hit test: stores the hit in doubleObjSelected and returns its drawID. A click
	 * outside returns the score's own drawID and leaves doubleObjSelected unchanged.
	 */
	public int getDrawClickIn(int x, int y) {
		yClick = y;
		boolean eDoFilho = false;
		if ((position.x < x) && (position.y < y)
				&& ((position.x + position.width) > x)
				&& ((position.y + position.height) > y)) {
			for (int i = 0; i < childs.size(); i++) {

				Draw gc = (Draw) childs.get(i);
				Draw selecionado = gc.clickInside(x, y);
				if (selecionado != null) {
					eDoFilho = true;
					doubleObjSelected = selecionado;
					break;
				}
			}

			if (eDoFilho == false) {
				this.doubleObjSelected = this;
			}

			return this.doubleObjSelected.getDrawID();
		}
		return this.getDrawID();
	}

	/**
	 * Every child is asked about every address, passing 5 for measure addresses and 6 otherwise.
	 * Each non-null answer adds one rectangle, so the result length need not match the number of
	 * addresses. A null input gives null; an empty one gives an empty array.
	 */
	public Rectangle[] getRectangles(Address[] adrs) {
		ArrayList recs = new ArrayList();
		if (adrs != null) {

			for (int i = 0; i < adrs.length; i++) {
				for (int j = 0; j < childs.size(); j++) {
					Rectangle rec;
					if (adrs[i].isMeasure()) {
						rec = ((Draw) childs.get(j)).getRectangle(5, adrs[i]);
					} else {
						rec = ((Draw) childs.get(j)).getRectangle(6, adrs[i]);
					}

					if (rec != null) {
						recs.add(rec);
					}
				}

			}

			Rectangle[] ret = new Rectangle[recs.size()];
			for (int i = 0; i < recs.size(); i++) {
				ret[i] = (Rectangle) recs.get(i);
			}
			return ret;
		}
		return null;
	}

	// paints the selected objects with a translucent green highlight
	public void paintChosen(Graphics g, ComponentDesigner cd) {

		// Color to use in selected objects
		Color myColor = new Color(0, 235, 0, 28);

		/**
		 * Used to make a rectangle in overNote
		 * 
		 * */
		if (noteOver != null) {
			// Hover outline, drawn before the selection highlights and shown only until the next
			// paint unless setNoteOver is called again.
			Color myColorOver = new Color(3, 85, 207, 28);

			Rectangle p = noteOver.getRectangle();
			g.setColor(myColorOver.darker().darker());
			g.drawRect(p.x, p.y, p.width, p.height);

			noteOver = null;

		}

		if (selectMode == true && mouseDragged != null) {
			Color myColorDragged = new Color(100, 100, 101);

			g.setColor(myColorDragged);
			g.drawRect(mouseDragged.x, mouseDragged.y, mouseDragged.width,
					mouseDragged.height);

		}

		// Highlights are drawn only in select mode, by precedence: double-clicked object, then
		// tied note set, then single selected note, then drag ranges.
		if (selectMode == true)
			if (doubleObjSelected != null) {
				// A VoidDraw is highlighted through its parent's rectangle.
				if (doubleObjSelected instanceof VoidDraw) {
					Rectangle p = doubleObjSelected.getFather().getRectangle();
					g.setColor(myColor);
					g.fillRect(p.x, p.y, p.width, p.height);
					g.setColor(myColor.darker().darker());
					g.drawRect(p.x, p.y, p.width, p.height);

				} else {
					Rectangle p = doubleObjSelected.getRectangle();
					g.setColor(myColor);
					g.fillRect(p.x, p.y, p.width, p.height);
					g.setColor(myColor.darker().darker());
					g.drawRect(p.x, p.y, p.width, p.height);
				}

			} else {
				// Returns once the tied set is painted; with no selected address or no rectangles,
				// nothing more is drawn.
				if (notesLigature) {
					BaseFacade bf = BaseFacade.getInstance();
					EditMediator em = EditMediator.getInstance();
					if (em.getSelectedAddress() != null) {
						Rectangle[] recs = this.getRectangles(bf
								.getSetNotes(em.getSelectedAddress()));
						if (recs != null) {
							for (int i = 0; i < recs.length; i++) {
								g.setColor(myColor);
								g.fillRect(recs[i].x, recs[i].y,
										recs[i].width, recs[i].height);
								g.setColor(myColor.darker().darker());
								g.drawRect(recs[i].x, recs[i].y,
										recs[i].width, recs[i].height);
							}
							return;
						}
					}

				} else if ((objSelected != null)
						&& (objSelected.getAddress() != null)
						&& (objSelected.getAddress().isNote())
						&& (!(objSelected instanceof VoidDraw))) {
					Rectangle p = objSelected.getRectangle();
					g.setColor(myColor);
					g.fillRect(p.x, p.y, p.width, p.height);
					g.setColor(myColor.darker().darker());
					g.drawRect(p.x, p.y, p.width, p.height);

				} else {
					// The box runs from the first note's top-left to the last note's bottom-right.
					// Example: first (10,20,8,30) and last (90,20,8,30) give width 90+8-10 = 88
					// and height 20+30-20 = 30. With no last note it is the first note's own
					// rectangle.
					if ((firstNoteSelected1 != null)
							&& (firstNoteSelected1.getAddress() != null)) {
						Rectangle p1 = firstNoteSelected1.getRectangle();
						Rectangle p2;
						if (lastNoteSelected1 != null)
							p2 = lastNoteSelected1.getRectangle();
						else
							p2 = p1;

						g.setColor(myColor);
						g.fillRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);

						g.setColor(myColor.darker().darker());
						g.drawRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);
					}

					// Same box for the band holding the drag's end point, then for the bands
					// wholly between.
					if ((firstNoteSelected2 != null)
							&& (firstNoteSelected2.getAddress() != null)) {
						Rectangle p1 = firstNoteSelected2.getRectangle();
						Rectangle p2;
						if (lastNoteSelected2 != null)
							p2 = lastNoteSelected2.getRectangle();
						else
							p2 = p1;

						g.setColor(myColor);
						g.fillRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);

						g.setColor(myColor.darker().darker());
						g.drawRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);
					}

					if ((firstNoteSelected3 != null)
							&& (firstNoteSelected3.getAddress() != null)) {
						Rectangle p1 = firstNoteSelected3.getRectangle();
						Rectangle p2;
						if (lastNoteSelected3 != null)
							p2 = lastNoteSelected3.getRectangle();
						else
							p2 = p1;

						g.setColor(myColor);
						g.fillRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);

						g.setColor(myColor.darker().darker());
						g.drawRect(p1.x, p1.y, p2.x + p2.width - p1.x, p2.y
								+ p2.height - p1.y);
					}
				}
			}
	}

	/**
	 * Visible area used by draw() to choose which children to paint.
	 */
	public void setRectangleScroll(Rectangle rec) {
		scrollRec = rec;
	}

	/**
	 * Counts only PageDraw children; other child types are skipped.
	 */
	public int getNumOfPages() {

		int numPages = 0;
		for (int i = 0; i < childs.size(); i++) {
			Draw gc = (Draw) this.childs.get(i);
			if (gc instanceof PageDraw) {

				numPages++;

			}

		}
		return numPages;
	}

	/**
	 * numPage is zero-based among PageDraw children only; an index past the last page, or a
	 * negative one, gives null.
	 */
	public PageDraw getPage(int numPage) {

		int nPage = 0;

		for (int i = 0; i < childs.size(); i++) {

			Draw gc = (Draw) this.childs.get(i);

			if (gc instanceof PageDraw) {
				if (numPage == nPage) {
					PageDraw pageDraw = (PageDraw) gc;
					return pageDraw;
				}
				nPage++;

			}

		}
		return null;
	}

	@Override
	public void draw(Graphics g, ComponentDesigner cd) {

		// The score background is drawn before the children so they paint over it.
		cd.drawScore(g, this.position);

		drawChildren(g, cd, scrollRec);

	}

	/**
	 * Draws children whose vertical span overlaps rec, ends included; x is ignored. Example: rec y
	 * 100 and height 400 draws children with top at most 500 and bottom at least 100.
	 */
	public void drawChildren(Graphics g, ComponentDesigner cd, Rectangle rec) {
		for (int i = 0; i < childs.size(); i++) {
			Draw gc = (Draw) this.childs.get(i);
			if ((gc.getRectangle().y <= rec.y + rec.height)
					&& ((rec.y <= gc.getRectangle().y + gc.getRectangle().height)))
				gc.draw(g, cd);

		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAutor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void anySelectedAddress() {
		objSelected = null;
	}

	/**
	 * Return width of Score in the instant.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Refreshes the stored panel length first, then stores it plus 5.
	 */
	public void setWidth() {
		this.gParameters.setPanelLength();
		this.width = gParameters.getPanelLength() + 5;
	}

	/**
	 * Offset of the last click within the selected object's rectangle, for example yClick 130 over
	 * a rectangle at y 100 gives 30. Before any click, or with nothing selected, it is half the
	 * staff height.
	 */
	public int getYclickSelectedAddress() {
		if ((yClick != -1) && (objSelected != null))
			return (yClick - objSelected.getRectangle().y);
		else
			return gParameters.getStaffHeight() / 2;
	}

	public Address getObjSelected() {
		if (objSelected == null) {
			return null;
		} else {
			return objSelected.getAddress();
		}
	}

	public void setObjSelected(Draw obj) {
		objSelected = obj;
	}

	public void setDoubleClickObjSelected(Draw obj) {
		doubleObjSelected = obj;
	}

	/**
	 * Clears all drag ranges; call before a new drag so getObjsInsideDrag starts with a fresh
	 * first note.
	 */
	public void setObjsSelectedDragNull() {
		firstNoteSelected = null;
		lastNoteSelected = null;

		firstNoteSelected1 = null;
		lastNoteSelected1 = null;

		firstNoteSelected2 = null;
		lastNoteSelected2 = null;

		firstNoteSelected3 = null;
		lastNoteSelected3 = null;
	}

	/**
	 * Set to the score itself and never reassigned in this class.
	 */
	public Draw getPageObjSelected() {
		return pageObjSelected;
	}

	public void setInsertMode() {
		selectMode = false;
	}

	public void setSelectedMode() {
		selectMode = true;
	}

	public void setCursorAddress(Address cursor) {
		cursorAddress = cursor;
	}

	public Address getCursorAddress() {
		return cursorAddress;
	}

	public boolean getEasyEdition() {
		return easyEdition;
	}

	public void setEasyEdition(boolean ee) {
		easyEdition = ee;
	}

	/**
	 * cur must be non-null; unlike setObjSelectedToCursor, the previous cursor's flag is not
	 * cleared here.
	 */
	public void setCursor(Draw cur) {
		cursor = cur;
		cursor.setCursor(true);
	}

	/**
	 * Moves the cursor flag from the old cursor to the selected object; objSelected must be
	 * non-null.
	 */
	public void setObjSelectedToCursor() {
		if (cursor != null)
			cursor.setCursor(false);
		cursor = objSelected;
		cursor.setCursor(true);

	}

	public void setObjCursorNull() {
		cursor = null;
	}

	/**
	 * Changes the caller's Address: its note number is set to -1 before it is stored.
	 */
	public void setAddrRecVisible(Address arv, boolean up) {
		if (arv != null)
			arv.setNNote(-1);
		recUP = up;
		addrRecVisible = arv;
	}

	public Address getAddrRecVisible() {
		return addrRecVisible;
	}

	public void setOjbRectangle(Draw rv) {
		recVisible = rv;
	}

	public Rectangle getRecVisible() {
		if (recVisible == null)
			return null;
		return recVisible.getRectangle();
	}

	public boolean isUpRectangleVisible() {
		return recUP;
	}

	/**
	 * True if is or was moving notes. False otherwise.
	 * 
	 * @return boolean
	 */
	public boolean isNotesDragAndDrop() {
		// Only getObjsInsideDrag2 sets these two fields; setObjsSelectedDragNull clears them.
		if (firstNoteSelected == null && lastNoteSelected == null)
			return false;
		else
			return true;
	}

	public void setNotesChain(NoteDraw[] nd) {
		notesChain = nd;
	}

	public NoteDraw[] getNotesChain() {
		return notesChain;
	}

	public void setMeasureChain(MeasureDraw[] md) {
		measureChain = md;
	}

	public MeasureDraw[] getMeasureChain() {
		return measureChain;
	}

	public void setParagraphChain(ParagraphDraw pd) {
		paragraphChain = pd;
	}

	public ParagraphDraw getParagraphChain() {
		return paragraphChain;
	}

	/**
	 * Walks each child subtree depth-first, giving every NoteDraw its start and end time from the
	 * data layer.
	 */
	public void setTimeInNoteDraw() {
		for (int i = 0; i < childs.size(); i++) {
			Draw gc = (Draw) this.childs.get(i);

			setTimeInNoteDraw(gc);

		}
	}

	public void setTimeInNoteDraw(Draw draw) {
		BaseFacade bf = BaseFacade.getInstance();
		for (int i = 0; i < draw.getChilds().size(); i++) {
			Draw gc = (Draw) draw.getChilds().get(i);
			if (gc instanceof NoteDraw) {
				NoteDraw note = (NoteDraw) gc;
				note.setInitialTime(bf.getNoteInitialTime(note.getAddress()));
				note.setFinalTime(bf.getNoteFinalTime(note.getAddress()));
			}
			// Recursion continues into NoteDraw children too, so nested notes are also timed.
			setTimeInNoteDraw(gc);

		}

	}

	/**
	 * Needs format() to have filled measuresPerParagraph. It returns one cumulative time per
	 * measure, using numerator times tempo, truncated to int and then divided by 1000. Example:
	 * paragraphs of 4 and 3 measures with numerator 4 and tempo 500 give a step of 2 and times 2,
	 * 4, ..., 14. The result is kept for getTimeMoveScroolPlay.
	 */
	public long[] getTimeMoveScrollPlay() {
		BaseFacade bf = BaseFacade.getInstance();
		int vectorSize = 0;
		long[] ret = null;

		for (int i = 0; i < measuresPerParagraph.size(); i++) {
			Integer integ = (Integer) measuresPerParagraph.get(i);
			vectorSize += ((int) integ);
		}

		ret = new long[vectorSize];

		int timePerMeasure = ((int) (bf.getNumerator() * bf.getTempo())) / 1000;

		long cont = 0;
		for (int i = 0; i < vectorSize; i++) {
			cont += timePerMeasure;
			ret[i] = cont;
		}

		timeMoveScrollPlay = ret;

		return ret;
	}

	/**
	 * Builds two scroll steps per measure, with the same format() precondition. Each paragraph's
	 * height is staff height times stave count plus its share of page space and header. Within a
	 * paragraph the first and last steps are 0 and the inner ones split that height evenly. The
	 * whole first paragraph is all zeros.
	 */
	public int[] getSizeMoveScrollPlay() {
		BaseFacade bf = BaseFacade.getInstance();

		GraphicalParameters gp = GraphicalParameters.getInstance();
		int HeightInMargin = gp.getPageHeight()
				- (gp.getMarginBotton() + gp.getMarginTop());
		int staffHeight = gp.getStaffHeight();
		int nLinePerPage = HeightInMargin / staffHeight;
		int nStaff = bf.getNumStaves();
		// At least one paragraph is counted per page, even when a page holds fewer lines than
		// there are staves.
		int nParagraphPerPage = Math.max(1, nLinePerPage / nStaff);

		int vectorSize = 0;
		int[] ret = null;

		for (int i = 0; i < measuresPerParagraph.size(); i++) {
			Integer integ = (Integer) measuresPerParagraph.get(i);
			vectorSize += (2 * (int) integ);
		}

		ret = new int[vectorSize];

		int cont = 0;
		for (int i = 0; i < measuresPerParagraph.size(); i++) {

			Integer integ = (Integer) measuresPerParagraph.get(i);
			int size = gp.getStaffHeight() * bf.getNumStaves()
					+ ((gp.getPageSpace() + gp.getHeaderHeight()) / nParagraphPerPage);

			for (int j = 0; j < 2 * (int) integ; j++) {

				if (i == 0 || j == 2 * (int) integ - 1 || j == 0) {
					ret[cont++] = 0;
				} else {
					// Example: a 3-measure paragraph has 6 steps: 0, s/4, s/4, s/4, s/4, 0. With 1
					// measure both steps are 0 by the branch above, so this division by 2*1-2 is
					// never reached.
					ret[cont++] = (int) size / (2 * (int) integ - 2);

				}
			}

		}
		SizeMoveScrollPlay = ret;

		return ret;
	}

	/**
	 * Promotes the first note of the first drag band to the single selection.
	 */
	public void NotesSelectedToObjectSelected() {

		objSelected = firstNoteSelected1;

	}

	// i indicates the index of the element in an array is used as a return.
	public int getSizeMoveScroolPlay(int i) {
		// Valid only after getSizeMoveScrollPlay has run, and i must be below that array's length.
		return SizeMoveScrollPlay[i];
	}

	// i indicates the index of the element in an array is used as a return.
	public long getTimeMoveScroolPlay(int i) {
		// Valid only after getTimeMoveScrollPlay has run.
		return timeMoveScrollPlay[i];
	}

	public Vector getMeasuresPerParagraph() {
		return measuresPerParagraph;
	}

	public void setNotesWithLigadure(boolean b, Vector adrs) {
		// The flag switches paintChosen to highlighting the tied note set.
		notesLigature = b;

		if (adrs != null) {
			Address[] aux = new Address[adrs.size()];
			for (int i = 0; i < adrs.size(); i++) {
				aux[i] = (Address) adrs.get(i);
			}
		}
	}

	public Address setAddressSelected(Address addr) {
		// Works on a clone, so the caller's address is not changed.
		Address aux = (Address) addr.clone();

		if (addr.isMeasure()) {
			// For a measure address other than measure 0, steps back to the last note of the
			// previous measure. Example: measure 3, whose previous measure has 5 notes, becomes
			// measure 2, note 4. A previous measure with no notes gives note -1.
			if (addr.getNMeasure() != 0) {
				aux.setNMeasure(aux.getNMeasure() - 1);
				int numNote = BaseFacade.getInstance().getNumNotes(aux);
				aux.setNNote(numNote - 1);

			}

		}
		objSelected = getNoteDraw(aux);
		return aux;
	}

	/**
	 * Outlined on the next paintChosen call only.
	 */
	public void setNoteOver(NoteDraw nd) {
		this.noteOver = nd;
	}

	public void setRectDragged(Rectangle rec) {
		mouseDragged = rec;
	}
}
