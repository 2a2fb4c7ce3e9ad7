/*
 * Fetches share material through the repository and passes the result to the view. Only a
 * ShareMouldResponse whose data code is "0000" reaches showShareMould. Any other code sends the
 * data's msg to showMessage.
 */
package com.zaldadex.jiafutong.view.partner.share.material

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse

class MaterialPresenter : BasePresenter<MaterialContract.View>(), MaterialContract.Presenter {

    override fun loadData() {
        // Needs an attached view, since the built parameters are force-unwrapped.
        request(getRepository().getShareMould(getView()?.buildParams(getParams())!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is ShareMouldResponse -> {
                // A response with null data is ignored, so the view is not told anything.
                response.data?.let {
                    when (it.code) {
                        "0000" -> {
                            getView()?.showShareMould(it)
                        }
                        else -> {
                            getView()?.showMessage(it.msg)
                        }
                    }
                }
            }
        }
    }

}
