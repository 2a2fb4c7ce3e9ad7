/*
 * Declares the micro merchant account step. The view supplies the account fields, the three ID
 * photo values, and the path and key for a photo upload. It receives callbacks after a submit or
 * an upload. The presenter validates the fields, submits the merchant info and uploads one photo
 * at a time.
 */
package com.zaldadex.jiafutong.view.report.activity.person.account

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface AccountContract {

    /**
     * The view also implements TakePhoto's result listener and InvokeListener, so capture results
     * and permission calls arrive on the same object.
     */
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun onAccountSubmitted(info: PerMercIncomeResponse.PerMercIncomeInfo)

        fun showMessage(s: String?)

        fun onPhotoUploaded(upload: UploadPicResponse.UploadPicInfo)

        /**
         * A failed upload still delivers the same info type as a success, so the view can read the
         * returned code.
         */
        fun onPhotoUploadFailed(upload: UploadPicResponse.UploadPicInfo)

        fun getAccountName(): String?

        fun getCardNumber(): String?

        fun getOpenBank(): String?

        fun getAddress(): String?

        fun getPhone(): String?

        fun getFrontPhoto(): String?

        fun getBackPhoto(): String?

        fun getHandHoldPhoto(): String?

        //上传图片的imgName
        fun getPhotoKey(): String?

        fun getTakePhotoPath(): String?

        fun getPhotoType(): String?
    }

    interface Presenter : MvpPresenter<View> {
        //有缺失或错误的输入时提示并返回true
        fun hasInvalidInput(): Boolean

        fun submitAccount(merchantInfo: MicroMerchantsInfo)

        fun uploadPhoto()
    }
}
