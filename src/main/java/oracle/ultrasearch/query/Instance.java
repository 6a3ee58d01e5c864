package oracle.ultrasearch.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A search instance seen by the query API: its documents are the crawled URLs of the instance's
 * schema (view WK$URL_V: URL_ID, URL, STATUS, TITLE, DESCRIPTION, CONTENT_TYPE), of which those
 * fetched with status 200 are searchable; boosts are in WK$DOC_RELEVANCE_V, the values of search
 * attributes in WK$ATTR_VAL_V, and the query log in WK$STATISTIC.
 */
public class Instance
{
    private static final String s_SCHEMA_STMT =
        "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_NAME = ?";

    private Connection m_connection;
    private boolean m_closeConnection = true;
    private String m_instanceName;
    private String m_schema;
    private String m_filePagePath;
    private String m_mailPagePath;
    private String m_tablePagePath;

    public void setConnection(Connection connection)
    {
        m_connection = connection;
    }

    /** Whether close() closes the connection (by default it does). */
    public void setCloseConnection(boolean close)
    {
        m_closeConnection = close;
    }

    public void setInstanceName(String name)
    {
        m_instanceName = name;
        m_schema = null;
    }

    /** The pages that show a file, mail or table document whose URL is not a web address. */
    public void setFilePagePath(String path) { m_filePagePath = path; }
    public void setMailPagePath(String path) { m_mailPagePath = path; }
    public void setTablePagePath(String path) { m_tablePagePath = path; }

    public InstanceMetaData getMetaData() throws SQLException
    {
        return new InstanceMetaData(m_connection, m_instanceName);
    }

