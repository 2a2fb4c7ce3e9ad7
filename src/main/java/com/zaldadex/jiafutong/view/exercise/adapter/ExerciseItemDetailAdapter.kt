/*
 * Loads each image URL string in the list into a zoomable SubsamplingScaleImageView in its row,
 * through GlideUtils with the adapter's context.
 */
package com.zaldadex.jiafutong.view.exercise.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.utils.GlideUtils

class ExerciseItemDetailAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_layout_rv_item_dbhd) {
    override fun convert(holder: BaseViewHolder?, item: String) {
        // A null holder is skipped, so that row gets no image.
        holder?.let {
            val mIV = it.getView<SubsamplingScaleImageView>(R.id.mIV)
            GlideUtils.loadImage(mContext, item, mIV)
        }
    }


}
