/* Stand-in for the oracle.cabo web UI framework: an event result that also hands data to the next page. */
package oracle.cabo.servlet.ui;

import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.ui.data.DataProvider;

public class UIEventResult extends EventResult
{
  public UIEventResult(Page page)
  {
    super(page);
  }

  public DataProvider getDataProvider()
  {
    return _provider;
  }

  public void setDataProvider(DataProvider provider)
  {
    _provider = provider;
  }

  private DataProvider _provider;
}
