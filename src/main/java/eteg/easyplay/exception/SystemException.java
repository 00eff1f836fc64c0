/*
 * Checked exception for unexpected internal errors. Each constructor shows an error dialog over
 * the main window, titled from the resources bundle, so merely creating the exception alerts the
 * user, whether or not it is ever thrown.
 */
package eteg.easyplay.exception;

import eteg.easyplay.control.ContextMediator;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Exceção que indica que um erro inesperado ocorreu no interior do sistema,
 * como erro de i/o ou acesso a memória.
 * 
 * 
 */
public class SystemException extends Exception {
	
	private double remain;
	
	/**
	 * showMessageDialog is modal, so construction blocks until the user dismisses the dialog.
	 */
	public SystemException() {
		
		JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
				"Ocorreu um erro no programa. " +
				"Por favor, contactar o suporte.",
				ResourceBundle.getBundle("resources.Easyplay").
		  getString("titulo.principal"),
		  JOptionPane.ERROR_MESSAGE);
	}
	
	public SystemException(String msg) {
		super(msg);
		
		JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
				"Ocorreu um erro no programa. " +
				"Por favor, contactar o suporte.",
				ResourceBundle.getBundle("resources.Easyplay").
		  getString("titulo.principal"),
		  JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Same dialog as the other constructors. The remaining length given by the caller is also kept
	 * in the remain field.
	 */
	public SystemException(String msg, double remainingLength) {
		super(msg);
		
		JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
				"Ocorreu um erro no programa. " +
				"Por favor, contactar o suporte.",
				ResourceBundle.getBundle("resources.Easyplay").
		  getString("titulo.principal"),
		  JOptionPane.ERROR_MESSAGE);
		
		remain = remainingLength;
	}
}
