package oracle.sysman.emSDK.sch;

/**
 * The time zone a schedule's times are in. Types: 0 the repository's, 1 each
 * target's, 2 a given region, 3 a given offset from UTC (minutes).
 */
public class TimeZoneInfo
{
    public static final int REPOSITORY = 0;
    public static final int TARGET = 1;
    public static final int REGION = 2;
    public static final int OFFSET = 3;

    private final int m_type;
    /**
     * Minutes from UTC. JobManager stores this value as timezone_offset, whatever the type.
     */
    private final int m_offset;

    public TimeZoneInfo(int type, int offsetMinutes)
    {
        m_type = type;
        m_offset = offsetMinutes;
    }

    public int getType() { return m_type; }
    public int getOffset() { return m_offset; }
}
