// Stand-in for the sqlj translator's Oracle checker messages (oracle.sqlj.mesg.OracleErrors).
package oracle.sqlj.mesg;

public class OracleErrors
{
  public static String requiresSQLSubtype(String type1, String type2)
  {
    return "SQL type " + type1 + " is only assignable to " + type2 + " if it is a subtype at run time";
  }
}
