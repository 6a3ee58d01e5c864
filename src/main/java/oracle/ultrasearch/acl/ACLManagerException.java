package oracle.ultrasearch.acl;

/** An error while looking up or recording an access control list or principal. */
public class ACLManagerException extends Exception
{
  public ACLManagerException(String message)
  {
    super(message);
  }

  public ACLManagerException(Exception cause)
  {
    // The cause's toString becomes the message, so the message keeps the SQL error text.
    super(cause.toString(), cause);
  }
}
