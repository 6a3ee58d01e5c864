/*
 * Stand-in for the security library's Checksum (oracle.security.misc):
 * message digests of a byte array. The second argument, when not null, is a
 * salt digested before the data.
 */
package oracle.security.misc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Checksum
{
    private Checksum() {}

    public static byte[] MD5(byte[] data, byte[] salt) throws NoSuchAlgorithmException
    {
        return digest("MD5", data, salt);
    }

    public static byte[] SHA(byte[] data, byte[] salt) throws NoSuchAlgorithmException
    {
        return digest("SHA-1", data, salt);
    }

    private static byte[] digest(String alg, byte[] data, byte[] salt) throws NoSuchAlgorithmException
    {
        MessageDigest md = MessageDigest.getInstance(alg);
        if (salt != null) md.update(salt);
        return md.digest(data);
    }
}
