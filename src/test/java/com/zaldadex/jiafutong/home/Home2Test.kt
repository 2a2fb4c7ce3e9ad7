/*
 * Checks that MainActivity's Home2Fragment loads its menus, tabs, banners, notices and cards, and
 * which screen each tap starts. Every test begins with open(), which signs in, opens MainActivity,
 * picks out its one Home2Fragment, and lays out the fragment view once before and once after a
 * single idle step; tearDown then closes the screens. Views are looked up through view() under the
 * fragment's root. Results are read through opened(), whose pair holds the started screen's simple
 * class name and its extras. Tests that need another user, or answers on the looper, close the
 * default screen and call open() again.
 */
package com.zaldadex.jiafutong.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.zxing.client.android.Intents
import com.stx.xhb.xbanner.XBanner
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.clickRow
import com.zaldadex.jiafutong.Ui.texts
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse.NoticeMagListItemInfo
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse.SonMenuItemInfo
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse.ScanCodePayInfo
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.view.home.fragment.home2.Home2Fragment
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.ScanItActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page of MainActivity, Home2Fragment. */
@RunWith(RobolectricTestRunner::class)
class Home2Test {
    /**
     * Replaced on every call to open(), so after a reopen every look-up goes to the new activity
     * and fragment.
     */
    private lateinit var main: MainActivity
    private lateinit var home: Home2Fragment

    @Before
    fun setUp() = open()

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * mobile defaults to TestServer.USER. When onLooper is true, Ui.answersOnLooper is called
     * before Ui.open, so it already applies to whatever the screen does while it opens.
     */
    private fun open(mobile: String = TestServer.USER, onLooper: Boolean = false) {
        Ui.signIn(mobile)
        if (onLooper) Ui.answersOnLooper()
        main = Ui.open(MainActivity::class.java)
        // single() throws if MainActivity holds no Home2Fragment or more than one, so a change in
        // the page set fails here first.
        home = main.supportFragmentManager.fragments.filterIsInstance<Home2Fragment>().single()
        Ui.layout(home.requireView())
        Ui.idle(1)
        Ui.layout(home.requireView())
        Ui.started(main)
    }

    /**
     * Searches only below the fragment's root view. The type T comes from the caller, so a wrong
     * type fails where the result is used.
     */
    private fun <T : View> view(id: Int): T = home.requireView().findViewById(id)

    /**
     * Reads only from main. Screens started by another activity, such as the hub in the menus
     * test, are read with Ui.next on that activity instead.
     */
    private fun opened() = Ui.next(main)

    /** Taps top action [index]; the page ignores taps within a second (of wall time) of the last one. */
    private fun tapTop(index: Int) {
        // Waiting a full second before every tap keeps each tap outside the page's repeat window.
        // A test with four tapTop calls therefore takes at least four seconds.
        Thread.sleep(1000)
        clickRow(view(R.id.mTopRV), index)
    }

