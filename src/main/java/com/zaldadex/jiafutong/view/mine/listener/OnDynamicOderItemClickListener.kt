package com.zaldadex.jiafutong.view.mine.listener

import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse

/**
 * A tap on an order menu item of the mine page.
 */
interface OnDynamicOderItemClickListener {
    fun onOrderItemClick(itemInfo: BusOrderMenuListResponse.PageBusOrderItemInfo)
}
