/*
 * Supplies Dutch message texts to java.util.ResourceBundle, which picks this class through its _nl
 * suffix when a Dutch locale is requested. A single static table pairs string keys with values. A
 * base key such as o3 holds the message itself. Keys that share that base and end in @cause,
 * @action or @args hold its explanation, a suggested remedy and an array of labels for the
 * placeholders. The texts are stored unformatted, so numbered placeholders such as {0} remain in
 * the returned strings for the caller to fill in.
 */
package oracle.sqlj.mesg;

import java.util.ListResourceBundle;

public class OracleErrorsText_nl extends ListResourceBundle
{

  public Object[][] getContents() { return contents; }

  // begin translation
  final static Object[][] contents = 
  {
    { "o1", "[hostvariabele #{0}]" },
    { "o2",
      "Kan geen standaardargumenten bepalen voor opgeslagen procedures en functies. " +
      "SYS.SQLJUTL moet wellicht worden ge\u00efnstalleerd." },
    { "o2@cause",
      "SQLJ kan de functies niet vinden die zijn gedeclareerd in het package " +
      "<-code>SYS.SQLJUTL</code>." },
    { "o2@action",
      "Zoek het SQL-bestand <-var>[Oracle Home]</var><-code>/sqlj/lib/sqljutl.sql</code> " +
      "en voer het uit. Als uw opgeslagen functies of procedures geen standaardargumenten " +
      "gebruiken, kunt u dit bericht ook negeren." },
    { "o3",
      "Databasefout tijdens zoeken van handtekening voor opgeslagen procedure of functie " +
      "{0}: {1}" },
    { "o3@args", 
      new String[] { "naam", "bericht" } },
    { "o3@cause",
      "Er is een fout opgetreden toen SQLJ de aanwezigheid en de handtekening probeerde te " +
      "bepalen van de functie of procedure {0}." },
    { "o3@action",
      "Als tussenoplossing kunt u uw SQLJ-programma off-line vertalen." },
    { "o4",  "Retourneertype {0} wordt niet ondersteund in Oracle SQL." },
    { "o4@args", 
      new String[] { "type" } },
    { "o4@cause",  
      "Java-type {0} kan niet worden geretourneerd door een SQL-opdracht." },
    { "o5",
      "Kan SQL-opdracht niet on-line analyseren. Kan SQL-typen niet bepalen voor " +
      "{0} hostitems:" },
    { "o5@args", 
      new String[] { "telling" } },
    { "o5@cause",   
      "SQLJ bepaalt een corresponderend SQL-type voor elke Java-hostuitdrukking. " +
      "Deze SQL-typen zijn vereist voor het on-line controleren van de opdracht." },
    { "o5@action",  
      "Gebruik Java-typen die worden ondersteund door Oracle SQL. Dit bericht verschijnt" +
      " ook wanneer u een PL/SQL scalaire index per tabellen gebruikt." },
    { "o9",   "Kan on-line typecontrole niet uitvoeren op hostitem {0} van een zwak type" },
    { "o9@args",  
      new String[] { " typen niet mogelijk" } },        
    { "o9@cause",
      "SQLJ bepaalt een corresponderend SQL-type voor elke Java-hostuitdrukking. " +
      "Deze SQL-typen zijn nodig voor het on-line controleren van de opdracht. " +
      "Als u \"zwakke typen\" gebruikt, kan SQLJ in veel gevallen uw SQL-opdracht niet " +
      "on-line controleren." },
    { "o9@action", 
      "Vervang zwakke typen door typen die door gebruiker zijn gedefinieerd." },
    { "o10", 
      "Ongeldige implementatie van {0} in {1}: {2}" },
    { "o10@args", 
      new String[] { "CustomDatum of SQLData", "type", "bericht" } },
    { "o10@cause",
      "U implementeert een door de gebruiker gedefinieerd Java-type {1} dat de " +
      "<-code>oracle.sql.CustomDatum</code> implementeert of de interface " +
      "<-code>java.sql.SQLData</code> implementeert. " +
      "Uw type voldoet echter niet aan alle vereisten die gelden voor het door gebruiker gedefinieerd type, zoals aangegeven door de berichtdetails." },
    { "o10@action", 
      "Herstel het probleem in het door de gebruiker gedefinieerd type. U kunt ook met het hulpprogramma <-code>jpub</code> het door de gebruiker gedefinieerd type genereren." },
    { "o11", "geen publiekelijk toegankelijke klasse" },
    { "o12", "de factorymethode {0} ontbreekt" },
    { "o13", "Kan de waarde van {0} niet bepalen" },
    { "o14", "SQL-typecode {0} ontbreekt" },
    { "o15", "SQL-naam {0} ontbreekt" },
    { "o16", "onjuiste naam SQL-basistype {0}" },
    { "o17", "naam SQL-basistype {0} ontbreekt" },
    { "o18", "onjuiste SQL-naam {0}" },
    { "o19", "ongeldige SQL-typecode {0}" },
    { "o20", 
      "Stroomkolom {0} #{1} niet toegestaan in SELECT INTO-opdracht." },
    { "o20@args",
      new String[] { "naam", "positie" } },
    { "o20@cause",
      "U kunt  in een SELECT INTO-opdracht geen stroomtypen gebruiken, zoals " +
      "<-code>sqlj.runtime.AsciiStream</code>." },
    { "o20@action",
      "Voor \u00e9\u00e9n stroomkolom kunt u een positionele iterator gebruiken en de " +
      "stroomkolom aan het einde plaatsen. U kunt ook een benoemde iterator gebruiken, " +
      "waardoor de stroomkolommen (en andere kolommen) in de juiste volgorde worden benaderd." },
    { "o21", 
      "Kolom {0} #{1} zorgt ervoor dat kolom {2} #{3} verloren gaat. " +
      "Gebruik \u00e9\u00e9n stroomkolom aan het einde van de select-lijst." },
    { "o21@args",
      new String[] { "naam1", "positie1", "naam2", "positie2" } },
    { "o21@cause",
      "U kunt maximaal \u00e9\u00e9n stroomkolom in een positionele iterator hebben. " +
      "Deze kolom moet de laatste in de iterator zijn." },
    { "o21@action",
      "Verplaats de stroomkolom naar de laatste positie in de iterator. " +
      "Bij meerdere stroomkolommen kunt u een benoemde iterator gebruiken, " +
      "waardoor de stroomkolommen (en andere kolommen) in de juiste volgorde worden " +
      "benaderd." },
    { "o22",
      "U gebruikt een Oracle JDBC-driver, maar maakt verbinding met een niet-Oracle database. " +
      "SQLJ voert JDBC-generieke SQL-controle uit." },
    { "o22@cause", 
      "Deze versie van SQLJ herkent de database waarmee u verbinding maakt niet." },
    { "o22@action", 
      "Verbinding maken met een Oracle7 of Oracle8 database" },
    { "o23",
      "U gebruikt een Oracle 8.1 JDBC-driver, maar maakt verbinding met een Oracle7 database. "+
      "SQLJ gebruikt voor Oracle7 specifieke SQL-controle." },
    { "o23@cause",
      "Vertaling met een on-line verbinding wordt automatisch beperkt tot de functionaliteiten" +
      " van de database waarmee u bent verbonden."},
    { "o23@action",
      "Als u de Oracle 8.1 JDBC-driver gebruikt, maar ook verbinding wilt maken met Oracle7" +
      " databases, kunt u <-code>oracle.sqlj.checker.Oracle8To7OfflineChecker</code> en <-code>" +
      "oracle.sqlj.checker.Oracle8To7JdbcChecker</code> expliciet opgeven voor respectievelijk" +
      " off-line en on-line controle." },
    { "o24",
      "U gebruikt een Oracle 8.1 JDBC-driver, maar maakt geen verbinding met een " +
      "Oracle8 of Oracle7 database. " +
      "SQLJ voert JDBC-generieke SQL-controle uit." },
    { "o24@cause", 
      "Deze versie van SQLJ herkent de database waarmee u verbinding maakt niet." },
    { "o24@action", 
      "Maak verbinding met een Oracle7 of Oracle8 database." },    
    { "o25",
      "U gebruikt een Oracle 8,0 JDBC-driver, maar maakt verbinding met een Oracle7 database. "+
      "SQLJ gebruikt voor Oracle7 specifieke SQL-controle." },
    { "o25@cause",
      "Vertaling met een on-line verbinding wordt automatisch beperkt tot de functionaliteiten" +
      " van de database waarmee u bent verbonden."},
    { "o25@action",
      "Als u de Oracle 8.0 JDBC-driver gebruikt, maar ook verbinding wilt maken met " +
      "Oracle7 databases, kunt u <-code>oracle.sqlj.checker.Oracle7OfflineChecker</code> en " +
      "<-code>oracle.sqlj.checker.Oracle7JdbcChecker</code> expliciet opgeven voor " +
      "respectievelijk off-line en on-line controle."},  
    { "o26",
      "U gebruikt een niet-Oracle JDBC-driver om verbinding te maken met een Oracle database. " +
      "Alleen JDBC-generieke controle wordt uitgevoerd." },
    { "o26@cause", 
      "Om een voor Oracle specifieke controle uit te voeren is een Oracle JDBC-driver nodig." },
    { "o27",
      "[Met behulp van SQL-controle: {0} ]" },
    { "o28", 
      "Java-klasse {0} in ingang {1} moet {2} implementeren" },
    { "o28@args", 
      new String[] {"klassenaam", "ingang", "interface" } },
    { "o28@cause", 
      "Instances van Java-objecten die worden gelezen uit of geschreven naar de database, " +
      "moeten een bepaalde Java-interface implementeren." },
    { "o29", "Moet STRUCT of JAVA_OBJECT in ingang \"{0}\" opgeven" },
    { "o29@args", 
      new String[] { "ingang" } },
    { "o29@cause", 
      "Het SQL-type waaraan Java-klasse toewijst, moet een gestructureerd type " +
      "(STRUCT xxx) of een SQL-type zijn dat Java-objectinstances (JAVA_OBJECT xxx) " +
      "kan bevatten." },
    { "o30", "Ongeldig Java-type voor hostitem #{0}: {1}. Oracle SQL ondersteunt dit type niet." },
    { "o30@args",
      new String[] { "positie", "klassenaam" } },
    { "o30@cause", 
      "De Oracle SQLJ-runtime ondersteunt schrijven van instances van dit type " +
      "naar de database niet." },
    { "o30@action",
      "Als het probleemtype oracle.sql.STRUCT, oracle.sql.REF of " +
      "oracle.sql.ARRAY is, kunt u een door Jpublisher gegenereerde wrapper-klasse " +
      "gebruiken in plaats van het oracle.XXX-type." },    
    { "o31", 
      "Ongeldig Java-type {0} in ingang \"{1}\"." },
    { "o31@args", 
      new String[] {"klassenaam", "typetoewijzing-ingang" } },
    { "o31@cause", 
      "De Java-klassenaam moet de naam zijn van een geldige Java-klasse die aanwezig " +
      "is in de Java-omgeving." },    
    { "o32",
      "klasse heeft fouten - kan methode {0}() niet herleiden." },
    { "o32@args", 
      new String[] { "methode" } },
    { "o32@cause", 
      "SQLJ-vertaling kan niet bepalen of de Java-klasse de oracle.sql.CustomDatum- " +
      "of java.sql.SQLData-interface op de juiste manier implementeert. Dit komt door " +
      "een fout in de Java-klasse." },
    { "o32@action",
      "Los het probleem in de Java-klasse op. U kunt de klasse afzonderlijk compileren " +
      "om er fouten in te vinden." },    
    { "o33", "Ongeldige SQL-syntaxis op: \n {0}" },
    { "o34", "Ongeldige PL/SQL-syntaxis op: \n {0}" },
    { "o35", 
      "Voor optie -codegen=oracle zijn Oracle JDBC 9.0 of hoger en SQLJ 9.0 of hogere " +
      "runtime11.zip of runtime12.zip nodig. Gebruik in plaats daarvan de optie " +
      "-codegen=oraclejdbc. Het volgende setupprobleem is gemeld: \n {0}" },
    { "o36", "Tijdens de uitvoering is het SQL-subtype {0} vereist in plaats van {1}." },
    { "o37", 
      "Voor de instelling voor het genereren van deze code moet de verbindingscontext voor " +
      "deze opdracht dezelfde typetoewijzing WITH (typeMap=\"{0}\") declareren die was " +
      "opgegeven op de iterator {1} op positie {2}." },
    { "o38", 
      "Voor de instelling voor het genereren van deze code moet de iterator {0} op positie " +
      "{1} dezelfde typetoewijzing WITH (typeMap=\"{2}\") declareren die was opgegeven op " + 
      "de verbindingscontext {3}." },
    { "o39",
      "Voor de instelling voor het genereren van deze code moeten de typemap {0} die was " +
      "opgegeven op de verbindingscontext {1}, en de typetoewijzing {2} die was opgegeven " +
      "op de iterator {3} op positie {4}, identiek zijn." },
    { "o40",  "FOUT: parser \"{0}\" niet beschikbaar.{1}" },
    { "o41",  "FOUT: kan geen instantie van klasse aanmaken. {0}" },    
    { "o44", 
      "Voor optie -codegen=oraclejdbc zijn Oracle JDBC 8.1.5 of hoger en Oracle SQLJ " +
      "9.0.0 of hogere runtime-bibliotheek nodig. Gebruik in plaats daarvan de optie " +
      "-codegen=jdbc." +
      " Het volgende setupprobleem is gemeld: \n {0}" },
    { "o45", 
      "Voor de optie -codegen=jdbc is een runtime van SQLJ 9.0 of hoger nodig. " +
      "Het volgende setupprobleem is gemeld: {0}" },
    { "o46", "Uitzondering tijdens genereren van parselet: {0}" },    
    { "o48", "Uitzondering tijdens bepalen van type uitdrukking: {0}"},
    { "o49", "Het serialiseerbare type {0} moet in een typetoewijzing worden genoemd of moet " +
      "het veld _SQL_TYPECODE met de waarde OracleTypes.RAW of OracleTypes.BLOB bevatten."},
    { "o50", "Kan de waarden van customdatum niet bepalen voor {0}"},
    { "o51", "Het SQLData-type {0} moet in een typetoewijzing worden genoemd of moet " +
            "het veld _SQL_NAME bevatten."},
    { "o53", "Hint /*[nn]*/ voor maximale tabellengte is vereist na hostitem #{0}. " +
             "De maximumlengte moet worden opgegeven voor PL/SQL index-per-tabellen met de modus OUT of INOUT."} ,
    { "o54", "Type {0} wordt niet ondersteund"},
    { "o55", "Niet bekend wat de instelling is voor een"},
    { "o56", "Niet bekend wat de ophaalbewerking is voor een"},
    { "o57", "ONVERWACHTE SQL-SYNTAXISFOUT in ''{0}'': {1}"},
    { "o58",
             "Hint van elementgrootte /*({0})*/ is genegeerd voor hostitem #{1} {2}[]. " +
             "Elementgrootten mogen alleen worden opgegeven voor PL/SQL index-per-tabellen met tekentypen."},
    { "o59",
             "Deze SQLJ-runtime, runtime-nonoracle.jar, ondersteunt de instelling ''-codegen=oracle'' niet." +
             " Gebruik in plaats daarvan de instelling ''-codegen=iso''."+
             " De volgende fout is gemeld:\n{0}"},
    { "o60",
             "Voor deze instelling -codegen (of de standaardinstelling -codegen) is een Oracle 9.0.1 of hogere JDBC-driver nodig."+
             " Neem een dergelijke Oracle JDBC-driver in het klassepad op of gebruik in plaats daarvan \"-codegen=iso\"."+
             " De volgende fout is gemeld:\n{0}"}
  };
}
