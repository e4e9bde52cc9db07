package com.veltefen.messagesdk.entity;

import java.util.List;

/** A watched directory: its path, the events watched and the files in it that count. */
public class FileObserverBean {
    private String path;
    /**
     * The event bits are handed unchanged to that directory's ConfigFileObserver.
     */
    private int mask;
    /**
     * Each item names a file within path, not a full path.
     */
    private List<ObserverItem> filters;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public List<ObserverItem> getFilters() {
        return filters;
    }

    public void setFilters(List<ObserverItem> filters) {
        this.filters = filters;
    }
}
