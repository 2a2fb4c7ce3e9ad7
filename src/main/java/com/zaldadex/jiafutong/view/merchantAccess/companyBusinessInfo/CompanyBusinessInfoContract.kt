/*
 * Defines the view and presenter sides of the business-info step. When building requests, the
 * presenter pulls form values, photo file names and the image path from View's getters. It answers
 * through View's paired success and failure callbacks for the upload and trade-detail replies.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyBusinessInfo

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.permission.InvokeListener

/**
 * ## 营业信息
 * @Description: CompanyBusinessInfoContract
 *
 */
interface CompanyBusinessInfoContract {

    /**
     * Besides the MvpView base, the view also acts as the TakePhoto result listener and the
     * permission InvokeListener, so photo capture results arrive on the same object the presenter
     * talks to.
     */
    interface View : MvpView, TakePhoto.TakeResultListener, InvokeListener {
        //上传图片名称
        fun getImageName(): String?

        fun getBusinessPlacePhoto(): String?

        fun getBusinessDoorPhoto(): String?

        fun getBusinessCashierPhoto(): String?

        fun getImagePath(): String?

        fun getCustomerName(): String?

        fun getBusinessMccCode(): String?

        fun getProvince(): String?

        fun getCity(): String?

        fun getArea(): String?

        fun getOfficeAddress(): String?

        fun getAccountNo(): String?

        fun getRealName(): String?

        fun getCertNo(): String?

        //上传图片成功
        fun onUploadPicSuccess(uploadPicInfo: UploadPicResponse.UploadPicInfo)

        //商户信息详情成功
        fun onTradeDetailSuccess(tradeDetailInfo: OnlineTradeDetailResponse.OnlineTradeDetailInfo)

        //上传图片失败
        fun onUploadPicFailure(uploadPicInfo: UploadPicResponse.UploadPicInfo)

        //商户信息详情失败
        fun onTradeDetailFailure(tradeDetailInfo: OnlineTradeDetailResponse.OnlineTradeDetailInfo)
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Takes no arguments; the path and upload name come from getImagePath and getImageName.
         */
        fun uploadImage()

        //提交审核资料
        fun submitBusinessInfo(tradeDetail: SmallAccessUserInfo.SmallAccessUserInfoItem?)
    }
}
