/*
 * Decides whether the crawler may fetch a URL, using per-host rules kept in a static table that
 * every instance shares. Configuration calls to addRule, addPort and initLocalhostRobotsTxt fill
 * that table with path inclusions, path exclusions, port lists and host:port subrules before
 * crawling starts. The first time isExcludedByRobotsTxt meets a host, getRobotsTxt fetches
 * /robots.txt with a raw HTTP/1.0 request and merges its Disallow paths into any configured rule
 * for that host. isExcludedByPort runs first in every status case that checks paths, and it may
 * hand the decision to a host:port subrule by calling isExcludedByRobotsTxt again. Host:port
 * targets whose connection failed are remembered, so later lookups for them throw an IOException
 * without connecting.
 */
package oracle.ultrasearch.crawler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.ultrasearch.util.LRUCache2;

public class RobotsTxt {

    /**
     * Key used for URLs with an empty host and for the rule set by initLocalhostRobotsTxt.
     */
    private static final String LOCALHOST = "localhost";   // a hint to local machine

    private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

    /**
     * robots rules keyed by host or host:port.
     */
    private static Hashtable       s_hostHashtable = new Hashtable();

    /**
     * Static but reassigned by every constructor, so all instances use the socket manager of the
     * most recently built crawler.
     */
    private static SocketManager s_sm           = null;



    /**
     *  cache to remember hosts that have failed to connect
     */
    private static LRUCache2 s_badHost =
            new LRUCache2(100);
    /**
     * Receives every warning; addRule and addPort write to it without a null check, so a null log
     * fails on the first bad entry.
     */
    private PrintWriter m_log = null;
    /**
     * When set, a host with no configured rule gets an empty rule without reading its robots.txt.
     */
    private boolean m_ignoreRobotsExclusion = false;

    /**
     * Matched as a substring of User-agent lines in robots.txt; a fixed default name is used when
     * the crawler supplies none.
     */
    private String m_userAgentName          = null;

    RobotsTxt(final WebCrawler c, final PrintWriter log, final boolean ignoreRobotsExclusion)
    {
        m_userAgentName = c.getUserAgentName();
        if (m_userAgentName == null) m_userAgentName = "Oracle Ultra Search";
        s_sm = c.getSocketManager();
        m_log      = log;
        m_ignoreRobotsExclusion = ignoreRobotsExclusion;
    }

