/*
 * Builds one ApiService backed by Retrofit, pointed at Url.apiHost() and using Gson for bodies.
 * Its OkHttp client has 10-second connect, read and write timeouts and an interceptor that tags
 * every request as JSON. getInstance caches the first RetrofitClient it creates and returns it on
 * later calls.
 */
package com.beltevel.topten10.api

import com.beltevel.topten10.config.Url
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    companion object {
        /**
         * These are read as milliseconds in createHttpClient, so 10000 means 10 seconds.
         */
        const val HTTP_CONNECT_TIMEOUT: Long = 10000
        const val HTTP_READ_TIMEOUT: Long = 10000
        const val HTTP_WRITE_TIMEOUT: Long = 10000

        private var instance: RetrofitClient? = null

        // Lazily creates the shared client on first use
        fun getInstance(): RetrofitClient {
            if (instance == null) {
                instance = RetrofitClient()
            }

            return instance as RetrofitClient
        }
    }

    /**
     * Built once, during construction, so each RetrofitClient creates one OkHttpClient. The Rx
     * adapter only handles Rx return types, and the plain Call methods fall back to Retrofit's
     * built-in adapter.
     */
    val api: ApiService = Retrofit.Builder()
        .baseUrl(Url.apiHost())
        .client(createHttpClient())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(HeaderInterceptor())
            .build()
    }

    /**
     * addHeader appends a header rather than replacing one, so it also runs on the multipart
     * upload.
     */
    class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")

            return chain.proceed(builder.build())
        }
    }
}
