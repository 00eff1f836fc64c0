/*
 * Wraps a TimePanel in a dialog with OK and Cancel so a caller can pick a song tempo in BPM. The
 * caller reads changed() to learn whether OK was pressed and getTime() for the chosen value. With
 * modal true, both can be read right after setVisible(true) returns.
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

/**
 * Janela de diшlogo para seleчao do tempo da mщsica.
 */
public class TempoScreen extends JDialog implements ActionListener {
	
	private JPanel buttonsPanel;
	private JPanel contentPanel;
	
	private TimePanel tp;
	
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * Stays false unless OK was pressed; Cancel sets it false, and Escape and the title-bar close
	 * leave it unchanged.
	 */
	private boolean changed;
	
	public TempoScreen(JFrame parent, boolean modal) {
		super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("tempo.dois.pontos"), modal);

		//ActionListener for <esc> key.
		ActionMap amap = ((JPanel)getContentPane()).getActionMap();
		amap.put("cancel", new AbstractAction() {
		  public void actionPerformed( ActionEvent e ) {
			closeDialog();
		  }
		});
		// Escape anywhere in the dialog closes it the same way as the title bar, leaving changed
		// as it is.
		InputMap imap = ((JPanel)getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
	
		//Monta o diшlogo de configuraчhes de tempo.
		
		//Monta os botoes de aчao.
		buttonsPanel = new JPanel();
		okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
		cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		//Monta os dados da mщsica.
		tp = new TimePanel();
		contentPanel = new JPanel(new BorderLayout());

		contentPanel.add(tp, BorderLayout.CENTER);		
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		
		getContentPane().add(contentPanel);
		
		setResizable(false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// pack sizes the dialog to its contents before centerScreen reads the width and height.
		pack();	
		
		centerScreen();

		// Together with DO_NOTHING_ON_CLOSE above, this routes the title-bar close through
		// closeDialog without touching changed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing( WindowEvent evt ) {
				closeDialog();
			}
		});
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == cancelButton) {
			closeDialog();
			// muda status sem escrever o arquivo de config
			changed = false;
			return;
		}
		
		if(e.getSource() == okButton) {
			// muda status sem escrever o arquivo de config
			changed = true;
			closeDialog();
		}
	}
	
	private void centerScreen() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();        
        int x = (int) ((d.getWidth() - this.getWidth()) / 2);
        int y = (int) ((d.getHeight() - this.getHeight()) / 2);
        this.setLocation(x, y);
    }
	
	private void closeDialog() {
		this.setVisible(false);
		this.dispose();
	}
	
	public boolean changed() {
		return changed;
	}
	
	/**
	 * Returns the spinner value whichever way the dialog closed, so only changed() tells whether
	 * it was accepted.
	 */
	public int getTime() {
		return tp.getTime();
	}
}
