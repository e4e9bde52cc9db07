/*
 * Keeps a process-wide map of values that drop out after a timeout, with one scheduler thread
 * running a removal task per entry. Every access to the map holds the class monitor, which the
 * static synchronized methods and expire share, so a firing timer cannot interleave with a put or
 * remove.
 */
package com.veltefen.messagesdk.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时机制:为每个Map元素都创建一个定时任务,在一定时间后删除，如果资源在指定时间之前被删除,则取消该缓存元素对象的定时任务 .
 */

public class ExpiringCache {
    private static final Map<String, CacheEntry> entries = new HashMap<>();

    private static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * 添加一个以后将自动删除的元素.
     *
     * @param key           键
     * @param value         值
     * @param timeOutMillis 超时时间毫秒
     */
    public static synchronized void put(String key, Object value, long timeOutMillis) {
        // Removing first also cancels the old entry's timer, so that timer cannot later delete the
        // value stored here.
        remove(key); // 如果已经存在则先移除旧的
        // A zero or negative timeout stores the entry with no timer, so it stays until removed.
        if (timeOutMillis > 0) {
            ScheduledFuture<?> expirer = scheduler.schedule(() -> expire(key), timeOutMillis, TimeUnit.MILLISECONDS);
            entries.put(key, new CacheEntry(value, expirer));
        } else {
            entries.put(key, new CacheEntry(value, null));

        }

    }

    public static class CacheEntry {
        private Object value;
        private Future future;

        public CacheEntry(Object value, Future future) {
            this.value = value;
            this.future = future;
        }

        public Future getFuture() {
            return future;
        }

        public Object getValue() {
            return value;
        }
    }


    /**
     * Returns the removed value, or null when the key was absent; cancelling the future stops its
     * pending expiry.
     */
    public synchronized static Object remove(String key) {
        Object object = null;
        CacheEntry removedCacheEntry = entries.remove(key);

        if (removedCacheEntry != null) {
            Future future = removedCacheEntry.getFuture();
            if (future != null) {
                future.cancel(true);
            }
            object = removedCacheEntry.getValue();
        }
        return object;
    }

    private static void expire(String key) {
        synchronized (ExpiringCache.class) {
            entries.remove(key);
        }
    }
}
