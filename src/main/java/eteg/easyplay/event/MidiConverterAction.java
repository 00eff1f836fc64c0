/*
 * Opens a new converter screen whose owner is the context mediator's top-level ancestor.
 */
package eteg.easyplay.event;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.converter.ConverterScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Abre a tela de conversão de arquivos MIDI.
 */
public class MidiConverterAction implements ActionListener {

	
	public void actionPerformed(ActionEvent evt) {
		// The cast throws ClassCastException when that ancestor is not a JFrame, and the true flag
		// is passed straight to the screen's constructor.
		new ConverterScreen((JFrame) ContextMediator.getInstance().getTopLevelAncestor(), true).setVisible(true);
	}

}
