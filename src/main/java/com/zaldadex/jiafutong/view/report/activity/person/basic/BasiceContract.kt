/*
 * Declares the basic-info step. The view supplies eight form strings and a submit action. The
 * presenter's checkParams validates the strings and calls submit only when all of them are
 * present.
 */
package com.zaldadex.jiafutong.view.report.activity.person.basic

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface BasiceContract {

    interface View : MvpView {
        fun getMercName(): String?

        fun getPhone(): String?

        fun getIdentity(): String?

        fun getStartTime(): String?

        fun getEndTime(): String?

        fun getBusinessScope(): String?

        fun getBusinessAddress(): String?

        fun getAddress(): String?

        //校验通过后提交
        fun submit()
    }

    interface Presenter : MvpPresenter<View> {
        //校验输入
        fun checkParams()
    }
}
