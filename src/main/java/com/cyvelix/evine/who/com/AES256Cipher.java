package com.cyvelix.evine.who.com;

import crypto.AesCipher;

/**
 * Whole-body cipher of the BIZ, analytics and safe-number servlets: the request JSON and the
 * reply are sent as Base64 AES-256/CBC text under one fixed key.
 */
public class AES256Cipher {

	private static final String KEY = "AES256_BIZ_KEY_PLACEHOLDER_0000_";

	public static String AES_Encode(String str) throws Exception {
		return new AesCipher(KEY).encrypt(str);
	}

	public static String AES_Decode(String str) throws Exception {
		return new AesCipher(KEY).decrypt(str);
	}
}
