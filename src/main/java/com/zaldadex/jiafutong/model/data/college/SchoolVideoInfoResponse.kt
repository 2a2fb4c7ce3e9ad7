/*
 * Envelope for one page of school videos, where each item pairs a typeName with a jumpUrl.
 */
package com.zaldadex.jiafutong.model.data.college

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class SchoolVideoInfoResponse : BaseResponse<SchoolVideoInfoResponse.SchoolVideoInfo>() {
    /**
     * resultList is declared non-null; totalPage is a nullable Int.
     */
    data class SchoolVideoInfo(
        val code: String?,
        val msg: String?,
        val totalPage: Int?,
        val resultList: List<SchoolVideoItemInfo>
    )

    /**
     * Serializable, so one item can be put in a Bundle; the page wrapper is not.
     */
    data class SchoolVideoItemInfo(
        val typeName: String?,
        val jumpUrl: String?
    ) : Serializable
}
