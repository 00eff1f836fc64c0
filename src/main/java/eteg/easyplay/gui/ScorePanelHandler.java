/*
 * Turns mouse input on one score panel into edit-state changes held by the EditMediator singleton.
 * A press hit-tests the click through the panel's sc component and publishes the result as the
 * selected address. If BaseFacade reports that the clicked note belongs to a set of notes and
 * selected mode is on, the whole set is highlighted as a ligature group. A double click opens the
 * measure/chord editor in easy edition, or otherwise selects the drawn object. Any other button
 * opens the score popup. Mouse motion snaps the pointer to a ledger-line preview position, and a
 * drag builds a selection rectangle that is resolved on release. The drag coordinates start at -1
 * and are reset to -1 after every release.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.ToolkitImagesGUI;
import eteg.easyplay.util.VoidAddress;
import eteg.easyplay.view.GraphicalParameters;
import eteg.easyplay.view.draw.Draw;
import eteg.easyplay.view.draw.NoteDraw;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * @see MouseListener, MouseMotionListener, ActionListener, KeyListener
 */
public class ScorePanelHandler implements MouseListener, MouseMotionListener,
        ActionListener, KeyListener {

    /**
     * Panel this handler serves: its sc component does every hit test and highlight, and its form
     * is compared with the mediator's current form in pendentAction.
     */
    ScorePanel scoreCopy;

    /**
     * Address last returned by clickIn, replaced on each press and on a release that finds a
     * single object.
     */
    Address selecionado;

    GraphicalParameters gParameters;

    /**
     * Start of the current drag; -1 means no drag is in progress, so the first mouseDragged event
     * only records the start point.
     */
    private int xInicioDrag = -1;

    private int yInicioDrag = -1;

    private int xFimDrag = -1;

    private int yFimDrag = -1;

    /**
     * Addresses found inside the last drag rectangle, extended with the set partners of each note
     * and then deduplicated by removeDuplicate.
     */
    private Vector addrsSelected;

    /**
     * Outcome of the last pendentAction: true when this panel's form was not the mediator's
     * current form and the mediator had to switch to it.
     */
    private boolean changedForm;

    /**
     * Construtor
     */
    public ScorePanelHandler(ScorePanel cp) {
        scoreCopy = cp;
        gParameters = GraphicalParameters.getInstance();
        selecionado = new Address();
    }

    public void mousePressed(MouseEvent e) {
        EditMediator editMediator = EditMediator.getInstance();
        BaseFacade bf = BaseFacade.getInstance();

        // Clears any ligature highlight before every press, so an earlier group selection does not
        // stay visible once the click lands elsewhere.
        scoreCopy.sc.setNotesWithLigadure(false, null); /* to hide the selecion */

        int clickCount = e.getClickCount();

        if (e.getButton() == MouseEvent.BUTTON1) {

            if (clickCount == 1) {
                /**
                 * short pause before handling a single click
                 */
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                    // Puts the chord pitch selection to 128, the same value mouseReleased sets
                    // before handling a single hit.
                    editMediator.setPitchChordSelected(128);

                    editMediator.scoreClick(false);
                    selecionado = scoreCopy.sc.clickIn(e.getX(), e.getY());

                    // If the click hit one note of a set of more than one note while selected mode
                    // is on, every member is highlighted and the first one becomes the mediator's
                    // selection. Otherwise the clicked address alone is selected.
                    Address[] selecteds = bf.getSetNotes(selecionado);
                    if ((selecteds != null) && selecteds.length > 1
                            && editMediator.isSelectedMode()) {
                        Vector adrSelecteds = new Vector();
                        for (int i = 0; i < selecteds.length; i++) {
                            adrSelecteds.add(selecteds[i]);
                        }
                        editMediator.setSelectedAddress(selecteds[0]);
                        scoreCopy.sc.setNotesWithLigadure(true, adrSelecteds);
                        scoreCopy.repaint();
                    } else {
                        editMediator.setSelectedAddress(selecionado);
                    }
                }
            } else /* 2 ou + --> double click */if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                if (editMediator.isEasyEdition()) {
                    selecionado = scoreCopy.sc.clickIn(e.getX(), e.getY());
                    editMediator.showMeasureChordEditor(selecionado);

                } else {
                    editMediator.scoreClick(true);
                    selecionado = scoreCopy.sc.clickIn(e.getX(), e.getY());
                    // The draw id identifies which drawn object was hit; the mediator receives it
                    // together with the address.
                    int drawID = scoreCopy.sc.getDrawClickIn(e.getX(), e.getY());

                    editMediator.setSelectedAddress(selecionado);
                    editMediator.setSelectedObjectDraw(drawID, selecionado);
                }
            }
        } else {
            // The address must be stored before the popup is requested, because ScorePopupMenu
            // reads getRightClickAddress both when it is built and when an item is chosen.
            selecionado = scoreCopy.sc.clickIn(e.getX(), e.getY());
            editMediator.setRightClickAddress(selecionado);
            editMediator.callScorePopup(e.getX(), e.getY());
        }

        scoreCopy.repaint();
    }

    /**
     * Reports the result of the most recent pendentAction call; it stays false until pendentAction
     * has run.
     */
    public boolean changedForm() {
        return changedForm;
    }

    /**
     * When this panel already shows the mediator's current form, reapplies the set highlight for
     * the selected note. Otherwise it makes this panel's form current and resets the edit state.
     */
    public void pendentAction() {
        EditMediator editMediator = EditMediator.getInstance();

        BaseFacade bf = BaseFacade.getInstance();

        Address[] selecteds = bf.getSetNotes(editMediator.getSelectedAddress());

        if (editMediator.getCurrentForm() == scoreCopy.form) {
            /**
             * selected mode is allowed only in the form currently being edited
             */
            if ((scoreCopy.sc.getObjSelected() != null)
                    && scoreCopy.sc.getObjSelected().isNote()
                    && !(scoreCopy.sc.getObjSelected() instanceof VoidAddress)) {
                /**
                 * ligadure selected mode
                 */
                if ((selecteds != null) && selecteds.length != 1) {
                    Vector adrSelecteds = new Vector();
                    for (int i = 0; i < selecteds.length; i++) {
                        adrSelecteds.add(selecteds[i]);
                    }
                    editMediator.setSelectedAddress(selecteds[0]);
                    scoreCopy.sc.setNotesWithLigadure(true, adrSelecteds);
                } else {
                    // A lone note is reselected only if the facade still holds its address.
                    if (bf.hasAddress(editMediator.getSelectedAddress())) {
                        editMediator.setSelectedAddress(editMediator.getSelectedAddress());
                    }
                }
            }
            changedForm = false;
        } else {
            changedForm = true;
            // The player follows the form change only while the sound status is on.
            if (SoundStatus.getInstance().getStatus()) {
                PlayMediator pm = PlayMediator.getInstance();
                pm.setCurrentForm(scoreCopy.form);
            }

            // The form is set before initialState, so the reset applies to the new form.
            editMediator.setCurrentForm(scoreCopy.form);
            editMediator.initialState();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Runs only outside easy edition and outside selected mode. It marks a hovered note, then
     * computes a snapped preview position, or -1 on either axis for no preview.
     */
    public void mouseMoved(MouseEvent e) {
        EditMediator em = EditMediator.getInstance();
        if (!em.isEasyEdition()) {
            if (!em.isSelectedMode()) {
                Draw obj = scoreCopy.sc.getObjClickIn(e.getX(), e.getY());
                if (obj instanceof NoteDraw) {
                    scoreCopy.sc.setNoteOver((NoteDraw) obj);
                }

                int xPos;
                int yPos;
                int xPosMouse = e.getX();
                int yPosMouse = e.getY();

                /**
                 * aditionalLineLength é a largura da imagem das linhas adicionais.
                 */
                int aditionalLineLength = (int) ContextMediator.getInstance().getZoom()
                        * (new ImageIcon(ToolkitImagesGUI.getInstance().getAditionalLines()))
                        .getIconWidth();
                /* staffHeight é a altura da pauta */
                int staffHeight = gParameters.getStaffHeight();
                /**
                 * headerHeight é a altura do espaço reservado para ao título e o
                 * compositor
                 */
                int headerHeight = gParameters.getHeaderHeight();
                int marginTop = gParameters.getMarginTop();
                int header = headerHeight + marginTop;
                /* a altura da linha (espaço entre duas linhas vizinhas) */
                int lineHeight = gParameters.getStaffHeight()
                        / gParameters.getLinesPerStaff();
                /* A altura de uma página */
                int pageHeight = gParameters.getPageHeight()
                        + gParameters.getPageSpace();
                int xInitialLimit = gParameters.getMarginLeft()
                        + gParameters.getClefLength()
                        + gParameters.getMeasureBeatLength();
                int xFinalLimit = gParameters.getPageLength()
                        - gParameters.getMarginRight();

                int yLastFromScore = em.getYLastFromScore();

                int xEndBar = em.getXEndBar();
                int yLastParagraph = em.getYLastParagraph();

                // Inside the horizontal limits, xPos is shifted left by half the image width so
                // the line image is centred on the pointer.
                if ((xPosMouse > xInitialLimit) && (xPosMouse < xFinalLimit)) {
                    xPos = xPosMouse - (aditionalLineLength / 2);
                } else {
                    xPos = -1;
                }
                // Both values are ints, so the division already floors. With pageHeight 1000 and y
                // 2350, pageNum is 2 and yPosInPage is 350.
                int pageNum = (int) Math.floor(yPosMouse / pageHeight);
                int yPosInPage = yPosMouse - (pageNum * pageHeight);

                int staffNum;
                // Clicks in the header would give a negative staff index, so they fall back to
                // staff 0.
                if ((yPosInPage - header) > 0) {
                    /**
                     * se o cursor do mouse estiver em uma parte da tela que não faz
                     * parte da partitura (por exemplo no cabeçalho) teremos a
                     * variável yPosInPage menor que header e com isso essa
                     * expressão abaixo dá um valor negativo, e então é preciso
                     * evitar esse caso
                     */
                    staffNum = (int) Math.floor(((yPosInPage - header) / staffHeight));
                } else {
                    staffNum = 0;
                }
                int initStaff = (staffNum * staffHeight) + header;
                // Only two bands snap: from 0 to 3 lines below the staff start, which snaps to
                // initStaff, and from 7 to 10 lines, which snaps to initStaff plus 7 lines. With
                // lineHeight 10, an offset of 25 snaps to initStaff, 85 snaps to initStaff+70, and
                // 50 gives -1. The comparisons are strict, so the band edges give -1.
                if ((yPosInPage > initStaff)
                        && (yPosInPage < (initStaff + (lineHeight * 3)))) {
                    yPos = initStaff;
                } else if ((yPosInPage > (initStaff + (lineHeight * 7)))
                        && (yPosInPage < (initStaff + (lineHeight * 10)))) {
                    yPos = initStaff + (lineHeight * 7);
                } else {
                    yPos = -1;
                }
                // Converts the in-page position back to an absolute panel y.
                if (yPos != -1) {
                    yPos += (pageNum * pageHeight);
                }

                // Suppresses the preview at or below the end of the score, and on the last
                // paragraph to the right of its end bar.
                if ((yPos >= yLastFromScore)
                        || ((yPos >= yLastParagraph) && (xPos >= xEndBar))) {
                    yPos = -1;
                }

                em.setXPosMouse(xPos);
                em.setYPosMouse(yPos);

                /**
                 * Repaint the score to show an aditional line.
                 */
                EditPanel.getInstance().repaintScore(em.getCurrentForm());
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Dragging up or to the left gives a negative width or height, which is passed to the
     * rectangle as is.
     */
    public void mouseDragged(MouseEvent e) {
        if (xInicioDrag == -1) {
            xInicioDrag = e.getX();
            yInicioDrag = e.getY();
        } else {
            xFimDrag = e.getX();
            yFimDrag = e.getY();
            Rectangle r = new Rectangle(xInicioDrag, yInicioDrag, xFimDrag
                    - xInicioDrag, yFimDrag - yInicioDrag);
            scoreCopy.sc.setRectDragged(r);
            EditPanel.getInstance().repaintScore(
                    EditMediator.getInstance().getCurrentForm());
        }
    }

    public void mouseReleased(MouseEvent e) {
        // The rectangle is cleared first so it no longer paints once the button is released.
        scoreCopy.sc.setRectDragged(null);
        xFimDrag = e.getX();
        yFimDrag = e.getY();
        // A press with no drag leaves the start at -1 and does nothing here, since mousePressed
        // already handled it.
        if (xInicioDrag != -1) {
            EditMediator editMediator = EditMediator.getInstance();

            addrsSelected = scoreCopy.sc.getObjsInsideDrag(xInicioDrag, yInicioDrag,
                    xFimDrag, yFimDrag);

            // For several hits, each real note also brings in its set partners. The mediator then
            // counts the notes; if one or fewer remain, the note selection is cleared.
            if (addrsSelected.size() > 1) {
                /**
                 * Modo selecionado entre notas
                 */
                Vector aux = new Vector();
                for (int i = 0; i < addrsSelected.size(); i++) {
                    if (((Address) addrsSelected.get(i)).isNote()
                            && !(((Address) addrsSelected.get(i)) instanceof VoidAddress)) {
                        Address[] adrs = BaseFacade.getInstance().getSetNotes(
                                ((Address) addrsSelected.get(i)));
                        for (int j = 0; j < adrs.length; j++) {
                            aux.add(adrs[j]);
                        }
                    }
                }

                // Partners are gathered in aux and only appended after the scan, so the scan
                // covers only the addresses that were actually dragged over.
                for (int i = 0; i < aux.size(); i++) {
                    addrsSelected.add(aux.get(i));
                }

                removeDuplicate();

                int numNotes = editMediator.setAddrsSelected(addrsSelected);
                if (numNotes > 1) {
                    scoreCopy.repaint();
                } else {
                    editMediator.clearNotesSelected();
                }
            } else if (addrsSelected.size() == 1) {
                // A single hit goes down the single-click path of mousePressed, but it hit-tests
                // the release point rather than the address found in the rectangle.
                editMediator.setPitchChordSelected(128);

                editMediator.scoreClick(false);
                selecionado = scoreCopy.sc.clickIn(e.getX(), e.getY());

                /**
                 * também neste caso, pode ser ligadura
                 */
                Address[] selecteds = BaseFacade.getInstance().getSetNotes(selecionado);
                if ((selecteds != null) && selecteds.length > 1
                        && editMediator.isSelectedMode()) {
                    Vector adrSelecteds = new Vector();
                    for (int i = 0; i < selecteds.length; i++) {
                        adrSelecteds.add(selecteds[i]);
                    }
                    editMediator.setSelectedAddress(selecteds[0]);
                    scoreCopy.sc.setNotesWithLigadure(true, adrSelecteds);
                    scoreCopy.repaint();
                } else {
                    editMediator.setSelectedAddress(selecionado);
                }
                scoreCopy.repaint();
            }
        }
        // All four coordinates return to -1 so the next drag starts fresh.
        xInicioDrag = -1;
        yInicioDrag = -1;
        xFimDrag = -1;
        yFimDrag = -1;
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Keeps the first of each group of identical addresses. After a removal, j is stepped back
     * because later elements shift left. For example, [A,B,A,A] becomes [A,B]: with i=0 the A at
     * index 2 is removed, j returns to 2, and the next A is removed too.
     */
    public void removeDuplicate() {
        for (int i = 0; i < addrsSelected.size(); i++) {
            Address adr = (Address) addrsSelected.get(i);
            for (int j = i + 1; j < addrsSelected.size(); j++) {
                Address adr2 = (Address) addrsSelected.get(j);
                if (adr.isIdentical(adr2)) {
                    addrsSelected.remove(j);
                    j--;
                }
            }
        }
    }
}
