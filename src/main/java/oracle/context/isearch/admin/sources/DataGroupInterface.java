/*
 * Contract for a group of data sources: its ID and name, queued membership edits, lookup and count
 * of loaded members, and sorted iterators over members and over addable sources, where the addable
 * list must first be loaded with readAvailableSourcesByType.
 */
package oracle.context.isearch.admin.sources;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface DataGroupInterface extends AdminObjectInterface
{
  int getID();
  String getName();
  void setName(String name);
  void removeDataSource(int src_id);
  void addDataSource(int src_id);
  int getDataSourceCount();
  DataSourceInterface getSource(int src_id);
  Iterator getSourcesByID(int criterion);
  Iterator getSourcesByName(int criterion);
  Iterator getSourcesByTypeThenName(int criterion);
  void readAvailableSourcesByType(String type) throws Exception;
  Iterator getAvailableSourcesByName(int criterion);
}
