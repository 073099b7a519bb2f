package com.cyvelix.evine.who.com;

import crypto.AesCipher;

/**
 * Whole-body cipher of the premium number search (ACTION_ID sch_prem) on the AI servlet: request
 * and reply are Base64 AES-256/CBC text under this search's own fixed key.
 */
public class AES256Cipher_SchPrem {

	private static final String KEY = "AES256_SCHPREM_KEY_PLACEHOLDER__";

	public static String AES_Encode(String str) throws Exception {
		return new AesCipher(KEY).encrypt(str);
	}

	public static String AES_Decode(String str) throws Exception {
		return new AesCipher(KEY).decrypt(str);
	}
}
