/*
 * Serializable task result: a status plus response code, message and data strings, all null until
 * assigned.
 */
package com.ixtero.sdk.model2;

import com.ixtero.sdk.status.TaskStatus;

import java.io.Serializable;

public class TaskResult implements Serializable
{
    public TaskStatus taskStatus = null;
    
    /*公共*/
    public String respCode = null;
    public String respMsg = null;
    public String respData = null;

    @Override
    public String toString()
    {
        // Writes one "name= value" line per field, each ending in a newline; a null field prints
        // as the text null.
        StringBuffer buf = new StringBuffer();
        buf.append("taskStatus= ").append(taskStatus).append("\n");
        buf.append("resp_code= ").append(respCode).append("\n");
        buf.append("resp_msg= ").append(respMsg).append("\n");
        buf.append("resp_data= ").append(respData).append("\n");
        return buf.toString();
    }
    
    
}
