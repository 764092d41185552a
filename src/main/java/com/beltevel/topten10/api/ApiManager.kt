/*
 * Wraps the app's network calls. Each public method builds a request from the value of
 * getUserAgent and, where needed, a JSON or multipart body, then enqueues it asynchronously on one
 * of two services: the shared RetrofitClient api or the service from AdditionalApiClient. Most
 * methods pass the caller's Callback straight to enqueue, so results arrive later on that
 * callback. getUpdatePopupInfo and the push-agreement methods handle responses themselves. The
 * push-agreement methods combine the GCMConstants device index, BelnoVexManager device info and
 * the stored "member_no" preference, and tag agreement also copies some tags to Braze user
 * attributes.
 */
package com.beltevel.topten10.api

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.braze.Braze
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.beltevel.topten10.Constant
import com.beltevel.topten10.FileUtils
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.CheckAppVersionResponse
import com.beltevel.topten10.model.CouponPushResponse
import com.beltevel.topten10.model.Days
import com.beltevel.topten10.model.PopupInfoResponse
import com.beltevel.topten10.model.PushAgreeResponse
import com.beltevel.topten10.model.PushTagAgreeResponse
import com.beltevel.topten10.model.SearchBarcodeResponse
import com.beltevel.topten10.model.SearchImageResponse
import com.beltevel.topten10.model.SplashImageResponse
import com.beltevel.topten10.model.StoreCoupon
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one RetrofitClient obtained at construction. The companion creates an instance eagerly, so
 * getInstance hands back that shared object.
 */
class ApiManager {
    val retrofitClient: RetrofitClient = RetrofitClient.getInstance()
    companion object {
        // Created when the companion initializes. As a @JvmField var, Java callers can read or
        // replace it directly.
        @JvmField var instance = ApiManager()
        // The instance is created with the class and reused after that.
        fun getInstance(): ApiManager {
            if (instance == null)
                instance = ApiManager()
            return instance!!
        }
    }
    /**
     * Returns Constant.userAgentString when it is non-null and non-empty, otherwise "". Every call
     * in this class passes this value as the first argument to the API method.
     */
    fun getUserAgent(): String {
        return if (Constant.userAgentString?.isNotEmpty() == true) Constant.userAgentString ?: "" else ""
    }

    /**
     * Result handling is left entirely to the caller's callback.
     */
    fun checkAppVersion(context: Context, callback: Callback<CheckAppVersionResponse>) {
        retrofitClient.api.checkAppVersion(getUserAgent()).enqueue(callback)
    }

    /**
     * 공지사항
     */
    fun getUpdatePopupInfo(context: Context, isForceUpdate: Boolean) {
        // A dialog appears only when the body's RESULT_CD is "200". Any other code, a null body or
        // a network failure shows nothing.
        retrofitClient.api.getPopupInfo(getUserAgent()).enqueue(object : Callback<PopupInfoResponse> {
            override fun onResponse(call: Call<PopupInfoResponse>, response: Response<PopupInfoResponse>) {
                val resultCode = response.body()?.RESULT_CD
                val popupData = response.body()?.RESULT_DATA
                debug("PopupInfoResponse onResponse", "PopupInfoResponse")

                when(resultCode) {
                    "200" -> {
                        val title: String = popupData?.notiSj ?: ""
                        val msg: String = popupData?.notiCont ?: ""
                        val urlBaseImg = popupData?.baseImgUrl
                        val imgFileUrl = popupData?.imgFileUrl
                        val notiContSectCd: String = popupData?.notiContSectCd
                            ?: ""
                        // The response arrives asynchronously, so the activity may already be
                        // finishing, and the method returns before building any dialog.
                        // Precondition: context must be an Activity, because the cast here and the
                        // later non-null casts depend on it.
                        if ((context as Activity?)?.isFinishing == true) {
                            return
                        }
                        // isForceUpdate picks the force or select variant, and notiContSectCd
                        // "IMG_BANNER" picks the image dialog over the text one. For example,
                        // isForceUpdate=false with any other section code gives a SELECT_UPDATE
                        // text popup.
                        if (isForceUpdate) {
                            if (notiContSectCd == "IMG_BANNER") {
                                // The trailing boolean passed to the image dialog mirrors
                                // isForceUpdate (true here, false in the select branch).
                                AnnouncementImagePopupDialog(
                                    context,
                                    R.style.DialogTheme,
                                    urlBaseImg + imgFileUrl,
                                    title,
                                    true
                                ).apply {
                                    setListener(
                                        Utils.getImagePopupListener((context as Activity?)!!)
                                    )
                                }.show()
                            } else {
                                //default: Force Update
                                val popup = AnnouncementTextPopupDialog(
                                    context,
                                    PopupCategory.FORCE_UPDATE,
                                    title,
                                    msg
                                )
                                // The text dialog's button handling comes from
                                // Utils.getPopupListener, and image dialogs use
                                // Utils.getImagePopupListener instead.
                                popup.setListener(
                                    Utils.getPopupListener(
                                        (context as Activity?)!!
                                    )
                                )
                                popup.show()
                            }
                        } else {
                            //Select Update
                            if (notiContSectCd == "IMG_BANNER") {
                                AnnouncementImagePopupDialog(
                                    context,
                                    R.style.DialogTheme,
                                    urlBaseImg + imgFileUrl,
                                    title,
                                    false
                                ).apply {
                                    setListener(
                                        Utils.getImagePopupListener((context as Activity?)!!)
                                    )
                                }.show()

                            } else {
                                //default: Select Update
                                AnnouncementTextPopupDialog(
                                    context,
                                    PopupCategory.SELECT_UPDATE,
                                    title,
                                    msg
                                ).apply {
                                    setListener(
                                        Utils.getPopupListener((context as Activity?)!!)
                                    )
                                }.show()
                            }
                        }
                    }
                    "500" -> {

                    }
                }
            }

            // Failures are only logged, and no popup or retry follows.
            override fun onFailure(call: Call<PopupInfoResponse>, t: Throwable) {
                debug("PopupInfoResponse onFailure : $t")
            }
        })
    }

