package oracle.sysman.eml.jobs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.job.dtd.SchedulableEntity;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.IncludedPageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.servlet.ServletUtil;

import org.apache.log4j.Category;

/**
 * Queries and returns data to display in the Jobs Table.
 */
public class JobsListBean extends IncludedPageHandler {

    private static final Category m_log =
            Category.getInstance(JobsListBean.class);

    /**
     * Upper bound on rows read from any one query cursor. One more row is then probed, so that
     * hasAllData can report that the result was cut off.
     */
    private static final int MAX_JOBS = 500;

    private String m_header = null;
    private boolean m_isLibrary = false;

    /**
     * Table data displayed in the Active Jobs sub-tab.
     */
    protected TableDataSource m_jobsDS;

    /**
     * Passed as an attribute so that the datapump tip can be shown on the
     * results page.
     */
    private static final String DATA_PUMP_TIP = "showDatapumpTip";

    /**
     *  Holds pairs of indent level and status value for the status filter
     */

    final static int[][] s_statusFilters =
    {
        {0, -1},
        {0, -2},
        {0, -6},
        {2, 7},
        {2, 11},
        {2, 10},
        {2, 9},
        {2, 6},
        {0, -5},
        {0, -4},
        {1, 3},
        {1, 4},
        {1, 8},
        {1, 14}
    };

    /**
     * Padding prefixed to dropdown labels, by level: none, three non-breaking spaces, or six.
     * Non-breaking spaces are used so the browser keeps the leading indent.
     */
    final static String[] s_indent =
    {
        "", "\u00a0\u00a0\u00a0", "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0"
    };

    /**
     * These are the constant statuses assigned to the Problem bucket
     */
    final static int[] s_bucketProblem = {3, 4, 8, 14};
    /**
     * Same codes, in the same order, as the indent-2 rows of s_statusFilters. Keep them in step
     * with isStatusInSuspendedBucket.
     */
    final static int[] s_bucketSuspended = {7, 11, 10, 9, 6};
    /**
     * Holds the one status 2, listed twice. Passed to getBucketClause, it yields " IN ( 2, 2 ) ".
     */
    final static int[] s_bucketRunning = {2, 2};

    /*
     // These are the keys to the headers for the Job Table
     // They consist of Id String, key value and equivalent in an
     // sql order clause
     // The pairs of strings exist because the headers are clickable to let
     // the user sort job table on the column values like jobType job Status
     */

    protected static final String m_run_headerId[] = {
        "JOBS_TABLE_HEADER_NAME", "JOBS_TABLE_HEADER_STATUS_EXEC",
        "JOBS_TABLE_HEADER_SCHEDULED", "JOBS_TABLE_HEADER_TARGET",
        "JOBS_TABLE_HEADER_TARGET_TYPE", "JOBS_TABLE_HEADER_OWNER",
        "JOBS_TABLE_HEADER_JOB_TYPE", "JOBS_TABLE_HEADER_REPEATING"
    };

    /**
     * Parallel to m_run_headerId: entry i is the sort key for header i. Both arrays must stay the
     * same length and order.
     */
    protected static final String m_run_orderBy[] = {
        "jobName", "jobStatus", "schedDate", "targetInfo", "jobTargetType",
        "jobOwner", "jobType", "repeating"
    };


    protected static final String m_s_headerId[] = {
        "JOBS_TABLE_HEADER_NAME", "JOBS_TABLE_HEADER_STATUS",
        "JOBS_TABLE_HEADER_SCHEDULED", "JOBS_TABLE_HEADER_TARGET",
        "JOBS_TABLE_HEADER_TARGET_TYPE", "JOBS_TABLE_HEADER_OWNER",
        "JOBS_TABLE_HEADER_JOB_TYPE", "JOBS_TABLE_HEADER_REPEATING"
    };

    /**
     * Parallel to m_s_headerId, by index.
     */
    protected static final String m_s_orderBy[] = {
        "jobName", "jobStatus", "schedDate", "targetInfo", "jobTargetType",
        "jobOwner", "jobType", "repeating"
    };

    // library jobs sub-tab
    protected static final String m_s_libHeaderId[] = {
        "JOBS_TABLE_HEADER_NAME", "JOBS_TABLE_HEADER_JOB_TYPE",
        "JOBS_TABLE_HEADER_OWNER", "LIB_JOBS_TABLE_ACCESS",
        "SUMMARY_JOB_TARGETS", "JOBS_TABLE_FILTER_TARGET_TYPE",
    };

    /**
     * Parallel to m_s_libHeaderId. These keys must match the map keys set in getLibraryJobsData
     * and the comparators set in createJobsTableDataSource.
     */
    protected static final String m_s_libOrderBy[] = {
        "jobName", "jobType", "jobOwner", "jobAccess",
        "jobTargets", "jobTargetType"
    };


    /*
     // These are tags which identify what data should be in the filters
     // for jobs table and what sort of data should be in a job advanced search
     // The values are empty to support the case of just clicking the jobs
     // sub tab instead of hiting go. Case where filters may be set in
     // the jobs details overview page and then just clicking the jobs tab.
     // We want all the filters to apply.
     */
    String m_s_filterType = "";
    String m_s_filterName = "";

    /**
     * Target category, using the values of the target type dropdown built in getTargetTypes: 0
     * targetless, 1 all targets in group, 2 all groups, 3 all targets. -1 means not set, and
     * createFiltersMapStoreInSession then leaves it out of the session.
     */
    int m_i_filterTgtCategory = -1;
    String m_s_filterTgtCategory = "";

    String m_s_filterTgtType = "";
    String m_s_filterTgtName = "";
    String m_s_filterTgtGuid = "";
    String m_s_filterGroupGuid = "";
    String m_s_filterOwner = "";
    /**
     * Derived from m_s_filterStatus in massageFilterDefaults and setFiltersIntoRequest. This field
     * and the string form must agree.
     */
    int m_i_filterStatus = 0;
    String m_s_filterStatus = "";
    /**
     * 0 never reaches the query: massageFilterDefaults replaces it with 100000.
     */
    int m_i_filterTimeframe = 0;
    String m_s_filterTimeframe = "";

    String m_s_sortBy = "";
    /**
     * Holds "ascending" or something else on entry. showJobsTable rewrites it to " ASC" or "
     * DESC", with a leading space.
     */
    String m_s_orderDir = "";
    /**
     * Only the exact string "true" turns this on. See showAllJobs and showAllJobsFlag.
     */
    String m_s_showAllJobs = "false";
    /**
     * Only read, as a test for 1, in getJobRunData. It is never assigned here, so it stays 0
     * unless set elsewhere.
     */
    int m_i_isGroup = 0;
    String m_s_displayTgtType = "";
    String m_s_displayTgtName = "";

    public TableDataSource getTableDataSource() {
        return m_jobsDS;
    }

    public void setIsLibrary(String ctxType) {
        // Any value other than "ctxLibrary" selects the active jobs views, including null.
        m_isLibrary = "ctxLibrary".equals(ctxType);
    }


    /**
     * Builds every attribute the jobs page needs for one request. Returns false after recording
     * the error under the request's "errors" table. The connection is closed on both paths.
     */
    public boolean prepareData(PageInfo info) {
        ServletContext context = info.getServletContext();
        HttpServletRequest request =
                info.getServletRequest(); // Which is required to get the session

        // Get DB connection

        ConnectionService connService =
                (ConnectionService) ServiceUtil.getService(context,
                        ConnectionService.class.getName());

        // Set the list of jobs in the request
        request.setAttribute("jobsList", this);

        Connection conn = null;
        try {
            conn =
                    connService.getConnection((HttpServletRequest) request);

            // Makes sure a session exists. The later steps read and write session attributes.
            request.getSession();

            // Determine what type of jobs to view = "showSystemJobs" if true,
            // view only system jobs on this visit as determined through posted data
            // view only all jobs on this visit as determined through posted data
            String sysJobsString = JobUtil.getProperty(info, "showSystemJobs");
            // Parsed with Boolean semantics: only a case-insensitive "true" enables system jobs.
            // null or any other text means false.
            boolean showSystemJobs = (new Boolean(sysJobsString)).booleanValue();

            // Get the type of ctxTab this
            String mCtxType = JobUtil.getProperty(info, "ctxType");
            // Without ctxType the page behaves as the All Jobs tab.
            if (mCtxType == null)
                mCtxType = "ctxAll";
            // Get the viewing choice, either Run or Execution
            String mViewChoice = JobUtil.getProperty(info, "runsOrExecutionsChoice");
            if (null == mViewChoice)
                mViewChoice = "run"; // Defaults to Runs
            request.setAttribute("viewChoice", mViewChoice);

            JobUtil.getProperty(info, "showAdvSearch");

            // Must run before showFilters. It fills m_jobsDS and normalises the filter fields that
            // the request attributes reflect.
            showJobsTable(info, conn, showSystemJobs, mCtxType, mViewChoice);


            // Setup filters, job type,status,target etc
            request.setAttribute("tableDataSource", m_jobsDS);
            showFilters(request, context, conn, showSystemJobs, mCtxType);

            // Pull in create options
            showCreateOptions(request, context, conn, mCtxType);

            // Runs Executions options
            showRunsExecutionsOptions(request, context, mViewChoice);

            // Set the showLibraryJobsTable attribute to true if the job
            // library is being queried and false otherwise. This is used
            // by the jobsViewJSP to determine which jsp to include in the
            // results jsp.
            setShowJobsTableAttr(request, mCtxType);

            return true;
        } catch (Throwable e) {
            m_log.error("error in JobsListBean.prepareData", e);
            Hashtable hash = JobUtil.getHashtable(request, "errors");

            hash.put("error getting data",
                    JobUtil.getExceptionMessage(e));
            return false;
        } finally {
            // Runs on both paths, so the borrowed connection is always returned.
            JDBCUtil.close(conn);
        }
    }

    /**
     *
     * @param request
     */
    protected void setShowJobsTableAttr(HttpServletRequest request,
            String mCtxType) {
        // Exactly one of the two flags is TRUE, so the results page includes a single table.
        if ("ctxLibrary".equals(mCtxType)) {
            request.setAttribute("showLibraryJobsTable", Boolean.TRUE);
            request.setAttribute("showActiveJobsTable", Boolean.FALSE);
        } else {
            request.setAttribute("showActiveJobsTable", Boolean.TRUE);
            request.setAttribute("showLibraryJobsTable", Boolean.FALSE);
        }
    }

    /*
    * This is the table header which is either All Jobs, Active Jobs, Job History or Job Library.
    */
    public String getHeader() {
        return m_header;
    }


