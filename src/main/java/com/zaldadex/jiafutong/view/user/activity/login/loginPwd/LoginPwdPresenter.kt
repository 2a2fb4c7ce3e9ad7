/*
 * Checks the login form on the view, builds each request's parameters with getParams and the
 * view's buildParams, and passes the repository call to request(). Answers come back through
 * handleResponse, which picks the callback by response type. sendVerifyCode and login stop with a
 * message when a required field is blank. selectOem reads the phone from the view again, so the
 * phone field must still hold the number used at login.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPwd

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

/**
 * Login in two steps: login (password or sms code) answers the user's OEM list, selectOem(uid)
 * answers the user with its session token.
 */
class LoginPwdPresenter : BasePresenter<LoginPwdContract.View>(), LoginPwdContract.Presenter {

    /**
     * A missing view gives a null phone, which isNullOrBlank treats as blank, so no request is
     * sent.
     */
    override fun sendVerifyCode() {
        if (getView()?.getPhone().isNullOrBlank()) {
            getView()?.showMessage("请输入手机号")
            return
        }
        val map = getParams()
        map["mobile"] = getView()?.getPhone()
        request(getRepository().sendVerifyCode(getView()?.buildParams(map)!!))
    }

    override fun login() {
        val view = getView() ?: return
        // The checks run in order and only the first failure is shown; for example, a password
        // login with a blank phone and a blank password shows only 请输入手机号.
        when {
            view.getPhone().isBlank() -> {
                view.showMessage("请输入手机号")
                return
            }
            view.isPwdLogin() && view.getPwd().isBlank() -> {
                view.showMessage("请输入密码")
                return
            }
            !view.isPwdLogin() && view.getSmsCode().isBlank() -> {
                view.showMessage("请输入验证码")
                return
            }
        }
        val map = getParams()
        map["mobile"] = view.getPhone()
        // Only the field for the chosen mode goes into the map, so password and verifyCode are
        // never sent together.
        if (view.isPwdLogin()) {
            map["password"] = view.getPwd()
        } else {
            map["verifyCode"] = view.getSmsCode()
        }
        // loginType, referralCode and the device fields are sent in both modes, even when a value
        // is empty.
        map["loginType"] = view.getLoginType()
        map["referralCode"] = view.getReferralCode()
        map["deviceType"] = view.getDeviceType()
        map["deviceId"] = view.getUniqueId()
        map["osVersion"] = view.getOsVersion()
        request(getRepository().login(view.buildParams(map)!!))
    }

    /**
     * oemUid goes into the map as given, null included, with no check.
     */
    override fun selectOem(oemUid: String?) {
        val map = getParams()
        map["mobile"] = getView()?.getPhone()
        map["oemUid"] = oemUid
        request(getRepository().selectOem(getView()?.buildParams(map)!!))
    }

    override fun handleResponse(response: BaseResponse<*>) {
        // Only "0000" counts as success; a response whose data is null reaches no callback.
        when (response) {
            is VerifyCodeResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onVerifyCodeSuccess(it) else getView()?.onVerifyCodeFailure(it)
            }
            is LoginAccountResponse -> response.data?.let {
                // A failed account step has no failure callback; the server's msg is shown as a
                // plain message.
                if (it.code == "0000") getView()?.onOemInfoLoaded(it) else getView()?.showMessage(it.msg)
            }
            is UserResponse -> response.data?.let {
                if (it.code == "0000") getView()?.onLoginSuccess(it) else getView()?.onLoginFailure(it)
            }
        }
    }
}
