package oracle.ultrasearch.util.data;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Describes RFC 1036 date-time format: "EEE, dd MMM yyyy HH:mm:ss z"
 * using SimpleDateFormat machinery
 *
 */    
public class RFC1036SimpleDateFormat extends SimpleDateFormat
{

  protected static String m_RFC1036Format;

  static
  {
    // The pattern uses English-style day and month names only when the locale or symbols given to
    // a constructor supply them; the no-argument constructor takes the default locale.
    m_RFC1036Format = "EEE, dd MMM yyyy HH:mm:ss z";
  }

  public RFC1036SimpleDateFormat()
  {
    super(m_RFC1036Format);
  }

  public RFC1036SimpleDateFormat(DateFormatSymbols dateformatsymbols)
  {
    super(m_RFC1036Format, dateformatsymbols);
  }

  public RFC1036SimpleDateFormat(Locale locale)
  {
    super(m_RFC1036Format, locale);
  }

}

// class RFC1036SimpleDateFormat
