/* Stand-in for the oracle.cabo web UI framework: the help provider that maps help topics to URLs
   under a base URL. */
package oracle.cabo.ui.data.help;

import oracle.cabo.ui.RenderingContext;

public class OracleHelpProvider
{
  public OracleHelpProvider(String baseURL)
  {
    _baseURL = baseURL;
  }

  /** The URL of the topic's help page. */
  public Object selectHelpTopicsValue(RenderingContext context, Object topic)
  {
    return _baseURL + "?topic=" + topic;
  }

  private final String _baseURL;
}
