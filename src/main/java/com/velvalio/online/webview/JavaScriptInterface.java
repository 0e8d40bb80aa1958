/*
 * Methods that page JavaScript reaches as "client" forward their string argument to the
 * JavaScriptEventHandler object in Unity. Each call is reposted from the thread JavaScript calls
 * on to Interface's captured main thread.
 */
package com.velvalio.online.webview;

import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

public class JavaScriptInterface {

    @JavascriptInterface
    public void postMessage(String message) {
        Interface.runOnMainThread(() -> {
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "OnReceiveMessage", message);
        });
    }

    @JavascriptInterface
    public void setFocus(String focus) {
        Interface.runOnMainThread(() -> {
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "InputFocusChanged", focus);
        });
    }
}
