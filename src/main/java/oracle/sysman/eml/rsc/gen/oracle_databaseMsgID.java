/*
 * Declares string keys as public static final fields, each initialised with a literal spelled
 * exactly like its own field name; for example, sql_response_time holds "sql_response_time". There
 * are no methods and no instance state, so nothing runs beyond loading the class and there is no
 * call order to follow. Callers name a field instead of repeating the literal. Every initialiser
 * is a constant expression, so javac copies each value into the class files of the code that names
 * it, and editing a value here has no effect on that code until it is recompiled.
 */
package oracle.sysman.eml.rsc.gen;

/**
 * No constructor is declared, so the compiler adds a public no-argument one, and the class is not
 * final. Every member is static, so an instance carries no state and callers only need the class
 * name. Related keys share a leading group word, but nothing here builds a key by joining strings
 * at run time; each value is written out in full. Adding a key means writing its whole text by
 * hand and keeping it equal to the field name, as every other member does.
 */
public class oracle_databaseMsgID {

  /**
   * The two default-message keys are distinct strings that differ only by the _WITH_KEY suffix.
   * String.equals returns false between them, so code that picks the wrong field gets a different
   * lookup key and no compile error. Because both fields are compile-time constants, they can also
   * serve as case labels in a switch on a String.
   */
  public final static String EMAGENT_DEFAULT_MESSAGE  = "EMAGENT_DEFAULT_MESSAGE"  ;

  public final static String EMAGENT_DEFAULT_MESSAGE_WITH_KEY  = "EMAGENT_DEFAULT_MESSAGE_WITH_KEY"  ;

  /**
   * Unlike most members, name carries no group prefix; its value is the four-letter string "name".
   * Comparisons against it are exact and case-sensitive, so "Name" or "NAME" do not match.
   */
  public final static String name =  "name";

  /**
   * Seven _iprop keys follow, with mixed capitalisation: OracleHome_iprop, UserName_iprop and
   * MachineName_iprop start upper-case, while password_iprop and role_iprop start lower-case.
   * String.equals is case-sensitive, so "port_iprop" does not equal Port_iprop. Any key typed by
   * hand must copy the exact casing of the literal shown.
   */
  public final static String OracleHome_iprop  = "OracleHome_iprop"  ;

  public final static String UserName_iprop  = "UserName_iprop"  ;

  /**
   * The field holds only the key text "password_iprop". It stores no credential of its own, and no
   * value beyond this literal is attached to it here.
   */
  public final static String password_iprop  = "password_iprop"  ;

  public final static String role_iprop  = "role_iprop"  ;

  public final static String MachineName_iprop  = "MachineName_iprop"  ;

  public final static String Port_iprop  = "Port_iprop"  ;

  public final static String SID_iprop  = "SID_iprop"  ;

  /**
   * sql_response acts as a group head, and the two keys after it extend it with an underscore and
   * a member word. That layout recurs through the file: a head key, members that begin with the
   * head followed by "_", and sometimes an extra _short form of one member. The prefix exists only
   * in the literal text, so a new member must repeat it by hand to be found by any prefix match on
   * "sql_response_".
   */
  public final static String sql_response  = "sql_response"  ;

  public final static String sql_response_time  = "sql_response_time"  ;

  /**
   * The _short key is a separate string from sql_response_time. Code that can show either the long
   * or the short form has to reference both constants. Changing one of them does not change the
   * other.
   */
  public final static String sql_response_time_short  = "sql_response_time_short"  ;

  /**
   * This is the head of the largest group. Most members come as an _ps and _pt pair, and some add
   * an _ps_short. The set is uneven: commits and rollbacks have _ps and _pt but no _short,
   * dbwrcheckpoints has only _ps, and networkbytes has only _ps. Code that walks the members must
   * not assume that all three forms exist for every stem.
   */
  public final static String instance_throughput  = "instance_throughput"  ;

  /**
   * logons_current has no _ps or _pt suffix, only a _short partner. It is the one member with
   * "current" in it, and it is separate from the logons_ps and logons_pt keys declared further
   * down.
   */
  public final static String instance_throughput_logons_current  = "instance_throughput_logons_current"  ;

  public final static String instance_throughput_logons_current_short  = "instance_throughput_logons_current_short"  ;

  public final static String instance_throughput_transactions_ps  = "instance_throughput_transactions_ps"  ;

  public final static String instance_throughput_transactions_ps_short  = "instance_throughput_transactions_ps_short"  ;

  public final static String instance_throughput_physreads_ps  = "instance_throughput_physreads_ps"  ;

  public final static String instance_throughput_physreads_ps_short  = "instance_throughput_physreads_ps_short"  ;

  /**
   * Here the _pt key follows the _ps_short key, so this stem is declared in the order ps,
   * ps_short, pt. Declaration order has no effect on any value: each field is a literal constant
   * and none refers to another, so reordering the members changes nothing at run time.
   */
  public final static String instance_throughput_physreads_pt = "instance_throughput_physreads_pt"  ;

  public final static String instance_throughput_physwrites_ps = "instance_throughput_physwrites_ps"  ;

  public final static String instance_throughput_physwrites_ps_short = "instance_throughput_physwrites_ps_short"  ;

  public final static String instance_throughput_physwrites_pt = "instance_throughput_physwrites_pt"  ;

  /**
   * The redosize trio uses the same ps, ps_short, pt layout as physreads and physwrites above. A
   * string test such as key.endsWith("_short") picks out the middle member and neither of the
   * others.
   */
  public final static String instance_throughput_redosize_ps = "instance_throughput_redosize_ps" ;

  public final static String instance_throughput_redosize_ps_short = "instance_throughput_redosize_ps_short" ;

  public final static String instance_throughput_redosize_pt = "instance_throughput_redosize_pt"  ;

  public final static String instance_throughput_logons_ps = "instance_throughput_logons_ps" ;

  public final static String instance_throughput_logons_ps_short = "instance_throughput_logons_ps_short" ;

  public final static String instance_throughput_logons_pt = "instance_throughput_logons_pt" ;

  /**
   * commits and rollbacks have both _ps and _pt keys but no _short key. A lookup that appends
   * "_short" to instance_throughput_commits_ps produces a string that no field in this class
   * declares.
   */
  public final static String instance_throughput_commits_ps = "instance_throughput_commits_ps";

  public final static String instance_throughput_commits_pt = "instance_throughput_commits_pt";

  public final static String instance_throughput_rollbacks_ps = "instance_throughput_rollbacks_ps" ;

  public final static String instance_throughput_rollbacks_pt = "instance_throughput_rollbacks_pt"  ;

  public final static String instance_throughput_usercalls_ps = "instance_throughput_usercalls_ps"  ;

  public final static String instance_throughput_usercalls_pt = "instance_throughput_usercalls_pt"  ;

  public final static String instance_throughput_recurscalls_ps = "instance_throughput_recurscalls_ps" ;

  public final static String instance_throughput_recurscalls_pt = "instance_throughput_recurscalls_pt" ;

  public final static String instance_throughput_logreads_ps = "instance_throughput_logreads_ps" ;

  public final static String instance_throughput_logreads_ps_short = "instance_throughput_logreads_ps_short" ;

  public final static String instance_throughput_logreads_pt = "instance_throughput_logreads_pt" ;

  /**
   * dbwrcheckpoints appears only with _ps. Replacing the suffix gives
   * instance_throughput_dbwrcheckpoints_pt, and no field declares that string.
   */
  public final static String instance_throughput_dbwrcheckpoints_ps = "instance_throughput_dbwrcheckpoints_ps" ;

  public final static String instance_throughput_redowrites_ps = "instance_throughput_redowrites_ps"  ;

  public final static String instance_throughput_redowrites_pt = "instance_throughput_redowrites_pt"  ;

  public final static String instance_throughput_tabscanslong_ps = "instance_throughput_tabscanslong_ps"  ;

  public final static String instance_throughput_tabscanslong_pt = "instance_throughput_tabscanslong_pt"  ;

  public final static String instance_throughput_parses_ps = "instance_throughput_parses_ps"  ;

  public final static String instance_throughput_parses_pt = "instance_throughput_parses_pt"  ;

  public final static String instance_throughput_hardparses_ps = "instance_throughput_hardparses_ps"  ;

  public final static String instance_throughput_hardparses_pt = "instance_throughput_hardparses_pt"  ;

  public final static String instance_throughput_executions_ps = "instance_throughput_executions_ps"  ;

  public final static String instance_throughput_executions_ps_short = "instance_throughput_executions_ps_short"  ;

  public final static String instance_throughput_sortsdisk_ps = "instance_throughput_sortsdisk_ps"  ;

  public final static String instance_throughput_sortsdisk_pt = "instance_throughput_sortsdisk_pt"  ;

  /**
   * The suffix here is _psort, not _ps or _pt. For example,
   * "instance_throughput_rows_psort".endsWith("_ps") is false, so a filter that keeps only keys
   * ending in _ps or _pt leaves this one out.
   */
  public final static String instance_throughput_rows_psort = "instance_throughput_rows_psort"  ;

  /**
   * These three throughput members end in _pct rather than _ps or _pt, so the throughput group
   * mixes suffix styles. A suffix-based split into per-second-style and percent-style keys has to
   * check for _pct explicitly.
   */
  public final static String instance_throughput_executeswoparse_pct = "instance_throughput_executeswoparse_pct"  ;

  public final static String instance_throughput_softparse_pct = "instance_throughput_softparse_pct"  ;

  public final static String instance_throughput_usercall_pct = "instance_throughput_usercall_pct"  ;

  /**
   * instance_throughput_tabscanall_ps differs by one letter from
   * instance_throughput_tabscansall_ps, which is declared further down. The two strings are not
   * equal, so choosing the wrong field silently yields the other key. tabscanstotal, declared
   * next, is a third distinct stem.
   */
  public final static String instance_throughput_tabscanall_ps = "instance_throughput_tabscanall_ps"  ;

  public final static String instance_throughput_tabscanall_pt = "instance_throughput_tabscanall_pt"  ;

  public final static String instance_throughput_tabscanstotal_ps = "instance_throughput_tabscanstotal_ps"  ;

  public final static String instance_throughput_tabscanstotal_pt = "instance_throughput_tabscanstotal_pt"  ;

  /**
   * networkbytes has a single _ps key with no _pt partner, and it closes the first run of
   * throughput keys. More keys with the same prefix appear after the global_cache and hdm groups.
   */
  public final static String instance_throughput_networkbytes_ps = "instance_throughput_networkbytes_ps"  ;

  /**
   * The five _pct members here share this prefix with a second run of instance_efficiency keys
   * declared much later. Collecting every key in the group therefore needs a scan of the whole
   * class, not of this block alone.
   */
  public final static String instance_efficiency = "instance_efficiency"  ;

  /**
   * Four of these five members take an alert key made by appending "_alertmessage". The
   * redologalloc member does not: its alert field begins with instance_eff_ instead of
   * instance_efficiency_.
   */
  public final static String instance_efficiency_bufcachehit_pct = "instance_efficiency_bufcachehit_pct"  ;

  public final static String instance_efficiency_libcache_hit_pct = "instance_efficiency_libcache_hit_pct"  ;

  public final static String instance_efficiency_dictionaryhit_pct = "instance_efficiency_dictionaryhit_pct"  ;

  public final static String instance_efficiency_inmem_sort_pct = "instance_efficiency_inmem_sort_pct"  ;

  public final static String instance_efficiency_redologalloc_hit_pct = "instance_efficiency_redologalloc_hit_pct"  ;

  /**
   * Each of the three sga_pool_wastage members has an alert key that is the member key plus
   * "_alertmessage". For example, "sga_pool_wastage_shared_free_pct" + "_alertmessage" equals the
   * value of sga_pool_wastage_shared_free_pct_alertmessage. The group head itself has no alert
   * key.
   */
  public final static String sga_pool_wastage = "sga_pool_wastage"  ;

  public final static String sga_pool_wastage_shared_free_pct = "sga_pool_wastage_shared_free_pct"  ;

  public final static String sga_pool_wastage_large_free_pct = "sga_pool_wastage_large_free_pct"  ;

  public final static String sga_pool_wastage_java_free_pct = "sga_pool_wastage_java_free_pct"  ;

  /**
   * The alert keys for this group do not reuse its prefix: they start with wait_pcts_. For
   * example, wait_bottlenecks_log_file_sync_pct pairs by stem with
   * wait_pcts_log_file_sync_pct_alertmessage. Appending "_alertmessage" to a member key here
   * produces a string that no field declares.
   */
  public final static String wait_bottlenecks = "wait_bottlenecks"  ;

  public final static String wait_bottlenecks_local_write_wait_pct = "wait_bottlenecks_local_write_wait_pct"  ;

  public final static String wait_bottlenecks_net_reset_to_client_pct = "wait_bottlenecks_net_reset_to_client_pct"  ;

  public final static String wait_bottlenecks_net_reset_to_dblink_pct = "wait_bottlenecks_net_reset_to_dblink_pct" ;

  public final static String wait_bottlenecks_enqueue_dml_pct = "wait_bottlenecks_enqueue_dml_pct"  ;

  public final static String wait_bottlenecks_enqueue_row_lock_pct = "wait_bottlenecks_enqueue_row_lock_pct"  ;

  public final static String wait_bottlenecks_enqueue_userdef_pct = "wait_bottlenecks_enqueue_userdef_pct"  ;

  public final static String wait_bottlenecks_log_file_sync_pct = "wait_bottlenecks_log_file_sync_pct" ;

  public final static String wait_bottlenecks_buffer_busy_waits_pct = "wait_bottlenecks_buffer_busy_waits_pct"  ;

  /**
   * The wait_pcts alert key for this stem ends in _alertmsg, not _alertmessage. A search for keys
   * ending in "_alertmessage" misses it, and so does the one for log_file_switch_complete_pct.
   */
  public final static String wait_bottlenecks_latch_cache_buffer_chains_pct = "wait_bottlenecks_latch_cache_buffer_chains_pct" ;

