/*
 * Maps numeric crawler message ids to localized text held in the CrawlerResBun resource bundle and
 * builds the final message strings. Each id is an int constant offset from REDIRECT, and the
 * resource key is "WKG" followed by the decimal id. The getMsg, getDateMsg and getTimeMsg
 * overloads share one static bundle: they look up the pattern, fill its placeholders with
 * MessageFormat when arguments are given, and call isError to decide whether to put a "WKG-<id>: "
 * prefix in front. The only state is that shared bundle; constructing an instance with a non-null
 * Locale replaces it for every later static call.
 */
package oracle.ultrasearch.crawler;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * All lookup methods are static, so an instance carries no state of its own. The constructors
 * exist to reload the shared bundle in another locale.
 */
public class CrawlerErrorMessage
{
  /**
   * These are plain string tags, unlike the numeric ids below. If one is passed to getMsg(String),
   * it is looked up as the literal key, with no "WKG" prefix and no formatting.
   */
  public static final String PRODUCT = "Product";
  public static final String CPYRIGHT =  "Copyright";
  
  /**
   * Base for every message id in this class, so every resource key has the form "WKG3xxxx" or
   * "WKG31xxx". The blocks are laid out by offset: 1 to 207 crawl errors, 300s status, 400s input
   * errors, 500s input values, 600s usage, 700s config errors, 900s config actions, 951 and 952
   * config values, 1000s portal, 1050s connection manager, 1200s ACL. Changing REDIRECT renumbers
   * every key, so the bundle would have to change with it.
   */
  public static final int REDIRECT = 30000; 
  /**
   * ERR1 (30001) is the inclusive lower bound that isError checks for the first error block.
   * REDIRECT itself (30000) therefore formats as a plain message.
   */
  public static final int ERR1 = REDIRECT + 1;
  public static final int ERR2 = REDIRECT + 2;
  public static final int ERR3 = REDIRECT + 3; 
  public static final int ERR4 = REDIRECT + 4;
  public static final int ERR5 = REDIRECT + 5;
  public static final int ERR6 = REDIRECT + 6;
  public static final int ERR7 = REDIRECT + 7;
  public static final int ERR8 = REDIRECT + 8;
  public static final int ERR9 = REDIRECT + 9;
  public static final int ERR10 = REDIRECT + 10;
  public static final int ERR11 = REDIRECT + 11;
  public static final int ERR12 = REDIRECT + 12;
  public static final int ERR13 = REDIRECT + 13;
  public static final int ERR14 = REDIRECT + 14;
  public static final int ERR15 = REDIRECT + 15;
  public static final int ERR16 = REDIRECT + 16;
  public static final int ERR17 = REDIRECT + 17;
  public static final int ERR18 = REDIRECT + 18;
  public static final int ERR19 = REDIRECT + 19;
  public static final int ERR20 = REDIRECT + 20;
  public static final int ERR21 = REDIRECT + 21;
  public static final int ERR22 = REDIRECT + 22;
  public static final int ERR23 = REDIRECT + 23;
  public static final int ERR24 = REDIRECT + 24;
  public static final int ERR25 = REDIRECT + 25;
  public static final int ERR26 = REDIRECT + 26;
  public static final int ERR27 = REDIRECT + 27;
  public static final int ERR28 = REDIRECT + 28;
  public static final int ERR29 = REDIRECT + 29;
  public static final int ERR30 = REDIRECT + 30;
  public static final int ERR31 = REDIRECT + 31;
  public static final int ERR32 = REDIRECT + 32;
  public static final int ERR33 = REDIRECT + 33;
  /**
   * UNSUP_VAL is 30034, which is inside the ERR1..ERR_LAST range, so it is prefixed like the
   * numbered errors around it. No constant here uses offset 35.
   */
  public static final int UNSUP_VAL = REDIRECT + 34;
  public static final int ERR36 = REDIRECT + 36;
  public static final int ERR37 = REDIRECT + 37;
  public static final int ERR38 = REDIRECT + 38;
  public static final int ERR39 = REDIRECT + 39;
  public static final int ERR40 = REDIRECT + 40;
  
  public static final int ERR41 = REDIRECT + 41;
  public static final int ERR42 = REDIRECT + 42;
  public static final int ERR43 = REDIRECT + 43;
  public static final int ERR44 = REDIRECT + 44;
  public static final int ERR45 = REDIRECT + 45;
  public static final int ERR46 = REDIRECT + 46;
  public static final int ERR47 = REDIRECT + 47;
  public static final int ERR48 = REDIRECT + 48;
  public static final int ERR49 = REDIRECT + 49;
  public static final int ERR50 = REDIRECT + 50;
  
  
  public static final int ERR51 = REDIRECT + 51;
  public static final int ERR52 = REDIRECT + 52;
  public static final int ERR53 = REDIRECT + 53;
  public static final int ERR54 = REDIRECT + 54;
  public static final int ERR55 = REDIRECT + 55;
  public static final int ERR56 = REDIRECT + 56;
  public static final int ERR57 = REDIRECT + 57;
  public static final int ERR58 = REDIRECT + 58;
  public static final int ERR59 = REDIRECT + 59;
  public static final int ERR60 = REDIRECT + 60;
  
  public static final int ERR61 = REDIRECT + 61;
  public static final int ERR62 = REDIRECT + 62;
  public static final int ERR63 = REDIRECT + 63;
  public static final int ERR64 = REDIRECT + 64;
  
  public static final int ERR65 = REDIRECT + 65;
  public static final int ERR66 = REDIRECT + 66;
  public static final int ERR67 = REDIRECT + 67;

  /**
   * The named ids from here on continue the same error block. Every one up to ERR_LAST gets the
   * "WKG-<id>: " prefix, whatever its name says.
   */
  public static final int JDBC_DRIVER_MISSING = REDIRECT + 68;
  public static final int DOC_NOT_FOUND = REDIRECT + 69;
  public static final int INVALID_TABLE_URL_DSID = REDIRECT + 70;
  public static final int EMAIL_LOGIN_FAILED = REDIRECT + 71;
  
  public static final int EMAIL_DOCTYPE_UNRECOGNIZED = REDIRECT + 72;
  public static final int INVALID_FILE_URL_HOST = REDIRECT + 73;
  public static final int FILE_URL_NOT_ALLOWED = REDIRECT + 74;
  public static final int EMAIL_FID_CANNOT_PARSE = REDIRECT + 75;
  public static final int EMAIL_NOT_ON_MAIL_LISTS = REDIRECT + 76;
  public static final int EMAIL_CONNECTION_FAILED = REDIRECT + 77;
  public static final int CAN_NOT_READ_FILE = REDIRECT + 78;
  public static final int SOCKET_BIND_EXCP = REDIRECT + 79;
  public static final int INVALID_FILE_URL_DSID = REDIRECT + 80;
  public static final int NO_FILTER = REDIRECT + 81;
  public static final int LOOPING_URL = REDIRECT + 82;
  public static final int IGNORE_LOOP = REDIRECT + 83; 
  
