/*
 * Defines the contract between the school video list screen and its presenter. The view reports
 * its load mode, and the presenter replies with a page of videos, an error or the empty state.
 */
package com.zaldadex.jiafutong.view.college.activity.schoolVideo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse

interface GetSchoolVideoContract {
    interface View : MvpView {
        fun getLoadType(): Int
        fun showVideoList(info: SchoolVideoInfoResponse.SchoolVideoInfo, isEnd: Boolean)
        fun showError(msg: String?)
        fun showEmpty()
    }

    interface Presenter : MvpPresenter<View> {
        fun loadVideos(showLoading: Boolean)
    }
}
