/*
 * Sends the merchant status and real-name requests with the base parameters only and maps their
 * replies onto the view. In handleResponse, a data code of "0000" is success. Otherwise a status
 * failure passes the full info to showMerchantStatusError, while a real-name failure passes only
 * msg to showError. Null data is ignored.
 */
package com.zaldadex.jiafutong.view.merchantAccess

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

class MerchantAccessPresenter : BasePresenter<MerchantAccessContract.View>(), MerchantAccessContract.Presenter {

    //商户资格检测
    override fun loadMerchantStatus() {
        val params = getParams()
        // No extra keys are added, so the view's buildParams alone shapes the request.
        request(getRepository().queryMerchantStatus(getView()?.buildParams(params)!!))
    }

    //查询用户实名信息
    override fun loadCompanyAccountRealName() {
        val params = getParams()
        request(getRepository().getRealNameInfo(getView()?.buildParams(params)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        if (response is MerchantStatusResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showMerchantStatus(it)
                } else {
                    getView()?.showMerchantStatusError(it)
                }
            }
        } else if (response is CompanyAccountRealNameResponse) {
            response.data?.let {
                if (it.code == "0000") {
                    getView()?.showCompanyAccountRealName(it)
                } else {
                    getView()?.showError(it.msg)
                }
            }
        }
    }
}
