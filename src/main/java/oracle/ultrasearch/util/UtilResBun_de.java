package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

/**
 * This class contains the error messages and usage messages.
 * <P>
 *
 */
public class UtilResBun_de extends ListResourceBundle
{
  public Object[][] getContents() 
  {
    // The German table uses the same keys as the base bundle. A key missing here falls back to the
    // base table through the parent chain.
    return MESSAGE_TEXTS;
  }

  /**
   * Texts are MessageFormat patterns, so a literal apostrophe has to be written as two. The German
   * texts use none.
   */
  static final Object[][] MESSAGE_TEXTS = 
  {
    /**
     * Error message ids which begin with 401.. - begin
     */
    {"WKG40100",  "Argument nicht gefunden: {0}"},
    {"WKG40101",  "Anmeldung bei Ultra Serarch-Datenbank nicht möglich. Prüfen Sie Datenbank und Benutzernamen/Kennwort."},
    {"WKG40102",  "Interner Fehler. Nehmen Sie Verbindung mit Oracle Support auf"},
    {"WKG40103",  "Ungültiger Loader-Typ: \"{0}\". Folgende Loader-Typen werden unterstützt: \"lov\", \"doc\" "},
    {"WKG40104",  "Syntaxparser-Exception: {0}"},
    {"WKG40105",  "URL kann nicht erstellt werden für: \"{0}\""},
    {"WKG40106",  "Das Suchattribut ist nicht vorhanden: \"{0}\""},
    {"WKG40107",  "Die Datenquelle ist nicht vorhanden: \"{0}\""},
    /**
     * Error message ids which begin with 401.. - end
     */

    /**
     * Help message ids - begin
     */
    {"WKG40200",  "Verwendung:"},
    /**
     * Help message ids - end
     */

    /**
     * Information message ids - begin
     */
    {"WKG40201",  "Analyse von XML-Datei \"{0}\" starten"},
    {"WKG40202",  "XML-Datei erfolgreich analysiert."},
    {"WKG40203",  "Laden von Dokument-Boosting-Begriffen und -Bewertungen starten"}, 
    {"WKG40204",  "Laden von Attribut-LOVs starten"}, 
    {"WKG40205",  "Laden von Dokument-Boosting-Begriffen und -Bewertungen beenden"}, 
    {"WKG40206",  "Laden von Attribut-LOVs beenden"}, 
    /**
     * Information message ids - end
     */

    /**
     * DON'T DELETE THIS LINE
     */
    {"DUMMY", "Do not translate this. This is a dummy error message that exists "
        + "solely so that I don't forget the last line in this definition should not have a comma!!!"}
  };
}
