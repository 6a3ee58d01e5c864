package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;

import oracle.sysman.emdrep.receiver.FxferRecv;

/**
 * Shares the receive directory's files among the loader threads. The
 * receiver numbers the files of each load designator ('0'..'9') one after
 * the other; the load count of a designator is the number of its last file
 * handled. A loader takes a designator that has files waiting and that no
 * other loader holds, loads its files in order and releases it.
 */
public class LoadCoordinator
{
    /** getLoadDesignator's answer when no designator has files waiting. */
    public static final char NONE = '$';

    /**
     * Array indexes follow the order of this string, so they stay aligned with FxferRecv's
     * designators.
     */
    private static final String DESIGNATORS = FxferRecv.LOAD_DESIGNATORS;
    private static final int[] s_loadCounts = new int[DESIGNATORS.length()];
    private static final boolean[] s_taken = new boolean[DESIGNATORS.length()];
    private static int s_next = 0;

    private LoadCoordinator() {}

    public static synchronized void initLoadCounters(int[] counts)
    {
        for (int i = 0; i < s_loadCounts.length; i++)
            s_loadCounts[i] = counts != null && i < counts.length ? counts[i] : 0;
    }

    public static synchronized int[] getLoadCounters()
    {
        // Returns a copy, so callers cannot change the counts.
        return s_loadCounts.clone();
    }

    public static synchronized int getCurrentCount(char designator)
    {
        // An unknown designator gives index -1, and the array access throws.
        return s_loadCounts[DESIGNATORS.indexOf(designator)];
    }

    public static synchronized void setCountForDesignator(char designator, int count)
    {
        s_loadCounts[DESIGNATORS.indexOf(designator)] = count;
    }

    /** Files handled so far, over all designators. */
    public static synchronized int getAggregateCount()
    {
        int sum = 0;
        for (int i = 0; i < s_loadCounts.length; i++) sum += s_loadCounts[i];
        return sum;
    }

    /**
     * A free designator with files waiting (taken in turn, so that no
     * designator starves), now held by the caller; NONE when there is none.
     */
    public static synchronized char getLoadDesignator()
    {
        for (int k = 0; k < DESIGNATORS.length(); k++)
        {
            // The scan starts after the designator last handed out. With 10 designators and s_next
            // = 8, the order is 8, 9, 0, …, 7.
            int i = (s_next + k) % DESIGNATORS.length();
            char d = DESIGNATORS.charAt(i);
            // Files are waiting when the receiver's count is ahead of the load count.
            if (!s_taken[i] && FxferRecv.getCurrentCount(d) > s_loadCounts[i])
            {
                s_taken[i] = true;
                s_next = (i + 1) % DESIGNATORS.length();
                return d;
            }
        }
        return NONE;
    }

    public static synchronized void releaseLoadDesignator(char designator)
    {
        int i = DESIGNATORS.indexOf(designator);
        // An unknown designator is ignored. There is no check that the caller held the designator.
        if (i >= 0) s_taken[i] = false;
    }

    /** Age in minutes of the oldest file waiting to be loaded (0 when none waits). */
    public static synchronized float getOldestLoadFileAgeMinutes()
    {
        long oldest = Long.MAX_VALUE;
        for (int i = 0; i < DESIGNATORS.length(); i++)
        {
            char d = DESIGNATORS.charAt(i);
            if (FxferRecv.getCurrentCount(d) > s_loadCounts[i])
            {
                // The next file to load is the load count + 1.
                File f = FxferRecv.getFileForDesignator(d, s_loadCounts[i] + 1);
                if (f.exists() && f.lastModified() < oldest)
                    oldest = f.lastModified();
            }
        }
        // Converts milliseconds to minutes, so 90000 ms gives 1.5.
        return oldest == Long.MAX_VALUE ? 0f : (System.currentTimeMillis() - oldest) / 60000f;
    }
}