  public final static String wait_bottlenecks_latch_library_cache_pct = "wait_bottlenecks_latch_library_cache_pct"  ;

  public final static String wait_bottlenecks_library_cache_load_lock_pct = "wait_bottlenecks_library_cache_load_lock_pct"  ;

  public final static String wait_bottlenecks_library_cache_lock_pct = "wait_bottlenecks_library_cache_lock_pct"  ;

  public final static String wait_bottlenecks_library_cache_pin_pct = "wait_bottlenecks_library_cache_pin_pct"  ;

  public final static String wait_bottlenecks_pipe_put_pct = "wait_bottlenecks_pipe_put_pct"  ;

  public final static String wait_bottlenecks_row_cache_lock_pct = "wait_bottlenecks_row_cache_lock_pct"  ;

  /**
   * The enqueue_hw, enqueue_st and enqueue_alloc_itl members have abbreviated forms ending in
   * _sht, declared near the end of the class, instead of the _short suffix used elsewhere in this
   * group. The same holds for enqueue_row_lock, enqueue_userdef and log_file_switch_ckpt.
   */
  public final static String wait_bottlenecks_enqueue_hw_pct = "wait_bottlenecks_enqueue_hw_pct" ;

  public final static String wait_bottlenecks_enqueue_st_pct = "wait_bottlenecks_enqueue_st_pct"  ;

  public final static String wait_bottlenecks_enqueue_alloc_itl_pct = "wait_bottlenecks_enqueue_alloc_itl_pct"  ;

  public final static String wait_bottlenecks_free_buffer_waits_pct = "wait_bottlenecks_free_buffer_waits_pct"  ;

  public final static String wait_bottlenecks_latch_redo_copy_pct = "wait_bottlenecks_latch_redo_copy_pct"  ;

  public final static String wait_bottlenecks_latch_shared_pool_pct = "wait_bottlenecks_latch_shared_pool_pct"  ;

  public final static String wait_bottlenecks_log_buffer_space_pct = "wait_bottlenecks_log_buffer_space_pct"  ;

  public final static String wait_bottlenecks_log_file_switch_arch_pct = "wait_bottlenecks_log_file_switch_arch_pct"  ;

  public final static String wait_bottlenecks_log_file_switch_ckpt_pct = "wait_bottlenecks_log_file_switch_ckpt_pct"  ;

  /**
   * This member's alert key ends in _alertmsg, and its clear key ends in _alertmsg_clear. The
   * clear key is still the alert key plus "_clear", as it is for every alert key in the class.
   */
  public final static String wait_bottlenecks_log_file_switch_complete_pct = "wait_bottlenecks_log_file_switch_complete_pct"  ;

  public final static String wait_bottlenecks_log_switch_arch_pct = "wait_bottlenecks_log_switch_arch_pct"  ;

  public final static String wait_bottlenecks_write_complete_waits_pct = "wait_bottlenecks_write_complete_waits_pct"  ;

  public final static String wait_bottlenecks_net_msg_to_client_pct = "wait_bottlenecks_net_msg_to_client_pct"  ;

  public final static String wait_bottlenecks_net_msg_to_dblink_pct = "wait_bottlenecks_net_msg_to_dblink_pct" ;

  public final static String wait_bottlenecks_net_more_from_client_pct = "wait_bottlenecks_net_more_from_client_pct" ;

  public final static String wait_bottlenecks_net_more_from_dblink_pct = "wait_bottlenecks_net_more_from_dblink_pct"  ;

  public final static String wait_bottlenecks_net_more_to_client_pct = "wait_bottlenecks_net_more_to_client_pct"  ;

  public final static String wait_bottlenecks_net_more_to_dblink_pct = "wait_bottlenecks_net_more_to_dblink_pct" ;

  public final static String wait_bottlenecks_db_file_scattered_read_pct = "wait_bottlenecks_db_file_scattered_read_pct" ;

  public final static String wait_bottlenecks_db_file_sequential_read_pct = "wait_bottlenecks_db_file_sequential_read_pct"  ;

  public final static String wait_bottlenecks_db_file_single_write_pct = "wait_bottlenecks_db_file_single_write_pct" ;

  public final static String wait_bottlenecks_direct_path_read_pct = "wait_bottlenecks_direct_path_read_pct"  ;

  public final static String wait_bottlenecks_direct_path_read_lob_pct = "wait_bottlenecks_direct_path_read_lob_pct"  ;

  public final static String wait_bottlenecks_direct_path_write_pct = "wait_bottlenecks_direct_path_write_pct"  ;

  public final static String wait_bottlenecks_direct_path_write_lob_pct = "wait_bottlenecks_direct_path_write_lob_pct" ;

  public final static String wait_bottlenecks_latch_free_pct = "wait_bottlenecks_latch_free_pct"  ;

  public final static String wait_bottlenecks_enqueue_pct = "wait_bottlenecks_enqueue_pct"  ;

  /**
   * user_wait_time_pct is paired with a _short key. The keys that follow use the _delta, _cnt and
   * _sessions endings, so this group ends in several different suffixes, not _pct alone.
   */
  public final static String wait_bottlenecks_user_wait_time_pct = "wait_bottlenecks_user_wait_time_pct"  ;

  public final static String wait_bottlenecks_user_wait_time_pct_short = "wait_bottlenecks_user_wait_time_pct_short"  ;

  /**
   * The _delta member and its _short partner are the only keys in the class whose names end in
   * _delta before any _short suffix.
   */
  public final static String wait_bottlenecks_user_cpu_time_delta = "wait_bottlenecks_user_cpu_time_delta"  ;

  public final static String wait_bottlenecks_user_cpu_time_delta_short = "wait_bottlenecks_user_cpu_time_delta_short"  ;

  /**
   * active_sessions stands alone with no _short form and no alert key. It is one of the few
   * wait_bottlenecks members without a _pct or _cnt ending.
   */
  public final static String wait_bottlenecks_active_sessions = "wait_bottlenecks_active_sessions"  ;

  /**
   * Of the three _pct members here, only userio_wait_pct and other_wait_pct have wait_pcts_ alert
   * keys. user_cpu_time_pct has none, so code that expects an alert key for each _pct member will
   * not find one for it.
   */
  public final static String wait_bottlenecks_userio_wait_pct = "wait_bottlenecks_userio_wait_pct"  ;

  public final static String wait_bottlenecks_user_cpu_time_pct = "wait_bottlenecks_user_cpu_time_pct"  ;

  public final static String wait_bottlenecks_other_wait_pct = "wait_bottlenecks_other_wait_pct"  ;

  /**
   * The three _cnt members each have a _short partner declared right after them. They are separate
   * strings from the matching _pct members above.
   */
  public final static String wait_bottlenecks_userio_wait_cnt = "wait_bottlenecks_userio_wait_cnt"  ;

  public final static String wait_bottlenecks_userio_wait_cnt_short = "wait_bottlenecks_userio_wait_cnt_short"  ;

  public final static String wait_bottlenecks_user_cpu_time_cnt = "wait_bottlenecks_user_cpu_time_cnt"  ;

  public final static String wait_bottlenecks_user_cpu_time_cnt_short = "wait_bottlenecks_user_cpu_time_cnt_short"  ;

  public final static String wait_bottlenecks_other_wait_cnt = "wait_bottlenecks_other_wait_cnt" ;

  public final static String wait_bottlenecks_other_wait_cnt_short  = "wait_bottlenecks_other_wait_cnt_short"  ;

  /**
   * The avg_ member differs from wait_bottlenecks_user_cpu_time_pct only by "avg_". Each has its
   * own value, and each is a complete key, not a prefix of the other.
   */
  public final static String wait_bottlenecks_avg_user_cpu_time_pct = "wait_bottlenecks_avg_user_cpu_time_pct"  ;

  public final static String wait_bottlenecks_avg_user_cpu_time_pct_short = "wait_bottlenecks_avg_user_cpu_time_pct_short"  ;

  /**
   * The dump members repeat the word dump, as in dump_dumpType. The matching alert keys begin with
   * dumpFull_ instead: dump_dumpUsedPercent pairs by stem with
   * dumpFull_dumpUsedPercent_alertmessage, not with dump_dumpUsedPercent_alertmessage.
   */
  public final static String dump  = "dump"  ;

  public final static String dump_dumpType  = "dump_dumpType"  ;

  public final static String dump_dumpDir  = "dump_dumpDir"  ;

  public final static String dump_dumpTotal  = "dump_dumpTotal"  ;

  public final static String dump_dumpUsed  = "dump_dumpUsed"  ;

  public final static String dump_dumpUsedPercent  = "dump_dumpUsedPercent"  ;

  public final static String dump_dumpAvail  = "dump_dumpAvail"  ;

  /**
   * The arch group follows the dump layout, with a repeated word and archFull_ alert keys. Only
   * archUsedPercent has a _short form here, and dump_dumpUsedPercent has none.
   */
  public final static String arch  = "arch"  ;

  public final static String arch_archDir  = "arch_archDir"  ;

  public final static String arch_archTotal  = "arch_archTotal"  ;

  public final static String arch_archUsed  = "arch_archUsed"  ;

  public final static String arch_archUsedPercent  = "arch_archUsedPercent"  ;

  public final static String arch_archUsedPercent_short  = "arch_archUsedPercent_short"  ;

  public final static String arch_archAvail  = "arch_archAvail"  ;

  /**
   * The alert keys for this group begin with Response_, with a capital R, and capitalise some
   * member words. For example, resp_status pairs by stem with Response_Status_alertmessage.
   * Lower-casing or prefix-swapping one key into the other gives a string that no field declares.
   */
  public final static String resp  = "resp"  ;

  public final static String resp_userLogon  = "resp_userLogon"  ;

  public final static String resp_userLogon_short  = "resp_userLogon_short"  ;

  public final static String resp_status  = "resp_status"  ;

  public final static String resp_state  = "resp_state"  ;

  /**
   * The members of problemTbsp do not carry its prefix: tbspName, pctUsed and bytesFree stand
   * bare. The alert key joins head and member, so "problemTbsp" + "_" + "pctUsed" +
   * "_alertmessage" equals the value of problemTbsp_pctUsed_alertmessage.
   */
  public final static String problemTbsp = "problemTbsp"  ;

  public final static String tbspName = "tbspName"  ;

  public final static String pctUsed  = "pctUsed"  ;

  public final static String bytesFree  = "bytesFree"  ;

  /**
   * In the 10iDct variant, the members put 10iDct at the end, as in pctUsed10iDct. Its alert key,
   * problemTbsp10iDct_pctUsed_alertmessage, uses the bare pctUsed, so joining the head with the
   * member key pctUsed10iDct produces a string that no field declares.
   */
  public final static String problemTbsp10iDct = "problemTbsp10iDct" ;

  public final static String pctUsed10iDct = "pctUsed10iDct" ;

  public final static String bytesFree10iDct = "bytesFree10iDct" ;

  /**
   * Of the four members, only the two Cnt keys have alert keys, formed as head + "_" + member +
   * "_alertmessage". The two Message keys have none.
   */
  public final static String problemSegTbsp = "problemSegTbsp" ;

  public final static String segsChunkSmlCnt = "segsChunkSmlCnt" ;

  public final static String segsChunkSmlMessage = "segsChunkSmlMessage" ;

  public final static String segsMaxExtsCnt = "segsMaxExtsCnt" ;

  public final static String segsMaxExtsMessage = "segsMaxExtsMessage" ;

  /**
   * These six keys share the db_recSegmentSettings_ prefix, but no field holds the bare
   * "db_recSegmentSettings". This is one of the groups without a head key.
   */
  public final static String db_recSegmentSettings_type_owner_name = "db_recSegmentSettings_type_owner_name" ;

  public final static String db_recSegmentSettings_partition = "db_recSegmentSettings_partition"  ;

  public final static String db_recSegmentSettings_lob_col = "db_recSegmentSettings_lob_col"  ;

  public final static String db_recSegmentSettings_segment_type = "db_recSegmentSettings_segment_type"  ;

  public final static String db_recSegmentSettings_tablespace = "db_recSegmentSettings_tablespace"  ;

  public final static String db_recSegmentSettings_problem_code = "db_recSegmentSettings_problem_code"  ;

  /**
   * dg is the head, followed by five members declared in the order dnr1, dna1, status, dnr2, dna2.
   * Each member's alert key is the member key plus "_alertmessage"; for example, dg_dnr1 gives
   * dg_dnr1_alertmessage. The alert block lists them in a different order, which does not matter
   * for string keys.
   */
  public final static String dg = "dg"  ;

  public final static String dg_name = "dg_name"  ;

  public final static String dg_dnr1 = "dg_dnr1"  ;

  public final static String dg_dna1 = "dg_dna1"  ;

  public final static String dg_status = "dg_status"  ;

  public final static String dg_dnr2 ="dg_dnr2"  ;

  public final static String dg_dna2 = "dg_dna2"  ;

  /**
   * The four members under resource_usage do not carry its prefix, and only lock_usage_name ends
   * in _name. The alert keys start with Database_Resource_Usage_ and drop that suffix:
   * lock_usage_name pairs by stem with Database_Resource_Usage_lock_usage_alertmessage.
   */
  public final static String resource_usage = "resource_usage"  ;

  public final static String lock_usage_name = "lock_usage_name" ;

  public final static String process_usage = "process_usage" ;

  public final static String session_usage = "session_usage" ;

  public final static String user_limit = "user_limit" ;

  /**
   * These three keys share no common prefix. deferredTrans_count starts lower-case, while its
   * related alert keys start with DeferredTrans_ in upper case. errortrans_error pairs by stem
   * with DeferredTrans_errortrans_count_alertmessage, whose last member word is count, not error.
   */
  public final static String deferredTrans_count = "deferredTrans_count" ;

  public final static String errortrans_error = "errortrans_error" ;

