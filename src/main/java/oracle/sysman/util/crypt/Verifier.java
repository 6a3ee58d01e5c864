package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;

/**
 * Reads the agent communication key kept enciphered in the console's
 * connection file: the bytes are Crypt cipher text under the verifier's own
 * seed.
 */
public class Verifier
{
    static final String VERIFIER_SEED = "oracle.sysman.util.crypt.Verifier";

    private Verifier() {}

    public static String decypherBytes(byte[] bytes)
    {
        // The bytes are raw cipher text, not the hexadecimal form Crypt.decrypt takes; the result
        // is read as UTF-8.
        return new String(new Crypt().decryptBytes(bytes, VERIFIER_SEED), StandardCharsets.UTF_8);
    }
}
