/*
 * Validates the basic-info form only for presence, with no format checks on the phone or ID
 * number. The first missing field is toasted; when nothing is missing, control passes back to the
 * view's submit.
 */
package com.zaldadex.jiafutong.view.report.activity.person.basic

import com.zaldadex.jiafutong.base.BasePresenter

/**
 * Checks the fields in form order and shows the first missing one; with all present, the view submits.
 */
class BasicePresenter : BasePresenter<BasiceContract.View>(), BasiceContract.Presenter {

    override fun checkParams() {
        // With no view attached, nothing is checked or submitted.
        val view = getView() ?: return
        val tip = when {
            view.getMercName().isNullOrBlank() -> "请输入商户名称"
            view.getPhone().isNullOrBlank() -> "请输入联系手机"
            view.getIdentity().isNullOrBlank() -> "请输入身份证号"
            view.getStartTime().isNullOrBlank() -> "请选择证件起始日期"
            view.getEndTime().isNullOrBlank() -> "请选择证件截止日期"
            view.getBusinessScope().isNullOrBlank() -> "请选择经营范围"
            view.getBusinessAddress().isNullOrBlank() -> "请选择经营地址"
            view.getAddress().isNullOrBlank() -> "请输入详细地址"
            else -> null
        }
        // Example: with every field filled except the detailed address, "请输入详细地址" is toasted and
        // submit is not called.
        if (tip != null) view.showToast(tip) else view.submit()
    }
}
