/*
 * Drives the aggregate payment screen by sending repository requests and routing their results to
 * the view. Each load method takes the common parameters from getParams, adds its own keys, has
 * the view wrap them with buildParams and hands the repository call to request, some with a
 * caller-given dialog flag, two with false and the rest with no flag. handleResponse switches on
 * the response's runtime type and, for each listed type, calls the view's show method on code
 * "0000" and its error method otherwise. A null payload produces no view call, and unlisted types
 * are ignored. Every load dereferences the view result with !!, so calls need an attached view.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.CountAmountResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse

class AggregatePresenter : BasePresenter<AggregateContract.View>(), AggregateContract.Presenter {

    /**
     * Sends the fixed busCode "8006" plus a timeType translated from the view's value.
     */
    override fun loadBusOrderStatistics(isShowDialog: Boolean) {
        val params = getParams()
        params["busCode"] = "8006"
        // Swaps "1" with "2" and "3" with "4": for example, a view returning "1" sends timeType
        // "2" and "4" sends "3", while "0" passes through unchanged and null or any other value
        // sends no timeType.
        when (getView()?.getTimeType()) {
            "0" -> params["timeType"] = "0"
            "1" -> params["timeType"] = "2"
            "2" -> params["timeType"] = "1"
            "3" -> params["timeType"] = "4"
            "4" -> params["timeType"] = "3"
        }
        request(getRepository().getBusOrderStatisticsList(getView()?.buildParams(params)!!),isShowDialog)
    }

    /**
     * Pairs the fixed tradeType "POS_MERCHANT_STATUS" with the caller's groupCode as
     * channelBusCode.
     */
    override fun loadMerchantStatus(groupCode: String) {
        val params = getParams()
        params["tradeType"] = "POS_MERCHANT_STATUS"
        params["channelBusCode"] = groupCode
        request(getRepository().queryMerchantStatus(getView()?.buildParams(params)!!))
    }

   override fun loadScanCodePay(isShowDialog: Boolean) {
       request(getRepository().queryScanCodePay(getView()?.buildParams(getParams())!!),isShowDialog)
    }

    override fun loadOnLinePos(isShowDialog: Boolean) {
        request(getRepository().queryOnLinePos(getView()?.buildParams(getParams())!!),isShowDialog)
    }

    /**
     * Calls the one-argument request, unlike the loads that forward a dialog flag.
     */
    override fun loadPayInfo() {
        request(getRepository().requestPayInfo(getView()?.buildParams(getParams())!!))
    }

    /**
     * Adds confFlag "1" and calls queryAppMenu with the caller's dialog flag.
     */
    override fun loadConfig(isShowDialog: Boolean) {
        val params = getParams()
        params["confFlag"] = "1"
        request(getRepository().queryAppMenu(getView()?.buildParams(params)!!), isShowDialog)
    }

    /**
     * Sends busFlag "2" with the dialog flag fixed at false.
     */
    override fun loadBusOrderFlag() {
        val params = getParams()
        params["busFlag"] = "2"
        request(getRepository().queryByBusFlag(getView()?.buildParams(params)!!), false)
    }

    /**
     * Combines a fixed channelBusCode and tradeType with the URL from getQrCodeUrl; that URL may
     * be null, which is stored in the map as is.
     */
    override fun loadQrCodePay() {
        val params = getParams()
        params["channelBusCode"] = "80060020"
        params["qrCodeUrl"] = getView()?.getQrCodeUrl()
        params["tradeType"] = "PAYMENT_QR_CODE"
        request(getRepository().scanCodePay(getView()?.buildParams(params)!!),false)
    }

    /**
     * Sends only the common parameters, with no keys of its own.
     */
    override fun loadCompanyAccount() {
        //查询个体商户信息
        val params = getParams()
        request(getRepository().getRealNameInfo(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is HomePageAppMenuInfoResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showAppMenu(data)
                        }
                        else -> getView()?.showAppMenuError(data.msg)
                    }
                }
            }
            is BannerMouldResponse -> {
                val data = response.data
                if (data != null) {
                    // This branch tests the outer response's code, not data.code as most branches
                    // do, while the error text still comes from data.msg.
                    when (response.code) {
                        "0000" -> {
                            getView()?.showBannerMould(data)
                        }
                        else -> getView()?.showBannerError(data.msg)
                    }
                }
            }
            is PayInfoResponse -> {
                val data = response.data
                if (data != null) {
                    // As in the banner branch, success depends on response.code rather than the
                    // payload's code.
                    when (response.code) {
                        "0000" -> {
                            getView()?.showPayInfo(data)
                        }
                        else -> getView()?.showPayInfoError(data.msg)
                    }
                }
            }
            is MerchantStatusResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showMerchantStatus(data)
                        }
                        else -> getView()?.showMerchantStatusError(data.msg)
                    }
                }
            }
            is CountAmountResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showCountAmount(data)
                        }
                        else -> getView()?.showCountAmountError(data.msg)
                    }
                }
            }
            is ScanCodePayResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showScanCodePay(data)
                        }
                        else -> getView()?.showScanCodePayError(data.msg)
                    }
                }
            }

            is OnLinePosResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showOnLinePos(data)
                        }
                        else -> getView()?.showOnLinePosError(data.msg)
                    }
                }
            }
            is BusOrderStatisticsListResponse -> {
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showBusOrderStatistics(data)
                        }
                        else -> getView()?.showBusOrderError(data.msg)
                    }
                }
            }
            is CompanyAccountRealNameResponse -> {
                // Failures of the real-name lookup go to the shared showMessage.
                val data = response.data
                if (data != null) {
                    when (data.code) {
                        "0000" -> {
                            getView()?.showCompanyAccountRealName(data)
                        }
                        else -> getView()?.showMessage(data.msg)
                    }
                }
            }
        }
    }
}
