package oracle.jpub.mesg;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.jpub.Options;

/**
 * The messages shared by the publisher's connection and reflection code. Texts come from the
 * bundle oracle.jpub.mesg.JPubMessagesText in the default locale. Messages are printed to the
 * AbstractMessages given at construction, or to standard error.
 */
public class Messages extends AbstractMessages
{
  private static Messages s_messages = null;
  private static ResourceBundle s_bundle = null;

  private AbstractMessages m_sink;

  public Messages()
  {
    this(null);
  }

  public Messages(AbstractMessages sink)
  {
    m_sink = sink;
  }

  /** The messages of the current run; a default JPubMessages when none was set. */
  public static Messages getMessages()
  {
    // After setMessages(null), the next call creates a new JPubMessages.
    if (s_messages == null)
      s_messages = new JPubMessages();
    return s_messages;
  }

  public static void setMessages(Messages m)
  {
    s_messages = m;
  }

  /** The text of key with its {n} arguments filled in. */
  protected static String msg(String key, Object... args)
  {
    String text;
    try
    {
      if (s_bundle == null)
        s_bundle = ResourceBundle.getBundle("oracle.jpub.mesg.JPubMessagesText");
      text = s_bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      // When no text exists for key, the key and its arguments are returned instead. For example,
      // key "131" with "x" and "y" gives "131: x, y". If the bundle itself cannot load, s_bundle
      // stays null and the next call tries again.
      StringBuilder sb = new StringBuilder(key);
      for (int i = 0; i < args.length; i++)
        sb.append(i == 0 ? ": " : ", ").append(args[i]);
      return sb.toString();
    }
    // With no arguments the text is returned raw, not run through MessageFormat, so a doubled ''
    // stays doubled and quoted '{' braces keep their apostrophes.
    return args.length == 0 ? text : MessageFormat.format(text, args);
  }

  public void printError(String err)
  {
    if (m_sink != null)
      m_sink.printError(err);
    else
      System.err.println(err);
  }

  public void handleException(Exception e)
  {
    // With a sink, reporting is left wholly to it, and nothing is printed here.
    if (m_sink != null)
    {
      m_sink.handleException(e);
      return;
    }
    if (Options.DEBUG())
      e.printStackTrace();
    String m = e.getMessage();
    printError(m == null ? e.toString() : m);
  }

  public String cantConnect(String user)      { return msg("m1183", user); }
  public String noUser()                      { return msg("noUser"); }
  public String noSQLData()                   { return msg("122"); }
  public String noLobTypes()                  { return msg("noLobTypes"); }
  public String inputfileNotFound(String f)   { return msg("inputfileNotFound", f); }
  public String internalError(Exception e)    { return msg("internalError", String.valueOf(e)); }
  public String regErr(String err, String driver) { return msg("131", err, driver); }
  public String cannotReg(String driver)      { return msg("132", driver); }
  public String cantGetSchemaName()           { return msg("cantGetSchemaName"); }
  public String memberWOType(String member)   { return msg("memberWOType", member); }
}
