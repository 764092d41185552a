/*
 * Turns calls from page script into Firebase Analytics calls, parsing logEvent's JSON string into
 * a typed Bundle first.
 */
package com.beltevel.topten10

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The page's Firebase Analytics bridge: logEvent(name, JSON.stringify(params)) and setUserProperty(name, value).
 */
class AnalyticsWebInterface(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * JavascriptInterface exposes the method to page script, and WebView calls it on a background
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String?) {
        val bundle = Bundle()
        try {
            // A null string becomes an empty object, so the event still logs with no parameters.
            val params = JSONObject(jsonParams ?: "{}")
            for (key in params.keys()) {
                // org.json yields Integer, Long or Double for numbers; booleans, nested objects
                // and arrays only log a warning, e.g. {"qty":2,"ok":true} keeps qty and drops ok.
                when (val value = params.get(key)) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    else -> Timber.w("Value for key $key not one of (String, Integer, Long, Double)")
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON is logged, and the event is still sent with an empty bundle.
            Timber.e(e)
        }
        analytics.logEvent(name, bundle)
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        analytics.setUserProperty(name, value)
    }
}
