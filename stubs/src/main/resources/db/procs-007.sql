-- Server packages that the management server (007_sysman) calls: Java procedures of dbstub.procs.p007.
-- 007 server services (job dispatcher, logs).
CREATE SCHEMA IF NOT EXISTS MGMT_JOB_ENGINE;
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.GET_SCHEDULED_STEPS FOR 'dbstub.procs.p007.MgmtJobEngine.getScheduledSteps';
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.UPDATE_UNSCHEDULED_STEPS FOR 'dbstub.procs.p007.MgmtJobEngine.updateUnscheduledSteps';
CREATE ALIAS IF NOT EXISTS MGMT_JOB_ENGINE.UPDATE_BULK_STEP_STATUS FOR 'dbstub.procs.p007.MgmtJobEngine.updateBulkStepStatus';
CREATE SCHEMA IF NOT EXISTS MGMT_LOG;
CREATE ALIAS IF NOT EXISTS MGMT_LOG.LOG_ERROR FOR 'dbstub.procs.p007.MgmtLog.logError';
CREATE ALIAS IF NOT EXISTS MGMT_LOG.LOG_PERFORMANCE FOR 'dbstub.procs.p007.MgmtLog.logPerformance';
-- issue 12: repository packages the console's notification pages call (Java procedures of dbstub.procs.p007).
CREATE SCHEMA IF NOT EXISTS MGMT_PREFERENCES;
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.GET_NOTIF_DEVICES_DATA FOR 'dbstub.procs.p007.MgmtPreferences.getNotifDevicesData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.UPDATE_MAIL_GATEWAY_DATA FOR 'dbstub.procs.p007.MgmtPreferences.updateMailGatewayData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.GET_PROGRAM_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.getProgramDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.GET_PLSQL_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.getPlsqlDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.GET_SNMP_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.getSnmpDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.EDIT_PROGRAM_DEVICE FOR 'dbstub.procs.p007.MgmtPreferences.editProgramDevice';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.EDIT_PLSQL_DEVICE FOR 'dbstub.procs.p007.MgmtPreferences.editPlsqlDevice';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.EDIT_SNMP_DEVICE FOR 'dbstub.procs.p007.MgmtPreferences.editSnmpDevice';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.DELETE_PROGRAM_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.deleteProgramDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.DELETE_PLSQL_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.deletePlsqlDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.DELETE_SNMP_DEVICE_DATA FOR 'dbstub.procs.p007.MgmtPreferences.deleteSnmpDeviceData';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.TEST_PLSQL_DEVICE FOR 'dbstub.procs.p007.MgmtPreferences.testPlsqlDevice';
CREATE SCHEMA IF NOT EXISTS DBMS_SESSION;
CREATE ALIAS IF NOT EXISTS DBMS_SESSION.SET_IDENTIFIER FOR 'dbstub.procs.p007.SessionInfo.setIdentifier';
CREATE SCHEMA IF NOT EXISTS DBMS_APPLICATION_INFO;
CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_MODULE FOR 'dbstub.procs.p007.SessionInfo.setModule';
CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_CLIENT_INFO FOR 'dbstub.procs.p007.SessionInfo.setClientInfo';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.GET_USER_PREF_EMAIL FOR 'dbstub.procs.p007.MgmtPreferences.getUserPrefEmail';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.TRY_UPDATE_USER_PREF FOR 'dbstub.procs.p007.MgmtPreferences.tryUpdateUserPref';
CREATE ALIAS IF NOT EXISTS MGMT_PREFERENCES.UPDATE_USER_PREF_DATA FOR 'dbstub.procs.p007.MgmtPreferences.updateUserPrefData';
-- issue 13 (preferred credentials): the repository's encrypt() and decrypt() of credential values (the stand-in calls them CRED_x).
CREATE ALIAS IF NOT EXISTS CRED_ENCRYPT FOR 'dbstub.procs.p007.Creds.encrypt';
CREATE ALIAS IF NOT EXISTS CRED_DECRYPT FOR 'dbstub.procs.p007.Creds.decrypt';
