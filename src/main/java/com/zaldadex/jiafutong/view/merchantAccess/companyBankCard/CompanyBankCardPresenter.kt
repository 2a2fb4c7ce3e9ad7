/*
 * Uploads the company bank card photo and passes the server reply back to the view. uploadPhoto
 * reads the path from the view, compresses the image, Base64-encodes the compressed file and sends
 * it through request. handleResponse then turns the UploadPicResponse into the view's success or
 * failure callback.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyBankCard

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * ## 对公银行卡编辑
 * @Description: [CompanyBankCardPresenter]
 *
 */
class CompanyBankCardPresenter : BasePresenter<CompanyBankCardContract.View>(), CompanyBankCardContract.Presenter {

    /**
     * ### 上传图片
     * @Description: uploadPhoto
     */
    override fun uploadPhoto() {
        val photoPath = getView()?.getPhotoPath()

        // A missing or empty path stops here with a toast, before any file work or request.
        if (photoPath.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }

        val params = getParams()

        try {
            // Only this compressed copy is encoded; the original path just supplies the file name
            // below.
            val compressAndSaveImage = NewBitmapUtils.compressAndSaveImage(photoPath)
            val file = File(compressAndSaveImage)
            val fileName = encodeFileToBase64(file) ?: throw IOException()
            // Keeps the text after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg. With no
            // slash, lastIndexOf is -1, so the whole path is kept.
            val fileOldName = photoPath.substring(photoPath.lastIndexOf("/") + 1)

            params["filaname"] = fileOldName
            params["file"] = fileName
            params["imgName"] = getView()?.getUploadType()
            // If the view has been detached, the !! throws, the catch below swallows it, and the
            // toast call is skipped as well.
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * ### 处理返回结果
     * @Description: handleResponse
     *
     * @param response 返回结果
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is UploadPicResponse) {
            //上传图片
            val uploadPicInfo = response.data
            if (uploadPicInfo != null) {
                // Only a code of "0000" counts as success. A null data payload triggers neither
                // callback.
                if (uploadPicInfo.code == "0000") {
                    getView()?.onUploadPicSuccess(uploadPicInfo)
                } else {
                    getView()?.onUploadPicFailed(uploadPicInfo)
                }
            }
        }
    }

    /**
     * ### 将本地文件转换成 base64 格式
     * @Description: encodeFileToBase64
     *
     * @param path 文件路径
     * @return 文件 base64 格式
     */
    fun encodeFileToBase64(path: File): String? {
        var `is`: InputStream? = null
        var base64: String? = null

        try {
            `is` = FileInputStream(path)
            val buffer = ByteArray(`is`.available())
            `is`.read(buffer)
            return Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Reached only after an exception, so the result is null, which uploadPhoto turns into an
        // IOException.
        return base64
    }
}
