package eteg.easyplay.gui;

import javax.swing.JPanel;

/**
 * Painel em branco mostrado antes de uma partitura ser aberta
 */
public class BeginPanel extends JPanel {
}
