/*
 * Runs the XML loader through Loader.run with command-line arguments and a JDBC URL, capturing
 * what it prints. The run helper is for failing runs: it asserts status 1 and returns the output.
 * Loads that should succeed call Loader.run directly and expect 0. The load test first inserts the
 * data source and search attribute that the XML refers to by name. It then loads a doc file and a
 * lov file and reads the stored rows back with rows.
 */
package oracle.ultrasearch.util.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The XML loader: loading through wk_meta, validation against the type's schema, and its errors. */
public class LoaderTest
{
  static final String DB = "jdbc:oracle:thin:@localhost:1521:stub";

  /**
   * System.out is swapped so that the loader's messages can be checked as one string.
   */
  static String run(String... args)
  {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try
    {
      assertEquals(1, Loader.run(args));
    }
    finally
    {
      // The original stream comes back even when the status assertion fails.
      System.setOut(old);
    }
    return out.toString();
  }

  @Test
  public void invalidDocumentIsNotLoaded(@TempDir Path dir) throws Exception
  {
    Path xml = dir.resolve("boost.xml");
    // a term without its required score
    Files.write(xml, ("<doc_list><doc url=\"http://h/a.html\" data_source_name=\"web\"><term>oracle</term></doc></doc_list>")
      .getBytes(StandardCharsets.UTF_8));
    String out = run("-type", "doc", "-file", xml.toString(), "-connect", DB, "-user", "WK_TEST", "-password", "wk");
    assertTrue(out.contains("Start to parse the XML file"), out);
    assertTrue(out.contains("Parser Exception"), out);
    // Parsing and schema validation happen before loading, so a failed validation means "Start
    // loading" is never printed.
    assertTrue(!out.contains("Start loading"), out);
  }

  @Test
  public void wrongTypeAndMissingArgumentAreReported(@TempDir Path dir)
  {
    String out = run("-type", "pdf", "-file", "x.xml", "-connect", DB, "-user", "u", "-password", "p");
    assertTrue(out.contains("Invalid loader type: \"pdf\""), out);
    // Without -connect the loader reports the missing argument and prints its usage, and it still
    // exits with 1.
    out = run("-type", "doc", "-file", "x.xml");
    assertTrue(out.contains("Argument not found: -connect") && out.contains("Usage:"), out);
  }


  /**
   * Flattens a result set: columns are joined with "," and each row ends with ";". For example,
   * two rows of two columns give "oracle,80;search,20;", and SQL NULL prints as "null".
   */
  static String rows(Connection c, String sql) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
    {
      while (rs.next())
      {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? ";" : ",");
      }
    }
    return sb.toString();
  }

  @Test
  public void loadsBoostedDocumentsAndLovs(@TempDir Path dir) throws Exception
  {
    try (Connection c = DriverManager.getConnection(DB, "WK_TEST", "wk"); Statement st = c.createStatement())
    {
      // The XML names its data source "web"; this row with id 7 is what the loader finds, so 7 is
      // the DS_ID expected later.
      st.executeUpdate("INSERT INTO WK$DATA_SOURCE (DS_ID, DS_NAME, DS_TYPE_ID) VALUES (7, 'web', 1)");
      // The lov XML says search_attr_name="color" in lower case; the expected ATT_ID 21 shows the
      // loader finds this attribute even though its name is written differently.
      st.executeUpdate("INSERT INTO WK$SEARCH_ATTR (ATT_ID, ATT_NAME, ATT_UNAME, ATT_DATATYPE_ID) VALUES (21, 'Color', 'COLOR', 1)");
      // Committed so that the loader, on a connection of its own, can see these rows.
      c.commit();
    }
    Path doc = dir.resolve("boost.xml");
    Files.write(doc, ("<doc_list><doc url=\"http://h/a.html\" data_source_name=\"web\"><term score=\"80\">oracle</term>"
      + "<term score=\"20\">search</term></doc></doc_list>").getBytes(StandardCharsets.UTF_8));
    assertEquals(0, Loader.run(new String[] { "-type", "doc", "-file", doc.toString(), "-connect", DB, "-user", "WK_TEST", "-password", "wk" }));
    Path lov = dir.resolve("lov.xml");
    Files.write(lov, ("<lov_list><lov search_attr_name=\"color\" search_attr_type=\"string\"><default><lov_values>"
      + "<entry value=\"red\"/></lov_values></default><data_source name=\"web\"><lov_display_names lang=\"de-DE\">"
      + "<entry value=\"red\" display_name=\"rot\"/></lov_display_names></data_source></lov></lov_list>").getBytes(StandardCharsets.UTF_8));
    assertEquals(0, Loader.run(new String[] { "-type", "lov", "-file", lov.toString(), "-connect", DB, "-user", "WK_TEST", "-password", "wk" }));
    try (Connection c = DriverManager.getConnection(DB, "WK_TEST", "wk"))
    {
      // CAST to INT makes the numeric columns print as plain integers such as 7.
      assertEquals("http://h/a.html,7;", rows(c, "SELECT URL, CAST(DS_ID AS INT) FROM WK$SPOOF_DOC"));
      // Ordering by SCORE DESC gives a fixed order: 80 before 20.
      assertEquals("oracle,80;search,20;", rows(c, "SELECT TERM, CAST(SCORE AS INT) FROM WK$SPOOF_TERM ORDER BY SCORE DESC"));
      // The default entry is stored with DS_ID -1 and null display name and language. The
      // data-source entry has DS_ID 7 with "rot" and de-DE. Ordering by DS_ID puts -1 first.
      assertEquals("21,-1,red,null,null;21,7,red,rot,de-DE;", rows(c, "SELECT CAST(ATT_ID AS INT), CAST(DS_ID AS INT), VALUE, DISPLAY_NAME, LANG FROM WK$ATTR_LOV ORDER BY DS_ID"));
    }
  }
}
