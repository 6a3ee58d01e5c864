/*
 * Talks to a management agent over HTTP, or reads the local agent's targets.xml, and turns its XML
 * answers into target, collection, metadata and metric objects. Static state holds the local
 * agent's URL, configuration folder and handshake host; setEmdConnParams must run before
 * createLocalEMDClient returns a client. Each instance keeps only its agent URL. Every public
 * operation builds a flat name/value argument array and hands it to call, which sends GET or POST,
 * adds the handshake headers, maps the status to an exception and returns the raw answer bytes.
 * parse and parseResults then turn those bytes into objects with SAX handlers.
 */
package oracle.sysman.emSDK.emd.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.emSDK.emd.dtd.ColType;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetCollectionHandler;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Client of a management agent, addressed by its URL (EMD_URL). The console
 * of a single node sets the local agent's connection parameters once
 * (setEmdConnParams) and the handshake host that supplies versions and keys.
 * <p>
 * Requests are HTTP to the agent URL with an operation and its arguments as
 * query parameters; objects go and come as their XML (a Target, a
 * TargetCollection, a metric Result). The handshake host's client version
 * and the agent's key go in the X-ORCL-EMCV and X-ORCL-EMAK headers. An
 * answer 404 means no such target (or metric), 409 rejected collection
 * items, other errors a failed operation.
 */
public class EMDClient
{
    /**
     * getTarget compares an instance's URL with this one to tell whether that instance is the
     * local agent.
     */
    private static String s_emdUrl;
    /**
     * The folder where getTarget looks for targets.xml; while it is null, every lookup goes to the
     * agent over HTTP.
     */
    private static String s_etcDir;
    private static String s_frontendVersion;
    /**
     * Read once per request by call; while it is null, no version or key headers are sent and
     * server versions are not recorded.
     */
    private static HandshakeHost s_handshakeHost;

    /**
     * Base of every request URL, and the key under which the handshake host is asked for versions
     * and keys.
     */
    private final String m_emdUrl;

    /**
     * Instances come from the factory methods; this constructor does no check,
     * createRemoteEMDClient rejects an empty URL and createLocalEMDClient passes only a non-null
     * one.
     */
    protected EMDClient(String emdUrl)
    {
        m_emdUrl = emdUrl;
    }

    /** Connection parameters of the local agent: its URL, the home holding its configuration, the client version. */
    public static synchronized void setEmdConnParams(String emdUrl, String etcDir, String frontendVersion)
    {
        s_emdUrl = emdUrl;
        s_etcDir = etcDir;
        s_frontendVersion = frontendVersion;
    }

    public static synchronized void setHandshakeHost(HandshakeHost host)
    {
        s_handshakeHost = host;
    }

    public static synchronized HandshakeHost getHandshakeHost()
    {
        return s_handshakeHost;
    }

    /** The local agent set with setEmdConnParams, or null when none was set. */
    public static synchronized EMDClient createLocalEMDClient()
    {
        // Each call returns a new client; the result stays null until setEmdConnParams has been
        // given a non-null URL.
        return s_emdUrl == null ? null : new EMDClient(s_emdUrl);
    }

    public static EMDClient createRemoteEMDClient(String emdUrl)
    {
        // Both null and "" are refused here, so every remote client has a URL to build requests
        // on.
        if (emdUrl == null || emdUrl.length() == 0)
            throw new IllegalArgumentException("No agent URL");
        return new EMDClient(emdUrl);
    }

    public static synchronized String getEtcDir()
    {
        return s_etcDir;
    }

    public String getEMDUrl()
    {
        return m_emdUrl;
    }

    /** The local agent's client, as createLocalEMDClient (for the search administration's login). */
    public static EMDClient getLocalInstance()
    {
        return createLocalEMDClient();
    }

    /** The host of the agent's URL. */
    public String getHost()
    {
        try
        {
            return new URL(m_emdUrl).getHost();
        }
        catch (java.net.MalformedURLException e)
        {
            return null;
        }
    }

