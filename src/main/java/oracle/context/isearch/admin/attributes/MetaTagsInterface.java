package oracle.context.isearch.admin.attributes;

import java.util.HashMap;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * Interface for tables containing all of the mapped meta tag fields.
 */
public interface MetaTagsInterface extends AdminObjectInterface
{
  /**
   * Returns the list of mapped meta tags.
   * @return  mapped meta tags.
   */
  HashMap getMapPairs();

  /**
   * Maps a meta tag to a search attribute
   * @param sourceId  the data source ID.
   * @param tagName  the meta tag name.
   * @param docAttrId  the document attribute ID.
   * @throws Exception if an error occurs
   */
  void mapMetaTag( int sourceId, String tagName, int  docAttrId)throws Exception;
}
