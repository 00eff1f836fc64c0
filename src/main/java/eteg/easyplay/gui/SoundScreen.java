package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.util.SoundStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel showing whether the system sound card is active. The check box always mirrors the real
 * status.
 */
public class SoundScreen extends JPanel implements ItemListener {

	/** Painel contendo a caixa de status da placa de som **/
	private JPanel soundPanelButton;
	
	/** Painel contendo a label de status da placa de som **/
	private JPanel soundPanelStatus;

	/** Label informando o status daplaca de audio **/
	private JLabel statusLabel;

	/** Caixa indicando se a placa de som esta ativa **/
	private JCheckBox soundCheck;
	
	/** Flag modificaчao **/
	private boolean flagSound;

	// Construtor
	 public SoundScreen() {
		 
		 //Inicializa os componentes
		 initBounds();
		 
		 setLayout(new BorderLayout());
		 
		 add(soundPanelButton, BorderLayout.NORTH);
		 add(soundPanelStatus, BorderLayout.SOUTH);
		 
		 repaint();
		 setVisible(true);
	}
	 /**
	  * Metodo para definir o tamanho dos componentes da tela "Ouvido".
	  */
	 public void initBounds() {
		 // Any failure, including the EditMediator lookup, is shown in an ErrorDialog instead of
		 // being propagated.
		 try{
			 //inicializa o flag da placa de som
			 flagSound = false;
			 
			 //Busca dimensoes relativas
			 Dimension relativeShape = EditMediator.getInstance().getEditPanel()
			 .getSize();
			 
			 // The panel is placed 85 px from the top and 30 px shorter than the edit panel.
			 this.setBounds(new Rectangle(0, 85, relativeShape.width, relativeShape.height-30));
			 
			 //Inicializando os paineis do component
			 soundPanelButton = new JPanel();
			 soundPanelStatus = new JPanel();
			 
			 //Cria a label de descriчao
			 statusLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("setup.activateSoundcard"));
			 // statusLabel must exist before soundStatus() runs below, because that method writes
			 // its text.
			 statusLabel.setPreferredSize(new Dimension(100, 220));
			
			 //checa no sistema se a placa esta ativa
			 flagSound = soundStatus();
			 
			 //Cria o botчo switch
			 soundCheck = new JCheckBox();
			 soundCheck.setMnemonic(KeyEvent.VK_S);
			 soundCheck.setSelected(flagSound);
			 soundCheck.addItemListener(this);
			 soundCheck.setPreferredSize(new Dimension(140, 50));
			 soundCheck.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("ouvido.status")));
			 soundCheck.setBorderPainted(true);
			 
			 //adiciona os componentes aos paineis
			 soundPanelStatus.add(statusLabel);
			 soundPanelButton.add(soundCheck);
		 } catch(Throwable tr) {
				new ErrorDialog(null, tr).setVisible(true);
				tr.printStackTrace();
		}
	 }
	 
	 /**
	  * Implementaчao do ItemListerner
	  */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();
		
        // A click does not set the state: the box is reset to the real status. Calling setSelected
        // here fires another item event only when the state changes. For example, a click to
        // checked while the status is false resets it to unchecked, that second event sets
        // unchecked again, and nothing more fires.
        if (source == soundCheck) {
        	// muda status sem escrever o arquivo de config
	       flagSound = soundStatus();
	       soundCheck.setSelected(flagSound);                  
        }	
	}
	/**
	 * Verifica se o audio do sistema operacional esta configurado ou nao
	 */
	private boolean soundStatus() {
		// Status da placa de som
		SoundStatus soundStatus = SoundStatus.getInstance();
        // Each call queries SoundStatus again and updates the label to match.
        boolean statusNew = soundStatus.getStatus();
		if (statusNew) 
			statusLabel.setText("<HTML> Placa de som <b>configurada</b></HTML>");
		else
			statusLabel.setText("<HTML> Placa de som <b> n\u00e3o </b> configurada</HTML>");
		return statusNew ;
	}
	
	 /**
	  * Metodo para que se possa testar a interface
	  * @param args
	  */
	 public static void main(String[] args) {
		 JFrame teste = new JFrame();
		 // Closing this frame does nothing, so the test process has to be ended from outside.
		 teste.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		 teste.getContentPane().setLayout(new BorderLayout());
		 teste.getContentPane().add(new SoundScreen());
		 teste.pack();
		 teste.setVisible(true);
	 }
}
