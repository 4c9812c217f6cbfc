/*
 * Pools 100 NAL objects, each with a 100000-byte buffer, passing them between a free queue and a
 * used queue under one lock. acquire takes a free NAL and release puts it in the used queue. peek
 * and recycle return used NALs oldest first, and reclaimAll returns all of them at once.
 */
package com.ralmevex.lightvr.common;

import java.util.LinkedList;
import java.util.Queue;

public class NalBufferPool {
    private Queue<NAL> freeQueue = new LinkedList<NAL>();
    private Queue<NAL> usedQueue = new LinkedList<NAL>();

    NalBufferPool() {
        for (int i = 0; i < 100; ++i) {
            NAL nal = new NAL();
            nal.buf = new byte[100000];
            freeQueue.add(nal);
        }
    }

    public synchronized NAL acquire(final int nal_size) {
        NAL nal = freeQueue.poll();

        // A NAL that has been acquired but not yet released is in neither queue, so this gives
        // null whenever every pooled NAL is out.
        if (null == nal)
            return null;

        /* enlarge storage if necessary */
        if (nal.buf.length < nal_size)
            nal.buf = new byte[nal_size];

        nal.length = nal_size;

        return nal;
    }

    public synchronized void release(NAL nal) {
        usedQueue.add(nal);
    }

    public synchronized NAL peek() {
        return usedQueue.peek();
    }

    public synchronized void recycle() {
        // Queue.remove throws NoSuchElementException when the used queue is empty, so check peek
        // or usedCount first.
        NAL nal = usedQueue.remove();
        freeQueue.add(nal);
    }

    public synchronized void reclaimAll() {
        freeQueue.addAll(usedQueue);
        usedQueue.clear();
    }

    public synchronized int usedCount() {
        return usedQueue.size();
    }
}
