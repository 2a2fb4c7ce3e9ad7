/*
 * Declares the contract between the aggregate payment screen and its presenter. The presenter's
 * load methods start requests, and the view receives each successful payload through a show method
 * and each failure message through a matching error method. The view also supplies getTimeType and
 * getQrCodeUrl, which the presenter reads while building request parameters, so these must return
 * current values before the related load is called.
 */
package com.zaldadex.jiafutong.view.payment.activity.aggregate

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.CountAmountResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse

interface AggregateContract{
    interface View: MvpView {
        fun showBannerMould(info: BannerMouldResponse.BannerMouldInfo)
        fun showAppMenu(info: HomePageAppMenuInfoResponse.HomePageAppMenuInfo)
        fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo)
        fun showCountAmount(info: CountAmountResponse.CountAmountInfo)//交易金额及笔数统计
        fun showOnLinePos(info: OnLinePosResponse.OnLinePosInfo)//查询是否在线存在
        fun showPayInfo(info: PayInfoResponse.PayInfo)//聚合支付
        fun showScanCodePay(info: ScanCodePayResponse.ScanCodePayInfo)//获取收款码
        /**
         * Filled by the real-name lookup that loadCompanyAccount starts; failures of that lookup
         * go to the shared showMessage rather than a dedicated error method.
         */
        fun showCompanyAccountRealName(info: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        fun showBusOrderStatistics(info: BusOrderStatisticsListResponse.BusOrderStatisticsInfo)
        fun showMessage(msg: String?)

        /**
         * Read by loadBusOrderStatistics: only "0" to "4" add a timeType parameter, and null or
         * any other value leaves that parameter out.
         */
        fun getTimeType(): String? //时间类型
        fun getQrCodeUrl():String?
        fun showOnLinePosError(msg: String)
        fun showScanCodePayError(msg: String?)
        fun showBusOrderError(msg: String)
        fun showCountAmountError(msg: String)
        fun showMerchantStatusError(msg: String?)
        fun showPayInfoError(msg: String)
        fun showBannerError(msg: String?)
        fun showAppMenuError(msg: String?)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * groupCode is sent as the channelBusCode request parameter.
         */
        fun loadMerchantStatus(groupCode: String)
        /**
         * isShowDialog is forwarded as the second argument of request for this request.
         */
        fun loadConfig(isShowDialog: Boolean)//查询Banner以及Bar信息
        fun loadPayInfo()//聚合支付
        fun loadOnLinePos(isShowDialog: Boolean)//查询是否在线
        /**
         * Takes no arguments because the QR code URL is read from the view's getQrCodeUrl; the
         * request is made with false as its second argument.
         */
        fun loadQrCodePay()
        fun loadScanCodePay(isShowDialog: Boolean)
        fun loadCompanyAccount()
        fun loadBusOrderStatistics(isShowDialog: Boolean) //营业订单统计
        /**
         * Like loadQrCodePay, passes false to request instead of taking a dialog flag from the
         * caller.
         */
        fun loadBusOrderFlag()
    }
}
