package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Toolbar row with the three edit-mode buttons on the left and, in the center, the note panel for
 * the current mode.
 */
public class EditToolBarPanel extends JPanel implements ActionListener{

	//Elementos da Toolbar
    private JToggleButton selectModeButton;
    private JToggleButton insertModeButton;
    private JToggleButton quickEditModeButton;
    private ButtonGroup typeGroup; //Adiciona os bot√µes de modo no mesmo grupo

    private JToolBar modeToolBar; //ToolBar com os bot√µes dos Modos

    //Elementos dentro do CardLayout
    private JPanel notesPanel; //Panel com o Card Layout
    private SelectModePanel selectModePanel; //Panel dos bot√µes de Notes em Select Mode
    private InsertWordToolBar quickEditBar; //Painel com os bot√µes de notas da easyEdition
    private InsertToolBar insertToolBar; //Painel com os bot√µes de notas do Insert Mode
	
    private final String TIMENOTES = "tn";
    private final String WORDNOTES = "wn";
    public static final String SELECT = "s";
    
    public EditToolBarPanel() {
    	
    	ToolkitImagesGUI ti = ToolkitImagesGUI.getInstance();
    	
		setPreferredSize(new Dimension(800, 35));
		
		quickEditModeButton = new JToggleButton(new ImageIcon(ti.getQuickEditIcon()));
        quickEditModeButton.setMargin(new Insets(0,0,0,0));
        quickEditModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.quickEditMode"));
        quickEditModeButton.addActionListener(this);
        // Binding SPACE to an action name with no action behind it stops a focused mode button
        // from toggling on Space, so that key never switches modes.
        quickEditModeButton.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
        quickEditModeButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getQuickEditIcon())));
        quickEditModeButton.setSelected(true);
        
        
        insertModeButton = new JToggleButton(new ImageIcon(ti.getNormalEditIcon()));
        insertModeButton.addActionListener(this);
        insertModeButton.setMargin(new Insets(0,0,0,0));
        insertModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.insertMode"));
        insertModeButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getNormalEditIcon())));
        insertModeButton.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
        
        
        selectModeButton = new JToggleButton(new ImageIcon(ti.getSelectIcon()));

        selectModeButton.setMargin(new Insets(0,0,0,0));
        selectModeButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.selectMode"));
        selectModeButton.setSelectedIcon(new ImageIcon(ti.highlight(ti.getSelectIcon())));
        selectModeButton.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "none");
    	selectModeButton.addActionListener(this);
        
        // The three mode buttons share one group, so selecting one clears the others.
        typeGroup = new ButtonGroup();
        typeGroup.add(selectModeButton);
        typeGroup.add(insertModeButton);
        typeGroup.add(quickEditModeButton);
        
        modeToolBar = new JToolBar();
        modeToolBar.setFloatable(false);
        modeToolBar.add(selectModeButton);
        modeToolBar.add(insertModeButton);
        modeToolBar.add(quickEditModeButton);
        
        //Inicializando os elementos da CardLayout
        quickEditBar = new InsertWordToolBar();
        selectModePanel = new SelectModePanel();
        insertToolBar = new InsertToolBar();
        
        notesPanel = new JPanel();
        notesPanel.setLayout(new CardLayout());
        
        // CardLayout shows the first card added, so the word-notes card must stay first to match
        // the quick-edit button that starts selected.
        notesPanel.add(quickEditBar,WORDNOTES);
        notesPanel.add(insertToolBar,TIMENOTES);
        
        notesPanel.add(selectModePanel, SELECT);
        
        //Adicionando a ModeToolBar e NotesToolBar
        setLayout(new BorderLayout());
        
        add(modeToolBar,BorderLayout.WEST);
        add(notesPanel, BorderLayout.CENTER);

	}

	/**
	 * This reads which button is selected, not the event source. The ButtonGroup keeps exactly one
	 * selected, so clicking the button that is already selected reruns its branch.
	 */
	public void actionPerformed(ActionEvent e) {
		EditMediator editMediator = EditMediator.getInstance();
		
		if (selectModeButton.isSelected()){
			// Hides the select panel's note buttons before its card is shown.
			hideSelectMode();
			setNotesToolBar(SELECT);
            editMediator.setSelectMode();
		}
		
		else if(insertModeButton.isSelected()) {
			setNotesToolBar(TIMENOTES);
			editMediator.setInsertMode();
		}
		
		else if (quickEditModeButton.isSelected()) {
			setNotesToolBar(WORDNOTES);
			editMediator.setEasyEdition(true);
		}
		
		//Em qualquer um dos casos, o mouse deve ser atualizado, de acordo com o modo
		editMediator.changeMouseCursorMainPanel();
	}

	/**
	 * Seleciona o bot√£o SelectModeButton
	 */
	public void setSelectedButton() {
		// setSelected fires no ActionEvent, so this neither switches the card nor tells
		// EditMediator; only the button highlight changes.
		selectModeButton.setSelected(true);
	}

	/**
	 * Seleciona o bot√£o InsertModeButton
	 */
	public void setInsertButton() {
		// This switches the card but, for the same reason, leaves the EditMediator mode untouched.
		setNotesToolBar(TIMENOTES);
		insertModeButton.setSelected(true);		
	}
	
	public void setEasyEditionButton(){
		setNotesToolBar(WORDNOTES);
		quickEditModeButton.setSelected(true);
	}

    /**
     * Esconde os bot√µes de notas do modo Select
     */
    public void hideSelectMode(){
    	selectModePanel.hideAll();
    }

    /**
     * Mostra as ferramentas de edição da nota atual no modo Select
     * @param pitch altura da nota atual
     * @param rythm duração da nota atual
     * @param ligature se a nota atual tem ligadura
     */
    public void showNoteTools(int pitch, double rythm, boolean ligature) {
    	selectModePanel.showNoteTools(pitch, rythm, ligature);
    }
	
	/**
	 * Define a L (length - dura√ß√£o) a ser usada pelas notas
	 * @param length Dura√ß√£o (length) a ser usada
	 * @param isPause Se, a partir dessa length, √© uma pausa ou nota
	 */
	public void setLength(double length, boolean isPause){
        // The pause flag only reaches the insert bar; the quick-edit bar takes the length alone.
        insertToolBar.setLength(length, isPause);
        quickEditBar.setLength(length);
    }
	
	/**
	 * Define o tipo de notesToolBar que vai aparecer no CENTER do BorderLayout
	 * Existem 3 tipos de NotesToolBar: SelectMode, TimeNotes e WordNotes
	 * Esse m√©todo realiza do workflow necess√°rio para que apare√ßa a tool correta
	 * @param type O tipo de NotesToolBar (SELECT, TIMENOTES ou WORDNOTES)
	 */
	public void setNotesToolBar(String type) {
    	//Geting ciardLayout
		CardLayout cl = (CardLayout) notesPanel.getLayout();
		// Any type other than the two note cards falls back to the select card, and a null type
		// throws at equals. Only SELECT is public, so it is the only card outside callers can name
		// through a constant.
		String mes = TIMENOTES; //instancio para inicializar... Dps sera mudado conforme o known
		
		//Apenas n√£o inicializa qual sera (inicializacao √© feita podendo ser mudada aqui)
		if (type.equals(TIMENOTES))
			mes = TIMENOTES;
		else if (type.equals(WORDNOTES))
			mes = WORDNOTES;
		else
			mes = SELECT;
		
		//Mudando conforme o caso
		cl.show(notesPanel, mes);
		
    	notesPanel.repaint();
    }
	
	/**
	 * Aplica a mudança de escala na barra de notas do Insert Mode
	 */
	public void applyScaleChange(){
		insertToolBar.applyScaleChange();
	}
	
	public static void main(String [ ] args){
		
		JFrame jf = new JFrame("TESTE");
		jf.getContentPane().add(new EditToolBarPanel());
		
		jf.pack();
		jf.setVisible(true);
		
	}
   
}
