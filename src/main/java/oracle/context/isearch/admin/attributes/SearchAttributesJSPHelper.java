package oracle.context.isearch.admin.attributes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.ParamConstraints;
import oracle.context.isearch.admin.sources.DataSource;
import oracle.context.isearch.admin.sources.comparators.DSGreaterName;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.JSPHelperInterface;
import oracle.context.isearch.admin.util.ValidationResult;

/**
 * Provides access to the list of search attributes.
 */
public class SearchAttributesJSPHelper extends SearchAttributes
                                    implements SearchAttributesInterface
                                             , JSPHelperInterface
{

  ParamConstraints m_pc = ParamConstraints.instance();

  protected PreparedStatement m_readStatement;
  protected PreparedStatement m_getLangStatement;

  /**
   * Constructor.
   * @param connection  the database connection to use.
   */
   public SearchAttributesJSPHelper(Connection connection)
   {
     m_connection = connection;
   }


  /**
   * Store the HTTP servlet request in a member variable.
   * @param req  the HTTP servlet request.
   */
  public void setRequest(HttpServletRequest req)
  {
    m_request = req;
  }


  /**
   * Retrieve form parameters and store them in member variables
   * if they are valid.
   * @return  whether all the form parameters were valid.
   */
  public ValidationResult validateAndSet()
  {
   Object nulleroo = null;
   // Always reports failure with no detail, so form input is never accepted through this helper.
   return new ValidationResult(false, null);
  }

  /**
   * Returns a list of Data source attributes which use the given search
   * attribute
   * @param attrId  the search attribute ID
   * @return list
   * @throws Exception  if an error occurs
   */
  public synchronized Iterator getDSAttrList(int attrId) throws Exception
  {
    HashSet entries = new HashSet();
    ResultSet results = null;

    // Email sources are left out by name, and distinct removes repeats where an attribute appears
    // more than once for one source.
    String select=
    "select distinct ds_id, ds_name, st_name " +
    "  from wk$data_source a, wk$data_source_type b, wk$attr_usage c " +
    " where a.ds_type_id = b.st_id and a.ds_id = c.au_ds_id and " +
    "        c.au_search_attr_id = ? and"+
    "        a.ds_name != 'Email Source'";

    // The set is freshly made, so this clear has no effect.
    entries.clear();

    try {

        // Unlike the other classes, the statement is prepared on each call and closed in finally,
        // so the field never holds an open statement afterwards.
        m_readStatement = m_connection.prepareStatement(select);
        m_readStatement.setInt(1, attrId);

        results = m_readStatement.executeQuery();

        while (results.next())
        {
          DataSource ds = new DataSource();
          ds.setID(results.getInt(1));
          ds.setName(results.getString(2));
          ds.setType(results.getString(3));
          // Entries go into a HashSet, so duplicates collapse only if DataSource defines equality;
          // the order is fixed by the sort below.
          entries.add(ds);
        }

      }
      catch (SQLException e)
      {
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
        finally
    {
      try {      if (results      != null) results.close();
                 if (m_readStatement      != null) m_readStatement.close();}
      catch (Exception e) { e.printStackTrace(); }
    }

    // Sorted by DSGreaterName after collection because a HashSet keeps no order; an empty result
    // gives an empty iterator.
    Object [] arr =entries.toArray();
    Arrays.sort(arr, new DSGreaterName());
    return Arrays.asList(arr).iterator();
  }
}
