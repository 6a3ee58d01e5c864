/*
 * Exercises the publisher side of change data capture against a live database through CdcSession
 * connections. Each test builds its own source table and change table under distinct names. It
 * then checks three things: the dictionary rows in SYS.CDC_CHANGE_TABLES$ and
 * SYS.CDC_CHANGE_COLUMNS$, the rows captured into the change table, and the SQL error codes of
 * refused calls. Object numbers read through objNum tie the dictionary queries to one change
 * table. A null objNum shows that no dictionary row is left.
 */
package oracle.CDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

/** The publisher's jobs through the database's DBMS_CDC_PUBLISH / DBMS_CDC_UTILITY calls. */
class ChangeTableTest {

    @Test
    void createRecordsTheTableAndCapturesChanges() throws Exception {
        try (CdcSession s = new CdcSession()) {
            // The change table is named in lower case here but found as EMP1_CT, so the create
            // call stores the name in upper case.
            s.createChangeTable("EMP1", "emp1_ct");
            String obj = s.objNum("EMP1_CT");
            assertEquals("EMP1", s.value("SELECT SOURCE_TABLE_NAME FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = " + obj));
            // CAPTURED_VALUES B goes with the "both" capture option that createChangeTable passes.
            assertEquals("B", s.value("SELECT CAPTURED_VALUES FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = " + obj));
            // Eight column rows: the three source columns EMPNO, ENAME and SAL, plus five more for
            // the control columns the create turned on.
            assertEquals("8", s.value("SELECT COUNT(*) FROM SYS.CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = " + obj));
            s.sql("INSERT INTO EMP1 VALUES (7839, 'KING', 5000)");
            s.sql("UPDATE EMP1 SET SAL = 6000");
            s.conn.commit();
            // Capturing both values, the insert yields one row and the update yields an old-image
            // row then a new-image row. OPERATION$ is two characters wide, hence "I " with a
            // trailing space. ROWNUM numbers the rows in the order the table returns them.
            assertEquals("I ,UO,UN", s.value("SELECT LISTAGG(OPERATION$, ',') WITHIN GROUP (ORDER BY RSID) FROM "
                + "(SELECT OPERATION$, ROWNUM RSID FROM SCOTT.EMP1_CT)"));
            assertEquals("SCOTT", s.value("SELECT MAX(USERNAME$) FROM SCOTT.EMP1_CT"));
        }
    }

