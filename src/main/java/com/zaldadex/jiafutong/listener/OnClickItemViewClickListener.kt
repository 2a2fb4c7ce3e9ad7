/*
 * Callback for clicks inside a home item's child views: menu entries, navigation requests and
 * service calls.
 */
package com.zaldadex.jiafutong.listener

import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse

//item子单元间点击
interface OnClickItemViewClickListener {
    fun onMenuItemClick(menuInfo :HomePageAppMenuInfoResponse.HomePageMenuInfo)
    fun onNavigate(activity: String?, payload: String?)
    fun onOpenService(method: String?, params: String?)
}
