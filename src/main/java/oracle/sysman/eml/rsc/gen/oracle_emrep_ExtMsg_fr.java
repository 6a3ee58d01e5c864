/*
 * Supplies French text for the repository status labels as a locale-specific
 * java.util.ListResourceBundle. ResourceBundle.getBundle loads it for a French locale through the
 * _fr suffix, with oracle_emrep_ExtMsg as its parent. A lookup is answered from this table when
 * the key is listed here and from the English base otherwise.
 */
package oracle.sysman.eml.rsc.gen;

import java.util.ListResourceBundle;

public class oracle_emrep_ExtMsg_fr extends ListResourceBundle
{
  /**
   * Returns the static table as is, for ListResourceBundle to copy into its key-to-text map on the
   * first lookup.
   */
  public Object[][] getContents(){
    return contents;
  }


  /**
   * Apostrophes such as the one in d'utilisateurs are plain characters in the returned string.
   * They matter only if the text is later passed to MessageFormat, which treats a single quote as
   * an escape. For a French locale, targetCount gives Nombre de cibles, and load_processing, which
   * is not listed here, gives the base text Loader Throughput (rows per second).
   */
  static final Object[][] contents = {
    {"Response" , "Réponse"}, 
    {"Status" , "Statut"}, 
    {"Message" , "Message"}, 
    {"Management_Servlet_Status" , "Servlets de gestion actifs"},
    {"servicename" , "Nom du service de gestion"},
    {"since" , "Statut depuis"},
    {"status" , "Statut du service de gestion"},
    {"loaderror" , "Dernière erreur de chargement"},
    {"load_run" , "Durée totale d'exécution du programme de chargement au cours de la dernière heure"},
    {"load_backlog" , "Fichiers en attente de chargement"},
    {"load_directory" , "Répertoire du programme de chargement"},
    {"load_oldestfile" , "Fichier le plus ancien du programme de chargement"},
    {"notification_count" , "Notifications traitées"},
    {"DBMS_Job_Status" , "Statut du travail SGBD"},
    {"jobName" , "Nom du travail SGBD"},
    {"jobUpDown" , "Travail SGBD actif/inactif"},
    {"jobInvalidTime" , "Programmation du travail SGBD incorrecte " },
    {"jobprocessing" , "Durée de traitement du travail SGBD, % de la dernière heure"},
    {"jobthroughput" , "Débit par seconde"},
    {"scheduled" , "Exécution programmée suivante"},
    {"lasterror" , "Dernière erreur"},
    {"Notification_Performance" , "Performances des notifications"},
    {"notificationUpDown" , "Notification active/inactive"},
    {"notificationprocessing" , "Durée de traitement du travail SGBD, % de la dernière heure"},
    {"notificationthroughput" , "Débit par seconde"},
    {"waiting" , "Notifications en attente"},
    {"delivery_avg" , "Durée de livraison des notifications"},
    {"Job_Dispatcher_Performance" , "Performances du répartiteur de travaux"},
    {"joburl" , "Service de gestion du répartiteur de travaux"},
    {"processing" , "Durée de traitement du répartiteur de travaux, % de la dernière heure"},
    {"throughput" , "Etapes par seconde" },
    {"backlog" , "Moyenne des étapes restantes du répartiteur de travaux" },
    {"Configuration" , "Configuration"}, 
    {"targetCount" , "Nombre de cibles"},
    {"userCount" , "Nombre d'utilisateurs"},
    {"roleCount" , "Nombre de rôles"},
    {"groupCount" , "Nombre de groupes"},
    {"totalRepSpace" , "Espace disque logique de référentiel total"},
    {"usedRepSpace" , "Espace disque logique de référentiel utilisé"},
    {"Targets_not_uploading" , "Cibles ne fournissant pas de données"},
    {"targets" , "Cibles ne fournissant pas de données"},
    {"message" , "Message"},
    {"Repository_sessions" , "Sessions de référentiel" },
    {"omsName" , "Nom du service de gestion" },
    {"sessionCount" , "Nombre de sessions" },
    {"Duplicate_targets" , "Cibles en double"},
    {"target_Count", "Nombre de cibles"}
  };  

}
