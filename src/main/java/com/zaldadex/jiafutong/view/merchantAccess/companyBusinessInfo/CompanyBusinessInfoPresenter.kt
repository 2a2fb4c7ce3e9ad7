/*
 * Uploads business-info photos and submits the merchant's review data. uploadImage compresses the
 * image at the view's path, Base64-encodes it and sends it with the view's image name.
 * submitBusinessInfo merges the shop fields from the view with bank and identity fields taken from
 * the view and from an earlier SmallAccessUserInfoItem. Both hand their map to the view's
 * buildParams and then to request, and handleResponse dispatches the replies to the view's
 * callbacks.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyBusinessInfo

import android.util.Base64
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import com.zaldadex.jiafutong.utils.NewBitmapUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * ### 营业信息
 * @Description: CompanyBusinessInfoPresenter
 *
 */
class CompanyBusinessInfoPresenter : BasePresenter<CompanyBusinessInfoContract.View>(), CompanyBusinessInfoContract.Presenter {

    /**
     * ### 上传图片
     * @Description: uploadImage
     */
    override fun uploadImage() {
        val path = getView()?.getImagePath()

        // A missing or empty path ends with a toast and no request.
        if (path.isNullOrEmpty()) {
            getView()?.showToast("未获取到图片路径")
            return
        }

        val params = getParams()

        try {
            val file = File(NewBitmapUtils.compressAndSaveImage(path))
            val fileName = encodeFileToBase64(file) ?: throw IOException("Unable to read image file")
            // Takes the name after the last slash of the original, uncompressed path; a path with
            // no slash is used whole.
            val fileOldName = path.substring(path.lastIndexOf("/") + 1)

            params["filaname"] = fileOldName
            params["file"] = fileName
            params["imgName"] = getView()?.getImageName()
            // Any failure from compressing, encoding or a detached view (the !! throws) lands in
            // the catch and shows one generic toast.
            request(getRepository().uploadPic(getView()?.buildParams(params)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * ### 提交审核资料
     * @Description: submitBusinessInfo
     *      merType         商户类型 1 对公
     *
     * @param tradeDetail 商户信息详情
     */
    override fun submitBusinessInfo(tradeDetail: SmallAccessUserInfo.SmallAccessUserInfoItem?) {

        val params = getParams()

        //添加参数
        params["merType"] = "1"//商户类型
        // View getters may return null, and such nulls are stored in the map as they are.
        params["accountNo"] = getView()?.getAccountNo()//银行账号
        params["realName"] = getView()?.getRealName() //法人姓名
        params["certNo"] = getView()?.getCertNo()//身份证号码
        // With a null tradeDetail, every field read from it becomes null, including the
        // certificate end date below.
        params["certFace"] = tradeDetail?.certFace//身份证正面
        params["certBack"] = tradeDetail?.certBack//身份证反面
        params["certBody"] = tradeDetail?.certBody//身份证手持
        params["bankImg"] = tradeDetail?.bankImg//银行卡正面
        params["bankImgBack"] = tradeDetail?.bankImgBack //银行卡反面
        params["certStime"] = tradeDetail?.certStime//身份证有效期开始时间
        // When the end date is the text 长期, a fixed date string is sent in its place. Any other
        // value, null included, goes through unchanged.
        if (tradeDetail?.certEtime == "长期") {
            params["certEtime"] = "2099-12-31"
        } else {
            params["certEtime"] = tradeDetail?.certEtime//身份证有效期结束
        }

        params["custName"] = getView()?.getCustomerName()//商圈名称
        params["busiMccCode"] = getView()?.getBusinessMccCode()//商圈类别
        params["province"] = getView()?.getProvince()//商铺所在省份
        params["city"] = getView()?.getCity()//商铺所在城市
        params["area"] = getView()?.getArea()//商铺所在区域
        params["officeAddr"] = getView()?.getOfficeAddress()//详细地址
        params["busiPlacePho"] = getView()?.getBusinessPlacePhoto()//营业场所
        params["busiDoorPho"] = getView()?.getBusinessDoorPhoto()//营业门头
        params["busiCashierPho"] = getView()?.getBusinessCashierPhoto()//营业收银台

        request(getRepository().submitSmallBusinessInfo(getView()?.buildParams(params)!!))

    }

    /**
     * ### 处理返回数据
     * @Description: handleResponse
     *
     * @param response 返回数据
     */
    override fun handleResponse(response: BaseResponse<*>) {

        // Only upload and trade-detail replies are acted on. Other response types are ignored, and
        // a null data payload gives no callback.
        if (response is UploadPicResponse) {
            //上传图片
            val uploadPicInfo = response.data
            if (uploadPicInfo != null) {
                if (uploadPicInfo.code == "0000") {
                    getView()?.onUploadPicSuccess(uploadPicInfo)
                } else {
                    getView()?.onUploadPicFailure(uploadPicInfo)
                }
            }
        } else if (response is OnlineTradeDetailResponse) {
            //查询商户信息
            val tradeDetailInfo = response.data
            if (tradeDetailInfo != null) {
                // As with uploads, only the code "0000" reaches the success callback; every other
                // code goes to onTradeDetailFailure.
                if (tradeDetailInfo.code == "0000") {
                    getView()?.onTradeDetailSuccess(tradeDetailInfo)
                } else {
                    getView()?.onTradeDetailFailure(tradeDetailInfo)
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
            // The file is read into a buffer sized from available() with a single read call, then
            // encoded without line breaks.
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
        // Reached only after an exception, so null is returned and uploadImage throws its
        // IOException.
        return base64
    }

}
