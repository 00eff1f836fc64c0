package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.ListenerKeyboard;
import eteg.easyplay.lyrics.LyricsEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener do editor de acordes.
 * 
 */
public class ChordEditorAction implements ActionListener {
	/**
	 * Abre o conversor de cifras. O teclado da partitura fica desligado enquanto a janela
	 * (modal) está aberta, para que o texto digitado não edite a partitura.
	 */
	public void actionPerformed(ActionEvent evt) {
		ListenerKeyboard lk = ListenerKeyboard.getInstance();
		lk.setKeyboardOff(true);
		new LyricsEditor(ContextMediator.getInstance().getMainWindow()).setVisible(true);
		lk.setKeyboardOff(false);
	}
}
