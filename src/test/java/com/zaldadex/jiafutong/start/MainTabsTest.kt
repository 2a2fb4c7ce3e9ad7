/*
 * Checks both tab hosts after TestServer.login. For each tab it checks the tag and the fragment
 * class, that a second visit shows the same texts as the first, and that back must be pressed
 * twice to leave. tabs() and assertBackTwiceExits are shared by both tests; the service-provider
 * test also checks its home content across returns to the screen.
 */
package com.zaldadex.jiafutong.start

import android.app.Activity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.home.fragment.home2.Home2Fragment
import com.zaldadex.jiafutong.view.income.fragment.income.IncomeFragment
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.mine.fragment.mine.MineFragment
import com.zaldadex.jiafutong.view.mine.fragment.mine3.Mine3Fragment
import com.zaldadex.jiafutong.view.partner.fragment.partner2.Partner2Fragment
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import com.zaldadex.jiafutong.view.serviceProvider.fragment.main.SerProHomeFragment
import com.zaldadex.jiafutong.widgets.MyFragmentTabHost
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.xbanner.XBanner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two tab hosts: merchant MainActivity and ServiceProviderMainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Before
    fun setUp() {
        TestServer.start()
        TestServer.login()
    }

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * Selects tabs 0 until count in turn, twice, with answers on the main looper, and gives the title and the fragment
     * class each shows; the second visit shows what the first did.
     */
    private fun tabs(activity: AppCompatActivity, count: Int): List<Pair<String, Class<*>>> {
        Ui.answersOnLooper()
        val host = activity.findViewById<MyFragmentTabHost>(R.id.tabhost)
        // 2 * count visits through it % count: for count 4 the tabs are selected in the order
        // 0,1,2,3,0,1,2,3, so the second half repeats the first.
        val visits = (0 until 2 * count).map {
            host.currentTab = it % count
            Ui.idle(1)
            val fragment = activity.supportFragmentManager.findFragmentByTag(host.currentTabTag)!!
            Ui.layout(fragment.requireView())
            Triple(host.currentTabTag, fragment.javaClass, Ui.texts(fragment.requireView()))
        }
        // The whole triples are compared, so tag, fragment class and every visible text must
        // match; a tab that shows different texts on return fails here.
        assertEquals(visits.take(count), visits.drop(count))
        // Only tag and class are returned; the texts serve just the repeat check above.
        return visits.take(count).map { it.first to it.second }
    }

    /** The first back press only tells how to leave; a second one within 2 s closes the screen. */
    private fun assertBackTwiceExits(activity: Activity) {
        // The two presses follow each other at once, well inside the two-second window.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", Ui.toast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun merchantMainHostsItsFourTabs() {
        val main = Ui.open(MainActivity::class.java)
        assertEquals(listOf("首页" to Home2Fragment::class.java, "收益" to IncomeFragment::class.java,
            "伙伴" to Partner2Fragment::class.java, "我的" to Mine3Fragment::class.java), tabs(main, 4))
        assertBackTwiceExits(main)
    }

    @Test
    fun serviceProviderMainHostsItsThreeTabs() {
        // LOGIN_TYPE "1" is stored before opening, as a service-provider login would leave it.
        SPUtils.put("LOGIN_TYPE", "1")
        val main = Ui.open(ServiceProviderMainActivity::class.java)
        // coming back reloads the server's home banners; the filter row keeps its five tabs
        repeat(3) {
            if (it > 0) Ui.comeBack(main)
            Ui.layout(main.window.decorView)
            assertEquals(listOf("全部", "今日", "昨日", "本月", "上月"), Ui.texts(main.findViewById(R.id.filter_tablayout)))
            assertEquals(2, (main.findViewById<XBanner>(R.id.anim_banner).getChildAt(0) as ViewPager).adapter!!.count)
        }
        assertEquals(listOf("首页" to SerProHomeFragment::class.java, "伙伴" to Partner2Fragment::class.java,
            "我的" to MineFragment::class.java), tabs(main, 3))
        assertBackTwiceExits(main)
    }
}
