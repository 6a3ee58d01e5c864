/*
 * Holds Korean text for the same keys as the Japanese bundle, served by ListResourceBundle.
 * Because the class name ends in _ko, ResourceBundle.getBundle can choose it for the ko locale,
 * and a key missing here is looked up in the parent bundle instead.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * Adding a key here without adding it to the other locale bundles leaves those locales relying on
 * parent fallback for it.
 */
public class oracle_emrep_ExtMsg_ko extends ListResourceBundle {

  /**
   * Hands the shared static array to ListResourceBundle, which reads every row once to build its
   * lookup map.
   */
  public Object[][] getContents() {
    return contents;
  }
  /**
   * "targetCount" and "target_Count" differ only in spelling, yet they are distinct keys, and each
   * must stay so that a lookup by either one finds a value.
   */
  static final Object[][] contents = {
  {"Response",  "응답"},
  {"Status",  "상태"},
  {"Message",  "메시지"},
  {"Management_Servlet_Status",  "활성 관리 서블릿"},
  {"servicename",  "관리 서비스 이름"},
  {"since",  "이후 상태"},
  {"status",  "관리 서비스 상태"},
  {"loaderror",  "마지막 로드 오류"},
  {"load_run",  "총 로더 런타임(최근 시간)"},
  {"load_backlog",  "로드 보류 중인 파일"},
  {"load_directory",  "로더 디렉토리"},
  {"load_oldestfile",  "가장 오래된 로더 파일"},
  {"notification_count",  "처리된 통지"},
  {"DBMS_Job_Status",  "DBMS 작업 상태"},
  {"jobName",  "DBMS 작업 이름"},
  {"jobUpDown",  "DBMS 작업 작동/작동 중지"},
  {"jobInvalidTime",  "DBMS 작업의 잘못된 일정"},
  {"jobprocessing",  "DBMS 작업 처리 시간, 최근 시간에 대한 비율"},
  {"jobthroughput",  "초당 처리량"},
  {"scheduled",  "예정된 다음 런타임"},
  {"lasterror",  "마지막 오류"},
  {"Notification_Performance",  "통지 성능"},
  {"notificationUpDown",  "통지 작동/작동 중지"},
  {"notificationprocessing",  "통지 처리 시간, 최근 시간에 대한 비율"},
  {"notificationthroughput",  "초당 처리량"},
  {"waiting",  "대기 중인 통지"},
  {"delivery_avg",  "통지 전달 시간"},
  {"Job_Dispatcher_Performance",  "작업 할당자 성능"},
  {"joburl",  "작업 할당자 관리 서비스"},
  {"processing",  "작업 할당자 처리 시간, 최근 시간에 대한 비율"},
  {"throughput",  "초당 단계"},
  {"backlog",  "작업 할당자 작업 단계 평균 백로그"},
  {"Configuration",  "구성"},
  {"targetCount",  "대상 수"},
  {"userCount",  "사용자 수"},
  {"roleCount",  "롤 수"},
  {"groupCount",  "그룹 수"},
  {"totalRepSpace",  "총 저장소 테이블스페이스"},
  {"usedRepSpace",  "사용된 저장소 테이블스페이스"},
  {"Targets_not_uploading",  "데이터를 제공하지 않는 대상"},
  {"targets",  "데이터를 제공하지 않는 대상"},
  {"message",  "메시지"},
  {"Repository_sessions",  "저장소 세션"},
  {"omsName",  "관리 서비스 이름"},
  {"sessionCount",  "세션 수"},
  {"Duplicate_targets",  "중복 대상"},
  {"target_Count",  "대상 수"}
  };
}
