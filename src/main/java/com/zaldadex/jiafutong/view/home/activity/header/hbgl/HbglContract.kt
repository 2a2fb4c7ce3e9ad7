/*
 * Declares an MVP view and presenter pair with nothing beyond MvpView and MvpPresenter.
 */
package com.zaldadex.jiafutong.view.home.activity.header.hbgl

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface HbglContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View>
}
