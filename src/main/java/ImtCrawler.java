/*
 * Runs one crawl from the command line and a configuration. crawl parses the arguments into the
 * shared WebCrawler and a few fields. readConfig then passes each configuration line to apply,
 * which either sets the crawler directly or records values (seeds, cache, sync mode, telnet port)
 * that crawl hands over afterwards. The order is fixed: the log writer is set before the
 * configuration is read, seeds and cache settings are passed after it, init runs once everything
 * is applied, and begin runs only after the start signal. A setting that apply returns false for
 * prints a message through error and makes the run return START_FAILED, and run turns any
 * exception into the same status.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import oracle.ultrasearch.crawler.CrawlerErrorMessage;
import oracle.ultrasearch.crawler.WebCrawler;

/**
 * The crawler process. CrawlerLauncher starts it by this name with the launch request's
 * arguments and writes the configuration to its standard input; it can also be started by hand
 * with a configuration file:
 * <pre>
 *   java ImtCrawler [-config file] [-url seed,seed] [-table name] [-queue name] [-thread n]
 *                   [-depth n] [-pages n] [-log file] [-restart | -resume] [-verbose]
 *                   [-locale xx] [-inside] [-version] [-help]
 * </pre>
 * Without -config it reads imtcrawler.cfg when that file exists, else its standard input
 * ("-config -" reads standard input too). The configuration has one setting a line, a keyword
 * and its values separated by blanks; lines starting with '#' are comments. Once the crawler
 * is set up, the bytes 0, 1, ..., 99 are written to standard error as the start signal the
 * launcher waits for; then it crawls and exits with the crawl's status (0 all links done,
 * 1 page limit reached, 2 stopped, 3 already crawling), or 4 when it could not start.
 */
public class ImtCrawler
{
  /**
   * Exit status for a bad argument, a rejected configuration, or any exception caught by run,
   * including one thrown while crawling.
   */
  static final int START_FAILED = 4;

  /**
   * The WebCrawler from getInstance; every option and setting is written into it.
   */
  private final WebCrawler m_wc = WebCrawler.getInstance();
  /**
   * Receives usage, version and error messages as well as the start signal; main passes
   * System.err.
   */
  private final PrintStream m_err;
  /**
   * Seed URLs in the order given; those from -url come before those from SEED lines, and
   * setSeedURLs is not called when the list is empty.
   */
  private final ArrayList m_seeds = new ArrayList();
  /**
   * Set by -restart or -resume, with the last one on the command line winning, and handed to init.
   */
  private boolean m_resume = false;
  /**
   * Stays -1 unless a TELNET_PORT line with a number sets it; passed to init unchanged.
   */
  private int m_telnetPort = -1;
  private int m_syncMode = 0;
  /**
   * Record which of DATABASE, USER and PASSWORD were accepted; readConfig rejects the
   * configuration if any is still false after the last line.
   */
  private boolean m_hasDatabase = false, m_hasUser = false, m_hasPassword = false;
  /**
   * The -log file; null sends the log to standard output.
   */
  private String m_logFile = null;
  /**
   * Cache directory from CACHE, ending with the file separator once set; while it is null,
   * setCacheOn is never called.
   */
  private String m_cacheDir = null;
  /**
   * Cache size in MB; stays 0 when CACHE gives no size, and is raised to 1 when the size given is
   * below 1.
   */
  private int m_cacheSize = 0;
  /**
   * Values passed to setCacheOn when CACHE omits the server directory or the full-cache action;
   * the charset can be changed only by CACHE_CHARSET.
   */
  private String m_cacheServerDir = null, m_cacheAction = "STOP", m_cacheCharset = "8859_1";

  ImtCrawler(PrintStream err)
  {
    m_err = err;
  }

  /**
   * The value from run becomes the JVM exit code, so the launcher reads the crawl status from the
   * process.
   */
  public static void main(String[] args)
  {
    System.exit(run(args, System.in, System.err));
  }

