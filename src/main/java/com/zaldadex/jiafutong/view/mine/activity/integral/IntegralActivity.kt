/*
 * Shows the points-detail screen as a vertical list. The list is filled by an IntegralAdapter with
 * two pages built in place, "本月" and "上月", each holding seven entries. initListeners prepares mMSV
 * through MultiStateUtils, initView builds and binds the pages, and initData sets the title. The
 * presenter it creates adds no behaviour.
 */
package com.zaldadex.jiafutong.view.mine.activity.integral

import android.annotation.SuppressLint

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.IntegralResponse
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.view.mine.adapter.IntegralAdapter

import kotlinx.android.synthetic.main.mine_activity_integral.*

/**
 * 类描述：积分明细页面
 */
class IntegralActivity : BackBaseActivity(), IntegralContract.View {
    //----------------------items-------------------
    private var items: ArrayList<IntegralResponse.IntegralInfoItem>? = null
    //-----------------------pages-------------------
    private val pages = ArrayList<IntegralResponse.IntegralInfo>()
    override fun initListeners() {//初始化状态视图
        super.initListeners()
        MultiStateUtils.initState(mMSV)
    }

    /**
     * 加载数据
     */
    @SuppressLint("WrongConstant")
    override fun initView() {
        super.initView()
        // Clearing first keeps a repeated initView from appending a second copy of both pages.
        pages.clear()
        // i takes 0 and 1, so index 0 becomes "本月" and index 1 becomes "上月".
        for (i in 0..1) {
            //构造page
            val title = if (i == 0) "本月" else "上月"

            // items is rebound for each page, so once the loop ends the field refers only to the
            // second page's entries.
            items = ArrayList()
            for (j in 0..6) {
                //构造item
                val item = IntegralResponse.IntegralInfoItem("昨天", "7-$j", "购买会员", 3 - j)
                items!!.add(item)
            }
            val info = IntegralResponse.IntegralInfo(title, items)
            pages.add(info)
        }
        val rvLayoutManager = LinearLayoutManager(this)
        mRV.layoutManager = rvLayoutManager
        // The orientation is set after the manager is attached, and it takes effect on the same
        // instance mRV holds.
        rvLayoutManager.setOrientation(OrientationHelper.VERTICAL)
        val adapter = IntegralAdapter()
        adapter.setNewData(pages)
        mRV.iAdapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_integral
    }

    override fun initData() {
        super.initData()
        setTitleText("积分明细")
    }

    override fun createPresenter(): IntegralPresenter? {
        return IntegralPresenter()
    }
}
