/*
 * Builds the note-entry toolbar, with one toggle button per note length and rest length plus a
 * delete button, each showing an icon and a highlighted icon while selected. Clicking a button
 * runs NotesAction, RestsAction or DeleteAction. These read the selected buttons, send a rest flag
 * and a length in beats (1.0 for a crotchet) to the EditMediator singleton, and then ask it to
 * update the main panel's mouse cursor. setLength goes the other way, selecting the button that
 * matches a given length, and the noAction flag mutes the note and rest handlers. A
 * ComplementaryToolBar sits to the right and receives scale changes.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.NoteValues;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 *  Classe responsável por desenhar
 *  barra de ferramentas notas(inserir/remover)
 */
public class InsertToolBar extends JPanel implements NoteValues {

    /**
     * Grouped with the notes and rests, so choosing delete deselects the current note or rest.
     */
    private JToggleButton deleteButton;

    private JToggleButton semibreveButton;  //Lista de todos os
    private JToggleButton minimButton;        //botões presentes em
    private JToggleButton crotchetButton;   //BarraFerramentasNotas
    private JToggleButton quaverButton;
    private JToggleButton sqButton;
    private JToggleButton dsqButton;
    private JToggleButton hdsqButton;
    private JToggleButton rest_semibreveButton;
    private JToggleButton rest_minimButton;
    private JToggleButton rest_crotchetButton;
    private JToggleButton rest_quaverButton;
    private JToggleButton rest_sqButton;
    private JToggleButton rest_dsqButton;
    private JToggleButton rest_hdsqButton;

    private ButtonGroup typeGroup;

    /**
     * Holds the note, rest and delete buttons and is the card named "notes" inside aux.
     */
    private JToolBar notesBar;

    /**
     * While true, NotesAction and RestsAction return before contacting EditMediator; DeleteAction
     * does not check it.
     */
    private boolean noAction;

    /**
     * CardLayout host for the notes toolbar, which is registered under the card name "notes".
     */
    private JPanel aux;
    
    /**
     * Created last in the constructor and placed on the east edge; applyScaleChange forwards to
     * it.
     */
    private ComplementaryToolBar complementaryToolBar;

