/*
 * Binds school video items into the same row layout QuestionDetailAdapter uses, filling only the
 * mName text view from each item.
 */
package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse

/** Rows of the teaching-video list: the video's typeName. */
class GetSchoolVideoListAdapter :
        BaseQuickAdapter<SchoolVideoInfoResponse.SchoolVideoItemInfo, BaseViewHolder>(R.layout.college_layout_rv_item_quest_1) {
    /**
     * Called by BaseQuickAdapter each time a row is bound.
     */
    override fun convert(helper: BaseViewHolder, item: SchoolVideoInfoResponse.SchoolVideoItemInfo) {
        helper.setText(R.id.mName, item.typeName)
    }
}
