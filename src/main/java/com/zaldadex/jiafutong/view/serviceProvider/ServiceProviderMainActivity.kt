/*
 * Builds a three-tab bottom navigation on a MyFragmentTabHost and refreshes the data of whichever
 * fragment is showing. Each tab is built from the same index in three parallel arrays: a title, an
 * icon and a fragment class. The shown fragment is refreshed whenever the tab changes and whenever
 * the activity resumes. The activity also starts an upgrade check through Beta and requires two
 * back presses within two seconds to exit.
 */
package com.zaldadex.jiafutong.view.serviceProvider

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.view.mine.fragment.mine.MineFragment
import com.zaldadex.jiafutong.view.partner.fragment.partner2.Partner2Fragment
import com.zaldadex.jiafutong.view.serviceProvider.fragment.main.SerProHomeFragment
import com.zaldadex.jiafutong.widgets.MyFragmentTabHost
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_main.*

class ServiceProviderMainActivity :
    BackBaseActivity() {

    // Starts at 0, so the first back press always falls outside the two-second window and only
    // shows the toast.
    private var lastBackPressTime: Long = 0
    // Index i of this array, tabIcons and tabFragments together make one tab, so the three must
    // stay the same length; the title also becomes the tab tag used later to look up the fragment.
    private val tabTitles = arrayOf("首页", "伙伴", "我的")
    private val tabIcons = intArrayOf(
        R.drawable.main_bottom_menu_home_selector,
        R.drawable.main_bottom_menu_partner_selector,
        R.drawable.main_bottom_menu_mine_selector
    )
    private val tabFragments: Array<Class<out BaseFragment>?> = arrayOf(
        SerProHomeFragment::class.java,
        Partner2Fragment::class.java,
        MineFragment::class.java
    )


    override fun initView() {
        super.initView()
        // init must run before any addTab call; the host places the tab fragments in the
        // realtabcontent container.
        tabhost?.init(this, supportFragmentManager, R.id.realtabcontent)

        // 隐藏系统自带的中间竖线
        tabhost?.tabWidget?.dividerDrawable = null

        // 设置TabHost背景为白色
        tabhost?.setBackgroundColor(resources.getColor(R.color.white))

        initTabs()

        // The listener is attached after tab 0 is selected, so this first selection does not
        // trigger a refresh through it; onResume covers that case.
        tabhost?.currentTab = 0
        tabhost?.setOnTabChangedListener {
            refreshCurrentFragment()
        }

        Beta.checkUpgrade()
    }

    private fun initTabs() {
        for (i in tabTitles.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.tab_item, null)
            val tabText = view.findViewById<TextView>(R.id.tabText)
            tabText.text = tabTitles[i]
            val tabImage = view.findViewById<ImageView>(R.id.tabImage)
            tabImage.setImageResource(tabIcons[i])

            val tabSpec: TabHost.TabSpec? = tabhost?.newTabSpec(tabTitles[i])?.setIndicator(view)
            tabhost?.addTab(tabSpec!!, tabFragments[i], null)

            tabhost?.setClipChildren(false)
            tabhost?.setTag(i)
        }
    }

    override fun createPresenter(): BasePresenter<MvpView>? = null

    override fun onBackPressed() {
        // The timestamp is updated on every press: a press at 10000 ms and another at 11500 ms
        // exits, because 12000 > 11500, while a second press at 12500 ms only shows the toast
        // again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            showToast(resources.getString(R.string.main_click_logout))
        }
        lastBackPressTime = System.currentTimeMillis()
    }

    private fun refreshCurrentFragment() {
        val currentTag = tabhost?.currentTabTag
        // The lookup uses the tab title as the tag; if no fragment is attached yet it returns
        // null, which matches no branch below.
        val fragment = supportFragmentManager.findFragmentByTag(currentTag)

        when (fragment) {
            is SerProHomeFragment -> {
                fragment.refreshData()
            }

            is Partner2Fragment -> {
                fragment.refreshData()
            }

            is MineFragment -> {
                fragment.refreshData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCurrentFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_main

}