    /**
     * Returns true when the URL must not be crawled. A null rule makes it look up or fetch the
     * host's rule; a non-null rule is used directly, which is how isExcludedByPort applies a
     * subrule. Path prefixes and exact paths are compared against URL.getFile(), so the query
     * string is part of the compared text. IOException comes from getRobotsTxt when the host is in
     * the failed-host cache or the connection fails.
     */
    public boolean isExcludedByRobotsTxt(final URL url, final RobotsRule rule)
            throws IOException
    {
        boolean excluded    = false;
        RobotsRule robotsRule = null;
        int i = 0;
        String[] robotsExclusion = null;

        if (rule == null) {
            robotsRule = getRobotsTxt(url);
        } else {
            robotsRule = rule;
        }

        // A status with no matching case is treated as excluded.
        switch (robotsRule.m_status) {
            case RobotsRule.ALLOW_ALL:     // no exclusion check
                excluded = false;
                break;

            case RobotsRule.PORT_OR_SUBRULE_ONLY:     // port rules only
                excluded = isExcludedByPort(robotsRule, url);
                break;

            case RobotsRule.DISALLOW_ALL:     // disallow all
                excluded = true;
                break;

            case RobotsRule.EXCLUSION_ONLY:     // exclusions only
                {
                    excluded = isExcludedByPort(robotsRule, url);
                    if (excluded) break;

                    // Prefix match, so an exclusion "/tmp" also blocks "/tmpfiles/a.html".
                    String toCheck = url.getFile();
                    if (!excluded) {
                        for (i = 0; i < robotsRule.m_robotsExclusion.length; i++) {
                            if (toCheck.startsWith(robotsRule.m_robotsExclusion[i])) {
                                excluded = true;
                                break;
                            }
                        }
                    }
                    // Exact-match exclusions are checked only when no prefix matched, and they may
                    // be null.
                    if (!excluded && robotsRule.m_robotsEqualExc != null) {
                        for (i = 0; i < robotsRule.m_robotsEqualExc.length;  i++) {
                            if (robotsRule.m_robotsEqualExc[i].equals(toCheck)) {
                                excluded = true;
                                break;
                            }
                        }
                    }
                }
                break;

            case RobotsRule.INCLUSION_ONLY:     // inclusions only
                {
                    excluded = isExcludedByPort(robotsRule, url);
                    if (excluded) break;

                    String toCheck = url.getFile();
                    // Starts excluded, so a path matching no inclusion prefix and no exact
                    // inclusion is refused.
                    excluded = true;
                    for (i = 0; i < robotsRule.m_robotsInclusion.length; i++) {
                        if (toCheck.startsWith(robotsRule.m_robotsInclusion[i])) {
                            excluded = false;
                            break;
                        }

                    }
                    if (excluded && robotsRule.m_robotsEqualInc != null) {
                        for (i = 0; i < robotsRule.m_robotsEqualInc.length;  i++) {
                            if (robotsRule.m_robotsEqualInc[i].equals(toCheck)) {
                                excluded = false;
                                break;
                            }
                        }
                    }
                }
                break;
            // Inclusion decides first and exclusion can then override it. For example, with
            // inclusion "/docs" and exclusion "/docs/private", "/docs/private/a.html" is included
            // and then excluded, "/docs/a.html" is allowed, and "/img/x.gif" is refused because it
            // matches no inclusion.
            case RobotsRule.INCLUSION_AND_EXCLUSION:     // inclusions and exclusions
                {
                    excluded = isExcludedByPort(robotsRule, url);
                    if (excluded) break;

                    String toCheck = url.getFile();
                    // Read without a null check in this case, so an INCLUSION_AND_EXCLUSION rule
                    // needs a non-null exclusion array.
                    robotsExclusion = robotsRule.m_robotsExclusion;
                    excluded = true;

                    // inclusion first
                    for (i = 0; i < robotsRule.m_robotsInclusion.length; i++) {
                        if (toCheck.startsWith(robotsRule.m_robotsInclusion[i])) {
                            excluded = false;
                            break;
                        }
                    }
                    if (excluded && robotsRule.m_robotsEqualInc != null) {
                        for (i = 0; i < robotsRule.m_robotsEqualInc.length;  i++) {
                            if (robotsRule.m_robotsEqualInc[i].equals(toCheck)) {
                                excluded = false;
                                break;
                            }
                        }
                    }

                    if (!excluded) {
                        for (i = 0; i < robotsExclusion.length; i++) {
                            if (toCheck.startsWith(robotsExclusion[i])) {
                                excluded = true;
                                break;
                            }
                        }
                    }

                    if (!excluded && robotsRule.m_robotsEqualExc != null) {
                        for (i = 0; i < robotsRule.m_robotsEqualExc.length;  i++) {
                            if (robotsRule.m_robotsEqualExc[i].equals(toCheck)) {
                                excluded = true;
                                break;
                            }
                        }
                    }
                }
                break;    // of inclusions and exclusions

            default:
                excluded = true;
                break;
        }
        return excluded;
    }

