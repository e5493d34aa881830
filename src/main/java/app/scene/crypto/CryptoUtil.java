package app.scene.crypto;

import java.security.MessageDigest;

/**
 * Derives the second key string of the local password store from its password.
 */
public class CryptoUtil {

    /** The first 16 hex digits of the password's MD5. */
    public static String deriveIv(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
