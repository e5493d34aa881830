/*
 * Provides two AES helpers and a hex parser. encryptAesEcb builds its key from an integer.
 * decryptAes takes hex text, turns it into bytes with hexToBytes and derives its key from a string
 * through KeyGenerator. InnerMemoryStorage.readValue uses decryptAes when migrating values left in
 * SharedPreferences.
 */
package app.account.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Title:AES加解密
 * </p>
 *
 */
public class AesCipher {
    // 加密
	public static byte[] encryptAesEcb(byte[] rawByteInput, int sequenceId)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
		// The key is the last 16 characters of the zero-padded id, giving 16 ASCII bytes, so
		// AES-128. For 42 that is 0000000000000042, and for -7 it is 00000000000000-7.
		int prefixLength = 16;
        String keyBase = "0000000000000000" + sequenceId;
        String key = keyBase.substring(keyBase.length() - prefixLength);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] output = cipher.doFinal(rawByteInput);
        return output;
    }
    // 解密 
	public static String decryptAes(String encryptedHex , String wtgt ) throws UnsupportedEncodingException,
        InvalidKeyException,
        NoSuchAlgorithmException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException {
		// Null or empty input returns an empty string without touching the cipher.
		if(TextUtils.isEmpty(encryptedHex)){
			return "";
		}
		byte[] encrypted = hexToBytes(encryptedHex);
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // The key comes from KeyGenerator using a SecureRandom seeded with wtgt's bytes;
        // decryption succeeds only if this yields the key that encrypted the data.
        kgen.init(128, new SecureRandom(wtgt.getBytes()));
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] original = cipher.doFinal(encrypted);
        // The plaintext bytes are decoded as UTF-8.
        String originalString = new String(original,"utf-8");
        return originalString;
    } 
	/**
	 * Returns null for an empty string. Only length/2 pairs are read, so an odd trailing character
	 * is dropped: "abc" yields one byte from "ab". A non-hex character throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexString) {
		if (hexString.length() < 1) {
			return null;
		}
		byte[] byteArray = new byte[hexString.length() / 2];
		for (int i = 0; i < hexString.length() / 2; i++) {
			byte high = (byte) (Integer.parseInt(
					hexString.substring(i * 2, i * 2 + 1), 16));
			byte low = (byte) (Integer.parseInt(
					hexString.substring(i * 2 + 1, i * 2 + 2), 16));
			// high*16+low is computed as an int and then narrowed, so "a3" gives 163, stored as
			// byte -93.
			byteArray[i] = (byte) (high * 16 + low);
		}
		return byteArray;
	}
	

}
