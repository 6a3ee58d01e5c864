/*
 * Supplies the Brazilian Portuguese message texts as a ListResourceBundle matched by language pt
 * and country BR through the _pt_BR class suffix. ResourceBundle.getBundle tries the candidates
 * pt_BR, then pt, then the base name, so keys missing here are looked up further along that chain.
 * The table returned by getContents is the only data the class holds.
 */
package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

public class UtilResBun_pt_BR extends ListResourceBundle
{
  /**
   * Get content
   */
  @Override
public Object[][] getContents()
  {
    // Returns the static table directly, and the library caches its pairs after reading them once.
    return MESSAGE_TEXTS;
  }

  /**
   * The blank line and trailing comma inside the WKG40101 row add no element, so each row still
   * has exactly two entries: a code key and its pattern. The pattern is joined from two literals
   * at compile time.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    {
      "WKG40100",
      "Argumento não encontrado: {0}",
    },
    {
      "WKG40101",
      "Não é possível estabelecer conexão com o banco de dados do " +
      "Ultra Search. Verifique o banco de dados e o nome do usuário/senha",

    },
    {
      "WKG40102",
      "Erro interno. Entre em contato com o Suporte Técnico Oracle",
    },
    {
      "WKG40103",
      "Tipo de carregador inválido: \"{0}\". Os tipos de carregador " +
      "suportados são os seguintes: \"lov\", \"doc\" ",
    },
    {
      "WKG40104",
      "Exceção do Parser: {0}",
    },
    {
      "WKG40105",
      "Não é possível criar url para: \"{0}\"",
    },
    {
      "WKG40106",
      "O atributo de pesquisa não existe: \"{0}\"",
    },
    {
      "WKG40107",
      "A origem de dados não existe: \"{0}\"",
    },
    {
      "WKG40200",
      "Uso:",
    },
    {
      "WKG40201",
      "Começar parse do arquivo XML \"{0}\"",
    },
    {
      "WKG40202",
      "Parse bem-sucedido do arquivo XML.",
    },
    {
      "WKG40203",
      "Iniciar a carga dos termos e classificações de apoio do documento",
    },
    {
      "WKG40204",
      "Iniciar a carga das LOVs de atributo",
    },
    {
      "WKG40205",
      "Finalizar a carga dos termos de boosting de documento e pontuações",
    },
    {
      "WKG40206",
      "Finalizar a carga das LOVs de atributo",
    },
    {
      "DUMMY",
      "Do not translate this. This is a dummy error message that exists "+
      "solely so that I don't forget the last line in this " +
      "definition should not have a comma!!!"
    }
  };
}
