/*
 * Pages through the online trade list: requestData sends pageIndex, a fixed pageSize of 10 and a
 * status filter chosen by tab, and handleResponse compares the reply's totalPage with pageIndex to
 * show or clear the list. pageIndex advances only after a successful reply, so the next request in
 * load mode 3 fetches the following page.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.order

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse

class PayOrderPresenter : BasePresenter<PayOrderContract.View>(),
        PayOrderContract.Presenter {

    private var pageIndex = 1

    private var pageSize = 10

    /**
     * Lets paging restart at page 1 even in load mode 3, where requestData would otherwise keep
     * the advanced index.
     */
    override fun resetPage() {
        this.pageIndex = 1
    }

    override fun requestData(isRefresh: Boolean) {
        // The page index carries over only in load mode 3; any other mode starts again from page 1
        if (getView()?.loadMode != 3) {
            pageIndex = 1
        }

        val publicMap = getParams()
        publicMap["pageIndex"] = pageIndex.toString()
        publicMap["pageSize"] = pageSize.toString()
        // Tab "0" sends no status filter
        when (getView()?.tabPositionText) {
            "0" -> {
            }
            "1" -> {
                publicMap["status"] = "1"
            }
            "2" -> {
                // Tab text and status value differ: tab "2" sends "0" and tab "3" sends "2".
                publicMap["status"] = "0"
            }
            "3" -> {
                publicMap["status"] = "2"
            }
        }
        val disposable = getRepository().getOnlineTradeList(getView()?.buildParams(publicMap)!!)
        request(disposable, isRefresh)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OnlineTradeListResponse -> {
                val data = response.data
                data?.let {
                    if (it.code == "0000") {
                        val totalPage = response.data?.totalPage ?: 1

                        // Only code "0000" reaches here. With totalPage 3, pageIndex 1 becomes 2
                        // and the list shows with false, and pageIndex 3 shows it with true. A
                        // totalPage below pageIndex, such as 0 on page 1, clears the list.
                        if (totalPage > pageIndex) {
                            pageIndex++

                            //当前页有数据，下一页也有数据
                            getView()?.showOrderList(it, false)
                        } else if (totalPage == pageIndex) {
                            //当前页有数据，没有下一页数据
                            getView()?.showOrderList(it, true)
                        } else if (totalPage == 1) {
                            getView()?.clearList()
                        } else {
                            getView()?.clearList()
                        }

                    } else {
                        getView()?.showError(it)
                    }
                }
            }
        }
    }
}
