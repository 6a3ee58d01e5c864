/*
 * Captures standard output while Version.main runs with no arguments, and checks for the release
 * line and the start of the build line. System.out is restored in finally.
 */
package oracle.context.isearch.admin.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VersionTest
{
    @Test
    void printsProductReleaseAndBuild() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try
        {
            Version.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        String text = bytes.toString("UTF-8");
        assertTrue(text.contains("Oracle iSearch - Release 8.1.7\nBuild 1 on "), text);
    }
}
