package com.zaldadex.jiafutong.pay

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.eidlink.face.FaceSdkManager
import com.zaldadex.jiafutong.R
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

/** Jobs 66 (quick pay), 67 (face pay), 68 (Alipay collection) and 70 (UnionPay bind-card page). */
@RunWith(RobolectricTestRunner::class)
class OnlinePayTest {
    @After
    fun tearDown() {
        FaceSdkManager.setResult(null)
        AuthTask.setResult(null)
        Pay.closeAll()
    }

    private fun <T : Activity> open(cls: Class<T>, busCode: String, title: String, mobile: String = "13900000001", password: String = "abc12345"): T {
        Pay.signIn(mobile, password)
        return Pay.open(cls, Bundle().apply {
            putString("BUS_CODE", busCode)
            putString("HOME_TITLE", title)
        })
    }

    private fun pay(screen: Activity, amount: String) {
        screen.findViewById<EditText>(R.id.mAmount).setText(amount)
        Pay.click(screen.findViewById(R.id.mConfirm))
    }

    private fun card(screen: Activity) = screen.findViewById<TextView>(R.id.mChoiceCard).text.toString()

    @Test
    fun quickPayOpensTheBankPageWithTheCardTakenFromTheFeeQuery() {
        val screen = open(FastPayActivity::class.java, "80060010", "快捷支付")
        assertEquals("PayManageDetailActivity", Pay.next(screen)!!.first.substringAfterLast('.'))
        pay(screen, "20")
        assertEquals("请选择银行卡", Pay.toast())

        Pay.click(screen.findViewById(R.id.mPayPreocessingFees))
        assertEquals("示例银行  0001", card(screen))
        pay(screen, "")
        assertEquals("0.00", screen.findViewById<EditText>(R.id.mAmount).text.toString())
        assertEquals("请输入正确的金额", Pay.toast())

        pay(screen, "20")
        val (cls, extras) = Pay.next(screen)!!
        assertEquals("WebViewActivity", cls.substringAfterLast('.'))
        assertEquals("付款", extras!!.getString("web_title"))
        assertEquals("change", extras.getString("View_Source"))
        assertTrue(extras.getString("web_url")!!.contains("/h5/"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun quickPayCardDialogAndClosedBusiness() {
        val screen = open(FastPayActivity::class.java, "80060060", "小额闪付")
        Pay.click(screen.findViewById(R.id.mChoiceCard))
        Pay.click(screen.findViewById(R.id.mPayPreocessingFees))
        Pay.clickRow(Pay.dialog()!!.findViewById(R.id.mRV), 3)
        assertEquals("示例银行  0002", card(screen))
        tearDown()

        open(FastPayActivity::class.java, "80060010", "快捷支付", "13900000002", "xyz67890")
        assertEquals("尚未开通该业务", Pay.toast())
    }

    @Test
    fun facePayConfirmsTheTradeAfterAPassedFaceCheck() {
        val screen = open(FacePayActivity::class.java, "80060030", "刷脸付")
        assertEquals("示例银行  0001", card(screen))
        pay(screen, "15")
        Pay.confirm(screen)
        assertEquals("刷脸失败-1", Pay.toast())
        assertNull(Pay.next(screen))

        FaceSdkManager.setResult("SN-1")
        pay(screen, "15")
        Pay.confirm(screen)
        val (cls, extras) = Pay.next(screen)!!
        assertEquals(PaymentResultActivity::class.java.name, cls)
        assertEquals("0", extras!!.getString("PAYMENT_TRADE_RESULT"))
        assertTrue(screen.isFinishing)
        val result = Pay.follow(screen)
        assertEquals("交易成功", result.findViewById<TextView>(R.id.mTradeResult).text.toString())
        assertEquals(R.drawable.payment_icon_finish, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
    }

    private fun waitForNext(screen: Activity): Pair<String, Bundle?>? {
        repeat(100) {
            Thread.sleep(20)
            Pay.idle(0)
            Pay.next(screen)?.let { return it }
        }
        return null
    }

    @Test
    fun alipayPaysOnlyOnceTheUserIsAuthorised() {
        val screen = open(AliPayActivity::class.java, "80060070", "支付宝")
        assertEquals("PayManageDetailActivity", Pay.next(screen)!!.first.substringAfterLast('.'))
        pay(screen, "9.9")
        assertNull(waitForNext(screen))

        AuthTask.setResult(mapOf("resultStatus" to "9000", "result" to "success=true&user_id=2088001&auth_code=A1"))
        pay(screen, "9.9")
        val (cls, extras) = waitForNext(screen)!!
        assertEquals("WebViewActivity", cls.substringAfterLast('.'))
        assertEquals("2088001", screen.getAliUserId())
        assertTrue(extras!!.getString("web_url")!!.contains("/h5/"))
    }

    @Test
    fun bindCardPageShowsTheHtmlAndClosesFromItsScript() {
        val html = "<html><body>绑卡</body></html>"
        val screen = Pay.open(LoadingHtmlActivity::class.java, Bundle().apply { putString("LOAD_HTML_DATA", html) })
        val web = shadowOf(screen.findViewById<WebView>(R.id.mWebView))
        assertEquals(html, web.lastLoadDataWithBaseURL.data)
        val hook = web.getJavascriptInterface("JSView")
        hook.javaClass.getMethod("callback").invoke(hook)
        assertTrue(screen.isFinishing)
    }
}
