package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

/**
 * This class contains the error messages and usage messages.
 * <P>
 *
 */
public class UtilResBun_fr extends ListResourceBundle
{
  public Object[][] getContents() 
  {
    // French bundle with the same keys. Missing keys resolve from the base bundle.
    return MESSAGE_TEXTS;
  }

  /**
   * In MessageFormat patterns an apostrophe must be doubled. In 40101 and 40203–40206 a single one
   * opens a quoted run, so it is dropped from the output along with any placeholder that follows
   * it.
   */
  static final Object[][] MESSAGE_TEXTS = 
  {
    /**
     * Error message ids which begin with 401.. - begin
     */
    {"WKG40100",  "Argument introuvable : {0}"},
    {"WKG40101",  "Impossible d'établir la connexion à la base de données Ultra Search. Vérifiez la base de données et le nom d'utilisateur/mot de passe."},
    {"WKG40102",  "Erreur interne. Contactez le support Oracle."},
    {"WKG40103",  "Type de programme de chargement non valide : \"{0}\". Les types de programmes de chargement suivants sont pris en charge : \"lov\", \"doc\" "},
    {"WKG40104",  "Exception de l''analyseur (parser) : {0}"},
    {"WKG40105",  "Impossible de créer l''URL de : \"{0}\""},
    {"WKG40106",  "L''attribut de recherche n''existe pas : \"{0}\""},
    {"WKG40107",  "La source de données n''existe pas : \"{0}\""},
    /**
     * Error message ids which begin with 401.. - end
     */

    /**
     * Help message ids - begin
     */
    {"WKG40200",  "Syntaxe :"},
    /**
     * Help message ids - end
     */

    /**
     * Information message ids - begin
     */
    {"WKG40201",  "Début de l''analyse du fichier XML \"{0}\""},
    {"WKG40202",  "Analyse du fichier XML réussie."},
    {"WKG40203",  "Début du chargement des termes d'amélioration de la pertinence et des scores du document"}, 
    {"WKG40204",  "Début du chargement des listes de valeurs d'attribut"}, 
    {"WKG40205",  "Fin du chargement des termes d'amélioration de la pertinence et des scores du document"}, 
    {"WKG40206",  "Fin du chargement des listes de valeurs d'attribut"}, 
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
