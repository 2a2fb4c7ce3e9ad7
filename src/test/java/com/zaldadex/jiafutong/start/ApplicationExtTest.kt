/*
 * Checks three Context extensions in one Robolectric test. The channel name falls back to the
 * manifest's value when the apk carries none. The MAC address is read from the Wi-Fi connection
 * info, and the version name matches what the package manager reports.
 */
package com.zaldadex.jiafutong.start

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.zaldadex.jiafutong.expand.getChannelName
import com.zaldadex.jiafutong.expand.getMacAddress
import com.zaldadex.jiafutong.expand.getVersionName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** expand/ApplicationExt: channel, MAC address and version of the app. */
@RunWith(RobolectricTestRunner::class)
class ApplicationExtTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun channelMacAndVersion() {
        // No Walle channel in the apk: the manifest's BUGLY_APP_CHANNEL.
        assertEquals("official", app.getChannelName())

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A shadow WifiInfo with a planted MAC is set as the WifiManager's connection info, so
        // getMacAddress reads it; as the expected value shows, "aa:bb:cc:dd:ee:ff" comes back as
        // "aabbccddeeff", without colons.
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff")
        shadowOf(wifi).setConnectionInfo(info)
        assertEquals("aabbccddeeff", app.getMacAddress())

        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, app.getVersionName())
    }
}
