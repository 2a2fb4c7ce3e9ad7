/*
 * Shows partner lists in a ViewPager whose pages depend on two bundle values and a stored login
 * type. initData sets the action bar title, reads the search type and the partner mode, and then
 * calls initTabs. It must call initTabs last, because initTabs reads the lateinit searchType.
 * initTabs fills parallel title and fragment lists, builds the pager adapter from them and links
 * the tab strip. Views are found through a lazily built id cache. setFirstText and setSecondText
 * write to two text views for other callers.
 */
package com.zaldadex.jiafutong.view.home.activity.header.hbgl

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.view.business.adapter.MyFragmentPagerAdapter
import com.zaldadex.jiafutong.view.home.fragment.header.hbgl.direct.DirectFragment
import com.zaldadex.jiafutong.view.home.fragment.header.hbgl.team.TeamFragment
import com.google.android.material.tabs.TabLayout
import per.goweii.actionbarex.common.ActionBarCommon

class HbglActivity : BackBaseActivity(), HbglContract.View {

    private var pagerAdapter: MyFragmentPagerAdapter? = null
    private val titles = ArrayList<String>(2)
    private val fragments = ArrayList<Fragment>(2)

    /**
     * "TEAM" or "MINE" builds a single page and hides the tab strip. Any other partner value,
     * including null, builds a direct page and a team page and shows the tabs. Example: "TEAM"
     * with login type "0" sets the title to 团队伙伴 and adds one TeamFragment.
     */
    private fun initTabs() {
        titles.clear()
        val loginType = SPUtils.getString("LOGIN_TYPE")
        when (partner) {
            "TEAM" -> {
                // A login type other than "0" or "1" keeps the title set in initData and adds no
                // tab title for this page.
                when (loginType) {
                    "0" -> {
                        (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = "团队伙伴"
                        titles.add("团队伙伴")
                    }
                    "1" -> {
                        (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = "我的服务商"
                        titles.add("我的服务商")
                    }
                }
                fragments.add(TeamFragment(searchType))
                (getCachedView(R.id.mTabLayout) as TabLayout).visibility = View.GONE
            }
            "MINE" -> {
                when (loginType) {
                    "0" -> {
                        (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = "直属伙伴"
                        titles.add("直属伙伴")
                    }
                    "1" -> {
                        (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = "我的团队"
                        titles.add("我的团队")
                    }
                }
                fragments.add(DirectFragment(searchType))
                (getCachedView(R.id.mTabLayout) as TabLayout).visibility = View.GONE
            }
            else -> {
                fragments.add(DirectFragment(searchType))
                fragments.add(TeamFragment(searchType))
                titles.add("直属伙伴")
                titles.add("团队伙伴")
                (getCachedView(R.id.mTabLayout) as TabLayout).visibility = View.VISIBLE
            }
        }

        // Titles and fragments are paired by index, so both lists are filled in the same order,
        // with the direct page before the team page.
        pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        (getCachedView(R.id.mVP) as ViewPager).adapter = pagerAdapter
        pagerAdapter!!.notifyDataSetChanged()
        (getCachedView(R.id.mTabLayout) as TabLayout).setupWithViewPager(getCachedView(R.id.mVP) as ViewPager)
    }

    override fun initData() {
        super.initData()
        val title = getReceivedBundle()?.getString("HOME_TITLE")

        // A missing or blank HOME_TITLE falls back to 直属伙伴; initTabs may overwrite this title
        // afterwards.
        if (title.isNullOrBlank()) {
            (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = "直属伙伴"
        } else {
            (getCachedView(R.id.mABC) as ActionBarCommon).titleTextView.text = title
        }

        // Defaults to "0" when absent and is passed to every fragment that initTabs creates.
        searchType = getReceivedBundle()?.getString("COMMON_STATISTICAL_FRAGMENT_SEARCH_TYPE") ?: "0"
        // Stays null when absent, which selects the two-tab layout in initTabs.
        partner = getReceivedBundle()?.getString("COMMON_STATISTICAL_FRAGMENT_PARTNER")
        initTabs()
    }

    override fun initListeners() {
        super.initListeners()
        (getCachedView(R.id.mABC) as ActionBarCommon).leftIconView.setOnClickListener { finish() }
    }

    fun setFirstText(title: String) {
        (getCachedView(R.id.mTV1) as TextView).text = title
    }

    fun setSecondText(title: String) {
        (getCachedView(R.id.mTV2) as TextView).text = title
    }

    override fun createPresenter(): HbglPresenter? {
        return HbglPresenter()
    }

    /**
     * Assigned in initData before initTabs runs; reading it any earlier throws.
     */
    private lateinit var searchType: String
    private var partner: String? = null
    private var viewCache: HashMap<Int, View>? = null
    fun getCachedView(id: Int): View? {
        // The cache map is created on the first lookup and kept until clearViewCache empties it.
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_hbgl
    }

}
