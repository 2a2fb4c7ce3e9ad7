/*
 * Defines both sides of the payment management screen: the presenter loads channel data on
 * request, and the view receives either the channel list info or an error message to display.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.manage

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

/**
 * 支付管理
 */
interface PayManageContract {

    interface Presenter : MvpPresenter<PayManageContract.View> {

        /**
         * 请求数据
         */
        fun requestData(isRefresh: Boolean)

    }

    interface View : MvpView{

        /**
         * 展示支付管理数据
         */
        fun showChannelList(info: MerchantChannelListResponse.MerchantChannelListInfo)

        /**
         * 数据异常提示
         */
        fun showError(msg: String?)

    }
}
