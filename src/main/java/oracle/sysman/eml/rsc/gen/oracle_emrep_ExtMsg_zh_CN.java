/*
 * Supplies Simplified Chinese text for the shared message keys via ListResourceBundle, picked for
 * the zh_CN locale by its class-name suffix. A missing key falls back along the parent chain to
 * less specific bundles.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * Keys and their order match the other locale bundles, which keeps edits easy to compare across
 * them.
 */
public class oracle_emrep_ExtMsg_zh_CN extends ListResourceBundle {

  /**
   * Returns the static table for ListResourceBundle to load into its lookup map on first access.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * Case matters in the keys: "Response", "Status" and "Message" differ from lowercase forms such
   * as "status" and "message", which are separate entries.
   */
  static final Object[][] contents = {
  {"Response",  "响应"},
  {"Status",  "状态"},
  {"Message",  "消息"},
  {"Management_Servlet_Status",  "活动管理 Servlet"},
  {"servicename",  "管理服务名"},
  {"since",  "状态开始时间"},
  {"status",  "管理服务状态"},
  {"loaderror",  "上次加载错误"},
  {"load_run",  "前一小时中加载程序的总运行时间"},
  {"load_backlog",  "暂挂加载的文件"},
  {"load_directory",  "加载程序目录"},
  {"load_oldestfile",  "最旧的加载程序文件"},
  {"notification_count",  "已处理的通知数"},
  {"DBMS_Job_Status",  "DBMS 作业状态"},
  {"jobName",  "DBMS 作业名"},
  {"jobUpDown",  "DBMS 作业启动/关闭"},
  {"jobInvalidTime",  "DBMS 作业的错误调度"},
  {"jobprocessing",  "DBMS 作业处理时间, 前一小时的百分比"},
  {"jobthroughput",  "每秒吞吐量"},
  {"scheduled",  "下一个调度运行时间"},
  {"lasterror",  "上一错误"},
  {"Notification_Performance",  "通知性能"},
  {"notificationUpDown",  "通知启动/关闭"},
  {"notificationprocessing",  "通知处理时间, 前一小时的百分比"},
  {"notificationthroughput",  "每秒吞吐量"},
  {"waiting",  "通知等待"},
  {"delivery_avg",  "通知递送时间"},
  {"Job_Dispatcher_Performance",  "作业调度程序性能"},
  {"joburl",  "作业调度程序管理服务"},
  {"processing",  "作业调度程序处理时间, 前一小时的百分比"},
  {"throughput",  "每秒步骤数"},
  {"backlog",  "作业调度程序的作业步骤平均积压"},
  {"Configuration",  "配置"},
  {"targetCount",  "目标数"},
  {"userCount",  "用户数"},
  {"roleCount",  "角色数"},
  {"groupCount",  "组数"},
  {"totalRepSpace",  "总资料档案库表空间"},
  {"usedRepSpace",  "已用资料档案库表空间"},
  {"Targets_not_uploading",  "不提供数据的目标"},
  {"targets",  "不提供数据的目标"},
  {"message",  "消息"},
  {"Repository_sessions",  "资料档案库会话"},
  {"omsName",  "管理服务名"},
  {"sessionCount",  "会话计数"},
  {"Duplicate_targets",  "重复目标"},
  {"target_Count",  "目标计数"}
  };
}