  public static final int INVALID_EMAIL_MSG_ID = REDIRECT + 84;
  public static final int MESSAGING_EXCEPTION = REDIRECT + 85;
  public static final int EXPUNGE_MAIL_FAILED = REDIRECT + 86;
  public static final int CLOSE_MAIL_FAILED = REDIRECT + 87;
  public static final int FILTER_ATTCHMT_FAILED = REDIRECT + 88;
  public static final int HTTPAUTH_FAIL_READ_DATABASE = REDIRECT + 89;
  public static final int FAIL_NEW_CONNECTION = REDIRECT + 90;
  public static final int FAIL_USE_INSTANCE = REDIRECT + 91;
  public static final int HTTPAUTH_SUCC_NEW_INSTANCE = REDIRECT + 92;
  public static final int INVALID_PATH = REDIRECT + 93;
  public static final int INVALID_PATH_NO_HOST = REDIRECT + 94;
  public static final int NO_CTX_LOGGING_ON_MTS = REDIRECT + 95;
  public static final int GENERIC_ERR_MSG = REDIRECT + 96; 
  public static final int CACHE_THREAD_DIE = REDIRECT + 97;
  public static final int UNKNOWN_HTTP_CODE = REDIRECT + 98;
  public static final int FAIL_CREATING_DIR = REDIRECT + 99;
  
  public static final int INTERNAL_ERROR = REDIRECT + 100;
  public static final int SQL_COMMAND_HOOK_EXEC_ERR = REDIRECT + 101;
  public static final int SQL_RESPONSE_HOOK_EXEC_ERR = REDIRECT + 102;
  public static final int INVALID_CRAWLER_COMMAND = REDIRECT + 103;
  public static final int CRAWLER_COMMAND_EXEC_ERR = REDIRECT + 104;
  public static final int SQLMANAGER_INIT_ERR = REDIRECT + 105;
  public static final int EMPTY_DOC = REDIRECT + 106;
  public static final int MAIL_JAR_NOT_FOUND = REDIRECT + 107;
  public static final int ACTIVATION_JAR_NOT_FOUND = REDIRECT + 108;
  
  public static final int FATAL_AGENT_EXCEPTION = REDIRECT + 109;
  public static final int WARNING_AGENT_EXCEPTION = REDIRECT + 110;
  public static final int INVALID_DOC_PROPERTY = REDIRECT + 111;
  public static final int INVALID_DISPLAY_URL = REDIRECT + 112;
  public static final int INVALID_ACCESS_URL = REDIRECT + 113;
  public static final int INVALID_LANGUAGE_CODE = REDIRECT + 114;
  public static final int INVALID_BOOLEAN_VALUE = REDIRECT + 115;
  public static final int AGENT_CLASS_NOT_FOUND = REDIRECT + 116;
  public static final int UNEXPECTED_AGENT_ERROR = REDIRECT + 117;
  
  public static final int AGENT_NO_DISPLAY_URL = REDIRECT + 118;
  public static final int LOV_DATA_PROCESS_FAIL = REDIRECT + 119;
  public static final int ATTR_DATA_PROCESS_FAIL = REDIRECT + 120;
  public static final int UNKNOWN_HTTP_STATUS_CODE = REDIRECT + 121;
  public static final int INVALID_URL_CREDENTIAL = REDIRECT + 122;
  /**
   * FILTER_FAILURE_TRACE (30123) sits inside the error range, so isError treats it as an error and
   * it is prefixed.
   */
  public static final int FILTER_FAILURE_TRACE = REDIRECT + 123;
  
  public static final int TABLE_ACCESS_ERROR = REDIRECT + 124;
  public static final int URL_ACCESS_ERROR = REDIRECT + 125;
  public static final int BINARY_AS_TEXT = REDIRECT + 126;
  public static final int INVALID_CHARSET_SPEC = REDIRECT + 127;
  public static final int INVALID_DATE_FORMAT = REDIRECT + 128;
  public static final int CACHE_WRITE_ERROR = REDIRECT + 129;
  public static final int URL_REWRITER_NOT_FOUND = REDIRECT + 130;
  public static final int DOC_SERVICE_NOT_FOUND = REDIRECT + 131;
  public static final int URL_REWRITER_PROC_ERR = REDIRECT + 132;
  public static final int URL_REWRITER_ERROR = REDIRECT + 133; 
  public static final int DOC_SERVICE_PRO_ERR = REDIRECT + 134;
  public static final int DOC_SERVICE_ERROR = REDIRECT + 135;
  public static final int URL_IGNORED = REDIRECT + 136;
  public static final int INVALID_COOKIE = REDIRECT + 137;
  public static final int EXCEED_MAX_COOKIE = REDIRECT + 138;
  public static final int URL_REWRITER_LOAD_ERROR = REDIRECT + 139;
  public static final int URL_REWRITER_INIT_ERROR = REDIRECT + 140;
  public static final int URL_REWRITER_SHUTDOWN_ERROR = REDIRECT + 141;
  public static final int URL_REWRITER_MALFORMED_URL = REDIRECT + 142;
  public static final int URL_REWRITER_NULL_DISPLAY_URL = REDIRECT + 143;
  public static final int URL_REWRITER_DUPLICATE_DISPLAY_URL = REDIRECT + 144;
  /**
   * The three cookie trace ids (30145 to 30147) lie inside ERR1..ERR_LAST, so their text is
   * returned with the error prefix like any failure.
   */
  public static final int COOKIE_TRACE = REDIRECT + 145;
  public static final int COOKIE_TRACE_RECEIVED = REDIRECT + 146;
  public static final int COOKIE_TRACE_SENT = REDIRECT + 147;
  public static final int SET_COOKIE_ERROR = REDIRECT + 148;
  public static final int COOKIE_MISSING_VERSION = REDIRECT + 149;
  public static final int COOKIE_INVALID_PATH = REDIRECT + 150;
  public static final int COOKIE_INVALID_DOMAIN = REDIRECT + 151;
  public static final int COOKIE_HOST_NOT_MATCH = REDIRECT + 152;
  public static final int COOKIE_NOT_ALLOWED_PORT = REDIRECT + 153;
  public static final int COOKIE_SIZE_TOO_BIG = REDIRECT + 154;
  public static final int COOKIE_DOMAIN_LIMIT_REACHED = REDIRECT + 155;
  public static final int COOKIE_TOTAL_LIMIT_REACHED = REDIRECT + 156;
  public static final int COOKIE_IGNORED = REDIRECT + 157;
  public static final int INVALID_EMAIL_CONTENT = REDIRECT + 158;
  public static final int ACLMANAGER_FAIL_READ_DATABASE = REDIRECT + 159;
  public static final int CANT_CONVERT_TO_ASCII7 = REDIRECT + 160;
  public static final int SSL_PROXY_HANDSHAKE_FAILED = REDIRECT + 161;
  public static final int NO_SSL_CRED = REDIRECT + 162;
  public static final int FAILED_PARSING = REDIRECT + 163;
  public static final int CANT_CONN_TO_HOST = REDIRECT + 164;
  public static final int EXCEPTION_RAISED = REDIRECT + 165;
  public static final int SET_SSL_CRED_FAILED = REDIRECT + 166;
  //167
  public static final int SOCKET_CLOSE_FAILED = REDIRECT + 168;
  public static final int PROXY_REP_UNEXP_EOF = REDIRECT + 169;
  public static final int INVALID_URL_PORT = REDIRECT + 170;
  public static final int INVALID_PORT_INCEXC_RULE = REDIRECT + 171;
  public static final int INVALID_ENCODING_DOC = REDIRECT +  172;
  public static final int DOC_READ_ERROR = REDIRECT + 173;
  public static final int ERROR_LOADING_DOC_AGENT = REDIRECT + 174;
  public static final int DOC_AGENT_INIT_ERROR = REDIRECT + 175;
  public static final int DOC_AGENT_CLOSE_ERROR = REDIRECT + 176;
  public static final int DOC_AGENT_UNREGISTERED_ATTRIBUTE = REDIRECT + 177;
  
