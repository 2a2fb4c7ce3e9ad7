package com.zaldadex.jiafutong.model.data.mine.mine

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse

/**
 * One row of the mine list: type 1 real name prompt, 2 order menu grid, 3 bottom menu entry.
 */
class MineMultiItemEntity : MultiItemEntity {
    var itemTpe: Int = 0
    var pageBusOrderListInfo: List<BusOrderMenuListResponse.PageBusOrderItemInfo>? = null
    lateinit var bottomInfo: MineBottomResponse.MineBottomInfo

    override fun getItemType(): Int = itemTpe
}
