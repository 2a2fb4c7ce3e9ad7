package com.zaldadex.jiafutong.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import java.net.Inet4Address
import java.net.NetworkInterface

/** Values of this device, and the mobile number check. */
object PhoneUtils {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** Whether s is a mainland mobile number (11 digits starting 13-19). */
    fun isValidMobile(s: String?): Boolean = s != null && MOBILE.matches(s)

    /** The device's ANDROID_ID ("" if it has none). */
    @SuppressLint("HardwareIds")
    fun getUniqueId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Whether the screen is large or bigger. */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The first IPv4 address of this device that is not a loopback address ("" if none). */
    fun getIpAddress2(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
