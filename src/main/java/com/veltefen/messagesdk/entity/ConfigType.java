package com.veltefen.messagesdk.entity;

/** The config files that are watched: the game's config (its user) and the pay info of the AuthInfo file. */
public enum ConfigType {
    /**
     * Each watched file carries one of these; ConfigObserver is told only the type.
     */
    CONFIG_INFO,
    PAY_INFO
}
