/*
 * Supplies Hebrew text for the LDAP utility's messages as one fixed table of key and message
 * pairs, which callers reach through the standard ResourceBundle lookup. The class keeps no state
 * apart from that static table. getContents hands the table to ListResourceBundle, which copies it
 * into its own key map the first time any message is requested. The keys cover command-line
 * parameter and file checks, LDIF migration progress, subscriber, realm and user lookups,
 * provisioning profile operations and provisioning status labels.
 */
package oracle.ldap.util.nls;

import java.util.ListResourceBundle;

/**
 * The _iw suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle can pick this
 * class as the candidate for language code iw under the base name
 * oracle.ldap.util.nls.UtilityResource. When getBundle loads it, a key missing from this table is
 * looked up in the parent chain that getBundle sets up. If no bundle in that chain has the key,
 * getString throws MissingResourceException. Every value here is a String, so getString works for
 * every key in the table.
 */
public class UtilityResource_iw extends ListResourceBundle
{
  /**
   * getBundle creates the bundle by reflection, so a public no-argument constructor must exist. It
   * does nothing, because all the data lives in the static table.
   */
  public UtilityResource_iw()
  {
  }

  /**
   * ListResourceBundle calls this on the first lookup and copies every pair into a HashMap. If a
   * key appeared twice, the later pair would replace the earlier one. A null key or value would
   * throw NullPointerException at that point. Keys are matched exactly, including case and spaces,
   * so the entry written as NOT PROVISIONED is found only when the lookup includes the space.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. Changes made to its rows after the first
    // lookup have no effect, because later lookups read the map that was built from it.
    return contents;
  }

  /**
   * Each row is {key, message}. Messages that contain {0} or {1} are MessageFormat patterns, and
   * the bundle returns them unfilled. For example, PARAMETER_INVALID_ARGUMENT_VALUE, formatted
   * with two arguments, puts the first inside the escaped quotes and the second at the end.
   * Messages that end in a colon or a trailing space are prefixes for a caller to add detail to,
   * and that space is stored as part of the value. The \" sequences are Java escapes, so the
   * stored text holds plain quote characters.
   */
  static final Object[][] contents =
  {
    {"ORACLE_HOME_NOT_SET", "משתנה הסביבה ORACLE_HOME אינו מוגדר"},
    {"NO_SUBSTITUTION_VARIABLES","לא צוין משתנה החלפה. יש לציין לפחות משתנה החלפה אחד"},
    {"UNABLE_TO_WRITE_TO_LOG_FILE","לא ניתן ליצור קובץ יומן. הודעות היומן ינותבו מחדש לזרם השגיאות הרגיל"},
    {"INPUT_FILE_DOES_NOT_EXIST","קובץ הקלט שצוין אינו קיים"},
    {"OUTPUT_FILE_ALREADY_EXISTS","לא ניתן ליצור את קובץ הפלט. קובץ הפלט כבר קיים"},
    {"INPUT_FILE_ACCESS_RESTRICTION","הגישה נדחתה, לא ניתן לקרוא מקובץ הקלט"},
    {"OUTPUT_FILE_ACCESS_RESTRICTION","הגישה נדחתה, לא ניתן ליצור בקובץ הפלט"},
    {"INPUT_FILE_NO_DATA","בדוק את קובץ הקלט. הגודל של קובץ הקלט הוא אפס בייטים"},
    {"NOT_ALL_PARAMETERS_ARE_PROVIDED","לא סופקו כל הפרמטרים הדרושים. הפרמטרים הדרושים הם Input_file,Output_file ולפחות משתנה החלפה אחד"},
    {"PARAMETER_NAME_NOT_SPECIFIED","לא צוין שם הפרמטר. ציין אותו"},
    {"PARAMETER_VALUE_NOT_SPECIFIED","לא צוין ערך הפרמטר. ציין אותו"},
    {"ERROR_WHILE_PARSING_PARAMETER","אירעה שגיאה במהלך ניתוח הפרמטרים שבקלט. בדוק אותם"},
    {"INPUT_PARAMETER_NOT_SPECIFIED","לא צוין הפרמטר Input_File. ציין אותו"},
    {"OUTPUT_PARAMETER_NOT_SPECIFIED","לא צוין הפרמטר Output_File. ציין אותו"},
    {"MIGRATIONS_STARTS","החלה הגירת נתוני ה-LDIF ל-OID"},
    {"INPUT_FILE","קובץ קלט"},
    {"OUTPUT_FILE","קובץ פלט"},
    {"SUBSTITUTION_VARIABLES","משתני החלפה"},
    {"MIGRATION_ERROR","אירעה שגיאה במהלך ביצוע ההגירה של נתוני LDIF ל-OID"},
    {"MIGRATION_COMPLETE","הושלמה ההגירה של נתוני ה-LDIF. כל הרשומות הוגרו בהצלחה"},
    {"MIGRATION_FAILED","ההגירה של נתוני ה-LDIF נכשלה. לא כל הרשומות הוגרו בהצלחה"},
    {"HOST_PARAMETER_NOT_SPECIFIED","לא צוין שם שרת הספריות. יש לציין את פרמטר המארח בעת השימוש באפשרות -lookup"},
    {"BIND_DN_PARAMETER_NOT_SPECIFIED","לא צוין שם הפרמטר Bind Dn. יש לציין את הפרמטר \"DN\" בעת השימוש באפשרות \"-lookup | -load | -reconcile\" "},
    {"INVALID_PORT_NUMBER_SPECIFIED","מספר היציאה שצוין אינו תקף"},
    {"UNABLE_TO_CONNECT_TO_DIR","לא ניתן להתחבר לספרייה. בדוק את הפרמטרים שבקלט: מארח, יציאה, dn וסיסמה"},
    {"SUBSCRIBER_RETRIEVAL_ERROR","אירע חריג שמות במהלך האחזור של פרטי המנוי מהספרייה. בדוק את הפרמטרים שבקלט"},
    {"SUBSTITUTION_VARIALBE_NOT_FOUND","לא הוגדרו כל משתני ההחלפה בשרת הספרייה שצוין"},
    {"SAME_INPUT_AND_OUTPUT_FILE","אין אפשרות לציין את אותו שם קובץ עבור קובץ קלט וקובץ פלט"},
    {"SAME_OUTPUT_AND_LOG_FILE","אין אפשרות לציין את אותו שם קובץ עבור קובץ יומן וקובץ פלט"},
    {"SAME_INPUT_AND_LOG_FILE","אין אפשרות לציין את אותו שם קובץ עבור קובץ יומן וקובץ קלט"},
    {"PARAMETER_INVALID","הפרמטר אינו תקף"},
    {"PARAMETER_NULL","הפרמטר הוא null"},
    {"NAMINGEXCEPTION_SEARCH","אירע חריג שמות בעת החיפוש ב-"},
    {"GENERAL_ERROR_SEARCH","אירעה שגיאה כללית בעת ביצוע החיפוש"},
    {"NO_SUBSCRIBER_FOUND","לא נמצאו מנויים בבסיס לחיפוש מנויים"},
    {"INVALID_SUBSCRIBER_CTX","Oracle Context לא תקף במנוי"},
    {"CANNOT_FIND_ATTRIBUTE","לא ניתן להחזיר את התכונה הבאה"},
    {"CANNOT_FIND_SUBSCRIBER","לא ניתן למצוא את המנוי"},
    {"CANNOT_FIND_USER","לא ניתן למצוא את המשתמש"},
    {"INVALID_ROOT_CTX","Oracle Context של השורש אינו תקף."},
    {"NO_MATCHING_SUBSCRIBER","לא נמצא מנוי תואם"},
    {"UNABLE_SET_CONTROLS","שגיאה בהגדרת הפקדים"},
    {"UNABLE_AUTHENTICATE_USER","לא ניתן לאמת את המשתמש"},
    {"MULTIPLE_SUBSCRIBER_FOUND","נמצאו מנויים רבים בבסיס לחיפוי מנויים"},
    {"MULTIPLE_USER_FOUND","נמצאו מנויים רבים תחת אותו מנוי"},
    {"COMMUNICATION_EXCEPTION","נתגלה חריג תקשורת במהלך פעולת ה-JNDI"},
    {"LDIFLOADER_PARSE_ERROR","נתגלתה שגיאה בעת ניתוח קובץ זה:"},
    {"LDIFLOADER_LDIF_ENTRY_ERROR","נתגלתה שגיאה בעת הטעינה של רשומת LDIF זו:"},
    {"ORACLECONTEXT_CREATION_ERROR","שגיאה ביצירת Oracle Context: "},
    {"ORACLECONTEXT_RESOLVE_ERROR","שגיאה בפענוח Oracle Context: "},
    {"ORACLECONTEXT_UPGRADE_ERROR","שגיאה בעדכון Oracle Context: "},
    {"ORACLESCHEMA_CREATION_ERROR","שגיאה ביצירת Oracle Schema"},
    {"ORACLESCHEMA_UPGRADE_ERROR","שגיאה בעדכון Oracle Schema"},
    {"PROPERTY_PARSING_ERROR","שגיאה בניתוח התכונה במאפיין:"},
    {"PROPERTYSET_PARSING_ERROR","שגיאה בניתוח NamingEnumeration ב-PropertySet"},
    {"PROPERTYSET_FETCH_ERROR","אין אפשרות להביא את התכונות של PropertySet זה"},
    {"PROPERTYSETCOLLECTION_CONVERT_ERROR","אין אפשרות להמיר את NamingEnumeration ל-PropertySetCollection"},
    {"MISSING_SUBSCRIBER_SEARCHBASE","אין אפשרות לאחזר את הבסיס לחיפוש המנוי"},
    {"SUBSCRIBER_LOOKUP_ERROR","אירעה שגיאה בעת חיפוש המנוי"},
    {"MISSING_SUBSCRIBER_NICKNAME", "אין אפשרות לאחזר את תכונת הכינוי של המנוי"},
    {"SUBSCRIBER_EXISTS","אין אפשרות ליצור מנוי - המנוי כבר קיים"},
    {"INVALID_ORACLE_HOME","הערך ORACLE_HOME חסר או אינו תקף"},
    {"SUBSCRIBER_NOT_EXISTS","המנוי אינו קיים: "},
    {"INVALID_SUBSCRIBER_ORACLE_CONTEXT","Subscriber Oracle context לא תקף - יש להגדיר את התכונות הבאות ברשומה משותפת:"},
    {"INVALID_USER_SEARCH_BASE","בסיס לא תקף לחיפוש משתמשים:"},
    {"INVALID_GROUP_SEARCH_BASE","בסיס לא תקף לחיפוש קבוצות:"},
    {"USER_NOT_EXISTS","המשתמש אינו קיים:"},
    {"INVALID_USER_CREATE_BASE","בסיס לא תקף ליצירת משתמש:"},
    {"NEED_USER_CREATE_BASE","יש להגדיר את הבסיס ליצירת משתמש - קיים יותר מבסיס אחד ליצירת משתמש"},
    {"USER_EXISTS","אין אפשרות ליצור את המשתמש - המשתמש כבר קיים"},
    {"MISSING_MANDATORY_ATTRIBUTE","אין אפשרות ליצור את הרשומה - חסרות תכונות חובה"},
    {"REALM_RETRIEVAL_ERROR","אירע חריג במתן שמות במהלך אחזור פרטי התחום מהספרייה. בדוק את הפרמטרים שבקלט"},
    {"NO_REALM_FOUND","לא נמצאו תחומים בבסיס לחיפוש תחומים"},
    {"INVALID_REALM_CTX","Oracle Context בלתי תקף בתחום"},
    {"CANNOT_FIND_REALM","אין אפשרות למצוא את התחום"},
    {"NO_MATCHING_REALM","לא נמצא תחום תואם"},
    {"MULTIPLE_REALM_FOUND", "נמצאו מספר תחומים בבסיס לחיפוש תחומים"},
    {"MULTIPLE_REALM_USER_FOUND", "באותו תחום נמצאו מספר משתמשים"},
    {"MISSING_REALM_SEARCHBASE","אין אפשרות לאחזר בסיס לחיפוש תחומים"},
    {"REALM_LOOKUP_ERROR","המערכת נתקלה בשגיאה בעת חיפוש התחום"},
    {"REALM_CREATION_ERROR","המערכת נתקלה בשגיאה בעת יצירת התחום"},
    {"REALM_ALREADY_EXISTS_ERROR","כרב קיים תחום בשם זה. אין אפשרות ליצור תחום נוסף באותו שם"},
    {"MISSING_REALM_NICKNAME","אין אפשרות לאחזר את תכונת הכינוי של התחום"},
    {"REALM_EXISTS","אין אפשרות ליצור את התחום - התחום כבר קיים"},
    {"REALM_NOT_EXISTS","התחום אינו קיים:"},
    {"INVALID_REALM_ORACLE_CONTEXT","Realm Oracle context בלתי תקף - יש להגדיר את התכונות הבאות ברשומה המשותפת:"},
    {"PROV_PROFILE_SUCCESS", "נוצר פרופיל האספקה עבור היישום."},
    {"PROV_PROFILE_MOD_SUCCESS", "עודכן פרופיל האספקה עבור היישום."},
    {"PROV_PROFILE_FAILURE", "לא ניתן ליצור את פרופיל האספקה עבור היישום."},
    {"PROV_PROFILE_MOD_FAILURE", "לא ניתן לעדכן את פרופיל האספקה עבור היישום."},
    {"PROV_PROFILE_EXISTS", "כבר קיים פרופיל האספקה עבור היישום."},
    {"PROV_PROFILE_ENABLED", "פרופיל אספקה זה מאופשר."},
    {"PROV_PROFILE_DISABLED", "פרופיל אספקה זה אינו מאופשר."},
    {"PROV_PROFILE_ALREADY_ENABLED", "פרופיל אספקה זה כבר מאופשר."},
    {"PROV_PROFILE_ALREADY_DISABLED", "פרופיל אספקה זה כבר בוטל."},
    {"PROV_PROFILE_LAST_PROC", "העיבוד האחרון של פרופיל אספקה זה נערך בשעה:"},
    {"PROV_PROFILE_LAST_SUCCESS_PROC", "עיבוד פרופיל אספקה זה הסתיים בהצלחה בשעה:"},
    {"PROV_PROFILE_HAS_ERRORS", "בפרופיל אספקה זה נמצאו השגיאות הבאות:"},
    {"PROV_PROFILE_INVALID_OPERATION", "הפעולה שצוינה אינה נתמכת."},
    {"PROV_PROFILE_CONN_ERR", "לא ניתן להתחבר ל-OID. בדוק את הפרמטרים ldap_host ו-ldap_port."},
    {"PROV_PROFILE_AUTH_ERR", "מחרוזות ההתחברות של הספרייה אינן תקפות. בדוק את הפרמטרים ldap_user_dn ו-ldap_user_password."},
    {"PROV_PROFILE_INVALID_APP_DN", "DN היישום שצוין אינו תקף."},
    {"PROV_PROFILE_INVALID_ORG_DN", "DN הארגון שצוין אינו תקף."},
    {"PROV_PROFILE_NO_PARAM", "לא צוין פרמטר."},
    {"PROV_PROFILE_NO_STATUS", "לא ניתן להשיג את הסטטוס של פרופיל האספקה."},
    {"PROV_PROFILE_NOT_FOUND", "פרופיל ההפעלה לא קיים."},
    {"PROV_PROFILE_FOUND", "פרופיל ההפעלה קיים."},
    {"PROV_PROFILE_DELETED", "פרופיל האספקה נמחק בהצלחה."},
    {"PROV_PROFILE_DELETE_FAILURE", "לא ניתן למחוק את פרופיל האספקה."},
    {"PROV_PROFILE_RESET_SUCCESS", "פרופיל האספקה אופס בהצלחה."},
    {"PROV_PROFILE_RESET_FAILURE", "לא ניתן לאפס את פרופיל האספקה."},
    {"PROV_UNSUPPORTED_VERSION", "גרסת ממשק בלתי נתמכת "},
    {"PROV_MAND_ARG_MISSING", "חסר ארגומנט חובה"},
    {"PROV_MAND_ARG_MISSING_FOR_OPRN", "חסר ארגומנט חובה עבור הפעולה"},
    {"PROV_UNSUPPORTED_ARG", "ארגומנט בלתי נתמך"},
    {"PROV_ARG_VAL_INVALID", "ערך בלתי נתמך עבור הארגומנט"},
    {"PROV_INTERFACE_MISMATCH", "גרסת הממשק שצוינה אינה תואמת לגרסת ממשק הפרופיל"},
    {"USER_PROVISIONING_STATUS", "סטטוס הפעלה"},
    {"USER_PROVISIONING_STATUS_FOR_APP", "סטטוס הפעלה עבור {0}"},
    {"PROVISIONING_REQUIRED", "ממתין"},
    {"PROVISIONING_NOT_REQUIRED", "לא התבקש"},
    {"PROVISIONING_SUCCESSFUL", "הצליח"},
    {"PROVISIONING_FAILURE", "נכשל"},
    {"PROVISIONING_IN_PROGRESS", "בתהליך"},
    {"DEPROVISIONING_REQUIRED", "השבתה ממתינה"},
    {"DEPROVISIONING_SUCCESSFUL", "השבתה הצליחה"},
    {"DEPROVISIONING_FAILURE", "השבתה נכשלה"},
    {"DEPROVISIONING_IN_PROGRESS", "השבתה בתהליך"},
    {"PENDING_UPGRADE", "שדרוג ממתין"},
    {"UPGRADE_IN_PROGRESS", "שדרוג בתהליך"},
    {"UPGRADE_FAILURE", "שדרוג נכשל"},
    {"NOT PROVISIONED", "לא הופעל"},
    {"STATUS_UNKNOWN", "לא ידוע"},

    {"PARAMETER_MANDATORY_MISSING", "פרמטר חובה חסר. ציין: {0}"},
    {"PARAMETER_UNKNOWN_FLAG", "אפשרות לא מוכרת. נא אמת: -{0}"},
    {"PARAMETER_DUPLICATE", "הפרמטר כבר צויין. נא אמת: {0}"},
    {"PARAMETER_TAKES_NO_ARGUMENT", "הפרמטר אינו לוקח ערך ארגומנט כלשהו. נא אמת: -{0}"},
    {"PARAMETER_INVALID_ARGUMENT_VALUE", "צוין ערך בלתי תקף עבור הפרמטר \"{0}\". נא אמת: {1}"},
    {"PARAMETER_UNKNOWN", "נמצא פרמטר בלתי ידוע. נא אמת: {0}"},

    {"FILE_DOES_NOT_EXIST", "הקובץ שצוין אינו קיים: {0}"},
    {"FILE_ALREADY_EXISTS", "הקובץ שצוין כבר קיים: {0}"},
    {"FILE_NOT_READABLE", "אין אפשרות לקרוא מהקובץ שצוין: {0}"},
    {"FILE_NOT_WRITABLE", "אין אפשרות לכתוב לקובץ שצוין: {0}"},
    {"FILE_EMPTY", "הקובץ שצוין אינו מכיל נתונים: {0}"},
    {"FILE_NOT_CREATABLE", "אין אפשרות ליצור את הקובץ שצויין: {0}"}
  };
}
