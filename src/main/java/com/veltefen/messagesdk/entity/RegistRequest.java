package com.veltefen.messagesdk.entity;

/** A request to the message server: action and data. */
public class RegistRequest {
    /**
     * Gson writes this as an action object and a data object under these names.
     */
    private Action action;
    private RegistRequestData data;

    public void setAction(Action action) {
        this.action = action;
    }

    public void setData(RegistRequestData data) {
        this.data = data;
    }
}
