/*
 * Cleans a log directory whose file names sort by date. Under a lock, it picks the newest log that
 * is not today's, wraps its content in a JSON object and sends it through the a_2 callback given
 * at construction, then deletes the files sorted before it. The picked file is deleted as well
 * only when the callback returns true. Cleaning runs on the calling thread through a(), or on a
 * new thread that b() starts with a c built from this instance.
 */
package com.alipay.security.mobile.module.d;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.alipay.security.mobile.module.http.v2.a_2;

public final class b {

    private File a = null;

    private a_2 b_3 = null;

    public b(String logDir, a_2 callback) {
        this.a = new File(logDir);
        this.b_3 = callback;
    }

    /**
     * Puts the given text under "error" with "type" set to "id". If JSONObject.put throws, it
     * returns an empty string, and the callback receives that instead.
     */
    private static String a(String logName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "id");
            obj.put("error", logName);
        } catch (Exception e) {
            return "";
        }
        return obj.toString();
    }

    /**
     * Static entry point that runs the cleaning on the given instance and passes on its
     * JSONException.
     */
    private static void a(b cleaner) throws JSONException {
        cleaner.a();
    }

    private void b() {
        Thread cleanerThread = new Thread(new c(this));
        cleanerThread.start();
    }

    // Sends the newest finished log and deletes the older ones; today's log is left alone.
    public final synchronized void a() throws JSONException {
        if(a == null) return;
        if(!a.exists() || !a.isDirectory()) return;
        // An empty directory returns here, so the index math below never works on an empty list.
        if (a.list().length == 0) return;
        List fileList = new ArrayList();
        String[] files = a.list();
        for (String f : files) {
            fileList.add(f);
        }
        Collections.sort(fileList);
        int i;
        String pushedFile;
        // Today's log is named yyyyMMdd plus ".log", and a lexical sort puts it last among
        // date-named logs.
        String currentDate = (new SimpleDateFormat("yyyyMMdd")).format(Calendar.getInstance().getTime());
        if(((String) fileList.get(fileList.size()-1)).equals(currentDate+".log")) {
            if(fileList.size() < 2) return;
            pushedFile = (String) fileList.get(fileList.size()-2);
            i = fileList.size() - 1;
        } else {
            // With no log for today, the last sorted name is sent, and i covers every file,
            // including that one.
            pushedFile = (String) fileList.get(fileList.size() - 1);
            i = fileList.size();
        }
        String fileContentStr = com.alipay.security.mobile.module.a.b.a(a.getAbsolutePath(), pushedFile);
        // Keep the pushed file when sending fails
        if(!b_3.a(a(fileContentStr))) {
            i--;
        }
        // Deletes the first i sorted names. For example, with three files where the last is
        // today's, i starts at 2: success deletes indices 0 and 1, and failure deletes only index
        // 0.
        for(int j=0; j <i; j++) {
            String fileNameForRemove = (String) fileList.get(j);
            File fileForRemove = new File(a, fileNameForRemove);
            fileForRemove.delete();
        }
    }
}
