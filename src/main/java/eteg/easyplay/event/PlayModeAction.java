package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SoundStatus;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PlayModeAction implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
    	// Without working sound nothing is copied or changed; only a warning is shown.
    	if (SoundStatus.getInstance().getStatus()) {
	    	//copia a partitura para a base
	    	BaseFacade.getInstance().copyScore();
	    	//cria toda  base sem repetições de compassos
	    	BaseFacade.getInstance().createBaseWithoutRepetitionBar();
	    			    	
			ContextMediator.getInstance().setPlayVersion(true);
			
			//grava o estado anterior
			EditMediator.getInstance().saveState();
			//alterou
			EditMediator.getInstance().setChanged();
			
			EditMediator.getInstance().touch();
			
			//ajusta o zoom conforme a resolução da tela
			ContextMediator cm = ContextMediator.getInstance();
			
			// Only a width of exactly 800 px gets zoom 0.75; every other width gets 1.0. The old
			// zoom is stored only when it changes, e.g. 1.25 is saved before zooming to 1.0.
			if (Toolkit.getDefaultToolkit().getScreenSize().width == 800 ) {
				
				if (cm.getZoom() != 0.75 ) {
					
					cm.setOldZoom(cm.getZoom());
					
					cm.zoom(.75);
				}
				
			} else {
				if (cm.getZoom() != 1.0 ) {
					
					cm.setOldZoom(cm.getZoom());
					 
					cm.zoom(1.0);
				}
			}

			cm.setIsPlay(true);
			cm.setPlayMode();
			
			//entra em modo de play
			PlayMediator.getInstance().setCurrentForm(EditMediator.getInstance().getCurrentForm());
			// The play frame opens after the edit mediator's current form is handed over.
			PlayMediator.getInstance().openPlayFrame();
    	} else {
    		Messages.getInstance().warningNoSound();
    	}
    }
}
