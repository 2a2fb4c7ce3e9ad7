package com.zaldadex.jiafutong.model.data.home.onlineAppliCard

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse

/**
 * One row of the online card application list: type 1 banner, type 2 picked goods.
 */
class onlineApplicationCardMultiItemEntity : MultiItemEntity {
    var itemTpe: Int = 0
    var dynamicBannerInfo: List<BannerInfoUrl>? = null
    var bestMenuItemInfoList: List<PageBusShopListResponse.SonMenuItemInfo>? = null

    override fun getItemType(): Int = itemTpe
}
