/*
 * Pairs a view that shows loaded share material or an error message with a presenter that fetches
 * it.
 */
package com.zaldadex.jiafutong.view.partner.share.material

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse

interface MaterialContract {

    interface View : MvpView {

        fun showMessage(message: String?)

        //素材分享
        fun showShareMould(info: ShareMouldResponse.ShareMouldInfo)
    }

    interface Presenter: MvpPresenter<View> {

        fun loadData()
    }
}
