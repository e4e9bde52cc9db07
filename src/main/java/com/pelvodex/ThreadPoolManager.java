package com.pelvodex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * Idle threads are reused and a new one is made when all are busy; there is no upper bound on
     * the thread count.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
