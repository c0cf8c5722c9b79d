/*
 * Serves UI strings from JSON assets, keyed by language code. The constructor loads the English
 * and Simplified Chinese files into a map under en and chs. The instance is then published with
 * setInstance and read with getInstance. getString looks up a key in the language named by the
 * static default code, which LoginManager changes after login, while the two-argument form takes
 * the language as an argument.
 */
package com.lanvilor.nfcwristband.manager;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringManager {
    private static StringManager sInstance = null;
    /**
     * This field is static and shared, so changing it affects every later lookup, including
     * lookups through any instance.
     */
    private static String sDefaultLanguageCode = "en";

    private Map<String, JSONObject> mLanguageMap;


    //==========
    // Instance
    //==========

    // Constructor
    public StringManager(Context ctx) {
        mLanguageMap = new ArrayMap<>();

        // Load English and Simplified Chinese strings
        addLanguage("en", loadJSONObject("english.json", ctx));
        addLanguage("chs", loadJSONObject("chinese_simplified.json", ctx));
    }

    // Methods to get and set the instance
    public static void setInstance(StringManager instance) {
        sInstance = instance;
    }
    public static StringManager getInstance() {
        return sInstance;
    }


    //================
    // Private method
    //================

    private JSONObject loadJSONObject(String fileName, Context ctx) {
        JSONObject jsonObject;

        String jsonText = loadJSONFromAsset(fileName, ctx);
        try {
            // If parsing fails, null is stored for that language, so later lookups in it fail
            // instead of returning empty strings.
            jsonObject = new JSONObject(jsonText);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    private String loadJSONFromAsset(String fileName, Context ctx) {
        String json;

        try {
            InputStream is = ctx.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }

        return json;
    }


    //===============
    // Public method
    //===============

    public static void setDefaultLanguageCode(String languageCode) {
        sDefaultLanguageCode = languageCode;
    }

    public void addLanguage(String languageCode, JSONObject jsonObject) {
        mLanguageMap.put(languageCode, jsonObject);
    }

    public String getLanguage() {
        return sDefaultLanguageCode;
    }

    public String getString(String key) {
        String string;

        try {
            // A missing key throws JSONException and yields an empty string. An unknown language
            // code returns a null map entry, and that case is not caught here.
            string = mLanguageMap.get(sDefaultLanguageCode).getString(key);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            string = "";
        }

        return string;
    }

    public String getString(String languageCode, String key) {
        String string;

        try {
            // This does the same lookup for an explicitly named language and ignores the default
            // code.
            string = mLanguageMap.get(languageCode).getString(key);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            string = "";
        }

        return string;
    }

}
