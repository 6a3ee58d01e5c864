/*
 * Gives a view of the data source catalogue that callers can count, look up and iterate in sorted
 * order. removeDataSource is its only mutating method, and DataSourceList implements it. The order
 * argument chooses descending or ascending sorting.
 */
package oracle.context.isearch.admin.sources;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminReadOnlyObjectInterface;

public interface DataSourceListInterface extends AdminReadOnlyObjectInterface
{
   public int  getDataSourceCount();

   public DataSourceInterface getSource(int id);
   public Iterator getSourcesByID(int order);
   public Iterator getSourcesByName(int order);
   
   public int        getUngroupedDataSourceCount();
   public Iterator getUngroupedSourcesByID(int order);
   public Iterator getUngroupedSourcesByName(int order);

   public void removeDataSource(int id) throws Exception;

   /**
    * In DataSourceList this returns -1 when no cached source has exactly that name.
    */
   public int        getDataSourceID(String source_name);

   public int        getUnscheduledDataSourceCount();
   public Iterator getUnscheduledSourcesByID(int order);
   public Iterator getUnscheduledSourcesByName(int order);
}
