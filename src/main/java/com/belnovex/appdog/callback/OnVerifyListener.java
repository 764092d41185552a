/*
 * onSuccess and onBlock get a code, message and data object; onError gets only a code and message.
 */
package com.belnovex.appdog.callback;

import org.json.JSONObject;

/** Result of AppDogManager.verify: exactly one of these per check. */
public interface OnVerifyListener {
    void onSuccess(String code, String message, JSONObject data);

    void onBlock(String code, String message, JSONObject data);

    void onError(String code, String message);
}
