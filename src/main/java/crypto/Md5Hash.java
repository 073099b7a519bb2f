package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 digest of a string's default-charset bytes and returns it as 32 lowercase hex
 * characters.
 */
public abstract class Md5Hash {

    /**
     * MD5 해시
     */
    public static String md5Hex(String str) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(str.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            // Each byte gives two digits, high nibble first. For example, byte 0xAB gives "a" then
            // "b", and the masks keep negative bytes correct.
            sb.append(Integer.toString((digest[i] & 0xf0) >> 4, 16));
            sb.append(Integer.toString(digest[i] & 0x0f, 16));
        }
        return sb.toString();
    }

}
