/*
 * Swing panel for choosing a strumming pattern (levada). A style combo box switches a CardLayout
 * to that style's list of pattern names. getSelectedLevada returns the matching array of note
 * lengths, which LyricsEditor passes to saveScoreFromLyrics. All lookups go through parallel
 * arrays indexed first by style and then by pattern.
 */
package eteg.easyplay.lyrics;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class LyricsLevadaPanel extends JPanel{

	/**
	 * Its items come from stylesNames, so its selected index is the style index used by every
	 * parallel array below.
	 */
	private JComboBox listStylesCombo;
	private JPanel levadasPanel;
	
	//Levadas de rock
	private String[] levadaNamesRock = {"Rock 1","Rock 2","Rock 3","Rock 4", "Rock 5 (Heavy)", "Rock 6 (Heavy)"};
	/**
	 * Each value is a length in beats: a positive one places a copy of the chord, and a negative
	 * one places a rest of its absolute length. saveScoreFromLyrics sums the absolute values to
	 * get beats per measure; for Rock 2, 0.5+0.5+1+0.5+0.5+1 gives 4.
	 */
	private double[][] levadaRock = {
			{0.5,0.5,0.5,0.5,0.5,0.5,0.5,0.5}, //Rock 1
			{0.5,0.5,1,0.5,0.5,1}, //Rock 2
			{0.5,0.5,-0.5,0.5,0.5,0.5,-0.5}, //Rock 3
			{0.5,0.5,0.5,0.5,0.5,0.5,0.5,0.5}, //Rock 4
			{0.25,0.25,0.5,0.25,0.25,0.5,0.25,0.25,0.5,0.25,0.25,0.5}, //Rock 5 (heavy)
			{0.5,0.25,0.25,0.5,0.25,0.25,0.5,0.25,0.25,0.5,0.25,0.25}}; //Rock 6 (heavy)
	//Levadas de Blues	
	private String[] levadaNamesBlues = {"Blues 1"};
	private double[][] levadaBlues = {
			{1,1,1,1}
	};
	//Levadas de Reggae
	private String[] levadaNamesReggae = {"Reggae 1"};
	private double[][] levadaReggae = {
			{-0.5,0.5,-0.5,0.5,-0.5,0.5,-0.5,0.5}
	};
	
	//Levadas de Baião
	private String[] levadaNamesBaiao = {"Baiao 1","Baiao 2"};
	/**
	 * For Baião 2, 0.5+0.75+0.25+0.5 sums to 2, so the measure gets 2 beats.
	 */
	private double[][] levadaBaiao = {
			{0.75,0.25,-0.25,0.25}, //Baião 1
			{-0.5,0.75,0.25,0.5} //Baião 2
	};
	
	//Levadas de Xote
	private String[] levadaNamesXote = {"Xote 1"};
	private double[][] levadaXote = {
			{0.5,0.5, 0.25, 0.75} //Xote 1
	};
	
	//Levadas de Samba/Bossa
	private String[] levadaNamesSamba = {"Samba/Bossa 1","Samba/Bossa 2"};
	private double[][] levadaSamba= {
			{0.5,0.5, 0.25, 0.75}, //Samba-Bossa Samba 1
			{-0.5, 0.75, 0.5, 0.25}//Samba-Bossa Samba 2
	};
	
	//Levadas de Sertanejo
	private String[] levadaNamesSertanejo = {"Sertanejo 1"};
	/**
	 * Its lengths sum to 3, which gives a 3-beat measure.
	 */
	private double[][] levadaSertanejo = {
			{0.5,0.25,0.25,0.5,0.5,1}, //Sertanejo 1 -> Uma célula de valsa

	};
	
	private JList listRock, listBlues, listReggae, listBaiao, listXote, listSamba, listSertanejo;
	private String stylesNames[] = {"Rock","Blues","Reggae","Baião","Xote","Samba/Bossa","Sertanejo"};
	/**
	 * The JList fields are still null when this array is built, and the constructor later fills
	 * the array slots, not those fields. Keep stylesNames, stylesList, levadaNames and
	 * levadaLengths in the same order and length, and keep each name list aligned with its length
	 * rows.
	 */
	private JList stylesList[] = {listRock, listBlues, listReggae, listBaiao, listXote, listSamba, listSertanejo};
	private String[][] levadaNames = {levadaNamesRock, levadaNamesBlues, levadaNamesReggae, levadaNamesBaiao, levadaNamesXote, levadaNamesSamba, levadaNamesSertanejo};
	private double[][][] levadaLengths = {levadaRock,levadaBlues,levadaReggae, levadaBaiao, levadaXote, levadaSamba, levadaSertanejo};
	
	public LyricsLevadaPanel(){
		InputMap imap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Escape is mapped to the action key "cancel" while focus is inside this panel.
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0) , "cancel");
		
		//criacao combo de generos
		listStylesCombo = new JComboBox(stylesNames);
		listStylesCombo.addActionListener(new ListStylesListener());
		
		JLabel stylesLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("levada.styles")+": ");
		
		JPanel stylesPanel = new JPanel();
		stylesPanel.add(stylesLabel);
		stylesPanel.add(listStylesCombo);
		
		levadasPanel = new JPanel();
		// Each style gets one card whose name is stylesNames[i], and the listener shows a card by
		// that same name.
		levadasPanel.setLayout(new CardLayout());
		levadasPanel.setPreferredSize(new Dimension(140, 250));
		//Adicionar os vetores de string ao array de lista
		for(int i=0;i<stylesList.length;i++){			
			//Adiciona cada genero e suas levadas
			stylesList[i] = new JList(levadaNames[i]);
			// Preselecting the first pattern gives getSelectedLevada a row even if the user never
			// clicks the list.
			stylesList[i].setSelectedIndex(0);				
			JScrollPane scrollPane = new JScrollPane(stylesList[i]);			
			levadasPanel.add(scrollPane, stylesNames[i]);
		}
		
		this.setLayout(new BorderLayout());
		
		this.add(stylesPanel, BorderLayout.NORTH);
		this.add(levadasPanel, BorderLayout.CENTER);
	}

	/**
	 * The result is the stored array itself. For example, style index 2 (Reggae) with item 0
	 * returns the alternating rest and chord pattern.
	 */
	public double[] getSelectedLevada() {
		int index = listStylesCombo.getSelectedIndex();
		int itemIndex = stylesList[index].getSelectedIndex();
		return levadaLengths[index][itemIndex];
	}
		
	private class ListStylesListener implements ActionListener{
		public void actionPerformed(ActionEvent evt){
			JComboBox combo = (JComboBox) evt.getSource();
			
			int index = combo.getSelectedIndex();
			
			CardLayout cardLayout = (CardLayout) levadasPanel.getLayout();
			cardLayout.show(levadasPanel, stylesNames[index]);
			// Changing style resets the choice to that style's first pattern.
			stylesList[index].setSelectedIndex(0);
			levadasPanel.repaint();
		}
	}
}
