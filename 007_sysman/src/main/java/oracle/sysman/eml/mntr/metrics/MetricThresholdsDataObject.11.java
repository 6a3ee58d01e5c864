package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import org.xml.sax.SAXException;

public class MetricThresholdsDataObject implements Constants {

    /**
     * Copies each submitted row of the "emt" data set into its own dictionary and stores the list
     * under "row" in the named cache entry. Per-row page parameters are combined with the
     * definition stored for that row's metric group. Any failure returns before the cache is
     * written, so the cache never holds a partially built list.
     */
    private static void saveThresholdsDataToCache(BajaContext bc, Page cp,
                                                  PageEvent pe, 
                                                  String cacheName) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToCache(): IN");
        }

        GenDataObjectList items = new GenDataObjectList(false);
        PageEventFlattenedDataSet thresholds = 
            new PageEventFlattenedDataSet(pe, "emt");
        // With no rows the cache keeps whatever it held before.
        if (thresholds == null || thresholds.getLength() == 0) {
            return; // return if no data
        }

        // loop through and populate table model ..
        int len = thresholds.getLength();

        // The existing cached dictionary is reused so its other entries, including the definitions
        // map, survive. A fresh dictionary starts with "hasPriv" as "false", but it has no
        // definitions map, so the check below returns and nothing is cached.
        DictionaryData dd = 
            (DictionaryData)getCachedObject(bc, cacheName);
        if (dd == null) {
          dd = new DictionaryData();
          dd.put("hasPriv", "false");
        }
        // The definitions map is keyed by metric group and must already be in the cached
        // dictionary. Without it no row can be built.
        HashMap thrDefs = 
            (HashMap)dd.selectValue(null, "METRIC_THR_DEFS_KEY");
        if (thrDefs == null) {
            m_log.error("No Metric Thresholds Definition Hashtable");
            m_log.error("Catastrophic internal error - not saving thresholds data to cache");
            return;
        }
        
        MetricThrDefObj mtdo = null;
        // Row i reads its parameters with suffix i; for example, row 2's metric group comes from
        // "emt:mg:2". Indices run from 0 to len-1, so the parameter suffixes must follow the data
        // set's row order.
        for (int i = 0; i < len; i++) {
          String metricGroup = 
              pe.getParameter("emt:mg:" + i);
              
          // One missing definition aborts the whole save and drops the rows already built in this
          // call.
          mtdo = (MetricThrDefObj)thrDefs.get(metricGroup);
          if (mtdo == null) {
            // this should *never* happen
            m_log.error("No Metric Thresholds Definition for: " + metricGroup);
            m_log.error("Catastrophic internal error - not saving thresholds data to cache");
            return;
          }
            
            // Target, metric, key column, collection, operator and count values come from the
            // stored definition, not the request. Only the values read below come from page
            // parameters.
            String targetGuid = mtdo.targetGuid;
            String metricName = mtdo.metricName;
            String metricColumn = mtdo.metricColumn;
            String metricType = mtdo.metricType + ""; // to get a String version
            String keyColumn = mtdo.keyColumn;
            String collName = mtdo.collName;
            String opSign = mtdo.opString;
            String condition = mtdo.criticalOperator + ""; // to get a String version
            String numOccurences = mtdo.numOccurences + ""; // to get a String version
            String hasCol = mtdo.hasColumn + ""; // to get a String version
            String numKeys = mtdo.numKeys + ""; // to get a String version
            String metricLabel = 
                pe.getParameter("emt:ml:" + i);
            String keyValue = 
                pe.getParameter("emt:kv:" + i);
            String enOrDis = 
                pe.getParameter("emt:eo:" + i);
            String wtVal = 
                pe.getParameter("emt:wt:" + i);
            String ctVal = 
                pe.getParameter("emt:ct:" + i);
            String flipJust = 
                pe.getParameter("emt:fj:" + i);
            String svType = 
                pe.getParameter("emt:sv:" + i);
            String isColl = 
                pe.getParameter("emt:ic:" + i);
            String dSrc = 
                pe.getParameter("emt:ds:" + i);
            String dKeyColumn = 
                pe.getParameter("emt:dkc:" + i);
            String dRaw = 
                pe.getParameter("emt:dr:" + i);
            
            // Every null becomes "", except metric type and key count, which default to "0", and
            // occurrences, which default to "1".
            metricName = (metricName == null) ? "" : metricName;
            metricColumn = 
                    (metricColumn == null) ? "" : metricColumn;
            metricLabel = 
                    (metricLabel == null) ? "" : metricLabel;
            metricType = 
                    (metricType == null) ? "0" : metricType;
            keyColumn = (keyColumn == null) ? "" : keyColumn;
            keyValue = (keyValue == null) ? "" : keyValue;
            collName = (collName == null) ? "" : collName;
            enOrDis = (enOrDis == null) ? "" : enOrDis;
            metricGroup = (metricGroup == null) ? "" : metricGroup;
            targetGuid = (targetGuid == null) ? "" : targetGuid;
            opSign = (opSign == null) ? "" : opSign;
            condition = (condition == null) ? "" : condition;
            wtVal = (wtVal == null) ? "" : wtVal;
            ctVal = (ctVal == null) ? "" : ctVal;
            numOccurences = 
                    (numOccurences == null) ? "1" : numOccurences;
            flipJust = (flipJust == null) ? "" : flipJust;
            svType = (svType == null) ? "" : svType;
            isColl = (isColl == null) ? "" : isColl;
            hasCol = (hasCol == null) ? "" : hasCol;
            dSrc = (dSrc == null) ? "" : dSrc;
            dKeyColumn = (dKeyColumn == null) ? "" : dKeyColumn;
            dRaw = (dRaw == null) ? "" : dRaw;
            numKeys = (numKeys == null) ? "0" : numKeys;

            // Every key is always present in the row, holding a value or its default and never
            // null.
            DictionaryData rowDD = new DictionaryData();
            rowDD.put("mn", metricName);
            rowDD.put("mc", metricColumn);
            rowDD.put("ml", metricLabel);
            rowDD.put("mt", metricType);
            rowDD.put("kc", keyColumn);
            rowDD.put("kv", keyValue);
            rowDD.put("cn", collName);
            rowDD.put("eo", enOrDis);
            rowDD.put("mg", metricGroup);
            rowDD.put("tg", targetGuid);
            rowDD.put("co", opSign);
            rowDD.put("ov", condition);
            rowDD.put("wt", wtVal);
            rowDD.put("ct", ctVal);
            rowDD.put("no", numOccurences);
            rowDD.put("fj", flipJust);
            rowDD.put("sv", svType);
            rowDD.put("ic", isColl);
            rowDD.put("hc", hasCol);
            rowDD.put("ds", dSrc);
            rowDD.put("dkc", dKeyColumn);
            rowDD.put("dr", dRaw);
            rowDD.put("nk", numKeys);

            items.addItem(rowDD);
        }
        
        // The new list replaces any earlier "row" list in full. The definitions map and other
        // entries of dd stay as they were.
        dd.put("row", items);
        setCachedObject(bc, cacheName, dd, Long.MAX_VALUE);
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToCache(): OUT");
        }
        return;
    }
    
    /**
     * Saves the cached thresholds through emd_mntr_baseline.save_thresholds and, when permitted,
     * copies them to a destination target through mgmt_target_update.update_metric_thresholds.
     * When a metric group comes back, it also saves them to the emd. It commits only if every step
     * succeeded. Returns null on success or when nothing is cached; otherwise it returns the
     * caught exception instead of throwing it.
     */
    private static Exception saveThresholdsDataToBackEnd(BajaContext bc, Page cp,
                                                  PageEvent pe) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToBackEnd(): IN");
        }

        HttpServletRequest request = bc.getServletRequest() ;
        HttpSession session = request.getSession();
        ServletContext sc = (ServletContext)bc.getService(ServletContext.class, null);
        ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        
        // Nothing cached means no database work, and the result looks the same as a success.
        Object[][] alertData = getThresholdsFromCache(bc, cp , pe);
        if (alertData == null) {
            // return if no data
            return null;
        }
        String target = cp.getProperty("target");
        String type = cp.getProperty("type");
        // This is thrown before the try block, so it reaches the caller instead of being returned.
        if ((target == null) || (type == null)) {
            throw new RuntimeException("insufficient data for save baseline ...");
        }
        
        // call database to save data from cache to backend(db).
        Exception error = null;
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        ConnectionService conSvc = 
            (ConnectionService)ServiceUtil.getService(bc, ConnectionService.class.getName());
        // committed becomes true only after the commit. The finally block rolls back whenever it
        // is false, so any exception, including those rethrown on purpose below, undoes both
        // procedure calls.
        boolean committed = false;
        String metGroup = "";
        // emd failures are caught into these fields rather than propagated, so the code below can
        // decide, with the connection still open, whether to commit.
        SetCollectionException[] scException = null;
        CommException emdCommException = null;
        NoSuchTargetException ntException = null;
        SAXException saxException = null;
        SQLException sqlException = null;
        try {
            metGroup = "";
            conn = (OracleConnection)conSvc.getConnection(bc.getServletRequest());
            
            // Parameters: 1 target, 2 type, 3 threshold array, 4 returned metric group, 5 returned
            // copy permission.
            stmt = 
                    (OracleCallableStatement)conn.prepareCall("begin emd_mntr_baseline.save_thresholds(?,?,?,?,?); end; ");

            stmt.clearParameters();

            stmt.setString(1, target);
            stmt.setString(2, type);

            // Each inner Object[] of alertData becomes one element of MGMT_METRIC_THR_OBJ_ARRAY,
            // so its values must match the element type's attributes in number and order.
            ArrayDescriptor arrDesc = 
                ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", 
                                                 conn);
            ARRAY thrDefs = new ARRAY(arrDesc, conn, alertData);
            stmt.setARRAY(3, thrDefs);

            stmt.registerOutParameter(4, OracleTypes.VARCHAR);
            stmt.registerOutParameter(5, OracleTypes.NUMBER);
            stmt.execute();
            
            metGroup = stmt.getString(4);
            // Only exactly 1 grants the copy. Any other number skips it, including SQL NULL, which
            // getInt reads as 0.
            boolean hasPrivForCopy = (stmt.getInt(5) == 1);
            
            if (hasPrivForCopy) { // if we have priv for copying thresholds from source to destination ...
                // This runs on the same connection and transaction, so the copy is committed or
                // rolled back together with the first call.
                stmt = 
                        (OracleCallableStatement)conn.prepareCall("begin mgmt_target_update.update_metric_thresholds(?,?,?,?,?); end; ");
                
                String destTarget = target;
                String destType = type;
                
                // use the destination target selected on the copy thresholds page, if any
                String cacheName = getCopyThresholdsPageCacheName(target, type);
                HashMap cacheMap = (HashMap)getCachedObject(bc, cacheName);
                if (cacheMap != null) {
                    String selectedTarget = (String)cacheMap.get("selectedTarget");
                    if ((selectedTarget != null) && (selectedTarget.trim().length() > 0)) {
                        destTarget = selectedTarget;
                    }
                }
                
                // reset copy thresholds page cache values
                resetCachedObject(bc, cacheName);
                
                // now, actually save the thr data to the database ...
                stmt.clearParameters();

                stmt.setString(1, target);
                stmt.setString(2, type);
                stmt.setString(3, destTarget);
                stmt.setString(4, destType);
                // The same array sent to save_thresholds is passed here unchanged.
                stmt.setARRAY(5, thrDefs);
                stmt.execute();
            }
            
            // The emd save runs only when a non-empty metric group came back; otherwise the
            // database changes are committed without it. It runs before the commit, so its failure
            // can still roll the database back.
            if ((metGroup != null) && (metGroup.length() > 0)) {
                // save to emd database thru emd sdk code.
                try {
                    scException = 
                            saveThresholdsDataToEmd(sc, request, session, target, type, 
                                                    alertData);
                } catch (CommException cme) {
                    emdCommException = cme;
                } catch (NoSuchTargetException nste) {
                    ntException = nste;
                } catch (SAXException saxe) {
                    saxException = saxe;
                } catch (SQLException se) {
                    sqlException = se;
                }
            }
            // At most one of these can be set, since they all come from the one call above. An
            // empty SetCollectionException array counts as success.
            if (((scException != null && scException.length != 0) || emdCommException != null || ntException != null ||
                saxException != null || sqlException != null)) {
                // saving to the emd failed, so roll back the DB change.
                committed = false;
                if ((scException != null) && (scException.length > 0)) {
                    String errMsg = "";
                    String errItemNames = "";
                    int errLen = 0;
                    errLen = scException.length;
                    if (m_log.isDebugEnabled()) 
                        m_log.debug("scException.length: " + scException.length);
                    // Item names are joined by single spaces with no trailing space; for example,
                    // failures on A, B and C give "A B C".
                    for (int i = 0; i < errLen; i++) {
                        errItemNames += scException[i].getItemName();
                        if (i < (errLen - 1)) {
                            errItemNames += " ";
                        }
                        if (m_log.isDebugEnabled()) 
                            m_log.debug(i + ": " + "errMsg: " + 
                                        scException[i].getMessage() + 
                                        ", item name: " + 
                                        scException[i].getItemName());
                    }
                    // The thrown message is the fixed localized text. Per-item messages only reach
                    // the debug log.
                    errMsg = rb.getString("EDIT_THRESHOLDS_EMD_SC_EX_ERR_MSG");

                    if (m_log.isDebugEnabled()) 
                        m_log.debug("set collection occurred: " + "errMsg: " + 
                                    errMsg + ", item names: " + 
                                    errItemNames);

                    // the collection names are reported as the affected items.
                    throw new SetCollectionException(errItemNames, errMsg);
                } else if (emdCommException != null) {
                    throw emdCommException;
                } else if (ntException != null) {
                    throw ntException;
                } else if (saxException != null) {
                    throw saxException;
                } else if (sqlException != null) {
                    throw sqlException;
                }
            } else {
                // commit the changes
                conn.commit();
                committed = true;
            }
        } catch (Exception e) {
            error = e;
            m_log.error(e.getMessage(), e);
            // fall through to finally to close db resources, if necessary.
        } finally {
            if (!committed) {
                if (m_log.isDebugEnabled()) {
                    m_log.debug("exception occurred while saving the thresholds data and so not committing ...");
                }
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(conn, stmt);

        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToBackEnd(): OUT");
        }

        return error;
    }

    /**
     * Compares the source target with the target chosen in "tgtChoice" through
     * emd_mntr_baseline.get_src_dest_tgt_diff_met. It fills dd with three label lists:
     * sourceMetricList, destMetricList and commonMetricList. Errors are returned rather than
     * thrown, except for missing inputs. If an error occurs partway, dd keeps the lists already
     * stored.
     */
    private static Exception getSourceDestTgtDiffMetrics(BajaContext bc , 
                                                 Page cp, 
                                                 PageEvent pe,
                                                 Object[][] alertData, 
                                                 DictionaryData dd) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.getSourceDestTgtDiffMetrics(): IN");
        }
        // call database to get source vs target diff metrics and return it in a java object
        HttpServletRequest request = bc.getServletRequest() ;
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        String target = cp.getProperty("target");
        String type = cp.getProperty("type");
        String copyMode = cp.getProperty("copyMode");
        String destTarget = pe.getParameter("tgtChoice");
        // Thresholds are compared and copied only between targets of the same type.
        String destType = type;
        if ((target == null) || (type == null) || (destTarget == null)) {
            // source and destination are both needed to copy thresholds
            throw new RuntimeException("insufficient data for copy thresholds ...");
        }
        Exception error = null;
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        ConnectionService conSvc = 
            (ConnectionService)ServiceUtil.getService(bc, ConnectionService.class.getName());
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;
        GenDataObjectList srcMetricList = new GenDataObjectList(false);
        GenDataObjectList destMetricList = new GenDataObjectList(false);
        GenDataObjectList commonMetricList = new GenDataObjectList(false);
        try {
            conn = (OracleConnection)conSvc.getConnection(bc.getServletRequest());
            
            // Parameters 1 to 5 are source, destination and copy mode, 6 is the threshold array,
            // and 7 to 9 are cursors read in order as source, destination and common metrics.
            stmt = 
                    (OracleCallableStatement)conn.prepareCall("begin emd_mntr_baseline.get_src_dest_tgt_diff_met(?,?,?,?,?,?,?,?,?); end; ");
            stmt.clearParameters();
            stmt.setString(1, target);
            stmt.setString(2, type);
            stmt.setString(3, destTarget);
            stmt.setString(4, destType);
            stmt.setString(5, copyMode);

            ArrayDescriptor arrDesc = 
                ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", 
                                                 conn);
            ARRAY thrDefs = new ARRAY(arrDesc, conn, alertData);
            stmt.setARRAY(6, thrDefs);

            stmt.registerOutParameter(7, OracleTypes.CURSOR);
            stmt.registerOutParameter(8, OracleTypes.CURSOR);
            stmt.registerOutParameter(9, OracleTypes.CURSOR);
            stmt.execute();

            // source metrics ...
            rs1 = (ResultSet)stmt.getCursor(7);
            // A null cursor is treated as empty, and the empty list is still stored in dd.
            while ((rs1 != null) && rs1.next()) {
                DictionaryData rowObj = new DictionaryData();
                
                // do not show UDM metrics in the diff metrics ...
                if (isUDMMetric(rs1.getString(rs1.findColumn("metric_name")), 
                                (rs1.getString(rs1.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                // metric_name and metric_col hold the label columns. The metric_name and
                // metric_column columns are read only for the UDM check above.
                String metric_name = 
                    rs1.getString(rs1.findColumn("metric_label"));
                String metric_col = 
                    rs1.getString(rs1.findColumn("column_label"));
                String key_value = 
                    rs1.getString(rs1.findColumn("key_value"));
                int num_keys = 
                    rs1.getInt(rs1.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                // Columns key_part1_value through key_part5_value are always read, so every cursor
                // must have all five. A null part becomes "".
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs1.getString(rs1.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs1.getString(rs1.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs1.getString(rs1.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs1.getString(rs1.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                // The raw key value is replaced by its display label built from num_keys and the
                // parts. key_value is already non-null here.
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                // The shown label is the translated column label and the key label joined by one
                // space; for example, "Usage" and "disk1" give "Usage disk1". An empty key label
                // leaves a trailing space.
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                srcMetricList.addItem(rowObj);
            }
            dd.put("sourceMetricList", srcMetricList);

            // destination metrics ...
            rs2 = (ResultSet)stmt.getCursor(8);
            // Same per-row handling as the source list, including skipping UDM metrics.
            while ((rs2 != null) && rs2.next()) {
                // do not show UDM metrics in the diff metrics ...
                DictionaryData rowObj = new DictionaryData();
                if (isUDMMetric(rs2.getString(rs2.findColumn("metric_name")), 
                                (rs2.getString(rs2.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                String metric_name = 
                    rs2.getString(rs2.findColumn("metric_label"));
                String metric_col = 
                    rs2.getString(rs2.findColumn("column_label"));
                String key_value = 
                    rs2.getString(rs2.findColumn("key_value"));
                int num_keys = 
                    rs2.getInt(rs2.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs2.getString(rs2.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs2.getString(rs2.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs2.getString(rs2.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs2.getString(rs2.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                destMetricList.addItem(rowObj);
            }
            dd.put("destMetricList", destMetricList);

            // common metrics ...
            rs3 = (ResultSet)stmt.getCursor(9);
            // Same per-row handling as the source list, including skipping UDM metrics.
            while ((rs3 != null) && rs3.next()) {
                // do not show UDM metrics in the diff metrics ...
                DictionaryData rowObj = new DictionaryData();
                if (isUDMMetric(rs3.getString(rs3.findColumn("metric_name")), 
                                (rs3.getString(rs3.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                String metric_name = 
                    rs3.getString(rs3.findColumn("metric_label"));
                String metric_col = 
                    rs3.getString(rs3.findColumn("column_label"));
                String key_value = 
                    rs3.getString(rs3.findColumn("key_value"));
                int num_keys = 
                    rs3.getInt(rs3.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs3.getString(rs3.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs3.getString(rs3.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs3.getString(rs3.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs3.getString(rs3.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                commonMetricList.addItem(rowObj);
            }
            dd.put("commonMetricList", commonMetricList);
        } catch (Exception e) {
            error = e;
            m_log.error(e.getMessage(), e);
            // fall through to finally to close db resources, if necessary.
        } finally {
            JDBCUtil.close(conn, stmt);
            JDBCUtil.close(rs1);
            JDBCUtil.close(rs2);
            JDBCUtil.close(rs3);
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.getSourceDestTgtDiffMetrics(): OUT");
        }

        return error;
    }

}
