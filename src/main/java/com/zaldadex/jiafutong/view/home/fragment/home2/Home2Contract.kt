/*
 * Defines the contract for a second home screen. The view displays menus, banners, notices,
 * merchant status, shop lists, pay info, bankcards, scan-code pay results and real-name details,
 * and the presenter's query methods start each fetch. Every display method has an error
 * counterpart except showAppMenu and showMessage. The view also supplies the bind UID and QR code
 * URL through two getters.
 */
package com.zaldadex.jiafutong.view.home.fragment.home2

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

interface Home2Contract {
    interface View : MvpView {

        /**
         * These two getters let the view provide the bind UID and QR code URL, and either may
         * return null.
         */
        fun getBindUid(): String?
        fun getQrCodeUrl(): String?

        fun showAppMenu(appMenu: HomePageAppMenuInfoResponse.HomePageAppMenuInfo)
        fun showBannerMould(bannerMould: BannerMouldResponse.BannerMouldInfo)
        fun showNoticeList(noticeList: QueryCltNoticeMagListResponse.QueryCltNoticeMagListInfo)
        fun showMerchantStatus(status: MerchantStatusResponse.MerchantStatusInfo)
        fun showBusShopList(busShop: PageBusShopListResponse.SonMenuInfo)
        fun showPayInfo(payInfo: PayInfoResponse.PayInfo)
        fun showBankcard(bankcard: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showScanCodePay(scanCodePay: ScanCodePayResponse.ScanCodePayInfo)
        fun showRealName(realName: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        fun showMessage(message: String?)

        // 辅助
        fun showBannerError(message: String?)
        fun showNoticeError(message: String?)
        fun showMerchantStatusError(message: String?)
        fun showBusShopError(message: String?)
        fun showScanCodePayError(message: String?)
        /**
         * showBankcardError and showRealNameError take non-null Strings, while the other error
         * callbacks here accept null.
         */
        fun showBankcardError(message: String)
        fun showRealNameError(message: String)
        fun showPayError(message: String?)


    }

    /**
     * queryBusShops, queryMerchantStatus, queryBankcards, queryScanCodePay and requestPayInfo take
     * no showLoading flag, unlike the other requests.
     */
    interface Presenter : MvpPresenter<View> {

        /**
         * The presenter here uses query names instead of HomeContract's request names, and it has
         * no office-account query but adds real-name and pay-info fetches.
         */
        fun queryAppMenu(showLoading: Boolean)
        fun queryBanners(showLoading: Boolean)
        fun queryBusShops()
        fun queryNotices(showLoading: Boolean)
        fun queryMerchantStatus()
        fun queryBankcards()
        fun queryScanCodePay()
        fun queryRealName(showLoading: Boolean)
        fun requestPayInfo()
    }
}