  // form login related
  public static final int FORM_LOGIN_ERROR = REDIRECT + 178;
  public static final int FORM_PROCESS_ERROR = REDIRECT + 179;
  public static final int FORM_CONTROL_NOT_FOUND = REDIRECT + 180;
  public static final int FORM_CONTROL_MISSING_VALUE = REDIRECT + 181;
  public static final int HTML_FORM_NOT_FOUND = REDIRECT + 182;
  public static final int URL_FORM_LOGIN_FAILED = REDIRECT + 183;
  public static final int BROKEN_JDBC_CONNECTION = REDIRECT + 184;
  public static final int JDBC_CONNECT_FAILED = REDIRECT + 185;
  public static final int SAVE_CACHE_VIA_JDBC_FAILED = REDIRECT + 186;
  public static final int LOGIN_PAGE_FETCH_FAILED = REDIRECT + 187;
  public static final int LOGIN_FORM_NOT_SPECIFIED = REDIRECT + 188;
  /**
   * FORM_DATA_DUMP and FORM_DATA_SENT (30189, 30190) are also inside the error range and are
   * prefixed.
   */
  public static final int FORM_DATA_DUMP = REDIRECT + 189;
  public static final int FORM_DATA_SENT = REDIRECT + 190;
  public static final int UNSUPPORTED_DOC_TYPE = REDIRECT + 191;

  // 192
  // 193
  // 194
  // 195
  // 196

  public static final int ERROR_CLEAN_CACHE = REDIRECT + 197;
   
  /**
   * Offsets 192 to 196 are not assigned to any constant, so there is no key such as "WKG30192"
   * that this class would ask the bundle for.
   */
  public static final int UNSUPPORTED_ENCODING = REDIRECT + 198;
  public static final int HTTPAUTH_RESP_ERROR = REDIRECT + 199;
  public static final int INVALID_HTTPAUTH_CRED = REDIRECT + 200;
  public static final int MISSING_HTTPAUTH_CRED = REDIRECT + 201;
  public static final int UNRECOGNIZED_EMAIL_RECIPIENT = REDIRECT + 202;
  public static final int EMAIL_SAVE_ERROR = REDIRECT + 203;
  
  // 204
  // 205

  public static final int IGNORE_KNOWN_BAD_HOST = REDIRECT + 206;
  /**
   * IGNORE_UNKNOWN_HOST has the same value as ERR_LAST (30207), so it is the highest id that
   * isError reports as a crawl error.
   */
  public static final int IGNORE_UNKNOWN_HOST = REDIRECT + 207;

  /**
   * Inclusive upper bound of the first error block. A new error id placed above 207 must also
   * raise this bound; otherwise isError returns false and its text comes back without the
   * "WKG-<id>: " prefix.
   */
  public static final int ERR_LAST = REDIRECT + 207;


