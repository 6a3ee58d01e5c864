/*
 * Draws composite-target charts through CompTargetImageFactory for a seeded composite of two
 * hosts. Each result is checked by its GIF size, or by the fact that no chart was drawn.
 * Console.run calls image once per line, with that line's fields as request parameters. A target
 * that was never seeded, DF, yields no image.
 */
package oracle.sysman.eml.target;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.img.DynamicImage;
import oracle.sysman.emSDK.img.DynamicImageContext;
import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** Composite-target charts as images: performance, compare metrics, severity, timeline. */
public class CompTargetChartsTest
{
    /**
     * Lines starting with this call image below, and the rest of the line supplies the request
     * parameters.
     */
    private static final String IMG = "oracle.sysman.eml.target.CompTargetChartsTest image";

    /** The chart the image servlet makes for the request's parameters: its size, or null for none. */
    public static String image(HttpServletRequest request) throws Exception
    {
        Properties props = new Properties();
        // Copies each parameter's first value into the Properties that getImage takes.
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); )
        {
            String name = (String) e.nextElement();
            props.setProperty(name, request.getParameter(name));
        }
        // getSession(true) creates a session when the request has none, so a servlet context is at
        // hand even on a first request.
        DynamicImage image = new CompTargetImageFactory().getImage(
            new DynamicImageContext(request.getSession(true).getServletContext(), request), props);
        if (image == null)
            return "no image";
        byte[] b = image.getBytes();
        // Bytes 6 to 9 of a GIF hold the width and height as 16-bit little-endian values. The &
        // 0xff keeps a byte above 127 from turning negative. For example, a 250-pixel width is
        // b[6] = 0xFA and b[7] = 0, giving 250.
        return "GIF " + ((b[6] & 0xff) | (b[7] & 0xff) << 8) + "x" + ((b[8] & 0xff) | (b[9] & 0xff) << 8);
    }

    @Test
    void chartsOfACompositeAreDrawnFromItsMembersData() throws Exception
    {
        // Seeds one composite with two host members and one host metric, with a value for each
        // member (40 and 60) at the same time. A severity row is added on ch1.
        Console.sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (X'D0', 'grp', 'composite')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (X'D1', 'ch1', 'host')",
                    "INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (X'D2', 'ch2', 'host')",
                    "INSERT INTO mgmt_target_memberships (composite_guid, member_guid) VALUES (X'D0', X'D1')",
                    "INSERT INTO mgmt_target_memberships (composite_guid, member_guid) VALUES (X'D0', X'D2')",
                    "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column, column_label)"
                    + " VALUES (X'D9', 'host', 'CompLoad', 'cpuUtil', 'CPU (%)')",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'D1', X'D9', ' ', TIMESTAMP '2026-01-03 06:00:00', 40, NULL)",
                    "INSERT INTO mgmt_metrics_raw VALUES (X'D2', X'D9', ' ', TIMESTAMP '2026-01-03 06:00:00', 60, NULL)",
                    "INSERT INTO mgmt_severity VALUES (X'E1', X'D1', X'D9', ' ', CURRENT_TIMESTAMP - 0.5, 20, 'high')");
        String perf = " imageName=composite_performance type=host metric=CompLoad pageType=byDay";
        // compareTargets lists both members as GUID and name, with '|' and ';' percent-encoded.
        String compare = " imageName=compare_metrics type=host pageType=byWeek dispType=0 dispMetric=CompLoad dispMC=cpuUtil"
            + " selChoice=selTargets numChoice=2 compareTargets=D1%7Cch1%3BD2%7Cch2";
        // '+' is read as a space, matching the single-space key value of the raw and severity
        // rows.
        String severity = " imageName=severityChart type=host metric=CompLoad metricColumn=cpuUtil keyValue=+ pageType=byDay";
        String out = Console.run(
            IMG + perf + " target=D0 source=target/compTargetSummaryCharts\n"
            + IMG + perf + " target=DF\n"
            + IMG + compare + " target=D0\n"
            + IMG + compare.replace("selTargets", "topN") + " target=DF\n"
            + IMG + severity + " target=D1 metricGuid=D9\n"
            + IMG + severity + " target=DF\n"
            + IMG + " imageName=timeLine pageType=byMonth startTime=01-01-2026+00:00:00 endTime=01-02-2026+00:00:00\n");
        // Split on '== ' alone, the first line's result lands in steps[3], so line n is
        // steps[n+2].
        String[] steps = out.split("== ");
        // an unknown target fails the data query: no chart
        assertTrue(steps[3].contains("GIF 250x200"), steps[3]);
        assertTrue(steps[4].contains("no image"), steps[4]);
        assertTrue(steps[5].contains("GIF 400x200"), steps[5]);
        assertTrue(steps[6].contains("no image"), steps[6]);
        assertTrue(steps[7].contains("GIF 500x20"), steps[7]);
        assertTrue(steps[8].contains("no image"), steps[8]);
        assertTrue(steps[9].contains("GIF 510x52"), steps[9]);
    }
}
