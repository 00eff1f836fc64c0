package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.event.PlayModeAction;
import eteg.easyplay.midi.Midi;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;
import eteg.easyplay.util.ToolkitImagesGUI;
import eteg.easyplay.util.VoidAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Barra de Ferramentas utilizada para executar o z sonoro ou para exibir  configurações do 
 * ouvido eletr&ocirc;nico.
 */
public class BottomToolBarPanel extends JPanel {
    // Componentes de Interface
    /**
     * Barra de ferramentas
     */
    private JToolBar toolBar;
    
    /**
     * Barra de progresso para o progresso da peça tocada
     */
    private JSlider playSlider;
    
    /**
     * Slider de settings do ouvido eletrônico(volume)
     */
    private JSlider volSlider;
    
    /**
     * Indica se o volume deve ser alterado para todos os 
     *	instrumentos
     */
    private JCheckBox changeAll;
    
    /**
     * Botão de play
     */
    private JButton playButton;
    
    /**
     * Botão de pause
     */
    private JButton pauseButton;
  
    /**
     * Botão de Stop
     */
    private JButton stopButton;

    /**
     * Botão para alterar o PinStart
     */
    private JToggleButton pinStartButton;
    
    /**
     * Botão para alterar o PinEnd
     */
    private JToggleButton pinEndButton;
    
    /**
     * Utilizado para alterar entre o modo Calibração e Execução
     */
    private JButton playRehearsalButton;
    
    /**
     * Casched default value soundStatus(On/off) 
     */
    private boolean soundStatus = SoundStatus.getInstance().getStatus();

    /**
     *  Mediador para executar e integrar as ações sobre o driver MIDI.
     */
    private PlayMediator playMediator = PlayMediator.getInstance();
	
	private Timer timer = new Timer();
	private Thread task;
    private Runnable sub;
    
    /**
     * These are the slider ranges. The play slider is in thousandths of the piece and the volume
     * slider in percent.
     */
    private int MAX_VALUE_PLAY_SLIDER = 1000;
    private int MAX_VALUE_VOL_SLIDER = 100;
	private VolChangeListener volChangeListener;
	
	/**
	 * Holds the long[] {tick, volume} entries for the current piece, reloaded on every play.
	 */
	private ArrayList volChanges;
	
