package oracle.sysman.eml.ecm;

/** No online help topic is known for the page. */
public class HelpNoTopicFoundException extends Exception
{
  /**
   * Thrown by OnlineHelp when a wizard page has no topic; the message names the page, or "null"
   * when there is no page.
   */
  public HelpNoTopicFoundException(String message)
  {
    super(message);
  }
}