    /**
     * The list of Days is delivered unchanged to the caller's callback.
     */
    fun getPushDays(callback: Callback<List<Days>>) {
        AdditionalApiClient.provideAPIClientService().getPushDays(getUserAgent()).enqueue(callback)
    }

    fun setSdkKeys(context: Context) {
    }

    /**
     * 푸시 동의 체크
     */
    fun updatePushAgree(context: Context) {
        // Without a device index there is nothing to report, so the method returns before any
        // network work.
        val deviceIdx: String = GCMConstants.getDeviceIDX(context)
        if (deviceIdx.isEmpty()) {
            return
        }
        // Runs in two stages. It first asks BelnoVexManager for device info, and only when the
        // result is "200" with non-null JSON does it send the agreement to the server. Errors from
        // the first stage are ignored.
        BelnoVexManager.getInstance(context).getDeviceInfo(object : NetworkUtility.ObjectListener {
            override fun onComplete(result: String?, message: String?, jsonData: JSONObject?) {
                if (result == "200") {
                    jsonData?.let { jsonObject ->
                        val retrofitClient = RetrofitClient.getInstance()
                        // Derives the flag from the ACTIVITY field: "A" gives "Y", and anything
                        // else gives "N", including a missing field, for which optString returns
                        // "".
                        val appPushAgree = if (jsonObject.optString(DeviceInfo.ACTIVITY) == "A") "Y" else "N"
                        val jObj = JSONObject()
                        // A JSONException stops filling the remaining fields, but the partly built
                        // object is still sent below.
                        try {
                            jObj.put("belnoVexKey",         deviceIdx)
                            jObj.put("appPushAgree",          appPushAgree)
                            jObj.put("installDttm",           Utils.getInstallDate(context))
                            jObj.put("deviceId",              Utils.getUniqueId(context))
                            jObj.put("appVersion",            "1.1.5")
                            jObj.put(
                                "appId", context.getString(R.string.belnovex_solution_app_key)
                            )
                            jObj.put(
                                "memberNo", PreferenceHelper.getInstance(context).getString(
                                "member_no", ""
                            ))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        val body: RequestBody = jObj.toString().toRequestBody("application/json".toMediaTypeOrNull())
                        // The server's reply is only logged, and callers get no result.
                        retrofitClient.api.updatePushAgree(getUserAgent(), body).enqueue(object : Callback<PushAgreeResponse> {
                            override fun onResponse(call: Call<PushAgreeResponse>, response: Response<PushAgreeResponse>) {
                                debug("updatePushAgree onResponse")
                            }

                            override fun onFailure(call: Call<PushAgreeResponse>, t: Throwable) {
                                debug("updatePushAgree onFailure")
                            }
                        })
                    }
                }
            }

            override fun onError(code: String?, message: String?) {

            }
        })
    }
    /**
     * 태그별 푸시 동의
     */
    fun updateTagPushAgree(context: Context, tagName: String, agree: Boolean) {

        // The tag fields go into jData, which is nested under the outer "Data" key. If building
        // jData failed partway, that partial object is still nested and sent.
        val params = JSONObject()

        val deviceIdx: String = GCMConstants.getDeviceIDX(context)
        var jData: JSONObject? = null
        try {
            jData = JSONObject()
            jData.put("appid", context.getString(R.string.belnovex_solution_app_key))
            jData.put("token_idx", deviceIdx)
            jData.put("identify", PreferenceHelper.getInstance(context).getString(
                "member_no", ""))
            jData.put("tag", tagName)
            jData.put("tagAgree", if (agree) "Y" else "N")
            jData.put("wdate", Utils.getCurrentDateTime())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        params.put("Data", jData)
        val body: RequestBody = params.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // Fire-and-forget: both the response and any failure are ignored.
        AdditionalApiClient.provideAPIClientService().updatePushTagAgree(getUserAgent(), body).enqueue(object : Callback<PushTagAgreeResponse> {
            override fun onResponse(call: Call<PushTagAgreeResponse>, response: Response<PushTagAgreeResponse>) {}
            override fun onFailure(call: Call<PushTagAgreeResponse>, t: Throwable) {

            }
        })

        // Separately from the server call, two tags are copied to Braze: "혜택/이벤트" sets
        // toptenmall_mobile_agree and "야간" sets toptenmall_mobile_night_agree to the agree value.
        // Other tags, such as "매장", reach only the server. If currentUser is null, nothing is set.
        if (tagName == "혜택/이벤트") {
            if (agree) {
                Braze.getInstance(context).currentUser?.setCustomAttribute("toptenmall_mobile_agree",true);
            }else{
                Braze.getInstance(context).currentUser?.setCustomAttribute("toptenmall_mobile_agree",false);
            }
        }else if(tagName == "야간"){
            if (agree) {
                Braze.getInstance(context).currentUser?.setCustomAttribute("toptenmall_mobile_night_agree",true);
            }else{
                Braze.getInstance(context).currentUser?.setCustomAttribute("toptenmall_mobile_night_agree",false);
            }
        }
    }
    /**
     * Push 동의
     */
    fun setAllUpdateTagPushAgree(context: Context, agree: Boolean) {
        // Issues three independent requests, one per tag, with no ordering of their completions.
        // Braze attributes change only for the first and third tags.
        updateTagPushAgree(context, "혜택/이벤트", agree)
        updateTagPushAgree(context, "매장", agree)
        updateTagPushAgree(context, "야간", agree)
    }

    /**
     * couponValue is stored as a JSON string under "Data", so JSON text passed in is sent escaped
     * as a string, not as a nested object.
     */
    fun sendCouponPush(context: Context, couponValue: String, callback: Callback<CouponPushResponse>) {
        val jObj = JSONObject()
        try {
            jObj.put("Data", couponValue)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        val body: RequestBody = jObj.toString().toRequestBody("application/json".toMediaTypeOrNull())
        AdditionalApiClient.provideAPIClientService().sendCouponPush(getUserAgent(), body).enqueue(callback)
    }

    /**
     * 이미지 검색
     * @param bitmap
     */
    fun searchImage(context: Context, bitmap: Bitmap, mimeType: String, callback: Callback<SearchImageResponse>): Call<SearchImageResponse> {
        // Wraps the bitmap as a multipart part named "file" with the given mimeType.
        val body = FileUtils.buildImageBodyPart(context, "file", mimeType, bitmap)
        // The call is enqueued inside apply and then returned, so the caller can cancel it while
        // the callback still receives the result.
        return retrofitClient.api.searchImage(getUserAgent(), body).apply { enqueue(callback) }
    }

    /**
     * 바코드 검색
     * @param barcodeResult
     */
    fun searchBarcode(context: Context, barcodeResult: String, callback: Callback<SearchBarcodeResponse>) {
        val jObj = JSONObject()
        try {
            jObj.put("barcode", barcodeResult)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = jObj.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // The barcode reaches the API as a plain string argument.
        retrofitClient.api.searchBarcode(getUserAgent(), barcodeResult).enqueue(callback)
    }

    /**
     * 앱 시작 이미지 조회
     */
    fun getSplashImage(context: Context, callback: Callback<SplashImageResponse>) {
        val jObj = JSONObject()
        try {
            // Fixed request flags: app type "Y" and OS code "ANDROID".
            jObj.put("appType", "Y")
            jObj.put("appOsCd", "ANDROID")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = jObj.toString().toRequestBody("application/json".toMediaTypeOrNull())
        retrofitClient.api.getSplashImage(getUserAgent(), body).enqueue(callback)
    }

    /**
     * 매장쿠폰조회
     * @param memberNo
     */
    fun getStoreCoupon(context: Context, memberNo: String, callback: Callback<List<StoreCoupon>>) {
        var memberNo = memberNo
        // Numbers that already start with the membership_start_code_mb prefix are sent as they
        // are. Any other non-empty number is parsed as an integer, zero-padded to seven digits and
        // given the gw20230621 prefix, so "1234" becomes that prefix + "0001234". A non-numeric
        // value throws NumberFormatException from toInt(), and an empty one skips conversion.
        if (memberNo.isNotEmpty() && !memberNo.startsWith(context.getString(R.string.membership_start_code_mb))) {
            memberNo = context.getString(R.string.membership_start_code_gw20230621) + String.format("%07d", memberNo.toInt())
        }
        AdditionalApiClient.provideAPIClientService().getStoreCoupon(getUserAgent(), memberNo).enqueue(callback)
    }

    /**
     * Same request as getStoreCoupon, but memberNo is sent without prefix normalization.
     */
    fun getStoreCouponUnprefixed(context: Context, memberNo: String, callback: Callback<List<StoreCoupon>>) {
        AdditionalApiClient.provideAPIClientService().getStoreCoupon(getUserAgent(), memberNo).enqueue(callback)
    }

}
