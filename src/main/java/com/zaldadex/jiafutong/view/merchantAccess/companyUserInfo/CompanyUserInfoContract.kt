/*
 * Defines the contract between the company user info screen and its presenter. The view displays
 * results and supplies form values, and the presenter sends those values to the server. Each
 * response reaches the view through a show* method on success or a matching error method
 * otherwise. The view also receives photo results and permission callbacks from the TakePhoto
 * library.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyUserInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface CompanyUserInfoContract{

    /**
     * Also implements TakePhoto's result and permission listeners, so the same screen that
     * displays results also takes the photos the presenter later uploads.
     */
    interface View: MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo)
        fun showUploadResult(info: UploadPicResponse.UploadPicInfo)
        fun showBankcardInfo(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo)
        fun showUploadError(info: UploadPicResponse.UploadPicInfo)
        fun showBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)
        fun showRealNameResult(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem)
        fun showMessage(message: String?)


        /**
         * Form values the presenter can read; CompanyUserInfoPresenter reads only the OCR type,
         * account type, image path and image name.
         */
        fun getOcrType(): String?
        fun getAccountType(): String?
        fun getCompanyName(): String?
        fun getLicenseNumber(): String?
        fun getLegalPersonName(): String?
        fun getLegalPersonIdNo(): String?
        fun getRegisterAddress(): String?

        fun getBusinessScope(): String?
        fun getBankAccountNo(): String?
        fun getBankName(): String?
        fun getBranchName(): String?
        //通用图片路径
        fun getImagePath(): String?
        //通用imageName
        fun getImageName(): String?

        fun getRemark(): String?
    }

    interface Presenter: MvpPresenter<View> {
        fun uploadImage()
        fun submitInfo()
        fun submitAccount()
        fun recognizeBusinessLicense()
    }
}
