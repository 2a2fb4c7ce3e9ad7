/*
 * A Robolectric test that registers the POS service component and its action with the package
 * manager, and makes bindService return the UPPosService binder. It then drives UPPosAddon through
 * one ordered sequence: a call before binding, waiting until bound, init, commonCall and a repeat
 * of it, sendData without apiName, and consumeSafe before and after setting a consume result.
 * Answer keeps the last success Bundle or error text, which the test checks after looper.idle().
 * Every step uses the same addon and the static consume result, so the steps depend on their
 * order.
 */
package com.unionpay.pos

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import com.unionpay.mobilepos.UPPosService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UPPosAddonTest {

    /**
     * onError joins the code and the data with one space, so an empty data part leaves a trailing
     * space.
     */
    private class Answer : UPPosAddon.IUPCallback {
        var result: Bundle? = null
        var error: String? = null
        override fun onSuccess(reslut: Bundle) { result = reslut }
        override fun onProgress(pro: String) {}
        override fun onError(error: String, data: String) { this.error = "$error $data" }
    }

    @Test
    fun callsReachTheStandInServiceAndComeBackDecoded() {
        // The device: the POS service app's component is installed (with its action) and bindService gets the stand-in
        val app = RuntimeEnvironment.getApplication()
        // The component pairs the addon's expected package name with the UPPosService class name.
        val component = ComponentName(UPPosAddon.SERVICE_PACKAGE_NAME, UPPosService::class.java.name)
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(UPPosAddon.SERVICE_ACTION))
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                Robolectric.setupService(UPPosService::class.java).onBind(null))
        val looper = shadowOf(Looper.getMainLooper())

        val addon = UPPosAddon.getInstance(app)
        addon.setConnectionListener(object : UPPosAddon.UPPosConnectionListener {
            override fun onConnected() {}
            override fun onDisconnected() {}
        })
        // Before the service is bound: CA00C1 (the call starts binding on its thread)
        val unbound = Answer()
        addon.init(unbound)
        println("unbound onError: ${unbound.error}")
        // The trailing space shows that the error came with empty data.
        assertEquals("CA00C1 ", unbound.error)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds and idles the main looper every 10 ms, so the connection
        // callback can run.
        while (!addon.isBound && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            looper.idle()
        }
        assertTrue(addon.isBound)

        val init = Answer()
        // A return of 0 means the call was accepted; its answer arrives only after the looper
        // idles.
        assertEquals(0, addon.init(init))
        looper.idle()
        assertEquals("31100", init.result!!.getString("callType"))

        val params = Bundle().apply {
            putString("amount", "1250")
            putString("orderId", "A1")
        }
        val call = Answer()
        val again = Answer()
        assertEquals(0, addon.commonCall(params, call))
        // This repeat comes before the looper has idled, while the first call has had no answer
        // yet, so it is refused with -2.
        assertEquals(-2, addon.commonCall(params, again))
        println("duplicate call onError: ${again.error}")
        assertEquals("CA00C1 重复调用", again.error)
        // Delivers the first call's answer, which carries back the amount and orderId it was sent.
        looper.idle()
        println("commonCall onSuccess: ${call.result}")
        assertEquals("00", call.result!!.getString("resultCode"))
        assertEquals("331400", call.result!!.getString("callType"))
        assertEquals("1250", call.result!!.getString("amount"))
        assertEquals("A1", call.result!!.getString("orderId"))

        val noApiName = Answer()
        // Refused at once with -1 because params has no apiName, so the error is there without
        // idling.
        assertEquals(-1, addon.sendData(params, noApiName))
        println("missing apiName onError: ${noApiName.error}")
        assertEquals("CA6060 apiName字段不存在", noApiName.error)

        // A consume (a card payment) is not completed unless the test sets its outcome
        val unpaid = Answer()
        addon.consumeSafe(params, unpaid)
        looper.idle()
        println("consumeSafe onError: ${unpaid.error}")
        assertEquals("-1 payment not completed", unpaid.error)
        // The consume result is static, so it is set to null again after use to keep the default
        // for the next consume.
        UPPosService.setConsumeResult("00")
        val paid = Answer()
        addon.consumeSafe(params, paid)
        looper.idle()
        UPPosService.setConsumeResult(null)
        assertEquals("00", paid.result!!.getString("resultCode"))
    }
}
