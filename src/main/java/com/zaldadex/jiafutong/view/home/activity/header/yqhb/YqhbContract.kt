/*
 * Pairs a view and presenter for one MVP screen: the presenter issues the develop-code-URL and
 * office-info requests, and the view receives each outcome as a success callback carrying the
 * response payload or a fail callback carrying a message.
 */
package com.zaldadex.jiafutong.view.home.activity.header.yqhb

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse

interface YqhbContract {
    interface View : MvpView {
        fun onDevelopCodeUrlSuccess(info: DevelopCodeUrlResponse.DevelopCodeUrlInfo)
        /**
         * The message may be null, so every fail callback here must cope with a missing text.
         */
        fun onDevelopCodeUrlFail(msg: String?)
        fun onOfficeInfoSuccess(info: OfficeInfoResponse.OfficeInfo)
        fun onOfficeInfoFail(msg: String?)
        fun onShareMouldSuccess(info: ShareMouldResponse.ShareMouldInfo)
        fun onShareMouldFail(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun requestDevelopCodeUrl()
        fun requestOfficeInfo()
    }
}
