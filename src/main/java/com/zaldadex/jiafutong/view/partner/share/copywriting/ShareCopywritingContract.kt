/*
 * Declares the MVP pair for the share-template screen: the presenter issues a single request, and
 * the view receives either template info or an error message.
 */
package com.zaldadex.jiafutong.view.partner.share.copywriting

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse

interface ShareCopywritingContract{
    interface View:MvpView{
        fun showShareMould(info: ShareMouldResponse.ShareMouldInfo)
        fun showError(msg:String?)
    }
    interface Presenter:MvpPresenter<ShareCopywritingContract.View>{
        fun requestShareMould()
    }
}