  // status messages
  public static final int STATUS0 = REDIRECT + 300;
  /**
   * Status ids run from 30300 to 30389. They fall outside all three error ranges, so every getMsg
   * variant returns their text with no prefix.
   */
  public static final int STATUS1 = REDIRECT + 301;
  public static final int STATUS2 = REDIRECT + 302;
  public static final int STATUS3 = REDIRECT + 303;
  public static final int STATUS4 = REDIRECT + 304;
  public static final int STATUS5 = REDIRECT + 305;
  public static final int STATUS6 = REDIRECT + 306;
  public static final int STATUS7 = REDIRECT + 307;
  public static final int STATUS8 = REDIRECT + 308;
  public static final int STATUS9 = REDIRECT + 309;
  public static final int STATUS10 = REDIRECT + 310;
  public static final int STATUS11 = REDIRECT + 311;
  public static final int STATUS12 = REDIRECT + 312;
  public static final int STATUS13 = REDIRECT + 313;
  public static final int STATUS14 = REDIRECT + 314;
  public static final int STATUS15 = REDIRECT + 315;
  public static final int STATUS16 = REDIRECT + 316;
  public static final int STATUS17 = REDIRECT + 317;
  public static final int STATUS18 = REDIRECT + 318;
  public static final int STATUS19 = REDIRECT + 319;
  public static final int STATUS20 = REDIRECT + 320;
  public static final int STATUS21 = REDIRECT + 321;
  public static final int STATUS22 = REDIRECT + 322;
  public static final int STATUS23 = REDIRECT + 323;
  public static final int STATUS24 = REDIRECT + 324;
  public static final int STATUS25 = REDIRECT + 325;
  public static final int STATUS26 = REDIRECT + 326;
  public static final int STATUS27 = REDIRECT + 327;
  public static final int STATUS28 = REDIRECT + 328;
  public static final int STATUS29 = REDIRECT + 329;
  public static final int STATUS30 = REDIRECT + 330;
  public static final int STATUS31 = REDIRECT + 331;
  public static final int STATUS32 = REDIRECT + 332;
  public static final int STATUS33 = REDIRECT + 333;
  public static final int STATUS34 = REDIRECT + 334;
  public static final int STATUS35 = REDIRECT + 335;
  public static final int STATUS36 = REDIRECT + 336;
  public static final int STATUS37 = REDIRECT + 337;
  public static final int STATUS38 = REDIRECT + 338;
  public static final int STATUS39 = REDIRECT + 339;
  public static final int STATUS40 = REDIRECT + 340;
  /**
   * The named status ids continue the same unprefixed block up to 30389.
   */
  public static final int STATUS_CRAWLING_RATE = REDIRECT + 341;
  public static final int STATUS_TOTAL_INDEXTIME = REDIRECT + 342;
  public static final int STATUS_TOTAL_DATA = REDIRECT + 343;
  public static final int STATUS_INDEXING_RATE = REDIRECT + 344;
  public static final int STATUS_SETUP_CACHE = REDIRECT + 345;
  public static final int STATUS_CTX_LOG = REDIRECT + 346;
  public static final int STATUS_EMPTY_CACHE_QUEUE = REDIRECT + 347;
  public static final int STATUS_CACHE_WAIT_THREAD    = REDIRECT + 348;
  public static final int STATUS_CRAWL_WAIT_THREAD    = REDIRECT + 349;
  public static final int STATUS_CACHE_RETURN    = REDIRECT + 350;
  public static final int STATUS_LOW_WATER_MARK    = REDIRECT + 351;
  public static final int STATUS_CACHE_FULL    = REDIRECT + 352;
  public static final int STATUS_CRAWL_SLEEP = REDIRECT + 353;
  public static final int STATUS_DISK_CACHE_FULL = REDIRECT + 354;
  public static final int STATUS_BYTES_THROUGHPUT = REDIRECT + 355;
  public static final int STATUS_TOTAL_ELAPSED = REDIRECT + 356;
  public static final int STATUS_DOCS_INDEXED = REDIRECT + 357;
  public static final int STATUS_FETCH_FAIL =REDIRECT + 358;
  public static final int STATUS_CONVERT_FAIL = REDIRECT + 359;
  public static final int STATUS_COLLECT_RATE = REDIRECT + 360;
  public static final int STATUS_CACHE_EMPTY = REDIRECT + 361;
  public static final int STATUS_CACHE_FULL_CNT = REDIRECT + 362;
  public static final int STATUS_CACHE_LOW = REDIRECT + 363;
  public static final int STATUS_ALL_CRAWL_WAIT = REDIRECT + 364;
  public static final int STATUS_DISK_FULL_CNT = REDIRECT + 365;
  public static final int STATUS_AVRG_INDEX_TIME = REDIRECT + 366;
  public static final int STATUS_WAIT_CACHE_THREAD = REDIRECT + 367;
  public static final int STATUS_INVOKE_AGENT = REDIRECT + 368;
  public static final int STATUS_SHUTDOWN_AGENT = REDIRECT + 369;
  public static final int STATUS_START_AGENT_ENQUEUE = REDIRECT + 370;
  public static final int STATUS_START_AGENT_LOVDATA = REDIRECT + 371;
  public static final int STATUS_NO_ATTRIBUTE_LOV = REDIRECT + 372;
  public static final int STATUS_NUM_ATTRIBUTES = REDIRECT + 373;
  public static final int STATUS_NUM_LOVS = REDIRECT + 374;
  public static final int STATUS_NUM_LOVS_IN_LANG = REDIRECT + 375;
  public static final int STATUS_COLLECT_LOV_FAIL =REDIRECT + 376;
  public static final int STATUS_LOVDATA_COLLECTED =REDIRECT + 377;
  public static final int STATUS_LAST_CRAWL_TIME =REDIRECT + 378;
  public static final int STATUS_CRAWL_ONLY_MODE =REDIRECT + 379;
  public static final int STATUS_INDEX_ONLY_MODE =REDIRECT + 380;
  public static final int STATUS_FORCE_RECRAWL =REDIRECT + 381;
  public static final int STATUS_NON_INDEXABLE_DOCUMENTS =REDIRECT + 382;
  /**
   * COOKIE_DATA is numbered inside the status block (30383), so it is formatted without the error
   * prefix.
   */
  public static final int COOKIE_DATA =REDIRECT + 383;
  public static final int STATUS_INVOKE_REWRITER =REDIRECT + 384;
  public static final int STATUS_SHUTDOWN_REWRITER =REDIRECT + 385;
  public static final int STATUS_SCAN_REWRITE_SEED =REDIRECT + 386;
  public static final int STATUS_LOAD_DOC_AGENT =REDIRECT + 387;
  public static final int STATUS_SHUTDOWN_DOC_AGENT =REDIRECT + 388;
  public static final int STATUS_CACHING_THR_JDBC = REDIRECT + 389;

  // input errors
  public static final int INPUT_ERR0 = REDIRECT + 400;
  /**
   * INPUT_ERR1 (30401) is the lower bound isError uses for input errors. INPUT_ERR0 at 30400 is
   * below it, so that message is returned unprefixed.
   */
  public static final int INPUT_ERR1 = REDIRECT + 401;
  public static final int INPUT_ERR2 = REDIRECT + 402;
  public static final int INPUT_ERR3 = REDIRECT + 403;
  public static final int INPUT_ERR4 = REDIRECT + 404;
  public static final int INPUT_ERR5 = REDIRECT + 405;
  public static final int INPUT_ERR6 = REDIRECT + 406;
  public static final int INPUT_ERR7 = REDIRECT + 407;
  public static final int INPUT_ERR8 = REDIRECT + 408;
  public static final int INPUT_ERR9 = REDIRECT + 409;
  public static final int INPUT_ERR10 = REDIRECT + 410;
  public static final int INPUT_ERR11 = REDIRECT + 411;
  public static final int INPUT_ERR12 = REDIRECT + 412;
  public static final int INPUT_ERR13 = REDIRECT + 413;
  public static final int INPUT_ERR14 = REDIRECT + 414;
  public static final int INPUT_ERR15 = REDIRECT + 415;
  public static final int INPUT_ERR16 = REDIRECT + 416;
  public static final int INPUT_ERR17 = REDIRECT + 417;
  public static final int INPUT_ERR18 = REDIRECT + 418;
  public static final int INPUT_ERR19 = REDIRECT + 419;
  public static final int INPUT_ERR20 = REDIRECT + 420;
  public static final int INPUT_ERR21 = REDIRECT + 421;
  public static final int INPUT_ERR22 = REDIRECT + 422;
  public static final int INPUT_ERR23 = REDIRECT + 423;
  public static final int INPUT_ERR24 = REDIRECT + 424;
  public static final int INPUT_ERR25 = REDIRECT + 425;
  /**
   * The two locale ids (30426, 30427) are the last members of the input-error range and are
   * prefixed.
   */
  public static final int INPUT_NO_LOCALE = REDIRECT + 426;
  public static final int INPUT_INVALID_LOCALE = REDIRECT + 427;
  /**
   * Inclusive upper bound of the input-error range, equal to INPUT_INVALID_LOCALE. An input error
   * added after 427 needs this bound raised to be treated as an error.
   */
  public static final int INPUT_ERR_LAST = REDIRECT + 427 ;

