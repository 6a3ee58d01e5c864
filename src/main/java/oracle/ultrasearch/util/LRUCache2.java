package oracle.ultrasearch.util;

/**
 * The LRU cache with a membership test: a key counts as present while its entry has not been
 * pushed out by newer ones.
 */
public class LRUCache2 extends LRUCache
{
  public LRUCache2(int size)
  {
    super(size);
  }

  /**
   * A key stored with a null value reports false, and a hit moves the key to the head.
   */
  public boolean containsKey(Object key)
  {
    return get(key) != null;
  }
}