  /** Runs a crawl as main does, reading a configuration from stdin when asked, and returns the status. */
  public static int run(String[] args, InputStream stdin, PrintStream err)
  {
    ImtCrawler c = new ImtCrawler(err);
    try
    {
      return c.crawl(args, stdin);
    }
    catch (Exception e)
    {
      // The exception and its stack trace go to the error stream before the run reports
      // START_FAILED.
      err.println(e.toString());
      e.printStackTrace(err);
      return START_FAILED;
    }
  }

  private void usage()
  {
    m_err.println(CrawlerErrorMessage.getMsg(30616, "ImtCrawler"));
    m_err.println(CrawlerErrorMessage.getMsg(30617));
    // Each option's syntax is paired with the number of the message describing it; the number is
    // kept as text and parsed when it is printed.
    String[][] opts = {
      {"-help", "30601"}, {"-version", "30602"}, {"-config <file>", "30603"},
      {"-table <name>", "30604"}, {"-thread <n>", "30605"}, {"-url <urls>", "30606"},
      {"-log <file>", "30607"}, {"-depth <n>", "30608"}, {"-pages <n>", "30609"},
      {"-restart", "30610"}, {"-resume", "30611"}, {"-inside", "30612"},
      {"-queue <name>", "30613"}, {"-locale <locale>", "30614"}, {"-verbose", "30615"}};
    for (int i = 0; i < opts.length; i++)
      m_err.println("  " + opts[i][0] + "  " + CrawlerErrorMessage.getMsg(Integer.parseInt(opts[i][1])));
  }

  int crawl(String[] args, InputStream stdin) throws Exception
  {
    String config = null;
    // An option that takes a value consumes the next argument, and a flag does not. For example,
    // with -thread 5 -verbose, i=0 reads "5" and is bumped to 1, and the loop then reaches
    // -verbose at i=2.
    for (int i = 0; i < args.length; i++)
    {
      String a = args[i];
      // v is null only for the last argument; an option needing a value there, or an unknown
      // option there, ends the run with usage and START_FAILED.
      String v = (i + 1 < args.length) ? args[i + 1] : null;
      // -help and -version return 0 at once, without reading any configuration or crawling.
      if (a.equals("-help")) { usage(); return 0; }
      else if (a.equals("-version"))
      {
        m_err.println(CrawlerErrorMessage.getMsg(CrawlerErrorMessage.PRODUCT));
        return 0;
      }
      else if (a.equals("-restart")) m_resume = false;
      else if (a.equals("-resume")) m_resume = true;
      else if (a.equals("-verbose")) m_wc.setVerbose(true);
      else if (a.equals("-inside")) { /* the database session is the crawler's own either way */ }
      else if (v == null) { usage(); return START_FAILED; }
      else
      {
        // Skips the value so that it is not read as an option.
        i++;
        // Only the last -config counts, and it is opened only after all arguments are parsed.
        if (a.equals("-config")) config = v;
        else if (a.equals("-table")) m_wc.setBaseTableName(v);
        else if (a.equals("-queue")) m_wc.setQueueTableName(v);
        else if (a.equals("-thread")) { m_wc.setMaxThreads(Integer.parseInt(v)); m_wc.setMinThreads(1); }
        else if (a.equals("-url")) addAll(m_seeds, v);
        else if (a.equals("-log")) m_logFile = v;
        else if (a.equals("-depth")) m_wc.setLevelToFollowLinks(Integer.parseInt(v));
        else if (a.equals("-pages")) m_wc.setMaxPagesToCrawl(Integer.parseInt(v));
        else if (a.equals("-locale")) Locale.setDefault(new Locale(v));
        else { usage(); return START_FAILED; }
      }
    }

    // The log is an autoflushing UTF-8 writer on standard output or on the -log file. It is handed
    // to the crawler before the configuration is read.
    PrintWriter log = (m_logFile == null)
      ? new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true)
      : new PrintWriter(new OutputStreamWriter(new FileOutputStream(m_logFile), "UTF-8"), true);
    m_wc.setLogWriter(log, m_logFile);

