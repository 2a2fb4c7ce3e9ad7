/*
 * Declares the contract between a merchant access form and its presenter. The presenter reads the
 * form's values and image data through the View getters, sends upload, submit and modify requests,
 * and reports results back through the View callbacks. The View also implements the TakePhoto
 * result and permission listener interfaces, so photo capture results arrive on the same object
 * the presenter later asks for an image path and name.
 */
package com.zaldadex.jiafutong.view.merchantAccess.small2

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface Small2AccessContract {
    interface Presenter : MvpPresenter<View>{
        fun uploadPhoto()
        fun submitMerchantInfo(microMerchantsInfo: MicroMerchantsInfo)
        fun modifyMerchantInfo(microMerchantsInfo: MicroMerchantsInfo)
    }

    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        /**
         * Every getter returns a nullable string, and Small2AccessPresenter treats null and blank
         * values alike when it validates the form.
         */
        fun getName(): String?

        fun getIdCardNum(): String?

        fun getBankCardNum(): String?

        fun getBankAddress(): String?

        fun getBankBranch(): String?

        fun getPhone(): String?

        fun getCardPositivePhoto(): String?

        fun getCardNegativePhoto(): String?

        fun getCardHandHoldPhoto(): String?

        fun getMerchantType(): String?

        fun getSettleType(): String?

        fun getBusinessScope(): String?

        fun getStoreAddress(): String?

        fun getImageName(): String?

        fun getImagePath(): String?

        fun getCardValidity(): String?
        fun onUploadSuccess(data: UploadPicResponse.UploadPicInfo)
        fun onUploadFailure(data: UploadPicResponse.UploadPicInfo)
        fun onIncomeQuerySuccess(data: PerMercIncomeResponse.PerMercIncomeInfo)
        fun showErrorMessage(msg: String?)
    }
}
