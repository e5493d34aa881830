/*
 * Encrypts and decrypts strings with DES under the static desKey and exchanges the ciphertext as
 * lowercase hex. encryptDes turns the string into bytes, encrypts them with encryptDesBytes and
 * hex-encodes the result with bytesToHex. decryptDes reverses this with hexStringToBytes and
 * decryptDesBytes. Both string methods read the shared static fields algorithm and desKey, so
 * changing either affects every caller.
 */
package app.account.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	/**
	 * Passed to both SecretKeyFactory and Cipher, so it must name an algorithm both accept.
	 */
	public static String algorithm = "DES";
	/**
	 * DESKeySpec reads the first 8 bytes of the key and throws InvalidKeyException when fewer are
	 * available. This must therefore hold at least 8 bytes before encryptDes or decryptDes runs.
	 */
	public static String desKey = "";
	/**
	 * DES加密
	 * @param s
	 * @return
	 */
	public static final String encryptDes(final String s)
	throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, BadPaddingException,
	IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes uses the platform default charset, and decryptDes rebuilds the string with the
		// same default, so both ends must share it.
		byte[] bt = encryptDesBytes(s.getBytes(), desKey.getBytes());
		return bytesToHex(bt);
	}


	/**
	 * DES解密
	 * @param s
	 * @return
	 */
	public static final String decryptDes(final String s)
	throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, BadPaddingException,
	IllegalBlockSizeException, NoSuchPaddingException {
		// The input must be even-length hex; an odd length throws IllegalArgumentException from
		// hexStringToBytes.
		byte[] bt = decryptDesBytes(hexStringToBytes(s.getBytes()), desKey.getBytes());
		return (new String(bt));
	}

	/**
	 * 对数据s进行DES加密,返回加密后的数据
	 */
	public static byte[] encryptDesBytes(byte[] s, byte[] key)
	throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, BadPaddingException,
	IllegalBlockSizeException, NoSuchPaddingException {
		byte[] byteFina = null;
		Cipher cipher = null;
		SecretKeyFactory keyFactory = null;
		SecretKey deskey = null;
		DESKeySpec desKeySpec = null;
		// The SecureRandom only supplies randomness to init; the key itself comes solely from the
		// key bytes.
		SecureRandom sr = new SecureRandom();
		desKeySpec = new DESKeySpec(key);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		deskey = keyFactory.generateSecret(desKeySpec);
		cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, deskey, sr);
		byteFina = cipher.doFinal(s);
		return byteFina;
	}

	

	/**
	 * 对数据s进行DES解密
	 */
	public static byte[] decryptDesBytes(byte[] s, byte[] key)
	throws InvalidKeyException, NoSuchAlgorithmException,
	InvalidKeySpecException, BadPaddingException,
	IllegalBlockSizeException, NoSuchPaddingException {
		byte[] byteFina = null;
		Cipher cipher = null;
		SecretKeyFactory keyFactory = null;
		SecretKey deskey = null;
		DESKeySpec desKeySpec = null;
		SecureRandom sr = new SecureRandom();
		desKeySpec = new DESKeySpec(key);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		deskey = keyFactory.generateSecret(desKeySpec);
		cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, deskey, sr);
		byteFina = cipher.doFinal(s);
		return byteFina;
	}

	/**
	 * Converts the hexadecimal characters in s to bytes.
	 *
	 * @param s
	 *            hexadecimal characters, even length
	 * @return byte[] converted data
	 */
	public static byte[] hexStringToBytes(byte[] s) {
		byte[] target;
		byte[] oPut;
		int m = 0;
		// Each output byte needs two hex characters, so an odd length is rejected before
		// allocation.
		if (s.length % 2 != 0){
			throw new IllegalArgumentException(
			"the length is not even number ");
		}
		target = new byte[s.length / 2];
		for (int i = 0; i < s.length; i += 2) {
			oPut = new String(s, i, 2).getBytes();
			String p = new String(oPut);
			// parseInt yields 0 to 255 and the cast narrows it, so "ff" becomes 255 and then byte
			// -1. Non-hex characters throw NumberFormatException.
			target[m++] = (byte) Integer.parseInt(p, 16);
		}
		return target;
	}

	/**
	 * Byte converted to hexadecimal representation of the data
	 * Displayed on a line
	 *
	 * @param data
	 *            Encrypted byte data
	 * @return String hexadecimal description of
	 */
	public static String bytesToHex(byte[] data) {
		String temp;
		String str = "";
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
			// prints as "ff" rather than "ffffffff".
			temp = Integer.toHexString(data[i] & 0XFF);
			// Byte 10 gives "a" and becomes "0a". This keeps every byte at exactly two characters,
			// which hexStringToBytes relies on.
			if (temp.length() == 1) { // 1 here should have added a high position is 0;
				temp = "0" + temp;
			}
			str += temp;
		}
		return str;
	}

}
