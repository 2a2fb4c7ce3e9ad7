/*
 * Defines the contract for the corporation access screen and its presenter. It covers the same
 * image upload, merchant status, bank card and real-name results as the company user info
 * contract. It adds a company access result, a general error message, address and registration
 * fields, operator details and one image value per document. Every form value is exposed as a
 * read-only property. The presenter adds submitOperatorInfo to the four actions shared with the
 * company user info contract.
 */
package com.zaldadex.jiafutong.view.merchantAccess.corporation

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface CorporationAccessContract{

    /**
     * Like the company user info view, it also receives TakePhoto results and permission
     * callbacks.
     */
    interface View: MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun showCompanyAccess(info: CompanyAccessResponse.CompanyAccessResponseInfo)
        fun showRealNameResult(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo)
        fun showBankcardInfo(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showUploadResult(info: UploadPicResponse.UploadPicInfo)

        fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo)
        fun showBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showUploadError(info: UploadPicResponse.UploadPicInfo)
        fun showMessage(message: String?)
        fun showError(message: String?)

        /**
         * These are abstract properties rather than getter functions, so an implementer may back
         * each one with a field or a custom getter, and Java code calls them as getX().
         */
        val ocrType: String?
        val status: String?
        val companyName: String?
        val licenseNumber: String?
        val legalPersonName: String?
        val legalPersonIdNo: String?
        val registerAddress: String?//注册地址

        val businessScope: String? //经营范围
        val bankAccountNo: String?
        val ocrCategory: String?
        val branchName: String?
        val branchCode: String?
        //通用图片路径
        val imagePath: String?
        //通用imageName
        val imageName: String?
        //联系人姓名
        val contactName: String?
        //联系人电话
        val contactPhone: String?

        val remark: String?

        //开户银行
        val openBank: String?
        //地区归属
        val region: String?
        val openCity: String?
        val city: String?
        val district: String?
        val detailAddress: String?

        val establishDate: String?
        val expireDate: String?
        val regCapital: String?
        val industryCode: String?
        val email: String?

        //法人信息
        val operatorName: String?
        val operatorPhone: String?
        val operatorIdNo: String?
        val frontImage: String?
        val backImage: String?
        val licenseImage: String?
        val taxImage: String?
        val accountImage: String?
        val cardImage: String?
        val holdingRatio: String?

    }

    interface Presenter: MvpPresenter<View> {
        fun uploadImage()
        fun submitInfo()
        fun submitAccount()
        fun recognizeBusinessLicense()
        /**
         * Operator details are submitted through their own call, separate from submitInfo and
         * submitAccount.
         */
        fun submitOperatorInfo()
    }
}
