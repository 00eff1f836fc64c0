package eteg.easyplay.exception;

/**
 * Exceção que indica que um retângulo foi criado com pontos
 * que não definem uma forma retangular.
 * 
 */
public class BadRectangleFormException extends Exception {
	
	/**
	 * Construtor básico
	 */
	public BadRectangleFormException() {
	}
	
	/**
	 * Construtor básico
	 * @param msg
	 */
	public BadRectangleFormException(String msg) {
		// Carries only the message; no cause is chained through this constructor.
		super(msg);
	}
	
}
