/*
 * Keeps one shared instance over the private "MY_PREFS" SharedPreferences file. Getters fall back
 * to the given default, and setters write synchronously with commit.
 */
package com.beltevel.topten10

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper {
    companion object {
        private var instance: PreferenceHelper? = null
        private var preferences: SharedPreferences? = null
        fun getInstance(context: Context): PreferenceHelper {
            if(instance == null) instance = PreferenceHelper()
            // The preferences reference is rebound on every call. Before the first getInstance
            // call it is null, so getters return the default and puts do nothing.
            preferences = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
            return instance!!
        }
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return preferences?.getBoolean(key, default) ?: default
    }

    fun getString(key: String, default: String): String {
        return preferences?.getString(key, default) ?: default
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.commit()
    }

    fun putString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.commit()
    }
}
