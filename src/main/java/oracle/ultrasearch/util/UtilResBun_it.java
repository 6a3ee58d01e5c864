/*
 * Supplies the Italian texts for a set of message codes as a ListResourceBundle, which
 * ResourceBundle.getBundle picks for an Italian locale because of the _it suffix on the class
 * name. The library reads the pairs through getContents and keeps them for lookup by key, and it
 * passes any key not found here on to the parent bundle. Codes WKG40100 to WKG40107 carry error
 * texts, and codes WKG40200 to WKG40206 carry usage and progress texts for XML parsing and
 * loading.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_it extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the shared static table itself rather than a copy; ListResourceBundle reads it once
    // per bundle instance and caches the pairs.
    return MESSAGE_TEXTS;
  }

  /**
   * Each row is {String key, String pattern}, and a doubled apostrophe and {0} follow
   * MessageFormat rules, so WKG40105 formatted with argument x gives: Impossibile creare l'URL
   * per: "x".
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "Argomento non trovato: {0}"
    },
    {
      "WKG40101",
      "Impossibile connettersi al database Ultra Search. Controllare " +
      "il database e il nome utente o la password." ,
    },
    {
      "WKG40102",
      "Errore interno. Contattare il Supporto Oracle."
    },
    {
      "WKG40103",
      "Tipo di loader non valido: \"{0}\". Sono supportati i seguenti tipi di " +
      "loader: \"lov\", \"doc\" "
    },
    {
      "WKG40104",
      "Eccezione parser: {0}"
    },
    {
      "WKG40105",
      "Impossibile creare l''URL per: \"{0}\""
    },
    {
      "WKG40106",
      "L''attributo di ricerca non esiste: \"{0}\""
    },
    {
      "WKG40107",
      "L''origine dati non esiste: \"{0}\""
    },
    {
      "WKG40200",
      "Uso:"
    },
    {
      "WKG40201",
      "Avvio dell''analisi del file XML \"{0}\""
    },
    {
      "WKG40202",
      "Analisi del file XML riuscita."
    },
    {
      "WKG40203",
      "Avvio del caricamento dei termini e dei livelli di incremento dei " +
      "documenti"
    },
    {
      "WKG40204",
      "Avvio del caricamento delle liste di valori degli attributi"
    },
    {
      "WKG40205",
      "Fine del caricamento dei termini e dei livelli di incremento " +
      "dei documenti"
    },
    {
      "WKG40206",
      "Fine del caricamento delle liste di valori degli attributi"
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
