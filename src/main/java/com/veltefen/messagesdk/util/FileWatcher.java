package com.veltefen.messagesdk.util;

import com.veltefen.messagesdk.entity.FileObserverBean;
import com.veltefen.messagesdk.listener.ConfigObserver;

import java.util.ArrayList;
import java.util.List;

/** Watches each directory of the list with one ConfigFileObserver. */
public class FileWatcher {
    private final List<ConfigFileObserver> observers = new ArrayList<>();

    /**
     * Builds one observer per directory but watches nothing until start; all of them share the one
     * listener.
     */
    public FileWatcher(List<FileObserverBean> observerList, ConfigObserver listener) {
        for (FileObserverBean bean : observerList) {
            observers.add(new ConfigFileObserver(bean.getPath(), bean.getMask(), bean.getFilters(), listener));
        }
    }

    public void start() {
        for (ConfigFileObserver observer : observers) {
            observer.startWatching();
        }
    }

    public void stop() {
        for (ConfigFileObserver observer : observers) {
            observer.stopWatching();
        }
    }
}
