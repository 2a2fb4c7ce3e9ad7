/*
 * Tests paying a scanned merchant code. payScreen asks the API's scanCodePay about the code and
 * opens ScanResultActivity with the answer, as the scanner would hand it over. Confirming in the
 * pay dialog has three outcomes: ScanResultCallbackActivity starts at once; for a large amount
 * nothing starts until the backend settles the trade; for the signer user, LoadingHtmlActivity
 * opens. The result screen's look follows tranStatus. The last test covers the scanner's torch,
 * album and payment-code buttons and closing SweepActivity. setUp signs in first, and one test
 * signs in again as Ui.SIGNER.
 */
package com.zaldadex.jiafutong.pay

import android.os.Bundle
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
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

/** The scanner screen, paying a scanned code, and its result. */
@RunWith(RobolectricTestRunner::class)
class ScanPayTest {
    @Before
    fun setUp() = Ui.signIn()

    @After
    fun tearDown() = Ui.closeAll()

    /** The screen as the scan hands it over: the answer of scanCodePay for the scanned code. */
    private fun payScreen(code: String): ScanResultActivity {
        // The token is read from the signed-in user, so this must run after sign-in; the bus code
        // and trade type are those of the payment-code flow.
        val params = mapOf("token" to SPUtils.getUserInfo()!!.token, "channelBusCode" to "80060020", "qrCodeUrl" to code, "tradeType" to "PAYMENT_QR_CODE")
        // The raw scanned code is copied into the answer, as the scan hand-over carries it.
        val info = ApiRepository.api.scanCodePay(params).blockingFirst().data!!.also { it.qrCodeUrl = code }
        return Ui.open(ScanResultActivity::class.java, Bundle().apply { putSerializable("HOME_GOTO_SCAN_PAYMENT", info) })
    }

    private fun confirmPayment(screen: ScanResultActivity) {
        Ui.click(screen.findViewById(R.id.mPayment))
        // Paying takes two taps: the pay button opens a dialog, and its confirm button pays.
        Ui.click(Ui.dialog()!!.findViewById(R.id.mConfirmPayment))
    }

