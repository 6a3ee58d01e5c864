package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Timestamp;

/** A target being deleted: when its deletion was asked and when it completed (null: not yet). */
public class DeletedTarget
{
    /**
     * A plain holder; its public fields are set directly, without checks.
     */
    public String targetGUID;
    public Timestamp deleteRequestTime;
    public Timestamp deleteCompleteTime;
}
