/*
 * Holds the crawl rules for one host: path inclusion and exclusion lists, included and excluded
 * ports, and ports that carry sub-rules. An instance is built by one of four constructors and then
 * grown by the add methods, each of which copies a list into a new array one element longer.
 * m_status sums up which kinds of rule are present. Once a constructor sets it to DISALLOW_ALL,
 * the path and port add methods return without change. Every path rule ending in "/" also gets a
 * copy with that slash removed in a parallel "equal" list; port lists skip duplicates, while path
 * lists do not.
 */
package oracle.ultrasearch.crawler;

/**
 *   This class is used to represent  rules that apply to a host.
 */

class RobotsRule {
    /**
     * Values for m_status. PORT_OR_SUBRULE_ONLY is reached only from ALLOW_ALL, when a port or
     * sub-rule is added before any path rule.
     */
    public static final int ALLOW_ALL = 0;
    public static final int DISALLOW_ALL = 1;
    public static final int INCLUSION_ONLY = 2;
    public static final int EXCLUSION_ONLY = 3;
    public static final int INCLUSION_AND_EXCLUSION = 4;
    public static final int PORT_OR_SUBRULE_ONLY = 5;
    public static final String SLASH = "/";
    /**
     * Set by the constructors and moved on only by the add methods; DISALLOW_ALL is never left
     * once reached.
     */
    int m_status;
    boolean rule_retrieved;
    /**
     * Null means no exclusion rules; the array constructors store the caller's array itself rather
     * than a copy.
     */
    java.lang.String m_robotsExclusion[];
    java.lang.String m_robotsInclusion[];
    /**
     * Each exclusion ending in "/" with that slash removed, e.g. "/tmp/" becomes "/tmp"; null when
     * there are none.
     */
    java.lang.String m_robotsEqualExc[];
    java.lang.String m_robotsEqualInc[];
    /**
     * Port lists hold distinct values, and -1 is never added to them.
     */
    int m_portExclusion[];
    int m_portInclusion[];
    int m_subrulePorts[];

    /**
     * Starts with no rules of any kind, so the status is ALLOW_ALL.
     */
    RobotsRule(boolean rule_retrieved)
    {
        m_status = ALLOW_ALL;
        this.rule_retrieved = rule_retrieved;
        m_robotsExclusion = null;
        m_robotsInclusion = null;
        m_robotsEqualExc = null;
        m_robotsEqualInc = null;
        m_portExclusion = null;
        m_portInclusion = null;
        m_subrulePorts = null;
    }

    /**
     * Either rule may be null; a null argument leaves its list null. Example: inc "/pub/" and exc
     * "/cgi/" give INCLUSION_AND_EXCLUSION, equal lists {"/pub"} and {"/cgi"}.
     */
    RobotsRule(String inc_rule, String exc_rule, boolean rule_retrieved)
    {
        m_status = ALLOW_ALL;
        this.rule_retrieved = rule_retrieved;
        m_robotsEqualExc = null;
        m_robotsEqualInc = null;
        m_portExclusion = null;
        m_portInclusion = null;
        m_subrulePorts = null;
        if(exc_rule != null)
        {
            m_status = EXCLUSION_ONLY;
            m_robotsExclusion = new String[1];
            m_robotsExclusion[0] = exc_rule;
            // A lone "/" excludes every path, so the rule becomes DISALLOW_ALL and returns before
            // any inclusion is recorded; the inclusion check below also skips when the status is
            // DISALLOW_ALL.
            if(m_robotsExclusion[0].compareTo("/") == 0)
            {
                m_status = DISALLOW_ALL;
                return;
            }
            if(m_robotsExclusion[0].endsWith("/"))
            {
                m_robotsEqualExc = new String[1];
                m_robotsEqualExc[0] = m_robotsExclusion[0].substring(0, m_robotsExclusion[0].length() - 1);
            }
        }
        // The status is still ALLOW_ALL only when no exclusion was given, so that case becomes
        // INCLUSION_ONLY.
        if(inc_rule != null && m_status != DISALLOW_ALL)
        {
            if(m_status == ALLOW_ALL)
                m_status = INCLUSION_ONLY;
            else
                m_status = INCLUSION_AND_EXCLUSION;
            m_robotsInclusion = new String[1];
            m_robotsInclusion[0] = inc_rule;
            if(m_robotsInclusion[0].endsWith("/"))
            {
                m_robotsEqualInc = new String[1];
                m_robotsEqualInc[0] = m_robotsInclusion[0].substring(0, m_robotsInclusion[0].length() - 1);
            }
        }
    }

