/*
 * Defines the MVP contract between the payment code screen and its presenter. The presenter starts
 * card, pay-info, pay-code and trade-status queries, reads its inputs through the View getters,
 * and reports each result or error back through the matching View callback.
 */
package com.zaldadex.jiafutong.view.payment.activity.payment

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery

interface PaymentContract {

    interface View : MvpView {


        fun openBindCardPage(bindCardHtml: String)

        /**
         * The presenter uses these getters to read the screen's current card, scanned content,
         * business code and trade state.
         */
        fun getScanQrCode(): String?

        fun getCardId(): String?

        fun getChannelUid2(): String?

        fun getBusCode(): String?

        fun getCardNumber4(): String?

        fun getContentHtml(): String?

        fun getExtraParam(): String?

        fun getTradeNum(): String?


        fun onSelectedCardSet(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun showCardError(msg: String)

        /**
         * toScanResult tells a pay-code answer for a camera scan apart from one for the screen's
         * own code.
         */
        fun onScanCodePayResult(info: ScanCodePayResponse.ScanCodePayInfo, toScanResult: Boolean)

        fun showScanError(msg: String?)

        fun onCardAdded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun showSignError(msg: String)

        fun onPayInfoLoaded(info: PayInfoResponse.PayInfo)

        fun showPayError(msg: String)
        fun onPayResultQueried(info: ScanCodePayResultQuery.ScanCodePayResultQueryInfo)

        fun showQueryError(msg: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun bindNewCard()

        /**
         * The shown activity passes true only after a camera scan; every other call passes false.
         */
        fun queryPayCode(isRefresh: Boolean)
        fun queryPayInfo()
        fun queryBankCards()
        fun refreshPayCode()
        fun queryTradeStatus()
    }
}
