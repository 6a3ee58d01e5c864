/*
 * Supplies Swedish text for the SQLJ translator's Oracle-specific messages, as a
 * `ListResourceBundle` whose single static table pairs each string key with its text. A plain key
 * such as "o3" holds the message itself, with numbered placeholders like {0} and {1} for the
 * values filled in at report time. A key ending in "@cause" or "@action" holds the explanation or
 * remedy for the same message. A key ending in "@args" holds a `String` array naming each
 * placeholder in order. Lookups go through the inherited `ResourceBundle` methods, which read the
 * table returned by `getContents`.
 */
package oracle.sqlj.mesg;

import java.util.ListResourceBundle;

public class OracleErrorsText_sv extends ListResourceBundle 
{
  /**
   * Called by `ListResourceBundle` itself, which on first lookup copies every row into a hash map
   * keyed by column 0, with column 1 as the value. Each row must therefore be a two-element pair:
   * a non-null `String` key and a non-null value. A null in either place makes that load throw
   * `NullPointerException`. If a key occurs twice, the later row replaces the earlier one. For
   * example, `getString("o4@cause")` finds the `String` "Java-typen {0} kan inte returneras av en
   * SQL-sats.", with {0} still unfilled.
   */
  public Object[][] getContents ()
  {
    // Hands back the static array itself, not a copy, so every instance of this bundle shares one
    // table. Any change made through the returned array would be seen by later loads.
    return contents;
  }



  // Begin contents

  // Oracle-specific errors

