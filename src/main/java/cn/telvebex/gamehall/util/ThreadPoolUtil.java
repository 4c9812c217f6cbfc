/*
 * One shared single-thread executor: runnables passed to add run one at a time, in submission
 * order, and never overlap.
 */
package cn.telvebex.gamehall.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background worker for file jobs. */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void add(Runnable runnable) {
        executor.execute(runnable);
    }
}
