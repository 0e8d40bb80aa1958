/*
 * Reports page completion and main-frame load errors to the JavaScriptEventHandler object in
 * Unity, posting through Interface's main-thread handler.
 */
package com.velvalio.online.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class WebViewClientEx extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Interface.runOnMainThread(() -> {
            // The payload is always the fixed string "success", and failures arrive separately
            // through OnPageFailed.
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "OnPageFinished", "success");
        });
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Failures of subresources such as images or scripts are ignored, and only errors for the
        // top-level document send their code.
        if (!request.isForMainFrame()) {
            return;
        }

        Interface.runOnMainThread(() -> {
            String value = String.valueOf(error.getErrorCode());
            UnityPlayer.UnitySendMessage("JavaScriptEventHandler", "OnPageFailed", value);
        });
    }
}
