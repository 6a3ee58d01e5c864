package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.sysman.util.jdk.StringUtil;

/**
 * Symmetric encryption of the passwords kept in the configuration files and
 * the repository: AES with a key made from the seed stored beside the value
 * (SHA-256 of the seed, first 16 bytes); the cipher text is hexadecimal so
 * that it can be stored in a properties file. Each value is enciphered in GCM
 * mode with its own random IV, kept before it, so equal texts differ; values
 * in the older ECB form (without IV) are still read.
 */
public class Crypt
{
    public Crypt() {}

    public String encrypt(String text, String seed)
    {
        if (text == null) return null;
        try
        {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key(seed)); // a new random IV
            byte[] iv = c.getIV();
            byte[] sealed = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return StringUtil.byteArrayToAsciiString(out);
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
            throw new IllegalArgumentException("Not an encrypted value");
        }
    }

    byte[] decryptBytes(byte[] cipherBytes, String seed)
    {
        try
        {
            // GCM: a 12-byte IV, then at least the 16-byte tag
            if (cipherBytes.length >= 28)
            {
                try
                {
                    Cipher g = Cipher.getInstance("AES/GCM/NoPadding");
                    g.init(Cipher.DECRYPT_MODE, key(seed), new GCMParameterSpec(128, cipherBytes, 0, 12));
                    return g.doFinal(cipherBytes, 12, cipherBytes.length - 12);
                }
                catch (GeneralSecurityException e)
                {
                    // not GCM cipher text under this seed: the older ECB form
                }
            }
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(seed));
            return c.doFinal(cipherBytes);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException("Decryption failed (wrong seed or value): " + e);
        }
    }

    private static SecretKeySpec key(String seed) throws GeneralSecurityException
    {
        byte[] d = MessageDigest.getInstance("SHA-256")
            .digest((seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(d, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }
}
