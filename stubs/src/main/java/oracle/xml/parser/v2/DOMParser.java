/* Stand-in for the XML parser's DOM parser (outside code), over the JDK's DOM parser and
   javax.xml.validation: validation mode 3 validates against the schema set with setXMLSchema.
   The nodes of the document it returns are XMLNode/XMLDocument views of the JDK's nodes. */
package oracle.xml.parser.v2;

import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.xml.parser.schema.XMLSchema;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class DOMParser
{
  public static final int SCHEMA_VALIDATION = 3;

  private XMLSchema m_schema;
  private int m_validationMode = 0;
  private boolean m_preserveWhitespace = true;
  private PrintStream m_err = System.err;
  private XMLDocument m_doc;

  public void setXMLSchema(XMLSchema schema) { m_schema = schema; }

  public void setValidationMode(int mode) { m_validationMode = mode; }

  public void setPreserveWhitespace(boolean b) { m_preserveWhitespace = b; }

  public void setErrorStream(PrintStream err) { m_err = err; }

  public XMLDocument getDocument() { return m_doc; }

  public void parse(URL url) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    if (m_validationMode == SCHEMA_VALIDATION && m_schema != null)
      f.setSchema(m_schema.getSchema());
    f.setIgnoringElementContentWhitespace(!m_preserveWhitespace);
    DocumentBuilder b = f.newDocumentBuilder();
    b.setErrorHandler(new ErrorHandler() {
      public void warning(SAXParseException e) { m_err.println(e.getMessage()); }
      public void error(SAXParseException e) throws SAXParseException { fail(e); }
      public void fatalError(SAXParseException e) throws SAXParseException { fail(e); }
    });
    Document d;
    try
    {
      d = b.parse(url.toString());
    }
    catch (XMLParseException e)
    {
      throw e;
    }
    catch (SAXParseException e)
    {
      throw new XMLParseException(e);
    }
    m_doc = (XMLDocument) wrap(d);
  }

  private void fail(SAXParseException e) throws XMLParseException
  {
    m_err.println(e.getMessage());
    throw new XMLParseException(e);
  }

  /** the XMLNode view of a JDK node, list or map; other values as they are */
  static Object wrap(Object o)
  {
    if (o == null || Proxy.isProxyClass(o.getClass())) return o;
    ArrayList ifs = new ArrayList();
    if (o instanceof Node)
    {
      ifs.add(o instanceof Document ? XMLDocument.class : XMLNode.class);
      Class[] own = interfacesOf(o.getClass());
      for (int i = 0; i < own.length; i++)
        if (own[i].getName().startsWith("org.w3c.dom.") && !ifs.contains(own[i]))
          ifs.add(own[i]);
    }
    else if (o instanceof NodeList)
      ifs.add(NodeList.class);
    else if (o instanceof NamedNodeMap)
      ifs.add(NamedNodeMap.class);
    else
      return o;
    return Proxy.newProxyInstance(DOMParser.class.getClassLoader(),
      (Class[]) ifs.toArray(new Class[ifs.size()]), new View(o));
  }

  private static Class[] interfacesOf(Class c)
  {
    ArrayList l = new ArrayList();
    for (; c != null; c = c.getSuperclass())
      addAll(c.getInterfaces(), l);
    return (Class[]) l.toArray(new Class[l.size()]);
  }

  private static void addAll(Class[] cs, ArrayList l)
  {
    for (int i = 0; i < cs.length; i++)
      if (!l.contains(cs[i]))
      {
        l.add(cs[i]);
        addAll(cs[i].getInterfaces(), l);
      }
  }

  private static final class View implements InvocationHandler
  {
    private final Object m_target;

    View(Object target) { m_target = target; }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      if (m.getName().equals("getText") && m.getParameterTypes().length == 0)
        return ((Node) m_target).getTextContent();
      if (m.getName().equals("equals") && args != null && args.length == 1)
        return Boolean.valueOf(proxy == args[0] || m_target.equals(unwrap(args[0])));
      if (args != null)
        for (int i = 0; i < args.length; i++) args[i] = unwrap(args[i]);
      try
      {
        return wrap(m.invoke(m_target, args));
      }
      catch (InvocationTargetException e)
      {
        throw e.getTargetException();
      }
    }

    private static Object unwrap(Object o)
    {
      if (o != null && Proxy.isProxyClass(o.getClass())
          && Proxy.getInvocationHandler(o) instanceof View)
        return ((View) Proxy.getInvocationHandler(o)).m_target;
      return o;
    }
  }
}
