/*
 * A PrintWriter that can put the current local time in front of each println line. setMode stores
 * an int in m_mode, which every constructor sets to -1. Each overridden println overload switches
 * on it: only 700 (APPEND_TIME) builds getTime() output plus the value's string form and passes
 * that on, while any other mode delegates unchanged. print, printf and the no-argument println are
 * not overridden, so they never get a prefix.
 */
package oracle.ultrasearch.util.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Special print writer for IO which supports appending time
 *
 */
public class CustomPrintWriter extends PrintWriter
{

  /**
   * Must stay equal to the literal 700 in each println switch, since the cases test the number and
   * not this constant.
   */
  public static final int APPEND_TIME = 700;

  protected int m_mode;

  /**
   * Sets behavior mode of this writer.
   *
   * @param pMode Type of mode, APPEND_TIME
   */
  public void setMode(int pMode)
  {
    m_mode = pMode;
    return ;
  }


  public CustomPrintWriter(OutputStream out)
  {
    super(out);
    // -1 matches no case, so a new writer prints without timestamps until setMode(APPEND_TIME) is
    // called.
    m_mode = -1;
    return ;
  }

  public CustomPrintWriter(OutputStream out, boolean autoFlush)
  {
    super(out, autoFlush);
    m_mode = -1;
    return ;
  }

  public CustomPrintWriter(Writer out)
  {
    super(out);
    m_mode = -1;
    return ;
  }

  public CustomPrintWriter(Writer out, boolean autoFlush)
  {
    super(out, autoFlush);
    m_mode = -1;
    return ;
  }

  public void println(boolean x)
  {
    switch (m_mode)
    {
      case 700:
        // The prefixed text goes to the inherited println(String), not this class's override, so
        // the time is added only once.
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(String x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(x)
            .toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  protected String getTime()
  {
    // A fresh formatter is built on each call; hh is the 12-hour hour field, no AM/PM field
    // appears, and the trailing " : " separates the time from the printed value.
    String pattern = "MM/dd/yyyy hh:mm:ss : ";
    SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    Date date = new Date();
    return formatter.format(date);
  }

  public void println(char x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(double x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(char x[])
  {
    switch (m_mode)
    {
      case 700:
        // String.valueOf(char[]) turns the array's characters into text, so the prefixed form
        // prints the characters themselves, as the plain branch does.
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(float x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(int x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(long x)
  {
    switch (m_mode)
    {
      case 700:
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

  public void println(Object x)
  {
    switch (m_mode)
    {
      case 700:
        // String.valueOf gives "null" for a null object, so a null argument still prints a
        // timestamped line.
        super.println((new StringBuffer()).append(getTime()).append(
            String.valueOf(x)).toString());
        break;
      default:
        super.println(x);
        break;
    }

    return ;
  }

}

// class CustomPrintWriter
