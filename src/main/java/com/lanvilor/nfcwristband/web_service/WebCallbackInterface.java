/*
 * Single-method callback that receives a server response as raw text.
 */
package com.lanvilor.nfcwristband.web_service;

public interface WebCallbackInterface {

    void callback(String response);

}
