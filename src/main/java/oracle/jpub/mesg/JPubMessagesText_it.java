/*
 * Holds the Italian texts for the code generator's error, warning and usage messages and serves
 * them through java.util.ResourceBundle. ResourceBundle.getBundle picks this class by the _it
 * suffix of its name for an Italian locale and creates it through its public no-argument
 * constructor. ListResourceBundle then calls getContents once to copy the contents rows into its
 * own map. After that, getString with an id such as "107" returns the raw text, which the caller
 * hands to java.text.MessageFormat with its arguments, so "ERRORE: opzione -methods={0} non
 * valida" with the argument foo prints "ERRORE: opzione -methods=foo non valida".
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;

/**
 * Declares no constructor, so the compiler supplies a public no-argument one, which
 * ResourceBundle.getBundle needs to create the bundle by reflection. The name must stay the bundle
 * base name plus _it, because that suffix is what ties the class to Italian locales. When an id is
 * not found in contents, getString looks in the parent bundle of the locale chain and throws
 * MissingResourceException when no bundle in that chain has the id.
 */
public class JPubMessagesText_it extends ListResourceBundle {

  // keys are the unique message ids

  public Object[][] getContents() {
    // Hands back the shared static array itself, not a copy, so code that writes into a row
    // changes that text for every later caller in the JVM. ListResourceBundle reads the array once
    // per bundle instance and puts each {key, value} pair into a map. A null key or value makes
    // that load throw NullPointerException. A repeated key keeps the value of its last row. Edits
    // made to the array after an instance has loaded are not seen by that instance.
    return contents;
  }

