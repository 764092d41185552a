/*
 * Builds one Retrofit ApiService against Url.additionalApiHost() on first use, then returns that
 * same object on every later call.
 */
package com.beltevel.topten10.api

import com.beltevel.topten10.config.Url
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The ApiService on the gateway host, with RetrofitClient's HTTP client.
 */
object AdditionalApiClient {
    /**
     * lazy is synchronized by default, so concurrent first calls build it only once.
     */
    private val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(Url.additionalApiHost())
            .client(RetrofitClient.getInstance().createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun provideAPIClientService(): ApiService = api
}
