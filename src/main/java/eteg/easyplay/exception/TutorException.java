package eteg.easyplay.exception;

/**
 * Exceção que indica alguns dos erros que o alunos podem cometer
 * enquanto estão resolvendo os exercícios do tutor
 * 
 * 
 */
public class TutorException extends Exception {
	
	public TutorException() {}
	
	/**
	 * Carries only the message to report; no cause is chained.
	 */
	public TutorException(String msg) {
		super(msg);
	}
}
