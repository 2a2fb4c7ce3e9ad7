/*
 * Issues three repository requests for the share screen and passes each outcome to the attached
 * view. Each load method sends the common parameters from getParams, wrapped by the view's
 * buildParams, through request. handleResponse picks a branch by the response's runtime type and
 * tests the payload's code, where "0000" leads to the view's show method and any other code leads
 * to an error callback.
 */
package com.zaldadex.jiafutong.view.partner.share.share

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse

class MaterialSharePresenter : BasePresenter<MaterialShareContract.View>(), MaterialShareContract.Presenter {
    override fun loadOfficeInfo() {
        // The !! throws a NullPointerException when no view is attached or buildParams returns
        // null, so each load here needs an attached view.
        request(getRepository().getOfficeInfo(getView()?.buildParams(getParams())!!))//获取官网跳转链接
    }

    override fun loadShareMould() {
        request(getRepository().getShareMould(getView()?.buildParams(getParams())!!))//获取分享模板
    }

    override fun loadDevelopCode() {
        request(getRepository().getDevelopCodeUrl(getView()?.buildParams(getParams())!!))//获取授权码
    }

    /**
     * A null payload ends its branch with no view call, and a response of any other type is
     * ignored. Failure text goes to a different view method in each branch: showError for
     * templates, showToast for the develop code and showMessage for office info.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is ShareMouldResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showShareMould(data)
                        }
                        else -> getView()?.showError(data.msg)
                    }
                }
            }
            is DevelopCodeUrlResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showDevelopCode(data)
                        }
                        else -> getView()?.showToast(data.msg)
                    }
                }
            }
            is OfficeInfoResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showOfficeInfo(data)
                        }
                        else -> getView()?.showMessage(data.msg)
                    }
                }
            }
        }
    }
}
