package com.zaldadex.jiafutong.model.data.member

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class BusRgtInfoResponse : BaseResponse<BusRgtInfoResponse.BusRgtInfo>() {
    data class BusRgtInfo(
        val code: String?,
        val msg: String?,
        val busInfoList: List<BusInfoItem>
    )

    /**
     * Rights of one business. rgtVersion "1" is the single VIP page (isVip "0": reached), "0" and
     * "2" list the levels in busRgtList. maxLevel is the level the user has reached ("0": none).
     */
    data class BusInfoItem(
        val rgtVersion: String?,
        val openVipAmt: String?,
        val vipRemarks: String?,
        val busCode: String?,
        val vipRtgImgUrl: String?,
        val busRgtList: List<BusRgtInfoItem>,
        private val isVip: String?,
        val maxLevel: String?
    ) {
        fun isVip(): String? = isVip
    }

    data class BusRgtInfoItem(
        val backImg: String?,
        val detailImg: String?,
        val busRgtCode: String?,
        val busRgtLevel: String?,
        val busRgtName: String?,
        val costDesc: String?,
        val rgtRuleLevelList: List<Any>?,
        val rgt11CostList: List<Any>?
    )
}
