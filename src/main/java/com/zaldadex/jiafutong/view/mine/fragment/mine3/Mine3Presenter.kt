/*
 * Each method sends the common params, plus catAgtType "1" for switchAccount, through one
 * repository call. handleResponse routes each answer to a view callback by response type. Only
 * loadOfficeAccount and loadOrderMenuList pass a showLoading flag to request; the others use
 * request's default.
 */
package com.zaldadex.jiafutong.view.mine.fragment.mine3

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

class Mine3Presenter : BasePresenter<Mine3Contract.View>(), Mine3Contract.Presenter {

    override fun loadOfficeAccount(showLoading: Boolean) {
        val params = getParams()
        // A detached view makes the elvis throw NullPointerException before any request is made.
        request(getRepository().getOfficeAccount(getView()?.buildParams(params) ?: throw NullPointerException()), showLoading)
    }

    override fun queryAccountIsHave() {
        val params = getParams()
        // The repository method here is loadOfficeAccount, while the presenter's loadOfficeAccount
        // calls getOfficeAccount.
        request(getRepository().loadOfficeAccount(getView()?.buildParams(params) ?: throw NullPointerException()))
    }

    override fun loadOrderMenuList(showLoading: Boolean) {
        val params = getParams()
        request(getRepository().loadOrderMenuList(getView()?.buildParams(params) ?: throw NullPointerException()), showLoading)
    }

    override fun switchAccount() {
        val params = getParams()
        // The only extra field this presenter sends.
        params["catAgtType"] = "1"
        request(getRepository().loadAccountStatus(getView()?.buildParams(params) ?: throw NullPointerException()))
    }

    /**
     * Only code "0000" counts as success; a response with null data reaches no view callback.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        when (response) {
            is OfficeAccountResponse -> response.data?.let {
                // The failure callback gets the whole info; every other branch passes only msg.
                if (it.code == "0000") getView()?.showOfficeAccount(it) else getView()?.onOfficeAccountFailed(it)
            }
            is AccountIsHaveResponse -> response.data?.let {
                if (it.code == "0000") getView()?.updateAccountSwitch(it) else getView()?.onAccountIsHaveFailed(it.msg)
            }
            is BusOrderMenuListResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showOrderMenuList(it) else getView()?.onOrderMenuListFailed(it.msg)
            }
            is UserResponse -> response.data?.let {
                if (it.code == "0000") getView()?.showUserInfo(it) else getView()?.onUserInfoFailed(it.msg)
            }
        }
    }
}