    /**
     *  Figure out what table data source to return, either a list of jobs based on
     * parameters in request/session or the last list viewed.
     */
    @SuppressWarnings("unchecked")
    protected void showJobsTable(PageInfo info,
            Connection conn,
            boolean showSystemJobs,
            String ctxType,
            String viewChoice) {
        ServletContext context = info.getServletContext();
        HttpServletRequest request = info.getServletRequest();
        HttpSession session = request.getSession();

        // Runs first so that the search form state is stored before the filters are read.
        setSearchOptionAttr(info, session);

        // Get any filter constraints passed in
        ResourceBundle resBundle = NLSUtil.getBundle(JobsResource.class.getName(),
                request);

        // Read the filters from the URL or the session and set up the sort
        getFiltersAndSort(info, request, session, ctxType, viewChoice);

        if (m_isLibrary) {
            request.setAttribute("createJobPrompt",
                    resBundle.getString("LIB_JOBS_TABLE_CREATE"));
        } else {
            request.setAttribute("createJobPrompt",
                    resBundle.getString("JOBS_TABLE_CREATE"));
        }

        // Set up type of ctxType jobs tables. All, Active, History or Library.

        setHeader(ctxType, resBundle);

        // Set up alternate text for empty table.
        // THis can be for a specific job type or any job.
        String alternateText = null;

        // When a job type is filtered, alternateText stays null.
        if (m_s_filterType != null && !m_s_filterType.equals("")) {
            ResourceBundle jtBundle =
                    JobUtil.getJobTypeResourceBundle(request, context, m_s_filterType);
            JobUtil.getJobTypeString(jtBundle,
                    m_s_filterType, m_s_filterType);
        } else {
            resBundle.getString("JOBS_TABLE_ALL_TYPE");

            if (m_isLibrary) {
                alternateText = resBundle.getString("JOBS_TABLE_NO_LIB_JOBS");
            } else {
                alternateText = resBundle.getString("JOBS_TABLE_NO_JOBS");
            }
        }

        // Go with the same set of filters. It has to happen after all the hashmap checks
        // Upon return from the Job Details page.
        request.setAttribute("filterType", m_s_filterType);
        request.setAttribute("filterName", m_s_filterName);
        request.setAttribute("filterTgtType", getTargetTypeDropdownSelection());
        request.setAttribute("filterTgtName", m_s_filterTgtName);
        request.setAttribute("filterTimeframe", m_s_filterTimeframe);
        request.setAttribute("filterOwner", m_s_filterOwner);
        request.setAttribute("filterStatus", m_s_filterStatus);
        if (showAllJobs()) {
            request.setAttribute("showAllJobs", Boolean.TRUE);
        }

        // Set up alternate text to display when table is empty
        request.setAttribute("alternateText", alternateText);

        // Set up the table header
        request.setAttribute("header", m_header);

        // Set up the session attributes that are used to determine how much of the data to select
        if (!(m_s_filterTgtType == null) && !(m_s_filterTgtType.length() <= 0)) {
            // Stored only when non-empty, so a blank type in this request does not erase the
            // session value.
            session.setAttribute("filterTgtType", m_s_filterTgtType);
        }

        if (!(m_s_filterTgtName == null) && !(m_s_filterTgtName.length() <= 0)) {
            session.setAttribute("filterTgtName", m_s_filterTgtName);
        }


        // Determine how much of the data to display
        // In the first case, if the "startRow" property is "all", show all
        // available rows.
        // In the second case,  copy "startRow" property into session and get that
        // from session if necessary
        // If property is not "all", then specifies first row (out of all rows) to display.
        // If row not specified, then start with first row in data set.
        String startRowValue = JobUtil.getProperty(info, "startRow");
        // An absent startRow falls back to the value kept from the previous page. Example: a first
        // visit with neither gives startingRow 1.
        if (startRowValue == null)
            startRowValue = (String) session.getAttribute("startRow");

        boolean showAll = false; // Show all rows

        int startingRow = 1; // First row in data set
        if ("all".equals(startRowValue)) {
            startingRow = 1;
            session.setAttribute("startRow", "all");
            showAll = true;
        } else {
            // A non-numeric value falls back to row 1, per the default passed to JobUtil.getInt.
            // The normalised number is written back to the session.
            startingRow = JobUtil.getInt(startRowValue, 1);
            session.setAttribute("startRow", Integer.toString(startingRow));
        }

        // Zero-based. startRow "26" gives startIndex 25, the first row of the second page of 25.
        int startIndex = startingRow - 1; // index into data source
        int maxCount = 25; // number of rows to show at a time
        String showStepsets = JobUtil.getProperty(info, "showStepsets");

        // Keep the show stepset property in the session
        if (null != showStepsets) {
            session.setAttribute("showStepsets", showStepsets);
        } else {
            // An absent parameter reuses the session value, which can itself be null.
            showStepsets = (String) session.getAttribute("showStepsets");
        }

        // Rekindle states of what the user has set construction filters
        session.setAttribute("filterStatus", m_s_filterStatus);
        request.setAttribute("filterStatus", m_s_filterStatus);
        session.setAttribute("filterTimeframe", m_s_filterTimeframe);
        request.setAttribute("filterTimeframe", m_s_filterTimeframe);

        Vector columnHeads = new Vector();

        // The only value that gives ascending order is "ascending". An empty or unknown direction
        // sorts descending. The leading space lets the value be appended to SQL text, and
        // getLibraryJobsData compares against " ASC" exactly.
        if ("ascending".equals(m_s_orderDir) != true)
            m_s_orderDir = " DESC";
        else
            m_s_orderDir = " ASC";

        m_jobsDS = null;
        // Library context wins over viewChoice. Otherwise "exec" picks the executions view, and
        // any other value picks runs.
        if ("ctxLibrary".equals(ctxType)) {
            m_jobsDS = getLibraryJobsData(info, request, context, conn,
                    startIndex, maxCount, showAll, showStepsets,
                    showSystemJobs, ctxType);
        } else {
            if ("exec".equals(viewChoice)) {
                m_jobsDS = getJobExecData(info, request, context, conn,
                        startIndex, maxCount, showAll,
                        showStepsets, showSystemJobs);
            } else {
                m_jobsDS = getJobRunData(info, request, context, conn,
                        startIndex, maxCount, showAll, showStepsets,
                        viewChoice);
            }
        }
        // A sort chosen on this request also orders a table kept from an earlier request.
        if (JobUtil.getURLParam(info, "sortBy") != null)
            m_jobsDS.sort(m_s_sortBy, " ASC".equals(m_s_orderDir));

        // Set up table header column names, with the sort state of the table shown
        request.setAttribute("columnHeaders",
                getJobsTableHeaderList(info, viewChoice, resBundle));

        // hasAllData is false only when MAX_JOBS rows were read and the cursor had at least one
        // more. The tip then quotes MAX_JOBS, e.g. "500".
        if (m_jobsDS.hasAllData()) {
            request.setAttribute("notAllJobsShown", Boolean.FALSE);
        } else {
            ResourceBundle bundle =
                    NLSUtil.getBundle(JobsResource.class.getName(),
                            request);
            Object[] tokens = new Object[]{ String.valueOf(MAX_JOBS) };
            request.setAttribute("maxJobsTip", MessageFormat.format(bundle.getString("NOT_ALL_ITEMS_DISPLAYED_TIP"), tokens));
            request.setAttribute("notAllJobsShown", Boolean.TRUE);
        }
        // Scans only the rows in this data source, which can be cached rows.
        checkForDataPumpJob(request, m_jobsDS.getTableData());
    }

    // Sets an attribute on the request to show the Datapump tip if the job table
    // includes any Datapump jobs.
    private static void checkForDataPumpJob(HttpServletRequest request,
            List tableData) {
        // TRUE as soon as any row's jobType is exactly "Import" or "Export", compared
        // case-sensitively. An empty list yields FALSE.
        Boolean show = Boolean.FALSE;
        for (int i = 0; i < tableData.size(); i++) {
            Object jobType = ((Map) tableData.get(i)).get("jobType");
            if ("Import".equals(jobType)) {
                show = Boolean.TRUE;
                break;
            }
            if ("Export".equals(jobType)) {
                show = Boolean.TRUE;
                break;
            }
        }
        request.setAttribute(DATA_PUMP_TIP, show);
    }

    /**
     *  Get the search option pref from the url and store it in the session
     */
    private void setSearchOptionAttr(PageInfo info, HttpSession session) {

        HttpServletRequest request = info.getServletRequest();

        String advancedSearch =
                JobUtil.getProperty(info, "showAdvSearch");
        String advSearchValue = "";
        String defSearchValue = "";

        // Show the simple search form by default. If advanced search was turned
        // on earlier, then leave it on
        if ((advancedSearch == null) || (advancedSearch.compareTo("false") == 0)) {
            advancedSearch = "false";
            defSearchValue = "true";
            request.setAttribute("showAdvSearch", Boolean.FALSE);
            request.setAttribute("showDefSearch", Boolean.TRUE);
        } else {
            advancedSearch = "true";
            defSearchValue = "false";
            request.setAttribute("showAdvSearch", Boolean.TRUE);
            request.setAttribute("showDefSearch", Boolean.FALSE);
        }

        // Stored as the normalised string "true" or "false", never the raw parameter.
        session.setAttribute("showAdvSearch", advancedSearch);
    }


    /**
     *
     * Returns the cached jobs table data source.
     */
    static TableDataSource getJobsTableDataSource(PageInfo info) {
        TableDataSource tbd = null;

        CacheManager cm =
                (CacheManager) ServiceUtil.getService(info.getServletContext(),
                        CacheManager.class.getName());
        HttpSession session = info.getServletRequest().getSession();
        tbd = (TableDataSource) cm.getCachedObject(session, "AllJobsTable");
        return tbd;
    }

/**
   * Convert a filter value into something suitable for use in a SQL filter.
   *
   * Conversion steps involved:
   * 1, if value is empty use a full match
   * 2, substitute the '*' character with the corresponding SQL wild card of '%'
   * 3, if value is enclosed in double quotes then strip the quotes and use
   *    it as is, otherwise
   * 4, if the string does not end with a wild card character, then
   *    append one
   */

  public static String getFilter (String in, boolean ignoreCase) {
      if (in == null || in.length() == 0) {
        return "%";
      }
      // Runs before the quote test, so a quoted "x*" also becomes x%.
      String ret = in.replace('*', '%');

      // A quoted value is used exactly as typed: no upper-casing and no appended wildcard.
      // "\"Foo\"" gives "Foo". A lone '"' both starts and ends with a quote and becomes "".
      if (ret.startsWith("\"") && ret.endsWith("\"")) {
        ret = (ret.length() > 1) ? ret.substring(1, (ret.length() - 1)) : "";
      } else {
        if (ignoreCase == true) {
          ret = ret.toUpperCase();
        }

        if (ret.endsWith("%") == false) {
          ret = ret + "%";
        }
      }

      return ret;
    }

    /**
     * Sets "selectedRow" to the zero-based index, in the whole table, of the row whose execId
     * matches. It uses 0 when there is no id or no match. showAll, startingRow and maxCount do not
     * affect the result.
     */
    @SuppressWarnings("unchecked")
    private void restoreCurrentSelection(TableDataSource tds,
            String selectedExecId,
            boolean showAll,
            int startingRow,
            int maxCount,
            HttpServletRequest request) {
        int ndx = 0;
        if (selectedExecId != null) {
            List v = tds.getTableData();
            for (int i = 0; i < v.size(); i++) {
                Map m = (Map) v.get(i);
                String execId = (String) m.get("execId");
                // selectedExecId is the receiver, so rows with a null execId simply do not match.
                if (selectedExecId.equals(execId)) {
                    ndx = i;
                    break;
                }
            }
        }
        request.setAttribute("selectedRow", new Integer(ndx));
    }

