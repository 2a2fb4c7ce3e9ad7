package com.zaldadex.jiafutong.view.home.fragment.business

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.LazyLoadFragment
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.view.home.activity.more.level.SecondaryMenuActivity
import com.zaldadex.jiafutong.view.home.adapter.HomeMultiItem3Adapter
import kotlinx.android.synthetic.main.home_fragment_business_item.*

/**
 * The business items of one menu in a 2-column grid; a tap opens the item's promotion page. In
 * SecondaryMenuActivity it also offers the menu's link for sharing.
 */
open class BusinessItemFragment(menuInfo: HomePageMenuInfo? = null) : LazyLoadFragment(), BusinessItemContract.View {
    // Kept in the arguments, so a fragment the system recreates still has its menu.
    private val menuInfo get() = requireArguments().getSerializable("menuInfo") as HomePageMenuInfo

    init {
        arguments = Bundle().apply { putSerializable("menuInfo", menuInfo) }
    }

    private val adapter = HomeMultiItem3Adapter()

    override fun getLayoutId(): Int = R.layout.home_fragment_business_item

    override fun createPresenter(): BusinessItemPresenter? = BusinessItemPresenter()

    override fun initView() {
        super.initView()
        mRV.layoutManager = GridLayoutManager(context, 2)
        mRV.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            getBundle()?.putSerializable("HOME_BUSINESS_ITEM_INFO", adapter.getItem(position) as PageBusShopListResponse.SonMenuItemInfo)
            NavigationManager.openSpread(activity, getBundle())
        }
    }

    override fun loadData() {
        super.loadData()
        (activity as? SecondaryMenuActivity)?.enableShare(menuInfo.buttonUrl ?: "")
        (getPresenter() as BusinessItemPresenter?)?.loadItems(menuInfo.uid)
    }

    override fun showItems(sonMenu: PageBusShopListResponse.SonMenuInfo) {
        adapter.setNewData(sonMenu.busShopInfoVOList)
    }
}
