/*
 * Defines the MVP contract between AliPayActivity and its presenter. The presenter side offers
 * authorization submission, channel explanation and merchant channel queries, and payment
 * submission. The view side supplies inputs (channel code, Alipay user id and amount text) and
 * receives either a loaded result or an error message for each request.
 */
package com.zaldadex.jiafutong.view.payment.activity.alipay

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.alipay.AliPaySignJoinResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

interface AliPayContract {

    interface View : MvpView {
        /**
         * The view returns the bundle's BUS_CODE, or the default code.
         */
        fun getChannelCode(): String?
        fun startAliPayAuth(info: AliPaySignJoinResponse.AliPayInfo)
        fun onOnlinePayLoaded(info: OnlineFastPayResponse.OnlinePayInfo)
        fun onChannelExplainLoaded(info: ChannelExplainResponse.ChannelExplainResponseInfo)
        fun onMerchantChannelListLoaded(info: MerchantChannelListResponse.MerchantChannelListInfo)
        /**
         * The view returns an empty string until an authorization result has been parsed.
         */
        fun getAliUserId(): String?
        fun onChannelExplainError(msg: String?)
        fun onMerchantChannelError(msg: String?)
        fun onOnlinePayError(msg: String?)
        fun onAuthError(msg: String?)
        fun getAmountInput(): String?
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * The view calls this after it has parsed the Alipay user id.
         */
        fun submitAuthResult()
        fun queryChannelExplain(showDialog: Boolean)
        fun submitPay()
        /**
         * The view calls this from initData with showDialog false.
         */
        fun queryMerchantChannels(showDialog: Boolean)
    }

}
