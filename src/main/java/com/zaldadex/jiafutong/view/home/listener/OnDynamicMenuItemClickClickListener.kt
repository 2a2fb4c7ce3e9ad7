/*
 * Menu click callbacks: one receives the whole menu item, and the others receive a tag value, a
 * URL, or a link URL, with the tag and link ones also getting a name.
 */
package com.zaldadex.jiafutong.view.home.listener

import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse

/**
 *
 *@Description: 主要用于菜单列表点击回调
 */
interface OnDynamicMenuItemClickClickListener {

    fun onMenuInfoClick(menuInfo: HomePageAppMenuInfoResponse.HomePageMenuInfo)
    fun onMenuTagClick(value: String?, name: String?)
    fun onMenuUrlClick(url: String?)
    fun onMenuLinkClick(url: String?, name: String?)
}
