/*
 * Turns the home screen's requests into backend calls and sends the replies back to the view. Each
 * request method starts from getParams(), adds fields for its endpoint, passes the map through the
 * view's buildParams and hands the repository call to BasePresenter's request. handleResponse
 * sorts replies by response class. For each one it shows the data when the code is "0000" and
 * calls the matching error method otherwise. The only state kept across calls is the paging pair
 * sent with the son-menu query.
 */
package com.zaldadex.jiafutong.view.home.fragment.home

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Nothing in this class changes pageSize or pageIndex, so every son-menu query asks for page 1
     * with 10 items.
     */
    private var pageSize: Int = 10
    private var pageIndex: Int = 1


    /**
     * Needs an attached view. The !! throws NullPointerException when getView() or buildParams
     * returns null, and every request below has the same requirement.
     */
    override fun requestSonMenu(showLoading: Boolean, parentUid: String?) {
        val map = getParams()
        map["parentUid"] = parentUid
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = pageSize.toString()
        map["isMainMenu"] = "1"
        // All fields must be in the map before this line, because the repository receives what
        // buildParams returns for it, not later changes.
        request(getRepository().querySonMenu(getView()?.buildParams(map)!!), showLoading)
    }

    override fun requestMerchantStatus(showLoading: Boolean) {
        request(getRepository().queryMerchantStatus(getView()?.buildParams(getParams())!!), showLoading)
    }

    override fun requestOfficeAccount(showLoading: Boolean) {
        request(getRepository().getOfficeAccount(getView()?.buildParams(getParams())!!), showLoading)
    }

    override fun requestNoticeList(showLoading: Boolean) {
        val param = getParams()
        request(getRepository().queryNoticeList(getView()?.buildParams(param)!!), showLoading)
    }

    override fun requestAppMenu(showLoading: Boolean) {
        request(getRepository().queryAppMenu(getView()?.buildParams(getParams())!!), showLoading)
    }

    override fun requestBusFlag(showLoading: Boolean) {
        val param = getParams()
        // The flag is fixed here, so callers cannot ask for a different busFlag.
        param["busFlag"] = "2"
        request(getRepository().queryByBusFlag(getView()?.buildParams(param)!!), showLoading)
    }



    override fun requestBanner() {
        // Unlike the other requests, this one passes no loading flag, so request uses whatever it
        // does when no flag is given.
        request(getRepository().queryBanner(getView()?.buildParams(getParams())!!))
    }


    override fun requestScanCodePay() {
        val param = getParams()
        param["channelBusCode"] = "80060020"
        // Both values come from the view through a safe call and may be null, and they are stored
        // even when null rather than left out.
        param["bindUid"] = getView()?.getBindUid()
        param["qrCodeUrl"] = getView()?.getQrCodeUrl()
        param["tradeType"] = "PAYMENT_SCAN"
        // Passes false for showLoading whatever the caller wants, since this method has no flag
        // parameter.
        request(getRepository().scanCodePay(getView()?.buildParams(param)!!), false)
    }

    override fun handleResponse(response: BaseResponse<*>) {

        // The when has no else branch, so a response of any other type is ignored. In every
        // branch, a null data field also leads to no view call, because the let block never runs.
        when (response) {
            is HomePageAppMenuInfoResponse -> {

                val appMenu = response.data
                appMenu?.let {
                    // Success is read from the data object's own code. For example, code "0000"
                    // calls showAppMenu, while any other code, including null, sends msg to
                    // showMessage because there is no dedicated error method.
                    if (it.code == "0000") {
                        getView()?.showAppMenu(it)
                    } else {
                        getView()?.showMessage(it.msg)
                    }
                }

            }


            is BannerMouldResponse -> {
                val bannerMould = response.data
                bannerMould?.let {

                    // Success here depends on the outer response's code rather than the data's
                    // code as in the other branches, but the error text still comes from the
                    // data's msg.
                    if (response.code == "0000") {
                        getView()?.showBannerMould(it)
                    } else {
                        getView()?.showBannerError(it.msg)
                    }


                }
            }

            is QueryCltNoticeMagListResponse -> {
                val noticeList = response.data
                noticeList?.let {
                    if (it.code == "0000") {
                        getView()?.showNoticeList(it)
                    } else {
                        getView()?.showNoticeError(it.msg)
                    }
                }
            }

            is OfficeAccountResponse -> {
                val accountResponse = response.data

                accountResponse?.let {
                    if (it.code == "0000") {
                        getView()?.showOfficeAccount(it)
                    } else {
                        // The error path passes the whole account object rather than only its
                        // message.
                        getView()?.showOfficeAccountError(it)
                    }

                }
            }

            is MerchantStatusResponse -> {
                val statusResponse = response.data
                statusResponse?.let {
                    if (it.code == "0000") {
                        getView()?.showMerchantStatus(it)
                    } else {
                        getView()?.showMerchantStatusError(it.msg)
                    }
                }
            }

            is PageBusShopListResponse -> {
                val shopResponse = response.data
                shopResponse?.let {
                    if (it.code == "0000") {
                        getView()?.showBusShopList(it)
                    } else {
                        getView()?.showBusShopError(it.msg)
                    }

                }
            }

            is QueryOnlineOfficeBankcardResponse -> {
                val bankcardResponse = response.data
                bankcardResponse?.let {
                    if (it.code == "0000") {
                        getView()?.showBankcard(it)
                    } else {
                        getView()?.showBankcardError(it.msg)
                    }
                }
            }

            is ScanCodePayResponse -> {
                val scanCodePayResponse = response.data
                scanCodePayResponse?.let {
                    if (it.code == "0000") {
                        getView()?.showScanCodePay(it)
                    } else {
                        getView()?.showScanCodePayError(it.msg)
                    }

                }
            }

        }


    }

}
