/*
 * Defines the contract between the scan-payment screen and its presenter. The presenter issues the
 * card, payment, sign-up and status requests, reading its inputs from the view's getters. Results
 * come back through the view's callbacks.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep.scanresult

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery

interface ScanResultContact {
    interface Presenter : MvpPresenter<View> {
        fun queryBankCards()
        fun submitPayment(payInfo: ScanCodePayResponse.ScanCodePayInfo)
        fun checkSignUp()
        fun queryScanStatus()
    }

    interface View : MvpView {
        fun getTradeNum(): String?
        fun getContentHtml(): String?
        fun getCardId(): String?
        fun getPaymentAmount(): String?
        fun getPayeeName(): String?
        fun showBankCards(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showMessage(msg: String)
        /**
         * Outcome of a payment submission; the activity branches first on needSignUp, then on
         * tranStatus.
         */
        fun handlePayStatus(info: ScanCodePayResponse.ScanCodePayInfo)
        fun openHtmlPage(html: String)
        /**
         * The activity treats this and onPollFailed as answers to queryScanStatus and acts on
         * pending ones only after polling has run out.
         */
        fun onPayResultQuery(result: ScanCodePayResultQuery.ScanCodePayResultQueryInfo)
        fun onPollFailed(msg: String)
        override fun showToast(msg: String?)
    }
}
