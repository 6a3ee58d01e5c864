package oracle.sysman.eml.mntr.metrics;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.MntrResourceBundle;

/**
 *  This class contains static methods that return the DataObjects of the metric thresholds pages,
 *  such as the Copy Thresholds and Edit Key Column data.
 */
public class MetricThresholdsDataObject implements Constants
{
  /**
   * This method returns the Copy Thresholds confirmation data. It sets the source and destination
   * from copyMode and decides which metric lists to show from the chosen copy option.
   */
  public static DataObject getCopyThresholdsConfData(RenderingContext renderctx, String templateId, String nodeName)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfData(): IN");

    BajaContext bajacontext = BajaRenderingContext.getBajaContext(renderctx);
    HttpServletRequest request = bajacontext.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderctx);
    ResourceBundle bundle =
              NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    DictionaryData dicdataCmd = new DictionaryData();

    GenDataObjectList metricList = new GenDataObjectList(false);

    int ind = 1;
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String copyMode = page.getProperty("copyMode");
    String selectedTarget = page.getProperty("selectedTarget");
    String selectCopyOption = page.getProperty("selectCopyOption");

    if(selectedTarget == null || selectedTarget.trim().length() == 0)
        selectedTarget = "";

    // With no option chosen, only common metrics are copied.
    if(selectCopyOption == null || selectCopyOption.trim().length() == 0)
        selectCopyOption = "copyCommon";

    dicdataCmd.put("headerMessage", "");
    dicdataCmd.put("targetName", targetName);
    dicdataCmd.put("targetType", targetType);
    dicdataCmd.put("copyMode", copyMode);
    dicdataCmd.put("selectedTargetName", selectedTarget);
    dicdataCmd.put("selectCopyOption", selectCopyOption);

    String sourceTarget = "";
    String destTarget = "";

    // The page must carry copyMode. With "copyTo" the page's target is the source; any other value
    // makes it the destination.
    if(copyMode.equals("copyTo"))
    {
        sourceTarget = targetName;
        destTarget = selectedTarget;
    } else
    {
        sourceTarget = selectedTarget;
        destTarget = targetName;
    }

    dicdataCmd.put("sourceTargetName", sourceTarget);
    dicdataCmd.put("destTargetName", destTarget);

    String tempMsg = bundle.getString("SOURCE_TARGET_ONLY_METRIC_LIST_MSG");
    // The source is format argument 0 and the destination is argument 1, the same order as the
    // common-list message.
    dicdataCmd.put("srcTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
      sourceTarget, destTarget
    }));

    tempMsg = bundle.getString("DEST_TARGET_ONLY_METRIC_LIST_MSG");
    // This message takes only the destination, as argument 0.
    dicdataCmd.put("destTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
           destTarget
    }));

    tempMsg = bundle.getString("COMMON_METRIC_LIST_MSG");
    dicdataCmd.put("commonTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
      sourceTarget, destTarget
    }));

    // A list missing from the request counts as empty, so its show flag below comes out "false"
    // instead of failing.
    GenDataObjectList sourceTgtMetricList = (GenDataObjectList)request.getAttribute("sourceMetricList");
    GenDataObjectList destTgtMetricList = (GenDataObjectList)request.getAttribute("destMetricList");
    GenDataObjectList commonMetricList = (GenDataObjectList)request.getAttribute("commonMetricList");

    if(sourceTgtMetricList == null) sourceTgtMetricList = new GenDataObjectList(false);
    if(destTgtMetricList == null) destTgtMetricList = new GenDataObjectList(false);
    if(commonMetricList == null) commonMetricList = new GenDataObjectList(false);

    // Source-only and destination-only lists are shown only for "copyAll". The common list below
    // is shown for any option when it is non-empty.
    if(selectCopyOption.equals("copyAll"))
    {
        if(sourceTgtMetricList.getLength() > 0)
        {
            dicdataCmd.put("showSourceTgtMetList", "true");
            dicdataCmd.put("sourceMetricList", sourceTgtMetricList);
        } else
            dicdataCmd.put("showSourceTgtMetList", "false");

        if(destTgtMetricList.getLength() > 0)
        {
            dicdataCmd.put("showDestTgtMetList", "true");
            dicdataCmd.put("destMetricList", destTgtMetricList);
        } else
            dicdataCmd.put("showDestTgtMetList", "false");
     } else
     {
         dicdataCmd.put("showSourceTgtMetList", "false");
         dicdataCmd.put("showDestTgtMetList", "false");
     }

     if(commonMetricList.getLength() > 0)
     {
        dicdataCmd.put("showCommonTgtMetList", "true");
        dicdataCmd.put("commonMetricList", commonMetricList);
     } else
     {
        dicdataCmd.put("showCommonTgtMetList", "false");
     }

    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfData(): OUT");

    return dicdataCmd;
  }

  /**
   * This method returns the Edit Key Column page data. Rows come either from this page's own cache
   * or from the key rows of the cached Edit Metric Thresholds data. In the second case one blank
   * text-input row is appended.
   */
  public static DataObject getEditKeyColumnData(RenderingContext renderCtx, String templateId, String nodeName)
  {
    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): IN");

    BajaContext bajacontext = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajacontext.getServletRequest();

    ServletContext servletCtx = (ServletContext)bajacontext.getService(ServletContext.class, null);

    Page page = BajaRenderingContext.getPage(renderCtx);
    DictionaryData dataObjectData = new DictionaryData();

    DictionaryData pageDataFirstParentRow = null;

    int firstKeyRowParentIndex = -1;

    GenDataObjectList keyRows = new GenDataObjectList(false);

    int keyBeginIndex = -1;
    int keyEndIndex = -1;

    boolean tempBoolean = LoginUtil.isUserPrivileged(renderCtx);

    if(tempBoolean)
        dataObjectData.put("hasSuperUserPriv", "true");
    else
        dataObjectData.put("hasSuperUserPriv", "false");

    ResourceBundle resourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    String targetName = page.getProperty("target");

    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    if(targetName == null)
        targetName = "";
    if(targetType == null)
        targetType = "";
    if(metricName == null)
        metricName = "";
    if(metricColumn == null)
        metricColumn = "";

    // When the request carries no update outcome, the outcome is read from the cached
    // "pageErrorCache" instead. If that cache is also missing, no error is shown.
    String updateSucceededStrVal = (String)request.getAttribute("updateSucceeded");
    DictionaryData errorCache = null;
    boolean useCacheData = false;
    if(updateSucceededStrVal == null)
    {
        useCacheData = true;
        if(m_log.isDebugEnabled())
            m_log.debug("using cache to get the error values ...");
        errorCache = (DictionaryData)getCachedObject(bajacontext, "pageErrorCache");

	if(errorCache != null)

          updateSucceededStrVal = (String)errorCache.selectValue(null, "updateSucceeded");
    }

    // Only the value "false", after trimming, shows an error; any other value is treated as no
    // failure.
    if((updateSucceededStrVal != null) && updateSucceededStrVal.trim().equals("false"))
    {
        String updateMessageStrVal = "";
        String updateFailedMessageStrVal = "";
        if(!useCacheData)
        {
            updateMessageStrVal = (String)request.getAttribute("updateMessage");
            updateFailedMessageStrVal = (String)request.getAttribute("updateFailedMessage");
        } else
        if(errorCache != null)
        {
            updateMessageStrVal = (String)errorCache.selectValue(null, "updateMessage");
            updateFailedMessageStrVal = (String)errorCache.selectValue(null, "updateFailedMessage");
        }

        if(updateMessageStrVal == null)
            updateMessageStrVal = "";
        if(updateFailedMessageStrVal == null)
            updateFailedMessageStrVal = "";
        dataObjectData.put("exceptionOccurred", "true");
        dataObjectData.put("updateMessage", updateMessageStrVal);
        dataObjectData.put("updateFailedMessage", updateFailedMessageStrVal);

		// The error cache is reset after its values are copied, whether they came from the request
		// or from the cache.
		resetCachedObject(bajacontext, "pageErrorCache");
	}
    MetricColumnMetadata metricColumnMetadata = MetricDetailUtil.getMetricColumnMetadata(servletCtx, request, targetName, targetType, metricName, metricColumn);
    String keyColumnVal = metricColumnMetadata.getKeyColumn();
    String tempKeyColumnVal = keyColumnVal;
    int numberOfKeys = metricColumnMetadata.getNumKeys();
    StringBuffer sbVerbatimAllKeysLabel = new StringBuffer();
    StringBuffer sbVerbatimTextKeysLabel = new StringBuffer();
    StringBuffer sbVerbatimCompKeyLabel = new StringBuffer();

    MetricColumnMetadata keyColumnMetadata;
    // Key columns are numbered from 1. For example, labels "Mount Point" and "Type" give "Mount
    // Point;Type", "Mount Point + Type" and "mount point;type". A missing metadata entry is
    // skipped without adding a separator.
    for(int i = 1; i <= numberOfKeys; i++)
    {
        keyColumnMetadata = metricColumnMetadata.getKeyColumnMetadata(i);
        if(keyColumnMetadata != null)
        {
            if(i > 1)
            {
                sbVerbatimAllKeysLabel.append(";");
                sbVerbatimTextKeysLabel.append(" + ");
                sbVerbatimCompKeyLabel.append(";");
            }
            sbVerbatimAllKeysLabel.append(keyColumnMetadata.getLabel());
            sbVerbatimTextKeysLabel.append(keyColumnMetadata.getLabel());
            sbVerbatimCompKeyLabel.append((keyColumnMetadata.getLabel()).toLowerCase());
        }
    }

    String verbatimAllKeysLabel = sbVerbatimAllKeysLabel.toString();
    // If no key label was produced, because there are zero keys or no metadata, the raw key column
    // value is used.
    if(verbatimAllKeysLabel == null || verbatimAllKeysLabel.trim().length() == 0)
       verbatimAllKeysLabel = keyColumnVal;
    dataObjectData.put("keyColumnLabel", verbatimAllKeysLabel);

    String headerMsg = resourceBundle.getString("EDIT_KEY_COLUMN_HEADER_TEXT");

    headerMsg = MessageFormat.format(headerMsg, new Object[] {
      verbatimAllKeysLabel, targetName
    });
    dataObjectData.put("headerText", headerMsg);
    // The composite-key tip is shown only for more than one key. Its arguments are the "+"-joined
    // labels, the ";" separator and the lower-case ";"-joined labels.
    if(numberOfKeys > 1)
    {
        dataObjectData.put("showCompKeyTip", "true");
        dataObjectData.put("compKeyTipMsg", MessageFormat.format(resourceBundle.getString("MANAGE_METRIC_INDEX_COMP_KEY_MSG"), new Object[] {
         sbVerbatimTextKeysLabel.toString(), ";", sbVerbatimCompKeyLabel.toString()
        }));
    } else
    {
        dataObjectData.put("showCompKeyTip", "false");
    }
    String allOthers = resourceBundle.getString("ALL_OTHERS_LABEL");
    // This page's own saved data takes priority over the Edit Metric Thresholds cache. When it is
    // present its rows are reused, and beginIndex/endIndex are passed on only if they were stored.
    DictionaryData savedPageData = (DictionaryData)getCachedObject(bajacontext, getEditKeyColumnPageCacheName(page));
    if(savedPageData != null)
    {
        GenDataObjectList rows = (GenDataObjectList)savedPageData.selectValue(null, "row");
        if(rows == null)
           rows = new GenDataObjectList();
        String rowsBeginIndex = (String)savedPageData.selectValue(null, "beginIndex");
        String rowsEndIndex = (String)savedPageData.selectValue(null, "endIndex");
        if(m_log.isDebugEnabled())
        {
            m_log.debug("beginIndexStrVal: " + rowsBeginIndex);
            m_log.debug("endIndexStrVal: " + rowsEndIndex);
        }
        if(rowsBeginIndex != null)
            dataObjectData.put("beginIndex", rowsBeginIndex);
        if(rowsEndIndex != null)
            dataObjectData.put("endIndex", rowsEndIndex);
        // A new input row is appended only when rows exist and hasEmptyRow finds none of them
        // empty. It copies the first saved row; missing "mt" and "nk" become "0" and missing "no"
        // becomes "1". Its "eo" is the row count before appending, so two rows give "2".
        if(rows.getLength() > 0 && !hasEmptyRow(rows))
        {
            DictionaryData dataObjectRow = new DictionaryData();
            DictionaryData firstRow = (DictionaryData)rows.getItem(0);
            String mnVal = (String)firstRow.selectValue(null, "mn");
            String mcVal = (String)firstRow.selectValue(null, "mc");
            String mtVal = (String)firstRow.selectValue(null, "mt");
            String kcVal = (String)firstRow.selectValue(null, "kc");
            String cnVal = (String)firstRow.selectValue(null, "cn");
            String mgVal = (String)firstRow.selectValue(null, "mg");
            String tgVal = (String)firstRow.selectValue(null, "tg");
            String coVal = (String)firstRow.selectValue(null, "co");
            String ovVal = (String)firstRow.selectValue(null, "ov");
            String noVal = (String)firstRow.selectValue(null, "no");
            String keysVal = (String)firstRow.selectValue(null, "nk");
            if(mnVal == null)
                mnVal = "";
            if(mcVal == null)
                mcVal = "";
            if(mtVal == null)
                mtVal = "0";
            if(kcVal == null)
                kcVal = "";
            if(cnVal == null)
                cnVal = "";
            if(mgVal == null)
                mgVal = "";
            if(tgVal == null)
                tgVal = "";
            if(coVal == null)
                coVal = "";
            if(ovVal == null)
                ovVal = "";
            if(noVal == null)
                noVal = "1";
            if(keysVal == null)
                keysVal = "0";
            dataObjectRow.put("mn", mnVal);
            dataObjectRow.put("mc", mcVal);
            dataObjectRow.put("mt", mtVal);
            dataObjectRow.put("ml", "");
            dataObjectRow.put("metricLabelVal", "");
            dataObjectRow.put("kc", kcVal);
            dataObjectRow.put("kv", "");
            dataObjectRow.put("cn", cnVal);
            dataObjectRow.put("eo", rows.getLength() + "");
            dataObjectRow.put("mg", mgVal);
            dataObjectRow.put("tg", tgVal);
            dataObjectRow.put("co", coVal);
            dataObjectRow.put("ov", ovVal);
            dataObjectRow.put("wt", "");
            dataObjectRow.put("ct", "");
            dataObjectRow.put("no", noVal);
            dataObjectRow.put("fj", "");
            dataObjectRow.put("sv", "true");
            dataObjectRow.put("ic", "true");
            dataObjectRow.put("hc", "true");
            dataObjectRow.put("ds", "true");
            dataObjectRow.put("dkc", "false");
            dataObjectRow.put("dr", "false");
            dataObjectRow.put("isTextInput", "true");
            dataObjectRow.put("nk", keysVal);
            rows.addItem(dataObjectRow);
        }
        dataObjectData.put("node", "okNode");
        dataObjectData.put("row", rows);
        if(m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
        return dataObjectData;
    }
    // If the Edit Metric Thresholds data or its rows are gone, handleCachedDataLoss fills the
    // response and no rows are built.
    String key = getEditMetricThresholdsPageCacheName(page);
    DictionaryData pageData = (DictionaryData)getCachedObject(bajacontext, key);
    GenDataObjectList rows = null;
    if(pageData != null)
        rows = (GenDataObjectList)pageData.selectValue(null, "row");
    if(pageData == null || rows == null)
    {
        handleCachedDataLoss(bajacontext, page, dataObjectData);
        if(m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
        return dataObjectData;
    }
    for(int i = 0; i < rows.getLength(); i++)
    {
        DictionaryData dataRow = (DictionaryData)rows.getActualItem(i);
        String mnVal = (String)dataRow.selectValue(null, "mn");
        String mcVal = (String)dataRow.selectValue(null, "mc");
        String kcVal = (String)dataRow.selectValue(null, "kc");
        String kvVal = (String)dataRow.selectValue(null, "kv");
        String icVal = (String)dataRow.selectValue(null, "ic");
        String kdc = (String)dataRow.selectValue(null, "dkc");
        if(mnVal == null)
            mnVal = "";
        if(mcVal == null)
            mcVal = "";
        if(kcVal == null)
            kcVal = "";
        if(kvVal == null)
            kvVal = "";
        if(icVal == null)
            icVal = "";
        if(kdc == null)
            kdc = "";
        // The parent row has the same metric, column and key column, a blank key value and "ic"
        // equal to "false". If several rows match, the last one wins, because each match
        // overwrites the saved copy and its index.
        if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && keyColumnVal.equals(kcVal) && kvVal.trim().length() == 0 && icVal.equals("false"))
        {
            if(m_log.isDebugEnabled())
                m_log.debug("parent node key for this metric found, at index: " + i + ", saving it ...");
            pageDataFirstParentRow = new DictionaryData();
            copyNodeToNode(dataRow, pageDataFirstParentRow);
            firstKeyRowParentIndex = i;
        }
        // Rows that share the metric, column and key column, have a non-blank key value and a
        // "dkc" other than "true" become key rows. keyRowData ends up as the cached row itself, so
        // the "isTextInput" value set here also changes the row held in pageData. That data is
        // stored back below. keyBeginIndex and keyEndIndex are the first and last matching
        // positions in the cached list, and rows between them are not checked.
        if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && keyColumnVal.equals(kcVal) && kvVal.trim().length() > 0 && !kdc.equals("true"))
        {
            DictionaryData keyRowData = new DictionaryData();
            keyRowData = dataRow;
            keyRowData.put("isTextInput", "false");
            keyRows.addItem(keyRowData);
            if(keyBeginIndex == -1)
                keyBeginIndex = i;
            keyEndIndex = i;
        }
    }

    // With no key rows, the range starts just after the parent row and the end is -1. For example,
    // a parent at index 4 gives begin 5 and end -1. With no parent either, begin becomes 0.
    if(keyRows.getLength() == 0)
    {
        if(keyBeginIndex == -1)
            keyBeginIndex = firstKeyRowParentIndex + 1;
        keyEndIndex = -1;
    }
    DictionaryData dataRow = new DictionaryData();
    // The trailing blank input row takes its fields from the parent row found above, so that row
    // has to exist by this point.
    String mnVal = (String)pageDataFirstParentRow.selectValue(null, "mn");
    String mcVal = (String)pageDataFirstParentRow.selectValue(null, "mc");
    String mtVal = (String)pageDataFirstParentRow.selectValue(null, "mt");
    String kcVal = (String)pageDataFirstParentRow.selectValue(null, "kc");
    String cnVal = (String)pageDataFirstParentRow.selectValue(null, "cn");
    String mgVal = (String)pageDataFirstParentRow.selectValue(null, "mg");
    String tgVal = (String)pageDataFirstParentRow.selectValue(null, "tg");
    String coVal = (String)pageDataFirstParentRow.selectValue(null, "co");
    String ovVal = (String)pageDataFirstParentRow.selectValue(null, "ov");
    String noVal = (String)pageDataFirstParentRow.selectValue(null, "no");
    String keysVal = (String)pageDataFirstParentRow.selectValue(null, "nk");
    if(mnVal == null)
        mnVal = "";
    if(mcVal == null)
        mcVal = "";
    if(mtVal == null)
        mtVal = "0";
    if(kcVal == null)
        kcVal = "";
    if(cnVal == null)
        cnVal = "";
    if(mgVal == null)
        mgVal = "";
    if(tgVal == null)
        tgVal = "";
    if(coVal == null)
        coVal = "";
    if(ovVal == null)
        ovVal = "";
    if(noVal == null)
        noVal = "1";
    if(keysVal == null)
        keysVal = "0";
    dataRow.put("mn", mnVal);
    dataRow.put("mc", mcVal);
    dataRow.put("mt", mtVal);
    dataRow.put("ml", "");
    dataRow.put("metricLabelVal", "");
    dataRow.put("kc", kcVal);
    dataRow.put("kv", "");
    dataRow.put("cn", cnVal);
    // "eo" is the number of key rows found, counted before this blank row is added. Three matches
    // give "3", and the blank row becomes the fourth.
    dataRow.put("eo", keyRows.getLength() + "");
    dataRow.put("mg", mgVal);
    dataRow.put("tg", tgVal);
    dataRow.put("co", coVal);
    dataRow.put("ov", ovVal);
    dataRow.put("wt", "");
    dataRow.put("ct", "");
    dataRow.put("no", noVal);
    dataRow.put("fj", "");
    dataRow.put("sv", "true");
    dataRow.put("ic", "true");
    dataRow.put("hc", "true");
    dataRow.put("ds", "true");
    dataRow.put("dkc", "false");
    dataRow.put("dr", "false");
    dataRow.put("isTextInput", "true");
    dataRow.put("nk", keysVal);
    keyRows.addItem(dataRow);
    if(m_log.isDebugEnabled())
    {
        m_log.debug("begin index: " + keyBeginIndex);
        m_log.debug("end index: " + keyEndIndex);
    }
    dataObjectData.put("beginIndex", keyBeginIndex + "");
    dataObjectData.put("endIndex", keyEndIndex + "");
    dataObjectData.put("node", "okNode");
    dataObjectData.put("row", keyRows);
    // The Edit Metric Thresholds page data is written back under the same key, including the key
    // rows marked above.
    setCachedObject(bajacontext, key, pageData, Long.MAX_VALUE);
    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
    return dataObjectData;
  }

  /**
   * This method returns the column label of the current metric from the cached threshold
   * definitions. It takes the first definition with a matching metric name and column and
   * hasColumn set, in HashMap iteration order. If the definitions are missing, the Edit Key Column
   * page cache is reset instead.
   */
  private static String getMetricLabel(BajaContext bajaCtx, Page page)
  {
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    String metricLabelVal = null;

    DictionaryData pageData = (DictionaryData)getCachedObject(bajaCtx, getEditMetricThresholdsPageCacheName(page));
    HashMap mtdMap = null;
    if(pageData != null)
        mtdMap = (HashMap)pageData.selectValue(null, "METRIC_THR_DEFS_KEY");

    if(pageData == null || mtdMap == null)
    {
        resetCachedObject(bajaCtx, getEditKeyColumnPageCacheName(page));
    } else
    {
        String mnVal = null;
        String mcVal = null;
        boolean hcVal = false;

        MetricThrDefObj mtdObj = null;
        Iterator mapIterator = mtdMap.values().iterator();
        while(mapIterator.hasNext()) 
        {
            Object mapObj = mapIterator.next();
            // Null map values are skipped.
            if(mapObj == null)
                continue;
            mtdObj = (MetricThrDefObj)mapObj;
            mnVal = mtdObj.metricName;
            mcVal = mtdObj.metricColumn;
            hcVal = mtdObj.hasColumn;
            if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && hcVal)
            {
                metricLabelVal = mtdObj.metricColumnLabel;
                break;
            }
        }
     }
     // A missing or empty label falls back to the raw metric column name.
     if(metricLabelVal == null || metricLabelVal.equals(""))
     {
          metricLabelVal = metricColumn;
     }
     return metricLabelVal;
    }

  /**
 *   This method returns the Edit Key Column Page main header data.
 */
  public static DataObject getEditKeyColumnHeaderData(RenderingContext renderCtx, String s, String s1)
  {
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajaCtx.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderCtx);
    ResourceBundle bundle = null;
    DictionaryData dictionaryData = null;
    String headerVal = null;
    String metricLabelVal = null;
    dictionaryData = new DictionaryData();
    DictionaryData dictionarydata = dictionaryData;

    bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    // get the metric label
    metricLabelVal = getMetricLabel(bajaCtx, page);

    // The header is the bundle text, then ": ", then the metric label. The same string is
    // formatted into the page title.
    headerVal = bundle.getString("ADD_FILTERS_HEADER");
    headerVal += ": ";
    headerVal += metricLabelVal;

    dictionarydata.put("header", headerVal);
    dictionarydata.put("title", MntrUtil.getFormattedPageTitle(request, headerVal));
     return dictionarydata;
    }

  /* This method returns the rearrange keycolumns page main header data
 */
    public static DataObject getRearrangeKeyColumnsHeaderData(RenderingContext renderCtx, String s, String s1)
    {
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajaCtx.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderCtx);
    ResourceBundle bundle = null;
    DictionaryData dictionaryData = null;
    String headerVal = null;
    String metricLabelVal = null;
    dictionaryData = new DictionaryData();
    DictionaryData dictionarydata = dictionaryData;

    bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    // get the metric label
    metricLabelVal = getMetricLabel(bajaCtx, page);

    // This header is built the same way as the Add Filters header, using the rearrange text.
    headerVal = bundle.getString("REARRANGE_FILTERS_HEADER");
    headerVal += ": ";
    headerVal += metricLabelVal;

    dictionarydata.put("header", headerVal);
    dictionarydata.put("title", MntrUtil.getFormattedPageTitle(request, headerVal));
    return dictionarydata;
    }
}
