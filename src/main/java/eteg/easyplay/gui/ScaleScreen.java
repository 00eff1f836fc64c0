/*
 * A dialog that wraps a ScalePanel with octave options and adds OK and Cancel buttons. The caller
 * shows it, and after it closes reads changed(); when that is true, it reads the choices through
 * the getters, which forward to the panel. OK sets changed to true before closing. Cancel, the
 * Escape key and the window close box all close the dialog without setting it.
 */
package eteg.easyplay.gui;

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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ScaleScreen extends JDialog implements ActionListener
{
	private JPanel buttonsPanel;
	private JPanel contentPanel;
	private ScalePanel sp;
    private JButton okButton;
    private JButton cancelButton;
    private boolean changed;
	
	
	public ScaleScreen(JFrame parent, boolean modal)
	{
		super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("scale"), modal);
		// Binding Escape through the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it
		// cancel whenever focus is on any control inside the dialog.
		ActionMap amap = ((JPanel)getContentPane()).getActionMap();
		amap.put("cancel", new AbstractAction(){
			public void actionPerformed(ActionEvent e)
			{
				closeDialog();
			}//actionPerformed
		});//AbstractAction
		InputMap imap = ((JPanel)getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel");
	
		buttonsPanel = new JPanel();
        okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
        cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
        buttonsPanel.add(Box.createRigidArea(new Dimension(200,10)));
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
		
		// Passing true shows the octave radio buttons; the panel starts on the score's current
		// scale.
		sp = new ScalePanel(true);
		
		contentPanel = new JPanel(new BorderLayout());
		
		contentPanel.add(sp, BorderLayout.CENTER);	
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		
		getContentPane().add(contentPanel);
		setResizable(false);
		
		// Disabling the default close action sends the close box through the window listener
		// below, so it goes through closeDialog like Cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		pack();
		centerScreen();
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent evt)
			{
				closeDialog();
			}//windowClosing
		});
		
    }//ScaleScreen(JFrame, boolean)
    
    /**
     * Stays false until OK is pressed, so Escape or the close box count as no change.
     */
    public boolean changed()
    {
    	return changed;    
    }
    
    public int getScale()
    {
    	return sp.getScale();
    }
    
    public boolean notesChange(){
    	return sp.noNotesChange();
    }

    public boolean isNearestSelected(){
    	return sp.getNearest();
    }
    
    public boolean getTransposeUp(){
      return sp.getTransposeUP();
    }
    
    /**
     * OK sets the flag before closing, so the value is in place when a modal caller's
     * setVisible(true) returns.
     */
    public void actionPerformed(ActionEvent e)
    {
    	if (e.getSource() == cancelButton)
    	{
    		closeDialog();
    		changed = false;
    		return;
    	}
    	
    	if (e.getSource() == okButton)
    	{
    		changed = true;
    		closeDialog();
    	}
    }//actionPerformed
    
    /**
     * Must run after pack so the size is known; for example, a 1920-pixel-wide screen and a
     * 400-pixel-wide dialog give x = 760.
     */
    private void centerScreen() 
    {
 		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
 		int x = (int) ((dim.getWidth() - getWidth()) / 2);
 		int y = (int) ((dim.getHeight() - getHeight()) / 2);
 		setLocation(x, y);
    }//centerScreen
    
    private void closeDialog()
    {
    	setVisible(false);
    	dispose();
    }//closeDialog
    
    /**
     * Opens the dialog modally with no owner frame, for a quick manual check.
     */
    public static void main(String[] args)
    {
    	JDialog dialog = new ScaleScreen(null, true);
    	dialog.setVisible(true);
    }
	
    
}
