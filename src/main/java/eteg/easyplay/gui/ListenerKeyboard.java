package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.control.PlayMediator;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ListenerKeyboard implements KeyEventDispatcher, KeyListener {
	
	//teclado pode ser usado no modo PlayMediator
	private final int modelPlayMediator = 1;
	
	//teclado pode ser usado no modo EditMediator
	private final int modelEditMediator = 2;
	
	//variavel utilizada para indicar o modo em que o teclado será usado, ou seja,
	//se ta no modo PlayMediator ou EditMediator
	private int model;
	
	/**
	 * Created on the first getInstance call; every caller shares the same instance.
	 */
	private static ListenerKeyboard lk = null;

	/**
	 * Starts false with model 0, so nothing is forwarded until setTarget picks a mediator.
	 */
	private boolean keyboardOff; // teclado esta desabilitado
		
	/*
	 * Construtor da classe ListenerKeyboard, Usado como Singleton por conveniencia
	 * e para sempre usar a mesma instancia
	 */
	private ListenerKeyboard(){
		
	}

	public static ListenerKeyboard getInstance(){
		if(lk == null) lk = new ListenerKeyboard();
		return lk;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent ke) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent ke) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent ke) {
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(java.awt.event.KeyEvent)
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Every key event, whether pressed, typed or released, goes to the current mediator.
		if (!keyboardOff) {
			if (model == modelEditMediator){
				EditMediator.getInstance().keyboardEvent(e);
			} else if (model == modelPlayMediator){
				PlayMediator.getInstance().keyboardEvent(e);
			}
		}
		// Returning false lets the focus manager carry on with normal dispatch, so the focused
		// component still gets the key.
		return false;
	}
	
	/**
	 * Seta teclado On/Off
	 * @param ko Teclado on/off
	 */
	public void setKeyboardOff(boolean ko){
		keyboardOff = ko;
	}

	/**
	 * Atribui o teclado a uma mediator; null desabilita o teclado
	 * @param obj Atribui o teclado à mediator passada
	 */
	public void setTarget(Object obj) {
		if (obj == null){
			model = 0;
			setKeyboardOff(true);
		} else {
			// Any other object type leaves the previous model in place but still enables the
			// keyboard.
			if (obj instanceof PlayMediator)
				model = modelPlayMediator;
			else if (obj instanceof EditMediator)
				model = modelEditMediator;
			setKeyboardOff(false);
		} 
	}

}
