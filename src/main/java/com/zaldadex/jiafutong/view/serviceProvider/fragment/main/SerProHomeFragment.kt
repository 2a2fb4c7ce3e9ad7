package com.zaldadex.jiafutong.view.serviceProvider.fragment.main

import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseFragment
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.home.HomeMultiItemEntity
import com.zaldadex.jiafutong.view.serviceProvider.fragment.adapter.SerProHomeAdapter
import kotlinx.android.synthetic.main.serpro_fragment_home.*

/**
 * Describe: 服务商首页 (first tab of ServiceProviderMainActivity): the dynamic banner row and the
 * time-filter row of SerProHomeAdapter.
 */
class SerProHomeFragment : BaseFragment(), SerProHomeContract.View {
    private val adapter = SerProHomeAdapter(null)
    private val banner = HomeMultiItemEntity()

    override fun getLayoutId() = R.layout.serpro_fragment_home

    override fun createPresenter(): BasePresenter<*>? = SerProHomePresenter()

    override fun initView() {
        super.initView()
        banner.itemTpe = 1
        banner.dynamicBannerInfo = emptyList()
        val filter = HomeMultiItemEntity()
        filter.itemTpe = 2
        mRV.layoutManager = LinearLayoutManager(context)
        mRV.adapter = adapter
        adapter.setNewData(listOf(banner, filter))
    }

    /** Called by the host on tab change and resume: reloads the banner. */
    fun refreshData() {
        (getPresenter() as SerProHomePresenter?)?.loadConfig(false)
    }

    override fun showBannerMould(info: BannerMouldResponse.BannerMouldInfo) {
        // As AggregateActivity fills it: an empty banner list still gets one blank entry.
        banner.dynamicBannerInfo = if (info.bannerList.isNotEmpty()) info.bannerList.map { BannerInfoUrl(it) }
            else listOf(BannerInfoUrl(BannerMouldResponse.BannerInfo("", "", "", "", "", "")))
        adapter.notifyItemChanged(0)
    }
}
