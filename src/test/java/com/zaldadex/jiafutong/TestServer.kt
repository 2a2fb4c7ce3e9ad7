package com.zaldadex.jiafutong

import backend.BackendServer
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.utils.SPUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * Starts the backend stand-in (stubs/backend) once in this JVM on a free port, points jiafutong.baseUrl at it
 * and runs RxJava's io and main-thread work on the calling thread, so an answer has reached the view when a call returns.
 * login() signs a user of the data file in through the app's repository and stores the session as a login does.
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
