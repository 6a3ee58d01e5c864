/*
 * Supplies localized display strings for a fixed set of status, performance and configuration
 * labels, as key–value pairs read through the standard ResourceBundle lookup. getContents hands
 * the shared static table to ListResourceBundle, which turns it into its lookup map on first use;
 * callers then fetch a label by its key with getString.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * The _zh_TW suffix lets ResourceBundle.getBundle choose this class for that locale; a key not
 * found here is looked up in the parent bundle, such as the base-named class, if one exists.
 */
public class oracle_emrep_ExtMsg_zh_TW
  extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to fill its lookup map, so each pair needs a non-null String key
   * and a non-null value or loading fails with a NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the same array on every call rather than a fresh copy.
    return contents;
  }

  /**
   * Keys are case-sensitive, so "Status" and "status", or "Message" and "message", are separate
   * entries with their own values; different keys, such as "targets" and "Targets_not_uploading",
   * may map to identical text.
   */
  static final Object[][] contents =
  {
    {"Response", "\u56de\u61c9"},
    {"Status", "\u72c0\u614b"},
    {"Message", "\u8a0a\u606f"},
    {"Management_Servlet_Status", "\u4f5c\u7528\u4e2d\u7684\u7ba1\u7406 Servlet"},
    {"servicename", "\u7ba1\u7406\u670d\u52d9\u540d\u7a31"},
    {"since", "\u72c0\u614b"},
    {"status", "\u7ba1\u7406\u670d\u52d9\u72c0\u614b"},
    {"loaderror", "\u4e0a\u4e00\u500b\u8f09\u5165\u932f\u8aa4"},
    {"load_run", "\u524d\u4e00\u5c0f\u6642\u7684\u7e3d\u8f09\u5165\u5668\u57f7\u884c\u6642\u9593"},
    {"load_backlog", "\u64f1\u7f6e\u8f09\u5165\u7684\u6a94\u6848"},
    {"load_directory", "\u8f09\u5165\u5668\u76ee\u9304"},
    {"load_oldestfile", "\u6700\u820a\u7684\u8f09\u5165\u5668\u6a94\u6848"},
    {"notification_count", "\u5df2\u8655\u7406\u7684\u901a\u77e5"},
    {"DBMS_Job_Status", "DBMS \u5de5\u4f5c\u72c0\u614b"},
    {"jobName", "DBMS \u5de5\u4f5c\u540d\u7a31"},
    {"jobUpDown", "\u555f\u52d5\u53ca\u95dc\u9589 DBMS \u5de5\u4f5c"},
    {"jobInvalidTime", "DBMS \u7121\u6548\u5de5\u4f5c\u6392\u7a0b "},
    {"jobprocessing", "DBMS \u5de5\u4f5c\u8655\u7406\u6642\u9593, \u524d\u4e00\u5c0f\u6642 %"},
    {"jobthroughput", "\u50b3\u8f38\u91cf (\u6bcf\u79d2)"},
    {"scheduled", "\u4e0b\u6b21\u6392\u5b9a\u7684\u57f7\u884c\u6642\u9593"},
    {"lasterror", "\u4e0a\u4e00\u500b\u932f\u8aa4"},
    {"Notification_Performance", "\u901a\u77e5\u6548\u80fd"},
    {"notificationUpDown", "\u555f\u52d5\u53ca\u95dc\u9589\u901a\u77e5"},
    {"notificationprocessing", "\u901a\u77e5\u8655\u7406\u6642\u9593, \u524d\u4e00\u5c0f\u6642 %"},
    {"notificationthroughput", "\u50b3\u8f38\u91cf (\u6bcf\u79d2)"},
    {"waiting", "\u7b49\u5f85\u7684\u901a\u77e5"},
    {"delivery_avg", "\u901a\u77e5\u50b3\u905e\u6642\u9593"},
    {"Job_Dispatcher_Performance", "\u5de5\u4f5c\u5206\u914d\u5668\u6548\u80fd"},
    {"joburl", "\u5de5\u4f5c\u5206\u914d\u5668\u7ba1\u7406\u670d\u52d9"},
    {"processing", "\u5de5\u4f5c\u5206\u914d\u5668\u8655\u7406\u6642\u9593, \u524d\u4e00\u5c0f\u6642 %"},
    {"throughput", "\u6b65\u9a5f (\u6bcf\u79d2)"},
    {"backlog", "\u5de5\u4f5c\u5206\u914d\u5668\u5de5\u4f5c\u6b65\u9a5f\u5e73\u5747\u5b58\u91cf (Backlog)"},
    {"Configuration", "\u7d44\u614b"},
    {"targetCount", "\u76ee\u6a19\u6578\u76ee"},
    {"userCount", "\u4f7f\u7528\u8005\u6578\u76ee"},
    {"roleCount", "\u89d2\u8272\u6578\u76ee"},
    {"groupCount", "\u7fa4\u7d44\u6578\u76ee"},
    {"totalRepSpace", "\u7e3d\u5132\u5b58\u5340\u57df\u8868\u683c\u7a7a\u9593"},
    {"usedRepSpace", "\u4f7f\u7528\u7684\u5132\u5b58\u5340\u57df\u8868\u683c\u7a7a\u9593"},
    {"Targets_not_uploading", "\u672a\u63d0\u4f9b\u8cc7\u6599\u7684\u76ee\u6a19"},
    {"targets", "\u672a\u63d0\u4f9b\u8cc7\u6599\u7684\u76ee\u6a19"},
    {"message", "\u8a0a\u606f"},
    {"Repository_sessions", "\u5132\u5b58\u5340\u57df\u968e\u6bb5\u4f5c\u696d"},
    {"omsName", "\u7ba1\u7406\u670d\u52d9\u540d\u7a31"},
    {"sessionCount", "\u968e\u6bb5\u4f5c\u696d\u8a08\u6578"},
    {"Duplicate_targets", "\u91cd\u8907\u7684\u76ee\u6a19"},
    {"target_Count", "\u76ee\u6a19\u8a08\u6578"}
  };
}
