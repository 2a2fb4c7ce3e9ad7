/*
 * Builds requests for the company user info screen and routes their responses back to it. Each
 * action starts from getParams(), adds values read from the attached view, passes the map through
 * the view's buildParams and hands the repository call to request(). handleResponse picks the view
 * callback by response type and by whether the data's code is "0000". Before an image is sent, it
 * is compressed and Base64-encoded.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyUserInfo

import android.util.Base64

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.utils.NewBitmapUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class CompanyUserInfoPresenter: BasePresenter<CompanyUserInfoContract.View>(), CompanyUserInfoContract.Presenter{

    /**
     * The channel is always "baidu". Call only while a view is attached: the `!!` on buildParams
     * throws NullPointerException when getView() is null. submitInfo and submitAccount have the
     * same rule.
     */
    override fun recognizeBusinessLicense() {
        val map = getParams()
        map["ocrChannel"] = "baidu"
        map["ocrType"] = getView()?.getOcrType()
        map["status"] = getView()?.getAccountType()
        request(getRepository().ocrRecognize(getView()?.buildParams(map)!!))
    }
    /**
     * Returns with a toast when no image path is set. Any exception while compressing, encoding or
     * sending, including a null view hitting the !!, shows a retry toast instead of propagating.
     */
    override fun uploadImage() {
        val path = getView()?.getImagePath()
        if(path==null || path.isEmpty()){
            getView()?.showToast("未获取到图片路径")
            return
        }
        val map = getParams()
        try {
            val filePath = NewBitmapUtils.compressAndSaveImage(path)
            // encodeFileToBase64 returns null when reading fails; turning that into an IOException
            // sends it to the same catch.
            val base64Str = encodeFileToBase64(File(filePath)) ?: throw IOException()
            // Takes the text after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg". With
            // no slash, lastIndexOf is -1, so the whole path is used.
            val imgName = path.substring(path.lastIndexOf("/")+1)
            map["filaname"] = imgName
            map["file"] = base64Str
            map["imgName"] = getView()?.getImageName()
            request(getRepository().uploadPic(getView()?.buildParams(map)!!))
        }catch (e: Exception){
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * Sends only the base parameters and asks for the merchant's review status.
     */
    override fun submitInfo() {
        val map = getParams()
        request(getRepository().queryMerchantStatus(getView()?.buildParams(map)!!))
    }
    /**
     * Also sends only the base parameters, to fetch the company account real-name info.
     */
    override fun submitAccount() {
        val map = getParams()
        request(getRepository().getRealNameInfo(getView()?.buildParams(map)!!))
    }

    /**
     * Each branch ignores a response whose data is null and treats code "0000" as success; other
     * response types have no effect. A real-name failure passes only its msg to the view, while
     * the other types pass the whole item to an error callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when(response){
            is UploadPicResponse -> {//上传图片
                response.data?.let {
                    if(it.code == "0000"){
                        getView()?.showUploadResult(it)
                    }else{
                        getView()?.showUploadError(it)
                    }
                }
            }
            is MerchantStatusResponse -> {//审核状态
                response.data?.let {
                    if(it.code == "0000"){
                        getView()?.showMerchantStatus(it)
                    }else{
                        getView()?.showMerchantStatusError(it)
                    }
                }
            }
            is CompanyAccountRealNameResponse ->{
                response.data?.let {
                    if(it.code == "0000"){
                        getView()?.showRealNameResult(it)
                    }else{
                        getView()?.showMessage(it.msg)
                    }
                }
            }
            is AddOnlineOfficeBankcardResponse -> {
                response.data?.let {
                    if(it.code == "0000"){
                        getView()?.showBankcardInfo(it)
                    }else{
                        getView()?.showBankcardError(it)
                    }
                }
            }
        }
    }

    /*
   *转String
   */
    fun encodeFileToBase64(path: File): String? {
        // Sizes the buffer from available() and reads it once; NO_WRAP keeps the Base64 text on
        // one line. Any exception leaves the result null, and the finally block closes the stream
        // either way.
        var input: InputStream? = null
        var encodedString: String? = null
        try {
            input = FileInputStream(path)
            val bytes = ByteArray(input.available())
            input.read(bytes)
            encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (m: Exception) {
            m.printStackTrace()
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return encodedString
    }
}
