/*
 * Stand-in for the repository's encrypt() and decrypt() functions, which keep credential values
 * (MGMT_CREDENTIALS2) enciphered with the repository's own key: AES under a key kept here.
 */
package dbstub.procs.p007;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Creds
{
  private static final String KEY = "management repository credential key";

  /** encrypt(value): the enciphered bytes of the text, null for null. */
  public static byte[] encrypt(Connection conn, String value) throws SQLException
  {
    return value == null ? null : run(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
  }

  /** decrypt(value): the text that encrypt() enciphered, null for null. */
  public static String decrypt(Connection conn, byte[] value) throws SQLException
  {
    return value == null ? null : new String(run(Cipher.DECRYPT_MODE, value), StandardCharsets.UTF_8);
  }

  private static byte[] run(int mode, byte[] data) throws SQLException
  {
    try
    {
      byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
      Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
      c.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
      return c.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new SQLException("ORA-28232: invalid input length for obfuscation toolkit", "72000", 28232);
    }
  }
}
