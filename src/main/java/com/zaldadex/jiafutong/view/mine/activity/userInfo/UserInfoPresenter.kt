/*
 * Issues the personal-info requests and turns their responses into view callbacks. Each load
 * method builds its parameters through the attached view and passes the repository call to
 * request. handleResponse then picks a branch by the response's runtime type. It calls the success
 * callback when the payload's code is "0000" and the matching error callback otherwise.
 */
package com.zaldadex.jiafutong.view.mine.activity.userInfo

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberInfoResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse

/**
 * The view is read through getView(), and each callback in handleResponse uses ?., so a response
 * that arrives while no view is attached is dropped.
 */
class UserInfoPresenter : BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    /**
     * 获取 会员信息
     */
    override fun loadMemberInfo() {
        // A view must be attached when this runs. The !! throws if getView() returns null, and
        // the same holds for every load call below.
        request(
                getRepository().getMemberInfo(getView()?.buildParams(getParams())!!)
        )
    }

    /**
     * 获取 mine 数据
     */
    override fun loadOfficeInfo() {
        request(
                getRepository().getOfficeInfo(getView()?.buildParams(getParams())!!)
        )
    }

    /*
    获取提现账户信息
     */
    override fun loadRealNameInfo() {
        val params = getParams()
        request(
                getRepository().getRealNameInfo(getView()?.buildParams(params)!!)
        )
    }

    /*
    获取 个人认证状态
     */
    override fun loadMerchantStatus() {
        val params = getParams()
        request(
                getRepository().queryMerchantStatus(getView()?.buildParams(params)!!)
        )
    }

    /**
     * A response whose data is null produces no callback, so the view gets neither success nor
     * error. Response types not listed here are ignored.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeInfoResponse -> {
                // Inside apply, code, msg and this refer to the office info payload, not to the
                // outer response.
                response.data?.apply {
                    if (code == "0000") {
                        getView()?.showOfficeInfo(this)
                    } else {
                        getView()?.showOfficeError(msg)
                    }
                }
            }
            is MemberInfoResponse -> {
                response.data?.let {
                    if ("0000" == it.code) {
                        getView()?.showMemberInfo(it)
                    } else {
                        getView()?.showMemberError(it.msg)
                    }
                }
            }
            is MerchantStatusResponse -> {
                response.data?.let {
                    if ("0000" == it.code) {
                        getView()?.showMerchantStatus(it)
                    } else {
                        // On failure the whole status payload is passed on, and the activity shows
                        // its msg.
                        getView()?.showMerchantStatusError(it)
                    }
                }
            }
            is CompanyAccountRealNameResponse -> {
                response.data?.let {
                    if ("0000" == it.code) {
                        getView()?.showRealNameInfo(it)
                    } else {
                        getView()?.showAccountError(it.msg)
                    }
                }
            }
        }
    }
}
