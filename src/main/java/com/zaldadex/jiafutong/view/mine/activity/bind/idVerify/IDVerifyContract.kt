/*
 * Pairs the ID-check screen with its presenter: the presenter offers verify, and the view supplies
 * the typed name and ID number and shows the result or an error.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerify

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse

interface IDVerifyContract {
    interface Presenter: MvpPresenter<View> {
        fun verify()
    }

    interface View: MvpView {
        fun showVerifyResult(info: VerifyCertificateResponse.VerifyCertificateInfo)
        fun showError(message: String?)
        fun getName():String?
        fun getIdNumber(): String?

    }
}
