package mhk.authentication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums that protect log lines against editing.
 */
public class Protection {

    /**
     * @return the SHA-1 digest of the text's UTF-8 bytes, as lowercase hex
     */
    public static String Hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // A negative byte still prints as two digits, e.g. -1 as ff, so the result is always
            // 40 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
