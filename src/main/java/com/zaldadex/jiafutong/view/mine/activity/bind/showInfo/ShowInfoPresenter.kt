/*
 * Fetches the bound-card detail. queryDetail sends getParams through the view's buildParams to
 * queryBindCardDetail, and handleResponse passes the data to showDetail on code "0000" and to
 * showError otherwise.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.showInfo

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse

class ShowInfoPresenter : BasePresenter<ShowInfoContract.View>(), ShowInfoContract.Presenter {

    override fun queryDetail() {
        // With no view attached, the !! throws and no request is sent.
        request(getRepository().queryBindCardDetail(getView()?.buildParams(getParams())!!))
    }

    /**
     * Other response types and a null data are dropped, so the view gets no callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is OfficeSprataBindCardDetailResponse) {
            val data = response.data
            data?.let {
                if (data.code == "0000") {
                    getView()?.showDetail(data)
                } else {
                    getView()?.showError(data)
                }
            }
        }
    }
}
