/*
 * Keeps an in-memory map from entity id to entity, which subclasses fill and read around their
 * database calls. Caching stays off until setEnableCache(true) is called, and turning it off
 * empties the map. Callers check IsEnabledCache before they touch the map.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import java.util.HashMap;

/**
 * Cached Repository Wrapper
 */
public class CachedRepository<T> {

    private boolean EnableCache;

    boolean IsEnabledCache(){ return EnableCache;  }
    public void setEnableCache(boolean value) {
        this.EnableCache = value;
        if (cacheList!=null && !EnableCache) {
            cacheList.clear();
        }
    }

    CachedRepository()
    {
    }

    private final HashMap<Long, T> cacheList = new HashMap<>();

    T FindInCache(long id)
    {
        // Returns null both for an unknown id and for an id stored with a null item.
        return cacheList.containsKey(id) ? cacheList.get(id) : null;
    }

    void UpdateToCache(long id, T item)
    {
        if (!this.cacheList.containsKey(id)) {
            cacheList.put(id, item);
        } else {
            cacheList.remove(id);
            cacheList.put(id, item);
        }
    }


    void DeleteFromCache(long id)
    {
        if (cacheList.containsKey(id)) {
            cacheList.remove(id);
        }
    }

    void ClearCache()
    {
        cacheList.clear();
    }
}
