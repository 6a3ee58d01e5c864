package oracle.ultrasearch.util;

import java.util.Iterator;

    /*
     * Fixed size least recently used cache. Entries are kept in an open
     * addressing hashtable whose size is a power of two, and in a doubly
     * linked list ordered from the most recently used entry (start) to the
     * least recently used one (end). When the table is full, put removes
     * the least recently used entries first.
     */

public class LRUCache 
{

    protected CacheEntry entries[];
    final protected static boolean   s_optimize_old_entries_on_replacement=false;
    protected int   maxsize;
    protected int   m_size;
    protected int    bitMask;
    protected CacheEntry start;  //list starts here
    protected CacheEntry end; //list ends here
    /**
     * A null key is stored under this shared placeholder, so a null key and the key Integer(0)
     * refer to the same entry.
     */
    protected static Integer NULL = new Integer(0);
    final protected static boolean s_debug = false;
    final protected static boolean s_debug_timing = true;
    final protected static int s_test_size = 8192;
    final protected static int s_test_entries = 100000;
    public LRUCache(final int size) 
	{
	    // The capacity is the smallest power of two that is at least size, with a minimum of 16.
	    // For a size of 100, the capacity is 128.
	    int i = 16;//inital vallue or else very few entries

	    //round up to next power of two
        while(i < size)
            i <<= 1;

        maxsize = i;
        // The capacity is a power of two, so hash & bitMask maps a hash into the table range,
        // including negative hashes.
        bitMask = i - 1;
        entries = new CacheEntry[i];
		
    }

    
    public synchronized void clear()
	{
        for(int i = 0; i < entries.length; i++)
		{
			entries[i] = null;
        }
		
		m_size = 0;
		start = null;
		end = null;
    
	}
    

    public Object get(Object key)
	{
        Object ko = key;
        if(ko == null)
            ko = NULL;
		
        int indx = ko.hashCode() & bitMask;
        CacheEntry e = null;
		
		synchronized(this)
		{
		
		    // Linear probing stops at the first empty slot. At most m_size+1 slots are visited,
		    // because only m_size slots are occupied.
		    for(int i = m_size + 1; i > 0; i--)
			{
		        e = entries[indx];

		        if(e == null)
				{
		            return null;
				}
				else if((e.key == ko) || e.key.equals(ko))
				{
					addToLRUListHead(e);
					return e.value;
				}
				else
				{
				    indx++;
					indx &= bitMask;
				}
		    }
		
		    return null;
		}
	}

    public Object put ( Object key, Object value)
	{
	    Object ko = key;
	    if(ko == null)
		{
		    ko = NULL;
		}
		// make room by removing least recently used entries
		while(m_size >= maxsize)
		{
			remove(this.end.key);
			
        }
		
		Object oldval = null;
		synchronized(this)
		{
		    int indx = ko.hashCode() & bitMask;
		    for(int i = m_size+1 ; i > 0; i--)
			{
				CacheEntry e=entries[indx];
				if(e == null)
				{
				    //create new entry
				    CacheEntry ne =(new CacheEntry(ko, value));
					entries[indx]= ne;
		            m_size++;
				
					//---------add to head of list------------
					ne.next = this.start;
					// The new entry becomes the most recently used. Its prev link is left null,
					// because it is at the head.
					if(this.start!=null)
					{
					    this.start.prev = ne;
					}
					if(this.end == null)
					{
					    this.end = ne;
					}
					this.start = ne;
					return null;
				
				}
				else if((e.key == ko) || e.key.equals(ko))
				{
				    //move this to head of linked list
				    addToLRUListHead(e);
					oldval = e.value;
					e.value = value;
					break;
				}
				indx++;
		        indx &= bitMask;
			}
			
		    return oldval;
	    }
	}

    /**
     * An entry with no prev is treated as the head, so this assumes that every non-head entry has
     * its prev link set.
     */
    protected void addToLRUListHead(CacheEntry e)
    {
        CacheEntry ep= e.prev;
		CacheEntry en=e.next;
		if(ep==null)//already at head of list
		{
		    return ;
		}
		//if not, then move
		ep.next = en;
		e.prev = null;
		//---------add to head of list------------
		
		e.next = this.start;
		// This runs only when e is not the head, so start is non-null here.
		this.start.prev=e;
		this.start = e;
		if(en == null)
		{
		    this.end = ep;
		}
		else
		{
		    en.prev=ep;
		}
    }

    public boolean removeTail()
    {
        CacheEntry end = this.end;
		boolean rc=true;
		if(end == null)
			rc = false;
		else 
            remove(end.key);
		return rc;
    }
		
		
	
