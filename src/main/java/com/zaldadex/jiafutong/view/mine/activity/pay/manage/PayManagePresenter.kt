/*
 * Requests the merchant channel list through the repository and hands the response back to the
 * attached view.
 */
package com.zaldadex.jiafutong.view.mine.activity.pay.manage

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

/**
 * 支付管理
 */
class PayManagePresenter : BasePresenter<PayManageContract.View>(), PayManageContract.Presenter {

    /**
     * 请求支付管理数据
     */
    override fun requestData(isRefresh: Boolean) {
        val map = getParams()
        // buildParams is called on the view, so the view must be attached; the !! throws
        // otherwise.
        request(getRepository().requestMerchantChannelList(getView()?.buildParams(map)!!), isRefresh)
    }

    /**
     * 处理返回数据
     */
    override fun handleResponse(response: BaseResponse<*>) {
        // Only a MerchantChannelListResponse is handled, and a null data field is ignored. When
        // data.code is "0000", the data object goes to showChannelList; any other code sends its
        // msg to showError.
        if(response is MerchantChannelListResponse){
            response.data?.run {
                when(code){
                    "0000" -> {
                        getView()?.showChannelList(this)
                    }
                    else -> getView()?.showError(msg)
                }
            }
        }

    }

}
