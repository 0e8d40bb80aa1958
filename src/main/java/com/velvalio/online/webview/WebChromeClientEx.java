/*
 * Forwards WebView console output and load progress to the JavaScriptEventHandler object in Unity.
 * Every report goes through Interface's main-thread handler, so these callbacks need
 * Interface.create to have run.
 */
package com.velvalio.online.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class WebChromeClientEx extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Interface.runOnMainThread(() -> {
            String message = consoleMessage.message();
            String line = String.valueOf(consoleMessage.lineNumber());
            String source = consoleMessage.sourceId();
            // The text reads message, line and source, for example "boom -- 12 of app.js".
            String data = message + " -- " + line + " of " + source;
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "OnConsoleMessage", data);
        });
        // Returns the base result so that default console handling stays in effect.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Interface.runOnMainThread(() -> {
            String value = String.valueOf(newProgress);
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "OnProgressChanged", value);
        });
    }
}
