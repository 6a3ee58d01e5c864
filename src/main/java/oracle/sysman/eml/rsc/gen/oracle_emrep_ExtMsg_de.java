/*
 * Supplies German text for the repository status labels as a locale-specific
 * java.util.ListResourceBundle. ResourceBundle.getBundle picks it for a German locale by the _de
 * suffix and links it to oracle_emrep_ExtMsg as its parent. getString checks this table first and
 * falls back to the English base only for keys not listed here.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_emrep_ExtMsg_de extends ListResourceBundle
{
  /**
   * Returns the static table unchanged; the bundle reads it once to build its key-to-text map.
   */
  public Object[][] getContents(){
    return contents;
  }


  /**
   * The listing ends at target_Count, so for a German locale loadername resolves to the English
   * Loader Name from the base bundle, while load_run comes from here as Gesamte Loader-Laufzeit in
   * der letzten Stunde. Letters such as Ä and ü are literal source characters, so the file must be
   * compiled with the encoding it is saved in.
   */
  static final Object[][] contents = {
    {"Response" , "Antwort"}, 
    {"Status" , "Status"}, 
    {"Message" , "Meldung"}, 
    {"Management_Servlet_Status" , "Aktive Management Servlets"},
    {"servicename" , "Management Service-Name"},
    {"since" , "Status seit"},
    {"status" , "Management Service-Status"},
    {"loaderror" , "Letzter Ladefehler"},
    {"load_run" , "Gesamte Loader-Laufzeit in der letzten Stunde"},
    {"load_backlog" , "Dateien, die auf Laden warten"},
    {"load_directory" , "Loader -Verzeichnis"},
    {"load_oldestfile" , "Älteste Loader-Datei"},
    {"notification_count" , "Verarbeitete Benachrichtigungen"},
    {"DBMS_Job_Status" , "DBMS-Job-Status"},
    {"jobName" , "DBMS-Job-Name"},
    {"jobUpDown" , "DBMS-Job UpDown"},
    {"jobInvalidTime" , "DBMS-Job Fehlerhafter Ausführungsplan" },
    {"jobprocessing" , "DBMS-Job-Verarbeitungsdauer, % der letzten Stunde"},
    {"jobthroughput" , "Durchsatz pro Sekunde"},
    {"scheduled" , "Nächste geplante Laufzeit"},
    {"lasterror" , "Letzter Fehler"},
    {"Notification_Performance" , "Benachrichtigungs-Performance"},
    {"notificationUpDown" , "Benachrichtigung UpDown"},
    {"notificationprocessing" , "Benachrichtigungs-Verarbeitungsdauer, % der letzten Stunde"},
    {"notificationthroughput" , "Durchsatz pro Sekunde"},
    {"waiting" , "Wartende Benachrichtigungen"},
    {"delivery_avg" , "Benachrichtigungs-Zustellungsdauer"},
    {"Job_Dispatcher_Performance" , "Job Dispatcher Performance"},
    {"joburl" , "Job Dispatcher Management Service"},
    {"processing" , "Job Dispatcher-Verarbeitungsdauer, % der letzten Stunde"},
    {"throughput" , "Schritte pro Sekunde" },
    {"backlog" , "Durchschnittliches Backlog von Job Dispatcher Job-Schritt" },
    {"Configuration" , "Konfiguration"}, 
    {"targetCount" , "Anzahl von Zielen"},
    {"userCount" , "Anzahl von Benutzern"},
    {"roleCount" , "Anzahl von Rollen"},
    {"groupCount" , "Anzahl von Gruppen"},
    {"totalRepSpace" , "Gesamter Repository Tablespace"},
    {"usedRepSpace" , "Belegter Repository Tablespace"},
    {"Targets_not_uploading" , "Ziele, die keine Daten bereitstellen"},
    {"targets" , "Ziele, die keine Daten bereitstellen"},
    {"message" , "Meldung"},
    {"Repository_sessions" , "Repository Sessions" },
    {"omsName" , "Management Service-Name" },
    {"sessionCount" , "Session-Anzahl" },
    {"Duplicate_targets" , "Doppelte Ziele"},
    {"target_Count", "Anzahl von Zielen"}
  };  

}
