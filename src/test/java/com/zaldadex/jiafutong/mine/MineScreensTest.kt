/*
 * Robolectric tests for the personal and office info screens, points, payment channels and payment
 * orders. setUp only starts TestServer, and each test signs in with the profile its screen needs
 * (default, UNVERIFIED, REAL_NAME, SIGNER) or not at all, because the shown data depends on it. A
 * tap is checked either through extras(), which names the started screen and returns its payload,
 * or through Ui.follow, which hands back the started screen as an activity so the test can keep
 * going on it. The pay-order test first creates orders through ApiRepository.api, so its paging
 * checks rest on a known total.
 */
package com.zaldadex.jiafutong.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aspsine.irecyclerview.IRecyclerView
import com.google.android.material.tabs.TabLayout
import com.kennyc.view.MultiStateView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.mine.activity.integral.IntegralActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.detail.PayManageDetailActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.manage.PayManageActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.order.PayOrderActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.order.details.PayOrderDetailsActivity
import com.zaldadex.jiafutong.view.mine.activity.personInfo.PersonInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.userInfo.UserInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Personal info, office info, points, payment channels, payment orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MineScreensTest {
    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() = Ui.closeAll()

    /** The payload of the screen [from] started last, which must be [screen]. */
    private fun extras(from: android.app.Activity, screen: String): Bundle =
        next(from)!!.let { assertEquals(screen, it.first); it.second!! }

    @Test
    fun userInfoShowsTheMerchantsCertificationAndCard() {
        Ui.signIn()
        val screen = Ui.open(UserInfoActivity::class.java)
        // The default profile shows the verified state, the uploaded photo, the masked card and
        // phone, and the shop name.
        assertEquals(listOf("已实名", "已上传", "示例银行 (0001)", "示例小店", "139****0001"),
            listOf(R.id.mVerifiedName, R.id.mVerifiedPhoto, R.id.mSettlementCard, R.id.mNickName, R.id.mPhoneName).map { text(screen, it) })
        click(screen.findViewById(R.id.mVerifiedPhotoRL))
        val upload = extras(screen, "UploadQualificationActivity")
        // The upload screen receives the merchant type and the real-name status as strings, "0"
        // and "2".
        assertEquals(listOf("0", "2"), listOf(upload.getString("UER_REAL_MERTYPE"), upload.getString("REALNAME_STATUS")))
    }

    @Test
    fun userInfoSendsAnUnverifiedUserToVerification() {
        Ui.signIn(Ui.UNVERIFIED)
        val screen = Ui.open(UserInfoActivity::class.java)
        // For UNVERIFIED, the verified-name block mHasARealNameLL is gone, and the name row leads
        // to IDVerifyMyInfoActivity with source HOME_FRAGMENT.
        assertEquals("待实名", text(screen, R.id.mVerifiedName))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.mHasARealNameLL).visibility)
        click(screen.findViewById(R.id.mVerifiedNameRL))
        assertEquals("HOME_FRAGMENT", extras(screen, "IDVerifyMyInfoActivity").getString("CASH_COME_SOURCE"))
    }

    @Test
    fun personInfoShowsTheOfficeAndOpensTheAddress() {
        Ui.signIn()
        val screen = Ui.open(PersonInfoActivity::class.java)
        assertEquals(listOf("示例上级", "13900000001", "示例路1号"), listOf(text(screen, R.id.mName), text(screen, R.id.mPhone), text(screen, R.id.mAddress)))
        // The office list holds one row.
        assertEquals(1, screen.findViewById<IRecyclerView>(R.id.mRV).iAdapter.itemCount)
        click(screen.findViewById(R.id.mAddressIV))
        assertEquals("AddressActivity", next(screen)!!.first)
    }

    @Test
    fun integralShowsTwoMonthsOfSevenEntries() {
        // Opened without a sign-in.
        val screen = Ui.open(IntegralActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        // Positions 2 and 3 hold the two month items. Each month row nests its own IRecyclerView
        // of entries, and the current month has seven of them.
        val months = (0..1).map { Ui.row(rv, it + 2) }
        assertEquals(listOf("本月", "上月"), months.map { text(it, R.id.mTvMonth) })
        assertEquals(7, months[0].findViewById<IRecyclerView>(R.id.mRV).iAdapter.itemCount)
    }

    @Test
    fun openChannelOpensItsDetailWhichUpdatesTheMerchant() {
        Ui.signIn()
        val manage = Ui.open(PayManageActivity::class.java)
        // For the default profile, the row at position 2 is an opened collection-code channel, so
        // tapping it opens the detail screen instead of merchant access.
        val row = Ui.row(manage.findViewById<IRecyclerView>(R.id.mRV), 2)
        assertTrue(Ui.texts(row).containsAll(listOf("收款码", "已开通")))
        click(row.findViewById(R.id.mPayManageLL))
        val detail = Ui.follow(manage)
        assertEquals(PayManageDetailActivity::class.java, detail.javaClass)
        assertEquals(listOf("收款码", "示例银行(0001)", "小微商户", "更新"),
            listOf(R.id.mPayTypeName, R.id.mBankName, R.id.mMerchantName, R.id.mEndButton).map { text(detail, it) })
        // The update button starts SmallUserInfoAccessActivity and also finishes the detail
        // screen.
        click(detail.findViewById(R.id.mEndButton))
        assertEquals("SmallUserInfoAccessActivity", next(detail)!!.first)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun unopenedChannelLeadsToMerchantAccess() {
        Ui.signIn(Ui.REAL_NAME)
        val manage = Ui.open(PayManageActivity::class.java)
        val row = Ui.row(manage.findViewById<IRecyclerView>(R.id.mRV), 2)
        // For REAL_NAME the same row is not opened, so the tap goes to MerchantAccessActivity with
        // source PAY_MANGE and COLLECT true.
        assertTrue("未开通" in Ui.texts(row))
        click(row.findViewById(R.id.mPayManageLL))
        val access = extras(manage, "MerchantAccessActivity")
        assertEquals("PAY_MANGE", access.getString("CASH_COME_SOURCE"))
        assertEquals(true, access.getBoolean("COLLECT"))
    }

    @Test
    fun failedChannelOffersReopening() {
        Ui.signIn(Ui.SIGNER)
        val manage = Ui.open(PayManageActivity::class.java)
        val rv = manage.findViewById<IRecyclerView>(R.id.mRV)
        // The SIGNER profile has a row under review at position 4 and a failed channel at position
        // 6.
        assertTrue("商户审核中" in Ui.texts(Ui.row(rv, 4)))
        val row = Ui.row(rv, 6)
        assertTrue(Ui.texts(row).containsAll(listOf("支付宝", "开通失败")))
        click(row.findViewById(R.id.mPayManageLL))
        val detail = Ui.follow(manage)
        assertEquals(listOf("营业执照照片不清晰", "个体商户", "重新开通"), listOf(R.id.mReasonForFailure, R.id.mMerchantName, R.id.mEndButton).map { text(detail, it) })
        click(detail.findViewById(R.id.mEndButton))
        val access = extras(detail, "MerchantAccessActivity")
        // The true defaults in getBoolean make this prove that POS and COLLECT were written as
        // false, not merely left missing.
        assertEquals(listOf(false, false), listOf(access.getBoolean("POS", true), access.getBoolean("COLLECT", true)))
    }

    @Test
    fun payOrdersPageByTenFilterByTabAndOpenADetail() {
        Ui.signIn(Ui.REAL_NAME)
        val token = mapOf("token" to SPUtils.getUserInfo()!!.token)
        // Twelve 1.00 orders are created before the screen opens. blockingFirst waits for each
        // response, so every order exists by then.
        repeat(12) { ApiRepository.api.requestPayment(token + ("amount" to "1.00")).blockingFirst() }
        // A pageSize of 1000 fetches all trades in one page to get the total. The total must be
        // 12, so this profile starts with no trades of its own.
        val total = ApiRepository.api.getOnlineTradeList(token + ("pageSize" to "1000")).blockingFirst().data!!.resultList.size
        val screen = Ui.open(PayOrderActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        // The first page holds ten rows. onLoadMore appends the next page up to 20 in all, which
        // is 12 here, and the footer then shows the no-more text.
        assertEquals(10, rv.iAdapter.itemCount)
        screen.onLoadMore()
        assertEquals(minOf(total, 20), rv.iAdapter.itemCount)
        assertEquals(12, total)
        assertEquals("没有更多了", (rv.loadMoreFooterView as TextView).text.toString())
        // a pull reloads page one
        rv.setRefreshing(true)
        // The refresh drops the list back to page one's ten rows, not the twelve loaded before.
        assertEquals(10, rv.iAdapter.itemCount)

        click(Ui.row(rv, 2))
        val detail = Ui.follow(screen)
        assertEquals(PayOrderDetailsActivity::class.java, detail.javaClass)
        // The detail shows the channel, the 1.00 amount and the processing status of a freshly
        // created order.
        assertTrue(Ui.texts(detail.window.decorView).containsAll(listOf("收款码", "1.00", "处理中")))

        // no successful trade: the 成功 tab is empty
        screen.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(2)!!.select()
        // The tab at index 2 filters to successful trades. It yields zero rows and switches
        // MultiStateView to its empty state.
        assertEquals(0, rv.iAdapter.itemCount)
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, screen.findViewById<MultiStateView>(R.id.mMSV).viewState)
    }
}
