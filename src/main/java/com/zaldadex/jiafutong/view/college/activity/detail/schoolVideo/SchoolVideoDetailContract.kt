/*
 * Declares the video screen's MVP view and presenter, which add nothing to the base interfaces.
 */
package com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView

interface SchoolVideoDetailContract {
    interface View :MvpView{
    }

    interface Presenter: MvpPresenter<View> {
    }
}
