/*
 * Defines the MVP contract for the company merchant access screen. The View supplies form values
 * and uploaded photo references through nullable getters, and receives success or error callbacks
 * for each kind of response. It also extends TakePhoto.TakeResultListener and InvokeListener, so
 * photo capture results arrive in the same object. The Presenter exposes five actions, each of
 * which reads from these getters and answers through the show callbacks.
 */
package com.zaldadex.jiafutong.view.merchantAccess.company

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface CompanyAccessContract {
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
         /**
          * The presenter reads these form values when it builds the submit request. A value that
          * is null or blank counts as missing in its validation.
          */
         fun accountNo(): String?
        fun certStartTime(): String?
        fun certEndTime(): String?
        fun merchantName(): String?
        fun businessLicenseNo(): String?
        fun businessStartTime(): String?
        fun businessEndTime(): String?
        fun businessMccCode(): String?
        fun province(): String?
        fun city(): String?
        fun area(): String?
        fun address(): String?

         fun idFrontPhoto(): String?

         fun idBackPhoto(): String?

         fun idHandheldPhoto(): String?

         fun bankCardFrontPhoto(): String?

         fun bankCardBackPhoto(): String?

         fun businessLicensePhoto(): String?

         fun businessLicenseHoldPhoto(): String?

         fun cashierPhoto(): String?

         fun otherPhoto(): String?

         fun doorPhoto(): String?

         fun placePhoto(): String?
         fun imageName(): String?

         fun picturePath(): String?

         fun ocrType(): String?
         fun status(): String?

         fun showMerchantStatus(code: MerchantStatusResponse.MerchantStatusInfo)

         /**
          * The success callbacks run only when the response code is "0000".
          */
         fun showUploadPic(code: UploadPicResponse.UploadPicInfo)

        fun showBankcard(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun showCompanyAccess(info: CompanyAccessResponse.CompanyAccessResponseInfo)

        fun showRealName(info:CompanyAccountRealNameResponse.CompanyAccountRealNameItem)

        /**
         * Some error callbacks receive the whole info object and others only its message text.
         */
        fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo)

        fun showUploadPicError(info: UploadPicResponse.UploadPicInfo)

        fun showBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo)

        fun showCompanyAccessError(msg: String?)

        fun showRealNameError(msg: String?)

    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Returns without any request when a required field is missing.
         */
        fun submit()

        fun uploadPicture()

        fun queryMerchantStatus()

        fun queryAccountRealName()

        fun recognizeOcr()


    }
}
