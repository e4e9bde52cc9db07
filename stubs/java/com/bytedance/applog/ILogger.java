// Stand-in for an analytics SDK's log sink (analytics are not rebuilt).
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
