/*
 * Fetches the office account and its revenue records through the repository and routes each reply
 * back to the view. Both requests share the base params, and the records request adds timeType
 * "0"; handleResponse then picks the view method by the response's class.
 */
package com.zaldadex.jiafutong.view.income.fragment.income

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse

class IncomePresenter : BasePresenter<IncomeContract.View>(), IncomeContract.Presenter {

    override fun loadAccountInfo(showProgress: Boolean) {
        val params = getParams()
        // buildParams is reached through a nullable view and forced with !!, so this must run while
        // a view is attached.
        request(getRepository().getOfficeAccount(getView()?.buildParams(params)!!), showProgress)
    }

    override fun loadRevenueRecords(showProgress: Boolean) {
        val params = getParams()
        params["timeType"] = "0"
        request(getRepository().getRevenueRecord(getView()?.buildParams(params)!!), showProgress)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is RevenueRecordResponse -> {
                val data = response.data
                if (data != null) {
                    // Only code "0000" counts as success; any other code sends the server message
                    // to showError, and a null data body is dropped with no callback at all.
                    if (data.code == "0000") {
                        getView()?.showRevenueRecords(data)
                    } else {
                        getView()?.showError(data.msg)
                    }
                }
            }

            is OfficeAccountResponse -> {
                val data = response.data
                if (data != null) {
                    if (data.code == "0000") {
                        // On success the view stores the account and then requests the records.
                        getView()?.showAccountInfo(data)
                    } else {
                        getView()?.showAccountError(data)
                    }
                }
            }
        }
    }
}
