package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;

import java.awt.Cursor;

/**
 * 
 * Emite o cursor de WAIT para o context mediator avisando o usuario que não deve fazer 
 * nenhuma acao por que o programa está ocupado.
 *
 */
public class WaitCursor implements Runnable {

	boolean start = false;
	
	/**
	 * Shows the hourglass on the mediator and the edit panel; each action's finished() restores
	 * both with false.
	 */
	public void run() {
		Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		ContextMediator.getInstance().setCursor(hourglassCursor);
		ContextMediator.getInstance().setEditPanelCursor(hourglassCursor,
				true);
	}	
}
