package com.zaldadex.jiafutong.pay

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse.ScanCodePayInfo
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.SweepActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.scanresult.ScanResultActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.scanresult.payResult.ScanResultCallbackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 14 (scanner screen), 61 (pay a scanned code) and 62 (its result). */
@RunWith(RobolectricTestRunner::class)
class ScanPayTest {
    @Before
    fun setUp() = Pay.signIn()

    @After
    fun tearDown() = Pay.closeAll()

    /** The screen as the scan hands it over: the answer of scanCodePay for the scanned code. */
    private fun payScreen(code: String): ScanResultActivity {
        val params = mapOf("token" to SPUtils.getUserInfo()!!.token, "channelBusCode" to "80060020", "qrCodeUrl" to code, "tradeType" to "PAYMENT_QR_CODE")
        val info = ApiRepository.api.scanCodePay(params).blockingFirst().data!!.also { it.qrCodeUrl = code }
        return Pay.open(ScanResultActivity::class.java, Bundle().apply { putSerializable("HOME_GOTO_SCAN_PAYMENT", info) })
    }

    private fun confirmPayment(screen: ScanResultActivity) {
        Pay.click(screen.findViewById(R.id.mPayment))
        Pay.click(Pay.dialog()!!.findViewById(R.id.mConfirmPayment))
    }

    @Test
    fun typedAmountIsPaidWithTheFirstCardAndTheResultShown() {
        val screen = payScreen("https://pay.example/qr?name=示例商户")
        assertEquals("示例商户", screen.findViewById<TextView>(R.id.mPayee).text.toString())
        assertEquals("示例银行 (0001)", screen.findViewById<TextView>(R.id.mPaymentMethod).text.toString())

        Pay.click(screen.findViewById(R.id.mPayment))
        assertEquals("请输入付款金额！", Pay.toast())
        assertNull(Pay.dialog())

        screen.findViewById<EditText>(R.id.mPaymentAmount).setText("12.5")
        confirmPayment(screen)
        val (cls, extras) = Pay.next(screen)!!
        assertEquals(ScanResultCallbackActivity::class.java.name, cls)
        val info = extras!!.getSerializable("SCAN_PAY_RESULT") as ScanCodePayInfo
        assertEquals("0", info.tranStatus)
        assertTrue(screen.isFinishing)

        val result = Pay.follow(screen)
        assertEquals("支付成功", result.findViewById<TextView>(R.id.mTradeResult).text.toString())
        assertEquals("￥12.5", result.findViewById<TextView>(R.id.mAmount).text.toString())
        assertEquals("示例银行(0001)", result.findViewById<TextView>(R.id.mBankName).text.toString())
        assertEquals(R.drawable.payment_icon_finish, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
        Pay.click(result.findViewById(R.id.mConfirm))
        assertTrue(result.isFinishing)
    }

    @Test
    fun fixedAmountIsPaidWithTheChosenCard() {
        val screen = payScreen("https://pay.example/qr?name=示例商户&amount=8.00")
        assertEquals("¥8.00", screen.findViewById<EditText>(R.id.mPaymentAmount).text.toString())
        Pay.click(screen.findViewById(R.id.mPayMethodSelected))
        Pay.clickRow(Pay.dialog()!!.findViewById(R.id.mRV), 3)
        assertEquals("示例银行  0002", screen.findViewById<TextView>(R.id.mPaymentMethod).text.toString())
        confirmPayment(screen)
        val info = Pay.next(screen)!!.second!!.getSerializable("SCAN_PAY_RESULT") as ScanCodePayInfo
        assertEquals("8.00", info.amount)
        assertEquals("6250000000000002", info.cardNo)
    }

    @Test
    fun failedPaymentHidesTheDetails() {
        val info = ScanCodePayInfo("1001", "支付失败", null, false, "T1", null, "示例商户", "3.00", "2", null, "6210000000000001", "示例银行")
        val result = Pay.open(ScanResultCallbackActivity::class.java, Bundle().apply { putSerializable("SCAN_PAY_RESULT", info) })
        assertEquals(View.GONE, result.findViewById<View>(R.id.mPayInfoDetailLL).visibility)
        assertEquals(R.drawable.mine_icon_bind_result_fail, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
    }

    @Test
    fun scannerTorchPaymentCodeAndAlbum() {
        val screen = Pay.open(ScanItActivity::class.java)
        val torch = ArrayList<String>()
        screen.findViewById<DecoratedBarcodeView>(R.id.mDBV).setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() { torch.add("on") }
            override fun onTorchOff() { torch.add("off") }
        })
        Pay.click(screen.findViewById(R.id.mFlashlight))
        Pay.click(screen.findViewById(R.id.mFlashlight))
        assertEquals(listOf("on", "off"), torch)

        Pay.click(screen.findViewById(R.id.mPhotoAlbum))
        assertEquals("尚未开通此功能！", Pay.toast())

        Pay.click(screen.findViewById(R.id.mQrCode))
        assertEquals("PaymentActivity", Pay.next(screen)!!.first.substringAfterLast('.'))
        assertTrue(screen.isFinishing)

        val sweep = Pay.open(SweepActivity::class.java)
        Pay.click(sweep.findViewById(R.id.mIvClose))
        assertTrue(sweep.isFinishing)
    }
}
