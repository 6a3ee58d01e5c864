/*
 * Parses a newline-separated reflection listing into JavaClass entries stored in the Resolver
 * cache, and reports embedded error blocks through the message handler. addResolution dispatches
 * on each line's header, while processClass and processError consume the lines that follow. All
 * three share one tokenizer with a single pushed-back line, so peek followed by next returns the
 * same line.
 */
package oracle.jpub.javarefl;

import java.util.StringTokenizer;

import oracle.jpub.mesg.AbstractMessages;

public class DbResolver extends Resolver
{
  private StringTokenizer m_input;
  private String m_pushed = null;
  private String m_package;
  private AbstractMessages m_mesg;

  public DbResolver(AbstractMessages mesg)
  {
    m_mesg = mesg;
  }

  public void addResolution(String input)
  {
    // StringTokenizer drops empty tokens, so only whitespace-only lines reach the blank-line
    // branch.
    m_input = new StringTokenizer(input, "\n");
    String line;
    while (hasMore())
    {
      line = peek();
      if (line.startsWith("class ") ||
          line.startsWith("interface"))
      {
        boolean interfaceOnly = line.startsWith("interface ");
        next();
        processClass(interfaceOnly ?
                     line.substring("interface ".length()) :
                     line.substring("class ".length()), 
                     interfaceOnly);
      }
      else if (line.startsWith("begin_error "))
      {
        next();
        processError(line.substring("begin_error ".length()));
      }
      else if (line.trim().equals(""))
      {
        next();
      }
      else
      {
        next();
        m_mesg.printError
          ("Internal error: DB reflection returns '" + line + "'");
      }
    }
  }

  private boolean hasMore()
  {
    // A line held back by peek counts as remaining input even when the tokenizer is exhausted.
    return (m_pushed != null) ? true : m_input.hasMoreTokens();
  }

  private String next()
  {
    if (m_pushed != null)
    {
      String rc = m_pushed;
      m_pushed = null;
      return rc;
    }
    if (m_input.hasMoreTokens())
    {
      return m_input.nextToken();
    }
    return null;
  }

  private String peek()
  {
    // Reads ahead at most one line, so repeated peeks return the same line until next consumes it.
    if (m_pushed == null && m_input.hasMoreTokens())
    {
      m_pushed = m_input.nextToken();
    }
    return m_pushed;
  }

  private void processClass(String fullName, boolean interfaceOnly)
  {
    int publishedNest = 0;

    JavaClass jc = new JavaClass(this, fullName, interfaceOnly);
    // The class is stored before its body is read, so the lines after the header add interfaces,
    // superclass and methods to the cached object.
    putClass(fullName, jc);

    String line;
    // The body ends at the next class, interface or error header, which stays pushed back for
    // addResolution to handle.
    while ((line = peek()) != null &&
           !(line.startsWith("class ") ||
             line.startsWith("interface ") ||
             line.startsWith("begin_error ") ||
             line.equals("begin_error")))
    {
      next();
      line = line.trim();
      if (line.equals(""))
        ;
      else if (line.startsWith("implements "))
        jc.setInterfaces(line.substring("implements ".length()).trim());
      else if (line.startsWith("extends "))
        jc.setSuperclass(line.substring("extends ".length()).trim());
      else
        jc.addMethod(new JavaMethod(line.trim()));
    }
  }

  private void processError(String message)
  {
    String rc = message;
    String line;
    // Lines are joined until end_error, which next consumes; if input runs out first, whatever was
    // gathered is still printed.
    while ((line = next()) != null &&
           !line.equals("end_error"))
    {
      rc = rc + "\n" + line;
    }
    m_mesg.printError
      ("Error when reflecting Java class in server: " + rc);
  }
}
