/*
 * Drives the mobile POS flow. setUp opens MobilePosActivity with AUTH_STATUS "2". Entering an
 * amount and confirming pays through JPosPayUtils, whose canned result decides success or failure.
 * A JSON result gives trade status "0" and a success screen with an order-details action, while no
 * result makes the trade fail. The result and detail screens are opened from the extras the POS
 * screen passes on. tearDown resets the JPosPayUtils result to null, so one test's result cannot
 * reach the next.
 */
package com.zaldadex.jiafutong.pay

import android.os.Bundle
import android.widget.EditText
import com.pos.wallet.JPosPayUtils
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.MobilePosActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.detail.MobilePosOderDetailActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result.MobilePosResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import per.goweii.actionbarex.common.ActionBarCommon

/** A mobile POS trade, its result and its details. */
@RunWith(RobolectricTestRunner::class)
class MobilePosTest {
    private lateinit var screen: MobilePosActivity

    @Before
    fun setUp() {
        Ui.signIn()
        screen = Ui.open(MobilePosActivity::class.java, Bundle().apply { putString("AUTH_STATUS", "2") })
        // Drops the start made on opening, so tests see only the starts caused by paying.
        Ui.next(screen)
    }

    @After
    fun tearDown() {
        JPosPayUtils.setResult(null)
        Ui.closeAll()
    }

    private fun pay(amount: String) {
        screen.findViewById<EditText>(R.id.mAmount).setText(amount)
        Ui.click(screen.findViewById(R.id.mConfirm))
    }

    @Test
    fun paidTradeShowsItsResultAndDetailsAndBackClosesTheChain() {
        // An empty amount toasts and starts nothing.
        pay("")
        assertEquals("请输入金额！", Ui.toast())

        // The four JSON fields reappear on the detail screen as amount, time, card and order
        // number, in that order.
        JPosPayUtils.setResult("{\"settleAmt\":\"10.00\",\"txnTime\":\"2024-01-02 10:00:00\",\"accNo\":\"621000******0001\",\"transactionNum\":\"P100\"}")
        pay("10")
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("MobilePosResultActivity", cls)
        assertEquals("0", extras!!.getString("MOBILE_POS_TRADE_STATUS"))

        // Robolectric does not launch started activities, so the result screen is opened here with
        // the same extras.
        val result = Ui.open(MobilePosResultActivity::class.java, extras)
        assertEquals("交易成功", Ui.text(result, R.id.mMsg))
        val details = result.findViewById<ActionBarCommon>(R.id.mABC).rightTextView
        assertEquals("订单详情", details.text.toString())
        Ui.click(details)
        val detail = Ui.follow(result) as MobilePosOderDetailActivity
        assertEquals(listOf("10.00", "2024-01-02 10:00:00", "621000******0001", "P100"),
            listOf(R.id.mAmount, R.id.mTime, R.id.mCard, R.id.mOrder).map { Ui.text(detail, it) })

        // Going back from the detail screen finishes the detail, result and POS screens together.
        detail.onBackPressed()
        assertTrue(detail.isFinishing && result.isFinishing && screen.isFinishing)
    }

    @Test
    fun failedTradeShowsTheReason() {
        // No result is set here, so the trade fails and the result screen shows the failure reason
        // without a details action.
        pay("10")
        val result = Ui.follow(screen)
        assertEquals("payment not completed", Ui.text(result, R.id.mMsg))
        assertEquals("", result.findViewById<ActionBarCommon>(R.id.mABC).rightTextView.text.toString())
    }
}
