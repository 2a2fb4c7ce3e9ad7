/*
 * Envelope for one page of questions: the payload adds totalPage and resultList, and each item
 * holds only a title.
 */
package com.zaldadex.jiafutong.model.data.college

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class QuestionInfoResponse : BaseResponse<QuestionInfoResponse.QuestionInfo>() {
    /**
     * Every field is nullable, so totalPage and resultList both need null checks.
     */
    data class QuestionInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int?,
        val resultList: List<QuestionItem>?
    )

    data class QuestionItem(
        val title: String?
    )
}
