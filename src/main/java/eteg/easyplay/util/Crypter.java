/*
 * Wraps streams so that bytes written through them are encrypted and bytes read through them are
 * decrypted, with a key derived from a pass phrase, through one shared instance. Both directions
 * build their cipher in cipher() with the same algorithm, salt and iteration count, so data
 * encrypted under a phrase decrypts again with that same phrase.
 */
package eteg.easyplay.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifra e decifra os arquivos com uma senha (password-based encryption da JCE)
 */
public class Crypter {
	private static final String ALGORITHM = "PBEWithMD5AndDES";

	/** Fixed salt and iteration count, so that what is encrypted opens again with the phrase. */
	private static final byte[] SALT = { (byte) 0x5e, (byte) 0x12, (byte) 0xa7, (byte) 0x3c,
			(byte) 0x91, (byte) 0x08, (byte) 0xd4, (byte) 0x6b };

	private static final int ITERATIONS = 20;

	private static Crypter instance;

	private Crypter() {
	}

	public static Crypter getInstance() {
		if (instance == null)
			instance = new Crypter();
		return instance;
	}

	public CipherInputStream decryptWithPBE(String phrase, InputStream in) throws GeneralSecurityException {
		return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, phrase));
	}

	public CipherOutputStream encryptWithPBE(String phrase, OutputStream out) throws GeneralSecurityException {
		return new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, phrase));
	}

	/**
	 * A new Cipher is made for every stream, so two open streams never share cipher state; an
	 * unavailable algorithm or a refused key reaches the caller as GeneralSecurityException.
	 */
	private Cipher cipher(int mode, String phrase) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, factory.generateSecret(new PBEKeySpec(phrase.toCharArray())),
				new PBEParameterSpec(SALT, ITERATIONS));
		return cipher;
	}
}
