package oracle.context.isearch.admin.web;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 *  This interface wrap PATH_EXCLUTION and PATH_INCLUTION 
 */

public interface PathControlInterface extends AdminObjectInterface
{
   /**
    * Set a specific data source id. The data source 
    * id must exist before method is executed.
    *
    * @param p_dataSourceId data source id
    */
   public void setDataSourceId(int p_dataSourceId);


   /**
    * Add an exclusion path into the list. All exclusion path list 
    * is stored as String. Exclusion path are used to determine 
    * whether a document's URL should be crawled or not. Exclusion list
    * is applied after inclusion list is applied. If there is a collision
    * then exclusion takes precedence and th URL is not crawled.
    *
    * @param p_path exclusion path
    * @exception Exception if path is invalid
    * @see #addInclusionPath
    */
   public void addExclusionPath(String p_path) throws Exception;


   /**
    * Add an inclusion path into the list. All inclusion path list 
    * is stored as String. Inclusion path are used to determine 
    * whether a document's URL should be crawled or not. Inclusion list
    * is applied before exclusion list is applied. If there is a collision
    * then exclusion takes precedence and the URL is not crawled. 
    *
    * @param p_path inclusion path
    * @exception Exception if path is invalid
    * @see #addExclusionPath
    */
   public void addInclusionPath(String p_path) throws Exception;


   /**
    * Get an iterator of the exclusion path
    *
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #getInclusionPath, #getAllPath
    */
   public Iterator getExclusionPath(String p_path) throws Exception;

   /**
    * Get an iterator of the inclusion path
    *
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #getExclusionPath, #getAllPath
    */
   public Iterator getInclusionPath(String p_path) throws Exception;

   /**
    * Get an Iterator of all exclusion and inclusion path
    *
    * @exception Exception if error
    * @see #getInclusionPath, #getExclusionPath
    */
   public Iterator getAllPath() throws Exception;

   /**
    * Remove exclusion path from the list. 
    *
    * @param p_path exclusion path
    * @exception Exception if path is invalid
    * @see #removeInclusionPath
    */
   public void removeExclusionPath(String p_path) throws Exception;

   /**
    * Remove inclusion path from the list. 
    *
    * @param p_path path
    * @exception Exception if path is invalid
    * @see #removeExclusionPath
    */
   public void removeInclusionPath(String p_path) throws Exception;

   /**
    * To String method
    */
   public String toString();
}
