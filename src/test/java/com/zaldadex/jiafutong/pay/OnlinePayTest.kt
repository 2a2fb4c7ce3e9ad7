/*
 * Covers the quick pay, face pay and Alipay screens, each opened through open with a BUS_CODE and
 * a HOME_TITLE after signing in, and the HTML bind-card page. Face and Alipay outcomes are steered
 * by results set on FaceSdkManager and AuthTask; tearDown resets both to null, so each test starts
 * unset. A successful quick or Alipay payment hands over to WebViewActivity with an "/h5/" URL,
 * and face pay hands over to PaymentResultActivity. The Alipay test waits with waitForNext rather
 * than reading the next start once.
 */
package com.zaldadex.jiafutong.pay

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.alipay.sdk.app.AuthTask
import com.eidlink.face.FaceSdkManager
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.view.payment.activity.alipay.AliPayActivity
import com.zaldadex.jiafutong.view.payment.activity.face.FacePayActivity
import com.zaldadex.jiafutong.view.payment.activity.fast.FastPayActivity
import com.zaldadex.jiafutong.view.payment.activity.loadingHtml.LoadingHtmlActivity
import com.zaldadex.jiafutong.view.payment.activity.result.PaymentResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Quick pay, face pay, Alipay collection and the UnionPay bind-card page. */
@RunWith(RobolectricTestRunner::class)
class OnlinePayTest {
    @After
    fun tearDown() {
        FaceSdkManager.setResult(null)
        AuthTask.setResult(null)
        Ui.closeAll()
    }

    /**
     * Signs in as mobile first, so the unverified user can be used to reach the
     * not-opened-business toast.
     */
    private fun <T : Activity> open(cls: Class<T>, busCode: String, title: String, mobile: String = TestServer.USER): T {
        Ui.signIn(mobile)
        return Ui.open(cls, Bundle().apply {
            putString("BUS_CODE", busCode)
            putString("HOME_TITLE", title)
        })
    }

    private fun pay(screen: Activity, amount: String) {
        screen.findViewById<EditText>(R.id.mAmount).setText(amount)
        Ui.click(screen.findViewById(R.id.mConfirm))
    }

    /**
     * The chosen card's label: bank name, two spaces, then the last four digits.
     */
    private fun card(screen: Activity) = Ui.text(screen, R.id.mChoiceCard)

    @Test
    fun quickPayOpensTheBankPageWithTheCardPickedOnOpen() {
        val screen = open(FastPayActivity::class.java, "80060010", "快捷支付")
        assertEquals("PayManageDetailActivity", Ui.next(screen)!!.first)
        assertEquals("示例银行  0001", card(screen))
        pay(screen, "")
        assertEquals("请输入付款金额！", Ui.toast())

        pay(screen, "20")
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("WebViewActivity", cls)
        assertEquals("付款", extras!!.getString("web_title"))
        assertEquals("change", extras.getString("View_Source"))
        assertTrue(extras.getString("web_url")!!.contains("/h5/"))
        // The quick pay screen finishes itself after handing over to the bank page.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun quickPayCardDialogAndClosedBusiness() {
        val screen = open(FastPayActivity::class.java, "80060060", "小额闪付")
        Ui.click(screen.findViewById(R.id.mChoiceCard))
        // Row 3 of the card dialog holds the second card, so the label changes to the one ending
        // "0002".
        Ui.clickRow(Ui.dialog()!!.findViewById(R.id.mRV), 3)
        assertEquals("示例银行  0002", card(screen))
        // Closes this screen before opening as the unverified user.
        tearDown()

        open(FastPayActivity::class.java, "80060010", "快捷支付", Ui.UNVERIFIED)
        assertEquals("尚未开通该业务", Ui.toast())
    }

    @Test
    fun facePayConfirmsTheTradeAfterAPassedFaceCheck() {
        val screen = open(FacePayActivity::class.java, "80060030", "刷脸付")
        assertEquals("示例银行  0001", card(screen))
        pay(screen, "15")
        Ui.confirm(screen)
        // With no face result set, the check fails with a toast carrying -1 and nothing starts.
        assertEquals("刷脸失败-1", Ui.toast())
        assertNull(Ui.next(screen))

        // A non-null serial lets the face check pass.
        FaceSdkManager.setResult("SN-1")
        pay(screen, "15")
        Ui.confirm(screen)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("PaymentResultActivity", cls)
        assertEquals("0", extras!!.getString("PAYMENT_TRADE_RESULT"))
        assertTrue(screen.isFinishing)
        val result = Ui.open(PaymentResultActivity::class.java, extras)
        assertEquals("交易成功", Ui.text(result, R.id.mTradeResult))
        assertEquals(R.drawable.payment_icon_finish, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
    }

    /**
     * Tries up to 100 times, sleeping 20 ms and idling before each look, so it waits about two
     * seconds before giving up with null.
     */
    private fun waitForNext(screen: Activity): Pair<String, Bundle?>? {
        repeat(100) {
            Thread.sleep(20)
            Ui.idle()
            Ui.next(screen)?.let { return it }
        }
        return null
    }

    @Test
    fun alipayPaysOnlyOnceTheUserIsAuthorised() {
        val screen = open(AliPayActivity::class.java, "80060070", "支付宝")
        assertEquals("PayManageDetailActivity", Ui.next(screen)!!.first)
        pay(screen, "9.9")
        // Without an AuthTask result the user is not authorised, and nothing starts within the
        // wait.
        assertNull(waitForNext(screen))

        // Status 9000 with this result string authorises the user; the user_id in it is what
        // getAliUserId returns below.
        AuthTask.setResult(mapOf("resultStatus" to "9000", "result" to "success=true&user_id=2088001&auth_code=A1"))
        pay(screen, "9.9")
        val (cls, extras) = waitForNext(screen)!!
        assertEquals("WebViewActivity", cls)
        assertEquals("2088001", screen.getAliUserId())
        assertTrue(extras!!.getString("web_url")!!.contains("/h5/"))
    }

    @Test
    fun bindCardPageShowsTheHtmlAndClosesFromItsScript() {
        val html = "<html><body>绑卡</body></html>"
        val screen = Ui.open(LoadingHtmlActivity::class.java, Bundle().apply { putString("LOAD_HTML_DATA", html) })
        val web = shadowOf(screen.findViewById<WebView>(R.id.mWebView))
        assertEquals(html, web.lastLoadDataWithBaseURL.data)
        // Calls callback by reflection on the object registered under JSView, the same entry the
        // page's script reaches, which finishes the screen.
        val hook = web.getJavascriptInterface("JSView")
        hook.javaClass.getMethod("callback").invoke(hook)
        assertTrue(screen.isFinishing)
    }
}
