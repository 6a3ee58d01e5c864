package oracle.sysman.eml.ecm.cloneHome;

/** A clone variable cannot be shown on the parameters page (its type is not one the page knows). */
public class GetParamsException extends Exception
{
  public GetParamsException(String message)
  {
    // The message names the variable and its type.
    super(message);
  }
}
