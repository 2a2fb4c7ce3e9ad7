/*
 * Sends two kinds of request through the shared request pipeline. uploadImage compresses one
 * picked photo and sends it Base64-encoded with its file name and slot tag. submit sends the
 * merchant type, the account and five photo values. handleResponse sends each answer to the view's
 * success or failure callback, chosen by response type and whether the code is "0000".
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.uploadQualification

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import java.io.File

/**
 * Uploads each qualification photo, then submits the photo paths as SmallUserInfoAccessPresenter
 * submits the personal certificates.
 */
class UploadQualificationPresenter : BasePresenter<UploadQualificationContract.View>(), UploadQualificationContract.Presenter {

    override fun uploadImage() {
        // A null or empty path stops here with a toast, before any file work.
        val path = getView()?.getImagePath()
        if (path.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val params = getParams()
        try {
            // Encodes the compressed copy, not the original. A failure in compressing, reading or
            // encoding lands in the catch, which only shows a toast, so no request is sent.
            val file = File(NewBitmapUtils.compressAndSaveImage(path))
            // Keeps the text after the last slash, so "/sdcard/a.jpg" gives "a.jpg". A path with
            // no slash gives -1 + 1 = 0 and is used whole.
            params["filaname"] = path.substring(path.lastIndexOf("/") + 1)
            params["file"] = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            // The tag returned by getPhotoTag tells the server which photo this is.
            params["imgName"] = getView()?.getPhotoTag()
            // A detached view makes the !! throw inside the try, so the catch handles it and no
            // request goes out.
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    override fun submit() {
        val params = getParams()
        params["merType"] = getView()?.getMerchantType()
        params["accountNo"] = getView()?.getAccountNo()
        params["certFace"] = getView()?.getFaceFrontPath()
        params["certBack"] = getView()?.getFaceBackPath()
        params["certBody"] = getView()?.getHandHeldPath()
        params["bankImg"] = getView()?.getBankFrontPath()
        params["bankImgBack"] = getView()?.getBankBackPath()
        // This !! is outside any try, so a detached view throws here rather than showing a
        // message.
        request(getRepository().submitSmallBusinessInfo(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> response.data?.let {
                // Only "0000" counts as success. Null data reaches neither callback.
                if (it.code == "0000") getView()?.onUploadSuccess(it) else getView()?.onUploadFail(it)
            }
            is OnlineTradeDetailResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onTradeSuccess(it) else getView()?.onTradeFail(it)
            }
        }
    }
}
