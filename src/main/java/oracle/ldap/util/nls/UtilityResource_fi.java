/*
 * Supplies the Finnish message texts for the utility layer's keyed messages, with each row of the
 * contents table pairing a constant key with the text shown for it. Java's ResourceBundle
 * machinery picks this class by its _fi suffix when a Finnish locale is asked for. It then calls
 * getContents to build its own key lookup, so the static table is the only state and callers need
 * no particular order of calls. The messages cover file and parameter checks, directory connection
 * and search failures, subscriber, realm and user lookups, Oracle context and schema errors, and
 * provisioning profile status. Some texts carry {0} or {1} placeholders, or end in a colon, so
 * that callers can add detail.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * The class is public and declares no constructor, which leaves the implicit public no-argument
 * constructor that ResourceBundle.getBundle needs to create the bundle by reflection. A key not
 * found here is next looked up in the parent bundle of the locale chain. If no bundle in the chain
 * has the key, getString throws MissingResourceException instead of returning null. Keys are
 * matched exactly, including case and spaces. For example, the status text keyed "NOT PROVISIONED"
 * must be requested with its space, not an underscore, or the lookup falls through to the parents.
 */
public class UtilityResource_fi extends ListResourceBundle
{

    /**
     * Hands the shared static table to ListResourceBundle, which reads it on the first lookup and
     * loads every pair into its own hash map. Lookups go through that map, so the order of rows
     * here does not affect which text is returned. During the load, a null key or null value
     * raises a NullPointerException. If a key appeared twice, the later row would replace the
     * earlier one. Every value in the table is a String, so getString works for each key without a
     * ClassCastException.
     */
    public Object[][] getContents()
    {
        // The same array object is returned on every call, with no copy made here. The base class
        // keeps the map it built after the first call, so in normal use this runs once per bundle
        // instance rather than on every message lookup.
        return contents;
    }