    /**
     *   @param inputs - rule urls, optionally with protocol and port.
     *   @param include - true for inclusions, false for exclusions.
     */
    public void addRule(final String[] inputs, final boolean include)
    {
        String  theRule  = null;
        String  ruleHost = null;
        String  urlStr   = null;
        String  portStr  = null;
        int     port     = -1;
        RobotsRule bigRule = null;

        // A null array adds nothing.
        if (inputs == null) {
            return;
        }

        for (int i = 0; i < inputs.length; i++) {
            int offset = 0;
            // Reset on each entry, because a positive port decides below whether a subrule is
            // registered.
            port = -1;

            offset = inputs[i].indexOf("://");
            if (offset == -1) {
                offset = 0;  // no protocol
            } else {
                offset = offset + 3;   // 3 byte for "://"
            }
            int slash = inputs[i].indexOf("/", offset);

            if (slash == -1) {
                urlStr  = inputs[i].substring(offset);
                theRule = "/";
            } else if (slash == 0) {
                m_log.println(s_crwerr.getMsg(30094,inputs[i]));
                continue;
            } else {
                urlStr  = inputs[i].substring(offset, slash);
                theRule = inputs[i].substring(slash);
            }

            // The host:port form stays as the key, and the host alone is kept in ruleHost for the
            // host-level rule.
            if (urlStr.indexOf(':') != -1) {
                int colon = urlStr.indexOf(':');
                ruleHost = urlStr.substring(0, colon);
                portStr = urlStr.substring(colon + 1);
                try {
                    // On a parse failure the port stays -1, so no subrule is registered, but the
                    // rule is still stored under the unparsed host:port key.
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException ne1) {
                    m_log.println(s_crwerr.getMsg(30170,portStr,urlStr));
                }
            }
            // Keys are not lowercased here, unlike addPort, so the key's case has to match
            // URL.getHost() for a later lookup to find it.
            RobotsRule oldRlb = (RobotsRule) s_hostHashtable.get(urlStr);

            // port is used as a flag in subrule-add case
            if (oldRlb == null && port > 0) {
                // check if a big rule instance is there
                bigRule = (RobotsRule) s_hostHashtable.get(ruleHost);
                // Creates an empty host-level rule if none exists, so that isExcludedByPort can
                // find the port and delegate to the host:port rule.
                if (bigRule == null) {
                    bigRule = new RobotsRule(m_ignoreRobotsExclusion);
                    s_hostHashtable.put(ruleHost, bigRule);
                }
                bigRule.addSubRule(port);
            }

            if (include) {          // it is for inclusion
                if (oldRlb == null) {
                    RobotsRule rlb = new RobotsRule(theRule, null, m_ignoreRobotsExclusion);
                    s_hostHashtable.put(urlStr, rlb);
                } else {
                    oldRlb.addInclusion(theRule);
                }
            } else {                // the following is for exclusion
                if (oldRlb == null) {
                    RobotsRule rlb = new RobotsRule(null, theRule, m_ignoreRobotsExclusion);
                    s_hostHashtable.put(urlStr, rlb);
                } else {
                    oldRlb.addExclusion(theRule);
                }
            }

        }   // end of for loop

    }