  /**
   * Input value ids run from 30500 to 30565. None of them is in an error range, so their text is
   * returned as is.
   */
  public static final int INPUT_VAL0 = REDIRECT + 500;
  public static final int INPUT_VAL1 = REDIRECT + 501;
  public static final int INPUT_VAL2 = REDIRECT + 502;
  public static final int INPUT_VAL3 = REDIRECT + 503;
  public static final int INPUT_VAL4 = REDIRECT + 504;
  public static final int INPUT_VAL5 = REDIRECT + 505;
  public static final int INPUT_VAL6 = REDIRECT + 506;
  public static final int INPUT_VAL7 = REDIRECT + 507;
  public static final int INPUT_VAL8 = REDIRECT + 508;
  public static final int INPUT_VAL9 = REDIRECT + 509;
  public static final int INPUT_VAL10 = REDIRECT + 510;
  public static final int INPUT_VAL11 = REDIRECT + 511;
  public static final int INPUT_VAL12 = REDIRECT + 512;
  public static final int INPUT_VAL13 = REDIRECT + 513;
  public static final int INPUT_VAL14 = REDIRECT + 514;
  public static final int INPUT_VAL15 = REDIRECT + 515;
  public static final int INPUT_VAL16 = REDIRECT + 516;
  public static final int INPUT_VAL17 = REDIRECT + 517;
  public static final int INPUT_VAL18 = REDIRECT + 518;
  public static final int INPUT_VAL19 = REDIRECT + 519;
  public static final int INPUT_VAL20 = REDIRECT + 520;
  public static final int INPUT_VAL21 = REDIRECT + 521;
  /**
   * The named values continue the unprefixed 500 block. The offsets 561 and 562 are left without
   * constants.
   */
  public static final int FILE_PROTO_DISABLED =REDIRECT + 522;
  public static final int FILE_INCLUSION =REDIRECT + 523;
  public static final int FILE_EXCLUSION =REDIRECT + 524;
  public static final int INPUT_LOCALE=REDIRECT + 525;
  public static final int INPUT_CACHE_NO_LIMIT =REDIRECT + 526;
  public static final int CACHE_QUEUE_HIGHWATER =REDIRECT + 527;
  public static final int CACHE_QUEUE_LOWWATER =REDIRECT + 528;
  public static final int VERBOSE_ON =REDIRECT + 529;
  public static final int VERBOSE_OFF =REDIRECT + 530;
  public static final int PATH_INCLUSION =REDIRECT + 531;
  public static final int PATH_EXCLUSION =REDIRECT + 532;
  public static final int SQL_COMMAND_HOOK_STMT =REDIRECT + 533;
  public static final int SQL_RESPONSE_HOOK_STMT =REDIRECT + 534;
  public static final int SQL_HOOK_ID =REDIRECT + 535;

  public static final int DS_AGENT_NAME = REDIRECT + 536;
  public static final int CRAWLER_LANGUAGE = REDIRECT + 537;
  public static final int CRAWLER_CHARSET = REDIRECT + 538;
  public static final int DATASOURCE_NAME = REDIRECT + 539;
  
  /**
   * The data source type ids (30540 to 30545) are ordinary unprefixed messages in the same block.
   */
  public static final int WEB_DSTYPE = REDIRECT + 540;
  public static final int TABLE_DSTYPE = REDIRECT + 541;
  public static final int EMAIL_DSTYPE = REDIRECT + 542;
  public static final int FILE_DSTYPE = REDIRECT + 543;
  public static final int PORTAL_DSTYPE = REDIRECT + 544;
  public static final int USER_DEFINED_DSTYPE = REDIRECT + 545;
  public static final int LAUNCHING_SCHEDULE = REDIRECT + 546;
  public static final int COOKIE_DISABLED = REDIRECT + 547;
  public static final int NO_COOKIE_HOST = REDIRECT + 548;
  public static final int MAX_COOKIES = REDIRECT + 549;
  public static final int MAX_COOKIE_SIZE = REDIRECT + 550;
  public static final int MAX_COOKIE_PER_HOST = REDIRECT + 551;
  public static final int COOKIE_TRACE_ON = REDIRECT + 552; 
  public static final int URL_REWRITER_NAME = REDIRECT + 553;
  public static final int COOKIE_DUMP = REDIRECT + 554;
  public static final int COOKIE_EXPIRED = REDIRECT + 555;
  public static final int COOKIE_ENABLED = REDIRECT + 556;
  public static final int CACHE_DELETE_DISABLED = REDIRECT + 557;
  public static final int PORT_INCLUSION = REDIRECT + 558;
  public static final int PORT_EXCLUSION = REDIRECT + 559;
  public static final int CACHING_OVER_JDBC = REDIRECT + 560;
  //561,562
  
  public static final int DYNAMIC_PAGE_POLICY = REDIRECT + 563;
  public static final int IGNORE_ROBOT_EXCLUSION = REDIRECT + 564;
  public static final int SERVER_CACHE_DIR = REDIRECT + 565;
  
  /**
   * Usage ids 30600 to 30617 are outside every error range and never get the prefix.
   */
  public static final int USAGE0 = REDIRECT +  600;
  public static final int USAGE1 = REDIRECT +  601;
  public static final int USAGE2 = REDIRECT +  602;
  public static final int USAGE3 = REDIRECT +  603;
  public static final int USAGE4 = REDIRECT +  604;
  public static final int USAGE5 = REDIRECT +  605;
  public static final int USAGE6 = REDIRECT +  606;
  public static final int USAGE7 = REDIRECT +  607;
  public static final int USAGE8 = REDIRECT +  608;
  public static final int USAGE9 = REDIRECT + 609;
  public static final int USAGE10 = REDIRECT + 610;
  public static final int USAGE11 = REDIRECT + 611;
  public static final int USAGE12 = REDIRECT + 612;
  public static final int USAGE13 = REDIRECT + 613;
  public static final int USAGE14 = REDIRECT + 614;
  public static final int USAGE15 = REDIRECT + 615;
  public static final int USAGE16 = REDIRECT + 616;
  public static final int USAGE17 = REDIRECT + 617;

