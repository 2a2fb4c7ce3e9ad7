/*
 * Exercises collecting money by code. CollectActivity opens with a toast asking for an amount and
 * starts the pay-manage detail screen. CollectSetAmountActivity posts the typed amount as a
 * CollectAmountEvent and finishes, after which the collect screen shows a QR image for a trade.
 * Settling that trade on BackendServer is picked up while the screen idles, which shows a confirm
 * dialog and resets the amount. setUp signs in for every test and tearDown closes all screens. The
 * records test seeds trades through the API before opening CollectRecordActivity, so a second page
 * exists.
 */
package com.zaldadex.jiafutong.pay

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ImageView
import backend.BackendServer
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.model.event.CollectAmountEvent
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.payment.activity.collect.CollectActivity
import com.zaldadex.jiafutong.view.payment.activity.collect.record.CollectRecordActivity
import com.zaldadex.jiafutong.view.payment.activity.collect.set.CollectSetAmountActivity
import com.zaldadex.jiafutong.view.payment.adapter.CollectRecordAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import per.goweii.actionbarex.common.ActionBarCommon

/** Receive money by collect code, set the amount, and the collection records. */
@RunWith(RobolectricTestRunner::class)
class CollectTest {
    @Before
    fun setUp() = Ui.signIn()

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun amountSetGivesACodeThatIsPolledUntilPaid() {
        val screen = Ui.open(CollectActivity::class.java)
        // With no amount set yet, opening toasts at once.
        assertEquals("请输入收款金额！", Ui.toast())
        val (detail, extras) = Ui.next(screen)!!
        assertEquals("PayManageDetailActivity", detail)
        // The settle card label has no space between the bank name and the last digits, unlike the
        // labels on the pay screens.
        assertEquals("示例银行(0001)", extras!!.getString("PAY_MANAGE_MERCHANT_CHANNEL_SETTLE_CARD"))

        Ui.click(screen.findViewById(R.id.mSetting))
        // Gives the activity that the collect screen just started, here the set-amount screen.
        val set = Ui.follow(screen)
        set.findViewById<EditText>(R.id.mAmount).setText("12.5")
        Ui.click(set.findViewById(R.id.mConfirm))
        assertTrue(set.isFinishing)
        // The input 12.5 is shown as "¥12.50", with two decimals, and the setting button switches
        // to its clear label.
        assertEquals("¥12.50", text(screen, R.id.mAmount))
        assertEquals("清除金额", text(screen, R.id.mSetting))
        assertNotNull(screen.findViewById<ImageView>(R.id.mIV).drawable)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mFailurePrompt).visibility)

        // Status "0" settles the trade that the current code belongs to as paid.
        BackendServer.settleTrade(screen.getTradeNum(), "0")
        // Lets the screen run its pending work twice, so its status check sees the settled trade.
        Ui.idle(2)
        val dialog = Ui.dialog()!!
        assertEquals("¥12.50", dialog.findViewById<TextView>(R.id.mConfirmCollectAmount).text.toString())
        // After the payment the amount is emptied, the button goes back to its set label, and the
        // failure prompt becomes visible.
        assertEquals("", text(screen, R.id.mAmount))
        assertEquals("设置金额", text(screen, R.id.mSetting))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mFailurePrompt).visibility)
    }

    @Test
    fun clearedAmountMakesNoMoreCodesForIt() {
        val screen = Ui.open(CollectActivity::class.java)
        Ui.next(screen)
        Ui.click(screen.findViewById(R.id.mSetting))
        val set = Ui.follow(screen)
        set.findViewById<EditText>(R.id.mAmount).setText("12.5")
        Ui.click(set.findViewById(R.id.mConfirm))
        val code = screen.getTradeNum()
        // The button now carries the clear label, so this tap removes the amount.
        Ui.click(screen.findViewById(R.id.mSetting))
        // Clears earlier toasts, so the toast read below can only come from the tab tap.
        ShadowToast.reset()
        Ui.click(screen.findViewById(R.id.mWXCollect))
        assertEquals("请输入收款金额！", Ui.toast())
        // An unchanged trade number shows that switching tabs made no new code for the cleared
        // amount.
        assertEquals(code, screen.getTradeNum())
    }

    @Test
    fun tabsFeeAndRecords() {
        val screen = Ui.open(CollectActivity::class.java)
        Ui.click(screen.findViewById(R.id.mWXCollect))
        assertTrue(screen.findViewById<View>(R.id.mWXCollectSeclect).isSelected)
        assertFalse(screen.findViewById<View>(R.id.mUnionCollectSeclect).isSelected)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mMerchantCertification).visibility)
        // Selecting the WeChat tab sets the trade type to WEIXIN_PAY_CODE.
        assertEquals("WEIXIN_PAY_CODE", screen.getTradeType())

        Ui.click(screen.findViewById(R.id.mPayProcessingFeesBtn))
        val limit = screen.findViewById<ActionBarCommon>(R.id.mABC).rightTextView
        assertEquals("银行限额", limit.text.toString())
        // Drops any start queued before the limit tap.
        Ui.next(screen)
        Ui.click(limit)
        val (cls, extras) = Ui.next(screen)!!
        assertEquals("PayExplanationImageActivity", cls)
        assertEquals("http://img.example/limit40.png", extras!!.getString("BANK_IMG_URL"))

        Ui.click(screen.findViewById(R.id.mCollectRecord))
        assertEquals("CollectRecordActivity", Ui.next(screen)!!.first)
    }

    @Test
    fun setAmountNeedsAnAmount() {
        val set = Ui.open(CollectSetAmountActivity::class.java)
        Ui.click(set.findViewById(R.id.mConfirm))
        assertEquals("请输入金额！", Ui.toast())
        assertFalse(set.isFinishing)
        set.findViewById<EditText>(R.id.mAmount).setText("30")
        Ui.click(set.findViewById(R.id.mConfirm))
        // Exactly one CollectAmountEvent is posted, with code 1000024 and the raw text "30", which
        // is not formatted at this step.
        assertEquals(listOf("1000024:30"), Ui.events.filterIsInstance<CollectAmountEvent>().map { "${it.code}:${it.collectAmount}" })
        assertTrue(set.isFinishing)
    }

    @Test
    fun recordsArePagedTenAtATime() {
        // The signed-in user's token, read from the stored user info.
        val token = SPUtils.getUserInfo()!!.token
        // Eleven extra trades make sure that more than ten rows exist, so the first page is full;
        // blockingFirst waits for each request.
        repeat(11) { ApiRepository.api.requestPayment(mapOf("token" to token, "amount" to "1.00", "tradeType" to "UNION_PAY_CODE")).blockingFirst() }
        // A page size of 1000 counts every row, which bounds what the second page can add.
        val total = ApiRepository.api.getOnlineTradeList(mapOf("token" to token, "pageSize" to "1000")).blockingFirst().data!!.resultList.size

        val screen = Ui.open(CollectRecordActivity::class.java)
        val adapter = screen.findViewById<IRecyclerView>(R.id.mRV).getIAdapter() as CollectRecordAdapter
        assertEquals(10, adapter.data.size)
        screen.onLoadMore()
        // The second page is appended: with 15 rows in total, minOf(20, 15) gives 15; with 25 or
        // more, it gives 20.
        assertEquals(minOf(20, total), adapter.data.size)
    }
}
