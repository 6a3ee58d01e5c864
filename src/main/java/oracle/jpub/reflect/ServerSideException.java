package oracle.jpub.reflect;

/**
 * An exception thrown by a Java method invoked in the database's Java VM (SQLJUTL2.INVOKE). It
 * travels back serialized; Client.invoke rethrows its cause.
 */
public class ServerSideException extends Exception
{
  public ServerSideException(Throwable cause)
  {
    // The message is the cause's toString; a null cause gives a null message.
    super(cause == null ? null : cause.toString(), cause);
  }
}
