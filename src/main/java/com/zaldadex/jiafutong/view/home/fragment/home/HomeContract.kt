/*
 * Defines both halves of the home screen's MVP pair. The presenter has one request method per
 * backend query, and most of them take a flag saying whether to show a loading indicator. The view
 * gets each successful result through a show method and each failure through a matching error
 * method. The view also supplies the bind UID and QR code URL, which the presenter reads when it
 * builds the scan-code payment request.
 */
package com.zaldadex.jiafutong.view.home.fragment.home

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse

interface HomeContract {

    interface View : MvpView {

        /**
         * The presenter reads this while building the scan-code payment parameters, and a null
         * result goes into the request map as it is.
         */
        fun getBindUid(): String?
        fun showAppMenu(appMenu: HomePageAppMenuInfoResponse.HomePageAppMenuInfo)
        fun showBannerMould(bannerMould: BannerMouldResponse.BannerMouldInfo)
        fun showNoticeList(noticeList: QueryCltNoticeMagListResponse.QueryCltNoticeMagListInfo)
        fun showOfficeAccount(account: OfficeAccountResponse.OfficeAccountInfo)
        fun showMerchantStatus(status: MerchantStatusResponse.MerchantStatusInfo)
        fun showBusShopList(busShop: PageBusShopListResponse.SonMenuInfo)
        fun showBankcard(bankcard: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showScanCodePay(scanCodePay: ScanCodePayResponse.ScanCodePayInfo)
        fun showMessage(message: String?)

        // 辅助
        fun getQrCodeUrl() : String?
        fun showOfficeAccountError(account: OfficeAccountResponse.OfficeAccountInfo)
        /**
         * showOfficeAccountError receives the whole account info object, but these error callbacks
         * get only the message text, which may be null.
         */
        fun showBannerError(message: String?)
        fun showNoticeError(message: String?)
        fun showMerchantStatusError(message: String?)
        fun showBusShopError(message: String?)
        fun showScanCodePayError(message: String?)
        /**
         * This one takes a non-null String, while the other error callbacks accept null.
         */
        fun showBankcardError(message: String)
    }

    interface Presenter : MvpPresenter<View> {

        fun requestAppMenu(showLoading: Boolean)
        fun requestBanner()
        fun requestSonMenu(showLoading: Boolean, parentUid: String?)
        fun requestNoticeList(showLoading: Boolean)
        fun requestOfficeAccount(showLoading: Boolean)
        fun requestMerchantStatus(showLoading: Boolean)
        fun requestBusFlag(showLoading: Boolean)
        fun requestScanCodePay()
    }

}
