package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.Name;

/**
 * Writes the Java methods that call the methods of a SQL type, package or statement set. Each
 * call returns the method text and puts the interface signatures into sig[0].
 */
public abstract class MethodWriter
{
  /** The methods of the generated class named by name. */
  public abstract String methodDeclarations(Name name, Method[] methods, boolean asInterface,
                                            Map map, String[] sig)
    throws SQLException, JPubException;

  /** The wrappers of these methods in the user subclass ("" when there are none). */
  public abstract String userMethodDeclarations(Name name, Method[] methods, boolean asInterface,
                                                Map map, String[] sig)
    throws SQLException, JPubException;
}
