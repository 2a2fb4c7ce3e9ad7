/*
 * Builds the requests for the team list and the OEM status query, then sends each response back to
 * the view. pageIndex holds the next page to fetch. It is reset to 1 for any request outside
 * load-more, and advanced only after a successful page that is not the last. That way repeated
 * load-more calls walk the pages in order.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.team

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.home.hdcx.QueryCrmOemRgtCfgResponse
import com.zaldadex.jiafutong.utils.SPUtils

class TeamPresenter : BasePresenter<TeamContract.View>(), TeamContract.Presenter {

    private var pageIndex = 1
    private var pageSize = 10

    //======================平台权益查询================start======================
    override fun queryOemStatus() {
        // Needs an attached view: with none, the !! throws NullPointerException before any request
        // is made.
        val adb = getRepository().queryCrmOemRgtCfg(
            getView()?.buildParams(getParams())!!
        )
        request(adb)
    }
    //======================平台权益查询================end======================

    override fun loadTeamList(showLoading: Boolean) {
        // Only load-more (mode 3) keeps the current pageIndex; refreshes, tab switches and the
        // first load start again from page 1.
        if (getView() == null || getView()?.getRequestMode() != 3) {
            pageIndex = 1
        }
        val map = getParams()
        var timeType = "0"
        // For example, developType "3" is sent as timeType "4"; null or an unknown value keeps
        // "0".
        when (getView()?.getDevelopType()) {
            "0" -> timeType = "0"
            "1" -> timeType = "2"
            "2" -> timeType = "1"
            "3" -> timeType = "4"
            "4" -> timeType = "3"
        }
        map["timeType"] = timeType
        if (SPUtils.getString("LOGIN_TYPE") == "1") {
            map["queryOfficeType"] = "1"
        }
        map["developType"] = "2"
        map["officeBusStatus"] = getView()?.getOfficeBusStatus()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        val adb = getRepository().getDevelopOfficeDetail(
            getView()?.buildParams(map)!!
        )
        request(adb, showLoading)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is DevelopOfficeDetailResponse) {
            // A response with null data is dropped without any view call.
            if (response.data != null) {
                if (response.data!!.code == "0000") {
                    val totalPage: Int = if (response.data == null) {
                        1
                    } else {
                        response.data!!.totalPage
                    }
                    // With totalPage 3 and pageIndex 1, pageIndex becomes 2 and the view is told
                    // more pages remain. With totalPage 0 on page 1, neither test matches and the
                    // empty state is shown.
                    if (totalPage > pageIndex) {
                        pageIndex++
                        getView()?.showOfficeDetail(response.data!!, false)
                    } else if (totalPage == pageIndex) {
                        getView()?.showOfficeDetail(response.data!!, true)
                    } else if (totalPage == 1) {
                        getView()?.showEmptyState()
                    } else {
                        getView()?.showEmptyState()
                    }
                } else {
                    getView()?.showError(response.data!!.msg)
                }
            }
        } else if (response is QueryCrmOemRgtCfgResponse) {
            if (response.data != null) {
                if (response.data!!.code == "0000") {  //成功
                    // showStatus decides, in TeamFragment.setupTabs, which tab set is built.
                    getView()?.showOemStatus(response.data!!.showStatus)
                } else {
                    getView()?.showOemStatusError(response.data!!.msg)
                }
            }
        }
    }
}
