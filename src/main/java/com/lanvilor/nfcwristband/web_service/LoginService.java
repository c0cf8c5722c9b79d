/*
 * Sends staff credentials to the server's login endpoint with Volley and hands the raw response
 * string to the caller's callback. setContext must run before the first login, because the shared
 * queue is built from that context when it is first needed.
 */
package com.lanvilor.nfcwristband.web_service;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;

public class LoginService {

    private static Context ctx;
    private static RequestQueue requestQueue;

    public static void setContext(Context ctx) {
        LoginService.ctx = ctx;
    }

    // One queue for every call: each queue starts its own threads, which run until it is stopped.
    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx);
        }
        return requestQueue;
    }

    public static void login(String userId, String password, final WebCallbackInterface callbackInterface) {
        RequestQueue queue = getRequestQueue();

        String url = WebConfig.api + "/Staff/Login";
        // Both values travel URL-encoded in the query string of a POST that has no body.
        String params = "userid=" + URLEncoder.encode(userId);
        params += "&password=" + URLEncoder.encode(password);

        url += "?" + params;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callbackInterface.callback(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the callback is never invoked; only a toast with the error message is
                // shown.
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        queue.add(stringRequest);
        // Volley's start() stops and recreates the dispatcher threads, so each call restarts the
        // shared queue, and the request added just before is still served.
        queue.start();
    }

}
