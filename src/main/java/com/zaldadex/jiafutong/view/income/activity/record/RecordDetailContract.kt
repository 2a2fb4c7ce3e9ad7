/*
 * Pairs the record-detail view and presenter. The presenter asks the view for the time type and
 * the current record type when building requests, and it answers through the show methods.
 */
package com.zaldadex.jiafutong.view.income.activity.record

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse

/**
 * @description 收益和支出的P接口层，V接口层。
 */
interface RecordDetailContract {

    interface View : MvpView {
        fun getTimeType(): String?

        fun showExpenditureRecords(it: ExpenditureRecordResponse.ExpenditureRecordInfo, isLastPage: Boolean)

        fun showRevenueRecords(it: RevenueRecordResponse.RevenueRecordInfo)

        fun showExpenditureError(message: String?)

        fun showRevenueError(message: String?)

        fun showEmptyExpenditure()

        /**
         * Returns the loadState mode. A value of 3 (load-more) makes the presenter keep its page
         * index instead of resetting it.
         */
        fun getRecordType(): Int
    }

    interface Presenter : MvpPresenter<View> {

        fun loadRevenueRecords(isRefresh: Boolean)

        fun loadExpenditureRecords(isRefresh: Boolean)
    }
}
