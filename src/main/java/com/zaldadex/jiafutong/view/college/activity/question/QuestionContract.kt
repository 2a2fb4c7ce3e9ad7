/*
 * Defines the contract between the question-type list screen and its paging presenter.
 */
package com.zaldadex.jiafutong.view.college.activity.question

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse

/**
 * 常见问题接口
 */
interface QuestionContract {
    /**
     * The presenter calls showQuestions, showEmpty or showError from each reply and reads
     * getLoadMode at every loadData.
     */
    interface View :MvpView{
        /**
         * 展示问题
         */
        fun showQuestions(questionType: QuestionTypeInfoResponse.QuestionTypeInfo,isEnd:Boolean)

        /**
         * 显示错误信息
         */
        fun showError( message:String? );
        /**
         * 获取加载方式
         */
        fun getLoadMode(): Int;

        /**
         * 显示空界面
         */
        fun showEmpty()

    }

    /**
     * loadData's flag is passed on to the base request call.
     */
    interface Presenter:MvpPresenter<View>{
        /**
         * 初始化加载数据
         * @param isRefresh 是否显示Refresh
         */
        fun loadData(isRefresh: Boolean)
    }

}
