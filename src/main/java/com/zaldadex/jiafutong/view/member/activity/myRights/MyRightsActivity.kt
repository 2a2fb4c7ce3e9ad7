/*
 * Asks its presenter for the user's rights per business and, on the reply, pages one
 * MyRightsFragment per business in a view pager. The business list is kept as screen state so
 * refreshMaxLevel can later look up a business's reached level and that level's index in the
 * business's level list. Before the first reply the list is empty, and those answers stay "0" and
 * 0.
 */
package com.zaldadex.jiafutong.view.member.activity.myRights

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.model.data.member.BusRgtInfoResponse
import com.zaldadex.jiafutong.view.member.fragment.myRights.MyRightsFragment
import kotlinx.android.synthetic.main.member_activity_my_rights.*

/**
 * 我的权益: one MyRightsFragment page per business.
 */
class MyRightsActivity : BackBaseActivity(), MyRightsHostContract.View {

    // Backs both the pager adapter and refreshMaxLevel; it is refilled in place on each reply.
    private val busInfoList = ArrayList<BusRgtInfoResponse.BusInfoItem>()
    private var maxLevel: String? = "0"
    private var selectedPosition = 0

    override fun getLayoutId(): Int = R.layout.member_activity_my_rights

    override fun createPresenter(): MyRightsHostPresenter? = MyRightsHostPresenter()

    override fun initView() {
        super.initView()
        setTitleText("我的权益")
    }

    override fun loadData() {
        super.loadData()
        (getPresenter() as MyRightsHostPresenter?)?.loadBusRgtInfo()
    }

    override fun showBusRgtInfo(info: BusRgtInfoResponse.BusRgtInfo) {
        busInfoList.clear()
        busInfoList.addAll(info.busInfoList)
        // A new adapter is set on each reply; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
        // shown page reaches the resumed state.
        mVP.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = MyRightsFragment(busInfoList[position], busInfoList[position].busCode)

            override fun getCount(): Int = busInfoList.size
        }
    }

    /**
     * Makes the level reached in business [busCode] ("0": none) the one maxLevel() answers, and its
     * index in that business's levels the one selectedPosition() answers (0 when none is reached).
     */
    fun refreshMaxLevel(busCode: String) {
        val item = busInfoList.firstOrNull { it.busCode == busCode }
        maxLevel = item?.maxLevel ?: "0"
        // Example: business "A" with maxLevel "2" and levels "1", "2", "3" gives position 1; a
        // maxLevel not among the levels gives -1, which is raised to 0.
        selectedPosition = item?.busRgtList?.indexOfFirst { it.busRgtLevel == maxLevel }?.coerceAtLeast(0) ?: 0
    }

    fun maxLevel(): String? = maxLevel

    fun selectedPosition(): Int = selectedPosition
}
