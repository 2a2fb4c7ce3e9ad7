/*
 * Compresses a captured or chosen photo, sends it as Base64 in an upload request, and reports the
 * reply back to the view. uploadImage reads the path from the view, encodes the compressed file
 * with encodeFileToBase64, fills the map from getParams and passes it through buildParams to
 * request. handleResponse picks the view callback by the reply's code.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBankCard

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class SmallAccesssBankCardPresenter :
    BasePresenter<SmallAccesssBankCardContract.View>(),
    SmallAccesssBankCardContract.Presenter {
    /**
     * 银行卡认证,上传照片到后台
     */
    override fun uploadImage() {
        val takePicturePath = getView()?.getImagePath()
        // A missing or empty path ends with a toast before any compression or request; after this,
        // any exception in the try block, including the IOException thrown for a null Base64
        // result, ends in the other toast.
        if (takePicturePath.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }
        val parmas = getParams()
        try {
            //根据result的路径获取到压缩图片并保存地址
            val compressImagePath = NewBitmapUtils.compressAndSaveImage(takePicturePath!!)
            //根据地址拿到压缩文件
            val file = File(compressImagePath)
            //文件流编码为Base64
            val base64Stream = encodeFileToBase64(file) ?: throw IOException()
            //获取文件名
            val lastIndex = takePicturePath.lastIndexOf("/")
            // The name comes from the original path, not the compressed one: "/sdcard/DCIM/a.jpg"
            // gives "a.jpg", and a path without "/" gives lastIndex -1, so the whole string is
            // kept.
            val fileName = takePicturePath.substring(lastIndex + 1)
            parmas?.put("filaname", fileName)
            parmas?.put("file", base64Stream)
            parmas?.put("imgName", getView()?.getPhotoTarget())
            request(getRepository().uploadPic(getView()?.buildParams(parmas)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> {
                response.data?.let {
                    // A code of "0000" goes to onPicUploaded and any other code goes to
                    // onPicUploadError; null data or another response type gives no callback.
                    if (it.code == "0000") {
                        getView()?.onPicUploaded(it)
                    } else {
                        getView()?.onPicUploadError(it)
                    }
                }
            }
        }
    }

    /**
     * 文件流编码为Base64
     */
    fun encodeFileToBase64(path: File): String? {
        var  encodedString : String? = null
        var inputFileReader: InputStream? = null
        try {
            inputFileReader = FileInputStream(path)
            // The buffer is sized from available() and filled by one read. NO_WRAP keeps the
            // Base64 text free of line breaks. A failure is printed and leaves the result null,
            // and the finally block closes the stream either way.
            val buffer = ByteArray(inputFileReader!!.available())
            inputFileReader!!.read(buffer)
            encodedString = Base64.encodeToString(buffer, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (inputFileReader != null) {
                    inputFileReader!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return encodedString
    }

}
