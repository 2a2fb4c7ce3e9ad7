/*
 * Sends the small-merchant business form, and the photos it needs, to the server through the
 * repository. uploadImage compresses one image, Base64-encodes it and requests uploadPic.
 * submitInfo merges view fields with the ID and bank-card values carried by an item and requests
 * submitSmallBusinessInfo. Both fill a fresh map from getParams and pass it through the view's
 * buildParams before request. handleResponse then splits the two reply types and, by each reply's
 * code, calls the view's success or failure method.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBusinessInfo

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

class SmallBusinessInfoPresenter :
    BasePresenter<SmallBusinessInfoContract.View>(),
    SmallBusinessInfoContract.Presenter {
    /**
     * A missing or empty path shows a toast and returns. After that, any exception in compression,
     * encoding or building the request is caught and shown as a toast, with no request sent. This
     * includes the IOException thrown for a null Base64 result.
     */
    override fun uploadImage() {
        val takePicturePath = getView()?.getImagePath()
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
            // The name comes from the original path: "/storage/pic/b.png" gives "b.png", while a
            // path with no "/" gives lastIndex -1 and keeps the whole path.
            val fileName = takePicturePath.substring(lastIndex + 1)
            parmas?.put("filaname", fileName)
            parmas?.put("file", base64Stream)
            parmas?.put("imgName", getView()?.getImageName())
            request(getRepository().uploadPic(getView()?.buildParams(parmas)!!))
        } catch (e: Exception) {
            getView()?.showToast("图片处理异常,请重新拍照或者选取图片")
        }
    }

    /**
     * merType is fixed at "0". The holder, account, address and business photo values are read
     * from the view. The ID images, bank card images and certificate start and end come from item,
     * so a null item still sends the request, with each of those values null.
     */
    override fun submitInfo(item: SmallAccessUserInfo.SmallAccessUserInfoItem?) {
        val parmas = getParams()
        parmas.put("merType", "0")
        parmas?.put("accountNo", getView()?.getAccountNo())
        parmas?.put("realName", getView()?.getRealName())
        parmas?.put("certNo", getView()?.getCertNo())
        parmas?.put("certFace", item?.certFace)
        parmas?.put("certBack", item?.certBack)
        parmas?.put("certBody", item?.certBody)
        parmas?.put("bankImg", item?.bankImg)
        parmas?.put("bankImgBack", item?.bankImgBack)
        parmas?.put("certStime", item?.certStime)
        // A certificate end equal to the literal 长期 is replaced by a fixed date string. Any other
        // value, null included, is sent unchanged.
        if (item?.certEtime == "长期") {
            parmas?.put("certEtime", "2099-12-31")
        } else {
            parmas?.put("certEtime", item?.certEtime)
        }
        parmas?.put("custName", getView()?.getCustName())
        parmas?.put("busiMccCode", getView()?.getBusiMccCode())
        parmas?.put("province", getView()?.getProvince())
        parmas?.put("city", getView()?.getCity())
        parmas?.put("area", getView()?.getArea())
        parmas?.put("officeAddr", getView()?.getOfficeAddr())
        parmas?.put("busiPlacePho", getView()?.getBusinessPlacePhoto())
        parmas?.put("busiDoorPho", getView()?.getBusinessDoorPhoto())
        parmas?.put("busiCashierPho", getView()?.getBusinessCashierPhoto())
        request(getRepository().submitSmallBusinessInfo(getView()?.buildParams(parmas)!!))
    }

    /**
     * Upload replies go to showUploadSuccess or showUploadFailure, and submission replies go to
     * showTradeDetailSuccess or showTradeDetailFailure. Each split is on code "0000". A reply with
     * null data, or of any other type, produces no callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is UploadPicResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showUploadSuccess(it)
                    } else {
                        getView()?.showUploadFailure(it)
                    }
                }
            }
            is OnlineTradeDetailResponse -> {
                response.data?.let {
                    if (it.code == "0000") {
                        getView()?.showTradeDetailSuccess(it)
                    } else {
                        getView()?.showTradeDetailFailure(it)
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
            // The buffer is sized from available() and filled by one read, and NO_WRAP keeps the
            // Base64 text on one line. Any failure is printed and returns null, which uploadImage
            // turns into its error toast. The finally block closes the stream whether or not
            // reading succeeded.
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
