package oracle.ultrasearch.util.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The XML loader's command line: validation against the type's schema, and its errors. */
public class LoaderTest
{
  static final String DB = "jdbc:oracle:thin:@localhost:1521:stub";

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
    assertTrue(!out.contains("Start loading"), out);
  }

  @Test
  public void wrongTypeAndMissingArgumentAreReported(@TempDir Path dir)
  {
    String out = run("-type", "pdf", "-file", "x.xml", "-connect", DB, "-user", "u", "-password", "p");
    assertTrue(out.contains("Invalid loader type: \"pdf\""), out);
    out = run("-type", "doc", "-file", "x.xml");
    assertTrue(out.contains("Argument not found: -connect") && out.contains("Usage:"), out);
  }
}