  /**
   * CONFIG_ERR0 (30700) lies below CONFIG_ERR1, which is where the config-error range starts.
   * isError returns false for it, so it is unprefixed.
   */
  public static final int CONFIG_ERR0 = REDIRECT + 700;
  /**
   * Inclusive lower bound of the config-error range that isError checks.
   */
  public static final int CONFIG_ERR1 = REDIRECT + 701;
  public static final int CONFIG_ERR2 = REDIRECT + 702;
  public static final int CONFIG_ERR3 = REDIRECT + 703;
  public static final int CONFIG_ERR4 = REDIRECT + 704;
  public static final int CONFIG_ERR5 = REDIRECT + 705;
  public static final int CONFIG_ERR6 = REDIRECT + 706;
  public static final int CONFIG_ERR7 = REDIRECT + 707;
  public static final int CONFIG_ERR8 = REDIRECT + 708;
  public static final int CONFIG_ERR9 = REDIRECT + 709;
  public static final int CONFIG_ERR10 = REDIRECT + 710;
  public static final int CONFIG_ERR11 = REDIRECT + 711;
  public static final int CONFIG_ERR12 = REDIRECT + 712;
  public static final int CONFIG_ERR13 = REDIRECT + 713;
  public static final int CONFIG_ERR14 = REDIRECT + 714;
  public static final int CONFIG_ERR15 = REDIRECT + 715;
  public static final int CONFIG_ERR16 = REDIRECT + 716;
  public static final int CONFIG_ERR17 = REDIRECT + 717;
  public static final int CONFIG_ERR18 = REDIRECT + 718;
  public static final int CONFIG_ERR19 = REDIRECT + 719;
  public static final int CONFIG_ERR20 = REDIRECT + 720;
  public static final int CONFIG_ERR21 = REDIRECT + 721;
  public static final int CONFIG_ERR22 = REDIRECT + 722;
  public static final int CONFIG_ERR23 = REDIRECT + 723;
  public static final int CONFIG_ERR24 = REDIRECT + 724;
  public static final int CONFIG_ERR25 = REDIRECT + 725;
  public static final int CONFIG_ERR26 = REDIRECT + 726;
  public static final int CONFIG_ERR27 = REDIRECT + 727;
  public static final int CONFIG_ERR28 = REDIRECT + 728;
  public static final int CONFIG_ERR29 = REDIRECT + 729;
  public static final int CONFIG_ERR30 = REDIRECT + 730;
  public static final int CONFIG_ERR31 = REDIRECT + 731;
  public static final int CONFIG_ERR32 = REDIRECT + 732;
  public static final int CONFIG_ERR33 = REDIRECT + 733; 
  public static final int CONFIG_ERR34 = REDIRECT + 734 ;
  public static final int CONFIG_ERR35 = REDIRECT + 735 ;
  public static final int CONFIG_ERR36 = REDIRECT + 736 ;
  public static final int CONFIG_ERR37 = REDIRECT + 737 ;
  public static final int CONFIG_ERR38 = REDIRECT + 738 ;
  public static final int CONFIG_ERR39 = REDIRECT + 739 ;
  public static final int CONFIG_ERR40 = REDIRECT + 740 ;
  public static final int CONFIG_ERR41 = REDIRECT + 741 ;
  public static final int CONFIG_ERR42 = REDIRECT + 742 ;
  public static final int CONFIG_ERR43 = REDIRECT + 743 ;
  public static final int CONFIG_ERR44 = REDIRECT + 744 ;
  public static final int CONFIG_ERR45 = REDIRECT + 745 ;
  public static final int CONFIG_ERR46 = REDIRECT + 746 ;
  public static final int CONFIG_ERR47 = REDIRECT + 747 ;
  public static final int CONFIG_ERR48 = REDIRECT + 748 ;
  public static final int CONFIG_ERR49 = REDIRECT + 749 ;
  public static final int CONFIG_ERR50 = REDIRECT + 750 ;
  public static final int CONFIG_ERR51 = REDIRECT + 751 ;
  public static final int CONFIG_ERR52 = REDIRECT + 752;
  public static final int CONFIG_ERR53 = REDIRECT + 753;
  /**
   * The named config errors from 30754 upward stay inside the config-error range and are prefixed.
   */
  public static final int CONFIG_INVALID_AGENT =REDIRECT + 754 ; 
  public static final int CONFIG_AGENT_MISSING =REDIRECT + 755 ; 
  public static final int CONFIG_AGENT_LOADING =REDIRECT + 756 ; 
  public static final int CONFIG_PARAM_NAME_MISSING =REDIRECT + 757 ; 
  public static final int CONFIG_PARAM_VALUE_MISSING =REDIRECT + 758 ; 
  public static final int CONFIG_DATA_SOURCE_TYPE_MISSING =REDIRECT + 759 ; 

  /**
   * The portal config ids 30760 to 30763 are config errors too and receive the prefix.
   */
  public static final int CONFIG_PORTAL_MISSING_CA_ID = REDIRECT + 760; 
  public static final int CONFIG_PORTAL_MISSING_CA_URLBASE =REDIRECT + 761; 
  public static final int CONFIG_PORTAL_MISSING_CA_DEFLANG =REDIRECT + 762; 
  public static final int CONFIG_PORTAL_MISSING_CA_NAME =REDIRECT + 763; 
  public static final int CONFIG_REWRITER_MISSING=REDIRECT + 764;
  public static final int CONFIG_INVALID_ACL_POLICY=REDIRECT + 765;
  public static final int CONFIG_MISSING_ACL_POLICY_VALUE=REDIRECT + 766;
  public static final int CONFIG_INVALID_ACL_ID_VALUE=REDIRECT + 767;
  public static final int CONFIG_MISSING_ACL_ID_VALUE=REDIRECT + 768;
  // 769
  public static final int CONFIG_INVALID_URL_PORT_RULE=REDIRECT + 770;
  /**
   * CANT_OPEN_SERVER_SOCKET is 30771, which is above CONFIG_ERR_LAST (30770). isError therefore
   * returns false and its text is returned without the "WKG-<id>: " prefix.
   */
  public static final int CANT_OPEN_SERVER_SOCKET= REDIRECT + 771;
  /**
   * Inclusive upper bound of the config-error range, equal to CONFIG_INVALID_URL_PORT_RULE. Any
   * config error numbered above it formats as a plain message.
   */
  public static final int CONFIG_ERR_LAST = REDIRECT + 770;
    

