/*
 * Defines the contract between the face payment screen and its presenter. The Presenter takes the
 * operations that the screen triggers: loading channel and card data, submitting the payment and
 * verifying the face result. The View receives their results and also provides the getters the
 * presenter reads to build requests. Request values are pulled from the View instead of being
 * passed as arguments, so the View must hold the current amount, card, order type and bus code
 * before submitPayment or verifyFace runs.
 */
package com.zaldadex.jiafutong.view.payment.activity.face

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

/**
 * 刷脸付
 */
interface FacePayContract {
    interface Presenter : MvpPresenter<View> {
        fun queryCards(isNeedShowDialog: Boolean)

        fun loadPayInfo()

        fun loadCardList(isNeedShowDialog: Boolean)
        /**
        * 提交支付信息
        */
        fun submitPayment()
        /**
        *   验证刷脸
        */
        fun verifyFace(tradeNum:String?,result:String?)
    }

    interface View : MvpView {
        //处理费用通道解释
        fun showChannelExplain(info: ChannelExplainResponse.ChannelExplainResponseInfo)
        //通道列表
        fun onChannelListLoaded(info: MerchantChannelListResponse.MerchantChannelListInfo)
        //卡列表
        fun onCardListLoaded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun getAmount(): String?
        /**提交成功后需要进行人脸识别*/
        fun onFaceAuthRequired(info: OnlineFastPayResponse.OnlinePayInfo)
        fun showPayError(message: String?)
        fun showCardQueryError(message: String?)
        fun showMessage(msg: String)
        /**
         * Along with the getters below, this is read by the presenter when it builds a request.
         * Any of them may return null or an empty string.
         */
        fun getCardId(): String?
        fun getCardNumber2(): String?
        fun getOrderTypeValue(): String?
        fun getBusCode(): String?
        fun showFaceError(message:String?)
        //支付成功
        fun onPaySuccess(info: OnlineFastPayResponse.OnlinePayInfo)

    }
}
