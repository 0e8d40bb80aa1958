/*
 * Checks that the static Interface places a WebViewEx in the activity's content view. It also
 * checks that page events, script results and page-posted messages reach the game as
 * UnitySendMessage calls on the JavaScriptEventHandler object. setUp sets
 * UnityPlayer.currentActivity before calling Interface.create, then takes the web view as the
 * content view's first child. Messages arrive through posted work, so every check runs the main
 * looper first.
 */
package com.velvalio.online.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InterfaceTest {

    private WebViewEx webView;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        // messages is static, so it is cleared to keep earlier tests' messages out of the counts.
        UnityPlayer.messages.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        Interface.create();
        ViewGroup content = activity.findViewById(android.R.id.content);
        webView = (WebViewEx) content.getChildAt(0);
        shadow = shadowOf(webView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * expected holds method and value pairs. For example, four strings mean two messages, the
     * first compared with {JavaScriptEventHandler, expected[0], expected[1]}. An empty call
     * asserts that nothing was sent.
     */
    private static void assertSent(String... expected) {
        idle();
        assertEquals(expected.length / 2, UnityPlayer.messages.size());
        for (int i = 0; i < expected.length; i += 2) {
            String[] sent = {"JavaScriptEventHandler", expected[i], expected[i + 1]};
            assertArrayEquals(sent, UnityPlayer.messages.get(i / 2));
        }
    }

    @Test
    public void createLaysAWebViewWithJavaScriptAndTheClientBridge() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // a file page may not read other files nor send them to another origin
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(shadow.getJavascriptInterface("client") instanceof JavaScriptInterface);
    }

    @Test
    public void loadedPageIsReportedToTheGame() {
        // Makes the next loadUrl fire progress 10, 40, 80 and 100 and then page-finished, which
        // the game must see in that order.
        shadow.performSuccessfulPageLoadClientCallbacks();
        Interface.loadPage("https://example.com/");
        assertEquals("https://example.com/", shadow.getLastLoadedUrl());
        assertSent("OnProgressChanged", "10", "OnProgressChanged", "40", "OnProgressChanged", "80",
                "OnProgressChanged", "100", "OnPageFinished", "success");
    }

    @Test
    public void scriptResultReachesTheCallbackOnTheMainThread() {
        List<String> results = new ArrayList<>();
        Interface.executeJavaScript("document.title", results::add);
        assertEquals("document.title", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Game\"");
        // The result is posted rather than handed over inline, so nothing arrives until the looper
        // runs.
        assertTrue(results.isEmpty());
        idle();
        // The value is passed on still JSON-encoded, quotes included.
        assertEquals(List.of("\"Game\""), results);
    }

    @Test
    public void scriptResultWithoutCallbackIsDropped() {
        Interface.executeJavaScript("1", null);
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        // With a null callback the result is neither delivered nor sent to the game, and nothing
        // throws.
        assertSent();
    }

    @Test
    public void pageMessagesAndFocusReachTheGame() {
        JavaScriptInterface client = (JavaScriptInterface) shadow.getJavascriptInterface("client");
        // Calls the bridge directly, as page script would through the object registered under
        // "client".
        client.postMessage("hello");
        client.setFocus("true");
        assertSent("OnReceiveMessage", "hello", "InputFocusChanged", "true");
    }

    @Test
    public void consoleMessageReachesTheGame() {
        shadow.getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("boom", "page.js", 7, ConsoleMessage.MessageLevel.ERROR));
        // The game gets the text, line number and source joined as "text -- line of source".
        assertSent("OnConsoleMessage", "boom -- 7 of page.js");
    }

    @Test
    public void onlyMainFrameErrorsAreReported() {
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        };
        // An error in a sub-resource load sends nothing; only a main-frame error reports its code.
        shadow.getWebViewClient().onReceivedError(webView, request(false), error);
        assertSent();
        shadow.getWebViewClient().onReceivedError(webView, request(true), error);
        assertSent("OnPageFailed", "-2");
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every interface method returns mainFrame, so only boolean methods such as isForMainFrame
        // can be called on this request without failing.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }
}
