/*
 * Supplies the English display text for a database monitoring target as a fixed table of key and
 * text pairs served through the standard ResourceBundle lookup. The texts cover target and
 * credential property labels, metric group and column names (some with short variants for narrow
 * displays), and alert messages, most of which come in a raised form and a cleared form. The JDK's
 * ListResourceBundle drives everything. On the first key lookup it calls getContents once and
 * copies the rows into a hash map. Later getString or getObject calls read only that map, falling
 * back to a parent bundle when one is set.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

/**
 * Because the class name carries no locale suffix, ResourceBundle.getBundle treats it as the root
 * bundle for its fully qualified base name. That is the bundle consulted when no locale-specific
 * class of the same family is found. All behaviour comes from ListResourceBundle; the class adds
 * only the table, so adding or changing text means editing that table.
 */
public class oracle_databaseMsg extends ListResourceBundle
{

    /**
     * The public no-argument constructor is what ResourceBundle.getBundle uses to create the
     * bundle reflectively. Removing it, or making it non-public, would make loading by name fail.
     * It holds no state of its own; the table is static and shared by every instance.
     */
    public oracle_databaseMsg()
    {
    }

    /**
     * ListResourceBundle calls this the first time any key is looked up, or when keys are
     * enumerated, and builds its lookup map from the result. Calls after that are not consulted
     * for lookups on the same instance, so changing what is returned has no effect on a bundle
     * that is already loaded. A lookup for a key absent from the table, with no parent bundle
     * holding it, ends in MissingResourceException.
     */
    public Object[][] getContents()
    {
        // The static array itself is returned, not a copy, so every instance and every caller of
        // this method sees the same rows.
        return contents;
    }

