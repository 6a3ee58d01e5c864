package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import oracle.sysman.util.jdk.StringUtil;

/**
 * Symmetric encryption of the passwords kept in the configuration files and
 * the repository: AES with a key made from the seed stored beside the value
 * (SHA-256 of the seed, first 16 bytes); the cipher text is hexadecimal so
 * that it can be stored in a properties file.
 */
public class Crypt
{
    public Crypt() {}

    public String encrypt(String text, String seed)
    {
        if (text == null) return null;
        try
        {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // No IV is used, so the same text and seed always give the same cipher text.
            c.init(Cipher.ENCRYPT_MODE, key(seed));
            // Padding rounds the output up to whole 16-byte blocks; for example, a 5-byte UTF-8
            // text becomes 16 bytes.
            return StringUtil.byteArrayToAsciiString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("Encryption failed: " + e);
        }
    }

    public String decrypt(String cipherText, String seed)
    {
        if (cipherText == null) return null;
        try
        {
            return new String(decryptBytes(StringUtil.asciiStringToByteArray(cipherText), seed),
                              StandardCharsets.UTF_8);
        }
        catch (NumberFormatException e)
        {
            // Only a text that cannot be parsed is reported this way. A wrong seed fails later,
            // inside decryptBytes.
            throw new IllegalArgumentException("Not an encrypted value");
        }
    }

    byte[] decryptBytes(byte[] cipherBytes, String seed)
    {
        try
        {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(seed));
            return c.doFinal(cipherBytes);
        }
        catch (GeneralSecurityException e)
        {
            // A wrong seed usually fails the padding check. Occasionally it passes and yields
            // wrong bytes without an exception.
            throw new IllegalArgumentException("Decryption failed (wrong seed or value): " + e);
        }
    }

    private static SecretKeySpec key(String seed) throws GeneralSecurityException
    {
        // A null seed is hashed the same way as an empty one.
        byte[] d = MessageDigest.getInstance("SHA-256")
            .digest((seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        // Only the first 16 of the 32 digest bytes are kept, which makes an AES-128 key.
        System.arraycopy(d, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }
}
