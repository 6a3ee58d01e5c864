/*
 * Holds one ALL_TYPE_ATTRS row as getFieldInfo reads it. length, precision and scale are null
 * where the dictionary column is NULL, and inherited is true when INHERITED reads YES in any
 * letter case.
 */
package oracle.jpub.sqlrefl;

/**
 * One attribute of an object type as the dictionary (ALL_TYPE_ATTRS) describes it.
 */
public class fieldInfo
{
  public String attrName;
  public String attrTypeMod;
  public String attrTypeOwner;
  public String attrTypeName;
  public Integer length, precision, scale;
  public boolean inherited;

  public fieldInfo(String attrName, String attrTypeMod, String attrTypeOwner, String attrTypeName,
                   Integer length, Integer precision, Integer scale, boolean inherited)
  {
    this.attrName = attrName;
    this.attrTypeMod = attrTypeMod;
    this.attrTypeOwner = attrTypeOwner;
    this.attrTypeName = attrTypeName;
    this.length = length;
    this.precision = precision;
    this.scale = scale;
    this.inherited = inherited;
  }
}
