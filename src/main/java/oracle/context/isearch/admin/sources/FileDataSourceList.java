/*
 * Keeps three in-memory caches of file data sources, each as an ID map plus a list: all file
 * sources, those with no group mapping, and those with no schedule mapping. readDBValues rebuilds
 * the full cache from the database and then calls the ungrouped and unscheduled readers in that
 * order. createFileSource calls a stored procedure to make a source and puts the new object into
 * all three caches at once, treating it as neither grouped nor scheduled. Both public methods are
 * synchronized on the list, so a rebuild and a create never interleave.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;

public class FileDataSourceList extends DataSourceList implements FileDataSourceListInterface
{
    
    public FileDataSourceList()
    {
	super();
    }

    /**
     * Parameter 1 of the block receives the new source ID, parameter 2 takes the name and
     * parameter 3 the default language. On success the ID is returned right after the caches are
     * updated, so the END debug line and the last return run only when the try block did not
     * return. A SQLException goes to handleBackEndException; if that returns, the method falls
     * through and gives -1 when the failure came before the ID was read.
     */
    public  synchronized int createFileSource(FileDataSourceHelperInterface fdshi) throws Exception {
	if (AdminConstants.DEBUG) System.err.println("== Method: createFileSource BEGIN ==");

	if (AdminConstants.DEBUG) System.err.println("Execute " + _new_file_ds_stmt);


	CallableStatement new_filesource_statement = null;

	int ds_id = -1;

	try {
	    String file_ds_name = fdshi.getName();
	    String file_ds_defaultlang = fdshi.getDefaultLang();

	    if (AdminConstants.DEBUG) System.err.println("file_ds_name = " + file_ds_name);
	    if (AdminConstants.DEBUG) System.err.println("file_default_lang= " +  file_ds_defaultlang);

	    // Create a callable statement with an output parameter.
	    new_filesource_statement = m_connection.prepareCall(_new_file_ds_stmt);
	    new_filesource_statement.registerOutParameter(1, java.sql.Types.INTEGER);
	    new_filesource_statement.setString(2, file_ds_name);
	    new_filesource_statement.setString(3, file_ds_defaultlang);

	    new_filesource_statement.executeQuery();

	    DataSource file_ds = null;

	    // The ID assigned by the database becomes the key for all three maps and is boxed once
	    // into tempint.
	    ds_id = new_filesource_statement.getInt(1);
	    // The default language is stored on this cached object, as on the objects
	    // readDBValues builds.
	    file_ds = new FileDataSource(ds_id, fdshi.getName());
	    file_ds.setDefaultLang(file_ds_defaultlang);
	    Integer tempint = new Integer(ds_id);
		
	    // One FileDataSource object is shared by all three caches here. readDBValues instead
	    // builds separate objects for the ungrouped and unscheduled caches, and those carry no
	    // default language.
	    m_sourcesByID.put(tempint, file_ds);
	    m_sources.add(file_ds);

	    m_ungrouped_sourcesByID.put(tempint, file_ds);
	    m_ungrouped_sources.add(file_ds);

	    m_unscheduled_sourcesByID.put(tempint, file_ds);
	    m_unscheduled_sources.add(file_ds);

	    if (AdminConstants.DEBUG) System.err.println("ds_id=" + ds_id);

	    return ds_id;
		
	} catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	} finally {
	    try {
		if (new_filesource_statement != null) new_filesource_statement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
	}

	if (AdminConstants.DEBUG) System.err.println("== Method: createFileSource END ==");

	return ds_id;
    }

 
    /**
     * Rebuilds the full source cache, then the ungrouped cache and then the unscheduled cache.
     */
    public synchronized void readDBValues() throws Exception
    {
	if (AdminConstants.DEBUG) System.err.println("=== FileDataSourceList.readDBValues BEGIN === ");

	if (AdminConstants.DEBUG) System.err.println("Execute " + _select_file_ds_list );


	ResultSet db_sources = null;
	
	try {

	    // The statement is prepared once, on first use, and kept in readSourceStatement for later
	    // calls; only the result set is closed each time.
	    if (readSourceStatement == null) 
		readSourceStatement = m_connection.prepareStatement(_select_file_ds_list); 
		
	    db_sources = readSourceStatement.executeQuery();
	   
	    // The caches are cleared only after the query has run, so a query that throws leaves the
	    // previous contents in place.
	    m_sourcesByID.clear();
	    m_sources.clear();

	    // Read in all data sources in the database..
	    while (db_sources.next()) {

		// Columns follow _select_file_ds_list: 1 is ds_id, 2 is ds_name, 3 is ds_deflang.
		int id = db_sources.getInt(1);
		String name = db_sources.getString(2);
		String deflang = db_sources.getString(3);

		DataSource file_ds = new FileDataSource(id, name);
		file_ds.setDefaultLang(deflang);

		m_sourcesByID.put(new Integer(id), file_ds);
		m_sources.add(file_ds);

	    }
			
	} catch (SQLException e) {
	    System.out.println("EXCEPTION " + e);
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);

	}finally {
	    try {
		if (db_sources != null) db_sources.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }
	// These calls sit outside the try block, so they still run when the full read failed and
	// handleBackEndException returned; each rebuilds its own cache from its own query.
	readUngroupedDataSources();
	readUnscheduledDataSources();
    }
    
    /**
     * Rebuilds the ungrouped cache from _select_ungroup_file_ds, which returns only ID and name,
     * so these objects get no default language. The statement is prepared once and reused, and the
     * cache is cleared only after the query succeeds.
     */
    protected void readUngroupedDataSources() throws Exception
    {
	ResultSet ungroup_db_sources = null;
 		
	try {

	    if (ungroupedSourceStatement == null) 
		ungroupedSourceStatement = m_connection.prepareStatement(_select_ungroup_file_ds); 
		
	    ungroup_db_sources = ungroupedSourceStatement.executeQuery();
	    m_ungrouped_sourcesByID.clear();
	    m_ungrouped_sources.clear();

	    // Read in all data sources in the database..
	    while (ungroup_db_sources.next()) {

		int id = ungroup_db_sources.getInt(1);
		String name = ungroup_db_sources.getString(2);

		FileDataSource fileds = new FileDataSource(id,name);

		m_ungrouped_sourcesByID.put(new Integer(id), fileds);
		m_ungrouped_sources.add(fileds);

	    }
			
	} catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	}finally {
	    try {
		if (ungroup_db_sources != null) ungroup_db_sources.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }

    }

    /**
     * Follows the same pattern as readUngroupedDataSources with _select_unsched_file_ds: the
     * statement is cached in unscheduledSourceStatement, and the cache is cleared only once the
     * query has returned.
     */
    protected void readUnscheduledDataSources() throws Exception
    {
	ResultSet unsched_db_sources = null;
	
	try {
	    if (unscheduledSourceStatement == null) 
		unscheduledSourceStatement = m_connection.prepareStatement(_select_unsched_file_ds); 
		
	    unsched_db_sources = unscheduledSourceStatement.executeQuery();

	    m_unscheduled_sourcesByID.clear();
	    m_unscheduled_sources.clear();

	    while (unsched_db_sources.next()) {

		int id = unsched_db_sources.getInt(1);
		String name = unsched_db_sources.getString(2);

		FileDataSource fileds = new FileDataSource(id,name);

		m_unscheduled_sourcesByID.put(new Integer(id), fileds);
		m_unscheduled_sources.add(fileds);

	    }
			
	} catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	}finally {
	    try {
		if (unsched_db_sources != null) unsched_db_sources.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }

    }


    /**
     * Each is prepared lazily by one of the three readers and kept for reuse across later calls.
     */
    PreparedStatement readSourceStatement = null; 
    PreparedStatement ungroupedSourceStatement = null; 
    PreparedStatement unscheduledSourceStatement = null; 

   
    /**
     * PL/SQL block whose first placeholder receives the function result, the new source ID; the
     * exception handler calls WK_ERR.RAISE.
     */
    protected static final String _new_file_ds_stmt = 
	"BEGIN ? := WKDS_ADM.NEW_FILE_DS(?,?); " +
	"EXCEPTION WHEN OTHERS THEN " +
	"WK_ERR.RAISE; " +
	"END;";	

    /**
     * Selects every source whose type row is named FILE, joining on ds_type_id = st_id.
     */
    protected static final String _select_file_ds_list = 
	"select ds_id, ds_name, ds_deflang " +
	"from wk$data_source source , wk$data_source_type type " +
	"where source.ds_type_id = type.st_id and type.st_name = 'FILE'";

 
    /**
     * Keeps FILE sources whose ID appears in no row of wk$group_ds_mapping, so a source mapped to
     * any group is left out.
     */
    protected static final String _select_ungroup_file_ds = 
	"select ds_id, ds_name " +
	"from wk$data_source source , wk$data_source_type type " +
	"where source.ds_type_id = type.st_id and type.st_name = 'FILE' " +
        "and ds_id NOT IN (select unique(ds_id) from wk$group_ds_mapping)";

    /**
     * Keeps FILE sources whose ID is not among the sm_ds_id values in wk$sched_mapping.
     */
    protected static final String _select_unsched_file_ds = 
	"select ds_id, ds_name " +
	"from wk$data_source source , wk$data_source_type type " +
	"where source.ds_type_id = type.st_id and type.st_name = 'FILE' " +
        "and ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)";

}
