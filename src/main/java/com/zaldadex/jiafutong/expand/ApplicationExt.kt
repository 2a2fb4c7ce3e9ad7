/*
 * Context extensions that read the app version name, a device identifier and the distribution
 * channel, plus two functions that return fixed strings.
 */
package com.zaldadex.jiafutong.expand

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.meituan.android.walle.WalleChannelReader

//获取本地版本名称
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionName(): String {
    val packageManager = this.packageManager
    return packageManager.getPackageInfo(this.packageName, 0).versionName
}

//获取设备唯一号
@SuppressLint("WifiManagerLeak")
fun Context.getMacAddress(): String {
    val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Any throwable from reading deviceId, such as a denied permission, is swallowed so the code
    // falls back to the Wi-Fi MAC address.
    try {
        if (!tm.deviceId.isNullOrBlank()){
            return tm.deviceId!!
        }
    } catch (e: Throwable) {
    }
    val wifi = this.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val info: WifiInfo = wifi.connectionInfo
    val mac = info.macAddress//方法一 mac 地址
    // Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
    return mac.replace(":", "")
}

//获取渠道号
fun Context.getChannelName(): String {
    var region = WalleChannelReader.getChannel(applicationContext)
    // A null or empty Walle channel falls back to the BUGLY_APP_CHANNEL meta-data value. If that
    // is also null, the fixed default below is returned.
    if (region == null || region.isEmpty()) {
        val ai = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        region = ai.metaData.getString("BUGLY_APP_CHANNEL")
    }
    return region ?: "SLLSJZSAPP"
}

//获取直接存储公钥内容
fun Context.getStoredKeyA(): String {
    return "ZZz2ZbEGwIDAQAB"
}

//获取存储的密钥片段
fun Context.getStoredKeyB(): String {
    return "REPLACE_WITH_KEY_PART"
}
