/*
 * Stand-in for android.util.Base64, used ONLY when compiling the replacement server
 * (stubs/server) with plain javac, so that the app's own cipher classes (crypto/AesCipher and
 * the who/com AES256Cipher* classes) run on a bare JDK. Not part of the app build.
 * Same text form as Android's DEFAULT flag: lines of 76 characters, each ended by "\n".
 */
package android.util;

public class Base64 {
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;

    public static byte[] encode(byte[] input, int flags) {
        String text = java.util.Base64.getEncoder().encodeToString(input);
        if ((flags & NO_PADDING) != 0) {
            text = text.replace("=", "");
        }
        if ((flags & NO_WRAP) != 0) {
            return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += 76) {
            sb.append(text, i, Math.min(text.length(), i + 76)).append('\n');
        }
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    public static String encodeToString(byte[] input, int flags) {
        return new String(encode(input, flags), java.nio.charset.StandardCharsets.US_ASCII);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(new String(input, java.nio.charset.StandardCharsets.US_ASCII), flags);
    }

    public static byte[] decode(String str, int flags) {
        String text = str.replaceAll("\\s", "");
        while (text.length() % 4 != 0) {
            text += "=";
        }
        return java.util.Base64.getDecoder().decode(text);
    }
}
