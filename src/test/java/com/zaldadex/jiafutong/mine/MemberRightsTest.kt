/*
 * Tests for MyRightsActivity: one test checks how the level banner drives the header texts and the
 * rights rows, and two tests drive a membership purchase through PayTask. setUp signs in and opens
 * the screen. tearDown resets PayTask's result to null before Ui.closeAll, so a result set in one
 * test is gone in the next. The payment answer arrives from another thread, so the payment tests
 * poll the main looper with awaitPayment instead of asserting straight after the click.
 */
package com.zaldadex.jiafutong.mine

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.member.MemberRightsMultiItemEntity
import com.zaldadex.jiafutong.view.member.activity.myRights.MyRightsActivity
import com.stx.xhb.xbanner.XBanner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browse the rights levels, and buy a membership through Alipay. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MemberRightsTest {
    private lateinit var screen: MyRightsActivity

    @Before
    fun setUp() {
        Ui.signIn()
        screen = Ui.open(MyRightsActivity::class.java)
    }

    @After
    fun tearDown() {
        PayTask.setResult(null)
        Ui.closeAll()
    }

    private fun text(id: Int) = Ui.text(screen, id)

    private fun rows() = screen.findViewById<IRecyclerView>(R.id.mRV)

    @Test
    fun levelsShowTheirStatusAndOpenTheirRules() {
        // Banner page 0 is V1, which is the user's current level.
        assertEquals(listOf("V1", "普通会员", "当前等级"), listOf(text(R.id.mInnerLevel), text(R.id.mInnerLevelName), text(R.id.mProgressStatus)))
        assertEquals(2, rows().iAdapter.itemCount)
        // Row 3 is a rule item. Its mMoreRule opens MoreMemberInfoListActivity with type RULE and
        // the item itself, whose rule list holds one level.
        Ui.row(rows(), 3).findViewById<View>(R.id.mMoreRule).performClick()
        val (more, extras) = Ui.next(screen)!!
        assertEquals("MoreMemberInfoListActivity", more)
        assertEquals("RULE", extras!!.getString("MEMBER_RIGHTS_RULE_LIST_INFO_TYPE"))
        assertEquals(1, (extras.getSerializable("MEMBER_RIGHTS_RULE_LIST_INFO") as MemberRightsMultiItemEntity).rgtRuleLevelList.size)

        (screen.findViewById<XBanner>(R.id.mBanner).getChildAt(0) as ViewPager).currentItem = 1
        // Moving the banner's inner ViewPager to page 1 rebinds the header to V2, a level not yet
        // reached.
        assertEquals(listOf("V2", "黄金会员", "待升级"), listOf(text(R.id.mInnerLevel), text(R.id.mInnerLevelName), text(R.id.mProgressStatus)))
        // level 2 has no cost list: nothing to open
        Ui.row(rows(), 2).findViewById<View>(R.id.mMoreRights).performClick()
        // The refused tap only shows a toast and starts nothing.
        assertEquals("请稍后尝试！", Ui.toast())
        assertNull(Ui.next(screen))
    }

    /** Runs the main looper until the payment thread's answer has been handled. */
    private fun awaitPayment(done: () -> Boolean) {
        // At most 50 rounds of idling plus a 20 ms sleep, about one second, and then it gives up
        // without failing. A timeout therefore shows up as the caller's next assertion failing.
        repeat(50) {
            Ui.idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun cancelledPaymentIsToldAndNotQueried() {
        // No PayTask result is set here, since tearDown leaves it null. The payment ends as
        // cancelled, and the absence of a dialog tagged test shows that no order query followed.
        Ui.click(screen.findViewById(R.id.mConfirm))
        awaitPayment { Ui.toast() == "取消支付" }
        assertEquals("取消支付", Ui.toast())
        assertNull(screen.supportFragmentManager.findFragmentByTag("test"))
    }

    @Test
    fun finishedPaymentIsCheckedWithTheServer() {
        // resultStatus 9000 makes the screen query the order. The answer lands in the common
        // dialog tagged test, which is exactly what awaitPayment waits for.
        PayTask.setResult(mapOf("resultStatus" to "9000"))
        Ui.click(screen.findViewById(R.id.mConfirm))
        awaitPayment { screen.supportFragmentManager.findFragmentByTag("test") != null }
        // the stand-in server has no paid order (Alipay is a stand-in), so the query says so
        assertEquals("订单未支付", Ui.text(Ui.commonDialog(screen).window!!.decorView, R.id.mCommonDialogMessage))
    }
}
