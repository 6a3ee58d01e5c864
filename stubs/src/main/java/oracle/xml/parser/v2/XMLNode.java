/* Stand-in for the XML parser's DOM node (outside code): a node of a document read by the
   stand-in DOMParser, a plain org.w3c.dom node of the JDK's parser with getText(). */
package oracle.xml.parser.v2;

public interface XMLNode extends org.w3c.dom.Node
{
  /** the text the node holds, its descendants' text joined */
  String getText();
}
