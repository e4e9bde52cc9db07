package com.veltefen.messagesdk.listener;

import com.veltefen.messagesdk.entity.ConfigType;

/** Told which config changed when a watched config file is written. */
public interface ConfigObserver {
    /**
     * Only the type is passed, so the listener must read the file again to learn its new content.
     */
    void notify(ConfigType configType);
}
