-- Server packages that the management server (007_sysman) calls: Java procedures of dbstub.procs.p007.
-- 007 server services (job dispatcher, logs).
CREATE SCHEMA IF NOT EXISTS MGMT_JOB_ENGINE;
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.GET_SCHEDULED_STEPS FOR 'dbstub.procs.p007.MgmtJobEngine.getScheduledSteps';
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.UPDATE_UNSCHEDULED_STEPS FOR 'dbstub.procs.p007.MgmtJobEngine.updateUnscheduledSteps';
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.UPDATE_BULK_STEP_STATUS FOR 'dbstub.procs.p007.MgmtJobEngine.updateBulkStepStatus';
CREATE SCHEMA IF NOT EXISTS MGMT_LOG;
CREATE ALIAS IF NOT EXISTS MGMT_LOG.LOG_ERROR FOR 'dbstub.procs.p007.MgmtLog.logError';
CREATE ALIAS IF NOT EXISTS MGMT_LOG.LOG_PERFORMANCE FOR 'dbstub.procs.p007.MgmtLog.logPerformance';
-- issue 13 (preferred credentials): the repository's encrypt() and decrypt() of credential values.
SET BUILTIN_ALIAS_OVERRIDE TRUE;
CREATE ALIAS IF NOT EXISTS ENCRYPT FOR 'dbstub.procs.p007.Creds.encrypt';
CREATE ALIAS IF NOT EXISTS DECRYPT FOR 'dbstub.procs.p007.Creds.decrypt';
