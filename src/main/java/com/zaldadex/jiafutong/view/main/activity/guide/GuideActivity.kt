package com.zaldadex.jiafutong.view.main.activity.guide

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BaseActivity
import com.zaldadex.jiafutong.dialog.UserPolicyDialog
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.SPUtils

/**
 * Describe: 启动页 (launcher). On first run the user policy must be agreed to; then the login choice
 * when no one is logged in, else the main screen of the stored LOGIN_TYPE.
 */
class GuideActivity : BaseActivity(), UserPolicyDialog.PolicyListener {

    override fun getLayoutId() = R.layout.main_activity_guide

    override fun initData() {
        super.initData()
        if (SPUtils.getBoolean("POLICY_AGREED") == true) {
            openNext()
        } else {
            UserPolicyDialog.show(this, this)
        }
    }

    private fun openNext() {
        when {
            SPUtils.getUserInfo() == null -> NavigationManager.openChoiceLogin(this, getBundle())
            SPUtils.getString("LOGIN_TYPE") == "1" -> NavigationManager.openServiceProvider(this, getBundle())
            else -> NavigationManager.openMain(this, getBundle())
        }
        finish()
    }

    override fun onPrivacyClick() {
        NavigationManager.openPrivacy(this, getBundle())
    }

    override fun onUserAgreementClick() {
        NavigationManager.openAgreement(this, getBundle())
    }

    override fun onAgree() {
        SPUtils.put("POLICY_AGREED", true)
        openNext()
    }

    override fun onRefuse() {
        finish()
    }
}
