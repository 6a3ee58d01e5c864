package oracle.ultrasearch.xml.sax.mapper;

import java.io.CharArrayWriter;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * A node of a SaxMapper's tracker network. A tracker is told of each element whose path it was
 * registered for with track(path, tracker): onStart with the element's attributes, onEnd with
 * the element's text. Paths starting with '/' are absolute; other paths are relative to the
 * element of the tracker they are registered on. Subclasses override the callbacks they need.
 */
public class TagTracker
{
  /**
   * One tracker per path; registering the same path again replaces the earlier tracker.
   */
  private final HashMap m_tracked = new HashMap();

  /** Registers child to be told of the elements at path. */
  public void track(String path, TagTracker child)
  {
    m_tracked.put(path, child);
  }

  /** the tracker registered for path, or null */
  TagTracker getTracker(String path)
  {
    // Exact string match only, with no wildcards or prefixes. SaxMapper looks up absolute paths on
    // the root and relative paths on trackers of open elements.
    return (TagTracker) m_tracked.get(path);
  }

  /** an element this tracker follows started */
  public void onStart(String namespaceURI, String localName, String qName, Attributes attrs)
  {
  }

  /** an element this tracker follows ended; buffer holds its text */
  public void onEnd(String namespaceURI, String localName, String qName, CharArrayWriter buffer)
  {
  }

  /** the tracker is reset: for the root, before each document is mapped */
  public void onDeactivate()
  {
  }
}
