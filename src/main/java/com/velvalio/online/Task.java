/*
 * Holds one repeating job's ID, its delay in milliseconds, and the Runnable that reposts it.
 */
package com.velvalio.online;

public class Task
{
    // MEMBERS

    public int taskID;

    public int timeStep;

    public Runnable runnable;

    // CONSTRUCTORS

    public Task(int taskID, int timeStep)
    {
        this.taskID = taskID;
        this.runnable = null;
        this.timeStep = timeStep;
    }
}
