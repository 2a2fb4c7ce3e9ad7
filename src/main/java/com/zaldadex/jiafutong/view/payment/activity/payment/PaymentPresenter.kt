package com.zaldadex.jiafutong.view.payment.activity.payment

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery

class PaymentPresenter : BasePresenter<PaymentContract.View>(),
    PaymentContract.Presenter {

    /**
     * Set only once a pay request is actually sent, so the mode matches the last sent request when
     * handleResponse passes it to the view.
     */
    private var qrCodeMode = false//是否二维码

    override fun queryTradeStatus() {
        val params = params()
        params["cardId"] = view?.getCardId()

        // Needs an attached view: a null view or a null signed map throws here.
        request(apiRepository.queryTradeStatus(view?.signParams(params)!!), false)
    }

    override fun bindNewCard() {
        val sb = StringBuilder()
        sb.append(view?.getContentHtml())
        view?.openBindCardPage(sb.toString())
    }

    override fun queryPayInfo() {
        request(apiRepository.queryPayInfo(view?.signParams(params())!!), false)
    }

    override fun queryBankCards() {
        val params = params()
        params["channelCode"] = "80060020" // 通道代码

        request(apiRepository.queryBankCards(view?.signParams(params)!!), false)
    }

    override fun refreshPayCode() {
        val params = params()
        params["channelUid"] = view?.getChannelUid2()
        params["tradeNum"] = view?.getTradeNum()
        params["tradeType"] = "PAYMENT_QUERY"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）
        params["channelBusCode"] = view?.getBusCode()

        // Polls the trade made by queryPayCode, reusing its channelUid, tradeNum and bus code.
        request(apiRepository.queryScanPayResult(view?.signParams(params)!!), false, false)
    }

    override fun queryPayCode(isQrCode: Boolean) {
        val params = params()
        if (isQrCode) {
            qrCodeMode = isQrCode
            // The QR path uses a fixed channel code, while the card path takes the bus code from
            // the view.
            params["channelBusCode"] = "80060020"
            params["qrCodeUrl"] = view?.getScanQrCode()//付款码
            params["tradeType"] = "PAYMENT_QR_CODE"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）

        } else {
            // True means no card is chosen; the user is prompted, nothing is sent and qrCodeMode
            // keeps its previous value.
            if (checkCardSelected()) return
            qrCodeMode = isQrCode
            params["bindUid"] = view?.getCardId()
            params["tradeType"] = "PAYMENT_CODE"//交易类型（PAYMENT_QR_CODE：扫码支付,  PAYMENT_CODE：刷卡支付,  PAYMENT_QUERY：扫码支付查询）
            params["channelUid"] = view?.getChannelUid2()
            params["channelBusCode"] = view?.getBusCode()
        }


        request(apiRepository.scanCodePay(view?.signParams(params)!!), false, false)
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is ScanCodePayResponse -> {//扫码支付（付款码、二维码）
                val data = response.data
                // A reply with null data reaches no view callback at all.
                data?.let {
                    if (it.code == "0000") {
                        view?.onScanCodePayResult(it, qrCodeMode)
                    } else {
                        view?.showScanError(it.msg)
                    }
                }
            }
            is QueryOnlineOfficeBankcardResponse -> {//查询银行卡
                val data = response.data
                data?.let {
                    if (it.code == "0000") {
                        view?.onBankCardsQueried(it)
                    } else {
                        view?.showSignError(it.msg)
                    }
                }
            }

            is PayInfoResponse -> {//支付接口
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        view?.onPayInfoLoaded(it)
                    } else {
                        view?.showPayError(it.msg)
                    }
                }
            }
            is ScanCodePayResultQuery -> {//扫码支付查询
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        view?.onPayResultQueried(it)
                    } else {
                        view?.showQueryError(it.msg!!)
                    }
                }
            }


            is AddOnlineOfficeBankcardResponse -> {//添加银行卡
                val data = response.data
                data?.let {
                    if (response.code == "0000") {
                        view?.onCardAdded(data)
                    } else {
                        view?.showCardError(data.msg!!)
                    }
                }
            }
        }
    }


    /**
     * Returns true, after showing a prompt, when the card id is null or blank; returns false when
     * no view is attached.
     */
    private fun checkCardSelected(): Boolean {
        view?.let {
            if (it.getCardId().isNullOrBlank()) {
                it.showMessage("请选择支付卡！")
                return true
            }
        }
        return false
    }


}
