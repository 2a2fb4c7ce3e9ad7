/*
 * Defines how the payment order presenter and view talk. The presenter loads pages and can reset
 * paging. The view exposes its load mode and selected tab as read-only properties for the
 * presenter, and it receives lists, clear requests and error info.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse

/**
 * 支付订单
 */
interface PayOrderContract {
    interface Presenter : MvpPresenter<PayOrderContract.View> {

        /**
         * 请求数据
         */
        fun requestData(isRefresh: Boolean)

        /**
         * 重置分页
         */
        fun resetPage()

    }

    interface View : MvpView {
        val loadMode: Int
        val tabPositionText: String?

        /**
         * 清空数据
         */
        fun clearList()

        /**
         * 展示支付订单
         */
        fun showOrderList(info: OnlineTradeListResponse.OnlineTradeListInfo, isEnd: Boolean)

        /**
         * 数据异常提示
         */
        fun showError(info: OnlineTradeListResponse.OnlineTradeListInfo)

    }

}
