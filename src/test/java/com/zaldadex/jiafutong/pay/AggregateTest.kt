package com.zaldadex.jiafutong.pay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse.ScanCodePayInfo
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.AggregateActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 59 (aggregate payment hub) and 13 (scan a merchant's QR code to pay, from the hub). */
@RunWith(RobolectricTestRunner::class)
class AggregateTest {
    private lateinit var screen: AggregateActivity

    @After
    fun tearDown() = Pay.closeAll()

    private fun open(status: String, mobile: String = "13900000001", password: String = "abc12345") {
        Pay.signIn(mobile, password)
        screen = Pay.open(AggregateActivity::class.java, Bundle().apply {
            putSerializable("HOME_APP_MENU_INFO_ITEM", HomePageMenuInfo("M1", "", "0", "8006", "0", "1", "聚合支付", "1", "", "", 0))
            putString("MERCHANT_AUTH_STATUS", status)
        })
    }

    /** The top row keeps its own 1 s guard on the wall clock. */
    private fun top(index: Int) {
        Thread.sleep(1000)
        Pay.clickRow(screen.findViewById(R.id.mTopRV), index)
    }

    private fun nextName() = Pay.next(screen)?.first?.substringAfterLast('.')

    @Test
    fun openingShowsTitleCountsAndGoesToMobilePosOfAnOnlineMerchant() {
        open("2")
        assertEquals("聚合支付", screen.findViewById<TextView>(R.id.mTitle).text.toString())
        val (cls, extras) = Pay.next(screen)!!
        assertEquals("MobilePosActivity", cls.substringAfterLast('.'))
        assertEquals("2", extras!!.getString("AUTH_STATUS"))
        val list = screen.findViewById<RecyclerView>(R.id.mRV)
        Pay.layout(list)
        assertEquals(listOf("5", "2", "1"), listOf(R.id.mSelfOrder, R.id.mSonOrder, R.id.mTeamOrder).map { list.findViewById<TextView>(it).text.toString() })

        // a finished onboarding (event 1000025) reloads the POS state
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000025; refresh = true })
        assertEquals("MobilePosActivity", nextName())
    }

    @Test
    fun merchantWithoutImagesIsAskedToCompleteThem() {
        open("1", "13900000002", "xyz67890")
        assertNull(nextName())
        Pay.confirm(screen)
        assertEquals("SmallUserInfoAccessActivity", nextName())
    }

    @Test
    fun topActionsFollowTheMerchantStatus() {
        open("0")
        Pay.next(screen)
        top(0)
        val (cls, extras) = Pay.next(screen)!!
        assertEquals("IDVerifyActivity", cls.substringAfterLast('.'))
        assertEquals("AGGREGATE_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))
        tearDown()

        open("2")
        Pay.next(screen)
        top(0)
        val payment = Pay.next(screen)!!
        assertEquals("PaymentActivity", payment.first.substringAfterLast('.'))
        assertEquals("80060020", payment.second!!.getString("BUS_CODE"))
        top(1)
        val collect = Pay.next(screen)!!
        assertEquals("SmallUserInfoAccessActivity", collect.first.substringAfterLast('.'))
        assertTrue(collect.second!!.getBoolean("COLLECT"))
        top(3)
        assertEquals("CardBagActivity", nextName())
        tearDown()

        open("3")
        Pay.next(screen)
        top(1)
        assertEquals("CollectActivity", nextName())
    }

    @Test
    fun merchantOpeningMenuEntryOpensMerchantAccess() {
        open("2")
        Pay.next(screen)
        val list = screen.findViewById<RecyclerView>(R.id.mRV)
        Pay.layout(list)
        val menu = list.findViewById<RecyclerView>(R.id.mMultiItem1RV)
        Pay.clickRow(menu, 0)
        val (cls, extras) = Pay.next(screen)!!
        assertEquals("MerchantAccessActivity", cls.substringAfterLast('.'))
        assertFalse(extras!!.getBoolean("POS", true))
        assertEquals("商户开通", extras.getString("HOME_TITLE"))
    }

    @Test
    fun scannedMerchantCodeOpensThePayScreen() {
        open("2")
        Pay.next(screen)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        top(2)
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ScanItActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(1001, scan.requestCode)
        Pay.next(screen)

        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertNull(nextName())

        val code = "https://pay.example/qr?name=示例商户&amount=12.50"
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        val (cls, extras) = Pay.next(screen)!!
        assertEquals("ScanResultActivity", cls.substringAfterLast('.'))
        val info = extras!!.getSerializable("HOME_GOTO_SCAN_PAYMENT") as ScanCodePayInfo
        assertEquals(code, info.qrCodeUrl)
        assertEquals("示例商户", info.merchantName)
        assertEquals("12.50", info.amount)
    }
}
