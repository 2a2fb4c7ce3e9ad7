package com.zaldadex.jiafutong.view.home.fragment.business

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse

/**
 * Builds the paged item query for one parent menu, sends it without a loading indicator, and on
 * reply hands successful data to showItems or shows the server message as a toast.
 */
class BusinessItemPresenter : BasePresenter<BusinessItemContract.View>(), BusinessItemContract.Presenter {

    /** The first page (10 entries) of the business items under the menu parentUid. */
    override fun loadItems(parentUid: String?) {
        val params = getParams()
        params["parentUid"] = parentUid
        params["pageIndex"] = "1"
        params["pageSize"] = "10"
        // The !! throws NullPointerException when no view is attached, because
        // getView()?.buildParams then yields null.
        request(getRepository().querySonMenu(getView()?.buildParams(params)!!), false)
    }

    /**
     * Any other response type, or a reply whose data is null, is ignored with no callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is PageBusShopListResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showItems(it)
                } else {
                    getView()?.showToast(it.msg)
                }
            }
        }
    }
}
