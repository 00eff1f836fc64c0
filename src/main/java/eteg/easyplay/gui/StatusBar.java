package eteg.easyplay.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel {
	JLabel jLabel = new JLabel();
	public StatusBar() {
		this.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// The version number shown in the status bar is fixed in this string.
		jLabel.setText("<html>" + "<strong>" + ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal") + " " + "2.2.5" +  "</strong> " + ResourceBundle.getBundle("resources.Easyplay").getString("tomplay.copyright"));
		// The height is capped at 20 px so the parent layout does not stretch the bar vertically.
		setMaximumSize(new Dimension(2048, 20));
		setLayout(new BorderLayout());
		this.add(jLabel, BorderLayout.EAST);
	}
	
}
