package oracle.sysman.util.threadPoolManager;

/**
 * A pooled thread: it waits for work, runs it, and goes back to its pool as
 * available. The thread name may be changed for one piece of work; it is
 * restored afterwards.
 */
public class Worker extends Thread
{
    private final ThreadPoolManager m_pool;
    private final String m_baseName;
    private Runnable m_work;

    Worker(ThreadPoolManager pool, String name)
    {
        super(name);
        m_pool = pool;
        m_baseName = name;
        // Daemon threads never keep the JVM alive, so work still running at exit can be cut off.
        setDaemon(true);
    }

    public String getThreadName()
    {
        return getName();
    }

    public void setThreadName(String name)
    {
        setName(name);
    }

    /** Starts the work on this thread. */
    public synchronized void setWork(Runnable work) throws WorkerBusyException
    {
        // m_work stays set until run has finished the work and cleared it in its finally block.
        // Until then, a second setWork is refused.
        if (m_work != null)
            throw new WorkerBusyException(getName() + " is busy");
        m_work = work;
        notifyAll();
    }

    public void run()
    {
        while (true)
        {
            Runnable work;
            synchronized (this)
            {
                while (m_work == null)
                {
                    // Interrupts are swallowed and the thread waits again. The loop has no exit,
                    // so a worker runs for the life of the JVM.
                    try { wait(); }
                    catch (InterruptedException e) { }
                }
                work = m_work;
            }
            try
            {
                work.run();
            }
            catch (Throwable t)
            {
                ThreadPoolManager.s_log.error(getName() + ": work failed", t);
            }
            finally
            {
                // m_work is cleared before workerDone, so a worker handed out again accepts
                // setWork at once.
                synchronized (this) { m_work = null; }
                setName(m_baseName);
                m_pool.workerDone(this);
            }
        }
    }
}
