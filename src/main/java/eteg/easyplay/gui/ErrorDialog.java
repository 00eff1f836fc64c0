package eteg.easyplay.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

/**
 * Error dialog with a fixed message, a copy button and a stack trace section that stays hidden
 * until Details is clicked.
 */
public class ErrorDialog extends JDialog {
	
	//Constantes
	private static final int DIALOG_WIDTH = 450;
	private static final int DIALOG_HEIGHT = 120;
	
	//Componentes da Dialog
	private JPanel buttonsPane;
	private JScrollPane exceptionPane;
	private JLabel defMsgLabel;
	private JButton detailsButton;
	private JButton copyButton;
	private JButton closeButton;
	private JEditorPane jedit;

	private Container c;
	private boolean show = true;
	
	private Throwable tr;
	
	public ErrorDialog(JFrame parent, Throwable e) {

		super(parent, "EdiTom - Controle de erros");

		tr = e;
		
		StringBuffer msg = new StringBuffer("<HTML><table align=\"center\" ><tr><td align=\"center\"><font face=\"Arial\">")
							.append("Ocorreu um erro na execução do programa. Por favor envie um e-mail para <br>")
							.append("<font color=\"#CC0000\"><strong>suporte@support.example</strong></font>")
							.append(" contendo a mensagem abaixo.</td></tr></table>");
		defMsgLabel = new JLabel(msg.toString());
		defMsgLabel.setBorder(new LineBorder(Color.black));
		
		//Bot√£o para mostrar os detalhes(call√ß√£o) da exce√ß√£o
		detailsButton = new JButton("Detalhes >>");
		detailsButton.addActionListener(new DetailsListener());

		//Bot√£o para copiar a infoma√ß√£o para o clipboard
		copyButton = new JButton("Copiar");
		copyButton.addActionListener(new ActionListener(){
		
			public void actionPerformed(ActionEvent ae) {

				//Coloca o contudo da aba de texto no clipboard
				copyToClipboard(getExceptionFullText());
				
			}
		});

		//Bot√£o para fechar o di√°logo de erro
		closeButton = new JButton("Fechar");
		closeButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent ae){
				closeDialog();
			}
		});
        
		//Montando o panel com os bot√µes
		buttonsPane = new JPanel();
        buttonsPane.setLayout(new BoxLayout(buttonsPane,BoxLayout.X_AXIS));
		buttonsPane.setAlignmentX (0.5f);
		buttonsPane.add(Box.createRigidArea(new Dimension(20,5)));
		buttonsPane.add(detailsButton);
		buttonsPane.add(Box.createHorizontalGlue());
		buttonsPane.add(copyButton);
		buttonsPane.add(Box.createHorizontalGlue());
		buttonsPane.add(closeButton);
		buttonsPane.add(Box.createRigidArea(new Dimension(20,5)));

		//Instanciando o texto da exce√ß√£o
		String text = new StringBuilder("<html><pre>").append(getExceptionFullText()).append("</pre>").toString();
		
		jedit = new JEditorPane("text/html", text);
		
		//Montando os detalhes da exce√ß√£o
		exceptionPane = new JScrollPane();
		exceptionPane.getViewport().add(jedit);
		exceptionPane.setBorder(BorderFactory.createLoweredBevelBorder());
		exceptionPane.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        
		//Montando o JDialog
		c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(defMsgLabel,BorderLayout.NORTH);
		c.add(buttonsPane,BorderLayout.CENTER);
		
		//Fazendo o di√°logo fechar ao clicar no X, sem fechar o programa
		addWindowListener(new WindowAdapter() {
			
			// Disposes only this dialog; the parent frame stays open.
			public void windowClosing(WindowEvent evt) {
				closeDialog();
			}
		});
				
		setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		setResizable(false);
		centerScreen();
	}
	
	/**
	 * Fecha o di√°logo sem fechar a aplica√ß√£o
	 */
	private void closeDialog(){
		setVisible(false);
		dispose();
	}
	
	/**
	 * Centraliza a tela
	 */
	private void centerScreen(){
		//Centralizando
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centered using the collapsed size; on a 1280x800 screen the 450x120 dialog lands at
		// (415, 340). Opening the details then grows it downward from there.
		int x = (int) ((d.getWidth() - getWidth()) / 2);
		int y = (int) ((d.getHeight() - getHeight()) / 2);
		setLocation(x, y);
	}
	
	/**
	 * Obt√©m uma String contendo toda a call√ß√£o da exce√ß√£o
	 * @return String contendo toda a call√ß√£o da exce√ß√£o
	 */
	private String getExceptionFullText(){
		StringWriter sw = new StringWriter();
		// This is called from the constructor, so a null throwable makes construction fail.
		tr.printStackTrace(new PrintWriter(sw));
		String mesg = sw.toString();
		//Remove todo '<' para o texto não ser interpretado como HTML
		mesg = mesg.replaceAll("<","");
		return mesg;
	}

	/**
	 * Coloca o texto passado na Clipboard
	 * @param str Tudo o que ser√° apresentado no Clipboard
	 */
	public void copyToClipboard(String str){
		//Convertendo para StringSelection
		StringSelection ss = new StringSelection(str);
		//Copiando para o Clipboard
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);	
	}
	
	//***********************************************************************
	//***********************************************************************
	
	//Default ActionListener for the button 'Details'
	private class DetailsListener implements ActionListener {
		//Mostra os detalhes da exce√ß√£o ao ser chamado.
		public void actionPerformed(java.awt.event.ActionEvent e) {
				
			// show is true while the trace is hidden. Each click adds or removes the scroll pane
			// and switches the height between 120 and 240.
			if (show) {
				c.add(exceptionPane, BorderLayout.SOUTH);
				setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT * 2));

			} else {
				c.remove(exceptionPane);
				setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
			}
			show = !show;
			// Lays the content out again after the details pane was added or removed.
			validate();
		}
	}

	//***********************************************************************
	//***********************************************************************
	
	//Teste do Painel
	public static void main(String[] args) {
		
		//Frame que vai segurar o Support Frame (Apenas por testes)
		JFrame support = new JFrame("Frame Suporte");
		support.setBounds(0,0,800,630);
		
		ErrorDialog ft = new ErrorDialog(support,new ArrayIndexOutOfBoundsException("Deu pau!"));
		ft.setVisible(true);
	}
}
