/*
 * Drives the federated-source pages through CaboSourceController script lines. The first run shows
 * the Oracle source list, redirects a createSource for source type 6 and applies a create. The
 * second run edits that source. A fresh run must log in and make the instance current again first.
 * The JNDI location is sent URL-encoded (%3A, %2F) and must come back decoded in
 * WK$DATA_SOURCE_PARAM_VAL. The new source's id links the redirect text, the stored parameter
 * value and the edit call.
 */
package oracle.context.isearch.admin.sources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** A federated source: chosen on the Oracle source list, created with its JNDI location, edited. */
class FederatedSourcesTest
{
    /**
     * Ends in a space, so each script line reads as class, then method, then its arguments.
     */
    private static final String CONTROLLER = "oracle.context.isearch.admin.sources.CaboSourceController ";

    @Test
    void createAndEditFederatedSource() throws Exception
    {
        String out = Scripts.withInstance("fed", "FED", ""
            + CONTROLLER + "getSourceList page=sources%2Foracle_source_list\n"
            + CONTROLLER + "pageRedirection page=sources%2Foracle_source_list event=createSource p_ds_type=6\n"
            + CONTROLLER + "processFederatedSource page=federated_source event=Apply p_src=federated p_mode=create"
            + " p_name=remote p_jndi=java%3Acomp%2Fenv%2Feis%2Foracle%2Fsearch%2Fremote\n");
        // The id is read by the name given in the create. Both the redirect check and the value
        // lookup are keyed by it.
        String id = Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "remote");
        assertTrue(out.contains("destination = federated_source.jsp?p_src=federated&p_mode=create"), out);
        assertTrue(out.contains("p_src=federated&p_mode=create&p_id=" + id), out);
        // The edit names the jndi location parameter of type 6 as p_paramId, so its id is looked
        // up first.
        String param = Scripts.query("SELECT PA_ID FROM WKSYS.WK$DATA_SOURCE_PARAM WHERE PA_ST_ID = 6 AND PA_NAME = ?", "jndi location");
        assertEquals("java:comp/env/eis/oracle/search/remote",
                     Scripts.query("SELECT PV_VALUE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_DS_ID = ?", id), out);

        // A new run has no current instance; readFromDatabase and useInstance select the one the
        // first run left behind.
        out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
            + "bean instanceManager useInstance " + Scripts.instanceId("fed") + "\n"
            + CONTROLLER + "processFederatedSource page=federated_source event=Apply p_src=federated p_mode=edit p_id=" + id
            + " p_paramId=" + param + " p_name=archive p_jndi=java%3Acomp%2Fenv%2Feis%2Foracle%2Fsearch%2Farchive\n");
        assertEquals("archive", Scripts.query("SELECT DS_NAME FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", id), out);
        assertTrue(out.contains("result sourceNameKey = archive"), out);
        assertTrue(out.contains("= java:comp/env/eis/oracle/search/archive"), out);
    }
}
