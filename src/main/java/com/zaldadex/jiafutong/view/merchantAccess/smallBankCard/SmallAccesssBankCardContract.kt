/*
 * Defines the view–presenter contract for the bank card photo screen: the view supplies the image
 * path and photo target for an upload, and the presenter reports back through the two upload
 * callbacks.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBankCard

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface SmallAccesssBankCardContract {
    /**
     * The view also serves as TakePhoto's result listener and permission invoker.
     */
    interface View: MvpView, TakePhoto.TakeResultListener, InvokeListener {
        fun onPicUploaded(uploadPicInfo: UploadPicResponse.UploadPicInfo)
        fun onPicUploadError(uploadPicInfo: UploadPicResponse.UploadPicInfo)
        /**
         * Read by the presenter when it builds an upload.
         */
        fun getImagePath(): String?
        fun getPhotoTarget(): String?
        fun getFrontImagePath(): String?
        fun getReverseImagePath(): String?
    }

    interface Presenter: MvpPresenter<View> {
        /**
         * Expected to end in onPicUploaded or onPicUploadError on the view.
         */
        fun uploadImage()
    }
}
