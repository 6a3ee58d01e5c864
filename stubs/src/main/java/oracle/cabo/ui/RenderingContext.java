/* Stand-in for the oracle.cabo web UI framework: the context a page is rendered in, handed to
   data providers. */
package oracle.cabo.ui;

import java.util.Locale;

import oracle.cabo.share.config.Configuration;

public interface RenderingContext
{
  Configuration getConfiguration();

  Locale getLocale();
}
