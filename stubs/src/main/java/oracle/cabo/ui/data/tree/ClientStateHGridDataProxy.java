/* Stand-in for the oracle.cabo web UI framework: the expansion state of a hierarchical grid as
   the client posts it back (state string, focused root, the event's node). */
package oracle.cabo.ui.data.tree;

public class ClientStateHGridDataProxy
{
  /** Default expansion. */
  public ClientStateHGridDataProxy()
  {
    this(null, null, null, null);
  }

  /** Focus on root. */
  public ClientStateHGridDataProxy(String state, String root)
  {
    this(state, root, null, null);
  }

  /** Expand (true) or collapse (false) everything under root. */
  public ClientStateHGridDataProxy(String state, String root, boolean expandAll)
  {
    this(state, root, null, Boolean.valueOf(expandAll));
  }

  /** Expand or collapse node. */
  public ClientStateHGridDataProxy(String state, String root, String node)
  {
    this(state, root, node, null);
  }

  private ClientStateHGridDataProxy(String state, String root, String node, Boolean expandAll)
  {
    _state = state;
    _root = root;
    _node = node;
    _expandAll = expandAll;
  }

  public String getState()
  {
    return _state;
  }

  public String getRoot()
  {
    return _root;
  }

  public String getNode()
  {
    return _node;
  }

  public void setBreadCrumbsEnabled(boolean enabled)
  {
    _breadCrumbsEnabled = enabled;
  }

  private final String _state;
  private final String _root;
  private final String _node;
  private final Boolean _expandAll;
  private boolean _breadCrumbsEnabled = true;
}
