/*
 * Builds the main horizontal bar: a docked toolbar of icon buttons on the left and, pushed to the
 * right edge, an instrument selector with remove, add and change buttons. Most buttons hand their
 * work to action classes or to the ContextMediator and EditMediator singletons, so the panel
 * itself keeps only widgets and a small amount of state. That state is the list of instrument rows
 * loaded from BaseFacade, whose indices must match the combo box items one for one, and a flag
 * that drops the item event caused by filling the combo. Each row is a String array: elements 0
 * and 1 are parsed as integers for instrument and variant, and element 2 is the name shown. The
 * sound status read at construction decides whether instruments may be added or changed.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.event.ChordEditorAction;
import eteg.easyplay.event.DigitalEarAction;
import eteg.easyplay.event.MetronomeAction;
import eteg.easyplay.event.MidiConverterAction;
import eteg.easyplay.event.NewAction;
import eteg.easyplay.event.OpenAction;
import eteg.easyplay.event.PlayModeAction;
import eteg.easyplay.event.SaveAction;
import eteg.easyplay.util.BrowserControl;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.SwingWorker;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

/**
 * O Painel da Barra de Ferramentas Principal - toolBar. Agrupa os JButtons da barra de
 * ferramentas e a barra de instrumentos.
 */
public class MainToolBarPanel extends JPanel {

    private JButton playRehearsal;

    private JButton openModeButton;

    private JButton newModeButton;

    private JButton printModeButton;

    private JButton saveModeButton;

    private JButton zoomInModeButton;

    private JButton zoomOutModeButton;

    private JComboBox instrumentsCombo;

    private JButton removeInst;

    private JButton addInst;

    private JButton changeInst;

    private JButton midiConverterButton;

    private JButton chordConverterButton;

    private JButton earButton;

    private JButton metronomeButton;

    private JButton setupButton;

    private JButton helpButton;

    private JButton adjustScaleButton;

    private JButton tutorButton;

    private JPanel instrumentPanel;

    private JToolBar modeToolBar;

    /**
     * Rows from BaseFacade.getInstruments(), each a String array. Combo item i shows row i's
     * element 2, and the handlers read the row at the combo's selected index, so this list must be
     * reloaded every time the combo is refilled.
     */
    private ArrayList instrInternNumber;

    /**
     * One-shot flag set before the combo is filled. MyItemListener drops the next item event it
     * sees and clears the flag, so filling the combo is not taken as a user choice.
     */
    private boolean itemInserted;

    /**
     * Read once when the panel is created and never read again, so a later change in SoundStatus
     * does not reach this panel.
     */
    private boolean soundStatus = SoundStatus.getInstance().getStatus();

