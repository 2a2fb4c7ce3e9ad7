/*
 * Callbacks for a marquee notice view: one hands over the MarqueeView and the other receives the
 * clicked notice item; both arguments may be null.
 */
package com.zaldadex.jiafutong.view.home.listener

import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.sunfusheng.marqueeview.MarqueeView

/**
 *
 *@Description: 主要用于轮播公告监听
 */
interface OnDynamicNoticeListener {

    fun onNoticeViewReady(noticeView: MarqueeView<Any>?)
    fun onNoticeItemClick(itemInfo: QueryCltNoticeMagListResponse.NoticeMagListItemInfo?)
}