  public final static String deftrans_count_name = "deftrans_count_name" ;

  /**
   * Of the alertLog members, the four ErrStack keys each take an alert key made by appending
   * "_alertmessage". For example, alertLog_genericErrStack gives
   * alertLog_genericErrStack_alertmessage. timeLine, traceFileName and fileName have no alert key.
   */
  public final static String alertLog = "alertLog"  ;

  public final static String alertLog_timeLine = "alertLog_timeLine"  ;

  public final static String alertLog_genericErrStack = "alertLog_genericErrStack"  ;

  public final static String alertLog_archiveHungErrStack = "alertLog_archiveHungErrStack"  ;

  public final static String alertLog_blockCorruptErrStack = "alertLog_blockCorruptErrStack"  ;

  public final static String alertLog_sessTerminateErrStack = "alertLog_sessTerminateErrStack"  ;

  public final static String alertLog_traceFileName = "alertLog_traceFileName"  ;

  public final static String alertLog_fileName = "alertLog_fileName"  ;

  /**
   * The four alertLogStatus counters each have an alert key made by appending "_alertmessage".
   * Only blockCorruptErrors and sessTerminateErrors also have an _sht form, declared near the end
   * of the class.
   */
  public final static String alertLogStatus  = "alertLogStatus"  ;

  public final static String alertLogStatus_genericErrors  = "alertLogStatus_genericErrors"  ;

  public final static String alertLogStatus_archiveHungErrors  = "alertLogStatus_archiveHungErrors"  ;

  public final static String alertLogStatus_blockCorruptErrors  = "alertLogStatus_blockCorruptErrors"  ;

  public final static String alertLogStatus_sessTerminateErrors  = "alertLogStatus_sessTerminateErrors"  ;

  /**
   * alertLogContent and alertLog_content differ only by an underscore and the case of one letter.
   * They are unequal strings, so each must be referenced through its own field.
   */
  public final static String alertLogContent  = "alertLogContent"  ;

  public final static String alertLog_content  = "alertLog_content"  ;

  /**
   * The alert key for this group starts with an upper-case U, in UserBlock_count_alertmessage.
   * Since "userBlock_count" and "UserBlock_count" differ in case, appending "_alertmessage" to the
   * member key produces a string that no field declares.
   */
  public final static String userBlock  = "userBlock"  ;

  public final static String userBlock_blocking_sid  = "userBlock_blocking_sid"  ;

  public final static String userBlock_count  = "userBlock_count"  ;

  /**
   * The head uses an underscore (user_audit), but its members use userAudit_. "user_audit" is not
   * a prefix of "userAudit_username", so a prefix match on the head finds none of them. The alert
   * key UserAudit_username_alertmessage also changes case.
   */
  public final static String user_audit  = "user_audit"  ;

  public final static String userAudit_username  = "userAudit_username"  ;

  public final static String userAudit_machine  = "userAudit_machine"  ;

  public final static String userAudit_session_count  = "userAudit_session_count"  ;

  /**
   * userAudit_username_machine is its own key. It is not derived from the two separate username
   * and machine keys above it.
   */
  public final static String userAudit_username_machine  = "userAudit_username_machine"  ;

  /**
   * The mgmt_sql_summary members mix snake_case (snap_id, collection_timestamp) with camelCase
   * (sharableMem, parseCalls). The member text after the prefix has to be copied exactly,
   * including case.
   */
  public final static String mgmt_sql_summary  = "mgmt_sql_summary"  ;

  public final static String mgmt_sql_summary_snap_id  = "mgmt_sql_summary_snap_id"  ;

  public final static String mgmt_sql_summary_collection_timestamp  = "mgmt_sql_summary_collection_timestamp"  ;

  public final static String mgmt_sql_summary_sql  = "mgmt_sql_summary_sql"  ;

  public final static String mgmt_sql_summary_piece  = "mgmt_sql_summary_piece"  ;

  public final static String mgmt_sql_summary_sharableMem  = "mgmt_sql_summary_sharableMem"  ;

  public final static String mgmt_sql_summary_sorts  = "mgmt_sql_summary_sorts"  ;

  public final static String mgmt_sql_summary_mod  = "mgmt_sql_summary_mod"  ;

  public final static String mgmt_sql_summary_loadedVers  = "mgmt_sql_summary_loadedVers"  ;

  public final static String mgmt_sql_summary_executions  = "mgmt_sql_summary_executions"  ;

  public final static String mgmt_sql_summary_loads  = "mgmt_sql_summary_loads"  ;

  public final static String mgmt_sql_summary_invalidations  = "mgmt_sql_summary_invalidations"  ;

  public final static String mgmt_sql_summary_parseCalls  = "mgmt_sql_summary_parseCalls"  ;

  public final static String mgmt_sql_summary_diskReads  = "mgmt_sql_summary_diskReads"  ;

  public final static String mgmt_sql_summary_bufferGets  = "mgmt_sql_summary_bufferGets"  ;

  public final static String mgmt_sql_summary_rowsProc  = "mgmt_sql_summary_rowsProc"  ;

  public final static String mgmt_sql_summary_cmdType  = "mgmt_sql_summary_cmdType"  ;

  public final static String mgmt_sql_summary_address  = "mgmt_sql_summary_address"  ;

  public final static String mgmt_sql_summary_hashValue  = "mgmt_sql_summary_hashValue"  ;

  public final static String mgmt_sql_summary_versionCount  = "mgmt_sql_summary_versionCount"  ;

  public final static String mgmt_sql_summary_cpuTime  = "mgmt_sql_summary_cpuTime"  ;

  public final static String mgmt_sql_summary_elapsedTime  = "mgmt_sql_summary_elapsedTime"  ;

  public final static String mgmt_sql_summary_outlineSid  = "mgmt_sql_summary_outlineSid"  ;

  public final static String mgmt_sql_summary_outlineCat  = "mgmt_sql_summary_outlineCat"  ;

  /**
   * planId, address and hashValue also appear under mgmt_sql_plan. The two groups keep separate
   * keys for them, so a summary key never equals the matching plan key, even when the member words
   * are the same.
   */
  public final static String mgmt_sql_summary_planId  = "mgmt_sql_summary_planId"  ;

  public final static String mgmt_sql_summary_optimizerMode  = "mgmt_sql_summary_optimizerMode"  ;

  public final static String mgmt_sql_summary_optimizerCost  = "mgmt_sql_summary_optimizerCost"  ;

  /**
   * Most mgmt_sql_plan members carry an xp prefix after the group prefix. The exceptions are
   * snap_id, collection_timestamp, planId, address and hashValue, so testing for
   * "mgmt_sql_plan_xp" does not select every member.
   */
  public final static String mgmt_sql_plan  = "mgmt_sql_plan"  ;

  public final static String mgmt_sql_plan_snap_id  = "mgmt_sql_plan_snap_id"  ;

  public final static String mgmt_sql_plan_collection_timestamp  = "mgmt_sql_plan_collection_timestamp"  ;

  public final static String mgmt_sql_plan_planId  = "mgmt_sql_plan_planId"  ;

  public final static String mgmt_sql_plan_xpOperation  = "mgmt_sql_plan_xpOperation"  ;

  public final static String mgmt_sql_plan_xpOptions  = "mgmt_sql_plan_xpOptions"  ;

  public final static String mgmt_sql_plan_xpObjectNode  = "mgmt_sql_plan_xpObjectNode"  ;

  public final static String mgmt_sql_plan_xpObjectOwner  = "mgmt_sql_plan_xpObjectOwner"  ;

  public final static String mgmt_sql_plan_xpObjectName  = "mgmt_sql_plan_xpObjectName"  ;

  public final static String mgmt_sql_plan_xpOptimizer  = "mgmt_sql_plan_xpOptimizer"  ;

  public final static String mgmt_sql_plan_xpId  = "mgmt_sql_plan_xpId"  ;

  public final static String mgmt_sql_plan_xpParentId  = "mgmt_sql_plan_xpParentId"  ;

  public final static String mgmt_sql_plan_xpPosition  = "mgmt_sql_plan_xpPosition"  ;

  public final static String mgmt_sql_plan_xpCost  = "mgmt_sql_plan_xpCost"  ;

  public final static String mgmt_sql_plan_xpCardinality  = "mgmt_sql_plan_xpCardinality"  ;

  public final static String mgmt_sql_plan_xpBytes  = "mgmt_sql_plan_xpBytes"  ;

  public final static String mgmt_sql_plan_xpOtherTag  = "mgmt_sql_plan_xpOtherTag"  ;

  public final static String mgmt_sql_plan_xpPartitionStart  = "mgmt_sql_plan_xpPartitionStart"  ;

  public final static String mgmt_sql_plan_xpPartitionStop  = "mgmt_sql_plan_xpPartitionStop"  ;

  public final static String mgmt_sql_plan_xpPartitionId  = "mgmt_sql_plan_xpPartitionId"  ;

  public final static String mgmt_sql_plan_xpOther  = "mgmt_sql_plan_xpOther"  ;

  public final static String mgmt_sql_plan_xpDistribution  = "mgmt_sql_plan_xpDistribution"  ;

  public final static String mgmt_sql_plan_xpCPUCost  = "mgmt_sql_plan_xpCPUCost"  ;

  public final static String mgmt_sql_plan_xpIOCost  = "mgmt_sql_plan_xpIOCost"  ;

  public final static String mgmt_sql_plan_xpTempSpace  = "mgmt_sql_plan_xpTempSpace"  ;

  /**
   * xpObject_num mixes the camelCase xp style with an underscore. The string
   * "mgmt_sql_plan_xpObjectNum" is therefore not declared, and only the literal shown matches.
   */
  public final static String mgmt_sql_plan_xpObject_num  = "mgmt_sql_plan_xpObject_num"  ;

  public final static String mgmt_sql_plan_xpDepth  = "mgmt_sql_plan_xpDepth"  ;

  public final static String mgmt_sql_plan_address  = "mgmt_sql_plan_address"  ;

  public final static String mgmt_sql_plan_hashValue  = "mgmt_sql_plan_hashValue"  ;

  /**
   * The db_FeatureUsage head is followed by twelve members in snake_case after a camelCase group
   * word. None of them has an alert key.
   */
  public final static String db_FeatureUsage  = "db_FeatureUsage"  ;

  public final static String db_FeatureUsage_database_name  = "db_FeatureUsage_database_name"  ;

  public final static String db_FeatureUsage_feature_name  = "db_FeatureUsage_feature_name"  ;

  public final static String db_FeatureUsage_currently_used  = "db_FeatureUsage_currently_used"  ;

  public final static String db_FeatureUsage_detected_usages  = "db_FeatureUsage_detected_usages"  ;

  public final static String db_FeatureUsage_first_usage_date  = "db_FeatureUsage_first_usage_date"  ;

  public final static String db_FeatureUsage_last_usage_date  = "db_FeatureUsage_last_usage_date"  ;

  public final static String db_FeatureUsage_version  = "db_FeatureUsage_version"  ;

  public final static String db_FeatureUsage_last_sample_date  = "db_FeatureUsage_last_sample_date"  ;

  public final static String db_FeatureUsage_last_sample_period  = "db_FeatureUsage_last_sample_period"  ;

  public final static String db_FeatureUsage_total_samples  = "db_FeatureUsage_total_samples"  ;

  public final static String db_FeatureUsage_aux_count  = "db_FeatureUsage_aux_count"  ;

  public final static String db_FeatureUsage_description  = "db_FeatureUsage_description"  ;

  /**
   * tbspAllocation's two members, spaceAllocated and spaceUsed, do not carry its prefix, which
   * matches the problemTbsp layout above.
   */
  public final static String tbspAllocation  = "tbspAllocation"  ;

  public final static String spaceAllocated  = "spaceAllocated"  ;

  public final static String spaceUsed  = "spaceUsed"  ;

  /**
   * Nine members follow the db_dbNInstanceInfo head. The group word is mixed-case, so the prefix
   * has to be copied exactly when matching.
   */
  public final static String db_dbNInstanceInfo = "db_dbNInstanceInfo"  ;

  public final static String db_dbNInstanceInfo_database_name = "db_dbNInstanceInfo_database_name"  ;

  public final static String db_dbNInstanceInfo_global_name = "db_dbNInstanceInfo_global_name"  ;

  public final static String db_dbNInstanceInfo_banner = "db_dbNInstanceInfo_banner"  ;

  public final static String db_dbNInstanceInfo_host_name = "db_dbNInstanceInfo_host_name"  ;

  public final static String db_dbNInstanceInfo_instance_name = "db_dbNInstanceInfo_instance_name"  ;

  public final static String db_dbNInstanceInfo_startup_time = "db_dbNInstanceInfo_startup_time"  ;

  public final static String db_dbNInstanceInfo_logins = "db_dbNInstanceInfo_logins"  ;

  public final static String db_dbNInstanceInfo_log_mode = "db_dbNInstanceInfo_log_mode"  ;

  public final static String db_dbNInstanceInfo_open_mode = "db_dbNInstanceInfo_open_mode"  ;

  /**
   * db_init_params has three members: name, value and isdefault. The similar ha_init_params group
   * further down has only name and value.
   */
  public final static String db_init_params = "db_init_params"  ;

  public final static String db_init_params_name = "db_init_params_name"  ;

  public final static String db_init_params_value = "db_init_params_value"  ;

  public final static String db_init_params_isdefault = "db_init_params_isdefault"  ;

  /**
   * From db_redoLogs through db_license, each head is followed by members that extend it with "_"
   * and a snake_case word. None of these groups has an alert key or a _short form.
   */
  public final static String db_redoLogs = "db_redoLogs"  ;

  public final static String db_redoLogs_group_num = "db_redoLogs_group_num"  ;

  public final static String db_redoLogs_status = "db_redoLogs_status"  ;

  public final static String db_redoLogs_members = "db_redoLogs_members"  ;

  public final static String db_redoLogs_file_name = "db_redoLogs_file_name"  ;

