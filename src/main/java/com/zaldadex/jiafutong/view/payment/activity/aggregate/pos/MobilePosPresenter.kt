/*
 * Builds request parameter maps for the mobile POS screen, sends them through the repository and
 * routes each reply back to the view. All three requests carry the same channel code, and
 * handleResponse tells the replies apart by their response class. A reply counts as success only
 * when its data code equals "0000"; any other code passes the data's msg to the matching error
 * callback.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate.pos

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse

class MobilePosPresenter : BasePresenter<MobilePosContract.View>(), MobilePosContract.Presenter {

    override fun submitOrder() {
        val params: MutableMap<String, String?> = getParams()
        params["tradeType"] = "POS_ORDER"
        params["channelBusCode"] = "80060050"
        // The view's amount is read here; with no view attached it becomes the text "null".
        params["amount"] = getView()?.amount.toString()
        // Every field is in the map before buildParams, so the signature covers them all.
        request(getRepository().posOrder(getView()?.buildParams(params)!!))
    }

    override fun queryChannelExplain(showLoad: Boolean) {
        val params: MutableMap<String, String?> = getParams()
        params["channelCode"] = "80060050"
        request(getRepository().requestChannelExplain(getView()?.buildParams(params)!!), showLoad)
    }

    override fun queryMerchantChannels(showLoad: Boolean) {
            val params: MutableMap<String, String?> = getParams()
            params["channelCode"] = "80060050"
            request(getRepository().requestMerchantChannelList(getView()?.buildParams(params)!!), showLoad)
        }
    /**
     * A reply whose data is null is dropped with no callback.
     */
    override fun handleResponse(result:BaseResponse<*>) {
        if (result is OnLinePosResponse) {
            val response: OnLinePosResponse.OnLinePosInfo? = result.data
            if(response!=null){
                // equals on a null code returns false, so a reply with no code goes to
                // showTradeError.
                if(response.code.equals("0000")){
                    getView()?.startPosPay(response)
                }else{
                    getView()?.showTradeError(response.msg)
                }
            }
        }
        if (result is MerchantChannelListResponse) {
            val response: MerchantChannelListResponse.MerchantChannelListInfo?=result.data
            if(response!=null){
                if(response.code.equals("0000")){
                    getView()?.showMerchantChannels(response)
                }else{
                    getView()?.showChannelError(response.msg)
                }
            }
        }
        if (result is ChannelExplainResponse) {
            val response: ChannelExplainResponse.ChannelExplainResponseInfo? =result.data
            if(response!=null){
                if(response.code.equals("0000")){
                    getView()?.showChannelExplain(response)
                }else{
                    getView()?.showExplainError(response.msg)
                }
            }
        }
    }
}
