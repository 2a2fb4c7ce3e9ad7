/*
 * Validates the typed name and ID number, sends them to the certificate check and hands the reply
 * back to the view. verify stops at the first failed input rule. Otherwise it adds the name and
 * certNbr keys to the params from getParams, passes them through the view's buildParams and sends
 * them to the repository. handleResponse then routes the reply.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerify

import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.BaseResponse
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse
import com.zaldadex.jiafutong.utils.RegexUtil

class IDVerifyPresenter : BasePresenter<IDVerifyContract.View>(), IDVerifyContract.Presenter {
    override fun verify() {
        if (validateInput()) {
            return
        }
        val map = getParams()
        map["name"] = getView()?.getName()
        map["certNbr"] = getView()?.getIdNumber()
        request(getRepository().verifyCertificate(getView()?.buildParams(map)!!))
    }

    /**
     * Handles only a VerifyCertificateResponse with non-null data. Code "0000" goes to
     * showVerifyResult, any other code shows its msg, and other response types are dropped
     * silently.
     */
    override fun handleResponse(response: BaseResponse<*>) {
        if (response is VerifyCertificateResponse) {
          response.data?.let {
              if (it.code == "0000") {
                  getView()?.showVerifyResult(it)
              }else{
                  getView()?.showError(it.msg)
              }
          }
        }
    }

    /**
     * Returns true when input is invalid, after toasting the first rule that fails. A
     * one-character name such as "张" passes the blank test but fails the length test. If the view
     * is gone, nothing is checked and it returns false.
     */
    private fun validateInput(): Boolean {
        getView()?.let {
            if (it.getName().isNullOrBlank()) {
                it.showToast("请输入真实姓名")
                return true
            }
            if (it.getName()!!.length <= 1) {
                it.showToast("请输入正确的姓名")
                return true
            }

            if (it.getIdNumber().isNullOrBlank()) {
                it.showToast("请输入身份证号")
                return true
            }
            if (!RegexUtil.isIdCard(it.getIdNumber())) {
                it.showToast("请输入合法的身份证号")
                return true
            }
        }
        return false
    }

}
