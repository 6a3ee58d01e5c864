/*
 * Holds a mapping's Integer state and mapped attribute name; only getState is public, the other
 * accessors are package-private.
 */
package oracle.context.isearch.admin.attributes;

class Mapping
{
  protected        Integer state;
  protected String mappedAttribute;

  public Integer getState()
  {
    return state;
  }

  void setState(Integer newState)
  {
    state=newState;
  }

  void setMappedAttribute(String newMappedAttribute)
  {
    mappedAttribute=newMappedAttribute;
  }

  String getMappedAttribute()
  {
    return mappedAttribute;
  }
}
