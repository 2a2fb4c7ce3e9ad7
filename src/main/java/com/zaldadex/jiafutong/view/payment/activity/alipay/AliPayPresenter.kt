/*
 * Builds request parameter maps from the view's inputs, sends them through the repository's
 * request helper, and routes each typed response back to a matching view callback. Channel
 * explanation and merchant channel list queries send only the channel code, while the quick-pay
 * submission also sends the amount, a fixed trade type and the Alipay user id. In every handled
 * response, a data code of "0000" goes to the success callback, any other code passes its message
 * to the error callback, and null data is ignored. Requests expect an attached view, since the
 * buildParams result is asserted non-null.
 */
package com.zaldadex.jiafutong.view.payment.activity.alipay

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.alipay.AliPaySignJoinResponse
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

class AliPayPresenter : BasePresenter<AliPayContract.View>(), AliPayContract.Presenter {

    override fun queryChannelExplain(isShowLoading: Boolean) {
        val params = getParams().apply {
            put("channelCode", getView()?.getChannelCode())
        }
        request(
            getRepository().requestChannelExplain(getView()?.buildParams(params)!!),
            isShowLoading
        )
    }

    override fun queryMerchantChannels(isShowLoading: Boolean) {
        val params = getParams().apply {
            put("channelCode", getView()?.getChannelCode())
        }
        request(
            getRepository().requestMerchantChannelList(
                getView()?.buildParams(params)!!
            ),
            isShowLoading
        )
    }

    override fun submitAuthResult() {
        // validateAmount returns true when the amount is invalid, so true here means stop before
        // any request is built.
        if (validateAmount()) return
        val params = getParams().apply {
            put("amount", getView()?.getAmountInput())
            // The channel code is sent under channelBusCode here, not under channelCode as in the
            // two queries.
            put("channelBusCode", getView()?.getChannelCode())
            put("tradeType", "ALI_QUICK")
            put("aliUserId", getView()?.getAliUserId())
        }
        request(
            getRepository().onlineFastPay(
                getView()?.buildParams(params)!!
            )
        )
    }

    override fun submitPay() {
        // Only the base params from getParams are sent; no view input is added before buildParams.
        val params = getParams()
        request(
            getRepository().submitPay(
                getView()?.buildParams(params)!!
            )
        )
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // Responses of any other type match no branch and reach no view callback.
        when (response) {
            is OnlineFastPayResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        getView()?.onOnlinePayLoaded(data)
                    } else {
                        getView()?.onOnlinePayError(data.msg)
                    }
                }
            }

            is AliPaySignJoinResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        getView()?.startAliPayAuth(data)
                    } else {
                        getView()?.onAuthError(data.msg)
                    }
                }
            }

            is MerchantChannelListResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        getView()?.onMerchantChannelListLoaded(data)
                    } else {
                        getView()?.onMerchantChannelError(data.msg)
                    }
                }
            }

            is ChannelExplainResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        getView()?.onChannelExplainLoaded(data)
                    } else {
                        getView()?.onChannelExplainError(data.msg)
                    }
                }
            }
        }
    }

    private fun validateAmount(): Boolean {
        // Null, empty or whitespace-only input such as "  " counts as missing; with no view
        // attached this returns false.
        if (getView() != null && getView()?.getAmountInput().isNullOrBlank()) {
            getView()?.showToast("请输入付款金额！")
            return true
        }
        return false
    }
}