  /**
   * Config action ids 30900 to 30920 are outside every error range and are returned unprefixed.
   */
  public static final int CONFIG_ACT0 = REDIRECT + 900 ;
  public static final int CONFIG_ACT1 = REDIRECT + 901 ;
  public static final int CONFIG_ACT2 = REDIRECT + 902 ;
  public static final int CONFIG_ACT3 = REDIRECT + 903 ;
  public static final int CONFIG_ACT4 = REDIRECT + 904 ;
  public static final int CONFIG_ACT5 = REDIRECT + 905 ;
  public static final int CONFIG_ACT6 = REDIRECT + 906 ;
  public static final int CONFIG_ACT7 = REDIRECT + 907 ;
  public static final int CONFIG_ACT8 = REDIRECT + 908 ;
  public static final int CONFIG_ACT9 = REDIRECT + 909 ;
  public static final int CONFIG_ACT10 = REDIRECT + 910 ;
  public static final int CONFIG_ACT11 = REDIRECT + 911 ;
  public static final int CONFIG_ACT12 = REDIRECT + 912 ;
  public static final int CONFIG_ACT13 = REDIRECT + 913 ;
  public static final int CONFIG_ACT14 = REDIRECT + 914 ;
  public static final int CONFIG_ACT15 = REDIRECT + 915;
  public static final int CONFIG_ACT16 = REDIRECT + 916 ;
  public static final int CONFIG_ACT17 = REDIRECT + 917 ;
  public static final int CONFIG_ACT18 = REDIRECT + 918 ;
  public static final int CONFIG_ACT19 = REDIRECT + 919 ;
  public static final int CONFIG_ACT20 = REDIRECT + 920;
    
  /**
   * The two config value ids (30951, 30952) sit in their own unprefixed block. No constant uses
   * offset 950.
   */
  public static final int CONFIG_VAL1 = REDIRECT + 951 ;
  public static final int CONFIG_VAL2 = REDIRECT + 952 ;

  /**
   * Portal ids run from 31000 to 31017. They are above every range isError checks, so despite
   * their error-like names their text carries no prefix. Offset 1005 is not assigned.
   */
  public static final int PORTAL_SERVER_DOWN    = REDIRECT + 1000;
  public static final int PORTAL_XMLURL_FAIL          = REDIRECT + 1001;
  public static final int PORTAL_NODE_NODISPLAYURL    = REDIRECT + 1002;
  public static final int PORTAL_NODE_FAILSAVEATTRIBUTE = REDIRECT + 1003;
  public static final int PORTAL_NODE_MULTIPLE_LANG   = REDIRECT + 1004;
  // 5
  public static final int PORTAL_NODE_FAILCONVERT_SQLDATE = REDIRECT + 1006;
  public static final int PORTAL_ATTRIBUTEINFO_NULLNAME = REDIRECT + 1007;
  public static final int PORTAL_ATTRIBUTEINFO_BADTYPE  = REDIRECT + 1008;
  public static final int PORTAL_FAILCONVERT_SQLDATE    = REDIRECT + 1009;
  public static final int PORTAL_FAILCONVERT_LONG       = REDIRECT + 1010;
  public static final int PORTAL_FAIL_NODEMETADATA     = REDIRECT + 1011; 
  public static final int PORTAL_FAIL_CONTENT_AREA_METADATA     = REDIRECT + 1012;
  public static final int PORTAL_RETURNED_ERROR     = REDIRECT + 1013;
  public static final int PORTAL_XML_ERROR     = REDIRECT + 1014;
  public static final int PORTAL_INVALID_SUBURL  = REDIRECT + 1015;
  public static final int PORTAL_SUBURL_EXCEPTION  = REDIRECT + 1016;
  public static final int PORTAL_DUPLICATE_DISPLAYURL_EXCEPTION  = REDIRECT + 1017;
 
  /**
   * The connection manager ids (31050, 31051) are likewise outside the error ranges and are
   * unprefixed.
   */
  public static final int CONNMGR_FAIL_INIT_CACHE     = REDIRECT + 1050;
  public static final int CONNMGR_FAIL_SHUTDOWN       = REDIRECT + 1051;

  // acl manager errors
  public static final int ACL_MGR_ERROR   = REDIRECT + 1200;
  /**
   * The ACL manager ids (31200, 31201) are also returned without the "WKG-<id>: " prefix, because
   * isError covers nothing above 30770.
   */
  public static final int ACL_ID_GENERATION_ERR = REDIRECT + 1201 ;
     
  // For locale based messages
  private static ResourceBundle s_resBun = ResourceBundle.getBundle
                      ("oracle.ultrasearch.crawler.CrawlerResBun",
                       Locale.getDefault());



 /**
  * Replaces the shared static bundle with one loaded for the given locale. Because the field is
  * static, every later getMsg call from any caller uses the new locale, not just this instance.
  */
 public CrawlerErrorMessage(Locale e){
   // A null locale leaves the bundle already in use untouched, either the one loaded from
   // Locale.getDefault() when the class initialized or one set by an earlier constructor call.
   if(e != null){
     synchronized(s_resBun){
       // ResourceBundle.getBundle falls back through the locale chain to the base bundle. It
       // throws MissingResourceException if no bundle with this base name can be found at all, and
       // in that case the old bundle stays assigned.
       s_resBun = ResourceBundle.getBundle
                    ("oracle.ultrasearch.crawler.CrawlerResBun",e);
     }
   }
 }
 /**
  * Leaves the shared bundle as it is. Creating an instance this way has no effect, since every
  * method is static.
  */
 public CrawlerErrorMessage(){}

 /**
  * Decides whether an id gets the "WKG-<id>: " prefix. It checks three inclusive ranges: 30001 to
  * 30207, 30401 to 30427, and 30701 to 30770.
  */
 private static boolean isError(int msgId){
   
   // Worked cases: DOC_NOT_FOUND 30069 gives true from the first range; STATUS0 30300 gives false;
   // INPUT_ERR0 30400 gives false; CONFIG_ERR_LAST 30770 gives true; CANT_OPEN_SERVER_SOCKET 30771
   // gives false.
   if( (msgId >= ERR1 && msgId <= ERR_LAST)
       || (msgId >= INPUT_ERR1 && msgId <= INPUT_ERR_LAST)
       ||  (msgId >= CONFIG_ERR1 && msgId  <= CONFIG_ERR_LAST)
     )
     return true;
   else
     return false;
 }

