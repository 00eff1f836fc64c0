/*
 * Shows modal option-pane dialogs for error, warning and information cases, with each message text
 * and title read by key from the resources.Easyplay resource bundle. A single lazily built
 * instance holds the parent frame given through setFrame; until that is called the frame is null
 * and the dialogs fall back to a shared default frame. Each method fetches the bundle again for
 * both the message and the title, then blocks until the user closes the dialog.
 */
package eteg.easyplay.util;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Facade for the main execution messages.
 */
public class Messages
{ 
	// singleton attribute
	private static Messages instance;
	   
	/**
	 * Parent component for every dialog shown here; setFrame may be called again, and later
	 * dialogs then center on the new frame.
	 */
	private JFrame frame;
	
	// singleton pattern
	private Messages() {}
	
	// singleton pattern
	public static Messages getInstance()
	{
		// The instance is built on the first request and the same object is returned on every
		// later call.
		if ( instance == null )
			instance = new Messages();
		
		return instance;
	}
	
	public void setFrame(JFrame f){frame = f;}  
	
	public void showMidiError()   
    {    
      // A bundle that cannot be found, or a key missing from it, makes the lookup throw
      // MissingResourceException before any dialog appears, and that exception reaches the caller;
      // the same holds for every method below.
      JOptionPane.showMessageDialog(frame,ResourceBundle.getBundle("resources.Easyplay").getString("message.unsupportedMidi"),ResourceBundle.getBundle("resources.Easyplay").getString("label.error"),JOptionPane.INFORMATION_MESSAGE); 
    }      
    
	public void measureLengthError()   {    JOptionPane.showMessageDialog(frame,ResourceBundle.getBundle("resources.Easyplay").getString("message.measureError"),ResourceBundle.getBundle("resources.Easyplay").getString("label.error"),JOptionPane.INFORMATION_MESSAGE); }        
     
	public void forbiddenInsert()  {   JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.insertForbidden"),ResourceBundle.getBundle("resources.Easyplay").getString("label.information"),JOptionPane.INFORMATION_MESSAGE); }     
            
	public void chordNotFound() {  JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.chordNotFound"),ResourceBundle.getBundle("resources.Easyplay").getString("label.information"),JOptionPane.INFORMATION_MESSAGE);     }        
                  
	public void copyAlreadyRegistered(){   JOptionPane.showMessageDialog(frame,ResourceBundle.getBundle("resources.Easyplay").getString("message.copyRegistered"),ResourceBundle.getBundle("resources.Easyplay").getString("label.information"),JOptionPane.INFORMATION_MESSAGE);     }     
    
	public void showAccessDeniedToFile()   {      JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.accessDenied"),ResourceBundle.getBundle("resources.Easyplay").getString("label.warning"),JOptionPane.WARNING_MESSAGE); }    
     
	public void showPasteDeniedToFile()   {   JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.notPaste"),ResourceBundle.getBundle("resources.Easyplay").getString("label.warning"),JOptionPane.WARNING_MESSAGE);   }         
        
	public void showPasteNoContent()   {     JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.noClipboard"),ResourceBundle.getBundle("resources.Easyplay").getString("label.warning"),JOptionPane.WARNING_MESSAGE); }   
      
	public void isOpen(){   JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.softwareOpened"),ResourceBundle.getBundle("resources.Easyplay").getString("label.information"),JOptionPane.INFORMATION_MESSAGE);   }      
     
	public void showFileExists(){JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("resources.Easyplay").getString("message.fileExist"),ResourceBundle.getBundle("resources.Easyplay").getString("label.information"),JOptionPane.INFORMATION_MESSAGE);   }  
     
	/**
	 * Unlike the other methods, both the text and the title come from msg.* keys, so these two
	 * entries must exist in the bundle alongside the label.* titles.
	 */
	public void warningNoSound(){JOptionPane.showMessageDialog(frame,ResourceBundle.getBundle("resources.Easyplay").getString("msg.placa.nao.config"),ResourceBundle.getBundle("resources.Easyplay").getString("msg.nao.possivel.acessar.recurso"),JOptionPane.WARNING_MESSAGE);
	}
}
