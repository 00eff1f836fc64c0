/*
 * Reports the registration state of this copy through one shared instance made on the first
 * getInstance call. The client id is read from a LicenseData created with that instance, the
 * computer id is a SHA-1 hash of this machine's host name, operating system, architecture and user
 * name, and register answers -1 for every number and key, so the copy stays unregistered.
 */
package eteg.easyplay.license;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Verifica o registro desta copia. Nenhum algoritmo de chave e conhecido: toda chave e recusada
 * e a copia fica sem registro.
 */
public class LicenseCheck {
	/**
	 * The maker's own licence number is not known: null, so that no typed number equals it and
	 * every registration goes through the licence server.
	 */
	public static final String PPVINFORMATICA = null;

	private static LicenseCheck instance;

	private LicenseData licenseData;

	private LicenseCheck() {
		licenseData = new LicenseData();
	}

	public static LicenseCheck getInstance() {
		if (instance == null)
			instance = new LicenseCheck();
		return instance;
	}

	/**
	 * @return the client id of the registered copy, "" while it is unregistered
	 */
	public String getClientId() {
		return licenseData.getClientId();
	}

	/**
	 * @return 17 letters and digits derived from this machine
	 */
	public String getComputerId() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			host = "";
		}
		String machine = host + System.getProperty("os.name") + System.getProperty("os.arch")
				+ System.getProperty("user.name");
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest(machine.getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder();
			// Each byte adds two hex digits, so the loop stops after nine bytes (18 digits) and
			// substring keeps 17; SHA-1 gives 20 bytes, so the index stays inside the digest.
			for (int i = 0; id.length() < 17; i++)
				id.append(String.format("%02X", digest[i]));
			return id.substring(0, 17);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return -1: the key is refused
	 */
	public int register(String licenseNo, String key) {
		return -1;
	}
}
