/*
 * Defines the exchange between the password/SMS login screen and its presenter. The presenter
 * pulls form and device values through the View getters and answers through the callbacks.
 * selectOem takes the single uid the view settles on from an OEM list.
 */
package com.zaldadex.jiafutong.view.user.activity.login.loginPwd

import com.zaldadex.jiafutong.base.MvpPresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse

interface LoginPwdContract {
    interface View : MvpView {
        //推荐码
        fun getReferralCode(): String?

        //手机号
        fun getPhone(): String

        //密码
        fun getPwd(): String

        //验证码
        fun getSmsCode(): String

        //是否密码登录
        fun isPwdLogin(): Boolean

        //登录状态   服务商/用户
        fun getLoginType(): String


        //设备机型
        //手机:1   平板:2
        fun getDeviceType(): String?

        //唯一设备ID
        fun getUniqueId(): String?

        //设备OS版本
        fun getOsVersion(): String?

        /**
         * 获取验证码结果回调
         * 登录结果回调
         * OEM列表回调
         * 消息提示
         */
        fun onVerifyCodeSuccess(it: VerifyCodeInfo)
        fun onVerifyCodeFailure(it: VerifyCodeInfo)
        fun onLoginSuccess(it: UserResponse.UserInfo)
        fun onLoginFailure(it: UserResponse.UserInfo)
        /**
         * The view turns this list into one uid, either directly or through a picker, and passes
         * it to selectOem.
         */
        fun onOemInfoLoaded(it: LoginAccountResponse.LoginOemInfo)
        fun showMessage(message: String?)
    }

    interface Presenter : MvpPresenter<View> {
        //发送验证码
        fun sendVerifyCode()
        //登录
        fun login()
        /**
         * Receives the uid from onOemInfoLoaded or from the picker result handled in onEvent.
         */
        fun selectOem(oemUid: String?)
    }
}
