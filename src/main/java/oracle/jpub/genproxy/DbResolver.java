/*
 * Builds JavaClass descriptions from newline-separated text produced by Java reflection in the
 * database server. addResolution walks the lines. A "class" or "interface" line starts a class,
 * and the lines after it give the superclass, the interfaces or one method signature each. Lines
 * from "begin_error" up to "end_error" are joined and printed as one error, blank lines are
 * dropped, and any other line is reported as an internal error. A one-line pushback slot lets peek
 * look ahead without consuming, so processClass can stop at the next header and leave it for the
 * main loop.
 */
package oracle.jpub.genproxy;

import oracle.jpub.javarefl.JavaClass;
import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.javarefl.Resolver;
import java.util.StringTokenizer;

import oracle.jpub.mesg.AbstractMessages;

// Resolves classes by looking at database server.
public class DbResolver extends Resolver {
  /**
   * Line tokenizer for the text passed to the current addResolution call.
   */
  private StringTokenizer m_input = null;
  /**
   * Lookahead line filled by peek and consumed first by next.
   */
  private String m_pushed = null;
  private String m_package;
  private AbstractMessages m_mesg;

  public DbResolver (AbstractMessages mesg) {
    super();
    m_mesg = mesg;
  }

  public void addResolution (String resolveMe) {
    // StringTokenizer yields no empty tokens between consecutive newlines, so the only blank lines
    // seen are those containing just whitespace.
    m_input = new StringTokenizer(resolveMe, "\n");
    while (hasMore()) {
      String token = peek();
      if (!token.startsWith("class ") && !token.startsWith("interface")) {
        if (token.startsWith("begin_error ")) {
          next(); // pop token
          processError(token.substring("begin_error ".length()));
        }
        else if (token.trim().equals("")) {
	  next();	    // just ignore the empty line
        } else {
          next();	    // pop the unexpected line
          m_mesg.printError("Internal error: DB reflection returns '" + token +"'");
	}
      }
      else {
      // Check if interface
        boolean interf = token.startsWith("interface ");
      // pop the class or interface keyword
        next();
        processClass((interf ? token.substring("interface ".length())
                      : token.substring("class ".length())),
                     interf);
      }
    } // while
  }

  private boolean hasMore () {
    return ((m_pushed != null) ? true : m_input.hasMoreTokens());
  }

  /**
   * Returns the pushed line if there is one, else the next tokenizer line, or null at the end.
   */
  private String next () {
    String s = null;
    if (m_pushed != null) {
      s = m_pushed;
      m_pushed = null;
    }
    else if (m_input.hasMoreTokens()) {
      s = m_input.nextToken();
    }
    return s;
  }

  /**
   * Fills the pushback only when it is empty, so repeated peeks return the same line.
   */
  private String peek () {
    if (m_pushed == null && m_input.hasMoreTokens()) {
      m_pushed = m_input.nextToken();
    }
    return m_pushed;
  }

  private void processClass (String className, boolean interf) {
    JavaClass sc = new JavaClass(this, className, interf);
    putClass(className, sc);
    String nextLine = null;
    // Stops at the next header or error block without consuming it, so addResolution handles it.
    while (((nextLine = peek()) != null) &&
           !nextLine.startsWith("class ") &&
           !nextLine.startsWith("interface ") &&
           !nextLine.startsWith("begin_error ") &&
           !nextLine.equals("begin_error")) {
	// pop token
       next();
       nextLine = nextLine.trim();
       if (!nextLine.equals("")) {
         // Note the pairing here: "extends" sets the superclass and "implements" sets the
         // interfaces.
         if (nextLine.startsWith("extends ")) {
           // For example, "  extends java.lang.Object" yields "java.lang.Object".
           sc.setSuperclass(nextLine.substring("extends ".length()).trim());
         }
         else if (nextLine.startsWith("implements ")) {
           sc.setInterfaces(nextLine.substring("implements ".length()).trim());
         } else {
           // Any other non-empty line is taken as one method signature for JavaMethod to parse.
           sc.addMethod(new JavaMethod(nextLine));
         }
       }
    }
  }

  private void processError (String error) {
    String nextLine = null;
    // Consumes lines up to and including "end_error"; without one, it reads to the end of the
    // input.
    while (((nextLine = next()) != null) && !nextLine.equals("end_error")) {
      error += "\n" + nextLine;
    }
    m_mesg.printError("Error when reflecting Java class in server: " + error);
  }
}
