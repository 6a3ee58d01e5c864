/*
 * Supplies Italian text for the repository status labels as a locale-specific
 * java.util.ListResourceBundle. ResourceBundle.getBundle uses it for an Italian locale by the _it
 * suffix and chains it to oracle_emrep_ExtMsg. A key listed here returns the Italian text, and any
 * other key returns the English base text.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_emrep_ExtMsg_it extends ListResourceBundle
{
  /**
   * Gives ListResourceBundle the static pairs unchanged; they are read once to fill the bundle's
   * lookup map.
   */
  public Object[][] getContents(){
    return contents;
  }


  /**
   * targetCount and target_Count are separate keys here with different texts: Numero di oggetti
   * and Conteggio oggetti. Keys after target_Count, such as loader_processing_hour, resolve to the
   * English base. The apostrophe in nell'ultima stays a plain character unless the text passes
   * through MessageFormat.
   */
  static final Object[][] contents = {
    {"Response" , "Risposta"}, 
    {"Status" , "Stato"}, 
    {"Message" , "Messaggio"}, 
    {"Management_Servlet_Status" , "Servlet di gestione attivi"},
    {"servicename" , "Nome del servizio di gestione"},
    {"since" , "Stato dal"},
    {"status" , "Stato del servizio di gestione"},
    {"loaderror" , "Errore ultimo caricamento"},
    {"load_run" , "Runtime totale del loader nell'ultima ora"},
    {"load_backlog" , "File in attesa di caricamento"},
    {"load_directory" , "Directory del loader"},
    {"load_oldestfile" , "File loader meno recente"},
    {"notification_count" , "Notifiche elaborate"},
    {"DBMS_Job_Status" , "Stato del job DBMS"},
    {"jobName" , "Nome del job DBMS"},
    {"jobUpDown" , "UpDown del job DBMS"},
    {"jobInvalidTime" , "Pianificazione errata del job DBMS " },
    {"jobprocessing" , "Tempo di elaborazione del job DBMS, % nell'ultima ora"},
    {"jobthroughput" , "Throughput al secondo"},
    {"scheduled" , "Runtime successivo pianificato"},
    {"lasterror" , "Ultimo errore"},
    {"Notification_Performance" , "Prestazioni delle notifiche"},
    {"notificationUpDown" , "UpDown delle notifiche"},
    {"notificationprocessing" , "Tempo di elaborazione delle notifiche, % nell'ultima ora"},
    {"notificationthroughput" , "Throughput al secondo"},
    {"waiting" , "Notifiche in attesa"},
    {"delivery_avg" , "Ora di consegna della notifica"},
    {"Job_Dispatcher_Performance" , "Prestazioni del dispatcher dei job"},
    {"joburl" , "Servizio di gestione del dispatcher dei job"},
    {"processing" , "Tempo di elaborazione del dispatcher dei job, % nell'ultima ora" },
    {"throughput" , "Passi al secondo" },
    {"backlog" , "Backlog relativo alla media dei passi dei processi del dispatcher dei job" },
    {"Configuration" , "Configurazione"}, 
    {"targetCount" , "Numero di oggetti"},
    {"userCount" , "Numero di utenti"},
    {"roleCount" , "Numero di ruoli"},
    {"groupCount" , "Numero di gruppi"},
    {"totalRepSpace" , "Tablespace del repository totale"},
    {"usedRepSpace" , "Tablespace del repository utilizzata"},
    {"Targets_not_uploading" , "Oggetti che non forniscono dati"},
    {"targets" , "Oggetti che non forniscono dati"},
    {"message" , "Messaggio"},
    {"Repository_sessions" , "Sessioni del repository" },
    {"omsName" , "Nome del servizio di gestione" },
    {"sessionCount" , "Conteggio sessioni" },
    {"Duplicate_targets" , "Oggetti duplicati"},
    {"target_Count", "Conteggio oggetti"}
  };  

}
