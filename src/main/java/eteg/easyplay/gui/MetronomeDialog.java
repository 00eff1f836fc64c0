/*
 * Opens a metronome panel in a dialog, starting it with the numerator and denominator that
 * BaseFacade holds for Address(0,0,-1). Escape and the close box are both routed to the single
 * closeDialog method.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class MetronomeDialog extends JDialog{

    private MetronomePanel metronome;

    public MetronomeDialog(Component owner) {                     

        // The two-argument JDialog constructor gives a non-modal dialog; owner must be a JFrame or
        // null, otherwise the cast throws ClassCastException.
        super((JFrame)owner, ResourceBundle.getBundle("resources.Easyplay").getString("metronomo") );
    
        BaseFacade bFacade = BaseFacade.getInstance();	    
        
        // Both values are read for the same Address(0,0,-1) and handed to the panel only once,
        // when the dialog is built.
        int numerador = bFacade.getNumerator(new Address(0,0,-1));
		int denominador = bFacade.getDenominator(new Address(0,0,-1));
        
        metronome = new MetronomePanel( numerador, denominador );

        ActionMap amap = ((JPanel)getContentPane()).getActionMap();
        amap.put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();                
            }
        });
        
        InputMap imap = ((JPanel)getContentPane()).getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);        
        addWindowListener( new WindowAdapter(){
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });

        getContentPane().add( metronome );
    
        // Uses a fixed size instead of pack, set before centerScreen so the centering uses
        // 350x200; on a 1280x800 screen the dialog lands at (465, 300).
        setSize(350, 200);
        setResizable( false );

        centerScreen();
	
    }

    private void centerScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int) ((d.getWidth() - getWidth()) / 2d);
        int y = (int) ((d.getHeight() - getHeight()) / 2d);
        setLocation(x, y);
    }
    
    /**
     * Used by Escape and the close box. Stops the metronome first, then closes the player only
     * when sound is on, and disposes last. Any failure while closing is shown in an ErrorDialog
     * with no parent instead of being thrown.
     */
    private void closeDialog() {
        // If stop or the player close throws, the hide and dispose steps are skipped, so the
        // dialog stays open.
        try {
            // interrompe o som do metronomo ao fechar
            metronome.stop();
            if(BaseFacade.getInstance().getSoundStatus()==true)
                PlayMediator.getInstance().close();
            setVisible(false);
            this.dispose();
        }catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

}
