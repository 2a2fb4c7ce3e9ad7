/*
 * Validates the name and ID number read from the attached view, sends them to the repository's
 * certificate verification and routes the reply back. submit runs checkInput first and builds and
 * sends the request only when no problem is found. handleResponse then chooses between
 * showVerifyResult and showError.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse
import com.zaldadex.jiafutong.utils.RegexUtil

class IDVerifyMyInfoPresenter : BasePresenter<IDVerifyMyInfoContract.View>(),
        IDVerifyMyInfoContract.Presenter {

    override fun submit() {
        // checkInput returns true when it found a problem and has already shown a toast, so
        // submission stops here.
        if (checkInput()) return

        val params = getParams()
        params.put("name", getView()?.name)
        params.put("certNbr", getView()?.idNumber)
        // Must run while a view is attached, because buildParams is called on it.
        val response = getRepository().verifyCertificate(getView()?.buildParams(params)!!)
        request(response)
    }

    /**
     * Only a VerifyCertificateResponse with non-null data reaches the view; code "0000" counts as
     * success, and any other code shows the server's msg.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is VerifyCertificateResponse) {
            val data = response.data
            when (data) {
                null -> return
                else -> {
                    if ("0000" == data.code) {
                        getView()?.showVerifyResult(data)
                    } else {
                        getView()?.showError(data.msg)
                    }
                }
            }
        }
    }

    private fun checkInput(): Boolean {
        getView()?.let {
            // Checks run in order and stop at the first failure: blank name, then a one-character
            // name (one character is rejected, two pass), then blank ID, then RegexUtil.isIdCard.
            if (it.name.isNullOrBlank()) {
                it.showToast("请输入真实姓名")
                return true
            }
            if (it.name!!.length <= 1) {
                it.showToast("请输入正确的姓名")
                return true
            }

            if (it.idNumber.isNullOrBlank()) {
                it.showToast("请输入身份证号")
                return true
            }

            if (!RegexUtil.isIdCard(it.idNumber)) {
                it.showToast("请输入合法的身份证号")
                return true
            }
        }
        // Also reached when no view is attached, in which case nothing was checked.
        return false

    }
}
