package com.veltefen.messagesdk.entity;

/** The action of a request to the message server: its act id (106 registers a game instance). */
public class Action {
    /**
     * Gson writes this under the field name actId, so renaming the field changes the request.
     */
    private int actId;

    public void setActId(int actId) {
        this.actId = actId;
    }
}
