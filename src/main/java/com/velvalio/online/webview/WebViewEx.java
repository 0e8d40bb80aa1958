/*
 * Full-screen, transparent WebView that adds itself over the activity's content as soon as it is
 * constructed, so it has to be created on the UI thread. The constructor sets up its settings and
 * installs the Chrome and view clients that report to Unity. It also exposes JavaScriptInterface
 * to pages under the name "client".
 */
package com.velvalio.online.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewEx extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewEx(Activity context) {
        super(context);

        // Add to the root window
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        context.addContentView(this, params);

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // File access stays on for the view, but pages loaded from file URLs may not read other
        // files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(WebSettings.FORCE_DARK_OFF);
        }

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setHapticFeedbackEnabled(false);

        this.setWebChromeClient(new WebChromeClientEx());
        this.setWebViewClient(new WebViewClientEx());

        this.addJavascriptInterface(new JavaScriptInterface(), "client");
    }

}