  public final static String db_redoLogs_archived = "db_redoLogs_archived"  ;

  public final static String db_redoLogs_logsize = "db_redoLogs_logsize"  ;

  public final static String db_redoLogs_sequence_num = "db_redoLogs_sequence_num"  ;

  public final static String db_redoLogs_first_change = "db_redoLogs_first_change"  ;

  public final static String db_datafiles = "db_datafiles"  ;

  public final static String db_datafiles_name = "db_datafiles_name"  ;

  public final static String db_datafiles_status = "db_datafiles_status"  ;

  public final static String db_datafiles_tablespace_name = "db_datafiles_tablespace_name"  ;

  public final static String db_datafiles_file_size = "db_datafiles_file_size"  ;

  public final static String db_datafiles_autoextensible = "db_datafiles_autoextensible"  ;

  public final static String db_datafiles_increment_by = "db_datafiles_increment_by"  ;

  public final static String db_datafiles_max_file_size = "db_datafiles_max_file_size"  ;

  public final static String db_tablespaces = "db_tablespaces"  ;

  public final static String db_tablespaces_name = "db_tablespaces_name"  ;

  public final static String db_tablespaces_status = "db_tablespaces_status"  ;

  public final static String db_tablespaces_contents = "db_tablespaces_contents"  ;

  public final static String db_tablespaces_extent_management = "db_tablespaces_extent_management"  ;

  public final static String db_tablespaces_allocation_type = "db_tablespaces_allocation_type"  ;

  public final static String db_tablespaces_logging = "db_tablespaces_logging"  ;

  public final static String db_tablespaces_tablespace_size = "db_tablespaces_tablespace_size"  ;

  public final static String db_tablespaces_initial_ext_size = "db_tablespaces_initial_ext_size"  ;

  public final static String db_tablespaces_next_extent = "db_tablespaces_next_extent"  ;

  public final static String db_tablespaces_increment_by = "db_tablespaces_increment_by"  ;

  public final static String db_tablespaces_max_extents = "db_tablespaces_max_extents"  ;

  public final static String db_controlfiles = "db_controlfiles"  ;

  public final static String db_controlfiles_file_name = "db_controlfiles_file_name"  ;

  public final static String db_controlfiles_status = "db_controlfiles_status"  ;

  public final static String db_controlfiles_creation_date = "db_controlfiles_creation_date"  ;

  public final static String db_controlfiles_sequence_num = "db_controlfiles_sequence_num"  ;

  public final static String db_controlfiles_change_num = "db_controlfiles_change_num"  ;

  public final static String db_controlfiles_mod_date = "db_controlfiles_mod_date"  ;

  /**
   * db_rollback_segs has sixteen members, the most of the db_ groups. Several end in size
   * (rollsize, optsize, hwmsize) and differ from one another only in their first letters.
   */
  public final static String db_rollback_segs = "db_rollback_segs"  ;

  public final static String db_rollback_segs_rollname = "db_rollback_segs_rollname"  ;

  public final static String db_rollback_segs_status = "db_rollback_segs_status"  ;

  public final static String db_rollback_segs_tablespace_name = "db_rollback_segs_tablespace_name"  ;

  public final static String db_rollback_segs_extents = "db_rollback_segs_extents"  ;

  public final static String db_rollback_segs_rollsize = "db_rollback_segs_rollsize"  ;

  public final static String db_rollback_segs_initial_size = "db_rollback_segs_initial_size"  ;

  public final static String db_rollback_segs_next_size = "db_rollback_segs_next_size"  ;

  public final static String db_rollback_segs_maximum_size = "db_rollback_segs_maximum_size"  ;

  public final static String db_rollback_segs_minimum_extents = "db_rollback_segs_minimum_extents"  ;

  public final static String db_rollback_segs_pct_increase = "db_rollback_segs_pct_increase"  ;

  public final static String db_rollback_segs_optsize = "db_rollback_segs_optsize"  ;

  public final static String db_rollback_segs_aveactive = "db_rollback_segs_aveactive"  ;

  public final static String db_rollback_segs_wraps = "db_rollback_segs_wraps"  ;

  public final static String db_rollback_segs_shrinks = "db_rollback_segs_shrinks"  ;

  public final static String db_rollback_segs_aveshrink = "db_rollback_segs_aveshrink"  ;

  public final static String db_rollback_segs_hwmsize = "db_rollback_segs_hwmsize"  ;

  public final static String db_sga = "db_sga"  ;

  public final static String db_sga_sganame = "db_sga_sganame"  ;

  public final static String db_sga_sgasize = "db_sga_sgasize"  ;

  public final static String db_license = "db_license"  ;

  public final static String db_license_sessions_max = "db_license_sessions_max"  ;

  public final static String db_license_sessions_warning = "db_license_sessions_warning"  ;

  public final static String db_license_sessions_current = "db_license_sessions_current"  ;

  public final static String db_license_sessions_highwater = "db_license_sessions_highwater"  ;

  public final static String db_license_users_max = "db_license_users_max"  ;

  /**
   * The head is ha_info, but its four members start with db_ha_. "ha_info" is not a prefix of
   * "db_ha_dbid", so prefix matching on the head finds none of them.
   */
  public final static String ha_info = "ha_info" ;

  public final static String db_ha_dbid = "db_ha_dbid"  ;

  public final static String db_ha_force_logging = "db_ha_force_logging"  ;

  public final static String db_ha_database_role = "db_ha_database_role"  ;

  public final static String db_ha_flashback_on = "db_ha_flashback_on"  ;

  /**
   * ha_init_params, ha_files, ha_backup, ha_mttr and ha_rman_config each extend their own head
   * with "_" and a member word. ha_mttr has one member, whose name repeats mttr.
   */
  public final static String ha_init_params = "ha_init_params"  ;

  public final static String ha_init_params_name = "ha_init_params_name"  ;

  public final static String ha_init_params_value = "ha_init_params_value"  ;

  public final static String ha_files = "ha_files"  ;

  public final static String ha_files_type = "ha_files_type"  ;

  public final static String ha_files_size = "ha_files_size"  ;

  public final static String ha_backup = "ha_backup"  ;

  public final static String ha_backup_end_time = "ha_backup_end_time"  ;

  public final static String ha_backup_status = "ha_backup_status"  ;

  public final static String ha_mttr = "ha_mttr"  ;

  public final static String ha_mttr_estimated_mttr = "ha_mttr_estimated_mttr"  ;

  public final static String ha_rman_config = "ha_rman_config"  ;

  public final static String ha_rman_config_name = "ha_rman_config_name"  ;

  public final static String ha_rman_config_value = "ha_rman_config_value"  ;

  /**
   * "invalid_objects" occurs inside "all_invalid_objects" but does not start it. A
   * startsWith("invalid_objects") test misses all_invalid_objects_total_count, while a contains
   * test picks it up. Both counters take an alert key made by appending "_alertmessage".
   */
  public final static String invalid_objects = "invalid_objects"  ;

  public final static String invalid_objects_owner = "invalid_objects_owner"  ;

  public final static String invalid_objects_count = "invalid_objects_count"  ;

  public final static String all_invalid_objects = "all_invalid_objects"  ;

  public final static String all_invalid_objects_total_count = "all_invalid_objects_total_count"  ;

  /**
   * Both dbjob_status members take an alert key made by appending "_alertmessage"; for example,
   * dbjob_status_broken gives dbjob_status_broken_alertmessage.
   */
  public final static String dbjob_status = "dbjob_status"  ;

  public final static String dbjob_status_broken = "dbjob_status_broken"  ;

  public final static String dbjob_status_failed = "dbjob_status_failed"  ;

  /**
   * This lower-case suspended_session group is separate from Suspended_Session, declared later,
   * because the strings differ in case. Its count member has the alert key
   * suspended_session_count_alertmessage.
   */
  public final static String suspended_session = "suspended_session"  ;

  public final static String suspended_session_count = "suspended_session_count"  ;

  /**
   * "wait_sess_" is also the start of every wait_sess_cls key declared later. A prefix match on
   * "wait_sess_" therefore returns both groups. Code that needs only this group has to exclude
   * "wait_sess_cls".
   */
  public final static String wait_sess = "wait_sess"  ;

  public final static String wait_sess_event = "wait_sess_event"  ;

  public final static String wait_sess_count = "wait_sess_count"  ;

  /**
   * sessions_in_wait_total_count has both a _short form and an alert key, and both are built by
   * appending to the member key.
   */
  public final static String sessions_in_wait = "sessions_in_wait"  ;

  public final static String sessions_in_wait_total_count = "sessions_in_wait_total_count"  ;

  public final static String sessions_in_wait_total_count_short = "sessions_in_wait_total_count_short"  ;

  /**
   * The global_cache alert keys start with rac_global_cache_, and some change the member word as
   * well. For example, global_cache_blocks_lost pairs by stem with
   * rac_global_cache_lost_alertmessage. No alert key here equals a member key plus a suffix. The
   * four _cs members also have _sht forms.
   */
  public final static String global_cache = "global_cache"  ;

  public final static String global_cache_blocks_lost = "global_cache_blocks_lost"  ;

  public final static String global_cache_blocks_corrupt = "global_cache_blocks_corrupt" ;

  public final static String global_cache_converts_cs = "global_cache_converts_cs"  ;

  public final static String global_cache_cr_request_cs = "global_cache_cr_request_cs"  ;

  public final static String global_cache_current_request_cs = "global_cache_current_request_cs"  ;

  public final static String global_cache_gets_cs = "global_cache_gets_cs"  ;

  /**
   * stgPerf stands alone, with no members or alert keys declared under it.
   */
  public final static String stgPerf = "stgPerf"  ;

  /**
   * The head hdm_findings_1 ends in a digit, and its members start with latest_hdm_findings_. The
   * head is therefore not a prefix of any of them.
   */
  public final static String hdm_findings_1 = "hdm_findings_1"  ;

  public final static String latest_hdm_findings_task_id = "latest_hdm_findings_task_id"  ;

  public final static String latest_hdm_findings_finding_id = "latest_hdm_findings_finding_id"  ;

  public final static String latest_hdm_findings_rec_type = "latest_hdm_findings_rec_type"  ;

  public final static String latest_hdm_findings_rec_count = "latest_hdm_findings_rec_count"  ;

  public final static String latest_hdm_findings_impact_pct = "latest_hdm_findings_impact_pct"  ;

  public final static String latest_hdm_findings_message = "latest_hdm_findings_message"  ;

  public final static String latest_hdm_findings_start_time = "latest_hdm_findings_start_time"  ;

  public final static String latest_hdm_findings_end_time = "latest_hdm_findings_end_time"  ;

  /**
   * The helper head latest_hdm_metric_helper and its one member,
   * mgmt_db_hdm_metric_helper_task_available, start with different words, so the member cannot be
   * found from the head by prefix.
   */
  public final static String latest_hdm_metric_helper = "latest_hdm_metric_helper"  ;

  public final static String mgmt_db_hdm_metric_helper_task_available = "mgmt_db_hdm_metric_helper_task_available"  ;

  /**
   * time_series_time is a lone key with no group, suffix variants or alert key.
   */
  public final static String time_series_time = "time_series_time" ;

  /**
   * This second run of instance_throughput keys follows the same _ps and _pt pattern as the first
   * run. None of these stems has an alert key in the inst_thruput_ block.
   */
  public final static String instance_throughput_physreadsdir_ps = "instance_throughput_physreadsdir_ps"  ;

  public final static String instance_throughput_physreadsdir_pt = "instance_throughput_physreadsdir_pt"  ;

  public final static String instance_throughput_physwritesdir_ps = "instance_throughput_physwritesdir_ps"  ;

  public final static String instance_throughput_physwritesdir_pt = "instance_throughput_physwritesdir_pt"  ;

  public final static String instance_throughput_physreadslob_ps = "instance_throughput_physreadslob_ps"  ;

  public final static String instance_throughput_physreadslob_pt = "instance_throughput_physreadslob_pt"  ;

  public final static String instance_throughput_physwriteslob_ps = "instance_throughput_physwriteslob_ps"  ;

  public final static String instance_throughput_physwriteslob_pt = "instance_throughput_physwriteslob_pt"  ;

  public final static String instance_throughput_opncurs_ps = "instance_throughput_opncurs_ps"  ;

  public final static String instance_throughput_opncurs_pt = "instance_throughput_opncurs_pt"  ;

  /**
   * bgcheckpoints has only the _ps key. Like dbwrcheckpoints above, it has no _pt partner.
   */
  public final static String instance_throughput_bgcheckpoints_ps = "instance_throughput_bgcheckpoints_ps"  ;

  /**
   * This is the tabscansall stem, with an s after tabscan, not the tabscanall stem declared
   * earlier. Both pairs exist as separate, unequal keys.
   */
  public final static String instance_throughput_tabscansall_ps = "instance_throughput_tabscansall_ps"  ;

  public final static String instance_throughput_tabscansall_pt = "instance_throughput_tabscansall_pt"  ;

  /**
   * For indxscansfull the _pt key is declared before the _ps key. Order here has no runtime
   * effect, but code cannot expect each pair to be listed ps first.
   */
  public final static String instance_throughput_indxscansfull_pt = "instance_throughput_indxscansfull_pt"  ;

  public final static String instance_throughput_indxscansfull_ps = "instance_throughput_indxscansfull_ps"  ;

  public final static String instance_throughput_indxscanstotal_ps = "instance_throughput_indxscanstotal_ps"  ;

  public final static String instance_throughput_indxscanstotal_pt = "instance_throughput_indxscanstotal_pt"  ;

  public final static String instance_throughput_failedparses_ps = "instance_throughput_failedparses_ps"  ;

  public final static String instance_throughput_failedparses_pt = "instance_throughput_failedparses_pt"  ;

  public final static String instance_throughput_enqtimeouts_ps = "instance_throughput_enqtimeouts_ps"  ;

