package com.zaldadex.jiafutong.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.data.member.MemberRightsMultiItemEntity
import com.zaldadex.jiafutong.start.Screens
import com.zaldadex.jiafutong.view.member.activity.more.MoreMemberInfoListActivity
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
import org.robolectric.shadows.ShadowToast

/** Jobs 33 (browse the rights levels) and 34 (buy a membership through Alipay). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MemberRightsTest {
    private lateinit var screen: MyRightsActivity

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.login()
        screen = Screens.start(MyRightsActivity::class.java)
        Screens.idle(0)
    }

    @After
    fun tearDown() {
        PayTask.setResult(null)
        Screens.destroyAll()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun rows() = screen.findViewById<IRecyclerView>(R.id.mRV)

    @Test
    fun levelsShowTheirStatusAndOpenTheirRules() {
        assertEquals(listOf("V1", "普通会员", "当前等级"), listOf(text(R.id.mInnerLevel), text(R.id.mInnerLevelName), text(R.id.mProgressStatus)))
        assertEquals(2, rows().iAdapter.itemCount)
        Kit.row(rows(), 1).findViewById<View>(R.id.mMoreRule).performClick()
        val more = Screens.next(screen)!!
        assertEquals(MoreMemberInfoListActivity::class.java.name, more.component!!.className)
        val extras = more.getBundleExtra("extra_key")!!
        assertEquals("RULE", extras.getString("MEMBER_RIGHTS_RULE_LIST_INFO_TYPE"))
        assertEquals(1, (extras.getSerializable("MEMBER_RIGHTS_RULE_LIST_INFO") as MemberRightsMultiItemEntity).rgtRuleLevelList.size)

        (screen.findViewById<XBanner>(R.id.mBanner).getChildAt(0) as ViewPager).currentItem = 1
        assertEquals(listOf("V2", "黄金会员", "待升级"), listOf(text(R.id.mInnerLevel), text(R.id.mInnerLevelName), text(R.id.mProgressStatus)))
        // level 2 has no cost list: nothing to open
        Kit.row(rows(), 0).findViewById<View>(R.id.mMoreRights).performClick()
        assertEquals("请稍后尝试！", ShadowToast.getTextOfLatestToast())
        assertNull(Screens.next(screen))
    }

    /** Runs the main looper until the payment thread's answer has been handled. */
    private fun awaitPayment(done: () -> Boolean) {
        repeat(50) {
            Screens.idle(0)
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun cancelledPaymentIsToldAndNotQueried() {
        Screens.click(screen.findViewById(R.id.mConfirm))
        awaitPayment { ShadowToast.getTextOfLatestToast() == "取消支付" }
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertNull(screen.supportFragmentManager.findFragmentByTag("test"))
    }

    @Test
    fun finishedPaymentIsCheckedWithTheServer() {
        PayTask.setResult(mapOf("resultStatus" to "9000"))
        Screens.click(screen.findViewById(R.id.mConfirm))
        awaitPayment { screen.supportFragmentManager.findFragmentByTag("test") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("test") as DialogFragment
        Screens.idle(0)
        // the stand-in server has no paid order (Alipay is a stand-in), so the query says so
        assertEquals("订单未支付", dialog.requireView().findViewById<TextView>(R.id.mCommonDialogMessage).text.toString())
    }
}
