// Stand-in for the Alipay security SDK's log cleaner task (vendor, not served): runs the cleaner b on its thread.
package com.alipay.security.mobile.module.d;

public final class c implements Runnable {
    private final b cleaner;

    public c(b cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            cleaner.a();
        } catch (org.json.JSONException ignored) {
            // the log is kept for the next run
        }
    }
}
