/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. One key string serves as the AES key, and its first 16 characters
 * serve as the IV. A value from encrypt therefore decrypts only with an instance built from the
 * same key string.
 */
package crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	private String key;		// 키
	private String iv = null;

	/**
	 * The key must have at least 16 characters or substring throws. Its byte length must also be
	 * 16, 24 or 32, or Cipher.init rejects it with InvalidKeyException.
	 */
	public AesCipher(String key) {
		this.key = key;
		iv = key.substring(0, 16);
	}

	/**
	 * aes 암호화
	 */
	public String encrypt(String str)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] keyData = key.getBytes();

		SecretKey secureKey = new SecretKeySpec(keyData, "AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec(iv.getBytes()));

		byte[] encrypted = c.doFinal(str.getBytes("UTF-8"));

		// Base64.DEFAULT wraps the output with line breaks, including a trailing newline.
		String enStr = new String(Base64.encode(encrypted, Base64.DEFAULT));

		return enStr;
	}

	/**
	 * aes 복호화
	 */
	public String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] keyData = key.getBytes();

		SecretKey secureKey = new SecretKeySpec(keyData, "AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, secureKey, new IvParameterSpec(iv.getBytes("UTF-8")));

		byte[] byteStr = Base64.decode(str.getBytes(), Base64.DEFAULT);

		return new String(c.doFinal(byteStr), "UTF-8");
	}

}
