/*
 * Checks the business item promotion screen, the secondary menu, the card hub and the banner
 * detail page, each opened directly with a hand-built extra. card and loan are menu infos with bus
 * codes 8002 and 8003, and item() builds one business item whose promotion address is the only
 * part that varies. Every test signs in and grants the storage permissions first. The checks read
 * action bar texts, field texts, the QR bitmap and the toasts shown when sharing fails. Screens
 * started by a tap are read with next() on the screen that started them.
 */
package com.zaldadex.jiafutong.home

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.clickRow
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.texts
import com.zaldadex.jiafutong.Ui.toast
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse.SonMenuItemInfo
import com.zaldadex.jiafutong.utils.DensityUtil
import com.zaldadex.jiafutong.view.home.activity.footer.banner.BannerDetailActivity
import com.zaldadex.jiafutong.view.home.activity.increment.spread.SpreadActivity
import com.zaldadex.jiafutong.view.home.activity.more.level.SecondaryMenuActivity
import com.zaldadex.jiafutong.view.home.activity.more.onlineApplicationCard.OnlineApplicationCardActivity
import per.goweii.actionbarex.common.ActionBarCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Business items and their promotion, and the banner detail page. */
@RunWith(RobolectricTestRunner::class)
class PromotionTest {
    /**
     * The hub test passes card in and expects an equal value back in the secondary menu extras.
     */
    private val card = HomePageMenuInfo("M3", "", "0", "8002", "0", "1", "办卡", "3", "", "", 0)
    private val loan = HomePageMenuInfo("M2", "", "0", "8003", "0", "1", "贷款", "2", "", "", 0)

    /**
     * Builds 示例卡一 with total amount "1" in 万, rights "5" in 元 and level "1". Only url varies: a
     * real address, or "" for an item that cannot be promoted.
     */
    private fun item(url: String?) = SonMenuItemInfo("示例卡一", url, "", "首年免年费", "示例说明", "60", "元", "每张", "1", "万", "5", "元", "1", "1")

