/*
 * Fetches school videos one page at a time and tells the view whether more pages remain. After
 * each successful page, pageIndex holds the next page to request.
 */
package com.zaldadex.jiafutong.view.college.activity.schoolVideo

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse

class GetSchoolVideoPresenter : BasePresenter<GetSchoolVideoContract.View>(),
        GetSchoolVideoContract.Presenter {

    private var pageIndex = 1
    private var pageSize = 10
    override fun loadVideos(showLoading: Boolean) {
        // Anything other than load-more mode 3 restarts from page 1. Mode 3 keeps the index
        // advanced by the previous response.
        if (getView()?.getLoadType() != 3) {
            pageIndex = 1
        }
        val map: MutableMap<String, String?> = getParams()
        map["pageSize"] = pageSize.toString()
        map["pageIndex"] = pageIndex.toString()
        request(getRepository().getSchoolVideoList(getView()?.buildParams(map)!!), showLoading)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is SchoolVideoInfoResponse) {
            val data = response.data
            if (data != null) {
                // Other response types and null data are dropped without calling the view. A
                // different code sends msg to showError.
                if (data.code == "0000") {
                    // Example with totalPage 3: page 1 is shown and the index moves to 2, then
                    // page 2 moves it to 3. Page 3 equals the total, so it is shown as the end.
                    // Any total below the index shows the empty state.
                    val totalPage = response.data?.totalPage ?: 1
                    if (totalPage > pageIndex) {
                        pageIndex++
                        getView()?.showVideoList(data, false)
                    } else if (totalPage == pageIndex) {
                        getView()?.showVideoList(data, true)
                    } else if (totalPage == 1) {
                        getView()?.showEmpty()
                    } else {
                        getView()?.showEmpty()
                    }
                } else {
                    getView()?.showError(data.msg)
                }
            }
        }
    }

}
