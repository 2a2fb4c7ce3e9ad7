/*
 * Defines the contract between the collection screen and its presenter. The presenter asks for pay
 * info, channel explanations, merchant channel lists, payment submission, union trade queries and
 * merchant status. The view supplies request inputs through its getters, and each result comes
 * back through a success callback and an error callback that form a pair.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PaySignUpResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.receivePayment.ReceivePaymentResponse

interface CollectContract {
    interface Presenter : MvpPresenter<View> {
        /**
         * 获取支付信息
         */
        fun loadPayInfo()

        /**
         * 获取通道说明
         */
        fun loadChannelExplain(isShow: Boolean)

        /**
         * 提交收款
         */
        fun submitPayment()

        /**
         * 获取商户通道列表
         */
        fun loadMerchantChannelList(isShow: Boolean)

        /**
         * 查询银联交易信息
         */
        fun queryUnionTrade()

        /**
         * 查询商户状态
         */
        fun queryMerchantStatus()
    }

    interface View : MvpView {
        /**
         * The presenter reads these getters while it builds request parameters, so they must
         * return the current input at call time. getChannelCode3 supplies both channelCode and
         * channelBusCode.
         */
        fun getChannelCode3(): String?

        fun getAmount(): String?

        fun getTradeType(): String?

        fun getTradeNum(): String?

        fun getMerchantNo(): String?

        fun showPayInfo(payInfo: PayInfoResponse.PayInfo)

        /**
         * Receives the message from the response data when the outer response code is not "0000".
         */
        fun showPayInfoError(msg: String)

        /**
         * Called when the code inside the scan result data is "0000". Otherwise
         * showScanCodePayError is called.
         */
        fun showScanCodePayResult(info: ScanCodePayResultQuery.ScanCodePayResultQueryInfo)

        fun showScanCodePayError(msg: String)

        fun showReceivePayment(info: ReceivePaymentResponse.ReceivePaymentInfo)

        /**
         * Receives the failure message unchanged, and it may be null.
         */
        fun showReceivePaymentError(msg: String?)

        fun showPaySignUp(info: PaySignUpResponse.PaySignUpInfoItem)

        fun showPaySignUpError(msg: String)

        fun showMerchantChannelList(info: MerchantChannelListResponse.MerchantChannelListInfo)

        fun showMerchantChannelError(msg: String?)

        fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo)

        fun showChannelExplainError(msg: String?)
    }
}
