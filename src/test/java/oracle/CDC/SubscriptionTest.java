/*
 * Exercises the subscriber side of change data capture. Each test creates a change table and a
 * subscription through CdcSession. It then drives handle lookup, window extension and purge, and
 * subscription rules. Results are checked in three ways: through the subscriber's view, through
 * the SYS.CDC_SUBSCRIBERS$ and CDC_SUBSCRIBED_*$ rows keyed by handle, and through the error codes
 * of refused calls.
 */
package oracle.CDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.CallableStatement;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;

/** The subscriber's jobs through the database's DBMS_CDC_SUBSCRIBE calls. */
class SubscriptionTest {

    /**
     * Gets the handle through QUERY_SUBSCRIPTION_HANDLE and reads the NUMERIC result as a string,
     * so it compares directly with the handle from subscribe.
     */
    private static String handleOf(CdcSession s, String name) throws SQLException {
        try (CallableStatement cs = s.conn.prepareCall("begin ? := DBMS_CDC_SUBSCRIBE.QUERY_SUBSCRIPTION_HANDLE(?); end;")) {
            cs.registerOutParameter(1, java.sql.Types.NUMERIC);
            cs.setString(2, name);
            cs.execute();
            return cs.getString(1);
        }
    }

    @Test
    void subscribeWithAGivenOrGeneratedNameAndLookTheHandleUp() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP11", "EMP11_CT");
            String given = s.subscribe("sub11", "EMP11", "EMP11_VIEW");
            // The subscription was named in lower case but is found as SUB11.
            assertEquals(given, handleOf(s, "SUB11"));
            // With a NULL name the call makes one up, expected to be CDC$SN# followed by the
            // handle number.
            try (CallableStatement cs = s.conn.prepareCall("begin DBMS_CDC_SUBSCRIBE.CREATE_SUBSCRIPTION_HANDLE('SYNC_SET', 'generated', NULL, ?, ?); end;")) {
                cs.registerOutParameter(1, java.sql.Types.NUMERIC);
                cs.registerOutParameter(2, java.sql.Types.VARCHAR);
                cs.execute();
                assertEquals("CDC$SN#" + cs.getString(1), cs.getString(2));
                assertEquals(cs.getString(1), handleOf(s, cs.getString(2)));
            }
            SQLException none = assertThrows(SQLException.class, () -> handleOf(s, "NO_SUCH_SUB"));
            // An unknown subscription name is refused with 31425.
            assertEquals(31425, none.getErrorCode());
        }
    }

    @Test
    void extendingTheWindowShowsTheNewChangesAndPurgingHidesThem() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP12", "EMP12_CT");
            String handle = s.subscribe("SUB12", "EMP12", "EMP12_VIEW");
            s.call("DBMS_CDC_SUBSCRIBE.EXTEND_WINDOW", handle);
            s.sql("INSERT INTO EMP12 VALUES (7499, 'ALLEN', 1600)");
            s.conn.commit();
            // The first extension came before the insert, so the new row is still outside the
            // window.
            assertEquals("0", s.value("SELECT COUNT(*) FROM SCOTT.EMP12_VIEW"));
            s.call("DBMS_CDC_SUBSCRIBE.EXTEND_WINDOW", handle);
            assertEquals("ALLEN", s.value("SELECT ENAME FROM SCOTT.EMP12_VIEW"));
            String latest = s.value("SELECT LATEST_SCN FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = " + handle);
            // After the second extension, LATEST_SCN equals the commit SCN of the captured row.
            assertEquals(latest, s.value("SELECT CSCN$ FROM SCOTT.EMP12_CT"));

            s.call("DBMS_CDC_SUBSCRIBE.PURGE_WINDOW", handle);
            // Purging moves EARLIEST_SCN one past LATEST_SCN, for example 5000 to 5001; BigDecimal
            // keeps that addition exact for any length of number.
            assertEquals(new java.math.BigDecimal(latest).add(java.math.BigDecimal.ONE).toString(),
                s.value("SELECT EARLIEST_SCN FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = " + handle));
            assertEquals("0", s.value("SELECT COUNT(*) FROM SCOTT.EMP12_VIEW"));
        }
    }
    @Test
    void subscribingNeedsACapturedTableAndColumnAndAnInactiveSubscription() throws Exception {
        try (CdcSession s = new CdcSession()) {
            s.createChangeTable("EMP13", "EMP13_CT");
            String handle = s.subscribe("SUB13", "EMP13", "EMP13_VIEW");
            assertEquals("A", s.value("SELECT STATUS FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = " + handle));
            assertEquals("ENAME", s.value("SELECT COLUMN_NAME FROM SYS.CDC_SUBSCRIBED_COLUMNS$ WHERE HANDLE = " + handle));
            // SUBSCRIBE on an active subscription is refused with 31426.
            SQLException active = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_SUBSCRIBE.SUBSCRIBE", handle, "scott", "EMP13", "SAL", "V"));
            assertEquals(31426, active.getErrorCode());
            // SUB14 is created but never activated, so the table and column checks can be reached.
            try (CallableStatement cs = s.conn.prepareCall("begin DBMS_CDC_SUBSCRIBE.CREATE_SUBSCRIPTION_HANDLE('SYNC_SET', 'x', 'SUB14', ?); end;")) {
                cs.registerOutParameter(1, java.sql.Types.NUMERIC);
                cs.execute();
                String inactive = cs.getString(1);
                SQLException table = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_SUBSCRIBE.SUBSCRIBE", inactive, "scott", "NO_TABLE", "ENAME", "V"));
                assertEquals(31466, table.getErrorCode());
                SQLException column = assertThrows(SQLException.class, () -> s.call("DBMS_CDC_SUBSCRIBE.SUBSCRIBE", inactive, "scott", "EMP13", "NO_COLUMN", "V"));
                assertEquals(31467, column.getErrorCode());
                // The refused subscribes record no table rows for this handle.
                assertEquals("0", s.value("SELECT COUNT(*) FROM SYS.CDC_SUBSCRIBED_TABLES$ WHERE HANDLE = " + inactive));
            }
        }
    }
}