    /**
     * Reads the tab texts in tab order; getTabAt is non-null for every index below tabCount.
     */
    private fun tabs() = view<TabLayout>(R.id.mTabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    @Test
    fun openingLoadsMenuTabsBannersNoticesAndCards() {
        // Menu order matters: the menus test taps rows 0, 2, 3 and 5 of this list.
        assertEquals(listOf("聚合支付", "贷款", "办卡", "伙伴管理", "邀请好友", "活动"), texts(view(R.id.mCenterRV)))
        // own-merchant menus become tabs, except 8005/8006
        assertEquals(listOf("贷款", "办卡"), tabs())
        // Only the first business page's item is expected under mVP.
        assertEquals(listOf("示例贷款"), texts(view(R.id.mVP)))
        // The XBanner's first child is its ViewPager. A count of 2 matches the two banners that
        // are tapped in the menus test.
        assertEquals(2, (view<XBanner>(R.id.mBanner).getChildAt(0) as ViewPager).adapter!!.count)
        val notices = view<ViewGroup>(R.id.mMarqueeView)
        assertEquals(listOf("系统维护通知", "新功能上线"), (0 until notices.childCount).map { (notices.getChildAt(it) as TextView).text.toString() })
        // the last card of the list pays scanned codes
        assertEquals("C2", home.getBindUid())

        // Event code 1000022 with refresh set, followed by refreshData, reloads the page. The tabs
        // must still be the same two afterwards, so the reload must not append to them; appending
        // would give four.
        EventBus.getDefault().post(CashAccountEvent().apply { code = 1000022; refresh = true })
        home.refreshData()
        assertEquals(listOf("贷款", "办卡"), tabs())
    }

    @Test
    fun firstBusinessPageShowsItsItemsWhenAnswersComeOnTheLooper() {
        // Drops the screen that setUp opened, so the page is opened again with answers on the
        // looper.
        Ui.closeAll()
        open(onLooper = true)
        assertEquals(listOf("示例贷款"), texts(view(R.id.mVP)))
    }

    @Test
    fun topActionsFollowTheMerchantStatusAndIgnoreQuickRepeats() {
        // Top row order: 0 pays, 1 collects, 2 scans, 3 opens the card bag.
        tapTop(1)
        assertEquals("CollectActivity", opened()!!.first)
        tapTop(3)
        assertEquals("CardBagActivity", opened()!!.first)
        // After the wait, row 0 is tapped once by tapTop and again at once by performClick.
        // Exactly one PaymentActivity start may follow, so the second read must be null.
        tapTop(0)
        view<RecyclerView>(R.id.mTopRV).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("PaymentActivity", shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.'))
        assertNull(shadowOf(main).nextStartedActivity)

        Ui.closeAll()
        // With the unverified user, row 0 leads to ID verification, and the extras name the home
        // fragment as the source.
        open(Ui.UNVERIFIED)
        tapTop(0)
        val (cls, extras) = opened()!!
        assertEquals("IDVerifyActivity", cls)
        assertEquals("HOME_FRAGMENT", extras!!.getString("CASH_COME_SOURCE"))
    }

    @Test
    fun scannedCodeOpensThePayScreenWithTheLastCard() {
        // Both permissions are granted first; the test expects the scan tap to start
        // ScanItActivity for a result right away.
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        tapTop(2)
        // The first scan is answered with RESULT_CANCELED. opened() is called beforehand and its
        // value is dropped, so the null check after the result only concerns what the cancel led
        // to.
        val cancelled = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanItActivity::class.java.name, cancelled.intent.component!!.className)
        opened()
        shadowOf(main).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        assertNull(opened())

        tapTop(2)
        val scan = shadowOf(main).nextStartedActivityForResult
        opened()
        // The scanned text is expected back unchanged as qrCodeUrl in the pay info.
        val code = "https://pay.example/qr?name=A&amount=2.00"
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        val (cls, extras) = opened()!!
        assertEquals("ScanResultActivity", cls)
        val info = extras!!.getSerializable("HOME_GOTO_SCAN_PAYMENT") as ScanCodePayInfo
        assertEquals(code, info.qrCodeUrl)
        // The card number belongs to the last card, the same one whose uid "C2" the loading test
        // reads from getBindUid.
        assertEquals("6250000000000002", info.cardNo)
    }

    @Test
    fun menusBannersNoticesAndItemsOpenTheirScreens() {
        val menus = view<RecyclerView>(R.id.mCenterRV)
        // Row 2 is 办卡 in the list checked above. Its screen receives the menu itself, with uid M3.
        clickRow(menus, 2)
        val card = opened()!!
        assertEquals("OnlineApplicationCardActivity", card.first)
        assertEquals("M3", (card.second!!.getSerializable("HOME_APP_MENU_INFO_ITEM") as HomePageMenuInfo).uid)
        clickRow(menus, 0)
        // the hub knows the merchant is verified: its 付款码 opens the payment code
        val hub = Ui.follow(main)
        // The first value from the hub is dropped, so the next read shows only what the tap on the
        // hub's top row started.
        Ui.next(hub)
        clickRow(hub.findViewById(R.id.mTopRV), 0)
        assertEquals("PaymentActivity", Ui.next(hub)!!.first)
        clickRow(menus, 3)
        val partners = opened()!!
        assertEquals("HbglActivity", partners.first)
        assertEquals("伙伴管理", partners.second!!.getString("HOME_TITLE"))
        // Row 5 is 活动; it opens a web page whose address travels in web_url.
        clickRow(menus, 5)
        assertEquals("http://img.example/event.html", opened()!!.second!!.getString("web_url"))

        val pager = view<XBanner>(R.id.mBanner).getChildAt(0) as ViewPager
        // instantiateItem builds the page view for banner 0 so it can be clicked without swiping
        // the pager.
        click(pager.adapter!!.instantiateItem(pager, 0) as View)
        val picture = opened()!!
        assertEquals("BannerPictureActivity", picture.first)
        assertEquals("详情", picture.second!!.getString("Banner_FRAGMENT_URL_TITLE"))
        click(pager.adapter!!.instantiateItem(pager, 1) as View)
        assertEquals("HbglActivity", opened()!!.first)

        // The first marquee child is the first notice checked in the loading test.
        click(view<ViewGroup>(R.id.mMarqueeView).getChildAt(0))
        val notice = opened()!!
        assertEquals("NoticeDetailActivity", notice.first)
        assertEquals("系统维护通知", (notice.second!!.getSerializable("NOTICE_ITEM_INFO") as NoticeMagListItemInfo).ntsName)
        click(view(R.id.mMessage))
        assertEquals("ReportActivity", opened()!!.first)
        click(view(R.id.mNoticeList))
        assertEquals("NoticeActivity", opened()!!.first)
        click(view(R.id.mRightHere))
        assertEquals("MaterialShareActivity", opened()!!.first)
        // registered, but the click handler has no branch for it
        click(view(R.id.mInvite))
        assertNull(opened())

        // The business items list is the mRV nested inside mVP; row 0 carries the item 示例贷款.
        clickRow(view<View>(R.id.mVP).findViewById(R.id.mRV), 0)
        val (spread, item) = opened()!!
        assertEquals("SpreadActivity", spread)
        assertTrue((item!!.getSerializable("HOME_BUSINESS_ITEM_INFO") as SonMenuItemInfo).goodsName == "示例贷款")
    }
}
