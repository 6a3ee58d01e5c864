package oracle.jpub;

/** A Java class for the Java-to-Java and proxy publishing tests. */
public class J2jSample {
  /**
   * The long literal makes the multiplication long, so large day counts do not overflow int; one
   * day adds 86,400,000 ms.
   */
  public java.util.Date shift(java.util.Date d, int days) { return new java.util.Date(d.getTime() + days * 86400000L); }
  public static String echo(String s) { return s; }
  public static int twice(int i) { return 2 * i; }
}
