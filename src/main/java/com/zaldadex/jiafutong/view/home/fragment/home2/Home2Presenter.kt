/*
 * Builds each request from getParams(), adds endpoint-specific keys, runs the map through the
 * attached view's buildParams and hands the call to request, whose replies come back through
 * handleResponse. The view is needed twice, to build parameters and to receive callbacks, so every
 * query assumes a view is attached when it is issued. Some queries take a showLoading flag from
 * the caller, queryScanCodePay fixes it to false, and the rest leave it to request's default.
 */
package com.zaldadex.jiafutong.view.home.fragment.home2

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

/**
 * HomePresenter's requests for the second home page, plus the real-name and pay-info lookups.
 * handleResponse routes each typed response to its View callback; only "0000" is success.
 */
class Home2Presenter : BasePresenter<Home2Contract.View>(), Home2Contract.Presenter {

    /** The app menu (busFlag "2"). */
    override fun queryAppMenu(showLoading: Boolean) {
        val param = getParams()
        param["busFlag"] = "2"
        // The !! throws NullPointerException when no view is attached, because
        // getView()?.buildParams then yields null; the same holds for each query below.
        request(getRepository().queryByBusFlag(getView()?.buildParams(param)!!), showLoading)
    }

    /** The banner mould. */
    override fun queryBanners(showLoading: Boolean) {
        request(getRepository().queryAppMenu(getView()?.buildParams(getParams())!!), showLoading)
    }

    /** The first page of the main-menu business items. */
    override fun queryBusShops() {
        // Same paging as BusinessItemPresenter.loadItems, page 1 with 10 entries, but filtered by
        // isMainMenu instead of a parentUid.
        val map = getParams()
        map["pageIndex"] = "1"
        map["pageSize"] = "10"
        map["isMainMenu"] = "1"
        request(getRepository().querySonMenu(getView()?.buildParams(map)!!))
    }

    /**
     * Sends only the base parameters, with the loading indicator left to the caller.
     */
    override fun queryNotices(showLoading: Boolean) {
        request(getRepository().queryNoticeList(getView()?.buildParams(getParams())!!), showLoading)
    }

    /**
     * No loading flag is passed, so request's default decides whether a loading indicator shows.
     */
    override fun queryMerchantStatus() {
        request(getRepository().queryMerchantStatus(getView()?.buildParams(getParams())!!))
    }

    /**
     * Sends only the base parameters and leaves the loading indicator to request's default.
     */
    override fun queryBankcards() {
        request(getRepository().queryBanner(getView()?.buildParams(getParams())!!))
    }

    override fun queryScanCodePay() {
        val param = getParams()
        // channelBusCode and tradeType are fixed, while bindUid and qrCodeUrl are read from the
        // view at call time, so the view must hold them before this call.
        param["channelBusCode"] = "80060020"
        // With no view attached these become null, and the !! below then throws before any request
        // is sent.
        param["bindUid"] = getView()?.getBindUid()
        param["qrCodeUrl"] = getView()?.getQrCodeUrl()
        param["tradeType"] = "PAYMENT_SCAN"
        // Unlike the other parameterless queries, the loading flag is fixed to false rather than
        // left to the default.
        request(getRepository().scanCodePay(getView()?.buildParams(param)!!), false)
    }

    /**
     * Only the base parameters are sent; the caller decides whether loading is shown.
     */
    override fun queryRealName(showLoading: Boolean) {
        request(getRepository().getRealNameInfo(getView()?.buildParams(getParams())!!), showLoading)
    }

    /**
     * Sends only the base parameters and leaves the loading indicator to request's default.
     */
    override fun requestPayInfo() {
        request(getRepository().requestPayInfo(getView()?.buildParams(getParams())!!))
    }

    /**
     * Dispatches by runtime type; a type not listed, or a reply whose data is null, produces no
     * callback, and since failure messages are read from data, even errors need non-null data.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is HomePageAppMenuInfoResponse -> response.data?.let {
                // Here it.code is the code inside data, not the outer one, and a failure reports
                // it.msg through the generic showMessage.
                if (it.code == "0000") getView()?.showAppMenu(it) else getView()?.showMessage(it.msg)
            }
            // As in HomePresenter, the banner mould is checked by the outer code.
            is BannerMouldResponse -> response.data?.let {
                if (response.code == "0000") getView()?.showBannerMould(it) else getView()?.showBannerError(it.msg)
            }
            is QueryCltNoticeMagListResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showNoticeList(it) else getView()?.showNoticeError(it.msg)
            }
            is MerchantStatusResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showMerchantStatus(it) else getView()?.showMerchantStatusError(it.msg)
            }
            is PageBusShopListResponse -> response.data?.let {
                // Main-menu business items arrive here, the reply to queryBusShops.
                if (it.code == "0000") getView()?.showBusShopList(it) else getView()?.showBusShopError(it.msg)
            }
            is QueryOnlineOfficeBankcardResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showBankcard(it) else getView()?.showBankcardError(it.msg)
            }
            is ScanCodePayResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showScanCodePay(it) else getView()?.showScanCodePayError(it.msg)
            }
            is CompanyAccountRealNameResponse -> response.data?.let {
                // showRealNameError is always handed a non-null string, because a missing msg
                // becomes an empty one.
                if (it.code == "0000") getView()?.showRealName(it) else getView()?.showRealNameError(it.msg ?: "")
            }
            is PayInfoResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showPayInfo(it) else getView()?.showPayError(it.msg)
            }
        }
    }
}
