package eteg.easyplay.exception;

/**
 * Exceção que indica que o arquivo está danificado, que não é um arquivo tom,
 * alguma nota está fora do pentagrama ...
 * 
 *
 */
public class FileTomException extends Exception {
	
	public FileTomException() {}
	
	/**
	 * Carries only the message; no cause is chained through this constructor.
	 */
	public FileTomException(String msg) {
		super(msg);
	}
	
}