    static final Object contents[][] = {
        {
            "EMAGENT_DEFAULT_MESSAGE", "The value of {0} is {1}"
        }, {
            "EMAGENT_DEFAULT_MESSAGE_WITH_KEY", "The value of {0} for {1} is {2}"
        }, {
            "name", "Database"
        }, {
            "OracleHome_iprop", "Oracle home path"
        }, {
            "UserName_iprop", "Username"
        }, {
            "password_iprop", "Password"
        }, {
            "role_iprop", "Role"
        }, {
            "MachineName_iprop", "Listener Machine Name"
        }, {
            "Port_iprop", "Port"
        }, {
            "SID_iprop", "Database SID"
        }, {
            "sql_response", "SQL Response Time"
        }, {
            "sql_response_time", "SQL Response Time (%)"
        }, {
            "sql_response_time_short", "Response"
        }, {
            "instance_throughput", "Throughput"
        }, {
            "instance_throughput_logons_current", "All Sessions"
        }, {
            "instance_throughput_logons_current_short", "All Sessions"
        }, {
            "instance_throughput_transactions_ps", "Number of Transactions (per second)"
        }, {
            "instance_throughput_transactions_ps_short", "Transactions/s"
        }, {
            "instance_throughput_physreads_ps", "Physical Reads (per second)"
        }, {
            "instance_throughput_physreads_ps_short", "Physical Reads/s"
        }, {
            "instance_throughput_physreads_pt", "Physical Reads (per transaction)"
        }, {
            "instance_throughput_physwrites_ps", "Physical Writes (per second)"
        }, {
            "instance_throughput_physwrites_ps_short", "Phys Writes/sec"
        }, {
            "instance_throughput_physwrites_pt", "Physical Writes (per transaction)"
        }, {
            "instance_throughput_redosize_ps", "Redo Generated (per second)"
        }, {
            "instance_throughput_redosize_ps_short", "Redo Size/sec"
        }, {
            "instance_throughput_redosize_pt", "Redo Generated (per transaction)"
        }, {
            "instance_throughput_logons_ps", "Cumulative Logons (per second)"
        }, {
            "instance_throughput_logons_ps_short", "Logons/sec"
        }, {
            "instance_throughput_logons_pt", "Cumulative Logons (per transaction)"
        }, {
            "instance_throughput_commits_ps", "User Commits (per second)"
        }, {
            "instance_throughput_commits_pt", "User Commits (per transaction)"
        }, {
            "instance_throughput_rollbacks_ps", "User Rollbacks (per second)"
        }, {
            "instance_throughput_rollbacks_pt", "User Rollbacks (per transaction)"
        }, {
            "instance_throughput_usercalls_ps", "User Calls (per second)"
        }, {
            "instance_throughput_usercalls_pt", "User Calls (per transaction)"
        }, {
            "instance_throughput_recurscalls_ps", "Recursive Calls (per second)"
        }, {
            "instance_throughput_recurscalls_pt", "Recursive Calls (per transaction)"
        }, {
            "instance_throughput_logreads_ps", "Session Logical Reads (per second)"
        }, {
            "instance_throughput_logreads_ps_short", "Logical Reads/s"
        }, {
            "instance_throughput_logreads_pt", "Session Logical Reads (per transaction)"
        }, {
            "instance_throughput_dbwrcheckpoints_ps", "DBWR Checkpoints (per second)"
        }, {
            "instance_throughput_redowrites_ps", "Redo Writes (per second)"
        }, {
            "instance_throughput_redowrites_pt", "Redo Writes (per transaction)"
        }, {
            "instance_throughput_tabscanslong_ps", "Scans on Long Tables (per second)"
        }, {
            "instance_throughput_tabscanslong_pt", "Scans on Long Tables (per transaction)"
        }, {
            "instance_throughput_parses_ps", "Total Parses (per second)"
        }, {
            "instance_throughput_parses_pt", "Total Parses (per transaction)"
        }, {
            "instance_throughput_hardparses_ps", "Hard Parses (per second)"
        }, {
            "instance_throughput_hardparses_pt", "Hard Parses (per transaction)"
        }, {
            "instance_throughput_executions_ps", "Executes (per second)"
        }, {
            "instance_throughput_executions_ps_short", "SQL Executions/s"
        }, {
            "instance_throughput_sortsdisk_ps", "Sorts to Disk (per second)"
        }, {
            "instance_throughput_sortsdisk_pt", "Sorts to Disk (per transaction)"
        }, {
            "instance_throughput_rows_psort", "Rows Processed (per sort)"
        }, {
            "instance_throughput_executeswoparse_pct", "Executes Performed without Parses (%)"
        }, {
            "instance_throughput_softparse_pct", "Soft Parse (%)"
        }, {
            "instance_throughput_usercall_pct", "User Calls (%)"
        }, {
            "instance_throughput_tabscanstotal_ps", "Total Table Scans (per second)"
        }, {
            "instance_throughput_tabscanstotal_pt", "Total Table Scans (per transaction)"
        }, {
            "instance_throughput_networkbytes_ps", "Network Bytes (per second)"
        }, {
            "instance_efficiency", "Efficiency"
        }, {
            "instance_efficiency_bufcachehit_pct", "Buffer Cache Hit (%)"
        }, {
            "instance_efficiency_libcache_hit_pct", "Library Cache Hit (%)"
        }, {
            "instance_efficiency_dictionaryhit_pct", "Data Dictionary Hit (%)"
        }, {
            "instance_efficiency_inmem_sort_pct", "Sorts in Memory (%)"
        }, {
            "instance_efficiency_redologalloc_hit_pct", "Redo Log Allocation Hit (%)"
        }, {
            "sga_pool_wastage", "SGA Pool Wastage"
        }, {
            "sga_pool_wastage_shared_free_pct", "Shared Pool Free (%)"
        }, {
            "sga_pool_wastage_large_free_pct", "Large Pool Free (%)"
        }, {
            "sga_pool_wastage_java_free_pct", "Java Pool Free (%)"
        }, {
            "wait_bottlenecks", "Wait Bottlenecks"
        }, {
            "wait_bottlenecks_local_write_wait_pct", "local write wait (%)"
        }, {
            "wait_bottlenecks_net_reset_to_client_pct", "SQL*Net break/reset to client (%)"
        }, {
            "wait_bottlenecks_net_reset_to_dblink_pct", "SQL*Net break/reset to dblink (%)"
        }, {
            "wait_bottlenecks_enqueue_dml_pct", "enqueue: DML - contention (%)"
        }, {
            "wait_bottlenecks_enqueue_row_lock_pct", "enqueue: TM, TX, Transaction - row lock contention (%)"
        }, {
            "wait_bottlenecks_enqueue_userdef_pct", "enqueue: UL: User-defined - contention (%)"
        }, {
            "wait_bottlenecks_log_file_sync_pct", "log file sync (%)"
        }, {
            "wait_bottlenecks_buffer_busy_waits_pct", "buffer busy waits (%)"
        }, {
            "wait_bottlenecks_latch_cache_buffer_chains_pct", "latch: cache buffer chains (%)"
        }, {
            "wait_bottlenecks_latch_library_cache_pct", "latch: library cache (%)"
        }, {
            "wait_bottlenecks_library_cache_load_lock_pct", "library cache load lock (%)"
        }, {
            "wait_bottlenecks_library_cache_lock_pct", "library cache lock (%)"
        }, {
            "wait_bottlenecks_library_cache_pin_pct", "library cache pin (%)"
        }, {
            "wait_bottlenecks_pipe_put_pct", "pipe put (%)"
        }, {
            "wait_bottlenecks_row_cache_lock_pct", "row cache lock (%)"
        }, {
            "wait_bottlenecks_enqueue_hw_pct", "enqueue: HW, Segment High Water Mark - contention (%)"
        }, {
            "wait_bottlenecks_enqueue_st_pct", "enqueue: ST, Space Transaction - contention (%)"
        }, {
            "wait_bottlenecks_enqueue_alloc_itl_pct", "enqueue: TX mode 4, Transaction - allocate ITL entry (%)"
        }, {
            "wait_bottlenecks_free_buffer_waits_pct", "free buffer waits (%)"
        }, {
            "wait_bottlenecks_latch_redo_copy_pct", "latch: redo copy (%)"
        }, {
            "wait_bottlenecks_latch_shared_pool_pct", "latch: shared pool (%)"
        }, {
            "wait_bottlenecks_log_buffer_space_pct", "log buffer space (%)"
        }, {
            "wait_bottlenecks_log_file_switch_arch_pct", "log file switch (archiving needed) (%)"
        }, {
            "wait_bottlenecks_log_file_switch_ckpt_pct", "log file switch (checkpoint complete) (%)"
        }, {
            "wait_bottlenecks_log_file_switch_complete_pct", "log file switch completion (%)"
        }, {
            "wait_bottlenecks_log_switch_arch_pct", "log switch/archive (%)"
        }, {
            "wait_bottlenecks_write_complete_waits_pct", "write complete waits (%)"
        }, {
            "wait_bottlenecks_net_msg_to_client_pct", "SQL*Net message to client (%)"
        }, {
            "wait_bottlenecks_net_msg_to_dblink_pct", "SQL*Net message to dblink (%)"
        }, {
            "wait_bottlenecks_net_more_from_client_pct", "SQL*Net more data from client (%)"
        }, {
            "wait_bottlenecks_net_more_from_dblink_pct", "SQL*Net more data from dblink (%)"
        }, {
            "wait_bottlenecks_net_more_to_client_pct", "SQL*Net more data to client (%)"
        }, {
            "wait_bottlenecks_net_more_to_dblink_pct", "SQL*Net more data to dblink (%)"
        }, {
            "wait_bottlenecks_db_file_scattered_read_pct", "db file scattered read (%)"
        }, {
            "wait_bottlenecks_db_file_sequential_read_pct", "db file sequential read (%)"
        }, {
            "wait_bottlenecks_db_file_single_write_pct", "db file single write (%)"
        }, {
            "wait_bottlenecks_direct_path_read_pct", "direct path read (%)"
        }, {
            "wait_bottlenecks_direct_path_read_lob_pct", "direct path read (lob) (%)"
        }, {
            "wait_bottlenecks_direct_path_write_pct", "direct path write (%)"
        }, {
            "wait_bottlenecks_direct_path_write_lob_pct", "direct path write (lob) (%)"
        }, {
            "wait_bottlenecks_latch_free_pct", "latch free - other (%)"
        }, {
            "wait_bottlenecks_enqueue_pct", "enqueue - other (%)"
        }, {
            "wait_bottlenecks_user_wait_time_pct", "Wait Time (%)"
        }, {
            "wait_bottlenecks_user_wait_time_pct_short", "Wait Time %"
        }, {
            "wait_bottlenecks_user_cpu_time_delta", "CPU Time Delta (sec)"
        }, {
            "wait_bottlenecks_user_cpu_time_delta_short", "CPU (sec)"
        }, {
            "wait_bottlenecks_active_sessions", "Active Sessions"
        }, {
            "wait_bottlenecks_userio_wait_pct", "Active Sessions Waiting: I/O (%)"
        }, {
            "wait_bottlenecks_user_cpu_time_pct", "Active Sessions Using CPU (%)"
        }, {
            "wait_bottlenecks_other_wait_pct", "Active Sessions Waiting: Other (%)"
        }, {
            "wait_bottlenecks_userio_wait_cnt", "Active Sessions Waiting: I/O"
        }, {
            "wait_bottlenecks_userio_wait_cnt_short", "Sessions: I/O"
        }, {
            "wait_bottlenecks_user_cpu_time_cnt", "Active Sessions Using CPU"
        }, {
            "wait_bottlenecks_user_cpu_time_cnt_short", "Sessions: CPU"
        }, {
            "wait_bottlenecks_other_wait_cnt", "Active Sessions Waiting: Other"
        }, {
            "wait_bottlenecks_other_wait_cnt_short", "Sessions: Other"
        }, {
            "wait_bottlenecks_avg_user_cpu_time_pct", "Average Instance CPU (%)"
        }, {
            "wait_bottlenecks_avg_user_cpu_time_pct_short", "Instance CPU (%)"
        }, {
            "dump", "Dump Area"
        }, {
            "dump_dumpType", "Type of Dump Area"
        }, {
            "dump_dumpDir", "Dump Area Directory"
        }, {
            "dump_dumpTotal", "Total Dump Area (KB)"
        }, {
            "dump_dumpUsed", "Dump Area Used (KB)"
        }, {
            "dump_dumpUsedPercent", "Dump Area Used (%)"
        }, {
            "dump_dumpAvail", "Free Dump Area (KB)"
        }, {
            "arch", "Archive Area"
        }, {
            "arch_archDir", "Archive Area Destination"
        }, {
            "arch_archTotal", "Total Archive Area (KB)"
        }, {
            "arch_archUsed", "Archive Area Used (KB)"
        }, {
            "arch_archUsedPercent", "Archive Area Used (%)"
        }, {
            "arch_archUsedPercent_short", "Archive Area %"
        }, {
            "arch_archAvail", "Free Archive Area (KB)"
        }, {
            "resp", "Response"
        }, {
            "resp_userLogon", "User Logon Time (msec)"
        }, {
            "resp_userLogon_short", "Logon Time(ms)"
        }, {
            "resp_status", "Status"
        }, {
            "resp_state", "State"
        }, {
            "problemTbsp", "Tablespaces Full"
        }, {
            "tbspName", "Tablespace Name"
        }, {
            "pctUsed", "Tablespace Space Used (%)"
        }, {
            "bytesFree", "Tablespace Free Space (MB)"
        }, {
            "problemTbsp10iDct", "Tablespaces Full (dictionary managed)"
        }, {
            "pctUsed10iDct", "Tablespace Space Used (%) (dictionary managed)"
        }, {
            "bytesFree10iDct", "Tablespace Free Space (MB) (dictionary managed)"
        }, {
            "problemSegTbsp", "Tablespaces With Problem Segments"
        }, {
            "segsChunkSmlCnt", "Segments Not Able to Extend Count"
        }, {
            "segsChunkSmlMessage", "Segments Not Able to Extend"
        }, {
            "segsMaxExtsCnt", "Segments Approaching Maximum Extents Count"
        }, {
            "segsMaxExtsMessage", "Segments Approaching Maximum Extents"
        }, {
            "db_recSegmentSettings_type_owner_name", "Object"
        }, {
            "db_recSegmentSettings_partition", "Partition"
        }, {
            "db_recSegmentSettings_lob_col", "LOB Column"
        }, {
            "db_recSegmentSettings_segment_type", "Segment Type"
        }, {
            "db_recSegmentSettings_tablespace", "Tablespace"
        }, {
            "db_recSegmentSettings_problem_code", "Problem"
        }, {
            "dg", "Data Guard"
        }, {
            "dg_name", "Name"
        }, {
            "dg_dnr1", "Data Not Received (logs)"
        }, {
            "dg_dna1", "Data Not Applied (logs)"
        }, {
            "dg_status", "Data Guard Status"
        }, {
            "dg_dnr2", "Data Not Received (MB)"
        }, {
            "dg_dna2", "Data Not Applied (MB)"
        }, {
            "resource_usage", "Database Limits"
        }, {
            "lock_usage_name", "Lock Limit Usage (%)"
        }, {
            "process_usage", "Process Limit Usage (%)"
        }, {
            "session_usage", "Session Limit Usage (%)"
        }, {
            "user_limit", "User Limit Usage (%)"
        }, {
            "deferredTrans_count", "Deferred Transactions"
        }, {
            "errortrans_error", "Deferred Transaction Error Count"
        }, {
            "deftrans_count_name", "Deferred Transaction Count"
        }, {
            "alertLog", "Alert Log"
        }, {
            "alertLog_timeLine", "Time/Line Number"
        }, {
            "alertLog_genericErrStack", "Generic Alert Log Error"
        }, {
            "alertLog_archiveHungErrStack", "Archiver Hung Alert Log Error"
        }, {
            "alertLog_blockCorruptErrStack", "Data Block Corruption Alert Log Error"
        }, {
            "alertLog_sessTerminateErrStack", "Session Terminated Alert Log Error"
        }, {
            "alertLog_traceFileName", "Alert Log Error Trace File"
        }, {
            "alertLog_fileName", "Alert Log Name"
        }, {
            "alertLogStatus", "Alert Log Error Status"
        }, {
            "alertLogStatus_genericErrors", "Generic Alert Log Error Status"
        }, {
            "alertLogStatus_archiveHungErrors", "Archiver Hung Alert Log Error Status"
        }, {
            "alertLogStatus_blockCorruptErrors", "Data Block Corruption Alert Log Error Status"
        }, {
            "alertLogStatus_sessTerminateErrors", "Session Terminated Alert Log Error Status"
        }, {
            "alertLogContent", "Alert Log Content"
        }, {
            "alertLog_content", "Content"
        }, {
            "userBlock", "User Block"
        }, {
            "userBlock_blocking_sid", "Blocking Session ID"
        }, {
            "userBlock_count", "Blocking Session Count"
        }, {
            "user_audit", "User Audit"
        }, {
            "userAudit_username", "Audited User"
        }, {
            "userAudit_machine", "Audited User Host"
        }, {
            "userAudit_session_count", "Audited User Session Count"
        }, {
            "userAudit_username_machine", "Username_Machine"
        }, {
            "mgmt_sql_summary", "mgmt_sql_summary"
        }, {
            "mgmt_sql_summary_snap_id", "Snap ID"
        }, {
            "mgmt_sql_summary_collection_timestamp", "Collection Timestamp"
        }, {
            "mgmt_sql_summary_sql", "SQL Statement"
        }, {
            "mgmt_sql_summary_piece", "Piece"
        }, {
            "mgmt_sql_summary_sharableMem", "Sharable Memory"
        }, {
            "mgmt_sql_summary_sorts", "Sorts"
        }, {
            "mgmt_sql_summary_mod", "Module"
        }, {
            "mgmt_sql_summary_loadedVers", "Loaded Versions"
        }, {
            "mgmt_sql_summary_executions", "Executions"
        }, {
            "mgmt_sql_summary_loads", "Loads"
        }, {
            "mgmt_sql_summary_invalidations", "Invalidations"
        }, {
            "mgmt_sql_summary_parseCalls", "Parse Calls"
        }, {
            "mgmt_sql_summary_diskReads", "Disk Reads"
        }, {
            "mgmt_sql_summary_bufferGets", "Buffer Gets"
        }, {
            "mgmt_sql_summary_rowsProc", "Rows Processed"
        }, {
            "mgmt_sql_summary_cmdType", "Command Type"
        }, {
            "mgmt_sql_summary_address", "Address"
        }, {
            "mgmt_sql_summary_hashValue", "Hash Value"
        }, {
            "mgmt_sql_summary_versionCount", "Sql Version Count"
        }, {
            "mgmt_sql_summary_cpuTime", "CPU Time"
        }, {
            "mgmt_sql_summary_elapsedTime", "Elapsed Time"
        }, {
            "mgmt_sql_summary_outlineSid", "Outline SID"
        }, {
            "mgmt_sql_summary_outlineCat", "Outline Category"
        }, {
            "mgmt_sql_summary_planId", "Plan Hash Value"
        }, {
            "mgmt_sql_summary_optimizerMode", "Optimizer Mode"
        }, {
            "mgmt_sql_summary_optimizerCost", "Optimizer Cost"
        }, {
            "mgmt_sql_plan", "mgmt_sql_plan"
        }, {
            "mgmt_sql_plan_snap_id", "Snap ID"
        }, {
            "mgmt_sql_plan_collection_timestamp", "Collection Timestamp"
        }, {
            "mgmt_sql_plan_planId", "Plan Hash Value"
        }, {
            "mgmt_sql_plan_xpOperation", "Explain Plan Operation"
        }, {
            "mgmt_sql_plan_xpOptions", "Explain Plan Options"
        }, {
            "mgmt_sql_plan_xpObjectNode", "Explain Plan Object Node"
        }, {
            "mgmt_sql_plan_xpObjectOwner", "Explain Plan Object Owner"
        }, {
            "mgmt_sql_plan_xpObjectName", "Explain Plan Object Name"
        }, {
            "mgmt_sql_plan_xpOptimizer", "Explain Plan Optimizer Mode"
        }, {
            "mgmt_sql_plan_xpId", "Explain Plan Id"
        }, {
            "mgmt_sql_plan_xpParentId", "Explain Plan Parent Id"
        }, {
            "mgmt_sql_plan_xpPosition", "Explain Plan Position"
        }, {
            "mgmt_sql_plan_xpCost", "Explain Plan Cost"
        }, {
            "mgmt_sql_plan_xpCardinality", "Explain Plan Cardinality"
        }, {
            "mgmt_sql_plan_xpBytes", "Explain Plan Bytes"
        }, {
            "mgmt_sql_plan_xpOtherTag", "Explain Plan Other Tag"
        }, {
            "mgmt_sql_plan_xpPartitionStart", "Explain Plan Partition Start"
        }, {
            "mgmt_sql_plan_xpPartitionStop", "Explain Plan Partition Stop"
        }, {
            "mgmt_sql_plan_xpPartitionId", "Explain Plan Partition Id"
        }, {
            "mgmt_sql_plan_xpOther", "Explain Plan Other"
        }, {
            "mgmt_sql_plan_xpDistribution", "Explain Plan Distribution"
        }, {
            "mgmt_sql_plan_xpCPUCost", "Explain Plan CPU Cost"
        }, {
            "mgmt_sql_plan_xpIOCost", "Explain Plan I-O Cost"
        }, {
            "mgmt_sql_plan_xpTempSpace", "Explain Plan Temporary Space"
        }, {
            "mgmt_sql_plan_xpObject_num", "Explain Plan Object #"
        }, {
            "mgmt_sql_plan_xpDepth", "Explain Plan Depth"
        }, {
            "mgmt_sql_plan_address", "Address"
        }, {
            "mgmt_sql_plan_hashValue", "Hash Value"
        }, {
            "db_FeatureUsage", "Feature Usage"
        }, {
            "db_FeatureUsage_database_name", "DBID"
        }, {
            "db_FeatureUsage_feature_name", "Feature Name"
        }, {
            "db_FeatureUsage_currently_used", "Currently Used"
        }, {
            "db_FeatureUsage_detected_usages", "Detected Usages"
        }, {
            "db_FeatureUsage_first_usage_date", "First Usage Date"
        }, {
            "db_FeatureUsage_last_usage_date", "Last Usage Date"
        }, {
            "db_FeatureUsage_version", "Version"
        }, {
            "db_FeatureUsage_last_sample_date", "Last Sample Date"
        }, {
            "db_FeatureUsage_last_sample_period", "Last Sample Period"
        }, {
            "db_FeatureUsage_total_samples", "Total Samples"
        }, {
            "db_FeatureUsage_aux_count", "Count"
        }, {
            "db_FeatureUsage_description", "Description"
        }, {
            "tbspAllocation", "Tablespace Allocation"
        }, {
            "spaceAllocated", "Tablespace Allocated Space (MB)"
        }, {
            "spaceUsed", "Tablespace Used Space (MB)"
        }, {
            "db_dbNInstanceInfo", "mgmt_db_dbNInstanceInfo"
        }, {
            "db_dbNInstanceInfo_database_name", "DB Name"
        }, {
            "db_dbNInstanceInfo_global_name", "Global Name"
        }, {
            "db_dbNInstanceInfo_banner", "DB Version"
        }, {
            "db_dbNInstanceInfo_host_name", "Host Name"
        }, {
            "db_dbNInstanceInfo_instance_name", "Instance Name"
        }, {
            "db_dbNInstanceInfo_startup_time", "Instance Startup Time"
        }, {
            "db_dbNInstanceInfo_logins", "Restricted Mode"
        }, {
            "db_dbNInstanceInfo_log_mode", "Log Mode"
        }, {
            "db_dbNInstanceInfo_open_mode", "Read Only Mode"
        }, {
            "db_init_params", "mgmt_db_init_params"
        }, {
            "db_init_params_name", "Name"
        }, {
            "db_init_params_value", "Value"
        }, {
            "db_init_params_isdefault", "Default"
        }, {
            "db_redoLogs", "mgmt_db_redoLogs"
        }, {
            "db_redoLogs_group_num", "Group"
        }, {
            "db_redoLogs_status", "Status"
        }, {
            "db_redoLogs_members", "Members"
        }, {
            "db_redoLogs_file_name", "File Name"
        }, {
            "db_redoLogs_archived", "Archived"
        }, {
            "db_redoLogs_logsize", "Log Size"
        }, {
            "db_redoLogs_sequence_num", "Sequence Number"
        }, {
            "db_redoLogs_first_change", "First Change"
        }, {
            "db_datafiles", "mgmt_db_datafiles"
        }, {
            "db_datafiles_name", "Datafile Name"
        }, {
            "db_datafiles_status", "Status"
        }, {
            "db_datafiles_tablespace_name", "Tablespace"
        }, {
            "db_datafiles_file_size", "File Size"
        }, {
            "db_datafiles_autoextensible", "Autoextensible"
        }, {
            "db_datafiles_increment_by", "Increment By"
        }, {
            "db_datafiles_max_file_size", "Max File Size"
        }, {
            "db_tablespaces", "mgmt_db_tablespaces"
        }, {
            "db_tablespaces_name", "Tablespace Name"
        }, {
            "db_tablespaces_status", "Status"
        }, {
            "db_tablespaces_contents", "Type"
        }, {
            "db_tablespaces_extent_management", "Extent Management"
        }, {
            "db_tablespaces_allocation_type", "Allocation Type"
        }, {
            "db_tablespaces_logging", "Logging"
        }, {
            "db_tablespaces_tablespace_size", "Size"
        }, {
            "db_tablespaces_initial_ext_size", "Initial Ext Size"
        }, {
            "db_tablespaces_next_extent", "Next Extent"
        }, {
            "db_tablespaces_increment_by", "Increment By"
        }, {
            "db_tablespaces_max_extents", "Max Extents"
        }, {
            "db_controlfiles", "mgmt_db_controlfiles"
        }, {
            "db_controlfiles_file_name", "File Name"
        }, {
            "db_controlfiles_status", "Status"
        }, {
            "db_controlfiles_creation_date", "Creation Date"
        }, {
            "db_controlfiles_sequence_num", "Sequence Number"
        }, {
            "db_controlfiles_change_num", "Change Number"
        }, {
            "db_controlfiles_mod_date", "Modification Date"
        }, {
            "db_rollback_segs", "mgmt_db_rollback_segs"
        }, {
            "db_rollback_segs_rollname", "Name"
        }, {
            "db_rollback_segs_status", "Status"
        }, {
            "db_rollback_segs_tablespace_name", "Tablespace Name"
        }, {
            "db_rollback_segs_extents", "Extents"
        }, {
            "db_rollback_segs_rollsize", "Size"
        }, {
            "db_rollback_segs_initial_size", "Initial Size"
        }, {
            "db_rollback_segs_next_size", "Next Size"
        }, {
            "db_rollback_segs_maximum_size", "Maximum Size"
        }, {
            "db_rollback_segs_minimum_extents", "Minimum Extents"
        }, {
            "db_rollback_segs_pct_increase", "Pct Increase"
        }, {
            "db_rollback_segs_optsize", "Optsize"
        }, {
            "db_rollback_segs_aveactive", "Aveactive"
        }, {
            "db_rollback_segs_wraps", "Wraps"
        }, {
            "db_rollback_segs_shrinks", "Shrinks"
        }, {
            "db_rollback_segs_aveshrink", "Aveshrink"
        }, {
            "db_rollback_segs_hwmsize", "Hwmsize"
        }, {
            "db_sga", "mgmt_db_sga"
        }, {
            "db_sga_sganame", "SGA Name"
        }, {
            "db_sga_sgasize", "Size"
        }, {
            "db_license", "mgmt_db_license"
        }, {
            "db_license_sessions_max", "Maximum Sessions"
        }, {
            "db_license_sessions_warning", "Warning Sessions"
        }, {
            "db_license_sessions_current", "Current Sessions"
        }, {
            "db_license_sessions_highwater", "Highwater Sessions"
        }, {
            "db_license_users_max", "Maximum Users"
        }, {
            "ha_info", "mgmt_ha_info"
        }, {
            "db_ha_dbid", "Database ID"
        }, {
            "db_ha_force_logging", "Force Logging"
        }, {
            "db_ha_database_role", "Database Role"
        }, {
            "db_ha_flashback_on", "Flashback On"
        }, {
            "ha_init_params", "mgmt_ha_init_params"
        }, {
            "ha_init_params_name", "Name"
        }, {
            "ha_init_params_value", "Value"
        }, {
            "ha_files", "mgmt_ha_files"
        }, {
            "ha_files_type", "File Type Name"
        }, {
            "ha_files_size", "Total Size"
        }, {
            "ha_backup", "mgmt_ha_backup"
        }, {
            "ha_backup_end_time", "End Time"
        }, {
            "ha_backup_status", "Status"
        }, {
            "ha_mttr", "mgmt_ha_mttr"
        }, {
            "ha_mttr_estimated_mttr", "Estimated MTTR"
        }, {
            "ha_rman_config", "mgmt_ha_rman_config"
        }, {
            "ha_rman_config_name", "Name"
        }, {
            "ha_rman_config_value", "Value"
        }, {
            "invalid_objects", "Invalid Objects by Schema"
        }, {
            "invalid_objects_owner", "Invalid Object Owner"
        }, {
            "invalid_objects_count", "Owner's Invalid Object Count"
        }, {
            "all_invalid_objects", "Invalid Objects"
        }, {
            "all_invalid_objects_total_count", "Total Invalid Object Count"
        }, {
            "dbjob_status", "Database Job Status"
        }, {
            "dbjob_status_broken", "Broken Job Count"
        }, {
            "dbjob_status_failed", "Failed Job Count"
        }, {
            "suspended_session", "Suspended Session"
        }, {
            "suspended_session_count", "Suspended Session Count"
        }, {
            "wait_sess", "Wait by Session Count"
        }, {
            "wait_sess_event", "Wait Event"
        }, {
            "wait_sess_count", "Session Waiting for Event Count"
        }, {
            "sessions_in_wait", "System Sessions Waiting"
        }, {
            "sessions_in_wait_total_count", "Waiting Session Count"
        }, {
            "sessions_in_wait_total_count_short", "Waiting Sessions"
        }, {
            "global_cache", "Global Cache Statistics"
        }, {
            "global_cache_blocks_lost", "Global Cache Blocks Lost"
        }, {
            "global_cache_blocks_corrupt", "Global Cache Blocks Corrupt"
        }, {
            "global_cache_converts_cs", "Global Cache Average Convert Time (centi-seconds)"
        }, {
            "global_cache_cr_request_cs", "Global Cache Average CR Block Request Time (centi-seconds)"
        }, {
            "global_cache_current_request_cs", "Global Cache Average Current Block Request Time (centi-seconds)"
        }, {
            "global_cache_gets_cs", "Global Cache Average Get Time (centi-seconds)"
        }, {
            "stgPerf", "Segment Findings"
        }, {
            "hdm_findings_1", "Latest HDM Findings"
        }, {
            "latest_hdm_findings_task_id", "Task ID"
        }, {
            "latest_hdm_findings_finding_id", "Finding ID"
        }, {
            "latest_hdm_findings_rec_type", "Rec Type"
        }, {
            "latest_hdm_findings_rec_count", "Rec Count"
        }, {
            "latest_hdm_findings_impact_pct", "Impact (%)"
        }, {
            "latest_hdm_findings_message", "Finding Message"
        }, {
            "latest_hdm_findings_start_time", "Start Time"
        }, {
            "latest_hdm_findings_end_time", "End Time"
        }, {
            "latest_hdm_metric_helper", "latest_hdm_metric_helper"
        }, {
            "mgmt_db_hdm_metric_helper_task_available", "Task Available"
        }, {
            "time_series_time", "Time"
        }, {
            "instance_throughput_physreadsdir_ps", "Physical Reads Direct (per second)"
        }, {
            "instance_throughput_physreadsdir_pt", "Physical Reads Direct (per transaction)"
        }, {
            "instance_throughput_physwritesdir_ps", "Physical Writes Direct (per second)"
        }, {
            "instance_throughput_physwritesdir_pt", "Physical Writes Direct (per transaction)"
        }, {
            "instance_throughput_physreadslob_ps", "Physical Reads Direct Lobs (per second)"
        }, {
            "instance_throughput_physreadslob_pt", "Physical Reads Direct Lobs (per transaction)"
        }, {
            "instance_throughput_physwriteslob_ps", "Physical Writes Direct Lobs (per second)"
        }, {
            "instance_throughput_physwriteslob_pt", "Physical Writes Direct Lobs (per transaction)"
        }, {
            "instance_throughput_opncurs_ps", "Open Cursors (per second)"
        }, {
            "instance_throughput_opncurs_pt", "Open Cursors (per transaction)"
        }, {
            "instance_throughput_bgcheckpoints_ps", "BG Checkpoints (per second)"
        }, {
            "instance_throughput_indxscansfull_pt", "Full Index Scans (per transaction)"
        }, {
            "instance_throughput_indxscansfull_ps", "Full Index Scans (per second)"
        }, {
            "instance_throughput_indxscanstotal_ps", "Total Index Scans (per second)"
        }, {
            "instance_throughput_indxscanstotal_pt", "Total Index Scans (per transaction)"
        }, {
            "instance_throughput_failedparses_ps", "Parse Failure Count (per second)"
        }, {
            "instance_throughput_failedparses_pt", "Parse Failure Count (per transaction)"
        }, {
            "instance_throughput_enqtimeouts_ps", "Enqueue Timeout (per second)"
        }, {
            "instance_throughput_enqtimeouts_pt", "Enqueue Timeout (per transaction)"
        }, {
            "instance_throughput_enqwaits_ps", "Enqueue Waits (per second)"
        }, {
            "instance_throughput_enqwaits_pt", "Enqueue Waits (per transaction)"
        }, {
            "instance_throughput_enqdeadlocks_ps", "Enqueue Deadlocks (per second)"
        }, {
            "instance_throughput_enqdeadlocks_pt", "Enqueue Deadlocks (per transaction)"
        }, {
            "instance_throughput_enqreqs_ps", "Enqueue Requests (per second)"
        }, {
            "instance_throughput_enqreqs_pt", "Enqueue Requests (per transaction)"
        }, {
            "instance_throughput_dbblkgets_ps", "Database Block Gets (per second)"
        }, {
            "instance_throughput_dbblkgets_pt", "Database Block Gets (per transaction)"
        }, {
            "instance_throughput_consistentreadgets_ps", "Consistent Read Gets (per second)"
        }, {
            "instance_throughput_consistentreadgets_pt", "Consistent Read Gets (per transaction)"
        }, {
            "instance_throughput_dbblkchanges_ps", "Database Block Changes (per second)"
        }, {
            "instance_throughput_dbblkchanges_pt", "Database Block Changes (per transaction)"
        }, {
            "instance_throughput_consistentreadchanges_ps", "Consistent Read Changes (per second)"
        }, {
            "instance_throughput_consistentreadchanges_pt", "Consistent Read Changes (per transaction)"
        }, {
            "instance_throughput_crblks_ps", "Consistent Read Blocks Created (per second)"
        }, {
            "instance_throughput_crblks_pt", "Consistent Read Blocks Created (per transaction)"
        }, {
            "instance_throughput_crundorecs_pt", "Consistent Read Undo Records Applied (per transaction)"
        }, {
            "instance_throughput_userrollbackundorec_ps", "User Rollback Undo Records Applied (per second)"
        }, {
            "instance_throughput_userrollbackundorec_pt", "User Rollback Undo Records Applied (per transaction)"
        }, {
            "instance_throughput_leafnodesplits_ps", "Leaf Node Splits (per second)"
        }, {
            "instance_throughput_leafnodesplits_pt", "Leaf Node Splits (per transaction)"
        }, {
            "instance_throughput_branchnodesplits_ps", "Branch Node Splits (per second)"
        }, {
            "instance_throughput_branchnodesplits_pt", "Branch Node Splits (per transaction)"
        }, {
            "instance_throughput_crundorecs_ps", "Consistent Read Undo Records Applied (per second)"
        }, {
            "file", "Database Files"
        }, {
            "file_name", "File Name"
        }, {
            "file_read_cs", "Average File Read Time (centi-seconds)"
        }, {
            "file_write_cs", "Average File Write Time (centi-seconds)"
        }, {
            "service", "Database Services"
        }, {
            "service_name", "Service Name"
        }, {
            "service_elapsed_cs", "Service Response Time (per user call) (microseconds)"
        }, {
            "service_cpu_cs", "Service CPU Time (per user call) (microseconds)"
        }, {
            "system_response_time_per_call", "System Response Time Per Call"
        }, {
            "system_response_time_per_call_time_cs", "System Response Time (centi-seconds)"
        }, {
            "logons", "Current Logons Count"
        }, {
            "opencursors", "Current Open Cursors Count"
        }, {
            "instance_efficiency_cursor_hit_pct", "Cursor Cache Hit (%)"
        }, {
            "instance_efficiency_cpu_usage_ps", "CPU Usage (per second)"
        }, {
            "instance_efficiency_cpuusage_pt", "CPU Usage (per transaction)"
        }, {
            "instance_efficiency_pxdwngrd25_ps", "Parallel Execution Downgraded 25% or more (per second)"
        }, {
            "instance_efficiency_pxdwngrd25_ps_sht", "PX Downgrade >=25% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd50_ps", "Parallel Execution Downgraded 50% or more (per second)"
        }, {
            "instance_efficiency_pxdwngrd50_ps_sht", "PX Downgrade >=50% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd75_ps", "Parallel Execution Downgraded 75% or more (per second)"
        }, {
            "instance_efficiency_pxdwngrd75_ps_sht", "PX Downgrade >=75% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd_ps", "Parallel Execution Downgraded (per second)"
        }, {
            "instance_efficiency_pxdwngrd_ps_sht", "PX Downgrade (per sec)"
        }, {
            "instance_efficiency_pxdwngrdserial_ps", "Parallel Execution Downgraded to Serial (per second)"
        }, {
            "instance_efficiency_pxdwngrdserial_ps_sht", "PX Serial Downgrade (per sec)"
        }, {
            "instance_efficiency_pxdwngrdserial_pt", "Parallel Execution Downgraded to Serial (per transaction)"
        }, {
            "instance_efficiency_pxdwngrdserial_pt_sht", "PX Serial Downgrade (per txn)"
        }, {
            "instance_efficiency_cpu_time_pct", "Database CPU Time (%)"
        }, {
            "instance_efficiency_response_time_pt", "Response Time (per transaction)"
        }, {
            "instance_efficiency_libcache_miss_pct", "Library Cache Miss (%)"
        }, {
            "instance_efficiency_pgacachehit_pct", "PGA Cache Hit (%)"
        }, {
            "instance_efficiency_dictionarymiss_pct", "Row Cache Miss Ratio (%)"
        }, {
            "wait_sess_cls", "Waits by Wait Class"
        }, {
            "wait_sess_cls_class", "Wait Class"
        }, {
            "wait_sess_cls_count", "Num of Sessions Waiting"
        }, {
            "wait_sess_cls_wait_cs", "Total Wait Counts (EvtCls) (centi-seconds)"
        }, {
            "wait_sess_cls_avg_users", "Average Users Waiting Count"
        }, {
            "wait_sess_cls_dbtime_pct", "Database Time Spent Waiting (%)"
        }, {
            "Suspended_Session", "Session Suspended"
        }, {
            "Suspended_Session_Object_Causing", "Object Causing"
        }, {
            "Suspended_Session_Tablespace", "Session Suspended by Tablespace Limitation"
        }, {
            "Suspended_Session_Rollback_Segment", "Session Suspended by Rollback Segment Limitation"
        }, {
            "Suspended_Session_Data_Object", "Session Suspended by Data Object Limitation"
        }, {
            "Suspended_Session_Quota", "Session Suspended by Quota Limitation"
        }, {
            "Recovery_Area", "Recovery Area"
        }, {
            "Recovery_Area_Recovery_Area", "Recovery Area"
        }, {
            "Recovery_Area_Free_Space", "Recovery Area Free Space (%)"
        }, {
            "Snap_Shot_Too_Old", "Snapshot Too Old"
        }, {
            "Snap_Shot_Too_Old_Object_Causing", "Object Causing"
        }, {
            "Snap_Shot_Too_Old_Tablespace", "Snapshot Too Old due to Tablespace Limit"
        }, {
            "Snap_Shot_Too_Old_Rollback_Segment", "Snapshot Too Old due to Rollback Segment Limit"
        }, {
            "Response_Status_alertmessage", "Failed to connect to database: {0}."
        }, {
            "Response_Status_alertmessage_clear", "CLEARED - Failed to connect to database: {0}."
        }, {
            "Response_userLogon_alertmessage", "User logon time is {0} msecs."
        }, {
            "Response_userLogon_alertmessage_clear", "CLEARED - User logon time is {0} msecs."
        }, {
            "Response_state_alertmessage", "The database status is {0}."
        }, {
            "Response_state_alertmessage_clear", "CLEARED - The database status is {0}."
        }, {
            "sql_response_time_alertmessage", "SQL response time is {0}% of baseline."
        }, {
            "sql_response_time_alertmessage_clear", "CLEARED - SQL response time is {0}% of baseline."
        }, {
            "inst_thruput_transactions_ps_alertmessage", "Transaction rate is {0}/sec."
        }, {
            "inst_thruput_transactions_ps_alertmessage_clear", "CLEARED - Transaction rate is {0}/sec."
        }, {
            "inst_thruput_physreads_ps_alertmessage", "Physical reads are {0}/sec."
        }, {
            "inst_thruput_physreads_ps_alertmessage_clear", "CLEARED - Physical reads are {0}/sec."
        }, {
            "inst_thruput_physreads_pt_alertmessage", "Physical reads are {0}/transaction."
        }, {
            "inst_thruput_physreads_pt_alertmessage_clear", "CLEARED - Physical reads are {0}/transaction."
        }, {
            "inst_thruput_physwrites_ps_alertmessage", "Physical writes are {0}/sec."
        }, {
            "inst_thruput_physwrites_ps_alertmessage_clear", "CLEARED - Physical writes are {0}/sec."
        }, {
            "inst_thruput_physwrites_pt_alertmessage", "Physical writes are {0}/transaction."
        }, {
            "inst_thruput_physwrites_pt_alertmessage_clear", "CLEARED - Physical writes are {0}/transaction."
        }, {
            "inst_thruput_redosize_ps_alertmessage", "Redo generated is {0}/sec."
        }, {
            "inst_thruput_redosize_ps_alertmessage_clear", "CLEARED - Redo generated is {0}/sec."
        }, {
            "inst_thruput_redosize_pt_alertmessage", "Redo generated is {0}/transaction."
        }, {
            "inst_thruput_redosize_pt_alertmessage_clear", "CLEARED - Redo generated is {0}/transaction."
        }, {
            "inst_thruput_logons_ps_alertmessage", "Cumulative logon rate is {0}/sec."
        }, {
            "inst_thruput_logons_ps_alertmessage_clear", "CLEARED - Cumulative logon rate is {0}/sec."
        }, {
            "inst_thruput_logons_pt_alertmessage", "Cumulative logon rate is {0}/transaction."
        }, {
            "inst_thruput_logons_pt_alertmessage_clear", "CLEARED - Cumulative logon rate is {0}/transaction."
        }, {
            "inst_thruput_commits_ps_alertmessage", "User commit rate is {0}/sec."
        }, {
            "inst_thruput_commits_ps_alertmessage_clear", "CLEARED - User commit rate is {0}/sec."
        }, {
            "inst_thruput_commits_pt_alertmessage", "User commit rate is {0}/transaction."
        }, {
            "inst_thruput_commits_pt_alertmessage_clear", "CLEARED - User commit rate is {0}/transaction."
        }, {
            "inst_thruput_rollbacks_ps_alertmessage", "User rollback rate is {0}/sec."
        }, {
            "inst_thruput_rollbacks_ps_alertmessage_clear", "CLEARED - User rollback rate is {0}/sec."
        }, {
            "inst_thruput_rollbacks_pt_alertmessage", "User rollback rate is {0}/transaction."
        }, {
            "inst_thruput_rollbacks_pt_alertmessage_clear", "CLEARED - User rollback rate is {0}/transaction."
        }, {
            "inst_thruput_usercalls_ps_alertmessage", "User call rate is {0}/sec."
        }, {
            "inst_thruput_usercalls_ps_alertmessage_clear", "CLEARED - User call rate is {0}/sec."
        }, {
            "inst_thruput_usercalls_pt_alertmessage", "User call rate is {0}/transaction."
        }, {
            "inst_thruput_usercalls_pt_alertmessage_clear", "CLEARED - User call rate is {0}/transaction."
        }, {
            "inst_thruput_recurscalls_ps_alertmessage", "Recursive call rate is {0}/sec."
        }, {
            "inst_thruput_recurscalls_ps_alertmessage_clear", "CLEARED - Recursive call rate is {0}/sec."
        }, {
            "inst_thruput_recurscalls_pt_alertmessage", "Recursive call rate is {0}/sec."
        }, {
            "inst_thruput_recurscalls_pt_alertmessage_clear", "CLEARED - Recursive call rate is {0}/sec."
        }, {
            "inst_thruput_logreads_ps_alertmessage", "Session logical reads are {0}/sec."
        }, {
            "inst_thruput_logreads_ps_alertmessage_clear", "CLEARED - Session logical reads are {0}/sec."
        }, {
            "inst_thruput_logreads_pt_alertmessage", "Session logical reads are {0}/transaction."
        }, {
            "inst_thruput_logreads_pt_alertmessage_clear", "CLEARED - Session logical reads are {0}/transaction."
        }, {
            "inst_thruput_dbwrcheckpoints_ps_alertmessage", "DBWR checkpoint rate is {0}/sec."
        }, {
            "inst_thruput_dbwrcheckpoints_ps_alertmessage_clear", "CLEARED - DBWR checkpoint rate is {0}/sec."
        }, {
            "inst_thruput_redowrites_ps_alertmessage", "Redo write rate is {0}/sec."
        }, {
            "inst_thruput_redowrites_ps_alertmessage_clear", "CLEARED - Redo write rate is {0}/sec."
        }, {
            "inst_thruput_redowrites_pt_alertmessage", "Redo write rate is {0}/transaction."
        }, {
            "inst_thruput_redowrites_pt_alertmessage_clear", "CLEARED - Redo write rate is {0}/transaction."
        }, {
            "inst_thruput_tabscanslong_ps_alertmessage", "Rate of scans on long tables is {0}/sec."
        }, {
            "inst_thruput_tabscanslong_ps_alertmessage_clear", "CLEARED - Rate of scans on long tables is {0}/sec."
        }, {
            "inst_thruput_tabscanslong_pt_alertmessage", "Rate of scans on long tables is {0}/transaction."
        }, {
            "inst_thruput_tabscanslong_pt_alertmessage_clear", "CLEARED - Rate of scans on long tables is {0}/transaction."
        }, {
            "inst_thruput_parses_ps_alertmessage", "Total parse rate is {0}/sec."
        }, {
            "inst_thruput_parses_ps_alertmessage_clear", "CLEARED - Total parse rate is {0}/sec."
        }, {
            "inst_thruput_parses_pt_alertmessage", "Total parse rate is {0}/transaction."
        }, {
            "inst_thruput_parses_pt_alertmessage_clear", "CLEARED - Total parse rate is {0}/transaction."
        }, {
            "inst_thruput_hardparses_ps_alertmessage", "Hard parse rate is {0}/sec."
        }, {
            "inst_thruput_hardparses_ps_alertmessage_clear", "CLEARED - Hard parse rate is {0}/sec."
        }, {
            "inst_thruput_hardparses_pt_alertmessage", "Hard parse rate is {0}/transaction."
        }, {
            "inst_thruput_hardparses_pt_alertmessage_clear", "CLEARED - Hard parse rate is {0}/transaction."
        }, {
            "inst_thruput_sortsdisk_ps_alertmessage", "The rate of sorts to disk is {0}/sec."
        }, {
            "inst_thruput_sortsdisk_ps_alertmessage_clear", "CLEARED - The rate of sorts to disk is {0}/sec."
        }, {
            "inst_thruput_sortsdisk_pt_alertmessage", "The rate of sorts to disk is {0}/transaction."
        }, {
            "inst_thruput_sortsdisk_pt_alertmessage_clear", "CLEARED - The rate of sorts to disk is {0}/transaction."
        }, {
            "inst_thruput_rows_psort_alertmessage", "Average sort size is {0} rows."
        }, {
            "inst_thruput_rows_psort_alertmessage_clear", "CLEARED - Average sort size is {0} rows."
        }, {
            "inst_thruput_executeswoparse_pct_alertmessage", "Only {0}% of executes are performed without parses."
        }, {
            "inst_thruput_executeswoparse_pct_alertmessage_clear", "CLEARED - Only {0}% of executes are performed without parses."
        }, {
            "inst_thruput_softparse_pct_alertmessage", "Only {0}% of parses are soft parses."
        }, {
            "inst_thruput_softparse_pct_alertmessage_clear", "CLEARED - Only {0}% of parses are soft parses."
        }, {
            "inst_thruput_usercall_pct_alertmessage", "{0}% of calls are user calls."
        }, {
            "inst_thruput_usercall_pct_alertmessage_clear", "CLEARED - {0}% of calls are user calls."
        }, {
            "inst_thruput_tabscanall_ps_alertmessage", "Total table scan rate is {0}/sec."
        }, {
            "inst_thruput_tabscanall_ps_alertmessage_clear", "CLEARED - Total table scan rate is {0}/sec."
        }, {
            "inst_thruput_tabscanall_pt_alertmessage", "Total table scan rate is {0}/transaction."
        }, {
            "inst_thruput_tabscanall_pt_alertmessage_clear", "CLEARED - Total table scan rate is {0}/transaction."
        }, {
            "inst_thruput_networkbytes_ps_alertmessage", "Bytes transmitted via SQL*Net is {0}/sec."
        }, {
            "inst_thruput_networkbytes_ps_alertmessage_clear", "CLEARED - Bytes transmitted via SQL*Net is {0}/sec."
        }, {
            "instance_efficiency_bufcachehit_pct_alertmessage", "Buffer cache hit ratio is {0}%."
        }, {
            "instance_efficiency_bufcachehit_pct_alertmessage_clear", "CLEARED - Buffer cache hit ratio is {0}%."
        }, {
            "instance_efficiency_libcache_hit_pct_alertmessage", "Library cache hit ratio is {0}%."
        }, {
            "instance_efficiency_libcache_hit_pct_alertmessage_clear", "CLEARED - Library cache hit ratio is {0}%."
        }, {
            "instance_efficiency_dictionaryhit_pct_alertmessage", "Data dictionary hit ratio is {0}%."
        }, {
            "instance_efficiency_dictionaryhit_pct_alertmessage_clear", "CLEARED - Data dictionary hit ratio is {0}%."
        }, {
            "instance_efficiency_inmem_sort_pct_alertmessage", "{0}% of sorts are performed in memory."
        }, {
            "instance_efficiency_inmem_sort_pct_alertmessage_clear", "CLEARED - {0}% of sorts are performed in memory."
        }, {
            "instance_eff_redologalloc_hit_pct_alertmessage", "Redo log allocation hit ratio is {0}%."
        }, {
            "instance_eff_redologalloc_hit_pct_alertmessage_clear", "CLEARED - Redo log allocation hit ratio is {0}%."
        }, {
            "wait_pcts_local_write_wait_pct_alertmessage", "{0}% of service time is spent waiting on the 'local write wait' event."
        }, {
            "wait_pcts_local_write_wait_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'local write wait' event."
        }, {
            "wait_pcts_net_reset_to_client_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net break/reset to client' event."
        }, {
            "wait_pcts_net_reset_to_client_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net break/reset to client' event."
        }, {
            "wait_pcts_net_reset_to_dblink_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net break/reset to dblink' event."
        }, {
            "wait_pcts_net_reset_to_dblink_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net break/reset to dblink' event."
        }, {
            "wait_pcts_enqueue_dml_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: DML - contention' event."
        }, {
            "wait_pcts_enqueue_dml_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: DML - contention' event."
        }, {
            "wait_pcts_enqueue_row_lock_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: TM,TX, Transaction - row lock contention' event."
        }, {
            "wait_pcts_enqueue_row_lock_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: TM,TX, Transaction - row lock contention' event."
        }, {
            "wait_pcts_enqueue_userdef_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: UL: User-defined - contention' event."
        }, {
            "wait_pcts_enqueue_userdef_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: UL: User-defined - contention' event."
        }, {
            "wait_pcts_log_file_sync_pct_alertmessage", "{0}% of service time is spent waiting on the 'log file sync' event."
        }, {
            "wait_pcts_log_file_sync_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'log file sync' event."
        }, {
            "wait_pcts_buffer_busy_waits_pct_alertmessage", "{0}% of service time is spent waiting on the 'buffer busy waits' event."
        }, {
            "wait_pcts_buffer_busy_waits_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'buffer busy waits' event."
        }, {
            "wait_pcts_latch_cache_buffer_chains_pct_alertmsg", "{0}% of service time is spent waiting on the 'latch: cache buffer chains' event."
        }, {
            "wait_pcts_latch_cache_buffer_chains_pct_alertmsg_clear", "CLEARED - {0}% of service time is spent waiting on the 'latch: cache buffer chains' event."
        }, {
            "wait_pcts_latch_library_cache_pct_alertmessage", "{0}% of service time is spent waiting on the 'latch: library cache' event."
        }, {
            "wait_pcts_latch_library_cache_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'latch: library cache' event."
        }, {
            "wait_pcts_library_cache_load_lock_pct_alertmessage", "{0}% of service time is spent waiting on the 'library cache load lock' event."
        }, {
            "wait_pcts_library_cache_load_lock_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'library cache load lock' event."
        }, {
            "wait_pcts_library_cache_lock_pct_alertmessage", "{0}% of service time is spent waiting on the 'library cache lock' event."
        }, {
            "wait_pcts_library_cache_lock_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'library cache lock' event."
        }, {
            "wait_pcts_library_cache_pin_pct_alertmessage", "{0}% of service time is spent waiting on the 'library cache pin' event."
        }, {
            "wait_pcts_library_cache_pin_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'library cache pin' event."
        }, {
            "wait_pcts_pipe_put_pct_alertmessage", "{0}% of service time is spent waiting on the 'pipe put' event."
        }, {
            "wait_pcts_pipe_put_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'pipe put' event."
        }, {
            "wait_pcts_row_cache_lock_pct_alertmessage", "{0}% of service time is spent waiting on the 'row cache lock' event."
        }, {
            "wait_pcts_row_cache_lock_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'row cache lock' event."
        }, {
            "wait_pcts_enqueue_hw_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: HW, Segment High Water Mark - contention' event."
        }, {
            "wait_pcts_enqueue_hw_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: HW, Segment High Water Mark - contention' event."
        }, {
            "wait_pcts_enqueue_st_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: ST, Space Transaction - contention' event."
        }, {
            "wait_pcts_enqueue_st_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: ST, Space Transaction - contention' event."
        }, {
            "wait_pcts_enqueue_alloc_itl_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue: TX mode 4, Transaction - allocate ITL entry' event."
        }, {
            "wait_pcts_enqueue_alloc_itl_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue: TX mode 4, Transaction - allocate ITL entry' event."
        }, {
            "wait_pcts_free_buffer_waits_pct_alertmessage", "{0}% of service time is spent waiting on the 'free buffer waits' event."
        }, {
            "wait_pcts_free_buffer_waits_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'free buffer waits' event."
        }, {
            "wait_pcts_latch_redo_copy_pct_alertmessage", "{0}% of service time is spent waiting on the 'latch: redo copy' event."
        }, {
            "wait_pcts_latch_redo_copy_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'latch: redo copy' event."
        }, {
            "wait_pcts_latch_shared_pool_pct_alertmessage", "{0}% of service time is spent waiting on the 'latch: shared pool' event."
        }, {
            "wait_pcts_latch_shared_pool_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'latch: shared pool' event."
        }, {
            "wait_pcts_log_buffer_space_pct_alertmessage", "{0}% of service time is spent waiting on the 'log buffer space' event."
        }, {
            "wait_pcts_log_buffer_space_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'log buffer space' event."
        }, {
            "wait_pcts_log_file_switch_arch_pct_alertmessage", "{0}% of service time is spent waiting on the 'log file switch (archiving needed)' event."
        }, {
            "wait_pcts_log_file_switch_arch_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'log file switch (archiving needed)' event."
        }, {
            "wait_pcts_log_file_switch_ckpt_pct_alertmessage", "{0}% of service time is spent waiting on the 'log file switch (checkpoint complete) event."
        }, {
            "wait_pcts_log_file_switch_ckpt_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'log file switch (checkpoint complete) event."
        }, {
            "wait_pcts_log_file_switch_complete_pct_alertmsg", "{0}% of service time is spent waiting on the 'log file switch completion' event."
        }, {
            "wait_pcts_log_file_switch_complete_pct_alertmsg_clear", "CLEARED - {0}% of service time is spent waiting on the 'log file switch completion' event."
        }, {
            "wait_pcts_log_switch_arch_pct_alertmessage", "{0}% of service time is spent waiting on the 'log switch/archive' event."
        }, {
            "wait_pcts_log_switch_arch_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'log switch/archive' event."
        }, {
            "wait_pcts_write_complete_waits_pct_alertmessage", "{0}% of service time is spent waiting on the 'write complete waits' event."
        }, {
            "wait_pcts_write_complete_waits_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'write complete waits' event."
        }, {
            "wait_pcts_net_msg_to_client_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net message to client' event."
        }, {
            "wait_pcts_net_msg_to_client_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net message to client' event."
        }, {
            "wait_pcts_net_msg_to_dblink_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net message to dblink' event."
        }, {
            "wait_pcts_net_msg_to_dblink_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net message to dblink' event."
        }, {
            "wait_pcts_net_more_from_client_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net more data from client' event."
        }, {
            "wait_pcts_net_more_from_client_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net more data from client' event."
        }, {
            "wait_pcts_net_more_from_dblink_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net more data from dblink' event."
        }, {
            "wait_pcts_net_more_from_dblink_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net more data from dblink' event."
        }, {
            "wait_pcts_net_more_to_client_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net more data to client' event."
        }, {
            "wait_pcts_net_more_to_client_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net more data to client' event."
        }, {
            "wait_pcts_net_more_to_dblink_pct_alertmessage", "{0}% of service time is spent waiting on the 'SQL*Net more data to dblink' event."
        }, {
            "wait_pcts_net_more_to_dblink_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'SQL*Net more data to dblink' event."
        }, {
            "wait_pcts_db_file_scattered_read_pct_alertmessage", "{0}% of service time is spent waiting on the 'db file scattered read' event."
        }, {
            "wait_pcts_db_file_scattered_read_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'db file scattered read' event."
        }, {
            "wait_pcts_db_file_sequential_read_pct_alertmessage", "{0}% of service time is spent waiting on the 'db file sequential read' event."
        }, {
            "wait_pcts_db_file_sequential_read_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'db file sequential read' event."
        }, {
            "wait_pcts_db_file_single_write_pct_alertmessage", "{0}% of service time is spent waiting on the 'db file single write' event."
        }, {
            "wait_pcts_db_file_single_write_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'db file single write' event."
        }, {
            "wait_pcts_direct_path_read_pct_alertmessage", "{0}% of service time is spent waiting on the 'direct path read' event."
        }, {
            "wait_pcts_direct_path_read_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'direct path read' event."
        }, {
            "wait_pcts_direct_path_read_lob_pct_alertmessage", "{0}% of service time is spent waiting on the 'direct path read (lob)' event."
        }, {
            "wait_pcts_direct_path_read_lob_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'direct path read (lob)' event."
        }, {
            "wait_pcts_direct_path_write_pct_alertmessage", "{0}% of service time is spent waiting on the 'direct path write' event."
        }, {
            "wait_pcts_direct_path_write_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'direct path write' event."
        }, {
            "wait_pcts_direct_path_write_lob_pct_alertmessage", "{0}% of service time is spent waiting on the 'direct path write (lob)' event."
        }, {
            "wait_pcts_direct_path_write_lob_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'direct path write (lob)' event."
        }, {
            "wait_pcts_latch_free_pct_alertmessage", "{0}% of service time is spent waiting on the 'latch free' event."
        }, {
            "wait_pcts_latch_free_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'latch free' event."
        }, {
            "wait_pcts_enqueue_pct_alertmessage", "{0}% of service time is spent waiting on the 'enqueue' event."
        }, {
            "wait_pcts_enqueue_pct_alertmessage_clear", "CLEARED - {0}% of service time is spent waiting on the 'enqueue' event."
        }, {
            "wait_pcts_user_wait_time_pct_alertmessage", "{0}% of database service time is spent waiting."
        }, {
            "wait_pcts_user_wait_time_pct_alertmessage_clear", "CLEARED - {0}% of database service time is spent waiting."
        }, {
            "wait_pcts_userio_wait_pct_alertmessage", "{0}% of database active sessions is spent in I/O waiting."
        }, {
            "wait_pcts_userio_wait_pct_alertmessage_clear", "CLEARED - {0}% of database active sessions is spent in I/O waiting."
        }, {
            "wait_pcts_other_wait_pct_alertmessage", "{0}% of database active sessions is spent other waiting."
        }, {
            "wait_pcts_other_wait_pct_alertmessage_clear", "CLEARED - {0}% of database active sessions is spent other waiting."
        }, {
            "sga_pool_wastage_shared_free_pct_alertmessage", "{0}% of the shared pool is free."
        }, {
            "sga_pool_wastage_shared_free_pct_alertmessage_clear", "CLEARED - {0}% of the shared pool is free."
        }, {
            "sga_pool_wastage_large_free_pct_alertmessage", "{0}% of the large pool is free."
        }, {
            "sga_pool_wastage_large_free_pct_alertmessage_clear", "CLEARED - {0}% of the large pool is free."
        }, {
            "sga_pool_wastage_java_free_pct_alertmessage", "{0}% of the Java pool is free."
        }, {
            "sga_pool_wastage_java_free_pct_alertmessage_clear", "CLEARED - {0}% of the Java pool is free."
        }, {
            "Database_Resource_Usage_lock_usage_alertmessage", "{0} has reached {1}% of the lock limit."
        }, {
            "Database_Resource_Usage_lock_usage_alertmessage_clear", "CLEARED - {0} has reached {1}% of the lock limit."
        }, {
            "Database_Resource_Usage_process_usage_alertmessage", "{0} has reached {1}% of the process limit."
        }, {
            "Database_Resource_Usage_process_usage_alertmessage_clear", "CLEARED - {0} has reached {1}% of the process limit."
        }, {
            "Database_Resource_Usage_session_usage_alertmessage", "{0} has reached {1}% of the session limit."
        }, {
            "Database_Resource_Usage_session_usage_alertmessage_clear", "CLEARED - {0} has reached {1}% of the session limit."
        }, {
            "Database_Resource_Usage_user_limit_alertmessage", "{0} has reached {1}% of the user limit."
        }, {
            "Database_Resource_Usage_user_limit_alertmessage_clear", "CLEARED - {0} has reached {1}% of the user limit."
        }, {
            "alertLog_genericErrStack_alertmessage", "ORA-error stack ({0}) logged in {1}."
        }, {
            "alertLog_genericErrStack_alertmessage_clear", "CLEARED - ORA-error stack ({0}) logged in {1}."
        }, {
            "alertLog_archiveHungErrStack_alertmessage", "The archiver hung at time/line number: {0}."
        }, {
            "alertLog_archiveHungErrStack_alertmessage_clear", "CLEARED - The archiver hung at time/line number: {0}."
        }, {
            "alertLog_blockCorruptErrStack_alertmessage", "A data block was corrupted at time/line number: {0}."
        }, {
            "alertLog_blockCorruptErrStack_alertmessage_clear", "CLEARED - A data block was corrupted at time/line number: {0}."
        }, {
            "alertLog_sessTerminateErrStack_alertmessage", "A session was terminated at time/line number: {0}."
        }, {
            "alertLog_sessTerminateErrStack_alertmessage_clear", "CLEARED - A session was terminated at time/line number: {0}."
        }, {
            "alertLogStatus_genericErrors_alertmessage", "{0} distinct types of ORA- errors have been found in the alert log."
        }, {
            "alertLogStatus_genericErrors_alertmessage_clear", "CLEARED - {0} distinct types of ORA- errors have been found in the alert log."
        }, {
            "alertLogStatus_archiveHungErrors_alertmessage", "Archiver hung errors have been found in the alert log."
        }, {
            "alertLogStatus_archiveHungErrors_alertmessage_clear", "CLEARED - Archiver hung errors have been found in the alert log."
        }, {
            "alertLogStatus_blockCorruptErrors_alertmessage", "Data block corruption errors have been found in the alert log."
        }, {
            "alertLogStatus_blockCorruptErrors_alertmessage_clear", "CLEARED - Data block corruption errors have been found in the alert log."
        }, {
            "alertLogStatus_sessTerminateErrors_alertmessage", "Session terminations have been found in the alert log."
        }, {
            "alertLogStatus_sessTerminateErrors_alertmessage_clear", "CLEARED - Session terminations have been found in the alert log."
        }, {
            "dumpFull_dumpUsedPercent_alertmessage", "{0}% of {1} dump area is used."
        }, {
            "dumpFull_dumpUsedPercent_alertmessage_clear", "CLEARED - {0}% of {1} dump area is used."
        }, {
            "dumpFull_dumpAvail_alertmessage", "{0} free KB remains in {1} dump area."
        }, {
            "dumpFull_dumpAvail_alertmessage_clear", "CLEARED - {0} free KB remains in {1} dump area."
        }, {
            "archFull_archUsedPercent_alertmessage", "{0}% of archive area {1} is used."
        }, {
            "archFull_archUsedPercent_alertmessage_clear", "CLEARED - {0}% of archive area {1} is used."
        }, {
            "archFull_archAvail_alertmessage", "Archive area {0} has {1} free KB remaining."
        }, {
            "archFull_archAvail_alertmessage_clear", "CLEARED - Archive area {0} has {1} free KB remaining."
        }, {
            "problemTbsp_pctUsed_alertmessage", "{0} tablespace is {1}% used."
        }, {
            "problemTbsp_pctUsed_alertmessage_clear", "CLEARED - {0} tablespace is {1}% used."
        }, {
            "problemTbsp_bytesFree_alertmessage", "Tablespace [{0}] has {1} mbytes free"
        }, {
            "problemTbsp_bytesFree_alertmessage_clear", "CLEARED - Tablespace {0} has {1} mbytes free"
        }, {
            "problemTbsp10iDct_pctUsed_alertmessage", "Tablespace {0} is {1} percent full"
        }, {
            "problemTbsp10iDct_pctUsed_alertmessage_clear", "CLEARED - Tablespace {0} is {1} percent full"
        }, {
            "problemTbsp10iDct_bytesFree_alertmessage", "Tablespace {0} has {1} mbytes free"
        }, {
            "problemTbsp10iDct_bytesFree_alertmessage_clear", "CLEARED - Tablespace {0} has {1} mbytes free"
        }, {
            "problemSegTbsp_segsChunkSmlCnt_alertmessage", "{0} segments in {1} tablespace unable to extend."
        }, {
            "problemSegTbsp_segsChunkSmlCnt_alertmessage_clear", "CLEARED - {0} segments in {1} tablespace unable to extend."
        }, {
            "problemSegTbsp_segsMaxExtsCnt_alertmessage", "{0} segments in {1} tablespace approaching max extents."
        }, {
            "problemSegTbsp_segsMaxExtsCnt_alertmessage_clear", "CLEARED - {0} segments in {1} tablespace approaching max extents."
        }, {
            "dg_dnr1_alertmessage", "Standby database {0} has not received the last {1} logs from the primary database."
        }, {
            "dg_dnr1_alertmessage_clear", "CLEARED - Standby database {0} has not received the last {1} logs from the primary database."
        }, {
            "dg_dnr2_alertmessage", "Standby database {0} has not received the last {1} megabytes of data from the primary database."
        }, {
            "dg_dnr2_alertmessage_clear", "CLEARED - Standby database {0} has not received the last {1} megabytes of data from the primary database."
        }, {
            "dg_dna1_alertmessage", "Standby database {0} has not applied the last {1} received logs."
        }, {
            "dg_dna1_alertmessage_clear", "CLEARED - Standby database {0} has not applied the last {1} received logs."
        }, {
            "dg_dna2_alertmessage", "Standby database {0} has not applied the last {1} megabytes of data received."
        }, {
            "dg_dna2_alertmessage_clear", "CLEARED - Standby database {0} has not applied the last {1} megabytes of data received."
        }, {
            "dg_status_alertmessage", "The Data Guard status of {0} is {1}."
        }, {
            "dg_status_alertmessage_clear", "CLEARED - The Data Guard status of {0} is {1}."
        }, {
            "suspended_session_count_alertmessage", "{0} session(s) are suspended."
        }, {
            "suspended_session_count_alertmessage_clear", "CLEARED - {0} session(s) are suspended."
        }, {
            "DeferredTrans_errortrans_count_alertmessage", "Number of deferred transactions with errors is {0}."
        }, {
            "DeferredTrans_errortrans_count_alertmessage_clear", "CLEARED - Number of deferred transactions with errors is {0}."
        }, {
            "DeferredTrans_deftrans_count_alertmessage", "Number of deferred transactions is {0}."
        }, {
            "DeferredTrans_deftrans_count_alertmessage_clear", "CLEARED - Number of deferred transactions is {0}."
        }, {
            "UserBlock_count_alertmessage", "Session {0} blocking {1} other sessions."
        }, {
            "UserBlock_count_alertmessage_clear", "CLEARED - Session {0} blocking {1} other sessions."
        }, {
            "UserAudit_username_alertmessage", "User {0} logged on from {1}."
        }, {
            "UserAudit_username_alertmessage_clear", "CLEARED - User {0} logged on from {1}."
        }, {
            "invalid_objects_count_alertmessage", "{0} object(s) are invalid in the {1} schema."
        }, {
            "invalid_objects_count_alertmessage_clear", "CLEARED - {0} object(s) are invalid in the {1} schema."
        }, {
            "all_invalid_objects_total_count_alertmessage", "{0} object(s) are invalid in the database."
        }, {
            "all_invalid_objects_total_count_alertmessage_clear", "CLEARED - {0} object(s) are invalid in the database."
        }, {
            "dbjob_status_broken_alertmessage", "{0} job(s) are broken."
        }, {
            "dbjob_status_broken_alertmessage_clear", "CLEARED - {0} job(s) are broken."
        }, {
            "dbjob_status_failed_alertmessage", "{0} job(s) have failed."
        }, {
            "dbjob_status_failed_alertmessage_clear", "CLEARED - {0} job(s) have failed."
        }, {
            "wait_sess_count_alertmessage", "{0} sessions are waiting for event {1}."
        }, {
            "wait_sess_count_alertmessage_clear", "CLEARED - {0} sessions are waiting for event {1}."
        }, {
            "sessions_in_wait_total_count_alertmessage", "{0} sessions are waiting."
        }, {
            "sessions_in_wait_total_count_alertmessage_clear", "CLEARED - {0} sessions are waiting."
        }, {
            "rac_global_cache_lost_alertmessage", "Total global cache block lost is {0}."
        }, {
            "rac_global_cache_lost_alertmessage_clear", "CLEARED - Total global cache block lost is {0}."
        }, {
            "rac_global_cache_corrupt_alertmessage", "Total global cache blocks corrupt is {0}."
        }, {
            "rac_global_cache_corrupt_alertmessage_clear", "CLEARED - Total global cache blocks corrupt is {0}."
        }, {
            "rac_global_cache_converts_cs_alertmessage", "Global cache converts time is {0} cs."
        }, {
            "rac_global_cache_converts_cs_alertmessage_clear", "CLEARED - Global cache converts time is {0} cs."
        }, {
            "rac_global_cache_cr_request_cs_alertmessage", "Global cache CR Block request time is {0} cs."
        }, {
            "rac_global_cache_cr_request_cs_alertmessage_clear", "CLEARED - Global cache CR Block request time is {0} cs."
        }, {
            "rac_global_cache_currentgets_cs_alertmessage", "Global cache Current Block request time is {0} cs."
        }, {
            "rac_global_cache_currentgets_cs_alertmessage_clear", "CLEARED - Global cache Current Block request time is {0} cs."
        }, {
            "rac_global_cache_gets_cs_alertmessage", "Global cache gets time is {0} cs."
        }, {
            "rac_global_cache_gets_cs_alertmessage_clear", "CLEARED - Global cache gets time is {0} cs."
        }, {
            "wait_bottlenecks_enqueue_row_lock_pct_sht", "enqueue: TM, TX, Txn (%)"
        }, {
            "wait_bottlenecks_enqueue_userdef_pct_sht", "enqueue: UL (%)"
        }, {
            "wait_bottlenecks_enqueue_hw_pct_sht", "enqueue: HW Segment HWM (%)"
        }, {
            "wait_bottlenecks_enqueue_st_pct_sht", "enqueue: ST, Space Txn (%)"
        }, {
            "wait_bottlenecks_enqueue_alloc_itl_pct_sht", "enqueue: TX mode 4, Txn (%)"
        }, {
            "wait_bottlenecks_log_file_switch_ckpt_pct_sht", "log file switch (ckpt complete) (%)"
        }, {
            "alertLogStatus_blockCorruptErrors_sht", "Data Block Corruption Error Status"
        }, {
            "alertLogStatus_sessTerminateErrors_sht", "Session Terminated Error Status"
        }, {
            "global_cache_converts_cs_sht", "GC Average Convert Time (cs)"
        }, {
            "global_cache_cr_request_cs_sht", "GC Average CR Block Get Time (cs)"
        }, {
            "global_cache_current_request_cs_sht", "GC Average Current Block Get Time (cs)"
        }, {
            "global_cache_gets_cs_sht", "GC Average Get Time (cs)"
        }, {
            "instance_throughput_physreadslob_pt_sht", "Physical Reads Direct Lobs (per txn)"
        }, {
            "instance_throughput_physwriteslob_pt_sht", "Physical Writes Direct Lobs (per txn)"
        }, {
            "instance_throughput_consistentreadchanges_pt_sht", "Cons Read Changes (per txn)"
        }, {
            "instance_throughput_crblks_ps_sht", "Cons Read Blocks Created (per sec)"
        }, {
            "instance_throughput_crblks_pt_sht", "Cons Read Blocks Created (per txn)"
        }, {
            "instance_throughput_crundorecs_pt_sht", "Cons Read Undo Applied (per txn)"
        }, {
            "instance_throughput_userrollbackundorec_ps_sht", "Rollback Undo Applied (per sec)"
        }, {
            "instance_throughput_userrollbackundorec_pt_sht", "Rollback Undo Applied (per txn)"
        }, {
            "instance_throughput_crundorecs_ps_sht", "Cons Read Undo Applied (per sec)"
        }, {
            "instance_efficiency_pxdwngrd25_ps_sht", "PX Downgrade >=25% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd25_pt_sht", "PX Downgrade >=25% (per txn)"
        }, {
            "instance_efficiency_pxdwngrd50_ps_sht", "PX Downgrade >=50% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd50_pt_sht", "PX Downgrade >=50% (per txn)"
        }, {
            "instance_efficiency_pxdwngrd75_ps_sht", "PX Downgrade >=75% (per sec)"
        }, {
            "instance_efficiency_pxdwngrd75_pt_sht", "PX Downgrade >=75% (per txn)"
        }, {
            "instance_efficiency_pxdwngrd99_ps_sht", "PX Downgrade (per sec)"
        }, {
            "instance_efficiency_pxdwngrd99_pt_sht", "PX Downgrade (per txn)"
        }, {
            "instance_efficiency_pxdwngrdserial_ps_sht", "PX Serial Downgrade (per sec)"
        }, {
            "instance_efficiency_pxdwngrdserial_pt_sht", "PX Serial Downgrade (per txn)"
        }, {
            "instance_throughput_tabscanall_ps", "Total Table Scans (per second)"
        }, {
            "instance_throughput_tabscanall_pt", "Total Table Scans (per transaction)"
        }, {
            "instance_throughput_tabscansall_ps", "Total Table Scans (per second)"
        }, {
            "instance_throughput_tabscansall_pt", "Total Table Scans (per transaction)"
        }, {
            "instance_efficiency_pxdwngrd25_pt", "Parallel Execution Downgraded 25% or more (per transaction)"
        }, {
            "instance_efficiency_pxdwngrd50_pt", "Parallel Execution Downgraded 50% or more (per transaction)"
        }, {
            "instance_efficiency_pxdwngrd75_pt", "Parallel Execution Downgraded 75% or more (per transaction)"
        }, {
            "instance_efficiency_pxdwngrd99_ps", "Parallel Execution Downgraded (per second)"
        }, {
            "instance_efficiency_pxdwngrd99_pt", "Parallel Execution Downgraded (per transaction)"
        }, {
            "DBCredsNormal_UserName_cred", "Normal user name"
        }, {
            "DBCredsNormal_Password_cred", "Normal password"
        }, {
            "DBCredsNormal_Role_cred", "Normal role"
        }, {
            "DBCredsSYSDBA_UserName_cred", "SYSDBA user name"
        }, {
            "DBCredsSYSDBA_Password_cred", "SYSDBA password"
        }, {
            "DBCredsSYSDBA_Role_cred", "SYSDBA role"
        }, {
            "DBHostCreds_HostUserName_cred", "Host user name"
        }, {
            "DBHostCreds_HostPassword_cred", "Host password"
        }, {
            "DBOHCreds_OHUserName_cred", "Installation home user name"
        }, {
            "DBOHCreds_OHPassword_cred", "Installation home password"
        }
    };

}
