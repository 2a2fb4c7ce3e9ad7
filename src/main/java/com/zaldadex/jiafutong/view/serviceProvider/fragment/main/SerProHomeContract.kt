/*
 * Declares the service-provider home contract: the presenter loads the banner configuration, and
 * the view receives the result to display.
 */
package com.zaldadex.jiafutong.view.serviceProvider.fragment.main

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse

interface SerProHomeContract {
    interface View : MvpView {
        fun showBannerMould(info: BannerMouldResponse.BannerMouldInfo)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadConfig(isShowDialog: Boolean)//查询Banner
    }
}
