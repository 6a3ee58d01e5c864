/*
 * An Adler-32 checksum extended with a second 32-bit hash that the same update calls feed, plus a
 * count of the bytes seen.
 */
package oracle.ultrasearch.util.misc;

import java.util.zip.Adler32;

public class DocumentChecksum extends Adler32 {

  public long getValue() {
    // val forms the high 32 bits and the Adler-32 value the low 32.
    return ((long)val << 32) + super.getValue();
  }
  
  public String getHexValue() {
    return Long.toHexString(getValue());
  }

  public void reset() {
    super.reset();
    val = 0;
    length = 0;
  }

  public void update(byte b[], int off, int len) {
    int end = off+len;
  
    super.update(b, off, len);
    for (int i = off; i < end; i++) {
      val ^= ((b[i] & 0xff)) << (val % 23);
    }
    length += len;
  }

  public void update(int b) {
    super.update(b);
    val ^= b << (val % 23);
    length++;
  }

  public void update(String s) {
    int slen = s.length();

    for (int i = 0; i < slen; i++) {
      char ch = s.charAt(i);
      // Each char feeds its high byte and then its low byte, so 'A' sends 0 then 0x41 and adds 2
      // to length.
      update((ch & 0xFF00) >> 8);
      update(ch & 0xFF);
    }
  }

  public void update(char c[], int clen) {
    for (int i = 0; i < clen; i++) {
      char ch = c[i];
      update((ch & 0xFF00) >> 8);
      update(ch & 0xFF);
    }
  }

  public int getLength() {
    return length;
  }
  private int val;
  private int length;
}
