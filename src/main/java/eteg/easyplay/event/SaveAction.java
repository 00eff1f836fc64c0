package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.util.SwingWorker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveAction implements ActionListener {
	/**
	 * Passed unchanged to saveFile on every action of this listener.
	 */
	private boolean likeSaveAs;
	
	public SaveAction(boolean saveAs){
		likeSaveAs = saveAs;
	}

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
	  		// The keyboard listener stays off while saving and is switched back on once saveFile
	  		// returns.
	  		lk.setKeyboardOff(true);
	  			  		
			MainMenuBar mmb = MainMenuBar.getInstance();
	        mmb.saveFile(likeSaveAs);
	        
	        //liga o listener do kb por garantia
			lk.setKeyboardOff(false);
	        
			return null;
		    }

			/**
			 * Restaura o cursor padrão
			 */
			public void finished() {
				// Restores the default cursor; false pairs with the true that WaitCursor passes.
				Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				ContextMediator.getInstance().setCursor(normalCursor);
				ContextMediator.getInstance().setEditPanelCursor(normalCursor,
						false);
			}
	    };
	    worker.start();
	}
}
