/*
 * Declares a presenter and view pair with no methods for the card-add result screen.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.result

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface AddCardBagResultContract {
    interface Presenter : MvpPresenter<View>
    interface View : MvpView
}
