package com.vellalio.sdk.bean;

import java.util.List;

/**
 * One page of a list, and the number of the last page.
 */
public class PageBean<T> {
    /**
     * lastPage is a page number, not an item count, and data holds only this page.
     */
    public int lastPage;
    public List<T> data;
}
