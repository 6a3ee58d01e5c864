package oracle.sysman.util.threadPoolManager;

import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 * A pool of worker threads: min threads are started at once, more up to
 * max as work needs them. getAvailableWorker hands out an idle worker (the
 * caller gives it work with setWork); a worker is available again when its
 * work ends.
 */
public class ThreadPoolManager
{
    static final Category s_log = Category.getInstance(ThreadPoolManager.class);
    private static int s_poolCount = 0;

    private final int m_max;
    private final String m_name;
    private final ArrayList m_all = new ArrayList();
    private final ArrayList m_available = new ArrayList();

    public ThreadPoolManager(int min, int max)
    {
        // A max below 1 is raised to 1, so a pool can always run at least one worker.
        m_max = Math.max(max, 1);
        // The class lock guards the shared counter, so each pool gets a distinct name such as
        // Pool1 or Pool2.
        synchronized (ThreadPoolManager.class) { m_name = "Pool" + (++s_poolCount); }
        synchronized (this)
        {
            // A min above max is capped at max. A min of 0 or less starts no threads.
            for (int i = 0; i < Math.min(min, m_max); i++)
                m_available.add(newWorker());
        }
    }

    private Worker newWorker()
    {
        Worker w = new Worker(this, m_name + "-Worker" + (m_all.size() + 1));
        m_all.add(w);
        w.start();
        return w;
    }

    /** An idle worker, started now when the pool may still grow. */
    public synchronized Worker getAvailableWorker() throws NoAvailabilityException
    {
        if (!m_available.isEmpty())
            return (Worker) m_available.remove(m_available.size() - 1);
        if (m_all.size() < m_max)
            return newWorker();
        throw new NoAvailabilityException("All " + m_max + " threads of " + m_name + " are busy");
    }

    synchronized void workerDone(Worker w)
    {
        // The contains check keeps a worker from being listed twice if it reports done more than
        // once.
        if (!m_available.contains(w))
            m_available.add(w);
    }

    public int getMaxCount()
    {
        return m_max;
    }

    public synchronized int getTotalWorkerCount()
    {
        return m_all.size();
    }

    public synchronized int getAvailableWorkerCount()
    {
        return m_available.size();
    }
}
