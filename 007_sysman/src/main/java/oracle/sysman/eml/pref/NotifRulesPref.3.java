package oracle.sysman.eml.pref;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;

public class NotifRulesPref implements Constants
{
  /**
   * Severity names and values are parallel arrays. Each value is a distinct bit, so a set of
   * severities fits in one integer mask.
   */
  protected static String[] m_sevNames = { "Critical", "Warning", "Clear" };
  protected static String[] m_sevValues = { "2", "4", "8" };
  /**
   * Availability names and values are parallel arrays, one bit per state from 2 up to 256. Keep
   * both arrays the same length and in the same order.
   */
  protected static String[] m_availNames = { "Up", "Down", "UnreachableStart", "UnreachableEnd", "MetricErrorStart", "MetricErrorEnd", "BlackoutStarted", "BlackoutEnded" };
  protected static String[] m_availValues = { "2", "4", "8", "16", "32", "64", "128", "256" };
  static Class class$oracle$sysman$resources$NotifMsg;
  static Class class$javax$servlet$ServletContext;

  /**
   * Builds the availability-state checkboxes for the rule page from the cached rule. If the cache
   * is gone, it returns only a title and hands off to the lost-data handling.
   */
  public static DataObject getAvailStatesData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAvailStatesData(): IN");
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue1 = "";
    String unusedValue2 = "";
    String unusedValue3 = "";
    String unusedValue4 = "";
    String unusedValue5 = "";
    String unusedValue6 = "";
    new ArrayList();
    new GenDataObjectList(false);
    // The Class object for the message bundle is looked up once and then kept in the static field.
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String availStatesLabel = bundle.getString("AVAILABILITY_STATES");
    getTargetsErrorData(context, data);
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    // With no cached rule there is nothing to render, so the page gets a title only.
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(context, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String targetType = (String)ruleInfo.selectValue(context, "itemTypeChoice");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String selectedItems = (String)cache.selectValue(context, "selectedItems");
    String availRenderMode = (String)cache.selectValue(context, "availRenderMode");
    // A missing render mode falls back to the default for the rule's target type.
    if (availRenderMode == null)
      availRenderMode = getAvailRenderDefaultValue(targetType);
    if (m_log.isDebugEnabled())
    {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("targetType: " + targetType);
      m_log.debug("selectMode: " + selectMode);
      m_log.debug("selectedItems: " + selectedItems);
      m_log.debug("availRenderMode: " + availRenderMode);
    }
    boolean hasRenderedState = false;
    ArrayList checkboxList = new ArrayList();
    // Integer.decode also accepts "0x" hex and leading-zero octal forms. A non-numeric mode throws
    // NumberFormatException.
    int availMask = Integer.decode(availRenderMode).intValue();
    // Rows 0, 1 and 2 hold the texts, hints and show-hint flags. Each row is indexed in step with
    // m_availNames, so each must be at least that long.
    String[][] textNamesHints = getAvailTextNamesHints(bajaContext);
    String[] texts = textNamesHints[0];
    String[] hints = textNamesHints[1];
    String[] showHints = textNamesHints[2];
    for (int index = 0; index < m_availNames.length; index++)
    {
      ArrayMap checkboxMap = new ArrayMap(4, 4);
      checkboxMap.put("name", m_availNames[index]);
      checkboxMap.put("text", texts[index]);
      checkboxMap.put("hint", hints[index]);
      checkboxMap.put("showHint", showHints[index]);
      // the render mode is a bit mask of the selected state values
      int stateValue = Integer.decode(m_availValues[index]).intValue();
      // A state is checked when its bit is set. For example, a mask of 6 (2 | 4) checks Up and
      // Down and leaves the rest unchecked.
      if ((availMask & stateValue) == stateValue)
        checkboxMap.put("checked", "true");
      else
        checkboxMap.put("checked", "false");
      // The checkbox is still added when the type does not support the state. It is just marked
      // unrendered, so the dataset always has one entry per state in a fixed order.
      if (shouldRenderAvailCheckBox(targetType, m_availNames[index]))
      {
        checkboxMap.put("rendered", "true");
        hasRenderedState = true;
      }
      else
      {
        checkboxMap.put("rendered", "false");
        // A hidden checkbox must not show its hint either.
        checkboxMap.put("showHint", "false");
      }
      checkboxMap.put("value", m_availValues[index]);
      checkboxList.add(new DictionaryData(checkboxMap));
    }
    DataObject[] checkboxes = (DataObject[])checkboxList.toArray(new DataObject[checkboxList.size()]);
    data.put("availcheckbox", new ArrayDataSet(checkboxes));
    String displayName = getTargetTypeDisplayName(bajaContext, targetType);
    // A blank display name falls back to the raw target type, so the message below always names
    // something.
    if (displayName.trim().length() == 0)
      displayName = targetType;
    // When the target type supports no state at all, a message replaces the empty checkbox group.
    if (!hasRenderedState)
    {
      data.put("showNoAvailStates", "true");
      Object[] args = { displayName };
      data.put("noAvailStatesMsg", MessageFormat.format(bundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), args));
    }
    String mode = (String)cache.selectValue(null, "mode");
    // The mode must be stored in the cache. Any value other than "create" or "edit" passes this
    // check but leaves the header and title unset.
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getAvailStatesData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { availStatesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      // The edit header takes the rule name as argument 0 and the section label as argument 1. The
      // create header takes only the label.
      Object[] headerArgs = { ruleName, availStatesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    return data;
  }

  /**
   * Builds the severity checkboxes, the selected-metric rows and the list of all metrics for the
   * rule's target type.
   */
  public static DataObject getMetricsDetailData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getMetricsDetailData(): IN");
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue = "";
    String currentOwner = "";
    String sevRenderMode = "2";
    ArrayList selectedMetricIds = new ArrayList();
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String metricsLabel = bundle.getString("METRICS");
    currentOwner = getCurrentOwner(bajaContext);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + currentOwner);
    getMetricsErrorData(context, data);
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    sevRenderMode = (String)cache.selectValue(context, "sevRenderMode");
    // With no stored severity mode, only Critical (value 2) starts out checked.
    if (sevRenderMode == null)
      sevRenderMode = "2";
    ArrayList checkboxList = new ArrayList();
    int sevMask = Integer.decode(sevRenderMode).intValue();
    String[] sevTexts = getSevTextNames(bajaContext);
    for (int index = 0; index < m_sevNames.length; index++)
    {
      ArrayMap checkboxMap = new ArrayMap(4, 4);
      checkboxMap.put("name", m_sevNames[index]);
      checkboxMap.put("text", sevTexts[index]);
      // the render mode is a bit mask of the selected severity values
      int sevValue = Integer.decode(m_sevValues[index]).intValue();
      // This is the same bit test as for availability. For example, a mask of 10 (2 | 8) checks
      // Critical and Clear.
      if ((sevMask & sevValue) == sevValue)
        checkboxMap.put("checked", "true");
      else
        checkboxMap.put("checked", "false");
      checkboxMap.put("value", m_sevValues[index]);
      checkboxList.add(new DictionaryData(checkboxMap));
    }
    DataObject[] checkboxes = (DataObject[])checkboxList.toArray(new DataObject[checkboxList.size()]);
    data.put("checkbox", new ArrayDataSet(checkboxes));
    GenDataObjectList selectedRows = new GenDataObjectList(false);
    String selectedMetrics = (String)cache.selectValue(context, "selectedMetrics");
    if (m_log.isDebugEnabled())
      m_log.debug("selectedMetrics: " + selectedMetrics);
    StringTokenizer tokenizer = null;
    // Selected metrics are stored as one string of ids joined by ';'. A null string gives no rows,
    // and empty tokens between separators are skipped.
    if (selectedMetrics != null)
      tokenizer = new StringTokenizer(selectedMetrics, ";");
    HashMap labelMap = (HashMap)cache.selectValue(null, "metricLabelMap");
    if (labelMap == null)
      labelMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("metricLabelMap.size(): " + labelMap.size());
    HashMap keyColumnMap = (HashMap)cache.selectValue(null, "keyColumnMap");
    if (keyColumnMap == null)
      keyColumnMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("keyColumnMap.size(): " + keyColumnMap.size());
    while ((tokenizer != null) && (tokenizer.hasMoreTokens()))
    {
      String metricId = tokenizer.nextToken();
      DictionaryData row = new DictionaryData();
      String metricLabel = (String)labelMap.get(metricId);
      // A metric with no usable label is shown by its id.
      if ((metricLabel == null) || (metricLabel.trim().length() == 0))
        metricLabel = metricId;
      String keyColumn = (String)keyColumnMap.get(metricId);
      if ((keyColumn == null) || (keyColumn.trim().length() == 0))
        keyColumn = "";
      row.put("selected", metricLabel);
      row.put("selID", metricId);
      row.put("keyColumn", keyColumn);
      selectedRows.addItem(row);
      // These ids are passed on so the full metric list can reflect what is already selected.
      selectedMetricIds.add(metricId);
    }
    data.put("selectedrowitem", selectedRows);
    // The rule info is read here without a null check, so a cache that exists must also hold
    // "notifRuleInfo".
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(null, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String targetType = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String mode = (String)cache.selectValue(null, "mode");
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getMetricsDetailData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { metricsLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      Object[] headerArgs = { ruleName, metricsLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    if (m_log.isDebugEnabled())
      m_log.debug("all metrics for type: " + targetType + " to be obtained");
    data.put("rowitem", getMetricsListForAllTargets(context, selectedMetricIds, targetType));
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getMetricsDetailData(): OUT");
    return data;
  }

  /**
   * Builds one row per selected metric that has a key column, for choosing either all key values
   * or specific ones. It also stores, in the cache, the mapping from each metric id to its row
   * number.
   */
  public static DataObject getSelectedMetricsData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getSelectedMetricsData(): IN");
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue = "";
    String currentOwner = "";
    ArrayList selectedMetricIds = new ArrayList();
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String indexesLabel = bundle.getString("INDEXES");
    currentOwner = getCurrentOwner(bajaContext);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + currentOwner);
    getIndexesErrorData(context, data);
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    GenDataObjectList selectedRows = new GenDataObjectList(false);
    String selectedMetrics = (String)cache.selectValue(context, "selectedMetrics");
    if (m_log.isDebugEnabled())
      m_log.debug("selectedMetrics: " + selectedMetrics);
    StringTokenizer tokenizer = null;
    if (selectedMetrics != null)
      tokenizer = new StringTokenizer(selectedMetrics, ";");
    HashMap selectedKeyValueMap = (HashMap)cache.selectValue(null, "selectedKeyValueMap");
    if (selectedKeyValueMap == null)
      selectedKeyValueMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("selectedKeyValueMap.size(): " + selectedKeyValueMap.size());
    HashMap labelMap = (HashMap)cache.selectValue(null, "metricLabelMap");
    if (labelMap == null)
      labelMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("metricLabelMap.size(): " + labelMap.size());
    HashMap keyColumnMap = (HashMap)cache.selectValue(null, "keyColumnMap");
    if (keyColumnMap == null)
      keyColumnMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("keyColumnMap.size(): " + keyColumnMap.size());
    HashMap rowNumMap = new HashMap();
    ServletContext servletContext = (ServletContext)bajaContext.getService(class$javax$servlet$ServletContext == null ? (class$javax$servlet$ServletContext = class$("javax.servlet.ServletContext")) : class$javax$servlet$ServletContext, null);
    IntegrationManager integrationManager = IntegrationManager.getInstance(servletContext);
    // i counts only the rows actually added, so it matches the row's position in selectedRows.
    int i = 0;
    while ((tokenizer != null) && (tokenizer.hasMoreTokens()))
    {
      String metricId = tokenizer.nextToken();
      DictionaryData row = new DictionaryData();
      // This is recorded before the key-column check, so a skipped metric still gets an entry,
      // carrying the number of the next emitted row. For ids A (no key column), B and C, the map
      // holds A:0, B:0 and C:1.
      rowNumMap.put(metricId, metricId + ":" + i);
      String metricLabel = (String)labelMap.get(metricId);
      if ((metricLabel == null) || (metricLabel.trim().length() == 0))
        metricLabel = metricId;
      String hasKeyColumn = "true";
      String keyColumn = (String)keyColumnMap.get(metricId);
      String allSelected = "true";
      String selectSelected = "false";
      String keyValues = "";
      String wildcardValue = "%";
      // A metric without a key column has no per-key values to choose from, so it gets no row and
      // does not advance i.
      if ((keyColumn == null) || (keyColumn.trim().length() == 0))
      {
        allSelected = "";
        selectSelected = "false";
        // metrics without a key column get no row
        continue;
      }
      String selectedValues = (String)selectedKeyValueMap.get(metricId);
      // "%" is the wildcard for every key value. Any other stored value switches the row to the
      // "select specific" choice and shows those values.
      if ((selectedValues != null) && (!selectedValues.equals("%")))
      {
        allSelected = "false";
        selectSelected = "true";
        keyValues = selectedValues;
      }
      // metric id has the form type|metric|metricColumn
      StringTokenizer idTokenizer = new StringTokenizer(metricId, "|");
      String targetType = idTokenizer.nextToken();
      String metricName = idTokenizer.nextToken();
      String metricColumn = idTokenizer.nextToken();
      HashMap urlParams = new HashMap(3);
      urlParams.put("type", targetType);
      urlParams.put("metric", metricName);
      urlParams.put("metricColumn", metricColumn);
      // The local selectIndexes page is the default target. A non-blank URL from a registered
      // SELECT_METRIC_OBJECTS generator replaces it.
      String selectUrl = URLUtil.getUixURL(bajaContext, "selectIndexes", urlParams, null);
      URLGenerator urlGenerator = integrationManager.getPageURLGenerator(servletContext, request, "SELECT_METRIC_OBJECTS", urlParams);
      if (m_log.isDebugEnabled())
        m_log.debug("mdURLG=" + urlGenerator);
      if (urlGenerator != null)
      {
        String generatedUrl = urlGenerator.getURL(servletContext, request, urlParams);
        if (m_log.isDebugEnabled())
          m_log.debug("generatedURL=" + generatedUrl);
        if ((generatedUrl != null) && (generatedUrl.trim().length() != 0))
          selectUrl = generatedUrl;
      }
      // The popup callback reads window.myData to find the table row it should update. The
      // "indexTable:id:i" tag must match the row number kept in rowNumMap.
      String onClickScript = "window.myData = 'indexTable:" + metricId + ":" + i + "';" + " openWindow(window, '" + selectUrl + "', " + "'" + "lovWindow" + "'" + ", " + "{width:500, height:430}" + ", " + "true" + ", " + "'" + "dialog" + "'" + ", " + "myCallBackT" + "); return false;";
      String keyColLabel = getKeyColLabel(bajaContext, targetType, metricName, metricColumn);
      Object[] labelArgs = { keyColLabel };
      String allObjectsMsg = MessageFormat.format(bundle.getString("ALL_METRIC_INDEXES"), labelArgs);
      row.put("allObjects", allObjectsMsg);
      row.put("selected", metricLabel);
      row.put("selID", metricId);
      row.put("metric", metricLabel);
      row.put("keyColumn", keyColumn);
      row.put("hasKeyColumn", hasKeyColumn);
      // Each row's radio group name is unique per metric, so rows do not share a selection.
      row.put("radioName", "rbtn|" + metricId);
      row.put("allSelected", allSelected);
      row.put("selectSelected", selectSelected);
      row.put("keyValues", keyValues);
      row.put("onClickScript", onClickScript);
      selectedRows.addItem(row);
      selectedMetricIds.add(metricId);
      i++;
    }
    if (m_log.isDebugEnabled())
      m_log.debug(" i=" + i + " getBlockSize()=" + selectedRows.getBlockSize() + " getMax()=" + selectedRows.getMax());
    data.put("selectedrowitem", selectedRows);
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(null, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String ruleTargetType = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String mode = (String)cache.selectValue(null, "mode");
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getSelectedMetricsData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { indexesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      Object[] headerArgs = { ruleName, indexesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    // The row-number map is rewritten in the cache on every render, so later request handling sees
    // the numbering of the rows just shown.
    cache.put("metricWithRowNumMap", rowNumMap);
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getSelectedMetricsData(): OUT");
    return data;
  }
}
