/*
 * Produces the sign value that UrlProvider.orderUrl appends to each order request.
 */
package device;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    // MD5 hex of the query with the key.
    public static String sign(String query, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((query + key).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads with leading zeros,
            // so the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
