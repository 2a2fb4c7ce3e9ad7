package com.zaldadex.jiafutong.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zaldadex.jiafutong.model.data.user.UserResponse

/**
 * App settings and the logged-in user, kept in SharedPreferences of the application Context
 * (AppManager.init). Keys callers use: "PHONE", "OEM_UID", "LOGIN_TYPE" ("0" user, "1" service
 * provider), "Mine_SHOW_HIDE_AMOUNT", "INCOME_SHOW_HIDE_AMOUNT".
 */
object SPUtils {
    private const val USER_INFO = "USER_INFO"

    private fun prefs(): SharedPreferences =
        AppManager.appContext.getSharedPreferences("sp_utils", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs().getString(key, null)

    fun getBoolean(key: String): Boolean? = prefs().let { if (it.contains(key)) it.getBoolean(key, false) else null }

    /** Stores a Boolean as a boolean and anything else as its text; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun saveUserInfo(info: UserResponse.UserInfo?) {
        put(USER_INFO, info?.let { Gson().toJson(it) })
    }

    fun getUserInfo(): UserResponse.UserInfo? =
        getString(USER_INFO)?.let { Gson().fromJson(it, UserResponse.UserInfo::class.java) }
}
