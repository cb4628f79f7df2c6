/*
 * Receives a response body string, or null when the request failed.
 */
package com.cydatro.adapter;

abstract public class FtHttpCallback {
    abstract public void onData(String data);
}