    /** Cria o painel com as ferramentas de inserir notas e pausas */
    public InsertToolBar() {

        super();

        // Each button below follows one pattern: the plain icon from ToolkitImagesGUI, a localised
        // tooltip from the resources.Easyplay bundle, and a highlighted copy of the icon shown
        // while the button is selected.
        ToolkitImagesGUI ti = ToolkitImagesGUI.getInstance();

        // A single NotesAction serves all note buttons; it keeps no state of its own and reads the
        // buttons' selection each time it runs.
        NotesAction notesAction = new NotesAction();

        semibreveButton = new JToggleButton(new ImageIcon(ti.getSemibreveIcon()));
        // Zero insets stop the look and feel's default margin from padding around the icon.
        semibreveButton.setMargin(new Insets(0, 0, 0, 0));
        semibreveButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.semibreve"));
        semibreveButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getSemibreveIcon())));
        semibreveButton.addActionListener(notesAction);

        minimButton = new JToggleButton(new ImageIcon(ti.getMinimIcon()));
        minimButton.setMargin(new Insets(0, 0, 0, 0));
        minimButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.minima"));
        minimButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getMinimIcon())));
        minimButton.addActionListener(notesAction);

        crotchetButton = new JToggleButton(new ImageIcon(ti.getCrotchetIcon()));
        crotchetButton.setMargin(new Insets(0, 0, 0, 0));
        crotchetButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.seminima"));
        crotchetButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getCrotchetIcon())));
        crotchetButton.addActionListener(notesAction);

        quaverButton = new JToggleButton(new ImageIcon(ti.getQuaverIcon()));
        quaverButton.setMargin(new Insets(0, 0, 0, 0));
        quaverButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.colcheia"));
        quaverButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getQuaverIcon())));
        quaverButton.addActionListener(notesAction);

        sqButton = new JToggleButton(new ImageIcon(ti.getSemiQuaverIcon()));
        sqButton.setMargin(new Insets(0, 0, 0, 0));
        sqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.semicolcheia"));
        sqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getSemiQuaverIcon())));
        sqButton.addActionListener(notesAction);

        dsqButton = new JToggleButton(new ImageIcon(ti.getDemiSemiQuaverIcon()));
        dsqButton.setMargin(new Insets(0, 0, 0, 0));
        dsqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.fusa"));
        dsqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getDemiSemiQuaverIcon())));
        dsqButton.addActionListener(notesAction);

        hdsqButton = new JToggleButton(new ImageIcon(ti.getHemiDemiSemiQuaverIcon()));
        hdsqButton.setMargin(new Insets(0, 0, 0, 0));
        hdsqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.semifusa"));
        hdsqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getHemiDemiSemiQuaverIcon())));
        hdsqButton.addActionListener(notesAction);

        rest_semibreveButton = new JToggleButton(new ImageIcon(ti.getRestSemibreveIcon()));
        rest_semibreveButton.setMargin(new Insets(0, 0, 0, 0));
        rest_semibreveButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.semibreve"));
        rest_semibreveButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestSemibreveIcon())));
        // Each rest button gets its own RestsAction; since the handler reads only the outer
        // toolbar's fields, a separate instance behaves the same as a shared one.
        rest_semibreveButton.addActionListener(new RestsAction());

        rest_minimButton = new JToggleButton(new ImageIcon(ti.getRestMinimIcon()));
        rest_minimButton.setMargin(new Insets(0, 0, 0, 0));
        rest_minimButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.minima"));
        rest_minimButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestMinimIcon())));
        rest_minimButton.addActionListener(new RestsAction());

        rest_crotchetButton = new JToggleButton(new ImageIcon(ti.getRestCrotchetIcon()));
        rest_crotchetButton.setMargin(new Insets(0, 0, 0, 0));
        rest_crotchetButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.seminima"));
        rest_crotchetButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestCrotchetIcon())));
        rest_crotchetButton.addActionListener(new RestsAction());

        rest_quaverButton = new JToggleButton(new ImageIcon(ti.getRestQuaverIcon()));
        rest_quaverButton.setMargin(new Insets(0, 0, 0, 0));
        rest_quaverButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.colcheia"));
        rest_quaverButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestQuaverIcon())));
        rest_quaverButton.addActionListener(new RestsAction());

        rest_sqButton = new JToggleButton(new ImageIcon(ti.getRestSemiQuaverIcon()));
        rest_sqButton.setMargin(new Insets(0, 0, 0, 0));
        rest_sqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.semicolcheia"));
        rest_sqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestSemiQuaverIcon())));
        rest_sqButton.addActionListener(new RestsAction());

        rest_dsqButton = new JToggleButton(new ImageIcon(ti.getRestDemiSemiQuaverIcon()));
        rest_dsqButton.setMargin(new Insets(0, 0, 0, 0));
        rest_dsqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.fusa"));
        rest_dsqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestDemiSemiQuaverIcon())));
        rest_dsqButton.addActionListener(new RestsAction());

        rest_hdsqButton = new JToggleButton(new ImageIcon(ti.getRestHemiDemiSemiQuaverIcon()));
        rest_hdsqButton.setMargin(new Insets(0, 0, 0, 0));
        rest_hdsqButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("pausa.semifusa"));
        rest_hdsqButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getRestHemiDemiSemiQuaverIcon())));
        rest_hdsqButton.addActionListener(new RestsAction());

        deleteButton = new JToggleButton(new ImageIcon(ti.getDelBlackIcon()));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setToolTipText(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("nota.remover"));
        deleteButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getDelBlackIcon())));
        // Delete gets a handler that ignores which other buttons are selected and always sends a
        // length of 0.
        deleteButton.addActionListener(new DeleteAction());

        // A ButtonGroup keeps its members mutually exclusive: selecting one deselects the member
        // selected before, so at most one of these grouped buttons is selected at a time.
        typeGroup = new ButtonGroup();
        typeGroup.add(semibreveButton);
        typeGroup.add(minimButton);
        typeGroup.add(crotchetButton);
        typeGroup.add(quaverButton);
        typeGroup.add(sqButton);
        typeGroup.add(dsqButton);
        typeGroup.add(hdsqButton);
        typeGroup.add(rest_semibreveButton);
        typeGroup.add(rest_minimButton);
        typeGroup.add(rest_crotchetButton);
        typeGroup.add(rest_quaverButton);
        typeGroup.add(deleteButton);
        typeGroup.add(rest_sqButton);

        // Not floatable, so the user can't drag the bar out of the panel.
        notesBar = new JToolBar();
        notesBar.setFloatable(false);

        notesBar.add(semibreveButton);
        notesBar.add(minimButton);
        notesBar.add(crotchetButton);
        notesBar.add(quaverButton);
        notesBar.add(sqButton);
        notesBar.add(rest_semibreveButton);
        notesBar.add(rest_minimButton);
        notesBar.add(rest_crotchetButton);
        notesBar.add(rest_quaverButton);
        notesBar.add(rest_sqButton);
        notesBar.add(deleteButton);


        // With a single card, "notes" is the one shown; further cards could be added under other
        // names and switched through the CardLayout.
        aux = new JPanel();
        aux.setLayout(new CardLayout());
        aux.add(notesBar, "notes");

        // Note tools go to the west edge and the ComplementaryToolBar to the east.
        this.setLayout(new BorderLayout());

        this.add(aux, BorderLayout.WEST);

        complementaryToolBar = new ComplementaryToolBar();
        this.add(complementaryToolBar, BorderLayout.EAST);
               
    }


    /** muda a duração da nota selecionada */
    public void setLength(double length, boolean pause) {
        // Maps a length in beats to a button by exact double comparison: 4.0 semibreve, 2.0 minim,
        // 1.0 crotchet, 0.5 quaver and 0.25 semiquaver, with pause choosing the rest row instead.
        // Any other value, such as 0.125 or 3.0, selects nothing, though the cursor update at the
        // end still runs.
        if (!pause) {
            if (length == 4.0) {
                // setSelected changes the button's state and, through the group, clears the
                // previous choice. It fires no action event, so NotesAction and RestsAction do not
                // run and nothing is sent back to EditMediator.
                semibreveButton.setSelected(true);
                semibreveButton.repaint();
            } else if (length == 2.0) {
                minimButton.setSelected(true);
                minimButton.repaint();
            } else if (length == 1.0) {
                crotchetButton.setSelected(true);
                crotchetButton.repaint();
            } else if (length == 0.5) {
                quaverButton.setSelected(true);
                quaverButton.repaint();
            } else if (length == 0.25) {
                sqButton.setSelected(true);
                sqButton.repaint();
            }
        } else {
            if (length == 4.0) {
                rest_semibreveButton.setSelected(true);
                rest_semibreveButton.repaint();
            } else if (length == 2.0) {
                rest_minimButton.setSelected(true);
                rest_minimButton.repaint();
            } else if (length == 1.0) {
                rest_crotchetButton.setSelected(true);
                rest_crotchetButton.repaint();
            } else if (length == 0.5) {
                rest_quaverButton.setSelected(true);
                rest_quaverButton.repaint();
            } else if (length == 0.25) {
                rest_sqButton.setSelected(true);
                rest_sqButton.repaint();
            }
        }
        // Runs on every call, whether or not a button matched.
        EditMediator.getInstance().changeMouseCursorMainPanel();
    }

    /** Classe que mapea evento pausas(inserção) toolbar*/
    public class RestsAction extends AbstractAction implements ActionListener {
        /**
         * Tests every rest button in turn. A selected rest from semibreve to semiquaver sets the
         * mediator's pause flag and then its length, each length half the one before it, from 4.0
         * down to 0.25; a quaver rest, for example, sends 0.5.
         */
        public void actionPerformed(ActionEvent ae) {

            EditMediator editMediator = EditMediator.getInstance();

            // Checked after getting the mediator but before any call on it, so a muted toolbar
            // leaves the mediator's pause flag and length untouched.
            if (noAction) {
                return;
            }

            if (rest_semibreveButton.isSelected()) {
                editMediator.setPause(true);
                editMediator.setTimeNoteSelected(4.0);
            }

            if (rest_minimButton.isSelected()) {
                editMediator.setPause(true);
                editMediator.setTimeNoteSelected(2.0);
            }

            if (rest_crotchetButton.isSelected()) {
                editMediator.setPause(true);
                editMediator.setTimeNoteSelected(1.0);
            }

            if (rest_quaverButton.isSelected()) {
                editMediator.setPause(true);
                editMediator.setTimeNoteSelected(0.5);
            }

            if (rest_sqButton.isSelected()) {
                editMediator.setPause(true);
                editMediator.setTimeNoteSelected(0.25);
            }

            if (rest_dsqButton.isSelected()) {
                editMediator.setTimeNoteSelected(0.125);
            }

            if (rest_hdsqButton.isSelected()) {
                editMediator.setTimeNoteSelected(0.0625);
            }

            // Runs after every click that isn't muted, even if no listed button is selected.
            editMediator.changeMouseCursorMainPanel();
        }
    }

    /** Classe que mapea evento notas(inserção/remoção) toolbar*/
    public class NotesAction extends AbstractAction implements ActionListener {
        /**
         * Mirrors RestsAction for notes: a selected note from semibreve to demisemiquaver clears
         * the pause flag and sends its length, halving from 4.0 for a semibreve, so a
         * demisemiquaver sends 0.125.
         */
        public void actionPerformed(ActionEvent ae) {

            EditMediator editMediator = EditMediator.getInstance();

            if (noAction) {
                return;
            }

            // The tests are independent ifs rather than else-if; because of the group, at most one
            // grouped button is selected, so normally only one of these branches runs.
            if (semibreveButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(4.0);
            }

            if (minimButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(2.0);
            }

            if (crotchetButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(1.0);
            }

            if (quaverButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(0.5);
            }

            if (sqButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(0.25);
            }

            if (dsqButton.isSelected()) {
                editMediator.setPause(false);
                editMediator.setTimeNoteSelected(0.125);
            }

            if (hdsqButton.isSelected()) {
                editMediator.setTimeNoteSelected(0.0625);
            }

            editMediator.changeMouseCursorMainPanel();
        }
    }

    public class DeleteAction extends AbstractAction implements ActionListener {
        /**
         * Sends 0 as the selected length, so the mediator gets no note length and no pause change;
         * noAction is not checked here.
         */
        public void actionPerformed(ActionEvent ae) {
            EditMediator editMediator = EditMediator.getInstance();
            editMediator.setTimeNoteSelected(0);
            editMediator.changeMouseCursorMainPanel();
        }
    }
    
    /**
     * true mutes NotesAction and RestsAction; false restores them.
     */
    public void setNoAction(boolean value) {
        noAction = value;
    }
    
    /**
     * Forwards to the ComplementaryToolBar; this toolbar keeps no scale state of its own.
     */
    public void applyScaleChange(){
        complementaryToolBar.applyScaleChange();
     
    }
    
}
