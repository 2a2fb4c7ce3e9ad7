/*
 * Binds each class room entry to a row. The title goes to mTitle, mDate is set to empty text, and
 * createDate is written into the mCommentCount view. A null holder binds nothing.
 */
package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.ClassRoomInfoResponse

class ClassRoomAdapter :
        BaseQuickAdapter<ClassRoomInfoResponse.ClassRoomItemInfo, BaseViewHolder>(R.layout.college_layout_rv_item_class_room_1) {
    override fun convert(helper: BaseViewHolder?, item: ClassRoomInfoResponse.ClassRoomItemInfo) {
        if (helper != null) {
            helper.setText(R.id.mTitle,item.resourceTitle)
            helper.setText(R.id.mDate,"")
            helper.setText(R.id.mCommentCount,item.createDate)
        }
    }
}