    public Object remove(Object key)
	{
        Object ko = key;
        if(ko == null)
		{
            ko = NULL;
        }
		
        int indx = ko.hashCode() & bitMask;
        CacheEntry e = null;
        int rem = m_size + 1;
        Object oldval = null;
        synchronized(this)
		{
		    while(rem > 0)
			{
		        e = entries[indx];
				if(e == null)
				{
			        return null;
				}
				else if((e.key == ko) || e.key.equals(ko))
				{
					// Clearing the slot would break the probe chain for later keys that collided
					// with this one, so the rest of the run is placed again from its hash positions.
					entries[indx] = null;
				    m_size--;
					int j = (indx + 1) & bitMask;
					CacheEntry moved;
					while((moved = entries[j]) != null)
					{
					    entries[j] = null;
					    optimizeEntryLocation(moved, j);
					    j = (j + 1) & bitMask;
					}
					//remove the current LRU entry
					CacheEntry ep = e.prev;
					CacheEntry en = e.next;
					if(ep!=null)
					{
					    ep.next = en;
					}
					else
					{
					    this.start = en;
					}
					if(en!=null)
					{
					    en.prev = ep;
					}
					else
					{
					    this.end = ep;
					}
		    	    oldval=e.value;
					
					break;
				
				}
				indx++;
		        indx &= bitMask;
			    rem--;
			}
			
		
	    }
		// rem cannot drop below 0, because the loop exits at 0.
		if(rem < 0)
	        throw new RuntimeException("internal cache error");
	    return oldval;
	}
	
    // place the entry in the first free slot from its hash position
    protected void optimizeEntryLocation(CacheEntry e, int oline)
    {
	
        int loc = e.key.hashCode();
	    int nline;
		for(int i = 0; i < m_size+1;i++)
		{
			nline = (loc+i) & bitMask;
			if(entries[nline] == null)
			{
			    entries[nline] = e;
				break;
			}
		}
   }


    //--public methods to expose iterators
    
	public Iterator keys()
    {
		// Iteration walks the list from the most recently used entry. It is unsynchronized and
		// reads live links, so concurrent changes can affect it.
		KeyIterator it = new KeyIterator();
		it.init(this);
		return it;
        
    }
    public Iterator keys(Iterator it)
    {
		// The iterator passed in must be a KeyIterator from this class, otherwise a
		// ClassCastException is thrown. It is reset to the head of the list.
		KeyIterator keys = (KeyIterator)it;
		keys.init(this);
		return keys;
        
    }
    public Iterator values()
    {		
		LRUCache.ValueIterator it = new LRUCache.ValueIterator();
		it.init(this);
		return it;
    }
    public Iterator values(Iterator it)
    {	
			LRUCache.ValueIterator it2=(LRUCache.ValueIterator)it;
			it2.init(this);
		return it2;
    }
	//inner class-----  CLASS CacheEntry ----------------
	static class CacheEntry{
        CacheEntry prev;
        CacheEntry next;
		Object key;
        Object value;
        int index;

        CacheEntry(final Object key, final Object value)
		{
            this.key = key;
            this.value = value;
		}
    }



    static class KeyIterator implements Iterator
    {
        CacheEntry e;
        void init(LRUCache t)
		{
            e = t.start;
		}

        public boolean hasNext()
		{
            return e != null;
		}

        public Object next()
		{
            final Object ret = e.key;
			e = e.next;
			return ret;
		}

        public void remove()
		{
            throw new UnsupportedOperationException();
        }

    }

    static class ValueIterator implements Iterator
    {

        CacheEntry e;

        void init(LRUCache t)
		{
            e = t.start;
		}
        public boolean hasNext()
		{
            return ( e != null);
		}

        public Object next()
		{
            final Object ret = e.value;
			e = e.next;
			return ret;
		}
        public void remove()
		{
		    throw new UnsupportedOperationException();
		}

    }
	    /**
	     * Timing run: 100000 distinct keys go through a cache of 8192, which forces repeated
	     * eviction, and then each key is looked up once.
	     */
	    public static void main(final String args[])
		{
 		
		    long start_ms, end_ms;
            start_ms = (System.currentTimeMillis());

            final int items=s_test_entries;  //more items than size will test list rearrangement
	        LRUCache cache = new LRUCache(s_test_size);
            for(int i = 0; i < items ; i++){
		    final Integer I = new Integer(i);
            final String istr= I.toString() ;
            cache.put( istr, I);// put a real object to store not a string
	    }

        for(int i = 0; i < items ; i++){
		    final Integer I = new Integer(i);
            final String istr= I.toString() ;
		    cache.get(istr);
	    }

  	    end_ms = (System.currentTimeMillis());
		
  	    if(s_debug_timing)
		  {
     	    System.out.println("OPTIMIZATION = "+s_optimize_old_entries_on_replacement);
            System.out.println("CACHE SIZE = "+s_test_size);
            System.out.println("CACHE ENTRIES = "+s_test_entries);
     	    System.out.println("TOTAL TIME TAKEN = "+(end_ms-start_ms) + " ms");
     	}
	}

}
