/*
 * Sets the calls between the card-order screen and its presenter: the presenter fetches cards and
 * saves the order, while the view gets list, save-result and message callbacks.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse

interface CardBagSortContract {

    interface View : MvpView{
        fun onCardAdded(info: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showError(msg: String)
        fun onCardAddResult(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showWarning(msg: String)
        /**
         * The presenter pulls this at save time instead of taking it as an argument, so the view
         * must build it first.
         */
        fun getSortOrder(): String
    }

    interface Presenter : MvpPresenter<View>{
        fun queryBankcards()
        fun saveSortOrder()
    }

}
