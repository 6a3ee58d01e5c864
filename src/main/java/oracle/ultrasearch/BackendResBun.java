/*
 * Supplies the launcher message texts keyed by WKG codes: ResourceBundle lookups by key call
 * getContents, and the returned table of key/text pairs decides every text the bundle can give.
 */
package oracle.ultrasearch;

import java.util.ListResourceBundle;

/**
 * Messages of the crawler launchers (the queue-driven launcher daemon and the crawler process
 * launcher), loaded by the base name oracle.ultrasearch.BackendResBun. Texts with {0} are
 * MessageFormat patterns.
 */
public class BackendResBun extends ListResourceBundle
{
  /**
   * Each row pairs a unique key in column 0 with its text in column 1; the codes have gaps, so a
   * new message may take any unused code, and ListResourceBundle rejects a null key or text.
   */
  static final Object[][] M_CONTENTS = {
    {"WKG10040", "Usage:"},
    {"WKG10041", "database user name"},
    {"WKG10042", "database user password"},
    {"WKG10043", "wait between database retries, in milliseconds"},
    {"WKG10044", "number of database retries"},
    {"WKG10045", "keepalive interval, in milliseconds"},
    {"WKG10047", "Crawler launcher started; waiting for launch requests."},
    {"WKG10048", "JDBC connect string of the database"},
    {"WKG10049", "Crawler launcher stopping after a database error."},
    {"WKG10050", "Restart the launcher once the database is available."},
    {"WKG10051", "Could not read launch requests from the database."},
    {"WKG10052", "Could not send a launch response to the database."},
    {"WKG10053", "Could not keep the database connection alive."},
    {"WKG10054", "Error reading the launch request text."},
    {"WKG10058", "No crawler launcher of this name is registered in the database."},
    {"WKG10059", "crawler launcher name"},
    {"WKG10060", "Database operation failed after {0} retries."},
    {"WKG10070", "Crawler arguments"},
    {"WKG10071", "Crawler configuration"},
    {"WKG10072", "Java command:"},
    {"WKG10073", "Class path:"},
    {"WKG10091", "The crawler launch result is missing."},
    {"WKG10093", "Crawler error output"},
    {"WKG10096", "The launch request is incomplete."},
    {"WKG10097", "Crawler start signal wait ended."},
    {"WKG10098", "Command line:"},
  };

  /**
   * ListResourceBundle calls this when the bundle is first used and builds its key lookup from the
   * rows.
   */
  public Object[][] getContents()
  {
    // The one static array is returned as is, so all instances of the bundle share the same table.
    return M_CONTENTS;
  }
}