    /**
     * The target of this type and name that the agent monitors. The local
     * agent's targets are read from the targets.xml in its configuration
     * folder (getEtcDir()) when that file is there; any other agent is asked.
     */
    public TargetInstance getTarget(String targetType, String targetName)
        throws CommException, NoSuchTargetException, OperationException
    {
        TargetsHandler h = new TargetsHandler();
        h.setAutoEncrypt(false, null);
        // The file is used only when the folder is set, the file exists and this client points at
        // the local agent's URL; in any other case the agent is asked over HTTP.
        java.io.File local = getEtcDir() == null ? null : new java.io.File(getEtcDir(), "targets.xml");
        if (local != null && local.exists() && m_emdUrl.equals(s_emdUrl))
        {
            try
            {
                // A read failure is reported as a CommException, the same type callers see when
                // the agent cannot be reached.
                parse(java.nio.file.Files.readAllBytes(local.toPath()), h);
            }
            catch (IOException e)
            {
                throw new CommException("Cannot read " + local + ": " + e.getMessage(), e);
            }
            for (java.util.Iterator i = h.getTargets().iterator(); i.hasNext();)
            {
                TargetInstance t = (TargetInstance) i.next();
                // Both type and name must match, and the first match wins; a null name matches
                // nothing and ends in NoSuchTargetException.
                if (targetType.equals(t.getType()) && targetName != null && targetName.equals(t.getName()))
                    return t;
            }
            throw new NoSuchTargetException(targetType + ":" + targetName);
        }
        byte[] xml = call("getTarget", new String[] {"type", targetType, "name", targetName}, null);
        parse(xml, h);
        // A successful answer whose handler holds no "Target" object is also treated as an unknown
        // target.
        TargetInstance t = (TargetInstance) h.getParsedObjects().get("Target");
        if (t == null)
            throw new NoSuchTargetException(targetType + ":" + targetName);
        return t;
    }

    public void saveTarget(TargetInstance target, boolean hideEncrypted)
        throws CommException, NoSuchTargetException, OperationException
    {
        // hideEncrypted reaches the XML writer's setDontEncrypt; the answer body is ignored, so
        // success just means a status below 300.
        call("saveTarget", new String[] {"type", target.getType(), "name", target.getName()},
             xml(target, hideEncrypted));
    }

    public TargetCollection getActiveTargetCollection(String targetType, String targetName)
        throws CommException, NoSuchTargetException
    {
        byte[] xml;
        try
        {
            // An OperationException is rewrapped, so callers see only CommException or
            // NoSuchTargetException; a 404 stays NoSuchTargetException.
            xml = call("getTargetCollection", new String[] {"type", targetType, "name", targetName}, null);
        }
        catch (OperationException e)
        {
            throw new CommException(e.getMessage(), e);
        }
        TargetCollectionHandler h = new TargetCollectionHandler();
        parse(xml, h);
        // A successful answer without a collection in it also counts as an unknown target.
        if (h.getTargetCollection() == null)
            throw new NoSuchTargetException(targetType + ":" + targetName);
        return h.getTargetCollection();
    }

    /**
     * Saves the collection. The items the agent rejected come back, one
     * SetCollectionException each (item name, message); none: an empty array.
     * The agent answers 409 with one "item TAB message" line per rejected item.
     */
    public SetCollectionException[] saveTargetCollection(TargetCollection coll)
        throws CommException, NoSuchTargetException
    {
        try
        {
            // A 409 arrives as Rejected, a subclass of OperationException, so its catch must stay
            // before the OperationException catch or Java will not compile the method.
            call("saveTargetCollection", new String[] {"type", coll.getTargetType(), "name", coll.getTargetName()},
                 xml(coll, false));
            return new SetCollectionException[0];
        }
        catch (Rejected r)
        {
            java.util.ArrayList list = new java.util.ArrayList();
            // For the text "cpu\tbad threshold\n\nmem" this yields ("cpu", "bad threshold") and
            // ("mem", "mem"): blank lines are skipped and a line without a tab serves as both item
            // name and message.
            String[] lines = r.text.split("\n");
            for (int i = 0; i < lines.length; i++)
            {
                if (lines[i].trim().length() == 0) continue;
                int tab = lines[i].indexOf('\t');
                list.add(tab < 0 ? new SetCollectionException(lines[i].trim(), lines[i].trim())
                                 : new SetCollectionException(lines[i].substring(0, tab).trim(),
                                                              lines[i].substring(tab + 1).trim()));
            }
            // The array keeps the order of the lines in the agent's answer.
            return (SetCollectionException[]) list.toArray(new SetCollectionException[list.size()]);
        }
        catch (OperationException e)
        {
            throw new CommException(e.getMessage(), e);
        }
    }

    /** Makes the agent forget the state (severities) it keeps for the target, optionally for one metric. */
    public void discardState(String targetType, String targetName, boolean all, String metricName)
        throws CommException, NoSuchTargetException, OperationException
    {
        // When metricName is null, call drops that pair, so no metric parameter is sent.
        call("discardState", new String[] {"type", targetType, "name", targetName, "all", String.valueOf(all),
                                            "metric", metricName}, null);
    }

