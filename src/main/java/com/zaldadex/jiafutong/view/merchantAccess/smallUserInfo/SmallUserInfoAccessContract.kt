/*
 * Declares both sides of a sub-merchant onboarding screen. The View exposes the form values and
 * photo references as nullable read-only properties, and it receives each server result through a
 * paired success or error callback. It also listens for photo-capture results and permission
 * requests. Every Presenter method except submitMicroMerchantInfo takes no arguments, so the
 * values it sends are read from the attached View at call time.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

/**
 *功能描述: 子商户进件
 */

interface SmallUserInfoAccessContract {

    /**
     * Keep these properties current before calling a presenter method, because the presenter reads
     * them at that moment.
     */
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {

        /**
         * uploadImage reads photoPath as a local file path. A null or empty value stops the upload
         * with a toast.
         */
        val photoPath : String?
        val photoUrl : String?
        val imageName : String?
        val ocrType: String?
        val status: String?
        //身份证正面照片
        val cardFrontPhoto: String?
        //身份证反面照片
        val cardBackPhoto: String?
        //手持证件照
        val cardHandPhoto: String?
        //银行卡正面
        val bankImage: String?
        //银行卡反面
        val bankImageBack : String?
        //子商户类型
        val merchantType: String?
        //账号编号
        val cardAccountNo: String?
        //生效日
        val certStartTime : String?
        //失效日
        val certEndTime : String?

        // 显示查询图片上传结果
        fun showUploadResult(merchantManageSubmit: UploadPicResponse.UploadPicInfo)
        // 显示查询图片上传错误信息
        fun showUploadError(merchantManageSubmit: UploadPicResponse.UploadPicInfo)

        //子商户信息渲染
        fun showIncomeInfo(merchantManageSubmit: PerMercIncomeResponse.PerMercIncomeInfo)
        //子商户信息错误
        fun showIncomeError(msg:String?)

        //子商户进件详情渲染
        fun showMerchantStatus(merchantManageSubmit: MerchantStatusResponse.MerchantStatusInfo)
        //子商户进件详情错误
        fun showMerchantStatusError(merchantManageSubmit: MerchantStatusResponse.MerchantStatusInfo)

        // 显示实名认证查询结果
        fun showRealNameResult(authInfo : CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        // 显示实名认证错误信息
        fun showRealNameError(msg:String?)

        // 显示在线交易记录
        fun showTradeDetail(merchantManageSubmit: OnlineTradeDetailResponse.OnlineTradeDetailInfo)
        /**
         * Like the upload, merchant-status and bankcard error callbacks, this one receives the
         * whole info object. showIncomeError and showRealNameError receive only the message.
         */
        fun showTradeDetailError(merchantManageSubmit: OnlineTradeDetailResponse.OnlineTradeDetailInfo)

        // 显示查询的银行卡信息
        fun showBankcardInfo(merchantManageSubmit: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        // 显示查询的银行卡错误信息
        fun showBankcardError(merchantManageSubmit: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

    }

    /**
     * Each method starts one repository request. The outcome comes back through the View's
     * callbacks, not through a return value.
     */
    interface Presenter : MvpPresenter<SmallUserInfoAccessContract.View> {

        /**
         * Sends a compressed, Base64-encoded copy of the image at photoPath together with
         * imageName.
         */
        fun uploadImage()

        /**
         * Sends the ID-card, hand-held and bank-card photos, cardAccountNo and the certificate
         * dates, with merType fixed to "0".
         */
        fun submitPersonalCert()

        /**
         * The certificate dates and the three ID photos are read from the View, and they replace
         * the same-named fields of the argument.
         */
        fun submitMicroMerchantInfo(microMerchantsInfo: MicroMerchantsInfo)

        /**
         * Takes nothing from the View beyond the base parameters.
         */
        fun submitBankCardInfo()

        /**
         * Sends the View's ocrType and status.
         */
        fun submitOcr()

        /**
         * Sends only the base parameters and the View's buildParams wrapping.
         */
        fun submitAccountInfo()
    }

}