  public final static String instance_throughput_enqtimeouts_pt = "instance_throughput_enqtimeouts_pt"  ;

  public final static String instance_throughput_enqwaits_ps = "instance_throughput_enqwaits_ps"  ;

  public final static String instance_throughput_enqwaits_pt = "instance_throughput_enqwaits_pt"  ;

  public final static String instance_throughput_enqdeadlocks_ps = "instance_throughput_enqdeadlocks_ps"  ;

  public final static String instance_throughput_enqdeadlocks_pt = "instance_throughput_enqdeadlocks_pt"  ;

  public final static String instance_throughput_enqreqs_ps = "instance_throughput_enqreqs_ps"  ;

  public final static String instance_throughput_enqreqs_pt = "instance_throughput_enqreqs_pt"  ;

  public final static String instance_throughput_dbblkgets_ps = "instance_throughput_dbblkgets_ps"  ;

  public final static String instance_throughput_dbblkgets_pt = "instance_throughput_dbblkgets_pt"  ;

  public final static String instance_throughput_consistentreadgets_ps = "instance_throughput_consistentreadgets_ps"  ;

  public final static String instance_throughput_consistentreadgets_pt = "instance_throughput_consistentreadgets_pt"  ;

  public final static String instance_throughput_dbblkchanges_ps = "instance_throughput_dbblkchanges_ps"  ;

  public final static String instance_throughput_dbblkchanges_pt = "instance_throughput_dbblkchanges_pt"  ;

  public final static String instance_throughput_consistentreadchanges_ps = "instance_throughput_consistentreadchanges_ps"  ;

  public final static String instance_throughput_consistentreadchanges_pt = "instance_throughput_consistentreadchanges_pt"  ;

  public final static String instance_throughput_crblks_ps = "instance_throughput_crblks_ps"  ;

  public final static String instance_throughput_crblks_pt = "instance_throughput_crblks_pt"  ;

  /**
   * crundorecs_pt is declared here, and its _ps partner appears only at the end of this run, after
   * branchnodesplits. Both have _sht forms near the end of the class.
   */
  public final static String instance_throughput_crundorecs_pt = "instance_throughput_crundorecs_pt"  ;

  public final static String instance_throughput_userrollbackundorec_ps = "instance_throughput_userrollbackundorec_ps"  ;

  public final static String instance_throughput_userrollbackundorec_pt = "instance_throughput_userrollbackundorec_pt"  ;

  public final static String instance_throughput_leafnodesplits_ps = "instance_throughput_leafnodesplits_ps"  ;

  public final static String instance_throughput_leafnodesplits_pt = "instance_throughput_leafnodesplits_pt"  ;

  public final static String instance_throughput_branchnodesplits_ps = "instance_throughput_branchnodesplits_ps"  ;

  public final static String instance_throughput_branchnodesplits_pt = "instance_throughput_branchnodesplits_pt"  ;

  public final static String instance_throughput_crundorecs_ps = "instance_throughput_crundorecs_ps"  ;

  /**
   * The file, service and system_response_time_per_call heads each have members that extend the
   * head with "_"; the ones ending in _cs come in pairs per head.
   */
  public final static String file = "file"  ;

  public final static String file_name = "file_name"  ;

  public final static String file_read_cs = "file_read_cs"  ;

  public final static String file_write_cs = "file_write_cs"  ;

  public final static String service = "service"  ;

  public final static String service_name = "service_name"  ;

  public final static String service_elapsed_cs = "service_elapsed_cs"  ;

  public final static String service_cpu_cs = "service_cpu_cs"  ;

  public final static String system_response_time_per_call = "system_response_time_per_call"  ;

  public final static String system_response_time_per_call_time_cs = "system_response_time_per_call_time_cs"  ;

  /**
   * logons and opencursors are bare keys. "logons" is not a prefix of
   * instance_throughput_logons_ps, so it matches none of the throughput logon keys.
   */
  public final static String logons = "logons"  ;
  public final static String opencursors = "opencursors"  ;
  public final static String instance_efficiency_cursor_hit_pct = "instance_efficiency_cursor_hit_pct"  ;

  /**
   * The _ps key spells cpu_usage with an underscore, and the _pt key below spells cpuusage without
   * one. Swapping the suffix of instance_efficiency_cpu_usage_ps gives
   * instance_efficiency_cpu_usage_pt, which no field declares.
   */
  public final static String instance_efficiency_cpu_usage_ps = "instance_efficiency_cpu_usage_ps"  ;

  public final static String instance_efficiency_cpuusage_pt = "instance_efficiency_cpuusage_pt"  ;




  /**
   * The pxdwngrd keys come in pairs for the numbers 25, 50, 75 and 99, plus serial. Each has an
   * _sht form declared at the end of the class. The bare pxdwngrd stem has only an _ps key, and
   * its _sht form is declared immediately after it.
   */
  public final static String instance_efficiency_pxdwngrd25_ps = "instance_efficiency_pxdwngrd25_ps"  ;

  public final static String instance_efficiency_pxdwngrd25_pt = "instance_efficiency_pxdwngrd25_pt"  ;

  public final static String instance_efficiency_pxdwngrd50_ps = "instance_efficiency_pxdwngrd50_ps"  ;

  public final static String instance_efficiency_pxdwngrd50_pt = "instance_efficiency_pxdwngrd50_pt"  ;

  public final static String instance_efficiency_pxdwngrd75_ps = "instance_efficiency_pxdwngrd75_ps"  ;

  public final static String instance_efficiency_pxdwngrd75_pt = "instance_efficiency_pxdwngrd75_pt"  ;

  public final static String instance_efficiency_pxdwngrd99_ps = "instance_efficiency_pxdwngrd99_ps"  ;

  public final static String instance_efficiency_pxdwngrd99_pt = "instance_efficiency_pxdwngrd99_pt"  ;

  public final static String instance_efficiency_pxdwngrd_ps = "instance_efficiency_pxdwngrd_ps"  ;

  public final static String instance_efficiency_pxdwngrd_ps_sht = "instance_efficiency_pxdwngrd_ps_sht"  ;
  public final static String instance_efficiency_pxdwngrdserial_ps = "instance_efficiency_pxdwngrdserial_ps"  ;

  public final static String instance_efficiency_pxdwngrdserial_pt = "instance_efficiency_pxdwngrdserial_pt"  ;
  /**
   * cpu_time_pct and response_time_pt are single keys without partners, and they are declared
   * without blank lines between them.
   */
  public final static String instance_efficiency_cpu_time_pct = "instance_efficiency_cpu_time_pct"  ;
  public final static String instance_efficiency_response_time_pt = "instance_efficiency_response_time_pt"  ;





  /**
   * The miss keys sit beside the earlier hit keys but are spelled differently: libcache_miss_pct
   * keeps the underscore, while dictionarymiss_pct drops it, matching dictionaryhit_pct.
   */
  public final static String instance_efficiency_libcache_miss_pct = "instance_efficiency_libcache_miss_pct"  ;

  public final static String instance_efficiency_pgacachehit_pct = "instance_efficiency_pgacachehit_pct"  ;

  public final static String instance_efficiency_dictionarymiss_pct = "instance_efficiency_dictionarymiss_pct"  ;




  /**
   * wait_sess_cls has five members; dbtime_pct is the only one ending in _pct. These keys also
   * start with "wait_sess_", the prefix of the earlier wait_sess group.
   */
  public final static String wait_sess_cls = "wait_sess_cls"  ;

  public final static String wait_sess_cls_class = "wait_sess_cls_class"  ;

  public final static String wait_sess_cls_count = "wait_sess_cls_count"  ;

  public final static String wait_sess_cls_wait_cs = "wait_sess_cls_wait_cs"  ;

  public final static String wait_sess_cls_avg_users = "wait_sess_cls_avg_users" ;

  public final static String wait_sess_cls_dbtime_pct= "wait_sess_cls_dbtime_pct"  ;

  /**
   * Suspended_Session, with capitals, differs from the lower-case suspended_session only by case.
   * equals between them is false, while equalsIgnoreCase returns true, so lookups that ignore case
   * would merge the two groups.
   */
  public final static String Suspended_Session=  "Suspended_Session"  ;

  public final static String Suspended_Session_Object_Causing=  "Suspended_Session_Object_Causing"  ;

  public final static String Suspended_Session_Tablespace=  "Suspended_Session_Tablespace"  ;

  public final static String Suspended_Session_Rollback_Segment=  "Suspended_Session_Rollback_Segment"  ;

  public final static String Suspended_Session_Data_Object =  "Suspended_Session_Data_Object"  ;

  public final static String Suspended_Session_Quota=  "Suspended_Session_Quota"  ;

  /**
   * Recovery_Area has two members, and the first repeats the head, giving
   * Recovery_Area_Recovery_Area. That key equals the head plus "_Recovery_Area".
   */
  public final static String Recovery_Area=  "Recovery_Area"  ;

  public final static String Recovery_Area_Recovery_Area=  "Recovery_Area_Recovery_Area"  ;

  public final static String Recovery_Area_Free_Space=  "Recovery_Area_Free_Space"  ;

  /**
   * Snap_Shot_Too_Old has three members that follow the Suspended_Session layout: Object_Causing,
   * Tablespace and Rollback_Segment.
   */
  public final static String Snap_Shot_Too_Old=  "Snap_Shot_Too_Old"  ;

  public final static String Snap_Shot_Too_Old_Object_Causing=  "Snap_Shot_Too_Old_Object_Causing"  ;

  public final static String Snap_Shot_Too_Old_Tablespace=  "Snap_Shot_Too_Old_Tablespace"  ;

  public final static String Snap_Shot_Too_Old_Rollback_Segment=  "Snap_Shot_Too_Old_Rollback_Segment"  ;

  /**
   * From here to the _sht block, each alert key is declared directly before a partner made by
   * appending "_clear" to it. For example, "Response_Status_alertmessage" + "_clear" equals the
   * next field's value. Adding an alert key means adding its clear key as well, to keep the pairs
   * complete.
   */
  public final static String Response_Status_alertmessage  =  "Response_Status_alertmessage"  ;

  public final static String Response_Status_alertmessage_clear  =  "Response_Status_alertmessage_clear"  ;

  public final static String Response_userLogon_alertmessage  =  "Response_userLogon_alertmessage"  ;

  public final static String Response_userLogon_alertmessage_clear  =  "Response_userLogon_alertmessage_clear"  ;

  public final static String Response_state_alertmessage  =  "Response_state_alertmessage"  ;

  public final static String Response_state_alertmessage_clear  =  "Response_state_alertmessage_clear"  ;

  /**
   * For sql_response_time, the alert key is the metric key plus "_alertmessage", so this stem can
   * be derived by concatenation. Many of the groups below do not follow this.
   */
  public final static String sql_response_time_alertmessage  =  "sql_response_time_alertmessage"  ;

  public final static String sql_response_time_alertmessage_clear  =  "sql_response_time_alertmessage_clear"  ;

  /**
   * The throughput alerts start with inst_thruput_, not instance_throughput_. For example,
   * instance_throughput_transactions_ps pairs by stem with
   * inst_thruput_transactions_ps_alertmessage, so appending to the metric key does not produce
   * this value.
   */
  public final static String inst_thruput_transactions_ps_alertmessage  =  "inst_thruput_transactions_ps_alertmessage"  ;

  public final static String inst_thruput_transactions_ps_alertmessage_clear  =  "inst_thruput_transactions_ps_alertmessage_clear"  ;

  public final static String inst_thruput_physreads_ps_alertmessage  =  "inst_thruput_physreads_ps_alertmessage"  ;

  public final static String inst_thruput_physreads_ps_alertmessage_clear  =  "inst_thruput_physreads_ps_alertmessage_clear"  ;

  public final static String inst_thruput_physreads_pt_alertmessage  =  "inst_thruput_physreads_pt_alertmessage"  ;

  public final static String inst_thruput_physreads_pt_alertmessage_clear  =  "inst_thruput_physreads_pt_alertmessage_clear"  ;

  public final static String inst_thruput_physwrites_ps_alertmessage  =  "inst_thruput_physwrites_ps_alertmessage"  ;

  public final static String inst_thruput_physwrites_ps_alertmessage_clear  =  "inst_thruput_physwrites_ps_alertmessage_clear"  ;

  public final static String inst_thruput_physwrites_pt_alertmessage  =  "inst_thruput_physwrites_pt_alertmessage"  ;

  public final static String inst_thruput_physwrites_pt_alertmessage_clear  =  "inst_thruput_physwrites_pt_alertmessage_clear"  ;

  public final static String inst_thruput_redosize_ps_alertmessage  =  "inst_thruput_redosize_ps_alertmessage"  ;

  public final static String inst_thruput_redosize_ps_alertmessage_clear  =  "inst_thruput_redosize_ps_alertmessage_clear"  ;

  public final static String inst_thruput_redosize_pt_alertmessage  =  "inst_thruput_redosize_pt_alertmessage"  ;

  public final static String inst_thruput_redosize_pt_alertmessage_clear  =  "inst_thruput_redosize_pt_alertmessage_clear"  ;

  public final static String inst_thruput_logons_ps_alertmessage  =  "inst_thruput_logons_ps_alertmessage"  ;

  public final static String inst_thruput_logons_ps_alertmessage_clear  =  "inst_thruput_logons_ps_alertmessage_clear"  ;

  public final static String inst_thruput_logons_pt_alertmessage  =  "inst_thruput_logons_pt_alertmessage"  ;

  public final static String inst_thruput_logons_pt_alertmessage_clear  =  "inst_thruput_logons_pt_alertmessage_clear"  ;

  public final static String inst_thruput_commits_ps_alertmessage  =  "inst_thruput_commits_ps_alertmessage"  ;

  public final static String inst_thruput_commits_ps_alertmessage_clear  =  "inst_thruput_commits_ps_alertmessage_clear"  ;

  public final static String inst_thruput_commits_pt_alertmessage  =  "inst_thruput_commits_pt_alertmessage"  ;

