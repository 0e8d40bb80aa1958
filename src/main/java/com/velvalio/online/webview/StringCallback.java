/*
 * Receives a string result, such as a script evaluation's value.
 */
package com.velvalio.online.webview;

public interface StringCallback {
    void invoke(String value);
}