    public MetricResult getMetric(MetricQuery query, boolean evaluate)
        throws CommException, NoSuchTargetException, NoSuchMetricException, MetricGetException, OperationException
    {
        // The arguments are flat name, value pairs; each query property gets a "p." prefix, so a
        // property "disk" with value "/u01" goes out as p.disk=%2Fu01, apart from the fixed names.
        Vector args = new Vector();
        String[] base = {"type", query.getTargetType(), "name", query.getTargetName(), "metric",
                         query.getMetricName(), "evaluate", String.valueOf(evaluate),
                         "timeout", String.valueOf(query.getMetricTimeout())};
        for (int i = 0; i < base.length; i++) args.addElement(base[i]);
        for (int i = 0; i < query.getNVProperties().size(); i++)
        {
            NVProperty p = (NVProperty) query.getNVProperties().elementAt(i);
            args.addElement("p." + p.getName());
            args.addElement(p.getValue());
        }
        byte[] xml;
        try
        {
            xml = call("getMetric", (String[]) args.toArray(new String[args.size()]), null);
        }
        catch (NoSuchTargetException e)
        {
            // A 404 here is reported as a missing metric, and the agent's own text is replaced by
            // "metric of target".
            throw new NoSuchMetricException(query.getMetricName() + " of " + query.getTargetName());
        }
        Vector results = parseResults(xml);
        // An answer with no Result element gives error code 2; when there are several results,
        // only the first is returned.
        if (results.isEmpty())
            throw new MetricGetException(2, "No data for " + query.getMetricName());
        return (MetricResult) results.elementAt(0);
    }

    /** Runs the collections of the queries now; one result each. */
    public MetricResultSet collectDefinedColls(Vector queries)
        throws CommException
    {
        // The queries are sent one request at a time, in order; the first failure aborts the whole
        // set with a CommException and drops the results gathered so far.
        Vector results = new Vector();
        for (int i = 0; i < queries.size(); i++)
        {
            MetricQuery q = (MetricQuery) queries.elementAt(i);
            byte[] xml;
            try
            {
                xml = call("collect", new String[] {"type", q.getTargetType(), "name", q.getTargetName(),
                                                    "metric", q.getMetricName()}, null);
            }
            catch (NoSuchTargetException | OperationException e)
            {
                throw new CommException("The agent did not run " + q.getMetricName() + ": " + e.getMessage(), e);
            }
            Vector r = parseResults(xml);
            // An empty answer still adds a MetricResult(0), which keeps getResult(i) lined up with
            // queries.elementAt(i).
            results.addElement(r.isEmpty() ? new MetricResult(0) : r.elementAt(0));
        }
        return new MetricResultSet(results);
    }

    public TargetMetadata getTargetMetadata(String targetType, String targetName)
        throws CommException, NoSuchTargetException, OperationException
    {
        byte[] xml = call("getTargetMetadata", new String[] {"type", targetType, "name", targetName}, null);
        // Only the NAME attribute of each InstanceProperty element is taken from the answer; every
        // other element is ignored.
        final TargetMetadata md = new TargetMetadata(targetType);
        parse(xml, new DefaultHandler()
        {
            public void startElement(String u, String l, String q, Attributes a)
            {
                // With a namespace-aware parser the local name is used, and the qualified name
                // when the local name is empty.
                if ("InstanceProperty".equals(l.length() == 0 ? q : l))
                    md.addInstanceProperty(a.getValue("NAME"));
            }
        });
        return md;
    }

    /** The agent refused items (answer 409): its answer text lists them. */
    private static class Rejected extends OperationException
    {
        /**
         * The trimmed answer body, which saveTargetCollection splits into rejected items.
         */
        final String text;

        Rejected(String text)
        {
            super(text);
            this.text = text;
        }
    }

