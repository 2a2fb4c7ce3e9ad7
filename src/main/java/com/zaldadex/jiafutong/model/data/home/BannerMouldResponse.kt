package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class BannerMouldResponse : BaseResponse<BannerMouldResponse.BannerMouldInfo>() {
    data class BannerMouldInfo(
        val code: String?,
        val msg: String?,
        val bannerList: List<BannerInfo>
    )

    /**
     * target: "2" app menu (param is the menu tag, "8000" opens menuUid), "3" picture, "4" web page.
     */
    data class BannerInfo(
        val img: String?,
        val param: String?,
        val type: String?,
        val target: String?,
        val menuUid: String?,
        val busCode: String?
    )
}
