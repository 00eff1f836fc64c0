/*
 * Shows a BeatPanel for the measure at addr together with OK and Cancel, and reports whether the
 * user confirmed. Escape, the close box and both buttons all go through closeDialog, and only OK
 * sets changed to true. When built with modal true, setVisible(true) returns only after the dialog
 * closes. The caller then reads changed() and the beat values, which getFaixa, getNumerator and
 * getDenominator take straight from the panel.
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
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class MeasureBeatScreen extends JDialog implements ActionListener {
    private JPanel buttonsPanel;
    
    private JPanel contentPanel;
    
    private BeatPanel bp;
    
    private JButton okButton;
    
    private JButton cancelButton;
    
    private boolean changed;
        
    public MeasureBeatScreen(JFrame parent, boolean modal, Address addr) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("measureBeat"), modal);
        
        // The binding sits on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape
        // works whenever focus is anywhere inside the dialog; it runs closeDialog and leaves
        // changed false.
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
        
        bp = new BeatPanel(false);
                
        // setNNote(-1) is applied to the object returned by addr.clone(), not to addr itself; a
        // null addr reaches the panel as null.
        if (addr != null) {
            Address mAddr = (Address) addr.clone();
            mAddr.setNNote(-1);
            bp.setSelectButton(mAddr, false);
        }
        else {
            bp.setSelectButton(null, false);
        }
        
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(bp, BorderLayout.CENTER);
        contentPanel.add(buttonsPanel,BorderLayout.SOUTH);
        
        getContentPane().add(contentPanel);
        setResizable(false);
        
        // Together with the window listener below, this sends the close box through closeDialog
        // instead of the default hide.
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
     * Has to run after pack so that getWidth and getHeight hold the real size; for example, a
     * 1920x1080 screen and a 300x200 dialog give the location (810, 440).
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
    
    /**
     * False until OK is pressed; Cancel sets it false, and Escape and the close box leave it
     * unchanged.
     */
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
}
