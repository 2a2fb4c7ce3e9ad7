/*
 * The view only supplies the amount field's text; the presenter interface declares nothing
 * further.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.set

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface CollectSetAmountContract {

    interface View : MvpView {
        fun getAmount(): String
    }

    interface Presenter : MvpPresenter<View> {

    }
}
