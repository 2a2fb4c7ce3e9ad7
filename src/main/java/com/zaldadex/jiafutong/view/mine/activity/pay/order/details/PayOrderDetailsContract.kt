/*
 * Binds the order details view to its presenter type; neither adds methods.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order.details

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface PayOrderDetailsContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
