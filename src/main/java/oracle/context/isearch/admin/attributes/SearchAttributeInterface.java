package oracle.context.isearch.admin.attributes;

/**
 * Interface for instances of search attributes.
 */
public interface SearchAttributeInterface {

  /**
   * Returns the ID of the search attribute.
   * @return  the search attribute ID.
   */
  int getID();

  /**
   * Returns the name of the search attribute.
   * @return  the search attribute name.
   */
  String getName();

  /**
   * Returns the type of the search attribute.
   * @return  the search attribute type.
   */
  String getType();
}
