/*
 * Checks TaskInvoker's timing and id rules under Robolectric, where the main looper's clock moves
 * only when advanced by hand, so every tick can be counted exactly. Each task's callback appends
 * its id to one shared list. The tests compare either how often an id occurs there or the exact
 * order of ids.
 */
package com.velvalio.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskInvokerTest
{
    private final List<Integer> fired = new ArrayList<Integer>();

    private TaskInvoker invoker;

    @Before
    public void setUp()
    {
        // tasks is static and outlives a single test, so without clearing it entries from earlier
        // tests would remain and skew size checks and new ids.
        TaskInvoker.tasks.clear();
        invoker = new TaskInvoker(fired::add);
    }

    private void run(long p_millis)
    {
        // Advances the paused main looper's clock by p_millis and runs every message that falls
        // due, so ticks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_millis));
    }

    private int count(int p_id)
    {
        int n = 0;
        for (int id : fired) if (id == p_id) n++;
        return n;
    }

    @Test
    public void tasksTickAtTheirOwnIntervalsUntilStopped()
    {
        int fast = invoker.startTask(100);
        int slow = invoker.startTask(250);
        // Over 500 ms the 100 ms task ticks at 100, 200, 300, 400 and 500 (five times), and the
        // 250 ms task ticks at 250 and 500 (twice).
        run(500);
        assertEquals(5, count(fast));
        assertEquals(2, count(slow));

        invoker.stopTask(fast);
        fired.clear();
        run(500);
        // From 500 to 1000 ms only the slow task remains, ticking at 750 and 1000.
        assertEquals(Arrays.asList(slow, slow), fired);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullCallbackIsRefused()
    {
        new TaskInvoker(null);
    }

    @Test
    public void intervalOfZeroOrLessRunsEveryMillisecond()
    {
        int zero = invoker.startTask(0);
        int negative = invoker.startTask(-5);
        run(10);
        // At one tick per millisecond, 10 ms gives 10 calls to each task.
        assertEquals(10, count(zero));
        assertEquals(10, count(negative));
    }

    @Test
    public void taskStoppedByItsOwnCallbackIsNotFiredAgain()
    {
        final TaskInvoker[] self = new TaskInvoker[1];
        self[0] = new TaskInvoker(id -> {
            fired.add(id);
            self[0].stopTask(id);
        });
        int id = self[0].startTask(10);
        run(100);
        // The stop in the first tick at 10 ms leaves exactly one call in 100 ms and an empty
        // registry.
        assertEquals(Arrays.asList(id), fired);
        assertEquals(0, TaskInvoker.tasks.size());
    }

    @Test
    public void stoppingAnUnknownIdChangesNothing()
    {
        int id = invoker.startTask(10);
        invoker.stopTask(id + 1);
        run(20);
        assertEquals(1, TaskInvoker.tasks.size());
        // The untouched task still ticks at 10 and 20 ms.
        assertEquals(2, count(id));
    }

    @Test
    public void newIdIsOnePastTheHighestHeld()
    {
        assertEquals(0, invoker.startTask(10));
        assertEquals(1, invoker.startTask(10));
        assertEquals(2, invoker.startTask(10));
        invoker.stopTask(0);
        // Once 0 is freed, ids 1 and 2 are held, so the next id is 3 and 0 is not reused.
        assertEquals(3, invoker.startTask(10));
    }
}
