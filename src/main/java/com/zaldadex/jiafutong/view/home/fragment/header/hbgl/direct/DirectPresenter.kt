/*
 * Builds the list and OEM rights requests from values the view supplies, and routes both responses
 * back to it. loadOfficeList reads the view's pageMode to restart or continue paging. It also
 * turns the office type into a timeType and adds filters from the stored login type.
 * handleResponse moves pageIndex forward only while another page remains.
 */
package com.zaldadex.jiafutong.view.home.fragment.header.hbgl.direct

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.home.hdcx.QueryCrmOemRgtCfgResponse
import com.zaldadex.jiafutong.utils.SPUtils

class DirectPresenter : BasePresenter<DirectContract.View>(), DirectContract.Presenter {

    /**
     * pageIndex is the next page to request. handleResponse advances it only while more pages remain.
     */
    private var pageIndex = 1
    private var pageSize = 10

    override fun queryOfficeDetail() {
        // Requests the OEM rights configuration; handleResponse passes its showStatus to
        // showOemRight.
        request((getRepository()).queryCrmOemRgtCfg(getView()?.buildParams(getParams())!!))
    }

    override fun loadOfficeList(showView: Boolean) {
        if (getView()?.getPageMode() != 3) pageIndex = 1
        val map = getParams()
        var timeType = "0"

        // Office type 1 sends timeType "2" and 2 sends "1". Type 3 sends "4" and 4 sends "3". Type
        // 0 or any other value sends "0".
        when (getView()?.getOfficeType()) {
            "0" -> timeType = "0"
            "1" -> timeType = "2"
            "2" -> timeType = "1"
            "3" -> timeType = "4"
            "4" -> timeType = "3"
        }
        map["timeType"] = timeType

        // A stored login type of "1" sends developType "2" with queryOfficeType "0". Any other
        // login type sends developType "1" and no queryOfficeType.
        if("1" == SPUtils.getString("LOGIN_TYPE")){
            map["developType"] = "2"
            map["queryOfficeType"] = "0"
        }else{
            map["developType"] = "1"
        }

        map["officeBusStatus"] = getView()?.getOfficeBusStatus()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        request((getRepository()).getDevelopOfficeDetail(getView()?.buildParams(map)!!), showView)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        /*处理团队信息列表*/
        if (response is DevelopOfficeDetailResponse) {
            val data = response.data
            data?.let {
                if (it.code == "0000") {
                    // For example, a totalPage of 3 requested from page 1 moves pageIndex to 2 and
                    // reports that more pages remain. Page 3 then equals totalPage and is reported
                    // as the last page. A totalPage below pageIndex, such as 0, shows the empty
                    // state. A missing totalPage counts as 1.
                    val totalPage = response.data?.totalPage ?: 1
                    if (totalPage > pageIndex) {
                        pageIndex++
                        getView()?.showOfficeDetail(it, false)
                    } else if (totalPage == pageIndex) {
                        getView()?.showOfficeDetail(it, true)
                    } else if (totalPage == 1) {
                        getView()?.showEmpty()
                    } else {
                        getView()?.showEmpty()
                    }

                } else {
                    getView()?.showError(it.msg)
                }
            }
        }//处理OEM权益配置查询结果
        else if (response is QueryCrmOemRgtCfgResponse) {
            val data = response.data
            data?.let {
                if (it.code == "0000") {
                    getView()?.showOemRight(it.showStatus)
                }
                else{
                    getView()?.onOemRightFailed(it.msg)
                }
            }
        }

    }
}
