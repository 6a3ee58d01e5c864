package oracle.sysman.emSDK.job;

/** Marks a command that runs long: its steps go to the long-running worker pool. */
public interface LongRunningCommand
{
}
