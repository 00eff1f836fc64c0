package eteg.easyplay.gui;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBarPanel  extends JPanel {
	
	

	/** Barra de progresso exibida pelo painel.*/
	private JProgressBar progressBar = new JProgressBar();
	
	/**
	 * Método construtor da classe ProgressBarPanel.
	 * @param isIndeterminate boolean com valor true caso o progresso seja indeterminado 
	 * e false caso o progresso seja determinado.
	 */
	public ProgressBarPanel(boolean isIndeterminate) {
		super();
		
		// With true, the bar animates without showing an amount; with false, it shows its value
		// within its range.
		progressBar.setIndeterminate(isIndeterminate);
		this.add(this.progressBar);
		
	}
	
}
