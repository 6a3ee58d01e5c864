/*
 * Holds one step's data in final public fields set once by the constructor. A null parameter map
 * is replaced with an empty one, and toString gives a label for log messages.
 */
package oracle.sysman.emdrep.jobs;

import java.util.HashMap;

/** One scheduled step of a job execution, as the job engine hands it to the dispatcher. */
public class JobStep
{
    /**
     * JobWorker turns executionId into text with StringUtil.byteArrayToAsciiString.
     */
    public final byte[] executionId;
    public final byte[] jobOwner;
    public final String stepName;
    public final int stepId;
    public final int commandType;
    public final int timeout;
    /**
     * JobWorker loads the class named by type; a name without a dot is looked up in the commands
     * package.
     */
    public final String type;
    public final int jobType;
    public final String jobName;
    public final String target;
    /**
     * JobWorker reports retryCount + 1 as the attempt number.
     */
    public final int retryCount;
    public final HashMap params;
    public final boolean repeating;

    public JobStep(byte[] executionId, byte[] jobOwner, String stepName, int stepId, int commandType, int timeout,
                   String type, int jobType, String jobName, String target, int retryCount, HashMap params,
                   boolean repeating)
    {
        this.executionId = executionId;
        this.jobOwner = jobOwner;
        this.stepName = stepName;
        this.stepId = stepId;
        this.commandType = commandType;
        this.timeout = timeout;
        this.type = type;
        this.jobType = jobType;
        this.jobName = jobName;
        this.target = target;
        this.retryCount = retryCount;
        // With an empty map instead of null, commands receive a map they can read without a null
        // check.
        this.params = params == null ? new HashMap() : params;
        this.repeating = repeating;
    }

    public String toString()
    {
        // For example, step 7 named check with type Sleep in job nightly gives "step 7 (check,
        // command Sleep) of job nightly".
        return "step " + stepId + " (" + stepName + ", command " + type + ") of job " + jobName;
    }
}
