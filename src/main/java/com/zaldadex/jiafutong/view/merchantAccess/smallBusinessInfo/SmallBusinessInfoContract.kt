/*
 * Defines the contract between the small-merchant business info screen and its presenter. The view
 * supplies each form field and photo value as a nullable string and receives the upload and
 * submission results; it also serves as the TakePhoto result listener and permission listener. The
 * presenter offers the image upload and the final submission, and both read those view values when
 * they are called.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBusinessInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

interface SmallBusinessInfoContract {
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        /**
         * 获取图片拍照和裁剪路径
         */
        fun getImagePath(): String?

        /**
         * 商户名称
         */
        fun getCustName(): String?

        /**
         * 商户类别编码
         */
        fun getBusiMccCode(): String?

        /**
         * 省
         */
        fun getProvince(): String?

        /**
         * 市
         */
        fun getCity(): String?

        /**
         * 区
         */
        fun getArea(): String?

        /**
         * 营业详细地址
         */
        fun getOfficeAddr(): String?

        /**
         * 银行卡号
         */
        fun getAccountNo(): String?

        /**
         * 持卡人姓名
         */
        fun getRealName(): String?

        /**
         * 持卡人身份证号
         */
        fun getCertNo(): String?

        /**
         * 营业场所照片
         */
        fun getBusinessPlacePhoto(): String?

        /**
         * 商户门头照片
         */
        fun getBusinessDoorPhoto(): String?

        /**
         * 商户内部照片
         */
        fun getBusinessCashierPhoto(): String?

        fun getImageName(): String?

        /**
         * 上传照片
         */
        fun showUploadSuccess(data: UploadPicResponse.UploadPicInfo)

        /**
         * Receives the reply payload when an upload reply carries a code other than "0000".
         */
        fun showUploadFailure(data: UploadPicResponse.UploadPicInfo)

        /**
         * 信息提交结果
         */
        fun showTradeDetailSuccess(data: OnlineTradeDetailResponse.OnlineTradeDetailInfo)

        /**
         * Receives the submission reply payload when its code is not "0000"; the success method
         * above is used only for "0000".
         */
        fun showTradeDetailFailure(data: OnlineTradeDetailResponse.OnlineTradeDetailInfo)
    }

    /**
     * uploadImage reads getImagePath and getImageName. submitInfo reads the form getters but takes
     * the ID and bank-card values from its item argument, which may be null.
     */
    interface Presenter : MvpPresenter<View> {
        /**
         * 图片上传
         */
        fun uploadImage()
        /**
         * 信息完善并提交后台
         */
        fun submitInfo(item: SmallAccessUserInfo.SmallAccessUserInfoItem?)
    }
}