    /**
     * A null array gives ALLOW_ALL, while an empty array gives EXCLUSION_ONLY with nothing in the
     * list.
     */
    RobotsRule(String exc_rules[], boolean rule_retrieved)
    {
        int num_exceq_slash = 0;
        m_status = ALLOW_ALL;
        this.rule_retrieved = rule_retrieved;
        m_robotsExclusion = exc_rules;
        m_robotsInclusion = null;
        m_robotsEqualInc = null;
        m_robotsEqualExc = null;
        m_portExclusion = null;
        m_portInclusion = null;
        m_subrulePorts = null;
        if(m_robotsExclusion != null)
        {
            m_status = EXCLUSION_ONLY;
            // Scanning stops at the first lone "/", so only trailing-slash entries before it are
            // counted.
            for(int i = 0; i < m_robotsExclusion.length; i++)
                if(m_robotsExclusion[i].compareTo("/") == 0)
                {
                    m_status = DISALLOW_ALL;
                    break;
                } else
                if(m_robotsExclusion[i].endsWith("/"))
                    num_exceq_slash++;

        } else
        {
            m_status = ALLOW_ALL;
        }
        if(num_exceq_slash > 0)
        {
            int j = 0;
            m_robotsEqualExc = new String[num_exceq_slash];
            // The j bound keeps the fill within the counted size. For {"/a/", "/", "/b/"} the
            // count is 1 and the status is DISALLOW_ALL; "/" itself ends with "/", so without the
            // bound the loop would write past the one-element array.
            for(int i = 0; i < m_robotsExclusion.length && j < num_exceq_slash; i++)
                if(m_robotsExclusion[i].endsWith("/"))
                    m_robotsEqualExc[j++] = m_robotsExclusion[i].substring(0, m_robotsExclusion[i].length() - 1);

        }
    }

    /**
     * Both null gives ALLOW_ALL; otherwise the status reflects which arrays are present, and a
     * lone "/" exclusion overrides it to DISALLOW_ALL even when inclusions exist.
     */
    RobotsRule(String inc_rules[], String exc_rules[], boolean rule_retrieved)
    {
        int num_exceq_slash = 0;
        int num_inceq_slash = 0;
        m_status = ALLOW_ALL;
        this.rule_retrieved = rule_retrieved;
        m_robotsExclusion = exc_rules;
        m_robotsInclusion = inc_rules;
        m_robotsEqualExc = null;
        m_robotsEqualInc = null;
        m_portExclusion = null;
        m_portInclusion = null;
        m_subrulePorts = null;
        if(m_robotsExclusion == null && m_robotsInclusion == null)
        {
            m_status = ALLOW_ALL;
        } else
        {
            if(m_robotsInclusion == null)
                m_status = EXCLUSION_ONLY;
            else
                m_status = INCLUSION_ONLY;
            if(m_robotsExclusion != null)
            {
                if(m_status == INCLUSION_ONLY)
                    m_status = INCLUSION_AND_EXCLUSION;
                for(int i = 0; i < m_robotsExclusion.length; i++)
                    if(m_robotsExclusion[i].compareTo("/") == 0)
                    {
                        m_status = DISALLOW_ALL;
                        break;
                    } else
                    if(m_robotsExclusion[i].endsWith("/"))
                        num_exceq_slash++;

                if(num_exceq_slash > 0)
                {
                    int j = 0;
                    m_robotsEqualExc = new String[num_exceq_slash];
                    for(int i = 0; i < m_robotsExclusion.length && j < num_exceq_slash; i++)
                        if(m_robotsExclusion[i].endsWith("/"))
                            m_robotsEqualExc[j++] = m_robotsExclusion[i].substring(0, m_robotsExclusion[i].length() - 1);

                }
            }
            // Inclusions are still recorded, along with their equal forms, after a DISALLOW_ALL
            // status has been set.
            if(m_robotsInclusion != null)
            {
                for(int i = 0; i < m_robotsInclusion.length; i++)
                    if(m_robotsInclusion[i].endsWith("/"))
                        num_inceq_slash++;

                if(num_inceq_slash > 0)
                {
                    int j = 0;
                    m_robotsEqualInc = new String[num_inceq_slash];
                    // The count loop above has no early exit, so the count matches exactly and no
                    // j bound is needed.
                    for(int i = 0; i < m_robotsInclusion.length; i++)
                        if(m_robotsInclusion[i].endsWith("/"))
                            m_robotsEqualInc[j++] = m_robotsInclusion[i].substring(0, m_robotsInclusion[i].length() - 1);

                }
            }
        }
    }

