/*
 * Serves the pages that compare Oracle software found in two inventory snapshots.
 * goToPageForlistingOracleProductsForBothHosts redirects to a listing page with the event
 * getOracleProductsForBothHostsBeingCompared, whose handler loads each snapshot's top-level
 * components into two tables kept in session data. goToPageForComparingSelectedOracleProducts then
 * passes the selected row indexes on to compareSelectedOracleComponents. That handler reads the
 * chosen rows back from the listing page's session data and runs a dependee comparison plus a
 * patch set and interim patch comparison through registered comparison sets. It stores the
 * resulting tables and text lists for the details page. All handlers share one static registry of
 * comparison sets, which must be filled before any ComparisonObject is built on a set name.
 */
package oracle.sysman.eml.ecm.track.hc.compare;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.compare.CompareQuery;
import oracle.sysman.eml.ecm.compare.CompareQueryAttributeBindData;
import oracle.sysman.eml.ecm.compare.CompareQueryBinds;
import oracle.sysman.eml.ecm.compare.ComparisonObject;
import oracle.sysman.eml.ecm.compare.ComparisonSet;
import oracle.sysman.eml.ecm.compare.DiffEntry;
import oracle.sysman.eml.ecm.compare.DiffSummary;
import oracle.sysman.eml.ecm.compare.NameValueValue;
import oracle.sysman.eml.ecm.resources.HCResourceBundle;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility;
import oracle.sysman.eml.ecm.track.compare.SnapshotComparisonPageInfo;
import oracle.sysman.eml.ecm.track.compare.SnapshotComparisonUtil;
import oracle.sysman.eml.ecm.track.util.PersistenceUtil;
import oracle.sysman.eml.ecm.ui.ColumnInfo;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.ui.KeyedDisplayItem;
import oracle.sysman.eml.ecm.ui.SimpleDataObjectList;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;

/*
 * This class handles all EventHandler logic for page paths below 
 * /ecm/track/hc/compare/
 * subtree
 */
public class OracleSoftwareComparisonDetailsEventHandler
{  
      
   
    
  /**
   * Columns of both product listing tables. Each row gives the data key, the resource bundle
   * class, the resource key of the header text and a yes/no flag. The keys product,
   * installedLocation and installationTime are the last three names in the column-name array
   * passed with the listing query, so those three query columns are the ones listed here.
   */
  private static final String[][] s_oracleSoftwareProductsListColumnInfo = {                                                                                                                     
                                                                                                                            {"product", TrackResourceBundle.class.getName(), "ORACLE_PRODUCT", "yes"},        
                                                                                                                            {"installedLocation", TrackResourceBundle.class.getName(), "OHOME", "yes"},      
                                                                                                                            {"installationTime", TrackResourceBundle.class.getName(), "INSTALLTIME", "yes"},                                                                                                                    
                                                                                                                          };

    /**
     * Columns of the dependee and patch set comparison tables. The rows at positions 2 and 3 are
     * lhs and rhs, which is why the two host index fields hold 2 and 3. Their header text is
     * replaced at run time by host labels. Rows built in
     * _appendUITableForOracleComponentsComparison fill these keys plus the result image and
     * tooltip values.
     */
    public static final String[][] s_oracleComponentsComparisonColumnInfo   = {
                                                                                {"result", HCResourceBundle.class.getName(), "TABLE_COMPARE_RESULT", "yes"},                                                                                                                                                                                    
                                                                                {"name", TrackResourceBundle.class.getName(), "COMPONENT_NAME", "yes"},                                     
                                                                                {"lhs", HCResourceBundle.class.getName(), "DIFF_FIRST_HOST", "no"},        
                                                                                {"rhs", HCResourceBundle.class.getName(), "DIFF_SECOND_HOST", "no"},                                                                                   
                                                                           };
    
    
    /**
     * Position of the lhs column in s_oracleComponentsComparisonColumnInfo. Its header is
     * overwritten with the first host label after each comparison table is built.
     */
    private static int ORACLE_COMPONENTS_DIFF_UI_TABLE_FIRST_HOST_INDEX    = 2;
    /**
     * Position of the rhs column in the same array. Its header receives the second host label.
     */
    private static int ORACLE_COMPONENTS_DIFF_UI_TABLE_SECOND_HOST_INDEX    = 3;
    
    /**
     * Result-data key for the first selected product. compareSelectedOracleComponents stores the
     * displayed product string here (the product column), not the hidden component name used for
     * binding.
     */
    private static String FIRST_HOST_ORACLE_COMPONENT_NAME = "firstHostOracleComponentName";
    /**
     * Result-data key for the second selected product, which holds the displayed product string in
     * the same way.
     */
    private static String SECOND_HOST_ORACLE_COMPONENT_NAME = "secondHostOracleComponentName";
   
    /**
     * Result-data keys for each selected row's installedLocation text, which has the form location
     * (container name) as built by the listing query.
     */
    private static String FIRST_HOST_ORACLE_COMPONENT_LOCATION = "firstHostOracleComponentLocation";
    private static String SECOND_HOST_ORACLE_COMPONENT_LOCATION = "secondHostOracleComponentLocation";
   
    
   /**
    * Shared by all requests for the life of the class. It maps a comparison set name to the
    * ComparisonSet created for it, so _registerComparisonSetForOracleSoftwareComparison builds and
    * registers each set once.
    */
   private static HashMap s_comparisonSets = new HashMap();

  
  
