package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.HomePageInfoResponse

/** Question rows of the college page; mQuestionLL is the id CollegeAdapter matches for question clicks. */
class QuestAdapter :
        BaseQuickAdapter<HomePageInfoResponse.QuestionInfoItem, BaseViewHolder>(R.layout.college_layout_rv_item_question) {
    override fun convert(helper: BaseViewHolder, item: HomePageInfoResponse.QuestionInfoItem) {
        helper.setText(R.id.mName, item.typeName)
        helper.addOnClickListener(R.id.mQuestionLL)
    }
}
