package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.home.HomeTopResponse

/** The home page's top buttons: a local icon over the button's name. */
class HomeTopAdapter : BaseQuickAdapter<HomeTopResponse.HomeTopInfo, BaseViewHolder>(R.layout.home_layout_rv_item_top) {
    override fun convert(helper: BaseViewHolder, item: HomeTopResponse.HomeTopInfo) {
        helper.setImageResource(R.id.mIV, item.src)
        helper.setText(R.id.mTV, item.name)
    }
}
