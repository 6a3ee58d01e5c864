/* Stand-in for the XML parser's DOM document (outside code): the document the stand-in
   DOMParser reads, over the JDK's DOM. */
package oracle.xml.parser.v2;

public interface XMLDocument extends XMLNode, org.w3c.dom.Document
{
}
