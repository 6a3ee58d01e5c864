/*
 * Holds the Dutch texts for the same numeric and "m" message ids as the Italian bundle, and they
 * are read in the same way. ResourceBundle.getBundle selects the class for a Dutch locale by its
 * _nl suffix. ListResourceBundle fills its lookup map from the contents rows on first use, and
 * getString returns the pattern that the caller then formats with java.text.MessageFormat. The
 * class has no state beyond the one static array shared by all instances.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;

/**
 * Relies on the compiler-supplied public no-argument constructor, which ResourceBundle.getBundle
 * calls by reflection. Keeping the _nl suffix on the class name is what makes a Dutch locale
 * resolve here. An id absent from contents falls through to the parent bundle of the locale chain
 * before getString gives up with MissingResourceException.
 */
public class JPubMessagesText_nl extends ListResourceBundle {

  // keys are the unique message ids

  public Object[][] getContents() {
    // Widens the protected getContents of ListResourceBundle to public, so code outside this
    // package can read the raw rows directly. It returns the static array itself rather than a
    // copy, so a write into a row reaches every caller. ListResourceBundle loads the pairs once
    // per instance: a null key or value there throws NullPointerException, and when a key is
    // repeated, its last row wins.
    return contents;
  }

  /**
   * Each row is a {message id, Dutch text} pair, and ListResourceBundle reads only the first two
   * cells of a row. Traced example: id "155" formatted with the argument empno gives "Verkeerd
   * formaat voor parameterspecificatie: :{empno}. ...", because each quoted '{' and '}' prints a
   * bare brace while {0} is replaced. Id "m1163" takes four arguments, {0} through {3}.
   * MessageFormat treats the %1 and %2 in "m1172" and the angle brackets and bars of the usage
   * lines as plain text. The trailing "\n" in "m1166" puts a line break after the inserted {0}.
   */
  static final Object[][] contents = {

  {"105", "FOUT: de methode \"{0}\" is niet gegenereerd omdat daarbij een type wordt gebruikt dat niet wordt ondersteund."},
  {"107", "FOUT: optie -methods={0} is ongeldig."},
  {"108", "FOUT: optie -case={0} is ongeldig."},
  {"109", "FOUT: optie -implements={0} is ongeldig."},
  {"110", "FOUT: optie -mapping={0} is ongeldig."},
  {"112", "FOUT: optie -numbertypes={0} is ongeldig."},
  {"113", "FOUT: optie -lobtypes={0} is ongeldig."},
  {"114", "FOUT: optie -builtintypes={0} is ongeldig."},
  {"117", "FOUT: er is niet gegenereerd voor package {0} omdat \"-methods=true\" niet is opgegeven."},
  {"119", "FOUT: optie -usertypes={0} is ongeldig."},
  {"121", "FOUT: kan eigenschappenbestand \"{0}\" niet lezen."},
  {"122", "WAARSCHUWING: u hebt om SQLData -klassen gevraagd die niet kunnen worden overgebracht."},
  {"126", "INTERNE FOUT: methode-index komt niet overeen voor {0}.  {1} methoden verwacht, {2} methoden gevonden."},
  {"130", "FOUT: array-element {0} wordt niet ondersteund."},
  {"131", "SQLException: {0} bij het registreren van {1} als JDBC-driver"},
  {"132", "Kan {0} niet als JDBC-driver registreren."},
  {"150", "Ongeldige waarde voor -compatible: {0}. Deze moet worden ingesteld op ORAData of CustomDatum."},
  {"151", "Ongeldige waarde voor -access: {0}. Deze moet worden ingesteld op publiek, beschermd of package."},
  {"152", "Waarschuwing: de interface oracle.sql.ORAData wordt niet ondersteund door deze JDBC-driver In plaats daarvan wordt er toegewezen aan oracle.sql.CustomDatum. Gebruik -compatible=CustomDatum om dit bericht in het vervolg niet meer te krijgen."},
  {"153", "Ongeldige waarde voor -context: {0}. Deze moet worden ingesteld op genereren of op DefaultContext."},
  {"154","Ongeldige waarde voor -gensubclass: {0}. Deze moet worden ingesteld op true, false, force of call-super."},
  {"155",  "Verkeerd formaat voor parameterspecificatie: :'{'{0}'}'. Gebruik het formaat: '{'<parameternaam> <SQL-typenaam>'}', bijvoorbeeld: '{'empno NUMBER'}'."},
  {"m1092", "   Een type-spec bestaat uit maximaal drie door dubbele punten gescheiden namen."},
  {"m1093", "   De eerste naam is het SQL-type dat moet worden vertaald."},
  {"m1094", "   De optionele tweede naam is de corresponderende Java-klasse."},
  {"m1095", "   De optionele derde naam is de klasse die wordt gegenereerd door JPub,"},
  {"m1096", "   als deze verschilt van de tweede naam."},
  {"m1097", "   Bijvoorbeeld:"},
  {"m1098", "   -types=SCOTT.PERSON,SCOTT.AUTO:myPackage.myCar:myPackage.car"},
  {"m1099", "   -encoding=<Java-codering van bestand -input en gegenereerde bestanden>"},
  {"m1101", "Oproep:"},
  {"m1102", "   jpub <opties>"},
  {"m1103", "JPub genereert Java- of SQLJ-broncode voor de volgende SQL-entiteiten:"},
  {"m1104", "   objecttypen, verzamelingstypen en packages."},
  {"m1105", "   Typen en packages die moeten worden verwerkt door JPub, worden mogelijk weergegeven in bestand -input"},
  {"m1106", "De volgende optie is vereist:"},
  {"m1107", "   -props=<eigenschappenbestand waaruit opties kunnen worden geladen>"},
  {"m1108", "   -driver=<JDBC-driver>"},
  {"m1109", "   -input=<invoerbestand>"},
  {"m1110", "   -sql=<sql-entiteitenlijst>"},
  {"m1111", "Overige opties zijn:"},
  {"m1112", "   -case=mixed|same|lower|upper"},
  {"m1113", "   -errors=<foutenuitvoerbestand>"},
  {"m1114", "   -implements=customdatum|sqldata"},
  {"m1115", "    (of gegenereerde klassen oracle.sql.CustomDatum of java.sql.SQLData implementeren)"},
  {"m1116", "   -mapping=objectjdbc|oracle|jdbc"},
  {"m1117", "   -dir=<basisdirectory voor gegenereerde Java-bestanden>"},
  {"m1118", "   -outtypes=<uitvoerbestand voor type-informatie>"},
  {"m1119", "   -package=<package-naam>"},
  {"m1120", "   -omit_schema_names"},
  {"m1121", "   -url=<JDBC-URL>"},
  {"m1122", "   -user=<gebruikersnaam>/<wachtwoord>"},
  {"m1123", "   De inhoud van bestand -input is mogelijk zo eenvoudig als:"},
  {"m1124", "      SQL-persoon"},
  {"m1125", "      SQL-werknemer"},
  {"m1126", "   Typen en packages die moeten worden verwerkt door JPub, worden mogelijk ook weergegeven met de optie -sql"},
  {"m1127", "   Bijvoorbeeld, -sql=a,b:c,d:e:f is identiek aan de ingangen in het bestand -input:"},
  {"m1128", "      SQL a"},
  {"m1129", "      SQL b AS c"},
  {"m1130", "      SQL d GENERATE e AS f"},
  {"m1131", "      (standaard: oracle.jdbc.OracleDriver)"},
  {"m1132", "      (standaard: jdbc:oracle:oci8:@)"},
  {"m1133", "   -methods=none|named|all|overload|unique[,overload|unique] \n      (standaard: all,overload)"},
  {"m1134", "   -builtintypes=jdbc|oracle"},
  {"m1135", "   -lobtypes=oracle|jdbc"},
  {"m1136", "   -numbertypes=objectjdbc|jdbc|bigdecimal|oracle"},
  {"m1137", "   -usertypes=oracle|jdbc"},
  {"m1138", "   De volgende opties bepalen welke Java-typen worden gegenereerd"},
  {"m1139", "   om door de gebruiker gedefinieerde SQL-, numerieke, lob- en overige typen weer te geven:"},
  {"m1150", "   -compatible=ORAData|CustomDatum"},
  {"m1151", "   -access=public|protected|package"},
  {"m1152", "   -context=generated|DefaultContext"},
  {"m1153", "J2T-126, FOUT: het type toewijzingsitem \"{0}:{1}\" is niet geldig. Dit type moet de volgende vorm hebben:\n   \"<PL/SQL_type>:<Java_type>:<SQL_doel_type>:<PL/SQL_naar_SQL_functie>:<SQL_naar_PL/SQL_functie>\""},
  {"m1154", "FOUT: verzoek voor gebruiker subklasse {0}. Verzamelingstypen mogen niet door gebruiker worden overschreven."},
  {"m1155", "   -addtypemap=<sql opaque type>:<java wrapperklasse>"},
  {"m1156", "   -addtypemap=<plsql type>:<java>:<sql type>:<sql2plsql>:<plsql2sql>"},
  {"m1157", "   -plsqlmap=true|false|always   - controle generatie van PL/SQL-wrappers"},
  {"m1158", "   -plsqlfile=<PL/SQL-wrapperscript>[,<PL/SQL-script voor verwijderen van wrapper>]"},
  {"m1159", "   -plsqlpackage=<package voor gegenereerde PL/SQL-code>"},
  {"m1159a","   -proxyclasses=<.jar-bestanden of klassenamen> - genereert PL/SQL-proxycode"},
  {"m1159b","   -proxyclasses@server=<Java-package of klassenamen> - proxyservercode"},
  {"m1159c","   -proxyopts=[static,main(..)|jaxrpc,tabfun,deterministic,noload] - opties voor proxycode"},
  {"m1159d","   -java=<Java-package of klassennamen> - genereert wrapper om Java in DB aan te roepen"},
  {"m1159e","   -proxywsdl=<url> - Java-clientcode en PL/SQL-proxycode genereren op basis van WSDL-document"},
  {"m1159f","   -proxyloadlog=<naam logbestand>: log laden voor gegenereerde Java- en PL/SQL-wrappers"},
  {"m1159g","   -plsqlgrant=<bestandsnaam voor verlenen>[,<bestandsnaam voor intrekken>]: scripts voor verlenen en intrekken van permissies"},
  {"m1160", "J2T-118, WAARSCHUWING: er is niets gegenereerd voor package {0}, omdat er geen methoden zijn gevonden."},
  {"m1161", "Controleer de JDBC-omgeving. JPublisher kan de handtekening van oracle.sql.REF::getConnection() niet bepalen."},
  {"m1162", "J2T-138, OPMERKING: PL/SQL-package {0} is naar bestand {1} geschreven. Het verwijderscript is naar bestand {2} geschreven."},
  {"m1163", "J2T-139, FOUT: kan PL/SQL-package {0} niet schrijven naar bestand {1} of het verwijderscript niet schrijven naar {2}: {3}"},
  {"m1164", "Instellingen niet beschikbaar - type wordt niet ondersteund in JPublisher."},
  {"m1165", "Ik begrijp niet waar u het over hebt!"},
  {"m1166", "-- Installeer het volgende package onder {0} \n"},
  {"m1167", "Waarschuwing: kan het type van {0} {1} niet bepalen. U zult SYS.SQLJUTL moeten installeren. De database retourneert: {2}"},
  {"m1168", "Waarschuwing: kan het type van {0} {1} niet bepalen. De volgende fout heeft zich voorgedaan: {2}"},
  {"m1169", "J2T-144, FOUT: Het SQLJ Object-type {0} kan niet worden gebruikt bij de huidige toewijzing. Hiervoor zijn de volgende instellingen nodig:\n  {1} "},
  {"m1170", "   -style=<eigenschappenbestand stijl>"},
  {"m1171", "Het eigenschappenbestand -style verwijst naar een niet-gedefinieerde macro: {0}"},
  {"m1172", "   -genpattern=<patroon_1>:<patroon_2>:<patroon_3>\n   Deze optie wordt gebruikt met  -sql. Bijvoorbeeld,\n     -sql=werknemer:Employee -genpattern=t%1:%2Base:%2Impl#%2\n   geeft de Java-klassen EmployeeBase, EmployeeImpl en Java interface Employee"},
  {"m1173", "De methode {0} is niet gepubliceerd: {1}"},
  {"m1174", "De methode {0} is niet gepubliceerd: {1}"},
  {"m1175", "De methode {0} die {1} heeft geretourneerd, is niet gepubliceerd: {2}"},
  {"m1176", "De instelmethode voor type {0} is niet gepubliceerd: {1}"},
  {"m1177", "De ophaalmethode voor type {0} is niet gepubliceerd: {1}"},
  {"m1178", "   -outarguments=array|holder|return     (standaard: array)"},
  {"m1179", "Fout bij het genereren van Java-typen voor het retourneren van OUT- of IN OUT-parameters: {1}"},
  {"m1180", "Kan typetoewijzingslog niet uitvoeren naar bestand {0}: {1}"},
  {"m1181", "   -typemaplog=<bestandsnaam>[+]\n      Typetoewijzingslog aanmaken of toevoegen (met +) aan het opgegeven bestand"},
  {"m1182", "Geen PL/SQL-type gepubliceerd"},
  {"m1183", "Kan geen toegang krijgen tot de database. Dit is nodig om ervoor te zorgen dat JPublisher de juiste code genereert. Geef de juiste gebruiker, wachtwoord en/of URL op."},
  {"m1184", "   -stmtcache=<grootte>: omvang van de Jdbc-statementcache (waarde 0 deactiveert expliciete statementcache)"},
};

}