    public void addPort(final String[] hostPorts, final boolean isInclusion)
    {
        String  Host = null;
        // Not reset per entry, so an unparsable port string reuses the port parsed for an earlier
        // entry, or 0 for the first.
        int     port = 0;
        int     colon = 0;

        if (hostPorts == null) {
            return;
        }

        for (int i = 0; i < hostPorts.length; i++) {

            //  a ':' indicate a element for port inclusion or exclusion
            if (hostPorts[i] != null) {

                int offset = 0;
                offset = hostPorts[i].indexOf("://");

                if (offset == -1) {
                    offset = 0;
                } else {
                    offset = offset + 3;
                }

                colon = hostPorts[i].indexOf(":", offset);

                if (colon != -1) {
                    // A colon at index 0 is possible only without a protocol prefix and means
                    // there is no host, so the entry is logged and skipped.
                    if (colon == 0) {
                        m_log.println(s_crwerr.getMsg(30171,hostPorts[i]));
                        continue;
                    }

                    Host = hostPorts[i].substring(offset, colon).toLowerCase();
                    String portStr = hostPorts[i].substring(colon + 1);

                    try {
                        port = Integer.parseInt(portStr);
                    } catch (NumberFormatException ne1) {
                        m_log.println(s_crwerr.getMsg(30170,portStr,Host));
                    }

                    RobotsRule oldrbl = (RobotsRule) s_hostHashtable.get(Host);

                    if (isInclusion) {  //it is an inclusion
                        if (oldrbl == null) {
                            RobotsRule rbl = new RobotsRule(m_ignoreRobotsExclusion);
                            rbl.addPortInclusion(port);
                            s_hostHashtable.put(Host, rbl);
                        } else {
                            oldrbl.addPortInclusion(port);
                        }
                    } else {   //the following is for exclusion

                        if (oldrbl == null) {
                            RobotsRule rbl = new RobotsRule(m_ignoreRobotsExclusion);

                            rbl.addPortExclusion(port);
                            s_hostHashtable.put(Host, rbl);
                        } else {
                            oldrbl.addPortExclusion(port);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the rule under "localhost" already marked as retrieved, so getRobotsTxt returns it
     * for local and host-less URLs and never connects for them.
     */
    public void initLocalhostRobotsTxt(final String[] inclusion,
                                       final String[] exclusion)
    {
        RobotsRule rbl  = new RobotsRule(inclusion,exclusion,m_ignoreRobotsExclusion);
        rbl.rule_retrieved = true;
        s_hostHashtable.put(LOCALHOST, rbl);
    }

    /**
     *   Get a robots.txt file from the site identified by the url url.
     */
    private RobotsRule getRobotsTxt(final URL url)
            throws IOException
    {
        StringBuffer     bf        = null;
        BufferedReader   theFile   = null;
        PrintWriter      pw        = null;
        boolean          applies   = false;
        boolean          ownAgentSeen = false;
        String           line      = null;
        int              rc        = 0;       // 1 - got 200 response
        int              count     = 0;
        RobotsRule       rbt       = null;

        String           Host      = url.getHost();
        int              port      = url.getPort();

        //support default port
        boolean          isHttps   = (url.getProtocol().length() > "http".length()) ? true : false;
        // Protocol names longer than "http", such as "https", default to port 443 and the rest to
        // 80.
        if (port == -1)  port      = isHttps ? 443 : 80;

        if (Host.equals("")) Host = LOCALHOST;
        // Failed-host entries are keyed by host:port, so a failure on one port does not block
        // other ports of the same host.
        String target = new StringBuffer(Host).append(":").append(port).toString();
        synchronized(s_badHost) {
            if (s_badHost.containsKey(target))
                throw new IOException();
        }

        // check host access setup in arguments
        boolean useProxy = s_sm.useProxy(Host);

        rbt =(RobotsRule) s_hostHashtable.get(Host);
        if (rbt != null) {
            // A DISALLOW_ALL rule is returned without fetching, because robots.txt cannot make it
            // stricter.
            if (rbt.rule_retrieved || rbt.m_status == RobotsRule.DISALLOW_ALL) {
                return rbt;
            }
        }

        // it was an empty RobotsRule object
        RobotsRule th_rbt = rbt;

        Socket socket = null;
        try {
            socket = s_sm.getSocket(Host, port, isHttps, useProxy);
        } catch (IOException ioe) {
            synchronized(s_badHost) {
                    // Only connection failures are cached here; the failure is still rethrown to
                    // the caller.
                    s_badHost.put(target, new Integer(1));
            }
            throw ioe;
        }

        if (th_rbt == null) {
            th_rbt    = new RobotsRule(m_ignoreRobotsExclusion);

            // set RobotsRule to no exclusion for host
            if (m_ignoreRobotsExclusion) {
                s_sm.closeSocket(socket);
                s_hostHashtable.put(Host, th_rbt); // always no exclusion
                return th_rbt;
            }
        }

        String connectEntry = null;
        // The Host header and proxy URI include the port only when the URL named one; a default
        // port is left implicit.
        if (url.getPort() != -1) connectEntry = target;
        else connectEntry = Host;

        try {
            bf        = new StringBuffer(100);
            if (useProxy) {
                // Through a proxy the request line needs the absolute URL; a direct request uses
                // only the path.
                bf.append("GET http://").append(connectEntry).append("/robots.txt HTTP/1.0\r\n");
            } else {
                bf.append("GET /robots.txt HTTP/1.0\r\n");
            }
            bf.append("Host: ").append(connectEntry).append("\r\n\r\n");

            pw        = new PrintWriter(socket.getOutputStream());
            pw.print(bf);
            pw.flush();
            bf        = null;   // as a help for GC

            // HTTP/1.0 makes the server close the connection after the response, so reading until
            // readLine returns null consumes exactly one response.
            theFile   = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // no buffer limit
            bf = new StringBuffer();
            // rc is the parser state: 0 reads the status line and 1 reads every later line,
            // headers included, looking for User-agent and Disallow.
            readLoop:
            while ((line = theFile.readLine()) != null)
            {
                switch (rc) {
                    case 0:   // init case
                        // Expects "HTTP/1.x 200 ..."; the second token must equal "200". Any other
                        // code, or a line with fewer than two tokens, ends reading and leaves the
                        // rule without robots.txt exclusions.
                        StringTokenizer st = new StringTokenizer(line);
                        try {
                            st.nextToken();
                            String code = st.nextToken();
                            if (code.compareTo("200") == 0) { // 200 ok
                                rc = 1;
                                break;
                            }
                        } catch (NoSuchElementException nse) {
                            ;  // no more tokens to process
                        }
                        // no 200 response, stop reading
                        break readLoop;

                    case 1:   // check agent case
                        if (line.toLowerCase().startsWith("user-agent:")) {
                            st = new StringTokenizer(line);
                            st.nextToken();
                            if (
                                st.hasMoreTokens() && st.nextToken().compareTo("*") == 0
                                // a custom agent seen earlier takes precedence over *
                                && !ownAgentSeen
                                ) {
                                applies = true;
                            }
                            else if (line.indexOf(m_userAgentName) > 10) {
                                applies = true;
                                // Disallows already gathered under "*" are dropped once a record
                                // for this agent appears, so only its own rules remain.
                                if (count > 0) {    // this means we got specific agent, forget the *
                                    bf    = new StringBuffer();
                                    count = 0;
                                }
                                ownAgentSeen = true;
                            } else {
                                applies = false;
                            }
                        }

                        else if (applies) {
                            String trimmed = line.trim();
                            // The first 9 characters are "disallow:"; only the first token after
                            // them is kept, so an empty Disallow, which allows everything, adds
                            // nothing.
                            st = new StringTokenizer(trimmed.length() > 9 ? trimmed.substring(9) : "");
                            if (
                                trimmed.toLowerCase().startsWith("disallow:")
                                &&
                                st.hasMoreTokens()) {
                                // Paths are joined with spaces and later split again by the
                                // tokenizer, with count tracking how many were kept.
                                bf.append(st.nextToken()).append(" ");
                                count++;
                            }
                        }

                        break;

                    default:
                        m_log.println(s_crwerr.getMsg(30100,
                                                    "Invalid rc code = " + rc,
                                                    "CrawlingThread.getRobotsTxt reading rules"));
                }   // end of switch.
            }   // end of while loop

            if (count > 0) {
                // Adding exclusions moves ALLOW_ALL to EXCLUSION_ONLY and INCLUSION_ONLY to
                // INCLUSION_AND_EXCLUSION; other statuses are left as they are.
                if (th_rbt.m_status == RobotsRule.ALLOW_ALL) {
                    th_rbt.m_status = RobotsRule.EXCLUSION_ONLY;
                } else if (th_rbt.m_status == RobotsRule.INCLUSION_ONLY) {
                    th_rbt.m_status = RobotsRule.INCLUSION_AND_EXCLUSION;
                }
                StringTokenizer st  = new StringTokenizer(bf.toString());
                if (th_rbt.m_robotsExclusion == null) {
                    th_rbt.m_robotsExclusion = new String[count];
                } else {
                    String [] oldExc = th_rbt.m_robotsExclusion;
                    // New paths take indexes 0 to count-1 and the configured ones are shifted
                    // after them. For example, 2 old and 3 new give a length-5 array with the old
                    // entries at 3 and 4.
                    th_rbt.m_robotsExclusion = new String[oldExc.length + count];
                    for (int i = count; i < th_rbt.m_robotsExclusion.length; i++) {
                        th_rbt.m_robotsExclusion[i] = oldExc[i-count];
                    }
                    oldExc = null;
                }
                for (int j = 0; j < count; j++) {
                    String theExclStr =  st.nextToken();
                    // A Disallow of "/" blocks the whole host, so the list is dropped and any
                    // later paths are ignored.
                    if (theExclStr.compareTo("/") == 0) {
                        th_rbt.m_robotsExclusion = null;
                        th_rbt.m_status = RobotsRule.DISALLOW_ALL;
                        break;
                    } else {
                        th_rbt.m_robotsExclusion[j] = theExclStr;
                    }
                }
            }
        } catch (IOException e) {        // IOException chew up
            // Interrupted reads, such as socket timeouts, are swallowed without logging; what was
            // parsed so far is kept.
            if ((e instanceof InterruptedIOException)) {
                ;   // bypass warning
            } else {
                m_log.println(s_crwerr.getMsg(30100,
                                            e.toString(),
                                            "CrawlingThread.getRobotsTxt reading rules"));
                e.printStackTrace(m_log);
            }
        } finally {
            if (pw != null) {
                pw.close();
                pw = null;
            }
            if (theFile != null) {
                try {
                    theFile.close();
                } catch (IOException ioe1) {
                    m_log.println(s_crwerr.getMsg(30100,
                                                        ioe1.toString(),
                                                     "CrawlingThread.getRobotsTxt theFile.close"));
                    ioe1.printStackTrace(m_log);
                }
                theFile = null;
            }
            s_sm.closeSocket(socket);
            socket = null;
        }

        // this special value need be set at last
        th_rbt.rule_retrieved = true;
        // A rule already in the table was updated in place, so only a newly created rule is
        // stored.
        if (rbt == null) {
            s_hostHashtable.put(Host, th_rbt);
        }
        return th_rbt;
    }

    /**
     * Returns true when the URL's port is refused by the rule's port lists. If the port is one of
     * the host's subrule ports, the decision comes from the "host:port" rule instead. When no such
     * rule exists, a message is logged and the host-level port lists are used.
     */
    private boolean isExcludedByPort(final RobotsRule rule, final URL url)
        throws IOException
    {
        int i    = 0;
        int port = 0;

        // check for sub robots.txt requirements
        if (rule.m_subrulePorts != null) {
            port = url.getPort();
            if (port == -1) {   // for default port
                port = url.getProtocol().length() > "http".length() ? 443 : 80;
            }

            for (i = 0; i < rule.m_subrulePorts.length; i++) {
                if (rule.m_subrulePorts[i] == port) {
                    break;
                }
            }

            if (i < rule.m_subrulePorts.length) {
                String subHost = url.getHost();
                // The key is built from URL.getHost() as given, so it must match the case used for
                // the key in addRule.
                RobotsRule subRule =
                    (RobotsRule) s_hostHashtable.get(new StringBuffer().append(subHost).append(":").append(port).toString());
                if (subRule == null) {
                    // can not locate Robots rule for subHost and port#
                    m_log.println(s_crwerr.getMsg(30100,
                                                "Can not locate Robots rule for " + subHost + ":" + port,
                                                "RobotsTxt.isExcludedByPort theFile.close"));
                } else {
                    return isExcludedByRobotsTxt(url, subRule);
                }
            } // if we have sub rule
        } // if we have sub rule array

        boolean excluded = false;

        // we always have to check the port
        if (rule.m_portInclusion != null || rule.m_portExclusion != null) {
            port = url.getPort();
            boolean isHttps = url.getProtocol().length() > "http".length() ? true : false;
            if (port == -1) {
                port = isHttps ? 443 : 80;
            }

            // An inclusion list allows only its ports. For example, with inclusions {80} and
            // exclusions {8080}, port 443 is refused, 80 is allowed and 8080 is refused.
            if (rule.m_portInclusion != null) {
                excluded = true;
                for (i = 0; i < rule.m_portInclusion.length; i++) {
                    if (rule.m_portInclusion[i] == port) {
                        excluded = false;
                        break;
                    }
                }
            }

            // Exclusions are checked only for ports the inclusion list allowed, or when there is
            // no inclusion list.
            if (!excluded && rule.m_portExclusion != null) {
                excluded = false;
                for (i = 0; i < rule.m_portExclusion.length; i++) {
                    if (rule.m_portExclusion[i] == port) {
                        excluded = true;
                        break;
                    }
                }
            }
        }
        return excluded;
    }
}
