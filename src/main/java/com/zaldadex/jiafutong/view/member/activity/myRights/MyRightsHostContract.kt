/*
 * The two sides of the rights screen: the presenter loads the per-business rights info, and the
 * view receives a successful result to build its pages from.
 */
package com.zaldadex.jiafutong.view.member.activity.myRights

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.member.BusRgtInfoResponse

interface MyRightsHostContract {

    interface View : MvpView {
        fun showBusRgtInfo(info: BusRgtInfoResponse.BusRgtInfo)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadBusRgtInfo()
    }
}