  public final static String inst_thruput_commits_pt_alertmessage_clear  =  "inst_thruput_commits_pt_alertmessage_clear"  ;

  public final static String inst_thruput_rollbacks_ps_alertmessage  =  "inst_thruput_rollbacks_ps_alertmessage"  ;

  public final static String inst_thruput_rollbacks_ps_alertmessage_clear  =  "inst_thruput_rollbacks_ps_alertmessage_clear"  ;

  public final static String inst_thruput_rollbacks_pt_alertmessage  =  "inst_thruput_rollbacks_pt_alertmessage"  ;

  public final static String inst_thruput_rollbacks_pt_alertmessage_clear  =  "inst_thruput_rollbacks_pt_alertmessage_clear"  ;

  public final static String inst_thruput_usercalls_ps_alertmessage  =  "inst_thruput_usercalls_ps_alertmessage"  ;

  public final static String inst_thruput_usercalls_ps_alertmessage_clear  =  "inst_thruput_usercalls_ps_alertmessage_clear"  ;

  public final static String inst_thruput_usercalls_pt_alertmessage  =  "inst_thruput_usercalls_pt_alertmessage"  ;

  public final static String inst_thruput_usercalls_pt_alertmessage_clear  =  "inst_thruput_usercalls_pt_alertmessage_clear"  ;

  public final static String inst_thruput_recurscalls_ps_alertmessage  =  "inst_thruput_recurscalls_ps_alertmessage"  ;

  public final static String inst_thruput_recurscalls_ps_alertmessage_clear  =  "inst_thruput_recurscalls_ps_alertmessage_clear"  ;

  public final static String inst_thruput_recurscalls_pt_alertmessage  =  "inst_thruput_recurscalls_pt_alertmessage"  ;

  public final static String inst_thruput_recurscalls_pt_alertmessage_clear  =  "inst_thruput_recurscalls_pt_alertmessage_clear"  ;

  public final static String inst_thruput_logreads_ps_alertmessage  =  "inst_thruput_logreads_ps_alertmessage"  ;

  public final static String inst_thruput_logreads_ps_alertmessage_clear  =  "inst_thruput_logreads_ps_alertmessage_clear"  ;

  public final static String inst_thruput_logreads_pt_alertmessage  =  "inst_thruput_logreads_pt_alertmessage"  ;

  public final static String inst_thruput_logreads_pt_alertmessage_clear  =  "inst_thruput_logreads_pt_alertmessage_clear"  ;

  public final static String inst_thruput_dbwrcheckpoints_ps_alertmessage  =  "inst_thruput_dbwrcheckpoints_ps_alertmessage"  ;

  public final static String inst_thruput_dbwrcheckpoints_ps_alertmessage_clear  =  "inst_thruput_dbwrcheckpoints_ps_alertmessage_clear"  ;

  public final static String inst_thruput_redowrites_ps_alertmessage  =  "inst_thruput_redowrites_ps_alertmessage"  ;

  public final static String inst_thruput_redowrites_ps_alertmessage_clear  =  "inst_thruput_redowrites_ps_alertmessage_clear"  ;

  public final static String inst_thruput_redowrites_pt_alertmessage  =  "inst_thruput_redowrites_pt_alertmessage"  ;

  public final static String inst_thruput_redowrites_pt_alertmessage_clear  =  "inst_thruput_redowrites_pt_alertmessage_clear"  ;

  public final static String inst_thruput_tabscanslong_ps_alertmessage  =  "inst_thruput_tabscanslong_ps_alertmessage"  ;

  public final static String inst_thruput_tabscanslong_ps_alertmessage_clear  =  "inst_thruput_tabscanslong_ps_alertmessage_clear"  ;

  public final static String inst_thruput_tabscanslong_pt_alertmessage  =  "inst_thruput_tabscanslong_pt_alertmessage"  ;

  public final static String inst_thruput_tabscanslong_pt_alertmessage_clear  =  "inst_thruput_tabscanslong_pt_alertmessage_clear"  ;

  public final static String inst_thruput_parses_ps_alertmessage  =  "inst_thruput_parses_ps_alertmessage"  ;

  public final static String inst_thruput_parses_ps_alertmessage_clear  =  "inst_thruput_parses_ps_alertmessage_clear"  ;

  public final static String inst_thruput_parses_pt_alertmessage  =  "inst_thruput_parses_pt_alertmessage"  ;

  public final static String inst_thruput_parses_pt_alertmessage_clear  =  "inst_thruput_parses_pt_alertmessage_clear"  ;

  public final static String inst_thruput_hardparses_ps_alertmessage  =  "inst_thruput_hardparses_ps_alertmessage"  ;

  public final static String inst_thruput_hardparses_ps_alertmessage_clear  =  "inst_thruput_hardparses_ps_alertmessage_clear"  ;

  public final static String inst_thruput_hardparses_pt_alertmessage  =  "inst_thruput_hardparses_pt_alertmessage"  ;

  public final static String inst_thruput_hardparses_pt_alertmessage_clear  =  "inst_thruput_hardparses_pt_alertmessage_clear"  ;

  public final static String inst_thruput_sortsdisk_ps_alertmessage  =  "inst_thruput_sortsdisk_ps_alertmessage"  ;

  public final static String inst_thruput_sortsdisk_ps_alertmessage_clear  =  "inst_thruput_sortsdisk_ps_alertmessage_clear"  ;

  public final static String inst_thruput_sortsdisk_pt_alertmessage  =  "inst_thruput_sortsdisk_pt_alertmessage"  ;

  public final static String inst_thruput_sortsdisk_pt_alertmessage_clear  =  "inst_thruput_sortsdisk_pt_alertmessage_clear"  ;

  /**
   * The rows_psort alert keeps the _psort suffix, so it is left out by the same _ps or _pt suffix
   * filters as its metric key.
   */
  public final static String inst_thruput_rows_psort_alertmessage  =  "inst_thruput_rows_psort_alertmessage"  ;

  public final static String inst_thruput_rows_psort_alertmessage_clear  =  "inst_thruput_rows_psort_alertmessage_clear"  ;

  public final static String inst_thruput_executeswoparse_pct_alertmessage  =  "inst_thruput_executeswoparse_pct_alertmessage"  ;

  public final static String inst_thruput_executeswoparse_pct_alertmessage_clear  =  "inst_thruput_executeswoparse_pct_alertmessage_clear"  ;

  public final static String inst_thruput_softparse_pct_alertmessage  =  "inst_thruput_softparse_pct_alertmessage"  ;

  public final static String inst_thruput_softparse_pct_alertmessage_clear  =  "inst_thruput_softparse_pct_alertmessage_clear"  ;

  public final static String inst_thruput_usercall_pct_alertmessage  =  "inst_thruput_usercall_pct_alertmessage"  ;

  public final static String inst_thruput_usercall_pct_alertmessage_clear  =  "inst_thruput_usercall_pct_alertmessage_clear"  ;

  public final static String inst_thruput_tabscanall_ps_alertmessage  =  "inst_thruput_tabscanall_ps_alertmessage"  ;

  public final static String inst_thruput_tabscanall_ps_alertmessage_clear  =  "inst_thruput_tabscanall_ps_alertmessage_clear"  ;

  public final static String inst_thruput_tabscanall_pt_alertmessage  =  "inst_thruput_tabscanall_pt_alertmessage"  ;

  public final static String inst_thruput_tabscanall_pt_alertmessage_clear  =  "inst_thruput_tabscanall_pt_alertmessage_clear"  ;



  /**
   * networkbytes_ps is the last throughput stem with an alert pair. The keys from physreadsdir
   * onward have none.
   */
  public final static String inst_thruput_networkbytes_ps_alertmessage  =  "inst_thruput_networkbytes_ps_alertmessage"  ;

  public final static String inst_thruput_networkbytes_ps_alertmessage_clear  =  "inst_thruput_networkbytes_ps_alertmessage_clear"  ;



  /**
   * Four instance_efficiency alert keys equal the metric key plus "_alertmessage", with the full
   * instance_efficiency_ prefix.
   */
  public final static String instance_efficiency_bufcachehit_pct_alertmessage  =  "instance_efficiency_bufcachehit_pct_alertmessage"  ;

  public final static String instance_efficiency_bufcachehit_pct_alertmessage_clear  =  "instance_efficiency_bufcachehit_pct_alertmessage_clear"  ;

  public final static String instance_efficiency_libcache_hit_pct_alertmessage  =  "instance_efficiency_libcache_hit_pct_alertmessage"  ;

  public final static String instance_efficiency_libcache_hit_pct_alertmessage_clear  =  "instance_efficiency_libcache_hit_pct_alertmessage_clear"  ;

  public final static String instance_efficiency_dictionaryhit_pct_alertmessage  =  "instance_efficiency_dictionaryhit_pct_alertmessage"  ;

  public final static String instance_efficiency_dictionaryhit_pct_alertmessage_clear  =  "instance_efficiency_dictionaryhit_pct_alertmessage_clear"  ;

  public final static String instance_efficiency_inmem_sort_pct_alertmessage  =  "instance_efficiency_inmem_sort_pct_alertmessage"  ;

  public final static String instance_efficiency_inmem_sort_pct_alertmessage_clear  =  "instance_efficiency_inmem_sort_pct_alertmessage_clear"  ;

  /**
   * This alert key shortens the prefix to instance_eff_. instance_efficiency_redologalloc_hit_pct
   * + "_alertmessage" is therefore not the value here.
   */
  public final static String instance_eff_redologalloc_hit_pct_alertmessage  =  "instance_eff_redologalloc_hit_pct_alertmessage"  ;

  public final static String instance_eff_redologalloc_hit_pct_alertmessage_clear  =  "instance_eff_redologalloc_hit_pct_alertmessage_clear"  ;

  /**
   * The wait_pcts_ alerts mirror wait_bottlenecks_ members by stem. For example,
   * wait_bottlenecks_local_write_wait_pct pairs with wait_pcts_local_write_wait_pct_alertmessage.
   * To go from a member to its alert, the prefix has to be swapped, not just a suffix appended.
   */
  public final static String wait_pcts_local_write_wait_pct_alertmessage  =  "wait_pcts_local_write_wait_pct_alertmessage"  ;

  public final static String wait_pcts_local_write_wait_pct_alertmessage_clear  =  "wait_pcts_local_write_wait_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_reset_to_client_pct_alertmessage  =  "wait_pcts_net_reset_to_client_pct_alertmessage"  ;

  public final static String wait_pcts_net_reset_to_client_pct_alertmessage_clear  =  "wait_pcts_net_reset_to_client_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_reset_to_dblink_pct_alertmessage  =  "wait_pcts_net_reset_to_dblink_pct_alertmessage"  ;

  public final static String wait_pcts_net_reset_to_dblink_pct_alertmessage_clear  =  "wait_pcts_net_reset_to_dblink_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_dml_pct_alertmessage  =  "wait_pcts_enqueue_dml_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_dml_pct_alertmessage_clear  =  "wait_pcts_enqueue_dml_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_row_lock_pct_alertmessage  =  "wait_pcts_enqueue_row_lock_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_row_lock_pct_alertmessage_clear  =  "wait_pcts_enqueue_row_lock_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_userdef_pct_alertmessage  =  "wait_pcts_enqueue_userdef_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_userdef_pct_alertmessage_clear  =  "wait_pcts_enqueue_userdef_pct_alertmessage_clear"  ;

  public final static String wait_pcts_log_file_sync_pct_alertmessage  =  "wait_pcts_log_file_sync_pct_alertmessage"  ;

  public final static String wait_pcts_log_file_sync_pct_alertmessage_clear  =  "wait_pcts_log_file_sync_pct_alertmessage_clear"  ;

  public final static String wait_pcts_buffer_busy_waits_pct_alertmessage  =  "wait_pcts_buffer_busy_waits_pct_alertmessage"  ;

  public final static String wait_pcts_buffer_busy_waits_pct_alertmessage_clear  =  "wait_pcts_buffer_busy_waits_pct_alertmessage_clear"  ;

  /**
   * This pair uses the _alertmsg and _alertmsg_clear endings, not _alertmessage. Searches or
   * filters on "_alertmessage" do not return it.
   */
  public final static String wait_pcts_latch_cache_buffer_chains_pct_alertmsg  =  "wait_pcts_latch_cache_buffer_chains_pct_alertmsg"  ;

  public final static String wait_pcts_latch_cache_buffer_chains_pct_alertmsg_clear  =  "wait_pcts_latch_cache_buffer_chains_pct_alertmsg_clear"  ;

  public final static String wait_pcts_latch_library_cache_pct_alertmessage  =  "wait_pcts_latch_library_cache_pct_alertmessage"  ;

  public final static String wait_pcts_latch_library_cache_pct_alertmessage_clear  =  "wait_pcts_latch_library_cache_pct_alertmessage_clear"  ;

  public final static String wait_pcts_library_cache_load_lock_pct_alertmessage  =  "wait_pcts_library_cache_load_lock_pct_alertmessage"  ;

  public final static String wait_pcts_library_cache_load_lock_pct_alertmessage_clear  =  "wait_pcts_library_cache_load_lock_pct_alertmessage_clear"  ;

  public final static String wait_pcts_library_cache_lock_pct_alertmessage  =  "wait_pcts_library_cache_lock_pct_alertmessage"  ;

  public final static String wait_pcts_library_cache_lock_pct_alertmessage_clear  =  "wait_pcts_library_cache_lock_pct_alertmessage_clear"  ;

  public final static String wait_pcts_library_cache_pin_pct_alertmessage  =  "wait_pcts_library_cache_pin_pct_alertmessage"  ;

  public final static String wait_pcts_library_cache_pin_pct_alertmessage_clear  =  "wait_pcts_library_cache_pin_pct_alertmessage_clear"  ;

  public final static String wait_pcts_pipe_put_pct_alertmessage  =  "wait_pcts_pipe_put_pct_alertmessage"  ;

