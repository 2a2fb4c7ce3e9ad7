/*
 * Defines the contract between the bank card screen and its presenter. The View exposes the photo
 * path, upload type and current image paths for the presenter to read, and receives the upload
 * outcome.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyBankCard

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse.UploadPicInfo

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface CompanyBankCardContract {
    /**
     * Also acts as TakePhoto's result and permission listener, so the Activity takes in both the
     * picker callbacks and the upload results.
     */
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener{
        fun getPhotoPath(): String?
        fun getUploadType(): String?
        fun getFrontImagePath(): String?
        fun getReverseImagePath(): String?
        fun onUploadPicSuccess(info: UploadPicInfo)
        fun onUploadPicFailed(info: UploadPicInfo)
    }

    interface Presenter : MvpPresenter<View>{
        fun uploadPhoto()
    }
}
