package com.zaldadex.jiafutong.base

import com.zaldadex.jiafutong.utils.SPUtils

/**
 * What every screen offers its presenter: loading state, a toast, and the request params wrapper.
 */
interface MvpView {
    fun showLoading()

    fun hideLoading()

    fun showToast(msg: String?)

    /**
     * Adds the session token of the logged-in user to a request's params and returns them for the
     * repository call.
     */
    fun buildParams(params: MutableMap<String, String?>): MutableMap<String, String?>? {
        SPUtils.getUserInfo()?.token?.let { params["token"] = it }
        return params
    }
}
