/*
 * Builds request parameters for the revenue and expenditure lists, sends them through the
 * repository, and routes each response back to the view by its class. Expenditure paging lives in
 * pageIndex: it is reset to 1 unless the view reports load-more, and it is advanced after a
 * successful page that is not the last.
 */
package com.zaldadex.jiafutong.view.income.activity.record

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse

class RecordDetailPresenter : BasePresenter<RecordDetailContract.View>(), RecordDetailContract.Presenter {

    private var pageIndex = 1
    private var pageSize = 10

    override fun loadRevenueRecords(isRefresh: Boolean) {
        val params = getParams()
        // 页面的时间维度转换为接口的时间类型
        val timeType = when (getView()?.getTimeType()) {
            "0" -> "0"
            "1" -> "2"
            "2" -> "1"
            "3" -> "4"
            "4" -> "3"
            else -> "0"
        }
        // For example, "1" is sent as "2", "3" as "4", and null or unlisted values as "0".
        params["timeType"] = timeType
        request(getRepository().getRevenueRecord(getView()?.buildParams(params)!!), isRefresh)
    }

    override fun loadExpenditureRecords(isRefresh: Boolean) {
        // 非加载更多时从第一页开始
        if (getView()?.getRecordType() != 3)
            pageIndex = 1
        val params = getParams()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        request(getRepository().queryExpenditureRecords(getView()?.buildParams(params)!!), isRefresh)
    }

    /**
     * If a response's data is null, the view is not called.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is RevenueRecordResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showRevenueRecords(it)
                } else {
                    getView()?.showRevenueError(it.msg)
                }
            }
        }
        if (response is ExpenditureRecordResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    val totalPage = response.data?.totalPage ?: 1
                    when {
                        // For example, totalPage 3 with pageIndex 1 moves pageIndex to 2 for the
                        // next load-more.
                        totalPage > pageIndex -> {
                            pageIndex += 1
                            getView()?.showExpenditureRecords(it, false)
                        }
                        totalPage == pageIndex -> getView()?.showExpenditureRecords(it, true)
                        // Reached only when totalPage is below pageIndex, such as 0.
                        totalPage == 1 -> getView()?.showEmptyExpenditure()
                        else -> getView()?.showEmptyExpenditure()
                    }
                } else {
                    getView()?.showExpenditureError(it.msg)
                }
            }
        }
    }
}
