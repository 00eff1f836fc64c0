/*
 * Runs a modal manual-registration dialog. It shows the machine's computer id read-only, opens a
 * web page that carries that id, and takes a license number and an activation key in masked
 * fields. The register button reads both values with the mask literals removed and passes them to
 * LicenseCheck.register, where -1 means rejected. Cancel, Escape, closing the window and a
 * successful registration all go through closeDialog, which exits the whole process when the
 * dialog was opened for an expired trial and otherwise just hides and disposes it.
 */
package eteg.easyplay.gui.register;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import eteg.easyplay.license.LicenseCheck;
import eteg.easyplay.util.BrowserControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

public class RegisterManualDialog extends JDialog {
	
	/**
	 * Cached dialog handed out by getInstance; once set it is never replaced.
	 */
	private static RegisterManualDialog instance;
	private JPanel contentPanel;
	private JPanel mainPanel;
    private JPanel buttonsPanel;
    private JPanel myRegisterIdPanel;
    private JButton laterButton;
    private JButton registerButton;
    private JFormattedTextField computerId;
    private JFormattedTextField licenseNumber;
    private JFormattedTextField registerId;
    private LicenseCheck licenseCheck;
    /**
     * Chosen at construction; decides whether closing the dialog ends the application or only this
     * window.
     */
    private boolean trialHasExpired;
    private JFrame parent;
	
    /**
     * Creates the dialog on the first call only; later calls return that same object and ignore
     * the parent and trialHasExpired they pass.
     */
    public static RegisterManualDialog getInstance(JFrame parent, boolean trialHasExpired) {
    	
        if (instance == null) 
            instance = new RegisterManualDialog(parent, trialHasExpired);
       
        return instance;
        
    }    
    
