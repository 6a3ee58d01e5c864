/*
 * Thread-safe first-in first-out list of objects held in singly linked nodes, with every method
 * synchronized on the queue itself. Items join at the tail with append or jump to the head with
 * prepend. They leave from the head through remove, which returns null when empty, or through
 * removeWithBlocking, which waits for an item. Null items are ignored on insert, so a null result
 * means no item was taken.
 */
package oracle.ultrasearch.util;

public class Queue
{
    private QueueNode m_first = null;
    private QueueNode m_last = null;
    private int m_count = 0;
    /**
     * Threads blocked in removeWithBlocking; inserts call notify only when this is above zero,
     * waking one waiter for the one new item.
     */
    private int m_waitingCount = 0;

    public synchronized void append( Object item )
    {
        if( item == null )
            return;

        // An empty queue has both ends null, so the first node becomes head and tail.
        if( m_last == null )
        {
            m_last = new QueueNode( item );
            m_first = m_last;
        }
        else
        {
            m_last.next = new QueueNode( item );
            m_last = m_last.next;
        }

        m_count++;

        if(m_waitingCount > 0)
            this.notify();
    }

    public synchronized int getCount()
    {
        return m_count;
    }

    public synchronized boolean isEmpty()
    {
        return m_first == null;
    }

    public synchronized Object peek()
    {
        if( m_first == null )
            return( null );

        return m_first.data;
    }

    public synchronized void prepend( Object item )
    {
        if( item == null )
            return;

        if( m_last == null )
        {
            m_last = new QueueNode( item );
            m_first = m_last;
        }
        else
        {
            QueueNode node = new QueueNode( item );

            node.next = m_first;
            m_first = node;
        }

        m_count++;

        if(m_waitingCount > 0)
            this.notify();
    }

    public synchronized Object remove()
    {
        Object          rv;

        if( m_first == null )
            return( null );

        rv = m_first.data;
        m_first = m_first.next;
        // Clearing the tail when the head runs out keeps both ends null together, which the
        // inserts test.
        if( m_first == null )
            m_last = null;
        m_count--;
        return( rv );
    }

    public synchronized Object removeWithBlocking()
    {
      Object rv;

      // The loop rechecks after each wake-up, since another thread may have taken the item first;
      // an interrupt returns null.
      while (m_first == null)
      {
      	m_waitingCount++;
      	try
      	{
      	   this.wait();
      	}
      	catch (InterruptedException ex)
      	{
          m_waitingCount--;
      	  return null;
      	}
        m_waitingCount--;
      }

      rv = m_first.data;
      m_first = m_first.next;
      if( m_first == null )
        m_last = null;
      m_count--;
      return( rv );
    }

    private class QueueNode
    {
        Object data;
        QueueNode next;

        public QueueNode(Object item)
        {
            data = item;
            next = null;
        }
    }
}
