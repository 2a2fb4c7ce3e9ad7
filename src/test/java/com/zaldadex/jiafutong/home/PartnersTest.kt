/*
 * Checks partner management: HbglActivity with its DirectFragment and TeamFragment pages. open()
 * starts the screen with a partner scope and search type "0". The checks read the action bar
 * title, the partners' names from the list adapter's data, and the page fragments. Scope "MINE"
 * and scope "TEAM" each show one page and a fixed title. A null scope shows both pages behind
 * visible tabs, and LOGIN_TYPE "1" in SPUtils changes the MINE title. The last test checks that
 * loading more works again after a refresh has cut into one.
 */
package com.zaldadex.jiafutong.home

import android.os.Bundle
import android.view.View
import com.androidkun.xtablayout.XTabLayout
import com.aspsine.irecyclerview.IRecyclerView
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.texts
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse.DevelopDetailItemInfo
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.home.activity.header.hbgl.HbglActivity
import com.zaldadex.jiafutong.view.home.fragment.header.hbgl.direct.DirectFragment
import com.zaldadex.jiafutong.view.home.fragment.header.hbgl.team.TeamFragment
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import per.goweii.actionbarex.common.ActionBarCommon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Partner management (HbglActivity with DirectFragment / TeamFragment). */
@RunWith(RobolectricTestRunner::class)
class PartnersTest {
    private lateinit var screen: HbglActivity

    @Before
    fun setUp() = Ui.signIn()

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * partner may be null; the null value is put as the scope, and that is the case that shows
     * both pages.
     */
    private fun open(partner: String?) {
        screen = Ui.open(HbglActivity::class.java, Bundle().apply {
            putString("COMMON_STATISTICAL_FRAGMENT_PARTNER", partner)
            putString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE", "0")
        })
    }

    private fun title() = screen.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString()

    /**
     * Reads the adapter's data rather than the views, so rows not laid out still count. Every item
     * is expected to be a DevelopDetailItemInfo.
     */
    private fun names() = (screen.findViewById<IRecyclerView>(R.id.mRV).iAdapter as BaseQuickAdapter<*, *>).data
        .map { (it as DevelopDetailItemInfo).sonOfficeName }

    @Test
    fun directPartnersAreListedKeptOnTapAndFilteredByStatusTabs() {
        open("MINE")
        assertEquals("直属伙伴", title())
        assertEquals(View.GONE, screen.findViewById<TabLayout>(R.id.mTabLayout).visibility)
        assertEquals(listOf("伙伴甲", "伙伴乙"), names())
        // mTV1 shows the partner count, 2 for the two direct partners.
        assertEquals("2", Ui.text(screen, R.id.mTV1))

        // a tap only keeps the partner
        Ui.clickRow(screen.findViewById(R.id.mRV), 2)
        // Row 2 of the wrapped list is expected to be 伙伴甲, the first data item. Its selection goes
        // into the page's bundle under Hbgl_DIRECT_TEAM.
        assertNull(Ui.next(screen))
        val page = screen.supportFragmentManager.fragments.filterIsInstance<DirectFragment>().single()
        assertEquals("伙伴甲", (page.getBundle()!!.getSerializable("Hbgl_DIRECT_TEAM") as DevelopDetailItemInfo).sonOfficeName)

        // this OEM has rights (showStatus "1"): four tabs, 已激活 and 未认证 swap their codes
        val tabs = page.requireView().findViewById<XTabLayout>(R.id.mTabLayout)
        assertEquals(listOf("全部", "已激活", "未激活", "未认证"), texts(tabs))
        // Tab 1 (已激活) leaves only 伙伴甲, and tab 3 (未认证) leaves no partners.
        click(tabs.getChildAt(1))
        assertEquals(listOf("伙伴甲"), names())
        assertTrue("伙伴甲" in Ui.rows(screen.findViewById(R.id.mRV))) // shown, not behind a loading view
        click(tabs.getChildAt(3))
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun scopeAndLoginTypePickPagesAndTitles() {
        open("TEAM")
        assertEquals("团队伙伴", title())
        assertEquals(listOf("伙伴丙"), names())
        Ui.closeAll()

        open(null)
        val tabs = screen.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("直属伙伴", "团队伙伴"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        Ui.closeAll()

        // Stored before the screen opens; only the title changes, and the list stays the same.
        SPUtils.put("LOGIN_TYPE", "1")
        open("MINE")
        assertEquals("我的团队", title())
        assertEquals(listOf("伙伴甲", "伙伴乙"), names())
    }

    @Test
    fun aRecreatedScreenKeepsItsPagesAndTheirType() {
        open(null)
        // After recreation, both restored pages report type "0", the search type that open()
        // passed.
        screen = Ui.recreate(screen)
        val pages = screen.supportFragmentManager.fragments
        assertEquals("0", pages.filterIsInstance<DirectFragment>().single().getOfficeType())
        assertEquals("0", pages.filterIsInstance<TeamFragment>().single().getDevelopType())
    }

    @Test
    fun loadMoreWorksAgainAfterARefreshTookOverALoadMore() {
        // The same steps run for both scopes; the scope is the assertion message. Answers wait on
        // the looper, so the first load-more is still pending when onRefresh starts. After idling,
        // a second onLoadMore must again show the loading text on the footer.
        for (partner in listOf("TEAM", "MINE")) {
            open(partner)
            val page = screen.supportFragmentManager.fragments.filterIsInstance<OnLoadMoreListener>().single()
            val footer = screen.findViewById<IRecyclerView>(R.id.mRV).loadMoreFooterView as LoadMoreFooterView
            Ui.answersOnLooper()
            page.onLoadMore()
            (page as OnRefreshListener).onRefresh()
            Ui.idle()
            page.onLoadMore()
            assertEquals(partner, "加载中…", footer.text.toString())
            Ui.closeAll()
        }
    }
}