    InputStream in;
    // Source order: an explicit -config, then imtcrawler.cfg in the working directory if it is a
    // regular file, then standard input (as with -config -).
    if (config == null && new File("imtcrawler.cfg").isFile()) config = "imtcrawler.cfg";
    in = (config == null || config.equals("-")) ? stdin : new FileInputStream(config);
    // Read as UTF-8; a rejected line or a missing required setting ends the run before init.
    if (!readConfig(new BufferedReader(new InputStreamReader(in, "UTF-8"))))
      return START_FAILED;

    // Seeds and cache settings are passed only after the whole configuration is read, so SEED and
    // CACHE lines anywhere in the file are included.
    if (!m_seeds.isEmpty())
      m_wc.setSeedURLs((String[]) m_seeds.toArray(new String[m_seeds.size()]));
    if (m_cacheDir != null)
      m_wc.setCacheOn(m_cacheSize, m_cacheDir, m_cacheServerDir, m_cacheAction, m_cacheCharset);

    // Runs after every setter above, taking the resume flag, sync mode and telnet port collected
    // from arguments and configuration.
    m_wc.init(m_resume, m_syncMode, m_telnetPort);

    // start signal for the launcher
    for (int i = 0; i < 100; i++) m_err.write(i);
    // Without the flush the signal bytes could stay buffered while the crawl runs.
    m_err.flush();

