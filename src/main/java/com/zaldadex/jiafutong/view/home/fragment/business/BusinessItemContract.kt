/*
 * Declares the MVP pair for one menu's business items: the presenter loads them by parent uid and
 * the view gets the whole SonMenuInfo back.
 */
package com.zaldadex.jiafutong.view.home.fragment.business

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse

interface BusinessItemContract {
    interface View : MvpView {
        fun showItems(sonMenu: PageBusShopListResponse.SonMenuInfo)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadItems(parentUid: String?)
    }
}