    /**
     * Handler for the listing page. It fills one result object with the common snapshot header, a
     * table of top-level Oracle components for each snapshot, a noProductExists flag, per-host
     * headers and the calling page URL. Any exception turns into the standard comparison-details
     * error page that points back to the previous page. Otherwise the same page is rendered with
     * the stored data.
     */
    public static EventResult getOracleProductsForBothHostsBeingCompared(BajaContext context, Page page, PageEvent event) throws Throwable
    {

        OracleConnection connection = null;

        try
        {
            connection = TrackUtilities.getConnection(context);
            // Reads the two snapshot GUIDs and target names from the request. Both listing queries
            // and the header key on these values.
            SnapshotComparisonPageInfo sc = new SnapshotComparisonPageInfo(connection, context, page, event);

            // This single object collects everything the listing page shows.
            DictionaryData resultData = new DictionaryData();
            // The result object is registered under dataHandlerResult followed by the listing page
            // path before it is filled. compareSelectedOracleComponents later fetches the selected
            // rows under this same page path, together with the two table names stored below, so
            // the path and table names must stay in step.
            CommonUtility.setSessionData(context,
                                         (new StringBuilder())
                                           .append("dataHandlerResult")
                                           .append("ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison")
                                           .toString(),
                                         resultData);
         
            /*------------------------------------------------------------------------------------------------------------
             Append common snapshot header data for first and second snapshot
             ------------------------------------------------------------------------------------------------------------*/
            _appendOracleComparisonCommonPageHeader(context, connection, sc, resultData);
            
            // A single bind entry holding one snapshot GUID for the one placeholder in the query.
            // The list is cleared and refilled for the second host rather than rebuilt.
            ArrayList bindData = new ArrayList(1);
            bindData.add(new Object[] { sc.getFirstTargetSnapshotGUID() });                     

            final String getOracleComponentsList = " SELECT comp.component_guid " +                                                  
                                                    ", cont.container_location" +                                                                     
                                                    ", comp.name, " +                                         
                                                    " comp.version" +
                                                    ", comp.external_name|| ' ' || nvl(patch.version, comp.version), " +                                      
                                                    " cont.container_location||' ('||cont.container_name||')'" + 
                                                    ", comp.TIMESTAMP " +               
                                                    " FROM MGMT_INV_COMPONENT comp " +             
                                                    ", MGMT_INV_CONTAINER cont" +
                                                    ", MGMT_INV_VERSIONED_PATCH patch " +                                                
                                                    " WHERE comp.is_top_level = 'Y' " +    
                                                    "    and comp.component_guid = patch.component_guid(+) " +          
                                                    "    and comp.container_guid = cont.container_guid " +     
                                                    "    and cont.snapshot_guid = HEXTORAW(?) " +              
                                                    "  ORDER BY 1, 2, 3, 4 ";
            // Builds the first host's table from the query. The two int arrays each hold one entry
            // per selected column, seven in all. The name array maps component_guid,
            // container_location, name and version to hidden columns. These are kept in each row
            // for the later comparison but are absent from the displayed column list.
            SimpleDataObjectList list = SnapshotComparisonUtil.constructUITableFromQuery(context,
                                                                                     connection,
                                                                                     getOracleComponentsList,
                                                                                     new int[] { 1 },
                                                                                     bindData,
                                                                                     new int[] { 5,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 4 },
                                                                                     new int[] { 0,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 0 },
                                                                                     s_oracleSoftwareProductsListColumnInfo,
                                                                                     false,
                                                                                     10, new String[] { "hiddenGUID", "hiddenOracleComponentContainerLocation", "hiddenOracleComponentName", "hiddenOracleComponentVersion", "product", "installedLocation", "installationTime" }
                                                                                     ,
                                                                                     true);                       
                                                                                     
            // Stored under the table name whose selection
            // goToPageForComparingSelectedOracleProducts reads, and from which
            // compareSelectedOracleComponents reads the row values.
            resultData.put("firstHostOracleSoftwareProductsListTable", list);

            // Clearing first matters: the bind list must hold exactly one entry, the second
            // snapshot's GUID, for the same single-placeholder query.
            bindData.clear();
            bindData.add(new Object[] { sc.getSecondTargetSnapshotGUID() });
          
            // Uses the same query and column setup as the first table, so rows in both tables
            // share the same keys, including the hidden ones later read back from the session.
            SimpleDataObjectList list2 = SnapshotComparisonUtil.constructUITableFromQuery(context,
                                                                                     connection,
                                                                                     getOracleComponentsList,
                                                                                     new int[] { 1 },
                                                                                     bindData,
                                                                                     new int[] { 5,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 1,
                                                                                                 4 },
                                                                                     new int[] { 0,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 1024,
                                                                                                 0 },
                                                                                     s_oracleSoftwareProductsListColumnInfo,
                                                                                     false,
                                                                                     10, new String[] { "hiddenGUID", "hiddenOracleComponentContainerLocation", "hiddenOracleComponentName", "hiddenOracleComponentVersion", "product", "installedLocation", "installationTime" }
                                                                                     ,
                                                                                     true);
                                                                                     
            resultData.put("secondHostOracleSoftwareProductsListTable", list2);
            // noProductExists is false only when both hosts have at least one top-level component.
            // A single empty list is enough to set it to true.
            if ((list.getList().size() > 0) && (list2.getList().size() > 0))
              resultData.put("noProductExists", "false");
            else
                resultData.put("noProductExists", "true");

            // Header text from the INSTALLED_ON resource pattern, with the first target name as
            // its only argument.
            String firstHost = EcmUIUtil.getResourceString(context,
                                                           TrackResourceBundle.class.getName(),
                                                           "INSTALLED_ON",
                                                           new String[] {
                                                                          sc.getFirstTargetName(),}
                                                           );

            // Same pattern, filled with the second target name.
            String secondHost = EcmUIUtil.getResourceString(context,
                                                            TrackResourceBundle.class.getName(),
                                                            "INSTALLED_ON",
                                                            new String[] {                                                                     
                                                                           sc.getSecondTargetName(),}
                                                            );
         
            resultData.put("firstHostHeader", firstHost);
            resultData.put("secondHostHeader", secondHost);
            // Stores the previous page URL so the page can link back to where the user came from.
            resultData.put("calledFrom", EcmSessionUtil.getPreviousPageURL(context, page));
            // Help topic for the rendered page.
            OnlineHelp.setHelpTopic(context, page);
          
          
       }
          catch (Exception e)
          {
              // Any failure above, including SQL and repository errors, becomes an error page with
              // the ERROR_SHOWING_COMPARISON_DETAILS message and a link to the previous page.
              return EcmUtil.displayError(EcmUtil.getTrkMsgBundle(context.getServletRequest()).getString("ERROR_SHOWING_COMPARISON_DETAILS"),
                                          EcmSessionUtil.getPreviousPage(context, page), e, context.getServletRequest());
          }

           
           // Renders the listing page itself. Its data is read from the result object stored in
           // the session above.
           return new UIEventResult(page);
    }
    
    
    
