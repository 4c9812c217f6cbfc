/*
 * Maps long keys to long values under a lock and keeps at most 50 entries by evicting the key put
 * longest ago; get returns -1 for absent keys.
 */
package com.ralmevex.lightvr.common;

import android.util.LongSparseArray;

import java.util.LinkedList;
import java.util.List;

public class LongPairCache {
    private List<Long> keys = new LinkedList<Long>();
    private LongSparseArray<Long> values = new LongSparseArray<Long>();

    public synchronized void put(long key, long value) {
        // Removing the key first moves a re-put key to the tail, so it becomes the last to be
        // evicted.
        keys.remove(Long.valueOf(key));
        keys.add(Long.valueOf(key));
        values.put(key, Long.valueOf(value));

        if (keys.size() > 50) {
            Long key_to_remove = keys.remove(0);
            values.remove(key_to_remove);
        }
    }

    public synchronized long get(long key) {
        Long rc = values.get(key);

        return null != rc ? rc : -1;
    }
}
