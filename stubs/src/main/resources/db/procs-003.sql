-- Part 003 (crawler): the server packages it calls, as Java procedures (dbstub.procs.p003).
CREATE SCHEMA IF NOT EXISTS DBMS_LOCK;
CREATE ALIAS IF NOT EXISTS DBMS_LOCK.ALLOCATE_UNIQUE FOR 'dbstub.procs.p003.DbmsLock.allocateUnique';
CREATE ALIAS IF NOT EXISTS DBMS_LOCK.REQUEST FOR 'dbstub.procs.p003.DbmsLock.request';
CREATE SCHEMA IF NOT EXISTS WK_ADM;
CREATE ALIAS IF NOT EXISTS WK_ADM.USE_INSTANCE FOR 'dbstub.procs.p003.WkAdm.useInstance';
CREATE SCHEMA IF NOT EXISTS WK_ERR;
CREATE ALIAS IF NOT EXISTS WK_ERR.RAISE FOR 'dbstub.procs.p003.WkErr.raise';
CREATE ALIAS IF NOT EXISTS SUBSTRB FOR 'dbstub.procs.p003.Builtins.substrb';
