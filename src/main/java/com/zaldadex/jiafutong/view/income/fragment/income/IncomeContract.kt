/*
 * Defines the two sides of the income screen's MVP pair: the presenter fetches account info and
 * revenue records, and the view is handed either the parsed result or an error.
 */
package com.zaldadex.jiafutong.view.income.fragment.income

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse

interface IncomeContract {

    interface Presenter : MvpPresenter<View> {
        /**
         * 加载账户信息
         */
        fun loadAccountInfo(showProgress: Boolean)

        /**
         * 加载流水记录
         */
        fun loadRevenueRecords(showProgress: Boolean)
    }

    /**
     * Account errors pass the whole account object, so the view can read its message, while other
     * failures arrive as a plain string.
     */
    interface View : MvpView {
        /**
         * 显示账户信息
         */
        fun showAccountInfo(info: OfficeAccountResponse.OfficeAccountInfo)

        /**
         * 显示账户信息错误
         */
        fun showAccountError(info: OfficeAccountResponse.OfficeAccountInfo)

        /**
         * 显示账户流水单
         */
        fun showRevenueRecords(info: RevenueRecordResponse.RevenueRecordInfo)

        /**
         * 显示错误信息
         */
        fun showError(message: String?)
    }
}
