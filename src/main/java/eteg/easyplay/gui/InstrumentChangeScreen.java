/*
 * Shows a dialog where the user picks one instrument to replace the current one in the score. It
 * wraps a single-choice InstrumentPanel. On OK it reads the first selected instrument number and
 * asks the score for a channel that accepts it. When that channel number is above zero it records
 * the number and has the facade change the instrument; otherwise it shows an error message.
 * Callers read the outcome through isChanged and getInstrument after the dialog closes.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Classe: Tela de Alterar Instrumento do EasyPlay
 * 
 */
public class InstrumentChangeScreen extends JDialog implements ActionListener {
    
    private JPanel buttonsPanel;

    private JPanel contentPanel;

    private InstrumentPanel instPanel;

    private JButton okButton; //botao ok
    
    private JButton cancelButton; //botao cancelar

    private int instrument;
    
    /**
     * Construtor da Tela de Novo (Alterar) Instrumento
     * 
     * @param parent
     *            Janela pai
     * @param modal
     *            Indica se deve ser modal ou nao
     */
    public InstrumentChangeScreen(JFrame parent, boolean modal) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString(
                "editar.instrumentos"), modal);
        
        // Escape closes the dialog the same way the window button does. The action is stored under
        // the key "cancel" and bound to Escape for any focused component inside the content pane.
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

        // false makes the panel single-choice, so getInstruments returns at most one number, or
        // null when no name is selected.
        instPanel = new InstrumentPanel(false);
        
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(instPanel,BorderLayout.CENTER);
        contentPanel.add(buttonsPanel,BorderLayout.SOUTH);
        getContentPane().add(contentPanel);

        setResizable(false);
        // The window button does nothing by default; the listener added below routes it to
        // closeDialog instead.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // pack must run before centerScreen, which uses the packed size. For a 400x300 dialog on a
        // 1280x1024 screen the corner lands at (440, 362).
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
        // Holds the instrument number applied on the last successful OK. It stays 0 until a change
        // is accepted and is left as it was when the score refuses the change.
        return instrument;
    }
    
    /**
     * Retorna true se houve algum intrumento escolhido
     * @return True se houve algum instrumento escolhido
     */
    public boolean isChanged(){
        // Comes from the panel. Cancel sets it false. OK sets it true, even when the change was
        // refused or nothing was selected. Escape and the window button leave whatever the panel
        // held, which is true once the user switched type.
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
            instruments = instPanel.getInstruments();
            BaseFacade facade = BaseFacade.getInstance();
            // A null or empty array means no name was selected; OK then only marks the panel
            // changed and closes.
            if (instruments != null && instruments.length > 0) {
                // Only the first number is used. A channel number above zero allows the change;
                // zero or less shows the error dialog over the main window instead.
                int channel = facade.getScore().getChannelAcceptToChange(instruments[0]);
                if( channel > 0 ){
                    System.out.println("instruments[0]: "+instruments[0]);
                    instrument = instruments[0];
                    facade.changeInstrument(instruments[0]);                    
                }  else {
                    JOptionPane.showMessageDialog(
                            ContextMediator.getInstance().getMainWindow(),
                            ResourceBundle
                                    .getBundle("resources.Easyplay")
                                    .getString("impossivel.mudar.instrumento"),
                            ResourceBundle.getBundle("resources.Easyplay").getString(
                                    "titulo.principal"), JOptionPane.ERROR_MESSAGE);
                }

            }
            instPanel.setChanged(true);
            closeDialog();
        }
    }
    

    /**
     * Main da Classe InstrumentChangeScreen
     *  
     */
    public static void main(String[] args) {
        // Opens the dialog on its own, non-modal, over a new empty frame, so the screen can be
        // tried without the rest of the program.
        InstrumentChangeScreen iScreen = new InstrumentChangeScreen(
                new JFrame(), false);
        iScreen.setVisible(true);
    }

}
