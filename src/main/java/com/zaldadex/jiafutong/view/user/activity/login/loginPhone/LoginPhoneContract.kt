/*
 * Ties the phone-entry view to its presenter; neither adds anything to MvpView or MvpPresenter.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPhone

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface LoginPhoneContract {
    interface View : MvpView

    interface Presenter : MvpPresenter<View> {
    }
}
