/*
 * Base for loaders that read an XML file, validate it against an XML Schema and keep the parsed
 * document in the protected m_doc; subclasses supply loadToDB. The constructor chosen fixes the
 * schema source, a file name or URL string or an InputStream, recorded in m_getXsdFromFile.
 * parseXML builds the schema, parses the target with validation, and rethrows every caught
 * exception after any logging.
 */
package oracle.ultrasearch.util.loader;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;

import oracle.ultrasearch.util.UtilErrorMessage;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

public abstract class Handler
{
  protected String m_xsdFilename;
  protected InputStream m_xsdInputStream;
  protected Connection m_conn;
  protected XMLDocument m_doc;
  protected boolean m_getXsdFromFile = false;
  protected UtilErrorMessage m_utilErr;

  protected Handler(String xsdFilename)
  {
    m_utilErr = new UtilErrorMessage();
    m_xsdFilename = xsdFilename;
    m_getXsdFromFile = true;
  }

  protected Handler(InputStream xsd_is)
  {
    m_utilErr = new UtilErrorMessage();
    m_xsdInputStream = xsd_is;
    m_getXsdFromFile = false;
  }

  abstract public void loadToDB(Connection conn);

  public void parseXML(String xmlFilename) throws Exception
  {
    XMLDocument doc = null;

    try
    {
      XSDBuilder builder = new XSDBuilder();
      URL url = createURL(xmlFilename);
      DOMParser parser = new DOMParser();
      XMLSchema schema;

      if (m_getXsdFromFile)
      {
        schema = builder.build(createURL(m_xsdFilename));
      }
      else
      {
        schema = builder.build(m_xsdInputStream, null);
      }

      parser.setXMLSchema(schema);
      // schema validation mode
      parser.setValidationMode(3);
      parser.setPreserveWhitespace(true);
      // Validation errors go to standard output, alongside the progress messages printed around
      // parse.
      parser.setErrorStream(System.out);

      System.out.println(m_utilErr.getMsg(40201, xmlFilename));
      parser.parse(url);
      System.out.println(m_utilErr.getMsg(40202));

      doc = parser.getDocument();
    }
    catch (XMLParseException pe)
    {
      System.out.println(m_utilErr.getMsg(40104, pe.getMessage()));
      throw pe;
    }
    catch (XSDException xsde)
    {
      xsde.printStackTrace();
      throw xsde;
    }
    catch (MalformedURLException mue)
    {
      throw mue;
    }
    catch (Exception e)
    {
      System.out.println(m_utilErr.getMsg(40102));
      throw e;
    }

    // Reached only when no exception was thrown, so a failed parse leaves any earlier m_doc in
    // place.
    m_doc = doc;
  }

  private URL createURL(String fileName)
      throws MalformedURLException
  {
    URL url = null;
    try
    {
      // Strings already in URL form, such as file: or http: addresses, are used as they are; only
      // a MalformedURLException falls through to the file-path conversion.
      url = new URL(fileName);
    }
    catch (MalformedURLException ex)
    {
      // the URL is not in a valid form
      File f = new File(fileName);
      try
      {
        String path = f.getAbsolutePath();
        String fs = System.getProperty("file.separator");
        if (fs.length() == 1)
        {
          char sep = fs.charAt(0);
          if (sep != '/')
          {
            path = path.replace(sep, '/');
          }
          if (path.charAt(0) != '/')
          {
            path = '/' + path;
          }
        }
        path = "file://" + path;
        url = new URL(path);
      }
      catch (MalformedURLException e)
      {
        // The failure is only printed, so the caller receives null instead of an exception.
        System.out.println(m_utilErr.getMsg(40105, fileName));
      }
    }
    return url;
  }

}