    /**
     * Entry point from the comparison page. It builds a redirect to the listing page whose URL
     * carries the current comparison's page properties plus
     * event=getOracleProductsForBothHostsBeingCompared, so the listing tables are filled by that
     * handler when the browser follows the redirect. Nothing is read here beyond what
     * SnapshotComparisonPageInfo takes from the request.
     */
    public static EventResult goToPageForlistingOracleProductsForBothHosts(BajaContext context, Page page, PageEvent event) throws Throwable
    {

        OracleConnection connection = null;
        Page destinationPage = null;
        try
        {
            connection = TrackUtilities.getConnection(context);
            // Built only so that its page properties, such as the GUIDs and target names, can be
            // copied onto the redirect URL.
            final SnapshotComparisonPageInfo sc = new SnapshotComparisonPageInfo(connection, context, page, event);

            /*------------------------------------------------------------------------------------------------------------
             *  Setting comparison specific parameters
            * ------------------------------------------------------------------------------------------------------------*/
            HashMap properties = new HashMap();
        
            // This event name must match the handler method that fills the listing tables. If the
            // two drift apart, the listing page comes up without data.
            properties.put("event", "getOracleProductsForBothHostsBeingCompared");

            // The null argument passes no extra parameters. Only the comparison's own properties
            // and the event go onto the URL.
            destinationPage = RedirectUtils                                      
                .getRedirectPage(sc.getPagePathWithPagePropertiesAndEvent
                        (context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", null, properties));
     

       }
       catch (Exception e)
       {
           return EcmUtil.displayError(EcmUtil.getTrkMsgBundle(context.getServletRequest()).getString("ERROR_SHOWING_COMPARISON_DETAILS"),
                                       EcmSessionUtil.getPreviousPage(context, page), e, context.getServletRequest());
       }

   
        // destinationPage is left null only on the error path, which has already returned.
        return new UIEventResult(destinationPage);
    
    }
    
 
  
    /**
     * Runs when the user picks a row in each listing table. It copies the comparison page
     * properties and the two selected row indexes into a redirect to the details page, with the
     * event compareSelectedOracleComponents. An index missing from the event counts as 0, so
     * without a selection the first row of each table is compared.
     */
    public static EventResult goToPageForComparingSelectedOracleProducts(BajaContext context, Page page, PageEvent event) throws Throwable
    {

        OracleConnection connection = null;
        Page destinationPage = null;
        try
        {
            connection = TrackUtilities.getConnection(context);
            final SnapshotComparisonPageInfo sc = new SnapshotComparisonPageInfo(connection, context, page, event);
        
           /*------------------------------------------------------------------------------------------------------------
            *  Setting comparison specific parameters
           * ------------------------------------------------------------------------------------------------------------*/
            HashMap parameters = new HashMap();
            HashMap properties = new HashMap();
            // Puts the snapshot GUIDs, target names and related values into the parameters, so the
            // details handler can rebuild its SnapshotComparisonPageInfo from the URL.
            sc.setPagePropertiesOnDestinationURL(parameters);
            // The parameter names combine each listing table's name with :selected, so they depend
            // on the table names used in getOracleProductsForBothHostsBeingCompared.
            int firstTargetRelatedTableSelectedIndex = EcmUtil.getEventParameterAsIntWithZeroAsDefault(event, "firstHostOracleSoftwareProductsListTable:selected");
            int secondTargetRelatedTableSelectedIndex = EcmUtil.getEventParameterAsIntWithZeroAsDefault(event, "secondHostOracleSoftwareProductsListTable:selected");
            // Indexes travel as decimal strings. The details handler reads them back through
            // SnapshotComparisonPageInfo and passes them straight to
            // getSelectedTableItemFromSession.
            parameters.put("firstTargetRelatedTableSelectedIndex", (new StringBuilder()).append(firstTargetRelatedTableSelectedIndex).append("").toString());
            parameters.put("secondTargetRelatedTableSelectedIndex", (new StringBuilder()).append(secondTargetRelatedTableSelectedIndex).append("").toString());

            // Routes the redirect to the details handler below.
            properties.put("event", "compareSelectedOracleComponents");

            destinationPage = RedirectUtils                                      
                .getRedirectPage(EcmUIUtil.constructURLWithPageProperties
                        (context, "ecm/track/hc/compare/selectedOracleComponentsComparisonDetails", parameters, properties));
     

       }
             catch (Exception e)
             {
                  return EcmUtil.displayError(EcmUtil.getTrkMsgBundle(context.getServletRequest()).getString("ERROR_SHOWING_COMPARISON_DETAILS"),
                                              EcmSessionUtil.getPreviousPage(context, page), e, context.getServletRequest());
             }

             return new UIEventResult(destinationPage);
    
    }
    
    
    
 /**
  * Builds the details page for one selected product per host. It looks up the chosen rows in the
  * listing page's session data and makes sure the comparison sets are registered. It then compares
  * the transitive dependees of the two components, and the patch sets and interim patches of the
  * two homes. Two tables, two text lists and their headers go into the result data, and the method
  * redirects to the details page with whichever target names and GUIDs are not null.
  */
 public static EventResult compareSelectedOracleComponents(BajaContext context, Page page, PageEvent event) throws Throwable
 {
      OracleConnection connection = null;
      Page destinationPage = null;
      try
      {
        connection = TrackUtilities.getConnection(context);
        // Rebuilt from the URL written by goToPageForComparingSelectedOracleProducts. This
        // includes the two selected row indexes.
        SnapshotComparisonPageInfo sc = new SnapshotComparisonPageInfo(connection, context, page, event);
        String firstTargetSnapshotGUID = sc.getFirstTargetSnapshotGUID();
        String secondTargetSnapshotGUID = sc.getSecondTargetSnapshotGUID();
        // The selected indexes arrive as strings and are used unchanged as row selectors in the
        // session lookups below.
        String firstTargetRelatedTableSelectedIndex = sc.getFirstTargetRelatedTableSelectedIndex();
        String secondTargetRelatedTableSelectedIndex = sc.getSecondTargetRelatedTableSelectedIndex();
      
        // Each lookup below reads the listing page's session data for one table, one column and
        // one row index. The first host's values always come from the first table and the second
        // host's from the second.
        String firstHostOracleComponentInsatllationPath = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "firstHostOracleSoftwareProductsListTable", "installedLocation", firstTargetRelatedTableSelectedIndex);
        String secondHostOracleComponentInsatllationPath = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "secondHostOracleSoftwareProductsListTable", "installedLocation", secondTargetRelatedTableSelectedIndex);
       
        // The raw container location, without the container name appended. This is the form the
        // ref_loc and location bind values need.
        String firstHostOracleComponentInsatllationContainerPath = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "firstHostOracleSoftwareProductsListTable", "hiddenOracleComponentContainerLocation", firstTargetRelatedTableSelectedIndex);
        String secondHostOracleComponentInsatllationContainerPath = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "secondHostOracleSoftwareProductsListTable", "hiddenOracleComponentContainerLocation", secondTargetRelatedTableSelectedIndex);
       
