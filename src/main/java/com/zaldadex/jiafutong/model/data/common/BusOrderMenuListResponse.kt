package com.zaldadex.jiafutong.model.data.common

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class BusOrderMenuListResponse : BaseResponse<BusOrderMenuListResponse.PageBusOrderListInfo>() {
    data class PageBusOrderListInfo(
        val code: String?,
        val msg: String?,
        val orderMenuList: List<PageBusOrderItemInfo>
    )

    /**
     * loadImg is a local drawable id; the server sends none, so it is 0 until Mine3Fragment sets it.
     */
    data class PageBusOrderItemInfo(
        val uid: String?,
        val menuImg: String?,
        val status: String?,
        val busFlag: String?,
        val busCode: String?,
        val clientType: String?,
        val orderMenuName: String?,
        val busName: String?,
        val sort: String?,
        val buttonUrl: String?,
        var loadImg: Int
    )
}
