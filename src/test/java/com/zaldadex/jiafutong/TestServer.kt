package com.zaldadex.jiafutong

import backend.BackendServer
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.utils.SPUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * Starts the backend stand-in (stubs/backend) in this JVM and points the app at it.
 * Call TestServer.start() first in a test (e.g. in @Before), before anything uses ApiRepository: it
 * starts the server once on a free port with the shipped data file, sets the setting
 * jiafutong.baseUrl to its URL, and makes RxJava's io and main-thread work run on the calling thread,
 * so a presenter's request has reached its view callback when the call returns.
 * USER / PASSWORD are a user of the data file; BackendServer.smsCode(mobile) reads an issued sms code.
 * login() signs USER in through the app's repository and stores the session the way a login does
 * (user with token, PHONE, OEM_UID, LOGIN_TYPE "0"); call it inside a Robolectric test, after start().
 */
object TestServer {
    const val USER = "13900000001"
    const val PASSWORD = "abc12345"

    fun start(): String {
        val url = BackendServer.start(port = 0)
        System.setProperty("jiafutong.baseUrl", url)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        return url
    }

    fun login(mobile: String = USER, password: String = PASSWORD) {
        val oem = ApiRepository.api.login(mapOf("mobile" to mobile, "password" to password)).blockingFirst().data!!.oems[0].oemUid
        val user = ApiRepository.api.selectOem(mapOf("mobile" to mobile, "oemUid" to oem)).blockingFirst().data!!
        SPUtils.saveUserInfo(user)
        SPUtils.put("PHONE", mobile)
        SPUtils.put("OEM_UID", oem)
        SPUtils.put("LOGIN_TYPE", "0")
    }
}
