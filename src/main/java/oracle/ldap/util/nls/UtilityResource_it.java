/*
 * Supplies the Italian text for a set of utility messages as key and value pairs: input, output
 * and log file checks, command-line parameters, directory connection and search, subscriber, user
 * and realm lookups, provisioning profiles and user provisioning status. The class does no work
 * itself; the standard ResourceBundle machinery calls getContents and then answers lookups by key
 * from the pairs it returns. A caller asks for a message by its English key and receives the
 * Italian string, with any placeholders still unfilled. The "_it" suffix is how
 * ResourceBundle.getBundle matches this class to an Italian locale.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the only member it must supply is getContents. Lookup, key
 * enumeration and fallback come from the superclass. A key that is absent here is looked up in the
 * parent bundle, if there is one. If no bundle in the chain has the key, getString throws
 * MissingResourceException. Keys are compared as exact strings, so a lookup must use each key
 * spelled exactly as written below, including "NOT PROVISIONED" with its space.
 */
public class UtilityResource_it extends ListResourceBundle { 
  
  /**
   * Hands the superclass the whole message table. Each row is a two-element array, with the key
   * String at index 0 and the message String at index 1. ListResourceBundle loads these rows into
   * its lookup table, so the order of the rows has no effect on which message a key returns.
   */
  public Object[][] getContents() {
    // Returns the same static array on every call rather than a new one. Any change made to an
    // element through this reference is seen by every other holder of the array.
    return contents; 
  }
  
  
  
  /**
   * Holds every key and its Italian message, and is static so that one table serves all instances.
   * A value that is a plain sentence is returned unchanged. A value containing {0} or {1} is a
   * pattern, and the caller supplies the arguments. For example,
   * getString("USER_PROVISIONING_STATUS_FOR_APP") yields "Stato attivazione per {0}", and
   * MessageFormat.format of that string with the argument "X" gives "Stato attivazione per X".
   * None of the pattern values contains an apostrophe, which MessageFormat treats as a quote
   * character. Values such as "l'utente" have no placeholders. Values ending in ": " read as
   * prefixes, so text joined after them needs no separator of its own. Each \" produces a literal
   * double quote in the message.
   */
  static final Object[][] contents =

