package oracle.sysman.emSDK.job;

import java.util.HashMap;

/** A job command run by the job system for one step. */
public interface CommandExecutor
{
    /**
     * Runs the command.
     * @param commandXml the command's definition from the job type
     * @param params the step's parameters by name
     * @param manager the step's connection and execution
     * @return {status, status code}; status as the step statuses of the job engine
     */
    int[] executeCommand(String commandXml, HashMap params, CommandManager manager);
}
