package com.lanvilor.nfcwristband;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvilor.nfcwristband.core.MainActivity;
import com.lanvilor.nfcwristband.fragments.ShoppingCartFragment;
import com.lanvilor.nfcwristband.fragments.WaitingFragment;
import com.lanvilor.nfcwristband.manager.LoginManager;
import com.lanvilor.nfcwristband.manager.ShoppingCartManager;
import com.lanvilor.nfcwristband.manager.StringManager;
import com.lanvilor.nfcwristband.structures.ShoppingItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does, with the camera and storage permissions granted, against the shop's
 * server stand-in on 127.0.0.1:8080 (surefire sets webconfig.domain).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static HttpServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    static void startServer() throws IOException {
        server = ShopServer.start(8080, Paths.get("stubs/server/shop.tsv"));
    }

    @Before
    public void launch() throws IOException {
        if (server == null) {
            startServer();
        }
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The managers are the app's singletons: end what a test left open. */
    @After
    public void end() {
        if (ShoppingCartManager.getInstance().isLogin()) {
            ShoppingCartManager.getInstance().logout();
            idle();
        }
        if (LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().logout();
        }
        StringManager.setDefaultLanguageCode("en");
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the replies of the server arrive. */
    static void waitUntil(BooleanSupplier condition) {
        waitUntil(10, condition);
    }

    static void waitUntil(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void login(String userId, String password) {
        ((TextView) activity.findViewById(R.id.userIdEditText)).setText(userId);
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /** A wristband (an NFC tag that is not NDEF) held to the reader. */
    void tag(byte... id) {
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[0], new Bundle[0], 0));
        controller.newIntent(intent);
    }

    /** Runs the steps with the shop's server down, then starts it again (its carts are then empty). */
    static void whileServerDown(Runnable steps) throws IOException {
        server.stop(0);
        try {
            steps.run();
        } finally {
            startServer();
        }
    }

    /** A POST to the shop's server, as the app sends them; returns the reply. */
    static String post(String call) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + call).openConnection();
            connection.setRequestMethod("POST");
            try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
                return reply.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves a cart on the server as the app's Update does, from rows written as serverCart gives them. */
    static void saveCart(String wristBandId, String... rows) {
        String cart = "";
        for (String row : rows) {
            String[] cells = row.split(" ");
            cart += (cart.isEmpty() ? "" : ",") + "{\"WristBandId\":\"" + wristBandId + "\",\"SequenceNo\":" + cells[0]
                    + ",\"Comp\":\"LV\",\"ItemNum\":\"" + cells[1] + "\",\"Quantity\":" + cells[2] + "}";
        }
        post("ShoppingCart/Update?shoppingCart=" + URLEncoder.encode("[" + cart + "]"));
    }

    /** That wristband's cart as the server keeps it: "sequenceNo ItemNum quantity" a row. */
    static List<String> serverCart(String wristBandId) {
        List<String> rows = new ArrayList<>();
        for (ShoppingItem item : new Gson().fromJson(post("ShoppingCart/Get?wristBandId=" + wristBandId), ShoppingItem[].class)) {
            rows.add(item.sequenceNo + " " + item.ItemNum + " " + item.quantity);
        }
        return rows;
    }

    /** The cart screen's row at that place on the screen. */
    View row(int index) {
        return ((RecyclerView) activity.findViewById(R.id.itemsRecyclerView)).getChildAt(index);
    }

    /** The cart screen's rows: "ItemNum description quantity" a row. */
    List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (View row = row(0); row != null; row = row(rows.size())) {
            rows.add(((TextView) row.findViewById(R.id.itemNumTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.descriptionTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.quantityTextView)).getText());
        }
        return rows;
    }

    /** Staff alice logs in and holds the wristband with that id to the reader. */
    void openCart(byte... id) {
        login("alice", "alice123");
        waitUntil(() -> screen() instanceof WaitingFragment);
        tag(id);
        waitUntil(() -> screen() instanceof ShoppingCartFragment);
    }
}
