/*
 * Receives a changed entity together with a state constant that marks an insert, update or delete.
 */
package com.ixtero.framework.db;

public interface IContentObserver<TableEntity> {
    int STATE_INSERT = 0x10;
    int STATE_UPDATE = 0x11;
    int STATE_DELETE = 0x12;

    void onChange(TableEntity entity, int state);

}
