/*
 * Envelope for one page of question types, where each type has a name and a uid.
 */
package com.zaldadex.jiafutong.model.data.college

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class QuestionTypeInfoResponse : BaseResponse<QuestionTypeInfoResponse.QuestionTypeInfo>() {
    /**
     * resultList is declared non-null, while the other fields are nullable.
     */
    data class QuestionTypeInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int?,
        val resultList: List<QuestionTypeItemInfo>
    )

    /**
     * Serializable, so a single type can be put in a Bundle; the page wrapper is not.
     */
    data class QuestionTypeItemInfo(
        val typeName: String?,
        val uid: String?
    ) : Serializable
}