    /**
     * Create the result table for the "runs" table view and select the row
     * of the previously selected execution.
     */
    protected TableDataSource getJobRunData(PageInfo info,
            HttpServletRequest request,
            ServletContext context,
            Connection jobRunsQueryConn,
            int startIndex,
            int maxCount,
            boolean showAll,
            String showStepsets,
            String viewChoice) {
        ResourceBundle resBundle =
                NLSUtil.getBundle(JobsResource.class.getName(), request);

        TableDataSource tds = getJobsTableDataSource(info);
        // A cached table is reused as is, ignoring the current filters, and the selection resets
        // to row 0. New filters take effect only once the cache entry is gone.
        if (tds != null) {
            request.setAttribute("selectedRow", new Integer(0));
        } else {
            // Create a vector to hold the table data
            Vector tableRowVectorList = new Vector();
            boolean hasAllData = true;

            String execId;
            String jobId;

            String selectedExecId =
                    (String) request.getSession().getAttribute("selectedExecId");

            OracleCallableStatement chs = null;
            ResultSet resultSet = null;

            // The 12 placeholders bind in order: 1 to 11 are filters, and 12 is the OUT ref
            // cursor.
            String runs_query =
                    "begin MGMT_JOB_UI_RUNS.open_jobruns(?,?,?,?,?,?,?,?,?,?,?,?); end;";

            // Get the filters
            String filter_name = getFilter(m_s_filterName, true);
            String filter_owner = m_s_filterOwner;

            // Empty values become "%" in the fields themselves, so later readers such as
            // createFiltersMapStoreInSession see "%" and not "".
            if (m_s_filterType == null || m_s_filterType.length() == 0) {
                m_s_filterType = "%"; // Null out the filter
            }
            String filter_tgtName = getFilter(m_s_filterTgtName, false);

            if (m_s_filterTgtType == null || m_s_filterTgtType.length() == 0) {
                m_s_filterTgtType = "%"; // Null out the filter
            }
            // The target GUID is sent as SQL NULL rather than "%" when absent.
            if (m_s_filterTgtGuid == null || m_s_filterTgtGuid.length() == 0) {
                m_s_filterTgtGuid = null; // Null out the filter
            }
            // "All Owners" is the value of the first owner dropdown entry built in showFilters. It
            // maps to the match-all pattern here.
            if (filter_owner == null ||
                    filter_owner.length() == 0 ||
                    filter_owner.equals("All Owners")) {
                filter_owner = "%"; // Null out the filter
            }

            // Its result is not used here.
            showMembers();

            try {
                chs = (OracleCallableStatement) jobRunsQueryConn.prepareCall(runs_query);
                chs.clearParameters();
                chs.setString(1, filter_name);
                chs.setString(2, filter_owner);
                chs.setString(3, m_s_filterType);
                // Parameter 4 is the job id, always bound as NULL for this view.
                chs.setString(4, null);
                chs.setString(5, filter_tgtName);
                chs.setString(6, m_s_filterTgtType);
                chs.setString(7, m_s_filterTgtGuid);
                chs.setInt(8, m_i_filterTgtCategory);
                chs.setInt(9, m_i_filterTimeframe);
                chs.setInt(10, m_i_filterStatus);
                // Ignore the access privilege - same as using the member filter
                chs.setInt(11, showAllJobsFlag());

                chs.registerOutParameter(12, OracleTypes.CURSOR);
                if (m_log.isDebugEnabled()) {
                    m_log.debug("JB Runs PLSQL PARAMS -%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%-");
                    m_log.debug("---------------------------------------------------------------");
                    m_log.debug("  Job Name = " + filter_name);
                    m_log.debug("  Owner    = " + filter_owner);
                    m_log.debug("  Job Type = " + m_s_filterType);
                    m_log.debug("  Job ID   = " + null);
                    m_log.debug("  Target Name  = " + filter_tgtName);
                    m_log.debug("  Target Type  = " + m_s_filterTgtType);
                    m_log.debug("  Target GUID  = " + m_s_filterTgtGuid);
                    m_log.debug("  Target Category=" + m_i_filterTgtCategory);
                    m_log.debug("  Timeframe    = " + m_i_filterTimeframe);
                    m_log.debug("  Status       = " + m_i_filterStatus);
                    m_log.debug("  IgnoreAccess = " + showAllJobsFlag());
                }

                chs.execute();

                resultSet = chs.getCursor(12);
                // Fetch size matches the row cap, so a full page is normally fetched in one round
                // trip.
                resultSet.setFetchSize(MAX_JOBS);

                String jobName = null;
                String jobOwner = null;
                String jobType = null;
                Timestamp schedDate = null;
                String formattedSchedDate = null;
                String targetInfo = null;
                int targetCount = 0;
                String targetType;
                String jobTypeString;
                String targetLinkDest = null;

                String nlsRepeating;
                int repeatFlag = 0;
                int showCount = 0; // Set once the group's own name and count are shown
                int scheduledTime_Index = 0;
                int reposTimezoneRegionIndex = 0;
                int jobStatus = 0;
                int timezoneKind = 0;

                Hashtable jobStatus_params = new Hashtable();
                Hashtable runDetails_params = new Hashtable();

                Map hm = null;

                String jobSummPageUrl = ServletUtil.getServletContextPath(request, getRunPage(request)); // job status page
                String url = null; // For the job details page link
                Vector statusArray = new Vector();
                Vector timesArray = new Vector();

                // Consecutive cursor rows with the same job id and scheduled time are merged into
                // one table row. statusArray and timesArray gather each row's status and count for
                // the group.
                Timestamp prev_schedDate = null;
                String prev_jobId = "";
                hm = new HashMap();
                boolean newRow = false; // Indicates that a new row should be added to the result set table
                int startingIndex = 0;
                // Rows of the same job and scheduled time are merged into one table row
                while (((tableRowVectorList.size() < MAX_JOBS) && resultSet.next())) {
                    jobId = resultSet.getString(1);
                    schedDate = (resultSet.getTimestamp(5));
                    execId = resultSet.getString(15);
                    jobStatus = resultSet.getInt(13);
                    int numInstances = resultSet.getInt(14);

                    // prev_schedDate is only dereferenced once prev_jobId equals the new jobId.
                    // That requires an earlier row, which has already set prev_schedDate.
                    if (prev_jobId.equals(jobId) && prev_schedDate.equals(schedDate)) {
                        statusArray.addElement(new Integer(jobStatus));
                        timesArray.addElement(new Integer(numInstances));
                        newRow = false;
                    } else {
                        // An empty statusArray means this is the first row of the first group.
                        // Nothing is flushed yet.
                        if (statusArray.size() == 0) {
                            statusArray.addElement(new Integer(jobStatus));
                            timesArray.addElement(new Integer(numInstances));
                            prev_schedDate = schedDate;
                            prev_jobId = jobId;
                            newRow = false;
                        } else {
                            newRow = true;
                            prev_schedDate = schedDate;
                            prev_jobId = jobId;
                        }
                    }

                    // Flushes the previous group. jobName still holds that group's name, because
                    // the new row's columns are read only after this block. Moving those reads
                    // above this point would label the finished row with the next job's name.
                    if (newRow == true) {
                        startingIndex = 0;
                        putStatusCodes(resBundle,
                                jobName,
                                request,
                                hm,
                                jobStatus_params,
                                jobSummPageUrl,
                                statusArray,
                                timesArray);
                        tableRowVectorList.addElement(hm);
                        // The new row's status and count start the next group's arrays.
                        statusArray.clear();
                        timesArray.clear();
                        hm = new HashMap();
                        statusArray.addElement(new Integer(jobStatus));
                        timesArray.addElement(new Integer(numInstances));
                    }

                    // hm already holds the columns from the group's first row. Later rows of the
                    // group only add statuses.
                    if (hm.size() > 0)
                        continue;

                    jobName = resultSet.getString(2);
                    jobOwner = resultSet.getString(3);
                    jobType = resultSet.getString(4);
                    schedDate = resultSet.getTimestamp(5);
                    repeatFlag = resultSet.getInt(6);
                    timezoneKind = resultSet.getInt(8);
                    targetInfo = resultSet.getString(9);
                    targetType = resultSet.getString(10);
                    targetCount = resultSet.getInt(12);
                    String targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(request, targetType);

                    Locale locale = NLSUtil.getClientLocale(request);

                    // Looked up by name, so the date columns do not depend on their position in
                    // the cursor.
                    scheduledTime_Index = resultSet.findColumn("scheduled_time");
                    reposTimezoneRegionIndex = resultSet.findColumn("timezone_region");

                    // When the timezone kind is 2, the timezone region is ignored
                    // in formatting the scheduled time.
                    if (timezoneKind == 2)
                        formattedSchedDate =
                                JobUtil.getFormattedReposDate(resultSet, scheduledTime_Index,
                                        -1, request, locale);
                    else
                        formattedSchedDate =
                                JobUtil.getFormattedReposDate(resultSet, scheduledTime_Index,
                                        reposTimezoneRegionIndex,
                                        request, locale);
                    Date oSchedDate =
                            JobUtil.getOmsDate(resultSet.getTimestamp(scheduledTime_Index),
                                    JobUtil.fixReposRegionValue(resultSet.getString(reposTimezoneRegionIndex)));

                    ResourceBundle jobBundle =
                            JobUtil.getJobTypeResourceBundle(request, context, jobType);
                    jobTypeString =
                            JobUtil.getJobTypeString(jobBundle, jobType, jobType);

                    // These tables are reused across rows. Every key put here is overwritten for
                    // each new group, so earlier values never leak.
                    jobStatus_params.put("jobName", jobName);
                    jobStatus_params.put("runsOrExecutionsChoice", "run");
                    jobStatus_params.put("execId", execId);
                    runDetails_params.put("jobName", jobName);
                    runDetails_params.put("runsOrExecutionsChoice", "run");
                    runDetails_params.put("execId", execId);

                    if (showStepsets != null) {
                        jobStatus_params.put("showStepsets", showStepsets);
                        runDetails_params.put("showStepsets", showStepsets);
                    }
                    // Set up URL for executions using parameters set above
                    url = URLUtil.getURL(jobSummPageUrl, runDetails_params, null);

                    // targetLinkDest is recomputed only for single-target rows. It is stored in hm
                    // only under the same condition.
                    if (targetCount == 1) {
                        targetLinkDest = getTargetLink(context, request,
                                targetInfo, targetType);
                    }

                    nlsRepeating = Schedule.getNLSFrequency(request, repeatFlag,
                            true);

                    // When a group is filtered by name, show the group
                    // instead of the individual target.
                    if ((m_i_filterTgtCategory != 1) &&
                            (m_i_isGroup == 1) &&
                            !(m_s_filterTgtType == null) &&
                            !(m_s_filterTgtType.length() <= 0) &&
                            !(m_s_filterTgtName == null) &&
                            !(m_s_filterTgtName.length() <= 0)) {
                        targetTypeLabel = m_s_displayTgtType;
                        targetInfo = m_s_displayTgtName;
                        showCount = 1;
                    }
                    // Example with showCount 1: name "grp", count 5 gives "grp(5)". With count 1
                    // and showCount 0 the name alone is shown. Otherwise only the count is shown,
                    // e.g. "3".
                    targetInfo =
                            generateTargetStr(null, targetInfo, targetCount,
                                    showCount);

                    // Save these results
                    hm.put("execId", execId);
                    hm.put("jobId", jobId);
                    hm.put("jobName", jobName);
                    hm.put("jobDest", url);
                    hm.put("jobType", jobType);
                    hm.put("jobNLSType", jobTypeString);
                    hm.put("jobOwner", jobOwner);
                    hm.put("schedDate", formattedSchedDate);
                    hm.put("schedDateTimestamp", oSchedDate);
                    hm.put("repeating", nlsRepeating);

                    // Targetless rows, with count 0, get no target keys at all.
                    if (targetCount > 0) {
                        hm.put("targetInfo", targetInfo);
                        hm.put("jobTargetType", targetTypeLabel);
                        if (targetCount == 1)
                            hm.put("targetLinkDest", targetLinkDest);
                    }
                    if (showStepsets != null) {
                        hm.put("showStepsets", showStepsets);
                    }

                }

                // Flushes the last group, which the loop never reaches. It is skipped when the
                // loop stopped at the cap: the group read with the exit row would have been number
                // MAX_JOBS + 1.
                if ((hm.size() > 0) && (tableRowVectorList.size() < MAX_JOBS)) {
                    putStatusCodes(resBundle,
                            jobName,
                            request,
                            hm,
                            jobStatus_params,
                            jobSummPageUrl,
                            statusArray,
                            timesArray);
                    tableRowVectorList.addElement(hm);
                }
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Done with result set processing, " +
                            tableRowVectorList.size() +
                            " job runs will be displayed");
                }
                // Probes one extra cursor row only at the cap. The probed row is discarded; it
                // only marks the result as incomplete.
                if ((tableRowVectorList.size() == MAX_JOBS) && resultSet.next()) {
                    hasAllData = false;
                }
            } catch (SQLException e) {
                m_log.error("SQLException", e);
                JobUtil.getHashtable(request, "errors").put("mainText",
                        JobUtil.getSQLExceptionMessage(e, request));

            } catch (Throwable e) {
                m_log.error("error in JobsListBean.getJobRunData", e);
                JobUtil.getHashtable(request, "errors").put("mainText",
                        JobUtil.getExceptionMessage(e));

            } finally {
                JDBCUtil.close(chs, resultSet);
            }
            // Runs even after an error, so the page gets the rows read so far (not cached then).
            tds = createJobsTableDataSource(info, tableRowVectorList, startIndex,
                    showAll,
                    true, hasAllData);
            restoreCurrentSelection(tds, selectedExecId, showAll,
                    startIndex, maxCount, request);
        }
        // Give the JSP a data source with the jobs in
        return tds;
    }

    /**
     * Create the result table for "executions" table view
     * @param info
     * @param request
     * @param context
     * @param jobExecQueryConn
     * @param startIndex
     * @param maxCount
     * @param showAll - flag indicateing all rows are shown
     * @param showStepsets
     * @param fShowSystemJobs
     * @return  The resulset table
     */
    @SuppressWarnings("unchecked")
    protected TableDataSource getJobExecData(PageInfo info,
            HttpServletRequest request,
            ServletContext context,
            Connection jobExecQueryConn,
            int startIndex,
            int maxCount,
            boolean showAll,
            String showStepsets,
            boolean fShowSystemJobs) {

        TableDataSource tds = getJobsTableDataSource(info);
        if (tds != null) {
            request.setAttribute("selectedRow", new Integer(0));
        } else {
            // Create a vector to hold the table data
            Vector tableRowVectorList = new Vector();
            // Flag if set (due to limit on rows retrieved), indicates all rows for query
            // are not being displayed
            boolean hasAllData = true;

            String execId;
            String jobId;

            String selectedExecId = (String) request.getSession().getAttribute("selectedExecId");

            int systemJobsFlag = 0;
            String execs_query = "";
            String jobName = "";
            String jobOwner = "";
            String jobType = "";
            String formattedSchedDate = "";
            String jobStatus_linkDest = "";
            String targetInfo = "";
            int execStatus = 0;
            String jobTypeString;

            OracleCallableStatement chs = null;

            ResultSet resultSet = null;

            Hashtable params = new Hashtable();
            Map hm = null;

            String url = null;
            String targetDest = null;

            // 1 returns system jobs; 0 returns non-system jobs.
            if (fShowSystemJobs)
                systemJobsFlag = 1;
            // Parameter date into the query.. REturns all or just the system jobs depending
            execs_query = "begin MGMT_JOB_UI_EXECS.open_job_executions(?,?,?,?,?,?,?,?,?,?,?); end;";
            // Get the filters
            String filter_name = getFilter(m_s_filterName, true);
            String filter_owner = m_s_filterOwner;
            if (m_s_filterType == null || m_s_filterType.length() == 0) {
                m_s_filterType = "%"; // Null out the filter

            }
            if (filter_owner == null || filter_owner.length() == 0 || filter_owner.equals("All Owners")) {
                filter_owner = "%";
            }

            String filter_tgtName = getFilter(m_s_filterTgtName, false);
            if (m_s_filterTgtType == null || m_s_filterTgtType.length() == 0) {
                m_s_filterTgtType = "%"; // Null out the filter

            }

            try {

                chs = (OracleCallableStatement) jobExecQueryConn.prepareCall(execs_query);
                chs.clearParameters();
                if (m_log.isDebugEnabled()) {
                    m_log.debug("JB EXECUTION PLSQL PARAMS -%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%-");
                    m_log.debug("---------------------------------------------------------------");
                    m_log.debug("  Job Name = " + filter_name);
                    m_log.debug("  Job Type = " + m_s_filterType);
                    m_log.debug("  Owner    = " + filter_owner);
                    m_log.debug("  Target Name = " + filter_tgtName);
                    m_log.debug("  Target Type = " + m_s_filterTgtType);
                    m_log.debug("  Tgt Category= " + m_i_filterTgtCategory);
                    m_log.debug("  Timeframe   = " + m_i_filterTimeframe);
                    m_log.debug("  forMembers  = " + addForMembersClause());
                    m_log.debug("  Status      = " + m_i_filterStatus);
                    m_log.debug("  IgnoreAccess= " + m_s_showAllJobs);
                }
                chs.setString(1, filter_name);
                chs.setString(2, filter_owner);
                chs.setString(3, m_s_filterType);
                chs.setString(4, filter_tgtName);
                chs.setString(5, m_s_filterTgtType);
                chs.setInt(6, m_i_filterTgtCategory);
                chs.setInt(7, m_i_filterTimeframe);
                chs.setInt(8, m_i_filterStatus);
                chs.setInt(9, systemJobsFlag); // Return system jobs or not
                // Ignore the access privilege - same as using the member filter
                chs.setInt(10, showAllJobsFlag());
                chs.registerOutParameter(11, OracleTypes.CURSOR);
                // Query job summaries as listed in current view
                chs.execute();
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Returned from query execution in getJobExecData");
                }
                resultSet = chs.getCursor(11);
                resultSet.setFetchSize(MAX_JOBS);

                String targetType = null;
                ResourceBundle jobBundle = null;
                String nlsStatus;
                String nlsRepeating;
                int repeatFlag = 0;
                int targetCount = 0;
                int timezoneKind = 0;
                int reposTimezoneRegionIndex = 0;
                int scheduledTime_Index = 0;

                params = new Hashtable();
                String executionId = ""; // use internally
                hm = null;

                String jobSumm_query = ServletUtil.getServletContextPath(request, getResultPage(request));
                String jobRunsPageUrl = ServletUtil.getServletContextPath(request, getRunPage(request)); // This is really the runs page

                // One table row per cursor row, with no merging as in the runs view. At most
                // MAX_JOBS rows are read.
                for (int i = 0; (i < MAX_JOBS && resultSet.next()); i++) {
                    jobId = resultSet.getString(1);
                    executionId = resultSet.getString(2);
                    execId = executionId;
                    jobName = resultSet.getString(3);
                    jobOwner = resultSet.getString(4);
                    jobType = resultSet.getString(5);
                    repeatFlag = resultSet.getInt(7);
                    timezoneKind = resultSet.getInt(8);
                    targetInfo = resultSet.getString(10);
                    targetType = resultSet.getString(11);
                    targetCount = resultSet.getInt(13);
                    execStatus = resultSet.getInt(14);


                    scheduledTime_Index = resultSet.findColumn("scheduled_time");
                    reposTimezoneRegionIndex = resultSet.findColumn("timezone_region");

                    // Unlike the runs view, the repository timezone region is always applied,
                    // whatever timezoneKind is.
                    formattedSchedDate =
                            JobUtil.getFormattedReposDate(resultSet, scheduledTime_Index,
                                    reposTimezoneRegionIndex,
                                    request, NLSUtil.getClientLocale(request));
                    Date oSchedDate =
                            JobUtil.getOmsDate(resultSet.getTimestamp(scheduledTime_Index),
                                    JobUtil.fixReposRegionValue(resultSet.getString(reposTimezoneRegionIndex)));

                    // A null date becomes "" so the table cell is never null.
                    if (formattedSchedDate == null)
                        formattedSchedDate = "";

                    nlsStatus = SchedulableEntity.getNLSStatus(request, execStatus);
                    nlsRepeating = Schedule.getNLSFrequency(request, repeatFlag, true);
                    jobBundle =
                            JobUtil.getJobTypeResourceBundle(request,
                                    context,
                                    jobType);
                    jobTypeString =
                            JobUtil.getJobTypeString(jobBundle, jobType,
                                    jobType);

                    // params is shared across rows. Each key put here is overwritten per row, and
                    // filterStatus is set only after jobDest is built from it.
                    params.put("jobName", jobName);
                    params.put("execId", execId);
                    params.put("runsOrExecutionsChoice", "exec");

                    if (showStepsets != null) {
                        params.put("showStepsets", showStepsets);
                    }

                    // Set up URL for executions using parameters set above
                    url = URLUtil.getURL(jobRunsPageUrl, params, null);

                    // Generate a link destination for go to target with connection
                    // Only if there is a single target in the group
                    // In any other case enough info is on the screen
                    if (targetCount == 1) {
                        // targetDest is only reassigned for single-target rows. putTargetInfo
                        // reads it only when targetCount is 1.
                        targetDest = getTargetLink(context, request,
                                targetInfo,
                                targetType);
                    }

                    // Set up URL for job status page
                    params.put("filterStatus", Integer.valueOf(execStatus).toString());
                    jobStatus_linkDest = URLUtil.getURL(jobSumm_query, params, null);
                    hm = new HashMap();
                    hm.put("jobType", jobType);
                    hm.put("jobNLSType", jobTypeString);
                    hm.put("jobName", jobName);
                    hm.put("jobOwner", jobOwner);
                    hm.put("schedDate", formattedSchedDate);
                    hm.put("schedDateTimestamp", oSchedDate);
                    hm.put("execId", execId);
                    hm.put("jobId", jobId);
                    hm.put("jobStatus", nlsStatus);
                    hm.put("statusLinkDest", jobStatus_linkDest); // To job status page that contains this execution
                    hm.put("jobDest", url); // To the run page that this execution belongs to

                    hm.put("repeating", nlsRepeating);
                    putTargetInfo(hm, targetDest, targetInfo,
                            TargetMetricUtil.getLocalizedTargetTypeLabel(request,
                                    targetType),
                            null, targetCount);

                    if (showStepsets != null) {
                        hm.put("showStepsets", showStepsets);
                    }
                    tableRowVectorList.addElement(hm);
                }
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Done with result set processing, " +
                            tableRowVectorList.size() +
                            " job executions will be displayed");
                }
                // Same one-row probe as the runs view, to detect a cut-off result.
                if ((tableRowVectorList.size() == MAX_JOBS) &&
                        resultSet.next()) {
                    hasAllData = false;
                }
            } catch (SQLException e) {
                m_log.error("SQLException", e);
                JobUtil.getHashtable(request, "errors").put("mainText",
                        JobUtil.getSQLExceptionMessage(e, request));
            } catch (Throwable e) {
                m_log.error("error in JobsListBean.getJobExecData", e);
                JobUtil.getHashtable(request, "errors").put("mainText",
                        JobUtil.getExceptionMessage(e));
                if (m_log.isDebugEnabled()) m_log.debug("Exception in getExecData >>>> " + e);
            } finally {
                JDBCUtil.close(chs, resultSet);
            }
            // isRunData false: the jobStatus column gets a locale comparator, because each row
            // here has one status.
            tds =
                    createJobsTableDataSource(info, tableRowVectorList, startIndex,
                            showAll,
                            false, hasAllData);
            restoreCurrentSelection(tds, selectedExecId, showAll,
                    startIndex, maxCount, request);
        }
        return tds;
    }


    /**
     * Create the data source from which the table on the client can be loaded.
     *
     * @param info - page info
     * @param tableRowVectorList -- the initial 'fresh' data displayed in the table
     * @param startIndex -- the initial row selected in the table
     * @param showAll --  flag indicating all the data appears on a single page or not.
     * @param isRunData - flag (true: data from runs table, false: data from executions table)
     * @param hasAllData - flag indicating if 'all data' for the query is being returned
     *
     * @return The data source
     */
    @SuppressWarnings("unchecked")
    private TableDataSource createJobsTableDataSource(PageInfo info,
            Vector tableRowVectorList,
            int startIndex,
            boolean showAll,
            boolean isRunData, boolean hasAllData) {
        String defaultSortBy = null;
        String defaultSortDir = null;
        // Library tables default to name ascending. Others default to scheduled date descending,
        // to match the header defaults in getJobsTableHeaderList.
        if (m_isLibrary) {
            defaultSortBy = "jobName";
            defaultSortDir = "ascending";
        } else {
            defaultSortBy = "schedDate";
            defaultSortDir = "descending";
        }

        TableDataSource jobsTableDs = null;
        jobsTableDs =
                new TableDataSource("jobsTable", tableRowVectorList,
                        defaultSortBy, defaultSortDir);
        jobsTableDs.setHasAllData(hasAllData);
        HttpServletRequest request = info.getServletRequest();

        // Set locale sensitive comparison method.
        // -------------------------------------------
        Locale locale = NLSUtil.getClientLocale(request);
        jobsTableDs.setStringComparator("jobName", locale);
        jobsTableDs.setStringComparator("jobType", locale);
        jobsTableDs.setStringComparator("jobOwner", locale);
        jobsTableDs.setStringComparator("jobTargetType", locale);
        if (m_isLibrary) {
            jobsTableDs.setStringComparator("jobAccess", locale);
            jobsTableDs.setStringComparator("jobTargets", locale);
        } else {
            // The job status is only for the Active Jobs table.
            // The status is inapplicacable for the Job Runs Table.
            // The status represents a set of status not a single status value unlike the Active
            // Tables status.
            if (false == isRunData) {
                jobsTableDs.setStringComparator("jobStatus", locale);
            }
            jobsTableDs.setStringComparator("targetInfo", locale);
            jobsTableDs.setStringComparator("repeating", locale);
            // Sorts by the raw date stored under schedDateTimestamp, not by the formatted display
            // text.
            jobsTableDs.setDateComparator("schedDate", "schedDateTimestamp");
        }

        // Passing the attributes by first setting the sort values: the chosen sort (library rows
        // come in its order from the query already), by default the header's.
        jobsTableDs.sort(m_s_sortBy, " ASC".equals(m_s_orderDir));

        // Determine and return a new rowIndex (startRow)
        if (showAll) {
            // Selected row (1 based)
            jobsTableDs.setIndexValue("all");
        } else if (startIndex < jobsTableDs.getMaxValue()) {
            // Selected row (1 based)
            jobsTableDs.setRowIndex(startIndex + 1);
        }
        // Cache the data

        CacheManager cm =
                (CacheManager) ServiceUtil.getService(info.getServletContext(),
                        "oracle.sysman.emSDK.svc.cache.CacheManager");
        HttpSession session = request.getSession();
        // 1200000 ms is 20 minutes. Until then the loaders return these rows, and filter changes
        // are not queried. Rows read with an error (in the request's "errors") are not kept.
        Hashtable errors = (Hashtable) request.getAttribute("errors");
        if (errors == null || errors.isEmpty())
            cm.setCachedObject(session, "AllJobsTable",
                    jobsTableDs, 1200000L);
        return jobsTableDs;
    }

    /**
     * Get the library jobs data.
     *
     * @param info
     * @param request
     * @param context
     * @param jobLibraryConn
     * @param startIndex
     * @param maxCount
     * @param showAll
     * @param unusedShowStepsets
     * @param fShowSystemJobs
     * @param ctxType
     * @return the library jobs table data source
     */
    private TableDataSource getLibraryJobsData(PageInfo info,
            HttpServletRequest request,
            ServletContext context,
            Connection jobLibraryConn,
            int startIndex,
            int maxCount,
            boolean showAll,
            String unusedShowStepsets,
            boolean fShowSystemJobs,
            String ctxType) {
        TableDataSource tds = getJobsTableDataSource(info);
        if (tds != null) {
            request.setAttribute("selectedRow", new Integer(0));
        } else {
            // Create a vector to hold the table data
            Vector tableRowVectorList = new Vector();
            // Flag if set (due to limit on rows retrieved), indicates all rows for query
            // are not being displayed
            boolean hasAllData = true;

            // Parameter date into the query.. REturns all or just the system jobs depending
            String library_query = "BEGIN mgmt_job_ui.get_library_data(?,?,?,?,?,?,?); END;";
            OracleCallableStatement chs = null;
            ResultSet resultSet = null;
            try {
                chs =
                        (OracleCallableStatement) jobLibraryConn.prepareCall(library_query);

                int i_showSysJobs = 0;
                if (fShowSystemJobs) {
                    i_showSysJobs = 1;
                }

                chs.setInt(1, i_showSysJobs);
                // Passed unchanged: no "%" substitution or getFilter conversion as in the other
                // views.
                chs.setString(2, m_s_filterType);
                chs.setString(3, m_s_filterName);
                // "All Owners" becomes NULL here, not "%" as in the other views.
                if ("All Owners".equals(m_s_filterOwner)) {
                    chs.setString(4, null);
                } else {
                    chs.setString(4, m_s_filterOwner); // Could be null
                }
                int i_orderByDirFlag = 0;
                // m_s_orderDir was already rewritten in showJobsTable. Only " ASC", with the
                // space, maps to 1.
                if (" ASC".equals(m_s_orderDir)) {
                    i_orderByDirFlag = 1;
                }
                chs.setInt(5, i_orderByDirFlag);
                chs.setString(6, m_s_sortBy);
                chs.registerOutParameter(7, OracleTypes.CURSOR);
                // Query job summaries as listed in current view
                if (m_log.isDebugEnabled()) {
                    m_log.debug("About to execute query in getLibraryJobsData");
                }
                chs.execute();
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Returned from query execution in getLibraryJobsData");
                }
                resultSet = chs.getCursor(7);
                resultSet.setFetchSize(MAX_JOBS);

                String jobType = null;
                String jobName = null;
                String jobOwner = null;
                String jobDesc = null;
                String jobAccess = null;
                String jobTypeString;
                String targetCount;
                String targetType;
                String jobId = null;
                String url;
                Hashtable params = new Hashtable();

                // Set up URL for executions using parameters set above
                String jobs_page =
                        ServletUtil.getServletContextPath(request,
                                getJobPage(request));
                Map hm = null;
                ResourceBundle jobBundle;
                ResourceBundle jobResBundle =
                        NLSUtil.getBundle(JobsResource.class.getName(), request);
                ResourceBundle sdkBundle =
                        NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

                // If this is a return to the library table after a return from
                // the job details page, then reselect the library job selected
                // to go to the details.
                String libSelectedJobId =
                        (String) request.getSession().getAttribute("selectedJobId");
                int rowToSelect = -1;
                for (int i = 0; (i < MAX_JOBS && resultSet.next()); i++) {

                    jobType = resultSet.getString("job_type");
                    jobName = resultSet.getString("job_name");
                    jobOwner = resultSet.getString("job_owner");
                    jobDesc = resultSet.getString("job_description");
                    jobAccess = resultSet.getString("job_access");
                    targetCount = resultSet.getString("target_count");
                    targetType = resultSet.getString("target_type");
                    jobId = resultSet.getString("job_id");

                    jobBundle =
                            JobUtil.getJobTypeResourceBundle(request,
                                    context,
                                    jobType);
                    jobTypeString =
                            JobUtil.getJobTypeString(jobBundle, jobType,
                                    jobType);

                    // params is reused, so ctxType and jobType from an earlier row stay unless
                    // overwritten. setupJobLinkParam sets them again when non-null.
                    if (ctxType != null) {
                        params.put("ctxType", ctxType);
                    }

                    if (jobType != null) {
                        params.put("jobType", jobType);
                    }
                    JobsListBean.setupJobLinkParam(params, jobId, jobName,
                            jobType, "editJob",
                            ctxType);
                    url = URLUtil.getURL(jobs_page, params);

                    hm = new HashMap();

                    // The access codes map to resource keys "VIEW" and "FULL". Any other code is
                    // looked up as is, and the code itself is the fallback text.
                    if (jobAccess != null) {
                        if ("VIEW_JOB".equals(jobAccess)) {
                            jobAccess = "VIEW";
                        } else if ("FULL_JOB".equals(jobAccess)) {
                            jobAccess = "FULL";
                        }

                        jobAccess = JobUtil.safeGetString(jobResBundle,
                                jobAccess,
                                jobAccess);
                    }

                    // A missing type or count becomes "" so sorting and display never see null.
                    // RefreshFromMetalink jobs show the "not applicable" label in both columns.
                    if (targetType == null || targetType.trim().equals("") ||
                            targetCount == null ||
                            targetCount.trim().equals("")) {
                        // For refreshFromMetalink job, the target columns will not be filled,
                        // so set the target type and target count to 'Not Applicable'.
                        if ("RefreshFromMetalink".equals(jobType)) {
                            targetType =
                                    sdkBundle.getString("NOT_APPLICABLE_SHORT");
                            targetCount = targetType;
                        } else {
                            targetType = "";
                            targetCount = "";
                        }
                    }
                    hm.put("jobType", jobType);
                    hm.put("jobNLSType", jobTypeString);
                    hm.put("jobName", jobName);
                    hm.put("jobDest", url);
                    hm.put("jobOwner", jobOwner);
                    hm.put("jobAccess", jobAccess);
                    hm.put("jobTargets", targetCount);
                    hm.put("jobTargetType", targetType);
                    hm.put("jobId", jobId);
                    tableRowVectorList.addElement(hm);

                    // Called on jobId, so this assumes the cursor never returns a null job_id.
                    if (jobId.equals(libSelectedJobId)) {
                        rowToSelect = i;
                    }
                }
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Done with result set processing, " +
                            tableRowVectorList.size() +
                            " library jobs will be displayed");
                }
                if ((tableRowVectorList.size() == MAX_JOBS) &&
                        resultSet.next()) {
                    hasAllData = false;
                }
                int selectedRow;
                // Turns the absolute row into a position within the visible page. Example: row 30
                // with startIndex 25 and maxCount 25 gives 5. When the row is off the page, or not
                // found (-1 without showAll), 0 is used. With showAll and no match the value is -1
                // - startIndex.
                if (showAll ||
                        (rowToSelect >= startIndex &&
                        rowToSelect < startIndex + maxCount)) {
                    selectedRow = rowToSelect - startIndex;
                } else {
                    selectedRow = 0;
                }
                request.setAttribute("selectedRow", new Integer(selectedRow));

            } catch (Throwable e) {
                m_log.error("error in JobsListBean.getLibraryJobsData", e);
                if (m_log.isDebugEnabled()) {
                    m_log.debug("Error getting library jobs list with" +
                            " parameters: " + " showSystemJobs=" +
                            fShowSystemJobs + ", m_s_filterType=" +
                            m_s_filterType + ", m_s_filterName=" +
                            m_s_filterName + ", m_s_filterOwner" +
                            m_s_filterOwner + ", m_s_orderDir=" +
                            m_s_orderDir + ", m_s_orderBy=" + m_s_sortBy +
                            JobUtil.getExceptionMessage(e));
                }
                JobUtil.getHashtable(request, "errors").put("Error getting library jobs list",
                        JobUtil.getExceptionMessage(e));

            } finally {
                JDBCUtil.close(chs, resultSet);
            }

            // Pass the attributes to the table
            tds = createJobsTableDataSource(info, tableRowVectorList, startIndex,
                    showAll,
                    false, hasAllData);
        }
        // Give the JSP a data source with the jobs in
        return tds;
    }

    /**
     * Convert the sql for Job types into a vector of job type
     * names and job display names.
     * @param conn: the connection
     * @param sql : the string that contains the sql statement to execute
     * @param scriptJobs : whether OSCommand and SQLScript jobs are included
     * @return Vector: a list of data dictionary fileds
     */
    protected static Vector getJobTypes(HttpServletRequest request,
            ServletContext context,
            Connection conn,
            String sql,
            boolean scriptJobs) {
        PreparedStatement jobsSelect = null;
        ResultSet jobs = null;

        if (m_log.isDebugEnabled()) m_log.debug("SQL >>>> " + sql);

        // Create a vector to hold the table data
        Vector dataList = new Vector();
        try {
            jobsSelect = conn.prepareStatement(sql);
            // Query jobs as listed in current view
            jobs = jobsSelect.executeQuery();
            DictionaryData hash = null;
            String option = null;
            while (jobs.next()) {
                option = jobs.getString(1);
                // With scriptJobs false, only OSCommand and SQLScript are removed. Other script
                // types such as RMANScript stay.
                if (!scriptJobs) {
                    // Skip the script job types
                    if (("OSCommand".equals(option)) ||
                            ("SQLScript".equals(option))) {
                        continue;
                    }
                }
                hash = new DictionaryData();
                ResourceBundle jBundle =
                        JobUtil.getJobTypeResourceBundle(request, context, option);
                hash.put("text",
                        JobUtil.getJobTypeString(jBundle, option, option));
                hash.put("value", option);
                dataList.add(hash);
            }
        } catch (Throwable e) {
            m_log.error("error in JobsListBean.getJobTypes", e);
            JobUtil.getHashtable(request, "errors").put("error getting job list",
                    JobUtil.getExceptionMessage(e));
            return dataList;
        } finally {
            JDBCUtil.close(jobsSelect, jobs);
        }
        return dataList;
    }

    /**
     * Get the list of target type from the master table.
     * @param request:the http-servlet request
     * @param conn : the connection
     * @return Vector of target type options for the target type filter
     */
    private static Vector getTargetTypes(HttpServletRequest request,
            ServletContext context,
            Connection conn) {
        PreparedStatement targetsSelect = null;
        ResultSet targets = null;
        // Restricted to a fixed set of types. DISTINCT plus ORDER BY gives one entry per type
        // present, in alphabetical order.
        String sql =
            "SELECT DISTINCT target_type " +
            " FROM     MGMT_TARGETS " + " WHERE    target_type in ( 'host', 'oracle_database', 'cluster', 'rac_database', 'composite', 'host_group', 'oracle_database_group')" +
            " ORDER BY target_type ";

        if (m_log.isDebugEnabled()) m_log.debug("SQL >>>> " + sql);

        // Create a vector to hold a list of target names
        Vector dataList = new Vector();
        Vector clusterDataList = new Vector();
        DictionaryData mitem = null;

        try {
            targetsSelect = conn.prepareStatement(sql);
            // Query jobs as listed in current view
            targets = targetsSelect.executeQuery();
            String targetType = "";
            String displayName = "";

            int noCluster = 0;

            // Shouldn't be a problem if there is no data. Targets Indent
            int targetTypePos = 0;
            // Lets a missing column or result fail at findColumn or next, inside the catch, rather
            // than here.
            if (targets != null) {
                targetTypePos = targets.findColumn("target_type");
            }
            while (targets.next()) {
                targetType = targets.getString(targetTypePos);
                displayName =
                        TargetMetricUtil.getLocalizedTargetTypeLabel(request,
                                targetType);
                mitem = new DictionaryData();
                mitem.put("text", s_indent[1] + displayName);
                mitem.put("value", targetType);
                if (!isGroupType(targetType)) {
                    // Remember whether there is a cluster or rac database
                    noCluster |=
                            !("cluster".equals(targetType) || "rac_database".equals(targetType)) ?
                            0 : 1;
                    dataList.add(mitem);
                } else {
                    // Group types go to the group list
                    clusterDataList.add(mitem);
                }
            }

            ResourceBundle targetResBundle = null;
            String allTargetsLabel;

            targetResBundle =
                    NLSUtil.getBundle(JobsResource.class.getName(), request);

            // The All Targets entry is added only when at least one non-group type exists.
            if (!dataList.isEmpty()) {
                allTargetsLabel = targetResBundle.getString("ALL_TARGETS");
                mitem = new DictionaryData();

                String elemValue = s_indent[0] + allTargetsLabel;
                mitem.put("text", elemValue);
                mitem.put("value",
                        new Integer(3));
                dataList.add(0, mitem);
            }

            if (!clusterDataList.isEmpty() || noCluster != 0) {
                String allClusterLabel = null;

                allClusterLabel = targetResBundle.getString("ALL_GROUPS");
                mitem = new DictionaryData();
                mitem.put("text", s_indent[0] + allClusterLabel);
                mitem.put("value",
                        new Integer(2));
                clusterDataList.add(0, mitem);

                String allTargetInGroup =
                    targetResBundle.getString("ALL_TARGET_IN_GROUP");

                mitem = new DictionaryData();
                mitem.put("text", s_indent[0] + allTargetInGroup);
                mitem.put("value",
                        new Integer(1));
                // All Targets in Group goes after the group types, not at the top of the section.
                clusterDataList.add(mitem);
            }
            dataList.addAll(clusterDataList);

            mitem = new DictionaryData();
            String allTargetlessLabel =
                targetResBundle.getString("ALL_TARGETLESS");
            mitem.put("text", s_indent[0] + allTargetlessLabel);
            // Add in the all targetless jobs descripton - 0
            mitem.put("value",
                    new Integer(0));
            // The targetless entry is always added, even when no target types exist.
            dataList.add(mitem);
        } catch (Throwable e_other) {
                m_log.error("error in JobsListBean.getTargetTypes", e_other);

            JobUtil.getHashtable(request, "errors").put("error getting target type list",
                    JobUtil.getExceptionMessage(e_other));
            return dataList;
        } finally {
            JDBCUtil.close(targetsSelect, targets);
        }

        return dataList;
    }

    /**
     * Get a list of owners from the master table, excluding the given owner
     *
     * @param request:the http-servlet request
     * @param conn : the connection
     * @param sql : the string that contains the sql statement to execute
     * @param jobOwner : the user opening the table
     * @return Vector of owner options for the owner filter
     */
    private static Vector getOwners(HttpServletRequest request,
            ServletContext context,
            Connection conn,
            String sql,
            String jobOwner) {
        PreparedStatement ownersSelect = null;
        ResultSet owners = null;

        if (m_log.isDebugEnabled()) m_log.debug("SQL >>>> " + sql);

        // Create a vector to hold the table data
        Vector dataList = new Vector();
        try {
            ownersSelect = conn.prepareStatement(sql);
            // Query owners as listed in current view
            owners = ownersSelect.executeQuery();
            DictionaryData hash = null;
            String option;
            String otherOwner;
            while (owners.next()) {
                hash = new DictionaryData();
                option = owners.getString(1);
                otherOwner = option;

                // The given owner is added separately by the caller.
                if (otherOwner.equals(jobOwner)) {
                    continue;
                }
                hash.put("text", otherOwner);
                hash.put("value", option);
                dataList.add(hash);
            }
        } catch (Throwable e_other) {
            m_log.error("error in JobsListBean.getOwners", e_other);
            JobUtil.getHashtable(request, "errors").put("error getting owner list",
                    JobUtil.getExceptionMessage(e_other));
            return dataList;
        } finally {
            JDBCUtil.close(ownersSelect, owners);
        }
        return dataList;
    }

    /**
     *   Setup drop down lists in filters for job table
     */
    protected static void showFilters(HttpServletRequest request,
            ServletContext context,
            Connection conn, boolean fShowSystemJobs, String ctxType) {
        ResourceBundle resBundles =
                NLSUtil.getBundle(JobsResource.class.getName(), request);

        String AllTypes = resBundles.getString("JOBS_TABLE_ALL_TYPE");
        boolean isLibrary = "ctxLibrary".equals(ctxType);
        // Get the job types to list in the dropdown menu
        String template = null;
        String sysCriteria = "";
        String atomicJobClause = null;
        Vector finalList = null;

        // Build job type drop down based on whether job or system jobs
        template = "SELECT DISTINCT job_type ";
        if (fShowSystemJobs) {
            sysCriteria = " FROM MGMT_JOB WHERE " + "system_job > 0 ";
        } else {
            sysCriteria = " FROM MGMT_JOB WHERE " + "system_job = 0 ";
        }
        if (isLibrary) {
            sysCriteria += " AND is_library = 1 ";
        } else {
            sysCriteria += " AND is_library = 0 ";
        }
        // Append the clause to exclude nested jobs from the query
        atomicJobClause = " AND nested = 0 ";
        // Append the template clause
        template += sysCriteria;
        // <<<<<< JOB TYPE >>>>>>>>>>
        finalList = getJobTypes(request, context, conn,
                template + atomicJobClause, true);
        DictionaryData hash;

        // Add the All type to the job types, this must be done after.
        hash = new DictionaryData();
        hash.put("text", AllTypes);
        // The empty value means any type. getJobRunData and getJobExecData turn "" into "%".
        hash.put("value", "");
        finalList.insertElementAt(hash, 0);
        request.setAttribute("filterList", finalList);

        // <<<<<< TARGET TYPE >>>>>>
        // Build the list of target types to filter
        if (isLibrary) {
            request.setAttribute("showTargetTypeFilter", Boolean.FALSE);
        } else {
            finalList = getTargetTypes(request, context, conn);
            request.setAttribute("targetTypeList", finalList);
            request.setAttribute("showTargetTypeFilter", Boolean.TRUE);
        }

        // <<<<<< OWNERS >>>>>>
        // Getting one's self and All Jobs
        // Build the list of Owner types to filter
        // Return the jobs owner i.e. user name
        template = "SELECT DISTINCT job_owner ";
        if (isLibrary) {
            template += " FROM MGMT_JOB WHERE " + "is_library = 1 ";
        } else {
            template += " FROM MGMT_JOB WHERE " + "is_library = 0 ";
        }
        // The job owner is the logged in user.
        String jobOwner = LoginUtil.getUserName(request);
        finalList = getOwners(request, context, conn, template, jobOwner);

        hash = new DictionaryData();
        hash.put("text", AllTypes);
        hash.put("value", "All Owners");
        // Final owner order: All at 0, the current user at 1, then the other owners.
        finalList.insertElementAt(hash, 0);

        DictionaryData hash1;

        // Setup Me, Jobs' Owner
        hash1 = new DictionaryData(); // create a new string, text,value
        hash1.put("text", jobOwner);
        hash1.put("value", jobOwner);
        finalList.insertElementAt(hash1, 1);
        // Setup Me, Jobs' Owner - end
        request.setAttribute("ownerList", finalList);

        // <<<<<< STATUS >>>>>>
        // Build a static list of status to filter
        if (isLibrary) {
            request.setAttribute("showStatusFilter", Boolean.FALSE);
        } else {
            finalList = getAllJobStatusStrings(request);

            hash = new DictionaryData();
            hash.put("text", AllTypes);
            // -999 is the value of the All status entry.
            hash.put("value",
                    new Integer(-999).toString());
            finalList.insertElementAt(hash, 0);
            request.setAttribute("statusList", finalList);
            request.setAttribute("showStatusFilter", Boolean.TRUE);
        }

        // <<<<<< TIME FRAME >>>>>>
        // Build a static list of timeframes to filter
        if (isLibrary) {
            request.setAttribute("showTimeFrameFilter", Boolean.FALSE);
        } else {
            finalList = getJobTimeframes(request);

            hash = new DictionaryData();
            hash.put("text", AllTypes);
            // 0 means all timeframes. massageFilterDefaults maps 0 to 100000.
            hash.put("value",
                    new Integer(0));
            finalList.insertElementAt(hash, 0);

            request.setAttribute("timeframeList", finalList);
            request.setAttribute("showTimeFrameFilter", Boolean.TRUE);
        }

        // Setup the boolean value for whether to show the target name filter or not.
        // Library jobs don't have targets and would not search for them so no filter needed
        // in that case.
        if (isLibrary) {
            request.setAttribute("showTargetNameFilter", Boolean.FALSE);
            // Setup the boolean value for whether to show the access checkbox or not.
            request.setAttribute("showAccessCkbox", Boolean.FALSE);
        } else {
            request.setAttribute("showTargetNameFilter", Boolean.TRUE);
            request.setAttribute("showAccessCkbox", Boolean.TRUE);

            // Set up the tip to display for the Access checkbox.
            String accessTip1 =
                resBundles.getString("SHOW_ONLY_ONECKBOX_TIP");
            String accessTip2 =
                resBundles.getString("SHOW_ONLY_ACCESS_TIP");
            request.setAttribute("accessTip",
                    new StringBuffer().append(accessTip1).append("\n").append(accessTip2).toString());
        }
    }

    /**
     *  Get all the strings that are used to status filters for job table
     */
    static Vector getAllJobStatusStrings(HttpServletRequest request) {
        String nlsStatus = null;
        DictionaryData hash = null;
        Vector dataList = new Vector();
        int indent = 0;
        int status = 0;
        for (int i = 0; i < s_statusFilters.length; i++) {
            indent = s_statusFilters[i][0];
            status = s_statusFilters[i][1];
            if (indent <= 1) {

                hash = new DictionaryData();
                nlsStatus =
                        SchedulableEntity.getNLSStatus(request, status);
                hash.put("text", s_indent[indent] + nlsStatus);
                hash.put("value", new Integer(status));
                dataList.add(hash);
            }
        }
        return dataList;
    }

    protected static void showRunsExecutionsOptions(HttpServletRequest request,
            ServletContext context,
            String mViewChoice) {
        Vector finalList = getRunExecOptions(request);
        // Setup options select
        request.setAttribute("runsOrExecutionsList", finalList);
        request.setAttribute("runsOrExecutionsChoice", mViewChoice);
    }

    /**
     *  Pass in resource to display when listing in drop down
     */
    private static Vector getRunExecOptions(HttpServletRequest request) {

        ResourceBundle resBundle =
                NLSUtil.getBundle(JobsResource.class.getName(), request);

        DictionaryData runsHash = null;
        DictionaryData execHash = null;
        Vector viewSelections = new Vector();

        // Executions
        execHash = new DictionaryData();
        execHash.put("text",
                resBundle.getString("JOBS_TABLE_EXECUTIONS"));
        execHash.put("value", "exec");
        viewSelections.add(execHash);
        // Runs
        runsHash = new DictionaryData();
        runsHash.put("text",
                resBundle.getString("JOBS_TABLE_RUNS"));
        runsHash.put("value", "run");
        viewSelections.add(runsHash);

        return viewSelections;
    }

    /**
     *  Pass in resource to display when listing in drop down
     */
    private static Vector getJobTimeframes(HttpServletRequest request) {
        ResourceBundle resources =
                NLSUtil.getBundle(JobsResource.class.getName(), request);
        // Not used in the list built below.
        String name = resources.getString("JOBS_TABLE_CREATE_LIKE_BUTTON");

        DictionaryData hash = null;
        Vector dataList = new Vector();

        // Day
        hash = new DictionaryData();
        hash.put("text",
                resources.getString("JOBS_TABLE_TIMEFRAME_DAY"));
        hash.put("value", JobConstants.JOB_TIMEFRAME_DAY);
        dataList.add(hash);
        // Week

        hash = new DictionaryData();
        hash.put("text",
                resources.getString("JOBS_TABLE_TIMEFRAME_WEEK"));
        hash.put("value", JobConstants.JOB_TIMEFRAME_WEEK);
        dataList.add(hash);
        // Month
        hash = new DictionaryData();
        hash.put("text",
                resources.getString("JOBS_TABLE_TIMEFRAME_MONTH"));
        hash.put("value", JobConstants.JOB_TIMEFRAME_MONTH);
        dataList.add(hash);
        return dataList;
    }


    /**
     * Create and sets the list of jobs types that can be created into the request.
     * @param request -- the http request
     * @param context -- the servlet context
     * @param conn -- the database connection
     * @param ctxType - the jobs tab context type
     */
    protected static void showCreateOptions(HttpServletRequest request,
            ServletContext context,
            Connection conn, String ctxType) {
        Vector creatableJobList = null;

        // The advanced option includes the script job types
        Boolean adavancedJobDev =
                (Boolean) context.getAttribute("em.jobs.ui.advanced");
        boolean advanced = Boolean.TRUE.equals(adavancedJobDev);

        // Job types that have a create URI
        String sql1 = null;
        // Job types with a create page (uri_use 7 and a non-null uri), merged with the script job
        // types. UNION removes duplicates.
        sql1 = "SELECT DISTINCT job_type " +
                " FROM MGMT_JOB_TYPE_URI_INFO " + " WHERE ( " + "uri_use = 7 " + "     AND uri is NOT NULL " + "    ) ";

        // The script job types
        String sql2 = null;
        sql2 =
                "SELECT job_type" + " FROM MGMT_JOB_TYPE_INFO" + " WHERE " + "    job_type IN ('OSCommand', 'SQLScript', 'RMANScript') ";

        creatableJobList =
                getJobTypes(request, context, conn, sql1 + " UNION  " + sql2, advanced);
        request.setAttribute("creatableJobList", creatableJobList);
    }


    /**
     * Get the list of headers for the jobs table.
     * Each header holds the text from the resource bundle, the column
     * identifier to pass along as the sort parameter and the sort state.
     * @param info
     * @param viewChoice
     * @param resBundle
     * @return the list of headers
     */
    private Vector getJobsTableHeaderList(PageInfo info, String viewChoice,
            ResourceBundle resBundle) {
        Vector headers = new Vector();
        DictionaryData hash = null;
        // Starts with the executions and history headers. Library and runs replace them below.
        String[] headerId = m_s_headerId; // array of headers for html page
        String[] orderBy = m_s_orderBy; // array of order by criteria for headers

        // The above are set to at first All Jobs.
        int headerSize = headerId.length;

        boolean addRunsHeaders = false;
        if (m_isLibrary) {
            headerId = m_s_libHeaderId; // array of headers for html page
            headerSize = headerId.length;
            orderBy = m_s_libOrderBy; // array of order by criteria for headers
        } else if ("run".equals(viewChoice)) {
            addRunsHeaders = true;
            headerId = m_run_headerId; // array of headers for html page
            orderBy = m_run_orderBy; // array of order by criteria for headers
        }

        TableDataSource jobsTableDataSource = getJobsTableDataSource(info);

        // Go through table headers and setup values for Data Dictionary
        for (int i = 0; i < headerId.length; i++) {
            hash = new DictionaryData();
            // set the text for this header
            hash.put("text",
                    resBundle.getString(headerId[i]));
            // set the key for this header
            hash.put("value", orderBy[i]);
            // set the sorting state for this header
            if (jobsTableDataSource != null) {
                hash.put("sort",
                        jobsTableDataSource.getSortedState(orderBy[i]));
            } else {
                // Precedes the schedDate test, but library headers contain no schedDate, so the
                // two never overlap.
                if (m_isLibrary && "jobName".equals(orderBy[i])) {
                    hash.put("sort",
                            "ascending");
                } else if ("schedDate".equals(orderBy[i])) {
                    hash.put("sort",
                            "descending");
                } else if (addRunsHeaders && "jobStatus".equals(orderBy[i])) {
                    hash.put("sort",
                            "no");
                } else {
                    hash.put("sort",
                            "yes");
                }
            }

            headers.add(hash);
        }
        return headers;
    }

    /**
     * Set the header type.
     *
     * @param mCtxType
     * @param resBundle
     */
    private void setHeader(String mCtxType, ResourceBundle resBundle) {
        // Nothing to set without a resource bundle
        if (resBundle == null)
            return;

        // An unknown or null context gets the generic header.
        if ("ctxAll".equals(mCtxType)) {
            m_header = resBundle.getString("JOBS_TABLE_HEADER_ALL");
        } else if ("ctxActive".equals(mCtxType)) {
            m_header = resBundle.getString("JOBS_TABLE_HEADER_ACTIVE");
        } else if ("ctxHistory".equals(mCtxType)) {
            m_header = resBundle.getString("JOBS_TABLE_HEADER_HISTORY");
        } else if ("ctxLibrary".equals(mCtxType)) {
            m_header = resBundle.getString("JOBS_TABLE_HEADER_LIBRARY");
        } else {
            m_header = resBundle.getString("JOBS_TABLE_HEADER");
        }
    }

    /**
     *  Check if the status is in the given bucket
     *
     * @param status  Status to check
     * @param bucket  Bucket to check
     * @return true if status is in the bucket, false otherwise
     */
    static boolean isStatusInBucket(int status, int[] bucket) {
        for (int i = 0; i < bucket.length; i++) {
            if (status == bucket[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Get the SQL right hand side for a bucket clause
     *
     * @param bucket
     * @return The SQL right hand side
     */
    static String getBucketClause(int[] bucket) {
        if (bucket.length == 0) {
            return "";
        }
        StringBuffer clause = new StringBuffer(" IN ( ");
        clause.append(String.valueOf(bucket[0]));
        for (int i = 1; i < bucket.length; i++) {
            clause.append(", ").append(String.valueOf(bucket[i]));
        }
        clause.append(" ) ");
        return clause.toString();
    }

    /**
     *  Check if the status is in the problem bucket
     *
     * @param status - the status to check
     * @return - true if in the problem bucket, false otherwise
     */
    static boolean isStatusInProblemBucket(int status) {
        // Same codes as s_bucketProblem. Keep both in step.
        return status == 4 ||
                status == 14 ||
                status == 8 ||
                status == 3;
    }

    /**
     *  Check if the status is in the suspended bucket
     *
     * @param status - the status to check
     * @return - true if in the suspended bucket, false otherwise
     */
    static boolean isStatusInSuspendedBucket(int status) {
        // Same codes as s_bucketSuspended.
        return status == 6 ||
                status == 7 ||
                status == 11 ||
                status == 10 ||
                status == 9;
    }

    /**
     **
     *  Get targetClause
     */
    static String targetClause(String name, String targetType) {
        StringBuffer jobTgtFrag =
            new StringBuffer(" AND JobSumm.EXECUTION_ID IN ")
            .append(" ( SELECT EXECUTION_ID ").append("   FROM MGMT_JOB_TARGET jobTgt, MGMT_TARGETS tgt").append("    WHERE jobTgt.target_guid = tgt.target_guid ");

        if ((name != null) && (name.length() > 0)) {
            jobTgtFrag.append(" AND tgt.display_name like '");
            // Single quotes are doubled, so the value stays inside the SQL string literal. The
            // name is matched as a prefix through the trailing %.
            jobTgtFrag.append(name.replace("'", "''"));
            jobTgtFrag.append("%' ");
        }
        if ((targetType != null) && (targetType.length() > 0)) {
            jobTgtFrag.append(" AND tgt.type_display_name = '");
            jobTgtFrag.append(targetType.replace("'", "''"));
            jobTgtFrag.append("' ");
        }
        jobTgtFrag.append(" ) ");

        return jobTgtFrag.toString();
    }

    /**
     * Set up link parameters
     *
     */
    static void setupJobLinkParam(Hashtable params,
            String jobId,
            String jobName,
            String jobType,
            String event,
            String ctxType) {
        if (params == null)
            return;

        if (jobId != null)
            params.put("jobId", jobId);
        if (event != null)
            params.put("event", event);
        if (jobName != null)
            params.put("jobName", jobName);
        if (ctxType != null)
            params.put("ctxType", ctxType);
        if (jobType != null)
            params.put("jobType", jobType);
        params.put("fromReq", "true");
    }

    /**
     * Whether the target type is a group type.
     *
     * @param targetType -- the target type
     * @return -- true for group types
     */
    private static boolean isGroupType(String targetType) {
        return "oracle_database_group".equals(targetType) ||
                "host_group".equals(targetType) ||
                "composite".equals(targetType);
    }

    /**
     * get the target type category from a string value, or -1 if the
     * value is not a number
     */
    private static int getTypeCategory(String cat) {
        int i_cat = JobUtil.getInt(cat, -1);
        if (0 == i_cat) {
            if (!"0".equals(cat))
                i_cat = -1;
        }
        return i_cat;
    }

    // If filterTgtType holds a category, move it to filterTgtCategory and
    // clear filterTgtType; otherwise derive the category from the type.
    private void setTargetTypeAndCategory(PageInfo info) {
        // Order of outcomes: a null type means category 3 (all targets). A numeric type is moved
        // to the category and the type is cleared. Otherwise an explicit filterTgtTypeCategory
        // wins, and failing that group types give 2 and other types give 3.
        int itmp = getTypeCategory(m_s_filterTgtType);
        if (null == m_s_filterTgtType) {
            m_i_filterTgtCategory = 3;
            m_s_filterTgtType = "";
        } else if (itmp >= 0) {
            m_i_filterTgtCategory = itmp;
            m_s_filterTgtType = "";
        } else {
            itmp =
                    getTypeCategory(JobUtil.getProperty(info, "filterTgtTypeCategory"));
            if (itmp >= 0) {
                m_i_filterTgtCategory = itmp;
            } else {
                if (isGroupType(m_s_filterTgtType)) {
                    m_i_filterTgtCategory = 2;
                } else {
                    m_i_filterTgtCategory = 3;
                }
            }
        }
    }

    /**
     * Returns the type only when a type is set and the category is not 1 (members of a group).
     * Otherwise it returns the category as text, e.g. "3".
     */
    private String getTargetTypeDropdownSelection() {
        // The only case where we would use the more refined target type vailue (not category) is
        // Select a group and then view it's members.
        // filterTgtType would be oracle_database_group. Set it to that!
        // Otherwise return the category.
        return ((null != m_s_filterTgtType) && (m_s_filterTgtType.length() > 0) && (m_i_filterTgtCategory != 1)) ?
                m_s_filterTgtType : ("" + m_i_filterTgtCategory);
    }

    /**
     * Source precedence: URL parameters, then the session's saved filters, then defaults (current
     * user, status -2, timeframe day). The result is normalised, saved back to the session and
     * copied to the request, in that order.
     */
    private void getFiltersAndSort(PageInfo info, HttpServletRequest request,
            HttpSession session, String ctxType,
            String mViewChoice) {
        Hashtable allFilters = null;

        // set the filter string attributes from the url
        if (getFiltersFromURL(info, session) == false) {
            allFilters =
                    (Hashtable) session.getAttribute("allFilters");
            if (allFilters != null) {
                getFiltersFromHashmap(info, allFilters);
            } else {
                // Use default filters
                m_s_filterOwner = LoginUtil.getUserName(request);
                m_i_filterStatus = new Integer(-2);
                m_s_filterStatus = "-2";
                m_s_filterTimeframe = JobConstants.JOB_TIMEFRAME_DAY.toString();
                m_i_filterTimeframe = JobConstants.JOB_TIMEFRAME_DAY;
            }
        } else {
            // we got the filters from the URL, whether any are null or not,
            // null out the hashmap of allFilters so that next time we pull the
            // filters they'll be cleared out
            session.setAttribute("allFilters", null);
        }

        massageFilterDefaults(info);

        // The sort: a column key of the header and "ascending" or "descending"; by default the
        // header's own, name ascending for the library, newest first for the others.
        m_s_sortBy = JobUtil.getURLParam(info, "sortBy");
        m_s_orderDir = JobUtil.getURLParam(info, "orderDir");
        if (m_s_sortBy == null) {
            m_s_sortBy = m_isLibrary ? "jobName" : "schedDate";
            m_s_orderDir = m_isLibrary ? "ascending" : "descending";
        }

        // stick the allFilters back in the session

        createFiltersMapStoreInSession(session);

        setFiltersIntoRequest(request);

    }

    /**
     * Saves only non-empty fields. A blank filter is therefore absent, not "", when it is
     * restored.
     */
    public Hashtable createFiltersMapStoreInSession(HttpSession session) {
        Hashtable allFilters = new Hashtable();

        // Save filters in session in case they are needed in prepareData.
        if ((m_s_filterType != null) && (m_s_filterType.length() > 0)) {
            allFilters.put("filterType", m_s_filterType);
        }
        if ((m_s_filterName != null) && (m_s_filterName.length() > 0)) {
            allFilters.put("filterName", m_s_filterName);
        }
        if ((m_s_filterOwner != null) && (m_s_filterOwner.length() > 0)) {
            allFilters.put("filterOwner", m_s_filterOwner);
        }
        if ((m_s_filterStatus != null) && (m_s_filterStatus.length() > 0)) {
            allFilters.put("filterStatus", m_s_filterStatus);
        }
        if ((m_s_filterTimeframe != null) &&
                (m_s_filterTimeframe.length() > 0)) {
            allFilters.put("filterTimeframe", m_s_filterTimeframe);
        }
        if ((m_s_filterTgtType != null) && (m_s_filterTgtType.length() > 0)) {
            allFilters.put("filterTgtType", m_s_filterTgtType);
        }
        if ((m_s_filterTgtName != null) && (m_s_filterTgtName.length() > 0)) {
            allFilters.put("filterTgtName", m_s_filterTgtName);
        }
        if ((m_s_filterGroupGuid != null) &&
                (m_s_filterGroupGuid.length() > 0)) {
            allFilters.put("groupGuid", m_s_filterGroupGuid);
        }
        if ((m_s_filterTgtGuid != null) && (m_s_filterTgtGuid.length() > 0)) {
            allFilters.put("targetGuid", m_s_filterTgtGuid);
        }
        if ((m_s_showAllJobs != null) && (m_s_showAllJobs.length() > 0)) {
            allFilters.put("showAllJobs", m_s_showAllJobs);
        }
        if (m_i_filterTgtCategory != -1) {
            allFilters.put("filterTgtTypeCategory",
                    (new Integer(m_i_filterTgtCategory)).toString());
        }
        session.setAttribute("allFilters", allFilters);
        return allFilters;
    }


    /**
     *  Get the filters passed into the table, put them into a hashmap
     * and store the hashmap in the session.
     */
    public static Hashtable getFilters(PageInfo info) {
        HttpSession session = info.getServletRequest().getSession(true);
        Hashtable allFilters = null;

        String filterType = JobUtil.getProperty(info, "filterType");
        String filterName = JobUtil.getProperty(info, "filterName");
        if (filterName != null) {
            filterName = filterName.toUpperCase();
        }
        String filterOwner = JobUtil.getProperty(info, "filterOwner");
        String filterStatus = JobUtil.getProperty(info, "filterStatus");
        String filterTimeframe =
                JobUtil.getProperty(info, "filterTimeframe");
        String filterTgtType = JobUtil.getProperty(info, "filterTgtType");
        String filterTgtName = JobUtil.getProperty(info, "filterTgtName");
        String groupGuid = JobUtil.getProperty(info, "groupGuid");
        String targetGuid = JobUtil.getProperty(info, "targetGuid");
        String filterTgtTypeCategory =
            JobUtil.getProperty(info, "filterTgtTypeCategory");
        String showAllJobs = JobUtil.getProperty(info, "showAllJobs");

        allFilters = new Hashtable();

        // Save filters in session to use in future requests/pages
        if ((filterType != null) && (filterType.length() > 0)) {
            allFilters.put("filterType", filterType);
        }
        if ((filterName != null) && (filterName.length() > 0)) {
            allFilters.put("filterName", filterName);
        }
        if ((filterOwner != null) && (filterOwner.length() > 0)) {
            allFilters.put("filterOwner", filterOwner);
        }
        if ((filterStatus != null) && (filterStatus.length() > 0)) {
            allFilters.put("filterStatus", filterStatus);
        }
        if ((filterTimeframe != null) && (filterTimeframe.length() > 0)) {
            allFilters.put("filterTimeframe", filterTimeframe);
        }
        if ((filterTgtType != null) && (filterTgtType.length() > 0)) {
            allFilters.put("filterTgtType", filterTgtType);
        }
        if ((filterTgtName != null) && (filterTgtName.length() > 0)) {
            allFilters.put("filterTgtName", filterTgtName);
        }
        if ((groupGuid != null) && (groupGuid.length() > 0)) {
            allFilters.put("groupGuid", groupGuid);
        }
        if ((targetGuid != null) && (targetGuid.length() > 0)) {
            allFilters.put("targetGuid", targetGuid);
        }
        if ((showAllJobs != null) && (showAllJobs.length() > 0)) {
            allFilters.put("showAllJobs", showAllJobs);
        }
        if ((filterTgtTypeCategory != null) &&
                (filterTgtTypeCategory.length() > 0)) {
            allFilters.put("filterTgtTypeCategory", filterTgtTypeCategory);
        }

        session.setAttribute("allFilters", allFilters);
        m_log.debug("**        - in JobsListBean.getFilters() just put filter hashmap on session");

        return allFilters;
    }

    /**
     * Always overwrites every filter field, with null where a parameter is absent. Returns true if
     * any parameter is non-empty, and only then resets m_s_showAllJobs.
     */
    public boolean getFiltersFromURL(PageInfo info, HttpSession session) {
        m_s_filterType = JobUtil.getURLParam(info, "filterType");
        m_s_filterName = JobUtil.getURLParam(info, "filterName");
        m_s_filterTgtType = JobUtil.getURLParam(info, "filterTgtType");
        m_s_filterTgtCategory =
                JobUtil.getURLParam(info, "filterTgtTypeCategory");
        m_s_filterTgtName = JobUtil.getURLParam(info, "filterTgtName");
        m_s_filterTgtGuid = JobUtil.getURLParam(info, "targetGuid");
        m_s_filterGroupGuid = JobUtil.getURLParam(info, "groupGuid");
        m_s_filterOwner = JobUtil.getURLParam(info, "filterOwner");
        m_s_filterStatus = JobUtil.getURLParam(info, "filterStatus");
        m_s_filterTimeframe = JobUtil.getURLParam(info, "filterTimeframe");
        // Any value of the showAllJobs parameter turns on showing all jobs.
        String showAllJobs = JobUtil.getURLParam(info, "showAllJobs");
        // Runs before the emptiness test, so a RefreshFromMetalink type also forces the targetless
        // type "0".
        forceSystemCategoryForRefreshFromMetalinkJobs();

        boolean filtersFromURL = false;

        if (((m_s_filterType != null) && (m_s_filterType.length() != 0)) ||
                ((m_s_filterName != null) && (m_s_filterName.length() != 0)) ||
                ((m_s_filterTgtType != null) &&
                (m_s_filterTgtType.length() != 0)) ||
                ((m_s_filterTgtCategory != null) &&
                (m_s_filterTgtCategory.length() != 0)) ||
                ((m_s_filterTgtName != null) &&
                (m_s_filterTgtName.length() != 0)) ||
                ((m_s_filterTgtGuid != null) &&
                (m_s_filterTgtGuid.length() != 0)) ||
                ((m_s_filterGroupGuid != null) &&
                (m_s_filterGroupGuid.length() != 0)) ||
                ((m_s_filterOwner != null) && (m_s_filterOwner.length() != 0)) ||
                ((m_s_filterStatus != null) && (m_s_filterStatus.length() != 0)) ||
                ((m_s_filterTimeframe != null) &&
                (m_s_filterTimeframe.length() != 0)) ||
                ((showAllJobs != null) && (showAllJobs.length() != 0)))

        {
            filtersFromURL = true;
            if ((showAllJobs != null) && (showAllJobs.length() != 0)) {
                m_s_showAllJobs = "true";
            } else {
                m_s_showAllJobs = "false";
            }
        }
        return filtersFromURL;
    }

    private void setFiltersIntoRequest(HttpServletRequest request) {
        // Pull the filters from the member variables and place them in the request for forwarding to the page
          if ((null != m_s_filterType) && (m_s_filterType.length() > 0)) {
            request.setAttribute("filterType", m_s_filterType);
          }
          if ((null != m_s_filterName) && (m_s_filterName.length() > 0)) {
            request.setAttribute("filterName", m_s_filterName);
          }
          if ((null != m_s_filterOwner ) && (m_s_filterOwner.length() > 0)) {
            request.setAttribute("filterOwner", m_s_filterOwner);
          }
          if ((null != m_s_filterTgtName) && (m_s_filterTgtName.length() > 0)) {
            request.setAttribute("filterTgtName", m_s_filterTgtName);
          }
          if ((null != m_s_filterTgtType) && (m_s_filterTgtType.length() > 0)) {
            request.setAttribute("filterTgtType", m_s_filterTgtType);
          }
          if ((null != m_s_filterTgtGuid ) && (m_s_filterTgtGuid.length() > 0)) {
            request.setAttribute("targetGuid", m_s_filterTgtGuid);
          }
          if ((null != m_s_filterGroupGuid ) && (m_s_filterGroupGuid.length() > 0)) {
            request.setAttribute("groupGuid", m_s_filterGroupGuid);
          }

          if ((null != m_s_filterStatus ) && (m_s_filterStatus.length() > 0)) {
            // Throws NumberFormatException for non-numeric text. prepareData then reports the
            // error.
            m_i_filterStatus = new Integer(m_s_filterStatus).intValue();
            request.setAttribute("filterStatus", m_s_filterStatus);
          }
          if ((null != m_s_filterTimeframe ) && (m_s_filterTimeframe.length() > 0)) {
            m_i_filterTimeframe = new Integer(m_s_filterTimeframe).intValue();
            // 0 (all timeframes) is sent as 100000.
            if (m_i_filterTimeframe == 0) {
            m_i_filterTimeframe = 100000;
            }
            request.setAttribute("filterTimeframe", m_s_filterTimeframe);
          }
          if (showAllJobs())
            request.setAttribute("showAllJobs", Boolean.TRUE);
    }

    /**
     * Derive the numeric filter values from the string filters and
     * apply the defaults where needed.
     *
     * @param info  PageInfor
     */
    private void massageFilterDefaults(PageInfo info) {
        // Any non-empty status must be an integer string, or this throws.
        if ((null != m_s_filterStatus) && (m_s_filterStatus.length() > 0)) {
            m_i_filterStatus = new Integer(m_s_filterStatus).intValue();
        }
        if ((null != m_s_filterTimeframe) &&
                (m_s_filterTimeframe.length() > 0)) {
            m_i_filterTimeframe = new Integer(m_s_filterTimeframe).intValue();
        }
        if (m_i_filterTimeframe == 0) {
            m_i_filterTimeframe = 100000;
        }


        if ((null != m_s_filterTgtCategory) &&
                (m_s_filterTgtCategory.length() > 0)) {
            m_i_filterTgtCategory =
                    new Integer(m_s_filterTgtCategory).intValue();
        }

        // Without an explicit category, it is derived from the type in setTargetTypeAndCategory.
        if ((null == m_s_filterTgtCategory) ||
                (m_s_filterTgtCategory.length() == 0)) {
            setTargetTypeAndCategory(info);
        }
    }

    /**
     * Set the filters to the values in the passed in filters hashmap.
     *
     * @param info  Pageinfo
     * @param allFilters Hashmap of filter name,value pairs
     */
    private void getFiltersFromHashmap(PageInfo info, Hashtable allFilters) {
        m_s_filterType = (String) allFilters.get("filterType");
        m_s_filterName = (String) allFilters.get("filterName");
        m_s_filterOwner = (String) allFilters.get("filterOwner");
        m_s_filterStatus = (String) allFilters.get("filterStatus");
        m_s_filterTimeframe = (String) allFilters.get("filterTimeframe");
        m_s_filterTgtType = (String) allFilters.get("filterTgtType");
        m_s_filterTgtName = (String) allFilters.get("filterTgtName");
        m_s_filterGroupGuid = (String) allFilters.get("groupGuid");
        m_s_filterTgtGuid = (String) allFilters.get("targetGuid");
        m_s_filterTgtCategory =
                (String) allFilters.get("filterTgtTypeCategory");

        // A missing value resets to "false".
        String showAllJobs = (String) allFilters.get("showAllJobs");

        if ((showAllJobs != null) && (showAllJobs.length() > 0)) {
            m_s_showAllJobs = showAllJobs;
        } else {
            m_s_showAllJobs = "false";
        }
    }

    /**
     * Generate the display string for target.
     *
     * @param targetLinkDest -- the target link destination
     * @param targetName -- the target name
     * @param targetCount -- total number of the target
     * @param showCount -- nonzero to show the name followed by the count
     * @return -- the String for display
     */
    private String generateTargetStr(String targetLinkDest,
            String targetName,
            int targetCount,
            int showCount) {
        String targetInfo = "";
        String targetStr;
        if (showCount != 0) {
            targetStr =
                    targetName + "(" + targetCount + ")";
        } else if (targetCount == 1) {
            targetStr = targetName;
        } else {
            targetStr = new Integer(targetCount).toString();
        }

        return targetStr;
    }


    /**
     * Put the status links and counts of a run into the map.
     *
     * @param jobName -- the name of the job
     * @param request -- the servlet request
     * @param hm -- the map which stores the status links and counts
     * @param params -- the hashtable which contains the link destination fields (Filter)
     * @param targetLinkDest -- the base url of the status links
     */
    private void putStatusCodes(ResourceBundle bundle,
            String jobName,
            HttpServletRequest request,
            Map hm,
            Hashtable params,
            String targetLinkDest,
            Vector statusArray,
            Vector timesArray) {
        String nlsStatus;
        String linkField = null;
        String countField = null;
        String url = null;
        Integer status;

        for (int j = 0; j < statusArray.size(); j++) {
            status = (Integer) statusArray.get(j);
            switch (status.intValue()) {
            case -1:
                linkField = "statusScheduledLinkDest";
                countField = "jobStatusBucketScheduled";
                break;

            case -2:
                linkField = "statusRunningLinkDest";
                countField = "jobStatusBucketRunning";
                break;

            case -5:
                linkField = "statusCompletedLinkDest";
                countField = "jobStatusBucketCompleted";
                break;

            case -4:
                linkField = "statusProblemLinkDest";
                countField = "jobStatusBucketProblem";
                break;

            case -6:
                linkField = "statusSuspendedLinkDest";
                countField = "jobStatusBucketSuspended";
                break;
            // Any status other than -1, -2, -4, -5 and -6 goes to the Other bucket.
            default:
                linkField = "statusOtherLinkDest";
                countField = "jobStatusBucketOther";
            }

            params.put("filterStatus", status.toString());

            // Set up a link destination for the status by the passed in targetLinkDest string.
            url = URLUtil.getURL(targetLinkDest, params, null);
            // Get NLS status string
            nlsStatus = SchedulableEntity.getNLSStatus(request, status.intValue());
            hm.put(linkField, url);
            hm.put(countField,
                    timesArray.elementAt(j)  + "\u00a0" +  nlsStatus);
        }
    }


    /**
     * Put the target information into the map.
     *
     * @param hm - the map which stores the target information.
     * @param targetLinkDest -- the target link destination
     * @param targetInfo -- the target name
     * @param targetType -- the target type label
     * @param jobType -- not used
     * @param targetCount -- the number of targets
     */
    private void putTargetInfo(Map hm,
            String targetLinkDest,
            String targetInfo,
            String targetType,
            String jobType,
            int targetCount) {
        String url = null;
        ResourceBundle bundle = null;
        String targetField = null;
        String mTarget = "";

        // Count 0 adds nothing. A count above 1 stores only the number as text, e.g. "4".
        if (targetCount == 1) {
            mTarget = targetInfo;
            targetField = mTarget;
            hm.put("targetInfo", targetInfo); // Target Name
            hm.put("jobTargetType", targetType);
            hm.put("targetLinkDest", targetLinkDest);

            // If there are more than one target, just show the target count in the table
        } else if (targetCount > 1) {
            targetField =
                    mTarget + targetCount;
            hm.put("targetInfo", targetField);
        }
    }

    /**
     * Return if all the jobs should be show
     * @return If all the jobs should be show
     */
    public boolean showAllJobs() {
        return ("true".equals(m_s_showAllJobs)) ? true : false;
    }

    /**
     * 1 or 0 form of showAllJobs, for the numeric procedure parameter.
     */
    public int showAllJobsFlag() {
        return ("true".equals(m_s_showAllJobs)) ? 1 : 0;
    }

    public boolean addForMembersClause() {
        return (m_i_filterTgtCategory == 1) ? true : false;
    }

    /**
     * Return if the members of the filtered target should be shown
     * @return 1 if the members should be shown, 0 otherwise
     */
    public int showMembers() {
        // 1 only when the category is 1 (members of a group) and both the target type and the
        // target name are non-empty.
        return
                addForMembersClause() &&
                                        !(m_s_filterTgtType == null) &&
                                        !(m_s_filterTgtType.length() <= 0) &&
                                        !(m_s_filterTgtName == null) &&
                                        !(m_s_filterTgtName.length() <= 0) ? 1 :
                0;
    }


    /**
     * @param context the servlet context for the servlets that use this request
     * @param request the servlet request
     * @param targetName the name of the target being requested
     * @param targetType the type of the target being requested
     * @return the path to be used in a jsp to get to the targets home page
     */
    public static String getTargetLink(ServletContext context,
            ServletRequest request,
            String targetName,
            String targetType) {
        // Any null argument returns null, so a caller's link is simply absent.
        if (context == null || request == null || targetName == null ||
                targetType == null) {
            return null;
        }
        URLGenerator targetUrlGen = null;
        String url = null;
        boolean onConsole = true;
        targetUrlGen =
                IntegrationManager.getInstance(context).getTargetURLGenerator(
                        targetType);
        // A registered generator's URL is returned as given. The fallback all-metrics link is
        // prefixed with the context path and "/console/".
        if (targetUrlGen != null) { // found a url gen to handle the request

            HashMap param = new HashMap(3);
            param.put("target", targetName);
            param.put("type", targetType);
            param.put("ctxType", "All Targets");
            url = targetUrlGen.getURL(context, request, param);
            onConsole = false;
        } else {
            // no url generator found so pass to all metrics
            HashMap params = new HashMap();
            params.put("target", targetName);
            params.put("type", targetType);
            url = URLUtil.getURL("metrics/allMetrics", params);
            onConsole = true;
        }
        String contextPath =
            EMServletUtil.getContextPath(((HttpServletRequest) request).getSession().getServletContext());
        if (onConsole)
            return contextPath + "/console/" + url;
        else
            return url;
    }


    /**
     * Runs the query to get the target type name.
     */
    @SuppressWarnings("unused")
    private String getInternalTypeName(HttpServletRequest request,
            ServletContext context,
            Connection conn,
            String displayName) {
        PreparedStatement targetsSelect = null;
        ResultSet targets = null;
        String sql =
            "select distinct target_type from mgmt_targets where type_display_name = ?";
        String targetName = "";
        try {
            targetsSelect = conn.prepareStatement(sql);
            targetsSelect.setString(1, displayName);
            // Query jobs as listed in current view
            targets = targetsSelect.executeQuery();
            // When several types share the display name, the last one read wins. No match returns
            // "".
            while (targets.next()) {
                targetName = targets.getString(1);
            }
        } catch (Throwable e_other) {
            m_log.error("error in JobsListBean.getInternalTypeName", e_other);
            JobUtil.getHashtable(request, "errors").put("error getting target type internal name",
                    JobUtil.getExceptionMessage(e_other));
            return targetName;
        } finally {
            JDBCUtil.close(targetsSelect, targets);
        }

        return targetName;
    }


    /*
    Forces the targetless category when filtering RefreshFromMetalink jobs.
    */
    private void forceSystemCategoryForRefreshFromMetalinkJobs() {
        // Sets the type to "0", which getTypeCategory turns into category 0 (targetless).
        if ("RefreshFromMetalink".equals(m_s_filterType))
            m_s_filterTgtType =
                    String.valueOf(0);
    }


    private String getResultPage(HttpServletRequest request) {
        boolean em2goApp = EMServletUtil.isEm2goApp(request);
        if (em2goApp)
            return "jobs/em2go/results";
        else
            return "jobs/results";
    }

    /**
     * On em2go the runs link goes to the same results page as getResultPage.
     */
    private String getRunPage(HttpServletRequest request) {
        boolean em2goApp = EMServletUtil.isEm2goApp(request);
        if (em2goApp)
            return "jobs/em2go/results";
        else
            return "jobs/runDetails";
    }
    private String getJobPage(HttpServletRequest request) {
        boolean em2goApp = EMServletUtil.isEm2goApp(request);
        if (em2goApp)
            return "jobs/em2go/jobsTable";
        else
            return "jobs/jobsTable";
    }
}
