package com.veltefen.messagesdk.entity;

/** A watched file (name within its directory) and the config it holds. */
public class ObserverItem {
    private ConfigType configType;
    /**
     * A file name within the directory's path; a change to that file is reported as configType.
     */
    private String configFile;

    public ConfigType getConfigType() {
        return configType;
    }

    public void setConfigType(ConfigType configType) {
        this.configType = configType;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }
}