 /**
  * Looks the tag up verbatim in the current bundle, with no "WKG" prefix, no error prefix and no
  * placeholder substitution. ResourceBundle.getString throws MissingResourceException when the key
  * is absent.
  */
 public static String getMsg(String tag)  {
   return s_resBun.getString(tag);
 }

 /**
  * Returns the raw bundle text for key "WKG" plus the id. This path never runs MessageFormat, so
  * any {0} placeholders or doubled quotes in the stored pattern appear exactly as written.
  */
 public static String getMsg(int msgId) {

   if(isError(msgId)){
     // For DOC_NOT_FOUND (30069) this yields "WKG-30069: " followed by the text stored under key
     // "WKG30069". For a status id only the stored text is returned.
     return "WKG-" + msgId + ": " +  
         s_resBun.getString("WKG" + msgId);
   }
   else
     return s_resBun.getString("WKG" + msgId);
 }

 /**
  * Substitutes the string for {0} in the stored pattern. MessageFormat treats single quotes in the
  * pattern as quoting characters, so an apostrophe in the text must be doubled in the bundle to
  * show up.
  */
 public static String getMsg(int msgId, String in) {

   // A one-element array, so only index {0} is filled. Any {1} or higher in the pattern is left
   // literally in the output.
   Object[] arg = { in };

   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  
         MessageFormat.format(s_resBun.getString("WKG" + msgId), arg);
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );

 }

 /**
  * Boxing the int as Integer lets MessageFormat apply the number format of the JVM default locale,
  * not the bundle locale. Under an English default, 12345 becomes "12,345" unless the pattern
  * gives a different format for {0}.
  */
 public static String getMsg(int msgId, int in) {

   Object[] arg = { new Integer(in) };
   if(isError(msgId)){
     return "WKG-" + msgId + 
     ": " +  MessageFormat.format(s_resBun.getString("WKG" + msgId), arg);
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
 }

 /**
  * Same as the int overload but boxed as Long, so large counts such as byte totals keep their full
  * value and are grouped the same way, for example 3000000000 shown as "3,000,000,000" under an
  * English default.
  */
 public static String getMsg(int msgId, long in) {

   Object[] arg = { new Long(in) };
   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
 }
 /**
  * Boxed as Double. A plain {0} uses the default NumberFormat, which keeps at most three fraction
  * digits, so 2.71828 prints as "2.718" under an English default.
  */
 public static String getMsg(int msgId, double in) {

   Object[] arg = { new Double(in) };

   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
 }
 
 /**
  * The long is taken as milliseconds since the epoch and wrapped in a Date. A plain {0} then
  * renders it with the default locale's short date and time style, unless the pattern names its
  * own date format.
  */
 public static String getDateMsg(int msgId,long time)
 {
  Object[] arg  = { new Date(time) };
  if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
  else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );

 }


 /**
  * The duration is turned into an "h:m:s" string before formatting. Since it is passed as a
  * String, no number grouping applies; for example, 3725000 ms fills {0} with "1:2:5".
  */
 public static String getTimeMsg(int msgId, long milli) {
   Object[] arg = { getElapsedTime(milli) };
   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
 }
 
 /**
  * {0} receives the elapsed "h:m:s" string and {1} the byte count as a Long. The count is
  * number-formatted, so 1048576 shows as "1,048,576" under an English default while the time stays
  * unformatted.
  */
 public static String getTimeMsg(int msgId, long milli, long bytes) {
   Object[] arg = { getElapsedTime(milli), new Long(bytes) };
   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
 }

 /**
  * {0} is the double and {1} the int. Both go through locale number formatting, so the double is
  * limited to three fraction digits unless the pattern says otherwise.
  */
 public static String getMsg(int msgId, double x, int y){
   Object[] arg = { new Double(x), new Integer(y) };

   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg );

 }

 /**
  * Fills {0} and {1} with the two strings in argument order. A null string is rendered by
  * MessageFormat as the text "null".
  */
 public static String getMsg(int msgId, String in, String in2) {
  Object[] arg1 = {in,in2};
   if(isError(msgId)){
     return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
 }
 
 /**
  * Both ints are boxed, so each is grouped by the default locale's number format, for example 1500
  * and 20000 as "1,500" and "20,000" under an English default.
  */
 public static String getMsg(int msgId, int in, int in2) {
  Object[] arg1 = {new Integer(in),new Integer(in2)};
  if(isError(msgId)){
    return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
 }

  /**
   * Fills {0}, {1} and {2} in argument order. Which placeholders a given message uses depends only
   * on its stored pattern.
   */
  public static String getMsg(int msgId, String in, String in2, String in3) {
  Object[] arg1 = {in,in2,in3};
  if(isError(msgId)){
    return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
  }
  else
    return MessageFormat.format( s_resBun.getString("WKG" + msgId), arg1 );
 }

  
 /**
  * Four strings fill {0} to {3}. Arguments the pattern does not reference are ignored, and
  * placeholders beyond {3} remain in the output as literal text such as "{4}".
  */
 public static String getMsg(int msgId, String in, String in2, String in3, 
                             String in4) {
   Object[] arg1= {in, in2, in3, in4};

   if(isError(msgId)){
        return "WKG-" + msgId + ": " +  MessageFormat.format( s_resBun.getString("WKG" + msgId), 
                                         arg1 );
   }
   else
     return MessageFormat.format( s_resBun.getString("WKG" + msgId), 
                                         arg1 );

 }


 // formats milliseconds as hours:minutes:seconds
 private static String getElapsedTime(long time) {

    int ms = 0;
    int sec = 0;
    int min = 0;
    int hr = 0;
    // elapsed holds the running quotient as milliseconds are turned into seconds, then minutes,
    // then hours.
    long elapsed = time;

    ms = (int)elapsed % 1000;
    // Integer division drops the leftover milliseconds instead of rounding, so 1999 ms counts as 1
    // second.
    elapsed /= 1000;
    // Seconds and minutes are each reduced modulo 60 to stay in 0 to 59. Tracing 3725000 ms: 3725
    // s gives sec 5, then 62 min gives min 2.
    sec = (int)elapsed % 60;
    elapsed /= 60;
    min = (int)elapsed % 60;
    // Hours are not wrapped at 24, so 90000000 ms comes out as 25 hours, 0 minutes and 0 seconds.
    hr = (int)(elapsed / 60);
    // The fields are joined without zero padding. For 3725000 ms the result is "1:2:5", not
    // "01:02:05", and the leftover milliseconds are not included.
    return hr + ":" + min + ":" + sec;
  }

}
