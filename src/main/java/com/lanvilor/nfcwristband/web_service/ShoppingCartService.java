/*
 * Wraps three cart endpoints in Volley POST requests whose parameters go URL-encoded in the query
 * string. get and getItemFromBarcode pass the raw response string to the caller's callback, while
 * update discards the reply. All three share one lazily built queue, so setContext must run before
 * the first request. Every failure only shows the localized server_unavailable toast and never
 * calls back.
 */
package com.lanvilor.nfcwristband.web_service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvilor.nfcwristband.manager.StringManager;

import java.net.URLEncoder;

public class ShoppingCartService {

    private static Context ctx;
    private static RequestQueue requestQueue;

    public static void setContext(Context ctx) {
        ShoppingCartService.ctx = ctx;
    }

    // One queue for every call: each queue starts its own threads, which run until it is stopped.
    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ctx);
        }
        return requestQueue;
    }

    /**
     * A null wristBandId makes URLEncoder.encode throw NullPointerException before any request is
     * queued.
     */
    public static void get(String wristBandId, final WebCallbackInterface callbackInterface) {
        RequestQueue queue = getRequestQueue();

        String url = WebConfig.api + "/ShoppingCart/Get";
        String params = "wristBandId=" + URLEncoder.encode(wristBandId);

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
                // Callers waiting on the callback get no signal on error, so their flow stops
                // here.
                Toast.makeText(ctx, StringManager.getInstance().getString("server_unavailable"), Toast.LENGTH_LONG).show();
            }
        });
        queue.add(stringRequest);
        // start() on a running queue stops and restarts its dispatchers before serving the request
        // just added.
        queue.start();
    }

    /**
     * Looks up an item by its scanned code; the callback gets the server's reply unparsed.
     */
    public static void getItemFromBarcode(String barcode, final WebCallbackInterface callbackInterface) {
        RequestQueue queue = getRequestQueue();

        String url = WebConfig.api + "/Barcode/Get";
        String params = "barcode=" + URLEncoder.encode(barcode);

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
                Toast.makeText(ctx, StringManager.getInstance().getString("server_unavailable"), Toast.LENGTH_LONG).show();
            }
        });
        queue.add(stringRequest);
        queue.start();
    }

    /**
     * Takes the whole cart already serialized to one string and sends it as a single query
     * parameter.
     */
    public static void update(String shoppingCart) {
        RequestQueue queue = getRequestQueue();

        String url = WebConfig.api + "/ShoppingCart/Update";
        String params = "shoppingCart=" + URLEncoder.encode(shoppingCart);

        url += "?" + params;

        // Logs the full URL, cart contents included, under the tag Testing.
        Log.i("Testing", "url: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, StringManager.getInstance().getString("server_unavailable"), Toast.LENGTH_LONG).show();
            }
        });
        queue.add(stringRequest);
        queue.start();
    }

}
