/*
 * Pairs the ID verification screen with its presenter: the view exposes the typed name and ID
 * number and shows the outcome, and the presenter's submit validates and sends them.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse

interface IDVerifyMyInfoContract {
    interface View : MvpView {
        val name: String?
        val idNumber: String?
        fun showVerifyResult(info: VerifyCertificateResponse.VerifyCertificateInfo)
        fun showError(message: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun submit()
    }
}
