package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Timestamp;

/** A target reported by two agents: when the duplicate was detected and when it was resolved (null: not yet). */
public class DuplicateTarget
{
    /**
     * A plain holder; its public fields are set directly, without checks.
     */
    public String targetGUID;
    public Timestamp detectionTime;
    public Timestamp resolvedTime;
}