        // Hidden component names and versions come straight from the inventory query, so they
        // match the name and version columns the dependee query compares against.
        String firstHostOracleComponentName = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "firstHostOracleSoftwareProductsListTable", "hiddenOracleComponentName", firstTargetRelatedTableSelectedIndex);
        String secondHostOracleComponentName = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "secondHostOracleSoftwareProductsListTable", "hiddenOracleComponentName", secondTargetRelatedTableSelectedIndex);
       
        // Displayed product strings, used both as result data and as candidate column labels.
        String firstHostSelecetedOracleProduct = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "firstHostOracleSoftwareProductsListTable", "product", firstTargetRelatedTableSelectedIndex);
        String secondHostSelecetedOracleProduct = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "secondHostOracleSoftwareProductsListTable", "product", secondTargetRelatedTableSelectedIndex);
       
        String firstHostOracleComponentVersion = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "firstHostOracleSoftwareProductsListTable", "hiddenOracleComponentVersion", firstTargetRelatedTableSelectedIndex);
        String secondHostOracleComponentVersion = (String)EcmUIUtil.getSelectedTableItemFromSession(context, "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", "secondHostOracleSoftwareProductsListTable", "hiddenOracleComponentVersion", secondTargetRelatedTableSelectedIndex);
                                                                                              
                                                                                                      
     /*******************************************************************************************************
      *  Data about both host being compared
      *  and also gathering data relative to the items selected (i.e. related tables) for comparison
      * *****************************************************************************************************/
  String firstHostOracleComponentVersionWithTimeStamp = (String)EcmUIUtil.getSelectedTableItemFromSession(context, 
                                                                                                   "ecm/track/hc/compare/listOfOracleProductsOnBothHostsForComparison", 
                                                                                                              "firstHostOracleSoftwareProductsListTable", 
                                                                                                              "hiddenOracleComponentVersion", 
                                                                                                              firstTargetRelatedTableSelectedIndex);
        DictionaryData resultData = new DictionaryData();
        // Unlike the listing handler, the result object here is keyed by this page's own name.
        CommonUtility.setSessionData(context, (new StringBuilder()).append("dataHandlerResult").append(page.getName()).toString(), resultData);
        
       /*------------------------------------------------------------------------------------------------------------
        Append common snapshot header data like host,time etc
       ------------------------------------------------------------------------------------------------------------*/
        final String[] firstHostAndOracleHomeLocation = getHostLabels(sc, firstHostSelecetedOracleProduct, secondHostSelecetedOracleProduct, firstHostOracleComponentInsatllationContainerPath, secondHostOracleComponentInsatllationContainerPath,false);
       
        // Adds the same snapshot header, host or file labels and image paths that the listing page
        // uses.
        _appendOracleComparisonCommonPageHeader(context, connection, sc, resultData);
        
        // Must run before _getComparisonResult, because the ComparisonObject created there is
        // built from a set name that this call registers.
        _registerComparisonSetForOracleSoftwareComparison();
        
        // Stores the product strings and installed locations so the page can show which products
        // and homes are being compared.
        resultData.put( FIRST_HOST_ORACLE_COMPONENT_NAME, firstHostSelecetedOracleProduct);
        resultData.put( SECOND_HOST_ORACLE_COMPONENT_NAME, secondHostSelecetedOracleProduct);
        resultData.put( FIRST_HOST_ORACLE_COMPONENT_LOCATION, firstHostOracleComponentInsatllationPath);
        resultData.put( SECOND_HOST_ORACLE_COMPONENT_LOCATION, secondHostOracleComponentInsatllationPath);
        
      // Compares the transitive dependees of the two selected components. Each attribute gets a
      // left value from the first selected row and a right value from the second. external_name is
      // null on both sides, and the boolean array, one flag per attribute, is true only for
      // ref_name, ref_version and ref_loc. The pair returned holds the summary at index 0 and the
      // per-query results at index 1.
      final HashMap compareSetResults[] = _getComparisonResult(connection,
                                                               "oracleComponentsComparisonSet",
                                                                (short)1,
                                                                 new String[] { "ORACLE_COMPONENT_DEPENDEES" },
                                                                 new String[] { "snapshot_guid", "ref_name", "ref_version", "ref_loc", "external_name" },
                                                                 new String[] {
                                                                                firstTargetSnapshotGUID, 
                                                                                firstHostOracleComponentName,
                                                                                firstHostOracleComponentVersion,
                                                                                firstHostOracleComponentInsatllationContainerPath, 
                                                                                null},
                                                                 new String[] {
                                                                                secondTargetSnapshotGUID,
                                                                                secondHostOracleComponentName, 
                                                                                secondHostOracleComponentVersion, 
                                                                                secondHostOracleComponentInsatllationContainerPath, 
                                                                                null}, new boolean[] {
                                                                                                       false, 
                                                                                                       true,
                                                                                                       true,
                                                                                                       true,
                                                                                                       false,
                                                                                                    });
    
        HashMap tempResult = null;
        // Only the results map is used. The summary has already been checked for errors inside
        // _getComparisonResult.
        tempResult = compareSetResults[1];
         
        // Turns the ORACLE_COMPONENT_DEPENDEES entries into a ten-row-per-page table stored under
        // oracleComponentsComparisonsListTable, using the dependee (isPatchTable false) value
        // mapping.
        final SimpleDataObjectList oracleComponentsComparisoSimpleDataObjectList = _appendUITableForOracleComponentsComparison(context,
                                                                                                                            connection,
                                                                                                                            sc,
                                                                                                                            tempResult,
                                                                                                                            "ORACLE_COMPONENT_DEPENDEES",
                                                                                                                            10,
                                                                                                                            "oracleComponentsComparisonsListTable",
                                                                                                                            s_oracleComponentsComparisonColumnInfo,
                                                                                                                            resultData,
                                                                                                                            false);                              
        
           // Replaces the lhs and rhs headers with labels for the component case. These are target
           // names when the hosts differ, otherwise product strings or home paths.
           SnapshotComparisonUtil.setTargetNamesAsColumnHeaders(firstHostAndOracleHomeLocation[0],
                                                                firstHostAndOracleHomeLocation[1],
                                                                oracleComponentsComparisoSimpleDataObjectList
                                                                  .getColumnInfo(),
                                                                ORACLE_COMPONENTS_DIFF_UI_TABLE_FIRST_HOST_INDEX,
                                                                ORACLE_COMPONENTS_DIFF_UI_TABLE_SECOND_HOST_INDEX);
              
        // Labels for the patch table follow a different rule: when both sides are the same host,
        // each label is the target name with its home path in brackets.
        final String[] hostLabelsPatch = getHostLabels(sc, firstHostSelecetedOracleProduct, secondHostSelecetedOracleProduct, firstHostOracleComponentInsatllationContainerPath, secondHostOracleComponentInsatllationContainerPath,true);
               
        // Uses the overload without presence flags. Both queries in the set are bound on snapshot
        // GUID and home location, so a single run yields both patch set and interim patch results.
        final HashMap patchComparisonResult[] = _getComparisonResult(connection,
                                                                      "oraclePatchSetsAndInterimPatchesComparisonSet",
                                                                       (short)1, new String[] { "ORACLE_PATCHSET", "ORACLE_INTERIM_PATCHES" },
                                                                       new String[] { "snapshot_guid", "location" }, new String[] {
                                                                                                                                    firstTargetSnapshotGUID, 
                                                                                                                                    firstHostOracleComponentInsatllationContainerPath},
                                                                       new String[] {
                                                                                      secondTargetSnapshotGUID,
                                                                                      secondHostOracleComponentInsatllationContainerPath
                                                                                    }
                                                                    );
      // The same results map feeds both the patch set table and the interim patch lists, each read
      // under its own query name.
      tempResult = patchComparisonResult[1];
      // Patch sets use the same column layout as the dependee table. Passing isPatchTable true
      // switches lhs and rhs to first-element values and the name to element 1.
      final SimpleDataObjectList oraclePatchSetsComparisoSimpleDataObjectList = _appendUITableForOracleComponentsComparison(context,
                                                                                                                      connection,
                                                                                                                      sc,
                                                                                                                      tempResult,
                                                                                                                      "ORACLE_PATCHSET",
                                                                                                                      10,
                                                                                                                      "oraclePatchSetsComparisonsListTable",
                                                                                                                      s_oracleComponentsComparisonColumnInfo,
                                                                                                                      resultData,
                                                                                                                      true);
                                                                               
      // Headers use the patch labels computed above, not the component labels.
      SnapshotComparisonUtil.setTargetNamesAsColumnHeaders(hostLabelsPatch[0],
                                                           hostLabelsPatch[1],
                                                           oraclePatchSetsComparisoSimpleDataObjectList
                                                             .getColumnInfo(),
                                                           ORACLE_COMPONENTS_DIFF_UI_TABLE_FIRST_HOST_INDEX,
                                                           ORACLE_COMPONENTS_DIFF_UI_TABLE_SECOND_HOST_INDEX);
              
        // Interim patches are not shown as a table. They become two text lists, one for each home,
        // of patches found only on that side.
        final String interimPatchTableName = "ORACLE_INTERIM_PATCHES";
        _appendOraclePatchesComparisonData(context,
                                           interimPatchTableName,
                                           firstHostOracleComponentInsatllationContainerPath,
                                           secondHostOracleComponentInsatllationContainerPath,
                                           patchComparisonResult[1],
                                           resultData);
          
        // Parameters are added only when they are not null, so missing values are left out of the
        // redirect URL rather than sent empty.
        HashMap relatedTableSelectedParameters = new HashMap();
        
            if (sc.getFirstTargetName() != null)
            {
        
              relatedTableSelectedParameters.put("firstCompareTarget", sc.getFirstTargetName());
            }
          
            if (sc.getSecondTargetName() != null)
            {
               relatedTableSelectedParameters.put("secondCompareTarget", sc.getSecondTargetName());
            }
          
            if (firstTargetSnapshotGUID != null)
            {
                relatedTableSelectedParameters.put("fguid", firstTargetSnapshotGUID);
            }
          
            if (secondTargetSnapshotGUID != null)
            {
              relatedTableSelectedParameters.put("sguid", secondTargetSnapshotGUID);
            }
            if (sc.getComparisonGUID().stringValue() != null)
            {
     
              relatedTableSelectedParameters.put("compGUID", sc.getComparisonGUID().stringValue());
            }
            // Passes null properties, so unlike the earlier redirects no event is attached to this
            // URL.
            String destinationURL = EcmUIUtil.constructURLWithPageProperties(context, "ecm/track/hc/compare/selectedOracleComponentsComparisonDetails", relatedTableSelectedParameters, null);
            // Stores the previous page URL for the details page's way back.
            resultData.put("calledFrom", EcmSessionUtil.getPreviousPageURL(context, page));

            destinationPage = RedirectUtils.getRedirectPage(destinationURL);
       
         }
           catch (Exception e)
           {
               // Errors from the session lookups, either comparison or the repository error check
               // all end here, with the same message and previous-page link as the other handlers.
               return EcmUtil.displayError(EcmUtil.getTrkMsgBundle(context.getServletRequest()).getString("ERROR_SHOWING_COMPARISON_DETAILS"),
                                       EcmSessionUtil.getPreviousPage(context, page), e, context.getServletRequest());
           }
           return new UIEventResult(destinationPage);
}
 

 
    /**
     * Converts one query's diff entries into a paged table. The results map holds, for each
     * compare query name, a TreeMap from key to a list of DiffEntry objects. Each entry becomes
     * one row holding the result text, image and tooltip, the key attributes' left values, and
     * lhs, rhs and name values chosen by the operation. A query name with no results gives an
     * empty table, which is still stored under tableName. The list is sorted on column 0 once it
     * has been stored.
     */
    private static SimpleDataObjectList _appendUITableForOracleComponentsComparison(BajaContext context,
                                                           OracleConnection connection,
                                                           SnapshotComparisonPageInfo sc,
                                                           HashMap compareResults,
                                                           String compareQueryName,
                                                           int numRowsPerPage,
                                                           String tableName,
                                                           String[][] columnInfoArray,
                                                           DictionaryData resultData,
                                                           boolean isPatchTable)
   {       
        // Selects which diff-list element supplies the row name: element 0 for dependee rows,
        // element 1 for patch set rows.
        int nNameIdx = 0;
        if(isPatchTable)
        {
          nNameIdx = 1;
        }

        Vector rows = new Vector();
        // Columns come from the given info array, so row keys must match its first-column names.
        ColumnInfo columns = ColumnInfo.createColumnInfo(columnInfoArray);
        SimpleDataObjectList list = new SimpleDataObjectList(rows, columns, numRowsPerPage);
        // A query with no result entry leaves diffResult null, and the loop is skipped.
        TreeMap diffResult = (TreeMap)compareResults.get(compareQueryName);
      
        if(diffResult != null)
        {
                final Iterator diffResultKeys = diffResult.keySet().iterator(); 
                    
                while (diffResultKeys.hasNext()) 
                {
                    DiffEntry dummy = null;
                    Hashtable row = null;
                    
                    final Object  theKey = diffResultKeys.next();
            
                    // All DiffEntry objects stored under one key are turned into rows in list
                    // order.
                    final ArrayList currentList = (ArrayList)diffResult.get(theKey);

                    final int listLength = currentList.size();
            
                    for (int index = 0; index < listLength; index++)
                    { 
                        dummy = (DiffEntry)currentList.get(index);
                        // The key list and the diff list are read separately. Key values are
                        // written to the row, and the diff values supply lhs, rhs and the name.
                        final NameValueValue returnVal[] = dummy.getKeyList();
                        final NameValueValue borValueArray[] = dummy.getDiffList();
            
                        row = new Hashtable();
                        // Display values come back in the order text, image path, tooltip, as used
                        // by the three puts below. The operation and both target names determine
                        // them.
                        String statusInfo[] = SnapshotComparisonUtil.getComparisonResultDisplayStringAndImage(context, 
                                                                                              dummy.getOperation(), 
                                                                                              sc.getFirstTargetName(), 
                                                                                              sc.getSecondTargetName(),
                                                                                              false);
                    
                        row.put( "result", statusInfo[0]);
                        row.put( "resultImage", statusInfo[1]);
                        row.put( "resultImageToolTip", statusInfo[2]);
               
  
                        // Key attributes go in first under their own names, so a later name put
                        // from the diff list replaces any key value stored under name.
                        if (!isPatchTable)
                        {  
                          for (int jx = 0; jx < returnVal.length; jx++)
                                row.put( returnVal[jx].getName(), returnVal[jx].getLeftValue());
                        }
                        else // PATCH TABLE
                        {
                             for (int jx = 0; jx < returnVal.length; jx++)
                                 row.put( returnVal[jx].getName(), returnVal[jx].getLeftValue());
                        }        
                    
                        // DIFFERENT fills both sides, from element 1 of the diff list for dependee
                        // rows and from the first element for patch rows. The name prefers the
                        // left value of element nNameIdx and falls back to its right value when
                        // the left is empty. If the list is too short, the name from the key list
                        // stays.
                        if (dummy.getOperation().equals("DIFFERENT"))
                        {
                            if (!isPatchTable){
                                row.put( "lhs", SnapshotComparisonUtil.getElementLeftValue(borValueArray, 1));
                                row.put( "rhs", SnapshotComparisonUtil.getElementRightValue(borValueArray, 1));
                                }
                            else
                                {
                                 row.put( "lhs", SnapshotComparisonUtil.getFirstElementLeftValue(borValueArray));
                                 row.put( "rhs", SnapshotComparisonUtil.getFirstElementRightValue(borValueArray));
                                }
                           
                            if ((borValueArray.length > nNameIdx)
                            && (borValueArray[nNameIdx].getLeftValue().length() > 0))
                                row.put( "name", borValueArray[nNameIdx].getLeftValue());
                            else
                                if ((borValueArray.length > nNameIdx) && (borValueArray[nNameIdx].getRightValue().length() > 0))
                                    row.put( "name", borValueArray[nNameIdx].getRightValue());
                        } 
                        else if (dummy.getOperation().equals("LEFT_ONLY"))
                            {
                            // LEFT_ONLY fills only lhs and takes the name only from the left
                            // value. rhs stays unset, so the right cell is blank.
                            if (!isPatchTable)
                            row.put( "lhs", SnapshotComparisonUtil.getElementLeftValue(borValueArray, 1));
                            else
                             row.put( "lhs", SnapshotComparisonUtil.getFirstElementLeftValue(borValueArray));
                
                            if ((borValueArray.length > nNameIdx)
                            && (borValueArray[nNameIdx].getLeftValue().length() > 0))
                                row.put( "name", borValueArray[nNameIdx].getLeftValue());                  
                            }      
                            else
                                if (dummy.getOperation().equals("RIGHT_ONLY"))
                                {
                                // RIGHT_ONLY mirrors the left-only case using right values. Any
                                // other operation leaves lhs, rhs and the diff-list name unset, so
                                // only the key values and result columns show.
                                if (!isPatchTable)
                                  row.put( "rhs", SnapshotComparisonUtil.getElementRightValue(borValueArray, 1));
                                else
                                 row.put( "rhs", SnapshotComparisonUtil.getFirstElementRightValue(borValueArray));
                        
                                if ((borValueArray.length > nNameIdx)
                                && (borValueArray[nNameIdx].getRightValue().length() > 0))
                                row.put( "name", borValueArray[nNameIdx].getRightValue());
                                }
                
                        // Every DiffEntry yields exactly one row, whatever its operation.
                        rows.add(new KeyedDisplayItem(row));
                    }
              }
                
          }
          
          
        
          resultData.put(tableName, list);
        // Sorts ascending on column 0, so the displayed order does not depend on TreeMap key
        // order.
        list.sort("0", true);
        return list;
    }
   
    /**
     * Scans one key's diff entries, looking at the first diff element of left-only and right-only
     * entries. It returns a two-element array, and the caller passes its elements as the padding
     * lengths for the left-only and right-only lists.
     */
    private static int[] computeMaxLengthsOfPatches(final ArrayList currentList)
    {
           int[] returnValueArray = new int[2];
            final int listLength = currentList.size();
            
            for (int index = 0; index < listLength; index++)
            {
            final DiffEntry dummy = (DiffEntry)currentList.get(index);
            final NameValueValue borValueArray[] = dummy.getDiffList();
            String lhsVal = "";
            String rhsVal = "";
            int currentMaxOnLeft = returnValueArray[0];
            int currentMaxOnRight = returnValueArray[1];
            if (dummy.getOperation().equals("LEFT_ONLY"))
            {
                lhsVal    = SnapshotComparisonUtil.getFirstElementLeftValue(borValueArray);                                                
                int lhsLength = lhsVal.length();
                if (lhsLength > currentMaxOnLeft)
                {
                    currentMaxOnLeft = lhsLength;                                                                                                    
                }
            }
            else if (dummy.getOperation().equals("RIGHT_ONLY"))
            {
               rhsVal     = SnapshotComparisonUtil.getFirstElementRightValue(borValueArray);            
               int rhsLength = rhsVal.length();
               if (rhsLength > currentMaxOnRight)
               {
                   currentMaxOnRight = rhsLength;                                          
                }
            }
        }
        return returnValueArray;
     }
   
   
       /**
        * Builds two plain-text lists of interim patches found in only one home. Each list gets a
        * header from ONEOFF_HDR that names its home location, and the lists and headers are stored
        * as lhsOnlyPatchList, rhsOnlyPatchList and their header keys. Entries come from
        * getFirstElementLeftValue of each entry's key list and are appended through
        * TrackUtilities.appendPaddedString. DIFFERENT entries are not listed. When the query has
        * no results both lists stay empty, but both headers are still stored.
        */
       private static void _appendOraclePatchesComparisonData(BajaContext context,
                                                           String tableName,
                                                           String sourceLocation,
                                                           String targetLocation,
                                                           HashMap compareResults,
                                                           DictionaryData resultData)
      {
            // Each buffer collects the text of one side across all keys before it is stored once
            // at the end.
            final StringBuffer lhsOnlyValList = new StringBuffer();
            final StringBuffer rhsOnlyValList = new StringBuffer();
             TreeMap diffResult = (TreeMap)compareResults.get(tableName);
    
           if (diffResult != null)
           {
    
           final Iterator diffResultKeys = diffResult.keySet().iterator(); 

            while (diffResultKeys.hasNext()) 
            {

                DiffEntry dummy = null;
                final Object  theKey = diffResultKeys.next();
    
                final ArrayList currentList = (ArrayList)diffResult.get(theKey);
         
                // Padding lengths are computed per key group from that group's entries alone.
                int[] returnArray = computeMaxLengthsOfPatches(currentList);
                int currentMaxOnLeft = returnArray[0];
                int currentMaxOnRight = returnArray[1];
                final int listLength = currentList.size();
    
                for (int index = 0; index < listLength; index++)
                {
                    dummy = (DiffEntry)currentList.get(index);
                    final NameValueValue returnVal[] = dummy.getKeyList();
                    String lhsVal = "";
                    String rhsVal = "";
                    lhsVal                = "";
                    rhsVal                = "";
            
                    if (dummy.getOperation().equals("LEFT_ONLY"))
                        {
                              lhsVal                = SnapshotComparisonUtil.getFirstElementLeftValue(returnVal);
                              TrackUtilities.appendPaddedString(currentMaxOnLeft, lhsVal, lhsOnlyValList);
                         }
                         else
                            if (dummy.getOperation().equals("RIGHT_ONLY"))
                             {
                                 lhsVal                = SnapshotComparisonUtil.getFirstElementLeftValue(returnVal);
                                 TrackUtilities.appendPaddedString(currentMaxOnRight, lhsVal, rhsOnlyValList);
                                }
                        }
                  }
            }
        // The header arguments are the raw home locations passed in by
        // compareSelectedOracleComponents, one for each side.
        final  String lhsOnlyTableHeader = EcmUIUtil.getResourceString(context,
                                                                 TrackResourceBundle.class.getName(),
                                                                "ONEOFF_HDR",
                                                                new String[] 
                                                                {
                                                                 sourceLocation,
                                                                });
      final String rhsOnlyTableHeader = EcmUIUtil.getResourceString(context,
                                                                 TrackResourceBundle.class.getName(),
                                                                 "ONEOFF_HDR",
                                                                 new String[] 
                                                                  {
                                                                    targetLocation,
                                                                  });
          
           // The NO_ONEOFFS_FOUND resource key is passed along with each list and the data key it
           // is stored under.
           EcmUIUtil.appendStringToDataObject(context, lhsOnlyValList.toString(), "lhsOnlyPatchList", TrackResourceBundle.class.getName(), "NO_ONEOFFS_FOUND", resultData);      
           EcmUIUtil.appendStringToDataObject(context, rhsOnlyValList.toString(), "rhsOnlyPatchList", TrackResourceBundle.class.getName(), "NO_ONEOFFS_FOUND", resultData);

          resultData.put("lhsOnlyPatchListHeader", lhsOnlyTableHeader);
          resultData.put("rhsOnlyPatchListHeader", rhsOnlyTableHeader);
    }
    
    
     /**
      * Lazily creates and registers the two comparison sets, once for the life of the class.
      * oracleComponentsComparisonSet holds ORACLE_COMPONENT_DEPENDEES, and
      * oraclePatchSetsAndInterimPatchesComparisonSet holds ORACLE_PATCHSET and
      * ORACLE_INTERIM_PATCHES. Each CompareQuery receives a name, its bind attribute names, two
      * further column-name arrays and its SQL text.
      */
     private static void _registerComparisonSetForOracleSoftwareComparison()
      {
           // The check on the component set guards both sets, because both are created in the same
           // first call. A later call returns here without reaching the patch set check.
           if (s_comparisonSets.get
              ("oracleComponentsComparisonSet") != null)
               {
                return;
               }
                final ComparisonSet oracleComponentComparisonSet = new ComparisonSet("oracleComponentsComparisonSet");
                // The set goes into the local map before its query is added, so the early return
                // above fires from now on.
                s_comparisonSets.put("oracleComponentsComparisonSet", oracleComponentComparisonSet);
                ComparisonObject.registerComparisonSet(oracleComponentComparisonSet);
                // Finds every component the selected component depends on, directly or through
                // other components. The inner select picks the component with the bound snapshot,
                // home location, name and version, and CONNECT BY follows referencer-to-dependee
                // links outward from it. UNIQUE drops dependees that are reached by more than one
                // path. The placeholders :b1 to :b4 are numbered in the order of the four bind
                // attribute names. Because the subquery is compared with =, it must match at most
                // one component.
                final CompareQuery compareQuery = new CompareQuery("ORACLE_COMPONENT_DEPENDEES",
                                                                   new String[] { "snapshot_guid", "ref_name", "ref_version", "ref_loc" }, 
                                                                   new String[] { "name" },
                                                                   new String[] { "version", "external_name"},
                                                                 "select unique " +
                                                                       "  component.name, " +
                                                                       "  ecm_util.CONCAT_COMPONENT_VERSION(component.name, " +
                                                                       "                                    component.container_guid) version, " +
                                                                       "  component.external_name, " +
                                                                       "  component_home.container_location, " + 
                                                                       "  component_home.snapshot_guid " +
                                                                       "from " +
		                                                               "  mgmt_inv_component component, " + 
		                                                               "  ( " + 
		                                                               "    SELECT UNIQUE relationship.dependee_guid " +
		                                                               "    FROM mgmt_inv_dependency_rule relationship " +
		                                                               "    START WITH relationship.referencer_guid = " + 
                                                                       "    ( SELECT component_guid " +
                                                                       "      FROM mgmt_inv_component r, mgmt_inv_container rh " +
                                                                       "      WHERE rh.snapshot_guid = :b1 " +
                                                                       "        AND rh.container_location = :b4 " + 
                                                                       "        AND rh.container_guid = r.container_guid " +
		                                                               "        AND r.name = :b2 " +
		                                                               "        AND r.version = :b3) " +
		                                                               "    CONNECT BY relationship.referencer_guid = PRIOR relationship.dependee_guid " +
		                                                               "  ) rel " +
		                                                               ",   mgmt_inv_container component_home where component.component_guid = rel.dependee_guid " +
                                                                       "  and component.container_guid = component_home.container_guid ");
                oracleComponentComparisonSet.addCompareQuery(compareQuery);
          
           
          if (s_comparisonSets.get("oraclePatchSetsAndInterimPatchesComparisonSet") != null)
          { 
              return;
          }
              // Both patch queries go into one set, so a single doComparisons call in
              // compareSelectedOracleComponents produces results for both.
              final ComparisonSet oraclePatchsetsAndInterimPatchComparisonSet = new ComparisonSet("oraclePatchSetsAndInterimPatchesComparisonSet");
              s_comparisonSets.put("oraclePatchSetsAndInterimPatchesComparisonSet", oraclePatchsetsAndInterimPatchComparisonSet);
              
              // Patch sets of every home. snapshot_guid and location are selected under the same
              // names as the two bind attributes, with the patch set's external name and version
              // as the other columns.
              final CompareQuery patchsetsCompareQuery = new CompareQuery("ORACLE_PATCHSET",
                                                                          new String[] { "snapshot_guid", "location" },
                                                                          new String[] { "name" },
                                                                          new String[] { "version"},
                                                                          " SELECT home.snapshot_guid as snapshot_guid, " + 
                                                                 		  " home.container_location as location, " + 
                                                                		  " p.external_name as name, p.version as version " +
                                                                		  "  FROM MGMT_INV_PATCHSET p, MGMT_INV_CONTAINER home " +
                                                                		  "  WHERE p.container_guid = home.container_guid ");
             oraclePatchsetsAndInterimPatchComparisonSet.addCompareQuery(patchsetsCompareQuery);     
          
             // Interim patches of every home, identified by patch id alone. The last column-name
             // array is empty, so patch_id is the only other column the query declares.
             final CompareQuery interimPatchCompareQuery = new CompareQuery("ORACLE_INTERIM_PATCHES",
                                                                            new String[] { "snapshot_guid", "location" },
                                                                            new String[] 
                                                                            { 
                                                                                "patch_id"
                                                                            },
                                                                            new String[] 
                                                                            { 
                                                                            },
                                                                            " SELECT home.snapshot_guid as snapshot_guid, " +
                                                                		    " home.container_location as location, " +
                                                                		    "p.id as patch_id FROM MGMT_INV_PATCH p, MGMT_INV_CONTAINER home " +
                                                                		    " WHERE p.container_guid = home.container_guid "
                                                                           );
                    
                 oraclePatchsetsAndInterimPatchComparisonSet.addCompareQuery(interimPatchCompareQuery);
                                                                         
                // This set is registered only after both of its queries have been added.
                ComparisonObject.registerComparisonSet(oraclePatchsetsAndInterimPatchComparisonSet);
    }  
    
    
    /**
     * Fills the common header for both snapshots. PersistenceUtil.appendCommonSnapshotHeader runs
     * the display-name and start-time query once for each snapshot GUID and stores the result
     * under firstCompareTarget/firstTargetTimeStamp and secondCompareTarget/secondTargetTimeStamp.
     * Each side gets a host label, or a file label when its file name is set. Result image paths
     * are added last, so the diff tables can show their status images.
     */
    private static void _appendOracleComparisonCommonPageHeader(BajaContext context, final OracleConnection connection,
            final SnapshotComparisonPageInfo sc, final DictionaryData resultData)
            throws SQLException, RepositoryOperationException, SnapshotStaleException, ParseException
    {

        // Returns one row per snapshot GUID. HEXTORAW turns the GUID string into the RAW value
        // stored in the table.
        final String snapshotHeaderQuery = " SELECT s.display_target_name, s.start_timestamp "
                + " FROM MGMT_ECM_SNAPSHOT s " + " WHERE s.snapshot_guid = HEXTORAW(?) ";

        // A null file name means the side is a host snapshot. This chooses between the host and
        // file labels below.
        final String firstTargetFilePath = sc.getFirstFileName();
        final String secondTargetFilePath = sc.getSecondFileName();

        PersistenceUtil.appendCommonSnapshotHeader(context, connection, resultData, snapshotHeaderQuery,
                sc.getFirstTargetSnapshotGUID(), firstTargetFilePath, "firstCompareTarget", "firstTargetTimeStamp");

        PersistenceUtil.appendCommonSnapshotHeader(context, connection, resultData, snapshotHeaderQuery,
                sc.getSecondTargetSnapshotGUID(), secondTargetFilePath, "secondCompareTarget", "secondTargetTimeStamp");

        // First side: COW_FIRST_HOST when no file is involved, otherwise COW_FIRST_FILE.
        if (firstTargetFilePath == null)
        {
            resultData.put(
                    "firstHostOrFileLabel",
                    EcmUIUtil.getResourceString(context, TrackResourceBundle.class.getName(), "COW_FIRST_HOST", null));
        }
        else
        {
            resultData
                    .put(
                            "firstHostOrFileLabel",
                            EcmUIUtil.getResourceString(context, TrackResourceBundle.class.getName(), "COW_FIRST_FILE",
                                    null));
        }

        // Second side: same choice, using COW_SECOND_HOST or COW_SECOND_FILE.
        if (secondTargetFilePath == null)
        {
            resultData.put("secondHostOrFileLabel", EcmUIUtil.getResourceString(context, TrackResourceBundle.class
                    .getName(), "COW_SECOND_HOST", null));
        }
        else
        {
            resultData.put("secondHostOrFileLabel", EcmUIUtil.getResourceString(context, TrackResourceBundle.class
                    .getName(), "COW_SECOND_FILE", null));
        }

        SnapshotComparisonUtil.appendComparisonResultImagePathsToFinalResultDataObject(context, resultData);
    }
  
  
  /**
   * Runs a registered comparison set for one pair of snapshots and returns {summary, results}. For
   * each attribute, a bind holding the dominant (left) and subordinate (right) value is added to
   * one shared CompareQueryBinds object, which is attached to every named query. Errors reported
   * in any query summary are joined, each followed by a semicolon, and raised as a
   * RepositoryOperationException, so callers get results only when no query reported an error. For
   * example, errors a and b give the message a;b;.
   */
  private static HashMap[] _getComparisonResult(OracleConnection connection,
                                          String comparisonSetName,
                                          short orBehavior,
                                          String[] compareQueryNames,
                                          String[] attributeNames,
                                          String[] dominantVals,
                                          String[] subordinateVals)
                                          throws SQLException, RepositoryOperationException
    {
    
      final ComparisonObject object = new ComparisonObject(comparisonSetName);
      final CompareQueryBinds binds = new CompareQueryBinds(orBehavior);  

      // When attributeNames is null, only snapshot_guid is bound, using the five-argument bind
      // constructor with null values.
      if (attributeNames != null)
      {
          for (int index = 0; index < attributeNames.length; index++)
        {
           // dominantVals and subordinateVals must have at least as many entries as
           // attributeNames, or the index runs past their end.
           final String lhsVal =dominantVals[index];
           final String rhsVal = subordinateVals[index];
                
          final CompareQueryAttributeBindData attrBindData = new CompareQueryAttributeBindData(null, true, lhsVal, rhsVal);
                
          binds.putAttributeBindData(attributeNames[index], attrBindData);

          // The same binds object is attached on every pass, so however many attributes there are,
          // each query refers to that one object holding all of them.
          for (int jx = 0; jx < compareQueryNames.length; jx++) 
          {
            object.putCompareQueryBind(compareQueryNames[jx], binds);
          }
        }

      }
      else
      {
          final CompareQueryAttributeBindData attrBindData = new CompareQueryAttributeBindData(null, false, null, null, true);
          
          binds.putAttributeBindData("snapshot_guid", attrBindData);

          for (int jx = 0; jx < compareQueryNames.length; jx++) 
          {
            object.putCompareQueryBind(compareQueryNames[jx], binds);
          }
       }
      
      // Executes every query in the set with its binds on the given connection. Summaries and
      // results are read afterwards.
      object.doComparisons(connection);
      final HashMap summary = object.getSummary();
      
      
      // Each summary entry is a DiffSummary whose errors are collected across all queries before
      // any is thrown.
      final Iterator iterator = summary.keySet().iterator();
      final StringBuffer accumulatedErrors = new StringBuffer("");
        
      while (iterator.hasNext()) 
      {
        final DiffSummary diffSummary = (DiffSummary)summary.get((String)iterator.next());
          
        final String errorArray[] = diffSummary.getErrors();
         
        for (int index = 0; index < errorArray.length; index++)
          accumulatedErrors.append((new StringBuilder()).append(errorArray[index]).append(";").toString()); 
       }

      // An error in any single query aborts the whole comparison.
      if (accumulatedErrors.length() > 0)
        {
          throw new RepositoryOperationException(accumulatedErrors.toString());
        }
      // Index 0 holds the summary and index 1 the results keyed by query name. Callers in this
      // file read only index 1.
      final HashMap[] errorAndResult = new HashMap[2];
      errorAndResult[0] = object.getSummary();
      errorAndResult[1] = object.getResults();
      return errorAndResult;
    }
  /**
   * Chooses the two column-header labels. If the target names differ, it uses the names
   * themselves. If the target is the same and this is the patch table, it uses the name plus home
   * path, so hostA with /u01/db gives hostA (/u01/db). If the target is the same, this is the
   * component table and the product strings differ, it uses the product strings. Otherwise it uses
   * the two home paths, which also covers the same product on the same host in two homes.
   */
  private static String[] getHostLabels(SnapshotComparisonPageInfo sc,
          String firstHostSelecetedOracleProduct, String secondHostSelecetedOracleProduct,
          String firstHostOracleComponentInstallationPath,
          String secondHostOracleComponentInstallationPath, boolean isPatchTable)
  {

      final String[] hostLabels = new String[2];
      final String firstTargetName = sc.getFirstTargetName();
      final String secondTargetName = sc.getSecondTargetName();
      if (!(firstTargetName.equals(secondTargetName)))
      {
          hostLabels[0] = firstTargetName;
          hostLabels[1] = secondTargetName;
      }
      else if ((firstTargetName.equals(secondTargetName)) && (isPatchTable == true))
      {
          hostLabels[0] = new StringBuilder().append(firstTargetName).append(" (").append(
                  firstHostOracleComponentInstallationPath).append(")").toString();
          hostLabels[1] = new StringBuilder().append(secondTargetName).append(" (").append(
                  secondHostOracleComponentInstallationPath).append(")").toString();
      }
      else if ((!firstHostSelecetedOracleProduct.equals(secondHostSelecetedOracleProduct))
              && (isPatchTable == false))
      {
          hostLabels[0] = firstHostSelecetedOracleProduct;
          hostLabels[1] = secondHostSelecetedOracleProduct;
      }
      else
      {
          hostLabels[0] = firstHostOracleComponentInstallationPath;
          hostLabels[1] = secondHostOracleComponentInstallationPath;
      }

      return hostLabels;
  }
 
  /**
   * Overload used for the dependee comparison. It follows the same flow as the seven-argument
   * version, but each attribute bind also carries its flag from subAttrPresent, and attributeNames
   * must not be null. dominantVals, subordinateVals and subAttrPresent each need at least as many
   * entries as attributeNames.
   */
  private static HashMap[]
  _getComparisonResult
  (OracleConnection connection,
     String comparisonSetName,
      short orBehavior,
       String[] compareQueryNames,
        String[] attributeNames,
         String[] dominantVals,
          String[] subordinateVals,
          boolean[] subAttrPresent)
           throws SQLException, RepositoryOperationException
   {

      ComparisonObject object = new ComparisonObject(comparisonSetName);
      CompareQueryBinds binds = new CompareQueryBinds(orBehavior);  

      for (int index = 0; index < attributeNames.length; index++)
      {
    
          String lhsVal = dominantVals[index];

          String rhsVal = subordinateVals[index];  
    
         // The fifth argument is this attribute's flag. In the dependee call it is true for
         // ref_name, ref_version and ref_loc, and false for snapshot_guid and external_name.
         CompareQueryAttributeBindData attrBindData = new CompareQueryAttributeBindData(null,                      
                                                                                true,                       
                                                                                lhsVal,                       
                                                                                rhsVal,
                                                                                subAttrPresent[index]);
            
          // As in the other overload, one shared binds object collects every attribute and is
          // attached to each query on every pass.
          binds.putAttributeBindData(attributeNames[index], attrBindData);            
          for (int jx = 0; jx < compareQueryNames.length; jx++) 
           {
                 object.putCompareQueryBind(compareQueryNames[jx], binds);
            }
       }
      // Runs the SQL of each query in the named set against the given connection.
      object.doComparisons(connection);      
  
      HashMap summary = object.getSummary();
        
      Iterator iterator = summary.keySet().iterator();

      StringBuffer accumulatedErrors = new StringBuffer("");
        
      while (iterator.hasNext()) 
      {
          DiffSummary diffSummary = (DiffSummary)summary.get((String)iterator.next());
          
          String errorArray[] = diffSummary.getErrors();
         
          for (int index = 0; index < errorArray.length; index++)
               accumulatedErrors.append((new StringBuilder()).append(errorArray[index]).append(";").toString());
       }

      // Same error rule as the other overload: any reported error throws instead of returning
      // partial results.
      if (accumulatedErrors.length() > 0)
      {
           throw new RepositoryOperationException(accumulatedErrors.toString());
      }
      
      // Same {summary, results} layout as the other overload, so callers can switch between the
      // overloads without changing how they index the pair.
      HashMap errorAndResult[] = new HashMap[2];
      errorAndResult[0] = object.getSummary();
      errorAndResult[1] = object.getResults();
      return errorAndResult;
  }
}
