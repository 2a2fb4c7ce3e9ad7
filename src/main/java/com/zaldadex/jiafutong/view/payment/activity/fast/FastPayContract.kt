/*
 * Declares the view and presenter pair for the fast-pay screen. The view supplies the request
 * fields as nullable strings and gets one success and one error callback for each of the four
 * presenter requests. Two requests take an isLoading flag.
 */
package com.zaldadex.jiafutong.view.payment.activity.fast

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

interface FastPayContract {

    /**
     * The getters are read at request time, so each request sends whatever the screen holds when
     * the presenter method runs.
     */
    interface View : MvpView {
        fun getChannelCode4(): String?
        fun getCardNumber3(): String?
        fun getAmount(): String?
        fun getBindUid(): String?

        fun showOnlinePay(response: OnlineFastPayResponse.OnlinePayInfo)
        /**
         * Error callbacks receive the msg field of the reply data whose code was not 0000.
         */
        fun showOnlinePayError(msg: String?)

        fun showOnlineBankcard(response: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showBankcardError(msg: String)

        fun showMerchantChannelList(response: MerchantChannelListResponse.MerchantChannelListInfo)
        fun showMerchantChannelError(msg: String?)

        fun showChannelExplain(response: ChannelExplainResponse.ChannelExplainResponseInfo)
        fun showChannelExplainError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun submitFastPay()
        fun queryOnlineBankcard(isLoading: Boolean)
        fun queryMerchantChannelList(isLoading: Boolean)
        fun queryChannelExplain()
    }

}
