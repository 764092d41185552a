/*
 * Keeps one process-wide instance holding the API key, the auth token and the latest application
 * context, and starts verification by handing the API key to NetworkManager. setApiKey must run
 * before verify, because verify copies the key at call time and puts a null key into the
 * parameters unchanged. getToken returns null until setToken runs.
 */
package com.belnovex.appdog;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnovex.appdog.callback.OnVerifyListener;

import java.util.HashMap;
import java.util.UUID;

/** Entry point: keeps the API key and the step-1 auth key, and starts the check. */
public class AppDogManager {
    private static AppDogManager instance = null;

    private Context context;
    private String apiKey = null;
    private String token = null;

    /**
     * Synchronized so concurrent first calls create one instance; every call swaps in the caller's
     * application context, so the latest caller's context is the one used.
     */
    public static synchronized AppDogManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDogManager();
        }
        // Follows the current application (a new one per Robolectric test).
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** An id made at first use and kept in this app's preferences. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("appdog", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        // The synchronized method keeps two first calls from each making an id; apply() updates
        // the in-memory preferences at once and writes to disk later.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    /** Runs the three steps of NetworkManager; the listener gets one result. */
    public void verify(OnVerifyListener listener) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put(AppDogConstants.getInstance().pak(), apiKey);
        new NetworkManager(context).requestAuthKey(params, listener);
    }
}