    /**
     * Ignored under DISALLOW_ALL. Appends without checking for duplicates, so the same rule may
     * appear twice.
     */
    public void addInclusion(String new_inc_rule)
    {
        Object eqinc_rules[] = null;
        Object inc_rules[] = null;
        if(m_status == DISALLOW_ALL)
            return;
        if(m_robotsInclusion != null)
        {
            // Declared as Object[] but created as String[], so the cast below succeeds at run
            // time.
            inc_rules = new String[m_robotsInclusion.length + 1];
            int i;
            for(i = 0; i < m_robotsInclusion.length; i++)
                inc_rules[i] = m_robotsInclusion[i];

            inc_rules[i] = new_inc_rule;
            m_robotsInclusion = (String[])inc_rules;
            // The equal list grows the same way, starting a new one-element array when it is still
            // null.
            if(new_inc_rule.endsWith("/"))
            {
                if(m_robotsEqualInc == null)
                {
                    m_robotsEqualInc = new String[1];
                    m_robotsEqualInc[0] = new_inc_rule.substring(0, new_inc_rule.length() - 1);
                } else
                {
                    eqinc_rules = new String[m_robotsEqualInc.length + 1];
                    int j;
                    for(j = 0; j < m_robotsEqualInc.length; j++)
                        eqinc_rules[j] = m_robotsEqualInc[j];

                    eqinc_rules[j] = new_inc_rule.substring(0, new_inc_rule.length() - 1);
                    m_robotsEqualInc = (String[])eqinc_rules;
                }
            }
        } else
        {
            // Applies to the first inclusion only. ALLOW_ALL becomes INCLUSION_ONLY, and any other
            // status, such as EXCLUSION_ONLY or PORT_OR_SUBRULE_ONLY, becomes
            // INCLUSION_AND_EXCLUSION.
            if(m_status == ALLOW_ALL)
                m_status = INCLUSION_ONLY;
            else
                m_status = INCLUSION_AND_EXCLUSION;
            m_robotsInclusion = new String[1];
            m_robotsInclusion[0] = new_inc_rule;
            if(m_robotsInclusion[0].endsWith("/"))
            {
                m_robotsEqualInc = new String[1];
                m_robotsEqualInc[0] = m_robotsInclusion[0].substring(0, m_robotsInclusion[0].length() - 1);
            }
        }
    }

    /**
     * Ignored under DISALLOW_ALL or when the port is -1.
     */
    public void addPortInclusion(int port)
    {
        int ports[] = null;
        if(m_status == DISALLOW_ALL || port == -1)
            return;
        if(m_portInclusion != null)
        {
            ports = new int[m_portInclusion.length + 1];
            int i;
            for(i = 0; i < m_portInclusion.length; i++)
            {
                // On a duplicate the method returns before the new array is assigned, so the
                // half-copied array is dropped and the list is unchanged. For example, adding 443
                // to {80, 443} leaves it as is.
                if(m_portInclusion[i] == port)
                    return;
                ports[i] = m_portInclusion[i];
            }

            ports[i] = port;
            m_portInclusion = ports;
        } else
        {
            // Only ALLOW_ALL changes; a status that already reflects path rules is kept as it is.
            if(m_status == ALLOW_ALL)
                m_status = PORT_OR_SUBRULE_ONLY;
            m_portInclusion = new int[1];
            m_portInclusion[0] = port;
        }
    }

