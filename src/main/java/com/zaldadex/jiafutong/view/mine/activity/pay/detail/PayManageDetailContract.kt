/*
 * Declares the empty view and presenter roles used by the channel detail screen.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.detail

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface PayManageDetailContract {
    interface View : MvpView
    interface Presenter : MvpPresenter<View>
}
