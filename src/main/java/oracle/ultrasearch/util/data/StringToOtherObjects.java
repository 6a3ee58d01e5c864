/*
 * Converts strings into date, timestamp and decimal values. The three date getters all parse
 * through the one SimpleDateFormat held in m_simpleDateFormat, which starts null, so
 * setSimpleDateFormat must be called before any of them. getBigDecimal needs no format and expands
 * an 'e' exponent itself.
 */
package oracle.ultrasearch.util.data;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Functional object which transforms instances of String to instances
 * of other classes which have string constructors
 *
 * Strings are assumed to correspond to objects of interest of that
 * class
 */
public class StringToOtherObjects
{

  protected SimpleDateFormat m_simpleDateFormat;

  public StringToOtherObjects()
  {
    m_simpleDateFormat = null;
  }

  public void setSimpleDateFormat(SimpleDateFormat pSdf)
  {
    m_simpleDateFormat = pSdf;
  }

  public SimpleDateFormat getSimpleDateFormat()
  {
    return m_simpleDateFormat;
  }

  public Timestamp getSqlTimestamp(String pInput) throws Exception
  {
    ParsePosition pos = new ParsePosition(0);
    // Parsing starts at index 0 and stops where the pattern ends, so trailing text is ignored; if
    // the text does not match, parse returns null and the getTime call below throws
    // NullPointerException.
    Date host = m_simpleDateFormat.parse(pInput, pos);
    Timestamp result = new Timestamp(host.getTime());
    return result;
  }

  public Date getUtilDate(String pInput) throws Exception
  {
    ParsePosition pos = new ParsePosition(0);
    // Unlike the other two date getters, an unmatched string yields null here rather than an
    // exception.
    Date result = m_simpleDateFormat.parse(pInput, pos);
    return result;
  }

  public java.sql.Date getSqlDate(String pInput) throws Exception
  {
    ParsePosition pos = new ParsePosition(0);
    Date host = m_simpleDateFormat.parse(pInput, pos);
    java.sql.Date result = new java.sql.Date(host.getTime());
    return result;
  }

  public BigDecimal getBigDecimal(String pInput)
  {
    String number = pInput;
    BigDecimal result = null;
    number.indexOf('.');
    // Only a lowercase 'e' selects the exponent branch; any other string, including one with 'E',
    // goes whole to the BigDecimal string constructor.
    int beginExpIndex = number.indexOf('e');
    if (beginExpIndex == -1)
    {
      result = new BigDecimal(number); // use string constructor
    }
    else if (beginExpIndex != -1)
    {
      boolean positiveExponent = true;
      int expVal = 0;
      // The one character after 'e' is an optional sign: "1.5e3" has none, so expVal is 3 and 1.5
      // moved right three places gives 1500, while "2.5e-2" moves 2.5 left two places to 0.025.
      String Exp = number.substring(beginExpIndex + 1, beginExpIndex + 2);
      if (Exp.equals("-"))
      {
        positiveExponent = false;
        expVal = Integer.parseInt(number.substring(beginExpIndex + 2, number
            .length()));
      }
      else if (Exp.equals("+"))
      {
        expVal = Integer.parseInt(number.substring(beginExpIndex + 2, number
            .length()));
      }
      else
      {
        expVal = Integer.parseInt(number.substring(beginExpIndex + 1, number
            .length()));
      }
      BigDecimal bdMantissa = new BigDecimal(number.substring(0, beginExpIndex));
      if (positiveExponent)
      {
        result = bdMantissa.movePointRight(expVal);
      }
      else
      {
        result = bdMantissa.movePointLeft(expVal);
      }
    }
    return result;
  }

}

// class StringToOtherObjects
