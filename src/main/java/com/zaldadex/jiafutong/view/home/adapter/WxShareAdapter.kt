/*
 * Lists share targets by name. Each item's id is stored as the tag of the row's image view, so
 * code holding that view can read the id back with getTag.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.share.ShareResponse

class WxShareAdapter : BaseQuickAdapter<ShareResponse.ShareInfo, BaseViewHolder>(R.layout.home_layout_rv_item_share) {

    override fun convert(helper: BaseViewHolder, item: ShareResponse.ShareInfo) {

        helper.setTag(R.id.mIV, item.id)

        helper.setText(R.id.mSonMerName, item.name)

    }
}
