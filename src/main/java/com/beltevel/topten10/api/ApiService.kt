/*
 * Declares the app's Retrofit HTTP endpoints, each returning an unexecuted Call whose body is
 * converted into a model type. The caller must execute or enqueue it. All endpoints except
 * sendSdkKeys take the User-Agent value as a per-call header. Request bodies arrive as ready-made
 * RequestBody objects, so the caller encodes them. Relative paths resolve under the Retrofit base
 * URL, while a path starting with "/" resolves from the host root.
 */
package com.beltevel.topten10.api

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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    @GET("user-application-data-stage/app/notification-settings/days")
    fun getPushDays(@Header("User-Agent") userAgent: String) : Call<List<Days>>

    @POST("user-application-data-stage/pushAgree")
    fun updatePushTagAgree(@Header("User-Agent") userAgent: String, @Body body: RequestBody) : Call<PushTagAgreeResponse>

    /**
     * memberNo travels in the query string, so a GET with no body is enough.
     */
    @GET("user-application-data-stage/storeCoupon")
    fun getStoreCoupon(@Header("User-Agent") userAgent: String, @Query("memberNo") memberNo: String) : Call<List<StoreCoupon>>

    @POST("user-application-data-stage/couponPush")
    fun sendCouponPush(@Header("User-Agent") userAgent: String, @Body body: RequestBody) : Call<CouponPushResponse>

    @POST("mobileApp/getPopupInfo.json")
    fun getPopupInfo(@Header("User-Agent") userAgent: String): Call<PopupInfoResponse>

    @POST("mobileApp/getSplashImage.json")
    fun getSplashImage(@Header("User-Agent") userAgent: String, @Body body: RequestBody) : Call<SplashImageResponse>

    @POST("mobileApp/updatePushAgree.json")
    fun updatePushAgree(@Header("User-Agent") userAgent: String, @Body body: RequestBody) : Call<PushAgreeResponse>

    @POST("mobileApp/checkAppVersion.json")
    fun checkAppVersion(@Header("User-Agent") userAgent: String ): Call<CheckAppVersionResponse>

    /**
     * Although this is a POST, the barcode goes in the query string and no request body is sent.
     */
    @POST("search/api/barcodeGod.json")
    fun searchBarcode(@Header("User-Agent") userAgent: String, @Query("barcode") barcode: String) : Call<SearchBarcodeResponse>

    @Multipart
    @POST("search/api/imageUpload.json")
    fun searchImage(@Header("User-Agent") userAgent: String, @Part file: MultipartBody.Part) : Call<SearchImageResponse>

    /**
     * The leading slash makes Retrofit resolve from the host root, so the "/m" segment of the base
     * URL is dropped and no User-Agent header is added here.
     */
    @POST("/kr/front/app/sdkKeys.api")
    fun sendSdkKeys(@Body body: RequestBody): Call<String>
}
