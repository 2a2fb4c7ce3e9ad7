package com.zaldadex.jiafutong.view.payment.activity.alipay

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.alipay.AliPaySignJoinResponse
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse

class AliPayPresenter : BasePresenter<AliPayContract.View>(), AliPayContract.Presenter {

    override fun queryChannelExplain(isShowLoading: Boolean) {
        val params = requestParams().apply {
            put("channelCode", view?.getChannelCode())
        }
        execute(
            apiRepository.queryChannelExplain(view?.signParams(params)!!),
            isShowLoading
        )
    }

    override fun queryMerchantChannels(isShowLoading: Boolean) {
        val params = requestParams().apply {
            put("channelCode", view?.getChannelCode())
        }
        execute(
            apiRepository.queryMerchantChannels(
                view?.signParams(params)!!
            ),
            isShowLoading
        )
    }

    override fun submitAuthResult() {
        // validateAmount returns true when the amount is missing, so a true result stops the
        // submission after the message has been shown.
        if (validateAmount()) return
        val params = requestParams().apply {
            put("amount", view?.getAmountInput())
            // The channel code is sent under "channelBusCode" here, not under "channelCode" as in
            // the two query calls.
            put("channelBusCode", view?.getChannelCode())
            put("tradeType", "ALI_QUICK")
            put("aliUserId", view?.getUserId())
        }
        execute(
            apiRepository.aliQuickPay(
                view?.signParams(params)!!
            )
        )
    }

    override fun submitPay() {
        // No extra fields are added, so only the base request params are signed and sent.
        val params = requestParams()
        execute(
            apiRepository.submitPay(
                view?.signParams(params)!!
            )
        )
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // Code "0000" marks success and goes to the loaded or auth callback. Any other code passes
        // its msg to the matching error callback. A null data body, or a response type not listed
        // here, is dropped without any callback.
        when (response) {
            is OnlineFastPayResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        view?.onOnlinePayLoaded(data)
                    } else {
                        view?.onOnlinePayError(data.msg)
                    }
                }
            }

            is AliPaySignJoinResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        view?.startAliPayAuth(data)
                    } else {
                        view?.onAuthError(data.msg)
                    }
                }
            }

            is MerchantChannelListResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        view?.onMerchantChannelListLoaded(data)
                    } else {
                        view?.onMerchantChannelError(data.msg)
                    }
                }
            }

            is ChannelExplainResponse -> {
                response.data?.let { data ->
                    if (data.code == "0000") {
                        view?.onChannelExplainLoaded(data)
                    } else {
                        view?.onChannelExplainError(data.msg)
                    }
                }
            }
        }
    }

    private fun validateAmount(): Boolean {
        // A null view counts as valid here. Only a null or blank amount from an attached view
        // fails.
        if (view != null && view?.getAmountInput().isNullOrBlank()) {
            view?.showMessage("请输入付款金额！")
            return true
        }
        return false
    }
}
