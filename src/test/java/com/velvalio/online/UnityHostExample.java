/*
 * Runs the plug-in end to end and prints its output instead of asserting. Two timer tasks tick on
 * the hand-advanced looper clock, and one of them is stopped. Then a web view is created, loads a
 * page and is asked to evaluate a script.
 */
package com.velvalio.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;
import com.velvalio.online.webview.Interface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part: starts the game's activity and calls the plug-in as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        final long start = SystemClock.uptimeMillis();

        TaskInvoker invoker = new TaskInvoker(id ->
                System.out.println("task " + id + " ticked at " + (SystemClock.uptimeMillis() - start) + " ms"));
        int fast = invoker.startTask(200);
        invoker.startTask(500);
        // In this second the 200 ms task prints five ticks and the 500 ms task prints two; after
        // the stop, only the 500 ms task prints.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.out.println("stopping task " + fast);
        invoker.stopTask(fast);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Interface.create();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Arms the shadow so the next loadUrl fires the page-started, progress and page-finished
        // callbacks.
        shadowOf((WebView) content.getChildAt(0)).performSuccessfulPageLoadClientCallbacks();
        Interface.loadPage("https://example.com/");
        Interface.executeJavaScript("document.title",
                value -> System.out.println("script returned " + value));
        // Runs work posted to the main thread, such as the page messages bound for the stub
        // UnityPlayer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
