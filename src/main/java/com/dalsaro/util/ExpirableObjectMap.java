/*
 * A ConcurrentHashMap whose entries disappear once they go ttl milliseconds without being read by
 * get or written by put. Each key has an ExpirableEntry timer in mExpirationMap beside its value;
 * expiry is lazy, checked per key in get and containsKey and swept over the whole map in size, the
 * views, containsValue and clone. Every put also registers the map with one static monitor thread
 * that sweeps all registered maps on a cycle, drops maps left empty and stops when none remain.
 */
package com.dalsaro.util;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ExpirableObjectMap<K,V>
    extends ConcurrentHashMap<K, V>
{
	static final long serialVersionUID = -1;
	
    /**
     * The ttl is in milliseconds and applies to every entry of this map.
     */
    public ExpirableObjectMap(int ttl)
    {
        mTTL = ttl;
    }

    /**
     * Expires first so the copy holds no entries already past their TTL. ConcurrentHashMap is not
     * Cloneable, so the copy is a new map filled through put, whose entries start a fresh TTL.
     */
    public Object clone() throws CloneNotSupportedException
    {
        expireEntries();
        ExpirableObjectMap<K,V> copy = new ExpirableObjectMap<K,V>(mTTL);
        copy.putAll(this);
        return copy;
    }

    public boolean containsKey(Object key)
    {
        // Expires but does not refresh; only get() extends an entry's life.
        // ConcurrentHashMap.containsKey calls the get() of this class, which refreshes, so the
        // base map is read with super.get here and below.
        expireEntry(key);
        return super.get(key) != null;
    }

    public boolean containsValue(Object value)
    {
        expireEntries();
        return super.containsValue(value);
    }

    /**
     * Sweeping before handing out a view means it starts without expired entries; entries expiring
     * later stay visible until the next sweep.
     */
    public Set<Map.Entry<K,V>> entrySet()
    {
        expireEntries();
        return super.entrySet();
    }

    public V get(Object key)
    {
        // Expiring before refreshing keeps a timed-out entry from being revived: it is removed and
        // null is returned.
        expireEntry(key);

        // A key with a value but no timer is returned without any refresh.
        ExpirableEntry entry = mExpirationMap.get(key);
        if (entry != null)
            entry.refresh();

        return super.get(key);
    }

    public KeySetView<K,V> keySet()
    {
        expireEntries();
        return super.keySet();
    }

    public V put(K key, V value)
    {
        // A fresh timer on every put restarts the TTL, even for an existing key. The value goes in
        // first: expireEntries discards a timer whose key is not in the map yet.
        V previous = super.put(key, value);
        mExpirationMap.put(key, new ExpirableEntry(key));
        // Registering on each put matters because the monitor drops a map once a sweep leaves it
        // empty.
        sMonitorThread.addMap(this);
        return previous;
    }

    public void putAll(Map<? extends K, ? extends V> t)
    {
        for (Iterator<? extends Map.Entry<? extends K, ? extends V>> it = t.entrySet().iterator();
             it.hasNext(); )
        {
            Map.Entry<? extends K, ? extends V> e = it.next();
            put(e.getKey(), e.getValue());
        }
    }

    public V remove(Object key)
    {
        // Dropping both keeps the two maps in step; a timer left behind would only be cleared as
        // stale at the next sweep.
        mExpirationMap.remove(key);
        return super.remove(key);
    }

    public int size()
    {
        expireEntries();
        return super.size();
    }

    public Collection<V> values()
    {
        expireEntries();
        return super.values();
    }

    private void expireEntries()
    {
       try {
         // The write lock keeps every expireEntry call, which holds the read lock, out for the
         // whole sweep.
         readWriteLock.writeLock().lock();
         
         Collection<ExpirableEntry> values = mExpirationMap.values();
         for(Iterator<ExpirableEntry> entryIterator = values.iterator(); entryIterator.hasNext();)
         {
             ExpirableEntry expirableEntry = entryIterator.next();
             Object key = expirableEntry.getKey();
             // A timer whose key has no value is stale and is discarded without checking its time.
             if(super.get(key) != null)
             {
                 if(expirableEntry.hasExpired())
                 {
                     super.remove(key);
                     // Removing through the values view iterator deletes the timer from
                     // mExpirationMap itself.
                     entryIterator.remove();
                 }
             }
             else
             { // stale entry in expiration map
                 entryIterator.remove();
             }
         }
       } finally {
         readWriteLock.writeLock().unlock();
       }
    }

    private void expireEntry(Object key)
    {
       try {
          // Many single-key checks can share the read lock but none runs during a sweep; locking
          // the key object then serializes checks made with that same object.
          readWriteLock.readLock().lock();
          
          synchronized (key) {
             ExpirableEntry entry = mExpirationMap.get(key);
             if (entry != null && super.get(entry.getKey()) != null && entry.hasExpired())
             {
                super.remove(key);
                mExpirationMap.remove(key);
             }
          }
       } finally {
          readWriteLock.readLock().unlock();
       }      
    }

    public final class ExpirableEntry
        extends ExpirationTimer
    {
        public Object getKey()
        {
            return mKey;
        }

        private ExpirableEntry(Object key)
        {
            // With refresh false, checking expiry never extends an entry; only the explicit
            // refresh in get does.
            super(mTTL, false);
            mKey = key;
        }

        private Object mKey = null;
    }

    private static class ExpirationMonitorThread
        implements Runnable
    {
        static final int DEFAULT_CYCLE_TIMER = 300000; // 5 Mins.

        ExpirationMonitorThread()
        {
            // Maps are told apart by identity, since two maps with equal contents are equal.
            mExpirableMaps = Collections.newSetFromMap(new IdentityHashMap<ExpirableObjectMap, Boolean>());
        }
        
        void addMap (ExpirableObjectMap map)
        {
            synchronized(mExpirableMaps)
            {
                if(!mExpirableMaps.contains(map))
                {
                    mExpirableMaps.add(map);
                    // Wakes a waiting monitor so the new map is swept at once rather than after
                    // the current cycle.
                    mExpirableMaps.notify();
                }
            }

            start();
        }

        private void start ()
        {
            synchronized(mExpirableMaps)
            {
                if(!mRunning)
                {
                    // Set here, under the lock, so a second put cannot start a second thread.
                    mRunning = true;
                    Thread thread = new Thread(this);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    thread.start();
                }
            }
        }

        public void run()
        {
            // The lock is held across the whole loop and released only inside wait, so addMap and
            // start block until the monitor is waiting.
            synchronized(mExpirableMaps)
            {
                while(true)
                {
                    int cycleTimer = DEFAULT_CYCLE_TIMER;

                    ExpirableObjectMap map = null;
                    for(Iterator mapIterator = mExpirableMaps.iterator(); mapIterator.hasNext();)
                    {
                        map = (ExpirableObjectMap) mapIterator.next();

                        // The cycle shrinks to a quarter of the shortest ttl, capped at five
                        // minutes: ttl 60000 gives 15000 ms; a ttl under 4 gives 0, and wait(0)
                        // lasts until a notify.
                        cycleTimer = Math.min(cycleTimer, map.mTTL / 4);

                        map.expireEntries();
                        if(map.isEmpty())
                            mapIterator.remove();
                    }

                    try
                    {
                        mExpirableMaps.wait(cycleTimer);
                    }
                    catch (InterruptedException ignore)
                    {
                    }

                    // Stops only after a wait finds no maps left; the next put then starts a new
                    // thread through start.
                    if(mExpirableMaps.isEmpty())
                    {
                        mRunning = false;
                        break;
                    }
                }
            }
        }

        private boolean mRunning = false;
        private  Set<ExpirableObjectMap> mExpirableMaps = null;
    }

    /**
     * One monitor is shared by all instances.
     */
    private static ExpirationMonitorThread sMonitorThread =
        new ExpirationMonitorThread();

    private Map<Object, ExpirableEntry> mExpirationMap =
        new ConcurrentHashMap<Object, ExpirableEntry>();

    private int mTTL = -1;
    
    private final ReentrantReadWriteLock readWriteLock = 
       new ReentrantReadWriteLock();
}
