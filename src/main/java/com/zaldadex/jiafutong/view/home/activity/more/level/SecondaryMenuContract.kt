/*
 * Declares the activity's View and Presenter roles; neither adds members beyond MvpView and
 * MvpPresenter.
 */
package com.zaldadex.jiafutong.view.home.activity.more.level

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface SecondaryMenuContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
