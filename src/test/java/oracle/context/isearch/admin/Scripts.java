package oracle.context.isearch.admin;

import oracle.cabo.servlet.host.EventScriptHost;

/** Event scripts of the administration pages, run through the UI host on the database stand-in. */
public final class Scripts
{
    /** The session beans the login page declares. */
    public static final String BEANS =
        "useBean adminConstants oracle.context.isearch.admin.config.AdminConstants\n"
        + "useBean administrators oracle.context.isearch.admin.users.Administrators\n"
        + "useBean instanceManager oracle.context.isearch.admin.users.InstanceManagerJSPHelper\n";

    /** Logs in as the search system's owner. */
    public static final String LOGIN = BEANS
        + "oracle.context.isearch.admin.users.CaboLogin Login page=login event=Login username=wksys password=wksys\n";

    /**
     * Holds only static helpers and has no instances.
     */
    private Scripts()
    {
    }

    public static String run(String script) throws Exception
    {
        // Returns the host's transcript of the script. Tests match its exact text.
        return EventScriptHost.runScript(script);
    }

    /** Logs in, creates an instance on a new schema and makes it the current one. */
    public static String withInstance(String instance, String schema, String script) throws Exception
    {
        // This run's output is ignored. A failed creation shows up later as an instance ID of -1.
        run(LOGIN + "bean instanceManager createInstance " + instance + " " + schema + " pw\n");
        // A second run logs in again and rereads the instance list, so the new instance can be
        // chosen by its ID.
        return run(LOGIN
            + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + instanceId(instance) + "\n"
            + script);
    }

    /** The ID the instance got, -1 when there is no such instance. */
    public static String instanceId(String instance) throws Exception
    {
        String id = query("SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE INST_NAME = ?", instance);
        return id == null ? "-1" : id;
    }

    /** The first value the query finds in the stand-in database, or null. */
    public static String query(String sql, String arg) throws Exception
    {
        // Each query opens its own connection and closes it in finally, even when the query
        // throws.
        java.sql.Connection c = dbstub.Db.open("WKSYS", "WKSYS");
        try
        {
            java.sql.PreparedStatement ps = c.prepareStatement(sql);
            // The SQL must have exactly one "?" parameter.
            ps.setString(1, arg);
            java.sql.ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            c.close();
        }
    }
}
