// Stand-in for the sqlj translator's Java version probe (sqlj.mesg.JavaVersion).
package sqlj.mesg;

public class JavaVersion
{
  /** Whether the running Java has the Java 2 (1.2+) class library: always true on Java 11+. */
  public static boolean isJava20()
  {
    return true;
  }
}
