/*
 * Tests NavigationManager, an object whose open methods start screens and pass a Bundle under
 * extra_key. The first test finds by reflection every declared method named open… that takes a
 * Context and a Bundle, and runs each one against a single host screen. The second test checks
 * what getExtra accepts. The third checks that a web view opened for a result from a fragment
 * routes its result back to that fragment.
 */
package com.zaldadex.jiafutong.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.main.activity.web.WebViewActivity
import com.zaldadex.jiafutong.view.sms.activity.SmsCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** NavigationManager's launches and payload rules. */
@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {
    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun everyOpenStartsADeclaredScreenWithTheBundleUnderExtraKey() {
        val host = Ui.open(SmsCodeActivity::class.java)
        // Only methods taking exactly (Context, Bundle) are picked, so overloads with any other
        // parameters are not run here.
        val opens = NavigationManager::class.java.declaredMethods.filter {
            it.name.startsWith("open") && it.parameterTypes.contentEquals(arrayOf(Context::class.java, Bundle::class.java))
        }
        // A floor of more than 190 catches the filter finding far fewer methods than exist.
        assertTrue(opens.size > 190)
        for (open in opens) {
            // Each call stores its own method name under k, tying every started intent to the
            // method that made it. nextStartedActivity consumes that intent, so each iteration
            // reads its own.
            open.invoke(NavigationManager, host, Bundle().apply { putString("k", open.name) })
            val intent = shadowOf(host).nextStartedActivity
            // A non-null resolveActivity means the target is declared in the manifest. The method
            // name serves as the failure message.
            assertNotNull(open.name, host.packageManager.resolveActivity(intent, 0))
            assertEquals(open.name, intent.getBundleExtra("extra_key")!!.getString("k"))
        }
        // With a null bundle, the intent carries no extra_key extra at all.
        NavigationManager.openQuestionDetail(host, null)
        assertFalse(shadowOf(host).nextStartedActivity.hasExtra("extra_key"))
    }

    @Test
    fun getExtraReadsOnlyAParcelablePayload() {
        // Local helper that opens SmsCodeActivity with an intent shaped by the payload lambda.
        fun screen(payload: Intent.() -> Unit): Activity =
            Ui.open(SmsCodeActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), SmsCodeActivity::class.java).apply(payload))
        val bundle = Bundle().apply { putString("a", "1") }
        assertEquals("1", NavigationManager.getExtra<Bundle>(screen { putExtra("extra_key", bundle) })!!.getString("a"))
        // An ArrayList under the same key is Serializable, not Parcelable, so getExtra yields
        // null. A missing extra and a null activity yield null as well.
        assertNull(NavigationManager.getExtra<Bundle>(screen { putExtra("extra_key", arrayListOf("a")) }))
        assertNull(NavigationManager.getExtra<Bundle>(screen { }))
        assertNull(NavigationManager.getExtra<Bundle>(null))
    }

    /**
     * Records the request code and the data of the result it receives, ignoring resultCode.
     */
    class ResultFragment : Fragment() {
        var result: Pair<Int, Intent?>? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = requestCode to data
        }
    }

    @Test
    fun webViewForResultAnswersTheFragment() {
        val host = Ui.open(SmsCodeActivity::class.java) as AppCompatActivity
        val fragment = ResultFragment()
        // commitNow attaches the fragment synchronously, so it has a host before the open call.
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        NavigationManager.openWebViewForResult(fragment, 7, Bundle().apply { putString("web_url", "u") })
        // The start is recorded on the host activity, because the fragment launches through it.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name, started.intent.component!!.className)
        assertEquals("u", started.intent.getBundleExtra("extra_key")!!.getString("web_url"))
        // The result is delivered to the host, which passes it on to the fragment. The fragment
        // sees its own request code 7.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("r", "ok"))
        assertEquals(7, fragment.result!!.first)
        assertEquals("ok", fragment.result!!.second!!.getStringExtra("r"))
    }
}
