/* Stand-in for the XML parser's compiled XML schema (outside code): holds a
   javax.xml.validation.Schema. */
package oracle.xml.parser.schema;

public class XMLSchema
{
  private final javax.xml.validation.Schema m_schema;

  XMLSchema(javax.xml.validation.Schema schema)
  {
    m_schema = schema;
  }

  public javax.xml.validation.Schema getSchema()
  {
    return m_schema;
  }
}