  /**
   * Rows are {id, text} pairs and their order has no effect on lookup. Numeric ids are error and
   * warning texts, and "m" ids are lines of the usage listing printed one per key. Placeholders
   * {0}, {1}, ... are java.text.MessageFormat arguments filled in by the caller. A translation may
   * reorder them but must keep the same indexes, or a value goes missing or shows as the raw
   * "{n}". Under MessageFormat a single apostrophe starts quoted text, which is why some texts
   * write '' to print one apostrophe. Rule 155 wraps each brace in single apostrophes so they print
   * instead of opening an argument. Leading spaces in the "m" lines are the usage indentation and
   * must be kept. Embedded "\n" sequences split one entry across output lines. Keys and
   * placeholder numbers must stay in step with the other language files of this family. Otherwise
   * one locale shows a different argument than the rest for the same id.
   */
  static final Object[][] contents = {

  {"105", "ERRORE: il metodo \"{0}\" non è stato generato poiché utilizza un tipo attualmente non supportato"},
  {"107", "ERRORE: opzione -methods={0} non valida"},
  {"108", "ERRORE: opzione -case={0} non valida"},
  {"109", "ERRORE: opzione -implements={0} non valida"},
  {"110", "ERRORE: opzione -mapping={0} non valida"},
  {"112", "ERRORE: opzione -numbertypes={0} non valida"},
  {"113", "ERRORE: opzione -lobtypes={0} non valida"},
  {"114", "ERRORE: opzione -builtintypes={0} non valida"},
  {"117", "ERRORE: non è stata effettuata alcuna generazione per il package {0} poiché \"-methods=true\" non è stato specificato"},
  {"119", "ERRORE: opzione -usertypes={0} non valida"},
  {"121", "ERRORE: impossibile leggere il file Properties \"{0}\""},
  {"122", "AVVERTENZA: sono state richieste classi SQLData che potrebbero essere non trasportabili"},
  {"126", "ERRORE INTERNO: mancata corrispondenza nell''indice dei metodi per il tipo {0}. Previsti i metodi {1}, rilevati i metodi {2}"},
  {"130", "ERRORE: tipo di elemento di array {0} non supportato"},
  {"131", "SQLException: {0} durante la registrazione di {1} come driver JDBC"},
  {"132", "Impossibile registrare {0} come driver JDBC"},
  {"150", "Valore non valido per -compatible: {0}. Impostare il valore su ORAData o CustomDatum."},
  {"151", "Valore non valido per -access: {0}. Impostare il valore su Public, Protected o Package."},
  {"152", "Avvertenza: l'interfaccia oracle.sql.ORAData non è supportata da questo driver JDBC. Eseguire la mappatura a oracle.sql.CustomDatum. Utilizzare -compatible=CustomDatum per evitare questo messaggio in futuro."},
  {"153", "Valore non valido per -context: {0}. Impostare il valore su Generated o su DefaultContext."},
  {"154","Valore non valido per -gensubclass: {0}. È necessario che le impostazioni siano true, false, force o call-super."},
  {"155",  "Formato non valido per la specifica di parametro: :'{'{0}'}'. Utilizzare il formato:'{'<nome parametro> <nome tipo SQL>'}', ad esempio:'{'empno NUMBER'}'. "},
  {"m1092", "   Una specifica di tipo è composta da uno a tre nomi separati da due punti."},
  {"m1093", "   Il primo nome è il tipo SQL da convertire."},
  {"m1094", "   Il secondo nome, facoltativo, è la classe Java corrispondente."},
  {"m1095", "   Il terzo nome, facoltativo, è la classe generata da JPub,"},
  {"m1096", "   se diverso dal secondo nome."},
  {"m1097", "   Ad esempio:"},
  {"m1098", "   -types=SCOTT.PERSON,SCOTT.AUTO:myPackage.myCar:myPackage.car"},
  {"m1099", "   -encoding=<codifica Java del file -input e file generati>"},
  {"m1101", "Richiamo:"},
  {"m1102", "  <opzioni> jpub"},
  {"m1103", "JPub genera codice sorgente Java o SQLJ per le seguenti entità SQL:"},
  {"m1104", "   tipi di oggetto, tipi di collection e package."},
  {"m1105", "   Tipi e package che JPub deve elaborare possono essere elencati nel file -input"},
  {"m1106", "Le opzioni seguenti sono richieste: "},
  {"m1107", "   -props=< file delle proprietà da cui caricare le opzioni>"},
  {"m1108", "   -driver=<driver JDBC>"},
  {"m1109", "   -input=< file di input>"},
  {"m1110", "   -sql=<lista entità sql>"},
  {"m1111", "Altre opzioni sono:"},
  {"m1112", "   -case=mixed|same|lower|upper"},
  {"m1113", "   -errors=< file di output di errore>"},
  {"m1114", "   -implements=customdatum|sqldata"},
  {"m1115", "    (specifica se le classi generate implementano oracle.sql.CustomDatum o java.sql.SQLData)"},
  {"m1116", "   -mapping=objectjdbc|oracle|jdbc"},
  {"m1117", "   -dir=<directory di base per i file Java generati>"},
  {"m1118", "   -outtypes=< file outtype>"},
  {"m1119", "   -package=<nome-package>"},
  {"m1120", "   -omit_schema_names"},
  {"m1121", "   -url=<JDBC URL>"},
  {"m1122", "   -user=<nome-utente>/<password>"},
  {"m1123", "   Il contenuto del file -input può essere semplicemente il seguente:"},
  {"m1124", "      SQL Persona"},
  {"m1125", "      SQL Impiegato"},
  {"m1126", "   Tipi e package che JPub deve elaborare possono anche essere elencati con l'opzione -sql"},
  {"m1127", "   Ad esempio, -sql=a,b:c,d:e:f equivale alle voci del file -input:"},
  {"m1128", "      SQL a"},
  {"m1129", "      SQL b AS c"},
  {"m1130", "      SQL d GENERATE e AS f"},
  {"m1131", "      (valore predefinito: oracle.jdbc.OracleDriver)"},
  {"m1132", "      (valore predefinito: jdbc:oracle:oci8:@)"},
  {"m1133", "   -methods=none|named|all|overload|unique[,overload|unique] \n      (valore predefinito: all,overload)"},
  {"m1134", "   -builtintypes=jdbc|oracle"},
  {"m1135", "   -lobtypes=oracle|jdbc"},
  {"m1136", "   -numbertypes=objectjdbc|jdbc|bigdecimal|oracle"},
  {"m1137", "   -usertypes=oracle|jdbc"},
  {"m1138", "   Le opzioni riportate di seguito determinano i tipi Java generati"},
  {"m1139", "   per rappresentare i tipi SQL definiti dall'utente, numerici, lob e altri:"},
  {"m1150", "   -compatible=ORAData|CustomDatum"},
  {"m1151", "   -access=public|protected|package"},
  {"m1152", "   -context=generated|DefaultContext"},
  {"m1153", "J2T-126, ERRORE: la voce della mappa dei tipi \"{0}:{1}\" non è valida. Deve avere il formato:\n   \"<tipo_PL/SQL>:<tipo_Java>:<tipo_destinazione_SQL>:<funzione_PL/SQL_a_SQL>:<funzione_SQL_a_PL/SQL>\""},
  {"m1154", "ERRORE: richiesta per classe secondaria utente {0}. I tipi di collection non possono essere sostituiti dall''utente."},
  {"m1155", "   -addtypemap=<tipo opaco sql>:<classe java wrapper>"},
  {"m1156", "   -addtypemap=<tipo plsql>:<java>:<tipo sql>:<sql-a-plsql>:<plsql-a-sql>"},
  {"m1157", "   -plsqlmap=true|false|always   - controlla la generazione dei wrapper PL/SQL"},
  {"m1158", "   -plsqlfile=<script dei wrapper PL/SQL>[,<script di eliminazione dei wrapper PL/SQL>]"},
  {"m1159", "   -plsqlpackage=<package per il codice PL/SQL generato>"},
  {"m1159a","   -proxyclasses=< file .jar o nomi classe> - genera il codice proxy PL/SQL"},
  {"m1159b","   -proxyclasses@server=<pacchetto Java o nomi classe> - codice del server proxy"},
  {"m1159c","   -proxyopts=[static,main(..)|jaxrpc,tabfun,deterministic,noload]  - opzioni del codice proxy"},
  {"m1159d","   -java=<pacchetto Java o nomi classe> - genera un wrapper per richiamare Java in maniera nativa nel database"},
  {"m1159e","   -proxywsdl=<url> - genera il codice del client java e il codice proxy PL/SQL dal documento WSDL"},
  {"m1159f","   -proxyloadlog=<nome file di log> - caricamento del log per i wrapper Java e PL/SQL generati"},
  {"m1159g","   -plsqlgrant=<concedi nome file>[,<revoca nome file>]  - script per concedere e revocare le autorizzazioni"},
  {"m1160", "J2T-118, AVVERTENZA: nessuna generazione per il package {0} poiché non sono stati trovati metodi."},
  {"m1161", "Verificare l'ambiente JDBC. Impossibile per JPublisher determinare la firma di oracle.sql.REF::getConnection()"},
  {"m1162", "J2T-138, NOTA: package PL/SQL {0} scritto sul file {1}. Script di eliminazione scritto sul file {2}."},
  {"m1163", "J2T-139, ERRORE: impossibile scrivere il package PL/SQL {0} su {1} o il suo script di eliminazione su {2}: {3}."},
  {"m1164", "Impostazioni non disponibili. Tipo non supportato in JPublisher."},
  {"m1165", "Sconosciuto"},
  {"m1166", "-- Installa il seguente package in {0} \n"},
  {"m1167", "Avvertenza: impossibile determinare il tipo di {0} {1}. Può essere necessario installare SYS.SQLJUTL. Il database restituisce: {2}."},
  {"m1168", "Avvertenza: impossibile determinare il tipo di {0} {1}. Si è verificato il seguente errore: {2}."},
  {"m1169", "J2T-144, ERRORE: impossibile utilizzare l''object type SQLJ {0} con il mapping corrente. Sono necessarie le seguenti impostazioni:\n  {1}."},
  {"m1170", "   -style=< file delle proprietà dello stile>"},
  {"m1171", "Il file delle proprietà -style fa riferimento a una macro non definita: {0}"},
  {"m1172", "   -genpattern=<pattern_1>:<pattern_2>:<pattern_3>\n   Questa opzione viene utilizzata con -sql. Ad esempio,\n     -sql=employee:Employee -genpattern=t%1:%2Base:%2Impl#%2\n   produce le classi Java EmployeeBase, EmployeeImpl e Java interface Employee"},
  {"m1173", "Il metodo {0} non è pubblicato: {1}"},
  {"m1174", "Il metodo {0} non è pubblicato: {1}"},
  {"m1175", "Il metodo {0} che restituisce {1} non è pubblicato: {2}"},
  {"m1176", "Il metodo setter per il Tipo {0} non è pubblicato: {1}"},
  {"m1177", "Il metodo getter per il Tipo {0} non è pubblicato: {1}"},
  {"m1178", "   -outarguments=array|holder|return     (valore predefinito: array)"},
  {"m1179", "Errore durante la generazione dei tipi Java per la restituzione di parametri OUT o IN OUT: {1}"},
  {"m1180", "Impossibile eseguire l''output del log della mappa dei tipi sul file {0}: {1}"},
  {"m1181", "   -typemaplog=<nome-file>[+]\n      Creare o aggiungere (con +) il file specificato con il log della mappa dei tipi"},
  {"m1182", "Nessun tipo PL/SQL pubblicato"},
  {"m1183", "Impossibile accedere al database. L'accesso al database assicura una corretta generazione di codice da parte di JPublisher. Accertarsi di specificare un utente, una password e/o un url corretto."},
  {"m1184", "   -stmtcache=<dimensione>  dimensione cache delle istruzioni Jdbc (il valore 0 disabilita la cache delle istruzioni esplicite)"},
};

}