    /**
     * The panel builders must run before the content panel is assembled, because they set
     * mainPanel and buttonsPanel, which are added right after.
     */
    public RegisterManualDialog(JFrame parent, boolean trialHasExpired) {
        
    	super(parent, true);
    	
    	this.trialHasExpired = trialHasExpired;
    	this.parent = parent;
    	
        licenseCheck = LicenseCheck.getInstance();
    	
        fillMainPanel();
        fillButtonsPanel();
        
        contentPanel = new JPanel();
        contentPanel.setLayout( new BorderLayout() );
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        contentPanel.add(mainPanel, BorderLayout.CENTER);
        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
        
        int width  = 400;
        int height = 415;
        setSize(width, height);
        setModal(true);
        getContentPane().add(contentPanel);
        
        // Runs after setSize because centerScreen uses the dialog's current width and height.
        centerScreen();
        
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                closeDialog();
            }
        });
        
        // Maps Escape to closeDialog through the content pane's maps. The
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes the key work whichever field inside the
        // dialog has focus.
        ActionMap amap = ((JPanel)getContentPane()).getActionMap();
        amap.put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	closeDialog();
            }
        });   
        InputMap imap = ((JPanel)getContentPane()).getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        imap.put( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel" ); 
        
    }
    
    /**
     * Builds the form as nine rows stacked top to bottom in a titled box: a message and the site
     * button, then a caption and field for each of the computer id, license number and activation
     * key.
     */
    private void fillMainPanel() {
        
		JPanel goToSitePanel = new JPanel();
		StringBuffer msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").
		        getString("label.registro.1.clique"));
		JLabel msgLabel = new JLabel( msg.toString(), SwingConstants.LEFT );
        goToSitePanel.add(msgLabel);
        
        JPanel goToButtonPanel = new JPanel();
		JButton goToButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").
		        getString("button.registrar"));
		goToButton.addActionListener(new GoToButtonListener());
		goToButtonPanel.add(goToButton);
        
        JPanel logonPanel = new JPanel();
        msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").
                getString("label.registro.2.entre.dados"));
        msgLabel = new JLabel( msg.toString(), SwingConstants.LEFT );
        logonPanel.add(msgLabel);
        
        JPanel compNumPanel = new JPanel();
        msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").
                getString("label.registro.3.entre.cid"));
        msgLabel = new JLabel( msg.toString(), SwingConstants.LEFT );
        compNumPanel.add(msgLabel);
        
        JPanel compNumTextPanel = new JPanel();
        MaskFormatter maskComputerId = null;
        try {
            // In the mask, each 'A' accepts a letter or digit and the spaces at both ends are
            // literals, so the shown text has a space before and after the 17 id characters.
            maskComputerId = new MaskFormatter( " AAAAAAAAAAAAAAAAA " );
        } catch (java.text.ParseException e) {} 
        
        computerId = new JFormattedTextField(maskComputerId);
        computerId.setFont( new Font("Verdana",Font.BOLD, 12) );
        // Filled from LicenseCheck and made read-only, so the user can copy this id but not change
        // it.
        computerId.setText(LicenseCheck.getInstance().getComputerId());
        computerId.setEditable(false);
        compNumTextPanel.add(computerId);
        
        JPanel serialNumPanel = new JPanel();
        msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").
                getString("label.registro.4.informe.n.licenca"));
        msgLabel = new JLabel( msg.toString(), SwingConstants.LEFT );
        serialNumPanel.add(msgLabel);
        
        JPanel serialNumTextPanel = new JPanel();
        MaskFormatter maskLicenseNumber = null;
        try {
        	maskLicenseNumber = new MaskFormatter( "AAA-AAAAAA" );
        } catch (java.text.ParseException e) {} 
        
        // '_' marks slots not yet typed. Because the value leaves out literals, a field showing
        // ABC-12345X has the value ABC12345X, and that value is what the register button sends.
        maskLicenseNumber.setPlaceholderCharacter('_');
        maskLicenseNumber.setValueContainsLiteralCharacters(false);
        licenseNumber = new JFormattedTextField(maskLicenseNumber);
        licenseNumber.setFont( new Font("Courier New",Font.BOLD, 12) );
        licenseNumber.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {}
            // Upper-cases the typed text when the field loses focus, so mixed-case input is shown
            // and committed in capitals.
            public void focusLost(FocusEvent evt) {
            	licenseNumber.setText(licenseNumber.getText().toUpperCase());
            }
        });  
        serialNumTextPanel.add(licenseNumber);
        
        JPanel registerNumPanel = new JPanel();
        msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").
                getString("label.registro.5.chave.ativacao"));
        msgLabel = new JLabel( msg.toString(), SwingConstants.LEFT );
        registerNumPanel.add(msgLabel);
        
        JPanel registerNumTextPanel = new JPanel();
        MaskFormatter maskRegisterId = null;
        try {
        	maskRegisterId = new MaskFormatter( "AAAA-AAAA-AAAA-AAAA" );
        } catch (java.text.ParseException e) {} 
        
        // Same setup as the license field: four groups of four characters, whose value is the 16
        // characters without the dashes.
        maskRegisterId.setPlaceholderCharacter('_');
        maskRegisterId.setValueContainsLiteralCharacters(false);
        registerId = new JFormattedTextField(maskRegisterId);
        registerId.setFont( new Font("Courier New",Font.BOLD, 12) );
        registerId.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {}
            public void focusLost(FocusEvent evt) {
            	registerId.setText(registerId.getText().toUpperCase());
            }
        });  
        registerNumTextPanel.add(registerId);
        
        JPanel dataPanel = new JPanel();
        dataPanel.setBorder(
                new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").
                		getString("border.registro.para.realizar")) );
        dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
        dataPanel.add(goToSitePanel);
        dataPanel.add(goToButtonPanel);
        dataPanel.add(logonPanel);
        dataPanel.add(compNumPanel);
        dataPanel.add(compNumTextPanel);
        dataPanel.add(serialNumPanel);
        dataPanel.add(serialNumTextPanel);
        dataPanel.add(registerNumPanel);
        dataPanel.add(registerNumTextPanel);
        
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        // The glue takes up spare vertical space above the form, pushing dataPanel toward the
        // buttons.
        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(dataPanel);
        
    }
    
    /**
     * Places Cancel and the register button between three horizontal glues so the free width is
     * shared around them, with 10-pixel struts above and below the row.
     */
    private void fillButtonsPanel() {
        JPanel buttonsPanelAux = new JPanel();
        buttonsPanelAux.setLayout(new BoxLayout(buttonsPanelAux, BoxLayout.X_AXIS));
        buttonsPanelAux.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        registerButton = new JButton(ResourceBundle.getBundle("resources.Easyplay").
                                     getString("register.now"));
        registerButton.addActionListener(new RegisterButtonListener());
        laterButton = new JButton("Cancelar");
        laterButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ae) {
        		closeDialog();
        	}
        });        
        buttonsPanelAux.add(Box.createHorizontalGlue());
        buttonsPanelAux.add(laterButton);
        buttonsPanelAux.add(Box.createHorizontalGlue());
        buttonsPanelAux.add(registerButton);
        buttonsPanelAux.add(Box.createHorizontalGlue());
        buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        buttonsPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
        int height = 10;
        buttonsPanel.add(Box.createVerticalStrut(height));
        buttonsPanel.add(buttonsPanelAux);
        buttonsPanel.add(Box.createVerticalStrut(height));
    }
    
    /**
     * With an expired trial, any way of closing ends the JVM with status -1, so the program cannot
     * continue unregistered. Otherwise the dialog is hidden and its resources released.
     */
    private void closeDialog() {
    	if(trialHasExpired)
    		System.exit(-1);
    	else {
	        this.setVisible(false);
	        this.dispose();
    	}
    }
    
    /**
     * Standalone launcher. It tries to install the Alloy look and feel with the glass theme and
     * decorated frames; any failure is swallowed and the default look stays. The dialog is opened
     * as for an expired trial, so closing it exits.
     */
    public static void main(String args[]){
        try { 
            
            AlloyTheme theme = new GlassTheme();   
            
            AlloyLookAndFeel.setProperty( "alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER" );
            
            UIManager.setLookAndFeel(new AlloyLookAndFeel( theme ));
            
            javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
            javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
            
            AlloyLookAndFeel.setProperty( "alloy.isLookAndFeelFrameDecoration", "true" );
            
        } catch (Exception e) { 
        	
        }
        
        RegisterManualDialog dialog = new RegisterManualDialog(new JFrame(), true);
        dialog.setVisible(true);
    }
    
    private class RegisterButtonListener implements ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            
            String cliId = "";
            try {
                // getValue holds the last committed value without literals. If nothing was
                // committed it is null, the exception is caught and an empty string is sent
                // instead.
                cliId = licenseNumber.getValue().toString().trim().toUpperCase();
            } catch (NullPointerException e1) {}
            
            String regId = "";
            try {
                regId = registerId.getValue().toString().trim().toUpperCase();
            } catch (NullPointerException e1) {}
            
            // Only -1 is treated as a rejection. Any other return value shows the success message
            // and closes the dialog, which exits the process when trialHasExpired is set.
            int retVal = licenseCheck.register(cliId, regId);
            
            if(retVal == -1){
                JOptionPane.showMessageDialog(RegisterManualDialog.this
                        , ResourceBundle.getBundle("resources.Easyplay").
                          getString("msg.registro.dados.incorretos"));
            }
            else {
                JOptionPane.showMessageDialog(RegisterManualDialog.this
                        , ResourceBundle.getBundle("resources.Easyplay").
                          getString("msg.registro.sucesso"));
                closeDialog();
            }
        }
    }
    
    private class GoToButtonListener implements ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            
            // The address is the site base from the resource bundle plus
            // /licenseGenerator.jsp?cId= and the trimmed computer id, so the mask's edge spaces
            // are not in the query.
            BrowserControl.getInstance().displayURL(
            		ResourceBundle.getBundle("resources.Easyplay").
                	getString("web.site.tomplay") + "/licenseGenerator.jsp?cId=" +
            		computerId.getText().trim()
            );
            
        }
    }
    
	/**
	 * Places the dialog's top-left corner at half the leftover screen space. For example, a
	 * 1920x1080 screen and a 400x415 dialog give x = 760 and y = 332, since 332.5 is truncated.
	 */
	private void centerScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((d.getWidth() - getWidth()) / 2);
		int y = (int) ((d.getHeight() - getHeight()) / 2);
		this.setLocation(x, y);
	}
    
	
}