    /**
     * Runs the query. Every word of the query must occur in the document's title, description or
     * URL (ignoring case); the score grows with the words found in the title and description.
     * With the instance's relevancy boosting on (SA_RELEVENCY_BOOSTING), a document boosted for the
     * query or one of its words (WK$DOC_RELEVANCE) is a hit with at least that score, and comes
     * first among equal scores. Returns the hits from start (1-based), at most size of them, best
     * first, unless sortBy names an attribute to sort by. The values of attributes are read for
     * each hit. With query statistics on (LOG_STATISTIC_FLAG Y) the query is recorded in
     * WK$STATISTIC: its text, date, time taken (ms), number of hits and the start of the block.
     *
     * @param locale   the language of the query text (words are compared in lower case of it)
     * @param queryText the text as the user typed it (for the record)
     * @param withAttributeValues read the attributes' values
     */
    public Result getResult(Query query, Locale locale, int start, int size, Attribute sortBy,
                            Attribute[] attributes, String queryText, boolean withAttributeValues)
        throws SQLException
    {
        long began = System.currentTimeMillis();
        String[] terms = query.getTerms();
        String schema = getSchema();
        InstanceMetaData meta = getMetaData();
        final Map boosts = new HashMap();
        if ("ENABLED".equalsIgnoreCase(getSetting("SA_RELEVENCY_BOOSTING")))
        {
            String text = String.join(" ", terms);
            PreparedStatement stmt = m_connection.prepareStatement(
                "SELECT URL_ID, TERM, SCORE FROM " + schema + ".WK$DOC_RELEVANCE_V");
            try
            {
                ResultSet rs = stmt.executeQuery();
                while (rs.next())
                {
                    String term = lower(rs.getString(2), Locale.ROOT).trim();
                    boolean asked = term.equals(text);
                    for (int i = 0; !asked && i < terms.length; i++)
                        asked = term.equals(terms[i]);
                    Integer id = Integer.valueOf(rs.getInt(1));
                    if (asked && (!boosts.containsKey(id) || ((Integer) boosts.get(id)).intValue() < rs.getInt(3)))
                        boosts.put(id, Integer.valueOf(rs.getInt(3)));
                }
                rs.close();
            }
            finally
            {
                stmt.close();
            }
        }
        List hits = new ArrayList();
        final Map sortKeys = new HashMap();
        PreparedStatement stmt = m_connection.prepareStatement(
            "SELECT URL_ID, URL, TITLE, DESCRIPTION, CONTENT_TYPE, STATUS FROM " + schema + ".WK$URL_V");
        try
        {
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                Map values = new HashMap();
                values.put("URL", rs.getString(2));
                values.put("TITLE", rs.getString(3));
                values.put("DESCRIPTION", rs.getString(4));
                values.put("CONTENT_TYPE", rs.getString(5));
                Integer boost = (Integer) boosts.get(Integer.valueOf(rs.getInt(1)));
                int score = (rs.getInt(6) == 200) ? score(terms, values, locale) : 0;
                if (boost != null)
                    score = Math.max(score, boost.intValue());
                if (score > 0)
                {
                    Map shown = new HashMap();
                    for (int i = 0; withAttributeValues && attributes != null && i < attributes.length; i++)
                        if (attributes[i] != null)
                            shown.put(attributes[i].getName(), meta.getAttributeId(attributes[i]) == null
                                ? values.get(attributes[i].getName())
                                : getAttributeValue(schema, rs.getInt(1), meta.getAttributeId(attributes[i])));
                    if (sortBy != null)
                        sortKeys.put(Integer.valueOf(rs.getInt(1)), meta.getAttributeId(sortBy) == null
                            ? values.get(sortBy.getName())
                            : getAttributeValue(schema, rs.getInt(1), meta.getAttributeId(sortBy)));
                    hits.add(new Document(rs.getInt(1), rs.getString(2), score, shown));
                }
            }
            rs.close();
        }
        finally
        {
            stmt.close();
        }
        Collections.sort(hits, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                int order = ((Document) o2).getScore() - ((Document) o1).getScore();
                if (order != 0)
                    return order;
                boolean b1 = boosts.containsKey(Integer.valueOf(((Document) o1).getId()));
                boolean b2 = boosts.containsKey(Integer.valueOf(((Document) o2).getId()));
                return (b1 == b2) ? 0 : b1 ? -1 : 1;
            }
        });
        if (sortBy != null)
        {
            Collections.sort(hits, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    String v1 = String.valueOf(sortKeys.get(Integer.valueOf(((Document) o1).getId())));
                    String v2 = String.valueOf(sortKeys.get(Integer.valueOf(((Document) o2).getId())));
                    return v1.compareTo(v2);
                }
            });
        }
        int from = Math.max(0, start - 1);
        int to = Math.min(hits.size(), from + Math.max(0, size));
        List block = (from >= to) ? new ArrayList() : new ArrayList(hits.subList(from, to));
        if ("Y".equalsIgnoreCase(getSetting("LOG_STATISTIC_FLAG")))
        {
            PreparedStatement log = m_connection.prepareStatement("INSERT INTO " + schema
                + ".WK$STATISTIC (QUERY, QDATE, QTIME, NUMHITS, QSEQ) VALUES (?, ?, ?, ?, ?)");
            try
            {
                log.setString(1, (queryText == null) ? query.compile() : queryText);
                log.setTimestamp(2, new java.sql.Timestamp(System.currentTimeMillis()));
                log.setLong(3, System.currentTimeMillis() - began);
                log.setInt(4, hits.size());
                log.setInt(5, Math.max(1, start));
                log.executeUpdate();
            }
            finally
            {
                log.close();
            }
            if (!m_connection.getAutoCommit())
                m_connection.commit();
        }
        return new Result(block, hits.size());
    }

    /** Closes the connection if it is this instance's to close. */
    public void close() throws SQLException
    {
        if (m_closeConnection && m_connection != null)
            m_connection.close();
    }

    /** 0 when a word is missing; else 100 split over the words, more for title and description. */
    private static int score(String[] terms, Map values, Locale locale)
    {
        if (terms.length == 0)
            return 0;
        Locale l = (locale == null) ? Locale.getDefault() : locale;
        String title = lower(values.get("TITLE"), l);
        String desc = lower(values.get("DESCRIPTION"), l);
        String url = lower(values.get("URL"), l);
        int points = 0;
        for (int i = 0; i < terms.length; i++)
        {
            String term = terms[i].toLowerCase(l);
            boolean inTitle = title.indexOf(term) >= 0;
            boolean inDesc = desc.indexOf(term) >= 0;
            if (!inTitle && !inDesc && url.indexOf(term) < 0)
                return 0;
            points += 1 + (inTitle ? 2 : 0) + (inDesc ? 1 : 0);
        }
        return Math.max(1, points * 100 / (4 * terms.length));
    }

    private static String lower(Object value, Locale locale)
    {
        return (value == null) ? "" : value.toString().toLowerCase(locale);
    }

    /** The instance's query setting (WKSYS.WK$_SYS_ADMIN), or null. */
    private String getSetting(String name) throws SQLException
    {
        PreparedStatement stmt = m_connection.prepareStatement(
            "SELECT S.SA_VALUE FROM WKSYS.WK$_SYS_ADMIN S, WKSYS.WK$INST_LIST I"
            + " WHERE S.WK$IID = I.INST_ID AND I.INST_NAME = ? AND S.SA_NAME = ?");
        try
        {
            stmt.setString(1, m_instanceName);
            stmt.setString(2, name);
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            stmt.close();
        }
    }

    /** The document's value of the instance's search attribute (WK$ATTR_VAL), or null. */
    private String getAttributeValue(String schema, int urlId, Integer attributeId) throws SQLException
    {
        PreparedStatement stmt = m_connection.prepareStatement(
            "SELECT ATTR_VALUE FROM " + schema + ".WK$ATTR_VAL_V WHERE URL_ID = ? AND ATTR_ID = ?");
        try
        {
            stmt.setInt(1, urlId);
            stmt.setInt(2, attributeId.intValue());
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            stmt.close();
        }
    }

    private String getSchema() throws SQLException
    {
        if (m_schema == null)
        {
            PreparedStatement stmt = m_connection.prepareStatement(s_SCHEMA_STMT);
            try
            {
                stmt.setString(1, m_instanceName);
                ResultSet rs = stmt.executeQuery();
                if (!rs.next())
                    throw new SQLException("no instance " + m_instanceName);
                m_schema = rs.getString(1);
                rs.close();
            }
            finally
            {
                stmt.close();
            }
        }
        return m_schema;
    }
}
