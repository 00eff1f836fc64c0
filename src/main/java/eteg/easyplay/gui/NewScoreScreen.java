/*
 * Modal dialog that collects the settings for a new score: title and composer, scale, tempo, time
 * signature and instruments. OK builds one ScoreProperties and one StaffProperties per chosen
 * instrument, then closes. Cancel, Escape and the window close button close it without storing
 * anything. After the dialog closes, the caller reads the result with getAllProperties. That map
 * is empty unless OK was pressed.
 */
package eteg.easyplay.gui;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.MidiValues;
import eteg.easyplay.data.ScoreProperties;
import eteg.easyplay.data.StaffProperties;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A screen to create a new score. It splits the user choice in many parts on a
 * different window, which are linked to the correspondent classes on the data packages
 */
public class NewScoreScreen extends JDialog implements ActionListener 
{
    private JPanel mainPanel;
    private JPanel buttonsPanel;
    private JPanel contentPanel;
    private ScoreInfoPanel infoToChoose;
    private ClefPanel clefToChoose;
    private ScalePanel scaleToChoose;
    private BeatPanel beatToChoose;
    private TimePanel timeToChoose;
    private InstrumentPanel instToChoose;
    private JButton okButton;
    private JButton cancelButton;
    private ScoreProperties scoreProp;
    private StaffProperties[] staffs;
       
    public NewScoreScreen(Frame parent, boolean modal) 
    {    	
        super(parent, ResourceBundle.getBundle("resources.Easyplay").getString("nova.partitura"), modal);
        ActionMap amap;
        
        amap = ((JPanel)this.getContentPane()).getActionMap();
        
        amap.put( "cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) 
              {
                  closeDialog();
              }
          });

        // binds the Escape key to the cancel action
        InputMap imap;
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the dialog has focus.
        imap = ( (JPanel)this.getContentPane()).getInputMap(JComponent.
                                                             WHEN_IN_FOCUSED_WINDOW);
        imap.put( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        
        mainPanel = new JPanel(new BorderLayout());
        /* Criacao dos paineis de componentes */        
        clefToChoose = new ClefPanel(true);
        infoToChoose = new ScoreInfoPanel();
        timeToChoose = new TimePanel();
        beatToChoose = new BeatPanel(true);
        
        beatToChoose.setSelectButton(null,true);
        
        instToChoose = new InstrumentPanel(true);        
        scaleToChoose = new ScalePanel(false);
        
        /*
         * Criacao dos paineis importantes e a colocao dos paineis
         * menores sobre eles 
         */
        JPanel doublePanel = new JPanel(new BorderLayout());
        JPanel triplePanel = new JPanel(new BorderLayout());
            
        doublePanel.add(infoToChoose, BorderLayout.WEST);
        doublePanel.add(scaleToChoose, BorderLayout.CENTER);
            
        triplePanel.add(timeToChoose, BorderLayout.NORTH);
        triplePanel.add(beatToChoose, BorderLayout.CENTER);        
        triplePanel.add(instToChoose, BorderLayout.SOUTH);

        // Coloco os paineis em mainPanel, que eh o meu painel de controle principal        
        mainPanel.add(doublePanel, BorderLayout.NORTH);
        mainPanel.add(triplePanel, BorderLayout.CENTER);
        
        /*
         * Criacao dos botoes de ok e cancelar e deteccao dos eventos de click
         * em cada um deles
         */
        buttonsPanel = new JPanel();
        
        okButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
        cancelButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
        
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        contentPanel = new JPanel(new BorderLayout());
        
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
        
        this.getContentPane().add(contentPanel);

        // Ajusto o tamanho da janela de acordo com o tamanho dos paineis importantes
        
        this.setResizable(false);
        // The close button does nothing on its own; the window listener below routes it to
        // closeDialog, which hides and disposes the dialog.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // pack must come before centerScreen, which reads the packed width and height; before
        // packing both are 0.
        this.pack();
        centerScreen();
    
        this.addWindowListener( new WindowAdapter() 
        {
            public void windowClosing( WindowEvent evt) 
              {
                  closeDialog();
              }
          });    
    }