    // The start time is recorded before begin, and the crawling time measured around it in
    // milliseconds; a begin lasting 90 seconds records 90000.
    long start = System.currentTimeMillis();
    m_wc.setStartTime(start);
    int status = m_wc.begin();
    m_wc.setCrawlingTime(System.currentTimeMillis() - start);
    m_wc.reportCrawlingStatistics();
    // Statistics are reported, the crawler is stopped and the log flushed before begin's status is
    // returned.
    m_wc.stop(true);
    log.flush();
    return status;
  }

  private static void addAll(ArrayList to, String values)
  {
    // Splits on commas, blanks and tabs and drops empty tokens; for example "a, b" adds a and b,
    // and a blank string adds nothing.
    StringTokenizer st = new StringTokenizer(values, ", \t");
    while (st.hasMoreTokens()) to.add(st.nextToken());
  }

  /**
   * The tokens remaining on a configuration line, in order; an empty array when the keyword stands
   * alone.
   */
  private String[] rest(StringTokenizer st)
  {
    ArrayList l = new ArrayList();
    while (st.hasMoreTokens()) l.add(st.nextToken());
    return (String[]) l.toArray(new String[l.size()]);
  }

  private void error(int msg, String arg)
  {
    // The message is printed with the argument substituted when one is given, and without it when
    // arg is null.
    m_err.println(arg == null ? CrawlerErrorMessage.getMsg(msg) : CrawlerErrorMessage.getMsg(msg, arg));
  }

  /**
   * Returns null both for null and for non-numeric text, so one test covers a missing value and a
   * bad one.
   */
  private static Integer number(String s)
  {
    try
    {
      return Integer.valueOf(s);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /** Applies the settings; false after the first invalid one. */
  boolean readConfig(BufferedReader r) throws Exception
  {
    String line;
    while ((line = r.readLine()) != null)
    {
      line = line.trim();
      // Trimming comes first, so an indented '#' line is a comment too.
      if (line.length() == 0 || line.startsWith("#")) continue;
      StringTokenizer st = new StringTokenizer(line);
      // The keyword is upper-cased with English rules, so "database" matches DATABASE whatever the
      // default locale is.
      String key = st.nextToken().toUpperCase(Locale.ENGLISH);
      String[] v = rest(st);
      // Stops at the first rejected line; later lines are not applied.
      if (!apply(key, v, line)) return false;
    }
    // Required settings are checked in this order, and only the first one missing is reported.
    if (!m_hasDatabase) { error(30711, null); return false; }
    if (!m_hasUser) { error(30713, null); return false; }
    if (!m_hasPassword) { error(30714, null); return false; }
    if (m_wc.getDefaultCharSet() == null) { error(30730, null); return false; }
    // The five mail settings must be all given or all absent. With only MAIL_SERVER and MAIL_USER
    // set, given is 2, and the message lists "MAIL_PASSWORD, MAIL_ARCHIVE, MAILING_LIST_TABLE".
    String[][] mail = {{"MAIL_SERVER", m_wc.getMailServer()}, {"MAIL_USER", m_wc.getMailUser()},
      {"MAIL_PASSWORD", m_wc.getMailPassword()}, {"MAIL_ARCHIVE", m_wc.getMailArchiveDir()},
      {"MAILING_LIST_TABLE", m_wc.getMailingListTableName()}};
    StringBuffer missing = new StringBuffer();
    int given = 0;
    for (int i = 0; i < mail.length; i++)
      if (mail[i][1] == null) missing.append(missing.length() == 0 ? "" : ", ").append(mail[i][0]);
      else given++;
    if (given > 0 && given < mail.length) { error(30748, missing.toString()); return false; }
    return true;
  }

  private boolean apply(String key, String[] v, String line) throws Exception
  {
    // Keywords tested together with v0 != null, or with number(v0) != null, fall through to the
    // unknown-keyword error at the end when that test fails.
    String v0 = v.length > 0 ? v[0] : null;
    if (key.equals("DATABASE"))
    {
      if (v0 == null) { error(30711, null); return false; }
      String url = jdbcUrl(v0);
      // jdbcUrl has already printed the reason, so only false is returned here.
      if (url == null) return false;
      m_wc.setJdbcDataSource(url);
      m_hasDatabase = true;
    }
    else if (key.equals("USER"))
    {
      if (v0 == null) { error(30713, null); return false; }
      m_wc.setJdbcUserName(v0);
      m_hasUser = true;
    }
    else if (key.equals("PASSWORD"))
    {
      if (v0 == null) { error(30714, null); return false; }
      m_wc.setJdbcPassword(v0);
      m_hasPassword = true;
    }
    else if (key.equals("INSTANCE") && v0 != null) m_wc.setInstanceName(v0);
    else if (key.equals("AGENT"))
    {
      if (v0 == null) { error(30712, null); return false; }
      // The agent name runs from the first value to the end of the line, keeping inner blanks;
      // "AGENT My Bot 1.0" gives "My Bot 1.0".
      m_wc.setUserAgentName(line.substring(line.indexOf(v0)).trim());
    }
    else if (key.equals("PROXY"))
    {
      if (v0 == null) { error(30702, null); return false; }
      // protocol://host:port
      int p = v0.indexOf("://");
      if (p == -1) { error(30705, null); return false; }
      if (!v0.substring(0, p).equalsIgnoreCase("http")) { error(30704, v0.substring(0, p)); return false; }
      String hp = v0.substring(p + 3);
      int c = hp.indexOf(':');
      // c <= 0 rejects both a missing colon and an empty host.
      if (c <= 0) { error(30701, v0); return false; }
      Integer port = number(hp.substring(c + 1));
      if (port == null) { error(30703, hp.substring(c + 1)); return false; }
      m_wc.setProxyAddress(hp.substring(0, c));
      m_wc.setProxyPort(port.intValue());
    }
    else if (key.equals("NOPROXY"))
    {
      if (v0 == null) { error(30706, null); return false; }
      m_wc.setProxyAddressExclusions(v);
    }
    else if (key.equals("FILTERPATH"))
    {
      if (v0 == null) { error(30716, null); return false; }
      // The filter path must exist when the line is read.
      if (!new File(v0).exists()) { error(30715, v0); return false; }
      int n = 1;
      if (v.length > 1)
      {
        Integer i = number(v[1]);
        if (i == null) { error(30717, v[1]); return false; }
        // The filter count defaults to 1 and may not exceed the crawler's maximum thread count at
        // that point, which -thread or an earlier THREADS line may have set.
        if (i.intValue() > m_wc.getMaxThreads()) { error(30732, v[1]); return false; }
        n = i.intValue();
      }
      m_wc.setFilterOn(v0, n);
    }
    else if (key.equals("CACHE"))
    {
      // CACHE <directory> <size in MB> [<server directory> [<cache full action: STOP (default), CLEAR or SQL>]]
      if (v0 == null) { error(30718, null); return false; }
      // Adds a trailing separator when it is missing; for example /tmp/cache becomes /tmp/cache/
      // on Unix.
      m_cacheDir = v0.endsWith(File.separator) ? v0 : v0 + File.separator;
      if (v.length > 1)
      {
        Integer mb = number(v[1]);
        if (mb == null) { error(30719, v[1]); return false; }
        // A size below 1 prints a message and is taken as 1; the line is still accepted.
        if (mb.intValue() < 1) { error(30720, null); mb = Integer.valueOf(1); }
        m_cacheSize = mb.intValue();
      }
      if (v.length > 2) m_cacheServerDir = v[2];
      // The full-cache action is the rest of the line after the server directory, blanks kept. The
      // search for v[3] starts after the first occurrence of v[2].
      if (v.length > 3) m_cacheAction = line.substring(line.indexOf(v[3], line.indexOf(v[2]) + v[2].length())).trim();
    }
    else if (key.equals("CACHE_CHARSET") && v0 != null) m_cacheCharset = v0;
    else if (key.equals("CACHE_QUEUE"))
    {
      // Both marks are required as numbers, with the high mark at most 100 and the low mark
      // strictly below it; "80 60" passes, and "60 60" fails with the low mark reported first.
      if (v.length < 1) { error(30739, null); return false; }
      if (v.length < 2) { error(30741, null); return false; }
      Integer hi = number(v[0]), lo = number(v[1]);
      if (hi == null) { error(30742, v[0]); return false; }
      if (lo == null) { error(30743, v[1]); return false; }
      if (hi.intValue() > 100) { error(30745, v[0]); return false; }
      if (lo.intValue() >= hi.intValue())
      {
        m_err.println(CrawlerErrorMessage.getMsg(30744, v[1], v[0]));
        return false;
      }
      m_wc.setCacheQueHighMark(hi.intValue());
      m_wc.setCacheQueLowMark(lo.intValue());
    }
    else if (key.equals("DATASOURCEID"))
    {
      // A numeric id is required, and setting it also sets the URL column flags below.
      Integer id = number(v0);
      if (id == null) { error(30723, null); return false; }
      m_wc.setDataSourceID(id.intValue());
      // a data source's URLs are kept with the search system's columns: title, body, author,
      // crawl time, length, content type, language, cache path and data source id
      m_wc.setUrlCollectSet(new boolean[] {true, true, true, true, true, true, false, true, true, true});
    }
    else if (key.equals("DATASOURCETYPE"))
    {
      Integer t = number(v0);
      if (t == null) { error(30759, null); return false; }
      m_wc.setDataSourceType(t.intValue());
    }
    else if (key.equals("READ_TIMEOUT"))
    {
      Integer s = number(v0);
      // String.valueOf lets a missing value be reported as the text null.
      if (s == null) { error(30727, String.valueOf(v0)); return false; }
      if (s.intValue() < 1) { error(30728, v0); return false; }
      if (s.intValue() > 3600) { error(30729, v0); return false; }
      // Given in seconds from 1 to 3600 and passed in milliseconds; 30 becomes 30000.
      m_wc.setReadTimeout(s.intValue() * 1000);
    }
    else if (key.equals("DEFAULTCHARSET"))
    {
      if (v0 == null) { error(30730, null); return false; }
      m_wc.setDefaultCharSet(v0);
    }
    else if (key.equals("DEFAULTLANGUAGE"))
    {
      if (v0 == null) { error(30731, null); return false; }
      m_wc.setDefaultLanguage(v0);
    }
    else if (key.equals("LANGUAGE_DETECTION")) m_wc.setAutoLanguageDetection(true);
    else if (key.equals("TRAINING_DOC_DIR"))
    {
      if (v0 == null) { error(30740, null); return false; }
      m_wc.setTrainingDocDir(v0);
    }
    else if (key.equals("TRAINING_DOC"))
    {
      // TRAINING_DOC <language> <file>
      if (v.length < 1) { error(30734, null); return false; }
      if (v.length < 2) { error(30735, null); return false; }
      if (v.length > 2) { error(30736, null); return false; }
      // Each line appends one "language file" entry by copying the list into one a slot longer;
      // the first line starts a list of one.
      String[] old = m_wc.getTrainingDocList();
      String[] list = new String[old == null ? 1 : old.length + 1];
      if (old != null) System.arraycopy(old, 0, list, 0, old.length);
      list[list.length - 1] = v[0] + " " + v[1];
      m_wc.setTrainingDocList(list);
    }
    else if (key.equals("DS_AGENT"))
    {
      if (v0 == null) { error(30755, null); return false; }
      try
      {
        // The agent class must be loadable when the configuration is read, or the line is
        // rejected.
        Class.forName(v0);
      }
      catch (ClassNotFoundException e)
      {
        error(30756, v0);
        return false;
      }
      m_wc.setAgentName(v0);
    }
    else if (key.equals("DS_PARAM"))
    {
      if (v0 == null) { error(30757, line); return false; }
      if (v.length < 2) { error(30758, v0); return false; }
      // The value is the rest of the line after the name, blanks kept; "DS_PARAM key a b" stores
      // key with "a b".
      m_wc.addDataSourceParam(v0, line.substring(line.indexOf(v[1], line.indexOf(v0) + v0.length())).trim());
    }
    else if (key.equals("URL_REWRITER"))
    {
      if (v0 == null) { error(30764, null); return false; }
      m_wc.setUrlRewriterName(v0);
    }
    else if (key.equals("ACL_POLICY"))
    {
      if (v0 == null) { error(30766, null); return false; }
      Integer p = number(v0);
      // Only policies 1, 2 and 3 are accepted.
      if (p == null || p.intValue() < 1 || p.intValue() > 3) { error(30765, v0); return false; }
      m_wc.setAclPolicy(p.intValue());
    }
    else if (key.equals("ACL_ID"))
    {
      if (v0 == null) { error(30768, null); return false; }
      // The id must be 1 to 32 hexadecimal digits.
      if (!v0.matches("[0-9A-Fa-f]{1,32}")) { error(30767, v0); return false; }
      m_wc.setAclId(v0);
    }
    else if (key.equals("MAIL_SERVER") && v0 != null) m_wc.setMailServer(v0);
    else if (key.equals("MAIL_USER") && v0 != null) m_wc.setMailUser(v0);
    else if (key.equals("MAIL_PASSWORD") && v0 != null) m_wc.setMailPassword(v0);
    else if (key.equals("MAIL_ARCHIVE") && v0 != null)
    {
      File d = new File(v0);
      // A missing archive directory is created, and it must then be writable.
      if (!d.isDirectory() && !d.mkdirs()) { error(30747, v0); return false; }
      if (!d.canWrite()) { error(30746, v0); return false; }
      m_wc.setMailArchiveDir(v0);
    }
    else if (key.equals("MAILING_LIST_TABLE") && v0 != null) m_wc.setMailingListTableName(v0);
    else if (key.equals("MAILING_LIST") && v0 != null) m_wc.addNewMailingList(line.substring(12).trim());
    else if (key.equals("SEED")) addAll(m_seeds, line.substring(4));
    else if (key.equals("BLACKLIST")) m_wc.setBlacklistURLs(v);
    else if (key.equals("INCLUDE_HOST")) m_wc.addHostInclusions(v);
    else if (key.equals("INCLUDE_HOST_PREFIX")) m_wc.addHostPrefixInclusions(v);
    else if (key.equals("INCLUDE_HOST_SUFFIX")) m_wc.addHostSuffixInclusions(v);
    else if (key.equals("EXCLUDE_HOST")) m_wc.addHostExclusions(v);
    else if (key.equals("EXCLUDE_HOST_PREFIX")) m_wc.addHostPrefixExclusions(v);
    else if (key.equals("EXCLUDE_HOST_SUFFIX")) m_wc.addHostSuffixExclusions(v);
    else if (key.equals("INCLUDE_PATH")) m_wc.addPathInclusions(v);
    else if (key.equals("EXCLUDE_PATH")) m_wc.addPathExclusions(v);
    else if (key.equals("INCLUDE_PORT") || key.equals("EXCLUDE_PORT"))
    {
      // Each entry needs a non-empty part before its first colon and a number after its last;
      // host:8080 passes, while :8080 and host:x do not. A bad entry prints a message, the line
      // still counts as accepted, and none of its entries is added.
      for (int i = 0; i < v.length; i++)
        if (v[i].indexOf(':') <= 0 || number(v[i].substring(v[i].lastIndexOf(':') + 1)) == null)
        {
          error(30770, v[i]);
          return true;
        }
      // The IN prefix selects inclusion, otherwise exclusion.
      if (key.startsWith("IN")) m_wc.addPortInclusions(v);
      else m_wc.addPortExclusions(v);
    }
    else if (key.equals("INCLUDE_FILE")) m_wc.addLocalhostInclusions(v);
    else if (key.equals("EXCLUDE_FILE")) m_wc.addLocalhostExclusions(v);
    else if (key.equals("MIMETYPE")) m_wc.setMimeTypesToRetrieve(v);
    else if (key.equals("DEPTH") && number(v0) != null) m_wc.setLevelToFollowLinks(number(v0).intValue());
    else if (key.equals("THREADS") && number(v0) != null) m_wc.setMaxThreads(number(v0).intValue());
    else if (key.equals("MAX_PAGES") && number(v0) != null) m_wc.setMaxPagesToCrawl(number(v0).intValue());
    else if (key.equals("IGNORE_ROBOTS")) m_wc.setIgnoreRobotsExclusion(true);
    else if (key.equals("DYNAMIC_PAGE") && v0 != null) m_wc.setDynamicPageControl(v0.toUpperCase(Locale.ENGLISH));
    else if (key.equals("TABLE") && v0 != null) m_wc.setBaseTableName(v0);
    else if (key.equals("FILE_PROTOCOL") && v0 != null) m_wc.setFileProtocolSupport(v0.equalsIgnoreCase("ON"));
    else if (key.equals("SYNC") && number(v0) != null) m_syncMode = number(v0).intValue();
    else if (key.equals("TELNET_PORT") && number(v0) != null) m_telnetPort = number(v0).intValue();
    else if (key.equals("HOOK"))
    {
      // HOOK <id> then CMD_HOOK <query> and RES_HOOK <statement>
      m_wc.setHookID(v0);
    }
    else if (key.equals("CMD_HOOK")) m_wc.setCmdHookStmt(line.substring(8).trim());
    else if (key.equals("RES_HOOK")) m_wc.setResHookStmt(line.substring(8).trim());
    else if (key.equals("CALLBACK")) m_wc.setCallbackStmt(line.substring(8).trim());
    else
    {
      // Reports the whole line for a keyword not matched above, which rejects the configuration.
      error(30721, line);
      return false;
    }
    return true;
  }

  /** a JDBC URL from host:port:sid, or the JDBC URL given */
  private String jdbcUrl(String s)
  {
    // A value starting with jdbc: is used as it is. Otherwise host:port:sid is checked part by
    // part, each failure with its own message, and "db1:1521:sales" becomes the thin-driver URL
    // for those parts.
    if (s.startsWith("jdbc:")) return s;
    // Parts after the third are ignored; ":1521:x" fails on its empty host.
    String[] p = s.split(":");
    if (p.length < 1 || p[0].length() == 0) { error(30707, s); return null; }
    if (p.length < 2 || p[1].length() == 0) { error(30709, s); return null; }
    if (number(p[1]) == null) { error(30708, s); return null; }
    if (p.length < 3 || p[2].length() == 0) { error(30710, s); return null; }
    return "jdbc:oracle:thin:@" + p[0] + ":" + p[1] + ":" + p[2];
  }
}