  final static Object[][] contents = 
    {
      { "o1", "[v\u00e4rdvariabel #{0}]" },
      { "o2", "Kan inte avg\u00f6ra standardargument f\u00f6r lagrade procedurer och funktioner. SYS.SQLJUTL kanske m\u00e5ste installeras." },
      { "o2@cause", "SQLJ kan inte hitta de funktioner som deklarerats i paketet <-code>SYS.SQLJUTL</code>." },
      { "o2@action", "S\u00f6k r\u00e4tt p\u00e5 SQL-filen <-var>[Oracle Home]</var><-code>/sqlj/lib/sqljutl.sql</code> och k\u00f6r den. Du kan ocks\u00e5 ignorera meddelandet om du har lagrat funktioner eller procedurer som inte anv\u00e4nder standardargument." },
      { "o3", "Databasfel vid signaturs\u00f6kning efter lagrad procedur eller funktion {0}: {1}" },
      { "o3@args", new String[] { "namn", "meddelande" } },
      { "o3@cause", "Ett fel uppstod n\u00e4r SQLJ f\u00f6rs\u00f6kte avg\u00f6ra om funktionen eller proceduren {0} och dess signatur finns." },
      { "o3@action", "Ett s\u00e4tt att kringg\u00e5 detta \u00e4r att \u00f6vers\u00e4tta SQLJ-programmet i fr\u00e5nkopplat l\u00e4ge." },
      { "o4", "Returtypen {0} hanteras inte i Oracle SQL." },
      { "o4@args", new String[] { "typ" } },
      { "o4@cause", "Java-typen {0} kan inte returneras av en SQL-sats." },
      { "o5", "SQL-satsen kan inte analyseras i online-l\u00e4ge. Kunde inte avg\u00f6ra SQL-typer f\u00f6r {0} v\u00e4rdobjekt:" },
      { "o5@args", new String[] { "antal" } },
      { "o5@cause", "SQLJ best\u00e4mmer en motsvarande SQL-typ f\u00f6r vart och ett av Java-v\u00e4rduttrycken. Dessa SQL-typer kr\u00e4vs f\u00f6r att kontrollera satsen i anslutet l\u00e4ge." },
      { "o5@action", "Anv\u00e4nd Java-typer som hanteras i Oracle SQL. Det h\u00e4r meddelandet kommer ocks\u00e5 att visas n\u00e4r du anv\u00e4nder skal\u00e4ra indexeringstabeller i PL/SQL." },
      { "o9", "Kunde inte utf\u00f6ra typkontroll i anslutet l\u00e4ge f\u00f6r v\u00e4rdobjekt {0} med svag typ." },
      { "o9@args", new String[] { " obest\u00e4mbara" } },
      { "o9@cause", "SQLJ best\u00e4mmer en motsvarande SQL-typ f\u00f6r vart och ett av Java-v\u00e4rduttrycken. Dessa SQL-typer kr\u00e4vs f\u00f6r att kontrollera satsen i anslutet l\u00e4ge. N\u00e4r du anv\u00e4nder \"svaga typer\", kan SQLJ ofta inte kontrollera SQL-satsen i anslutet l\u00e4ge." },
      { "o9@action", "Ers\u00e4tt svaga typer med anv\u00e4ndardefinierade typer." },
      { "o10", "Ogiltig {0}-implementation i {1}: {2}" },
      { "o10@args", new String[] { "CustomDatum eller SQLData", "typ", "medd" } },
      { "o10@cause", "Du anv\u00e4nder en anv\u00e4ndardefinierad Java-typ {1} som implementerar gr\u00e4nssnitten <-code>oracle.sql.CustomDatum</code> eller <-code>java.sql.SQLData</code>. Typen uppfyller dock inte alla de krav som st\u00e4lls p\u00e5 anv\u00e4ndardefinierade typer, som visas av uppgifterna i meddelandet." },
      { "o10@action", "\u00c5tg\u00e4rda problemet med din anv\u00e4ndardefinierade typ. Du kan ocks\u00e5 anv\u00e4nda programmet <-code>jpub</code> f\u00f6r att generera den anv\u00e4ndardefinierade typen." },
      { "o11", "inte en allm\u00e4nt tillg\u00e4nglig class" },
      { "o12", "den utsprungliga metoden {0} saknas" },
      { "o13", "Kunde inte best\u00e4mma v\u00e4rdet f\u00f6r {0}" },
      { "o14", "SQL-typkoden {0} saknas" },
      { "o15", "SQL-namn {0} saknas" },
      { "o16", "falskt namn p\u00e5 SQL-bastyp {0}" },
      { "o17", "SQL-bastypnamn {0} saknas" },
      { "o18", "falskt SQL-namn {0}" },
      { "o19", "otill\u00e5ten SQL-typkod {0}" },
      { "o20", "Fl\u00f6deskolumnen {0} #{1} \u00e4r inte till\u00e5ten i SELECT INTO-satsen." },
      { "o20@args", new String[] { "namn", "pos" } },
      { "o20@cause", "Du kan inte anv\u00e4nda fl\u00f6destyper, som <-code>sqlj.runtime.AsciiStream</code>, i en SELECT INTO-sats." },
      { "o20@action", "F\u00f6r en enstaka fl\u00f6deskolumn kan du anv\u00e4nda en positionsiterator och placera fl\u00f6deskolumnen sist. Du kan ocks\u00e5 anv\u00e4nda en namngiven iterator och se till att fl\u00f6deskolumnerna (och andra kolumner) n\u00e5s i den ordningen." },
      { "o21", "Kolumnen {0} #{1} kommer att orsaka att kolumnen {2} #{3} g\u00e5r f\u00f6rlorad. Anv\u00e4nd en enstaka fl\u00f6deskolumn sist i SELECT-listan." },
      { "o21@args", new String[] { "namn1", "pos1", "namn2", "pos2" } },
      { "o21@cause", "Du kan ha h\u00f6gst en fl\u00f6deskolumn i en positionsiterator och kolumnen m\u00e5ste vara den sista i iteratorn." },
      { "o21@action", "Flytta fl\u00f6deskolumnen till den sista positionen i iteratorn. Har du mer \u00e4n en fl\u00f6deskolumn kan du anv\u00e4nda en namngiven iterator och kontrollera att fl\u00f6deskolumnerna (och andra kolumner) g\u00e5r att n\u00e5 i den ordningen." },
      { "o22", "Du anv\u00e4nder en Oracle JDBC-drivrutin men ansluter till en annan databas \u00e4n Oracles. SQLJ kommer att utf\u00f6ra en JDBC-generisk SQL-kontroll." },
      { "o22@cause", "Den h\u00e4r versionen av SQLJ k\u00e4nner inte igen den databas du ansluter till." },
      { "o22@action", "Anslut till en databas med Oracle7 eller Oracle8" },
      { "o23", "Du anv\u00e4nder en JDBC-drivrutin f\u00f6r Oracle 8.1, men ansluter till en Oracle7-databas. SQLJ kommer att utf\u00f6ra en Oracle7-specifik SQL-kontroll." },
      { "o23@cause", "\u00d6vers\u00e4ttning i anslutet l\u00e4ge kommer att automatiskt att begr\u00e4nsas till funktionerna i den databas till vilken du ansluter." },
      { "o23@action", "Om du anv\u00e4nder JDBC-drivrutinen f\u00f6r Oracle 8.1 men ocks\u00e5 vill ansluta till databaser med Oracle7, kan du uttryckligen ange <-code>oracle.sqlj.checker.Oracle8To7OfflineChecker</code> och <-code>oracle.sqlj.checker.Oracle8To7JdbcChecker</code> f\u00f6r kontroll i fr\u00e5nkopplat och anslutet l\u00e4ge." },
      { "o24", "Du anv\u00e4nder JDBC-drivrutinen f\u00f6r Oracle 8.1 men ansluter inte till en databas med Oracle8 eller Oracle7. SQLJ kommer att utf\u00f6ra en JDBC-generisk SQL-kontroll." },
      { "o24@cause", "Den h\u00e4r versionen av SQLJ k\u00e4nner inte igen den databas du ansluter till." },
      { "o24@action", "Anslut till en databas med Oracle7 eller Oracle8." },
      { "o25", "Du anv\u00e4nder en JDBC-drivrutin f\u00f6r Oracle 8.0 men ansluter till en databas med Oracle7. SQLJ kommer att utf\u00f6ra en Oracle7-specifik SQL-kontroll." },
      { "o25@cause", "\u00d6vers\u00e4ttning i anslutet l\u00e4ge kommer automatiskt att begr\u00e4nsas till funktionerna i den databas till vilken du ansluter." },
      { "o25@action", "Om du anv\u00e4nder JDBC-drivrutinen f\u00f6r Oracle 8.0 men ocks\u00e5 vill ansluta till databaser med Oracle7, kan du uttryckligen ange <-code>oracle.sqlj.checker.Oracle7OfflineChecker</code> och <-code>oracle.sqlj.checker.Oracle7JdbcChecker</code> f\u00f6r kontroll i fr\u00e5nkopplat och anslutet l\u00e4ge." },
      { "o26", "Du anv\u00e4nder en JDBC-drivutin annan \u00e4n Oracle JDBC f\u00f6r att ansluta till en Oracle-databas. Endast JDBC-generisk kontroll kommer att utf\u00f6ras." },
      { "o26@cause", "Du m\u00e5ste anv\u00e4nda Oracles JDBC-drivrutin f\u00f6r att en Oracle-specifik kontroll ska kunna utf\u00f6ras." },
      { "o27", "[Anv\u00e4nder SQL-kontroll: {0} ]" },
      { "o28", "Java class {0} i posten \"{1}\" m\u00e5ste implementera {2}" },
      { "o28@args", new String[] { "klassnamn", "post", "gr\u00e4nssnitt" } },
      { "o28@cause", "Instanser av Java-objekt som l\u00e4ses fr\u00e5n eller skriver till databasen m\u00e5ste implementera ett s\u00e4rskilt Java-gr\u00e4nssnitt." },
      { "o29", "STRUCT eller JAVA_OBJECT m\u00e5ste anges i posten \"{0}\"" },
      { "o29@args", new String[] { "post" } },
      { "o29@cause", "Den SQL-typ till vilken Java-klassen mappas m\u00e5ste vara en strukturerad typ (STRUCT xxx) eller en SQL-typ som kan inneh\u00e5lla instanser f\u00f6r Java-objekt (JAVA_OBJECT xxx)." },
      { "o30", "Ogiltig Java-typ f\u00f6r v\u00e4rdobjekt #{0}: {1}. Oracle SQL hanterar inte den typen." },
      { "o30@args", new String[] { "position", "klassnamn" } },
      { "o30@cause", "Oracles SQLJ-k\u00f6rning hanterar inte skrivningsinstanser av den h\u00e4r typen till databasen." },
      { "o30@action", "\u00c4r problemtypen oracle.sql.STRUCT, oracle.sql.REF eller oracle.sql.ARRAY, kan du anv\u00e4nda en JPublisher-genererad wrapper-klass i st\u00e4llet f\u00f6r typen oracle.XXX." },
      { "o31", "Ogiltig Java-typ, {0}, i posten \"{1}\"." },
      { "o31@args", new String[] { "klassnamn", "typmappningspost" } },
      { "o31@cause", "Java-klassnamnet m\u00e5ste vara namnet p\u00e5 en giltig Java-klass som finns i Java-milj\u00f6n." },
      { "o32", "class inneh\u00e5ller fel - kunde inte tolka metoden {0}()." },
      { "o32@args", new String[] { "metod" } },
      { "o32@cause", "SQLJ-\u00f6vers\u00e4ttningen kan inte avg\u00f6ra om Java-klassen implementerar gr\u00e4nssnittet f\u00f6r oracle.sql.CustomDatum eller java.sql.SQLData p\u00e5 r\u00e4tt s\u00e4tt. Det beror p\u00e5 ett fel i Java-klassen." },
      { "o32@action", "\u00c5tg\u00e4rda problemet i Java-klassen. Du kan kompilera den f\u00f6r sig f\u00e5 att se felen i klassen." },
      { "o33", "Ogiltig SQL-syntax vid: \n {0}" },
      { "o34", "Ogiltig PL/SQL-syntax vid: \n {0}" },
      { "o35", "Alternativet -codegen=oracle f\u00f6ruts\u00e4tter Oracle JDBC 9.0 eller senare, samt SQLJ 9.0 eller senare runtime11.zip eller runtime12.zip. Anv\u00e4nder alternativet -codegen=oraclejdbc i st\u00e4llet. F\u00f6ljande inst\u00e4llningsproblem rapporterades: \n {0}" },
      { "o36", "Vid k\u00f6rning kr\u00e4vs SQL-undertypen {0} i st\u00e4llet f\u00f6r {1}." },
      { "o37", "Inst\u00e4llningen f\u00f6r kodgenerering f\u00f6ruts\u00e4tter att anslutningskontexten f\u00f6r satsen deklarerar samma typmappnings-WITH (typeMap=\"{0}\") som angetts i iteratorn {1} i positionen {2}." },
      { "o38", "Inst\u00e4llningen f\u00f6r kodgenerering f\u00f6ruts\u00e4tter att iteratorn {0} i positionen {1} deklarerar samma typmappnings-WITH (typeMap=\"{2}\") som angetts i anslutningskontexten {3}." },
      { "o39", "Inst\u00e4llningen f\u00f6r kodgenerering f\u00f6ruts\u00e4tter att typmappningen {0} som angetts i anslutningskontexten {1} och typmappningen {2} som angetts i iteratorn {3} vid positionen {4} \u00e4r identiska." },
      { "o40", "FEL: Analyseraren \"{0}\" \u00e4r inte tillg\u00e4nglig.{1}" },
      { "o41", "FEL: Det g\u00e5r inte att skapa en instans av klassen. {0}" },
      { "o44", "Alternativet -codegen=oraclejdbc f\u00f6ruts\u00e4tter Oracle JDBC 8.1.5 eller senare och ett Oracle SQLJ 9.0.0-runtimebibliotek eller senare. Anv\u00e4nder alternativet -codegen=jdbc i st\u00e4llet. F\u00f6ljande inst\u00e4llningsproblem rapporterades: {0}" },
      { "o45", "Alternativet -codegen=jdbc f\u00f6ruts\u00e4tter k\u00f6rning fr\u00e5n SQLJ 9.0 eller senare. F\u00f6ljande inst\u00e4llningsproblem rapporterades: {0}" },
      { "o46", "Undantag uppstod vid generering av parselet: {0}" },
      { "o48", "Undantag vid best\u00e4mning av uttryckstyp: {0}" },
      { "o49", "Den serialiserbara typen {0} m\u00e5ste antingen omn\u00e4mnas i en typmappning eller inneh\u00e5lla ett _SQL_TYPECODE-f\u00e4lt med v\u00e4rdet OracleTypes.RAW eller OracleTypes.BLOB." },
      { "o50", "Det gick inte att avg\u00f6ra anpassade datumv\u00e4rden f\u00f6r {0}" },
      { "o51", "SQLData-typen {0} m\u00e5ste antingen omn\u00e4mnas i en typmappning eller inneh\u00e5lla ett _SQL_NAME-f\u00e4lt." },
      { "o53", "Hj\u00e4lptext /*[nn]*/ f\u00f6r st\u00f6rsta tabell\u00e4ngd kr\u00e4vs efter v\u00e4rdposten #{0}. Maximal l\u00e4ngd m\u00e5ste anges f\u00f6r PL/SQL indexerat efter tabeller med l\u00e4get OUT eller INOUT." },
      { "o54", "Typen {0} st\u00f6ds inte." },
      { "o55", "Vet inte hur inst\u00e4llning ska g\u00f6ras f\u00f6r " },
      { "o56", "Vet inte hur h\u00e4mtning ska g\u00f6ras f\u00f6r " },
      { "o57", "OV\u00c4NTAT SQL-SYNTAXFEL i ''{0}'': {1}" },
      { "o58", "Elementstorlekshj\u00e4lpen /*({0})*/ ignorerades f\u00f6r v\u00e4rdposten #{1} {2}[]. Elementstorlekar f\u00e5r endast anges f\u00f6r PL/SQL indexerade efter tabeller med teckentyper." },
      { "o59", "SQLJ-k\u00f6rtiden runtime-nonoracle.jar st\u00f6der inte inst\u00e4llningen ''-codegen=oracle''. Anv\u00e4nd ''-codegen=iso'' i st\u00e4llet. F\u00f6ljande fel rapporterades:\n{0}" },
      { "o60", "Inst\u00e4llningen f\u00f6r -codegen (och standardinst\u00e4llningen f\u00f6r -codegen) f\u00f6ruts\u00e4tter en JDBC-drivrutin f\u00f6r Oracle 9.0.1 eller senare. L\u00e4gg in en s\u00e5dan Oracle JDBC-drivrutin i klass\u00f6kv\u00e4gen, eller anv\u00e4nd ''-codegen=iso'' i st\u00e4llet. F\u00f6ljande fel rapporterades:\n{0}" }
    };



  // End contents
}