  {
   {
    "ORACLE_HOME_NOT_SET",
    "Variabile di ambiente ORACLE_HOME non impostata"
    },
   { 
    "NO_SUBSTITUTION_VARIABLES",
    "Variabile di sostituzione non specificata. È necessario specificare almeno una variabile di sostituzione." 
    },
  
   { 
    "UNABLE_TO_WRITE_TO_LOG_FILE",
    "Impossibile creare il file di log. I messaggi di log verranno reindirizzati al flusso di errori standard." 
    },
   { 
    "INPUT_FILE_DOES_NOT_EXIST",
    "Il file di input specificato non esiste" 
    },
   { 
    "OUTPUT_FILE_ALREADY_EXISTS",
    "Impossibile creare il file di output. Il file di output esiste già." 
    },
   { 
    "INPUT_FILE_ACCESS_RESTRICTION",
    "Accesso negato. Impossibile leggere dal file di input." 
    },
   { 
    "OUTPUT_FILE_ACCESS_RESTRICTION",
    "Accesso negato. Impossibile creare il file di output." 
    },
   { 
    "INPUT_FILE_NO_DATA",
    "Controllare il file di input. Il file di input è di zero byte." 
    },
   { 
    "NOT_ALL_PARAMETERS_ARE_PROVIDED",
    "Non sono stati forniti tutti i parametri richiesti. I parametri richiesti sono Input_file, Output_file e almeno una variabile di sostituzione." 
    },
   { 
    "PARAMETER_NAME_NOT_SPECIFIED",
    "Nome del parametro non specificato. Specificare il nome del parametro."
    },
   { 
    "PARAMETER_VALUE_NOT_SPECIFIED",
    "Valore del parametro non specificato. Specificare il valore del parametro."
    },
   { 
    "ERROR_WHILE_PARSING_PARAMETER",
    "Errore durante l'analisi dei parametri di input. Verificare l'errore."
    },
   { 
    "INPUT_PARAMETER_NOT_SPECIFIED",
    "Parametro Input_File non specificato. Specificare il parametro." 
    },
   { 
    "OUTPUT_PARAMETER_NOT_SPECIFIED",
    "Parametro Output_File non specificato. Specificare il parametro." 
    },
   { 
    "MIGRATIONS_STARTS",
    "Inizio migrazione dei dati LDIF in OID" 
    },
   { 
    "INPUT_FILE",
    "File di input" 
    },
   { 
    "OUTPUT_FILE",
    "File di output" 
    },
   { 
    "SUBSTITUTION_VARIABLES",
    "Variabili di sostituzione" 
    },
   { 
    "MIGRATION_ERROR",
    "Si è verificato un errore durante la migrazione dei dati da LDIF in OID" 
    },
   { 
    "MIGRATION_COMPLETE",
    "Migrazione dei dati LDIF completata. Migrazione di tutte le voci completata." 
    },
   { 
    "MIGRATION_FAILED",
    "Migrazione dei dati LDIF non riuscita. La migrazione non è stata completata per tutte le voci." 
    },
   { 
    "HOST_PARAMETER_NOT_SPECIFIED",
    "Nome del server delle directory non specificato. Specificare il parametro host quando si utilizza l'opzione -lookup."
    },
   
   {"BIND_DN_PARAMETER_NOT_SPECIFIED",
    "Nome del parametro DN di autenticazione non specificato. Specificare il parametro \"DN\" se si usa l'opzione \"-lookup | -load | -reconcile\"."
    },
   { 
    "INVALID_PORT_NUMBER_SPECIFIED",
    "Il numero di porta specificato non è valido"
    },
   
   { 
    "UNABLE_TO_CONNECT_TO_DIR",
    "Impossibile stabilire la connessione alla directory. Verificare i parametri di input: host, porta, dn e password."
    },
   { 
    "SUBSCRIBER_RETRIEVAL_ERROR",
    "Si è verificata un'eccezione di denominazione durante il recupero delle informazioni sul sottoscrittore dalla directory. Verificare i parametri di input." 
    },
   { 
    "SUBSTITUTION_VARIALBE_NOT_FOUND",
    "Non sono state definite tutte le variabili di sostituzione nel server delle directory specificato" 
    },
   { 
    "SAME_INPUT_AND_OUTPUT_FILE",
    "Impossibile specificare lo stesso nome file per il file di input e il file di output" 
    },
   { 
    "SAME_OUTPUT_AND_LOG_FILE",
    "Impossibile specificare lo stesso nome file per il file di log e il file di output" 
    },
   { 
    "SAME_INPUT_AND_LOG_FILE",
    "Impossibile specificare lo stesso nome file per il file di log e il file di input" 
    },
   { 
    "PARAMETER_INVALID",
    "Il parametro non è valido" 
    },
   { 
    "PARAMETER_NULL",
    "Il parametro è nullo" 
    },
   { 
    "NAMINGEXCEPTION_SEARCH",
    "Eccezione di denominazione restituita durante la ricerca in" 
    },
   { 
    "GENERAL_ERROR_SEARCH",
    "Errore generale durante l'esecuzione della ricerca" 
    },
   {"NO_SUBSCRIBER_FOUND", 
    "Non è stato trovato alcun sottoscrittore nella base di ricerca dei sottoscrittori"}, 
   {"INVALID_SUBSCRIBER_CTX",
    "Contesto Oracle non valido nel sottoscrittore"}, 
   {"CANNOT_FIND_ATTRIBUTE",
    "Impossibile restituire l'attributo riportato di seguito"}, 
   {"CANNOT_FIND_SUBSCRIBER",
    "Impossibile trovare il sottoscrittore"}, 
   {"CANNOT_FIND_USER",
    "Impossibile trovare l'utente"}, 
   {"INVALID_ROOT_CTX",
    "Contesto Oracle radice non valido."}, 
   {"NO_MATCHING_SUBSCRIBER",
    "Non è stato trovato alcun sottoscrittore corrispondente"}, 
   {"UNABLE_SET_CONTROLS",
    "Errore nell'impostazione dei controlli"}, 
   {"UNABLE_AUTHENTICATE_USER",
    "Impossibile autenticare l'utente"}, 
   {"MULTIPLE_SUBSCRIBER_FOUND",
    "Sono stati trovati più sottoscrittori nella base di ricerca dei sottoscrittori"}, 
   {"MULTIPLE_USER_FOUND",
    "Sono stati trovati più utenti sotto lo stesso sottoscrittore"}, 
   {"COMMUNICATION_EXCEPTION",
    "Eccezione di comunicazione durante un'operazione JNDI."}, 
   {"LDIFLOADER_PARSE_ERROR",
    "Si è verificato un errore durante l'analisi di questo file: "},
   {"LDIFLOADER_LDIF_ENTRY_ERROR",
    "Si è verificato un errore durante il caricamento di questo record LDIF: "},
   {"ORACLECONTEXT_CREATION_ERROR",
    "Errore durante la creazione del contesto Oracle: "}, 
   {"ORACLECONTEXT_RESOLVE_ERROR",
    "Errore durante la risoluzione del contesto Oracle: "}, 
   {"ORACLECONTEXT_UPGRADE_ERROR",
    "Errore durante l'aggiornamento del contesto Oracle: "}, 
   {"ORACLESCHEMA_CREATION_ERROR",
    "Errore durante la creazione dello schema Oracle"}, 
   {"ORACLESCHEMA_UPGRADE_ERROR",
    "Errore durante l'aggiornamento dello schema Oracle"}, 
   {"PROPERTY_PARSING_ERROR",
    "Errore durante l'analisi dell'attributo in Property: "},
   {"PROPERTYSET_PARSING_ERROR",
    "Errore durante l'analisi di NamingEnumeration in PropertySet"}, 
   {"PROPERTYSET_FETCH_ERROR",
    "Impossibile recuperare altri attributi di questo PropertySet"}, 
   {"PROPERTYSETCOLLECTION_CONVERT_ERROR",
    "Impossibile convertire NamingEnumeration in PropertySetCollection"}, 
   {"MISSING_SUBSCRIBER_SEARCHBASE",
    "Impossibile recuperare la base di ricerca dei sottoscrittori"}, 
   {"SUBSCRIBER_LOOKUP_ERROR",
    "Errore durante la ricerca del sottoscrittore"}, 
   {"MISSING_SUBSCRIBER_NICKNAME",
    "Impossibile recuperare l'attributo dello pseudonimo del sottoscrittore"}, 
   {"SUBSCRIBER_EXISTS",
    "Impossibile creare il sottoscrittore poiché esiste già"},
   {"INVALID_ORACLE_HOME",
    "Valore di ORACLE_HOME mancante o non valido"},
   {"SUBSCRIBER_NOT_EXISTS",
    "Sottoscrittore inesistente: "},
   {"INVALID_SUBSCRIBER_ORACLE_CONTEXT",
    "Contesto Oracle del sottoscrittore non valido. Impostare i seguenti attributi nella voce comune:"},
   {"INVALID_USER_SEARCH_BASE",
    "Base di ricerca utente non valida: "}, 
   {"INVALID_GROUP_SEARCH_BASE",
    "Base di ricerca gruppo non valida: "}, 
   {"USER_NOT_EXISTS",
    "L'utente non esiste: "}, 
   {"INVALID_USER_CREATE_BASE",
    "Base di creazione utente non valida: "}, 
   {"NEED_USER_CREATE_BASE",
    "Specificare una base di creazione utente, poiché ne esiste più di una."}, 
   {"USER_EXISTS",
    "Impossibile creare l'utente poiché esiste già."}, 
   {"MISSING_MANDATORY_ATTRIBUTE",
    "Impossibile creare la voce: attributi obbligatori mancanti."},
   {"REALM_RETRIEVAL_ERROR",
    "Eccezione di denominazione durante il recupero delle informazioni sul realm dalla directory. Verificare i parametri di input."},
   {"NO_REALM_FOUND",
    "Non è stato trovato alcun realm nella base di ricerca del realm."},
   {"INVALID_REALM_CTX",
    "Contesto Oracle non valido in realm."},
   {"CANNOT_FIND_REALM",
    "Impossibile trovare il realm."},
   {"NO_MATCHING_REALM",
    "Nessun realm corrispondente trovato."},
   {"MULTIPLE_REALM_FOUND",
    "Sono stati trovati più realm nella base di ricerca del realm."},
   {"MULTIPLE_REALM_USER_FOUND",
    "Sono stati trovati più utenti nello stesso realm."},
   {"MISSING_REALM_SEARCHBASE",
    "Impossibile recuperare la base di ricerca del realm."},
   {"REALM_LOOKUP_ERROR",
    "Si è verificato un errore durante la ricerca del realm."},
   {"REALM_CREATION_ERROR",
    "Si è verificato un errore durante la creazione del realm."},
   {"REALM_ALREADY_EXISTS_ERROR",
    "Un realm con il nome specificato esiste già. Impossibile creare un altro realm con lo stesso nome."},
   {"MISSING_REALM_NICKNAME",
    "Impossibile recuperare l'attributo dello pseudonimo del realm."},
   {"REALM_EXISTS",
    "Impossibile creare il realm. Il realm esiste già."}, 
   {"REALM_NOT_EXISTS",
    "Il realm non esiste: "}, 
   {"INVALID_REALM_ORACLE_CONTEXT",
    "Contesto Oracle realm non valido. È necessario impostare i seguenti attributi nella voce comune:"}, 
   {"PROV_PROFILE_SUCCESS",
    "Il profilo di attivazione per l'applicazione è stato creato."}, 
   {"PROV_PROFILE_MOD_SUCCESS",
    "Il profilo di attivazione per l'applicazione è stato modificato."}, 
   {"PROV_PROFILE_FAILURE",
    "Impossibile creare il profilo di attivazione per l'applicazione."},
   {"PROV_PROFILE_MOD_FAILURE",
    "Impossibile modificare il profilo di attivazione per l'applicazione"},
   {"PROV_PROFILE_EXISTS",
    "Il profilo di attivazione per l'applicazione esiste già."},
   {"PROV_PROFILE_ENABLED",
    "Profilo di attivazione abilitato."},
   {"PROV_PROFILE_DISABLED",
    "Profilo di attivazione disabilitato."},
   {"PROV_PROFILE_ALREADY_ENABLED",
    "Questo profilo di attivazione è già abilitato."},
   {"PROV_PROFILE_ALREADY_DISABLED",
    "Questo profilo di attivazione è già disabilitato."},
   {"PROV_PROFILE_LAST_PROC",
    "Ultima elaborazione del profilo di attivazione alle:"},
   {"PROV_PROFILE_LAST_SUCCESS_PROC",
    "Elaborazione del profilo di attivazione riuscita alle:"},
   {"PROV_PROFILE_HAS_ERRORS",
    "Il profilo di attivazione contiene i seguenti errori:"},
   {"PROV_PROFILE_INVALID_OPERATION",
    "L'operazione specificata non è supportata."},
   {"PROV_PROFILE_CONN_ERR",
    "Impossibile connettersi a OID. Controllare i parametri ldap_host e ldap_port."},
   {"PROV_PROFILE_AUTH_ERR",
    "Credenziali della directory non valide. Controllare i parametri ldap_user_dn e ldap_user_password."},
   {"PROV_PROFILE_INVALID_APP_DN",
    "DN applicazione specificato non valido."},
   {"PROV_PROFILE_INVALID_ORG_DN",
    "DN organizzazione specificato non valido."},
   {"PROV_PROFILE_NO_PARAM",
    "parametro non specificato."},
   {"PROV_PROFILE_NO_STATUS",
    "Impossibile ottenere lo stato del profilo di attivazione."},
   {"PROV_PROFILE_NOT_FOUND",
    "Il profilo di attivazione non esiste."},
   {"PROV_PROFILE_FOUND",
    "Il profilo di attivazione esiste."},
   {"PROV_PROFILE_DELETED",
    "Eliminazione del profilo di attivazione completata."},
   {"PROV_PROFILE_DELETE_FAILURE",
    "Impossibile eliminare il profilo di attivazione."},
   {"PROV_PROFILE_RESET_SUCCESS",
    "Reimpostazione del profilo di attivazione completata."},
   {"PROV_PROFILE_RESET_FAILURE",
    "Impossibile reimpostare il profilo di attivazione."}, 
   
   {"PROV_UNSUPPORTED_VERSION",
    "Versione di interfaccia non supportata "},
   {"PROV_MAND_ARG_MISSING",
    "Argomento obbligatorio mancante "},
   {"PROV_MAND_ARG_MISSING_FOR_OPRN",
    "Argomento obbligatorio mancante per l'operazione"},
   {"PROV_UNSUPPORTED_ARG",
    "Argomento non supportato "},
   {"PROV_ARG_VAL_INVALID",
    "Valore non valido per l'argomento "},
   {"PROV_INTERFACE_MISMATCH",
    "La versione di interfaccia specificata non corrisponde a quella del profilo "},
  /*User status strings */
   {"USER_PROVISIONING_STATUS",
    "Stato attivazione"},
   {"USER_PROVISIONING_STATUS_FOR_APP",
    "Stato attivazione per {0}"},
   {"PROVISIONING_REQUIRED",
    "In sospeso"},
   {"PROVISIONING_NOT_REQUIRED",
    "Non richiesta"},
   {"PROVISIONING_SUCCESSFUL",
    "Completata"},
   {"PROVISIONING_FAILURE",
    "Non riuscita"},
   {"PROVISIONING_IN_PROGRESS",
    "In corso"},
   {"DEPROVISIONING_REQUIRED",
    "Annullamento attivazione in sospeso"},
   {"DEPROVISIONING_SUCCESSFUL",
    "Annullamento attivazione completato"},
   {"DEPROVISIONING_FAILURE",
    "Annullamento attivazione non riuscito"},
   {"DEPROVISIONING_IN_PROGRESS",
    "Annullamento attivazione in corso"},
   {"PENDING_UPGRADE",
    "Aggiornamento in sospeso"},
   {"UPGRADE_IN_PROGRESS",
    "Aggiornamento in corso"},
   {"UPGRADE_FAILURE",
    "Aggiornamento non riuscito"},
   {"NOT PROVISIONED",                   
    "Non attivato"},
   {"STATUS_UNKNOWN",
    "Sconosciuto"},   
   
  {"PARAMETER_MANDATORY_MISSING", 
   "Parametro obbligatorio mancante. Specificare: {0}"},
  {"PARAMETER_UNKNOWN_FLAG", 
   "Opzione non riconosciuta. Verificare: -{0}"},
  {"PARAMETER_DUPLICATE",  
   "Parametro già specificato. Verificare: {0}"},
  {"PARAMETER_TAKES_NO_ARGUMENT", 
   "Il parametro non richiede alcun valore di argomento. Verificare: -{0}"},
  {"PARAMETER_INVALID_ARGUMENT_VALUE", 
   "È stato specificato un valore non valido per il parametro \"{0}\". Verificare: {1}"},
  {"PARAMETER_UNKNOWN", 
   "È stato individuato un parametro sconosciuto. Verificare: {0}"},
  {"FILE_DOES_NOT_EXIST", 
   "Il file specificato non esiste: {0}"},
  {"FILE_ALREADY_EXISTS", 
   "Il file specificato esiste già: {0}"},
  {"FILE_NOT_READABLE", 
   "Impossibile leggere dal file specificato: {0}"},
  {"FILE_NOT_WRITABLE", 
   "Impossibile scrivere sul file specificato: {0}"},
  {"FILE_EMPTY", 
   "Il file specificato non contiene dati: {0}"},
  {"FILE_NOT_CREATABLE", 
   "Impossibile creare il file specificato: {0}"}
   
  
  } ;
}
