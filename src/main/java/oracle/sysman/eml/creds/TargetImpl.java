/*
 * Base class for one target type's preferred-credentials page: it builds the hierarchical grid of
 * targets with one text-input column per credential field, and it checks whether entered
 * credentials work. getCredSetCols loads the credential column names and their resource-key map
 * (nlsMap), and must run before getHGrid or getColumnTitles, which read that map. getColumnTitles
 * and getHGrid add optional columns in the same order: name, type, host, credentials, test. So
 * header titles and cell stamps line up, driven by the overridable show*Col flags. For testing,
 * initTest creates a TestStruct, loadTestCred fills it one value at a time, and testCreds runs the
 * check; the default getTestStruct returns null, which makes the last two do nothing.
 */
package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.SwitcherBean;
import oracle.cabo.ui.beans.form.FormValueBean;
import oracle.cabo.ui.beans.form.SubmitButtonBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.cabo.ui.beans.table.HGridBean;
import oracle.cabo.ui.beans.table.SortableHeaderBean;
import oracle.cabo.ui.beans.table.TableStyle;
import oracle.cabo.ui.data.DataBoundValue;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.TargetNameComparator;
import oracle.sysman.eml.mntr.util.TargetTypeComparator;
import oracle.sysman.eml.pref.Constants;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public abstract class TargetImpl implements Constants
{
  //----------------------------------------------------------------
  //---------------- Abstract Methods ------------------------------
  //----------------------------------------------------------------

  public abstract String getTargetType();
  public abstract String getTargetTypePlural();
  public abstract String getTargetTypeLC();
  public abstract String getTargetTypeLCPlural();
  /**
   * Key passed to CredsUtil.getProxy when the grid's proxy is fetched; overriding it gives a
   * subclass its own proxy entry instead of the shared default.
   */
  public String getProxyCacheKey() { return "prefCredDefHGrid";}
  public abstract String getExplicitTip();
  public abstract String getDefaultTip();
  /**
   * Implemented per target type to build the explicit-credentials table from the target rows and
   * the credential column names in col_vec.
   */
  public abstract UINode getExplicitTable(BajaContext bj,
                                          oracle.cabo.servlet.Page pg,
                                          GenDataObjectList tvec,
                                          Vector col_vec)
    throws SQLException, CredsException;

  //----------------------------------------------------------------

  // defaults to showing name col in hgrid.
  public boolean showNameCol()
  {
    // Overriding any show*Col flag changes both the header list in getColumnTitles and the cell
    // stamps in getHGrid, because both consult the same flag.
    return true;
  }

  /**
   * The host, type and test columns are off unless a subclass turns them on.
   */
  public boolean showHostCol()
  {
    return false;
  }

  public boolean showTypeCol()
  {
    return false;
  }

  public boolean showTestCol()
  {
    return false;
  }

  // local cache of resource strings
  public static ResourceBundle prefBundle;

  /**
   * Overridable so a subclass can retitle the host column; getColumnTitles reads its header text
   * from here.
   */
  public String getHostColTitle()
  {
    return prefBundle.getString("HOST");
  }

  /**
   * One connection factory shared by every instance; DBTestStruct uses it to open throwaway
   * connections during a credential test.
   */
  private static ConnectionFactory s_connFactory =
    new ConnectionFactory();
  /**
   * Logs through the same category as CredsUtil.
   */
  public static Category m_log = CredsUtil.m_log;

  protected String emUser;
  protected TestStruct testStruct;
  protected GenDataObjectList credValues;
  /**
   * Credential column name to resource key, filled by getCredSetCols; it stays null until then,
   * and getDynamicColTitle dereferences it.
   */
  protected Hashtable nlsMap;

  /*====================== Constructor ==========================*/

  public TargetImpl(HttpServletRequest request, String user)
  {
  /*===========================================================*/

    emUser = user;
    // prefBundle is static, so each construction replaces the bundle that every instance reads,
    // resolved against this request. classForName only checks that the bundle class exists and
    // hands back its name.
    prefBundle = NLSUtil.getBundle(classForName("oracle.sysman.resources.eml.creds.PrefCredsMsg").getName(), request);
  }

  /*================== getTypeMsgs ==========================*/
  public void getTypeMsgs(DictionaryData data)
  /*=========================================================*/
  {
    // Each tip is written together with its show flag, so a null tip leaves both keys out of the
    // data.
    String tip = getDefaultTip();
    if (tip != null)
    {
      data.put("defaultTip", tip);
      data.put("showDefTip", "true");
    }

    tip = getExplicitTip();
    if (tip != null)
    {
      data.put("explicitTip", tip);
      data.put("showExTip", "true");
    }

    // The display names are copied only when non-null, so a subclass returning null leaves those
    // keys unset.
    String t = getTargetType();
    if (t != null)
      data.put("displayName", t);

    t = getTargetTypeLC();
    if (t != null)
      data.put("displayNameLC", t);

    return;
  }

  /*==================== getHGrid ===========================*/
  protected HGridBean getHGrid(BajaContext bj,
                               oracle.cabo.servlet.Page pg,
                               GenDataObjectList tvec,
                               Vector col_vec,
                               DictionaryData treeData)
  /*=========================================================*/
  {
    // Builds the grid from the column names in col_vec. Each call adds one entry to coldata for
    // every rendered column, in the same order as getColumnTitles, so column formats and headers
    // line up by position.
    HGridBean hgrid = new HGridBean();

    // column data
    GenDataObjectList coldata = new GenDataObjectList(false);

    tvec.setPieceMeal(false);

    HttpServletRequest request = bj.getServletRequest();

    // Titles come from the same col_vec and show*Col flags as the cell stamps added below, so
    // header i describes stamp i.
    ColumnInfo[] column_order = getColumnTitles(col_vec, request, pg.getProperty("targetType"));
    tvec.setColumnInfo(column_order);

    //--------------------------------------------------------
    // Set rowData properties
    //--------------------------------------------------------
    hgrid.setProxy (CredsUtil.getProxy(bj, getProxyCacheKey()));
    // treeData is the root node, usually built by getRootNode; its linkRendered value chooses how
    // the root's name is drawn.
    hgrid.setTreeData(treeData);
    hgrid.setDestination(BajaUtil.getServletContextPath(bj,
                                                        PageUtil.getDestination(pg)));
    // The table is also submitted with the form, so its inputs are posted back along with the
    // other fields.
    hgrid.setID("explicitTable");
    hgrid.setTableFormat(TableStyle.getRowBandingFormat());
    hgrid.setAlternateText(prefBundle.getString("NO_TARGETS_FOUND"));
    hgrid.setFormSubmitted(true);


    //--------------------------------------------------------
    // Set ColumnHeaderData properties
    //--------------------------------------------------------
    hgrid.setColumnHeaderData(tvec.getColumnData());

    //--------------------------------------------------------
    // Set ColumnHeaderStamp properties
    //--------------------------------------------------------
    SortableHeaderBean chs = new SortableHeaderBean();

    // The header stamp reads each header's text from the column header data under the standard
    // text attribute name.
    String tb = UIConstants.TEXT_ATTR.getAttributeName();
    chs.setTextBinding(tb);

    // Sorting is switched off, so the comparators set in getColumnTitles are not used for clicks
    // on these headers.
    chs.setSortable("no");

    hgrid.setColumnHeaderStamp(chs);

    //--------------------------------------------------------
    // set node stamp (for target name column)
    //--------------------------------------------------------
    SwitcherBean node = new SwitcherBean();

    // A row whose linkRendered is "true" shows its name as a link to that row's targetDest. A row
    // with "false" shows plain text, as the root from getRootNode does.
    node.setChildNameBinding("linkRendered");

    LinkBean l = new LinkBean();
    l.setTextBinding("targetName");

    String tdb = "targetDest";
    l.setDestinationBinding(tdb);

    node.setNamedChild("true", l);

    StyledTextBean st = new StyledTextBean();

    st.setTextBinding("targetName");

    node.setNamedChild("false", st);

    hgrid.setNodeStamp(node);

    // This first format belongs to the name column drawn by the node stamp, and it is added even
    // when showNameCol is false.
    DictionaryData colformat = new DictionaryData();
    colformat.put("cellNoWrapFormat", Boolean.TRUE);
    coldata.addItem(colformat);

    //--------------------------------------------------------
    // Add Type Column
    //--------------------------------------------------------
    if (showTypeCol())
    {
      st = new StyledTextBean();

      st.setTextBinding("displayType");

      // Type cells read the row's displayType key.
      hgrid.addIndexedChild(st);

      colformat = new DictionaryData();
      colformat.put("cellNoWrapFormat", Boolean.TRUE);

      coldata.addItem(colformat);
    }

    //--------------------------------------------------------
    // Add Host Column
    //--------------------------------------------------------

    if (showHostCol())
    {

      // Host cells link the row's targetHost text to its hostDest value.
      l = new LinkBean();

      l.setTextBinding("targetHost");

      tdb = "hostDest";

      l.setDestinationBinding(tdb);

      hgrid.addIndexedChild(l);

      colformat = new DictionaryData();
      colformat.put("cellNoWrapFormat", Boolean.TRUE);

      coldata.addItem(colformat);
    }

    //--------------------------------------------------------
    // Add text inputs
    //--------------------------------------------------------
    for (int j = 0; j < col_vec.size(); j++)
    {
      // Rows choose whether a credential input shows through a switcher that has only a "true"
      // child. A row whose bound key is not "true" renders nothing in that cell.
      SwitcherBean s = new SwitcherBean();

      // render sysdbas and host privs differently
      // (both will be catched by sysdba child).
      if ((((String) col_vec.elementAt(j)).indexOf("DBCredsSYSDBA") != -1) ||
          (((String) col_vec.elementAt(j)).indexOf("HostCredsPriv") != -1))
        s.setChildNameBinding("sysdbaRendered");
      else
        s.setChildNameBinding("textRendered");

      // The input is named by the full column name, so the posted parameter keeps the set###column
      // form that loadTestCred's callers can split.
      TextInputBean ti = new TextInputBean((String) col_vec.get(j));
      ti.setColumns(8);

      ti.setTextBinding((String) col_vec.get(j));

      ti.setShortDesc(getDynamicColTitle((String) col_vec.get(j), request, pg.getProperty("targetType")));
      String credCol = (String) col_vec.elementAt(j);
      // Column names must contain "###"; without it indexOf gives -1 and substring throws. For
      // example, "DBCredsNormal###Password" splits into set "DBCredsNormal" and name "Password".
      String credSet = credCol.substring(0, credCol.indexOf("###"));
      String credName = credCol.substring(credCol.indexOf("###") + "###".length());
      // The check ignores case, so "Password" above matches, and the input masks what is typed.
      if (credName.toLowerCase().indexOf("password") != -1)
      {
        ti.setSecret(true);
      }

      s.setNamedChild("true", ti);

      hgrid.addIndexedChild(s);

      colformat = new DictionaryData();
      colformat.put("cellNoWrapFormat", Boolean.TRUE);

      coldata.addItem(colformat);
    }

    //--------------------------------------------------------
    // Add Test Column
    //--------------------------------------------------------
    if (showTestCol())
    {
      // The test cell shows a button only on rows whose testRendered is "true".
      SwitcherBean s = new SwitcherBean();
      s.setChildNameBinding("testRendered");
      SubmitButtonBean sbb = new SubmitButtonBean();
      sbb.setText(prefBundle.getString("TEST"));
      // The button posts as parameter "event", and its value comes from each row's "value" key,
      // which tells the handler which row's test was pressed.
      sbb.setName("event");

      sbb.setAttributeValue(UIConstants.VALUE_ATTR,
                            new DataBoundValue("value"));

      s.setNamedChild("true", sbb);

      hgrid.addIndexedChild(s);

      colformat = new DictionaryData();
      colformat.put("columnDataFormat", "iconButtonFormat");
      colformat.put("cellNoWrapFormat", Boolean.TRUE);

      coldata.addItem(colformat);
    }

    //--------------------------------------------------------
    // Add value nodes
    //--------------------------------------------------------
    FormValueBean fv = new FormValueBean("targetName");
    // Hidden values carry each row's target name and type back with the submitted form.
    fv.setValueBinding("targetName");
    hgrid.addIndexedChild(fv);

    fv = new FormValueBean("targetType");
    fv.setValueBinding("targetType");
    hgrid.addIndexedChild(fv);

    //--------------------------------------------------------
    // Set the columnFormats
    //--------------------------------------------------------

    hgrid.setColumnFormats(coldata);

    hgrid.setWidth("100%");

    return hgrid;
  }

  /*==================== getRootNode ===========================*/
  protected DictionaryData getRootNode(int numLevels, String targetName)
  /*============================================================*/
  {
    // Root node created expanded, with numLevels passed to CredsUtil.createTreeNode.
    DictionaryData treeData = CredsUtil.createTreeNode(new DictionaryData(),
                                                       "expanded",
                                                       numLevels);

    treeData.put("targetName", targetName);
    // "false" makes getHGrid's node stamp draw the root's name as plain text rather than a link.
    treeData.put("linkRendered", "false");
    return treeData;

  }

  /*==================== getColumnTitles ===========================*/
  protected ColumnInfo[] getColumnTitles(Vector col_vec, HttpServletRequest request, String targetType)
  /*================================================================*/
  {
    // The order built here must match the order in which getHGrid adds stamps and formats: name,
    // type, host, one per credential column, test.
    Vector column_order = new Vector();

    //--------------------------------------------------------
    // Add Target Name column
    //--------------------------------------------------------
    if (showNameCol())
      column_order.addElement(new ColumnInfo(
                                prefBundle.getString("NAME"),
                                new TargetNameComparator(),
                                true));

    //--------------------------------------------------------
    // Add Type column
    //--------------------------------------------------------
    if (showTypeCol())
      column_order.addElement(new ColumnInfo(
                                prefBundle.getString("SCOPE"),
                                new TargetTypeComparator(),
                                true));
    //--------------------------------------------------------
    // Add Host column
    //--------------------------------------------------------
    if (showHostCol())
    {
      // The host and credential columns reuse the name comparator, which has no effect on order
      // because getHGrid marks headers unsortable.
      column_order.addElement(new ColumnInfo(
                                getHostColTitle(),
                                new TargetNameComparator(),
                                true));
    }

    //--------------------------------------------------------
    // Add credental columns
    //--------------------------------------------------------
    for (int i = 0; i < col_vec.size(); i++)
    {
      // Credential titles are localized through nlsMap, so getCredSetCols must already have run.
      String dynamicTitle = getDynamicColTitle((String) col_vec.get(i), request, targetType);
      column_order.addElement(new ColumnInfo(dynamicTitle,
                                             new TargetNameComparator(),
                                             true));
    }

    //--------------------------------------------------------
    // Add Test column
    //--------------------------------------------------------
    if (showTestCol())
      column_order.addElement(new ColumnInfo(
                                prefBundle.getString("TEST"),
                                new TargetNameComparator(),
                                true));

    // Copies the Vector into an array in the same order.
    ColumnInfo[] ci =  new ColumnInfo[column_order.size()];
    for (int i = 0; i < column_order.size(); i++)
      ci[i] = (ColumnInfo) column_order.get(i);

    return ci;
  }

  public String getDynamicColTitle(String dynamicColName, HttpServletRequest request, String targetType)
  {
    // Returns the raw column name when targetType is null or nlsMap has no key for the column.
    // Otherwise CredentialManager looks up the target type's message for that key, with the raw
    // name as its last argument.
    CredentialManager cm = CredentialManager.getInstance();
    String resKey = (String) nlsMap.get(dynamicColName);
    String retval = dynamicColName;

    if ((targetType != null) && (resKey != null))
    {
      retval = cm.getLocalizedMessage(request,
                                      targetType,
                                      resKey,
                                      dynamicColName);
    }

    return retval;
  }

  /*========================= getCredSetFilter =====================*/
  public Vector getCredSetFilter()
  /*========================================================*/
  {
    // default is not filtering - all cred sets for target type are
    // displayed.
    return null;
  }

  /**
   * Null by default; the value is passed as-is to CredsUtil.getCredSetCols along with the filter.
   */
  public String getCredSetColsSql()
  {
    return null;
  }

  /*========================= getCredSetValsSql =====================*/
  public String getCredSetValsSql()
  /*========================================================*/
  {
    // Two bind parameters, in order: the user name, then the target type. Values come back
    // decrypted in the query, and the ORDER BY groups rows by target, then by set, then by column,
    // so one target's values arrive together.
    return "SELECT target_name \"TARGET\", target_type \"TYPE\", credential_set_name, credential_set_column, decrypt(credential_value) FROM MGMT_TARGET_CREDENTIALS tc, MGMT_CREDENTIALS2 c, MGMT_TARGETS t WHERE tc.user_name = ? AND t.target_type = ? AND t.target_guid=tc.target_guid AND tc.credential_guid=c.credential_guid ORDER BY target_name, credential_set_name, credential_set_column";
  }

  //----------------------------------------------------------------
  //---------------- Common Methods --------------------------------
  //----------------------------------------------------------------

  /*====================== getCredSetCols ==========================*/
   public Vector getCredSetCols(BajaContext bj, String logTargetType)
     throws SQLException
   /*================================================================*/
   {
     // CredsUtil.getCredSetCols returns the column names and their resource keys as a pair. The
     // names go to the caller, and the map is kept here for getDynamicColTitle.
     CredsUtil.ColStruct colStruct =
       CredsUtil.getCredSetCols(bj, logTargetType,
                                getCredSetFilter(), getCredSetColsSql());

     Vector retval = colStruct.colVec;
     nlsMap = colStruct.nlsMap;

     return retval;
   }

  /*======================== getTestStruct =========================*/
  public TestStruct getTestStruct(String targetName, String targetType, String host,
                                  BajaContext bj, OracleConnection repConn)
  /*================================================================*/
  {
    // Subclasses that support testing return their own TestStruct; this null means the test calls
    // below do nothing.
    return null;
  }

  /*========================== initTest ============================*/
  public void initTest(String targetName, String targetType, String host,
                       BajaContext bj, OracleConnection repConn)
  /*================================================================*/
  {
    // Must precede loadTestCred and testCreds, which act on the struct created here.
    testStruct = getTestStruct(targetName, targetType, host, bj, repConn);
  }

  /*======================= testCreds ==============================*/
  public void testCreds() throws CredsException
  /*================================================================*/
  {
    // With no TestStruct, the call returns quietly without any check or error.
    if (testStruct != null)
      testStruct.testCreds();
  }

  /*======================== loadTestCred ==========================*/
  public void loadTestCred(String credSet, String colName, String credVal)
    throws SQLException, CredsException
  /*================================================================*/
  {
    if (testStruct != null)
      testStruct.loadCred(credSet, colName, credVal);
  }

  //----------------------------------------------------------------
  //---------------- TestStruct class ------------------------------
  //----------------------------------------------------------------
  abstract class TestStruct
  {
    // Knows its specific workings. Template Design Pattern.

    /*====================== Constructor ===========================*/

    TestStruct(String targetName, String targetType, String host,
               BajaContext bj, OracleConnection repConn)
    /*=============================================================*/
    {
      // The target, type and connection are copied into fields, because DBTestStruct.testHostCreds
      // later overwrites testTarget and testType with the host's values.
      testTarget = targetName;
      testType = targetType;
      testHost = host;
      this.repConn = repConn;
      mContext = bj;
      mRequest = bj.getServletRequest();
    }

    /*======================= loadCred ==========================*/
    public void loadCred(String credSet, String colName, String credVal)
      throws SQLException, CredsException
    /*============================================================*/
    {
      // setHash maps a credential set name to the table that collects its values. A set name the
      // subclass did not register is silently ignored.
      Hashtable credHash = (Hashtable) setHash.get(credSet);
      if (credHash == null)
        return;

      String field = null;

      // The column name decides the field, ignoring case, and "username" is checked first. So
      // "UserName" becomes username, and a column that is neither is dropped.
      if (colName.toLowerCase().indexOf("username") != -1)
      {
        field = "username";
      }
      else if (colName.toLowerCase().indexOf("password") != -1)
      {
        field = "password";
      }
      else
      {
        return;
      }

      // Blank values are not stored, so the set stays short of entries and testCreds can tell it
      // is incomplete by its size.
      if ((credVal == null) || (credVal.equals("")))
      {
        return;
      }
      else if (credVal.equals("********"))
      {
        credVal = CredsUtil.getCredVal(mContext, testType, testTarget,
                                      emUser, credSet, colName);
        if (credVal == null || credVal.equals(""))
        {
          m_log.debug("TargetImpl.loadCred(): Can't get value for col " +
                           colName + " set " + credSet);
          return;
        }
      }

      credHash.put(field, credVal);

      return;
    }

    /*==================== testCreds abstract ========================*/
    public abstract void testCreds() throws CredsException;

    /*==================== testHostCreds ===========================*/
    public boolean testHostCreds(String[] hostCred) throws CredsException
    /*==============================================================*/
    {
      // The message arguments are the target name and the user name in hostCred[0].
      String [] args = {testTarget, hostCred[0]};

    	try
    	{
        // RemoteCtrl does the check; a false result is passed on to the caller and not turned into
        // an exception here.
        if (RemoteCtrl.verifyDBACredentials(repConn, mRequest, testTarget,
                                            testType, hostCred))
          return true;
        else
          return false;

    	}
    	catch (SQLException se)
    	{
        // couldn't make connection, more serious stuff
    	  String msg = MessageFormat.format(prefBundle.getString("CONNECT_ATTEMPT_ERROR2"), (Object[])args);
        // Connection failures get the CONNECT_ATTEMPT_ERROR2 prefix, and credential rejections the
        // CONNECT_ERROR2 prefix, followed in both cases by the underlying message.
        throw new CredsException(msg+se.getMessage());
    	}
      catch (CredsException ce)
      {
        String msg = MessageFormat.format(prefBundle.getString("CONNECT_ERROR2"), (Object[])args);
        throw new CredsException(msg+ce.getMessage());
      }
    }

    //==========================================================
    //================== Instance Data =========================
    //==========================================================

    protected String testTarget;
    protected String testType;
    protected String testHost;
    protected OracleConnection repConn;
    protected Hashtable normHash = new Hashtable();
    /**
     * normHash and sysdbaHash hold role, username and password, while hostHash holds only username
     * and password; each fills through loadCred.
     */
    protected Hashtable sysdbaHash = new Hashtable();
    protected Hashtable hostHash = new Hashtable();

    // credential set name -> table of that set's values
    protected Hashtable setHash = new Hashtable();

    protected HttpServletRequest mRequest;
    protected BajaContext mContext;
  }

  //----------------------------------------------------------------
  //---------------- DBTestStruct class ----------------------------
  //----------------------------------------------------------------

  class DBTestStruct extends TestStruct
  {
    /*====================== Constructor ===========================*/

    DBTestStruct(String targetName, String targetType, String host,
                 BajaContext bj, OracleConnection repConn)
    /*=============================================================*/
    {
      super(targetName, targetType, host, bj, repConn);
      // Each DB set starts with its role entry, so size 1 means the user gave nothing for that
      // set. The host set starts empty.
      normHash.put(ROLE, "normal");
      sysdbaHash.put(ROLE, "sysdba");

      // These keys are the credential set names that loadCred receives from the column names.
      setHash.put("DBCredsSYSDBA", sysdbaHash);
      setHash.put("DBCredsNormal", normHash);
      setHash.put("DBHostCreds", hostHash);
    }

    /*==================== testCreds =============================*/
    public void testCreds() throws CredsException
    /*==============================================================*/
    {

      // first, enumerate thru cred sets, for the ones
      // with user-supplied non-empty values, get testable
      // cred sets.

      Enumeration allSets = setHash.elements();
      // Complete DB sets are gathered first, so a missing value fails the whole test before any
      // connection is tried.
      Vector nonEmptySets = new Vector();

      while (allSets.hasMoreElements())
      {
        Hashtable aSet = (Hashtable) allSets.nextElement();
        // a set holding only its role has no user-supplied values
        if ((aSet != hostHash) &&
            (!aSet.isEmpty()) &&
            (aSet.size() != 1))
        {
          // Size 3 is role, username and password. Size 2 means only one of the pair was entered,
          // for example a user name with a blank password, and that fails.
          if (aSet.size() != 3)
          {
            // this set has empty values.
            throw new CredsException(prefBundle.getString("MISSING_VALUES_ERROR"));
          }
          else
          {
            nonEmptySets.addElement(aSet);
          }
        }

      }

      // With no complete DB set, host values alone are enough to test; with neither, there is
      // nothing to check.
      if (nonEmptySets.isEmpty())
      {
        // test if any host privs specified
        if (!hostHash.isEmpty())
        {
          testHostCreds();
          return;
        }
        else
          throw new CredsException(prefBundle.getString("NO_CREDS_ERROR"));
      }

      // for each non-empty cred set, attempt to
      // connect, using its username, password and role.
      Enumeration sets = nonEmptySets.elements();

      // Sets come out of a Hashtable in no set order, so with two complete sets it is not fixed
      // which one is tried, and can fail, first.
      while (sets.hasMoreElements())
      {
        Hashtable credSet = (Hashtable) sets.nextElement();
        // To associate failure with particular cred set,
        // precede exception with msg (below).

        String tnsDesc = null;

        try
        {

          // RAC targets take their address from a separate lookup; for all other types the target
          // type is passed along.
          if (testType.equals("rac_database"))
            tnsDesc = CredsUtil.getRacTNSAddr(repConn, testTarget);
          else
            tnsDesc = CredsUtil.getTNSAddr(repConn, testTarget, testType);

        }
        catch(SQLException se)
        {
          // ie. target no longer exists. (Handled below).
        }

        // A null address, whether the lookup threw or found nothing, stops the test with a message
        // naming the target and its type.
        if (tnsDesc == null)
        {
          Object [] args = {testTarget, getTargetTypeLC()};
          String msg = MessageFormat.format(prefBundle.getString("NO_CONNECT_DESC_ERROR"), args);
          throw new CredsException(msg);
        }

        Connection conn = null;
        // The message names the target and the user of the set that failed.
        Object [] args = {testTarget, credSet.get("username")};
        try
        {
          // The connection is only a login check. It is opened with the set's username, password
          // and role, and closed again in finally.
          conn = s_connFactory.createConnection(CredsUtil.formDescriptor(tnsDesc),
                                                (String)credSet.get("username"),
                                                (String)credSet.get("password"),
                                                (String)credSet.get("role"),
                                                false);
        }
        catch(SQLException se)
        {
          String msg = MessageFormat.format(prefBundle.getString("CONNECT_ERROR2"), args);
          throw new CredsException(msg+se.getMessage());
        }
        finally
        {
          JDBCUtil.close(conn);
        }

      }

      // now test host creds if user specified them.
      if (!hostHash.isEmpty())
      {
        // Host credentials are checked only after every complete DB set has connected, since any
        // failure above has already thrown.
        testHostCreds();
      }

      return;
    }

    /*=================== testHostCreds ==========================*/
    public void testHostCreds() throws CredsException
    /*==============================================================*/
    {
      // testType and testTarget are replaced with host values here, so the struct refers to the
      // host or cluster from now on. A rac_database becomes "cluster"; any other type becomes
      // "host".
      if (testType.equals("rac_database"))
          testType = "cluster";
      else
          testType = "host";

      testTarget = testHost;

      // check  host creds.
      if (hostHash.size() != 2)
        throw new CredsException(prefBundle.getString("MISSING_VALUES_ERROR"));

      else
      {
        // verify the host credentials

        String[] credentials = new String[2];
        credentials[0]=(String) hostHash.get("username");
        credentials[1]=(String) hostHash.get("password");

        // A plain false result, with no exception, is turned into CONNECT_ERROR2 naming the host
        // and the user.
        if (!super.testHostCreds(credentials))
        {
          Object [] args = {testTarget, credentials[0]};
          throw new CredsException(MessageFormat.format(prefBundle.getString("CONNECT_ERROR2"), args));
        }
      }
      return ;
    }

    //==========================================================
    //================== Instance Data =========================
    //==========================================================

    private String normCreds[] = new String[4];
    private String sysdbaCreds[] = new String[4];

    //=======================================================
    //=============== Constants =============================
    //=======================================================
    static private final String ROLE = "role";

    static private final String TNSADDR = "tnsAddr";
  }

  //----------------------------------------------------------------
  //---------------- End of Innner Class ---------------------------
  //----------------------------------------------------------------

  static Class classForName(String class_name)
    {
      try
        {
          // ClassNotFoundException becomes the unchecked NoClassDefFoundError, so the constructor
          // calling this needs no throws clause.
          return Class.forName(class_name);
        }
      catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
