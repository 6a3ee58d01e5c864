package oracle.sysman.eml.mntr.metrics;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class MetricThresholdsDataObject implements Constants {

  /**
   * Saves the rows of the edit key column table, read from the page event,
   * to the cache when the filters are rearranged.
   */
  private static void saveEditKeyColumnDataToCacheForRearrangeFilters(
      BajaContext context,
      Page page,
      PageEvent event)
  {
    GenDataObjectList rows = new GenDataObjectList(false);

    DictionaryData rootDD = new DictionaryData();
    DictionaryData initialData = null;

    //Gets the flattened dataset out the event
    PageEventFlattenedDataSet flatDataSet =
        new PageEventFlattenedDataSet(event, "editKeyColumnTable");
    // An empty table returns early and leaves whatever is already cached under this page's key
    // unchanged.
    if (flatDataSet == null || flatDataSet.getLength() == 0)
    {
      return;
    }
    
    int rowsLen = flatDataSet.getLength();
    String cacheKey = getEditKeyColumnPageCacheName(page);
    
    //We have to flatten it out
    for (int index = 0; index < rowsLen; index++)
    {
      DictionaryData dd = null;
      
      //We have to create a single row and add it to the DataObjectList
      String mn = event.getParameter("editKeyColumnTable:mn:" + index);
      String mc = event.getParameter("editKeyColumnTable:mc:" + index);
      String ml = event.getParameter("editKeyColumnTable:ml:" + index);
      String metricLabelVal = event.getParameter("editKeyColumnTable:metricLabelVal:" + index);
      String mt = event.getParameter("editKeyColumnTable:mt:" + index);
      String kc = event.getParameter("editKeyColumnTable:kc:" + index);
      String kv = event.getParameter("editKeyColumnTable:kv:" + index);
      String cn = event.getParameter("editKeyColumnTable:cn:" + index);
      String eo = event.getParameter("editKeyColumnTable:eo:" + index);
      String mg = event.getParameter("editKeyColumnTable:mg:" + index);
      String tg = event.getParameter("editKeyColumnTable:tg:" + index);
      String co = event.getParameter("editKeyColumnTable:co:" + index);
      String ov = event.getParameter("editKeyColumnTable:ov:" + index);
      String wt = event.getParameter("editKeyColumnTable:wt:" + index);
      String ct = event.getParameter("editKeyColumnTable:ct:" + index);
      String no = event.getParameter("editKeyColumnTable:no:" + index);
      String fj = event.getParameter("editKeyColumnTable:fj:" + index);
      
      String sv = event.getParameter("editKeyColumnTable:sv:" + index);
      String ic = event.getParameter("editKeyColumnTable:ic:" + index);
      
      String hc = event.getParameter("editKeyColumnTable:hc:" + index);
      String ds = event.getParameter("editKeyColumnTable:ds:" + index);
      String dkc = event.getParameter("editKeyColumnTable:dkc:" + index);
      String dr = event.getParameter("editKeyColumnTable:dr:" + index);

      String nk = event.getParameter("editKeyColumnTable:nk:" + index);
      
      if (mn == null)
      {
        mn = "";
      }
      if (mc == null)
      {
        mc = "";
      }
      if (ml == null)
      {
        ml = "";
      }
      if (metricLabelVal == null)
      {
        metricLabelVal = "";
      }
      // Missing values default to "" except mt ("0"), no ("1") and nk ("1").
      if (mt == null)
      {
        mt = "0";
      }
      if (kc == null)
      {
        kc = "";
      }
      if (kv == null)
      {
        kv = "";
      }
      if (cn == null)
      {
        cn = "";
      }
      if (eo == null)
      {
        eo = "";
      }
      if (mg == null)
      {
        mg = "";
      }
      if (tg == null)
      {
        tg = "";
      }
      if (co == null)
      {
        co = "";
      }
      if (ov == null)
      {
        ov = "";
      }
      if (wt == null)
      {
        wt = "";
      }
      if (ct == null)
      {
        ct = "";
      }
      if (no == null)
      {
          no = "1";
      }
      if (fj == null)
      {
        fj = "";
      }
      if (sv == null)
      {
        sv= "";
      }
      if (ic == null)
      {
        ic= "";
      }
      if (hc == null)
      {
        hc= "";
      }
      if (ds == null)
      {
        ds= "";
      }
      if (dkc == null)
      {
        dkc= "";
      }
      if (dr == null)
      {
        dr= "";
      }
      if (nk == null)
      {
        nk = "1";
      }
      
      // A non-numeric nk counts as a single key for deriving the key value, but the raw nk text is
      // still stored. For example, nk "abc" gives numberOfKeys 1 and stores "abc".
      int numberOfKeys = 1;
      try
      {
        numberOfKeys = Integer.parseInt(nk);
      }
      catch (Exception e)
      {
        numberOfKeys = 1;
      }      
      //Template row, built from the first row, used when no row has a key value
      if (initialData == null)
      {
        initialData = new DictionaryData();
        initialData.put("mn", mn);
        initialData.put("mc", mc);
        initialData.put("ml", "");
        initialData.put("metricLabelVal", "");
        initialData.put("mt", mt);
        initialData.put("kc", kc);
        initialData.put("kv", "");
        initialData.put("cn", cn);
        initialData.put("eo", eo);
        initialData.put("mg", mg);
        initialData.put("tg", tg);
        initialData.put("co", co);
        initialData.put("ov", ov);
        initialData.put("wt", "");
        initialData.put("ct", "");
        initialData.put("no", no);
        
        initialData.put("fj", "");
        
        initialData.put("sv", "true");
        initialData.put("ic", "true");
        initialData.put("hc", "true");
        initialData.put("ds", "true");
        
        initialData.put("dkc", "false");
        initialData.put("dr", "false");
        
        initialData.put("isTextInput", "true");
        initialData.put("nk", nk);
      }


      // Rows with neither a key value nor a typed label are dropped, so blank rows from the table
      // never reach the cache.
      if (kv.trim().length() == 0 && metricLabelVal.trim().length() == 0)
      {
        continue;
      }
      
      // A label was typed but no key value is set. For a composite key (more than one key column)
      // the key value is derived from the label with ";" as the separator. For a single key the
      // label itself becomes the key value.
      if (kv.trim().length() == 0 && metricLabelVal.trim().length() > 0)
      {
        if (numberOfKeys > 1)
        {
          if (kv.trim().length() == 0)
          {
            kv = getCompKeyGuid(metricLabelVal, numberOfKeys, ";");
          }
          ml = metricLabelVal;
        }
        else
        {
          ml = metricLabelVal;
          kv = metricLabelVal;
        }
      }
      
      dd = new DictionaryData();
      dd.put("mn", mn);
      dd.put("mc", mc);
      dd.put("ml", ml);
      dd.put("metricLabelVal", metricLabelVal);
      dd.put("mt", mt);
      dd.put("kc", kc);
      dd.put("kv", kv);
      dd.put("cn", cn);
      dd.put("eo", eo);
      dd.put("mg", mg);
      dd.put("tg", tg);
      dd.put("co", co);
      dd.put("ov", ov);
      dd.put("wt", wt);
      dd.put("ct", ct);
      dd.put("no", no);
      dd.put("fj", fj);
      dd.put("sv", sv);
      dd.put("ic", ic);
      dd.put("hc", hc);
      dd.put("ds", ds);
      dd.put("dkc", dkc);
      dd.put("dr", dr);
      // Rows taken from the request are marked as not text input, unlike the template row.
      dd.put("isTextInput", "false");
      dd.put("nk", nk);
      rows.addItem(dd);
    }
    // Every row was dropped, so the template row is cached so the table still offers one row to
    // type into. It is never null here, because the loop ran at least once.
    if (rows.getLength() == 0)
    {
      rows.addItem(initialData);
    }
    rootDD.put("row", rows);

    // Makes sure we take the indices from the request parameters and
    //add it in
    String beginIndex = event.getParameter("beginIndex");
    String endIndex = event.getParameter("endIndex");
    // Paging bounds are copied only when the request carries them, so absent bounds are left out
    // of the cached data.
    if (beginIndex != null)
    {
      rootDD.put("beginIndex", beginIndex);
    }
    if (endIndex != null)
    {
      rootDD.put("endIndex", endIndex);
    }

    setCachedObject(context, cacheKey, rootDD, Long.MAX_VALUE);
  }


}