  public final static String wait_pcts_pipe_put_pct_alertmessage_clear  =  "wait_pcts_pipe_put_pct_alertmessage_clear"  ;

  public final static String wait_pcts_row_cache_lock_pct_alertmessage  =  "wait_pcts_row_cache_lock_pct_alertmessage"  ;

  public final static String wait_pcts_row_cache_lock_pct_alertmessage_clear  =  "wait_pcts_row_cache_lock_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_hw_pct_alertmessage  =  "wait_pcts_enqueue_hw_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_hw_pct_alertmessage_clear  =  "wait_pcts_enqueue_hw_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_st_pct_alertmessage  =  "wait_pcts_enqueue_st_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_st_pct_alertmessage_clear  =  "wait_pcts_enqueue_st_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_alloc_itl_pct_alertmessage  =  "wait_pcts_enqueue_alloc_itl_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_alloc_itl_pct_alertmessage_clear  =  "wait_pcts_enqueue_alloc_itl_pct_alertmessage_clear"  ;

  public final static String wait_pcts_free_buffer_waits_pct_alertmessage  =  "wait_pcts_free_buffer_waits_pct_alertmessage"  ;

  public final static String wait_pcts_free_buffer_waits_pct_alertmessage_clear  =  "wait_pcts_free_buffer_waits_pct_alertmessage_clear"  ;

  public final static String wait_pcts_latch_redo_copy_pct_alertmessage  =  "wait_pcts_latch_redo_copy_pct_alertmessage"  ;

  public final static String wait_pcts_latch_redo_copy_pct_alertmessage_clear  =  "wait_pcts_latch_redo_copy_pct_alertmessage_clear"  ;

  public final static String wait_pcts_latch_shared_pool_pct_alertmessage  =  "wait_pcts_latch_shared_pool_pct_alertmessage"  ;

  public final static String wait_pcts_latch_shared_pool_pct_alertmessage_clear  =  "wait_pcts_latch_shared_pool_pct_alertmessage_clear"  ;

  public final static String wait_pcts_log_buffer_space_pct_alertmessage  =  "wait_pcts_log_buffer_space_pct_alertmessage"  ;

  public final static String wait_pcts_log_buffer_space_pct_alertmessage_clear  =  "wait_pcts_log_buffer_space_pct_alertmessage_clear"  ;

  public final static String wait_pcts_log_file_switch_arch_pct_alertmessage  =  "wait_pcts_log_file_switch_arch_pct_alertmessage"  ;

  public final static String wait_pcts_log_file_switch_arch_pct_alertmessage_clear  =  "wait_pcts_log_file_switch_arch_pct_alertmessage_clear"  ;

  public final static String wait_pcts_log_file_switch_ckpt_pct_alertmessage  =  "wait_pcts_log_file_switch_ckpt_pct_alertmessage"  ;

  public final static String wait_pcts_log_file_switch_ckpt_pct_alertmessage_clear  =  "wait_pcts_log_file_switch_ckpt_pct_alertmessage_clear"  ;

  /**
   * This is the second pair in the wait_pcts block that ends in _alertmsg. The clear key is still
   * the alert key plus "_clear".
   */
  public final static String wait_pcts_log_file_switch_complete_pct_alertmsg  =  "wait_pcts_log_file_switch_complete_pct_alertmsg"  ;

  public final static String wait_pcts_log_file_switch_complete_pct_alertmsg_clear  =  "wait_pcts_log_file_switch_complete_pct_alertmsg_clear"  ;

  public final static String wait_pcts_log_switch_arch_pct_alertmessage  =  "wait_pcts_log_switch_arch_pct_alertmessage"  ;

  public final static String wait_pcts_log_switch_arch_pct_alertmessage_clear  =  "wait_pcts_log_switch_arch_pct_alertmessage_clear"  ;

  public final static String wait_pcts_write_complete_waits_pct_alertmessage  =  "wait_pcts_write_complete_waits_pct_alertmessage"  ;

  public final static String wait_pcts_write_complete_waits_pct_alertmessage_clear  =  "wait_pcts_write_complete_waits_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_msg_to_client_pct_alertmessage  =  "wait_pcts_net_msg_to_client_pct_alertmessage"  ;

  public final static String wait_pcts_net_msg_to_client_pct_alertmessage_clear  =  "wait_pcts_net_msg_to_client_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_msg_to_dblink_pct_alertmessage  =  "wait_pcts_net_msg_to_dblink_pct_alertmessage"  ;

  public final static String wait_pcts_net_msg_to_dblink_pct_alertmessage_clear  =  "wait_pcts_net_msg_to_dblink_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_more_from_client_pct_alertmessage  =  "wait_pcts_net_more_from_client_pct_alertmessage"  ;

  public final static String wait_pcts_net_more_from_client_pct_alertmessage_clear  =  "wait_pcts_net_more_from_client_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_more_from_dblink_pct_alertmessage  =  "wait_pcts_net_more_from_dblink_pct_alertmessage"  ;

  public final static String wait_pcts_net_more_from_dblink_pct_alertmessage_clear  =  "wait_pcts_net_more_from_dblink_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_more_to_client_pct_alertmessage  =  "wait_pcts_net_more_to_client_pct_alertmessage"  ;

  public final static String wait_pcts_net_more_to_client_pct_alertmessage_clear  =  "wait_pcts_net_more_to_client_pct_alertmessage_clear"  ;

  public final static String wait_pcts_net_more_to_dblink_pct_alertmessage  =  "wait_pcts_net_more_to_dblink_pct_alertmessage"  ;

  public final static String wait_pcts_net_more_to_dblink_pct_alertmessage_clear  =  "wait_pcts_net_more_to_dblink_pct_alertmessage_clear"  ;

  public final static String wait_pcts_db_file_scattered_read_pct_alertmessage  =  "wait_pcts_db_file_scattered_read_pct_alertmessage"  ;

  public final static String wait_pcts_db_file_scattered_read_pct_alertmessage_clear  =  "wait_pcts_db_file_scattered_read_pct_alertmessage_clear"  ;

  public final static String wait_pcts_db_file_sequential_read_pct_alertmessage  =  "wait_pcts_db_file_sequential_read_pct_alertmessage"  ;

  public final static String wait_pcts_db_file_sequential_read_pct_alertmessage_clear  =  "wait_pcts_db_file_sequential_read_pct_alertmessage_clear"  ;

  public final static String wait_pcts_db_file_single_write_pct_alertmessage  =  "wait_pcts_db_file_single_write_pct_alertmessage"  ;

  public final static String wait_pcts_db_file_single_write_pct_alertmessage_clear  =  "wait_pcts_db_file_single_write_pct_alertmessage_clear"  ;

  public final static String wait_pcts_direct_path_read_pct_alertmessage  =  "wait_pcts_direct_path_read_pct_alertmessage"  ;

  public final static String wait_pcts_direct_path_read_pct_alertmessage_clear  =  "wait_pcts_direct_path_read_pct_alertmessage_clear"  ;

  public final static String wait_pcts_direct_path_read_lob_pct_alertmessage  =  "wait_pcts_direct_path_read_lob_pct_alertmessage"  ;

  public final static String wait_pcts_direct_path_read_lob_pct_alertmessage_clear  =  "wait_pcts_direct_path_read_lob_pct_alertmessage_clear"  ;

  public final static String wait_pcts_direct_path_write_pct_alertmessage  =  "wait_pcts_direct_path_write_pct_alertmessage"  ;

  public final static String wait_pcts_direct_path_write_pct_alertmessage_clear  =  "wait_pcts_direct_path_write_pct_alertmessage_clear"  ;

  public final static String wait_pcts_direct_path_write_lob_pct_alertmessage  =  "wait_pcts_direct_path_write_lob_pct_alertmessage"  ;

  public final static String wait_pcts_direct_path_write_lob_pct_alertmessage_clear  =  "wait_pcts_direct_path_write_lob_pct_alertmessage_clear"  ;

  public final static String wait_pcts_latch_free_pct_alertmessage  =  "wait_pcts_latch_free_pct_alertmessage"  ;

  public final static String wait_pcts_latch_free_pct_alertmessage_clear  =  "wait_pcts_latch_free_pct_alertmessage_clear"  ;

  public final static String wait_pcts_enqueue_pct_alertmessage  =  "wait_pcts_enqueue_pct_alertmessage"  ;

  public final static String wait_pcts_enqueue_pct_alertmessage_clear  =  "wait_pcts_enqueue_pct_alertmessage_clear"  ;

  /**
   * The last three wait_pcts stems cover user_wait_time, userio_wait and other_wait. No wait_pcts
   * key covers user_cpu_time_pct.
   */
  public final static String wait_pcts_user_wait_time_pct_alertmessage  =  "wait_pcts_user_wait_time_pct_alertmessage"  ;

  public final static String wait_pcts_user_wait_time_pct_alertmessage_clear  =  "wait_pcts_user_wait_time_pct_alertmessage_clear"  ;

  public final static String wait_pcts_userio_wait_pct_alertmessage  =  "wait_pcts_userio_wait_pct_alertmessage"  ;

  public final static String wait_pcts_userio_wait_pct_alertmessage_clear  =  "wait_pcts_userio_wait_pct_alertmessage_clear"  ;

  public final static String wait_pcts_other_wait_pct_alertmessage  =  "wait_pcts_other_wait_pct_alertmessage"  ;

  public final static String wait_pcts_other_wait_pct_alertmessage_clear  =  "wait_pcts_other_wait_pct_alertmessage_clear"  ;


  /**
   * Here the alert keys equal the metric keys plus "_alertmessage", unlike the wait_pcts block
   * just above.
   */
  public final static String sga_pool_wastage_shared_free_pct_alertmessage = "sga_pool_wastage_shared_free_pct_alertmessage";

  public final static String sga_pool_wastage_shared_free_pct_alertmessage_clear = "sga_pool_wastage_shared_free_pct_alertmessage_clear";

  public final static String sga_pool_wastage_large_free_pct_alertmessage = "sga_pool_wastage_large_free_pct_alertmessage";

  public final static String sga_pool_wastage_large_free_pct_alertmessage_clear = "sga_pool_wastage_large_free_pct_alertmessage_clear";

  public final static String sga_pool_wastage_java_free_pct_alertmessage = "sga_pool_wastage_java_free_pct_alertmessage";

  public final static String sga_pool_wastage_java_free_pct_alertmessage_clear = "sga_pool_wastage_java_free_pct_alertmessage_clear";

  /**
   * The resource-usage alerts use the Database_Resource_Usage_ prefix and drop the _name ending of
   * lock_usage_name, so none can be built from a member key by appending.
   */
  public final static String Database_Resource_Usage_lock_usage_alertmessage = "Database_Resource_Usage_lock_usage_alertmessage";

  public final static String Database_Resource_Usage_lock_usage_alertmessage_clear = "Database_Resource_Usage_lock_usage_alertmessage_clear";

  public final static String Database_Resource_Usage_process_usage_alertmessage = "Database_Resource_Usage_process_usage_alertmessage";

  public final static String Database_Resource_Usage_process_usage_alertmessage_clear = "Database_Resource_Usage_process_usage_alertmessage_clear";

  public final static String Database_Resource_Usage_session_usage_alertmessage = "Database_Resource_Usage_session_usage_alertmessage";

  public final static String Database_Resource_Usage_session_usage_alertmessage_clear = "Database_Resource_Usage_session_usage_alertmessage_clear";

  public final static String Database_Resource_Usage_user_limit_alertmessage = "Database_Resource_Usage_user_limit_alertmessage";

  public final static String Database_Resource_Usage_user_limit_alertmessage_clear = "Database_Resource_Usage_user_limit_alertmessage_clear";

  /**
   * The alertLog and alertLogStatus alert keys equal their member keys plus "_alertmessage". For
   * example, "alertLog_genericErrStack" + "_alertmessage" equals this field's value.
   */
  public final static String alertLog_genericErrStack_alertmessage = "alertLog_genericErrStack_alertmessage";

  public final static String alertLog_genericErrStack_alertmessage_clear = "alertLog_genericErrStack_alertmessage_clear";

  public final static String alertLog_archiveHungErrStack_alertmessage = "alertLog_archiveHungErrStack_alertmessage";

  public final static String alertLog_archiveHungErrStack_alertmessage_clear = "alertLog_archiveHungErrStack_alertmessage_clear";

  public final static String alertLog_blockCorruptErrStack_alertmessage = "alertLog_blockCorruptErrStack_alertmessage";

  public final static String alertLog_blockCorruptErrStack_alertmessage_clear = "alertLog_blockCorruptErrStack_alertmessage_clear";

  public final static String alertLog_sessTerminateErrStack_alertmessage = "alertLog_sessTerminateErrStack_alertmessage";

  public final static String alertLog_sessTerminateErrStack_alertmessage_clear = "alertLog_sessTerminateErrStack_alertmessage_clear";

  public final static String alertLogStatus_genericErrors_alertmessage = "alertLogStatus_genericErrors_alertmessage";

  public final static String alertLogStatus_genericErrors_alertmessage_clear = "alertLogStatus_genericErrors_alertmessage_clear";

  public final static String alertLogStatus_archiveHungErrors_alertmessage = "alertLogStatus_archiveHungErrors_alertmessage";

  public final static String alertLogStatus_archiveHungErrors_alertmessage_clear = "alertLogStatus_archiveHungErrors_alertmessage_clear";

  public final static String alertLogStatus_blockCorruptErrors_alertmessage = "alertLogStatus_blockCorruptErrors_alertmessage";

  public final static String alertLogStatus_blockCorruptErrors_alertmessage_clear = "alertLogStatus_blockCorruptErrors_alertmessage_clear";

  public final static String alertLogStatus_sessTerminateErrors_alertmessage = "alertLogStatus_sessTerminateErrors_alertmessage";

  public final static String alertLogStatus_sessTerminateErrors_alertmessage_clear = "alertLogStatus_sessTerminateErrors_alertmessage_clear";

