package oracle.sysman.eml.creds;

/** A credential could not be read, checked or saved; the message is shown to the user. */
public class CredsException extends Exception
{
  public CredsException(String message)
  {
    super(message);
  }
}
