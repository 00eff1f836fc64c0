/*
 * Combines a BeatPanel for the meter and a MeasureBarPanel for the barlines of the measure at
 * addr, with OK and Cancel underneath. Escape, the close box and both buttons call closeDialog,
 * and only OK sets changed to true. After the dialog closes, the caller reads changed() and the
 * getters. These pass through to the two panels, to the lyrics text field and to the spinner count
 * in MeasureBarPanel. setAddressToChange reloads the bar buttons for another address without
 * building a new dialog.
 */
package eteg.easyplay.gui;

import eteg.easyplay.util.Address;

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
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class MeasureScreen extends JDialog implements ActionListener {
    private JPanel buttonsPanel;
    
    private JPanel contentPanel;
    
    private BeatPanel bp;
    
    private MeasureBarPanel mbp;
    
    private JButton okButton;
    
    private JButton cancelButton;
    
    private JTextField lyrics;
    
    private boolean changed;
        
    public MeasureScreen(JFrame parent, boolean modal, Address addr) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("marcacao.dois.pontos"), modal);
        
        ActionMap amap = ((JPanel)getContentPane()).getActionMap();
        amap.put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();                
            }
        });
        
        InputMap imap = ((JPanel)getContentPane()).getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        
        buttonsPanel = new JPanel();
        okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
        cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
        
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        lyrics = new JTextField();
        bp = new BeatPanel(false);
        // Receives addr as given, null included, and reads its stored bar codes from BaseFacade
        // right away; the null check below only concerns the BeatPanel.
        mbp = new MeasureBarPanel(addr);
        
        if (addr != null) {
            Address mAddr = (Address) addr.clone();
            mAddr.setNNote(-1);
            bp.setSelectButton(mAddr, false);
        }
        else {
            bp.setSelectButton(null, false);
        }
        
        // Puts the beat selector on top and the bar selector below it; this whole block sits in
        // the NORTH of contentPanel, with the buttons in the SOUTH.
        JPanel auxPanel = new JPanel();
        auxPanel.setLayout(new BorderLayout());
        auxPanel.add(bp,BorderLayout.NORTH);
        auxPanel.add(mbp,BorderLayout.CENTER);
        
        
        JPanel textPanel = new JPanel(new BorderLayout());
        JLabel l = new JLabel("LETRA:");
        textPanel.add(l, BorderLayout.NORTH);
        textPanel.add(lyrics, BorderLayout.CENTER);
        
        textPanel.add(Box.createRigidArea(new Dimension(13,20)),BorderLayout.SOUTH);
        contentPanel = new JPanel(new BorderLayout());
        
        contentPanel.add(auxPanel,BorderLayout.NORTH);
        contentPanel.add(buttonsPanel,BorderLayout.SOUTH);
        
        getContentPane().add(contentPanel);
        setResizable(false);
        
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        pack();
        centerScreen();
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });  
    }
    
    /**
     * Delegates to repaintButtons, which resets the spinner to 1, selects the toggles from the
     * codes stored for addr and overwrites the start and end codes the getters return.
     */
    public void setAddressToChange(Address addr) {
    	mbp.repaintButtons(addr);
    }
    
    /**
     * Runs after pack so the real size is used; a 1280x800 screen and a 400x400 dialog, for
     * instance, give (440, 200).
     */
    private void centerScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - getWidth()) / 2d);
        int y = (int) ((d.getHeight() - getHeight()) / 2d);
        setLocation(x, y);
    }
    
    private void closeDialog() {
        setVisible(false);
        this.dispose();
    }
    
    public boolean changed() {
        return changed;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==cancelButton){
            this.closeDialog();
            changed=false;
        } else if(e.getSource()==okButton){
            changed = true;
            this.closeDialog();
        }
    }
    
    public int getFaixa() {
    	return bp.getFaixa();    	
    }
    
    public int getNumerator() {
    	return bp.getNumerator();
    }
    
    public int getDenominator() {
    	return bp.getDenominator();    	
    }
    
    /**
     * Closing code from MeasureBarPanel: 0, 1, 2 or 5, or 6 for the N-times bar.
     */
    public int getMeasureEndBar() {
    	return mbp.getEndBar();
    }
    
    /**
     * 4 when the repeat-start toggle is on, otherwise 3.
     */
    public int getMeasureStartBar() {
    	return mbp.getStartBar();
    }
    
    public String getLyrics() {
    	return lyrics.getText();
    }
    /**
     * The spinner count, from 1 to 50, read whatever closing bar is chosen; it goes with end code
     * 6, the only case in which the spinner is enabled by a click.
     */
    public int numMeasuresLeft() {
    	return mbp.getNumMeasuresLeft();
    }
    
    /**
     * Demo entry point: no parent, modal, and a fresh Address whose bar codes are looked up in
     * BaseFacade.
     */
    public static void main(String[] args) {
        new MeasureScreen(null, true, new Address()).setVisible(true);
    }
}