  /**
   * The dumpFull_ and archFull_ alerts replace the group word of the dump_ and arch_ members. For
   * example, "dump_dumpAvail" maps by stem to "dumpFull_dumpAvail_alertmessage".
   */
  public final static String dumpFull_dumpUsedPercent_alertmessage = "dumpFull_dumpUsedPercent_alertmessage";

  public final static String dumpFull_dumpUsedPercent_alertmessage_clear = "dumpFull_dumpUsedPercent_alertmessage_clear";

  public final static String dumpFull_dumpAvail_alertmessage = "dumpFull_dumpAvail_alertmessage";

  public final static String dumpFull_dumpAvail_alertmessage_clear = "dumpFull_dumpAvail_alertmessage_clear";

  public final static String archFull_archUsedPercent_alertmessage = "archFull_archUsedPercent_alertmessage";

  public final static String archFull_archUsedPercent_alertmessage_clear = "archFull_archUsedPercent_alertmessage_clear";

  public final static String archFull_archAvail_alertmessage = "archFull_archAvail_alertmessage";

  public final static String archFull_archAvail_alertmessage_clear = "archFull_archAvail_alertmessage_clear";

  /**
   * These alerts join the problemTbsp head with a bare member name, even though the members are
   * declared without the head.
   */
  public final static String problemTbsp_pctUsed_alertmessage = "problemTbsp_pctUsed_alertmessage";

  public final static String problemTbsp_pctUsed_alertmessage_clear = "problemTbsp_pctUsed_alertmessage_clear";

  public final static String problemTbsp_bytesFree_alertmessage = "problemTbsp_bytesFree_alertmessage";

  public final static String problemTbsp_bytesFree_alertmessage_clear = "problemTbsp_bytesFree_alertmessage_clear";

  /**
   * The 10iDct alerts use the head problemTbsp10iDct with the bare member word. For example,
   * pctUsed10iDct is not part of problemTbsp10iDct_pctUsed_alertmessage.
   */
  public final static String problemTbsp10iDct_pctUsed_alertmessage = "problemTbsp10iDct_pctUsed_alertmessage";

  public final static String problemTbsp10iDct_pctUsed_alertmessage_clear = "problemTbsp10iDct_pctUsed_alertmessage_clear";

  public final static String problemTbsp10iDct_bytesFree_alertmessage = "problemTbsp10iDct_bytesFree_alertmessage";

  public final static String problemTbsp10iDct_bytesFree_alertmessage_clear = "problemTbsp10iDct_bytesFree_alertmessage_clear";

  /**
   * Only the two Cnt members of problemSegTbsp have alert pairs; the two Message members have
   * none.
   */
  public final static String problemSegTbsp_segsChunkSmlCnt_alertmessage = "problemSegTbsp_segsChunkSmlCnt_alertmessage";

  public final static String problemSegTbsp_segsChunkSmlCnt_alertmessage_clear = "problemSegTbsp_segsChunkSmlCnt_alertmessage_clear";

  public final static String problemSegTbsp_segsMaxExtsCnt_alertmessage = "problemSegTbsp_segsMaxExtsCnt_alertmessage";

  public final static String problemSegTbsp_segsMaxExtsCnt_alertmessage_clear = "problemSegTbsp_segsMaxExtsCnt_alertmessage_clear";

  /**
   * The five dg alert keys equal the member key plus "_alertmessage". They are listed in the order
   * dnr1, dnr2, dna1, dna2, status, which differs from the order of the members.
   */
  public final static String dg_dnr1_alertmessage = "dg_dnr1_alertmessage";

  public final static String dg_dnr1_alertmessage_clear = "dg_dnr1_alertmessage_clear";

  public final static String dg_dnr2_alertmessage = "dg_dnr2_alertmessage";

  public final static String dg_dnr2_alertmessage_clear = "dg_dnr2_alertmessage_clear";

  public final static String dg_dna1_alertmessage = "dg_dna1_alertmessage";

  public final static String dg_dna1_alertmessage_clear = "dg_dna1_alertmessage_clear";

  public final static String dg_dna2_alertmessage = "dg_dna2_alertmessage";

  public final static String dg_dna2_alertmessage_clear = "dg_dna2_alertmessage_clear";

  public final static String dg_status_alertmessage = "dg_status_alertmessage";

  public final static String dg_status_alertmessage_clear = "dg_status_alertmessage_clear";

  public final static String suspended_session_count_alertmessage = "suspended_session_count_alertmessage";

  public final static String suspended_session_count_alertmessage_clear = "suspended_session_count_alertmessage_clear";

  /**
   * Both DeferredTrans_ alerts capitalise the D. The first ends its member part in count, while
   * the related member key, errortrans_error, ends in error.
   */
  public final static String DeferredTrans_errortrans_count_alertmessage = "DeferredTrans_errortrans_count_alertmessage";

  public final static String DeferredTrans_errortrans_count_alertmessage_clear = "DeferredTrans_errortrans_count_alertmessage_clear";

  public final static String DeferredTrans_deftrans_count_alertmessage = "DeferredTrans_deftrans_count_alertmessage";

  public final static String DeferredTrans_deftrans_count_alertmessage_clear = "DeferredTrans_deftrans_count_alertmessage_clear";

  /**
   * UserBlock_ and UserAudit_ alerts capitalise the first letter that their member keys write in
   * lower case, so equals between a member key with "_alertmessage" appended and these values is
   * false.
   */
  public final static String UserBlock_count_alertmessage = "UserBlock_count_alertmessage";

  public final static String UserBlock_count_alertmessage_clear = "UserBlock_count_alertmessage_clear";

  public final static String UserAudit_username_alertmessage = "UserAudit_username_alertmessage";

  public final static String UserAudit_username_alertmessage_clear = "UserAudit_username_alertmessage_clear";

  /**
   * Each of these alert keys, from invalid_objects through sessions_in_wait, equals its member key
   * plus "_alertmessage". For example, "wait_sess_count" + "_alertmessage" equals the value of
   * wait_sess_count_alertmessage.
   */
  public final static String invalid_objects_count_alertmessage = "invalid_objects_count_alertmessage";

  public final static String invalid_objects_count_alertmessage_clear = "invalid_objects_count_alertmessage_clear";

  public final static String all_invalid_objects_total_count_alertmessage = "all_invalid_objects_total_count_alertmessage";

  public final static String all_invalid_objects_total_count_alertmessage_clear = "all_invalid_objects_total_count_alertmessage_clear";

  public final static String dbjob_status_broken_alertmessage = "dbjob_status_broken_alertmessage";

  public final static String dbjob_status_broken_alertmessage_clear = "dbjob_status_broken_alertmessage_clear";

  public final static String dbjob_status_failed_alertmessage = "dbjob_status_failed_alertmessage";

  public final static String dbjob_status_failed_alertmessage_clear = "dbjob_status_failed_alertmessage_clear";

  public final static String wait_sess_count_alertmessage = "wait_sess_count_alertmessage";

  public final static String wait_sess_count_alertmessage_clear = "wait_sess_count_alertmessage_clear";

  public final static String sessions_in_wait_total_count_alertmessage = "sessions_in_wait_total_count_alertmessage";

  public final static String sessions_in_wait_total_count_alertmessage_clear = "sessions_in_wait_total_count_alertmessage_clear";

  /**
   * The rac_global_cache_ alerts name the stems lost, corrupt and currentgets, while the
   * global_cache_ members use blocks_lost, blocks_corrupt and current_request. Only converts_cs,
   * cr_request_cs and gets_cs keep the same stem word.
   */
  public final static String rac_global_cache_lost_alertmessage = "rac_global_cache_lost_alertmessage";

  public final static String rac_global_cache_lost_alertmessage_clear = "rac_global_cache_lost_alertmessage_clear";

  public final static String rac_global_cache_corrupt_alertmessage = "rac_global_cache_corrupt_alertmessage";

  public final static String rac_global_cache_corrupt_alertmessage_clear = "rac_global_cache_corrupt_alertmessage_clear";

  public final static String rac_global_cache_converts_cs_alertmessage = "rac_global_cache_converts_cs_alertmessage";

  public final static String rac_global_cache_converts_cs_alertmessage_clear = "rac_global_cache_converts_cs_alertmessage_clear";

  public final static String rac_global_cache_cr_request_cs_alertmessage = "rac_global_cache_cr_request_cs_alertmessage";

  public final static String rac_global_cache_cr_request_cs_alertmessage_clear = "rac_global_cache_cr_request_cs_alertmessage_clear";

  public final static String rac_global_cache_currentgets_cs_alertmessage = "rac_global_cache_currentgets_cs_alertmessage";

  public final static String rac_global_cache_currentgets_cs_alertmessage_clear = "rac_global_cache_currentgets_cs_alertmessage_clear";

  public final static String rac_global_cache_gets_cs_alertmessage = "rac_global_cache_gets_cs_alertmessage";

  public final static String rac_global_cache_gets_cs_alertmessage_clear = "rac_global_cache_gets_cs_alertmessage_clear";

  /**
   * The _sht keys are separate from the _short keys used elsewhere. For example,
   * wait_bottlenecks_enqueue_row_lock_pct + "_short" is not declared, and only the _sht form
   * exists. Code that adds an abbreviated form by suffix has to know which of the two suffixes
   * each stem uses.
   */
  public final static String wait_bottlenecks_enqueue_row_lock_pct_sht="wait_bottlenecks_enqueue_row_lock_pct_sht"  ;

  public final static String wait_bottlenecks_enqueue_userdef_pct_sht="wait_bottlenecks_enqueue_userdef_pct_sht"  ;

  public final static String wait_bottlenecks_enqueue_hw_pct_sht="wait_bottlenecks_enqueue_hw_pct_sht" ;

  public final static String wait_bottlenecks_enqueue_st_pct_sht="wait_bottlenecks_enqueue_st_pct_sht"  ;

  public final static String wait_bottlenecks_enqueue_alloc_itl_pct_sht="wait_bottlenecks_enqueue_alloc_itl_pct_sht"  ;

  public final static String wait_bottlenecks_log_file_switch_ckpt_pct_sht="wait_bottlenecks_log_file_switch_ckpt_pct_sht"  ;

  /**
   * Only two of the four alertLogStatus counters have _sht forms: blockCorruptErrors and
   * sessTerminateErrors.
   */
  public final static String alertLogStatus_blockCorruptErrors_sht="alertLogStatus_blockCorruptErrors_sht"  ;

  public final static String alertLogStatus_sessTerminateErrors_sht="alertLogStatus_sessTerminateErrors_sht"  ;

  /**
   * All four global_cache _cs members have _sht forms. The blocks_lost and blocks_corrupt members
   * have none.
   */
  public final static String global_cache_converts_cs_sht="global_cache_converts_cs_sht"  ;

  public final static String global_cache_cr_request_cs_sht="global_cache_cr_request_cs_sht"  ;

  public final static String global_cache_current_request_cs_sht="global_cache_current_request_cs_sht"  ;

  public final static String global_cache_gets_cs_sht="global_cache_gets_cs_sht"  ;

  /**
   * For the lob stems only the _pt key has an _sht form. crblks, crundorecs and
   * userrollbackundorec have both _ps and _pt _sht forms, and consistentreadchanges has only _pt.
   */
  public final static String instance_throughput_physreadslob_pt_sht="instance_throughput_physreadslob_pt_sht"  ;

  public final static String instance_throughput_physwriteslob_pt_sht="instance_throughput_physwriteslob_pt_sht"  ;

  public final static String instance_throughput_consistentreadchanges_pt_sht="instance_throughput_consistentreadchanges_pt_sht"  ;

  public final static String instance_throughput_crblks_ps_sht="instance_throughput_crblks_ps_sht"  ;

  public final static String instance_throughput_crblks_pt_sht="instance_throughput_crblks_pt_sht"  ;

  public final static String instance_throughput_crundorecs_pt_sht="instance_throughput_crundorecs_pt_sht"  ;

  public final static String instance_throughput_userrollbackundorec_ps_sht="instance_throughput_userrollbackundorec_ps_sht"  ;

  public final static String instance_throughput_userrollbackundorec_pt_sht="instance_throughput_userrollbackundorec_pt_sht"  ;

  public final static String instance_throughput_crundorecs_ps_sht="instance_throughput_crundorecs_ps_sht"  ;

  /**
   * The last block gives every pxdwngrd pair an _sht form for both _ps and _pt, for 25, 50, 75, 99
   * and serial. The bare pxdwngrd_ps_sht is declared separately, next to
   * instance_efficiency_pxdwngrd_ps.
   */
  public final static String instance_efficiency_pxdwngrd25_ps_sht="instance_efficiency_pxdwngrd25_ps_sht"  ;

  public final static String instance_efficiency_pxdwngrd25_pt_sht="instance_efficiency_pxdwngrd25_pt_sht"  ;

  public final static String instance_efficiency_pxdwngrd50_ps_sht="instance_efficiency_pxdwngrd50_ps_sht"  ;

  public final static String instance_efficiency_pxdwngrd50_pt_sht="instance_efficiency_pxdwngrd50_pt_sht"  ;

  public final static String instance_efficiency_pxdwngrd75_ps_sht="instance_efficiency_pxdwngrd75_ps_sht"  ;

  public final static String instance_efficiency_pxdwngrd75_pt_sht="instance_efficiency_pxdwngrd75_pt_sht"  ;

  public final static String instance_efficiency_pxdwngrd99_ps_sht="instance_efficiency_pxdwngrd99_ps_sht"  ;

  public final static String instance_efficiency_pxdwngrd99_pt_sht="instance_efficiency_pxdwngrd99_pt_sht"  ;

  public final static String instance_efficiency_pxdwngrdserial_ps_sht="instance_efficiency_pxdwngrdserial_ps_sht"  ;

  public final static String instance_efficiency_pxdwngrdserial_pt_sht="instance_efficiency_pxdwngrdserial_pt_sht"  ;
}
