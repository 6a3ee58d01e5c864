package oracle.context.isearch.admin.attributes;

import java.util.ListIterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * Interface for tables containing all of the search attributes.
 */
public interface SearchAttributesInterface extends AdminObjectInterface
{

  /**
   * Type string for mapping attribute to meta-tag field.
   */
  static final String MAPPED_TYPE_METATAG = "META TAG";

   /**
   * Type string for mapping attribute to database column.
   */
  static final String MAPPED_TYPE_COLUMN = "COLUMN";

   /**
   * Type string for mapping attribute to a field tag.
   */
  static final String MAPPED_TYPE_FIELDTAG = "FIELD TAG";

 /**
  * Adds a search attribute to the target repository.
  * @param attrName  the name of the search attribute.
  * @param iType  the type of the search attribute.
  * @throws Exception  if an error occurs
  */
 public void addSearchAttribute(String attrName, int iType) throws Exception;


 /**
  * Removes a search attribute from the target repository.
  * @param attrId  the search attribute ID.
  * @throws Exception  if an error occurs
  */
  void removeSearchAttribute(int attrId) throws Exception;


  /**
   * Returns an iterator over the mapped document attribtues for a
   * given search attribute.
   * @param attrId  the search attribute ID.
   * @return  iterator over mapped document attributes.
   */
  ListIterator getSearchAttributes(int attrId);


  /**
   * Returns the search attribute name for a given ID.
   * @param attrId  the search attribute ID.
   * @return  the search attribute name.
   */
  String getSearchAttributeName(int attrId);


  /**
   * Returns the search attribute type for a given ID.
   * @param attrId  the search attribute ID.
   * @return  the search attribute type.
   */
  String getSearchAttributeType(int attrId);
}
