package com.zaldadex.jiafutong.view.serviceProvider.fragment.main

import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.view.serviceProvider.fragment.adapter.SerProHomeAdapter
import kotlinx.android.synthetic.main.serpro_fragment_home.*

/**
 * Describe: 服务商首页 (first tab of ServiceProviderMainActivity): the dynamic banner row and the
 * time-filter row of SerProHomeAdapter.
 */
class SerProHomeFragment : BaseFragment() {
    private val adapter = SerProHomeAdapter(null)

    override fun getLayoutId() = R.layout.serpro_fragment_home

    override fun initView() {
        super.initView()
        val banner = HomeMultiItemEntity()
        banner.itemTpe = 1
        banner.dynamicBannerInfo = emptyList()
        val filter = HomeMultiItemEntity()
        filter.itemTpe = 2
        mRV.layoutManager = LinearLayoutManager(context)
        mRV.adapter = adapter
        adapter.setNewData(listOf(banner, filter))
    }

    /** Called by the host on tab change and resume; these rows hold no server data to reload. */
    fun refreshData() {
    }
}
