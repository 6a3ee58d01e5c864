package oracle.CDC;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** A user's session on the database through the driver, with the calls the CDC tests make. */
class CdcSession implements AutoCloseable {
    final Connection conn;

    CdcSession() throws SQLException {
        // Every session connects as the scott schema to the same local database, which must be
        // running.
        conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:ORCL", "scott", "tiger");
    }

    void sql(String sql) throws SQLException {
        try (Statement st = conn.createStatement()) { st.execute(sql); }
    }

    String value(String query) throws SQLException {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
            // First column of the first row, or null when the query returns no rows.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs {call name(?, ?, …)} with the given IN values. */
    void call(String name, String... args) throws SQLException {
        StringBuilder marks = new StringBuilder();
        // One placeholder per argument: three args give ?, ?, ?.
        for (int i = 0; i < args.length; i++) marks.append(i == 0 ? "?" : ", ?");
        try (CallableStatement cs = conn.prepareCall("{call " + name + "(" + marks + ")}")) {
            // Every argument is sent as a string, and a null one as SQL NULL; JDBC parameters
            // count from 1.
            for (int i = 0; i < args.length; i++) cs.setString(i + 1, args[i]);
            cs.execute();
        }
    }

    /** A source table SCOTT.<src> and a synchronous change table SCOTT.<ct> capturing its columns, user and time. */
    void createChangeTable(String src, String ct) throws SQLException {
        sql("CREATE TABLE " + src + " (EMPNO NUMBER(4), ENAME VARCHAR2(10), SAL NUMBER(7,2))");
        // The column list repeats the source table's; the y/n flags and the trailing null are
        // positional, in the order the procedure declares them.
        call("DBMS_CDC_PUBLISH.CREATE_CHANGE_TABLE", "scott", ct, "SYNC_SET", "scott", src,
             "EMPNO NUMBER(4), ENAME VARCHAR2(10), SAL NUMBER(7,2)", "both", "n", "n", "y", "y", "n", "n", "n", null);
    }

    String objNum(String ct) throws SQLException {
        // Compares the name exactly, so callers pass it upper-case; null when no such change table
        // exists.
        return value("SELECT OBJ# FROM SYS.CDC_CHANGE_TABLES$ WHERE CHANGE_TABLE_SCHEMA = 'SCOTT' AND CHANGE_TABLE_NAME = '" + ct + "'");
    }

    /** A subscription to the synchronous set that reads ENAME of source table src through view <view>, activated; its handle. */
    String subscribe(String name, String src, String view) throws SQLException {
        String handle;
        try (CallableStatement cs = conn.prepareCall("begin DBMS_CDC_SUBSCRIBE.CREATE_SUBSCRIPTION_HANDLE("
                + "change_set => 'SYNC_SET', description => 'test', subscription_name => ?, handle => ?); end;")) {
            cs.setString(1, name);
            // The handle comes back as a NUMERIC out parameter and is read as a string.
            cs.registerOutParameter(2, java.sql.Types.NUMERIC);
            cs.execute();
            handle = cs.getString(2);
        }
        // Subscribes to ENAME only, then activates; callers keep the handle for later window
        // calls.
        call("DBMS_CDC_SUBSCRIBE.SUBSCRIBE", handle, "scott", src, "ENAME", view);
        call("DBMS_CDC_SUBSCRIBE.ACTIVATE_SUBSCRIPTION", handle);
        return handle;
    }

    @Override
    public void close() throws SQLException {
        conn.close();
    }
}
