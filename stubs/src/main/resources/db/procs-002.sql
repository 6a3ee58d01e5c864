-- 002_oracle: server packages the publisher calls. SYS.SQLJUTL2: remote reflection into the database's Java VM.
CREATE SCHEMA IF NOT EXISTS SQLJUTL2;
CREATE ALIAS IF NOT EXISTS SQLJUTL2.EVALUATE FOR 'dbstub.procs.p002.Sqljutl2.evaluate';
CREATE ALIAS IF NOT EXISTS SQLJUTL2.INVOKE FOR 'dbstub.procs.p002.Sqljutl2.invoke';
