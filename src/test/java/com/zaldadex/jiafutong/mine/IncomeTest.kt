/*
 * Robolectric tests for the income tab of MainActivity and for RecordDetailActivity, all driven
 * through the shared Ui helper. setUp signs in before each test and tearDown calls Ui.closeAll
 * after it. The tests read views straight off the screen and click them. Ui.next then reports the
 * name and extras of the screen last started from a given activity, or null when nothing was
 * started, so a launch can be checked without opening the target.
 */
package com.zaldadex.jiafutong.mine

import android.view.View
import com.aspsine.irecyclerview.IRecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.kennyc.view.MultiStateView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.income.activity.record.RecordDetailActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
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
import per.goweii.actionbarex.common.ActionBarCommon

/** The income tab and the revenue / expenditure records. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class IncomeTest {
    @Before
    fun setUp() = Ui.signIn()

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun incomeTabMasksAmountsTogglesThemAndOpensItsScreens() {
        val main = Ui.open(MainActivity::class.java)
        val v = Ui.tab(main, "收益")
        // coming back to the screen reloads the tab: the server's two rows show once
        Ui.comeBack(main)
        assertEquals(2, v.findViewById<IRecyclerView>(R.id.mRV).iAdapter.itemCount)
        val amounts = listOf(R.id.mTotalAmount, R.id.mToBeCredited, R.id.mTotalCashOut)
        // The three amounts start masked, and this matches the INCOME_SHOW_HIDE_AMOUNT flag
        // reading false just after sign-in.
        assertEquals(listOf("******", "******", "******"), amounts.map { text(v, it) })
        assertEquals(false, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))

        // Each tap on mIV flips both the shown amounts and the stored flag together. The second
        // tap therefore brings the mask back, and only the first amount is rechecked after it.
        v.findViewById<View>(R.id.mIV).performClick()
        assertEquals(listOf("88.00", "12.50", "200.00"), amounts.map { text(v, it) })
        assertEquals(true, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))
        v.findViewById<View>(R.id.mIV).performClick()
        assertEquals("******", text(v, amounts[0]))
        assertEquals(false, SPUtils.getBoolean("INCOME_SHOW_HIDE_AMOUNT"))

        // The tapped record row hands its RecordInfo to EarnDetailActivity as a Serializable under
        // Revenue_RECORD_INFO. The matching revenueName shows that the right row was bound.
        click(Ui.row(v.findViewById<IRecyclerView>(R.id.mRV), 2))
        val (earn, record) = next(main)!!
        assertEquals("EarnDetailActivity", earn)
        assertEquals("分润收益", (record!!.getSerializable("Revenue_RECORD_INFO") as RevenueRecordResponse.RecordInfo).revenueName)

        // The withdraw button forwards the loaded account object itself. Its earnAmount equals the
        // 88.00 shown first among the unmasked amounts.
        click(v.findViewById(R.id.mDraw))
        val (draw, account) = next(main)!!
        assertEquals("DrawActivity", draw)
        assertEquals("88.00", (account!!.getSerializable("Mine_USER_AMOUNT") as OfficeAccountResponse.OfficeAccountInfo).earnAmount)

        // The action bar's right text is what opens the record screen.
        click(v.findViewById<ActionBarCommon>(R.id.mABC).rightTextView)
        assertEquals("RecordDetailActivity", next(main)!!.first)
    }

    @Test
    fun withdrawIsRefusedWhenTheAccountDidNotLoad() {
        // With no saved user info, the account load fails: its toast is shown and the list stays
        // empty. The later withdraw tap then finds no account, shows a different toast and starts
        // no screen.
        SPUtils.saveUserInfo(null)
        val main = Ui.open(MainActivity::class.java)
        val v = Ui.tab(main, "收益")
        assertEquals("登录已失效，请重新登录", Ui.toast())
        assertEquals(0, v.findViewById<IRecyclerView>(R.id.mRV).iAdapter.itemCount)
        click(v.findViewById(R.id.mDraw))
        assertEquals("数据响应异常,请稍后尝试!", Ui.toast())
        assertNull(next(main))
    }

    @Test
    fun recordDetailShowsRevenueThenExpenditure() {
        // Opened directly, without MainActivity; the revenue list in mRV1 loads on its own.
        val screen = Ui.open(RecordDetailActivity::class.java)
        val revenue = screen.findViewById<IRecyclerView>(R.id.mRV1)
        assertEquals(2, revenue.iAdapter.itemCount)
        click(Ui.row(revenue, 3))
        val (earn, record) = next(screen)!!
        assertEquals("EarnDetailActivity", earn)
        assertEquals("推荐奖励", (record!!.getSerializable("Revenue_RECORD_INFO") as RevenueRecordResponse.RecordInfo).revenueName)

        // Selecting the second tab must make mRV2, the expenditure list, visible and filled with
        // its own two rows. The content state of MultiStateView and the screen not finishing show
        // that the switch did not end in an error.
        screen.findViewById<XTabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        val expenditure = screen.findViewById<IRecyclerView>(R.id.mRV2)
        assertEquals(View.VISIBLE, expenditure.visibility)
        assertEquals(2, expenditure.iAdapter.itemCount)
        assertTrue(Ui.texts(Ui.row(expenditure, 2)).containsAll(listOf("提现", "2024-03-01", "¥100.00")))
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, screen.findViewById<MultiStateView>(R.id.mMSV).viewState)
        assertFalse(screen.isFinishing)
    }
}