	/** Cria uma barra de ferramentas com seus 
	 * respectivos botões
	 * 
	 */
	public BottomToolBarPanel() {
  		ToolkitImagesGUI ti = ToolkitImagesGUI.getInstance();
        //PinStart Instancia e trata os listeners
        pinStartButton = new JToggleButton(new ImageIcon(ti.getBtPinStart()));
        pinStartButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.pinStart"));
        pinStartButton.addActionListener(
        		new PinStartAction());
        pinStartButton.setSelectedIcon(new ImageIcon( ti.highlight(ti.getBtPinStart()) ) );
        // Binding space to "none" stops a focused button from being pressed by the space key. The
        // same binding is repeated on each button below.
        pinStartButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        
        //PinEnd Instancia e trata os listeners
        pinEndButton = new JToggleButton(new ImageIcon(ti.getBtPinEnd()));
        pinEndButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.pinEnd"));
        pinEndButton.addActionListener(new PinEndAction());
        pinEndButton.setSelectedIcon(new ImageIcon( ti.highlight(ti.getBtPinEnd()) ) );
        pinEndButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        // Instancia e trata os listeners dos botões.
        playButton = new JButton(new ImageIcon(ti.getPlayFastIcon()));
        playButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.playFast"));
        playButton.addActionListener(new PlayAction());
        playButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        // Initially only play is enabled. Pause and stop become active while a piece runs.
        playButton.setEnabled(true);

        pauseButton = new JButton(new ImageIcon(ti.getPauseFastIcon()));
        pauseButton.addActionListener(new PauseAction());
        pauseButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.pauseFast"));
        pauseButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        pauseButton.setEnabled(false);

        stopButton = new JButton(new ImageIcon(ti.getStopFastIcon()));
        stopButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.stopFast"));
        stopButton.addActionListener(new StopAction());
        stopButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        stopButton.setEnabled(false);
        
        playRehearsalButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("menu.rehearsal"), 
                new ImageIcon(ti.getPlayIcon()));
        playRehearsalButton.setMargin(new Insets(3,3,3,3));
        playRehearsalButton.setToolTipText(
                ResourceBundle.getBundle("resources.Easyplay").getString("tooltip.play"));
        playRehearsalButton.addActionListener(new PlayModeAction());
        playRehearsalButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,0),"none");
        
        //Instancia do Play Slider
        playSlider = new JSlider(0,
        						   0,
                                   MAX_VALUE_PLAY_SLIDER,
        						   0);
        playSlider.setEnabled(true);
        playSlider.setMajorTickSpacing(MAX_VALUE_PLAY_SLIDER/10);
        playSlider.setMinorTickSpacing(MAX_VALUE_PLAY_SLIDER/20);
        playSlider.setPaintTicks(true);
        playSlider.setPaintLabels(false); 
        playSlider.setMaximumSize(new Dimension(250,100));
        playSlider.setBorder(new EtchedBorder());
        playSlider.addChangeListener(new ChangeListener(){
        	public void stateChanged(ChangeEvent e) {
        	}
        });
  
        //Vol  master
        int initVol = 86;
        changeAll = new JCheckBox();
        changeAll.setToolTipText("<html>Aplica o ajuste de volume para<br> todos os instrumentos</html>");
        changeAll.setBorderPainted(false);
        changeAll.addItemListener(
                new ItemListener(){
                    public void itemStateChanged(ItemEvent e) {
                        Object source = e.getItemSelectable();
                        if (source == changeAll){
                            // This stores the choice that VolChangeListener reads when deciding
                            // whether to update other staves.
                            BaseFacade.getInstance().setChangeAllVol(changeAll.isSelected());
                        }
                    }
                }
        );
        
        JLabel volLabel = new JLabel();
        volLabel.setFont(new java.awt.Font("Arial", 1, 12));
        volLabel.setText(
        		ResourceBundle.getBundle("resources.Easyplay").getString("slider.vol"));
        
        JPanel volPanelC = new JPanel();
        volPanelC.setMaximumSize(new Dimension(90,40));
        volPanelC.setLayout(new BoxLayout(volPanelC, BoxLayout.Y_AXIS));
        volPanelC.add(volLabel);
        
        JLabel volLabelB = new JLabel();
        volLabelB.setFont(new java.awt.Font("Arial", 1, 9));
        volLabelB.setText("Todos");
        
        JPanel volPanelB = new JPanel();
        volPanelB.setLayout(new BoxLayout(volPanelB, BoxLayout.X_AXIS));
        volPanelB.setMaximumSize(new Dimension(35,60));
        volPanelB.add(changeAll);
        volPanelB.add(volLabelB);
        
        JPanel volPanelA = new JPanel();
        volPanelA.setLayout(new BorderLayout());
        volPanelA.setMaximumSize(new Dimension(95, 60));
        volPanelA.add(volPanelC, BorderLayout.NORTH);
        volPanelA.add(volPanelB, BorderLayout.SOUTH);
        
        
        volChangeListener = new VolChangeListener();     
        //Slider de Vol <i>Global</i>
        volSlider = new JSlider(JSlider.HORIZONTAL,
        						0,
				                MAX_VALUE_VOL_SLIDER,
				                initVol);
        
        Hashtable nomes = new Hashtable();
        nomes.put( new Integer(0), new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("slider.vol.min")) );
        nomes.put( new Integer(100), new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("slider.vol.max")) );
        volSlider.setLabelTable( nomes );
        volSlider.setEnabled(true);
        volSlider.setMajorTickSpacing(MAX_VALUE_VOL_SLIDER);
        volSlider.setPaintTicks(true);
        volSlider.setPaintLabels(true);
        volSlider.setMaximumSize(new Dimension(120,70));
        volSlider.addChangeListener (volChangeListener);
        

        
        //  Painel onde o titulo Vol está
        JPanel volPanel = new JPanel();
        volPanel.setBorder(new EtchedBorder());
       volPanel.setLayout(new BoxLayout(volPanel, BoxLayout.X_AXIS));
        volPanel.setMaximumSize(new Dimension(220,70));
      
       volPanel.add(Box.createRigidArea(new Dimension(5,10)));
       volPanel.add(volPanelA);
       volPanel.add(volSlider);    
      
        //Adiciona todos os componentes na barra de ferramentas
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(pinStartButton);
        toolBar.add(pinEndButton);
        toolBar.addSeparator();
        toolBar.add(playButton);
        toolBar.add(pauseButton);
        toolBar.add(stopButton);
        toolBar.addSeparator();
        toolBar.add(playSlider);
        toolBar.addSeparator();        
        toolBar.add(playRehearsalButton);
        toolBar.addSeparator();      
        toolBar.add(volPanel);

  
        setLayout(new BorderLayout());
        add(toolBar);
	}
	
	/** Altera o estado do botão PinStart
	 * @param selected Caso seja <code>true</code>, o botão será "pressionado" caso contrário, será liberado.
	 */
	public void setPinStartButtonSelected(final boolean selected)
	{
		// The change happens on a new thread, so it may land after this method returns.
		// setSelected fires no ActionEvent, so PinStartAction does not run.
		new Thread(new Runnable(){
			public void run(){
				pinStartButton.setSelected(selected);
			}
		}).start();
	}
	
	/** Altera o estado do botão PinEnd
	 * @param selected Caso seja <code>true</code>, o botão será "pressionado" caso contrário, será liberado.
	 */
	public void setPinEndButtonSelected(final boolean selected)
	{
		new Thread(new Runnable(){
			public void run(){
				pinEndButton.setSelected(selected);
			}
		}).start();
	}
	
    /**
     * Ao clicar o botão de play.
     */
    private class PlayAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            playFast();
        }
    }
    
	private void playFast()
	{
      // This flag is read once at construction. Play checks the current status again through
      // BaseFacade.
      if (soundStatus) {
        // The sequence must be set before Play starts, because Play reads the tick length from the
        // mediator.
        setPlayMediatorSequence();
        sub = new Play();
        task = new Thread(sub);
        task.start();
      } else {
        Messages.getInstance().warningNoSound();
      }
	}
    
    public void setVol(int vol) {
    	// Estamos constantemente setando o nvo volume (x)
    	// Evite loops sem fim
    	volSlider.removeChangeListener( volChangeListener );
    	volSlider.setValue(vol);
    	volSlider.addChangeListener( volChangeListener );
    }
    
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        BottomToolBarPanel bp = new BottomToolBarPanel();
        frame.getContentPane().add(bp);
        frame.setSize(new Dimension(1024, 200));
        frame.setVisible(true);
    }
    
    /**
     * Esta é a Thread que executará  o z sonoro
     */
    private class Play implements Runnable{
    	public void run(){
            if (BaseFacade.getInstance().getSoundStatus()) {
        	    if (!playMediator.isRunning()){
                    // Maps the slider position (0..1000) to a tick. For example, a length of 48000
                    // ticks with the slider at 250 starts at tick 12000.
                    long position = Math.round((double)playMediator.getTickLength()*playSlider.getValue()/MAX_VALUE_PLAY_SLIDER);           
        	    	PlayMediator.getInstance().playFast(position);
        	    	
        	    	// Atualiza o volume deste Pedaco
        	    	volChanges = BaseFacade.getInstance().getVolChanges();
        	    	
        	    	playButton.setEnabled(false);
        	    	pauseButton.setEnabled(true);
        	    	stopButton.setEnabled(true);
        	    	playSlider.setEnabled(false);
        	    	volSlider.setEnabled(false);
        	    	// A cancelled java.util.Timer cannot schedule again, so a fresh one is made.
        	    	// Cancelling first also stops the SliderTask of any earlier run.
        	    	timer.cancel();
        	    	timer = new Timer();
        	    	SliderTask sliderTask = new SliderTask();
        	    	// Runs immediately and then every 1000 ms until playback stops.
        	    	timer.scheduleAtFixedRate(sliderTask, 0, 1000);
        	    }
            } else {
                Messages.getInstance().warningNoSound();
            }
    	}    	
    }
    
    /**
     * Returns the volume in effect at a tick. Each volChanges entry is a long[] {tick, volume},
     * expected in ascending tick order. The result is the volume of the last entry whose tick is
     * <= the given tick. A tick before the first entry gets the first entry's volume. A non-null
     * list must hold at least one entry.
     */
    private int getVolInTick( long tick ) {
    	
    	// Se não existir nenhuma alteracao
    	if( volChanges == null ) {
    		// With no recorded changes this is 110, which the slider shows as 86, the same as
    		// initVol.
    		return 110;
    	}
    	
    	// Armazena o ultimo volume -- inicializa com o primeiro da lista
    	// O volume inicial deve ser sempre o primeiro
    	int volRec = (int)((long[])volChanges.get( 0 ))[1];
    	
    	for( int i = 0; i < volChanges.size(); i++ ) {
    		
    		// Eh esse o volume
    		if( tick < ((long[])volChanges.get( i ))[0] ) {
    			break;
    		}
    		
    		// Define o proximo pra proxima iteracao
    		volRec = (int)((long[])volChanges.get( i ))[1];
    		
    	}
    	
    	return volRec;
    }
     
    /**
     * Esta é a Thread que atualiza o seek e o progresso do z sonoro
     */
    private class SliderTask extends TimerTask {
    	
    	int oldVol;
    	
    	private SliderTask() {

    		// Inicializacao do volume
    		oldVol = getVolInTick( 0 );

    	}
    	
    	public void run(){
           // Once the mediator stops running, whether at the end or by Stop or Pause, the task
           // cancels its own timer and restores the idle button states.
           if (playMediator.isRunning()){
    		  int position = (int)playMediator.getTickPosition();
    		  int length = (int)playMediator.getTickLength();
	    	  // The inverse of the mapping in Play. Tick 12000 of 48000 gives slider 250.
	    	  int sliderPosition = Math.round((float)position*MAX_VALUE_PLAY_SLIDER/length);
	    	  playSlider.setValue(sliderPosition);
	    	  int myVol = getVolInTick( position );
	    	  if( myVol != oldVol ) {
	    		  oldVol = myVol;
	    		  volSlider.removeChangeListener( volChangeListener );
	    		  // Playback volumes are on the 0..127 MIDI scale and the slider is 0..100, so 110
	    		  // is shown as 110*100/127 = 86 (integer division). The listener is detached so
	    		  // this display update is not written back to the staves.
	    		  volSlider.setValue( myVol*100/127 );
	    		  volSlider.addChangeListener( volChangeListener );
	    	  }
           } 
           else {
              timer.cancel();
              playButton.setEnabled(true);
              pauseButton.setEnabled(false);
              stopButton.setEnabled(false);
              playSlider.setEnabled(true);
              // Rewinding here makes the next play start from the beginning.
              playSlider.setValue(0);
              volSlider.setEnabled(true);
              volSlider.removeChangeListener( volChangeListener );
              volSlider.setValue( getVolInTick(0)*100/127 ); // sem necessidade de read/write... a gente lembra quando deu play
              volSlider.addChangeListener( volChangeListener );

           }
    	}
    }
    
    /**
     * Ao realizar um Stop
     */
    private class StopAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            if (soundStatus) {
            	playMediator.stopMidi();
            	playButton.setEnabled(true);
            	pauseButton.setEnabled(false);
            	stopButton.setEnabled(false);
            	playSlider.setEnabled(true);
            	volSlider.setEnabled(true);
            	timer.cancel();
            	// Moving the slider to 0 makes the next play start from the beginning.
            	playSlider.setValue(0);
            }
            else{
                Messages.getInstance().warningNoSound();
            }
        }
    }
    

    
    /**
     * Ao clicar o botão PinStart.
     */
    private class PinStartAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
        	EditMediator em = EditMediator.getInstance();    	
			em.setPinStartSelected(pinStartButton.isSelected());
            // Only one pin can be in selection mode. Choosing this one turns the other off, and
            // releasing it clears the stored PinStart address.
            if (pinStartButton.isSelected())
				em.setPinEndSelected(!pinStartButton.isSelected());
			else
				em.setAddressPinStart(null);

			em.changeMouseCursorMainPanel();
        }
    }
    
    /**
     * Ao clicar o botão PinEnd.
     */
    private class PinEndAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
			EditMediator em = EditMediator.getInstance();
			
			em.setPinEndSelected(pinEndButton.isSelected());
            // This mirrors PinStartAction. Releasing clears the PinEnd address.
            if (pinEndButton.isSelected())
				em.setPinStartSelected(!pinEndButton.isSelected());    	    
			else
				em.setAddressPinEnd(null);

			em.changeMouseCursorMainPanel();
        }
    }
    
    
    /**
     * Ao clicar o botão de pause: interrompe a execução ou a retoma.
     */
    public class PauseAction implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            if (soundStatus) {
            	// Stopping keeps playSlider where the last SliderTask left it, so the next press
            	// resumes from about that point through playFast. Stop, by contrast, resets to 0.
            	// pauseButton stays enabled so it can act as resume.
            	if (playMediator.isRunning()){
                	playMediator.stopMidi();
                	playButton.setEnabled(true);
                	playSlider.setEnabled(true);
                	volSlider.setEnabled(true);
                	timer.cancel();
            	} else
            		playFast();
            } 
            else {
                Messages.getInstance().warningNoSound();
            }
        }
    }

	public class VolChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			BaseFacade bFacade = BaseFacade.getInstance();
			int value=0;
			JSlider source = (JSlider)e.getSource();
			// Values are applied only when a drag ends, not at every intermediate step.
			if (!source.getValueIsAdjusting()) {
				value = (int)source.getValue();
				int i;
				for (i=0; i<bFacade.getScore().getNumberOfStaves();i++){
					bFacade.getScore().getStaff(i).setVolChanged(true);
					// Slider 0..100 is scaled to 0..127 with integer division. For example, 86
					// becomes 86*127/100 = 109, so a value read back from playback and stored
					// again can drift by one step.
					bFacade.getScore().getStaff(i).setVol(value*127/100);
				}	
				if (bFacade.getChangeAllVol()){
					for (i=0; i<bFacade.getScore().getNumberOfOtherStaves();i++){
						bFacade.getScore().getOtherStaff(i).setVolChanged(true);
						bFacade.getScore().getOtherStaff(i).setVol(value*127/100);
					}
				}
			}
		}    
	}
	
	/** Este método define se no (playMediator) o valor de (sequence) será ja encadeado e dependendo da seleção realizada.
	 * 
	 */
	private void setPlayMediatorSequence()
    {	
		EditMediator em = EditMediator.getInstance();
		
		/**	Enquanto Grupo de Notas		 */
		Vector notesSelected = em.getNotesSelected();
		
		// Precedence is: pins if either is set, then the multi-note selection, then a single
		// selected note, and otherwise the whole score.
		try 
		{
			//se nem o PinStart nem o PinEnd estiverem definidos 
			if (em.getAddressPinStart() == null && em.getAddressPinEnd() == null)
			{
				// se houver notas selecionadas no cenário
				if (notesSelected.size() > 0)
				{
					playMediator.setSequence( new Midi().encodeNoteablesGroup(notesSelected) );
				}
				// se houver alguma haver alguma nota selecionada					
				else if ( em.getSelectedAddress() != null &&
						em.getSelectedAddress().isNote() && 
						 !(em.getSelectedAddress() instanceof VoidAddress) )
				{
					Vector adds = new Vector();
					adds.add(em.getSelectedAddress());
					PlayMediator.getInstance().setSequence( new Midi().encodeNoteablesGroup(adds) );
				}
				// se não houver nenhum seleção executar toda a partitura
				else
				{
					PlayMediator.getInstance().setSequence(
							new Midi().encodeScore( BaseFacade.getInstance().getScore() )
					);
				}
			}
			// Caso PinStart ou PinEnd esteja definido...
			else
			{
				Vector notes = new Vector();
				
				if ( em.getAddressPinStart() != null) {
					notes.add(em.getAddressPinStart());
				} else { // Start = noteStart of pinEnd.staff, meas 0 note 0
					// Without a PinStart, playback starts at measure 0, note 0 of the PinEnd's
					// staff.
					notes.add(new Address(em.getAddressPinEnd().getNStaff(),0,0));
				}
				
				// Coloca o PinEnd como último parametro do grupo de notas
				if ( em.getAddressPinEnd() != null ) {
					notes.add(em.getAddressPinEnd());
				} else { // End = StartAddress is from last meas, note of start line.
					// Without a PinEnd, playback runs to the last note of the last measure of the
					// PinStart's staff. That staff needs at least one measure, and that measure at
					// least one note, or the indices go to -1.
					int staff = em.getAddressPinStart().getNStaff();
					int meas = BaseFacade.getInstance().getScore().
					           getStaff(staff).getNumberOfMeasures()-1;
					int n = BaseFacade.getInstance().getScore().
					        getStaff(staff).getMeasure(meas).getNumberOfNotes()-1;
					notes.add(new Address(staff,meas,n));
				}
				playMediator.setSequence(new Midi().encodeNoteablesGroup(notes));
			}
		}
		catch (Exception e)
		{
			// Errors are only printed. playFast still starts Play after this returns.
			e.printStackTrace();
		}
    }

}
