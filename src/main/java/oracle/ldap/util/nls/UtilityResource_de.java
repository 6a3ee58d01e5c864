/*
 * Holds German message texts for LDAP directory utilities, keyed by fixed constant names and
 * served through Java's standard resource-bundle lookup. ResourceBundle.getBundle selects this
 * class for a German locale by its _de suffix, then ListResourceBundle calls getContents to build
 * the key-to-text table that getString and getObject read. Any key not defined here falls back to
 * the parent bundle in the locale chain. The messages cover file and parameter checks, directory
 * lookups of subscribers, users and realms, and provisioning-profile status, and several are
 * patterns with {0} or {1} markers for the caller to fill in.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies the whole lookup API, so this subclass only provides the array.
 * ResourceBundle.getBundle creates it by reflection, which works because the class is public and
 * has the implicit public no-argument constructor. The umlauts and ß are literal non-ASCII
 * characters in the source, so they come out right only when the file is compiled with the
 * encoding it was saved in. Texts with markers follow MessageFormat syntax, for example
 * MessageFormat.format on the FILE_EMPTY pattern with argument "a.ldif" yields "Die angegebene
 * Datei enthält keine Daten: a.ldif".
 */
public class UtilityResource_de extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this when it first needs a lookup and copies the rows into its own
    * map. After that, getString on a key is a map lookup rather than a scan of the array. Key
    * matching is exact and case-sensitive, so a caller must use the key spelling as written in the
    * table, such as SUBSTITUTION_VARIALBE_NOT_FOUND or the key NOT PROVISIONED, which contains a
    * space instead of an underscore.
    */
   public Object[][] getContents()
   {
       // This returns the shared static array itself on every call, not a copy, so every instance
       // of this class reads the same rows.
       return contents;
   }

   /**
    * Each row is a pair: a String key, then its German String text. A null in either position
    * would make ListResourceBundle throw a NullPointerException when it loads the table. The
    * trailing comma inside the PROV_PROFILE_CONN_ERR row adds no element, so that row still has
    * exactly two entries. Texts ending in a colon or a space are returned verbatim, trailing
    * characters included. Texts with {n} markers are also returned unformatted, so substitution
    * happens only where a caller formats them. The backslash-escaped double quotes become literal
    * quote characters in the message.
    */
   static final Object[][] contents = 
   {
      {"ORACLE_HOME_NOT_SET", 
       "Die Umgebungsvariable ORACLE_HOME wurde nicht festgelegt."
      },

      {"NO_SUBSTITUTION_VARIABLES", 
       "Die Substitutionsvariable wurde nicht angegeben. Es muss mindestens eine Substitutionsvariable angegeben werden."
      },

      {"UNABLE_TO_WRITE_TO_LOG_FILE", 
       "Erstellen von Log-Datei nicht möglich. Die Log-Meldungen werden an den Standard-Fehler-Stream umgeleitet."
      },

      {"INPUT_FILE_DOES_NOT_EXIST", 
       "Die angegebene Eingabedatei ist nicht vorhanden."
      },

      {"OUTPUT_FILE_ALREADY_EXISTS",
       "Erstellen der Ausgabedatei nicht möglich. Die Ausgabedatei ist bereits vorhanden."
      },

      {"INPUT_FILE_ACCESS_RESTRICTION", 
       "Zugriff abgelehnt. Lesen aus der Eingabedatei nicht möglich."
      },

      {"OUTPUT_FILE_ACCESS_RESTRICTION", 
       "Zugriff abgelehnt. Erstellen in der Ausgabedatei nicht möglich."
      },

      {"INPUT_FILE_NO_DATA", 
       "Prüfen Sie die Eingabedatei. Eingabedatei hat null Byte."
      },

      {"NOT_ALL_PARAMETERS_ARE_PROVIDED", 
       "Es wurden nicht alle erforderlichen Parameter zur Verfügung gestellt. Die erforderlichen Parameter sind Input_file, Output_file sowie mindestens eine Substitutionsvariable."
      },

      {"PARAMETER_NAME_NOT_SPECIFIED", 
       "Der Parametername wurde nicht angegeben. Geben Sie diesen an."
      },

      {"PARAMETER_VALUE_NOT_SPECIFIED", 
       "Der Parameterwert wurde nicht angegeben. Geben Sie diesen an."
      },

      {"ERROR_WHILE_PARSING_PARAMETER", 
       "Fehler beim Parsen der Eingabeparameter. Überprüfen Sie dies."
      },

      {"INPUT_PARAMETER_NOT_SPECIFIED", 
       "Der Input_File-Parameter wurde nicht angegeben. Geben Sie diesen an."
      },

      {"OUTPUT_PARAMETER_NOT_SPECIFIED", 
       "Der Output_File-Parameter wurde nicht angegeben. Geben Sie diesen an."
      },
      
      {"MIGRATIONS_STARTS", 
       "Migration von LDIF-Daten zu OID beginnt"
      },

      {"INPUT_FILE", 
       "Eingabedatei"
      },
       
      {"OUTPUT_FILE", 
       "Ausgabedatei"
      },
 
      {"SUBSTITUTION_VARIABLES", 
       "Substitutionsvariablen"
      },
 
      {"MIGRATION_ERROR", 
       "Fehler beim Migrieren von LDIF-Daten zu OID."
      },
 
      {"MIGRATION_COMPLETE", 
       "Die Migration der LDIF-Daten ist abgeschlossen. Alle Einträge wurden erfolgreich migriert"
      },
 
      {"MIGRATION_FAILED", 
       "Die Migration der LDIF-Daten war nicht erfolgreich. Es wurden nicht alle Einträge erfolgreich migriert"
      },
 
      {"HOST_PARAMETER_NOT_SPECIFIED", 
       "Der Name des Verzeichnisservers wurde nicht angegeben. Wenn die Option -lookup verwendet wird, muss der host-Parameter angegeben werden."
      },
 
      {"BIND_DN_PARAMETER_NOT_SPECIFIED", 
       "Der Name des Bind Dn-Parameters wurde nicht angegeben. Wenn die Option \"-lookup | -load | -reconcile\" verwendet wird, muss der Parameter \"DN\" angegeben werden"
      },
 
      {"INVALID_PORT_NUMBER_SPECIFIED", 
       "Die angegebene Port-Nummer ist ungültig."
      },
 
      {"UNABLE_TO_CONNECT_TO_DIR", 
       "Herstellen einer Verbindung zu Verzeichnis nicht möglich. Überprüfen Sie die Eingabeparameter: host, port, dn & password."
      },
 
      {"SUBSCRIBER_RETRIEVAL_ERROR", 
       "Naming-Exception beim Abrufen der Abonnenteninformationen aus dem Verzeichnis. Überprüfen Sie die Eingabeparameter."
      },
 
      {"SUBSTITUTION_VARIALBE_NOT_FOUND", 
       "Nicht alle Substitutionsvariablen sind im angegebenen Verzeichnisserver definiert."
      },
 
      {"SAME_INPUT_AND_OUTPUT_FILE", 
       "Es kann nicht der gleiche Dateiname für die Eingabedatei und die Ausgabedatei angegeben werden"
      },
 
      {"SAME_OUTPUT_AND_LOG_FILE", 
       "Es kann nicht der gleiche Dateiname für die Protokolldatei und die Ausgabedatei angegeben werden"
      },
 
      {"SAME_INPUT_AND_LOG_FILE", 
       "Es kann nicht der gleiche Dateiname für die Protokolldatei und die Eingabedatei angegeben werden"
      },
 
      {"PARAMETER_INVALID", 
       "Ungültiger Parameter"
      },
 
      {"PARAMETER_NULL", 
       "Parameter ist Null"
      },
 
      {"NAMINGEXCEPTION_SEARCH", 
       "NamingException tritt auf beim Suchen unter"
      },
 
      {"GENERAL_ERROR_SEARCH", 
       "Allgemeiner Fehler beim Ausführen der Suche"
      },
 
      {"NO_SUBSCRIBER_FOUND", 
       "Kein Abonnent unter Basis für Abonnentensuche gefunden"
      },
 
      {"INVALID_SUBSCRIBER_CTX", 
       "Ungültiger Oracle-Kontext unter Abonnent"
      },
 
      {"CANNOT_FIND_ATTRIBUTE", 
       "Folgendes Attribut kann nicht zurückgegeben werden"
      },
 
      {"CANNOT_FIND_SUBSCRIBER", 
       "Abonnent nicht gefunden"
      },
 
      {"CANNOT_FIND_USER", 
       "Benutzer nicht gefunden"
      },
 
      {"INVALID_ROOT_CTX", 
       "Ungültiger Oracle-Root-Kontext."
      },
 
      {"NO_MATCHING_SUBSCRIBER", 
       "Es wurde kein passender Abonnent gefunden."
      },
 
      {"UNABLE_SET_CONTROLS", 
       "Fehler beim Festlegen von Steuerelementen"
      },
 
      {"UNABLE_AUTHENTICATE_USER", 
       "Berechtigungsprüfung für Benutzer nicht möglich"
      },
 
      {"MULTIPLE_SUBSCRIBER_FOUND", 
       "Mehrere Abonnenten unter Basis für Abonnentensuche gefunden"
      },
 
      {"MULTIPLE_USER_FOUND", 
       "Mehrere Benutzer unter dem gleichen Abonnenten gefunden."
      },
 
      {"COMMUNICATION_EXCEPTION", 
       "Kommunikations-Exception bei JNDI-Vorgang"
      },
 
      {"LDIFLOADER_PARSE_ERROR", 
       "Fehler beim Parsen folgender Datei: "
      },
 
      {"LDIFLOADER_LDIF_ENTRY_ERROR", 
       "Fehler beim Laden des folgenden LDIF-Datensatzes: "
      },
 
      {"ORACLECONTEXT_CREATION_ERROR", 
       "Fehler beim Erstellen von Oracle Context: "
      },
 
      {"ORACLECONTEXT_RESOLVE_ERROR", 
       "Fehler beim Auflösen von Oracle Context: "
      },
 
      {"ORACLECONTEXT_UPGRADE_ERROR", 
       "Fehler beim Upgrade von Oracle Context: "
      },
 
      {"ORACLESCHEMA_CREATION_ERROR", 
       "Fehler beim Erstellen von Oracle Schema"
      },
 
      {"ORACLESCHEMA_UPGRADE_ERROR", 
       "Fehler beim Upgrade von Oracle Schema"
      },
 
      {"PROPERTY_PARSING_ERROR", 
       "Fehler beim Parsen von Attribut in Eigenschaft: "
      },
 
      {"PROPERTYSET_PARSING_ERROR", 
       "Fehler beim Parsen von NamingEnumeration in PropertySet"
      },
 
      {"PROPERTYSET_FETCH_ERROR", 
       "Abrufen von zusätzlichen Attributen für dieses PropertySet nicht möglich"
      },
 
      {"PROPERTYSETCOLLECTION_CONVERT_ERROR", 
       "Konvertieren von NamingEnumeration in PropertySetCollection nicht möglich"
      },
 
      {"MISSING_SUBSCRIBER_SEARCHBASE", 
       "Abrufen von Basis für Subscriber-Suche nicht möglich"
      },
 
      {"SUBSCRIBER_LOOKUP_ERROR", 
       "Fehler beim Suchen nach Subscriber"
      },
 
      {"MISSING_SUBSCRIBER_NICKNAME", 
       "Abrufen von Subscriber-Pseudonymattribut nicht möglich"
      },
 
      {"SUBSCRIBER_EXISTS", 
       "Erstellen von Subscriber nicht möglich - Subscriber ist bereits vorhanden"
      },
 
      {"INVALID_ORACLE_HOME", 
       "Der ORACLE_HOME-Wert fehlt oder ist ungültig"
      },
 
      {"SUBSCRIBER_NOT_EXISTS", 
       "Subscriber ist nicht vorhanden:"
      },
 
      {"INVALID_SUBSCRIBER_ORACLE_CONTEXT", 
       "Ungültiger Oracle Context für Subscriber: Folgende Attribute müssen im allgemeinen Eintrag festgelegt werden:"
      },
 
      {"INVALID_USER_SEARCH_BASE", 
       "Ungültige Basis für Benutzersuche:"
      },
 
      {"INVALID_GROUP_SEARCH_BASE", 
       "Ungültige Basis für Gruppensuche:"
      },
 
      {"USER_NOT_EXISTS", 
       "Benutzer ist nicht vorhanden:"
      },
 
      {"INVALID_USER_CREATE_BASE", 
       "Ungültige Basis für die Benutzererstellung:"
      },
 
      {"NEED_USER_CREATE_BASE", 
       "Die Basis für die Benutzererstellung muss angegeben werden - Es sind mehrere Basen für die Benutzererstellung vorhanden"
      },
 
      {"USER_EXISTS", 
       "Erstellen des Benutzers nicht möglich - Der Benutzer ist bereits vorhanden"
      },
 
      {"MISSING_MANDATORY_ATTRIBUTE", 
       "Erstellen von Eintrag nicht möglich - Es fehlen obligatorische Attribute"
      },
 
      {"REALM_RETRIEVAL_ERROR", 
       "Naming-Exception beim Abrufen der Realm-Informationen aus dem Verzeichnis. Überprüfen Sie die Eingabeparameter"
      },
 
      {"NO_REALM_FOUND", 
       "Keine Realm unter der Basis für die Realm-Suche gefunden"
      },
 
      {"INVALID_REALM_CTX", 
       "Ungültiger Oracle-Kontext unter Realm"
      },
 
      {"CANNOT_FIND_REALM", 
       "Realm nicht gefunden"
      },
 
      {"NO_MATCHING_REALM", 
       "Es wurde keine übereinstimmende Realm gefunden"
      },
 
      {"MULTIPLE_REALM_FOUND", 
       "Mehrere Realms unter der Basis für die Realm-Suche gefunden"
      },
 
      {"MULTIPLE_REALM_USER_FOUND", 
       "Mehrere Benutzer unter der gleichen Realm gefunden"
      },
 
      {"MISSING_REALM_SEARCHBASE", 
       "Abrufen von Basis für die Realm-Suche nicht möglich"
      },
 
      {"REALM_LOOKUP_ERROR", 
       "Fehler beim Suchen nach Realm"
      },
 
      {"REALM_CREATION_ERROR", 
       "Fehler beim Erstellen von Realm"
      },
 
      {"REALM_ALREADY_EXISTS_ERROR", 
       "Eine Realm mit dem angegebenen Namen ist bereits vorhanden. Es kann keine weitere Realm mit demselben Namen erstellt werden"
      },
 
      {"MISSING_REALM_NICKNAME", 
       "Abrufen von Realm-Kurznameattribut nicht möglich"
      },
 
      {"REALM_EXISTS", 
       "Erstellen von Realm nicht möglich - Realm ist bereits vorhanden"
      },
 
      {"REALM_NOT_EXISTS", 
       "Realm ist nicht vorhanden:"
      },
 
      {"INVALID_REALM_ORACLE_CONTEXT", 
       "Ungültiger Oracle Context für Realm: Folgende Attribute müssen im allgemeinen Eintrag festgelegt werden:"
      },

      {"PROV_PROFILE_SUCCESS",
           "Das Provisioning-Profil für die Anwendung wurde erstellt."
      },

      {"PROV_PROFILE_MOD_SUCCESS",
           "Das Provisioning-Profil für die Anwendung wurde geändert."
      },

      {"PROV_PROFILE_FAILURE",
           "Das Provisioning-Profil für die Anwendung konnte nicht erstellt werden."
      },

      {"PROV_PROFILE_MOD_FAILURE",
           "Das Provisioning-Profil für die Anwendung konnte nicht geändert werden."
      },

      {"PROV_PROFILE_EXISTS",
           "Das Provisioning-Profil für die Anwendung ist bereits vorhanden."
      },

      {"PROV_PROFILE_ENABLED",
           "Dieses Provisioning-Profil ist aktiviert."
      },

      {"PROV_PROFILE_DISABLED",
           "Dieses Provisioning-Profil ist deaktiviert."
      },

      {"PROV_PROFILE_ALREADY_ENABLED",
           "Dieses Provisioning-Profil ist bereits aktiviert."
      },

      {"PROV_PROFILE_ALREADY_DISABLED",
           "Dieses Provisioning-Profil ist bereits deaktiviert."
      },

      {"PROV_PROFILE_LAST_PROC",
           "Dieses Provisioning-Profil wurde zuletzt verarbeitet um:"
      },

      {"PROV_PROFILE_LAST_SUCCESS_PROC",
           "Dieses Provisioning-Profil wurde zuletzt erfolgreich verarbeitet um:"
      },

      {"PROV_PROFILE_HAS_ERRORS",
           "Dieses Provisioning-Profil enthält die folgenden Fehler:"
      },

      {"PROV_PROFILE_INVALID_OPERATION",
           "Der angegebene Vorgang wird nicht unterstützt."
      },

      {"PROV_PROFILE_CONN_ERR",
           "Anmeldung bei OID nicht möglich. Prüfen Sie die Parameter ldap_host und ldap_port.",
      },

      {"PROV_PROFILE_AUTH_ERR",
           "Ungültige Verzeichnis-ID-Daten. Prüfen Sie die Parameter ldap_user_dn und ldap_user_password."
      },

      {"PROV_PROFILE_INVALID_APP_DN",
           "Angegebener Anwendungs-DN ist ungültig."
      },

      {"PROV_PROFILE_INVALID_ORG_DN",
           "Angegebener Organisations-DN ist ungültig."
      },

      {"PROV_PROFILE_NO_PARAM",
           "Parameter nicht angegeben."
      },

      {"PROV_PROFILE_NO_STATUS",
           "Status von Provisioning-Profil kann nicht abgerufen werden."
      },

      {"PROV_PROFILE_NOT_FOUND",
           "Provisioning-Profil ist nicht vorhanden."
      },

      {"PROV_PROFILE_FOUND",
           "Provisioning-Profil ist vorhanden."
      },

      {"PROV_PROFILE_DELETED",
           "Provisioning-Profil wurde erfolgreich gelöscht."
      },

      {"PROV_PROFILE_DELETE_FAILURE",
           "Provisioning-Profil konnte nicht gelöscht werden."
      },

      {"PROV_PROFILE_RESET_SUCCESS",
           "Provisioning-Profil wurde erfolgreich zurückgesetzt."
      },

      {"PROV_PROFILE_RESET_FAILURE",
           "Provisioning-Profil konnte nicht zurückgesetzt werden."
      },

      {"PROV_UNSUPPORTED_VERSION",
           "Nicht unterstützte Schnittstellenversion "
      },

      {"PROV_MAND_ARG_MISSING",
           "Obligatorisches Argument fehlt "
      },

      {"PROV_MAND_ARG_MISSING_FOR_OPRN",
           "Obligatorisches Argument fehlt für Vorgang"
      },

      {"PROV_UNSUPPORTED_ARG",
           "Nicht unterstütztes Argument "
      },

      {"PROV_ARG_VAL_INVALID",
           "Ungültiger Wert für Argument "
      },

      {"PROV_INTERFACE_MISMATCH",
           "Angegebene Schnittstellenversion stimmt nicht mit der Schnittstellenversion des Profils überein"
      },

      {"USER_PROVISIONING_STATUS",
           "Provisioning-Status"
      },

      {"USER_PROVISIONING_STATUS_FOR_APP",
           "Provisioning-Status für {0}"
      },

      {"PROVISIONING_REQUIRED",
           "Ausstehend"
      },

      {"PROVISIONING_NOT_REQUIRED",
           "Nicht angefordert"
      },

      {"PROVISIONING_SUCCESSFUL",
           "Erfolgreich"
      },

      {"PROVISIONING_FAILURE",
           "Nicht erfolgreich"
      },

      {"PROVISIONING_IN_PROGRESS",
           "Läuft"
      },

      {"DEPROVISIONING_REQUIRED",
           "De-Provisioning steht aus"
      },

      {"DEPROVISIONING_SUCCESSFUL",
           "De-Provisioning erfolgreich"
      },

      {"DEPROVISIONING_FAILURE",
           "De-Provisioning nicht erfolgreich"
      },

      {"DEPROVISIONING_IN_PROGRESS",
           "De-Provisioning läuft"
      },

      {"PENDING_UPGRADE",
           "Upgrade steht aus"
      },

      {"UPGRADE_IN_PROGRESS",
           "Upgrade läuft"
      },

      {"UPGRADE_FAILURE",
           "Upgrade nicht erfolgreich"
      },

      {"NOT PROVISIONED",
           "Nicht durch Provisioning bereitgestellt"
      },

      {"STATUS_UNKNOWN",
           "Unbekannt"
      },

      {"PARAMETER_MANDATORY_MISSING",
           "Erforderlicher Parameter fehlt. Angabe: {0}"
      },

      {"PARAMETER_UNKNOWN_FLAG",
           "Unbekannte Option. Überprüfen Sie -{0}"
      },

      {"PARAMETER_DUPLICATE",
           "Der Parameter wurde bereits angegeben. Überprüfen Sie {0}"
      },

      {"PARAMETER_TAKES_NO_ARGUMENT",
           "Der Parameter übernimmt keinen Argumentwert. Überprüfen Sie -{0}"
      },

      {"PARAMETER_INVALID_ARGUMENT_VALUE",
           "Es wurde ein ungültiger Wert für den Parameter \"{0}\" angegeben. Überprüfen Sie {1}"
      },

      {"PARAMETER_UNKNOWN",
           "Unbekannter Parameter. Überprüfen Sie {0}"
      },

      {"FILE_DOES_NOT_EXIST",
           "Die angegebene Datei ist nicht vorhanden: {0}"
      },

      {"FILE_ALREADY_EXISTS",
           "Die angegebene Datei ist bereits vorhanden: {0}"
      },

      {"FILE_NOT_READABLE",
           "Lesen aus der angegebenen Datei nicht möglich: {0}"
      },

      {"FILE_NOT_WRITABLE",
           "Schreiben in die angegebene Datei nicht möglich: {0}"
      },

      {"FILE_EMPTY",
           "Die angegebene Datei enthält keine Daten: {0}"
      },

      {"FILE_NOT_CREATABLE",
           "Erstellen von Datei nicht möglich: {0}"
      }

   };
}
