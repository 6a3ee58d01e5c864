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
