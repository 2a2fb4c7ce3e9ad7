/*
 * Fetches three kinds of data through the repository and reports each result to the attached view.
 * Each request method builds its parameters through the view, passes the repository call to
 * request(), and later receives the reply in handleResponse. That method picks a branch by the
 * reply's runtime type and calls the matching success or failure callback.
 */
package com.zaldadex.jiafutong.view.home.activity.header.yqhb

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse

class YqhbPresenter : BasePresenter<YqhbContract.View>(), YqhbContract.Presenter {
    override fun requestDevelopCodeUrl() {
        // Call only while a view is attached: the !! throws a NullPointerException when
        // getView() is null, before any request is sent.
        request(getRepository().getDevelopCodeUrl(getView()?.buildParams(getParams())!!))
    }

    override fun requestOfficeInfo() {
        request(getRepository().getOfficeInfo(getView()?.buildParams(getParams())!!))
    }

    /**
     * This is not an override, so callers need a YqhbPresenter reference rather than the contract
     * type.
     */
    fun requestShareMould() {
        request(getRepository().getShareMould(getView()?.buildParams(getParams())!!))
    }

    // "0000" marks a successful result
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is DevelopCodeUrlResponse) {
            // When data is null, the view gets neither a success nor a failure callback.
            response.data?.also {
                if (it.code == "0000") {
                    // If the view has detached by the time the reply arrives, the result is
                    // dropped without notice.
                    getView()?.onDevelopCodeUrlSuccess(it)
                } else {
                    getView()?.onDevelopCodeUrlFail(it.msg)
                }
            }
        }else if(response is OfficeInfoResponse) {
            response.data?.also {
                if (it.code == "0000") {
                    getView()?.onOfficeInfoSuccess(it)
                } else {
                    getView()?.onOfficeInfoFail(it.msg)
                }
            }
        }else if(response is ShareMouldResponse) {
            response.data?.also {
                if (it.code == "0000") {
                    getView()?.onShareMouldSuccess(it)
                } else {
                    getView()?.onShareMouldFail(it.msg)
                }
            }
        }
    }

}
