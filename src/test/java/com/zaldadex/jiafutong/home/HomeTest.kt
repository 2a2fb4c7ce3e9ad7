/*
 * Checks HomeFragment, the older home page, by hosting a new instance full screen on a
 * YqhbActivity. host() signs in, adds the fragment with commitNow and idles once, so its view
 * exists when setUp reads it. setUp then starts a pull refresh and lays out the list, whose
 * Home3Adapter is expected to hold one row each of types 1, 2 and 3. Rows nested in that list are
 * read through inList(), which lays the list out again before each look-up. Several tests call
 * fragment methods directly (showAppMenu, onActivityResult, onMenuTagClick) to reach a branch
 * without a real tap or scan.
 */
package com.zaldadex.jiafutong.home

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.google.zxing.client.android.Intents
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.clickRow
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.texts
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageAppMenuInfo
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse.NoticeMagListItemInfo
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse.SonMenuItemInfo
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.view.home.adapter.Home3Adapter
import com.zaldadex.jiafutong.view.home.activity.header.yqhb.YqhbActivity
import com.zaldadex.jiafutong.view.home.fragment.home.HomeFragment
import com.sunfusheng.marqueeview.MarqueeView
import com.stx.xhb.xbanner.XBanner
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older home page, HomeFragment. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Replaced when a test hosts a new fragment for another user.
     */
    private lateinit var home: HomeFragment
    /**
     * The outer multi-type list; menus, banner, notices and business items are all found inside
     * its rows.
     */
    private lateinit var list: IRecyclerView

    @Before
    fun setUp() {
        home = host(TestServer.USER)
        list = home.requireView().findViewById(R.id.mRV)
        // pull to refresh: merchant status -> app menu -> banner mould -> notices -> business items
        home.requireView().findViewById<SmartRefreshLayout>(R.id.mSRL).autoRefresh()
        // Laid out after the refresh so the rows' nested views exist for findViewById.
        Ui.layout(list)
    }

    @After
    fun tearDown() = Ui.closeAll()

    /** Shows a new HomeFragment full screen on a plain screen, for [mobile]. */
    private fun host(mobile: String): HomeFragment {
        Ui.signIn(mobile)
        val fragment = HomeFragment()
        // commitNow, unlike commit, attaches the fragment before returning, so requireView in
        // setUp does not throw. android.R.id.content makes the fragment fill the activity window.
        Ui.open(YqhbActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Ui.idle(1)
        return fragment
    }

    /**
     * Lays the list out before every look-up, so rows changed since the last layout, such as after
     * showAppMenu, are bound.
     */
    private fun inList(id: Int): RecyclerView = list.also { Ui.layout(it) }.findViewById(id)

    /**
     * Reads from whichever activity hosts the current fragment.
     */
    private fun opened() = next(home.requireActivity())

    @Test
    fun refreshBuildsMenuBannerNoticesAndBusinessItems() {
        // One row of each type: 1 is the menu, 2 the banner and notices, 3 the business items.
        assertEquals(listOf(1, 2, 3), (list.iAdapter as Home3Adapter).data.map { it.itemType })
        // The top-row indices used in topActionsFollowTheMerchantStatus map to these four actions
        // in this order.
        assertEquals(listOf("付款码", "收款码", "扫一扫", "卡包"), texts(home.requireView().findViewById(R.id.mTopRV)))
        assertEquals(listOf("聚合支付", "贷款", "办卡", "伙伴管理", "邀请好友", "活动"), texts(inList(R.id.mMultiItem1RV)))
        val notices = list.findViewById<MarqueeView<Any>>(R.id.mNoticeMV)
        assertEquals(listOf("系统维护通知", "新功能上线"), (0 until notices.childCount).map { (notices.getChildAt(it) as TextView).text.toString() })
        // the items of the last own-merchant menu (办卡)
        assertEquals(listOf("示例卡一", "示例卡二"), texts(inList(R.id.mRV3)))

        // event 1000022 reloads the page without doubling it
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000022; refresh = true })
        // Still three rows after the event; a reload that added to the data would give six.
        assertEquals(listOf(1, 2, 3), (list.iAdapter as Home3Adapter).data.map { it.itemType })
    }

    @Test
    fun moreThanEightAppsShowSevenAndMoreWhichOpensTheFullMenu() {
        // Twelve apps, each with tag "900n" and name 应用n.
        val apps = (1..12).map { HomePageMenuInfo("U$it", "", "1", "900$it", "1", "1", "应用$it", "$it", "", "", 0) }
        home.showAppMenu(HomePageAppMenuInfo("0000", "", apps))
        Ui.layout(list)
        // Above eight apps, the menu shows the first seven and puts 更多 in the eighth cell. With 12
        // apps that gives 应用1 to 应用7 followed by 更多, so 更多 is row 7.
        assertEquals((1..7).map { "应用$it" } + "更多", texts(inList(R.id.mMultiItem1RV)))
        clickRow(inList(R.id.mMultiItem1RV), 7)
        val (cls, extras) = opened()!!
        assertEquals("MoreMenuActivity", cls)
        // The full menu receives the merchant status, which is "2" for the default user.
        assertEquals("2", extras!!.getString("MERCHANT_AUTH_STATUS"))
    }

    @Test
    fun topActionsFollowTheMerchantStatus() {
        val top = home.requireView().findViewById<RecyclerView>(R.id.mTopRV)
        clickRow(top, 0)
        assertEquals("PaymentActivity", opened()!!.first)
        // status "2" is not an individual merchant: collect and scan go to company access
        clickRow(top, 1)
        // Rows 1 and 2 both lead to CompanyAccessActivity for status "2".
        assertEquals("CompanyAccessActivity", opened()!!.first)
        clickRow(top, 2)
        assertEquals("CompanyAccessActivity", opened()!!.first)
        clickRow(top, 3)
        assertEquals("CardBagActivity", opened()!!.first)

        // a user without real name is sent to verification whatever the action
        Ui.closeAll()
        home = host(Ui.UNVERIFIED)
        // Row 3 is 卡包, which needs no verification for the default user; it is used to show that
        // the unverified user is redirected even there.
        clickRow(home.requireView().findViewById(R.id.mTopRV), 3)
        val (cls, extras) = opened()!!
        assertEquals("IDVerifyActivity", cls)
        assertEquals("HOME_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))
    }

    @Test
    fun scannedCodeOpensTheWebPageThenToldTheResult() {
        // 1001 is the request code the fragment handles for a scan result. The scanned text here
        // asks for 1.00.
        home.onActivityResult(1001, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "https://pay.example/qr?name=A&amount=1.00"))
        val (cls, extras) = opened()!!
        assertEquals("WebViewActivity", cls)
        // The web page opened is a fixed app address, not the scanned one; the scanned code only
        // goes into the payment request.
        assertEquals("https://app.example/#/serveAgreement", extras!!.getString("SCANIT"))
        assertEquals("请确认付款", Ui.toast())
        // the payment went out with the last credit card (cardType "1") as bindUid
        assertEquals("C2", home.getBindUid())

        // A cancelled scan shows a retry toast and starts nothing.
        home.onActivityResult(1001, Activity.RESULT_CANCELED, null)
        assertEquals("请重新尝试!", Ui.toast())
        assertNull(opened())
    }

    @Test
    fun menuItemsAndBannersOpenTheirScreens() {
        // the hub knows the merchant is verified: its 付款码 opens the payment code
        clickRow(inList(R.id.mMultiItem1RV), 0)
        val hub = Ui.follow(home.requireActivity())
        next(hub)
        clickRow(hub.findViewById(R.id.mTopRV), 0)
        assertEquals("PaymentActivity", next(hub)!!.first)
        clickRow(inList(R.id.mMultiItem1RV), 2)
        val (cls, extras) = opened()!!
        assertEquals("OnlineApplicationCardActivity", cls)
        assertEquals("M3", (extras!!.getSerializable("HOME_APP_MENU_INFO_ITEM") as HomePageMenuInfo).uid)
        // Row 4 is 邀请好友 and row 5 is 活动; the latter passes its menu name as the web title.
        clickRow(inList(R.id.mMultiItem1RV), 4)
        assertEquals("YqhbActivity", opened()!!.first)
        clickRow(inList(R.id.mMultiItem1RV), 5)
        assertEquals("活动", opened()!!.second!!.getString("web_title"))

        // banner 1 shows a picture, banner 2 routes by its tag
        val pager = list.findViewById<XBanner>(R.id.mBanner).getChildAt(0) as ViewPager
        // Banner 0 passes its detail picture address to the picture screen. Banner 1 is tagged to
        // partner management.
        click(pager.adapter!!.instantiateItem(pager, 0) as View)
        val picture = opened()!!
        assertEquals("BannerPictureActivity", picture.first)
        assertEquals("http://img.example/banner1_detail.png", picture.second!!.getString("Banner_FRAGMENT_URL_PIC"))
        click(pager.adapter!!.instantiateItem(pager, 1) as View)
        assertEquals("HbglActivity", opened()!!.first)

        // Row 0 of the business items is the first card of the 办卡 menu.
        clickRow(inList(R.id.mRV3), 0)
        val (spread, item) = opened()!!
        assertEquals("SpreadActivity", spread)
        assertEquals("示例卡一", (item!!.getSerializable("HOME_BUSINESS_ITEM_INFO") as SonMenuItemInfo).goodsName)
    }

    @Test
    fun menuTagsRouteToTheirScreens() {
        // Most screens are reached by both a short tag and a "900n" tag. Exceptions: 8 reaches
        // only ChoiceBrandActivity; 9005, 9010 and 9011 have no short tag; 9008 and 11 share
        // TerminalBindingActivity.
        val routes = mapOf("1" to "HbglActivity", "9003" to "HbglActivity", "2" to "MineRightsActivity", "9004" to "MineRightsActivity",
            "3" to "ExerciseListActivity", "9009" to "ExerciseListActivity", "4" to "SpcgActivity", "9001" to "SpcgActivity",
            "5" to "ReportActivity", "9006" to "ReportActivity", "6" to "MerchantListActivity", "9007" to "MerchantListActivity",
            "7" to "YqhbActivity", "9002" to "YqhbActivity", "8" to "ChoiceBrandActivity", "9005" to "ScoreActivity",
            "9008" to "TerminalBindingActivity", "11" to "TerminalBindingActivity", "9010" to "CollegeActivity", "9011" to "MyRightsActivity")
        routes.forEach { (tag, screen) ->
            home.onMenuTagClick(tag, "T$tag")
            val (cls, extras) = opened()!!
            // The tag is the assertion message, so a failure names the tag that routed wrongly.
            assertEquals(tag, screen, cls)
            // The title passed to onMenuTagClick arrives unchanged, for example tag "3" gives
            // HOME_TITLE "T3".
            assertEquals("T$tag", extras!!.getString("HOME_TITLE"))
        }
        // An unknown tag starts nothing, but its title is still stored in the fragment's bundle.
        home.onMenuTagClick("404", "未知")
        assertEquals(null, opened())
        assertEquals("未知", home.getBundle()!!.getString("HOME_TITLE"))
    }

    @Test
    fun headerIconsAndNoticesOpenTheirScreens() {
        click(home.requireView().findViewById(R.id.mMessage))
        assertEquals("NoticeActivity", opened()!!.first)
        click(home.requireView().findViewById(R.id.mListen))
        assertEquals("ReportActivity", opened()!!.first)
        click(home.requireView().findViewById(R.id.mInvite))
        assertEquals("MaterialShareActivity", opened()!!.first)
        click(list.findViewById<MarqueeView<Any>>(R.id.mNoticeMV).getChildAt(1))
        val (cls, extras) = opened()!!
        assertEquals("NoticeDetailActivity", cls)
        assertEquals("新功能上线", (extras!!.getSerializable("NOTICE_ITEM_INFO") as NoticeMagListItemInfo).ntsName)
    }
}
