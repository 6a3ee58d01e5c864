/*
 * Runs GetEnv in a child JVM with one added environment variable. It checks that the tool prints
 * NAME:value with the value whole, "=" and space included, and prints null for an unset variable.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class GetEnvTest
{
    @Test
    void printsTheNamedVariable() throws Exception
    {
        ToolRun r = ToolRun.run(GetEnv.class, new String[0], null,
                                Collections.singletonMap("EM_TEST_VAR", "a=b c"), "EM_TEST_VAR");
        assertEquals(0, r.exit, r.err);
        assertEquals("EM_TEST_VAR:a=b c", r.out.trim());

        r = ToolRun.run(GetEnv.class, new String[0], null, null, "EM_NO_SUCH_VAR_X");
        assertEquals("EM_NO_SUCH_VAR_X:null", r.out.trim());
    }
}
