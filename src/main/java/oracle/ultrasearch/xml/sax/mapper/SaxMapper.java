package oracle.ultrasearch.xml.sax.mapper;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps an XML document onto objects. A subclass builds a network of TagTrackers
 * (createTagTrackerNetwork) that are told of the elements at the paths they registered for, and
 * returns the objects they built with getMappedObject.
 */
public abstract class SaxMapper extends DefaultHandler
{
  /** the object built from the last document */
  public abstract Object getMappedObject();

  /** the root tracker; called once per mapper */
  public abstract TagTracker createTagTrackerNetwork();

  protected PrintWriter m_log = null;

  /**
   * Built on the first parse and kept for every later document.
   */
  private TagTracker m_root = null;
  /**
   * Slash-joined path of the open elements, e.g. /a/b while inside <b> within <a>.
   */
  private final StringBuffer m_path = new StringBuffer();
  /** per open element: its path length before it, its text, and the trackers it started */
  private final ArrayList m_open = new ArrayList();

  public void setLogWriter(PrintWriter log)
  {
    m_log = log;
  }

  public PrintWriter getLogWriter()
  {
    return m_log;
  }

  /** Parses the document at the given URI (a URL or file name) and returns the mapped object. */
  public Object getObjectFromXML(String uri) throws Exception
  {
    return getObjectFromXML(new InputSource(uri));
  }

  /**
   * Synchronized because the path and open-element state are shared by the whole parse; a second
   * caller waits.
   */
  public synchronized Object getObjectFromXML(InputSource source) throws Exception
  {
    if (m_root == null)
      m_root = createTagTrackerNetwork();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // With namespaces on, the parser fills in local names, which the paths use instead of prefixed
    // names.
    factory.setNamespaceAware(true);
    SAXParser parser = factory.newSAXParser();
    try
    {
      parser.parse(source, this);
    }
    catch (SAXException e)
    {
      if (m_log != null) m_log.println(e.toString());
      throw e;
    }
    return getMappedObject();
  }

  public void startDocument()
  {
    m_path.setLength(0);
    m_open.clear();
    // Only the root is reset here; other trackers get no onDeactivate from this class.
    m_root.onDeactivate();
  }

  public void startElement(String ns, String local, String qName, Attributes attrs)
  {
    int before = m_path.length();
    // Falls back to the qualified name when the parser gives no local name.
    String name = (local != null && local.length() > 0) ? local : qName;
    m_path.append('/').append(name);
    String path = m_path.toString();

    ArrayList started = new ArrayList();
    // absolute paths registered on the root, and paths relative to the trackers of the
    // enclosing elements
    collect(m_root, path, started);
    for (int i = 0; i < m_open.size(); i++)
    {
      Open o = (Open) m_open.get(i);
      // Path below that open element: /a/b/c under the element /a gives b/c.
      String rel = path.substring(o.pathEnd + 1);
      for (Iterator it = o.started.iterator(); it.hasNext();)
      {
        TagTracker t = ((TagTracker) it.next()).getTracker(rel);
        // A tracker reached by more than one route is started only once.
        if (t != null && !started.contains(t)) started.add(t);
      }
    }
    Open o = new Open();
    o.pathStart = before;
    o.pathEnd = m_path.length();
    o.started = started;
    // From here until endElement, this element collects its own text and that of its descendants.
    m_open.add(o);
    for (Iterator it = started.iterator(); it.hasNext();)
      ((TagTracker) it.next()).onStart(ns, local, qName, attrs);
  }

  private void collect(TagTracker t, String path, ArrayList out)
  {
    TagTracker c = t.getTracker(path);
    if (c != null && !out.contains(c)) out.add(c);
  }

  public void characters(char[] ch, int start, int length)
  {
    // Text goes to every open element, so an outer element's buffer also holds its descendants'
    // text.
    for (int i = 0; i < m_open.size(); i++)
      ((Open) m_open.get(i)).text.write(ch, start, length);
  }

  public void endElement(String ns, String local, String qName)
  {
    // In well-formed XML the innermost element ends first, so the last entry is the one ending.
    Open o = (Open) m_open.remove(m_open.size() - 1);
    for (Iterator it = o.started.iterator(); it.hasNext();)
      ((TagTracker) it.next()).onEnd(ns, local, qName, o.text);
    // Restores the path to what it was before this element started.
    m_path.setLength(o.pathStart);
  }

  private static final class Open
  {
    int pathStart;
    int pathEnd;
    ArrayList started;
    final CharArrayWriter text = new CharArrayWriter();
  }
}
