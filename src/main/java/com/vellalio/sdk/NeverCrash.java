package com.vellalio.sdk;

/**
 * Catches what no thread catches and hands it to a handler instead of the default crash.
 */
public class NeverCrash {

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    /**
     * This replaces the existing default handler without calling it. A null handler fails only
     * when an exception arrives.
     */
    public static void init(final CrashHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handler.uncaughtException(t, e);
            }
        });
    }
}
