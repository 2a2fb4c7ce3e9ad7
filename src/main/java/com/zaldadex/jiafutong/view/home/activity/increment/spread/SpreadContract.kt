/*
 * Declares the view and presenter roles for the spread screen, with no added methods.
 */
package com.zaldadex.jiafutong.view.home.activity.increment.spread

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface SpreadContract {
    interface View
        : MvpView

    interface Presenter
        : MvpPresenter<View>

}
