/*
 * Static bridge that builds a single WebViewEx on the activity's UI thread and routes page loads
 * and script calls to it. create must run first, because it captures a Handler for the calling
 * thread and queues the view's creation, which later calls depend on. Script results are handed
 * back on that captured thread.
 */
package com.velvalio.online.webview;

import android.app.Activity;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

public class Interface {

    private static WebViewEx mWebView;
    private static Handler mMainThreadHandler;

    public static void create() {
        mMainThreadHandler = new Handler();
        runOnUiThread(() -> {
            Activity activity = UnityPlayer.currentActivity;
            mWebView = new WebViewEx(activity);
        });
    }

    public static void loadPage(String url) {
        runOnUiThread(() -> mWebView.loadUrl(url));
    }

    public static void executeJavaScript(String script, StringCallback callback) {
        runOnUiThread(() -> mWebView.evaluateJavascript(script, (result) -> {
            if (callback == null) return;
            runOnMainThread(() -> callback.invoke(result));
        }));
    }

    private static void runOnUiThread(Runnable runnable) {
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        mMainThreadHandler.post(runnable);
    }
}
