/*
 * Fills each activity row from an ActiveListResponse.ActivateItemInfo item: a Fresco-loaded
 * picture, the activity name and a begin-to-end date span. All of the binding happens in a single
 * convert call per row.
 */
package com.zaldadex.jiafutong.view.exercise.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.hdcx.ActiveListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class ExerciseListAdapter :
    BaseQuickAdapter<ActiveListResponse.ActivateItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_exercise) {
    override fun convert(holder: BaseViewHolder?, item: ActiveListResponse.ActivateItemInfo) {
        holder?.let {
            val mSDV = it.getView<SimpleDraweeView>(R.id.mIMG)
            // A null img is passed as an empty string, because the item's URL may be missing.
            FrescoUtils.loadImage(item.img ?: "", mSDV)
            it.setText(R.id.mActiveName, item.activeName)
            // The two dates are joined with the literal separator 至 and a space on each side, as
            // in "begin 至 end".
            it.setText(R.id.mActiveDate, "${item.beginDate} 至 ${item.endDate}")
        }
    }

}
