/*
 * Hashes a string with a named MessageDigest algorithm and returns lowercase hex, two characters
 * per digest byte. A null or empty algorithm name means SHA-512.
 */
package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util2.DebugLog;

public class Sha512Hash {

    /** 512 bits **/
    public static String sha512(String str) {
        return digest(str, "SHA-512");
    }

    /** 실제 다이제스트 부분 **/
    public static String digest(String strToHash, String algorithm) {
        String hashString = "";
        String algm = "";
        algm = algorithm;
        if (algm == null || algm.equals("")) {
            algm = "SHA-512";
        }
        try {
            // An unknown algorithm name is logged and yields an empty string instead of an
            // exception.
            MessageDigest digester = MessageDigest.getInstance(algm);
            digester.update(strToHash.getBytes());
            byte[] messageDigest = digester.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                // Integer.toHexString sign-extends negative bytes, so -128 gives "ffffff80" and
                // only the last two characters, "80", are kept. A small byte such as 10 gives "a",
                // which the loop pads to "0a".
                String shaHex = Integer.toHexString(new Byte(
                        messageDigest[i]));
                while (shaHex.length() < 2) {
                    shaHex = "0" + shaHex;
                }
                hashString += shaHex.substring(shaHex.length() - 2);
            }
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logTimestamped("ERROR: " +  e.getMessage());
        }

        return hashString;
    }

}
