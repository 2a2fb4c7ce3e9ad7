/*
 * Builds request parameters from getParams, sends the office-detail or overall statistics request,
 * and routes each typed response to the view. Detail results go to the mine or team callbacks
 * according to the isTeam field, which is set when a request is sent and read when its response is
 * handled. Code "0000" counts as success.
 */
package com.zaldadex.jiafutong.view.partner.fragment.partner2

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.statistical.AllStatisticsResponse

class Partner2Presenter : BasePresenter<Partner2Contract.View>(), Partner2Contract.Presenter {

    // whether the last detail request was for the team partners
    var isTeam = false

    /**
     * Fixed values ask for a single-row first page of detail data. The view reads only totalCount
     * from the result.
     */
    override fun loadDevelopOfficeDetail(isTeam: Boolean) {
        this.isTeam = isTeam
        val param = getParams()
        param["timeType"] = "0"
        param["pageIndex"] = "1"
        param["pageSize"] = "1"
        param["developType"] = 2.toString()

        // queryOfficeType is "0" for the user's own partners and "1" for the team.
        if (!isTeam) {
            param["queryOfficeType"] = 0.toString()
        }
        if (isTeam) {
            param["queryOfficeType"] = 1.toString()
        }

        // isTeam is also passed as request's second argument, the slot loadAllStatistics fills
        // with its loading flag.
        request(getRepository().getDevelopOfficeDetail(getView()?.buildParams(param)!!), isTeam)
    }

    override fun loadAllStatistics(isShowLoading: Boolean) {
        val param = getParams()
        param["timeType"] = "0"
        request(getRepository().getAllStatistics(getView()?.buildParams(param)!!), isShowLoading)
    }

    /**
     * Responses of any other type are ignored, and null data shows nothing at all.
     */
    override fun handleResponse(response: BaseResponse<*>) {

        when (response) {
            is DevelopOfficeDetailResponse -> {
                response.data?.run {
                    if (this.code == "0000") {
                        // This reads isTeam as set by the latest request, which is why the
                        // fragment waits for the mine result before asking for the team count.
                        if (!isTeam) {
                            getView()?.showMinePartnerCount(this)
                        } else {
                            getView()?.showTeamPartnerCount(this)
                        }
                    } else {
                        if (!isTeam) {
                            getView()?.showMineError(this.msg)
                        } else {
                            getView()?.showTeamError(this.msg)
                        }
                    }
                }
            }
            is AllStatisticsResponse -> {
                response.data?.run {
                    if (this.code == "0000") {
                        getView()?.showStatistics(this)
                    } else {
                        // Any code other than "0000" shows the server message as a toast.
                        getView()?.showMessage(this.msg)
                    }
                }
            }
        }
    }
}
