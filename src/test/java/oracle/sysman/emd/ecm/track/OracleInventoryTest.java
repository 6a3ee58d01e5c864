/*
 * Builds a small installer inventory in a temporary directory, runs the live snapshot over it and
 * checks the homes, components, dependee and one-off patch it returns. The snapshot is given only
 * the agent directory. Its oraInst.loc names the inventory directory, whose inventory.xml names
 * the home, whose comps.xml lists the components, so the absolute paths written into each file
 * must agree.
 */
package oracle.sysman.emd.ecm.track;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import oracle.sysman.comm.ecm.trk.BaseHome;
import oracle.sysman.comm.ecm.trk.BaseInventoryComponent;
import oracle.sysman.comm.ecm.trk.BaseInventoryComponents;
import oracle.sysman.comm.ecm.trk.TargetInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The agent's inventory scrape over an installer inventory laid out in files. */
class OracleInventoryTest
{
    /**
     * JUnit creates a fresh directory for each test, so files from one run never reach the next.
     */
    @TempDir Path tmp;

    /**
     * Creates missing parent directories first, because every path below is nested in directories
     * that don't exist yet; the text is written as UTF-8 and replaces any earlier content.
     */
    private void write(File f, String text) throws Exception
    {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void readsHomesComponentsDependeesAndOneOffPatches() throws Exception
    {
        File root = tmp.toFile();
        File inv = new File(root, "oraInventory");
        File oh = new File(root, "db10g");
        File agent = new File(root, "agent");
        write(new File(agent, "oraInst.loc"), "inventory_loc=" + inv.getPath() + "\n");
        // LOC must equal oh's path, which a later assertion compares; IDX 1 is the index that the
        // HOME_IDX attributes and the getOrCreateComponent lookups below use.
        write(new File(inv, "ContentsXML/inventory.xml"),
              "<INVENTORY><HOME_LIST><HOME NAME=\"OraDb10g\" LOC=\"" + oh.getPath() + "\" TYPE=\"O\" IDX=\"1\"/></HOME_LIST></INVENTORY>");
        // oracle.server is top-level and depends on oracle.rdbms; one-off 4567 refers to
        // oracle.rdbms and carries one bug and one patched file.
        write(new File(oh, "inventory/ContentsXML/comps.xml"),
              "<PRD_LIST><COMP_LIST>"
            + "<COMP NAME=\"oracle.server\" VER=\"10.2.0.1.0\" TOP_LEVEL=\"T\" INST_LOC=\"" + oh.getPath() + "\" ACT_INST_VER=\"10.2.0.1.0\""
            + " INSTALL_TIME=\"2005-07-01 10:00:00\"><EXT_NAME>Oracle Database 10g</EXT_NAME><DESC>Database</DESC><LANG>en</LANG>"
            + "<DEP NAME=\"oracle.rdbms\" VER=\"10.2.0.1.0\" HOME_IDX=\"1\"/></COMP>"
            + "<COMP NAME=\"oracle.rdbms\" VER=\"10.2.0.1.0\" INST_LOC=\"" + oh.getPath() + "\" ACT_INST_VER=\"10.2.0.1.0\">"
            + "<EXT_NAME>Oracle Database Server</EXT_NAME><LANG>en</LANG></COMP>"
            + "</COMP_LIST><ONEOFF_LIST><ONEOFF REF_ID=\"4567\" ROLLBACK=\"T\" INSTALL_TIME=\"2006-01-02 03:04:05\">"
            + "<DESC>fix</DESC><REF NAME=\"oracle.rdbms\" VER=\"10.2.0.1.0\" HOME_IDX=\"1\"/><BUG>4567</BUG>"
            + "<FILE PATH=\"lib/libserver10.a\"/></ONEOFF></ONEOFF_LIST></PRD_LIST>");

        // Only the fifth entry of the string array is set, to the agent directory; the others are
        // null.
        Object[] r = new OracleInventory().createLiveSnapshotComponent(new TargetInfo("host1", "host"),
                                                                      new String[] {null, null, null, null, agent.getPath()});
        BaseInventoryComponents comps = (BaseInventoryComponents) r[0];
        // r[1] serves as the failure message when r[0] is null.
        assertNotNull(comps, String.valueOf(r[1]));
        BaseHome[] homes = comps.getBaseHomes();
        // Two homes are expected although the inventory lists one; the listed home sits at index
        // 1, matching its IDX.
        assertEquals(2, homes.length);
        assertEquals(oh.getPath(), homes[1].getLocation());

        BaseInventoryComponent server = comps.getOrCreateComponent(1, "oracle.server", "10.2.0.1.0");
        assertTrue(server.isTopLevel());
        assertEquals("Oracle Database 10g", server.getExternalName());
        ArrayList deps = server.getDependees();
        // The dependee list holds component objects, so the DEP element must have been resolved to
        // the parsed oracle.rdbms entry.
        assertEquals("oracle.rdbms", ((BaseInventoryComponent) deps.get(0)).getName());

        BaseInventoryComponent rdbms = comps.getOrCreateComponent(1, "oracle.rdbms", "10.2.0.1.0");
        // The patch, its bug and its file hang on the component named by the one-off's REF, not on
        // the top-level component.
        assertEquals(1, rdbms.getOneOffPatches().size());
        assertEquals(1, rdbms.getBugs().size());
        assertEquals("lib/libserver10.a",
                     ((oracle.sysman.comm.ecm.trk.BasePatchedFile) rdbms.getPatchedFiles().get(0)).getFileName());
    }
}
