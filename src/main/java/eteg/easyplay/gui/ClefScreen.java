/*
 * Dialog that pairs a ClefPanel with a ScalePanel and returns the user's choice through getters
 * that forward to those panels. The OK button sets changed to true; the cancel button sets it
 * false. Escape and the close box only close the dialog, so on a new dialog changed stays false.
 * The caller reads changed() and then the clef, scale and transposition getters after the dialog
 * closes.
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
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class ClefScreen extends JDialog implements ActionListener {
	private JPanel buttonsPanel;

	private JPanel contentPanel;

	private ClefPanel cp;

	private ScalePanel sp;

	private JButton okButton;

	private JButton cancelButton;

	/**
	 * False until OK is pressed; this is the only place it becomes true.
	 */
	private boolean changed;

	public ClefScreen(JFrame parent, boolean modal) {
		
		super(parent, ResourceBundle.getBundle("resources.Easyplay")
				.getString("clave"), modal);
		
		// Escape is bound on the content pane while any child has focus and runs closeDialog
		// alone.
		ActionMap amap = ((JPanel) this.getContentPane()).getActionMap();
		amap.put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		InputMap imap = ((JPanel) this.getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
				
		buttonsPanel = new JPanel();
		okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay")
				.getString("ok"));
		cancelButton = new JButton(ResourceBundle.getBundle(
				"resources.Easyplay").getString("cancelar"));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// With false, no clef button starts selected, yet getClef reports 1 until the user clicks
		// one.
		cp = new ClefPanel(false);
		sp = new ScalePanel(true);
		JPanel aux = new JPanel();
		aux.setLayout(new BorderLayout());
		aux.add(cp, BorderLayout.NORTH);
		aux.add(sp, BorderLayout.CENTER);
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(aux, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.getContentPane().add(contentPanel);
		
		this.setResizable(false);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.pack();
		centerScreen();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog();
			}
		});
	}

	/**
	 * Centres the dialog on the screen: a 1280x800 screen and a 400x300 dialog give (440, 250).
	 */
	private void centerScreen() {
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    int x = (int) ((d.getWidth() - this.getWidth()) / 2.0);
		int y = (int) ((d.getHeight() - this.getHeight()) / 2.0);	    
	    this.setLocation(x, y);	    
	}
	
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public int getClef() {
		return cp.getClef();
	}

	public int getScale() {
		return sp.getScale();
	}

	/**
	 * Forwards ScalePanel.noNotesChange() unchanged.
	 */
	public boolean notesChange() {
		return sp.noNotesChange();
	}

	public boolean isNearestSelected() {
		return sp.getNearest();
	}

	public boolean getTransposeUp() {
		return sp.getTransposeUP();
	}

	public boolean changed() {
		return changed;
	}

	/**
	 * Cancel closes and then clears changed; OK sets changed before closing, so the value is ready
	 * once the dialog is gone.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			closeDialog();
			changed = false;
			return;
		}
		if (e.getSource() == okButton) {
			changed = true;
			closeDialog();
		}
	}
}
