/*
 * Binds each question type's typeName to the row title. It registers no child views, so only
 * whole-row clicks can be observed.
 */
package com.zaldadex.jiafutong.view.college.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse

class CommonQuestionAdapter : BaseQuickAdapter<QuestionTypeInfoResponse.QuestionTypeItemInfo,BaseViewHolder>(R.layout.college_layout_rv_item_common_question_1){
    override fun convert(helper: BaseViewHolder?, item: QuestionTypeInfoResponse.QuestionTypeItemInfo) {
        if (helper != null) {
            helper.setText(R.id.mTitle,item.typeName)
        }
    }

}
