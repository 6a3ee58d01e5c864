/*
 * Holds text as the byte range data[offset] to data[offset+length-1], which callers may read and
 * reset directly through the public fields. Reads, compares and searches cover that range only,
 * with indexes relative to offset. The byte[] constructors and substring share the array, while
 * getBytes, clone, concat and replace copy the bytes. Text goes in and out as ISO-8859-1, one byte
 * per char.
 */
package com.dorbevel.util;

import java.io.UnsupportedEncodingException;

/**
 * A mutable view of a range of bytes (ISO-8859-1 text): the web server keeps request URIs, header
 * values and session ids in the request buffer and hands them on as ByteStrings without copying.
 */
public class ByteString implements Cloneable {

  /**
   * The array may hold more than this string; only the range given by offset and length belongs to
   * it.
   */
  public byte[] data;
  public int offset;
  public int length;

  public ByteString() {
    this(new byte[0]);
  }

  public ByteString(byte[] data) {
    this(data, 0, data.length);
  }

  public ByteString(byte[] data, int offset, int length) {
    this.data = data;
    this.offset = offset;
    this.length = length;
  }

  public ByteString(String s) {
    this(s.toCharArray());
  }

  public ByteString(char[] chars) {
    this(new byte[chars.length]);
    for(int i = 0; i < chars.length; i++) {
      // A char above 255 is stored as '?', so such text does not come back unchanged from
      // toString.
      data[i] = ObjectUtils.toByte(chars[i]);
    }
  }

  /** An empty string with room for capacity bytes. */
  public ByteString(int capacity) {
    this(new byte[capacity], 0, 0);
  }

  public int length() {
    return length;
  }

  public char charAt(int i) {
    if(i < 0 || i >= length) {
      throw new StringIndexOutOfBoundsException(i);
    }
    // Masking turns the signed byte into its unsigned value, e.g. byte -23 gives char 233, as
    // ISO-8859-1 reads it.
    return (char) (data[offset + i] & 0xff);
  }

  public byte[] getBytes() {
    byte[] b = new byte[length];
    System.arraycopy(data, offset, b, 0, length);
    return b;
  }

  public String toString() {
    return new String(data, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  public String toString(String enc) throws UnsupportedEncodingException {
    return new String(data, offset, length, enc);
  }

  public Object clone() {
    // Copies only the viewed range, so the clone keeps its value when the shared array is later
    // changed.
    return new ByteString(getBytes());
  }

  public ByteString concat(ByteString s) {
    byte[] b = new byte[length + s.length];
    System.arraycopy(data, offset, b, 0, length);
    System.arraycopy(s.data, s.offset, b, length, s.length);
    return new ByteString(b);
  }

  public boolean equals(Object o) {
    if(!(o instanceof ByteString)) {
      return false;
    }
    ByteString s = (ByteString) o;
    if(s.length != length) {
      return false;
    }
    for(int i = 0; i < length; i++) {
      if(data[offset + i] != s.data[s.offset + i]) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    int h = 0;
    for(int i = 0; i < length; i++) {
      // Adds the signed byte values, which keeps it consistent with equals, e.g. "ab" gives
      // 31*97+98 = 3105.
      h = 31 * h + data[offset + i];
    }
    return h;
  }

  public boolean equalsIgnoreCase(ByteString s) {
    if(s == null || s.length != length) {
      return false;
    }
    for(int i = 0; i < length; i++) {
      // Only ASCII A to Z are folded, so other ISO-8859-1 letters compare case-sensitively.
      if(lower(data[offset + i]) != lower(s.data[s.offset + i])) {
        return false;
      }
    }
    return true;
  }

  private static int lower(byte b) {
    return (b >= 'A' && b <= 'Z') ? b + 32 : b;
  }

  /** The decimal number these bytes spell, surrounding blanks ignored. */
  public int getInt() {
    // Throws NumberFormatException when there are no digits or the value overflows an int; " 42 "
    // gives 42.
    return Integer.parseInt(toString().trim());
  }

  public int indexOf(char c) {
    for(int i = 0; i < length; i++) {
      // The char is cut to its low byte before comparing, and the index returned is relative to
      // offset.
      if(data[offset + i] == (byte) c) {
        return i;
      }
    }
    return -1;
  }

  public int lastIndexOf(char c) {
    for(int i = length - 1; i >= 0; i--) {
      if(data[offset + i] == (byte) c) {
        return i;
      }
    }
    return -1;
  }

  /** Shares the bytes with this string. */
  public ByteString substring(int begin) {
    return substring(begin, length);
  }

  public ByteString substring(int begin, int end) {
    // end is checked against length, not data.length, so a substring never reaches past this view.
    if(begin < 0 || end > length || begin > end) {
      throw new StringIndexOutOfBoundsException(begin);
    }
    return new ByteString(data, offset + begin, end - begin);
  }

  public ByteString replace(char from, char to) {
    byte[] b = getBytes();
    for(int i = 0; i < b.length; i++) {
      if(b[i] == (byte) from) {
        b[i] = (byte) to;
      }
    }
    return new ByteString(b);
  }

  public boolean startsWith(ByteString s) {
    // The length test runs first, so the temporary view never extends beyond this string's range.
    return s.length <= length && new ByteString(data, offset, s.length).equals(s);
  }

  public boolean endsWith(ByteString s) {
    // Compares the last s.length bytes; for "index.jsp" and ".jsp" the view starts at offset+5.
    return s.length <= length && new ByteString(data, offset + length - s.length, s.length).equals(s);
  }
}