    @Test
    fun typedAmountIsPaidWithTheFirstCardAndTheResultShown() {
        val screen = payScreen("https://pay.example/qr?name=示例商户")
        assertEquals("示例商户", Ui.text(screen, R.id.mPayee))
        assertEquals("示例银行 (0001)", Ui.text(screen, R.id.mPaymentMethod))

        Ui.click(screen.findViewById(R.id.mPayment))
        // An empty amount toasts and opens no dialog.
        assertEquals("请输入付款金额！", Ui.toast())
        assertNull(Ui.dialog())

        screen.findViewById<EditText>(R.id.mPaymentAmount).setText("12.5")
        confirmPayment(screen)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("ScanResultCallbackActivity", cls)
        val info = extras!!.getSerializable("SCAN_PAY_RESULT") as ScanCodePayInfo
        assertEquals("0", info.tranStatus)
        assertTrue(screen.isFinishing)

        val result = Ui.open(ScanResultCallbackActivity::class.java, extras)
        assertEquals("支付成功", Ui.text(result, R.id.mTradeResult))
        // The amount is shown as typed, "12.5", not padded to two decimals.
        assertEquals("￥12.5", Ui.text(result, R.id.mAmount))
        // The bank name here has no spaces before the digits, unlike the pay-method label.
        assertEquals("示例银行(0001)", Ui.text(result, R.id.mBankName))
        assertEquals(R.drawable.payment_icon_finish, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
        Ui.click(result.findViewById(R.id.mConfirm))
        assertTrue(result.isFinishing)
    }

    @Test
    fun fixedAmountIsPaidWithTheChosenCard() {
        val screen = payScreen("https://pay.example/qr?name=示例商户&amount=8.00")
        // The amount in the code fills the field, prefixed with "¥".
        assertEquals("¥8.00", screen.findViewById<EditText>(R.id.mPaymentAmount).text.toString())
        Ui.click(screen.findViewById(R.id.mPayMethodSelected))
        // Row 3 is the second card, whose full number appears in the result below.
        Ui.clickRow(Ui.dialog()!!.findViewById(R.id.mRV), 3)
        assertEquals("示例银行  0002", Ui.text(screen, R.id.mPaymentMethod))
        confirmPayment(screen)
        val info = Ui.next(screen)!!.second!!.getSerializable("SCAN_PAY_RESULT") as ScanCodePayInfo
        assertEquals("8.00", info.amount)
        assertEquals("6250000000000002", info.cardNo)
    }

    @Test
    fun amountAboveThePinFreeLimitIsPolledUntilTheBankConfirms() {
        val screen = payScreen("https://pay.example/qr?name=示例商户&amount=1200.00")
        confirmPayment(screen)
        // Above the pin-free limit nothing starts at once; the screen keeps checking the trade.
        assertNull(Ui.next(screen))
        BackendServer.settleTrade(screen.getTradeNum(), "0")
        Ui.idle(1)
        val info = Ui.next(screen)!!.second!!.getSerializable("SCAN_PAY_RESULT") as ScanCodePayInfo
        assertEquals("0" to "1200.00", info.tranStatus to info.amount)
    }

    @Test
    fun cardNotSignedUpOpensTheSignUpPage() {
        // Signs in again as the signer user, replacing the user that setUp signed in.
        Ui.signIn(Ui.SIGNER)
        val screen = payScreen("https://pay.example/qr?name=示例商户&amount=8.00")
        confirmPayment(screen)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("LoadingHtmlActivity", cls)
        // LOAD_HTML_DATA holds the sign-up page HTML, which contains an "/h5/" link.
        assertTrue(extras!!.getString("LOAD_HTML_DATA")!!.contains("/h5/"))
    }

    @Test
    fun failedPaymentHidesTheDetails() {
        // Built positionally; tranStatus "2" makes it a failed payment.
        val info = ScanCodePayInfo("1001", "支付失败", null, false, "T1", null, "示例商户", "3.00", "2", null, "6210000000000001", "示例银行")
        val result = Ui.open(ScanResultCallbackActivity::class.java, Bundle().apply { putSerializable("SCAN_PAY_RESULT", info) })
        assertEquals(View.GONE, result.findViewById<View>(R.id.mPayInfoDetailLL).visibility)
        // A failure uses mine_icon_bind_result_fail rather than payment_icon_finish.
        assertEquals(R.drawable.mine_icon_bind_result_fail, shadowOf(result.findViewById<View>(R.id.mIV).background).createdFromResId)
    }

    @Test
    fun scannerTorchPaymentCodeAndAlbum() {
        val screen = Ui.open(ScanItActivity::class.java)
        // Records the torch listener's calls in order.
        val torch = ArrayList<String>()
        screen.findViewById<DecoratedBarcodeView>(R.id.mDBV).setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() { torch.add("on") }
            override fun onTorchOff() { torch.add("off") }
        })
        Ui.click(screen.findViewById(R.id.mFlashlight))
        // A second tap switches the torch off again, giving "on" then "off".
        Ui.click(screen.findViewById(R.id.mFlashlight))
        assertEquals(listOf("on", "off"), torch)

        Ui.click(screen.findViewById(R.id.mPhotoAlbum))
        assertEquals("尚未开通此功能！", Ui.toast())

        Ui.click(screen.findViewById(R.id.mQrCode))
        assertEquals("PaymentActivity", Ui.next(screen)!!.first)
        // The payment-code button hands over to PaymentActivity and closes the scanner.
        assertTrue(screen.isFinishing)

        val sweep = Ui.open(SweepActivity::class.java)
        Ui.click(sweep.findViewById(R.id.mIvClose))
        assertTrue(sweep.isFinishing)
    }
}
