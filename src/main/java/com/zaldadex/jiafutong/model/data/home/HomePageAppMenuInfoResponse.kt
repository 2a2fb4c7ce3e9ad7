package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class HomePageAppMenuInfoResponse : BaseResponse<HomePageAppMenuInfoResponse.HomePageAppMenuInfo>() {
    data class HomePageAppMenuInfo(
        val code: String?,
        val msg: String?,
        val apps: List<HomePageMenuInfo>?
    )

    /**
     * busFlag "0": the menu has its own merchants; else clientType "0" opens a native screen by
     * busCode and any other clientType opens buttonUrl. loadImg is a local drawable id (0: none).
     */
    data class HomePageMenuInfo(
        val uid: String?,
        val menuImg: String?,
        val busFlag: String?,
        val busCode: String?,
        val clientType: String?,
        val status: String?,
        val menuName: String?,
        val sort: String?,
        val buttonUrl: String?,
        val menuDesc: String?,
        val loadImg: Int
    ) : Serializable
}
