/*
 * Runs repeating timed callbacks on the looper of the thread that built the invoker, handing the
 * task ID of each firing to one shared callback. The constructor sets the static callback and
 * handler, so it must run before startTask, which otherwise logs and returns -1. startTask picks
 * an ID, registers a Task and posts a runnable that calls the callback and then reposts itself
 * while the task is still registered. stopTask removes both the pending post and the registration.
 * All state is static, so every instance shares one task list, handler and callback.
 */
package com.velvalio.online;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class TaskInvoker
{
    // MEMBERS

    public static ArrayList<Task> tasks = new ArrayList<Task>();

    public static TaskCallback callback;

    public static Handler unityHandler;

    final static String LOGS_TAG = "Unity";

    // CONSTRUCTORS

    public TaskInvoker(TaskCallback p_callback)
    {
        if (p_callback == null) throw new IllegalArgumentException("TaskInvoker created with a null callback reference");
        callback = p_callback;

        // unity handler is bound to the looper of the calling thread
        unityHandler = new Handler(Looper.myLooper());
    }

    // FUNCTIONS

    public int startTask(final int p_timeInMillis)
    {
        final int id = getFreeIndex();

        if (unityHandler != null)
        {
            // A delay of zero or less becomes 1 ms, so -5 gives a timeStep of 1.
            int timeStep = p_timeInMillis <= 0 ? 1 : p_timeInMillis;

            final Task task = new Task(id, timeStep);
            tasks.add(task);
            task.runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // handles the task
                    callback.InvokeHandler(id);

                    // task is grabbed from registered tasks as it might have been removed
                    Task registeredTask = getTaskWithID(id);

                    if (registeredTask != null)
                    {
                        // executed every interval, self scheduling
                        unityHandler.postDelayed(registeredTask.runnable, registeredTask.timeStep);
                    }
                }
            };

            // initial firing
            unityHandler.postDelayed(task.runnable, task.timeStep);
        }
        else
        {
            Log.e(LOGS_TAG, "UnityHandler null when running a task");
            return -1;
        }

        return id;
    }

    public void stopTask(int p_taskIndex)
    {
        if (unityHandler != null)
        {
            Task task = getTaskWithID(p_taskIndex);

            if (task != null)
            {
                // stops the task that is scheduling another after a certain delay
                unityHandler.removeCallbacks(task.runnable);

                // Because the task is unregistered here, a run already under way finds no task and
                // does not post again.
                tasks.remove(task);
            }
            else
            {
                Log.e(LOGS_TAG, "No task found with index " + p_taskIndex + " when stopping a task");
            }
        }
        else
        {
            Log.e(LOGS_TAG, "UnityHandler null when stopping a task");
        }
    }

    Task getTaskWithID(int p_taskIndex)
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            if (tasks.get(i).taskID == p_taskIndex)
            {
                return tasks.get(i);
            }
        }

        return null;
    }

    int getFreeIndex()
    {
        // An empty list starts IDs at 0.
        if (tasks.size() == 0)
        {
            return 0;
        }

        int index = 0;

        for (int i = 0; i < tasks.size(); i++)
        {
            if (tasks.get(i).taskID > tasks.get(index).taskID)
            {
                index = i;
            }
        }

        // Returns the largest ID plus one, so IDs 0 and 3 give 4, and freed IDs below the maximum
        // are not reused.
        return tasks.get(index).taskID + 1;
    }
}
