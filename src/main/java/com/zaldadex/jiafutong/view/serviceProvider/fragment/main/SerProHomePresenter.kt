/*
 * Requests the home banner configuration and passes a successful BannerMouldResponse to the view.
 * A failed reply becomes a toast instead, and other response types are ignored.
 */
package com.zaldadex.jiafutong.view.serviceProvider.fragment.main

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse

class SerProHomePresenter : BasePresenter<SerProHomeContract.View>(), SerProHomeContract.Presenter {

    /** The banner mould of the home page (confFlag "1"), as AggregatePresenter.loadConfig asks it. */
    override fun loadConfig(isShowDialog: Boolean) {
        val params = getParams()
        params["confFlag"] = "1"
        // isShowDialog goes straight to request; the refresh path passes false.
        request(getRepository().queryAppMenu(getView()?.buildParams(params)!!), isShowDialog)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is BannerMouldResponse) {
            response.data?.let {
                // Success is judged by the outer response code, while the failure toast uses the
                // data's msg. A null data field gives no callback at all.
                if (response.code == "0000") {
                    getView()?.showBannerMould(it)
                } else {
                    getView()?.showToast(it.msg)
                }
            }
        }
    }
}
