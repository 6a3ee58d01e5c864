/*
 * Checks InsoFilter by writing a shell script to use as the filter executable and a document file,
 * then reading the text that filterToReader returns. The filter helper builds the filter from the
 * script path, the working directory, input and output charsets and a log writer. It returns null
 * when filterToReader gives null, so callers can tell a failed run from empty output. The tests
 * cover the argument order, a nonzero exit and output that is written but empty.
 */
package oracle.ultrasearch.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** InsoFilter running a document filter executable (a script here) and reading its output. */
public class InsoFilterTest
{
  static String filter(Path dir, String script, String document) throws Exception
  {
    // By default the output charset is the same as the input charset, 8859_1.
    return filter(dir, script, document, "8859_1");
  }

  static String filter(Path dir, String script, String document, String outputCharset) throws Exception
  {
    Path exe = dir.resolve("filter.sh");
    Files.write(exe, script.getBytes(StandardCharsets.ISO_8859_1));
    // Without the execute bit the script could not be started as a process.
    exe.toFile().setExecutable(true);
    Path doc = dir.resolve("doc.bin");
    Files.write(doc, document.getBytes(StandardCharsets.ISO_8859_1));
    StringWriter log = new StringWriter();
    InsoFilter f = new InsoFilter(exe.toString(), dir.toString(), "8859_1", outputCharset, new PrintWriter(log, true));
    Reader r = f.filterToReader(doc.toString(), false);
    if (r == null) return null;
    StringBuilder sb = new StringBuilder();
    // Each char is read until -1 and the reader is closed afterwards.
    for (int c; (c = r.read()) != -1;) sb.append((char) c);
    r.close();
    return sb.toString();
  }

  @Test
  public void filterTurnsDocumentIntoText(@TempDir Path dir) throws Exception
  {
    // the filter is called as: <exe> <in> <out> ascii <charset> H Meta
    String text = filter(dir, "#!/bin/sh\n{ echo \"<html><body>$3 $4 $5 $6\"; tr -d '\\001' < \"$1\"; echo '</body></html>'; } > \"$2\"\n",
                         "\001quarterly\001 report\001");
    // The script removes the \001 bytes, so "quarterly report" only shows up if the document path
    // arrived as $1 and the output was read back from $2.
    assertTrue(text.contains("quarterly report"), text);
    // The script echoes $3 to $6, so this checks that the charset is passed as iso8859-1, between
    // "ascii" and "H Meta".
    assertTrue(text.contains("ascii iso8859-1 H Meta"), text);
  }

  @Test
  public void failingFilterGivesNoText(@TempDir Path dir) throws Exception
  {
    // A nonzero exit status, 3 here, makes filterToReader return null.
    assertNull(filter(dir, "#!/bin/sh\nexit 3\n", "data"));
  }

  /** a filter that exits well but writes nothing, with an output charset the filter cannot write */
  @Test
  public void emptyFilterOutputGivesEmptyText(@TempDir Path dir) throws Exception
  {
    // ":" truncates the output file to zero bytes; even with UTF8 as output charset the result is
    // an empty string, not null.
    assertEquals("", filter(dir, "#!/bin/sh\n: > \"$2\"\n", "data", "UTF8"));
  }
}
