/*
 * Starts a new score from a menu action. A separate thread sets the wait cursor while a
 * SwingWorker resets the score in construct, and finished then restores the default cursor on both
 * the window and the edit panel.
 */
package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.util.SwingWorker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NewAction implements ActionListener {

	public void actionPerformed(ActionEvent evt) {	     
		//inicia a thread que vai chamar o Wait Cursor  
		Runnable sub = new WaitCursor();
		Thread task = new Thread(sub);
		task.start();
		//chama o worker a partir de agora o cursor do mouse torna se o ampulheta
		SwingWorker worker = new SwingWorker() {
			
			public Object construct() {
				MainMenuBar mmb = MainMenuBar.getInstance();
				ContextMediator cm = ContextMediator.getInstance();
				
		         // When the saving flag is already set, the score is replaced without asking.
		         // Otherwise it is replaced only if saveQuestion returns true. Both branches clear
		         // the flag, the file name and the path.
		         if (cm.getSaving()) {
		        	cm.newScore();
		        	cm.setSaving(false);
		        	cm.setFilename("");
		        	cm.setPathFilename("");
		         } else if (mmb.saveQuestion()) {
		         	cm.newScore();
		         	cm.setSaving(false);
		         	cm.setFilename("");
		        	cm.setPathFilename("");		        	
				 }       	         
				
		      // Both pins are cleared whichever branch ran, even when the user declined and the
		      // old score stays.
		      EditMediator.getInstance().setAddressPinStart(null);
		      EditMediator.getInstance().setAddressPinEnd(null);           
		      
		      return null;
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
