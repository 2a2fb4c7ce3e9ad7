/*
 * Holds one home list row for the multi-type adapter: getItemType returns itemTpe, and only the
 * fields that match that type are expected to be filled, from the menu list to the banner pages,
 * notices, goods items or the amount info.
 */
package com.zaldadex.jiafutong.model.data.home.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zaldadex.jiafutong.model.data.home.BannerInfoUrl
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.CountAmountResponse

/**
 * One row of the home list; itemTpe picks the layout (1 menu grid, 2 banner and notices, 3 goods).
 */
class HomeMultiItemEntity : MultiItemEntity {
    /**
     * Defaults to 0, which matches none of the three described layouts, so it must be set before
     * the row reaches the adapter.
     */
    var itemTpe: Int = 0
    var dynamicInfo: List<HomePageAppMenuInfoResponse.HomePageMenuInfo>? = null
    /**
     * Already wrapped as BannerInfoUrl pages, so the list can be handed to XBanner as it is.
     */
    var dynamicBannerInfo: List<BannerInfoUrl>? = null
    var cltNoticeMagLists: List<QueryCltNoticeMagListResponse.NoticeMagListItemInfo>? = null
    var sonMenuItemInfoList: List<PageBusShopListResponse.SonMenuItemInfo>? = null
    var countAmountInfo: CountAmountResponse.CountAmountInfo? = null

    override fun getItemType(): Int = itemTpe
}
