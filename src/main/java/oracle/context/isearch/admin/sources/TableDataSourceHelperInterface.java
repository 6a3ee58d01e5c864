package oracle.context.isearch.admin.sources;

import java.util.Enumeration;
import java.util.Iterator;

import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.exception.DBException;
import oracle.context.isearch.admin.exception.InvalidTableContentTypeException;
import oracle.context.isearch.admin.exception.TooManyPrimaryKeyColumnsException;

public interface TableDataSourceHelperInterface {

  /** populates table fields given a table in the database
   */
  public void introspectTable() throws AdminException, DBException;

  /** @return the datasource name
   */
  public abstract String getName();

  /** @param name sets the datasource name
   */
  public void setName(String name);

  /** @return the datasource language (name string) of this one.
   */
  public abstract String getLanguage();


  /** @return the datasource Language Column (i.e. the name of the column
      containing the language information) of this one.
   */
  public abstract String getLanguageColumn();

  /** @return a string suitable for displaying the language of the datasource
      to the user at the admin UI.
   */
  public abstract String getLanguageDisplayString();

  /** @return the datasource dblink (name string) of this one.
   */
  public abstract String getDatabaseLink();

  /** @return the datasource schema (name) of this one.
   */
  public abstract String getSchema();

  /** @return the datasource table name of this one.
   */
  public abstract String getTableName();

  /** @return the datasource table column name that contains the object content.
   */
  public abstract String getContentColumn();

  /** @return the datasource content type of this one.
    */
  public abstract String getContentType();

  /** @return the list of all content types
   */
  public abstract Iterator getContentTypes();

  /** @return the list of all languages known
   */
  public abstract Iterator getLanguages();

  /** @return the enumeration of primary key columns.
   */
  public abstract Enumeration getPrimaryKeyColumns();

  /**
   * @return the enumeration of the primary key column datatypes.
   */
  public Enumeration getPrimaryKeyColumnTypeNames();

  /**
   * Gives the number of columns currently chosen for the primary key.
   */
  public int getPrimaryKeyColumnCount();

  /**
   * Removes all primary key columns so a new key can be built.
   */
  public void clearPrimaryKeyColumns();

  /** Sets the language of the data source to value specified by the var lang parameter.
   *
   * @param lang the language of the table data source
   */
  public void setLanguage(String lang);

  /** Sets the language column of the data source to value specified by the var
    * lang parameter.
    *
    * @param langcol the language column of the table data source
    */
  public void setLanguageColumn(String langcol);

  /** Sets the DB link of this data source to the value specified
    * by the var dblink parameter.
    *
    *@param dblink the DB link to which the object is to be associated with
    */
  public void setDatabaseLink(String dblink);

  /** Sets the schema name of this data source to the value specified
    * by the var sname parameter.
    *
    *@param sname the schema name to which the object is to be associated with
    */
  public void setSchema(String sname);

  /** Sets the table name of this data source to the value specified
    * by the var tname parameter.
    *
    *@param tname the table name to which the object is to be associated with
    */
  public void setTableName(String tname);

  /** Sets the name of the column that contains the object content of this
    * data source to the value specified by the var cname parameter.
    *
    *@param cname the table column name to which the object is to be associated with
    */
  public void setContentColumn(String cname);

  /** Sets the content type of this data source to the value specified
    * by the var ctype parameter.
    *
    *@param ctype the object's content type to which the object is to be associated with
    */
  public void setContentType(String ctype) throws InvalidTableContentTypeException;

  /** Adds a column name to the list of primary key columns of this data source.
    *
    *@param cname the table column name to be added 
    */
  public void addColumnToPrimaryKey(String cname) throws TooManyPrimaryKeyColumnsException;

  /**
   * Removes a column name from the list of primary key columns of this data source, if it exists.
   *
   * @param cname the table column name to be removed from the primary key
   */
  public void removePrimaryKeyColumn(String cname);

  /** Clear everything..
   */
  public void clearAll();

  /**
   * Finds the database link names.
   */
  public Iterator getDatabaseLinks() throws Exception;

  /**
   * Locates the primary key of a table based on the given database link and schema.
   */
  public String LocatePrimaryKey( String dblink, String schema) throws Exception;

  /**
   * Finds the columns of the given table based on the given database link, schema and table.
   */
  public Iterator getTableColumns( String dblink, String schema, String table) throws Exception;
}
