package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.util.SwingWorker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OpenAction implements ActionListener {

	public void actionPerformed(ActionEvent evt) {	     
		//inicia a thread que vai chamar o Wait Cursor  
		Runnable sub = new WaitCursor();
		Thread task = new Thread(sub);
		task.start();
		//chama o worker a partir de agora o cursor do mouse torna se o ampulheta
		SwingWorker worker = new SwingWorker() {
			
			public Object construct() {

	    	//desliga o listener do kb por garantia
	  		ListenerKeyboard lk = ListenerKeyboard.getInstance();
	  		// The keyboard listener is off during the open; every return path below switches it
	  		// back on.
	  		lk.setKeyboardOff(true);
	         MainMenuBar mmb = MainMenuBar.getInstance();
	         try {
	        	 // When openFile returns false, edit mode, score options and pins are left
	        	 // unchanged.
	        	 if (!mmb.openFile()) {
	        	 	//liga o listener do kb por garantia
	     			lk.setKeyboardOff(false);
	     			return null;
	        	 }

				//ao abrir um arquivo entra em modo de edição	
			 		ContextMediator.getInstance().setEditMode();
			 		
	         	MainMenuBar mainMenu = MainMenuBar.getInstance();
	         	mainMenu.enableScoreOptions(true);     
	         		
	        //liga o listener do kb por garantia
			lk.setKeyboardOff(false);
			
			// Pins are cleared only after a successful open.
			EditMediator.getInstance().setAddressPinStart(null);
			EditMediator.getInstance().setAddressPinEnd(null);	
			return null;			 	
						 
	         } catch (Exception e) {
	       	//liga o listener do kb por garantia
	   		lk.setKeyboardOff(false);   		  
	   		ContextMediator cm = ContextMediator.getInstance();
	   		// Any exception during the open leaves a fresh default score in the editor, after the
	   		// keyboard is turned back on.
	   		cm.newDefaultScore();
	   		e.printStackTrace();
	   		
	   		return null;
	         }
			}		

			/**
			 * Restaura o cursor padrão
			 */
			public void finished() {
				Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				ContextMediator.getInstance().setCursor(normalCursor);
				ContextMediator.getInstance().setEditPanelCursor(normalCursor,
						false);
			}
	    };
	    worker.start();		 
	      
	}
}
