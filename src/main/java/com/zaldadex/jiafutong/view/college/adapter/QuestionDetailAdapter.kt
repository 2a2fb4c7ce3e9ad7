package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.QuestionInfoResponse

/** The questions of one question type: each row shows the question's title. */
class QuestionDetailAdapter :
        BaseQuickAdapter<QuestionInfoResponse.QuestionItem, BaseViewHolder>(R.layout.college_layout_rv_item_quest_1) {
    override fun convert(helper: BaseViewHolder, item: QuestionInfoResponse.QuestionItem) {
        helper.setText(R.id.mName, item.title)
    }
}