    /**
     * Each inner array must hold exactly two elements, key at index 0 and message at index 1,
     * because ListResourceBundle reads the pairs by those positions. Texts with {0} or {1} are
     * patterns, so formatting PARAMETER_UNKNOWN_FLAG with java.text.MessageFormat and the argument
     * "x" ends the text with "Tarkista: -x". PARAMETER_INVALID_ARGUMENT_VALUE takes two arguments,
     * placed in order into its {0} and {1}. Texts ending in a colon and space, such as
     * USER_NOT_EXISTS, read as a prefix, so appending "jdoe" gives "Käyttäjää ei ole: jdoe". A key
     * renamed here but not in callers falls back to the parent bundles.
     */
    static final Object contents[][] = {
            {
                "ORACLE_HOME_NOT_SET",
                "ORACLE_HOME-ympäristömuuttujaa ei ole asetettu"
            }, 
            {
                "NO_SUBSTITUTION_VARIABLES",
                "Korvausmuuttujaa ei ole määritetty. Ainakin yksi korvausmuuttuja on määritettävä"
            }, 
            {
                "UNABLE_TO_WRITE_TO_LOG_FILE",
                "Lokitiedostoa ei voi luoda. Lokisanomat ohjataan uudelleen vakiovirhevirtaan"
            }, 
            {
                "INPUT_FILE_DOES_NOT_EXIST", "Määritettyä syötetiedostoa ei ole"
            }, 
            {
                "OUTPUT_FILE_ALREADY_EXISTS",
                "Tulostetiedostoa ei voi luoda. Tiedosto on jo olemassa"
            }, 
            {
                "INPUT_FILE_ACCESS_RESTRICTION",
                "Ei käyttöoikeutta, syötetiedostosta ei voi lukea"
            }, 
            {
                "OUTPUT_FILE_ACCESS_RESTRICTION",
                "Ei käyttöoikeutta, tulostetiedostoon ei voi kirjoittaa"
            }, 
            {
                "INPUT_FILE_NO_DATA",
                "Tarkista syötetiedosto. Syötetiedoston koko on nolla tavua"
            }, 
            {
                "NOT_ALL_PARAMETERS_ARE_PROVIDED",
                "Kaikkia pakollisia parametreja ei ole annettu. Pakollisia parametreja ovat Input_file,Output_file sekä vähintään yksi korvausmuuttuja."
            }, 
            {
                "PARAMETER_NAME_NOT_SPECIFIED",
                "Parametrin nimeä ei ole määritetty. Määritä nimi"
            }, 
            {
                "PARAMETER_VALUE_NOT_SPECIFIED",
                "Parametrin arvoa ei ole määritetty. Määritä nimi"
            }, 
            {
                "ERROR_WHILE_PARSING_PARAMETER",
                "Virhe jäsennettäessä syöteparametreja. Tarkista parametrit"
            }, 
            {
                "INPUT_PARAMETER_NOT_SPECIFIED",
                "Input_File-parametria ei ole määritetty. Määritä parametri"
            }, 
            {
                "OUTPUT_PARAMETER_NOT_SPECIFIED",
                "Output_File-parametria ei ole määritetty. Määritä parametri"
            }, 
            {
                "MIGRATIONS_STARTS",
                "Aloitetaan LDIF-tietojen siirtäminen OID:hen"
            }, 
            {
                "INPUT_FILE", "Syötetiedosto"
            }, 
            {
                "OUTPUT_FILE", "Tulostetiedosto"
            }, 
            {
                "SUBSTITUTION_VARIABLES", "Korvausmuuttujat"
            }, 
            {
                "MIGRATION_ERROR",
                "Virhe siirrettäessä LDIF-tietoja OID:hen"
            }, 
            {
                "MIGRATION_COMPLETE",
                "LDIF-tietojen siirto on valmis. Kaikkien kirjausten siirto onnistui"
            }, 
            {
                "MIGRATION_FAILED",
                "LDIF-tietojen siirto epäonnistui. Kaikkien kirjausten siirto ei onnistunut"
            }, 
            {
                "HOST_PARAMETER_NOT_SPECIFIED",
                "Hakemistopalvelimen nimeä ei ole määritetty. Pääkoneparametri on määritettävä käytettäessä valintaa -lookup."
            }, 
            {
                "BIND_DN_PARAMETER_NOT_SPECIFIED",
                "Bind Dn -parametrin nimeä ei määritetty. Käytettäessä valintaa \"-lookup | -load | -reconcile\" on määritettävä parametri \"DN\" "
            }, 
            {
                "INVALID_PORT_NUMBER_SPECIFIED",
                "Määritetty portin numero on virheellinen"
            }, 
            {
                "UNABLE_TO_CONNECT_TO_DIR",
                "Yhteyttä hakemistoon ei voi luoda. Tarkista seuraavat syöteparametrit: pääkone, portti, dn ja salasana"
            }, 
            {
                "SUBSCRIBER_RETRIEVAL_ERROR",
                "Nimeämispoikkeus haettaessa tilaajan tietoja hakemistosta. Tarkista syöteparametrit"
            }, 
            {
                "SUBSTITUTION_VARIALBE_NOT_FOUND",
                "Kaikkia korvausmuuttujia ei ole määritetty määritetyssä hakemistopalvelimessa"
            }, 
            {
                "SAME_INPUT_AND_OUTPUT_FILE",
                "Syötetiedostolle ja tulostetiedostolle ei voi määrittää samaa tiedostonimeä"
            }, 
            {
                "SAME_OUTPUT_AND_LOG_FILE",
                "Lokitiedostolle ja tulostetiedostolle ei voi määrittää samaa tiedostonimeä"
            }, 
            {
                "SAME_INPUT_AND_LOG_FILE",
                "Lokitiedostolle ja syötetiedostolle ei voi määrittää samaa tiedostonimeä"
            }, 
            {
                "PARAMETER_INVALID", "Parametri on virheellinen"
            }, 
            {
                "PARAMETER_NULL", "Parametrilla on tyhjä arvo"
            }, 
            {
                "NAMINGEXCEPTION_SEARCH",
                "Aiheutettiin NamingException-poikkeus suoritettaessa hakua"
            }, 
            {
                "GENERAL_ERROR_SEARCH", "Yleinen virhe suoritettaessa hakua"
            }, 
            {
                "NO_SUBSCRIBER_FOUND",
                "Tilaajaa ei löytynyt tilaajien hakukannasta"
            }, 
            {
                "INVALID_SUBSCRIBER_CTX",
                "Virheellinen tilaajan Oracle-konteksti"
            }, 
            {
                "CANNOT_FIND_ATTRIBUTE",
                "Seuraavaa määritettä ei voi palauttaa"
            }, 
            {
                "CANNOT_FIND_SUBSCRIBER", "Tilaajaa ei löydy"
            }, 
            {
                "CANNOT_FIND_USER", "Käyttäjää ei löydy"
            }, 
            {
                "INVALID_ROOT_CTX", "Virheellinen Oracle-juurikonteksti."
            }, 
            {
                "NO_MATCHING_SUBSCRIBER",
                "Määrityksiä vastaavaa tilaajaa ei löydy"
            }, 
            {
                "UNABLE_SET_CONTROLS", "Virhe asetettaessa ohjauksia"
            }, 
            {
                "UNABLE_AUTHENTICATE_USER",
                "Käyttäjän valtuuksia ei voi tarkistaa"
            }, 
            {
                "MULTIPLE_SUBSCRIBER_FOUND",
                "Löydettiin useita tilaajia tilaajien hakukannasta"
            }, 
            {
                "MULTIPLE_USER_FOUND",
                "Löydettiin useita käyttäjiä saman tilaajan tiedoista"
            }, 
            {
                "COMMUNICATION_EXCEPTION",
                "Tietoliikennepoikkeus JNDI-toiminnossa"
            }, 
            {
                "LDIFLOADER_PARSE_ERROR",
                "Virhe seuraavan tiedoston jäsennyksessä: "
            }, 
            {
                "LDIFLOADER_LDIF_ENTRY_ERROR",
                "Virhe seuraavan LDIF-tietueen latauksessa: "
            }, 
            {
                "ORACLECONTEXT_CREATION_ERROR",
                "Virhe luotaessa Oracle-kontekstia: "
            }, 
            {
                "ORACLECONTEXT_RESOLVE_ERROR",
                "Virhe selvitettäessä Oracle-kontekstia: "
            }, 
            {
                "ORACLECONTEXT_UPGRADE_ERROR",
                "Virhe päivitettäessä Oracle-kontekstia: "
            }, 
            {
                "ORACLESCHEMA_CREATION_ERROR",
                "Virhe luotaessa Oracle-kaavaa"
            }, 
            {
                "ORACLESCHEMA_UPGRADE_ERROR",
                "Virhe päivitettäessä Oracle-kaavaa"
            }, 
            {
                "PROPERTY_PARSING_ERROR",
                "Virhe jäsennettäessä määritettä ominaisuudessa: "
            }, 
            {
                "PROPERTYSET_PARSING_ERROR",
                "Virhe jäsennettäessä kohdetta NamingEnumeration kohteessa PropertySet"
            }, 
            {
                "PROPERTYSET_FETCH_ERROR",
                "Ei voi hakea tämän PropertySet-kohteen lisämääritteitä"
            }, 
            {
                "PROPERTYSETCOLLECTION_CONVERT_ERROR",
                "Kohdetta NamingEnumeration ei voi muuntaa kohteeksi PropertySetCollection"
            }, 
            {
                "MISSING_SUBSCRIBER_SEARCHBASE",
                "Ei voi hakea tilaajien hakukantaa"
            }, 
            {
                "SUBSCRIBER_LOOKUP_ERROR", "Virhe haettaessa tilaajaa"
            }, 
            {
                "MISSING_SUBSCRIBER_NICKNAME",
                "Ei voi hakea tilaajan kutsumanimimääritettä"
            }, 
            {
                "SUBSCRIBER_EXISTS",
                "Tilaajaa ei voi luoda - tilaaja on jo olemassa"
            }, 
            {
                "INVALID_ORACLE_HOME",
                "ORACLE_HOME-arvo puuttuu tai on virheellinen"
            }, 
            {
                "SUBSCRIBER_NOT_EXISTS", "Tilaajaa ei ole: "
            }, 
            {
                "INVALID_SUBSCRIBER_ORACLE_CONTEXT",
                "Virheellinen tilaajan Oracle-konteksti - seuraavat määritteet on määritettävä yleisessä kirjauksessa:"
            }, 
            {
                "INVALID_USER_SEARCH_BASE",
                "Virheellinen käyttäjän hakukanta: "
            }, 
            {
                "INVALID_GROUP_SEARCH_BASE",
                "Virheellinen ryhmän hakukanta: "
            }, 
            {
                "USER_NOT_EXISTS", "Käyttäjää ei ole: "
            }, 
            {
                "INVALID_USER_CREATE_BASE",
                "Virheellinen käyttäjän luonnin pohja: "
            }, 
            {
                "NEED_USER_CREATE_BASE",
                "Käyttäjän luonnin pohja on määritettävä - käyttäjän luonnin pohjia on monta"
            }, 
            {
                "USER_EXISTS",
                "Käyttäjää ei voi luoda - käyttäjä on jo olemassa"
            }, 
            {
                "MISSING_MANDATORY_ATTRIBUTE",
                "Kirjausta ei voi luoda - pakollisia määritteitä puuttuu"
            }, 
            {
                "REALM_RETRIEVAL_ERROR",
                "Nimeämispoikkeus alueen tietojen haussa hakemistosta. Tarkista syöteparametrit"
            }, 
            {
                "NO_REALM_FOUND",
                "Alueita ei löydy alueen hakukannasta"
            }, 
            {
                "INVALID_REALM_CTX",
                "Virheellinen Oracle-konteksti alueessa"
            }, 
            {
                "CANNOT_FIND_REALM", "Aluetta ei löydy"
            }, 
            {
                "NO_MATCHING_REALM", "Vastaavaa aluetta ei löydy"
            }, 
            {
                "MULTIPLE_REALM_FOUND",
                "Useita alueita löytyi alueen hakukannasta"
            }, 
            {
                "MULTIPLE_REALM_USER_FOUND",
                "Useita käyttäjiä löytyi samasta alueesta"
            }, 
            {
                "MISSING_REALM_SEARCHBASE",
                "Ei voi hakea alueen hakukantaa"
            }, 
            {
                "REALM_LOOKUP_ERROR", "Virhe etsittäessä aluetta"
            }, 
            {
                "REALM_CREATION_ERROR", "Virhe luotaessa aluetta"
            }, 
            {
                "REALM_ALREADY_EXISTS_ERROR",
                "Määritettyä nimeä käyttävä alue on jo olemassa. Ei voi luoda toista aluetta, jolla on sama nimi"
            }, 
            {
                "MISSING_REALM_NICKNAME",
                "Ei voi hakea alueen kutsumanimimääritettä"
            }, 
            {
                "REALM_EXISTS",
                "Ei voi luoda aluetta - alue on jo olemassa"
            }, 
            {
                "REALM_NOT_EXISTS", "Aluetta ei ole: "
            }, 
            {
                "INVALID_REALM_ORACLE_CONTEXT",
                "Virheellinen alueen Oracle-konteksti. Seuraavat määritteet on määritettävä yleisessä syötteessä:"
            }, 
            {
                "PROV_PROFILE_SUCCESS",
                "Sovelluksen tarjoamisprofiili on luotu."
            }, 
            {
                "PROV_PROFILE_MOD_SUCCESS",
                "Sovelluksen tarjoamisprofiilia on muokattu."
            }, 
            {
                "PROV_PROFILE_FAILURE",
                "Sovelluksen tarjoamisprofiilia ei voi luoda."
            }, 
            {
                "PROV_PROFILE_MOD_FAILURE",
                "Sovelluksen tarjoamisprofiilia ei voi muokata."
            }, 
            {
                "PROV_PROFILE_EXISTS",
                "Sovelluksen tarjoamisprofiili on jo olemassa."
            }, 
            {
                "PROV_PROFILE_ENABLED",
                "Tarjoamisprofiili on käytössä."
            }, 
            {
                "PROV_PROFILE_DISABLED",
                "Tarjoamisprofiili on poistettu käytöstä."
            }, 
            {
                "PROV_PROFILE_ALREADY_ENABLED",
                "Tämä tarjoamisprofiili on jo käytössä."
            }, 
            {
                "PROV_PROFILE_ALREADY_DISABLED",
                "Tämä tarjoamisprofiili on jo poistettu käytöstä."
            }, 
            {
                "PROV_PROFILE_LAST_PROC",
                "Tämä tarjoamisprofiili käsiteltiin viimeksi:"
            }, 
            {
                "PROV_PROFILE_LAST_SUCCESS_PROC",
                "Tämä tarjoamisprofiili käsiteltiin onnistuneesti viimeksi:"
            }, 
            {
                "PROV_PROFILE_HAS_ERRORS",
                "Tässä tarjoamisprofiilissa on seuraavia virheitä:"
            }, 
            {
                "PROV_PROFILE_INVALID_OPERATION",
                "Määritettyä toimintoa ei tueta."
            }, 
            {
                "PROV_PROFILE_CONN_ERR",
                "Ei voi muodostaa yhteyttä OID-kohteeseen. Tarkista parametrit ldap_host ja ldap_port."
            }, 
            {
                "PROV_PROFILE_AUTH_ERR",
                "Virheelliset hakemiston valtuudet. Tarkista parametrit ldap_user_dn ja ldap_user_password."
            }, 
            {
                "PROV_PROFILE_INVALID_APP_DN",
                "Määritetty sovelluksen DN on virheellinen."
            }, 
            {
                "PROV_PROFILE_INVALID_ORG_DN",
                "Määritetty organisaation DN on virheellinen."
            }, 
            {
                "PROV_PROFILE_NO_PARAM",
                "parametria ei ole määritetty."
            }, 
            {
                "PROV_PROFILE_NO_STATUS",
                "Tarjoamisprofiilin tilaa ei voi hakea."
            }, 
            {
                "PROV_PROFILE_NOT_FOUND",
                "Tarjoamisprofiilia ei ole."
            }, 
            {
                "PROV_PROFILE_FOUND",
                "Tarjoamisprofiili on olemassa."
            }, 
            {
                "PROV_PROFILE_DELETED",
                "Tarjoamisprofiilin poisto onnistui."
            }, 
            {
                "PROV_PROFILE_DELETE_FAILURE",
                "Tarjoamisprofiilia ei voi poistaa."
            }, 
            {
                "PROV_PROFILE_RESET_SUCCESS",
                "Tarjoamisprofiilin nollaus onnistui."
            }, 
            {
                "PROV_PROFILE_RESET_FAILURE",
                "Tarjoamisprofiilia ei voi nollata."
            }, 
            {
                "PROV_UNSUPPORTED_VERSION",
                "Ei-tuettu liittymän versio "
            }, 
            {
                "PROV_MAND_ARG_MISSING", "Pakollinen määrite puuttuu "
            }, 
            {
                "PROV_MAND_ARG_MISSING_FOR_OPRN",
                "Pakollinen argumentti puuttuu toiminnosta"
            }, 
            {
                "PROV_UNSUPPORTED_ARG", "Ei-tuettu argumentti "
            }, 
            {
                "PROV_ARG_VAL_INVALID", "Virheellinen arvo argumentissa "
            }, 
            {
                "PROV_INTERFACE_MISMATCH",
                "Määritetty liittymän versio ei vastaa profiilin liittymän versiota "
            }, 
            {
                "USER_PROVISIONING_STATUS", "Tarjoamisen tila"
            }, 
            {
                "USER_PROVISIONING_STATUS_FOR_APP",
                "Tarjoamisen tila: {0}"
            }, 
            {
                "PROVISIONING_REQUIRED", "Odottaa"
            }, 
            {
                "PROVISIONING_NOT_REQUIRED", "Ei pyydetty"
            }, 
            {
                "PROVISIONING_SUCCESSFUL", "Onnistunut"
            }, 
            {
                "PROVISIONING_FAILURE", "Epäonnistunut"
            }, 
            {
                "PROVISIONING_IN_PROGRESS", "Käynnissä"
            }, 
            {
                "DEPROVISIONING_REQUIRED", "Odottaa tarjoamisen poistoa"
            }, 
            {
                "DEPROVISIONING_SUCCESSFUL",
                "Tarjoamisen poisto onnistunut"
            }, 
            {
                "DEPROVISIONING_FAILURE",
                "Tarjoamisen poisto epäonnistunut"
            }, 
            {
                "DEPROVISIONING_IN_PROGRESS",
                "Tarjoamisen poisto käynnissä"
            }, 
            {
                "PENDING_UPGRADE", "Odottaa päivitystä"
            }, 
            {
                "UPGRADE_IN_PROGRESS", "Päivitys käynnissä"
            }, 
            {
                "UPGRADE_FAILURE", "Päivitys epäonnistui"
            }, 
            {
                "NOT PROVISIONED", "Ei tarjottu"
            }, 
            {
                "STATUS_UNKNOWN", "Tuntematon"
            }, 
            {
                "PARAMETER_MANDATORY_MISSING",
                "Pakollinen parametri puuttuu. Tarkista: {0}"
            }, 
            {
                "PARAMETER_UNKNOWN_FLAG",
                "Tuntematon valinta. Tarkista: -{0}"
            }, 
            {
                "PARAMETER_DUPLICATE",
                "Parametri on jo määritetty. Tarkista: {0}"
            }, 
            {
                "PARAMETER_TAKES_NO_ARGUMENT",
                "Parametri ei hyväksy argumenttiarvoa. Tarkista: -{0}"
            }, 
            {
                "PARAMETER_INVALID_ARGUMENT_VALUE",
                "Parametrille \"{0}\" määritettiin virheellinen arvo. Tarkista: {1}"
            }, 
            {
                "PARAMETER_UNKNOWN",
                "Tuntematon parametri. Tarkista: {0}"
            }, 
            {
                "FILE_DOES_NOT_EXIST",
                "Määritettyä tiedostoa ei ole: {0}"
            }, 
            {
                "FILE_ALREADY_EXISTS",
                "Määritetty tiedosto on jo olemassa: {0}"
            }, 
            {
                "FILE_NOT_READABLE", "Ei voi lukea määritetystä tiedostosta: {0}"
            }, 
            {
                "FILE_NOT_WRITABLE", "Ei voi kirjoittaa määritettyyn tiedostoon: {0}"
            }, 
            {
                "FILE_EMPTY",
                "Määritetyssä tiedostossa ei ole tietoja: {0}"
            }, 
            {
                "FILE_NOT_CREATABLE", "Ei voi luoda määritettyä tiedostoa: {0}"
            }
        };
}