    @Test
    void alterAddsAndDropsColumnsAndControlColumns() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP2", "EMP2_CT");
            String obj = s.objNum("EMP2_CT");
            // The source table gets JOB first, so the change table's new column has a source
            // column to capture.
            s.sql("ALTER TABLE EMP2 ADD (JOB VARCHAR2(9))");
            // The expected RSID$ row beside JOB shows that the leading y flag of this alter brings
            // that control column in as well.
            s.call("DBMS_CDC_PUBLISH.ALTER_CHANGE_TABLE", "scott", "emp2_ct", "add", "job varchar2(9)", "y", "n", "n", "n", "n", "n", "n");
            assertEquals("JOB,RSID$", s.value("SELECT LISTAGG(COLUMN_NAME, ',') WITHIN GROUP (ORDER BY COLUMN_NAME) FROM SYS.CDC_CHANGE_COLUMNS$"
                + " WHERE CHANGE_TABLE_OBJ# = " + obj + " AND COLUMN_NAME IN ('JOB', 'RSID$')"));
            // Four values now, and the captured JOB value is read back in the same session.
            s.sql("INSERT INTO EMP2 VALUES (1, 'SMITH', 800, 'CLERK')");
            assertEquals("CLERK", s.value("SELECT JOB FROM SCOTT.EMP2_CT"));
            // Dropping SAL with the third flag set to y also removes USERNAME$. Both the
            // dictionary rows and the physical SAL column must be gone.
            s.call("DBMS_CDC_PUBLISH.ALTER_CHANGE_TABLE", "scott", "emp2_ct", "drop", "sal", "n", "n", "y", "n", "n", "n", "n");
            assertEquals("0", s.value("SELECT COUNT(*) FROM SYS.CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = " + obj
                + " AND COLUMN_NAME IN ('SAL', 'USERNAME$')"));
            assertEquals("0", s.value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'EMP2_CT' AND COLUMN_NAME = 'SAL'"));
            // nothing to alter
            SQLException e = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_PUBLISH.ALTER_CHANGE_TABLE",
                "scott", "emp2_ct", "add", null, "n", "n", "n", "n", "n", "n", "n"));
            assertEquals(31455, e.getErrorCode());
        }
    }

    @Test
    void anotherSessionAltersAndDropsTheChangeTableAfterAnAutocommitCreate() throws Exception {
        // Two sessions: the second one alters and drops the change table without any commit call
        // from the creator.
        try (CdcSession creator = new CdcSession(); CdcSession other = new CdcSession()) {
            creator.createChangeTable("EMP16", "EMP16_CT");
            other.sql("ALTER TABLE EMP16 ADD (JOB VARCHAR2(9))");
            other.call("DBMS_CDC_PUBLISH.ALTER_CHANGE_TABLE", "scott", "emp16_ct", "add", "job varchar2(9)", "n", "n", "n", "n", "n", "n", "n");
            // The drop flag n is enough here because nothing subscribes to EMP16_CT.
            other.call("DBMS_CDC_PUBLISH.DROP_CHANGE_TABLE", "scott", "emp16_ct", "n");
            assertNull(other.objNum("EMP16_CT"));
        }
    }

    @Test
    void dropWithASubscriberNeedsForceAndThenDropsItsViews() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP3", "EMP3_CT");
            String obj = s.objNum("EMP3_CT");
            String handle = s.subscribe("EMP3_SUB", "EMP3", "EMP3_VIEW");
            s.call("DBMS_CDC_SUBSCRIBE.EXTEND_WINDOW", handle);
            // The view exists but is empty, since no source row changed before the window was
            // extended.
            assertEquals("0", s.value("SELECT COUNT(*) FROM SCOTT.EMP3_VIEW"));
            // While a subscription reads the table, a drop without force is refused with code
            // 31424.
            SQLException e = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_PUBLISH.DROP_CHANGE_TABLE", "scott", "emp3_ct", "n"));
            assertEquals(31424, e.getErrorCode());
            // Forcing the drop must remove the change table, the subscriber's view and the
            // subscribed-table rows.
            s.call("DBMS_CDC_PUBLISH.DROP_CHANGE_TABLE", "scott", "emp3_ct", "y");
            assertNull(s.objNum("EMP3_CT"));
            assertEquals("0", s.value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN ('EMP3_CT', 'EMP3_VIEW')"));
            assertEquals("0", s.value("SELECT COUNT(*) FROM SYS.CDC_SUBSCRIBED_TABLES$ WHERE CHANGE_TABLE_OBJ# = " + obj));
            // the source table is no longer captured
            s.sql("INSERT INTO EMP3 VALUES (1, 'SMITH', 800)");
        }
    }

    @Test
    void dropAfterTheTableWasDroppedByHand() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP5", "EMP5_CT");
            // the table is dropped by hand while the change tables' drop trigger is off
            s.sql("ALTER TRIGGER SYS.CDC_DROP_CTABLE_BEFORE DISABLE");
            s.sql("DROP TABLE SCOTT.EMP5_CT");
            s.sql("ALTER TRIGGER SYS.CDC_DROP_CTABLE_BEFORE ENABLE");
            // The package drop still succeeds with the table already gone, and it clears the
            // leftover dictionary row.
            s.call("DBMS_CDC_PUBLISH.DROP_CHANGE_TABLE", "scott", "emp5_ct", "n");
            assertNull(s.value("SELECT OBJ# FROM SYS.CDC_CHANGE_TABLES$ WHERE CHANGE_TABLE_NAME = 'EMP5_CT'"));
        }
    }

    @Test
    void exportedTextReimportsTheMetadata() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP4", "EMP4_CT");
            String obj = s.objNum("EMP4_CT");
            // CREATED_SCN is kept so the reimport can be shown to restore the same value.
            String created = s.value("SELECT CREATED_SCN FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = " + obj);
            String text;
            try (CallableStatement cs = s.conn.prepareCall("{? = call SYS.DBMS_CDC_UTILITY.EXPORT_CHANGE_TABLE(?)}")) {
                cs.registerOutParameter(1, java.sql.Types.VARCHAR);
                // Schema and table name are passed as one comma-joined argument.
                cs.setString(2, "SCOTT,EMP4_CT");
                cs.execute();
                text = cs.getString(1);
            }
            assertTrue(text.startsWith("SYS.DBMS_CDC_UTILITY.IMPORT_CHANGE_TABLE(CHANGE_TABLE_TYPE=>'1',"), text);
            assertTrue(text.contains("CAPTURE_VALUES=>'BOTH'") && text.endsWith("');"), text);
            // the table came in without its CDC metadata
            s.sql("DELETE FROM SYS.CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = " + obj);
            s.sql("DELETE FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = " + obj);
            s.conn.commit();
            // The exported text is a single call ending in ";", so wrapping it in begin/end runs
            // it as an anonymous block.
            s.sql("begin " + text + " end;");
            // The reimport brings back the same OBJ#, the same CREATED_SCN and all eight column
            // rows.
            assertEquals(created, s.value("SELECT CREATED_SCN FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = " + obj));
            assertEquals("8", s.value("SELECT COUNT(*) FROM SYS.CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = " + obj));
            // a table that is not a change table exports as a block that does nothing
            try (CallableStatement cs = s.conn.prepareCall("{? = call SYS.DBMS_CDC_UTILITY.EXPORT_CHANGE_TABLE(?)}")) {
                cs.registerOutParameter(1, java.sql.Types.VARCHAR);
                cs.setString(2, "SCOTT,EMP4");
                cs.execute();
                assertTrue(cs.getString(1).startsWith("DECLARE nop"));
            }
        }
    }

    @Test
    void thePurgeJobIsSubmittedOnce() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP15", "EMP15_CT");
            s.createChangeTable("EMP6", "EMP6_CT");
            // After two creates there is exactly one DBA_JOBS entry that runs PURGE, so a create
            // does not submit the job again once it exists.
            assertEquals("1", s.value("SELECT COUNT(*) FROM SYS.DBA_JOBS WHERE WHAT = 'SYS.DBMS_CDC_PUBLISH.PURGE();'"));
        }
    }

    @Test
    void refusesOwnerSysAndAnUnknownYesNoValue() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.sql("CREATE TABLE EMP7 (EMPNO NUMBER(4))");
            SQLException sys = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_PUBLISH.CREATE_CHANGE_TABLE", "sys", "emp7_ct",
                "SYNC_SET", "scott", "emp7", "EMPNO NUMBER(4)", "both", "n", "n", "n", "n", "n", "n", "n", null));
            // Owner sys is refused with 31447 before any yes/no flag is checked.
            assertEquals(31447, sys.getErrorCode());
            SQLException yn = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_PUBLISH.CREATE_CHANGE_TABLE", "scott", "emp7_ct",
                "SYNC_SET", "scott", "emp7", "EMPNO NUMBER(4)", "both", "maybe", "n", "n", "n", "n", "n", "n", null));
            // Any flag other than y or n, here "maybe", is refused with 31402.
            assertEquals(31402, yn.getErrorCode());
            // Neither refused create leaves a dictionary row behind.
            assertNull(s.objNum("EMP7_CT"));
        }
    }
}
