package com.rendavia.hn.sdk.inter;

/**
 * The reports that AsyncHttpPool sends off the main thread; each answers whether the server took it.
 */
public interface ICHSYSRequestUpListener {
    /**
     * Each call runs off the main thread, so touch no views here.
     */
    boolean request();

    boolean requestLevel();

    boolean requestTimeLength();

    boolean requestLog();
}
