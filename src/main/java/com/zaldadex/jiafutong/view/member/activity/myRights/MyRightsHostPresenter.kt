/*
 * Sends the business rights query with the view's built parameters and hands a successful reply to
 * the view, or toasts the server's message. Replies of another type, or with no data, are ignored.
 */
package com.zaldadex.jiafutong.view.member.activity.myRights

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.member.BusRgtInfoResponse

class MyRightsHostPresenter : BasePresenter<MyRightsHostContract.View>(), MyRightsHostContract.Presenter {

    override fun loadBusRgtInfo() {
        val params = getParams()
        request(getRepository().queryBusRgtInfo(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is BusRgtInfoResponse) {
            response.data?.let {
                // "0000" is the success code; any other code goes to the user as a toast.
                if (it.code == "0000") {
                    getView()?.showBusRgtInfo(it)
                } else {
                    getView()?.showToast(it.msg)
                }
            }
        }
    }
}
