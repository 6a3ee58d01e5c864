/* Stand-in for the oracle.cabo web UI framework: the locale a request is served in. */
package oracle.cabo.share.nls;

import java.util.Locale;

public class LocaleContext
{
  public LocaleContext(Locale locale)
  {
    _locale = (locale == null) ? Locale.getDefault() : locale;
  }

  public Locale getLocale()
  {
    return _locale;
  }

  private final Locale _locale;
}
