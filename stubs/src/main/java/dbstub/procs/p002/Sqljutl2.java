// Stand-in for the server package SYS.SQLJUTL2: evaluates Java calls sent by the publisher's
// remote reflection client (oracle.jpub.reflect.Client) in the database's Java VM, which here is
// the stand-in's own JVM. Requests and replies are Java-serialized objects; a failure of the call
// is returned as its exception (EVALUATE) or wrapped in a ServerSideException (INVOKE).
package dbstub.procs.p002;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.reflect.Client;
import oracle.jpub.reflect.RObject;
import oracle.jpub.reflect.ServerSideException;

public class Sqljutl2
{
  private static Object read(byte[] bytes) throws SQLException
  {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)))
    {
      return in.readObject();
    }
    catch (IOException | ClassNotFoundException e)
    {
      throw new SQLException("SQLJUTL2: bad request: " + e, "72000", 29532);
    }
  }

  private static byte[] write(Object o) throws SQLException
  {
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bos);
      out.writeObject(o);
      out.close();
      return bos.toByteArray();
    }
    catch (IOException e)
    {
      throw new SQLException("SQLJUTL2: result not serializable: " + e, "72000", 29532);
    }
  }

  /** EVALUATE(request RAW) RETURN RAW: the value of a serialized RObject. */
  public static byte[] evaluate(Connection conn, byte[] request) throws SQLException
  {
    return write(((RObject) read(request)).evaluateHere());
  }

  /** INVOKE(class, method, signature, args RAW) RETURN RAW: calls a static method. */
  public static byte[] invoke(Connection conn, String cName, String mName, String signature, byte[] args)
    throws SQLException
  {
    Object[] a = (Object[]) read(args);
    try
    {
      Method[] methods = Class.forName(cName).getMethods();
      for (int i = 0; i < methods.length; i++)
        if (methods[i].getName().equals(mName)
            && Client.getSignature(methods[i].getParameterTypes()).equals(signature == null ? "" : signature))
          return write(methods[i].invoke(null, a));
      return write(new ServerSideException(new NoSuchMethodException(cName + "." + mName + "(" + signature + ")")));
    }
    catch (InvocationTargetException e)
    {
      return write(new ServerSideException(e.getTargetException()));
    }
    catch (Exception e)
    {
      return write(new ServerSideException(e));
    }
  }
}
