/*
 * Builds a dialog where the user edits a song's title and composer, prefilled from the BaseFacade
 * singleton, together with a scale panel and a time panel. The dialog closes on OK, Cancel, Escape
 * or the window close box. Callers show it, then read changed() and the getters, which forward to
 * the nested panels and return whatever those fields hold at that moment. Only the OK button sets
 * changed to true; Cancel resets it to false, and Escape or the close box leave it untouched. The
 * nested SpecialContentPane is a JPanel that binds Escape to a replaceable cancel Action.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

public class HeaderScreen extends JDialog implements ActionListener {
    private JPanel buttonsPanel   ;
    private JPanel contentPanel   ;
    private Header headerPanel    ;
    private ScalePanel scalePanel  ;
    private TimePanel timePanel   ;
    private JButton okButton      ;
    private JButton cancelButton  ;
    /**
     * Starts false and is set true only by the OK button and back to false by Cancel, so after
     * Escape or a window close it keeps its last value.
     */
    private boolean changed;
    public HeaderScreen (Frame parent, boolean mode) {
        // The third argument is passed as the modality flag, so with true the caller's
        // setVisible(true) blocks until the dialog is hidden.
        super(parent,"EdiTom",mode);
        
        // Escape is bound on the content pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it
        // closes the dialog from whichever child has focus; the cast relies on the default content
        // pane being a JPanel.
        ActionMap amap = ((JPanel) getContentPane()).getActionMap();
        amap.put("cancel", new AbstractAction(){
            public void actionPerformed(ActionEvent e ){
                closeDialog();
            }
        } );
        InputMap imap = ((JPanel) getContentPane()).getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        imap.put(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "cancel" );
        
        buttonsPanel = new JPanel();
        okButton     = new JButton(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("ok"));
        cancelButton = new JButton(java.util.ResourceBundle.getBundle("resources.Easyplay").getString("cancelar"));
        cancelButton.setMnemonic(KeyEvent.VK_ESCAPE);
       
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        headerPanel = new Header();
        scalePanel = new ScalePanel(true);
        timePanel = new TimePanel();
        JPanel auxPanel = new JPanel();
        auxPanel.setLayout(new BorderLayout());
        auxPanel.add(scalePanel, BorderLayout.NORTH);
        auxPanel.add(timePanel, BorderLayout.CENTER);                
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(headerPanel, BorderLayout.NORTH);
        contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
        contentPanel.add(auxPanel, BorderLayout.CENTER);        
        getContentPane().add(contentPanel);
        setResizable(false);
        // Closing is routed through the windowClosing listener added below, so the close box
        // behaves like Escape: it hides and disposes the dialog without touching the changed flag.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);        
        // pack must run before centering because centerScreen reads the packed width and height.
        pack();
        centerScreen();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });            
    }    
  
    private void centerScreen() {
        // Places the dialog's top-left corner so its middle meets the screen's middle; for a
        // 1920x1080 screen and a 400x300 dialog this gives (760, 390).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (int)((d.getWidth() - getWidth())/2.0);
        int y = (int)((d.getHeight() - getHeight())/2.0);
        setLocation(x,y);
    }
    
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    public String getTitleOfSong(){
        return headerPanel.getTitleOfSong();
    }
    public String getComposer(){
        return headerPanel.getComposer();
    }
    public int getScale(){        
        return scalePanel.getScale();        
    }
    public boolean getTransposeUp(){
        return scalePanel.getTransposeUP();
    }
    public int getTime(){
        return timePanel.getTime();
    }
    
    public boolean isNearestSelected() {
        return scalePanel.getNearest();
    }
    
    /**
     * Cancel clears changed and OK sets it, and both then close the dialog; events from any other
     * source change nothing.
     */
    public void actionPerformed(ActionEvent e ){
        if (e.getSource() == cancelButton) {
            closeDialog();
            changed=false;
            return;
        }
        
        if (e.getSource() == okButton){
            changed=true;
            closeDialog();
        } 
    }
    
    public boolean changed(){
        return changed;
    }
    
    public class Header extends JPanel{
        private JTextField titleTextField;
        private JTextField composerTextField;
        private JLabel titleLabel;
        private JLabel composerLabel;
        
        public Header() {
            // Both fields start with the current title and composer from the BaseFacade singleton,
            // so opening the dialog shows the stored values.
            BaseFacade bf = BaseFacade.getInstance();
            titleTextField = new JTextField(bf.getTitle());
            titleTextField.setColumns(20);            
            composerTextField = new JTextField(bf.getComposer());
            composerTextField.setColumns(20);
            titleLabel    = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("titulo.dois.pontos"));
            composerLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("autor.dois.pontos"));
            
            // Labels sit in a left column and fields in a right column, each with a 50x15 rigid
            // spacer in the centre slot, so the title and composer rows line up side by side under
            // the panel's default flow layout.
            JPanel leftPanel = new JPanel(new BorderLayout());
            leftPanel.add(titleLabel, BorderLayout.NORTH);
            leftPanel.add(Box.createRigidArea(new Dimension(50,15)), BorderLayout.CENTER);
            leftPanel.add(composerLabel, BorderLayout.SOUTH);            
            JPanel rightPanel = new JPanel(new BorderLayout());
            rightPanel.add(titleTextField, BorderLayout.NORTH);
            rightPanel.add(Box.createRigidArea(new Dimension(50,15)), BorderLayout.CENTER);
            rightPanel.add(composerTextField, BorderLayout.SOUTH);
            
            add(leftPanel);
            add(rightPanel);            
            setBorder(new TitledBorder(""));
        }
        
        public String getTitleOfSong(){
            return titleTextField.getText();
        }
        public String getComposer(){
            return composerTextField.getText();
        }
    }
    

    public class SpecialContentPane extends JPanel{
        
        /**
         * Null until setCancelAction is called; while it is null, Escape does nothing.
         */
        Action cancelAction;
        public SpecialContentPane(){
            
            ActionMap amap=getActionMap();
            
            amap.put("cancel", new AbstractAction(){
                public void actionPerformed(ActionEvent e ){
                    if (cancelAction!=null) {
                        cancelAction.actionPerformed( e );
                    }
                }
                
            } );
            
            InputMap imap=getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
            imap.put(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "cancel" );
            
            setLayout(new BorderLayout());
        }
        
        public void setCancelAction( Action action ){
            cancelAction=action;
        }
        
    }
}
