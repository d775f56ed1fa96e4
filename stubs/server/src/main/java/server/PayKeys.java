// Stand-in backend (part of the test-side server): the pay key exchange and the DES3 payloads.
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Issues one 3DES key (24 characters) and iv (8 characters) per client session and decrypts the
 * DESede/CBC/PKCS5Padding + Base64 texts ("sendData") that the client encrypts with them.
 */
public class PayKeys {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private final SecureRandom random = new SecureRandom();
	/** session → {key, iv} */
	private final Map<String, String[]> keys = new ConcurrentHashMap<>();

	String randomText(int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Makes (or returns) the session's key pair and wraps it the way the client unwraps it:
	 * Base64( 8 filler characters + Base64({"key":..,"iv":..}) + 16 filler characters ).
	 */
	public String issue(String session) {
		String[] kv = keys.computeIfAbsent(session, s -> new String[]{randomText(24), randomText(8)});
		String json = "{\"key\":\"" + kv[0] + "\",\"iv\":\"" + kv[1] + "\"}";
		String inner = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		String wrapped = randomText(8) + inner + randomText(16);
		return Base64.getEncoder().encodeToString(wrapped.getBytes(StandardCharsets.UTF_8));
	}

	/** Decrypts a client payload with the session's key; null when the session has no key or the text does not decrypt. */
	public String decrypt(String session, String sendData) {
		String[] kv = session == null ? null : keys.get(session);
		if (kv == null || sendData == null) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, kv).doFinal(Base64.getMimeDecoder().decode(sendData)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String[] kv) throws Exception {
		Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(
				new DESedeKeySpec(kv[0].getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec(kv[1].getBytes(StandardCharsets.UTF_8)));
		return c;
	}
}
