package com.zaldadex.jiafutong.mine

import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse
import com.zaldadex.jiafutong.start.Screens
import com.zaldadex.jiafutong.start.Screens.click
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.income.activity.record.RecordDetailActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.mine.activity.draw.DrawActivity
import com.zaldadex.jiafutong.view.mine.activity.earnDetail.EarnDetailActivity
import com.kennyc.view.MultiStateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import per.goweii.actionbarex.common.ActionBarCommon

/** Jobs 27 (income tab) and 28 (revenue / expenditure records). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class IncomeTest {
    @Before
    fun setUp() {
        TestServer.start()
        TestServer.login()
    }

    @After
    fun tearDown() = Screens.destroyAll()

    @Test
    fun incomeTabMasksAmountsTogglesThemAndOpensItsScreens() {
        val main = Screens.start(MainActivity::class.java)
        val v = Kit.tab(main, "收益")
        val amounts = listOf(R.id.mTotalAmount, R.id.mToBeCredited, R.id.mTotalCashOut).map { v.findViewById<TextView>(it) }
        assertEquals(listOf("******", "******", "******"), amounts.map { it.text.toString() })
        assertEquals(false, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))

        v.findViewById<android.view.View>(R.id.mIV).performClick()
        assertEquals(listOf("88.00", "12.50", "200.00"), amounts.map { it.text.toString() })
        assertEquals(true, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))
        v.findViewById<android.view.View>(R.id.mIV).performClick()
        assertEquals("******", amounts[0].text.toString())
        assertEquals(false, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))

        click(Kit.row(v.findViewById<IRecyclerView>(R.id.mRV), 0))
        val earn = Screens.next(main)!!
        assertEquals(EarnDetailActivity::class.java.name, earn.component!!.className)
        val record = earn.getBundleExtra("extra_key")!!.getSerializable("Revenue_RECORD_INFO") as RevenueRecordResponse.RecordInfo
        assertEquals("分润收益", record.revenueName)

        click(v.findViewById(R.id.mDraw))
        val draw = Screens.next(main)!!
        assertEquals(DrawActivity::class.java.name, draw.component!!.className)
        val account = draw.getBundleExtra("extra_key")!!.getSerializable("Mine_USER_AMOUNT") as OfficeAccountResponse.OfficeAccountInfo
        assertEquals("88.00", account.earnAmount)

        click(v.findViewById<ActionBarCommon>(R.id.mABC).rightTextView)
        assertEquals(RecordDetailActivity::class.java.name, Screens.next(main)!!.component!!.className)
    }

    @Test
    fun withdrawIsRefusedWhenTheAccountDidNotLoad() {
        SPUtils.saveUserInfo(null)
        val main = Screens.start(MainActivity::class.java)
        val v = Kit.tab(main, "收益")
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(0, v.findViewById<IRecyclerView>(R.id.mRV).iAdapter.itemCount)
        click(v.findViewById(R.id.mDraw))
        assertEquals("数据响应异常,请稍后尝试!", ShadowToast.getTextOfLatestToast())
        assertNull(Screens.next(main))
    }

    @Test
    fun recordDetailShowsRevenueThenExpenditure() {
        val screen = Screens.start(RecordDetailActivity::class.java)
        val revenue = screen.findViewById<IRecyclerView>(R.id.mRV1)
        assertEquals(2, revenue.iAdapter.itemCount)
        click(Kit.row(revenue, 1))
        val earn = Screens.next(screen)!!
        assertEquals(EarnDetailActivity::class.java.name, earn.component!!.className)
        assertEquals("推荐奖励", (earn.getBundleExtra("extra_key")!!.getSerializable("Revenue_RECORD_INFO") as RevenueRecordResponse.RecordInfo).revenueName)

        screen.findViewById<XTabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        val expenditure = screen.findViewById<IRecyclerView>(R.id.mRV2)
        assertEquals(android.view.View.VISIBLE, expenditure.visibility)
        assertEquals(2, expenditure.iAdapter.itemCount)
        assertTrue(Screens.texts(Kit.row(expenditure, 0)).containsAll(listOf("提现", "2024-03-01", "¥100.00")))
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, screen.findViewById<MultiStateView>(R.id.mMSV).viewState)
        assertFalse(screen.isFinishing)
    }
}
