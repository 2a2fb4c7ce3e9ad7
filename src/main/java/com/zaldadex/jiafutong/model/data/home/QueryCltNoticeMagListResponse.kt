/*
 * Envelope for the notice list, where each notice holds only its ntsName text.
 */
package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class QueryCltNoticeMagListResponse : BaseResponse<QueryCltNoticeMagListResponse.QueryCltNoticeMagListInfo>() {
    /**
     * cltNoticeMagLists is non-null by declaration; HomeMultiItemEntity keeps these items for its
     * notice row.
     */
    data class QueryCltNoticeMagListInfo(
        val code: String?,
        val msg: String?,
        val cltNoticeMagLists: List<NoticeMagListItemInfo>
    )

    /**
     * Serializable, so one notice can be put in a Bundle.
     */
    data class NoticeMagListItemInfo(
        val ntsName: String?
    ) : Serializable
}