    @Before
    fun setUp() {
        Ui.signIn()
        // Granted before every test, so screens that use storage need no permission prompt.
        Ui.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = Ui.closeAll()

    private fun bar(screen: android.app.Activity) = screen.findViewById<ActionBarCommon>(R.id.mABC)

    @Test
    fun spreadShowsTheItemWithItsCodeAndAppliesOnTheWeb() {
        val spread = Ui.open(SpreadActivity::class.java, Bundle().apply { putSerializable("HOME_BUSINESS_ITEM_INFO", item("http://img.example/card1.html")) })
        assertEquals("示例卡一", bar(spread).titleTextView.text.toString())
        // a 万 unit is shown, a 元 unit is not
        assertEquals(listOf("1 万", "每张", "5", "权益:V1"), listOf(R.id.mTotalAmt, R.id.mSpreadAmt, R.id.mRightsAmt, R.id.mLevel).map { text(spread, it) })
        val qr = (spread.findViewById<ImageView>(R.id.mIV).drawable as BitmapDrawable).bitmap
        // The QR bitmap is 185 dp wide, converted to pixels for this screen's density.
        assertEquals(DensityUtil.dp2px(spread, 185f), qr.width)

        // Applying opens a web page with the item's name as title and its address as URL.
        click(spread.findViewById(R.id.mApply))
        val (cls, extras) = next(spread)!!
        assertEquals("WebViewActivity", cls)
        assertEquals("示例卡一", extras!!.getString("web_title"))
        assertEquals("http://img.example/card1.html", extras.getString("web_url"))

        // sharing needs WeChat
        click(bar(spread).rightIconView)
        // No WeChat client is present in the test device, so sharing stops with this toast.
        assertEquals("当前设备没有安装微信客户端！", toast())
    }

    @Test
    fun itemWithoutAddressCannotBeShared() {
        val spread = Ui.open(SpreadActivity::class.java, Bundle().apply { putSerializable("HOME_BUSINESS_ITEM_INFO", item("")) })
        // An empty address gives no QR bitmap, and sharing stops with the address toast.
        assertFalse(spread.findViewById<ImageView>(R.id.mIV).drawable is BitmapDrawable)
        click(bar(spread).rightIconView)
        assertEquals("推广地址异常，暂不支持推广", toast())
    }

    @Test
    fun secondaryMenuListsTheMenuItemsInOneTab() {
        // The card menu yields one tab, named after the menu.
        val menu = Ui.open(SecondaryMenuActivity::class.java, Bundle().apply { putSerializable("HOME_APP_MENU_INFO_ITEM", card) })
        assertEquals("办卡", bar(menu).titleTextView.text.toString())
        val tabs = menu.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("办卡"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = menu.findViewById<RecyclerView>(R.id.mRV)
        Ui.layout(list)
        assertEquals(listOf("示例卡一", "示例卡二"), texts(list))
        // Row 1 is the second item, 示例卡二.
        clickRow(list, 1)
        val (cls, extras) = next(menu)!!
        assertEquals("SpreadActivity", cls)
        assertEquals("示例卡二", (extras!!.getSerializable("HOME_BUSINESS_ITEM_INFO") as SonMenuItemInfo).goodsName)

        // the menu has no link to share
        click(bar(menu).rightIconView)
        assertEquals("推广地址异常，暂不支持推广", toast())

        // a rotation keeps the tab and its items
        val recreated = Ui.recreate(menu)
        assertEquals(listOf("示例卡一", "示例卡二"), texts(recreated.findViewById<RecyclerView>(R.id.mRV).also { Ui.layout(it) }))
    }

    @Test
    fun cardHubShowsOrderCountsBannerAndPickedItems() {
        val hub = Ui.open(OnlineApplicationCardActivity::class.java, Bundle().apply { putSerializable("HOME_APP_MENU_INFO_ITEM", card) })
        assertEquals("网申办卡", bar(hub).titleTextView.text.toString())
        // The personal and group recommendation counts are expected to be 3 and 1.
        assertEquals(listOf("3", "1"), listOf(text(hub, R.id.mMyRecommendNumb), text(hub, R.id.mGropRecommendNumb)))
        val list = hub.findViewById<RecyclerView>(R.id.mRV1)
        Ui.layout(list)
        val best = list.findViewById<RecyclerView>(R.id.mRV3)
        // The picked list holds 示例卡一 but not 示例卡二, so it is not a copy of the full item list.
        assertTrue("示例卡一" in texts(best))
        assertFalse("示例卡二" in texts(best))

        clickRow(best, 0)
        assertEquals("SpreadActivity", next(hub)!!.first)
        // mll opens the secondary menu for the same menu that the hub was given.
        click(list.findViewById(R.id.mll))
        val (menuScreen, menu) = next(hub)!!
        assertEquals("SecondaryMenuActivity", menuScreen)
        assertEquals(card, menu!!.getSerializable("HOME_APP_MENU_INFO_ITEM"))
        click(bar(hub).rightTextView)
        val (orders, extras) = next(hub)!!
        assertEquals("RiseDetailStatusActivity", orders)
        // The orders screen gets the title 办卡订单, query and search type "0", and the menu's bus
        // code 8002.
        assertEquals(listOf("办卡订单", "0", "0", "8002"), listOf("TITLE", "QUERY_TYPE", "SEARCH_TYPE", "BUS_CODE")
            .map { extras!!.getString("COMMON_STATISTICAL_FRAGMENT_$it") })

        Ui.closeAll()
        // The loan menu changes both the title and the orders label.
        val loans = Ui.open(OnlineApplicationCardActivity::class.java, Bundle().apply { putSerializable("HOME_APP_MENU_INFO_ITEM", loan) })
        assertEquals(listOf("信用贷款", "贷款订单"), listOf(bar(loans).titleTextView.text.toString(), bar(loans).rightTextView.text.toString()))
    }

    @Test
    fun bannerDetailShowsThePicture() {
        // Opened with no extras; the picture is still expected to load as a bitmap.
        val detail = Ui.open(BannerDetailActivity::class.java)
        assertEquals("详情", bar(detail).titleTextView.text.toString())
        assertTrue(detail.findViewById<ImageView>(R.id.mIV).drawable is BitmapDrawable)
    }
}
