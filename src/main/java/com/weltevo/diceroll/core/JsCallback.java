package com.weltevo.diceroll.core;

/**
 * JsCallback
 * ---------
 * Callback run by JsBridge for the "lo" action of call3.
 */
public class JsCallback {
    /**
     * Does nothing by default.
     */
    public void handle(String language) {}
}
