/*
 * Fetches share templates from the repository using parameters built by the attached view, then
 * routes a ShareMouldResponse back to that view as data or as an error message.
 */
package com.zaldadex.jiafutong.view.partner.share.copywriting

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse

class ShareCopywritingPresenter : BasePresenter<ShareCopywritingContract.View>(),
    ShareCopywritingContract.Presenter {
    override fun requestShareMould() {
        val resposity = getRepository()
        // A view must be attached, because the request map comes from the view and a null view
        // throws.
        request(resposity.getShareMould(getView()?.buildParams(getParams())!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is ShareMouldResponse) {
            val result = response.data
            if (result != null) {
                // Only the code "0000" counts as success, and any other code passes msg to
                // showError. A null data body, or any other response type, reaches no view method.
                if (result.code == "0000") {
                    getView()?.showShareMould(result)
                } else {
                    getView()?.showError(result.msg)
                }
            }
        }
    }
}
