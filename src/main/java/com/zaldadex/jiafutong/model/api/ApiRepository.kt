package com.zaldadex.jiafutong.model.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The repository: the Retrofit service. Its server is the setting `jiafutong.baseUrl` (a system
 * property, read when the repository is first used), else the stand-in's default address on this
 * machine.
 */
object ApiRepository {
    val api: ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("jiafutong.baseUrl") ?: "http://localhost:8080/")
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)
}
