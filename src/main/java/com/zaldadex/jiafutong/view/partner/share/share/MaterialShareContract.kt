/*
 * Defines the contract between the material share screen and its presenter: each of the
 * presenter's three load calls answers through a matching show callback on the view, while
 * showMessage, showToast and showError carry text to the user.
 */
package com.zaldadex.jiafutong.view.partner.share.share

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse

/**
 * 素材分享
 */
interface MaterialShareContract {
    interface View : MvpView {
        fun showDevelopCode(developCodeUrlInfo: DevelopCodeUrlResponse.DevelopCodeUrlInfo)
        fun showShareMould(shareMouldInfo: ShareMouldResponse.ShareMouldInfo)
        fun showOfficeInfo(officeInfo: OfficeInfoResponse.OfficeInfo)
        fun showMessage(msg:String)
        override fun showToast(s: String?)
        fun showError(s: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadDevelopCode()
        fun loadShareMould()
        fun loadOfficeInfo()
    }
}
