/*
 * Pairs empty view and presenter roles for the points-detail screen's MVP wiring.
 */
package com.zaldadex.jiafutong.view.mine.activity.integral

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface IntegralContract {
    interface View : MvpView
    interface Presenter : MvpPresenter<View>
}
