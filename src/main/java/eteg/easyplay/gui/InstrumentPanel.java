/*
 * Lets the user pick instruments by first choosing a type, which swaps in that type's list of
 * names through a CardLayout. In single-choice mode the selection in the visible name list is the
 * result. In multi-choice mode two icon buttons copy selected names into a chosen list and remove
 * them again. The chosen list is backed by two parallel collections, which getInstruments turns
 * into instrument numbers through MidiValues. A changed flag, set by type selection and by the
 * owning dialogs, tells callers whether something was picked.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.MidiValues;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Painel de escolha de instrumentos do EasyPlay
 * 
 * Classe: Painel usado nas Telas de Adicionar e de Alterar Instrumento do EasyPlay
 * 
 */
public class InstrumentPanel extends JPanel implements ListSelectionListener,
        ActionListener {

    /**
     * Set true by every type selection event and otherwise written only through setChanged by the
     * owning dialog.
     */
    private boolean changed; //mudou instrumento

    private int typeSelected;
    
    private JPanel instPanel, instTypePanel, addInstPanel;
    
    private JButton buttonPush, buttonPull;
    
    private JList instType, instrumentsList[], listChosen;
    
    /**
     * nameInstModel and nameInstDetails stay the same size and order. Entry i of the model is the
     * text shown; entry i of nameInstDetails is its int pair {type index, index within that type}.
     */
    private DefaultListModel nameInstModel;

    private ArrayList nameInstDetails;
    
    private boolean chooseMore; //escolher mais de um instrumento

    /**
     * Construtor do Painel de Instrumentos
     * 
     * @param chooseMore
     *            True se podem ser escolhidos mais de um instrumento; false caso
     *            contrario
     */
    public InstrumentPanel(boolean chooseMore) {
        this.chooseMore = chooseMore;
        nameInstModel = new DefaultListModel();
        nameInstDetails = new ArrayList();
        listChosen = new JList(nameInstModel);
        
        // Row i of this table gives the names for type i. The type list's selected index is later
        // used directly as an index into instrumentsList, so this table and
        // MidiValues.instrumentType must line up row for row.
        String instrumentsNames[][] = MidiValues.getInstance().getInstrumentsNamesList();

        instrumentsList = new JList[instrumentsNames.length]; //uma lista de instrumentos por tipo
        
        JScrollPane[] scrollings = new JScrollPane[instrumentsNames.length]; //JScrollPanes
        for(int i = 0; i < instrumentsNames.length; i++){
            instrumentsList[i] = new JList(instrumentsNames[i]);
            scrollings[i] = new JScrollPane(instrumentsList[i]);
        }
        
        instType = new JList(MidiValues.instrumentType); //tipos de instrumentos
        // The first type is selected before the listener is added, so this initial selection fires
        // no valueChanged and leaves changed false.
        instType.setSelectedIndex(0); //seleciona o primeiro tipo
        instType.addListSelectionListener(this); //ouvir eventos na lista
        JScrollPane scrollingList = new JScrollPane(instType); //JScrollPane para tipos de instrumentos
        scrollingList.setBorder(new TitledBorder(ResourceBundle
                .getBundle("resources.Easyplay").getString("instr.tipos_de_instrumentos"))); //borda
        scrollingList.setPreferredSize(new Dimension(150, 100)); //seta tamanho
        instTypePanel = new JPanel();
        instTypePanel.add(scrollingList);
        instTypePanel.add(Box.createRigidArea(new Dimension(10, 10)));

        instPanel = new JPanel();
        instPanel.setBorder(new TitledBorder(ResourceBundle.getBundle(
                "resources.Easyplay").getString("instr.nomes")));
        instPanel.setLayout(new CardLayout());
        for(int i = 0; i < scrollings.length; i++){
            // Each card is named by its index as a string ("0", "1" and so on), which is the name
            // setInstType shows.
            instPanel.add(scrollings[i],i+""); 
        }
        
        
        // Only multi-choice mode builds the buttons and the chosen list. In single-choice mode
        // buttonPush, buttonPull and addInstPanel stay null, and listChosen is never shown.
        if (chooseMore) {
            addInstPanel = new JPanel();

            JScrollPane scrollingChosenList = new JScrollPane(listChosen); //JScrollPane
            scrollingChosenList.setPreferredSize(new Dimension(120, 180));
            scrollingChosenList.setBorder(new TitledBorder(ResourceBundle
                    .getBundle("resources.Easyplay").getString("instr.escolhidos")));

            buttonPush = new JButton();
            buttonPush.setIcon(new ImageIcon(ToolkitImagesGUI.getInstance().getBtNext()));
            buttonPush.setMargin(new Insets(0, 0, 0, 0));
            buttonPush.addActionListener(this);
            buttonPull = new JButton();
            buttonPull.setIcon(new ImageIcon(ToolkitImagesGUI.getInstance().getBtPrevious()));
            buttonPull.setMargin(new Insets(0, 0, 0, 0));
            buttonPull.addActionListener(this);
            Box boxOptions = Box.createVerticalBox();
            boxOptions.add(buttonPush);
            boxOptions.add(Box.createRigidArea(new Dimension(10, 10)));
            boxOptions.add(buttonPull);
            addInstPanel.add(boxOptions);
            addInstPanel.add(Box.createRigidArea(new Dimension(5, 10)));
            addInstPanel.add(scrollingChosenList);
        }

        Box box = Box.createVerticalBox();
        box.add(instTypePanel);
        box.add(Box.createRigidArea(new Dimension(100, 73)));

        setAlignmentX(TOP_ALIGNMENT);
        setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay")
                .getString("instr.instrumentos")));
        add(box);
        add(instPanel);
        if (chooseMore)
            add(addInstPanel);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        // The selected type index becomes the card name: index 3 shows card "3". changed is set on
        // every selection event, including the intermediate ones fired while the mouse drags.
        int index = instType.getSelectedIndex();
        setInstType("" + index);
        changed = true;
        
    }

    /**
     * Seta tipos de instrumentos
     * @param type Tipo do instrumento
     */
    public void setInstType(String type) {
        // type must be a decimal index string matching a card name; otherwise Integer.parseInt
        // throws NumberFormatException before any card is shown.
        CardLayout cl = (CardLayout) (instPanel.getLayout());
        String mes = type;
        typeSelected = Integer.parseInt(type);
        cl.show(instPanel, mes);
        instPanel.repaint();
    }

    /**
     * Retorna os instrumentos que foram selecionados
     * @return Os instrumentos que foram selecionados
     */
    public int[] getInstruments() {
        int[] insts = null;
        int[] indices, detail;
        MidiValues mValues = MidiValues.getInstance();
        // Multi-choice mode returns one number per chosen entry in list order, repeats included,
        // and an empty array when the chosen list is empty.
        if (chooseMore) {
            insts = new int[nameInstDetails.size()];            
            for (int i = 0; i < nameInstDetails.size(); i++) {
                detail = (int[]) nameInstDetails.get(i);
                insts[i] = mValues.getInstrumentNumber(detail[0],
                        detail[1]);               
            }
        } else {
            // Single-choice mode reads the name list of the selected type and uses only its first
            // selected index; with nothing selected, insts stays null.
            int index = instType.getSelectedIndex();
            indices = instrumentsList[index].getSelectedIndices();
            if (indices.length > 0)
                insts = new int[] { mValues.getInstrumentNumber(index ,indices[0]) };
        }
        return insts;
    }
    
    /**
     * Retorna true se o instrumento foi modificado.
     * @return True se o instrumento foi modificado
     */
    public boolean isChanged(){
        return changed;
    }
    
    /**
     * Seta true se o instrumento foi modificado
     * @param chg True se o instrumento foi modificado
     */
    public void setChanged(boolean chg){
        changed = chg;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttonPush) {
            addNewChosen(instType.getSelectedIndex());
        } else if (e.getSource() == buttonPull) {
            int[] indices;
            indices = listChosen.getSelectedIndices();
            // Removendo o(s) elemento(s) selecionado(s) da lista
            for (int i = indices.length - 1; i >= 0; i--) {
                // Selected indices come back in ascending order and are removed from the last
                // down, so each removal leaves the earlier indices pointing at the right entries.
                // Both collections lose the same index, which keeps them parallel.
                nameInstModel.remove(indices[i]);
                nameInstDetails.remove(indices[i]);
            }
        }
    }

    /**
     * Adiciona novo instrumento à lista de instrumentos escolhidos
     * @param index Indice do instrumento
     */
    private void addNewChosen(int index) {
        int[] indices;
        indices = instrumentsList[index].getSelectedIndices();
        for (int i = 0; i < indices.length; i++) {
            String name = (String)instrumentsList[index].getModel().getElementAt(indices[i]);
            // A repeated name gets a number: k starts at 1 and counts every entry whose text
            // starts with the name. Choosing Piano a second time finds "Piano" once, so k is 2 and
            // the entry reads "Piano 2". A third time finds two entries and gives "Piano 3".
            if(nameInstModel.contains(name)){
                int k = 1;            	
                for(int j = 0; j < nameInstModel.size(); j++) {
                	if (nameInstModel.elementAt(j).toString().startsWith(name)) k++;	
                }
                if (k > 1) name += " "+ k;
            }
            nameInstModel.addElement(name);
            // The stored pair keeps the type and name indexes, so the numbered display text never
            // reaches getInstrumentNumber.
            nameInstDetails.add(new int[] { 
                    index, indices[i]});
            // Each added entry is scrolled into view and selected, so after several additions only
            // the last one stays selected.
            listChosen.ensureIndexIsVisible(nameInstModel.size() - 1); //seta index visivel
            listChosen.setSelectedIndex(nameInstModel.size() - 1); //seta index selecionado
        }
    }

    /**
     * Main da Classe InstrumentPanel
     */
    public static void main(String[] args) {
        // Shows a multi-choice panel in a plain frame; because of DO_NOTHING_ON_CLOSE, the frame's
        // close button does not close it.
        JFrame metroFrame = new JFrame();
        metroFrame.setSize(560, 300);
        metroFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        InstrumentPanel ip = new InstrumentPanel(true);
        metroFrame.getContentPane().add(ip);
        metroFrame.setVisible(true);

    }

}
