/*
 * Receives the ID of a repeating task each time it fires.
 */
package com.velvalio.online;

public interface TaskCallback
{
    void InvokeHandler(int taskIndex);
}
