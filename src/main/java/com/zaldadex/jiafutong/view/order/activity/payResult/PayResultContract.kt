/*
 * Pairs the pay result view and presenter types; neither adds members.
 */
package com.zaldadex.jiafutong.view.order.activity.payResult

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface PayResultContract {

    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
