package com.zaldadex.jiafutong.model.api

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.utils.AppManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The repository: the Retrofit service. Its server is the setting `jiafutong.baseUrl` (a system
 * property, read when the repository is first used), else the string resource api_base_url.
 */
object ApiRepository {
    val api: ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("jiafutong.baseUrl") ?: AppManager.appContext.getString(R.string.api_base_url))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)
}
