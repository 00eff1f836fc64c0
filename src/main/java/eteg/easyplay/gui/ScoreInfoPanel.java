/*
 * A titled panel with two labelled text fields for a score's title and composer, pre-filled with
 * localized placeholder text. The getters return the fields' current text as it stands. If the
 * user never edits a field, its placeholder text is returned.
 */
package eteg.easyplay.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ScoreInfoPanel extends JPanel {

    private JTextField titleTextField;
    private JTextField composerTextField;
    
    private JLabel titleLabel;
    private JLabel composerLabel;

    public ScoreInfoPanel() {
        titleTextField = new JTextField(ResourceBundle.getBundle("resources.Easyplay").getString("sem.titulo"));
        titleTextField.setColumns(20);
        composerTextField = new JTextField(ResourceBundle.getBundle("resources.Easyplay").getString("sem.autor"));
        composerTextField.setColumns(20);
        
        titleLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("titulo.dois.pontos"));
        composerLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("autor.dois.pontos"));

        // Labels go in a left column and fields in a right column. Both columns use the same
        // NORTH, spacer, SOUTH layout with equal 15-pixel gaps, so each label lines up with its
        // field.
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(titleLabel, BorderLayout.NORTH);
        leftPanel.add(Box.createRigidArea(new Dimension(50, 15)), BorderLayout.CENTER);
        leftPanel.add(composerLabel, BorderLayout.SOUTH);
        
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(titleTextField, BorderLayout.NORTH);
        rightPanel.add(Box.createRigidArea(new Dimension(50, 15)), BorderLayout.CENTER);
        rightPanel.add(composerTextField, BorderLayout.SOUTH);

        // With the JPanel default FlowLayout, the two columns sit side by side in one row.
        add(leftPanel);
        add(rightPanel);
        setBorder(new TitledBorder(
                ResourceBundle.getBundle("resources.Easyplay").getString("score.info.title")));
    }

    public String getTitle() {
        return titleTextField.getText();
    }

    public String getComposer() {
        return composerTextField.getText();
    }

}
