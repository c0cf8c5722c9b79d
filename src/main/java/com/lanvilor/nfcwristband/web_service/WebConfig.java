package com.lanvilor.nfcwristband.web_service;

public class WebConfig {
    // The system property "webconfig.domain" points the app at another server.
    private static final String domain = System.getProperty("webconfig.domain", "10.119.1.123");
    private static final int port = 8080;
    private static final String protocol = "http";

    public static final String host = protocol + "://" + domain + ":" + port;
    public static final String api = host + "/api";
}
