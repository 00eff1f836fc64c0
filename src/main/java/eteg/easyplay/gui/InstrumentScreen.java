/*
 * Shows a dialog for adding instruments to the score, built around a multi-choice InstrumentPanel.
 * On OK each chosen instrument number becomes a new staff through the facade, using the clef
 * MidiValues gives for that number. Cancel, Escape and the window button just close the dialog.
 * Callers check isChanged after it closes.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.MidiValues;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Janela Adicionar Instrumento do EasyPlay
 * 
 * Classe: Tela de Adicionar Instrumento do EasyPlay
 * 
 */
public class InstrumentScreen extends JDialog implements ActionListener {
    
    private JPanel buttonsPanel;

    private JPanel contentPanel;

    private InstrumentPanel instPanel;

    private JButton okButton; //botao ok
    
    private JButton cancelButton; //botao cancelar

    private int instrument;
    
    /**
     * Construtor da Tela de Novo Instrumento
     * 
     * @param parent
     *            Janela pai
     * @param modal
     *            Indica se deve ser modal ou nao
     */
    public InstrumentScreen(JFrame parent, boolean modal) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString(
                "adicionar.instrumentos"), modal);
        
        // Escape closes the dialog like the window button: the action is stored under "cancel" and
        // bound to Escape for any focused component inside the content pane.
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        };
        ActionMap amap = ((JPanel) this.getContentPane()).getActionMap();
        amap.put("cancel", action);
        InputMap imap = ((JPanel) this.getContentPane())
                .getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

        buttonsPanel = new JPanel();
        okButton = new JButton(ResourceBundle
                .getBundle("resources.Easyplay").getString("ok"));
        cancelButton = new JButton(ResourceBundle
                .getBundle("resources.Easyplay").getString("cancelar"));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // true makes the panel multi-choice, so getInstruments returns an array, empty when
        // nothing was chosen, and never null.
        instPanel = new InstrumentPanel(true);
        
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(instPanel,BorderLayout.CENTER);
        contentPanel.add(buttonsPanel,BorderLayout.SOUTH);
        getContentPane().add(contentPanel);

        setResizable(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // pack must come before centerScreen, which centers using the packed width and height.
        pack();
        centerScreen();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });
    }

    /**
     * Centraliza janela na tela.
     */
    private void centerScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - this.getWidth()) / 2.0);
        int y = (int) ((d.getHeight() - this.getHeight()) / 2.0);
        setLocation(x, y);
    }

    /**
     * Fecha janela
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    /**
     * Retorna o instrumento selecionado
     * @return O instrumento selecionado
     */
    public int getInstrument(){
        return instrument;
    }
    
    /**
     * Retorna true se houve algum intrumento escolhido
     * @return True se houve algum instrumento escolhido
     */
    public boolean isChanged(){
        // Comes from the panel. OK sets it true even with an empty chosen list, and Cancel sets it
        // false. Escape or the window button leave whatever the panel held, which is true once the
        // user switched type.
        return instPanel.isChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {
            closeDialog();
            instPanel.setChanged(false);
        } else if (e.getSource() == okButton) {
            int[] instruments;
            MidiValues mValues = MidiValues.getInstance();
            instruments = instPanel.getInstruments();
            BaseFacade facade = BaseFacade.getInstance();
            // Adds one staff per chosen entry, in chosen-list order. A repeated choice such as
            // "Piano" and "Piano 2" adds two staffs of the same instrument, and an empty list adds
            // none.
            for (int i = 0; i < instruments.length; i++) {
                facade.insertNewStaff(mValues.getClef(instruments[i]),
                        instruments[i], true);
            }
            instPanel.setChanged(true);
            closeDialog();
        }
    }
    

    /**
     * Main da Classe InstrumentScreen
     *  
     */
    public static void main(String[] args) {
        // Opens the dialog on its own, non-modal, over a new empty frame, so the screen can be
        // tried apart from the program.
        InstrumentScreen iScreen = new InstrumentScreen(
                new JFrame(), false);
        iScreen.setVisible(true);
    }

}
