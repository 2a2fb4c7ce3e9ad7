/*
 * Callback for a click on a sub-menu item, receiving that item's data.
 */
package com.zaldadex.jiafutong.view.home.listener

import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse

/**
 *
 *@Description: 主要用于处理子菜单点击
 */
interface OnSpreatItemListener {
    fun onSpreadItemClick(itemInfo: PageBusShopListResponse.SonMenuItemInfo)
}
