/*
 * Supplies Dutch-language texts for utility, LDIF migration, directory lookup, realm, subscriber
 * and provisioning-profile messages, keyed by fixed identifier strings. The Java ResourceBundle
 * machinery selects this class by its _nl name suffix when a Dutch locale is requested, then calls
 * getContents once to build its key-to-text table. Callers never touch the array directly: they
 * ask the bundle for a key and get back the Dutch string, or fall back along the parent bundle
 * chain when this class has no entry for that key.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, this class only has to provide the key/value pairs; lookup,
 * caching and parent fallback come from the base class. A getString on a key that is absent here
 * and in every parent bundle throws MissingResourceException, so any key a caller uses must exist
 * somewhere in the chain. Adding a key here only changes Dutch output; other locales keep their
 * own texts.
 */
public class UtilityResource_nl extends ListResourceBundle
  {
  /**
   * Returns the shared static array itself rather than a copy. ListResourceBundle reads it on the
   * first lookup and copies each pair into an internal map, so edits made to the array after that
   * point do not reach callers. Each inner array is read as index 0 for the key and index 1 for
   * the value, and a null in either position makes that loading step throw NullPointerException.
   */
  public Object[][] getContents() { return contents; }

  static final Object[][] contents =
   {
    {
      "ORACLE_HOME_NOT_SET",
      "De omgevingsvariabele ORACLE_HOME is niet ingesteld."
    }
    ,
    {
      "NO_SUBSTITUTION_VARIABLES",
      "De vervangingsvariabele is niet opgegeven. Er moet minstens \u00E9\u00E9n vervangingsvariabele worden opgegeven."
    }
    ,
    {
      "UNABLE_TO_WRITE_TO_LOG_FILE",
      "Kan logbestand niet aanmaken. De logberichten worden doorgestuurd naar de standaard-foutenstream."
    }
    ,
    {
      "INPUT_FILE_DOES_NOT_EXIST",
      "Het opgegeven invoerbestand bestaat niet."
    }
    ,
    {
      "OUTPUT_FILE_ALREADY_EXISTS",
      "Kan het uitvoerbestand niet aanmaken, omdat het reeds bestaat."
    }
    ,
    {
      "INPUT_FILE_ACCESS_RESTRICTION",
      "De toegang is geweigerd, omdat het invoerbestand niet kan worden gelezen."
    }
    ,
    {
      "OUTPUT_FILE_ACCESS_RESTRICTION",
      "De toegang is geweigerd, omdat het invoerbestand niet kan worden aangemaakt."
    }
    ,
    {
      "INPUT_FILE_NO_DATA",
      "Controleer het invoerbestand. Het invoerbestand is nul bytes."
    }
    ,
    {
      "NOT_ALL_PARAMETERS_ARE_PROVIDED",
      "Niet alle vereiste parameters zijn opgegeven. De vereiste parameters zijn Input_file, Output_file en minstens \u00E9\u00E9n vervangingsvariabele."
    }
    ,
    {
      "PARAMETER_NAME_NOT_SPECIFIED",
      "De parameternaam is niet opgegeven. Geef een naam op."
    }
    ,
    {
      "PARAMETER_VALUE_NOT_SPECIFIED",
      "De parameterwaarde is niet opgegeven. Geef een waarde op."
    }
    ,
    {
      "ERROR_WHILE_PARSING_PARAMETER",
      "Fout tijdens ontleden van de invoerparameters. Controleer de invoerparameters."
    }
    ,
    {
      "INPUT_PARAMETER_NOT_SPECIFIED",
      "De parameter Input_File is niet opgegeven. Geef deze parameter op."
    }
    ,
    {
      "OUTPUT_PARAMETER_NOT_SPECIFIED",
      "De parameter Output_File is niet opgegeven. Geef deze parameter op."
    }
    ,
    {
      "MIGRATIONS_STARTS",
      "De migratie van LDIF-gegevens naar OID is gestart."
    }
    ,
    {
      "INPUT_FILE",
      "Invoerbestand"
    }
    ,
    {
      "OUTPUT_FILE",
      "Uitvoerbestand"
    }
    ,
    {
      "SUBSTITUTION_VARIABLES",
      "Vervangingsvariabelen"
    }
    ,
    {
      "MIGRATION_ERROR",
      "Er is een fout opgetreden tijdens migreren van LDIF-gegevens naar OID."
    }
    ,
    {
      "MIGRATION_COMPLETE",
      "De migratie van LDIF-gegevens is voltooid. Alle items zijn gemigreerd."
    }
    ,
    {
      "MIGRATION_FAILED",
      "De migratie van LDIF-gegevens is mislukt. Niet alle items zijn gemigreerd."
    }
    ,
    {
      "HOST_PARAMETER_NOT_SPECIFIED",
      "De naam van de directoryserver is niet opgegeven. Wanneer de optie -referentietabel wordt gebruikt, moet de hostparameter worden opgegeven."
    }
    ,
    {
      "BIND_DN_PARAMETER_NOT_SPECIFIED",
      "De naam van de bind Dn-parameter is niet opgegeven. Wanneer de optie \"-lookup | -load | -reconcile\"l wordt gebruikt, moet de Dn-parameter worden opgegeven."
    }
    ,
    {
      "INVALID_PORT_NUMBER_SPECIFIED",
      "Het opgegeven poortnummer is ongeldig."
    }
    ,
    {
      "UNABLE_TO_CONNECT_TO_DIR",
      "Kan geen verbinding met de directory tot stand brengen. Controleer de invoerparameters: host, port, dn & password"
    }
    ,
    {
      "SUBSCRIBER_RETRIEVAL_ERROR",
      "Er heeft zich een benamingsuitzondering voorgedaan tijdens het ophalen van de abonneegegevens uit de directory. Controleer de invoerparameters."
    }
    ,
    {
      "SUBSTITUTION_VARIALBE_NOT_FOUND",
      "Niet alle vervangingsvariabelen zijn gedefinieerd in de opgegeven directoryserver."
    }
    ,
    {
      "SAME_INPUT_AND_OUTPUT_FILE",
      "Voor het invoer- en uitvoerbestand kan niet dezelfde bestandsnaam worden opgegeven."
    }
    ,
    {
      "SAME_OUTPUT_AND_LOG_FILE",
      "Voor het logbestand en uitvoerbestand kan niet dezelfde bestandsnaam worden opgegeven."
    }
    ,
    {
      "SAME_INPUT_AND_LOG_FILE",
      "Voor het logbestand en invoerbestand kan niet dezelfde bestandsnaam worden opgegeven."
    }
    ,
    {
      "PARAMETER_INVALID",
      "Parameter is ongeldig."
    }
    ,
    {
      "PARAMETER_NULL",
      "Parameter is NULL."
    }
    ,
    {
      "NAMINGEXCEPTION_SEARCH",
      "NamingException is veroorzaakt bij zoeken onder"
    }
    ,
    {
      "GENERAL_ERROR_SEARCH",
      "Algemene fout tijdens uitvoeren van de zoekbewerking."
    }
    ,
    {
      "NO_SUBSCRIBER_FOUND",
      "Er is geen abonnee gevonden in de abonneezoekbasis."
    }
    ,
    {
      "INVALID_SUBSCRIBER_CTX",
      "Ongeldige Oracle context onder abonnee"
    }
    ,
    {
      "CANNOT_FIND_ATTRIBUTE",
      "Kan het volgende attribuut niet retourneren."
    }
    ,
    {
      "CANNOT_FIND_SUBSCRIBER",
      "Kan de abonnee niet vinden."
    }
    ,
    {
      "CANNOT_FIND_USER",
      "Kan de gebruiker niet vinden."
    }
    ,
    {
      "INVALID_ROOT_CTX",
      "Ongeldige Oracle startcontext."
    }
    ,
    {
      "NO_MATCHING_SUBSCRIBER",
      "Er is geen overeenkomende abonnee gevonden."
    }
    ,
    {
      "UNABLE_SET_CONTROLS",
      "Fout bij instellen van de besturingen."
    }
    ,
    {
      "UNABLE_AUTHENTICATE_USER",
      "Kan de gebruiker niet verifi\u00EBren."
    }
    ,
    {
      "MULTIPLE_SUBSCRIBER_FOUND",
      "Er zijn meerdere abonnees gevonden in de abonneezoekbasis."
    }
    ,
    {
      "MULTIPLE_USER_FOUND",
      "Er zijn meerdere gebruikers onder dezelfde abonnee gevonden."
    }
    ,
    {
      "COMMUNICATION_EXCEPTION",
      "Er is een communicatie-uitzondering aangetroffen tijdens de JNDI-bewerking."
    }
    ,
    {
      "LDIFLOADER_PARSE_ERROR",
      "Er is een fout aangetroffen tijdens het ontleden van dit bestand: "
    }
    ,
    {
      "LDIFLOADER_LDIF_ENTRY_ERROR",
      "Er is een fout aangetroffen tijdens het laden van dit LDIF-record: "
    }
    ,
    {
      "ORACLECONTEXT_CREATION_ERROR",
      "Fout bij het aanmaken van Oracle Context: "
    }
    ,
    {
      "ORACLECONTEXT_RESOLVE_ERROR",
      "Fout bij het herleiden van Oracle Context: "
    }
    ,
    {
      "ORACLECONTEXT_UPGRADE_ERROR",
      "Fout bij het upgraden van Oracle Context: "
    }
    ,
    {
      "ORACLESCHEMA_CREATION_ERROR",
      "Fout bij het aanmaken van Oracle Schema"
    }
    ,
    {
      "ORACLESCHEMA_UPGRADE_ERROR",
      "Fout bij het bijwerken van Oracle Schema"
    }
    ,
    {
      "PROPERTY_PARSING_ERROR",
      "Fout bij het ontleden van het attribuut in eigenschap: "
    }
    ,
    {
      "PROPERTYSET_PARSING_ERROR",
      "Fout bij het ontleden van NamingEnumeration in PropertySet"
    }
    ,
    {
      "PROPERTYSET_FETCH_ERROR",
      "Kan de extra attributen van deze PropertySet niet ophalen."
    }
    ,
    {
      "PROPERTYSETCOLLECTION_CONVERT_ERROR",
      "Kan NamingEnumeration niet converteren naar PropertySetCollection"
    }
    ,
    {
      "MISSING_SUBSCRIBER_SEARCHBASE",
      "Kan zoekbasis voor abonnee niet ophalen"
    }
    ,
    {
      "SUBSCRIBER_LOOKUP_ERROR",
      "Er is een fout aangetroffen tijdens het zoeken naar de abonnee"
    }
    ,
    {
      "MISSING_SUBSCRIBER_NICKNAME",
      "Kan bijnaamattribuut van abonnee niet ophalen"
    }
    ,
    {
      "SUBSCRIBER_EXISTS",
      "Kan abonnee niet aanmaken - deze abonnee bestaat al"
    }
    ,
    {
      "INVALID_ORACLE_HOME",
      "De waarde ORACLE_HOME ontbreekt of is ongeldig"
    }
    ,
    {
      "SUBSCRIBER_NOT_EXISTS",
      "Abonnee bestaat niet: "
    }
    ,
    {
      "INVALID_SUBSCRIBER_ORACLE_CONTEXT",
      "Ongeldige Oracle context voor abonnee - de volgende attributen moeten in de algemene ingang worden ingesteld:"
    }
    ,
    {
      "INVALID_USER_SEARCH_BASE",
      "Ongeldige zoekbasis voor gebruiker: "
    }
    ,
    {
      "INVALID_GROUP_SEARCH_BASE",
      "Ongeldige zoekbasis voor groep: "
    }
    ,
    {
      "USER_NOT_EXISTS",
      "Gebruiker bestaat niet: "
    }
    ,
    {
      "INVALID_USER_CREATE_BASE",
      "Ongeldige basis voor aanmaken gebruiker: "
    }
    ,
    {
      "NEED_USER_CREATE_BASE",
      "Er moet een basis voor aanmaken gebruiker worden opgegeven - er zijn meerdere van deze bases."
    }
    ,
    {
      "USER_EXISTS",
      "Kan gebruiker niet aanmaken - deze gebruiker bestaat al."
    }
    ,
    {
      "MISSING_MANDATORY_ATTRIBUTE",
      "Kan ingang niet aanmaken - de verplichte attributen ontbreken"
    }
    ,
    {
      "REALM_RETRIEVAL_ERROR",
      "Er heeft zich een naamgevingsuitzondering voorgedaan tijdens het ophalen van de realmgegevens uit de directory. Controleer de invoerparameters"
    }
    ,
    {
      "NO_REALM_FOUND",
      "Geen realm gevonden onder zoekbasis van realm."
    }
    ,
    {
      "INVALID_REALM_CTX",
      "Ongeldige Oracle Context onder realm"
    }
    ,
    {
      "CANNOT_FIND_REALM",
      "Kan de realm niet vinden."
    }
    ,
    {
      "NO_MATCHING_REALM",
      "Geen overeenkomende realm gevonden."
    }
    ,
    {
      "MULTIPLE_REALM_FOUND",
      "Meerdere realms gevonden onder zoekbasis realm."
    }
    ,
    {
      "MULTIPLE_REALM_USER_FOUND",
      "Meerdere gebruikers onder dezelfde realm gevonden."
    }
    ,
    {
      "MISSING_REALM_SEARCHBASE",
      "Kan de zoekbasis van de realm niet ophalen."
    }
    ,
    {
      "REALM_LOOKUP_ERROR",
      "Fout tijdens het zoeken naar realm."
    }
    ,
    {
      "REALM_CREATION_ERROR",
      "Fout tijdens het aanmaken van de realm."
    }
    ,
    {
      "REALM_ALREADY_EXISTS_ERROR",
      "Er is al een realm met deze naam. Kan met die naam geen realm aanmaken."
    }
    ,
    {
      "MISSING_REALM_NICKNAME",
      "Kan bijnaamattribuut van realm niet ophalen."
    }
    ,
    {
      "REALM_EXISTS",
      "Kan realm niet aanmaken - realm bestaat al."
    }
    ,
    {
      "REALM_NOT_EXISTS",
      "Realm bestaat niet: "
    }
    ,
    {
      "INVALID_REALM_ORACLE_CONTEXT",
      "Ongeldige Oracle context voor realm - de volgende attributen moeten in de algemene invoer worden ingesteld:"
    }
    ,
    {
      "PROV_PROFILE_SUCCESS",
      "Het voorlopige profiel voor de applicatie is aangemaakt."
    }
    ,
    {
      "PROV_PROFILE_MOD_SUCCESS",
      "Het voorlopige profiel voor de applicatie is gewijzigd."
    }
    ,
    {
      "PROV_PROFILE_FAILURE",
      "Het voorlopige profiel voor de applicatie kon niet worden aangemaakt."
    }
    ,
    {
      "PROV_PROFILE_MOD_FAILURE",
      "Het voorlopige profiel voor de applicatie kon niet worden gewijzigd."
    }
    ,
    {
      "PROV_PROFILE_EXISTS",
      "Het voorlopige profiel voor de applicatie bestaat reeds."
    }
    ,
    {
      "PROV_PROFILE_ENABLED",
      "Dit voorlopige profiel is actief."
    }
    ,
    {
      "PROV_PROFILE_DISABLED",
      "Dit voorlopige profiel is inactief."
    }
    ,
    {
      "PROV_PROFILE_ALREADY_ENABLED",
      "Dit voorlopige profiel is reeds actief."
    }
    ,
    {
      "PROV_PROFILE_ALREADY_DISABLED",
      "Dit voorlopige profiel is reeds inactief."
    }
    ,
    {
      "PROV_PROFILE_LAST_PROC",
      "Dit voorlopige profiel is het laatst verwerkt om:"
    }
    ,
    {
      "PROV_PROFILE_LAST_SUCCESS_PROC",
      "Dit voorlopige profiel is verwerkt om:"
    }
    ,
    {
      "PROV_PROFILE_HAS_ERRORS",
      "Dit voorlopige profiel heeft de volgende fouten:"
    }
    ,
    {
      "PROV_PROFILE_INVALID_OPERATION",
      "De opgegeven bewerking wordt niet ondersteund."
    }
    ,
    {
      "PROV_PROFILE_CONN_ERR",
      "Kon geen verbinding krijgen met OID. Controleer de parameters ldap_host en ldap_port."
    }
    ,
    {
      "PROV_PROFILE_AUTH_ERR",
      "Ongeldige referenties van directory. Controleer de parameters ldap_user_dn en ldap_user_password."
    }
    ,
    {
      "PROV_PROFILE_INVALID_APP_DN",
      "Opgegeven applicatie-DN is ongeldig."
    }
    ,
    {
      "PROV_PROFILE_INVALID_ORG_DN",
      "Opgegeven organisatie-DN is ongeldig."
    }
    ,
    {
      "PROV_PROFILE_NO_PARAM",
      "parameter niet opgegeven."
    }
    ,
    {
      "PROV_PROFILE_NO_STATUS",
      "Kan geen status ophalen van voorlopig profiel."
    }
    ,
    {
      "PROV_PROFILE_NOT_FOUND",
      "Initialisatieprofiel bestaat niet."
    }
    ,
    {
      "PROV_PROFILE_FOUND",
      "Initialisatieprofiel bestaat."
    }
    ,
    {
      "PROV_PROFILE_DELETED",
      "Voorlopig profiel is verwijderd."
    }
    ,
    {
      "PROV_PROFILE_DELETE_FAILURE",
      "Kon voorlopig profiel niet verwijderen."
    }
    ,
    {
      "PROV_PROFILE_RESET_SUCCESS",
      "Voorlopig profiel is opnieuw ingesteld."
    }
    ,
    {
      "PROV_PROFILE_RESET_FAILURE",
      "Kon voorlopig profiel niet opnieuw instellen."
    }
    ,
    {
      "PROV_UNSUPPORTED_VERSION",
      "Niet-ondersteunde interfaceversie"
    }
    ,
    {
      "PROV_MAND_ARG_MISSING",
      "Verplicht argument ontbreekt "
    }
    ,
    {
      "PROV_MAND_ARG_MISSING_FOR_OPRN",
      "Verplicht argument ontbreekt voor bewerking"
    }
    ,
    {
      "PROV_UNSUPPORTED_ARG",
      "Niet-ondersteund argument"
    }
    ,
    {
      "PROV_ARG_VAL_INVALID",
      "Ongeldige waarde voor argument"
    }
    ,
    {
      "PROV_INTERFACE_MISMATCH",
      "De opgegeven interfaceversie komt niet overeen met de versie van de profielinterface."
    }
    ,
    {
      "USER_PROVISIONING_STATUS",
      "Initialisatiestatus"
    }
    ,
    {
      "USER_PROVISIONING_STATUS_FOR_APP",
      "Initialisatiestatus voor  \u007B0\u007D"
    }
    ,
    {
      "PROVISIONING_REQUIRED",
      "Wachtend"
    }
    ,
    {
      "PROVISIONING_NOT_REQUIRED",
      "Niet aangevraagd"
    }
    ,
    {
      "PROVISIONING_SUCCESSFUL",
      "Gelukt"
    }
    ,
    {
      "PROVISIONING_FAILURE",
      "Mislukt"
    }
    ,
    {
      "PROVISIONING_IN_PROGRESS",
      "In uitvoering"
    }
    ,
    {
      "DEPROVISIONING_REQUIRED",
      "Wachtend op ongedaan maken van initialisatie"
    }
    ,
    {
      "DEPROVISIONING_SUCCESSFUL",
      "Initialisatie is ongedaan gemaakt"
    }
    ,
    {
      "DEPROVISIONING_FAILURE",
      "Initialisatie kon niet ongedaan worden gemaakt"
    }
    ,
    {
      "DEPROVISIONING_IN_PROGRESS",
      "Initialisatie wordt ongedaan gemaakt"
    }
    ,
    {
      "PENDING_UPGRADE",
      "Wachtend op upgrade"
    }
    ,
    {
      "UPGRADE_IN_PROGRESS",
      "Upgrade wordt uitgevoerd"
    }
    ,
    {
      "UPGRADE_FAILURE",
      "Upgrade is mislukt"
    }
    ,
    {
      "NOT PROVISIONED",
      "Niet ge\u00EFnitialiseerd"
    }
    ,
    {
      "STATUS_UNKNOWN",
      "Onbekend"
    }
    ,
    {
      "PARAMETER_MANDATORY_MISSING",
      "De verplichte parameter ontbreekt. Geef \u007B0\u007D op."
    }
    ,
    {
      "PARAMETER_UNKNOWN_FLAG",
      "Onbekende optie. Controleer: -\u007B0\u007D."
    }
    ,
    {
      "PARAMETER_DUPLICATE",
      "Parameter is reeds opgegeven. Controleer: \u007B0\u007D"
    }
    ,
    {
      "PARAMETER_TAKES_NO_ARGUMENT",
      "Parameter neemt geen enkele argumentwaarde. Controleer: -\u007B0\u007D"
    }
    ,
    {
      "PARAMETER_INVALID_ARGUMENT_VALUE",
      "Er is een ongeldige waarde opgegeven voor de parameter \"\u007B0\u007D\". Controleer: \u007B1\u007D"
    }
    ,
    {
      "PARAMETER_UNKNOWN",
      "Onbekende parameter aangetroffen. Controleer: \u007B0\u007D"
    }
    ,
    {
      "FILE_DOES_NOT_EXIST",
      "Het opgegeven bestand bestaat niet: \u007B0\u007D"
    }
    ,
    {
      "FILE_ALREADY_EXISTS",
      "Het opgegeven bestand bestaat al: \u007B0\u007D"
    }
    ,
    {
      "FILE_NOT_READABLE",
      "Kan het opgegeven bestand niet lezen: \u007B0\u007D"
    }
    ,
    {
      "FILE_NOT_WRITABLE",
      "Kan niet naar het opgegeven bestand schrijven: \u007B0\u007D"
    }
    ,
    {
      "FILE_EMPTY",
      "Het opgegeven bestand bevat geen gegevens: \u007B0\u007D"
    }
    ,
    {
      "FILE_NOT_CREATABLE",
      "Kan het opgegeven bestand niet aanmaken: \u007B0\u007D"
    }
   };
  }
