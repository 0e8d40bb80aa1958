package com.velvalio.online.webview;

/**
 * Automatic generated class. Do not modify.
 */
public final class R {

    private R() {
        // This constructor is hidden deliberately.
    }
}
