/*
 * Sets up four bottom tabs, each built from the title, selector icon and fragment class at the
 * same index of three parallel arrays. The shown tab is kept fresh by calling its fragment's own
 * reload method whenever the tab changes or the screen resumes. Leaving by the back key takes two
 * presses within two seconds, and an upgrade check runs whenever the view is set up.
 */
package com.zaldadex.jiafutong.view.main.activity.main

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.view.home.fragment.home2.Home2Fragment
import com.zaldadex.jiafutong.view.income.fragment.income.IncomeFragment
import com.zaldadex.jiafutong.view.mine.fragment.mine3.Mine3Fragment
import com.zaldadex.jiafutong.view.partner.fragment.partner2.Partner2Fragment
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Describe: 用户/商户主页 (LOGIN_TYPE "0"), the tab host like ServiceProviderMainActivity.
 */
class MainActivity : BackBaseActivity() {

    private var lastBackPressTime: Long = 0
    // The titles double as tab tags, and refreshCurrentFragment finds the shown fragment by the
    // current tab tag, so changing a title also changes the tag that lookup uses.
    private val tabTitles = arrayOf("首页", "收益", "伙伴", "我的")
    private val tabIcons = intArrayOf(
        R.drawable.main_bottom_menu_home_selector,
        R.drawable.main_bottom_menu_income_selector,
        R.drawable.main_bottom_menu_partner_selector,
        R.drawable.main_bottom_menu_mine_selector
    )
    // Read with the same index as tabTitles in initTabs, so all three arrays must keep the same
    // length and order.
    private val tabFragments: Array<Class<out BaseFragment>?> = arrayOf(
        Home2Fragment::class.java,
        IncomeFragment::class.java,
        Partner2Fragment::class.java,
        Mine3Fragment::class.java
    )

    override fun initView() {
        super.initView()
        // The host must be bound to the fragment manager and the content container before initTabs
        // adds any tab.
        tabhost?.init(this, supportFragmentManager, R.id.realtabcontent)
        tabhost?.tabWidget?.dividerDrawable = null
        tabhost?.setBackgroundColor(resources.getColor(R.color.white))
        initTabs()
        tabhost?.currentTab = 0
        // The change listener is set only after the first tab is selected, so later switches are
        // refreshed here while onResume also refreshes the shown tab.
        tabhost?.setOnTabChangedListener {
            refreshCurrentFragment()
        }
        Beta.checkUpgrade()
    }

    private fun initTabs() {
        for (i in tabTitles.indices) {
            // Each tab needs its own indicator view, so one is inflated per title.
            val view = LayoutInflater.from(this).inflate(R.layout.tab_item, null)
            view.findViewById<TextView>(R.id.tabText).text = tabTitles[i]
            view.findViewById<ImageView>(R.id.tabImage).setImageResource(tabIcons[i])
            val tabSpec: TabHost.TabSpec? = tabhost?.newTabSpec(tabTitles[i])?.setIndicator(view)
            tabhost?.addTab(tabSpec!!, tabFragments[i], null)
        }
    }

    override fun onBackPressed() {
        // Example: a press at 10000 ms shows the toast; a next press at 11500 ms passes 10000 +
        // 2000 > 11500 and leaves; a next press at 12500 ms fails, shows the toast again and
        // becomes the new reference.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            showToast(resources.getString(R.string.main_click_logout))
        }
        // Updated after every press, whether it left or not.
        lastBackPressTime = System.currentTimeMillis()
    }

    private fun refreshCurrentFragment() {
        // The lookup can return null, for instance before the tab's fragment is added; null
        // matches no branch and nothing is reloaded. IncomeFragment reloads with loadAccountInfo,
        // the others with refreshData.
        when (val fragment = supportFragmentManager.findFragmentByTag(tabhost?.currentTabTag)) {
            is Home2Fragment -> fragment.refreshData()
            is IncomeFragment -> fragment.loadAccountInfo()
            is Partner2Fragment -> fragment.refreshData()
            is Mine3Fragment -> fragment.refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCurrentFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_main
}
