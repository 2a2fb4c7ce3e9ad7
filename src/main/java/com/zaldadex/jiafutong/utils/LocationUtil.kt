package com.zaldadex.jiafutong.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager

object LocationUtil {
    interface LocationCallBack {
        fun onLocation(location: Location?)
    }

    /** Hands the newest last known location of the enabled providers to callBack (null if none or not permitted). */
    @SuppressLint("MissingPermission")
    fun startLocation(activity: Activity, callBack: LocationCallBack) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        callBack.onLocation(location)
    }
}
