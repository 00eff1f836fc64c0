/*
 * Dialog for editing the chord symbol and lyric text at one score address. It has three ways out:
 * cancel, OK, and "next", which also asks EditMediator to move on to the next chord. Escape and
 * Enter on the content pane map to cancel and next, mirroring the cancel and next buttons. Each
 * way out sets EditMediator's next-chord flag and this dialog's changed flag before or after
 * closing. The caller then reads changed(), getChord() and getLyrics(). For an existing chord,
 * both fields start filled from BaseFacade; for a new one, they start empty.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class ChordEditorScreen extends JDialog implements ActionListener {
    private JPanel buttonsPanel;
    private JPanel contentPanel;
    private JButton okButton;
	private JButton nextButton;
    private JButton cancelButton;
    /**
     * True only after OK, next or Enter; it starts false, cancel sets it false, and the window
     * close box leaves it as it was.
     */
    private boolean changed;
    private JTextField lyrics;
	private JTextField chord;

	public ChordEditorScreen(JFrame parent, boolean modal, Address addr, boolean newChord) {
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("chord"), modal);

        // amap and amapOk are the same ActionMap of the content pane, so all three actions live in
        // one map.
        ActionMap amap = ((JPanel) this.getContentPane()).getActionMap();
        amap.put("cancel",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                    	// Escape clears the next-chord flag but does not touch changed, unlike the
                    	// cancel button, which also sets it false.
                    	EditMediator.getInstance().setNextChord(false);
                        closeDialog();
                    }
                });
        
        ActionMap amapOk = ((JPanel) this.getContentPane()).getActionMap();
        amapOk.put("check",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        changed = true;
                        EditMediator.getInstance().setNextChord(false);
                        closeDialog();
						}
                	});
        amapOk.put("next",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        changed = true;
                        EditMediator.getInstance().setNextChord(true);
                        closeDialog();
                    }
                });
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape and Enter reach these actions while focus
        // is inside a text field of the dialog.
        InputMap imap = ((JPanel) this.getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		// Enter runs "next", not "check", so a keyboard confirm also requests the following chord.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "next");


		buttonsPanel = new JPanel();
		okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay")
				.getString("ok"));
		okButton.addActionListener(this);
		nextButton = new JButton(ResourceBundle.getBundle("resources.Easyplay")
				.getString("label.novo"));
		nextButton.addActionListener(this);
		cancelButton = new JButton(ResourceBundle.getBundle(
				"resources.Easyplay").getString("cancelar"));
		cancelButton.addActionListener(this);
		buttonsPanel.add(okButton);
		buttonsPanel.add(nextButton);
		buttonsPanel.add(cancelButton);

	

		lyrics = new JTextField();

		Font font = new Font("Arial", Font.BOLD, 18);
		chord = new JTextField();
		chord.setFont(font);
		// Only an existing chord is read from the score; getRealCypher supplies the chord text
		// shown for editing.
		if (!newChord) {
			lyrics.setText(BaseFacade.getInstance().getLyrics(addr));
			chord.setText(BaseFacade.getInstance().getRealCypher(addr));
		}

		JPanel chordPanel = new JPanel();		
		chordPanel.setPreferredSize(new Dimension(350, 70));
		chordPanel.setLayout(new BorderLayout());
		chordPanel
				.setBorder(new TitledBorder(ResourceBundle.getBundle(
						"resources.Easyplay").getString("label.acorde")));
		chord.setPreferredSize(new Dimension(280, 35));
		chordPanel.add(chord, BorderLayout.NORTH);
		chordPanel.add(Box.createRigidArea(new Dimension(13, 20)),BorderLayout.CENTER);


		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setPreferredSize(new Dimension(350, 70));
		textPanel.setBorder(new TitledBorder(ResourceBundle.getBundle(
				"resources.Easyplay").getString("label.letra")));
		textPanel.add(lyrics, BorderLayout.NORTH);
		textPanel.add(Box.createRigidArea(new Dimension(13, 20)),
				BorderLayout.CENTER);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(chordPanel, BorderLayout.NORTH);
		contentPanel.add(textPanel, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		this.getContentPane().add(contentPanel);

        this.setResizable(false);
        // Closing from the title bar is routed to closeDialog through the listener below, which
        // changes neither changed nor the next-chord flag.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.pack();
 		positionScreen();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                closeDialog();
            }
        });

    }
	/**
	 * Places the dialog's right edge at the page length and its bottom above the bottom margin.
	 * With a page length of 800, a width of 360, a screen height of 768, a height of 200 and a
	 * margin of 50, the location is (440, 518).
	 */
	private void positionScreen(){
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		GraphicalParameters gp = GraphicalParameters.getInstance();
		  int x = gp.getOriginalPageLength() - this.getWidth();
		int y = (int) (d.getHeight() - this.getHeight() 		- gp.getMarginBotton());		
	    this.setLocation(x, y);	    
	}
	
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public boolean changed() {
		return changed;
	}

	/**
	 * Sources are compared by identity; cancel returns early so the later checks are skipped.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			closeDialog();
			EditMediator.getInstance().setNextChord(false);
			changed = false;
			return;
		}
		if (e.getSource() == okButton) {
			changed = true;
			EditMediator.getInstance().setNextChord(false);
			closeDialog();
		}
		if (e.getSource() == nextButton) {
			changed = true;
			EditMediator.getInstance().setNextChord(true);
			closeDialog();
		}
	}

	/**
	 * Returns the raw lyric text with no normalising, unlike getChord.
	 */
	public String getLyrics() {
		return lyrics.getText();
	}
	
	/**
	 * Non-empty text is rewritten through MusicMath.getChordNamePattern; an empty string is
	 * returned unchanged.
	 */
	public String getChord() {
		String chordName = chord.getText();
		if (chordName != null && chordName.length() > 0) {
			chordName = MusicMath.getInstance().getChordNamePattern(
					chordName);
		}
		return chordName;
	}
}
