/*
 * Supplies Swedish text for this package's utility message keys as a ListResourceBundle whose
 * key/value table is handed to the library through getContents. ResourceBundle.getBundle chooses
 * this class by its "_sv" suffix when the requested locale is Swedish. On the first key request,
 * ListResourceBundle turns the table into a lookup map, and each message is then read by its
 * string key with getString. The messages cover file and parameter checks, directory connection
 * and search errors, LDIF migration, subscriber, realm and user lookups, and provisioning profile
 * and status labels.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; all lookup, caching and parent fallback come from
 * ListResourceBundle and ResourceBundle. A lookup key must match a table key exactly as written,
 * including "NOT PROVISIONED" with its space and "SUBSTITUTION_VARIALBE_NOT_FOUND" spelled as
 * shown. If a key is in neither this table nor any parent bundle in the chain, getString throws
 * MissingResourceException.
 */
public class UtilityResource_sv extends ListResourceBundle {
  static final Object[][] contents = {
      {"ORACLE_HOME_NOT_SET", "Miljövariabeln ORACLE_HOME har inte ställts in"},
      {"NO_SUBSTITUTION_VARIABLES", "Ingen ersättningsvariabel har angetts. Du måste ange minst en ersättningsvariabel."},
      {"UNABLE_TO_WRITE_TO_LOG_FILE", "Kan inte skapa loggfil. Loggmeddelandena omdirigeras till standardfelflödet"},
      {"INPUT_FILE_DOES_NOT_EXIST", "Den angivna indatafilen finns inte"},
      {"OUTPUT_FILE_ALREADY_EXISTS", "Kan inte skapa utdatafilen. Utdatafilen finns redan"},
      {"INPUT_FILE_ACCESS_RESTRICTION", "Åtkomst nekad, kan inte läsa från indatafilen"},
      {"OUTPUT_FILE_ACCESS_RESTRICTION", "Åtkomst nekad, kan inte skriva till utdatafilen"},
      {"INPUT_FILE_NO_DATA", "Kontrollera indatafilen. Indatafilen var noll byte"},
      {"NOT_ALL_PARAMETERS_ARE_PROVIDED", "Alla obligatoriska parametrar har inte angetts. De obligatoriska parametrarna är Input_file, Output_file och minst en ersättningsvariabel"},
      {"PARAMETER_NAME_NOT_SPECIFIED", "Inget parameternamn har angetts. Ange detta"},
      {"PARAMETER_VALUE_NOT_SPECIFIED", "Inget parametervärde har angetts. Ange detta"},
      {"ERROR_WHILE_PARSING_PARAMETER", "Fel vid analys av indataparametrarna. Verifiera detta"},
      {"INPUT_PARAMETER_NOT_SPECIFIED", "Parametern Input_File har inte specificerats. Gör detta"},
      {"OUTPUT_PARAMETER_NOT_SPECIFIED", "Parametern Output_File har inte specificerats. Gör detta"},
      {"MIGRATIONS_STARTS", "Migrering av LDIF-data till OID startar"},
      {"INPUT_FILE", "Indatafil"},
      {"OUTPUT_FILE", "Utdatafil"},
      {"SUBSTITUTION_VARIABLES", "Ersättningsvariabler"},
      {"MIGRATION_ERROR", "Ett fel uppstod när LDIF-data skulle migreras till OID"},
      {"MIGRATION_COMPLETE","Migrering av LDIF-data har slutförts. Alla poster har migrerats"},
      {"MIGRATION_FAILED","Migrering av LDIF-data misslyckades. Inte alla poster migrerades"},
      {"HOST_PARAMETER_NOT_SPECIFIED", "Inget katalogservernamn har angetts. När alternativet -lookup används måste parametern värd anges"},
      {"BIND_DN_PARAMETER_NOT_SPECIFIED" , "Inget namn har angetts för bindningsparametern Dn. När alternativet \"-lookup | -load | -reconcile\" används måste parametern \"DN\" anges"},
      {"INVALID_PORT_NUMBER_SPECIFIED", "Det angivna portnumret är ogiltigt"},
      {"UNABLE_TO_CONNECT_TO_DIR", "Kan inte upprätta anslutning till katalogen. Verifiera indataparametrarna: värd, port, dn och lösenord"},
      {"SUBSCRIBER_RETRIEVAL_ERROR", "NamingException uppstod när prenumerantinformationen skulle hämtas från katalogen. Verifiera indataparametrarna"},
      {"SUBSTITUTION_VARIALBE_NOT_FOUND", "Alla ersättningsvariabler är inte definierade på den angivna katalogservern"},
      {"SAME_INPUT_AND_OUTPUT_FILE", "Det går inte att ange samma filnamn för indatafilen som utdatafilen"},
      {"SAME_OUTPUT_AND_LOG_FILE", "Det går inte att ange samma filnamn för loggfilen som utdatafilen"},
      {"SAME_INPUT_AND_LOG_FILE", "Det går inte att ange samma namn för loggfilen som indatafilen"},
      {"PARAMETER_INVALID", "Parametern är ogiltig"},
      {"PARAMETER_NULL", "Parametern är null"},
      {"NAMINGEXCEPTION_SEARCH", "NamingException uppstod vid sökning under"},
      {"GENERAL_ERROR_SEARCH", "Generellt fel vid sökning"},
      {"NO_SUBSCRIBER_FOUND", "Ingen prenumerant kunde hittas under prenumerantsökbasen"},
      {"INVALID_SUBSCRIBER_CTX", "Ogiltig Oracle-kontext under prenumeranten"},
      {"CANNOT_FIND_ATTRIBUTE", "Kan inte returnera följande attribut"},
      {"CANNOT_FIND_SUBSCRIBER", "Kan inte hitta prenumeranten"},
      {"CANNOT_FIND_USER", "Kan inte hitta användaren"},
      {"INVALID_ROOT_CTX", "Ogiltig Oracle-rotkontext."},
      {"NO_MATCHING_SUBSCRIBER", "Ingen matchande prenumerant kunde hittas"},
      {"UNABLE_SET_CONTROLS", "Fel vid inställning av kontroller"},
      {"UNABLE_AUTHENTICATE_USER", "Kan inte autentisera användaren"},
      {"MULTIPLE_SUBSCRIBER_FOUND", "Flera prenumeranter hittades under prenumerantsökbasen"},
      {"MULTIPLE_USER_FOUND", "Flera användare hittades under samma prenumerant"},
      {"COMMUNICATION_EXCEPTION", "Kommunikationsundantag uppstod under JNDI-operationen"},
      {"LDIFLOADER_PARSE_ERROR", "Fel uppstod vid tolkning av följande fil: "},
      {"LDIFLOADER_LDIF_ENTRY_ERROR", "Fel uppstod vid inläsning av följande LDIF-post: "},
      {"ORACLECONTEXT_CREATION_ERROR", "fel uppstod när Oracle-kontext skapades: "},
      {"ORACLECONTEXT_RESOLVE_ERROR", "Fel uppstod när Oracle-kontext löstes ut: "},
      {"ORACLECONTEXT_UPGRADE_ERROR", "fel uppstod när Oracle-kontext uppgraderades: "},
      {"ORACLESCHEMA_CREATION_ERROR", "Fel uppstod när Oracle-schema skapades"},
      {"ORACLESCHEMA_UPGRADE_ERROR", "Fel uppstod när Oracle-schema uppgraderades"},
      {"PROPERTY_PARSING_ERROR", "Fel uppstod när attribut i följande egenskap tolkades: "},
      {"PROPERTYSET_PARSING_ERROR", "Fel uppstod när NamingEnumeration i PropertySet tolkades"},
      {"PROPERTYSET_FETCH_ERROR", "Kunde inte hämta ytterligare attribut för PropertySet"},
      {"PROPERTYSETCOLLECTION_CONVERT_ERROR", "Kunde inte omvandla NamingEnumeration till PropertySetCollection"},
      {"MISSING_SUBSCRIBER_SEARCHBASE", "Kunde inte hämta prenumerantsökbas"},
      {"SUBSCRIBER_LOOKUP_ERROR", "Fel uppstod vid sökning efter prenumerant"},
      {"MISSING_SUBSCRIBER_NICKNAME", "Kunde inte hämta kortnamnsattributet för prenumeranten"},
      {"SUBSCRIBER_EXISTS", "Kunde inte skapa prenumeranten - prenumeranten finns redan"},
      {"INVALID_ORACLE_HOME", "Värdet ORACLE_HOME saknas eller är ogiltigt"},
      {"SUBSCRIBER_NOT_EXISTS", "Prenumeranten finns inte:  "},
      {"INVALID_SUBSCRIBER_ORACLE_CONTEXT", "Ogiltig Oracle-kontext för prenumerant - följande attribut måste vara angivna i den allmänna posten:"},
      {"INVALID_USER_SEARCH_BASE", "Ogiltig användars\u00f6kbas: "},
      {"INVALID_GROUP_SEARCH_BASE", "Ogiltig grupps\u00f6kbas: "},
      {"USER_NOT_EXISTS", "Anv\u00e4ndaren finns inte:  "},
      {"INVALID_USER_CREATE_BASE", "Ogiltig bas för att skapa användare: "},
      {"NEED_USER_CREATE_BASE", "Måste ange bas för att skapa användare - det finns flera baser för att skapa användare"},
      {"USER_EXISTS", "Kunde inte skapa användare - användaren finns redan"},
      {"MISSING_MANDATORY_ATTRIBUTE" , "Kunde inte skapa posten - obligatoriska attribut saknas"},
      {"REALM_RETRIEVAL_ERROR", "NamingException uppstod när resursinformationen skulle hämtas från katalogen. Verifiera indataparametrarna"},
      {"NO_REALM_FOUND","Ingen resurs kunde hittas under resurssökbasen"},
      {"INVALID_REALM_CTX", "Ogiltig Oracle-kontext under resursen"},
      {"CANNOT_FIND_REALM", "Kan inte hitta resursen"},
      {"NO_MATCHING_REALM", "Ingen matchande resurs kunde hittas"},
      {"MULTIPLE_REALM_FOUND", "Flera resurser hittades under resurssökbasen"},
      {"MULTIPLE_REALM_USER_FOUND", "Flera användare hittades under samma resurs"},
      {"MISSING_REALM_SEARCHBASE", "Kunde inte hämta resurssökbas"},
      {"REALM_LOOKUP_ERROR", "Fel uppstod vid sökning efter resurs"},
      {"REALM_CREATION_ERROR", "Fel uppstod när resursen skulle skapas"},
      {"REALM_ALREADY_EXISTS_ERROR", "En resurs med det angivna namnet finns redan. Det går inte att skapa en till resurs med samma namn."},
      {"MISSING_REALM_NICKNAME", "Kunde inte hämta kortnamnsattributet för resursen"},
      {"REALM_EXISTS", "Kunde inte skapa resursen - resursen finns redan"},
      {"REALM_NOT_EXISTS", "Resursen finns inte:   "},
      {"INVALID_REALM_ORACLE_CONTEXT", "Ogiltig Oracle-kontext för resurs - följande attribut måste vara angivna i den allmänna posten:"},
     {"PROV_PROFILE_SUCCESS", "En aktiveringsprofil för applikationen har skapats."},
{"PROV_PROFILE_MOD_SUCCESS", "Aktiveringsprofilen för applikationen har ändrats."},

{"PROV_PROFILE_FAILURE", "Det gick inte att skapa en aktiveringsprofil för applikationen."},
{"PROV_PROFILE_MOD_FAILURE", "Det gick inte att ändra aktiveringsprofilen för applikationen."},

{"PROV_PROFILE_EXISTS", "Det finns redan en aktiveringsprofil för applikationen."},

{"PROV_PROFILE_ENABLED", "Aktiveringsprofilen är aktiverad."},
{"PROV_PROFILE_DISABLED", "Aktiveringsprofilen är avaktiverad."},

{"PROV_PROFILE_ALREADY_ENABLED", "Aktiveringsprofilen är redan aktiverad."},
{"PROV_PROFILE_ALREADY_DISABLED", "Aktiveringsprofilen är redan avaktiverad."},

{"PROV_PROFILE_LAST_PROC", "Aktiveringsprofilen bearbetades senast klockan:"},
{"PROV_PROFILE_LAST_SUCCESS_PROC", "Aktiveringsprofilen bearbetades utan fel klockan:"},

{"PROV_PROFILE_HAS_ERRORS", "Aktiveringsprofilen har följande fel:"},


{"PROV_PROFILE_INVALID_OPERATION", "Den angivna åtgärden stöds inte."},
{"PROV_PROFILE_CONN_ERR", "Kunde inte ansluta till OID. Kontrollera parametrarna ldap_host och ldap_port."},

{"PROV_PROFILE_AUTH_ERR", "Ogiltig katalogreferens. Kontrollera parametrarna ldap_user_dn och ldap_user_password."},
{"PROV_PROFILE_INVALID_APP_DN", "Det angivna applikationsnamnet är ogiltigt."},
{"PROV_PROFILE_INVALID_ORG_DN", "Det angivna organisationsnamnet är ogiltigt."},

{"PROV_PROFILE_NO_PARAM", "-parametern har inte angetts."},

{"PROV_PROFILE_NO_STATUS", "Kan inte erhålla aktiveringsprofilens status."},
{"PROV_PROFILE_NOT_FOUND", "Det finns ingen aktiveringsprofil..."},
{"PROV_PROFILE_FOUND", "Aktiveringsprofilen finns..."},

{"PROV_PROFILE_DELETED", "Aktiveringsprofilen har tagits bort."},
{"PROV_PROFILE_DELETE_FAILURE", "Kunde inte ta bort aktiveringsprofilen."},

{"PROV_PROFILE_RESET_SUCCESS", "Aktiveringsprofilen har återställts."},
{"PROV_PROFILE_RESET_FAILURE", "Kunde inte återställa aktiveringsprofilen."},
{"PROV_UNSUPPORTED_VERSION", "Gränssnittsversion som inte kan användas "},
{"PROV_MAND_ARG_MISSING", "Obligatoriskt argument saknas "},
{"PROV_MAND_ARG_MISSING_FOR_OPRN", "Obligatoriskt argument för operationen saknas"},
{"PROV_UNSUPPORTED_ARG", "Argument som inte kan användas "},
{"PROV_ARG_VAL_INVALID", "Ogiltigt värde för argument "},
{"PROV_INTERFACE_MISMATCH", "Den angivna gränssnittsversionen överensstämmer inte med profilgränssnittsversionen "},

      // User Provisioning Status
      {"USER_PROVISIONING_STATUS", "Aktiveringsstatus"},
      {"USER_PROVISIONING_STATUS_FOR_APP", "Aktiveringsstatus för {0}"},
      {"PROVISIONING_REQUIRED", "Avvaktande"},
      {"PROVISIONING_NOT_REQUIRED", "Inte begärd"},
      {"PROVISIONING_SUCCESSFUL", "Utförd"},
      {"PROVISIONING_FAILURE", "Misslyckades"},
      {"PROVISIONING_IN_PROGRESS", "Pågår"},
      {"DEPROVISIONING_REQUIRED", "Avvaktar borttagning av försörjning"},
      {"DEPROVISIONING_SUCCESSFUL", "Borttagning av försörjning lyckades"},
      {"DEPROVISIONING_FAILURE", "Borttagning av försörjning misslyckades"},
      {"DEPROVISIONING_IN_PROGRESS", "Borttagning av försörjning pågår"},
      {"PENDING_UPGRADE", "Avvaktar uppgradering"},
      {"UPGRADE_IN_PROGRESS", "Uppgradering pågår"},
      {"UPGRADE_FAILURE", "Uppgraderingen misslyckades"},
      {"NOT PROVISIONED", "Inte aktiverad"},
      {"STATUS_UNKNOWN", "Okänd"},

    {"PARAMETER_MANDATORY_MISSING", "Obligatorisk parameter saknas. Ange parametern: {0}"},
    {"PARAMETER_UNKNOWN_FLAG", "Okänt alternativ. Bekräfta: -{0}"},
    {"PARAMETER_DUPLICATE", "Parametern har redan angetts. Bekräfta: {0}"},
    {"PARAMETER_TAKES_NO_ARGUMENT", "Det går inte att ange argumentvärden för parametern. Bekräfta: -{0}"},
    {"PARAMETER_INVALID_ARGUMENT_VALUE", "Ogiltigt värde har angetts för parametern \"{0}\". Bekräfta: {1}"},
    {"PARAMETER_UNKNOWN", "Okänd parameter påträffades. Bekräfta: {0}"},
    {"FILE_DOES_NOT_EXIST", "Den angivna filen finns inte: {0}"},
    {"FILE_ALREADY_EXISTS", "Den angivna filen finns redan: {0}"},
    {"FILE_NOT_READABLE", "Det går inte att läsa från den angivna filen: {0}"},
    {"FILE_NOT_WRITABLE", "Det går inte att skriva till den angivna filen: {0}"},
    {"FILE_EMPTY", "Den angivna filen innehåller inga data: {0}"},
    {"FILE_NOT_CREATABLE", "Det går inte att skapa den angivna filen: {0}"}

  };

  /**
   * Returns the static table itself, not a copy, on every call. ListResourceBundle reads it when
   * it first builds its lookup map and then keeps that map. The table is therefore filled in by
   * the static initializer before any lookup can happen.
   */
  public Object[][] getContents() {
    return contents;
  }
};
