/*
 * Defines the MVP contract between the qualification upload screen and its presenter. The
 * presenter uploads one image at a time and submits the form, while the view reports upload and
 * submit outcomes and exposes form values and image paths. The view also takes on the TakePhoto
 * result and permission listener roles.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.uploadQualification

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface UploadQualificationContract {
    interface Presenter : MvpPresenter<View> {
        fun uploadImage()

        fun submit()
    }

    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        /*5个上传*/
        fun onUploadSuccess(info: UploadPicResponse.UploadPicInfo)

        fun onTradeSuccess(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo)

        fun onUploadFail(info: UploadPicResponse.UploadPicInfo)

        fun onTradeFail(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo)

        /**
         * Local path of the latest picked image, as distinct from the five server path getters
         * below.
         */
        fun getImagePath(): String?

        fun getAccountNo(): String?

        fun getMerchantType():String?

        fun getFaceFrontPath(): String?

        fun getFaceBackPath(): String?

        fun getHandHeldPath(): String?

        fun getBankFrontPath(): String?

        fun getBankBackPath(): String?

        fun getPhotoTag():String?

    }
}
