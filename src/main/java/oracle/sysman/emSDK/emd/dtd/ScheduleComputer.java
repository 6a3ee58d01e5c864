package oracle.sysman.emSDK.emd.dtd;

/** Time source of schedules: the current time in milliseconds. */
public class ScheduleComputer
{
    /**
     * Only static methods; there are no instances.
     */
    private ScheduleComputer() {}

    public static long getCurTime()
    {
        return System.currentTimeMillis();
    }
}
