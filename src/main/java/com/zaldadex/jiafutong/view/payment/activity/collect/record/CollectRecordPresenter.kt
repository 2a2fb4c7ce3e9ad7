/*
 * Requests one page of online trades per loadList call and turns the response into view callbacks.
 * pageIndex is its only paging state: it is reset to 1 unless the view is in load-more mode, and
 * advanced only after a successful page that is not the last.
 */
package com.zaldadex.jiafutong.view.payment.activity.collect.record

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse

class CollectRecordPresenter : BasePresenter<CollectRecordContract.View>(),
    CollectRecordContract.Presenter {

    private var pageIndex = 1
    private var pageSize = 10

    override fun loadList(refresh: Boolean) {
        // A missing view also counts as not 3 and resets the page; buildParams below then needs an
        // attached view, because of the non-null assertion.
        if (getView()?.getLoadMode() != 3) {
            pageIndex = 1
        }
        val params = getParams()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        val call = getRepository().getOnlineTradeList(getView()?.buildParams(params)!!)
        request(call)

    }

    /**
     * 处理接口返回结果
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is OnlineTradeListResponse) {
            response.data?.apply {
                when {
                    this.code == "0000" -> {
                        // 处理成功业务
                        val totalPage = response.data?.totalPage ?: 1
                        // With totalPage 3, pages 1 and 2 advance pageIndex and report more to
                        // come, and page 3 equals totalPage and reports the end. With totalPage 0
                        // and pageIndex 1, the code falls through to showEmpty.
                        if (totalPage > pageIndex) {
                            pageIndex++
                            getView()?.showTradeList(this, false)
                        } else if (totalPage == pageIndex) {
                            getView()?.showTradeList(this, true)
                        } else {
                            if (totalPage == 1) {
                                getView()?.showEmpty()
                            } else {
                                getView()?.showEmpty()
                            }
                        }
                    }
                    else -> {
                        // 处理错误码
                        getView()?.showError(this)
                    }
                }
            }
        }
    }
}
