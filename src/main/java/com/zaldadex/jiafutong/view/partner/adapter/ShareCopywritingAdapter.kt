/*
 * Binds a share template to a row with title, creation date, text and image, and registers three
 * buttons whose clicks the host screen tells apart by view id.
 */
package com.zaldadex.jiafutong.view.partner.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class ShareCopywritingAdapter : BaseQuickAdapter<ShareMouldResponse.ShareInfo, BaseViewHolder>(R.layout.share_copywriting_adapter_item_layout) {

    override fun convert(holder: BaseViewHolder?, info: ShareMouldResponse.ShareInfo?) {
        holder?.run {
            // With a null item, nothing is bound and no click targets are registered for the row.
            if (info != null) {
                setText(R.id.mTitleTV, info.busName)
                setText(R.id.mDateTV, info.creatDate)
                setText(R.id.mContentTV, info.official)

                // A missing image URL is passed on as an empty string.
                FrescoUtils.loadImage(info.imgUrl ?: "", getView(R.id.mSimpDraView))

                // These clicks go to the adapter's child click listener.
                addOnClickListener(R.id.mCopyText)
                addOnClickListener(R.id.mSaveImg)
                addOnClickListener(R.id.mShareFriend)
            }
        }
    }
}
