/*
 * Supplies Czech-language text for message keys used by directory utility code, as a
 * ListResourceBundle whose single table maps each key string to its localized message.
 * ResourceBundle.getBundle picks this class for a Czech locale by the _cs suffix on the class
 * name. The first time a key is asked for, it calls getContents to build its key lookup, and later
 * getString calls are answered from that lookup. A key missing here is looked up in the parent
 * bundle, if getBundle found one. Comment headings split the table into runs of rows for
 * command-line, server, search, subscriber, realm, provisioning, parameter and file messages, all
 * held in the one array.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * Holds no state beyond the static table; getBundle creates an instance through the public
 * no-argument constructor that Java supplies. The class must therefore stay public with that
 * constructor reachable, and its name must keep the base name plus the _cs suffix, or lookups for
 * the Czech locale will no longer find it.
 */
public class UtilityResource_cs extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when the first key is requested, not at construction, and copies
   * each row into a map. At that moment a row whose key or value is null fails with
   * NullPointerException, and a key that is not a String fails with ClassCastException; neither
   * shows up when the class loads. If two rows shared a key, the later row's value would replace
   * the earlier one in that map, so each key should appear only once in the table.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy, so every instance of this bundle
    // reads the same rows.
    return contents;
  }
  
  static final Object[][] contents = new Object[][] 
   {
      /* Command line Parameter exceptions */
      
      {	"ORACLE_HOME_NOT_SET", "Nen\u00ed nastavena prom\u011bnn\u00e1 prost\u0159ed\u00ed ORACLE_HOME"	},

      {	"NO_SUBSTITUTION_VARIABLES", "Nebyla specifikov\u00e1na substitu\u010dn\u00ed prom\u011bnn\u00e1. Alespo\u0148 jedna substitu\u010dn\u00ed prom\u011bnn\u00e1 mus\u00ed b\u00fdt specifikov\u00e1na"	},
      {	"UNABLE_TO_WRITE_TO_LOG_FILE", "Nelze vytvo\u0159it soubor protokolu. Zpr\u00e1vy o \u010dinnosti ur\u010den\u00e9 k z\u00e1znamu do protokolu budou p\u0159esm\u011brov\u00e1ny do standardn\u00edho toku chyb"	},
      {	"INPUT_FILE_DOES_NOT_EXIST", "Specifikovan\u00fd vstupn\u00ed soubor neexistuje"	},
      {	"OUTPUT_FILE_ALREADY_EXISTS", "Nelze vytvo\u0159it v\u00fdstupn\u00ed soubor. V\u00fdstupn\u00ed soubor ji\u017e existuje"	},
      {	"INPUT_FILE_ACCESS_RESTRICTION", "P\u0159\u00edstup byl odep\u0159en, nelze \u010d\u00edst ze vstupn\u00edho souboru"	},
      {	"OUTPUT_FILE_ACCESS_RESTRICTION", "P\u0159\u00edstup byl odep\u0159en, nelze vytvo\u0159it v\u00fdstupn\u00ed soubor"	},
      {	"INPUT_FILE_NO_DATA", "Zkontrolujte vstupn\u00ed soubor. Vstupn\u00ed soubor m\u00e1 nulovou velikost"	},
      {	"NOT_ALL_PARAMETERS_ARE_PROVIDED", "Nejsou zad\u00e1ny v\u0161echny po\u017eadovan\u00e9 parametry. Po\u017eadovan\u00e9 parametry jsou Input_file,Output_file a nejm\u00e9n\u011b jedna substitu\u010dn\u00ed prom\u011bnn\u00e1"	},
      {	"PARAMETER_NAME_NOT_SPECIFIED", "Nebyl specifikov\u00e1n n\u00e1zev parametru. Zadejte n\u00e1zev"	},
      {	"PARAMETER_VALUE_NOT_SPECIFIED", "Nebyla specifikov\u00e1na hodnota parametru. Zadejte hodnotu"	},
      {	"ERROR_WHILE_PARSING_PARAMETER", "Vyskytla se chyba p\u0159i syntaktick\u00e9 anal\u00fdze vstupn\u00edch parametr\u016f. Ov\u011b\u0159te parametry"	},
      {	"INPUT_PARAMETER_NOT_SPECIFIED", "Nebyl specifikov\u00e1n parametr Input_File. Zadejte parametr"	},
      {	"OUTPUT_PARAMETER_NOT_SPECIFIED", "Nebyl specifikov\u00e1n parametr Output_File. Zadejte parametr"	},
      {	"MIGRATIONS_STARTS", "Za\u010d\u00edn\u00e1 migrace dat LDIF do OID"	},
      {	"INPUT_FILE", "Vstupn\u00ed soubor"	},
      {	"OUTPUT_FILE", "V\u00fdstupn\u00ed soubor"	},
      {	"SUBSTITUTION_VARIABLES", "Substitu\u010dn\u00ed prom\u011bnn\u00e9"	},
      {	"MIGRATION_ERROR", "P\u0159i migraci dat LDIF do OID se vyskytla chyba"	},
      {	"MIGRATION_COMPLETE", "Migrace dat LDIF byla dokon\u010dena. V\u0161echny polo\u017eky byly \u00fasp\u011b\u0161n\u011b migrov\u00e1ny"	},
      {	"MIGRATION_FAILED", "Migrace dat LDIF selhala. Ne v\u0161echny polo\u017eky byly \u00fasp\u011b\u0161n\u011b migrov\u00e1ny"	},

      /* Server parameter exceptions */

      {	"HOST_PARAMETER_NOT_SPECIFIED", "Nebyl specifikov\u00e1n n\u00e1zev adres\u00e1\u0159ov\u00e9ho serveru. Pokud je pou\u017eita volba -lookup, m\u011bl by b\u00fdt specifikov\u00e1n parametr hostitelsk\u00e9ho po\u010d\u00edta\u010de"	},
      {	"BIND_DN_PARAMETER_NOT_SPECIFIED", "N\u00e1zev parametru Bind Dn nebyl zad\u00e1n. Je-li pou\u017eita volba \"-lookup | -load | -reconcile\", mus\u00ed b\u00fdt specifikov\u00e1n parametr \"DN\""	},
      {	"INVALID_PORT_NUMBER_SPECIFIED", "Specifikovan\u00e9 \u010d\u00edslo portu je neplatn\u00e9"	},
      {	"UNABLE_TO_CONNECT_TO_DIR", "Nelze nav\u00e1zat spojen\u00ed s adres\u00e1\u0159em. Ov\u011b\u0159te vstupn\u00ed parametry: hostitelsk\u00fd po\u010d\u00edta\u010d, port, dn a heslo"	},
      {	"SUBSCRIBER_RETRIEVAL_ERROR", "P\u0159i na\u010d\u00edt\u00e1n\u00ed informac\u00ed o \u00fa\u010dastn\u00edkovi z adres\u00e1\u0159e se vyskytla v\u00fdjimka pojmenov\u00e1n\u00ed. Ov\u011b\u0159te vstupn\u00ed parametry"	},
      {	"SUBSTITUTION_VARIALBE_NOT_FOUND", "Na specifikovan\u00e9m adres\u00e1\u0159ov\u00e9m serveru nejsou definov\u00e1ny v\u0161echny substitu\u010dn\u00ed prom\u011bnn\u00e9"	},
      {	"SAME_INPUT_AND_OUTPUT_FILE", "Nelze specifikovat stejn\u00fd n\u00e1zev souboru pro vstupn\u00ed soubor a v\u00fdstupn\u00ed soubor"	},
      {	"SAME_OUTPUT_AND_LOG_FILE", "Nelze specifikovat stejn\u00fd n\u00e1zev souboru pro soubor protokolu a v\u00fdstupn\u00ed soubor"	},
      {	"SAME_INPUT_AND_LOG_FILE", "Nelze specifikovat stejn\u00fd n\u00e1zev souboru pro soubor protokolu a vstupn\u00ed soubor"	},

      /* Internal Error */

      {	"PARAMETER_INVALID", "Parametr je neplatn\u00fd"	},
      {	"PARAMETER_NULL", "Parametr m\u00e1 hodnotu null"	},

      /* Search exceptions. */

      {	"NAMINGEXCEPTION_SEARCH", "V\u00fdjimka NamingException se objevuje p\u0159i vyhled\u00e1v\u00e1n\u00ed"	},
      {	"GENERAL_ERROR_SEARCH", "P\u0159i vyhled\u00e1v\u00e1n\u00ed se vyskytla obecn\u00e1 chyba"	},
      {	"NO_SUBSCRIBER_FOUND", "P\u0159i hled\u00e1n\u00ed z v\u00fdchoz\u00edho bodu \u00fa\u010dastn\u00edka nebyl nalezen \u017e\u00e1dn\u00fd \u00fa\u010dastn\u00edk."	},
      /* Subscriber Exceptions */

      {	"INVALID_SUBSCRIBER_CTX", "Neplatn\u00fd kontext Oracle pro \u00fa\u010dastn\u00edka"	},
      {	"CANNOT_FIND_ATTRIBUTE", "Nen\u00ed mo\u017en\u00e9 vr\u00e1tit n\u00e1sleduj\u00edc\u00ed atribut"	},
      {	"CANNOT_FIND_SUBSCRIBER", "Nelze nal\u00e9zt \u00fa\u010dastn\u00edka"	},
      {	"CANNOT_FIND_USER", "Nelze nal\u00e9zt u\u017eivatele"	},
      {	"INVALID_ROOT_CTX", "Neplatn\u00fd ko\u0159enov\u00fd kontext Oracle."	},
      {	"NO_MATCHING_SUBSCRIBER", "Nebyl nalezen odpov\u00eddaj\u00edc\u00ed \u00fa\u010dastn\u00edk"	},
      {	"UNABLE_SET_CONTROLS", "Chyba p\u0159i nastavov\u00e1n\u00ed ovl\u00e1dac\u00edch prvk\u016f"	},
      {	"UNABLE_AUTHENTICATE_USER", "Nelze ov\u011b\u0159it u\u017eivatele"	},
      {	"MULTIPLE_SUBSCRIBER_FOUND", "P\u0159i hled\u00e1n\u00ed z v\u00fdchoz\u00edho bodu \u00fa\u010dastn\u00edka bylo nalezeno v\u00edce \u00fa\u010dastn\u00edk\u016f."	},
      {	"MULTIPLE_USER_FOUND", "Pod jedn\u00edm \u00fa\u010dastn\u00edkem bylo nalezeno v\u00edce u\u017eivatel\u016f"	},
			{	"COMMUNICATION_EXCEPTION",	"B\u011bhem operace JNDI se vyskytla v\u00fdjimka komunikace"	},


      /* LDIF Loader Exceptions */

      {	"LDIFLOADER_PARSE_ERROR", "Vyskytla se chyba p\u0159i syntaktick\u00e9 anal\u00fdze tohoto souboru:"	},
      {	"LDIFLOADER_LDIF_ENTRY_ERROR", "Vyskytla se chyba p\u0159i na\u010d\u00edt\u00e1n\u00ed tohoto z\u00e1znamu LDIF:"	},



      /* OracleContext  Exceptions */

      {	"ORACLECONTEXT_CREATION_ERROR", "Chyba p\u0159i vytv\u00e1\u0159en\u00ed kontextu Oracle:"	},
      {	"ORACLECONTEXT_RESOLVE_ERROR", "Chyba p\u0159i anal\u00fdze kontextu Oracle:"	},
      {	"ORACLECONTEXT_UPGRADE_ERROR", "Chyba p\u0159i inovaci kontextu Oracle:"	},


      /* OracleSchema  Exceptions */

      {	"ORACLESCHEMA_CREATION_ERROR", "Chyba p\u0159i vytv\u00e1\u0159en\u00ed sch\u00e9matu Oracle "	},
      {	"ORACLESCHEMA_UPGRADE_ERROR", "Chyba p\u0159i inovaci sch\u00e9matu Oracle"	},


      /* Property  Exceptions */

      {	"PROPERTY_PARSING_ERROR", "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze atributu ve Vlastnosti:"	},
      {	"PROPERTYSET_PARSING_ERROR", "Chyba p\u0159i syntaktick\u00e9 anal\u00fdze NamingEnumeration v PropertySet "	},
      {	"PROPERTYSET_FETCH_ERROR", "Nelze na\u010d\u00edst dal\u0161\u00ed atributy t\u00e9to PropertySet"	},
      {	"PROPERTYSETCOLLECTION_CONVERT_ERROR", "Nelze konvertovat NamingEnumeration na PropertySetCollection"	},


      /* Subscriber  Exceptions */

      {	"MISSING_SUBSCRIBER_SEARCHBASE", "Nelze na\u010d\u00edst b\u00e1zi vyhled\u00e1v\u00e1n\u00ed \u00fa\u010dastn\u00edka"	},
      {	"SUBSCRIBER_LOOKUP_ERROR", "P\u0159i hled\u00e1n\u00ed \u00fa\u010dastn\u00edka se vyskytla chyba"	},
      {	"MISSING_SUBSCRIBER_NICKNAME", "Nelze na\u010d\u00edst atribut p\u0159ezd\u00edvky \u00fa\u010dastn\u00edka"	},
      {	"SUBSCRIBER_EXISTS", "Nelze vytvo\u0159it \u00fa\u010dastn\u00edka - \u00fa\u010dastn\u00edk ji\u017e existuje"	},
      {	"INVALID_ORACLE_HOME", "Hodnota ORACLE_HOME bu\u010f chyb\u00ed, nebo je neplatn\u00e1"	},
      {	"SUBSCRIBER_NOT_EXISTS", "\u00da\u010dastn\u00edk neexistuje: "	},
      {	"INVALID_SUBSCRIBER_ORACLE_CONTEXT", "Neplatn\u00fd kontext Oracle \u00fa\u010dastn\u00edka - ve spole\u010dn\u00e9m z\u00e1znamu je nutn\u00e9 nastavit tyto atributy : "	},


      /* User Exceptions */

      {	"INVALID_USER_SEARCH_BASE", "Neplatn\u00e1 b\u00e1ze vyhled\u00e1v\u00e1n\u00ed u\u017eivatele: "	},
      {	"INVALID_GROUP_SEARCH_BASE", "Neplatn\u00e1 b\u00e1ze vyhled\u00e1v\u00e1n\u00ed skupiny: "	},
      {	"USER_NOT_EXISTS", "U\u017eivatel neexistuje: "	},
      {	"INVALID_USER_CREATE_BASE", "Neplatn\u00e1 b\u00e1ze vytvo\u0159en\u00ed u\u017eivatele: "	},
      {	"NEED_USER_CREATE_BASE", "Je nutn\u00e9 zadat b\u00e1zi vytvo\u0159en\u00ed u\u017eivatele - existuje v\u00edce ne\u017e jedna b\u00e1ze vytvo\u0159en\u00ed u\u017eivatele "	},
      {	"USER_EXISTS", "Nelze vytvo\u0159it u\u017eivatele - u\u017eivatel ji\u017e existuje"	},
      {	"MISSING_MANDATORY_ATTRIBUTE", "Nelze vytvo\u0159it z\u00e1znam - chyb\u00ed povinn\u00e9 atributy"	},

      /* Realm Exceptions */

      {	"REALM_RETRIEVAL_ERROR", "Vyskytla se v\u00fdjimka pojmenov\u00e1n\u00ed p\u0159i na\u010d\u00edt\u00e1n\u00ed informace o oblasti z adres\u00e1\u0159e. Ov\u011b\u0159te vstupn\u00ed parametry"	},
      {	"NO_REALM_FOUND", "P\u0159i hled\u00e1n\u00ed pod b\u00e1z\u00ed vyhled\u00e1v\u00e1n\u00ed oblasti nebyla nalezena \u017e\u00e1dn\u00e1 oblast"	},
      {	"INVALID_REALM_CTX", "Neplatn\u00fd kontext Oracle pod oblast\u00ed"	},
      {	"CANNOT_FIND_REALM", "Nelze nal\u00e9zt oblast"	},
      {	"NO_MATCHING_REALM", "Nebyla nalezena odpov\u00eddaj\u00edc\u00ed oblast"	},
      {	"MULTIPLE_REALM_FOUND", "P\u0159i hled\u00e1n\u00ed pod b\u00e1z\u00ed vyhled\u00e1v\u00e1n\u00ed oblasti bylo nalezeno v\u00edce oblast\u00ed"	},
      {	"MULTIPLE_REALM_USER_FOUND", "Pod stejnou oblast\u00ed bylo nalezeno v\u00edce u\u017eivatel\u016f"	},
      {	"MISSING_REALM_SEARCHBASE", "Nelze na\u010d\u00edst b\u00e1zi vyhled\u00e1v\u00e1n\u00ed oblasti"	},
      {	"REALM_LOOKUP_ERROR", "P\u0159i hled\u00e1n\u00ed oblasti se vyskytla chyba"	},
      {	"REALM_CREATION_ERROR", "P\u0159i vytv\u00e1\u0159en\u00ed oblasti se vyskytla chyba"	},
      {	"REALM_ALREADY_EXISTS_ERROR", "Oblast s dan\u00fdm n\u00e1zvem ji\u017e existuje. Nelze vytvo\u0159it dal\u0161\u00ed oblast se stejn\u00fdm n\u00e1zvem"	},
      {	"MISSING_REALM_NICKNAME", "Nelze na\u010d\u00edst atribut p\u0159ezd\u00edvky oblasti"	},
      {	"REALM_EXISTS", "Nelze vytvo\u0159it oblast - oblast ji\u017e existuje"	},
      {	"REALM_NOT_EXISTS", "Oblast neexistuje: "	},
      {	"INVALID_REALM_ORACLE_CONTEXT", "Neplatn\u00fd kontext oblasti Oracle - ve spole\u010dn\u00e9m z\u00e1znamu je nutn\u00e9 nastavit tyto atributy : "	},


      /* Provisioning profile Exceptions */
      {	"PROV_PROFILE_SUCCESS", "Profil poskytov\u00e1n\u00ed pro aplikaci byl vytvo\u0159en."	},
			{	"PROV_PROFILE_MOD_SUCCESS",	"Profil poskytov\u00e1n\u00ed pro aplikaci byl upraven."	},
      {	"PROV_PROFILE_FAILURE", "Profil poskytov\u00e1n\u00ed pro aplikaci nemohl b\u00fdt vytvo\u0159en"	},
			{	"PROV_PROFILE_MOD_FAILURE",	"Profil poskytov\u00e1n\u00ed pro aplikaci nemohl b\u00fdt upraven."	},
			{	"PROV_PROFILE_EXISTS", "Profil poskytov\u00e1n\u00ed pro aplikaci ji\u017e existuje."	},
			{	"PROV_PROFILE_ENABLED",	"Profil poskytov\u00e1n\u00ed je aktivov\u00e1n."	},
			{	"PROV_PROFILE_DISABLED", "Profil poskytov\u00e1n\u00ed je deaktivov\u00e1n."	},
			{	"PROV_PROFILE_ALREADY_ENABLED",	"Tento profil poskytov\u00e1n\u00ed je ji\u017e aktivov\u00e1n."	},
			{	"PROV_PROFILE_ALREADY_DISABLED", "Tento profil poskytov\u00e1n\u00ed je ji\u017e deaktivov\u00e1n."	},
			{	"PROV_PROFILE_LAST_PROC",	"Profil poskytov\u00e1n\u00ed byl naposledy zpracov\u00e1n v:"	},
			{	"PROV_PROFILE_LAST_SUCCESS_PROC",	"Profil poskytov\u00e1n\u00ed byl \u00fasp\u011b\u0161n\u011b zpracov\u00e1n v:"	},
			{	"PROV_PROFILE_HAS_ERRORS",	"Profil poskytov\u00e1n\u00ed obsahuje n\u00e1sleduj\u00edc\u00ed chyby:"	},
			{	"PROV_PROFILE_INVALID_OPERATION",	"Specifikovan\u00e1 operace nen\u00ed podporov\u00e1na,"	},
			{	"PROV_PROFILE_CONN_ERR",	"Nebylo mo\u017en\u00e9 p\u0159ipojen\u00ed k OID. Zkontrolujte parametry ldap_host a ldap_port."	},
			{	"PROV_PROFILE_AUTH_ERR",	"Neplatn\u00e9 ov\u011b\u0159ovac\u00ed \u00fadaje adres\u00e1\u0159e. Zkontrolujte parametry ldap_user_dn a ldap_user_password."	},
			{	"PROV_PROFILE_INVALID_APP_DN",	"Specifikovan\u00e9 DN aplikace je neplatn\u00e9."	},
			{	"PROV_PROFILE_INVALID_ORG_DN",	"Specifikovan\u00e9 DN organizace je neplatn\u00e9."	},
			{	"PROV_PROFILE_NO_PARAM",	"parametr nen\u00ed specifikov\u00e1n."	},
			{	"PROV_PROFILE_NO_STATUS",	"Nelze z\u00edskat stav profilu poskytov\u00e1n\u00ed."	},
			{	"PROV_PROFILE_NOT_FOUND",	"Profil poskytov\u00e1n\u00ed neexistuje."	},
			{	"PROV_PROFILE_FOUND",	"Profil poskytov\u00e1n\u00ed existuje."	},
			{	"PROV_PROFILE_DELETED",	"Profil poskytov\u00e1n\u00ed byl \u00fasp\u011b\u0161n\u011b odstran\u011bn."	},
			{	"PROV_PROFILE_DELETE_FAILURE",	"Nebylo mo\u017en\u00e9 odstranit profil poskytov\u00e1n\u00ed."	},
			{	"PROV_PROFILE_RESET_SUCCESS",	"Profil poskytov\u00e1n\u00ed byl \u00fasp\u011b\u0161n\u011b obnoven."	},
			{	"PROV_PROFILE_RESET_FAILURE",	"Nebylo mo\u017en\u00e9 obnovit profil poskytov\u00e1n\u00ed."	},
			{	"PROV_UNSUPPORTED_VERSION", "Nepodporovan\u00e1 verze rozhran\u00ed"	},
			{	"PROV_MAND_ARG_MISSING", "Chyb\u00ed povinn\u00fd argument pro operaci"	},
			{	"PROV_MAND_ARG_MISSING_FOR_OPRN", "Chyb\u00ed povinn\u00fd argument pro operaci "	},
			{	"PROV_UNSUPPORTED_ARG", "Nepodporovan\u00fd argument"	},
			{	"PROV_ARG_VAL_INVALID", "Neplatn\u00e1 hodnota pro argument"	},
			{	"PROV_INTERFACE_MISMATCH", "Zadan\u00e1 verze rozhran\u00ed neodpov\u00edd\u00e1 verzi rozhran\u00ed profilu"	},
			{	"USER_PROVISIONING_STATUS", "Stav poskytnut\u00ed"	},
			{	"USER_PROVISIONING_STATUS_FOR_APP", "Stav poskytnut\u00ed pro {0}"	},
			{	"PROVISIONING_REQUIRED", "Nevy\u0159\u00edzeno"	},
			{	"PROVISIONING_NOT_REQUIRED",	"Nepo\u017eadov\u00e1no"	},
			{	"PROVISIONING_SUCCESSFUL", "\u00dasp\u011b\u0161n\u00e9"	},
			{	"PROVISIONING_FAILURE", "Selhalo"	},
			{	"PROVISIONING_IN_PROGRESS", "Prob\u00edh\u00e1"	},
			{	"DEPROVISIONING_REQUIRED", "Nevy\u0159\u00edzen\u00e9 zru\u0161en\u00ed poskytnut\u00ed"	},
			{	"DEPROVISIONING_SUCCESSFUL","\u00dasp\u011b\u0161n\u00e9 zru\u0161en\u00ed poskytnut\u00ed"	},
  		{	"DEPROVISIONING_FAILURE", "Zru\u0161en\u00ed poskytnut\u00ed selhalo"	},
			{	"DEPROVISIONING_IN_PROGRESS",	"Zru\u0161en\u00ed poskytnut\u00ed prob\u00edh\u00e1"	},
			{	"PENDING_UPGRADE", "Nevy\u0159\u00edzen\u00fd p\u0159echod na vy\u0161\u0161\u00ed verzi"	},
			{	"UPGRADE_IN_PROGRESS", "P\u0159echod na vy\u0161\u0161\u00ed verzi prob\u00edh\u00e1"	},
			{	"UPGRADE_FAILURE", "P\u0159echod na vy\u0161\u0161\u00ed verzi selhal"	},
			{	"NOT PROVISIONED", "Neposkytnuto"	},
			{	"STATUS_UNKNOWN", "Nezn\u00e1m\u00e9"	},
			
			
			{ "PARAMETER_MANDATORY_MISSING", "Chyb\u00ed povinn\u00fd parametr. Specifikujte: {0}"},
			{ "PARAMETER_UNKNOWN_FLAG", "Nerozpoznan\u00e1 volba. Ov\u011b\u0159te: -{0}"},
			{ "PARAMETER_DUPLICATE", "Parametr ji\u017e byl specifikov\u00e1n. Ov\u011b\u0159te: {0}" },
			{ "PARAMETER_TAKES_NO_ARGUMENT", "Parametr nep\u0159ej\u00edm\u00e1 \u017e\u00e1dnou hodnotu argumentu. Ov\u011b\u0159te: -{0}" },
			{ "PARAMETER_INVALID_ARGUMENT_VALUE", "Pro parametr \"{0}\" je specifikov\u00e1na neplatn\u00e1 hodnota. Ov\u011b\u0159te: {1}" },
			{ "PARAMETER_UNKNOWN", "Zji\u0161t\u011bn nezn\u00e1m\u00fd parametr. Ov\u011b\u0159te: {0}" },
			
			{ "FILE_DOES_NOT_EXIST", "Specifikovan\u00fd soubor neexistuje: {0}"},
			{ "FILE_ALREADY_EXISTS", "Specifikovan\u00fd soubor ji\u017e existuje: {0}"},
			{ "FILE_NOT_READABLE", "Nelze \u010d\u00edst ze specifikovan\u00e9ho souboru: {0}"},
			{ "FILE_NOT_WRITABLE", "Nelze zapisovat do specifikovan\u00e9ho souboru: {0}"},
			{ "FILE_EMPTY", "Specifikovan\u00fd soubor neobsahuje \u017e\u00e1dn\u00e1 data: {0}"},
			{ "FILE_NOT_CREATABLE", "Nelze vytvo\u0159it specifikovan\u00fd soubor: {0}"},
	};
}
