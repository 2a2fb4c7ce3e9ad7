package com.zaldadex.jiafutong.view.college.activity.detail.question

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.college.QuestionInfoResponse

interface QuestionDetailContract {
    interface View : MvpView {
        /** 3 keeps the presenter's page index (load more); any other value starts at page one. */
        val loadMode: Int
        /** The question type whose questions are listed. */
        val uid: String?
        fun showData(data: QuestionInfoResponse.QuestionInfo, isEnd: Boolean)
        fun showEmpty()
        fun showError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData(isRefresh: Boolean)
    }
}
