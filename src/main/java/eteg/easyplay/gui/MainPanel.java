/*
 * Builds a single tabbed pane of six scrollable ScorePanel views, one for each form numbered 1 to
 * NUM, and keeps each view scrolled to the edit cursor. The constructor builds the panels and
 * scroll panes, removes the arrow-key bindings, and selects the tab named by ConfigParameters.
 * Public methods take a 1-based form number and subtract one to index the arrays. A tab change
 * reaches stateChanged, which updates EditMediator, formats that form's ScoreDraw and scrolls it
 * to the cursor. The in flag keeps that handler silent while the constructor runs.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ConfigParameters;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.view.GraphicalParameters;
import eteg.easyplay.view.draw.ScoreDraw;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainPanel extends JPanel implements ChangeListener {

	/**
	 * Sizes every array here; form f lives at index f - 1.
	 */
	private static final int NUM = 6;
	
	private ScorePanel[] scorePanelOptions;

	private JScrollPane[] scrollScore;

	private JTabbedPane score;

	/**
	 * True only during construction, so the change events fired by addTab and setSelectedIndex are
	 * ignored by stateChanged.
	 */
	private boolean in;

	/**
	 * Last x found for the cursor, reused by adjusteScroll when getRectangles returns no
	 * rectangle.
	 */
	private int oldX = 0;

	private GraphicalParameters gp = null;

	/**
	 * Tab titles in tab order; entry i titles form i + 1.
	 */
	private String[] formNames =
		{
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"forma.um"),
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"forma.dois"),
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"forma.tres"),
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"forma.quatro"),
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"forma.cinco"),
			ResourceBundle.getBundle("resources.Easyplay").getString(
				"partitura" )};


	public MainPanel() {
		super(new GridLayout(0, 1));
		in = true;
		this.setBorder(new EtchedBorder());
		gp = GraphicalParameters.getInstance();
		Dimension dim = gp.getScreenDimension();
		// The preferred size is the screen size less 150 by 125 pixels, e.g. 1280x1024 gives
		// 1130x899.
		dim.width -= 150;
		dim.height -= 125;
		setPreferredSize(dim);

		scorePanelOptions = new ScorePanel[NUM];
		for (int i = 0; i < NUM; i++) {
			// Each panel is given its 1-based form number.
			scorePanelOptions[i] = new ScorePanel(i + 1);
			scorePanelOptions[i].setDoubleBuffered( true );
		}
		scrollScore = new JScrollPane[NUM];
		for (int i = 0; i < NUM; i++) {
			scrollScore[i] = new JScrollPane(scorePanelOptions[i]);
			scrollScore[i].setDoubleBuffered( true );
			// remove the arrow key bindings from both scroll bars
			scrollScore[i].getVerticalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
			scrollScore[i].getVerticalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
			scrollScore[i].getVerticalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
			scrollScore[i].getVerticalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
			scrollScore[i].getHorizontalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
			scrollScore[i].getHorizontalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
			scrollScore[i].getHorizontalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
			scrollScore[i].getHorizontalScrollBar().
				getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");	
			scorePanelOptions[i].setScroll( scrollScore[i] );
			scrollScore[i].getViewport().putClientProperty(
				"EnableWindowBlit",
				Boolean.TRUE);
			JScrollBar vbar = scrollScore[i].getVerticalScrollBar();
			JScrollBar hbar = scrollScore[i].getHorizontalScrollBar();
			// One arrow click or wheel step on either bar moves 50 pixels.
			vbar.setUnitIncrement(50);
			hbar.setUnitIncrement(50);
		}

		// The override only calls super, so painting is unchanged.
		score = new JTabbedPane() {
			protected void paintChildren(Graphics g) {
				super.paintChildren(g);
			}
		};
		score.addChangeListener(this);
		for (int i = 0; i < NUM; i++) {
			score.addTab(
				formNames[i],
				scrollScore[i]);
		}
		// With these bindings removed, the arrow keys do not switch tabs.
		score.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
		score.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
		score.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
		score.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
		
		int initialForm = new Integer( ConfigParameters.getInstance().getValueFormPlayPanel() ).intValue(); 
		// The configured value is a form number, so 6 selects tab index 5; a value outside 1 to
		// NUM makes setSelectedIndex throw.
		score.setSelectedIndex( initialForm -1 );
		// GridLayout ignores the constraint; the single-column grid fills the panel with the
		// tabbed pane.
		add(score, BorderLayout.CENTER);
		
		in = false;
	}


	public JTabbedPane getScore() {
		return score;
	}


	public void repaintScore(int form) {
		// Form numbers outside 1 to NUM are rejected with InternalError.
		if (form < 1 || form > NUM)
			throw new InternalError();
		if (EditMediator.getInstance().isEasyEdition())
			adjusteScroll(form);

		scorePanelOptions[form - 1].repaint();
	}


	/**
	 * Scrolls the view of the given form so that the edit cursor stays visible.
	 */
	public void adjusteScroll(int form ) {

		// One-element arrays, because getRectangles takes an array of addresses.
		final Address adr[] = new Address[1];
		final Address cur[] = new Address[1];
		Address cursorClone = (Address) EditMediator.getInstance().getCursorAddress().clone();
		Address cursorAdrs = (Address) EditMediator.getInstance().getCursorAddress().clone();
		// adr holds the cursor address with note -1; cur holds the address before the cursor in
		// its measure.
		cursorClone.setNNote( -1 );
		adr[0] = cursorClone;
		cur[0] = cursorAdrs.getAddressBeforeInMeasure();
			ScoreDraw sc = ScoreDraw.getInstance( form );
 		if (adr != null ) {
			int xCursor = oldX;
			// From note 1 on, x comes from the rectangle of the previous address, otherwise from
			// adr; with no rectangle, oldX is kept.
			if ( cursorAdrs.getNNote() >= 1 ) {
				Rectangle rec[] = sc.getRectangles(cur);
				if (rec.length != 0 ) {
					xCursor = rec[0].x;
				}
				else
					xCursor = oldX;
			}
			else {
				Rectangle rec[] = sc.getRectangles(adr);
				if (rec.length != 0 ) {
					xCursor = rec[ 0 ].x;
				}
				else xCursor = oldX;
			}
			oldX = xCursor;
			Rectangle rec[] = sc.getRectangles( adr );
				if ( rec.length > 0 ) {
					Rectangle recView = EditPanel.getInstance().getViewPort(form);
					// Centres the rectangle vertically: rec.y 800, view height 400 and rec height
					// 100 give 650.
					int yPoint = rec[0].y  - ( recView.height -  rec[ 0 ].height ) /2;
					int xPoint = xCursor;

					// x stays put while the cursor is over 50 pixels right of the view's left edge
					// and over 200 pixels left of its right edge. Near the left edge the view
					// moves back two thirds of its width, clamped at 0 (x 900, width 600 gives
					// 500). Otherwise it moves forward, giving 1300.
					if ( ( xCursor + 200  < recView.x + recView.width ) && (xCursor - 50 > recView.x) ) {
						xPoint = recView.x;
					} else if (xCursor - 50  < recView.x ) {	
						xPoint = (recView.x - 2 * recView.width / 3 ) ;
						xPoint = ( xPoint < 0 ) ? 0 : xPoint;
					} else {
						xPoint =   recView.x + 2 * recView.width / 3 ;
					}
					// Clamps x so the view does not run past the page length.
					if ( xPoint + recView.width > gp.getPageLength() ) xPoint = gp.getPageLength() - recView.width;
					yPoint = (yPoint < 0 ) ? 0 : yPoint;
					EditPanel.getInstance().setViewPort( new Point ( xPoint, yPoint ), form);
					// Clears the ScoreDraw's stored rectangle and visible address once the view
					// has moved.
					sc.setOjbRectangle( null );
					sc.setAddrRecVisible( null, false );
				}
		}
	}


	/**
	 * Scrolls to ScoreDraw's visible rectangle, then clears it; nothing happens when no rectangle
	 * is set.
	 */
	public void adjusteScroll2(int form ) {

		
		ScoreDraw sd = ScoreDraw.getInstance( form );
		if ( sd.getRecVisible() != null ) {
			Point scrollPoint = getScrollPosition(sd, form -1 );
			scrollScore[form -1 ].getViewport().setViewPosition( scrollPoint );
			sd.setOjbRectangle( null );
			sd.setAddrRecVisible( null, false );
		}

	}


	/**
	 * Takes a 0-based index, unlike the public methods; x is always 0, and a negative centred y
	 * keeps the current view y.
	 */
	private Point getScrollPosition( ScoreDraw sd, int form ) {

		Rectangle rec = sd.getRecVisible();
		Rectangle recView = scrollScore[form].getViewport().getViewRect();
		int yPoint = rec.y  - ( recView.height -  rec.height ) /2;
		if ( yPoint < 0 ) yPoint = recView.y;
		return new Point( 0 , yPoint);
	}


	public void setDefaultForm(int form) {
		score.setSelectedIndex(form - 1);
	}


	public void setCursorScorePanels(Cursor cursor) {
			for (int i = 0; i < NUM; i++) {
				scorePanelOptions[i].setCursor(cursor);
			}
	}

	/**
	 * Returns the visible area of that form's view, in view coordinates.
	 */
	public Rectangle getViewPort( int form ) {

		return scrollScore[ form -1 ].getViewport().getViewRect();

	}

	public void setViewPort( Point p, int form ) {

		scrollScore[form -1].getViewport().setViewPosition( p );
	}


	/**
	 * Moves all six views back to the top-left corner.
	 */
	public void setPanelUp(  ) {

		for ( int i = 0; i < NUM; i++ ) {
			scrollScore[ i ].getViewport().setViewPosition( new Point ( 0, 0 ) );
		}
	}


	public void stateChanged(ChangeEvent e) {
		if (!in) {
			// The tab index plus one becomes EditMediator's current form; the selected form is
			// then checked, formatted and scrolled to the cursor.
			EditMediator.getInstance().setCurrentForm(score.getSelectedIndex() + 1);
			BaseFacade.getInstance().callCheck();
			EditMediator.getInstance().touch();
			ScoreDraw sc = ScoreDraw.getInstance( score.getSelectedIndex() + 1);
			sc.format() ;
			adjusteScroll( score.getSelectedIndex() +1 );
		}
	}

}