    /**
     * Ignored under DISALLOW_ALL. Like addInclusion, it appends with no duplicate check and keeps
     * the equal list in step.
     */
    public void addExclusion(String new_exc_rule)
    {
        Object eqexc_rules[] = null;
        Object exc_rules[] = null;
        if(m_status == DISALLOW_ALL)
            return;
        if(m_robotsExclusion != null)
        {
            exc_rules = new String[m_robotsExclusion.length + 1];
            int i;
            for(i = 0; i < m_robotsExclusion.length; i++)
                exc_rules[i] = m_robotsExclusion[i];

            exc_rules[i] = new_exc_rule;
            m_robotsExclusion = (String[])exc_rules;
            if(new_exc_rule.endsWith("/"))
                if(m_robotsEqualExc == null)
                {
                    m_robotsEqualExc = new String[1];
                    m_robotsEqualExc[0] = new_exc_rule.substring(0, new_exc_rule.length() - 1);
                } else
                {
                    eqexc_rules = new String[m_robotsEqualExc.length + 1];
                    int j;
                    for(j = 0; j < m_robotsEqualExc.length; j++)
                        eqexc_rules[j] = m_robotsEqualExc[j];

                    eqexc_rules[j] = new_exc_rule.substring(0, new_exc_rule.length() - 1);
                    m_robotsEqualExc = (String[])eqexc_rules;
                }
        } else
        {
            // For the first exclusion, ALLOW_ALL becomes EXCLUSION_ONLY; INCLUSION_ONLY or
            // PORT_OR_SUBRULE_ONLY becomes INCLUSION_AND_EXCLUSION.
            if(m_status == ALLOW_ALL)
                m_status = EXCLUSION_ONLY;
            else
                m_status = INCLUSION_AND_EXCLUSION;
            m_robotsExclusion = new String[1];
            m_robotsExclusion[0] = new_exc_rule;
            if(m_robotsExclusion[0].endsWith("/"))
            {
                m_robotsEqualExc = new String[1];
                m_robotsEqualExc[0] = m_robotsExclusion[0].substring(0, m_robotsExclusion[0].length() - 1);
            }
        }
    }

    /**
     * Mirrors addPortInclusion: -1 and DISALLOW_ALL are ignored, duplicates leave the list
     * unchanged, and only ALLOW_ALL moves to PORT_OR_SUBRULE_ONLY.
     */
    public void addPortExclusion(int port)
    {
        int ports[] = null;
        if(m_status == DISALLOW_ALL || port == -1)
            return;
        if(m_portExclusion != null)
        {
            ports = new int[m_portExclusion.length + 1];
            int i;
            for(i = 0; i < m_portExclusion.length; i++)
            {
                if(m_portExclusion[i] == port)
                    return;
                ports[i] = m_portExclusion[i];
            }

            ports[i] = port;
            m_portExclusion = ports;
        } else
        {
            if(m_status == ALLOW_ALL)
                m_status = PORT_OR_SUBRULE_ONLY;
            m_portExclusion = new int[1];
            m_portExclusion[0] = port;
        }
    }

    /**
     * Unlike the port methods, there is no DISALLOW_ALL or -1 check, so a sub-rule port is
     * recorded under any status. Duplicates still return early and leave the list unchanged.
     */
    public void addSubRule(int port)
    {
        int ports[] = null;
        if(m_subrulePorts != null)
        {
            ports = new int[m_subrulePorts.length + 1];
            int i;
            for(i = 0; i < m_subrulePorts.length; i++)
            {
                if(m_subrulePorts[i] == port)
                    return;
                ports[i] = m_subrulePorts[i];
            }

            ports[i] = port;
            m_subrulePorts = ports;
        } else
        {
            if(m_status == ALLOW_ALL)
                m_status = PORT_OR_SUBRULE_ONLY;
            m_subrulePorts = new int[1];
            m_subrulePorts[0] = port;
        }
    }
}