    /**
     * The Action argument is ignored; this just closes the dialog like the private overload.
     */
    public void closeDialog(Action a)
    {
        closeDialog();
    }

    private void centerScreen()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        int x = (int) ((d.getWidth() - this.getWidth()) / 2);
        // Centred, then moved 20 pixels up. A 1920x1080 screen and a 600x400 dialog give x = 660
        // and y = 340 - 20 = 320.
        int y = (int) ((d.getHeight() - this.getHeight()) / 2) - 20;
        this.setLocation(x, y);
    }

    private void closeDialog()
    {
       setVisible(false);
       dispose();
    }
    
    private void resetSize()
    {    		
    		GraphicalParameters.getInstance().resetParameter();
    }
    

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancelButton){
        	// Leaves scoreProp and staffs unset, so getAllProperties returns an empty map.
        	closeDialog();
        	return;
        }

        if (e.getSource() == okButton)
        {
        	resetSize();
        	EditPanel.getInstance().setDefaultVol();
        	MidiValues mValues = MidiValues.getInstance();
        	
        	// O usuario esta criando uma nova partitura, portanto eh muito 
            // provavel que demore para que o sistema crie a partitura,
            // por isso nesse dialogo mudaremos o cursor
            Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        	// The wait cursor is shown while the properties are built and put back after the
        	// dialog closes.
        	ContextMediator.getInstance().setCursor(hourglassCursor);

        	scoreProp = new ScoreProperties();
        	scoreProp.setNumerator(beatToChoose.getNumerator());
        	scoreProp.setDenominator(beatToChoose.getDenominator());
        	scoreProp.setScale(scaleToChoose.getScale());
        	scoreProp.setDefaultTime(timeToChoose.getTime());
        	scoreProp.setTitle(infoToChoose.getTitle());
        	scoreProp.setComposer(infoToChoose.getComposer());
        	
        	int [] insts = instToChoose.getInstruments();
        	// With no instrument chosen, the score still gets one staff, for instrument 74.
        	if (insts.length <= 0){
        		insts = new int[1];
        		insts[0] = 74;
        	}
        	
        	int numOfClefs = 0;
        	// numOfClefs ends equal to insts.length, so there is exactly one staff per instrument.
        	for(int i=0; i < insts.length; i++)
        	{
        		numOfClefs++;
        	}
        		
        	staffs = new StaffProperties [numOfClefs];        		        	
        	int nClef = 0;
        	
        	for (int i = 0; i < insts.length; i++)
        	{
        		// The clef comes from MidiValues for the instrument, not from the ClefPanel
        		// choice.
        		int clef = mValues.getClef(insts[i]);
        		
        		StaffProperties staffProp = new StaffProperties();
        		staffProp.setInstrument(insts[i]);
        		// Each staff gets the MIDI channel equal to its instrument's position in the list,
        		// so the first instrument plays on channel 0.
        		staffProp.setChannel(i);
        		staffProp.setClef(clef);
        		
        		staffs[nClef] = staffProp;
        		nClef ++;
        	}
        	closeDialog();
        	
        	Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        	ContextMediator.getInstance().setCursor(normalCursor);
        	
        	return;
        }
    }

    public HashMap getAllProperties()
    {
    	// Key 0 maps to the ScoreProperties and key 1 to the StaffProperties array. Both are added
    	// only when OK has filled them.
    	HashMap hm = new HashMap();
    	
    	if (scoreProp != null && staffs != null)
    	{
    		hm.put(new Integer(0),scoreProp);
    		hm.put(new Integer(1),staffs);
    	}
    	
    	return hm;
    }
    
    public static void main( String[] args )
    {
        NewScoreScreen ns = new NewScoreScreen(null, true);
        // The dialog is modal, so setVisible blocks until it closes, and the next line runs only
        // afterwards.
        ns.setVisible(true);
        ns.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
    }
}