    public MainToolBarPanel() {
        // Every button below follows the same steps: an icon from the shared image toolkit, a
        // small margin, a localized tooltip from the resources.Easyplay bundle, a listener, and
        // usually a space-key override.
        ToolkitImagesGUI ti = ToolkitImagesGUI.getInstance();

        // Cria botão Abrir Arquivo
        openModeButton = new JButton(new ImageIcon(ti.getOpenIcon()));
        openModeButton.setMargin(new Insets(3, 3, 3, 3));
        openModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.open"));
        openModeButton.addActionListener(new OpenAction());
        // Mapping the space keystroke to "none" in the focused input map means no action runs, so
        // pressing space while this button has focus does not click it.
        openModeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Criar Novo Arquivo
        newModeButton = new JButton(new ImageIcon(ti.getNewIcon()));
        newModeButton.setMargin(new Insets(3, 3, 3, 3));
        newModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.new"));
        newModeButton.addActionListener(new NewAction());
        newModeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Imprimir Arquivo
        printModeButton = new JButton(new ImageIcon(ti.getPrintIcon()));
        printModeButton.setMargin(new Insets(3, 3, 3, 3));
        printModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.print"));
        printModeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");
        printModeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The printing steps are placed in construct() of the project's SwingWorker and
                // launched with start(), not run directly in the listener.
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        ContextMediator cm = ContextMediator.getInstance();
                        PrinterJob printJob = ContextMediator.getPrinterJob();
                        PageFormat pageFormat = ContextMediator.getPageFormat();

                        ScorePanel currScore = cm.getCurrentScore();

                        // The current score is the Printable. The printer job and page format come
                        // from static ContextMediator getters, so the page format used is whatever
                        // that class holds at the moment of printing.
                        printJob.setPrintable(currScore, pageFormat);
                        printJob.setJobName("EdiTom Print");
                        // Printing happens only if the user confirms the print dialog. On cancel
                        // nothing is printed, and any exception from print() is only written to
                        // the stack trace; construct() returns null in every case.
                        if (printJob.printDialog()) {
                            try {
                                printJob.print();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return null;
                    }
                };
                worker.start();
            }
        });

        // Cria botão Salvar Arquivo
        saveModeButton = new JButton(new ImageIcon(ti.getSaveIcon()));
        saveModeButton.setMargin(new Insets(3, 3, 3, 3));
        saveModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.save"));
        saveModeButton.addActionListener(new SaveAction(false));
        saveModeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Aumentar Zoom
        zoomInModeButton = new JButton(new ImageIcon(ti.getZoomInIcon()));
        zoomInModeButton.setMargin(new Insets(3, 3, 3, 3));
        zoomInModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.zoomIn"));
        zoomInModeButton.addActionListener(new increaseZoomAction());

        // Cria botão Diminuir Zoom
        zoomOutModeButton = new JButton(new ImageIcon(ti.getZoomOutIcon()));
        zoomOutModeButton.setMargin(new Insets(3, 3, 3, 3));
        zoomOutModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.zoomOut"));
        zoomOutModeButton.addActionListener(new decreaseZoomAction());
        zoomOutModeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Play
        playRehearsal = new JButton(new ImageIcon(ti.getPlayIcon()));
        playRehearsal.setMargin(new Insets(3, 3, 3, 3));
        playRehearsal.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.play"));
        playRehearsal.addActionListener(new PlayModeAction());
        playRehearsal.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Ouvido Digital
        earButton = new JButton(new ImageIcon(ti.getEarIcon()));
        earButton.setMargin(new Insets(3, 3, 3, 3));
        earButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "ouvido.digital"));
        earButton.addActionListener(new DigitalEarAction());
        earButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Metronomo
        metronomeButton = new JButton(new ImageIcon(ti.getMetroIcon()));
        metronomeButton.setMargin(new Insets(3, 3, 3, 3));
        metronomeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.metronome"));
        metronomeButton.addActionListener(new MetronomeAction());
        metronomeButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Conversor Midi
        midiConverterButton = new JButton(new ImageIcon(ti.getMidiConverterIcon()));
        midiConverterButton.setMargin(new Insets(3, 3, 3, 3));
        midiConverterButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.conversorMidi"));
        midiConverterButton.addActionListener(new MidiConverterAction());
        midiConverterButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Conversor de Cifra
        chordConverterButton = new JButton(new ImageIcon(ti.getChordConverterIcon()));
        chordConverterButton.setMargin(new Insets(3, 3, 3, 3));
        chordConverterButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
                .getString("tooltip.conversorCifra"));
        chordConverterButton.addActionListener(new ChordEditorAction());
        chordConverterButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                "none");

        // Cria botão Setup
        setupButton = new JButton(new ImageIcon(ti.getSetupIcon()));
        setupButton.setMargin(new Insets(3, 3, 3, 3));
        setupButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.setup"));
        setupButton.addActionListener(new SetupAction());
        setupButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão de Ajuda
        helpButton = new JButton(new ImageIcon(ti.getHelpIcon()));
        helpButton.setMargin(new Insets(3, 3, 3, 3));
        helpButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.help"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Builds the local help path from the install directory with the platform
                // separator, for example "<install dir>/ajuda/index.html" on a system that uses
                // "/".
                BrowserControl.getInstance().displayURL(MainMenuBar.getInstallDirectory() + java.io.File.separator + "ajuda" + java.io.File.separator + "index.html");
            }
        });
        helpButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão de Ajuste Automático da Escala de Notas
        adjustScaleButton = new JButton(new ImageIcon(ti.getBestScaleIcon()));
        adjustScaleButton.setMargin(new Insets(3, 3, 3, 3));
        adjustScaleButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.bestScale"));
        adjustScaleButton.addActionListener(new AdjustScaleAction());
        adjustScaleButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão de Tutor Virtual
        tutorButton = new JButton(new ImageIcon(ti.getTutorIcon()));
        tutorButton.setMargin(new Insets(3, 3, 3, 3));
        tutorButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.tutor"));
        // Uses a MouseListener rather than an ActionListener so that the popup can be placed at
        // the mouse position given by the event.
        tutorButton.addMouseListener(new TutorAction());
        tutorButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria Combo Box com os instrumentos
        instrInternNumber = BaseFacade.getInstance().getInstruments();
        String[] items = new String[instrInternNumber.size()];
        for (int i = 0; i < instrInternNumber.size(); i++) {
            items[i] = " " + ((String[]) instrInternNumber.get(i))[2] + " ";
        }
        // The listener is added only after the combo is built, so this flag stays set until the
        // listener sees its first item event, which is then dropped.
        itemInserted = true;
        instrumentsCombo = new JComboBox(items);
        instrumentsCombo.addItemListener(new MyItemListener());
        // Gives the combo a fixed preferred size of 150 by 24, and keeps it from taking keyboard
        // focus so that key presses stay with other components.
        instrumentsCombo.setPreferredSize(new Dimension(150, 24));
        instrumentsCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");
        instrumentsCombo.setFocusable(false);

        // Cria botão Remover Instrumento
        removeInst = new JButton(new ImageIcon(ti.getBtRemoveIcon()));
        removeInst.setMargin(new Insets(0, 0, 0, 0));
        removeInst.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.delete.instrument"));
        removeInst.addActionListener(new DeleteInstrumentAction());
        removeInst.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Adicionar Instrumento
        addInst = new JButton(new ImageIcon(ti.getBtAddIcon()));
        addInst.setMargin(new Insets(0, 0, 0, 0));
        addInst.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.add.instrument"));
        addInst.addActionListener(new AddInstrumentAction());
        addInst.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria botão Trocar Instrumento
        changeInst = new JButton(new ImageIcon(ti.getBtChangeIcon()));
        changeInst.setMargin(new Insets(0, 0, 0, 0));
        changeInst.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString(
                "tooltip.change.instrument"));
        changeInst.addActionListener(new ChangeInstrumentAction());
        changeInst.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "none");

        // Cria Panel para a Barra de Instrumentos
        instrumentPanel = new JPanel();
        // An empty-titled border draws a frame around the instrument group.
        instrumentPanel.setBorder(new TitledBorder(""));
        instrumentPanel.add(instrumentsCombo);
        instrumentPanel.add(removeInst);
        instrumentPanel.add(addInst);
        instrumentPanel.add(changeInst);
        // Binds space to the action key "space" in the panel's focused input map. It only has an
        // effect if an action with that name is in the panel's ActionMap.
        instrumentPanel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "space");

        // ToolBar para os botoes de modo de Edicao.
        modeToolBar = new JToolBar();
        // A non-floatable toolbar cannot be dragged out of the window.
        modeToolBar.setFloatable(false); // remove a barra das mãozinhas

        // The order of these add calls sets the left-to-right order of the buttons.
        modeToolBar.add(newModeButton);
        modeToolBar.add(openModeButton);
        modeToolBar.add(saveModeButton);
        modeToolBar.add(printModeButton);
        modeToolBar.add(zoomInModeButton);
        modeToolBar.add(zoomOutModeButton);
        modeToolBar.add(tutorButton);
        modeToolBar.add(playRehearsal);
        modeToolBar.add(earButton);
        modeToolBar.add(midiConverterButton);
        modeToolBar.add(chordConverterButton);
        modeToolBar.add(metronomeButton);
        modeToolBar.add(adjustScaleButton);
        modeToolBar.add(setupButton);
        modeToolBar.add(helpButton);

        // With a horizontal BoxLayout, the glue takes up the spare width, so the toolbar stays on
        // the left and the instrument panel sits at the right edge.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(modeToolBar);
        add(Box.createHorizontalGlue());
        add(instrumentPanel);
    }

    /**
     * Reloads the rows from BaseFacade and rebuilds the combo labels in the same way the
     * constructor does, keeping list indices and combo indices in step.
     */
    public void setInstruments() {
        instrInternNumber = BaseFacade.getInstance().getInstruments();
        String[] items = new String[instrInternNumber.size()];
        for (int i = 0; i < instrInternNumber.size(); i++) {
            items[i] = " " + ((String[]) instrInternNumber.get(i))[2] + " ";
        }
        // Set before clearing, because removeAllItems may fire a deselection event when the
        // current item goes away.
        itemInserted = true;
        instrumentsCombo.removeAllItems();
        for (int i = 0; i < items.length; i++) {
            // The flag is set again before each insertion. Adding the first item to an empty combo
            // selects it and fires an event, and the flag makes the listener drop that event
            // instead of applying an instrument to the staff.
            itemInserted = true;
            instrumentsCombo.addItem(items[i]);
        }
        // Repaints the instrument group so the refilled combo is redrawn.
        instrumentPanel.repaint();
    }

    /**
     * Ativa o modo de edição
     */
    private class EditModeAction implements ActionListener {
        /**
         * Asks the ContextMediator to switch into edit mode.
         */
        public void actionPerformed(ActionEvent evt) {
            ContextMediator cm = ContextMediator.getInstance();
            cm.setEditMode();
        }

    } // EditModeAction

    private class TutorAction extends MouseAdapter {

        /**
         * Builds a new popup on each press, fills it through MainMenuBar.buildTutorMenu, and shows
         * it at the press point in the button's own coordinates.
         */
        public void mousePressed(MouseEvent evt) {
            JPopupMenu menuTutor = new JPopupMenu();

            MainMenuBar mmb = MainMenuBar.getInstance();
            mmb.buildTutorMenu(menuTutor);

            menuTutor.show(evt.getComponent(), evt.getX(), evt.getY());
        }

        /**
         * Release runs the same code, so a fresh popup is built and shown again at the release
         * point.
         */
        public void mouseReleased(MouseEvent evt) {
            mousePressed(evt);
        }

    } // TutorAction

    private class SetupAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            EditMediator em = EditMediator.getInstance();
            // Opens the setup screen through the EditMediator.
            em.callSetupScreen();
        }
    }

    private class AdjustScaleAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            EditMediator em = EditMediator.getInstance();
            // Hands the automatic note-scale adjustment to the EditMediator.
            em.adjustScale();
        }
    }

    protected void setEditModeButtonSelected() {

    }

    protected void setPlayRehearsalSelected() {
    }

    /**
     * Modifica o zoom no Easyplay para torna a partitura maior
     */
    private class increaseZoomAction implements ActionListener {

        public void actionPerformed(ActionEvent actionEvent) {
            // Shows the wait cursor before the zoom and restores the default cursor after it, both
            // through the ContextMediator. The zoom runs on the calling thread between the two
            // cursor changes.
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            ContextMediator.getInstance().setCursor(hourglassCursor);
            ContextMediator.getInstance().increaseZoom();
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            ContextMediator.getInstance().setCursor(normalCursor);
        }
    }
    
    /**
     * Modifica o zoom no Easyplay para torna a partitura menor
     */
    private class decreaseZoomAction implements ActionListener {

        /**
         * Same pattern as increaseZoomAction, with decreaseZoom between the cursor changes.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
            ContextMediator.getInstance().setCursor(hourglassCursor);
            ContextMediator.getInstance().decreaseZoom();
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            ContextMediator.getInstance().setCursor(normalCursor);
        }
    }
    
    class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // Drops the event caused by filling the combo and clears the flag, so the next event
            // is treated as a real choice.
            if (itemInserted) {
                itemInserted = false;
                return;
            }
            // The state change of the event is not checked, so both the deselect and the select
            // event from one user pick run this body. In both cases getSelectedIndex already
            // returns the new index.
            JComboBox combo = (JComboBox) evt.getSource();
            int index = combo.getSelectedIndex();
            // An index of -1 means no item is selected, for example while the combo is empty.
            if (index == -1) return;
            // Parses instrument and variant from the row at the same index. A row
            // {"24","1","Guitar"} gives instr 24 and variant 1. Integer.parseInt throws
            // NumberFormatException if an element is not numeric.
            int instr = Integer.parseInt(((String[]) instrInternNumber.get(index))[0]);
            int variant = Integer.parseInt(((String[]) instrInternNumber.get(index))[1]);
            // Applies the instrument to the staff, sets the edit panel volume for that pair, then
            // clears the pin start and end addresses.
            EditMediator.getInstance().setStaffInstrument(instr, variant);
            EditMediator.getInstance().getEditPanel().setVol(instr, variant);
            EditMediator.getInstance().setAddressPinStart(null);
            EditMediator.getInstance().setAddressPinEnd(null);
        }
    }

    /**
     * Trata do clique no botão Adicionar Instrumento
     */
    public class AddInstrumentAction implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Without sound, a warning is shown and no instrument screen opens.
            if (soundStatus) {
                EditMediator em = EditMediator.getInstance();
                em.callInstrumentScreen();
            } else {
                Messages.getInstance().warningNoSound();
            }
        }
    }

    /**
     * Trata do clique no botão Trocar Instrumento
     */
    public class ChangeInstrumentAction implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            if (soundStatus) {
                EditMediator em = EditMediator.getInstance();
                // The list and combo are refreshed right after the change screen call returns, so
                // a changed instrument set shows up in the combo.
                em.callChangeInstrumentScreen();
                setInstruments();
            } else {
                Messages.getInstance().warningNoSound();
            }
        }
    }

    /**
     * Trata do clique no botão Remover Instrumento
     */
    private class DeleteInstrumentAction implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Does nothing when no instrument is selected, so no dialog appears.
            int index = instrumentsCombo.getSelectedIndex();
            if (index == -1) return;
            // The question is the localized text plus a space plus the instrument name, element 2,
            // without the padding used in the combo. The dialog is centred on the main window.
            int answer = JOptionPane.showConfirmDialog(
                ContextMediator.getInstance().getMainWindow(),
                ResourceBundle.getBundle("resources.Easyplay").getString("msg.del.instrument.ask")
                    + " " + ((String[]) instrInternNumber.get(index))[2],
                ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),
                JOptionPane.YES_NO_OPTION);
            // Only YES deletes. NO, or closing the dialog, leaves the staff instruments unchanged.
            if (answer == JOptionPane.YES_OPTION) {
                // The instrument and variant are parsed from the row the user confirmed, as in
                // MyItemListener.
                int instr = Integer.parseInt(((String[]) instrInternNumber.get(index))[0]);
                int variant = Integer.parseInt(((String[]) instrInternNumber.get(index))[1]);
                EditMediator.getInstance().delStaffInstrument(instr, variant);
                // Refilling after deletion keeps the combo indices in step with the new row list.
                setInstruments();
            }
        }
    }

} // MainToolBarPanel
