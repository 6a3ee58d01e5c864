package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

/**
 * This class contains the error messages and usage messages.
 * <P>
 *
 */
public class UtilResBun_es extends ListResourceBundle
{
  public Object[][] getContents() 
  {
    // Spanish bundle with the same keys. Missing keys resolve from the base bundle.
    return MESSAGE_TEXTS;
  }

  /**
   * Texts are MessageFormat patterns, so apostrophes are doubled, as in the DUMMY entry.
   */
  static final Object[][] MESSAGE_TEXTS = 
  {
    /**
     * Error message ids which begin with 401.. - begin
     */
    {"WKG40100",  "Argumento no encontrado: {0}"},
    {"WKG40101",  "No se puede conectar a la base de datos Ultra Search. Compruebe la base de datos y el nombre de usuario/contraseña"},
    {"WKG40102",  "Error interno. Póngase en contacto con los Servicios de Soporte Oracle"},
    {"WKG40103",  "Tipo de cargador no válido: \"{0}\". Se soportan los siguientes tipos de cargador: \"lov\", \"doc\" "},
    {"WKG40104",  "Excepción del Analizador: {0}"},
    {"WKG40105",  "No se puede crear una dirección URL para: \"{0}\""},
    {"WKG40106",  "El atributo de búsqueda no existe: \"{0}\""},
    {"WKG40107",  "El origen de datos no existe: \"{0}\""},
    /**
     * Error message ids which begin with 401.. - end
     */

    /**
     * Help message ids - begin
     */
    {"WKG40200",  "Sintaxis:"},
    /**
     * Help message ids - end
     */

    /**
     * Information message ids - begin
     */
    {"WKG40201",  "Iniciar análisis de archivo XML \"{0}\""},
    {"WKG40202",  "Análisis correcto del archivo XML."},
    {"WKG40203",  "Iniciar carga de términos de aumento y puntuaciones del documento"}, 
    {"WKG40204",  "Iniciar carga de lista de valores de atributos"}, 
    {"WKG40205",  "Terminar carga de términos de aumento y puntuaciones del documento"}, 
    {"WKG40206",  "Terminar carga de lista de valores de atributos"}, 
    /**
     * Information message ids - end
     */

    /**
     * DON'T DELETE THIS LINE
     */
    {"DUMMY", "Do not translate this. This is a dummy error message that exists "
        + "solely so that I don''t forget the last line in this definition should not have a comma!!!"}
  };
}
