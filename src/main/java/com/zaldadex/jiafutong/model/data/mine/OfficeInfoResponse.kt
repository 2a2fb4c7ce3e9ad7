/*
 * Envelope for an office profile: names, certNo, mobile, developCode, the father and master names,
 * and an optional channel list.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OfficeInfoResponse : BaseResponse<OfficeInfoResponse.OfficeInfo>() {
    /**
     * msg is the only non-null field here, and channelList may be null.
     */
    data class OfficeInfo(
        val code: String?,
        val msg: String,
        val officeName: String?,
        val realName: String?,
        val certNo: String?,
        val mobile: String?,
        val developCode: String?,
        val fatherOfficeName: String?,
        val masterName: String?,
        val fatherName: String?,
        val channelList: List<ChannelInfo>?
    )

    /**
     * Each channel row pairs a channelName with mbrName and mbrLevel.
     */
    data class ChannelInfo(
        val channelName: String?,
        val mbrName: String?,
        val mbrLevel: String?
    )
}
