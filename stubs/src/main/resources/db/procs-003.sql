-- Part 003 (crawler): the server packages it calls, as Java procedures (dbstub.procs.p003).
CREATE SCHEMA IF NOT EXISTS WK_ADM;
CREATE SCHEMA IF NOT EXISTS WK_ERR;
CREATE ALIAS IF NOT EXISTS WK_ERR.RAISE FOR 'dbstub.procs.p003.WkErr.raise';
CREATE ALIAS IF NOT EXISTS SUBSTRB FOR 'dbstub.procs.p003.Builtins.substrb';
