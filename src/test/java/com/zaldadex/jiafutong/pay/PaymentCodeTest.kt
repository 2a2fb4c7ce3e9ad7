/*
 * Checks PaymentActivity, which setUp opens with BUS_CODE 80060020. The screen shows a QR code for
 * the selected card and makes a new trade when the card changes. Settling the trade on
 * BackendServer with status "0" or "2" is found on the next countdown tick and opens
 * PayResultActivity with a success or failure result. PayResultActivity is then opened from those
 * extras to check its icon and detail section. The last card-dialog row leads to adding a card,
 * and the scan button hands a scanned code to ScanResultActivity.
 */
package com.zaldadex.jiafutong.pay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.google.zxing.client.android.Intents
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse.ScanCodePayInfo
import com.zaldadex.jiafutong.view.order.activity.payResult.PayResultActivity
import com.zaldadex.jiafutong.view.payment.activity.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Show my payment code, and the order pay result. */
@RunWith(RobolectricTestRunner::class)
class PaymentCodeTest {
    private lateinit var screen: PaymentActivity

    @Before
    fun setUp() {
        Ui.signIn()
        screen = Ui.open(PaymentActivity::class.java, Bundle().apply { putString("BUS_CODE", "80060020") })
    }

    @After
    fun tearDown() = Ui.closeAll()

    private fun text(id: Int) = Ui.text(screen, id)

    private fun pickCard(row: Int) {
        Ui.click(screen.findViewById(R.id.mSelectCard))
        // Card rows begin two positions into the dialog list: card 0 is at position 2, card 1 at
        // 3, and pickCard(2) reaches the add-card row.
        Ui.clickRow(Ui.dialog()!!.findViewById(R.id.mRV), row + 2)
    }

    @Test
    fun firstCardsCodeIsShownAndAPaidCodeOpensTheResult() {
        assertEquals("示例银行 (0001)", text(R.id.mAlreadySelectedChard))
        assertNotNull(screen.findViewById<ImageView>(R.id.mIV).drawable)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mFailurePrompt).visibility)
        val firstCode = screen.getTradeNum()

        pickCard(1)
        assertEquals("示例银行 (0002)", text(R.id.mAlreadySelectedChard))
        val trade = screen.getTradeNum()
        // Switching card gives a new trade number.
        assertNotEquals(firstCode, trade)

        // the merchant takes the code; the next countdown tick finds the trade paid
        BackendServer.settleTrade(trade, "0", "25.00", "示例商户")
        // One idle tick is enough for the countdown check to see the settled trade.
        Ui.idle(1)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("PayResultActivity", cls)
        assertEquals("付款码", extras!!.getString("PAY_TITLE"))
        assertEquals("支付成功", extras.getString("PAY_RESULT"))
        // The settled amount comes back with a full-width yuan sign, unlike the "¥" on the collect
        // screen.
        assertEquals("￥25.00", extras.getString("PAY_AMOUNT"))
        assertEquals("示例商户", extras.getString("PAY_MERCHANT_NAME"))
        assertTrue(screen.isFinishing)

        val result = Ui.open(PayResultActivity::class.java, extras)
        assertEquals("示例商户", (result.findViewById<TextView>(R.id.mMerchantName)).text.toString())
        assertEquals(R.drawable.payment_icon_finish, shadowOf(result.findViewById<ImageView>(R.id.mIV).drawable).createdFromResId)
        Ui.click(result.findViewById(R.id.mConfirm))
        assertTrue(result.isFinishing)
    }

    @Test
    fun failedCodeOpensTheFailedResult() {
        pickCard(0)
        // Status "2" makes the code's trade fail.
        BackendServer.settleTrade(screen.getTradeNum(), "2")
        Ui.idle(1)
        assertEquals("PayResultActivity" to "支付失败", Ui.next(screen)!!.let { it.first to it.second!!.getString("PAY_RESULT") })
    }

    @Test
    fun lastRowOfTheCardDialogAddsACard() {
        pickCard(2)
        assertEquals("AddCardBagActivity", Ui.next(screen)!!.first)
    }

    @Test
    fun scanningAMerchantCodeOpensThePayScreen() {
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        Ui.click(screen.findViewById(R.id.mPaymentSweep))
        val scan = shadowOf(screen).nextStartedActivityForResult
        Ui.next(screen)
        val code = "https://pay.example/qr?name=扫码店"
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        val (cls, extras) = Ui.next(screen)!!
        // The last toast is used as the assertion message, so a failure shows what the screen
        // reported.
        assertEquals(Ui.toast(), "ScanResultActivity", cls)
        val info = extras!!.getSerializable("HOME_GOTO_SCAN_PAYMENT") as ScanCodePayInfo
        assertEquals(code, info.qrCodeUrl)
        // A code with no amount parameter gives an amount of "0.0".
        assertEquals("0.0", info.amount)
    }

    @Test
    fun payResultWithoutDetailsForOtherTitles() {
        val result = Ui.open(PayResultActivity::class.java, Bundle().apply {
            putString("PAY_TITLE", "订单支付")
            putString("PAY_RESULT", "支付失败")
        })
        // With another title and a failed result, the detail section is hidden and the fail icon
        // is shown.
        assertEquals(View.GONE, result.findViewById<View>(R.id.mPayInfoDetailLL).visibility)
        assertEquals(R.drawable.quick_icon_fail, shadowOf(result.findViewById<ImageView>(R.id.mIV).drawable).createdFromResId)
    }
}
