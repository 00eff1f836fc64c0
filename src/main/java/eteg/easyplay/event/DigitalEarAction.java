package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.gui.ConfigEletronicEarPanel;
import eteg.easyplay.gui.DigitalEarDialog;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener do ouvido eletrônico.
 *
 */
public class DigitalEarAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		// Without working sound the ear dialog never opens; only a warning is shown.
		if (SoundStatus.getInstance().getStatus()) {
			//confere o status do microfone
			ConfigEletronicEarPanel.getInstance().checkMicStatus();
			
			ContextMediator cm = ContextMediator.getInstance();
			MainMenuBar mmb = MainMenuBar.getInstance();

			// Edit mode is entered before the save question, so it stays set even if the user
			// declines.
			cm.setEditMode();
			
			DigitalEarDialog earWindow;
			// se a partitura estiver vazia, abre o ouvido eletrônico
			if(BaseFacade.getInstance().getnumNotesScore() == 0) {
				earWindow = DigitalEarDialog.getInstance();
				earWindow.setVisible(true);
			} else {
				// verifica se o usuário quer salvar as alterações da partitura corrente
				if (mmb.saveOptionQuestion()) {
					// Opens only when saveOptionQuestion returns true; otherwise the current score
					// is left as is.
					earWindow = DigitalEarDialog.getInstance();
					earWindow.setVisible(true);
				}
			}
		} else {
			Messages.getInstance().warningNoSound();
		}
	}
}
