package oracle.jpub.publish;

import oracle.jpub.sqlrefl.Accessor;

/**
 * The accessor of an OPAQUE type's wrapper class: the value is the oracle.sql.OPAQUE _opaque
 * itself, set as a whole, whatever the mapping (the writer exposes its getValue).
 */
public class OpaqueAccessor extends Accessor
{
  public OpaqueAccessor(int mapping)
  {
    // The method text and its interface declaration both set _opaque as a whole.
    this(mapping, "oracle.sql.OPAQUE",
         "  " + JavaPublisher.getAccess() + "void setValue(oracle.sql.OPAQUE value) throws SQLException\n"
         + "  { _opaque = value; }\n",
         "  " + JavaPublisher.getAccess() + "void setValue(oracle.sql.OPAQUE value) throws SQLException;\n");
  }

  private OpaqueAccessor(int mapping, String type, String methods, String decls)
  {
    // Only the setValue info entry is recorded. No classes, class declarations or helpers are
    // produced.
    super(type, methods, decls, new String[][] { { "setValue", type } },
          "", "", new String[0][], "");
  }

  protected Accessor newAccessor(String type, int cat, String var, String attr, int mapping,
                                 int index, String access)
  {
    // Every requested accessor is the same opaque setter, whatever variable or attribute is named.
    return new OpaqueAccessor(mapping);
  }
}