    /**
     * args holds name, value pairs; a non-null body turns the request into a POST of that XML.
     */
    private byte[] call(String op, String[] args, byte[] body)
        throws CommException, NoSuchTargetException, OperationException
    {
        StringBuffer url = new StringBuffer(m_emdUrl);
        url.append(m_emdUrl.indexOf('?') >= 0 ? '&' : '?').append("operation=").append(op);
        try
        {
            // A trailing unpaired name is skipped, as is any pair whose value is null; values are
            // UTF-8 URL-encoded.
            for (int i = 0; i + 1 < args.length; i += 2)
                if (args[i + 1] != null)
                    url.append('&').append(args[i]).append('=').append(URLEncoder.encode(args[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Connecting may take 30 seconds and each read 2 minutes; a timeout is an IOException
            // and so ends as a CommException.
            c.setConnectTimeout(30000);
            c.setReadTimeout(120000);
            HandshakeHost hh = getHandshakeHost();
            if (hh != null)
            {
                if (hh.getClientVersion() != null) c.setRequestProperty("X-ORCL-EMCV", hh.getClientVersion());
                String key = hh.getServerKey(m_emdUrl);
                if (key != null) c.setRequestProperty("X-ORCL-EMAK", key);
            }
            if (body != null)
            {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) { out.write(body); }
            }
            int rc = c.getResponseCode();
            // The server version is recorded before the status check, so error answers update it
            // too.
            if (hh != null && c.getHeaderField("X-ORCL-EMSV") != null)
                hh.setServerVersion(m_emdUrl, c.getHeaderField("X-ORCL-EMSV"));
            // Statuses of 400 and above are read from the error stream, which may be null; readAll
            // then gives an empty answer.
            byte[] answer = readAll(rc >= 400 ? c.getErrorStream() : c.getInputStream());
            // The text is used only for exception messages; callers get the raw bytes.
            String text = new String(answer, StandardCharsets.UTF_8).trim();
            if (rc == 404)
                throw new NoSuchTargetException(text);
            if (rc == 409)
                throw new Rejected(text);
            // Any other status of 300 or above, for example 500, becomes an OperationException
            // naming the operation and the code.
            if (rc >= 300)
                throw new OperationException(op + " failed (" + rc + "): " + text);
            return answer;
        }
        catch (IOException e)
        {
            // Covers a malformed URL, an encoding failure, a timeout or a dropped connection
            // alike.
            throw new CommException("Cannot reach the agent at " + m_emdUrl + ": " + e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        if (in == null) return new byte[0];
        try (InputStream i = in)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The loop ends when read returns -1; the stream is closed by the try block.
            for (int n; (n = i.read(buf)) > 0;) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    private static byte[] xml(XmlPrintable obj, boolean hideEncrypted)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        XmlPrintWriter w = new XmlPrintWriter(b, false);
        w.setDontEncrypt(hideEncrypted);
        w.printXml(obj);
        // Flushing before toByteArray pushes any text the writer still holds into the byte stream.
        w.flush();
        return b.toByteArray();
    }

    private static void parse(byte[] xml, DefaultHandler h) throws CommException
    {
        try
        {
            SAXParserFactory f = SAXParserFactory.newInstance();
            // Namespace awareness fills the local names the handlers test; the three features stop
            // the parser from fetching external entities or DTDs named in the answer.
            f.setNamespaceAware(true);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            f.newSAXParser().parse(new InputSource(new java.io.ByteArrayInputStream(xml)), h);
        }
        catch (Exception e)
        {
            // Any failure, from configuring the factory to malformed XML or an exception thrown by
            // a handler, ends here as a CommException.
            throw new CommException("Cannot read the agent's answer: " + e.getMessage(), e);
        }
    }

    /** Reads &lt;Result TYPE_ID=&gt;&lt;ColType NAME= KEY=/&gt;&lt;Row&gt;&lt;Value&gt;..&lt;/Value&gt;&lt;/Row&gt;&lt;/Result&gt;, possibly several. */
    private static Vector parseResults(byte[] xml) throws CommException
    {
        // Results are collected in the order their Result elements appear.
        final Vector results = new Vector();
        parse(xml, new DefaultHandler()
        {
            MetricResult m_result;
            ValueRow m_row;
            StringBuffer m_text;

            public void startElement(String u, String l, String q, Attributes a)
            {
                String n = l.length() == 0 ? q : l;
                if (n.equals("Result"))
                {
                    String id = a.getValue("TYPE_ID");
                    // A missing TYPE_ID gives 1, and " 3 " gives 3; a non-numeric id makes
                    // parseInt throw, which parse reports as a CommException.
                    results.addElement(m_result = new MetricResult(id == null ? 1 : Integer.parseInt(id.trim())));
                }
                else if (n.equals("ColType"))
                    m_result.getTypeHdr().addColType(new ColType(a.getValue("NAME"), "TRUE".equalsIgnoreCase(a.getValue("KEY"))));
                else if (n.equals("Row"))
                    m_result.addValueRow(m_row = new ValueRow());
                else if (n.equals("Value"))
                    m_text = new StringBuffer();
            }

            public void characters(char[] ch, int s, int len)
            {
                // Text outside a Value element, such as whitespace between rows, is ignored
                // because the buffer is null there.
                if (m_text != null) m_text.append(ch, s, len);
            }

            public void endElement(String u, String l, String q)
            {
                if ((l.length() == 0 ? q : l).equals("Value"))
                {
                    // The value goes to the most recent Row; resetting the buffer stops later text
                    // from being appended to it.
                    m_row.addValue(m_text.toString());
                    m_text = null;
                }
            }
        });
        return results;
    }
}
