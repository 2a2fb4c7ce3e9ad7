/*
 * Defines the card-bag contract. The presenter loads the card list, unbinds a card by number and
 * loads bind status, and the view receives each result through a callback, with plain message
 * hooks for toasts.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardResponse
import com.zaldadex.jiafutong.model.data.payment.card.DelOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

interface CardBagContract {

    interface Presenter : MvpPresenter<View>{
        fun loadBankcards()

        /**
         * The card number may be null; the activity passes the tapped card's number as is.
         */
        fun unbindCard(cardNumber: String?)

        fun loadBindCardStatus()

    }

    interface View : MvpView{

        fun onBankcardListLoaded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun onUnbindCardSuccess(info: DelOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun onBindCardStatus(info: OfficeSprataBindCardResponse.OfficeSprataBindCardInfo)

        fun onBindCardError(info: OfficeSprataBindCardResponse.OfficeSprataBindCardInfo)

        fun showMessage(msg: String)

        fun showErrorMessage(msg: String)
    }
}
