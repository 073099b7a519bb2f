package com.cyvelix.evine.who.com;

import crypto.AesCipher;

/**
 * Field-level cipher for the request values sent with TRANS=TRUE (the user's own number, device
 * key and e-mail). AES-256/CBC with one fixed key; the text form is Base64, as in AesCipher.
 */
public class AES256Cipher_Transfer {

	private static final String KEY = "AES256_TRANSFER_KEY_PLACEHOLDER_";

	public static String AES_Encode(String str) throws Exception {
		return new AesCipher(KEY).encrypt(str);
	}

	public static String AES_Decode(String str) throws Exception {
		return new AesCipher(KEY).decrypt(str);
	}
}
