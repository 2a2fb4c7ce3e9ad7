/*
 * Drives AggregateActivity under Robolectric: each test signs in, opens the hub with a menu entry
 * and a merchant auth status, then checks which activity the hub starts next and with which
 * extras. The status string decides the path. "2" starts MobilePosActivity on opening. "1" with
 * the unverified user waits for a confirm. "0" sends top action 0 to ID verification, and "3"
 * sends top action 1 to CollectActivity. A test that opens the hub more than once calls tearDown
 * in between, because open reassigns the shared screen field. Every top-row tap goes through top,
 * which sleeps first.
 */
package com.zaldadex.jiafutong.pay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The aggregate payment hub, and scanning a merchant's QR code to pay from it. */
@RunWith(RobolectricTestRunner::class)
class AggregateTest {
    /**
     * Assigned only by open, so a test must call open before touching it.
     */
    private lateinit var screen: AggregateActivity

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * Signs in as mobile before opening, so the hub loads for that user; the default is the test
     * server's regular user.
     */
    private fun open(status: String, mobile: String = TestServer.USER) {
        Ui.signIn(mobile)
        screen = Ui.open(AggregateActivity::class.java, Bundle().apply {
            // The menu entry is built positionally; its title is the text the opening test reads
            // back from mTitle.
            putSerializable("HOME_APP_MENU_INFO_ITEM", HomePageMenuInfo("M1", "", "0", "8006", "0", "1", "聚合支付", "1", "", "", 0))
            putString("MERCHANT_AUTH_STATUS", status)
        })
    }

    /** Taps top action [index]; the row keeps its own 1 s guard on the wall clock. */
    private fun top(index: Int) {
        // A full second on the real clock gets past the guard left by the previous tap, so
        // back-to-back calls such as top(0) then top(1) each start a screen.
        Thread.sleep(1000)
        Ui.clickRow(screen.findViewById(R.id.mTopRV), index)
    }

    /**
     * Gives just the class name of the next started activity, or null when nothing was started.
     */
    private fun nextName() = Ui.next(screen)?.first

    @Test
    fun openingShowsTitleCountsAndGoesToMobilePosOfAnOnlineMerchant() {
        open("2")
        assertEquals("聚合支付", Ui.text(screen, R.id.mTitle))
        // An online merchant (status "2") is sent straight to MobilePosActivity, and the status is
        // passed on as AUTH_STATUS.
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("MobilePosActivity", cls)
        assertEquals("2", extras!!.getString("AUTH_STATUS"))
        val list = screen.findViewById<RecyclerView>(R.id.mRV)
        // RecyclerView creates its item views only during layout, so the list must be laid out
        // before its rows can be searched.
        Ui.layout(list)
        // The three counts come from the test server's data for this user, read in the order self,
        // son, team.
        assertEquals(listOf("5", "2", "1"), listOf(R.id.mSelfOrder, R.id.mSonOrder, R.id.mTeamOrder).map { Ui.text(list, it) })

        // a finished onboarding (event 1000025) reloads the POS state
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000025; refresh = true })
        assertEquals("MobilePosActivity", nextName())
    }

    @Test
    fun merchantWithoutImagesIsAskedToCompleteThem() {
        open("1", Ui.UNVERIFIED)
        // An unverified merchant gets no automatic start; the prompt must be confirmed first.
        assertNull(nextName())
        Ui.confirm(screen)
        assertEquals("SmallUserInfoAccessActivity", nextName())
    }

    @Test
    fun topActionsFollowTheMerchantStatus() {
        open("0")
        // Drops the start made on opening, so the next Ui.next returns the start caused by the
        // tap.
        Ui.next(screen)
        top(0)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("IDVerifyActivity", cls)
        assertEquals("AGGREGATE_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))
        // Closes this hub before the next open replaces screen.
        tearDown()

        open("2")
        Ui.next(screen)
        top(0)
        val payment = Ui.next(screen)!!
        assertEquals("PaymentActivity", payment.first)
        // This BUS_CODE is the one that PaymentCodeTest opens PaymentActivity with.
        assertEquals("80060020", payment.second!!.getString("BUS_CODE"))
        top(1)
        val collect = Ui.next(screen)!!
        assertEquals("SmallUserInfoAccessActivity", collect.first)
        assertTrue(collect.second!!.getBoolean("COLLECT"))
        // Index 2 is the scan action, which scannedMerchantCodeOpensThePayScreen covers.
        top(3)
        assertEquals("CardBagActivity", nextName())
        tearDown()

        open("3")
        Ui.next(screen)
        top(1)
        assertEquals("CollectActivity", nextName())
    }

    @Test
    fun merchantOpeningMenuEntryOpensMerchantAccess() {
        open("2")
        Ui.next(screen)
        val list = screen.findViewById<RecyclerView>(R.id.mRV)
        Ui.layout(list)
        val menu = list.findViewById<RecyclerView>(R.id.mMultiItem1RV)
        Ui.clickRow(menu, 0)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("MerchantAccessActivity", cls)
        // The default of true is passed so that the assertion can pass only if POS is actually
        // stored as false.
        assertFalse(extras!!.getBoolean("POS", true))
        assertEquals("商户开通", extras.getString("HOME_TITLE"))
    }

    @Test
    fun scannedMerchantCodeOpensThePayScreen() {
        open("2")
        Ui.next(screen)
        // Both permissions are granted before the tap, so the scan action goes straight to
        // starting the scanner.
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        top(2)
        // The scanner is started for a result with request code 1001; its intent is kept to feed
        // results back.
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ScanItActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(1001, scan.requestCode)
        // Drops the scanner start, so the checks below see only starts caused by the results.
        Ui.next(screen)

        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        // A cancelled scan starts nothing.
        assertNull(nextName())

        val code = "https://pay.example/qr?name=示例商户&amount=12.50"
        // The name and amount query parameters of the scanned code end up in the ScanCodePayInfo
        // read below, and the raw code becomes qrCodeUrl.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("ScanResultActivity", cls)
        val info = extras!!.getSerializable("HOME_GOTO_SCAN_PAYMENT") as ScanCodePayInfo
        assertEquals(code, info.qrCodeUrl)
        assertEquals("示例商户", info.merchantName)
        assertEquals("12.50", info.amount)
    }
}
