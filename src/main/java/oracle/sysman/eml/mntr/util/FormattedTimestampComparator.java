package oracle.sysman.eml.mntr.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Orders rows by a date kept as text, formatted for the page's locale in the medium date and
 * time style (as the console formats dates); text that does not parse counts as no date.
 */
public class FormattedTimestampComparator extends TimestampComparator
{
  private final DateFormat m_format;

  public FormattedTimestampComparator(String key, RenderingContext context)
  {
    super(key);
    Locale locale = (context == null) ? null : context.getLocale();
    // A missing rendering context or locale falls back to the JVM default locale.
    m_format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                                              locale == null ? Locale.getDefault() : locale);
  }

  public FormattedTimestampComparator(String key, BajaContext context)
  {
    super(key);
    m_format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, NLSUtil.getClientLocale(context));
  }

  protected Date date(Object row)
  {
    Object v = value(row);
    // Dates, including java.sql.Timestamp, pass through unparsed. A null value stays null and so
    // sorts first.
    if (v instanceof Date || v == null)
      return (Date) v;
    try {
      // DateFormat is not thread-safe, so parsing holds the format's lock; one comparator can then
      // be used from several requests.
      synchronized (m_format) {
        return m_format.parse(v.toString());
      }
    } catch (ParseException e) {
      return null;
    }
  }
}
