package eteg.easyplay.lyrics;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.util.SimpleFileFilter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Conversor de cifras: o texto cifrado (linhas de acordes acima da letra), a levada e o tempo
 * escolhidos viram uma partitura gravada num arquivo .tom.
 */
public class LyricsEditor extends JDialog{

	private JTextArea lyricsArea;
	private LyricsLevadaPanel levadaPanel;
	private LyricsTempoPanel tempoPanel;

	public LyricsEditor(JFrame owner){
		super(owner, ResourceBundle.getBundle("resources.Easyplay").getString("lyrics.title"), true);

		// Fonte monoespaçada: cada acorde vale para as colunas da letra abaixo dele.
		lyricsArea = new JTextArea(20, 50);
		lyricsArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane lyricsScroll = new JScrollPane(lyricsArea);
		lyricsScroll.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("lyrics.cifra")));

		levadaPanel = new LyricsLevadaPanel();
		levadaPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("lyrics.levada")));
		tempoPanel = new LyricsTempoPanel();
		tempoPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("tempo.dois.pontos")));
		JPanel optionsPanel = new JPanel(new BorderLayout());
		optionsPanel.add(levadaPanel, BorderLayout.CENTER);
		optionsPanel.add(tempoPanel, BorderLayout.SOUTH);

		JButton convertButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("button.converter.cifra"));
		convertButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				convert();
			}
		});
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(convertButton);

		getContentPane().add(lyricsScroll, BorderLayout.CENTER);
		getContentPane().add(optionsPanel, BorderLayout.EAST);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Pede o arquivo .tom como a janela de salvar partitura e grava nele a partitura da cifra.
	 * Um erro ao salvar já é avisado por saveScoreFromLyrics, que então devolve -1.
	 */
	private void convert(){
		JFileChooser saveFile = new JFileChooser(new File(ContextMediator.getInstance().getValueSongDir()));
		saveFile.addChoosableFileFilter(new SimpleFileFilter(new String[]{"tom"},
				ResourceBundle.getBundle("resources.Easyplay").getString("arquivos.tomplay")));
		saveFile.setDialogTitle(ResourceBundle.getBundle("resources.Easyplay").getString("file.savetitle"));
		String fileName = null;
		// Um arquivo existente só é sobrescrito se o usuário aceitar; senão a janela reabre.
		while (fileName == null && saveFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			fileName = saveFile.getSelectedFile().getPath();
			if (!fileName.endsWith(".tom"))
				fileName += ".tom";
			if (new File(fileName).exists() && !MainMenuBar.getInstance().overwriteQuestion())
				fileName = null;
		}
		if (fileName != null && LyricsConverter.saveScoreFromLyrics(lyricsArea.getText(), fileName,
				levadaPanel.getSelectedLevada(), tempoPanel.getSelectedTempo()) == 0)
			JOptionPane.showMessageDialog(this,
					ResourceBundle.getBundle("resources.Easyplay").getString("arquivo.salvo.com.sucesso"),
					ResourceBundle.getBundle("resources.Easyplay").getString("titulo.principal"),
					JOptionPane.INFORMATION_MESSAGE);
	}
}
